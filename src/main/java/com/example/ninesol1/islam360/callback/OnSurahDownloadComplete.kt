/*
 * Callback that reports whether a surah download finished successfully, as a Boolean.
 */
package com.example.ninesol1.islam360.callback

interface OnSurahDownloadComplete {
    fun onSurahDownloadComplete(status: Boolean)
}
