/*
 * Drives the reader through reciting aya 1:1 when its surah audio is absent: tapping the row and
 * confirming the dialog must queue exactly one DownloadManager request for the sudais file of
 * surah 1. The test then does what the system would do. It writes the file, marks the request
 * successful, registers the file's duration with ShadowMediaPlayer and broadcasts
 * ACTION_DOWNLOAD_COMPLETE. Playback must then start with 1:1 highlighted, and advancing the main
 * looper's clock must move the highlight on.
 */
package com.example.ninesol1.islam360.reader

import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.QuranDataLoader
import com.example.ninesol1.islam360.reader.QuranReaderTest.Companion.rowView
import com.example.ninesol1.islam360.reader.QuranReaderTest.Companion.selected
import com.example.ninesol1.islam360.reader.QuranReaderTest.Companion.translationPage
import com.example.ninesol1.islam360.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** J15: a surah missing on disk is downloaded through DownloadManager, then recited. */
@RunWith(RobolectricTestRunner::class)
class RecitationTest : AppTestBase() {

    @Test
    fun aMissingSurahIsAskedOfDownloadManagerAndPlaysWhenItCompletes() {
        val app = RuntimeEnvironment.getApplication()
        QuranDataLoader.setup(app)
        val reader = translationPage()
        val list = reader.findViewById<RecyclerView>(R.id.recycylerView)
        // Rows are filled off the main thread; row 2 is clicked below, so at least three items
        // must exist first.
        waitUntil { (list.adapter?.itemCount ?: 0) > 2 }

        rowView(list, 2).findViewById<android.view.View>(R.id.rooti).performClick()   // 1:1
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()

        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloads = shadowOf(manager)
        waitUntil { downloads.requestCount == 1 }
        // requestCount only counts, so the id is found by probing ids 0 to 9; first throws
        // NoSuchElementException if none of them holds a request.
        val id = (0L..9L).first { downloads.getRequest(it) != null }
        val request = shadowOf(downloads.getRequest(id))
        assertTrue(request.uri.toString().endsWith("/sudais/1_s.mp3"))
        // The file written below uses this same name in the app's external downloads folder.
        assertEquals("1_s.mp3", request.destination.lastPathSegment)

        // The system's part: the file arrives, the download is marked done and announced.
        File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "1_s.mp3").writeBytes(ByteArray(16))
        request.status = DownloadManager.STATUS_SUCCESSFUL
        val played = manager.getUriForDownloadedFile(id)
        // Registers a 60 000 ms track with no preparation delay for the exact uri the app will be
        // handed, so playback can run past the 6.5 s mark.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, played), ShadowMediaPlayer.MediaInfo(60000, 0))
        Thread.sleep(200)   // the handler records the id on a worker
        // The broadcast goes out only after the file exists and the status is successful, and it
        // carries the id found above.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))

        // The play button is looked up in the list's parent layout, not in a row.
        val playButton = (list.parent as android.view.View).findViewById<ImageView>(R.id.bcc)
        waitUntil { shadowOf(playButton.drawable).createdFromResId == R.drawable.ic_baseline_pause_24 }
        assertEquals("1:1", selected(list))
        // Aya 1:2 starts 6.5 s into the surah (audio_timings_sudis.json): the highlight follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000))
        waitUntil { selected(list) == "1:2" }
    }
}
