/*
 * Top-level suspending wrapper that forwards straight to QuranDataLoader's Dutch load, taking no
 * arguments.
 */
package com.example.ninesol1.islam360.model

suspend fun loadDutchQuranData() {
    // Suspends until the Dutch load returns; any exception reaches the caller.
    QuranDataLoader.loadDutchQuran()
}
