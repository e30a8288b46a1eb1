/*
 * Top-level suspending wrapper that forwards straight to QuranDataLoader's Italian load, taking no
 * arguments.
 */
package com.example.ninesol1.islam360.model

suspend fun loadItalianQuranData() {
    // Suspends until the Italian load returns; any exception reaches the caller.
    QuranDataLoader.loadItalianQuran()
}
