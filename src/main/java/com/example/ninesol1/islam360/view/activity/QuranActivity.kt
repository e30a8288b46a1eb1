/*
 * Shows the list of surahs, lets the user filter it from the toolbar search and opens the chosen
 * surah or the last-read position in QuranReadActivity. onCreate wires the adapter to itemList and
 * calls loadData, which builds the rows from resource arrays on the IO dispatcher and hands them
 * back to the main thread. onResume redraws the last-read card from the stored preferences each
 * time the screen comes back. On a first or second launch a one-time dialog asks for a translation
 * or a daily ayah alarm time. Unless a purchase is found, a native ad is loaded into a container.
 * All coroutines run in a scope tied to parentJob, which onDestroy cancels.
 */
package com.example.ninesol1.islam360.view.activity

import android.app.SearchManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.dialogs.FavoriteDialogActivity
import com.example.ninesol1.islam360.dialogs.JuzDialogActivity
import com.example.ninesol1.islam360.dialogs.SajdasDialogActivity
import com.example.ninesol1.islam360.dialogs.StopSignsDialogActivity
import com.example.ninesol1.islam360.interfaces.SimpleClickListener
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.model.JuzModel
import com.example.ninesol1.islam360.model.QuranModel
import com.example.ninesol1.islam360.namaztiming.AlarmHelper
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.utilities.DataManager
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.view.adapters.SurahListAdapter
import com.example.ninesol1.islam360.view.adapters.SinglItem
import com.example.ninesol1.islam360.view.adapters.SingleOptionAdapter
import com.example.ninesol1.islam360.viewmodel.QuranViewModel
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements CoroutineScope so that launch in loadData runs in this activity's own scope, and
 * AdEventListener so that the native ad loader can report back through onAdLoaded.
 */
class QuranActivity : AppCompatActivity(), CoroutineScope, AdEventListener {

    internal var mAdapter: SurahListAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var searchView: SearchView? = null
    /**
     * The adapter is given this same list instance, so loadData fills it in place and notifies the
     * adapter. It is never reassigned.
     */
    private var itemList: ArrayList<QuranModel> = arrayListOf()
    val dataManager: DataManager by inject()
    private val quranViewModel: QuranViewModel by viewModel()
    val mAlarmHelper: AlarmHelper by inject()
    var screenTitle: String? = "Quran"
    private val TAG = QuranActivity::class.java.simpleName + "_Event"
    /**
     * adsLoader and adView are set only in onCreate's not-purchased branch. onAdLoaded reads both,
     * so it must be called only after that branch has run.
     */
    private lateinit var adsLoader: AdLoaderLifeCycleAware
    private lateinit var adView: View
    var isAdRemoved = false
    var quranItemClickCount = 1
    var isInterstitialEnabled = false
    var itemPosition = 0

