/*
 * Shows a swipeable pager of hadith pages that opens at the position passed in the launching
 * intent, plus a native ad for users who have not purchased. onCreate runs init, which starts the
 * ad load and asks the injected repository for all hadith. The repository callback fills the
 * adapter, then a coroutine in this activity's Main-dispatcher scope attaches the adapter to the
 * ViewPager, wires title updates and jumps to the start page. The ad loader calls back into
 * onAdLoaded, which binds the ad into an inflated layout and adds it to the ad container.
 * onDestroy cancels the scope and releases the repository.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.model.Repository
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.view.adapters.HadithViewAdapter
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Delegating CoroutineScope to a Main-dispatcher scope makes launch here run on the main thread
 * and ties every launched job to the single cancel() in onDestroy.
 */
class ViewHadithActivity : AppCompatActivity(), CoroutineScope by CoroutineScope(Dispatchers.Main),
    AdEventListener {

    private val repository: Repository by inject()
    /**
     * Zero-based page index to open; it also sets the initial title, which is shown one-based.
     */
    var startingPoint = 0
    /**
     * adView and adsLoader are assigned only when the purchase check fails in init; onAdLoaded
     * reads both, so it must only run after that branch.
     */
    private lateinit var adView: View
    private lateinit var adsLoader: AdLoaderLifeCycleAware


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_hadith)
        init()
    }

    override fun onDestroy() {
        // Cancelling first stops a pending pager-setup job from touching the views of a destroyed
        // activity; the repository is released before the superclass teardown.
        cancel()
        repository.release()
        super.onDestroy()
    }

    private fun init() {

        // Purchasers skip ad loading and only get the shimmer placeholder hidden; everyone else
        // gets one native ad (count 1) requested, with this activity as listener.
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





        // Defaults to 1 when the extra is absent, so the pager opens on the second page, titled
        // Hadith 2.
        startingPoint = intent.getIntExtra("hadithPosition", 1)
        findViewById<AppCompatImageView>(R.id.bambo).setOnClickListener {
            finish()
        }
        // startingPoint 4 gives the title Hadith 5; later titles come from the adapter's
        // getPageTitle.
        findViewById<TextView>(R.id.bca).text = "Hadith ${startingPoint + 1}"
        val adapter = HadithViewAdapter(supportFragmentManager)

        // adapter.setup runs directly in the callback; only the view work is launched in the Main
        // scope that onDestroy cancels.
        repository.getAllHadith {
            adapter.setup(it)
            launch {
                findViewById<ViewPager>(R.id.viewPager).adapter = adapter
                findViewById<ViewPager>(R.id.viewPager)
                    .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageSelected(position: Int) {
                            findViewById<TextView>(R.id.bca).text = adapter.getPageTitle(position)
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                        }

                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }
                    })

                // This is set after the adapter is attached because ViewPager ignores currentItem
                // when it has no adapter; a move away from page 0 fires onPageSelected, replacing
                // the title with the adapter's.
                findViewById<ViewPager>(R.id.viewPager).currentItem = startingPoint

            }
        }
    }

    companion object {
        /**
         * Starts this screen at the given zero-based pager position; this companion function is
         * separate from the coroutine launch used in init.
         */
        fun launch(activity: AppCompatActivity, pos: Int) {
            val intent = Intent(activity, ViewHadithActivity::class.java)
            intent.putExtra("hadithPosition", pos)
            activity.startActivity(intent)
        }
    }

    override fun onAdLoaded(ad: Any?, type: AdType) {
        // A null ad is ignored, while a non-null ad that is not a NativeAd makes the cast throw
        // ClassCastException. The ad is bound into the layout's nativeAdView using the listed view
        // ids, then that layout is added to adContainer, full width and wrapping its height.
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
     * Does nothing, so the ad container is left as it is on failure or close.
     */
    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {

    }

    override fun onAdClosed(ad: Any?, type: AdType) {

    }

}
