/*
 * Builds one MediaPlayerManager on the application context. On each call it first broadcasts the
 * stop action, then plays the raw sound that isFajar picks.
 */
package com.example.ninesol1.islam360.utilities

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Holds the one player the adhan sounds through, so a new prayer alarm replaces an adhan still
 * playing. Other audio in the app is told to stop first.
 */
class AdhaMediaPlayerHolder(context: Context) {
    private val appContext = context.applicationContext
    val mediaPlayerManager = MediaPlayerManager(appContext)

    fun playAdhan(isFajar: Boolean) {
        // setPackage keeps the stop broadcast inside this app.
        appContext.sendBroadcast(Intent(Constants.KEY_STOP_SOUND).setPackage(appContext.packageName))
        // Fajr gets its own raw sound; every other prayer shares one.
        val sound = if (isFajar) "adhan_fajr" else "adhan"
        mediaPlayerManager.playSound(Uri.parse(mediaPlayerManager.APP_RAW_URI_PATH + sound), null)
    }
}
