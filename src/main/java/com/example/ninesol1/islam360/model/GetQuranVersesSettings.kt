/*
 * Reads three verse-screen settings from tinyDB, falling back to defaults, then delivers them to
 * the callback as Intent extras under the same keys.
 */
package com.example.ninesol1.islam360.model

import android.content.Intent

suspend fun Repository.getQuranVersesSettings(callback: (settings: Intent) -> Unit) {
    var selectedLanguage = 0
    var fontSize = 0

    // load the font size
    try {
        fontSize = tinyDB.getInt(Repository.KEY_TOPIC_VERSES_ACTIVITY_FONT_SIZE)
        // A negative stored size becomes 2, but a failed read leaves 0.
        if (fontSize < 0) fontSize = 2
    } catch (ignored: Throwable) {
    }

    //load the transliteration switch
    var transliterationOn = true
    try {
        // If this read throws, transliteration stays on.
        transliterationOn = tinyDB.getBoolean(Repository.KEY_TOPIC_VERSES_ACTIVITY_TRANSIATION)
    } catch (ignored: Throwable) {
    }

    //load the selected language
    try {
        selectedLanguage = tinyDB.getInt(Repository.KEY_TOPIC_VERSES_ACTIVITY_SELECTED_LANGUAGE)
        // A negative stored value becomes 1, but a failed read leaves 0.
        if (selectedLanguage < 0) selectedLanguage = 1
    } catch (ignored: Throwable) {
    }

    val settings = Intent()
    settings.putExtra(Repository.KEY_TOPIC_VERSES_ACTIVITY_SELECTED_LANGUAGE, selectedLanguage)
    settings.putExtra(Repository.KEY_TOPIC_VERSES_ACTIVITY_TRANSIATION, transliterationOn)
    settings.putExtra(Repository.KEY_TOPIC_VERSES_ACTIVITY_FONT_SIZE, fontSize)

    callback(settings)

}
