/*
 * Builds each notification on Globals.CHANNEL_ID with a PendingIntent whose request code equals
 * the notification id, so the prayer alarms and the verse of the day keep separate intents and
 * slots. The verse is picked from values stored in preferences and looked up through
 * QuranVersesDatabase. Its texts come from the QuranDataLoader translations, which are loaded on
 * demand.
 */
package com.example.ninesol1.islam360.helper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.Globals
import com.example.ninesol1.islam360.misc.createNotificationChannel
import com.example.ninesol1.islam360.model.QuranDataLoader
import com.example.ninesol1.islam360.model.QuranVersesDatabase
import com.example.ninesol1.islam360.namaztiming.AlarmHelper
import com.example.ninesol1.islam360.view.activity.NamazTimingActivity
import com.example.ninesol1.islam360.view.activity.ViewVersesOfTheDayActivity

/**
 * Posts the notification of a prayer alarm, which opens the prayer times screen, and of the
 * verse of the day, which opens that verse.
 */
class NotificationHelper(private val context: Context) {

    /**
     * alarmId as AlarmHelper numbers them: Fajr 1, Dhuhr 2, Asr 3, Maghrib 4, Isha 5, Sunrise 6.
     * The notification takes the same id, so a prayer's next alarm replaces its last one.
     */
    fun showPrayerNotification(alarmId: Int) {
        // Channel setup comes first, because Android 8 and later drop notifications posted to a
        // channel that does not exist.
        createNotificationChannel(context)
        // An alarmId outside 1 to 6 indexes past the array and throws
        // ArrayIndexOutOfBoundsException; for example, Asr, with id 3, reads index 2.
        val prayerName = context.getString(PRAYER_NAMES_BY_ALARM_ID[alarmId - 1])
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later, and
        // FLAG_UPDATE_CURRENT reuses the intent for each request code.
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

    /**
     * The verse of the day is the one of the home card: MainActivity keeps its topic and verse
     * picks in "timePref". Tapping opens it as the card's read button does.
     */
    fun showAyahNotification() {
        createNotificationChannel(context)
        val picks = context.getSharedPreferences("timePref", Context.MODE_PRIVATE)
        val database = QuranVersesDatabase(context)
        val topics = database.topicList
        // A stored pick at or past the end of the list falls back to 0; for example, pick 7 with 5
        // topics selects the first topic. An empty topic or verse list makes the indexing throw.
        val details = database.getTopicDetailList(topics[picks.getInt("randomForTopics", 0).takeIf { it < topics.size } ?: 0].id)
        val verse = details[picks.getInt("randomForverses", 0).takeIf { it < details.size } ?: 0]
        // The translations are static and may not be loaded yet in this process, so both are
        // loaded when either one is missing.
        if (QuranDataLoader.arabicTranslation == null || QuranDataLoader.englishTranslation == null) {
            QuranDataLoader.setup(context)
            QuranDataLoader.loadArabicTranslation()
            QuranDataLoader.loadEnglishTranslation()
        }
        // surahNo and versesNo are 1-based, hence the -1 when indexing the arrays.
        val arabicData = QuranDataLoader.arabicTranslation.sura[verse.surahNo - 1]
        val englishAya = QuranDataLoader.englishTranslation.sura[verse.surahNo - 1].aya[verse.versesNo - 1].text
        val intent = Intent(context, ViewVersesOfTheDayActivity::class.java)
            .putExtra("arabicAya", arabicData.aya[verse.versesNo - 1].text)
            .putExtra("englishAya", englishAya)
            .putExtra("surahName", arabicData.name)
            .putExtra("versesNo", verse.versesNo)
        // FLAG_UPDATE_CURRENT puts the new verse's extras into the existing intent, and the
        // notification posted under the same id replaces the previous one.
        val openVerse = PendingIntent.getActivity(
            context, AlarmHelper.AYAH_OF_THE_DAY_ID, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, Globals.CHANNEL_ID)
            .setSmallIcon(R.drawable.namaz_timing)
            .setContentTitle(context.getString(R.string.verse_of_the_day))
            .setContentText(englishAya)
            .setContentIntent(openVerse)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(AlarmHelper.AYAH_OF_THE_DAY_ID, notification)
    }

    companion object {
        /**
         * The order must follow the alarm ids, since the index is alarmId - 1.
         */
        private val PRAYER_NAMES_BY_ALARM_ID = intArrayOf(
            R.string.prayer_fajr, R.string.prayer_dhuhr, R.string.prayer_asr,
            R.string.prayer_maghrib, R.string.prayer_isha, R.string.prayer_sunrise
        )
    }
}
