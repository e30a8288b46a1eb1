/*
 * A singleton object holding process-wide mutable state, plus a helper that formats the current
 * time.
 */
package com.example.ninesol1.islam360.helper

import com.example.ninesol1.islam360.view.fragments.CalanderFragment
import java.text.SimpleDateFormat
import java.util.Date

object CommunityGlobalClass {
    @JvmField
    var prayerCounter = 0
    val countryName: String = ""
    var isTodayEvent = false
    var todayEventPostion = 0
    var selectedPosition :Int = -1
    @JvmField
    var mCalenderFragment : CalanderFragment? = null
    @JvmField
    var dialogDate: Int = -1

    fun getCurrentDate(): String {
        // hh gives 12-hour values and aa adds the AM/PM marker, so 13:05 prints as 01:05 with PM.
        val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa")
        return sdf.format(Date()).toString()
    }

}
