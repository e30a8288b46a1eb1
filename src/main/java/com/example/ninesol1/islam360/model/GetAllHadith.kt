/*
 * Reads allHadith from mNawaiHadithOldDatabase and passes that list straight to the callback.
 */
package com.example.ninesol1.islam360.model

suspend fun Repository.getAllHadith(callback: (ArrayList<Hadith>) -> Unit) {
    mNawaiHadithOldDatabase.allHadith.let { callback.invoke(it) }
}
