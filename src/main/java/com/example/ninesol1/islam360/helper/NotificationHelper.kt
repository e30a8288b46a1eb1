package com.example.ninesol1.islam360.helper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.Globals
import com.example.ninesol1.islam360.misc.createNotificationChannel
import com.example.ninesol1.islam360.view.activity.NamazTimingActivity

/**
 * Posts the notification of a prayer alarm; tapping it opens the prayer times screen.
 */
class NotificationHelper(private val context: Context) {

    /**
     * alarmId as AlarmHelper numbers them: Fajr 1, Dhuhr 2, Asr 3, Maghrib 4, Isha 5, Sunrise 6.
     * The notification takes the same id, so a prayer's next alarm replaces its last one.
     */
    fun showPrayerNotification(alarmId: Int) {
        createNotificationChannel(context)
        val prayerName = context.getString(PRAYER_NAMES_BY_ALARM_ID[alarmId - 1])
        val openTimings = PendingIntent.getActivity(
            context, alarmId, Intent(context, NamazTimingActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, Globals.CHANNEL_ID)
            .setSmallIcon(R.drawable.namaz_timing)
            .setContentTitle(prayerName)
            .setContentText(context.getString(R.string.prayer_alarm_text, prayerName))
            .setContentIntent(openTimings)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(alarmId, notification)
    }

    companion object {
        private val PRAYER_NAMES_BY_ALARM_ID = intArrayOf(
            R.string.prayer_fajr, R.string.prayer_dhuhr, R.string.prayer_asr,
            R.string.prayer_maghrib, R.string.prayer_isha, R.string.prayer_sunrise
        )
    }
}
