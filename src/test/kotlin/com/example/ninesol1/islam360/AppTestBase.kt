/*
 * Shared test helpers: a base class that resets Koin after each test, a polling wait on the main
 * looper, and a way to place an interstitial in the ad singleton before a screen asks for one.
 */
package com.example.ninesol1.islam360

import android.app.Activity
import android.os.Looper
import com.example.ninesol1.islam360.misc.ads.InterstitialAdUpdated
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.After
import org.junit.Assert.assertTrue
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric makes a new Application (BaseApp.onCreate -> startKoin) for every test but keeps
 * the sandbox class loader, so Koin's global context would outlive the test: stop it after each.
 */
abstract class AppTestBase {
    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }
}

/** Runs the main looper until cond holds (screens load their data on worker threads). */
fun waitUntil(cond: () -> Boolean) {
    // Gives up after 5 seconds, idling the main looper and sleeping 10 ms each round; the final
    // assertion fails if cond still does not hold.
    val end = System.currentTimeMillis() + 5000
    while (!cond() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue(cond())
}

/**
 * Puts a preloaded interstitial in place, as the ad SDK stand-in never fills (null takes it away
 * again), and returns the list of activities it is shown on.
 */
fun preloadInterstitial(shownOn: MutableList<Activity>? = mutableListOf()): MutableList<Activity>? {
    // Passing null makes no ad object, so the field is set to null.
    val ad = shownOn?.let {
        object : InterstitialAd() {
            var callback: FullScreenContentCallback? = null
            override fun getFullScreenContentCallback() = callback
            override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { this.callback = callback }
            /**
             * Records the activity instead of showing anything; the callback setter and getter
             * share one value, so code that sets the callback can read it back.
             */
            override fun show(activity: Activity) { shownOn.add(activity) }
        }
    }
    InterstitialAdUpdated::class.java.getDeclaredField("interstitialAd").apply { isAccessible = true }
        .set(InterstitialAdUpdated.getInstance(), ad)
    return shownOn
}
