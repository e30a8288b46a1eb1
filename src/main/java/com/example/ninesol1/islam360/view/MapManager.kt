package com.example.ninesol1.islam360.view

import android.content.Context

/**
 * Built by the Koin module from its two definitions; nothing else in the app reads it yet.
 */
class MapManager(val context: Context, val mapHandler: MapHandler)
