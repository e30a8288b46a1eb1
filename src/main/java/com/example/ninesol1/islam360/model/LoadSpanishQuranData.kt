/*
 * Top-level suspending wrapper that forwards straight to QuranDataLoader's Spanish load, taking no
 * arguments.
 */
package com.example.ninesol1.islam360.model

suspend fun loadSpanishQuranData() {
    // Suspends until the Spanish load returns; any exception reaches the caller.
    QuranDataLoader.loadSpanishQuran()
}
