/*
 * Suspending wrapper that hands English Quran loading straight to QuranDataLoader.
 */
package com.example.ninesol1.islam360.model

suspend fun loadEnglishQuranData() {
    QuranDataLoader.loadEnglishQuran()
}
