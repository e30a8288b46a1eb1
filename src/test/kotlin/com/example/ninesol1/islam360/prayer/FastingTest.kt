/*
 * Checks FastingActivity with the default zone fixed to Asia/Karachi. With a stored location, it
 * shows the computed Fajr as sehar, the fifth time as iftar, and a full Hijri date; without one,
 * it shows "Set Location" and no times. It also checks how opening the screen moves a stored Fajr
 * alarm when the Fajr time has changed since it was last saved, and that a saved "-----" Fajr
 * leaves the alarm untouched.
 */
package com.example.ninesol1.islam360.prayer

import android.content.Context
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.namaztiming.AlarmSharedPreference
import com.example.ninesol1.islam360.namaztiming.CalculatePrayerTime
import com.example.ninesol1.islam360.namaztiming.LocationPreference
import com.example.ninesol1.islam360.namaztiming.TimeEditPreference
import com.example.ninesol1.islam360.view.activity.FastingActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class FastingTest : AppTestBase() {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Captured when the test object is built, so the After step can restore the zone that Before
     * changes.
     */
    private val defaultZone = TimeZone.getDefault()

    @Before
    fun karachiTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"))
    }

    @After
    fun restoreZone() {
        TimeZone.setDefault(defaultZone)
    }

    @Test
    fun showsSeharIftarAndWholeHijriDate() {
        LocationPreference(context).setLocation("Karachi", "24.8607", "67.0011")
        val activity = Robolectric.buildActivity(FastingActivity::class.java).setup().get()

        // Index 0 is the value shown as sehar, and index 4 the one shown as iftar.
        val today = CalculatePrayerTime(context).NamazTimings(Calendar.getInstance(), 24.8607, 67.0011)
        assertEquals("Karachi", text(activity, R.id.location_txt))
        assertEquals(today[0], text(activity, R.id.sehar_time))
        assertEquals(today[4], text(activity, R.id.iftar_time))
        val hijri = text(activity, R.id.hijri_date).trim()
        // A weekday, a one- or two-digit day, a month name of letters, apostrophes and spaces, a
        // four-digit year, then "AH".
        assertTrue(hijri, hijri.matches(Regex("\\w+, \\d{1,2} [A-Za-z' ]+ \\d{4} AH")))
    }

    @Test
    fun withoutLocationNoTimesAreShown() {
        val activity = Robolectric.buildActivity(FastingActivity::class.java).setup().get()
        assertEquals("Set Location", text(activity, R.id.location_txt))
        assertEquals("", text(activity, R.id.sehar_time))
    }

    @Test
    fun customAlarmShiftsOnceWhenTheFajrTimeMoves() {
        LocationPreference(context).setLocation("Karachi", "24.8607", "67.0011")
        val fajr = CalculatePrayerTime(context).NamazTimings(Calendar.getInstance(), 24.8607, 67.0011)[0]
        // Reads "hh:mm" from the start of the string; for example, "05:12 am" gives 312 minutes.
        val minutes = fajr.substring(0, 2).toInt() * 60 + fajr.substring(3, 5).toInt()
        // the last Fajr time seen was 10 minutes earlier, and the alarm was set 30 minutes before it
        AlarmSharedPreference(context).savePrayerTime(AlarmSharedPreference.TIME_PRAYERS[0], clock(minutes - 10))
        // The saved Fajr is at minutes - 10 and the alarm 30 minutes before it, at minutes - 40.
        TimeEditPreference(context).setAlarmNotifyTime(TimeEditPreference.ALARMS_TIME_PRAYERS[0], clock(minutes - 40))

        Robolectric.buildActivity(FastingActivity::class.java).setup()
        // A second open must not shift the alarm again, so it ends at minutes - 30, still 30
        // minutes before the new Fajr.
        Robolectric.buildActivity(FastingActivity::class.java).setup()
        assertEquals(clock(minutes - 30), TimeEditPreference(context).getAlarmNotifyTime(TimeEditPreference.ALARMS_TIME_PRAYERS[0]))
    }

    @Test
    fun fajrAlarmOutlastsASummerWithoutFajr() {
        LocationPreference(context).setLocation("Karachi", "24.8607", "67.0011")
        // saved on a summer day in Oslo, where Fajr could not be computed
        AlarmSharedPreference(context).savePrayerTime(AlarmSharedPreference.TIME_PRAYERS[0], "-----")
        // With "-----" saved there is no old Fajr to measure a shift from, so the alarm must stay
        // at 05:00 am.
        TimeEditPreference(context).setAlarmNotifyTime(TimeEditPreference.ALARMS_TIME_PRAYERS[0], "05:00 am")
        Robolectric.buildActivity(FastingActivity::class.java).setup()
        assertEquals("05:00 am", TimeEditPreference(context).getAlarmNotifyTime(TimeEditPreference.ALARMS_TIME_PRAYERS[0]))
    }

    /**
     * Always formats as am, which fits morning Fajr values; 290 gives "04:50 am".
     */
    private fun clock(minutes: Int) = "%02d:%02d am".format(minutes / 60, minutes % 60)

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
}
