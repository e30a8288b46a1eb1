/*
 * Robolectric tests of the surah list screen and the reader behind it. They cover loading all 114
 * surahs off the main thread, search filtering, opening a surah, the daily ayah notification, the
 * text-size bar, the last-read card, and the juz header inside a surah. List tests wait for the
 * adapter to reach 114 rows before touching them, because the rows arrive asynchronously. Rows are
 * read through QuranListSupport.row, and other screens are opened from the intents the tested
 * screen started.
 */
package com.example.ninesol1.islam360.quran

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Filter
import android.widget.Filterable
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.SurahModel
import com.example.ninesol1.islam360.quran.QuranListSupport.row
import com.example.ninesol1.islam360.services.ServiceAlarmReceiver
import com.example.ninesol1.islam360.waitUntil
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.utilities.DataManager
import com.example.ninesol1.islam360.view.activity.QuranActivity
import com.example.ninesol1.islam360.view.activity.QuranReadActivity
import com.example.ninesol1.islam360.view.activity.ViewVersesOfTheDayActivity
import com.example.ninesol1.islam360.view.adapters.QuranReaderAdapter
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class QuranListTest : AppTestBase() {

    @Test
    fun listShowsAllSurahsAndSearchNarrowsIt() {
        val activity = Robolectric.buildActivity(QuranActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.para_list_view)
        // 114 is the full surah count; the rows are loaded asynchronously, so the test waits for
        // them.
        waitUntil { list.adapter!!.itemCount == 114 }
        // On a device the filter runs on its own thread (Robolectric runs it inline) while the
        // list still shows every row.
        Filter::class.java.getDeclaredMethod("performFiltering", CharSequence::class.java)
            .apply { isAccessible = true }.invoke((list.adapter as Filterable).filter, "ikhlas")
        // Running performFiltering alone must leave the adapter's count unchanged; only publishing
        // the result may narrow the list.
        assertEquals(114, list.adapter!!.itemCount)

        val toolbar = activity.findViewById<Toolbar>(R.id.surahToolbar)
        (toolbar.menu.findItem(R.id.action_search).actionView as SearchView).setQuery("ikhlas", false)
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals("Al-Ikhlas", row(list, 0).findViewById<TextView>(R.id.tvSurahTitle).text.toString())
    }

    @Test
    fun aSurahOpensInTheReaderWithItsFirstAya() {
        val activity = Robolectric.buildActivity(QuranActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.para_list_view)
        waitUntil { list.adapter!!.itemCount == 114 }
        // Position 111 is zero-based, so it is surah 112.
        row(list, 111).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(112, opened.getIntExtra(Constants.KEY_EXTRA_SURAH_NO, 0))

        val reader = Robolectric.buildActivity(QuranReadActivity::class.java, opened).setup().get()
        val ayas = reader.findViewById<RecyclerView>(R.id.quranReadRecyclerView)
        assertEquals("Al-Ikhlas", reader.supportActionBar!!.title)
        // Row 0 is the Bismillah with the juz header; row 1 is aya 1.
        assertEquals("Juz: 30", row(ayas, 0).findViewById<TextView>(R.id.tvJuzNoEn).text.toString())
        val first = row(ayas, 1)
        assertTrue(first.findViewById<TextView>(R.id.tvQuranAyah).text.startsWith("قُلْ هُوَ ٱللَّهُ أَحَدٌ"))
        assertEquals("Say, \"He is Allah, [who is] One,", first.findViewById<TextView>(R.id.tvAyahTranslation).text.toString())
        assertEquals(View.GONE, first.findViewById<View>(R.id.layoutJuzContainer).visibility)
    }

    @Test
    fun theAyahOfTheDayTimeSchedulesANotificationThatOpensTheVerse() {
        Robolectric.buildActivity(QuranActivity::class.java).setup()  // the first open asks for the language
        Robolectric.buildActivity(QuranActivity::class.java).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.btnOk)!!.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(7, 15)
        // 7:15 is confirmed with the positive button.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val context = RuntimeEnvironment.getApplication()
        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        val time = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(listOf(7, 15), listOf(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)))
        // The alarm must fire at 7:15 local time and repeat every day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)

        // The receiver is called directly with the intent held in the alarm's PendingIntent, as
        // the alarm firing would do. It must post exactly one notification.
        ServiceAlarmReceiver().onReceive(context, shadowOf(alarm.operation).savedIntent)
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The notification's content intent opens the verse screen.
        val verse = Robolectric.buildActivity(ViewVersesOfTheDayActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        // The home card's verse with no pick stored: the first verse of the first topic, 112:1.
        assertEquals("Say, \"He is Allah, [who is] One,", verse.findViewById<TextView>(R.id.englishVersesTv).text.toString())
    }

    @Test
    fun textSizeBarResizesTheAyas() {
        val opened = android.content.Intent().putExtra(Constants.KEY_EXTRA_SURAH_NO, 1)
        val reader = Robolectric.buildActivity(QuranReadActivity::class.java, opened).setup().get()
        // Progress 5 picks index 5 in both font-size tables. textSize is in pixels, so each sp
        // size is multiplied by scaledDensity, within 0.1 px.
        reader.findViewById<SeekBar>(R.id.textSizeSeekBar).progress = 5
        val aya = row(reader.findViewById(R.id.quranReadRecyclerView), 0)
        val density = reader.resources.displayMetrics.scaledDensity
        assertEquals(DataManager.ARABIC_FONT_SIZES[5] * density, aya.findViewById<TextView>(R.id.tvQuranAyah).textSize, 0.1f)
        assertEquals(DataManager.ENG_FONT_SIZES[5] * density, aya.findViewById<TextView>(R.id.tvAyahTranslation).textSize, 0.1f)
    }

    @Test
    fun aLongPressedAyaIsReopenedFromTheLastReadCard() {
        val opened = android.content.Intent().putExtra(Constants.KEY_EXTRA_SURAH_NO, 113)
        val reader = Robolectric.buildActivity(QuranReadActivity::class.java, opened).setup().get()
        // A long press on row 3 of surah 113 records it as last read, and a QuranActivity built
        // afterwards shows it on its card.
        row(reader.findViewById(R.id.quranReadRecyclerView), 3).performLongClick()

        val activity = Robolectric.buildActivity(QuranActivity::class.java).setup().get()
        assertEquals("Al-Falaq", activity.findViewById<TextView>(R.id.tvSurahTitle).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.tvSurahDetaile).text.startsWith("Verse: 3,"))
        // Tapping the card must start the reader at surah 113, ayah 3.
        activity.findViewById<View>(R.id.lastReadContainer).performClick()
        val again = shadowOf(activity).nextStartedActivity
        assertEquals(QuranReadActivity::class.java.name, again.component!!.className)
        assertEquals(113, again.getIntExtra(Constants.KEY_EXTRA_SURAH_NO, 0))
        assertEquals(3, again.getIntExtra(Constants.KEY_EXTRA_AYAH_NO, 0))
    }

    @Test
    fun theSurahRowsReachTheListOnTheMainThread() {
        // The activity is only created, not started or resumed.
        val controller = Robolectric.buildActivity(QuranActivity::class.java).create()
        val list = controller.get().findViewById<RecyclerView>(R.id.para_list_view)
        Thread.sleep(1000) // the surahs are read on an IO thread meanwhile
        // Until the main thread hands the rows over, the list holds what it was told of: none.
        assertEquals(0, list.adapter!!.itemCount)
        // Once the main thread delivers the rows, the count reaches 114.
        waitUntil { list.adapter!!.itemCount == 114 }
    }

    @Test
    fun aJuzStartingInsideTheSurahHeadsItsAya() {
        // Al-Baqarah as the reader lays it out: the Bismillah row heads juz 1, and juz 2 starts at
        // aya 142 (the second entry of the surah's juz list).
        val rows = ArrayList((0..150).map { SurahModel(it, "", "", "", if (it == 0) 0 else if (it == 142) 1 else -1, -1) })
        val app = RuntimeEnvironment.getApplication()
        // The adapter is built by hand on a list with no activity; QuranListSupport.row lays the
        // list out.
        val list = RecyclerView(app).apply { layoutManager = LinearLayoutManager(app); adapter = QuranReaderAdapter(rows, 2, 0, "Al-Baqarah") }
        // Row 142's header reads juz 2, even though the row is in the middle of the surah.
        assertEquals("Juz: 2", row(list, 142).findViewById<TextView>(R.id.tvJuzNoEn).text.toString())
    }
}
