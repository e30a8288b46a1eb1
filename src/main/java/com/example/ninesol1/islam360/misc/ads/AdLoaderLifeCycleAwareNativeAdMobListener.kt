/*
 * Wraps an AdEventListener for a native ad load: loaded and closed events pass through, and a
 * failure starts a new load through aware.loadAdMobNativeAd.
 */
package com.example.ninesol1.islam360.misc.ads

import android.app.Activity

class AdLoaderLifeCycleAwareNativeAdMobListener(
    private val listener: AdEventListener,
    private val aware: AdLoaderLifeCycleAware,
    private val activity: Activity,
    private val adIdAdMob: String
) : AdEventListener {
    override fun onAdLoaded(ad: Any?, type: AdType) {
        listener.onAdLoaded(ad, type)
    }

    override fun onAdClosed(ad: Any?, type: AdType) {
        listener.onAdClosed(ad, type)
    }

    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {
        // The wrapped listener, not this wrapper, goes to the new load. The error details are
        // discarded.
        aware.loadAdMobNativeAd(
            activity,
            adIdAdMob,
            1,
            listener
        )
    }
}
