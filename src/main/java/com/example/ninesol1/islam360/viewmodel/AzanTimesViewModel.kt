package com.example.ninesol1.islam360.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Registered in the Koin module for the prayer-time screens; holds no state of its own yet.
 */
class AzanTimesViewModel : ViewModel()
