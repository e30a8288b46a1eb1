/*
 * Wraps an AdEventListener for a Facebook native load: loaded and closed events pass straight
 * through, and a failure starts a new load through aware.loadFacebookNativeAd.
 */
package com.example.ninesol1.islam360.misc.ads

import android.app.Activity

class AdLoaderLifeCycleAwareNativeFacebookListener(
    private val listener: AdEventListener,
    private val aware: AdLoaderLifeCycleAware,
    private val activity: Activity,
    private val adIdFacebook: String
) : AdEventListener {
    override fun onAdLoaded(ad: Any?, type: AdType) {
        listener.onAdLoaded(ad, type)
    }

    override fun onAdClosed(ad: Any?, type: AdType) {
        listener.onAdClosed(ad, type)
    }

    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {
        // This wrapper is not handed to the new load, only the wrapped listener.
        aware.loadFacebookNativeAd(
            activity,
            adIdFacebook,
            listener
        )
    }
}
