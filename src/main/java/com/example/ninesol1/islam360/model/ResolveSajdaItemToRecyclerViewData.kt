/*
 * Finds a sajda's position within the given list data and passes that index to callback.
 */
package com.example.ninesol1.islam360.model

suspend fun resolveSajdaItemToRecyclerViewData(
    sajda: Sajda,
    data: ArrayList<Any>,
    callback: (Int) -> Unit
) {

    val sajdaPosition = QuranDataLoader.resolveSajdaForRecyclerView(sajda, data)
    callback(sajdaPosition)

}
