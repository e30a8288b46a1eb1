/*
 * Shows the Quran verses for one topic, which arrives as a TopicMeta in the launching intent, and
 * places an optional native ad above the list. onCreate calls init, which shows a progress card
 * and then waits in loadQuranIfNotLoadingOrNotLoaded until the Urdu or English Quran data is
 * loaded. After that it asks the repository for the topic's verses and binds them on the main
 * thread to TopicVersesAdapter. The wait step sets quranDataFetchId and loaded, and the adapter
 * reads both to fill each row's sura name. Tapping a row opens the reading screen, and every third
 * tap also shows an interstitial ad.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.misc.ads.InterstitialAdUpdated
import com.example.ninesol1.islam360.model.QuranDataLoader
import com.example.ninesol1.islam360.model.QuranDataLoader.LoadinState
import com.example.ninesol1.islam360.model.Repository
import com.example.ninesol1.islam360.model.TopicDetails
import com.example.ninesol1.islam360.model.TopicMeta
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

/**
 * The activity is its own CoroutineScope on Dispatchers.Main, so the launch block in init updates
 * views on the main thread.
 */
class QuranVersesDetails : AppCompatActivity(), CoroutineScope by CoroutineScope(Dispatchers.Main), AdEventListener {

    private lateinit var topicMeta: TopicMeta
    /**
     * 0 selects the Urdu data and 1 the English data for sura-name lookups; it stays -1 until
     * loadQuranIfNotLoadingOrNotLoaded picks one.
     */
    private var quranDataFetchId = -1
    /**
     * Set to 1 once the selected data reports LOADED and to -1 on any other state; rows leave
     * their title blank unless it is 1.
     */
    private var loaded = -1

    private val repository: Repository by inject()

    companion object {
        // The "data" key must match the key that init reads back with getSerializableExtra.
        fun launch(activity: AppCompatActivity, topicMeta: TopicMeta) {
            Intent(activity, QuranVersesDetails::class.java).also {
                it.putExtra("data", topicMeta)
                activity.startActivity(it)
            }
        }
    }

    /**
     * Inflated only when the user has not purchased, and onAdLoaded uses it, so ad callbacks
     * depend on that branch of init having run.
     */
    private lateinit var adView: View

    override fun onAdLoaded(ad: Any?, type: AdType) {
        System.out.println("Orin: onAdLoaded "+(ad==null))
        if (ad!=null)
        {
            // The cast assumes this listener only receives NativeAd objects from the loader.
            val nativeAdObject = ad as NativeAd
            val adViewLayout: NativeAdView = adView.findViewById(R.id.nativeAdView)
            adsLoader.showAdmobNativeAd(
                nativeAdObject, adViewLayout,
                R.id.adImageView, R.id.mediaView, R.id.adTitleTv,
                R.id.adBodyTextView, R.id.adActionButton,
                false, true
            )
            // Attaches the filled ad layout to adContainer at full width and wrapped height.
            addAdViewToContainer(adView.resources, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,findViewById<FrameLayout>(R.id.adContainer), adView)
        }
    }

    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {
        System.out.println("Orin: failed $extraCode")
    }

