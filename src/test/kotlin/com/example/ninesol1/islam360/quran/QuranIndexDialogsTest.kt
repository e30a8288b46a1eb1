/*
 * Robolectric tests of the Quran index dialogs: juz, sajdas, stop signs and bookmarks, each
 * started as an activity. tapAndGetReaderIntent taps a row and checks two things: the dialog
 * started QuranReadActivity, and the dialog is finishing. The intent it returns carries surah and
 * ayah extras, which the tests check directly or pass to a new QuranReadActivity to see which row
 * the reader opens on and highlights. The bookmark test first creates its bookmark through the
 * reader's row menu, then reads it back in FavoriteDialogActivity.
 */
package com.example.ninesol1.islam360.quran

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.dialogs.FavoriteDialogActivity
import com.example.ninesol1.islam360.dialogs.JuzDialogActivity
import com.example.ninesol1.islam360.dialogs.SajdasDialogActivity
import com.example.ninesol1.islam360.dialogs.StopSignsDialogActivity
import com.example.ninesol1.islam360.quran.QuranListSupport.row
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.view.activity.QuranReadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuranIndexDialogsTest : AppTestBase() {

    /**
     * The tap goes through QuranListSupport.row, so the list is laid out and the row bound before
     * it is clicked; the started intent is then taken from the dialog's shadow.
     */
    private fun tapAndGetReaderIntent(dialog: android.app.Activity, listId: Int, position: Int): Intent {
        row(dialog.findViewById<RecyclerView>(listId), position).performClick()
        val opened = shadowOf(dialog).nextStartedActivity
        assertEquals(QuranReadActivity::class.java.name, opened.component!!.className)
        assertTrue(dialog.isFinishing)
        return opened
    }

    @Test
    fun juzPickerOpensTheReaderWhereTheJuzStarts() {
        val dialog = Robolectric.buildActivity(JuzDialogActivity::class.java).setup().get()
        // One row per juz, 30 in all.
        assertEquals(30, dialog.findViewById<RecyclerView>(R.id.list_juz).adapter!!.itemCount)
        // Position 29 is juz 30, which starts at surah 78, ayah 1.
        val opened = tapAndGetReaderIntent(dialog, R.id.list_juz, 29)
        assertEquals(78, opened.getIntExtra(Constants.KEY_EXTRA_SURAH_NO, 0))
        assertEquals(1, opened.getIntExtra(Constants.KEY_EXTRA_AYAH_NO, 0))

        // Al-Fatiha has no Bismillah row: juz 1 (1:1) opens on its first row.
        val first = Robolectric.buildActivity(JuzDialogActivity::class.java).setup().get()
        // The reader is built from the very intent juz 1's row started.
        val reader = Robolectric.buildActivity(QuranReadActivity::class.java, tapAndGetReaderIntent(first, R.id.list_juz, 0)).setup().get()
        val aya = row(reader.findViewById(R.id.quranReadRecyclerView), 0)
        // Row 0 is the opening target, so it carries the selected highlight.
        assertEquals(View.VISIBLE, aya.findViewById<View>(R.id.layoutSelected).visibility)
        assertTrue(aya.findViewById<TextView>(R.id.tvQuranAyah).text.startsWith("بِسْمِ ٱللَّهِ"))
    }

    @Test
    fun sajdaListOpensTheReaderAtTheSajda() {
        val dialog = Robolectric.buildActivity(SajdasDialogActivity::class.java).setup().get()
        // Position 14, the fifteenth sajda, is surah 96, ayah 19.
        val opened = tapAndGetReaderIntent(dialog, R.id.list_favorties, 14)
        assertEquals(96, opened.getIntExtra(Constants.KEY_EXTRA_SURAH_NO, 0))
        assertEquals(19, opened.getIntExtra(Constants.KEY_EXTRA_AYAH_NO, 0))
    }

    @Test
    fun stopSignsAreListed() {
        val dialog = Robolectric.buildActivity(StopSignsDialogActivity::class.java).setup().get()
        val signs = dialog.resources.getStringArray(R.array.eng_sign_detail)
        val list = dialog.findViewById<RecyclerView>(R.id.list_stop_signs)
        // One row per entry of R.array.eng_sign_detail, and the first row shows the first entry.
        assertEquals(signs.size, list.adapter!!.itemCount)
        assertEquals(signs[0], row(list, 0).findViewById<TextView>(R.id.tvSignDetaile).text.toString())
    }

    @Test
    fun aBookmarkedAyaIsReopenedFromTheBookmarks() {
        // Only a surah number is passed, with no ayah extra.
        val surah = Intent().putExtra(Constants.KEY_EXTRA_SURAH_NO, 113)
        val reader = Robolectric.buildActivity(QuranReadActivity::class.java, surah).setup().get()
        val aya = row(reader.findViewById(R.id.quranReadRecyclerView), 3)
        // Row 3 of surah 113 is bookmarked: the menu icon is clicked first, then the bookmark
        // icon.
        aya.findViewById<View>(R.id.ivMenuOption).performClick()
        aya.findViewById<View>(R.id.ivBookmark).performClick()

        val dialog = Robolectric.buildActivity(FavoriteDialogActivity::class.java).setup().get()
        // With a bookmark stored, the empty-list text is hidden.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tvNoBookmark).visibility)
        val bookmark = row(dialog.findViewById(R.id.list_favorties), 0)
        assertEquals("Al-Falaq", bookmark.findViewById<TextView>(R.id.tvSurahTitleFav).text.toString())
        val opened = tapAndGetReaderIntent(dialog, R.id.list_favorties, 0)

        // Reopening from the bookmark's intent lands on row 3, which shows both the selected
        // highlight and the bookmark indicator.
        val again = Robolectric.buildActivity(QuranReadActivity::class.java, opened).setup().get()
        val marked = row(again.findViewById(R.id.quranReadRecyclerView), 3)
        assertEquals(View.VISIBLE, marked.findViewById<View>(R.id.layoutSelected).visibility)
        assertEquals(View.VISIBLE, marked.findViewById<View>(R.id.imgViewFvtInd).visibility)
    }
}
