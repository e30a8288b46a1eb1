/*
 * Handles the app's alarm broadcasts and routes each by its extras. A verse-of-the-day id shows
 * that notification, and any other alarm id posts a prayer notification and plays the adhan.
 * Intents without an alarm id maintain downloads: the pending-downloads table in the Quran
 * database decides whether DownloaderService is started, stopped, or has its downloads re-checked
 * against DownloadManager. The view model, notification helper and media player holder come from
 * Koin.
 */
package com.example.ninesol1.islam360.services

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.example.ninesol1.islam360.helper.NotificationHelper
import com.example.ninesol1.islam360.model.QuranDatabase
import com.example.ninesol1.islam360.namaztiming.AlarmHelper
import com.example.ninesol1.islam360.utilities.AdhaMediaPlayerHolder
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.utilities.FileUtils
import com.example.ninesol1.islam360.viewmodel.QuranViewModel
import org.koin.core.KoinComponent
import org.koin.core.inject

class ServiceAlarmReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * Injected lazily through Koin, so each is resolved on first use inside onReceive rather than
     * when the receiver is built.
     */
    val quranViewModel by inject<QuranViewModel>()
    val notificationHelper by inject<NotificationHelper>()
    val adhaMediaPlayerHolder by inject<AdhaMediaPlayerHolder>()

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("onReceive", "Enter")

        // The verse of the day alarm that QuranActivity sets.
        if (intent.getIntExtra(AlarmHelper.EXTRA_ALARM_ID, 0) == AlarmHelper.AYAH_OF_THE_DAY_ID) {
            notificationHelper.showAyahNotification()
            return
        }

        // A prayer alarm set by AlarmHelper: post its notification and sound the adhan.
        if (intent.hasExtra(AlarmHelper.EXTRA_ALARM_ID)) {
            // The default of 1 is never used, because hasExtra has already confirmed the id is
            // present.
            notificationHelper.showPrayerNotification(intent.getIntExtra(AlarmHelper.EXTRA_ALARM_ID, 1))
            adhaMediaPlayerHolder.playAdhan(intent.getBooleanExtra(AlarmHelper.EXTRA_IS_FAJAR, false))
            return
        }

        val database = quranViewModel.quranDbManager
        database.openQuranDb()
        // Each row is one pending download, and the row count picks the branch: no rows stops the
        // service, while rows either start it or, if it is already running, re-check each one.
        val cursor = database.allDownloads
        if (cursor.moveToFirst()) {
            if (!ExtFunctions.isServiceRunning(
                    context,
                    DownloaderService::class.java
                )
            ) {
                val serviceIntent = Intent(context, DownloaderService::class.java)
                // From Android O, a background start must use startForegroundService, which
                // requires the service to call startForeground soon after starting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent)
                } else {
                    context.startService(serviceIntent)
                }
                Log.d("onReceive", "Service Started")
            } else {
                Log.d("onReceive", "Service Running")

                // Re-check the state of every pending download
                do {
                    val download_id =
                        cursor.getInt(cursor.getColumnIndex(QuranDatabase.FLD_DOWNLOAD_ID))
                    val surah_no =
                        cursor.getInt(cursor.getColumnIndex(QuranDatabase.FLD_SURAH_NO))
                    val temp_name =
                        cursor.getString(cursor.getColumnIndex(QuranDatabase.FLD_TEMP_NAME))

                    try {
                        val query = DownloadManager.Query()
                        query.setFilterById(download_id.toLong())
                        val manager =
                            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        val statusCursor = manager.query(query)
                        // When DownloadManager still knows the id, its status row is checked.
                        // Otherwise no record remains, so the audio file for the surah is checked
                        // directly by its temp name.
                        if (statusCursor.moveToFirst()) {
                            FileUtils.chkDownloadStatus(
                                context,
                                statusCursor,
                                temp_name,
                                download_id.toLong(),
                                surah_no
                            )
                        } else {
                            if (surah_no == null) {
                                return
                            }
                            FileUtils.checkOneAudioFile(context, temp_name, surah_no)
                        }
                        statusCursor.close()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                } while (cursor.moveToNext())
            }
        } else {
            val serviceIntent = Intent(context, DownloaderService::class.java)
            context.stopService(serviceIntent)
            abortBroadcast()
        }
        // Both the cursor and the database are closed only after the branches finish, so the
        // per-row checks can still read from the cursor.
        cursor.close()
        database.close()
    }
}
