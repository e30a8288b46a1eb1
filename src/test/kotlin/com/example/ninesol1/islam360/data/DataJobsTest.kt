/*
 * Exercises the Repository's background loads, the Hijri date converter and a few ExtFunctions
 * helpers against the shipped assets. Each repository call takes a callback. await starts the
 * call, spins the Robolectric main looper until the callback fires, and returns the value, so the
 * tests read as straight-line code. QuranDataLoader.setup runs before each test, and loaded wraps
 * loadQuranTranslation so that it hands back only the rows of its LOADED state.
 */
package com.example.ninesol1.islam360.data

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.helper.DateConverter
import com.example.ninesol1.islam360.model.Hadith
import com.example.ninesol1.islam360.model.ParaHeader
import com.example.ninesol1.islam360.model.QuranDataLoader
import com.example.ninesol1.islam360.model.QuranDataLoader.LoadinState
import com.example.ninesol1.islam360.model.RecyclerViewAyaData
import com.example.ninesol1.islam360.model.Repository
import com.example.ninesol1.islam360.model.Sajda
import com.example.ninesol1.islam360.model.SuraHeader
import com.example.ninesol1.islam360.model.TopicDetails
import com.example.ninesol1.islam360.model.TopicMeta
import com.example.ninesol1.islam360.pefrencies.DateAdjustmentPrefrences
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.utilities.ExtFunctions.hideSoftKeyboard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * The data jobs through the repository and databases the screens use, on the shipped assets
 * (Al-Fatihah and suras 112-114, the dua, hadith and topic databases).
 */
@RunWith(RobolectricTestRunner::class)
class DataJobsTest : AppTestBase() {

