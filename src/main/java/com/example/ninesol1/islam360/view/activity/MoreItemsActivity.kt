/*
 * Shows a three-column grid of thirteen feature tiles, opens the matching screen when a tile is
 * tapped, and shows ads to users who have not purchased. onCreate builds the item list and binds
 * it to MoreItemsAdapter. For non-purchasers it also inflates a native ad layout and starts a
 * load; the result comes back to onAdLoaded, which fills that layout and places it in the ad
 * container. Each tap goes through onItemsClick, which picks an activity by position and hands the
 * launch to interstitalLaunchOnEvenLogic, where a counter decides whether an interstitial follows
 * the launch.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.showBanner
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.misc.ads.InterstitialAdUpdated
import com.example.ninesol1.islam360.model.MoreItems
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.bramerel.converter.image.resize.imageconverter.adaptor.MoreItemsAdapter

/**
 * Item taps arrive through itemsClickListner and native ad results through AdEventListener, and both
 * are handled by this activity.
 */
class MoreItemsActivity : AppCompatActivity(), MoreItemsAdapter.itemsClickListner, AdEventListener {
    /**
     * Built by setMoreItemsListData; the index of each entry is the position onItemsClick
     * receives, so both must keep the same order.
     */
    lateinit var itemsList: ArrayList<MoreItems>
    lateinit var moreAdapter: MoreItemsAdapter
    /**
     * adsLoader and adView are assigned only when the user has not purchased, in the same branch
     * that starts the ad load, so onAdLoaded can rely on them being set.
     */
    private lateinit var adsLoader: AdLoaderLifeCycleAware
    private lateinit var adView: View
    private var intersitialCallback: Runnable? = null
    /**
     * Counts launches since the last interstitial: it goes 0, 1, then back to 0 on the second
     * launch, and it starts at 0 again whenever the activity instance is recreated.
     */
    private var intersitialCounter = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_layout)
        // Must run before the adapter is built, because itemsList is lateinit and reading it
        // earlier would throw.
        setMoreItemsListData()
        moreAdapter = MoreItemsAdapter(this, itemsList, this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewMoreItems)
        // Three columns, so the thirteen items fill four full rows and leave one tile on a fifth.
        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(this, 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = moreAdapter
        moreAdapter.notifyDataSetChanged()
        val toolbar: Toolbar = findViewById(R.id.tasbeehToolbar) //layout's id
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { v -> onBackPressed() }
        // Purchasers get no native ad, so the placeholder shimmer is hidden instead of waiting for
        // a load.
        if (!ExtFunctions.isAlreadyPurchased(this)) {
            adView = layoutInflater.inflate(R.layout.main__screen__ad, null)
            adsLoader = AdLoaderLifeCycleAware(true, "mainActivityAdLoaderTag", true, this)
            // Requests one native ad with this activity as listener; the outcome arrives in
            // onAdLoaded or onAdFailed.
            adsLoader.loadAdMobNativeAd(this, resources.getString(R.string.nativeAdId), 1, this)
        } else {
            findViewById<ShimmerFrameLayout>(R.id.shimmerEffectDuaGrid).visibility = View.GONE
        }

        // Unlike the native ad, the banner call is not guarded by the purchase check here.
        showBanner(this, findViewById(R.id.bannerAdView), findViewById(R.id.main_fram))

    }

    fun setMoreItemsListData() {
        itemsList = ArrayList()
        itemsList.add(MoreItems(R.drawable.quran_therteen_line, "15 Lines Quran"))
        itemsList.add(MoreItems(R.drawable.quran, "Quran"))
        itemsList.add(MoreItems(R.drawable.hadith, "Hadith"))
        itemsList.add(MoreItems(R.drawable.quran_verse, "Quran Topics"))
        itemsList.add(MoreItems(R.drawable.duas, "Duas"))
        itemsList.add(MoreItems(R.drawable.fasting_new_icon, "Fasting"))
        itemsList.add(MoreItems(R.drawable.namaz_timing, "Salat Timing"))
        itemsList.add(MoreItems(R.drawable._6_kalmas, "6 Kalmas"))
        itemsList.add(MoreItems(R.drawable.qibla_direction, "Qibla Direction"))
        itemsList.add(MoreItems(R.drawable.ic_tasbeeh, "Tasbeeh"))
        itemsList.add(MoreItems(R.drawable.hijri_calender, "Hijri Calender"))
        itemsList.add(MoreItems(R.drawable.ayat_ul_kursi, "Ayat ul kursi"))
        itemsList.add(MoreItems(R.drawable.ic_allah_name, "99 Names"))

    }

    /**
     * Maps a tapped position to a screen by list index; for example, position 5 is the sixth
     * entry, Fasting, and opens FastingActivity. Positions outside 0 to 12 fall to else and do
     * nothing.
     */
    override fun onItemsClick(position: Int) {
        when (position) {
            0 -> {
                interstitalLaunchOnEvenLogic{
                    val intent = Intent(this@MoreItemsActivity, LorneTroActivity::class.java)
                    startActivity(intent)
                }
            }
            1 -> {
                interstitalLaunchOnEvenLogic{
                    val intent = Intent(this@MoreItemsActivity, QuranActivity::class.java)
                    startActivity(intent)
                }
            }
            2 -> {
                interstitalLaunchOnEvenLogic{
                    val intent = Intent(this@MoreItemsActivity, HadithAndBookmarksActivity::class.java)
                    startActivity(intent)
                }
            }
            3 -> {
                interstitalLaunchOnEvenLogic{
                    val intent = Intent(this@MoreItemsActivity, QuranVersesTopicActivity::class.java)
                    startActivity(intent)
                }
            }
            4 -> {
                interstitalLaunchOnEvenLogic{
                    val intent = Intent(this@MoreItemsActivity, DuasGridActivity::class.java)
                    startActivity(intent)
                }
            }
            5 -> {
                interstitalLaunchOnEvenLogic{
                val intent = Intent(this@MoreItemsActivity, FastingActivity::class.java)
                startActivity(intent)
                }
            }
            6 -> {
                interstitalLaunchOnEvenLogic{
                val intent = Intent(this@MoreItemsActivity, NamazTimingActivity::class.java)
                startActivity(intent)
                }
            }
            7 -> {
                interstitalLaunchOnEvenLogic{
                val intent = Intent(this@MoreItemsActivity, KalmasActivity::class.java)
                startActivity(intent)
                }
            }
            8 -> {
                interstitalLaunchOnEvenLogic{
                val intent = Intent(this@MoreItemsActivity, QiblaActivity::class.java)
                startActivity(intent)
                }
            }
            9 -> {
                interstitalLaunchOnEvenLogic{
                val intent = Intent(this@MoreItemsActivity, TasbeehList::class.java)
                startActivity(intent)
                }
            }
            10 -> {
                interstitalLaunchOnEvenLogic{
                val intent = Intent(this@MoreItemsActivity, HijriCalender::class.java)
                startActivity(intent)
                }
            }
            11 -> {
                interstitalLaunchOnEvenLogic{
                val intent = Intent(this@MoreItemsActivity, Ayatulkursi::class.java)
                startActivity(intent)
                }
            }
            12 -> {
                interstitalLaunchOnEvenLogic{
                val intent = Intent(this@MoreItemsActivity, NameActivity::class.java)
                startActivity(intent)
                }
            }
            else -> {
            }
        }
    }

    // Runs the callback, and for non-purchasers also shows an interstitial on every second call
    private fun interstitalLaunchOnEvenLogic(callback: Runnable) {
        // Purchasers skip the counter entirely, so their taps never advance it.
        if (  ExtFunctions.isAlreadyPurchased(this@MoreItemsActivity)) {
            callback.run()
        } else {
            intersitialCallback = callback
            // For a non-purchaser, the first tap raises the counter to 1 and only launches. The
            // second tap raises it to 2, resets it to 0, launches, then asks for the interstitial.
            // The third tap starts the cycle again at 1.
            intersitialCounter++
            if (intersitialCounter ==2) {
                intersitialCounter = 0
                callback.run()
                // The launch is requested first and the interstitial second, so the tap's
                // navigation does not wait on the ad.
                InterstitialAdUpdated.getInstance()
                    .showInterstitialAdNew(this@MoreItemsActivity)
            } else {
                callback.run()
            }
        }
    }
    /**
     * The back arrow in the action bar behaves like the system back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onAdLoaded(ad: Any?, type: AdType) {
        if (ad!=null) {
            // A null result is ignored; a non-null one is cast to NativeAd, which throws for any
            // other type.
            val admobNativeAd = ad as NativeAd
            adsLoader.showAdmobNativeAd(admobNativeAd, adView.findViewById<NativeAdView>(R.id.nativeAdView), R.id.adImageView, R.id.mediaView, R.id.adTitleTv, R.id.adBodyTextView, R.id.adActionButton, false, true)
            // Binds the ad into the inflated layout first, then inserts that layout into
            // adContainerMoreList at full width and content height.
            addAdViewToContainer(adView.resources, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, this.findViewById(R.id.adContainerMoreList), adView)
        }
    }

    /**
     * Failures and closes need no handling here, so both callbacks are empty and the ad container
     * stays as laid out.
     */
    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {

    }

    override fun onAdClosed(ad: Any?, type: AdType) {

    }
}
