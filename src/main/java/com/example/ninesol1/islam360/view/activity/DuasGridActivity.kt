/*
 * Shows a grid of dua categories with a search box that filters the tiles by title. Tapping a tile
 * hides the grid and the search card, asks the Repository for that category's duas and shows them
 * in a list. Tapping a list row opens DuaViewReadActivity with the dua title and the stored
 * category, and Back returns from the list to the grid. For users who have not purchased, a native
 * ad is loaded into a container and interstitials are shown after counted taps. Repository results
 * reach the views through the activity's Main coroutine scope, which onDestroy cancels after
 * releasing the repository.
 */
package com.example.ninesol1.islam360.view.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.GridView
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
import com.example.ninesol1.islam360.model.Repository
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

/**
 * The CoroutineScope is delegated to a Main-dispatcher scope, so every launch in this class runs
 * its block on the main thread; AdEventListener receives the native ad results requested in init.
 */
class DuasGridActivity : AppCompatActivity(), CoroutineScope by CoroutineScope(Dispatchers.Main),
    AdEventListener {
    /**
     * Category grid adapter, created in init; onSearchViewTextChange drives its filter.
     */
    private lateinit var duasAdapter: DuasAdapte
    lateinit var duasListAdapter: DuasListAdapter
    /**
     * Category taps since the activity last showed an interstitial; it counts every tap, purchased
     * or not.
     */
    private var adCounter = 0
    private var adCounterDuaView = 0
    /**
     * Set on each grid tap before the list can become visible, and passed with every dua opened
     * from the list.
     */
    private lateinit var categoryClicked: String
    private val repository: Repository by inject()

    /**
     * Both are assigned only for users who have not purchased, which is also the only case where
     * an ad is requested and onAdLoaded can use them.
     */
    private lateinit var adsLoader: AdLoaderLifeCycleAware
    private lateinit var adView: View


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_duas_grid)
        init()

    }

    /**
     * The repository is released and the scope is cancelled before super, so a launch still queued
     * from a repository callback does not run and touch views after destruction.
     */
    override fun onDestroy() {
        repository.release()
        cancel()
        super.onDestroy()
    }

    private fun init() {
        // The ad layout is inflated with no parent and attached to the screen only once an ad
        // arrives in onAdLoaded.
        if (!ExtFunctions.isAlreadyPurchased(this)) {
            adView = layoutInflater.inflate(R.layout.main__screen__ad, null)
            adsLoader =
                AdLoaderLifeCycleAware(
                    true,
                    "mainActivityAdLoaderTag",
                    true,
                    this
                )


            // Requests a native ad with this activity as the listener, so the outcome comes back
            // through onAdLoaded or onAdFailed.
            adsLoader.loadAdMobNativeAd(
                this,
                R.string.nativeAdId,
                1,
                this
            )
        }
        else {
            // Purchased users get no ad request, so the shimmer placeholder is hidden straight
            // away.
            findViewById<ShimmerFrameLayout>(R.id.shimmerEffectDuaGrid).visibility = View.GONE

        }
        findViewById<AppCompatImageView>(R.id.bambo).setOnClickListener {
            finish()
        }
        val input = findViewById<EditText>(R.id.input)
        // Each edit forwards the whole current text to the grid filter.
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@DuasGridActivity.onSearchViewTextChange(s?.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }


        })
        // Tapping this icon only moves focus into the search field.
        findViewById<AppCompatImageView>(R.id.anshee).setOnClickListener {
            val inputView = findViewById<EditText>(R.id.input)
            inputView.requestFocus()
        }
        // The list adapter is bound to a ListView only after the first category's duas are loaded.
        duasListAdapter = DuasListAdapter(this::onDuasListItemClicked)

        duasAdapter = DuasAdapte(this::OnGridItemClicked)
        val gridView = findViewById<GridView>(R.id.gridView)
        gridView.adapter = duasAdapter


    }

    /**
     * Opens the reader with the tapped title and the category stored by the last grid tap.
     */
    private fun onDuasListItemClicked(item: String) {
        DuaViewReadActivity.launch(this, item, categoryClicked)
        adCounterDuaView += 1
        // Counts opened duas: for a user who has not purchased, the third one shows an interstitial
        // and the count restarts at zero.
        if (adCounterDuaView == 3 && !ExtFunctions.isAlreadyPurchased(this)) {
            InterstitialAdUpdated.getInstance().showInterstitialAdNew(this)
            adCounterDuaView = 0
        }

    }

    /**
     * The view switches to the list before the data arrives, so the list can show the previous
     * category's rows until the repository answers. With the counter at 0, taps 1 to 4 raise it to
     * 1, 2 (interstitial, reset to 0), 1, 2 (interstitial, reset to 0).
     */
    private fun OnGridItemClicked(item: String) {
        hideUnHideDuaListView(false)
        this.categoryClicked = item
        repository.getAllDuasList(item) { duas ->
            launch {
                duasListAdapter.setData(duas)

                val listView =
                    findViewById<ListView>(R.id.duaListView)
                listView.adapter =
                    duasListAdapter
            }

        }
        adCounter += 1
        // Every second category tap of a user who has not purchased shows an interstitial here. The
        // grid tile's own counter in DuasAdapte can show another on the same tap.
        if (adCounter == 2 && !ExtFunctions.isAlreadyPurchased(this)) {
            InterstitialAdUpdated.getInstance().showInterstitialAdNew(this)
            adCounter = 0
        }
    }

    /**
     * While the list is visible, Back goes back to the grid and search card instead of finishing
     * the activity.
     */
    override fun onBackPressed() {
        val listView =
            findViewById<ListView>(R.id.duaListView)
        if (listView.visibility == View.VISIBLE) {
            hideUnHideDuaListView(true)
            return
        } else super.onBackPressed()

    }

    /**
     * Passing true shows the grid and the search card and hides the list; passing false does the
     * reverse.
     */
    private fun hideUnHideDuaListView(hide: Boolean) {
        val listView = findViewById<ListView>(R.id.duaListView)
        if (listView != null)
            if (hide) {
                listView.visibility = View.GONE
                val searchTextBox = findViewById<CardView>(R.id.searchKamino)
                searchTextBox.visibility = View.VISIBLE
                val gridview =
                    findViewById<GridView>(R.id.gridView)
                gridview.visibility = View.VISIBLE
            } else {
                val searchTextBox = findViewById<CardView>(R.id.searchKamino)
                searchTextBox.visibility = View.GONE
                val gridview =
                    findViewById<GridView>(R.id.gridView)
                gridview.visibility = View.GONE
                listView.visibility = View.VISIBLE
            }

    }

    /**
     * A blank or whitespace-only query sets searching to false, so the grid shows all categories
     * whatever the filter returns. The filter runs asynchronously, and any exception here is only
     * printed.
     */
    fun onSearchViewTextChange(query: String?) {
        try {
            duasAdapter.searching = query != null && query.isNotBlank()
            duasAdapter.filter.filter(query)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null ad is ignored. Otherwise the NativeAd is bound into the views of the inflated ad
     * layout, which is then added to the container at full width and wrapped height.
     */
    override fun onAdLoaded(ad: Any?, type: AdType) {
        println("Baki: onAdLoaded ${ad == null}")
        if (ad != null) {
            adsLoader.showAdmobNativeAd(
                ad as NativeAd,
                adView.findViewById(R.id.nativeAdView),
                R.id.adImageView,
                R.id.mediaView,
                R.id.adTitleTv,
                R.id.adBodyTextView,
                R.id.adActionButton,
                false,
                true
            )

            addAdViewToContainer(
                adView.resources,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                findViewById(R.id.adContainer),
                adView
            )

        }
    }

    /**
     * Failures are only logged; no retry is made here.
     */
    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {
        println("Baki: failed $extraCode")
    }

    override fun onAdClosed(ad: Any?, type: AdType) {

    }

    /**
     * Holds the dua titles of the current category; setData keeps the passed list itself and
     * redraws.
     */
    inner class DuasListAdapter(val callback: (String) -> Unit) : BaseAdapter() {
        private var data = ArrayList<String>()
        fun setData(dataNew: ArrayList<String>) {

            data = dataNew
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return data.size
        }

        override fun getItem(position: Int): Any {
            return data[position]
        }

        /**
         * Ids are the row positions, so they change whenever the data is replaced.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Rows are recycled, so the text and the click listener are rebound on every call, and the
         * listener captures this position's title.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view =
                convertView ?: layoutInflater.inflate(R.layout.l_w_t, null, false)
            val txt = view.findViewById<TextView>(R.id.tv)
            val container = view.findViewById<View>(R.id.rootOfHell)
            val duaTitle = data[position]
            txt.text = duaTitle
            // Disable the row briefly to ignore repeated taps
            container.setOnClickListener {
                container.isEnabled = false
                // Clicks are delivered on the main thread, so myLooper is non-null here; the row
                // is re-enabled after 2000 ms.
                Handler(Looper.myLooper()!!).postDelayed({
                    container.isEnabled = true
                }, 2000)
                callback(duaTitle)
            }
            return view
        }


    }


    /**
     * iconArray and txtArray are parallel lists of 20 entries each, matched by index, so they must
     * keep the same length and order. The filtered pair keeps the same alignment.
     */
    inner class DuasAdapte(val clicklistener: (String) -> Unit) : BaseAdapter(), Filterable {
        /**
         * Replaced only by publishResults, and read only while searching is true.
         */
        var filteredDataList: List<String> = ArrayList()
        var filteredIconArray: List<Int> = ArrayList()
        var searching = false

        val iconArray = mutableListOf(
            R.drawable.all_time_duas,
            R.drawable.animal,
            R.drawable.blessings,
            R.drawable.dressing,
            R.drawable.eat_drink,
            R.drawable.family,
            R.drawable.fasting_new_icon,
            R.drawable.forgiveness,
            R.drawable.funeral_grave,
            R.drawable.guidance,
            R.drawable.hajj___umrah,
            R.drawable.home,
            R.drawable.judgement_day,
            R.drawable.morning,
            R.drawable.prayers,
            R.drawable.protection,
            R.drawable.rain,
            R.drawable.restroom,
            R.drawable.rizq,
            R.drawable.traveling
        )
        /**
         * Titles come from string resources while the adapter is being built. The tapped tile's
         * title is the category passed to the repository and then to the reader.
         */
        val txtArray = arrayListOf(
            getString(R.string.all_time_duas),
            getString(R.string.animal),
            getString(R.string.blessings),
            getString(R.string.dressing),
            getString(R.string.eat_drink),
            getString(R.string.family),
            getString(R.string.fasting),
            getString(R.string.forgiveness),
            getString(R.string.funeral_grave),
            getString(R.string.guidance),
            getString(R.string.hajj___umrah),
            getString(R.string.home),
            getString(R.string.judgement_day),
            getString(R.string.morning),
            getString(R.string.prayers),
            getString(R.string.protection),
            getString(R.string.rain),
            getString(R.string.restroom),
            getString(R.string.rizq),
            getString(R.string.traveling)
        )
        /**
         * Starts at 1 and counts only non-purchased taps: the first tap makes it 2, the second
         * makes it 3, which shows an interstitial and resets it to 1. That lines up with the
         * activity's adCounter, so the same taps reach both counters.
         */
        var adCount = 1


        override fun getCount(): Int {
            return if (searching) {
                filteredDataList.size
            } else {
                txtArray.size
            }
        }

        /**
         * Both return a constant for every position; getView reads the lists directly.
         */
        override fun getItem(position: Int): Any {
            return 0
        }

        override fun getItemId(position: Int): Long {
            return 1
        }

        /**
         * searching decides whether the position indexes the filtered lists or the full ones, in
         * step with getCount.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view =
                convertView ?: layoutInflater.inflate(R.layout.duas__grid__item, null, false)
            view.apply {
                val container = findViewById<View>(R.id.card_bg)
                val ico = findViewById<AppCompatImageView>(R.id.ico)
                val txt = findViewById<TextView>(R.id.tv)
                ico.setImageResource(
                    if (searching) filteredIconArray[position] else iconArray[position]
                )
                txt.text = if (searching) filteredDataList[position] else txtArray[position]
                // Disable the tile briefly to ignore repeated taps; every second tap may show an interstitial
                container.setOnClickListener {
                    container.isEnabled = false
                    Handler(Looper.myLooper()!!).postDelayed({
                        container.isEnabled = true
                    }, 2000)
                    // Passes the tile's displayed title, so a filtered tile still reports its own
                    // category. This call runs before this tile's own counter is checked.
                    clicklistener(txt.text.toString())
                    if (!ExtFunctions.isAlreadyPurchased(this@DuasGridActivity)) {
                        adCount += 1
                        if (adCount > 2) {
                            InterstitialAdUpdated.getInstance()
                                .showInterstitialAdNew(this@DuasGridActivity)
                            adCount = 1
                        }
                    }

                }
            }
            return view
        }


        override fun getFilter(): Filter {
            return object : Filter() {
                /**
                 * Runs off the main thread and does a case-insensitive substring match, so the
                 * query "RA" matches any title containing "ra". A null constraint turns into the
                 * text "null", but searching is false in that case and the full grid is shown.
                 */
                override fun performFiltering(constraint: CharSequence?): FilterResults? {
                    val constraintText = constraint.toString()
                    // These locals shadow the adapter's lists, which change only in publishResults,
                    // on the UI thread.
                    var filteredDataList: List<String>
                    var filteredIconArray: List<Int>
                    if (constraintText.isEmpty()) {
                        filteredDataList = txtArray
                        filteredIconArray = iconArray
                    } else {
                        val filteredList: MutableList<String> = ArrayList()
                        val filterIconArray: MutableList<Int> = ArrayList()
                        for (i in txtArray.indices) {
                            val item = txtArray[i]
                            if (item.contains(
                                    constraintText,
                                    true
                                )
                            ) {
                                filteredList.add(item)
                                filterIconArray.add(iconArray[i])
                            }
                        }
                        filteredDataList = filteredList
                        filteredIconArray = filterIconArray
                    }
                    val filterResults = FilterResults()
                    // Both lists travel together, so a matched title keeps the icon at its
                    // original index.
                    filterResults.values = Pair(filteredDataList, filteredIconArray)
                    return filterResults
                }

                /**
                 * Runs on the main thread. If the results are null or not the expected pair, empty
                 * lists are used, so a search then shows no tiles.
                 */
                override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                    val searches: Pair<List<String>, List<Int>> = try {
                        results!!.values as Pair<List<String>, List<Int>>
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Pair(ArrayList<String>(), ArrayList<Int>())
                    }
                    filteredDataList = searches.first
                    filteredIconArray = searches.second
                    notifyDataSetChanged()
                }
            }
        }

    }

}
