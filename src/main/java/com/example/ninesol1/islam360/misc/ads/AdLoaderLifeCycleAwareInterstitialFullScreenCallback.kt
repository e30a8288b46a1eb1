/*
 * Runs when a shown AdMob interstitial is dismissed: it empties the shared ad slot and starts
 * loading the next interstitial.
 */
package com.example.ninesol1.islam360.misc.ads

import android.app.Activity

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

import kotlin.jvm.internal.Ref

class AdLoaderLifeCycleAwareInterstitialFullScreenCallback(
    private val interstitialAdRef: Ref.ObjectRef<InterstitialAd?>,
    private val aware: AdLoaderLifeCycleAware,
    private val context: Activity,
    private val adId: String,
    private val adReloadOnClose: Boolean,
    private val adListener: AdEventListener?
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // Clearing the ref first stops the dismissed ad from being shown again. The load callback
        // then refills it on success.
        interstitialAdRef.element = null
        // A new load starts every time; adReloadOnClose is only passed along.
        aware.loadAdMobInterstitial(
            context,
            adId,
            adReloadOnClose,
            adListener
        )
    }
}
