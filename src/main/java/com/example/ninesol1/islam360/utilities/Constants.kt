/*
 * Shared string keys, a broadcast action, a date pattern, permission arrays and the names-audio
 * folders. The folder getters build a new File on each call and do not choose between themselves.
 * Callers pick rootPathNames below Android Q and internalStorageNamesPath from Q on, as
 * ServiceDownloadNames does.
 */
package com.example.ninesol1.islam360.utilities

import android.Manifest
import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Keys, extras and paths shared by the screens.
 */
object Constants {
    const val KEY_EXTRA_SURAH_NO = "surah_no"
    const val KEY_EXTRA_AYAH_NO = "ayah_no"
    const val KEY_QURAN_SCREEN_TITLE = "quran_screen_title"
    /**
     * Action of the stop-sound broadcast that AdhaMediaPlayerHolder sends before each adhan;
     * receivers must register for this exact string.
     */
    const val KEY_STOP_SOUND = "com.islam360.stop_sound"

    /**
     * Extra keys of an incoming notification's payload: whether to show it, and its title, body
     * and image.
     */
    const val keyNewNotificationReceived = "newNotificationReceived"
    const val keyShouldDisplayNotification = "shouldDisplay"
    const val keyNotificationTitle = "title"
    const val keyNotificationBody = "body"
    const val keyNotificationImage = "image"

    const val keySelected = "selected"
    const val keySelectedEvent = "selected_event"
    const val keyYearEvent = "year_event"

    /**
     * Pattern for a two-digit day, the full month name, a comma and a four-digit year; MMMM gives
     * the month name in the formatter's locale.
     */
    const val dateFormate = "dd MMMM, yyyy"

    /** Storage permissions for the downloaded audio. */
    val permissionsArray = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /** Everything the app asks for at start: location and storage. */
    val permissionArray = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_NETWORK_STATE
    )

    /** Shared folder of the names-of-Allah audio (before Android Q). */
    @JvmStatic
    val rootPathNames: File
        get() = File(Environment.getExternalStorageDirectory(), "Islam360/names")

    /** App-specific folder of the names-of-Allah audio (Android Q and later). */
    @JvmStatic
    fun internalStorageNamesPath(context: Context): File =
        File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "names")

    /** Remote config key of the translator settings. */
    @JvmStatic
    fun remoteValuesForTranslator(): String = "translator_values"
}
