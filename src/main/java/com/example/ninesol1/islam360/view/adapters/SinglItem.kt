package com.example.ninesol1.islam360.view.adapters

/**
 * One row of SingleOptionAdapter's radio list.
 */
class SinglItem(var title: String = "")
