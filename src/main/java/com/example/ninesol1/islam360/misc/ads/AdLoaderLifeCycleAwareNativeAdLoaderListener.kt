package com.example.ninesol1.islam360.misc.ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Forwards a failed AdMob native load to the optional listener as AdType.ADMOB_NATIVE, falling
 * back to UNKNOWN_ERROR_OCCURED and -94000 when error is null, and logs the raw code.
 */
class AdLoaderLifeCycleAwareNativeAdLoaderListener(
    private val listener: AdEventListener?,
    private val aware: AdLoaderLifeCycleAware
) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError?) {
        listener?.onAdFailed(error?.message ?:"UNKNOWN_ERROR_OCCURED", error?.code ?: -94000, AdType.ADMOB_NATIVE)
        aware.log("AdFailedToLoad with code ${error?.code} ${AdType.ADMOB_NATIVE}")
    }
}
