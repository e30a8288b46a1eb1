/*
 * Reads allfavHadith from mNawaiHadithOldDatabase and passes that list straight to the callback.
 */
package com.example.ninesol1.islam360.model

suspend fun Repository.getAllFavouritesHadith(callback: (ArrayList<Hadith>) -> Unit) {
    mNawaiHadithOldDatabase.allfavHadith.let { callback.invoke(it) }
}
