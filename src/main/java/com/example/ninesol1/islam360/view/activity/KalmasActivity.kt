/*
 * Shows a list of six kalma entries, each opening a detail screen. It also fills an ad slot with a
 * native ad for users who have not purchased. init runs once after the layout is set and wires
 * every entry. When not purchased, it starts the ad loader, which calls back into onAdLoaded; that
 * binds the ad into the pre-inflated adView before attaching it to adContainer. One tap counter,
 * shared by all entries, decides when an interstitial is shown.
 */
package com.example.ninesol1.islam360.view.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.misc.ads.InterstitialAdUpdated
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class KalmasActivity : AppCompatActivity(), AdEventListener {

    /**
     * Shared by all six entries, so taps on different kalmas add up toward the same threshold.
     */
    private var adCounterkalmaView: Int = 0
    /**
     * Set only on the not-purchased path; the ad callbacks that use it come from the loader
     * started there.
     */
    private lateinit var adsLoader: AdLoaderLifeCycleAware
    private lateinit var adView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kalmas)
        init()
    }

    private fun init() {
        if (!ExtFunctions.isAlreadyPurchased(this)) {
            // Inflated before loading so onAdLoaded can bind the ad's fields into this view's
            // nativeAdView.
            adView = layoutInflater.inflate(R.layout.main__screen__ad, null)
            adsLoader =
                AdLoaderLifeCycleAware(
                    true,
                    "mainActivityAdLoaderTag",
                    true,
                    this@KalmasActivity
                )
            adsLoader.loadAdMobNativeAd(
                this,
                resources.getString(R.string.nativeAdId),
                1,
                this@KalmasActivity
            )
        } else {
            // Purchased users never load an ad, so the shimmer placeholder is hidden instead.
            findViewById<ShimmerFrameLayout>(R.id.shimmerEffectDuaGrid).visibility = View.GONE
        }

        findViewById<AppCompatImageView>(R.id.bambo).setOnClickListener { finish() }

        // The position string is shown as the entry's counter text and also parsed for the launch,
        // e.g. "1" becomes 1.
        bindToListeners(findViewById(R.id.k1), R.string._firstKalma, "1")
        bindToListeners(findViewById(R.id.k2), R.string._secondKalma, "2")
        bindToListeners(findViewById(R.id.k3), R.string._3rdKalma, "3")
        bindToListeners(findViewById(R.id.k4), R.string._4kalma, "4")
        bindToListeners(findViewById(R.id.k5), R.string._5kalama, "5")
        bindToListeners(findViewById(R.id.k6), R.string._6kalma, "6")

    }

    override fun onAdLoaded(ad: Any?, type: AdType) {
        println("Baki: onAdLoaded ${ad == null}")
        if (ad != null) {
            // The non-null ad is cast to NativeAd; a null ad leaves adContainer unchanged.
            adsLoader.showAdmobNativeAd(
                ad as NativeAd,
                adView.findViewById<NativeAdView>(R.id.nativeAdView),
                R.id.adImageView,
                R.id.mediaView,
                R.id.adTitleTv,
                R.id.adBodyTextView,
                R.id.adActionButton,
                false,
                true
            )

            // Attached only after binding, so the container receives an already populated view.
            addAdViewToContainer(
                adView.resources,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                findViewById<FrameLayout>(R.id.adContainer),
                adView
            )
        }
    }

    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {
        // A failure is only logged, and the ad container is left as it was.
        println("Baki: failed $extraCode")

    }

    override fun onAdClosed(ad: Any?, type: AdType) {
    }

    fun bindToListeners(kalmaRoot: View, title: Int, position: String) {
        kalmaRoot.apply {
            // Inside apply, findViewById searches kalmaRoot, so each call reaches only that
            // entry's own views.
            findViewById<View>(R.id.rootoFHell).setOnClickListener {
                // Block repeated taps for two seconds while the next screen opens
                findViewById<View>(R.id.rootoFHell).isEnabled = false
                // Re-enables the entry 2000 ms later on the looper of the thread handling the
                // click.
                Handler(Looper.myLooper()!!).postDelayed({ findViewById<View>(R.id.rootoFHell).isEnabled = true }, 2000)
                KalmaViewActivity.launch(this@KalmasActivity, position.toInt(), getString(title))

                // Show an interstitial on every second opened kalma
                if (++adCounterkalmaView == 2) {
                    InterstitialAdUpdated.getInstance().showInterstitialAdNew(this@KalmasActivity)
                    // Resetting makes taps 2, 4, 6 and so on trigger it: tap 1 leaves 1, tap 2
                    // reaches 2 and shows it, then back to 0.
                    adCounterkalmaView = 0
                }
            }
            findViewById<TextView>(R.id.titleTv).setText(title)
            findViewById<TextView>(R.id.hadithCounterTv).text = position
        }

    }

}
