/*
 * Top-level suspending wrapper that forwards straight to QuranDataLoader's Turkish load, taking no
 * arguments.
 */
package com.example.ninesol1.islam360.model

suspend fun loadTurkishQuranData() {
    // Suspends until the Turkish load returns; any exception reaches the caller.
    QuranDataLoader.loadTurkishQuran()

}
