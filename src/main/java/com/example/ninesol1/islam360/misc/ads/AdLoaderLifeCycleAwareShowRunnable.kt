/*
 * Shows an interstitial on the given activity when run.
 */
package com.example.ninesol1.islam360.misc.ads

import android.app.Activity

import com.google.android.gms.ads.interstitial.InterstitialAd

class AdLoaderLifeCycleAwareShowRunnable(
    private val ad: Any,
    private val context: Activity
) : Runnable {
    override fun run() {
        (ad as InterstitialAd).show(context)
    }
}
