package com.example.ninesol1.islam360.misc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.example.ninesol1.islam360.model.TinyDB

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent

import kotlin.LazyThreadSafetyMode

class FireBaseBroadcastReceiver  : BroadcastReceiver(), KoinComponent {

    /**
     * Resolved from Koin on first access, which happens inside the coroutine below.
     */
    val tinyDB by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<TinyDB>() }
    val TAG = "FireBaseBroadcastReceiver_Event"


    override fun onReceive(context: Context, intent: Intent) {


        // The writes run on the IO dispatcher, off the main thread; goAsync keeps the broadcast
        // alive until they finish.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            System.out.println("Rilo: ...... notification recieved ......")

            val extras = intent.extras
            // With no extras nothing is stored; a missing key passes null to putString.
            if (extras != null) {
                try {
                    tinyDB.putString("title", extras.getString("title"))
                    tinyDB.putString("body", extras.getString("body"))
                    tinyDB.putString("image", extras.getString("image"))
                    tinyDB.putBoolean("shouldDisplay", true)
                    tinyDB.putBoolean("newNotificationReceived", true)
                } catch (e: Exception) {
                    e.printStackTrace()

                }
            }
            pendingResult?.finish()
        }

    }
}
