/*
 * Top-level suspending wrapper that forwards straight to QuranDataLoader's Indonesian load, taking
 * no arguments.
 */
package com.example.ninesol1.islam360.model

suspend fun loadIndonesianQuranData() {
    // Suspends until the Indonesian load returns; exceptions reach the caller.
    QuranDataLoader.loadIndonesianQuran()
}
