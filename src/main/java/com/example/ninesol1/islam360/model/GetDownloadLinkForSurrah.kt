/*
 * Runs the given Runnable at once; the Repository receiver is never touched.
 */
package com.example.ninesol1.islam360.model

suspend fun Repository.getDownloadLinkForSurrah(runnable: Runnable) {
    runnable.run()
}
