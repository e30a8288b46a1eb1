/*
 * Mutable data class grouping an image integer with title and time strings.
 */
package com.example.ninesol1.islam360.model

data class PrayerTimingData(var image:Int, var title:String, var time:String)
