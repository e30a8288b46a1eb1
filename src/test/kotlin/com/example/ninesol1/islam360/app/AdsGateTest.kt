/*
 * Checks the ad gate against the purchase flag. For an unpaid user the notification screen gets
 * one banner AdView with the app's banner id. For a paid user it gets none, and its containers are
 * hidden. The splash shows a preloaded interstitial on itself as its button finishes it. Offline,
 * the splash hides its native ad but keeps the loader alive until the activity is destroyed.
 */
package com.example.ninesol1.islam360.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.preloadInterstitial
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.view.activity.NotificationDetaileActivity
import com.example.ninesol1.islam360.view.activity.SplashActivity
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsGateTest : AppTestBase() {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private fun openScreen(): NotificationDetaileActivity {
        val screen = Robolectric.buildActivity(NotificationDetaileActivity::class.java).setup().get()
        // Runs what the screen posted to the main looper during setup before the assertions look.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun anUnpaidUserIsAskedForABannerAd() {
        val screen = openScreen()
        val banner = screen.findViewById<FrameLayout>(R.id.bannerAdView)
        assertEquals(1, banner.childCount)
        assertEquals(app.getString(R.string.bannerAdId), (banner.getChildAt(0) as AdView).adUnitId)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.main_fram).visibility)
    }

    @Test
    fun theSplashShowsThePreloadedInterstitialAsItFinishes() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The interstitial goes in after the splash has set up and idled, and the list must then
        // hold the splash exactly once.
        val shownOn = preloadInterstitial()
        splash.onSplashButtonClicked(splash.findViewById(R.id.getStartedButon))
        assertTrue(splash.isFinishing)
        assertEquals(listOf<Activity>(splash), shownOn)
    }

    @Test
    fun aPaidUserGetsNoAd() {
        // commit writes synchronously, so the flag is already stored when the screen is built.
        app.getSharedPreferences("preferenceName", Context.MODE_PRIVATE).edit().putBoolean("isPurchased", true).commit()
        val screen = openScreen()
        assertEquals(0, screen.findViewById<FrameLayout>(R.id.bannerAdView).childCount)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.main_fram).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.shimmerEffectDuaGrid).visibility)
    }

    @Test
    fun offlineTheSplashNativeAdFailsAtOnceWhileItsScreenLives() {
        // With no active network the device looks offline to the splash.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Checked right after setup, without idling the looper, so the native ad must fail at
        // once.
        assertEquals(View.GONE, splash.get().findViewById<View>(R.id.nativeAdLayout).visibility)
        val loader = SplashActivity.getAdsLoader()!!
        assertFalse(loader.isDestroyed())
        // Destroying the activity must be what destroys the loader.
        splash.destroy()
        assertTrue(loader.isDestroyed())
    }
}
