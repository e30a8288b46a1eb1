/*
 * Callback for the pray and report actions on a Prayer at a list position.
 */
package com.example.ninesol1.islam360.callback

import com.example.ninesol1.islam360.model.Prayer

interface PrayerClickListener
{
    fun onPrayClicked(position: Int,prayer : Prayer)
    fun onReportClicked(position: Int,prayer: Prayer)
}
