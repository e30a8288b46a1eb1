/*
 * Top-level suspending wrapper that forwards straight to QuranDataLoader's Hindi load, taking no
 * arguments.
 */
package com.example.ninesol1.islam360.model

suspend fun loadHindiQuranData() {
    // Suspends until the Hindi load returns; any exception reaches the caller.
    QuranDataLoader.loadHindiQuran()
}
