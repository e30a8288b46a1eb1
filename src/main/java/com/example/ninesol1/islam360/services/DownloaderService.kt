/*
 * Drives its check from a main-thread Handler. onStartCommand shows an ongoing notification,
 * enters the foreground and schedules a Runnable that reposts itself every CHECK_INTERVAL_MS, and
 * onDestroy cancels it. With 5000 ms the receiver runs about twelve times a minute until the
 * service stops.
 */
package com.example.ninesol1.islam360.services

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.Globals
import com.example.ninesol1.islam360.misc.createNotificationChannel

/**
 * Foreground service kept while sura downloads are pending in tbl_downloads. Every few seconds it
 * sends ServiceAlarmReceiver an ordered broadcast; the receiver moves the finished files to their
 * sura names and stops this service once no download is left.
 */
class DownloaderService : Service() {

    private val handler = Handler(Looper.getMainLooper())
    private val checkDownloads = object : Runnable {
        override fun run() {
            // The intent names the receiver class, so only ServiceAlarmReceiver gets it, and no
            // permission is required of it.
            sendOrderedBroadcast(Intent(this@DownloaderService, ServiceAlarmReceiver::class.java), null)
            // Reposting from inside run keeps the loop going until removeCallbacks cancels it.
            handler.postDelayed(this, CHECK_INTERVAL_MS)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The channel must exist before startForeground, which on Android O and later needs a
        // valid channel for its notification.
        createNotificationChannel(this)
        val notification = NotificationCompat.Builder(this, Globals.CHANNEL_ID)
            .setSmallIcon(R.drawable.quran)
            .setContentTitle(getString(R.string.downloading))
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        // Removing any pending run first means repeated start commands keep a single loop instead
        // of stacking one per call.
        handler.removeCallbacks(checkDownloads)
        handler.postDelayed(checkDownloads, CHECK_INTERVAL_MS)
        // START_STICKY has the system recreate the service after it is killed and call
        // onStartCommand again with a null intent, which restarts the loop.
        return START_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(checkDownloads)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val NOTIFICATION_ID = 360
        private const val CHECK_INTERVAL_MS = 5000L
    }
}
