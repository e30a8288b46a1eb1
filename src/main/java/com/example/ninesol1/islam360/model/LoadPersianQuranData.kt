/*
 * Top-level suspending wrapper that forwards straight to QuranDataLoader's Persian load, taking no
 * arguments.
 */
package com.example.ninesol1.islam360.model

suspend fun loadPersianQuranData() {
    // Suspends until the Persian load returns; any exception reaches the caller.
    QuranDataLoader.loadPersianQuran()
}
