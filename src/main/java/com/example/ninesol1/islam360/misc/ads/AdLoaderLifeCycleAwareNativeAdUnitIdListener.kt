/*
 * Each load or failure calls the lambda once, with the NativeAd or null, while open, click,
 * impression and close events never reach it.
 */
package com.example.ninesol1.islam360.misc.ads

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Same as AdLoaderLifeCycleAwareNativeAdResIdListener: a NativeAd on success, null on failure or any
 * other ad type.
 */
class AdLoaderLifeCycleAwareNativeAdUnitIdListener(
    private val listener: ((NativeAd?) -> Unit)
) : AdEventListener {
    override fun onAdLoaded(ad: Any?, type: AdType) {
        if (ad is NativeAd) {
            listener(ad)
        } else listener(null)
    }

    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {
        listener(null)
    }

    override fun onAdClosed(ad: Any?, type: AdType) {
    }
}
