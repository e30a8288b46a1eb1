/*
 * Suspending wrapper that runs QuranDataLoader's Urdu load, then logs once it returns.
 */
package com.example.ninesol1.islam360.model

import android.util.Log

suspend fun loadUrduQuranData() {
    QuranDataLoader.loadUrduQuran()
    Log.d("load1", "loadUrduQuran")
}
