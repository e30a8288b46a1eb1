/*
 * Passes the QuranDataLoader rows for topicDetails and translation straight to the callback.
 */
package com.example.ninesol1.islam360.model

suspend fun Repository.getVersesDetails(
    translation: Int,
    topicDetails: TopicDetails,
    callback: (verses: ArrayList<Any>) -> Unit
) {

    QuranDataLoader.getRecyclerViewDataForSpecificSura(translation, topicDetails)
        .let { callback.invoke(it) }


}
