/*
 * Builds the reader's rows once in onCreate: it parses three whole Quran JSON assets, merges the
 * chosen surah's ayas with the saved bookmarks, and hands the rows to QuranReaderAdapter. The
 * activity listens to the adapter for taps and for juz changes. Taps update the highlight and the
 * last-read place. Juz changes go to the view model, and the toolbar subtitle follows the view
 * model's toolbarsubTitle.
 */
package com.example.ninesol1.islam360.view.activity

import android.os.Bundle
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.callback.ItemClickListener
import com.example.ninesol1.islam360.callback.JuzListener
import com.example.ninesol1.islam360.misc.Globals
import com.example.ninesol1.islam360.model.Quran
import com.example.ninesol1.islam360.model.SurahModel
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.utilities.DataManager
import com.example.ninesol1.islam360.view.adapters.QuranReaderAdapter
import com.example.ninesol1.islam360.viewmodel.QuranViewModel
import com.google.gson.Gson
import java.io.InputStreamReader

/**
 * Reader of one surah: its Arabic text with the chosen translation and transliteration, a text
 * size bar and juz headers. It is started with the 1-based surah number under KEY_EXTRA_SURAH_NO
 * and, from the index dialogs and the last-read card, the row to open at under KEY_EXTRA_AYAH_NO.
 */
class QuranReadActivity : AppCompatActivity(), ItemClickListener, JuzListener {

    /**
     * LazyThreadSafetyMode.NONE drops locking, so the first read of these properties must happen
     * on the main thread. Nothing is built until that first read.
     */
    val dataManager: DataManager by lazy(LazyThreadSafetyMode.NONE, QuranReadActivityDataManagerProvider(this, null, null))
    private val quranViewModel: QuranViewModel by lazy(LazyThreadSafetyMode.NONE, QuranReadActivityViewModelProvider(this, null, null))
    var customAdapter: QuranReaderAdapter? = null
    private var surahNo = 1

    /**
     * Translation assets in the order of DataManager.getTranslationList(), which the language
     * dialog stores as the translation index.
     */
    private val translationAssets = arrayOf(
        Globals.ASSETS_QURAN_TRANSLATOIN_ENGLISH, Globals.ASSETS_QURAN_TRANSIATION_FRENCH,
        Globals.ASSETS_QURAN_TRANSIATION_SPANISH, Globals.ASSETS_QURAN_TRANSIATION_MALAYSIAN,
        Globals.ASSETS_QURAN_TRANSIATION_CHINESE, Globals.ASSETS_QURAN_TRANSIATION_INDONESIAN,
        Globals.ASSETS_QURAN_TRANSLATOIN_DUTCH, Globals.ASSETS_QURAN_TRANSLATION_URDU,
        Globals.ASSETS_QURAN_TRANSLATOIN_BENGALI, Globals.ASSETS_QURAN_TRANSLATOIN_TURKISH,
        Globals.ASSETS_QURAN_TRANSLATOIN_HINDI, Globals.ASSETS_QURAN_TRANSLATOIN_PERSIAN,
        Globals.ASSETS_QURAN_TRANSLATOIN_ITALIAN
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quran_read)
        val toolbar = findViewById<Toolbar>(R.id.quranReadToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // A missing extra opens surah 1. surahNo - 1 then indexes the 0-based name array, so surah
        // 2 reads surah_names[1].
        surahNo = intent.getIntExtra(Constants.KEY_EXTRA_SURAH_NO, 1)
        val surahName = resources.getStringArray(R.array.surah_names)[surahNo - 1]
        supportActionBar?.title = surahName
        // A value of -1 or lower leaves the subtitle as it is.
        quranViewModel.toolbarsubTitle.observe(this) { juz ->
            if (juz > -1) supportActionBar?.subtitle = "Juz: $juz"
        }

        val mSurhaPrefrences = quranViewModel.surahPrefrences
        // The stored translation index selects from translationAssets, so it must lie in 0..12.
        val transPos = mSurhaPrefrences.translationIndex
        customAdapter = QuranReaderAdapter(loadSurah(transPos), surahNo, transPos, surahName)
        customAdapter?.setClickListener(this)
        customAdapter?.setJuzUpdateListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.quranReadRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = customAdapter

        // The bar's maximum is the last index of the size arrays the listener reads.
        val seekBar = findViewById<SeekBar>(R.id.textSizeSeekBar)
        seekBar.max = dataManager.engFontSizesArray.size - 1
        seekBar.progress = mSurhaPrefrences.seekbarPosition
        seekBar.setOnSeekBarChangeListener(QuranReadActivityTextSizeListener(mSurhaPrefrences, this))

        val ayahNo = intent.getIntExtra(Constants.KEY_EXTRA_AYAH_NO, -1)
        // The -1 default fails this range check, so without an ayah extra the list stays at the
        // top and no row is highlighted. An out-of-range row is ignored the same way.
        if (ayahNo in 0 until customAdapter!!.itemCount) {
            recyclerView.scrollToPosition(ayahNo)
            customAdapter?.updateSelectedView(ayahNo)
        }
    }

