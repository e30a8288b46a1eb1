/*
 * Top-level suspending wrapper that forwards straight to QuranDataLoader's French load, taking no
 * arguments.
 */
package com.example.ninesol1.islam360.model

suspend fun loadFrenchQuranData() {
    // Suspends until the French load returns; any exception reaches the caller.
    QuranDataLoader.loadFrenchQuran()
}
