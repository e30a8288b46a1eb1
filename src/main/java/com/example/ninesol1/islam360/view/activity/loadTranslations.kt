/*
 * Loads the Arabic translation, then the English one, in order within the calling coroutine.
 */
package com.example.ninesol1.islam360.view.activity

import com.example.ninesol1.islam360.model.QuranDataLoader

 suspend fun loadTranslations() {
    QuranDataLoader.loadArabicTranslation()
    QuranDataLoader.loadEnglishTranslation()
}
