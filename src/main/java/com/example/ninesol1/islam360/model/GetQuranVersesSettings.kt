package com.example.ninesol1.islam360.model

import android.content.Intent

suspend fun Repository.getQuranVersesSettings(callback: (settings: Intent) -> Unit) {
    var mSelectedlanguage = 0
    var mFontSize = 0

    // load the font size
    try {
        // A negative size becomes 2; a throwing read keeps 0.
        mFontSize = tinyDB.getInt("com.verses.font.size")
        if (mFontSize < 0) mFontSize = 0x00000002
    } catch (ignored: Throwable) {
    }

    //load the qurantranslation value
    var mQuranTranslation = true
    try {
        // Stays true if the read throws.
        mQuranTranslation = tinyDB.getBoolean("com.activity.transiation")
    } catch (ignored: Throwable) {
    }

    //load the selected language
    try {
        // A negative language becomes 1; a throwing read keeps 0.
        mSelectedlanguage = tinyDB.getInt("com.activity.selectedlanguage")
        if (mSelectedlanguage < 0) mSelectedlanguage = 0x00000001
    } catch (ignored: Throwable) {
    }

    val settings = Intent()
    // The extras reuse the storage keys as their names.
    settings.putExtra("com.activity.selectedlanguage", mSelectedlanguage)
    settings.putExtra("com.activity.transiation", mQuranTranslation)
    settings.putExtra("com.verses.font.size", mFontSize)

    callback(settings)

}