    /**
     * One row per aya. Every surah but 1 and 9 opens with the Bismillah (the texts of 1:1), so a
     * row number is the aya number there, as bookmarks and the last-read card count it. A row
     * where a juz starts carries that juz's index in the adapter's juz list.
     */
    private fun loadSurah(transPos: Int): ArrayList<SurahModel> {
        // Each call parses a complete asset holding every surah. Only sura surahNo - 1 is used,
        // plus 1:1 for the Bismillah.
        val arabic = readQuran(Globals.ASSETS_QURAN_TRANSLATION_ARABIC)
        val translation = readQuran(translationAssets[transPos])
        val transliteration = readQuran(Globals.ASSETS_QURAN_TRANSIATION_ENGLISH)
        val juzList = quranViewModel.juzDataManager.getJuzList(surahNo)
        val rows = ArrayList<SurahModel>()
        // The Bismillah row gets aya number 0, juz index 0 and bookmark id -1. Surahs 1 and 9 get
        // no extra row, so their row numbers are one less than their aya numbers.
        if (surahNo != 1 && surahNo != 9) {
            rows.add(SurahModel(0, arabic.sura[0].aya[0].text, translation.sura[0].aya[0].text,
                transliteration.sura[0].aya[0].text, 0, -1))
        }
        // The translation and transliteration are read at the same sura and aya indexes as the
        // Arabic text, so all three assets must agree in sura and aya counts.
        val ayas = arabic.sura[surahNo - 1].aya
        for (i in ayas.indices) {
            // The first row shows the juz the surah starts in (juzList[0]).
            val juzzIndex = if (rows.isEmpty()) 0 else (1 until juzList.size).firstOrNull { juzList[it].ayahNo == i + 1 } ?: -1
            rows.add(SurahModel(i + 1, ayas[i].text, translation.sura[surahNo - 1].aya[i].text,
                transliteration.sura[surahNo - 1].aya[i].text, juzzIndex, -1))
        }
        // Each bookmark's ayahNo is used directly as the row index, which equals the aya number
        // when the Bismillah row is present. Bookmarks past the last row are skipped.
        for (bookmark in quranViewModel.repository.loadFavouriteSurahList()) {
            if (bookmark.getsurahNo() == surahNo && bookmark.ayahNo < rows.size) {
                rows[bookmark.ayahNo].bookMarkId = bookmark.getBookMarkId()
            }
        }
        return rows
    }

    private fun readQuran(asset: String): Quran =
        assets.open(asset).use { Gson().fromJson(InputStreamReader(it), Quran::class.java) }

    /**
     * A tapped aya is highlighted and kept as the last read place.
     */
    override fun onItemClick(pos: Int, type: Int) {
        customAdapter?.updateSelectedView(pos)
        // lastRead stores the row position, not the aya number.
        quranViewModel.surahPrefrences.lastReadSurah = surahNo
        quranViewModel.surahPrefrences.lastRead = pos
    }

    override fun onLongClick(type: Int, pos: Int) {
        // A long press acts like a tap. onLongClick receives type before pos and passes them on in
        // onItemClick's order.
        onItemClick(pos, type)
    }

    override fun onJuzUpdated(juz: Int) {
        // The adapter calls this through setJuzUpdateListener. The subtitle is not set here but
        // through the view model.
        quranViewModel.updateSubTitle(juz)
    }
}