    /**
     * A getter, so each use reads the current Robolectric application instead of one captured when
     * the test object was built.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    private val owner = object : LifecycleOwner {
        // Kept in RESUMED so that loads tied to this owner deliver their results straight away.
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Before
    fun setUp() {
        QuranDataLoader.setup(app) // as SplashActivity does
    }

    /** Runs the main looper until the repository's background work hands back a value. */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        // NONE marks "no answer yet", so a callback that hands back null or Unit still ends the
        // wait.
        var result: Any? = NONE
        start { result = it }
        // Gives the repository up to 10 seconds; each round idles the main looper to run posted
        // callbacks, then sleeps 10 ms so background threads can progress.
        val end = System.currentTimeMillis() + 10_000
        while (result === NONE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Fails with a message when time runs out, instead of casting NONE to T.
        assertTrue("no answer from the repository", result !== NONE)
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * Callbacks for other loading states are ignored, so await returns only the finished row list.
     */
    private fun loaded(repository: Repository, code: Int): ArrayList<Any> = await { done ->
        repository.loadQuranTranslation(owner, code) { state, data -> if (state == LoadinState.LOADED) done(data) }
    }

    @Test
    fun aTranslationLoadsWithTransliterationAndTimings() {
        val rows = loaded(Repository(), 3) // French
        val ayas = rows.filterIsInstance<RecyclerViewAyaData>()
        // Al-Fatihah's 7, sura 96's 19, and the 4, 5 and 6 ayas of suras 112 to 114 make 41 aya
        // rows; header rows are filtered out.
        assertEquals(7 + 19 + 4 + 5 + 6, ayas.size)
        assertEquals(ayas.size, RecyclerViewAyaData.TOTAL_AYA_COUNT)
        assertEquals("Louange à Allah, Seigneur de l'univers.", ayas[1].ayaText)
        assertEquals("Alhamdu lillahi Rabbil-'alamin", ayas[1].transliteration)
        // Index 26 is the first aya after the 7 + 19 before it, so it has to belong to sura 112.
        val ikhlas = ayas[26]
        assertEquals(112, ikhlas.surahPosition)
        assertEquals(5800, ikhlas.duration) // after the Bismillah
        // The row just before the Al-Alaq sura header has to be the juz header.
        val juz30 = rows[rows.indexOfFirst { it is SuraHeader && it.txt == "Al-Alaq" } - 1] as ParaHeader
        assertEquals("Juz 30", juz30.juzzNumberEnglish)
    }

    @Test
    fun duasByCategoryAndByTitle() {
        val repository = Repository()
        val titles = await<ArrayList<String>> { repository.getAllDuasList("All Time Duas", it) }
        assertEquals(listOf("Dua for good in both worlds", "Dua for increase in knowledge"), titles)
        val dua = await<ArrayList<String>> { repository.getDuaTranslation(titles[1], it) }
        // The translation list holds the dua's key, its English text and its Arabic text, in that
        // order.
        assertEquals(listOf("dua_2", "My Lord, increase me in knowledge.", "رَبِّ زِدْنِي عِلْمًا"), dua)
    }

    @Test
    fun aBookmarkedHadithIsAmongTheFavourites() {
        val repository = Repository()
        val all = await<ArrayList<Hadith>> { repository.getAllHadith(it) }
        assertTrue(all[0].hadith_EN.contains("Actions are judged by intentions"))
        // The update callback carries no value, so await<Unit> only waits for it to fire.
        await<Unit> { done -> repository.updateFavoriteHadith(all[2].id, 1) { done(Unit) } }
        val favourites = await<ArrayList<Hadith>> { repository.getAllFavouritesHadith(it) }
        assertEquals(listOf(all[2].id), favourites.map { it.id })
    }

    @Test
    fun aTopicListsItsVersesAndAVerseOpensItsSura() {
        val repository = Repository()
        val topics = await<List<TopicMeta>> { repository.getVersesTopicList(it) }
        val refuge = topics.first { it.topicName == "Seeking Refuge" }
        assertEquals(2, refuge.verses)
        val verses = await<List<TopicDetails>> { repository.getTopicVerses(refuge.id, it) }
        // The topic's two verses come from suras 113 and 114.
        assertEquals(listOf(113, 114), verses.map { it.surahNo })
        val english = loaded(repository, 1)
        // getVersesDetails works on an already loaded translation list; the second verse leads to
        // sura 114, whose 6 ayas come back.
        val rows = await<ArrayList<Any>?> {
            repository.getVersesDetails(verses[1], 1, LoadinState.LOADED, english, it)
        }!!
        val ayas = rows.filterIsInstance<RecyclerViewAyaData>()
        assertEquals(6, ayas.size)
        assertEquals("قُلْ أَعُوذُ بِرَبِّ ٱلنَّاسِ", ayas[0].ayaTextArabic)
        assertEquals("Say, \"I seek refuge in the Lord of mankind,", ayas[0].ayaText)
    }

    @Test
    fun theHijriDateFollowsTheCorrection() {
        val prefs = DateAdjustmentPrefrences(app)
        val converter = DateConverter(prefs)
        assertEquals("1 Ramadan, 1446", converter.getCompleteHijriDate(1, 3, 2025))
        prefs.setAdjustmentValue(2) // "One Day Ahead", as the correction dialog stores it
        assertEquals("2 Ramadan, 1446", converter.getCompleteHijriDate(1, 3, 2025))
        // With the correction applied (last argument true), Hijri 2, 8, 1446 must map back to 1
        // March 2025, the day just shown as 2 Ramadan, so conversion and correction agree both
        // ways.
        val back = converter.hijriToGregorian(2, 8, 1446, converter.getHijriMonthMaxDay(8, 1446), true)
        assertEquals(listOf(1, 3, 2025), listOf(back["DAY"], back["MONTH"], back["YEAR"]))
    }

    @Test
    fun translationOffStillGivesTheTopicReaderItsArabicRows() {
        // Code 0 means no translation, yet the rows must still include aya entries.
        val rows = loaded(Repository(), 0)
        assertTrue(rows.filterIsInstance<RecyclerViewAyaData>().isNotEmpty())
    }

    @Test
    fun aSajdaResolvesToItsRow() {
        val rows = loaded(Repository(), 1)
        val sajda = Sajda().apply { suraIndex = 1; ayaIndex = 5; name = "test" }
        // Sura 1, aya 5 must resolve to a list position whose row has index 5.
        val position = await<Int> { Repository().resolveSajdaItemToRecyclerViewData(sajda, rows, it) }
        assertEquals(5, (rows[position] as RecyclerViewAyaData).index)
    }

    private companion object {
        /**
         * A fresh object compared by identity, so no repository result can ever equal it.
         */
        val NONE = Any()
    }

    @Test
    fun theDateHelpersCountCalendarDays() {
        // A date one year back, at 1:00, must never be labelled "Today".
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }
        val posted = SimpleDateFormat("yyyy-MM-dd").format(lastYear.time) + " 1:00:00"
        assertFalse(ExtFunctions.convertDates(posted).startsWith("Today"))
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")) // clocks go forward on 9 March 2025
        try {
            // 1 to 15 March spans the switch, so one of those days is only 23 hours long; the
            // helper must still count 14 calendar days.
            assertEquals(14, ExtFunctions.findDaysDiff(intArrayOf(1, 3, 2025), intArrayOf(15, 3, 2025)))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /**
     * Passes as long as the extension returns without throwing on a null Context.
     */
    @Test
    fun hidingTheKeyboardWithoutAContextDoesNothing() {
        (null as Context?).hideSoftKeyboard(View(app))
    }
}
