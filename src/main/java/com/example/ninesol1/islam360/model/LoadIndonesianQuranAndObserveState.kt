package com.example.ninesol1.islam360.model

suspend fun loadIndonesianQuranAndObserveState() {
    // Suspends until the Indonesian load returns; exceptions reach the caller.
    QuranDataLoader.loadIndonesianQuran()
}
