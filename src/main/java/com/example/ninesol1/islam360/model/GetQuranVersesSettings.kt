package com.example.ninesol1.islam360.model

import android.content.Intent

suspend fun Repository.getQuranVersesSettings(callback: (settings: Intent) -> Unit) {
    var selectedLanguage = 0
    var fontSize = 0

    // load the font size
    try {
        // A negative size becomes 2; a throwing read keeps 0.
        fontSize = tinyDB.getInt("com.verses.font.size")
        if (fontSize < 0) fontSize = 2
    } catch (ignored: Throwable) {
    }

    //load the transliteration switch
    var transliterationOn = true
    try {
        // Stays true if the read throws.
        transliterationOn = tinyDB.getBoolean("com.activity.transiation")
    } catch (ignored: Throwable) {
    }

    //load the selected language
    try {
        // A negative language becomes 1; a throwing read keeps 0.
        selectedLanguage = tinyDB.getInt("com.activity.selectedlanguage")
        if (selectedLanguage < 0) selectedLanguage = 1
    } catch (ignored: Throwable) {
    }

    val settings = Intent()
    // The extras reuse the storage keys as their names.
    settings.putExtra("com.activity.selectedlanguage", selectedLanguage)
    settings.putExtra("com.activity.transiation", transliterationOn)
    settings.putExtra("com.verses.font.size", fontSize)

    callback(settings)

}
