/*
 * Runs work on two coroutine scopes: a Default-dispatcher scope inherited by delegation for
 * background jobs, and a MainScope for callbacks on the main thread. Both are cancelled when the
 * view model is cleared.
 */
package com.example.ninesol1.islam360.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import com.example.ninesol1.islam360.model.QuranDataLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent

class SplashActivityViewModel : ViewModel(), KoinComponent,
    CoroutineScope by CoroutineScope(Dispatchers.Default) {

    val mainScope = MainScope()

    override fun onCleared() {
        // Cancels the delegated Default scope; the main scope is a separate job, so it must be
        // cancelled on its own.
        cancel()
        mainScope.cancel()
        super.onCleared()
    }

    fun runOnMain(callback: () -> Unit) {
        mainScope.launch {
            callback.invoke()
        }
    }

    fun runOnWorker(callback: () -> Unit) {
        launch {
            callback.invoke()
        }
    }


    fun runAfterOnMain(delay: Long, calback: () -> Unit) {
        // The wait runs on the worker scope, and then the callback hops to the main scope;
        // clearing the view model cancels either stage.
        launch {
            delay(delay)
            mainScope.launch {
                calback.invoke()
            }
        }
    }

    fun loadUrduQuranData() {
        Log.d("*loadQuran","loadUdudata")
        // Loading runs off the main thread, and nothing is returned to the caller.
        launch {
            QuranDataLoader.loadUrduQuran()
        }
    }

    fun loadEnglishQuranData() {
        launch {
            QuranDataLoader.loadEnglishQuran()
        }
    }
}
