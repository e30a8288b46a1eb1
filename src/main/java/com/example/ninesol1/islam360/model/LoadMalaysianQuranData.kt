/*
 * Top-level suspending wrapper that forwards straight to QuranDataLoader's Malaysian load, taking
 * no arguments.
 */
package com.example.ninesol1.islam360.model

suspend fun loadMalaysianQuranData() {
    // Suspends until the Malaysian load returns; exceptions reach the caller.
    QuranDataLoader.loadMalaysianQuran()
}
