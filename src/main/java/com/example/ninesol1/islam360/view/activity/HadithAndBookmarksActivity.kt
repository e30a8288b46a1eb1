/*
 * Shows either every hadith or only the favourites, chosen by a boolean intent extra, and opens
 * the tapped one in ViewHadithActivity. Data comes from the injected Repository through a callback
 * that builds a fresh adapter inside a Main-dispatcher coroutine. refreshData runs on every
 * onResume, so the list is reloaded each time the screen comes back to the foreground. For users
 * without a purchase, a native ad is requested in init and placed into the ad container when
 * onAdLoaded fires. onDestroy cancels the coroutine scope and releases the repository.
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
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.misc.ads.InterstitialAdUpdated
import com.example.ninesol1.islam360.model.Hadith
import com.example.ninesol1.islam360.model.Repository
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class HadithAndBookmarksActivity : AppCompatActivity(),
    CoroutineScope by CoroutineScope(Dispatchers.Main),
    AdEventListener {
    private val repository by inject<Repository>()
    private var bookmarks = false;
    /**
     * Assigned in init, which onCreate calls before onResume reaches refreshData, so the lateinit
     * is set before the repository receives it.
     */
    private lateinit var callback: ((arrayList: ArrayList<Hadith>) -> Unit)
    /**
     * adsLoader and adView are set only in the not-purchased branch of init. onAdLoaded reads
     * them, and it can only follow the load request made in that same branch.
     */
    private lateinit var adsLoader: AdLoaderLifeCycleAware
    private lateinit var adView: View
    /**
     * Starts at 1, so the first tap in the full list raises it to 2, shows an interstitial and
     * resets it to 0. After that, every second tap shows one: taps 1, 3, 5 and so on.
     */
    private var adCounter = 1
    companion object {
        /**
         * The extra key must match the one read in init. It defaults to the full list.
         */
        fun launch(activity: AppCompatActivity, bookmarks: Boolean = false) {
            activity.startActivity(Intent(activity,HadithAndBookmarksActivity::class.java).also {
                it.putExtra("bookmarks",bookmarks)
            })
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_hadith)
        init()
    }

    override fun onDestroy() {
        // Cancelling the scope stops pending launch blocks, so a late repository result does not
        // touch views after destruction.
        cancel()
        repository.release()
        super.onDestroy()
    }
    private fun init(){


        if (!ExtFunctions.isAlreadyPurchased(this)) {
            adView = layoutInflater.inflate(
                R.layout.main__screen__ad,
                null
            )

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


        } else {
            findViewById<ShimmerFrameLayout>(R.id.shimmerEffectDuaGrid).visibility = View.GONE
        }

        findViewById<AppCompatImageView>(R.id.bambo).setOnClickListener {
            finish()
        }
        bookmarks = intent.getBooleanExtra("bookmarks", false)
        if(bookmarks){
            findViewById<TextView>(R.id.titlo).setText(R.string.hadith_bookmarks)
        }else {
            findViewById<TextView>(R.id.titlo).setText(R.string.hadith)
        }
        // Each delivery creates a new adapter and replaces the ListView's adapter, rather than
        // updating the existing one.
        callback = {
            launch {
                val hadithAdapter = HadithAdapter().also {hadithAdapter->
                    hadithAdapter.setData(it)
                }
                findViewById<ListView>(R.id.listView).adapter = hadithAdapter
            }
        }


    }
    fun refreshData(){
        if(bookmarks){
            repository.getAllFavouritesHadith(callback)
        }else {
            repository.getAllHadith(callback)
        }
    }


    override fun onResume() {

        refreshData()
        super.onResume()
    }

    private fun onHadithClicked(hadith: Hadith, position: Int){

        // In bookmarks mode, `position` is the index in the favourites list, which may differ from
        // the index in the full list that ViewHadithActivity receives.
        if(bookmarks){
            // Bookmarked items are opened at their position in the full hadith list
            repository.getAllHadith {
                // Linear search by id. For example, with full-list ids [5, 9, 12] and tapped id 9,
                // the match is at index 1 and 1 is passed on. An empty list skips the loop, which
                // avoids reading it[0]. If no id matches, the loop ends at size and nothing opens.
                it.size.apply {
                    if (this > 0) {
                        var index = 0
                        while (true) {
                            if (hadith.id == it[index].id) {
                                launch {
                                    ViewHadithActivity.launch(this@HadithAndBookmarksActivity, index)
                                }
                                break
                            } else {
                                index++
                            }
                            if (index >= this) {
                                break
                            }
                        }
                    }
                }
            }
        }else{
            ViewHadithActivity.launch(this,position)
            // Interstitials are counted only for taps in the full list, not for bookmark taps.
            adCounter++
            if(adCounter==2){
                InterstitialAdUpdated.getInstance().showInterstitialAdNew(this)
                adCounter=0
            }
        }
    }

    override fun onAdLoaded(ad: Any?, type: AdType) {
        // A null ad is ignored. The cast assumes the object is the NativeAd requested through
        // loadAdMobNativeAd.
        ad?.let{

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


            // Inserts the populated ad layout into adContainer at full width and wrap-content
            // height.
            addAdViewToContainer(
                adView.resources, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                findViewById<FrameLayout>(R.id.adContainer), adView
            )
        }

    }

    override fun onAdClosed(ad: Any?, type: AdType) {
    }

    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {

    }

    /**
     * Declared inner so it can use the activity's layoutInflater and onHadithClicked.
     */
    inner class HadithAdapter: BaseAdapter(){
        private var data = arrayListOf<Hadith>()

        fun setData(data: ArrayList<Hadith>){
            // Keeps the passed list itself, not a copy, then asks the ListView to redraw.
            this.data = data
            notifyDataSetChanged()
        }
        override fun getCount(): Int {
            return data.size
        }

        override fun getItem(position: Int): Any {
            return data[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, recycledView: View?, parent: ViewGroup?): View {

            var convertView = recycledView
            // Rows are inflated only when the ListView has none to reuse. The click listener and
            // texts are reassigned on every bind, so a recycled row always acts on its current
            // item.
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                    R.layout.hadith_verses_item, null, false
                )!!
            }
            val rowRoot = convertView.findViewById<View>(R.id.rootoFHell)
            val hadithCounterTv = convertView.findViewById<TextView>(R.id.hadithCounterTv)
            val hadithTitleTv = convertView.findViewById<TextView>(R.id.titleTv)
            val item = data[position]

            rowRoot.setOnClickListener {
                // Block repeated taps for two seconds
                it.isEnabled = false
                // Click listeners run on the main thread, so myLooper is non-null here, and the
                // re-enable posts back to that same thread.
                Handler(Looper.myLooper()!!).postDelayed({
                    it.isEnabled=true
                }, 2000)
                onHadithClicked(item, position)
            }
            // The counter is the 1-based row number, while the title shows the hadith id. In
            // bookmarks mode these can differ.
            hadithCounterTv.text = "${position + 1}"
            hadithTitleTv.text = "Hadith  ${item.id}"

            return convertView

        }

    }
}
