/*
 * Drives the topic-verses screens and the verse of the day through Robolectric, building each next
 * activity by hand from the intent the previous screen emitted. Rows are filled by background
 * loads, so checks poll with waitFor, and rows are read by creating and binding adapter views
 * directly, which is why reader positions count the juz and sura headers. Reader settings are
 * written to the default shared preferences before a reader starts, and setUp resets the reader's
 * static settingChanged flag so no case starts with a change left over. Further cases check that a
 * destroyed reader stops its scheduled timer and that the details screen does not wait on a held
 * loader lock.
 */
package com.example.ninesol1.islam360.topic

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.rightToLeftAnimation
import com.example.ninesol1.islam360.model.QuranDataLoader
import com.example.ninesol1.islam360.model.TopicDetails
import com.example.ninesol1.islam360.model.TopicMeta
import com.example.ninesol1.islam360.view.activity.QuranTopicReadingWithAudionActivity
import com.example.ninesol1.islam360.view.activity.QuranVersesDetails
import com.example.ninesol1.islam360.view.activity.QuranVersesTopicActivity
import com.example.ninesol1.islam360.view.activity.QuranVersesTopicSettingActivity
import com.example.ninesol1.islam360.view.activity.ViewVersesOfTheDayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * J16 verses by topic (topic list -> topic verses -> reader -> reader settings) and J17 verse of
 * the day, on the small asset data set (Al-Fatihah and suras 112-114 filled in).
 */
@RunWith(RobolectricTestRunner::class)
class TopicVersesTest : AppTestBase() {

    /**
     * Read on each use, since Robolectric gives every test its own application.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The splash screen does this for every run of the app.
        QuranDataLoader.setup(app)
        // Being static, the flag can still hold true from an earlier case; resetting it makes each
        // reader start as if no setting had changed.
        QuranTopicReadingWithAudionActivity.settingChanged = false
    }

    /** Runs the main looper until [done] holds; the repository works on background threads. */
    private fun waitFor(done: () -> Boolean) {
        // Gives up after 15 s. Each round sleeps 20 ms so worker threads can progress, then runs
        // the main looper so their posted results are applied; a check that never holds fails with
        // "timed out" instead of hanging.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun listRow(activity: Activity, listId: Int, position: Int): View {
        val list = activity.findViewById<ListView>(listId)
        // Asks the adapter for a fresh row with no recycled view, so the row reflects the
        // adapter's current data whatever the ListView itself has laid out.
        return list.adapter.getView(position, null, list)
    }

    /**
     * Language codes used below: 0 hides the translation, 1 gives English, 3 French and 6 Italian.
     * commit stores both keys synchronously, before any activity reads them.
     */
    private fun putSettings(language: Int, fontSize: Int) =
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putInt("com.activity.selectedlanguage", language)
            .putInt("com.verses.font.size", fontSize).commit()

    /**
     * setup() takes the activity through create, start, post-create, resume and visible.
     */
    private fun startReader(intent: Intent): ActivityController<QuranTopicReadingWithAudionActivity> =
        Robolectric.buildActivity(QuranTopicReadingWithAudionActivity::class.java, intent).setup()

