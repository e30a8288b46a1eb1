/*
 * Every callback carries the AdType and the ad as Any?, so one listener can serve several formats
 * and must check the ad's class itself.
 */
package com.example.ninesol1.islam360.misc.ads

/**
 * Implementers must override onAdLoaded, onAdFailed and onAdClosed; the other callbacks default to
 * no-ops.
 */
interface AdEventListener {
    fun onAdLoaded(ad: Any?, type: AdType)
    fun onAdFailed(error: String, extraCode: Int, type: AdType)
    fun onAdOpened(ad: Any?, type: AdType) {}   // Optional
    fun onAdClicked(ad: Any?, type: AdType) {}   // Optional
    fun onAdImpression(ad: Any?, type: AdType) {} // Optional
    fun onAdLeftApplication(ad: Any?, type: AdType) {} // Optional
    fun onAdClosed(ad: Any?, type: AdType)
}
