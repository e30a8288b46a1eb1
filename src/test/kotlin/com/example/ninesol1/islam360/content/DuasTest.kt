/*
 * Tests the duas screens and DuasDatabase under Robolectric. The first test follows one dua from
 * search through the category list to the reading screen, then through the audio download offer
 * until playback starts. Others cover a title with no translation, two database reads running at
 * once, cursors for one dua, binding the shown tiles while a new filter runs, and the absence of
 * interstitials for a purchased app. Most checks wait with waitUntil, because the screens load
 * their data off the main thread.
 */
package com.example.ninesol1.islam360.content

import com.example.ninesol1.islam360.waitUntil
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.preloadInterstitial
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.DuasDatabase
import com.example.ninesol1.islam360.view.activity.DuaViewReadActivity
import com.example.ninesol1.islam360.view.activity.DuasGridActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.util.concurrent.CompletableFuture

@RunWith(RobolectricTestRunner::class)
class DuasTest : AppTestBase() {
    /**
     * Application context used for database access, preferences and download folders.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aDuaFoundBySearchOpensWithItsTextAndPlaysAfterItsZipIsUnpacked() {
        // Gives every media source a 1000 ms duration, so the shadow MediaPlayer can prepare and
        // play.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val grid = Robolectric.buildActivity(DuasGridActivity::class.java).setup().get()
        // The search text filters the category tiles, and "MORN" is expected to leave exactly one.
        grid.findViewById<EditText>(R.id.input).setText("MORN")
        val tiles = grid.findViewById<GridView>(R.id.gridView)
        waitUntil { tiles.adapter.count == 1 }
        // getView builds the tile, and performClick runs its click listener as a tap would.
        tiles.adapter.getView(0, null, tiles).performClick()
        val duas = grid.findViewById<ListView>(R.id.duaListView)
        // The category's duas fill the list asynchronously, so the test waits for at least one
        // row.
        waitUntil { (duas.adapter?.count ?: 0) > 0 }
        duas.adapter.getView(0, null, duas).performClick()
        val opened = shadowOf(grid).nextStartedActivity
        // The dua screen is told its category through the "category" extra, here the morning
        // string.
        assertEquals(grid.getString(R.string.morning), opened.getStringExtra("category"))

        val read = Robolectric.buildActivity(DuaViewReadActivity::class.java, opened).setup().get()
        // Waits until both the Arabic text and the audio file name have loaded, because the name
        // is needed to build the zip entry below.
        waitUntil { read.findViewById<TextView>(R.id.arabicTv).text.isNotEmpty() && read.duaFileName != "" }
        // The audio is not there yet: Listen offers the download.
        read.findViewById<View>(R.id.c0).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200) // the download handler records the id on a worker thread
        // The zip goes to the app's external Downloads folder, under the same name the request URL
        // ends with.
        val downloads = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // Places the audio inside a dua_audios folder in the zip, named after the dua's file name
        // with .mp3.
        completeDownload(app, "dua_audios.zip", File(downloads, "dua_audios.zip"), "dua_audios/${read.duaFileName}.mp3")

        val icon = read.findViewById<ImageView>(R.id.bcc)
        // The play control switching to the pause drawable shows the audio was unpacked and
        // playback began.
        waitUntil { shadowOf(icon.drawable).createdFromResId == R.drawable.duas_pause }
    }

    @Test
    fun aTitleWithNoTranslationRestartsTheScreen() {
        // A title with no matching translation, and a category of "x".
        val intent = Intent(app, DuaViewReadActivity::class.java).putExtra("title", "no such dua").putExtra("category", "x")
        val read = Robolectric.buildActivity(DuaViewReadActivity::class.java, intent).setup().get()
        // Waits for the screen to finish itself.
        waitUntil { read.isFinishing }
        // Expects the replacement start to carry the same title, which is how a restart shows.
        assertEquals("no such dua", shadowOf(read).nextStartedActivity.getStringExtra("title"))
    }

    @Test
    fun theTranslationAndTheInfoOfOneDuaAreReadTogether() {
        // DuaViewReadActivity starts both reads at once on its one database.
        val database = DuasDatabase(app)
        // A dua title expected to have three translation rows and two info rows.
        val title = "Dua for good in both worlds"
        // Repeated 30 times so that the two reads often overlap on the shared database.
        repeat(30) {
            val reads = listOf({ database.GetTransByDuaTitle(title) }, { database.GetAdditionalInfo(title) })
                .map { read -> CompletableFuture.supplyAsync(read) }
            // The translation read must return 3 rows and the info read 2. Each list's text is the
            // failure message.
            reads.forEach { assertEquals(it.get().toString(), if (it === reads[0]) 3 else 2, it.get().size) }
        }
    }

    @Test
    fun theCursorsOfOneDuaCanBeRead() {
        val database = DuasDatabase(app)
        val title = "Dua for good in both worlds"
        // Each cursor must have at least one row to move to, and is closed after the check.
        for (cursor in listOf(database.GetCategoryByTitle(title), database.GetDuaById(1), database.getCounter(title))) {
            assertTrue(cursor!!.moveToFirst())
            cursor.close()
        }
    }

    @Test
    fun theTilesShownStillBindWhileANarrowerSearchIsFiltered() {
        val grid = Robolectric.buildActivity(DuasGridActivity::class.java).setup().get()
        val tiles = grid.findViewById<GridView>(R.id.gridView)
        grid.findViewById<EditText>(R.id.input).setText("a")
        // The number of tiles the broader search "a" shows.
        val shown = tiles.adapter.count
        // On a device the next search is filtered on the filter's own thread (Robolectric runs it
        // inline) while the grid still lays out the tiles shown.
        val filter = (tiles.adapter as Filterable).filter
        // Calls the protected performFiltering through reflection, computing the "MORN" result
        // without publishing it, just as a background filter pass would.
        Filter::class.java.getDeclaredMethod("performFiltering", CharSequence::class.java)
            .apply { isAccessible = true }.invoke(filter, "MORN")
        // Binding the last tile of the earlier, longer result must still work while the narrower
        // result waits to be published.
        tiles.adapter.getView(shown - 1, null, tiles)
    }

    @Test
    fun aPaidUserOpeningCategoriesAndDuasGetsNoInterstitial() {
        // commit() writes the purchase flag synchronously, before the activity is built.
        app.getSharedPreferences("preferenceName", Context.MODE_PRIVATE).edit().putBoolean("isPurchased", true).commit()
        val grid = Robolectric.buildActivity(DuasGridActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Whatever preloadInterstitial returns is kept and must stay empty through the clicks
        // below.
        val shownOn = preloadInterstitial()
        val tiles = grid.findViewById<GridView>(R.id.gridView)
        val duas = grid.findViewById<ListView>(R.id.duaListView)
        // Two rounds of opening a category, opening a dua three times and going back, the paths on
        // which an interstitial could appear.
        repeat(2) {
            tiles.adapter.getView(0, null, tiles).performClick()
            waitUntil { (duas.adapter?.count ?: 0) > 0 }
            repeat(3) { duas.adapter.getView(0, null, duas).performClick() }
            grid.onBackPressed()
        }
        preloadInterstitial(null)
        assertEquals(listOf<Activity>(), shownOn)
    }
}
