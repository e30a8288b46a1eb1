/*
 * Copies a broadcast's notification title, body and image from its extras into TinyDB storage and
 * sets two flags there so other code can show the notification. TinyDB is fetched from Koin
 * lazily, on first use inside the background coroutine, so Koin must be started before a broadcast
 * arrives. The pending result is finished after the writes whether they succeed, fail or are
 * skipped.
 */
package com.example.ninesol1.islam360.misc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.example.ninesol1.islam360.model.TinyDB
import com.example.ninesol1.islam360.utilities.Constants.keyNewNotificationReceived
import com.example.ninesol1.islam360.utilities.Constants.keyNotificationBody
import com.example.ninesol1.islam360.utilities.Constants.keyNotificationImage
import com.example.ninesol1.islam360.utilities.Constants.keyNotificationTitle
import com.example.ninesol1.islam360.utilities.Constants.keyShouldDisplayNotification

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent

import kotlin.LazyThreadSafetyMode

class FireBaseBroadcastReceiver  : BroadcastReceiver(), KoinComponent {

    val tinyDB by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<TinyDB>() }
    val TAG = "FireBaseBroadcastReceiver_Event"


    override fun onReceive(context: Context, intent: Intent) {


        // The writes run on the IO dispatcher, off the main thread; goAsync keeps the broadcast
        // alive until they finish.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            System.out.println("Rilo: ...... notification recieved ......")

            val extras = intent.extras
            // With no extras nothing is written, but the pending result is still finished below.
            if (extras != null) {
                try {
                    tinyDB.putString(keyNotificationTitle, extras.getString(keyNotificationTitle))
                    tinyDB.putString(keyNotificationBody, extras.getString(keyNotificationBody))
                    tinyDB.putString(keyNotificationImage, extras.getString(keyNotificationImage))
                    tinyDB.putBoolean(keyShouldDisplayNotification, true)
                    tinyDB.putBoolean(keyNewNotificationReceived, true)
                } catch (e: Exception) {
                    e.printStackTrace()

                }
            }
            // Finishing ends the async broadcast; the ?. handles a null result from goAsync.
            pendingResult?.finish()
        }

    }
}
