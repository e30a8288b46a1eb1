/*
 * Keeps at most one loaded ad in interstitialAd, and isLoading stops a second request while one is
 * in flight. showInterstitialAdNew takes the ad out of the field before showing it. On dismissal
 * or failure to show, the full-screen callback clears OpenApp.isInterstitialShown and starts the
 * next load.
 */
package com.example.ninesol1.islam360.misc.ads

import android.app.Activity
import android.content.Context
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.openAd.OpenApp
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The app-wide interstitial: one ad is preloaded and shown on request, then the next one is loaded.
 * While it is on screen, OpenApp shows no app-open ad.
 */
class InterstitialAdUpdated private constructor() {
    private var interstitialAd: InterstitialAd? = null
    private var isLoading = false

    fun loadInterstitialAd(context: Context) {
        // Returns early while an ad is held or loading, so repeated calls make only one request.
        if (interstitialAd != null || isLoading) return
        isLoading = true
        // The load uses the application context, so the pending callback holds no activity.
        val appContext = context.applicationContext
        InterstitialAd.load(appContext, appContext.getString(R.string.interstitialAdId),
            AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    isLoading = false
                    interstitialAd = ad
                }

                // A failed load only clears the flags; the next load happens on the next call.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    isLoading = false
                    interstitialAd = null
                }
            })
    }

    /**
     * Shows the preloaded ad on the activity, also on one that is finishing (the splash calls this
     * after finish()); without an ad it only starts loading the next.
     */
    fun showInterstitialAdNew(activity: Activity?) {
        if (activity == null) return
        val ad = interstitialAd
        if (ad == null) {
            loadInterstitialAd(activity)
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                OpenApp.isInterstitialShown = false
                loadInterstitialAd(activity)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                OpenApp.isInterstitialShown = false
                loadInterstitialAd(activity)
            }
        }
        // Cleared before showing so the same ad is never shown twice and the loads started by the
        // callback are not stopped by the early return.
        interstitialAd = null
        OpenApp.isInterstitialShown = true
        ad.show(activity)
    }

    companion object {
        private var instance: InterstitialAdUpdated? = null

        /**
         * Synchronized, so concurrent first calls still create only one instance.
         */
        @Synchronized
        fun getInstance(): InterstitialAdUpdated =
            instance ?: InterstitialAdUpdated().also { instance = it }
    }
}
