/*
 * Shows the list of tasbeeh entries plus a card for the most recently read one, and opens
 * TasbeehActivity for whichever is tapped. onCreate finds the widgets and binds TasbeehAdapter to
 * the shared tasbeehList. Each onResume refreshes the recent card from SharedPrefences and reloads
 * that list from ExtFunctions.loadTasbeeh. For users who have not purchased, initWidgets requests
 * a native ad, onAdLoaded places it into adContainerTasbeeh, and every second item tap shows an
 * interstitial.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.misc.ads.InterstitialAdUpdated
import com.example.ninesol1.islam360.model.TasbeehModel
import com.example.ninesol1.islam360.pefrencies.SharedPrefences
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.view.adapters.TasbeehAdapter
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Acts as its own ad listener and as the adapter's item listener, so both ad results and row taps
 * arrive as callbacks on this activity.
 */
class TasbeehList : AppCompatActivity() , AdEventListener ,TasbeehAdapter.TashbeehItemListener {

    var itemClickCount = 1
    lateinit var sharedPref: SharedPrefences
    var layoutRecentTasbeeh: CardView? = null
    var crossRecent: ImageView? = null
    private lateinit var adsLoader: AdLoaderLifeCycleAware
    private lateinit var adView: View
    var itemPosition = 0
    /**
     * Counts item taps since the last interstitial; it runs from 0 up to 2 and then resets.
     */
    var adCounterTasbeeh = 0
    var tvTasbeehTitle: TextView? = null
    var tvTasbeehDetailsVal: TextView? = null
    var tvTasbeehWord: TextView? = null
    var tasbeeh_list: RecyclerView? = null
    var tvCount: TextView? = null
    var tasbeehAdapter: TasbeehAdapter? = null
    var tasbeehList = ArrayList<TasbeehModel>()
    var TAG="TasbeehList_Event"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tasbeeh_list)
        // Must be created before initWidgets, which reads it for the recent card and its close
        // button.
        sharedPref = SharedPrefences(this)

        initWidgets()

        layoutRecentTasbeeh?.setOnClickListener {

            // Reopens the last read tasbeeh by its saved ID; only this path sets isTasbeeh, list
            // taps do not.
            val intent = Intent(this,TasbeehActivity::class.java)
            intent.putExtra("id", sharedPref.lastTasbeehID)
            intent.putExtra("isTasbeeh",true)
           startActivity(intent)
        }



        // The adapter keeps this same list instance, so the clear and addAll calls in onStart and
        // onResume change what it shows once notifyDataSetChanged runs.
        tasbeehAdapter = TasbeehAdapter(tasbeehList,this@TasbeehList)
        tasbeeh_list?.layoutManager = LinearLayoutManager(applicationContext)
        tasbeeh_list?.itemAnimator = DefaultItemAnimator()
        tasbeeh_list?.adapter = tasbeehAdapter

    }
    private fun initWidgets(){
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        layoutRecentTasbeeh=findViewById(R.id.layoutRecentTasbeeh)

        // At creation the card shows only when the recent flag is set and a title is saved.
        if (sharedPref.getSavedRecent() && sharedPref.getSavedReadTasbeehTitle() != "") {
            layoutRecentTasbeeh?.visibility = View.VISIBLE
        } else {
            layoutRecentTasbeeh?.visibility = View.GONE

        }
        tasbeeh_list=findViewById(R.id.tasbeeh_list)
        tvTasbeehTitle = findViewById(R.id.tvTasbeehTitle)
        tvTasbeehDetailsVal = findViewById(R.id.tvTasbeehDetailsMainactivity)
        tvTasbeehWord = findViewById(R.id.tasbeehArabicWordTv)
        crossRecent=findViewById(R.id.imageView5)
        crossRecent?.setOnClickListener {

            // Clearing the title is what keeps the card hidden later, because lastReadContainer
            // checks only the title on each resume.
            sharedPref.saveTasbeehTitle("");
            // Delete Count
            sharedPref.countMode = 0
            sharedPref.saveTasbeehCountValue("0");
            sharedPref.setSavedTotalTasbeehCount(0)

            sharedPref.savedRecent=false

            layoutRecentTasbeeh?.visibility = View.GONE
        }
        // adsLoader and adView are assigned only on this branch; onAdLoaded uses both, and it is
        // reached through the loader created here.
        if (!ExtFunctions.isAlreadyPurchased(this@TasbeehList)) {

            adView = layoutInflater.inflate(R.layout.main__screen__ad, null)
            adsLoader = AdLoaderLifeCycleAware(true, "mainActivityAdLoaderTag", true, this@TasbeehList)
            // Passing this activity as the listener routes the result to onAdLoaded or onAdFailed.
            adsLoader.loadAdMobNativeAd(this@TasbeehList, R.string.nativeAdId, 1, this@TasbeehList)
        } else {
            findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()



        lastReadContainer()
        // onStart has just appended a full load, so without this clear every item would be listed
        // twice after resume.
        tasbeehList.clear()
        tasbeehList.addAll(ExtFunctions.loadTasbeeh(this@TasbeehList))
        tasbeehAdapter?.notifyDataSetChanged()

        tasbeeh_list?.adapter = tasbeehAdapter

    }

    override fun onStart() {
        super.onStart()
        tasbeehList.addAll(ExtFunctions.loadTasbeeh(this@TasbeehList))
        tasbeehAdapter?.notifyDataSetChanged()
    }

    private fun lastReadContainer(){

        val recentTitle = sharedPref.getSavedReadTasbeehTitle();
        // Visibility here depends only on the saved title, so on each resume it replaces the
        // recent-flag check made in initWidgets.
        if (recentTitle.isNullOrEmpty()) {
            layoutRecentTasbeeh?.visibility = View.GONE
        } else {
            layoutRecentTasbeeh?.visibility = View.VISIBLE
        }
        tvTasbeehTitle?.text = (sharedPref.getSavedReadTasbeehTitle());
        tvTasbeehWord?.text = (sharedPref.getSavedReadTasbeehTitleArabic());
        try {
            val totalCount = sharedPref.getSavedTotalReadTasbeehCount();
            val countMode=sharedPref.countMode
            tvTasbeehDetailsVal?.text=("Total: $totalCount");
            val tvCountVal = findViewById<TextView>(R.id.tvTasbeehCountval)
            // Builds "current/target", e.g. a saved count of "12" with countMode 33 shows "12/33".
            tvCountVal?.text=(sharedPref.getSavedTasbeehCountValue()+"/"+(countMode))

        }catch (e:Throwable){
            // counts that cannot be read leave the labels unchanged
        }



        tasbeehAdapter?.notifyDataSetChanged();
    }


    override fun onTasbeehItemCLicked(position: Int, tasbeehModel: TasbeehModel) {

        val tasbeehIntent=Intent(this@TasbeehList, TasbeehActivity::class.java)
        // The item is looked up by position in tasbeehList; the passed tasbeehModel is not used.
        tasbeehIntent.putExtra("id", tasbeehList.get(position).getId())
        startActivity(tasbeehIntent)
        // First tap makes the counter 1 with no ad; the second makes it 2, shows the interstitial
        // and resets to 0, so an ad follows every second tap, after the next screen has been
        // started.
        adCounterTasbeeh++

        if (adCounterTasbeeh == 2) {

            InterstitialAdUpdated.getInstance().showInterstitialAdNew(this@TasbeehList)
            adCounterTasbeeh = 0
        }
    }

    override fun onAdLoaded(ad: Any?, type: AdType) {

        if(ad!=null){
            // The loader was asked for an AdMob native ad, so a non-null ad is cast to NativeAd.
            val nativeAd = ad as NativeAd
            val nativeAdView = adView.findViewById<NativeAdView>(R.id.nativeAdView)
            adsLoader.showAdmobNativeAd(nativeAd, nativeAdView, R.id.adImageView, R.id.mediaView, R.id.adTitleTv, R.id.adBodyTextView, R.id.adActionButton, false, true)

            val adContainer = findViewById<FrameLayout>(R.id.adContainerTasbeeh)
            // Attaches the filled ad layout to the container at full width and content height.
            addAdViewToContainer(adView.resources, MATCH_PARENT, WRAP_CONTENT, adContainer, adView)
        }
    }

    override fun onAdClosed(ad: Any?, type: AdType) {
    }

    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {

    }
}
