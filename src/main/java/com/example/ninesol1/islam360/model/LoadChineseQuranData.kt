/*
 * Top-level suspending wrapper that forwards straight to QuranDataLoader's Chinese load, taking no
 * arguments.
 */
package com.example.ninesol1.islam360.model

suspend fun loadChineseQuranData() {
    // Suspends until the Chinese load returns; any exception reaches the caller.
    QuranDataLoader.loadChineseQuran()
}
