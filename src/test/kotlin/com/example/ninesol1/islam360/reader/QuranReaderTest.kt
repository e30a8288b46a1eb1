/*
 * Robolectric tests of LorneTroActivity's two pages. They check the Mushaf PDF page's save and
 * go-back buttons, and on the translation page the language switch, next and previous stepping,
 * and the jump to a sajda. The companion helpers tap views and run the main looper after each tap,
 * answer the go-to number dialog, and bind rows outside layout to read text and find the aya
 * painted CYAN. QuranDataLoader.setup runs before each test, so the Quran assets are loaded before
 * any reader opens.
 */
package com.example.ninesol1.islam360.reader

import com.example.ninesol1.islam360.waitUntil
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.QuranDataLoader
import com.example.ninesol1.islam360.model.RecyclerViewAyaData
import com.example.ninesol1.islam360.view.activity.LorneTroActivity
import com.example.ninesol1.islam360.view.activity.SajdasActivity
import com.github.barteksc.pdfviewer.PDFView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J13 Mushaf page reader and J14 translation reader of LorneTroActivity. */
@RunWith(RobolectricTestRunner::class)
class QuranReaderTest : AppTestBase() {

    @Before
    fun loadQuranAssets() {
        // SplashActivity does this when the app starts.
        QuranDataLoader.setup(RuntimeEnvironment.getApplication())
    }

    @Test
    fun aPageIsSavedAndGoneBackTo() {
        // The bundled PDF has four pages.
        val reader = Robolectric.buildActivity(LorneTroActivity::class.java).setup().get()
        val pdf = reader.findViewById<PDFView>(R.id.pdfView)
        val page = pdf.parent as View
        assertEquals(4, pdf.pageCount)

        // Before a page is saved, c4 only shows the nopageBookmarked toast. Going to "3" moves to
        // zero-based page 2.
        tap(page, R.id.c4)
        waitUntil { ShadowToast.getTextOfLatestToast() == reader.getString(R.string.nopageBookmarked) }
        goTo(page, R.id.c2, "3")
        assertEquals(2, pdf.currentPage)
        // c3 saves page 2. After moving away to page 0, c4 returns to the saved page.
        tap(page, R.id.c3)
        waitUntil { ShadowToast.getTextOfLatestToast() == reader.getString(R.string.thisPageIsSaved) }
        goTo(page, R.id.c2, "1")
        assertEquals(0, pdf.currentPage)
        tap(page, R.id.c4)
        waitUntil { pdf.currentPage == 2 }
    }

    @Test
    fun theTranslationIsShownInEnglishThenUrdu() {
        val reader = translationPage()
        val list = reader.findViewById<RecyclerView>(R.id.recycylerView)
        // Row 2 must show the first aya's text from the English asset once the rows are bound.
        waitUntil { ayaText(list, 2) == firstAya("quran_translations/quran_eng_json.json") }

        tap(reader.window.decorView, R.id.icSettings)
        tap(reader.window.decorView, R.id.layout_trans)
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 0 of the translation choice switches the rows to the Urdu asset and the label to
        // Urdu.
        choice.listView.performItemClick(null, 0, 0)
        waitUntil { ayaText(list, 2) == firstAya("quran_translations/quran_urdu_json.json") }
        assertEquals("Urdu", reader.findViewById<TextView>(R.id.tv_translation).text.toString())
    }

    @Test
    fun nextAndPreviousStepOverHeadersAndNextReachesTheLastAya() {
        val reader = translationPage()
        val list = reader.findViewById<RecyclerView>(R.id.recycylerView)
        val page = list.parent as View
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        val total = RecyclerViewAyaData.TOTAL_AYA_COUNT

        // Surahs 112 to 114 hold 4 + 5 + 6 = 15 ayas, so number total - 14, counting from 1, is
        // the first of them. With a total of 6236 that is 6222.
        goTo(page, R.id.c2, (total - 14).toString())      // 112:1 (112, 113 and 114 have 4, 5, 6 ayas)
        waitUntil { selected(list) == "112:1" }
        // Four c3 taps go 112:2, 112:3, 112:4, then over surah 113's header row to 113:1; one c4
        // tap steps back over the header to 112:4.
        repeat(4) { tap(page, R.id.c3) }
        assertEquals("113:1", selected(list))
        tap(page, R.id.c4)
        assertEquals("112:4", selected(list))

        // total - 1 is the second-to-last aya, 114:5.
        goTo(page, R.id.c2, (total - 1).toString())
        waitUntil { selected(list) == "114:5" }
        tap(page, R.id.c3)
        assertEquals("114:6", selected(list))
        // At 114:6 there is no aya ahead, so c3 shows the cantgofurhter toast and the selection
        // stays.
        tap(page, R.id.c3)
        assertEquals(reader.getString(R.string.cantgofurhter), ShadowToast.getTextOfLatestToast())
        assertEquals("114:6", selected(list))
    }

