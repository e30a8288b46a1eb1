/*
 * Runs the callback inline in the calling coroutine, switching no dispatcher.
 */
package com.example.ninesol1.islam360.model

 suspend fun runInWorker(callback: () -> Unit) {

    callback()

}
