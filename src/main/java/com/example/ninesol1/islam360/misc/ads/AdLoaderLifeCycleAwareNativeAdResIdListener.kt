/*
 * The lambda is called once for each load outcome, so a caller can bind on a NativeAd and hide the
 * slot on null; open, click and impression events fall to the interface's no-op defaults.
 */
package com.example.ninesol1.islam360.misc.ads

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Reduces AdEventListener to one nullable result: a NativeAd on success, null otherwise.
 */
class AdLoaderLifeCycleAwareNativeAdResIdListener(
    private val listener: ((NativeAd?) -> Unit)
) : AdEventListener {
    override fun onAdLoaded(ad: Any?, type: AdType) {
        if (ad is NativeAd) {
            listener(ad)
        }else
            listener(null)
    }

    /**
     * Failures and non-native ads both arrive as null; close events are ignored.
     */
    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {
        listener(null)
    }

    override fun onAdClosed(ad: Any?, type: AdType) {
    }
}