    /** The reader's aya row at [position] (0 is the juz header, 1 the sura header). */
    private fun readerRow(reader: Activity, position: Int): View {
        val rv = reader.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = rv.adapter!!
        // Passing the position's view type gives headers and aya rows each their own holder;
        // binding by hand shows that position's data without a layout pass.
        val holder = adapter.createViewHolder(rv, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    private fun readerIntent(surah: Int, verse: Int): Intent {
        // paraNo follows the small data set: sura 1 lies in juz 1 and suras 112 to 114 in juz 30.
        val topic = TopicDetails().apply { surahNo = surah; versesNo = verse; paraNo = if (surah == 1) 1 else 30 }
        return Intent(app, QuranTopicReadingWithAudionActivity::class.java).putExtra("data", topic)
    }

    @Test
    fun aTopicOpensItsVerses() {
        val topics = Robolectric.buildActivity(QuranVersesTopicActivity::class.java).setup().get()
        // The small data set yields four topics; the count is polled because the adapter is filled
        // by a background load.
        waitFor { topics.findViewById<ListView>(R.id.dataView).adapter?.count == 4 }
        val row = listRow(topics, R.id.dataView, 0)
        assertEquals("Oneness of Allah", row.findViewById<TextView>(R.id.titleTv).text.toString())

        row.findViewById<View>(R.id.rootoFHell).performClick()
        // The click only records the intent; the details screen is built from it by hand below.
        val opened = shadowOf(topics).nextStartedActivity
        assertEquals(QuranVersesDetails::class.java.name, opened.component!!.className)
        assertEquals(1, (opened.getSerializableExtra("data") as TopicMeta).id)

        val details = Robolectric.buildActivity(QuranVersesDetails::class.java, opened).setup().get()
        // Topic 1 holds two verses; the first, 112:1, shows its sura name with verse 1 in juz 30.
        waitFor { details.findViewById<ListView>(R.id.dataView).adapter?.count == 2 }
        val verse = listRow(details, R.id.dataView, 0)
        assertEquals("الإخلاص", verse.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals("Verses : 1 Juz : 30", verse.findViewById<TextView>(R.id.subtitleTv).text.toString())
    }

    @Test
    fun aVerseOpensTheReaderInTheChosenLanguage() {
        putSettings(language = 3, fontSize = 3)
        val meta = TopicMeta().apply { id = 1; topicName = "Oneness of Allah" }
        val details = Robolectric.buildActivity(
            QuranVersesDetails::class.java,
            Intent(app, QuranVersesDetails::class.java).putExtra("data", meta)
        ).setup().get()
        waitFor { details.findViewById<ListView>(R.id.dataView).adapter?.count == 2 }
        // Row 1 is 1:5, the topic's second verse, so the reader opens Al-Fatihah from aya 5.
        listRow(details, R.id.dataView, 1).findViewById<View>(R.id.rootoFHell).performClick()
        val opened = shadowOf(details).nextStartedActivity
        assertEquals(QuranTopicReadingWithAudionActivity::class.java.name, opened.component!!.className)

        val reader = startReader(opened).get()
        // Al-Fatihah 5 to its end: juz header, sura header, ayas 5, 6 and 7.
        waitFor { reader.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 5 }
        val aya = readerRow(reader, 2)
        assertTrue(aya.findViewById<TextView>(R.id.tv_ayah).text.startsWith("إِيَّاكَ نَعْبُدُ"))
        val translation = aya.findViewById<TextView>(R.id.text_translation)
        assertEquals(View.VISIBLE, translation.visibility)
        assertTrue(translation.text.startsWith("C'est Toi [Seul] que nous adorons"))
        // Size 3 is what the settings preview shows for 3.
        assertEquals(QuranVersesTopicSettingActivity.textSizeArray[2], aya.findViewById<TextView>(R.id.tv_ayah).textSize, 0.01f)
        assertEquals(View.GONE, reader.findViewById<View>(R.id.pgcomp).visibility)
    }

    @Test
    fun translationOffStillShowsTheVerses() {
        putSettings(language = 0, fontSize = 2)
        val reader = startReader(readerIntent(112, 1)).get()
        // Sura 112 has four ayas, so with the two headers the reader shows six rows.
        waitFor { reader.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 6 }
        val aya = readerRow(reader, 2)
        assertTrue(aya.findViewById<TextView>(R.id.tv_ayah).text.startsWith("قُلْ هُوَ"))
        // Language 0 keeps the Arabic text but hides the translation view.
        assertEquals(View.GONE, aya.findViewById<View>(R.id.text_translation).visibility)
    }

    @Test
    fun goToAyaSelectsThatAyaAndHidesTheProgress() {
        // Italian, which no other case loads: its rows arrive once, so only the go-to can hide the progress.
        putSettings(language = 6, fontSize = 2)
        val reader = startReader(readerIntent(1, 1)).get()
        // Al-Fatihah has seven ayas, so with the two headers the reader shows nine rows.
        waitFor { reader.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 9 }
        // This click must show an AlertDialog holding etUserInput, since the cast and lookup below
        // expect one.
        reader.findViewById<View>(R.id.c2).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.etUserInput)!!.setText("3")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle() // the answer is handled, and the progress shown, on the main looper
        waitFor { reader.findViewById<View>(R.id.pgcomp).visibility == View.GONE }
        // A short sleep and one more idle give any work posted after the progress hides time to
        // finish before rows are checked.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        // Aya 3 is row 4, after the juz and sura headers.
        val selected = (2..8).filter { (readerRow(reader, it).background as ColorDrawable).color == Color.CYAN }
        assertEquals(listOf(4), selected)
    }

    @Test
    fun aSettingChangedComesBackToTheReader() {
        putSettings(language = 1, fontSize = 2)
        val controller = startReader(readerIntent(1, 5))
        val reader = controller.get()
        waitFor { reader.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 5 }
        // Language 1 gives the English translation.
        assertTrue(readerRow(reader, 2).findViewById<TextView>(R.id.text_translation).text.startsWith("It is You"))

        reader.findViewById<View>(R.id.icSettings).performClick()
        // The reader asks for a result; the settings screen is built from that intent, but its
        // result is never handed back to the reader.
        val opened = shadowOf(reader).nextStartedActivityForResult.intent
        val settings = Robolectric.buildActivity(QuranVersesTopicSettingActivity::class.java, opened).setup().get()
        waitFor { settings.findViewById<ListView>(R.id.translationTypeListView).adapter != null }
        // The user picks French and drags the text size to 5.
        listRow(settings, R.id.translationTypeListView, 3).performClick()
        val seekBar = settings.findViewById<SeekBar>(R.id.textSizeSeekBar)
        // The listener is called by hand with fromUser true and then a stop-tracking call, as a
        // finger drag would produce; the preference wait below expects size 5 stored after them.
        seekBar.progress = 5
        shadowOf(seekBar).onSeekBarChangeListener.apply {
            onProgressChanged(seekBar, 5, true)
            onStopTrackingTouch(seekBar)
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Both stored values must change before leaving the screen; polling allows them to be
        // written off the main thread.
        waitFor { prefs.getInt("com.activity.selectedlanguage", -1) == 3 && prefs.getInt("com.verses.font.size", -1) == 5 }
        settings.findViewById<View>(R.id.banshee).performClick()

        // Pausing and resuming the reader mirrors returning to it; since no result is delivered,
        // the reader must pick up the new settings on resume alone.
        controller.pause().resume()
        waitFor { readerRow(reader, 2).findViewById<TextView>(R.id.text_translation).text.startsWith("C'est Toi") }
        // The reader's Arabic text size must equal the size the settings preview showed for 5.
        assertEquals(
            settings.findViewById<TextView>(R.id.textSizeTv).textSize,
            readerRow(reader, 2).findViewById<TextView>(R.id.tv_ayah).textSize, 0.01f
        )
    }

    @Test
    fun theVerseOfTheDayShowsTheRightAyaOfTheRightSurah() {
        // Topic 1 ("Oneness of Allah") holds 112:1 and 1:5; today's pick is its second verse.
        val today = java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.getDefault()).format(java.util.Date())
        // Today's date in dd-MM-yyyy with these indexes makes them today's pick: topic index 0 and
        // verse index 1, the topic's second verse, 1:5.
        app.getSharedPreferences("timePref", 0).edit().putString("privious_date", today)
            .putInt("randomForTopics", 0).putInt("randomForverses", 1).commit()
        // A bought app shows no ads, which this job does not need.
        app.getSharedPreferences("preferenceName", 0).edit().putBoolean("isPurchased", true).commit()
        val home = Robolectric.buildActivity(
            Class.forName("com.example.ninesol1.islam360.view.activity.MainActivity") as Class<Activity>
        ).setup().get()
        // The English verse is set after a background load, so it is polled until non-empty.
        waitFor { home.findViewById<TextView>(R.id.englishVersesTv).text.isNotEmpty() }
        assertEquals("It is You we worship and You we ask for help.", home.findViewById<TextView>(R.id.englishVersesTv).text.toString())

        home.findViewById<View>(R.id.imgViewReadVersesBtn).performClick()
        val opened = shadowOf(home).nextStartedActivity
        val verse = Robolectric.buildActivity(ViewVersesOfTheDayActivity::class.java, opened).setup().get()
        assertEquals("الفاتحة", verse.findViewById<TextView>(R.id.txtViewSurahName).text.toString())
        assertEquals("إِيَّاكَ نَعْبُدُ وَإِيَّاكَ نَسْتَعِينُ", verse.findViewById<TextView>(R.id.arabicVersesTv).text.toString())
        // The aya number text must start with 5 and a space; the rest is not checked.
        assertTrue(verse.findViewById<TextView>(R.id.ayatNo).text.startsWith("5 "))

        verse.findViewById<View>(R.id.imgViewShareVersesBtn).performClick()
        // Sharing goes through a chooser, so the shared text sits in the chooser's wrapped
        // EXTRA_INTENT.
        val share = shadowOf(verse).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("It is You we worship"))
    }

    @Test
    fun theClosingSlideOfAVerseMenuReportsItsEndOnce() {
        var ends = 0
        // Two views are animated, yet the end callback must fire exactly once within one second of
        // looper time.
        rightToLeftAnimation(ImageView(app), View(app)) { ends++ }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(1, ends)
    }

    @Test
    fun onlyTheTextSizeChangedStillReportsTheStoredTranslation() {
        // Only the seek bar moves here; the language stored beforehand, 3, must still come back in
        // the result intent.
        putSettings(language = 3, fontSize = 2)
        val settings = Robolectric.buildActivity(QuranVersesTopicSettingActivity::class.java).setup().get()
        val seekBar = settings.findViewById<SeekBar>(R.id.textSizeSeekBar)
        // Waiting for progress 2 ensures the stored size has reached the bar before it is moved.
        waitFor { settings.findViewById<ListView>(R.id.translationTypeListView).adapter != null && seekBar.progress == 2 }
        seekBar.progress = 5
        shadowOf(seekBar).onSeekBarChangeListener.apply {
            onProgressChanged(seekBar, 5, true)
            onStopTrackingTouch(seekBar)
        }
        settings.findViewById<View>(R.id.banshee).performClick()
        // The intent the click passed to setResult.
        val result = shadowOf(settings).resultIntent
        assertEquals(3, result.getIntExtra("com.activity.selectedlanguage", -1))
    }

    @Test
    fun theVersesOpenWhileAQuranLoadIsParsing() {
        val parsing = CountDownLatch(1)
        val parsed = CountDownLatch(1)
        // A load holds the loader's lock for its whole parse.
        val load = thread { synchronized(QuranDataLoader::class.java) { parsing.countDown(); parsed.await(10, TimeUnit.SECONDS) } }
        // Waits until the lock is surely held before building the screen.
        parsing.await()
        val meta = TopicMeta().apply { id = 1; topicName = "Oneness of Allah" }
        val details = Robolectric.buildActivity(
            QuranVersesDetails::class.java,
            Intent(app, QuranVersesDetails::class.java).putExtra("data", meta)
        ).setup().get()
        // Had setup blocked on the lock, it could return only once the thread had ended; the
        // thread still being alive shows it did not wait.
        assertTrue("the screen waited for the parse to end", load.isAlive)
        parsed.countDown()
        // Once the lock is released, the two verses must still arrive.
        waitFor { details.findViewById<ListView>(R.id.dataView).adapter?.count == 2 }
    }

    @Test
    fun closingTheReaderEndsItsPlaybackTimer() {
        putSettings(language = 1, fontSize = 2)
        // Threads alive before the reader starts are left out, so only threads started after this
        // point are judged.
        val before = Thread.getAllStackTraces().keys
        val controller = startReader(readerIntent(112, 1))
        waitFor { controller.get().findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 6 }
        controller.pause().stop().destroy()
        // Polls until no new thread runs a ScheduledThreadPoolExecutor frame; a timer left running
        // after destroy fails with "timed out" after 15 s.
        waitFor {
            Thread.getAllStackTraces().keys.none { t ->
                t !in before && t.stackTrace.any { it.className.startsWith("java.util.concurrent.ScheduledThreadPoolExecutor") }
            }
        }
    }
}
