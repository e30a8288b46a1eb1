/*
 * Adapts Google Mobile Ads banner callbacks to the app's AdEventListener. Each callback first runs
 * the base implementation, then forwards to the optional listener with a null ad object tagged
 * AdType.ADMOB_BANNER, and finally writes a line through aware.log. The log line is written even
 * when listener is null.
 */
package com.example.ninesol1.islam360.misc.ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdLoaderLifeCycleAwareBannerListener(
    private val listener: AdEventListener?,
    private val aware: AdLoaderLifeCycleAware
) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        listener?.onAdClicked(null, AdType.ADMOB_BANNER)
        aware.log("AdClicked ${AdType.ADMOB_BANNER}")
    }

    override fun onAdClosed() {
        super.onAdClosed()
        listener?.onAdClosed(null, AdType.ADMOB_BANNER)
        aware.log("AdClosed ${AdType.ADMOB_BANNER}")
    }

    override fun onAdFailedToLoad(error: LoadAdError?) {
        super.onAdFailedToLoad(error)
        // A null error is reported as message UNKNOWN_ERROR_OCCURED and code -94000. The log line
        // below prints the raw code, so in that case it shows null.
        listener?.onAdFailed(error?.message?:"UNKNOWN_ERROR_OCCURED", error?.code ?: -94000, AdType.ADMOB_BANNER)
        aware.log("AdFailedToLoad with code ${error?.code} ${AdType.ADMOB_BANNER}")
    }

    override fun onAdImpression() {
        super.onAdImpression()
        listener?.onAdImpression(null, AdType.ADMOB_BANNER)
        aware.log("AdImpression ${AdType.ADMOB_BANNER}")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        listener?.onAdLoaded(null, AdType.ADMOB_BANNER)
        aware.log("AdLoaded ${AdType.ADMOB_BANNER}")
    }

    override fun onAdOpened() {
        super.onAdOpened()
        listener?.onAdOpened(null, AdType.ADMOB_BANNER)
        aware.log("AdOpened ${AdType.ADMOB_BANNER}")
    }
}