    override fun onAdClosed(ad: Any?, type: AdType) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quran_verse_details)

        init()
    }

    private lateinit var adsLoader: AdLoaderLifeCycleAware
    private fun init() {
        // Purchased users skip the ad request and have the shimmer placeholder hidden; other users
        // get one native ad requested with this activity as the listener.
        if (!ExtFunctions.isAlreadyPurchased(this))
        {
            adView = layoutInflater.inflate(R.layout.main__screen__ad,null)
            adsLoader = AdLoaderLifeCycleAware(true, "mainActivityAdLoaderTag", true, this)
            adsLoader.loadAdMobNativeAd(this, resources.getString(R.string.nativeAdId), 1, this)
        }
        else findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).setVisibility(
            View.GONE)

        // The activity must be started through launch, because a missing extra makes this cast
        // throw.
        topicMeta = intent.getSerializableExtra("data") as TopicMeta
        findViewById<AppCompatImageView>(R.id.banshee).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.titleHeader).let {
            it.text = topicMeta.topicName
        }
        // Shows the progress card and hides the list until the verses are ready.
        hideUnHidePgComp(false)

        loadQuranIfNotLoadingOrNotLoaded {

            // This callback may run at once, when data is already loaded, or later from a loader
            // observer.
            hideUnHidePgComp(true)
        // Load related verses here

            repository.getTopicVerses(topicMeta.id) { verses ->

                    launch {
                        // Runs inside launch, so the adapter and ListView are touched on the main
                        // thread whichever thread delivers the verses.
                        versesAdapter.setData(verses)
                        findViewById<ListView>(R.id.dataView).let {
                            it.adapter = versesAdapter
                        }
                    }

            }

        }

    }

    private var adCounterDetailedView = 0
    /**
     * Chooses a Quran data source and runs callback once it is loaded. Urdu wins over English when
     * both are loaded. Example: Urdu not loading and English LOADING gives quranDataFetchId 1, and
     * the code then observes the English data. When neither is loaded or loading, it starts an
     * Urdu load and observes that.
     */
    private fun loadQuranIfNotLoadingOrNotLoaded(callback: () -> Unit) {
        val dataState = Pair(
            QuranDataLoader.getUrduQuranLoadingState(),
            QuranDataLoader.getEnglishQuranLoadingState()
        )

        when {
            dataState.first == LoadinState.LOADED -> {
                quranDataFetchId = 0
                loaded = 1
                callback.invoke()

            }

            dataState.second == LoadinState.LOADED -> {
                quranDataFetchId = 1
                loaded = 1
                callback.invoke()


            }

            else -> {
                run {
                    when {
                        dataState.first == LoadinState.LOADING -> quranDataFetchId = 0
                        dataState.second == LoadinState.LOADING -> quranDataFetchId = 1
                        else -> {
                            quranDataFetchId = 0
                            repository.loadUrduQuranData()
                        }
                    }
                    // Observes whichever data source was chosen above; the callback fires only
                    // when that source reports LOADED.
                    if (quranDataFetchId == 0) {
                        QuranDataLoader.observeUrduQuranData(
                            this@QuranVersesDetails,
                        ) { loadingState, data ->
                            if (loadingState == LoadinState.LOADED) {
                                loaded=1
                               callback.invoke()

                            } else {
                                loaded=-1
                            }
                        }
                    } else {
                        QuranDataLoader.observeEnglishQuranData(
                            this@QuranVersesDetails,
                        ) { loadingState, data ->
                            if (loadingState == LoadinState.LOADED) {
                            loaded=1
                            callback.invoke()
                            } else {
                                loaded=-1
                            }
                        }
                    }

                }


            }
        }

    }


    private fun onVerseClicked(topic: TopicDetails) {
        QuranTopicReadingWithAudionActivity.launch(this,topic)
        // Clicks one and two show no ad; the third shows the interstitial and resets the count to
        // 0.
        adCounterDetailedView++
        if (adCounterDetailedView == 3) {
            InterstitialAdUpdated.getInstance().showInterstitialAdNew(this)
            adCounterDetailedView = 0
        }
    }

    /**
     * Created with the activity; as an inner class, the adapter uses this activity's
     * layoutInflater, repository and load fields.
     */
    val versesAdapter = TopicVersesAdapter(::onVerseClicked)

    inner class TopicVersesAdapter(val clicklistener: (TopicDetails) -> Unit) : BaseAdapter() {

        private var dataList: MutableList<TopicDetails> = ArrayList()

        // Replaces the whole list rather than appending, then redraws.
        fun setData(data: List<TopicDetails>) {
            dataList = data.toMutableList()
            notifyDataSetChanged()
        }

        override fun getCount() = dataList.size

        override fun getItem(position: Int) = 0

        override fun getItemId(position: Int): Long {
            return 1L
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val data = dataList[position]

            // Reuses the recycled row view when the ListView offers one and inflates a new row
            // otherwise.
            val view = convertView ?: layoutInflater.inflate(R.layout.quran_verses_item, null, false)
            val rootLayout = view.findViewById<View>(R.id.rootoFHell)

            val rowNumberTv = view.findViewById<TextView>(R.id.hadithCounterTv)
            val topicTitleTV = view.findViewById<TextView>(R.id.titleTv)
            val topicSubTitleTV = view.findViewById<TextView>(R.id.subtitleTv)

            // The row is disabled for 2000 ms after a tap, so quick repeated taps do not open the
            // reading screen twice.
            rootLayout.setOnClickListener {

                rootLayout.isEnabled = false

                //disable button temporarily
                Handler(Looper.myLooper()!!).postDelayed({
                    rootLayout.isEnabled = true
                }, 2000)

                clicklistener.invoke(data)
            }
            // Row numbers are 1-based, so position 0 shows "1".
            rowNumberTv.text = (position + 1).toString()

            if(loaded==1){
               // Looks up the name by surah number in the data chosen by quranDataFetchId and
               // stores it on the item, which is the same object later passed to clicklistener.
               val suraName =  repository.getSuraNameViaPosition(data.surahNo,quranDataFetchId)
                topicTitleTV.text = suraName
                data.suraName = suraName
            } else{
                topicTitleTV.text = ""
            }


            // For example, versesNo 5 and paraNo 2 give "Verses : 5 Juz : 2".
            topicSubTitleTV.text = "Verses : ${data.versesNo} Juz : ${data.paraNo}"


            return view
        }

    }

    /**
     * With hide set to true, the progress card goes away and the list appears; with false, the
     * reverse happens.
     */
    fun hideUnHidePgComp(hide: Boolean) {
        if (hide) {
            findViewById<CardView>(R.id.pgcomp).visibility = View.GONE
            findViewById<ListView>(R.id.dataView).visibility = View.VISIBLE
        } else {
            findViewById<CardView>(R.id.pgcomp).visibility = View.VISIBLE
            findViewById<ListView>(R.id.dataView).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Releases the repository before the activity's own teardown runs.
        repository.release()
        super.onDestroy()
    }
}
