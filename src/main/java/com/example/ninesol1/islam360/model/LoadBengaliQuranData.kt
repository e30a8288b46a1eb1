/*
 * Exposes QuranDataLoader's Bengali load as a suspending extension that can be called on any
 * Repository.
 */
package com.example.ninesol1.islam360.model

/**
 * Only calls the loader; no state is observed or returned here.
 */
suspend fun Repository.loadBengaliQuranData() {
    QuranDataLoader.loadBengaliQuran()
}
