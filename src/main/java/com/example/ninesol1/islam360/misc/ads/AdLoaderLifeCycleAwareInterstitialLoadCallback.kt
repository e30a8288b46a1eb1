/*
 * Receives the result of an AdMob interstitial load and stores the ad in a Ref shared with its
 * caller. On success it chains the full-screen callback, which reloads after dismissal.
 */
package com.example.ninesol1.islam360.misc.ads

import android.app.Activity

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import kotlin.jvm.internal.Ref

class AdLoaderLifeCycleAwareInterstitialLoadCallback(
    private val interstitialAdRef: Ref.ObjectRef<InterstitialAd?>,
    private val aware: AdLoaderLifeCycleAware,
    private val context: Activity,
    private val adId: String,
    private val adReloadOnClose: Boolean,
    private val adListener: AdEventListener?
) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        super.onAdLoaded(ad)
        // The shared ref is how the caller sees the loaded ad. The let below always runs, because
        // ad is non-null.
        interstitialAdRef.element = ad
        interstitialAdRef.element?.let {
            it.fullScreenContentCallback = AdLoaderLifeCycleAwareInterstitialFullScreenCallback(
                interstitialAdRef,
                aware,
                context,
                adId,
                adReloadOnClose,
                adListener
            )
        }
    }

    /**
     * On failure neither the ref nor adListener is touched.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
    }
}