    /**
     * The Main dispatcher plus parentJob: launch starts on the main thread by default, and
     * cancelling parentJob stops every child coroutine.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob
    private var parentJob: CompletableJob = Job()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quran)
        val toolbar = findViewById<Toolbar>(R.id.surahToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar?.setNavigationOnClickListener { onBackPressed() }
        // The title comes from the extra when one is present. A missing, null or empty value falls
        // back to "Quran". For example, an extra of "" ends up as "Quran".
        if (intent.hasExtra(Constants.KEY_QURAN_SCREEN_TITLE)) {
            screenTitle = intent.getStringExtra(Constants.KEY_QURAN_SCREEN_TITLE)
        }
        if (screenTitle.isNullOrEmpty()) {
            screenTitle = "Quran"
        }
        if (screenTitle != null) supportActionBar?.title = screenTitle

        val lastReadedcontainer = findViewById<CardView>(R.id.lastReadContainer)
        // The card is made visible here. lastReadContainer, run from onResume, hides it again when
        // no last-read verse is stored.
        lastReadedcontainer.visibility = View.VISIBLE

        recyclerView = findViewById(R.id.para_list_view)
        mAdapter = SurahListAdapter(itemList, object : SurahListAdapter.QuranAdapterListener {

            // parentPosition is a position in the adapter's current list, which can be a filtered
            // subset while a search is active.
            override fun onItemSelected(parentPosition: Int, surah: QuranModel) {
                itemPosition = parentPosition
                displayNextScreen(parentPosition)
            }

        })

        val mLayoutManager = LinearLayoutManager(applicationContext)
        recyclerView?.layoutManager = mLayoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.adapter = mAdapter
        // The rows are loaded before any first-launch dialog is built, so the list fills in behind
        // the dialog.
        loadData()
        // Each flag is cleared before its dialog is shown, so each dialog appears at most once.
        // Because of the else, the ayah dialog is only checked on a launch where the first-time
        // flag is already false, so the two dialogs never appear on the same launch.
        if (quranViewModel.isFirstTimeQuranOpen()) {
            quranViewModel.setFirstTimeQuranOpen(false)
            showLanguageDialog()
        } else if (quranViewModel.isSecondTimeQuranOpen()) {
            quranViewModel.setSecondTimeQuranOpen(false)
            showAyahDialog()
        }

        // A layout for the ad is inflated and a native ad is requested with this activity as the
        // listener. The ad is placed later, in onAdLoaded.
        if (!ExtFunctions.isAlreadyPurchased(this)) {
            adView = layoutInflater.inflate(R.layout.main__screen__ad, null)
            adsLoader = AdLoaderLifeCycleAware(
                true,
                "mainActivityAdLoaderTag",true,this@QuranActivity
            )
            adsLoader.loadAdMobNativeAd(this@QuranActivity, R.string.nativeAdId, 1, this)
        }
        else {
            // With a purchase found, no ad is requested, so the shimmer placeholder is hidden
            // instead.
            findViewById<ShimmerFrameLayout>(R.id.shimmerEffectDuaGrid).visibility = View.GONE
        }
    }

    private fun displayNextScreen(parentPosition: Int) {
        var localList: List<QuranModel> = ArrayList()
        // parentPosition comes from the adapter, so the row is looked up in the adapter's own
        // list. itemList is used only when shownSurahs is null.
        mAdapter?.let { localList = it.shownSurahs ?: itemList }
        // Indexing the filtered list keeps the position and the surah in step. For example, while
        // a search leaves three rows, position 1 is the second match, not surah 2.
        val surah = localList[parentPosition]
        val surahNo = surah.surahNo
        ExtFunctions.showShortToast(this, "Selected: " + surah.arabicSurahName + ", " + surah.engSurahName)

        val readIntent = Intent(this, QuranReadActivity::class.java)
        // Only the surah number is sent. Unlike openLastRead, no ayah extra is added.
        readIntent.putExtra(KEY_EXTRA_SURAH_NO, surahNo)
        startActivity(readIntent)
    }

    /**
     * langIndex starts from the stored translation index. A row click only changes this local
     * copy. OK saves it and Cancel discards it, so the preference changes only on OK.
     */
    private fun showLanguageDialog() {
        val translationList = dataManager.getTranslationList()
        var langIndex: Int = quranViewModel.surahPrefrences.getTranslationIndex()
        val listSinlgItems: ArrayList<SinglItem> = arrayListOf()
        translationList.forEach {
            listSinlgItems.add(SinglItem(it.toString()))
        }

        val alertDilogBuilder = AlertDialog.Builder(this)
        // R.id.content is used only as the parent for layout parameters; attachToRoot is false, so
        // the view is not added to it.
        val viewGroup: ViewGroup = findViewById(R.id.content)
        //then we will inflate the custom alert dialog xml that we created
        val dialogView: View =
            LayoutInflater.from(this).inflate(R.layout.language_selection_layout, viewGroup, false)

        alertDilogBuilder.setView(dialogView)
        val alertDialog: AlertDialog = alertDilogBuilder.create()
        val rvLanguageList = dialogView.findViewById<RecyclerView>(R.id.languages_list).apply {
            layoutManager = LinearLayoutManager(this@QuranActivity)
            // Each translation becomes a row labelled with its toString() text, in the same order,
            // so a click position doubles as the translation index.
            adapter = SingleOptionAdapter(0, listSinlgItems, object : SimpleClickListener {
                override fun onItemClicked(position: Int) {
                    langIndex = position
                }
            })
        }

        val btnOk = dialogView.findViewById<Button>(R.id.btnOk)
        btnOk.setOnClickListener {
            quranViewModel.surahPrefrences.setTranslationIndex(langIndex)
            alertDialog.dismiss()
        }
        val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
        btnCancel.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * OK opens a 12-hour time picker that starts at the stored alarm hour and minute. The prompt
     * is dismissed at once, so cancelling the picker leaves every preference unchanged.
     */
    private fun showAyahDialog() {
        val alertDilogBuilder = AlertDialog.Builder(this)
        val viewGroup: ViewGroup = findViewById(R.id.content)
        //then we will inflate the custom alert dialog xml that we created
        val dialogView: View =
            LayoutInflater.from(this).inflate(R.layout.ayat_of_day_layout, viewGroup, false)

        alertDilogBuilder.setView(dialogView)
        val alertDialog: AlertDialog = alertDilogBuilder.create()

        val btnOk = dialogView.findViewById<Button>(R.id.btnOk)
        btnOk.setOnClickListener {
            val timePickerDialog = TimePickerDialog(this,
                { view, hourOfDay, minute ->
                    quranViewModel.surahPrefrences.setAyahNotification(true)
                    quranViewModel.surahPrefrences.setAlarmHours(hourOfDay)
                    quranViewModel.surahPrefrences.setAlarmMints(minute)
                    // hourOfDay runs from 0 to 23. Values 0 to 11 get "am" and 12 to 23 get "pm".
                    // For example, 14:30 passes hour 14 with "pm". The hour itself is passed
                    // unconverted.
                    mAlarmHelper.setAlarmEveryDay(mAlarmHelper.setAlarmTime(hourOfDay, minute, if (hourOfDay < 12) "am" else "pm"), AlarmHelper.AYAH_OF_THE_DAY_ID, false)
                },
                quranViewModel.surahPrefrences.getAlarmHours(),
                quranViewModel.surahPrefrences.getAlarmMints(),
                false
            )
            timePickerDialog.show()
            alertDialog.dismiss()
        }
        val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
        btnCancel.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * getLastRead is a verse index, and a negative value means nothing has been stored.
     * getLastReadSurah is used as a 1-based surah number, so one is subtracted to index the
     * resource arrays. For example, surah 2 reads the names at index 1.
     */
    private fun lastReadContainer() {
        val surahNames = this.resources.getStringArray(R.array.surah_names)
        val surahNamesArabic = this.resources.getStringArray(R.array.surahNamesArabic)
        val revealedPlaces = this.resources.getStringArray(R.array.revealedPlaces)

        val surahPrefrances = quranViewModel.surahPrefrences


        if (surahPrefrances.getLastRead() >= 0) {
            findViewById<CardView>(R.id.lastReadContainer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSurahTitle).text =
                surahNames[surahPrefrances.getLastReadSurah() - 1]
            findViewById<TextView>(R.id.tvArabicTitle).text =
                surahNamesArabic[surahPrefrances.getLastReadSurah() - 1]
            val juzDataManager = quranViewModel.juzDataManager

            // The Juz is looked up with the stored verse plus one first. Only if that returns null
            // is the raw stored verse tried.
            var juzNumber: JuzModel? =
                juzDataManager.getJuzNumber(surahPrefrances.getLastReadSurah(), surahPrefrances.getLastRead() + 1)
            if (juzNumber == null) {
                juzNumber = juzDataManager.getJuzNumber(surahPrefrances.getLastReadSurah(), surahPrefrances.getLastRead())
            }

            // Surahs 1 and 9 show the stored verse index plus one
            if (juzNumber != null) {
                if (surahPrefrances.getLastReadSurah() == 1 || surahPrefrances.getLastReadSurah() == 9) {
                    findViewById<TextView>(R.id.tvSurahDetaile).text =
                        "Verse: " + (surahPrefrances.getLastRead() + 1) + ", " + revealedPlaces[surahPrefrances.getLastReadSurah() - 1] + "  ,Juz: " + juzNumber.paraId
                } else {
                    findViewById<TextView>(R.id.tvSurahDetaile).text =
                        "Verse: " + surahPrefrances.getLastRead() + ", " + revealedPlaces[surahPrefrances.getLastReadSurah() - 1] + "  ,Juz: " + juzNumber.paraId
                }
            } else {
                // The same adjustment applies when no Juz was found. For example, a stored 4 shows
                // "Verse: 5" for surah 9 but "Verse: 4" for surah 2, only without the Juz part.
                if (surahPrefrances.getLastReadSurah() == 1 || surahPrefrances.getLastReadSurah() == 9) {
                    findViewById<TextView>(R.id.tvSurahDetaile).text =
                        "Verse: " + (surahPrefrances.getLastRead() + 1) + ", " + revealedPlaces[surahPrefrances.getLastReadSurah() - 1]
                } else {
                    findViewById<TextView>(R.id.tvSurahDetaile).text =
                        "Verse: " + surahPrefrances.getLastRead() + ", " + revealedPlaces[surahPrefrances.getLastReadSurah() - 1]
                }
            }

        } else {
            findViewById<CardView>(R.id.lastReadContainer).visibility = View.GONE
        }

        // The listener is attached on every resume, even when the card is hidden. openLastRead
        // checks the stored value again on its own.
        findViewById<CardView>(R.id.lastReadContainer).setOnClickListener {
            openLastRead()
        }

        findViewById<ImageView>(R.id.ivRemoveLastRead)?.setOnClickListener { }
    }

    /**
     * The stored surah number and the raw stored verse value are sent as they are, with no
     * plus-one adjustment.
     */
    private fun openLastRead() {
        if (quranViewModel.surahPrefrences.getLastRead() < 0) {
            ExtFunctions.showShortToast(this, "Unable to open last readed Surah")
        } else {
            val readIntent = Intent(this, QuranReadActivity::class.java)
            readIntent.putExtra(KEY_EXTRA_SURAH_NO, quranViewModel.surahPrefrences.getLastReadSurah())
            readIntent.putExtra(KEY_EXTRA_AYAH_NO, quranViewModel.surahPrefrences.getLastRead())
            startActivity(readIntent)
        }
    }

    private fun loadData() {
        // The list is cleared on the calling thread. The rows are built on IO and added on the
        // main thread, just before the adapter is told to refresh.
        itemList.clear()
        launch(Dispatchers.IO) {
            // The arrays are looked up by name. If surah_names is not found, the id is 0, no rows
            // are added and the list stays empty.
            val resId = resources.getIdentifier("surah_names", "array", packageName)
            if (resId > 0) {
                val englishNames = resources.getStringArray(resId)
                val arabicNamesResId = resources.getIdentifier("surahNamesArabic", "array", packageName)
                val arabicNames = resources.getStringArray(arabicNamesResId)
                val versesResId = resources.getIdentifier("noOfVerses", "array", packageName)
                val versesArray = resources.getIntArray(versesResId)
                val placesResource = resources.getIdentifier("revealedPlaces", "array", packageName)
                val revealedPlacesEng = resources.getStringArray(placesResource)

                val listSurah = ArrayList(listOf(*englishNames))
                val rows = ArrayList<QuranModel>()
                // The rows are driven by the English name array. The Arabic names, verse counts,
                // places and para indexes are read at the same index i, so each of those must be
                // at least as long as surah_names.
                for (i in listSurah.indices) {
                    val engName = listSurah[i]
                    val arabicName = arabicNames[i]
                    val revealedplace = revealedPlacesEng[i]
                    val versesCount = versesArray[i]
                    // The constructor is given both i + 1 and i, so the first row gets 1 and 0.
                    val quranModel = QuranModel(i + 1, engName, arabicName, revealedplace, versesCount, i)

                    // getParaWithSurrahIndex() is called again for every row, and its element i
                    // becomes this row's paraIndex.
                    quranModel.paraIndex = dataManager.getParaWithSurrahIndex()[i]
                    rows.add(quranModel)
                }

                withContext(Dispatchers.Main) {
                    itemList.addAll(rows)
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.quran_option_menu, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val menuItem = menu.findItem(R.id.action_search)
        // The SearchView comes from the menu's action view. Its maximum width is lifted so it can
        // take up the whole toolbar.
        searchView = menuItem.actionView as SearchView
        searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.setMaxWidth(Integer.MAX_VALUE)
        // listening to search query text change
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Both submit and each text change run the adapter's filter, so the list narrows as
            // the user types. Returning false leaves SearchView's default submit handling in
            // place.
            override fun onQueryTextSubmit(query: String): Boolean {
                // filter recycler view when query submitted
                mAdapter?.filter?.filter(query)
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // filter recycler view when text is changed
                mAdapter?.filter?.filter(query)
                return false
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Search returns true because the action view handles expanding by itself.
            R.id.action_search -> return true
            // Each remaining option opens its own dialog-style activity and reports the item as
            // handled.
            R.id.optionJuz -> {
                startActivity(Intent(this, JuzDialogActivity::class.java))
                return true
            }

            R.id.optionSalah -> {
                startActivity(Intent(this, SajdasDialogActivity::class.java))
                return true
            }

            R.id.optionStops -> {
                startActivity(Intent(this, StopSignsDialogActivity::class.java))
                return true
            }
            R.id.optionFavorite -> {
                startActivity(Intent(this, FavoriteDialogActivity::class.java))
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // When search is expanded, the first back press only collapses it and a second press
        // leaves the screen. The toolbar's navigation icon goes through here as well.
        if (!searchView!!.isIconified) {
            searchView!!.setIconified(true)
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope cancels parentJob, so an unfinished loadData stops and does not
        // touch the destroyed activity's list.
        cancel()
        parentJob.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Running this on each resume lets the card show the position saved while reading, after
        // returning from QuranReadActivity.
        lastReadContainer()
    }


    /**
     * A null ad is ignored; otherwise the ad is cast to NativeAd. It is bound into the views of
     * the layout inflated in onCreate, and that layout is added to the Quran ad container at full
     * width and wrapped height.
     */
    override fun onAdLoaded(ad: Any?, type: AdType) {
        if (ad != null) {
            val nativAd = ad as NativeAd
            val nativeAdView = adView.findViewById<NativeAdView>(R.id.nativeAdView)
            adsLoader.showAdmobNativeAd(
                nativAd, nativeAdView,
                R.id.adImageView,
                R.id.mediaView,
                R.id.adTitleTv,
                R.id.adBodyTextView,
                R.id.adActionButton,
                false,
                true
            )
            val resources = adView.resources
            val adContainerQuranMain = findViewById<FrameLayout>(R.id.adContainerQuranMain)
            addAdViewToContainer(
                resources,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                adContainerQuranMain,
                adView
            )
        }
    }

    override fun onAdClosed(ad: Any?, type: AdType) {

    }

    override fun onAdFailed(error: String, errorCode: Int, type: AdType) {

    }

    companion object {
        /**
         * The extra keys are read by QuranReadActivity: the surah number on every open, and the
         * ayah number only from openLastRead.
         */
        const val KEY_EXTRA_SURAH_NO = "surah_no"
        const val KEY_EXTRA_AYAH_NO = "ayah_no"
        const val KEY_EXTRA_IS_TOPIC = "istopic"
    }
}