    @Test
    fun theSajdaJumpSelectsTheSajdaAya() {
        val reader = translationPage()
        val list = reader.findViewById<RecyclerView>(R.id.recycylerView)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        tap(reader.window.decorView, R.id.layout_sajdas)
        // The sajda list is opened for a result and built from that same intent.
        val pick = shadowOf(reader).nextStartedActivityForResult
        val sajdas = Robolectric.buildActivity(SajdasActivity::class.java, pick.intent).setup().get()
        val rows = sajdas.findViewById<ListView>(R.id.listView)
        waitUntil { rows.adapter != null }
        // getView is called for position 14 directly, so the row is read without laying out the
        // ListView.
        val alaq = rows.adapter.getView(14, null, rows)
        assertEquals("Al-'Alaq,19", alaq.findViewById<TextView>(R.id.tv_index).text.toString())
        alaq.performClick()
        // The sajda screen's result intent is handed back to the reader by hand, as the system
        // would do after it finishes.
        shadowOf(reader).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(sajdas).resultIntent)
        waitUntil { selected(list) == "96:19" }
    }

    companion object {
        /**
         * Runs every main-looper task that is due now.
         */
        fun idle() = shadowOf(Looper.getMainLooper()).idle()


        /**
         * Each tap idles afterwards, so work it posted is done before the next step.
         */
        fun tap(root: View, id: Int) {
            root.findViewById<View>(id).performClick()
            idle()
        }

        /** LorneTroActivity swiped to its translation page. */
        fun translationPage(): LorneTroActivity {
            val reader = Robolectric.buildActivity(LorneTroActivity::class.java).setup().get()
            reader.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
            idle()
            return reader
        }

        /** Taps the go-to button and answers its number dialog. */
        fun goTo(root: View, button: Int, number: String) {
            tap(root, button)
            // The last shown dialog that has etUserInput is taken, so other dialogs shown earlier
            // are skipped.
            val dialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.etUserInput) != null } as AlertDialog
            dialog.findViewById<EditText>(R.id.etUserInput)!!.setText(number)
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
            idle()
        }

        /**
         * Reads sura[0].aya[0].text from the given asset's JSON.
         */
        fun firstAya(asset: String): String {
            val json = RuntimeEnvironment.getApplication().assets.open(asset).bufferedReader().use { it.readText() }
            return JSONObject(json).getJSONArray("sura").getJSONObject(0).getJSONArray("aya").getJSONObject(0).getString("text")
        }

        fun rowView(list: RecyclerView, position: Int): View {
            list.scrollToPosition(position)
            // measure(0, 0) passes UNSPECIFIED specs for both width and height.
            list.measure(0, 0)
            list.layout(0, 0, 480, 1600)
            idle()
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }

        /** The row at [position] as the adapter binds it. */
        fun boundRow(list: RecyclerView, position: Int): View {
            // A fresh holder is created and bound outside layout, so any position can be read
            // whatever the list's scroll. The view is not attached to the list.
            val adapter = list.adapter!!
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            return holder.itemView
        }

        /**
         * Returns null while the adapter has no row at position yet, so a waitUntil on it keeps
         * polling.
         */
        fun ayaText(list: RecyclerView, position: Int): String? =
            if ((list.adapter?.itemCount ?: 0) <= position) null
            else boundRow(list, position).findViewById<TextView>(R.id.translationTv).text.toString()

        /** "sura:aya" of the row painted as selected, or null. */
        fun selected(list: RecyclerView): String? {
            // Only rows of view type 3 are checked. The first row whose rooti background is a
            // ColorDrawable of exactly Color.CYAN is taken as the selection.
            val adapter = list.adapter ?: return null
            for (position in 0 until adapter.itemCount) {
                if (adapter.getItemViewType(position) != 3) continue
                val background = boundRow(list, position).findViewById<View>(R.id.rooti).background
                if ((background as? ColorDrawable)?.color == Color.CYAN) {
                    // The adapter is cast to QuranTranslationAdapter to read that row's data as a
                    // RecyclerViewAyaData.
                    val aya = (list.adapter as com.example.ninesol1.islam360.view.adapters.QuranTranslationAdapter).data[position] as RecyclerViewAyaData
                    return "${aya.surahPosition}:${aya.index}"
                }
            }
            return null
        }
    }

    @Test
    fun nextWithNoAyaCloseAheadKeepsTheSelection() {
        val reader = translationPage()
        val list = reader.findViewById<RecyclerView>(R.id.recycylerView)
        val page = list.parent as View
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        goTo(page, R.id.c2, "7")       // 1:7, followed by the headers of juz 2 to 30
        waitUntil { selected(list) == "1:7" }
        // Only headers lie ahead of 1:7, so c3 shows the cantgofurhter toast and leaves 1:7
        // selected.
        tap(page, R.id.c3)
        assertEquals(reader.getString(R.string.cantgofurhter), ShadowToast.getTextOfLatestToast())
        assertEquals("1:7", selected(list))
    }
}
