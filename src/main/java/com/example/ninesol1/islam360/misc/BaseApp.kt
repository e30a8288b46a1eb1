/*
 * Application subclass that sets up app-wide services at process start and tracks whether the app
 * is in the foreground. It observes the process lifecycle from attachBaseContext, runs its setup
 * in onCreate, and flips the shared isForgrounded flag on process start and stop events.
 */
package com.example.ninesol1.islam360.misc

import android.app.Application
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.example.ninesol1.islam360.misc.ads.InterstitialAdUpdated
import com.example.ninesol1.islam360.openAd.OpenApp
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class BaseApp : Application(), LifecycleObserver{



    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Registering as an observer here makes the two annotated handlers below run for the whole
        // process.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    var appOpenManager : OpenApp? = null
    override fun onCreate() {
        super.onCreate()

        Globals.init(this)



        MobileAds.initialize(this)

        startKoin {
            androidContext(this@BaseApp)
            modules(earthModule)
        }

        FirebaseApp.initializeApp(this)
        InterstitialAdUpdated.getInstance().loadInterstitialAd(this)
        // Held in a field so it lives as long as the application, and cleared in onTerminate.
        appOpenManager = OpenApp(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        isForgrounded = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppFourgrounded() {
        isForgrounded = true
    }

    override fun onTerminate() {
        appOpenManager = null
        super.onTerminate()
    }

    companion object {
         /**
          * Starts false until the first process ON_START event sets it.
          */
         var isForgrounded = false
    }
}
