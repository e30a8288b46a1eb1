/*
 * Checks CalculatePrayerTime against a published Makkah timetable and a high-latitude summer day.
 * It then drives NamazTimingActivity: setting a location in the dialog, the countdown to the next
 * prayer, setting an alarm through AlarmActivity, and the alarm receiver's notification and adhan
 * playback. The default zone is set to Asia/Riyadh for each test and restored afterwards.
 * savedMakkahTimes stores the Makkah location and returns today's six times for the screen to
 * match, and setClock moves the Android clock so the countdown starts from a chosen hour.
 */
package com.example.ninesol1.islam360.prayer

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import org.robolectric.RuntimeEnvironment
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.namaztiming.AlarmActivity
import com.example.ninesol1.islam360.namaztiming.AlarmHelper
import com.example.ninesol1.islam360.namaztiming.AlarmSharedPreference
import com.example.ninesol1.islam360.namaztiming.CalculatePrayerTime
import com.example.ninesol1.islam360.namaztiming.LocationPreference
import com.example.ninesol1.islam360.namaztiming.TimeEditPreference
import com.example.ninesol1.islam360.services.ServiceAlarmReceiver
import com.example.ninesol1.islam360.utilities.AdhaMediaPlayerHolder
import com.example.ninesol1.islam360.view.activity.NamazTimingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class PrayerTimesTest : AppTestBase() {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val defaultZone = TimeZone.getDefault()
    private val makkahLat = 21.427009
    private val makkahLng = 39.828685

    @Before
    fun makkahTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"))
    }

    @After
    fun restoreZone() {
        TimeZone.setDefault(defaultZone)
    }

    /** Umm al-Qura University's published timetable for Makkah, 6 October 2016 (5 Muharram 1438). */
    @Test
    fun makkahTimesMatchUmmAlQuraTimetable() {
        // Noon keeps the moment far from midnight, so the zone cannot shift the date.
        val day = Calendar.getInstance().apply { set(2016, Calendar.OCTOBER, 6, 12, 0) }
        val times = CalculatePrayerTime(context).NamazTimings(day, makkahLat, makkahLng)
        // Six times with Fajr first, Sunrise second and Isha last, each as "hh:mm am/pm".
        assertEquals(listOf("04:58 am", "06:13 am", "12:09 pm", "03:32 pm", "06:04 pm", "07:34 pm"), times)
    }

    @Test
    fun highLatitudeSummerFajrCannotBeComputed() {
        val day = Calendar.getInstance(TimeZone.getTimeZone("Europe/Oslo")).apply { set(2024, Calendar.JUNE, 21, 12, 0) }
        val times = CalculatePrayerTime(context).NamazTimings(day, 59.91, 10.75)
        // On this day at 59.91° north, Fajr has no value and comes back as "-----", while Sunrise
        // still falls between 03:00 and 04:59 am.
        assertEquals("-----", times[0])
        assertTrue(times[1], times[1].matches(Regex("0[34]:\\d\\d am")))
    }

    @Test
    fun locationSetInDialogUpdatesTheList() {
        val activity = Robolectric.buildActivity(NamazTimingActivity::class.java).setup().get()
        // Without a stored location, the header shows "Set Location".
        assertEquals("Set Location", text(activity, R.id.city_name))

        activity.findViewById<android.view.View>(R.id.linearLayout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.manual_city).setText("Makkah")
        dialog.findViewById<EditText>(R.id.manual_latitude).setText("$makkahLat")
        dialog.findViewById<EditText>(R.id.manual_longitude).setText("$makkahLng")
        dialog.findViewById<android.view.View>(R.id.manual_ok).performClick()
        // One idle runs the work that the OK tap posted.
        shadowOf(Looper.getMainLooper()).idle()

        val today = CalculatePrayerTime(context).NamazTimings(Calendar.getInstance(), makkahLat, makkahLng)
        assertEquals("Makkah", text(activity, R.id.city_name))
        assertEquals(today[0], text(activity, R.id.fajar_salah_time))
        assertEquals(today[5], text(activity, R.id.isha_salah_time))
        // The latitude is stored as the text typed into the dialog.
        assertEquals("$makkahLat", LocationPreference(context).latitude)
    }

    @Test
    fun countdownAimsAtTodaysFajrBeforeDawnThenSunrise() {
        val today = savedMakkahTimes()
        setClock(2, 0)
        val activity = Robolectric.buildActivity(NamazTimingActivity::class.java).setup().get()
        assertEquals(today[0], text(activity, R.id.Next_Pray_Time))

        // when today's Fajr arrives the countdown ends and moves on to Sunrise
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutesOfDay(today[0]) - 120L).plusSeconds(2))
        assertEquals(today[1], text(activity, R.id.Next_Pray_Time))
    }

    @Test
    fun countdownAimsAtFajrAfterIsha() {
        val today = savedMakkahTimes()
        setClock(23, 30)
        val activity = Robolectric.buildActivity(NamazTimingActivity::class.java).setup().get()
        assertEquals(today[0], text(activity, R.id.Next_Pray_Time))
        // within a few seconds: the countdown may already have ticked
        val secondsLeft = (24 * 60 - (23 * 60 + 30) + minutesOfDay(today[0])) * 60
        // A 10-second tolerance absorbs any ticks that already ran.
        assertEquals(secondsLeft.toDouble(), seconds(text(activity, R.id.timer_view)).toDouble(), 10.0)
    }

    @Test
    fun fajrAlarmIsScheduledAtItsTimeAndFiringPostsNotification() {
        savedMakkahTimes()
        val controller = Robolectric.buildActivity(NamazTimingActivity::class.java).setup()
        controller.get().findViewById<android.view.View>(R.id.fajar_btn).performClick()
        val pickerIntent = shadowOf(controller.get()).nextStartedActivity
        // Index 0 tells the picker screen the alarm is for Fajr.
        assertEquals(0, pickerIntent.getIntExtra("prayer_index", -1))

        val picker = Robolectric.buildActivity(AlarmActivity::class.java, pickerIntent).setup().get()
        picker.findViewById<TimePicker>(R.id.alarm_time_picker).apply { currentHour = 4; currentMinute = 30 }
        picker.findViewById<android.view.View>(R.id.alarm_save).performClick()
        // Saving closes the picker.
        assertTrue(picker.isFinishing)
        // Pausing and resuming makes the list screen read the saved alarm time again.
        controller.pause().resume()
        assertEquals("04:30 am", text(controller.get(), R.id.fajar_alarm_time))

        // An intent shaped like the one the alarm delivers: alarm id 1, flagged as Fajr.
        val fired = Intent(context, ServiceAlarmReceiver::class.java)
            .putExtra(AlarmHelper.EXTRA_ALARM_ID, 1).putExtra(AlarmHelper.EXTRA_IS_FAJAR, true)

        val adhan = Uri.parse("android.resource://${context.packageName}/raw/adhan_fajr")
        // ShadowMediaPlayer needs media info for a data source before it can play it; this gives
        // the Fajr adhan a 1000 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, adhan), ShadowMediaPlayer.MediaInfo(1000, 0))
        // onReceive is called directly instead of waiting for a scheduled alarm.
        ServiceAlarmReceiver().onReceive(context, fired)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals("Fajr", notifications.single().extras.getCharSequence("android.title").toString())
        // The player holder is fetched from Koin, and the receiver's playback must have left it
        // playing.
        assertTrue(KoinContextHandler.get().get<AdhaMediaPlayerHolder>().mediaPlayerManager.isPlaying())
    }

    private fun savedMakkahTimes(): List<String> {
        LocationPreference(context).setLocation("Makkah", "$makkahLat", "$makkahLng")
        return CalculatePrayerTime(context).NamazTimings(Calendar.getInstance(), makkahLat, makkahLng)
    }

    // The screen reads "now" from the Android clock, which Robolectric lets a test set.
    private fun setClock(hour: Int, minute: Int) {
        val now = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // setCurrentTimeMillis reports whether the clock was set, and the test stops if it was
        // not.
        assertTrue(SystemClock.setCurrentTimeMillis(now.timeInMillis))
    }

    private fun minutesOfDay(time: String): Int {
        val (h, m) = time.substring(0, 5).split(":").map { it.toInt() }
        // h % 12 turns 12 into 0 before pm adds 12, so "12:09 pm" gives 729 and "12:30 am" gives
        // 30.
        return (h % 12 + if (time.endsWith("pm")) 12 else 0) * 60 + m
    }

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun countdownStopsWhilePausedAndRestartsOnResume() {
        savedMakkahTimes()
        setClock(23, 30)
        // Paused straight after setup, so the countdown must not tick.
        val controller = Robolectric.buildActivity(NamazTimingActivity::class.java).setup().pause()
        val paused = text(controller.get(), R.id.timer_view)
        // Five seconds of looper time would have changed a running timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(paused, text(controller.get(), R.id.timer_view))
        controller.resume()
        shadowOf(Looper.getMainLooper()).idle()
        val resumed = text(controller.get(), R.id.timer_view)
        // After resume the timer is computed again from the clock, so its value drops below the
        // paused value.
        assertTrue(resumed, seconds(resumed) < seconds(paused))
    }

    /**
     * Splits "hh:mm:ss" into seconds; "05:28:00" gives 19,680.
     */
    private fun seconds(timer: String) = timer.split(":").map { it.toInt() }.let { (h, m, s) -> h * 3600 + m * 60 + s }

    @Test
    fun fajrAlarmOutlastsASummerWithoutFajr() {
        // A saved "-----" Fajr must not move the 05:00 am alarm shown on the screen.
        savedMakkahTimes()
        // saved on a summer day in Oslo, where Fajr could not be computed
        AlarmSharedPreference(context).savePrayerTime(AlarmSharedPreference.TIME_PRAYERS[0], "-----")
        TimeEditPreference(context).setAlarmNotifyTime(TimeEditPreference.ALARMS_TIME_PRAYERS[0], "05:00 am")
        val activity = Robolectric.buildActivity(NamazTimingActivity::class.java).setup().get()
        assertEquals("05:00 am", text(activity, R.id.fajar_alarm_time))
    }
}
