package com.example.ninesol1.islam360.misc.ads

import kotlinx.coroutines.CoroutineScope

// Coroutine body started on the main dispatcher.
internal suspend fun CoroutineScope.launchOnMainTask(callback: () -> Unit) {
    callback()
}
