/*
 * Shows the prayer-timing screen, where the only interactive piece here is an image that closes
 * it, plus ads. init wires the close action. For non-purchasers, init also inflates a native ad
 * layout and starts a load whose result comes back to onAdLoaded; for purchasers, the placeholder
 * shimmer is hidden instead. A banner is set up after init on every launch.
 */
package com.example.ninesol1.islam360.view.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.showBanner
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class NamazTimingActivity : AppCompatActivity(), AdEventListener {

    /**
     * Assigned only in the non-purchased branch of init, which is also the only place the ad load
     * starts.
     */
    private lateinit var adsLoader: AdLoaderLifeCycleAware
    private lateinit var adView: View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_namaz_timing)
        init()
        showBanner(this,findViewById(R.id.bannerAdView),findViewById(R.id.main_fram))
    }

    private fun init() {
        findViewById<AppCompatImageView>(R.id.bambo).setOnClickListener {
            findViewById<AppCompatImageView>(R.id.bambo).isEnabled = false
            // The image is disabled at once and re-enabled after 2000 ms on the main looper, which
            // blocks repeated taps while finish runs; myLooper is non-null because click listeners
            // run on the main thread.
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<AppCompatImageView>(R.id.bambo).isEnabled = true
            }, 2000)
            finish()
        }
        if (!ExtFunctions.isAlreadyPurchased(this)) {
            adView = layoutInflater.inflate(R.layout.main__screen__ad, null)
            adsLoader = AdLoaderLifeCycleAware(true, "mainActivityAdLoaderTag", true, this)
            adsLoader.loadAdMobNativeAd(this, resources.getString(R.string.nativeAdId), 1, this)
        } else {
            val shimmer = findViewById<ShimmerFrameLayout>(R.id.shimmerEffectDuaGrid)
            shimmer.visibility = View.GONE
        }
    }

    override fun onAdLoaded(ad: Any?, type: AdType) {
        if (ad!=null) {
            // Null results are ignored; a non-null ad is cast to NativeAd, bound into adView, then
            // placed into adContainer at full width and content height.
            val admobNativeAd = ad as NativeAd
            adsLoader.showAdmobNativeAd(admobNativeAd, adView.findViewById<NativeAdView>(R.id.nativeAdView), R.id.adImageView, R.id.mediaView, R.id.adTitleTv, R.id.adBodyTextView, R.id.adActionButton, false, true)
            addAdViewToContainer(adView.resources, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, this.findViewById(R.id.adContainer), adView)
        }
    }

    /**
     * Failure and close need no handling here, so both callbacks are empty.
     */
    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {

    }

    override fun onAdClosed(ad: Any?, type: AdType) {

    }
}
