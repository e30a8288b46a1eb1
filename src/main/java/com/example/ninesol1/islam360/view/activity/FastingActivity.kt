/*
 * Shows the fasting screen with a close button, a banner ad and, for users who have not purchased,
 * a native ad. For those users, init inflates an ad layout and starts an AdMob native ad load with
 * this activity as the listener. onAdLoaded then fills the inflated view with the ad and puts it
 * into the ad container. For purchasers, init only hides the shimmer placeholder, so adView and
 * adsLoader are never set.
 */
package com.example.ninesol1.islam360.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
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

class FastingActivity : AppCompatActivity(), AdEventListener {
    /**
     * Set only in init for users who have not purchased; onAdLoaded depends on that load having
     * been started.
     */
    private lateinit var adsLoader: AdLoaderLifeCycleAware
    private lateinit var adView : View

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fasting)
        init()
        // Runs for every user, unlike the native ad, which depends on purchase status.
        showBanner(this,findViewById(R.id.bannerAdView),findViewById(R.id.main_fram))
    }


    private fun init() {
        findViewById<AppCompatImageView>(R.id.bambo).setOnClickListener { finish() }
        val isAlreadyPurchased=ExtFunctions.isAlreadyPurchased(this)
        if(!isAlreadyPurchased){
            // Inflated without a parent; it is attached to the screen only after an ad arrives.
            adView = layoutInflater.inflate(R.layout.main__screen__ad, null)
            adsLoader = AdLoaderLifeCycleAware(true, "mainActivityAdLoaderTag", true, this)

            // Loading is asynchronous, and the result comes back through onAdLoaded or onAdFailed.
            adsLoader.loadAdMobNativeAd(this, R.string.nativeAdId, placement = 1, listener = this)


        }else{
            findViewById<ShimmerFrameLayout>(R.id.shimmerEffectDuaGrid).visibility=View.GONE
        }


    }

    override fun onAdLoaded(ad: Any?, type: AdType) {
        // A null ad is ignored; the cast holds because this activity only requests native ads.
        if (ad != null) {
            val nativeAd = ad as NativeAd
            val nativeAdView = adView.findViewById<NativeAdView>(R.id.nativeAdView)
            // Passes the ids of the views in the inflated layout that receive the ad's icon,
            // media, title, body and action button.
            adsLoader.showAdmobNativeAd(
                nativeAd,
                nativeAdView,
                adIconView = R.id.adImageView,
                adMediaView = R.id.mediaView,
                adHeader = R.id.adTitleTv,
                adBody = R.id.adBodyTextView,
                adActionButton = R.id.adActionButton,
                hideImageViewParent = false,
                goneImage = true,
            )



            // Adds the filled ad view at full width and content height.
            addAdViewToContainer(
                adView.resources,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                findViewById(R.id.adContainer),
                adView
            )
        }
    }

    override fun onAdClosed(ad: Any?, type: AdType) {

    }

    /**
     * Failures change nothing on screen, so the container and shimmer stay as they were.
     */
    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {

    }
}
