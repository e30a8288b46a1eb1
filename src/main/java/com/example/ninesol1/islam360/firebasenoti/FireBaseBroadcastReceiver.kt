/*
 * Copies the notification title, body and image from an incoming broadcast's extras into the
 * injected TinyDBCom store under the same keys, then sets two boolean flags to true. Nothing is
 * written when the intent has no extras.
 */
package com.example.ninesol1.islam360.firebasenoti

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.example.ninesol1.islam360.database.TinyDBCom
import com.example.ninesol1.islam360.utilities.Constants.keyNewNotificationReceived
import com.example.ninesol1.islam360.utilities.Constants.keyNotificationBody
import com.example.ninesol1.islam360.utilities.Constants.keyNotificationImage
import com.example.ninesol1.islam360.utilities.Constants.keyNotificationTitle
import com.example.ninesol1.islam360.utilities.Constants.keyShouldDisplayNotification
import org.koin.core.KoinComponent
import org.koin.core.inject

class FireBaseBroadcastReceiver: BroadcastReceiver(), KoinComponent {
    /**
     * Resolved lazily through Koin on first access, which happens inside onReceive.
     */
    val tinyDB : TinyDBCom by inject()
    val TAG = "FireBaseBroadcastReceiver_Event"
    override fun onReceive(context: Context, intent: Intent) {
        val bundle : Bundle? = intent.extras
        if (bundle != null){
            try {
            // Bundle.getString returns null for an absent key, and that null is passed straight to
            // putString.
            tinyDB.putString(keyNotificationTitle , bundle.getString(keyNotificationTitle))
            tinyDB.putString(keyNotificationBody, bundle.getString(keyNotificationBody))
            tinyDB.putString(keyNotificationImage, bundle.getString(keyNotificationImage))

            // Flags that a new notification is pending for display
            tinyDB.putBoolean(keyShouldDisplayNotification, true)
            tinyDB.putBoolean(keyNewNotificationReceived , true)

            } catch (e :Exception){
                // Storage failures are ignored
            }
        }
    }
}
