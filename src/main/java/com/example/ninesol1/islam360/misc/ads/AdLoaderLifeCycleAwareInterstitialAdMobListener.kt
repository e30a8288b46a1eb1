/*
 * Wraps an AdEventListener for an interstitial load: loaded and closed events pass straight to the
 * wrapped listener, and a failure starts a new load.
 */
package com.example.ninesol1.islam360.misc.ads

import android.app.Activity

class AdLoaderLifeCycleAwareInterstitialAdMobListener(
    private val listener: AdEventListener,
    private val aware: AdLoaderLifeCycleAware,
    private val activity: Activity,
    private val adIdAdMob: String,
    private val reloadAd: Boolean
) : AdEventListener {
    override fun onAdLoaded(ad: Any?, type: AdType) {
        listener.onAdLoaded(ad, type)
    }

    override fun onAdClosed(ad: Any?, type: AdType) {
        listener.onAdClosed(ad, type)
    }

    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {
        // The new load gets the wrapped listener rather than this wrapper, and the error text,
        // code and type are dropped.
        aware.loadAdMobInterstitial(
            activity,
            adIdAdMob,
            reloadAd,
            listener
        )
    }
}
