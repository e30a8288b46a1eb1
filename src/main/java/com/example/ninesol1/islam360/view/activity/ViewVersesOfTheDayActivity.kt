/*
 * Shows one verse of the day in Arabic and English with its surah name and verse number, all taken
 * from the launching intent, along with a share button and, for non-purchasers, a native ad.
 * onCreate fills the text views, wires the share and back buttons and starts the ad load. The
 * loader later calls onAdLoaded, which binds the ad into an inflated layout and adds it to the ad
 * container.
 */
package com.example.ninesol1.islam360.view.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class ViewVersesOfTheDayActivity : AppCompatActivity() , AdEventListener {

    /**
     * These defaults are overwritten in onCreate from the intent extras.
     */
    var ayaArabic = ""
    var ayaEng = ""
    var surahname = ""
    var versesNo = 1

    private lateinit var adView: View
    private lateinit var adsLoader: AdLoaderLifeCycleAware


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.verses_of_the_day_detailed_layout)

        // The three string extras are required: a missing one makes !! throw NullPointerException,
        // while versesNo falls back to 1.
        ayaArabic = intent.getStringExtra("arabicAya")!!
        ayaEng = intent.getStringExtra("englishAya")!!
        surahname = intent.getStringExtra("surahName")!!
        versesNo = intent.getIntExtra("versesNo", 1)


        findViewById<TextView>(R.id.txtViewSurahName).text = surahname
        findViewById<TextView>(R.id.arabicVersesTv).text = ayaArabic
        findViewById<TextView>(R.id.englishVersesTv).text = ayaEng
        // For example, versesNo 7 shows 7, a space, then the ayat_arabic string.
        findViewById<TextView>(R.id.ayatNo).text = "${versesNo} ${resources.getString(R.string.ayat_arabic)}"

        findViewById<ImageView>(R.id.imgViewShareVersesBtn).setOnClickListener {
            // The button stays disabled for 2000 ms after each tap so repeated taps cannot start
            // several shares; it is re-enabled on the looper of the thread handling the click.
            findViewById<ImageView>(R.id.imgViewShareVersesBtn).isEnabled = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<ImageView>(R.id.imgViewShareVersesBtn).isEnabled = true
            }, 2000)
            ExtFunctions.shareAyat(this, "Verses of the day", ayaArabic, ayaEng)

        }

        // Non-purchasers get one native ad requested with this activity as listener. For
        // purchasers, adView and adsLoader stay uninitialised and only the shimmer is hidden.
        if (!ExtFunctions.isAlreadyPurchased(this)) {
            adView =
                layoutInflater.inflate(R.layout.main__screen__ad, null)
            adsLoader = AdLoaderLifeCycleAware(
                true,
                "mainActivityAdLoaderTag",
                true,
                this
            )
            adsLoader.loadAdMobNativeAd(
                this,
                resources.getString(R.string.nativeAdId),
                1,
                this
            )
        }else{
            findViewById<ShimmerFrameLayout>(R.id.shimmerContainer).visibility = View.GONE
        }


        findViewById<AppCompatImageView>(R.id.bambo).setOnClickListener {
            // The back icon behaves like the system back action.
            onBackPressed()
        }

    }

    override fun onAdLoaded(ad: Any?, type: AdType) {
        // A null ad is ignored, while a non-null ad that is not a NativeAd makes the cast throw.
        // The ad is bound into the layout's nativeAdView, then added to adContainer, full width
        // and wrapping its height.
        ad?.let { loadedAd ->
            loadedAd as NativeAd
            adsLoader.showAdmobNativeAd(
                loadedAd,
                adView.findViewById<NativeAdView>(R.id.nativeAdView),
                R.id.adImageView,
                R.id.mediaView,
                R.id.adTitleTv,
                R.id.adBodyTextView,
                R.id.adActionButton,
                false,
                true
            )

            adView.resources.addAdViewToContainer(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                findViewById<FrameLayout>(R.id.adContainer),
                adView
            )
        }
    }

    /**
     * Does nothing on failure or close; the ad container keeps whatever it held.
     */
    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {

    }

    override fun onAdClosed(ad: Any?, type: AdType) {

    }
}
