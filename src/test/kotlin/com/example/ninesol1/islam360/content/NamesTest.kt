/*
 * Tests the names of Allah screens. Shared setup grants the app's permissions, installs the
 * platform downloads package and gives every media source a duration. One test follows the list
 * into a name's details, through the download offer, the download service and a finished download
 * until the audio plays. Others cover previous and next at the ends of the list, the active
 * background in the top strip, and playback, seeking and destroying a paused screen. Audio files
 * are named a_<pos + 1>.mp3, so position 1 plays a_2.mp3.
 */
package com.example.ninesol1.islam360.content

import com.example.ninesol1.islam360.waitUntil
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.services.ServiceDownloadNames
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.utilities.DownloadDialogNames
import com.example.ninesol1.islam360.view.activity.NameActivity
import com.example.ninesol1.islam360.view.activity.NamesDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NamesTest : AppTestBase() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The Arabic names, indexed by the same position the screens receive.
     */
    private val names = app.resources.getStringArray(R.array.allah_names)

    @Before
    fun allowAudio() {
        // Grants every permission in Constants.permissionsArray, so no request dialog interrupts
        // the download path.
        shadowOf(app).grantPermissions(*Constants.permissionsArray)
        val downloads = "com.android.providers.downloads"
        // Registers the downloads provider package as installed, with an ApplicationInfo carrying
        // the same package name.
        shadowOf(app.packageManager).installPackage(PackageInfo().also {
            it.packageName = downloads
            it.applicationInfo = ApplicationInfo().also { info -> info.packageName = downloads }
        })
        // A 1000 ms duration lets the shadow player prepare any file.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @Test
    fun aNameOpensItsDetailsAndPlaysOnceItsAudioIsDownloaded() {
        val list = Robolectric.buildActivity(NameActivity::class.java).setup().get()
        // Row 1 opens the details of names[1].
        tapRow(list.findViewById<RecyclerView>(R.id.rvNames), 1)
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(NamesDetails::class.java.name, opened.component!!.className)
        val details = Robolectric.buildActivity(NamesDetails::class.java, opened).setup().get()
        assertEquals(names[1], details.findViewById<TextView>(R.id.tv_name_arabic).text.toString())

        // No audio yet: Play offers the download, whose OK starts the download service.
        details.findViewById<View>(R.id.btnPlay).performClick()
        // Play with no audio starts DownloadDialogNames for a result. Robolectric only records
        // that start, so the test builds the dialog activity itself.
        val ask = shadowOf(details).nextStartedActivityForResult.intent
        val dialog = Robolectric.buildActivity(DownloadDialogNames::class.java, ask).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs what the positive button posted, including the start of the download service.
        shadowOf(Looper.getMainLooper()).idle()
        val start = shadowOf(dialog).nextStartedService
        // Robolectric does not run started services, so the recorded intent is delivered by hand
        // with flags 0 and start id 1.
        Robolectric.buildService(ServiceDownloadNames::class.java, start).create().startCommand(0, 1)

        val downloads = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // The zip holds a_1.mp3 and a_2.mp3; position 1 needs a_2.mp3.
        completeDownload(app, ServiceDownloadNames.NAMES_ZIP, File(downloads, ServiceDownloadNames.NAMES_ZIP), "a_1.mp3", "a_2.mp3")
        // Waits for a_2.mp3 in the internal names folder and for the screen to have made its
        // player.
        waitUntil { File(Constants.internalStorageNamesPath(app), "a_2.mp3").exists() && details.mp != null }

        details.findViewById<View>(R.id.btnPlay).performClick()
        // The second Play click plays the now-present file.
        assertTrue(details.mp!!.isPlaying)
    }

    @Test
    fun previousStepsBackOneNameAndIsOffAtTheFirstAndTheLastNameOpens() {
        // Opened with no "pos" extra, the screen starts at the first name, where previous is
        // disabled.
        val first = Robolectric.buildActivity(NamesDetails::class.java).setup().get()
        assertFalse(first.findViewById<View>(R.id.btnPrev).isEnabled)

        val intent = android.content.Intent(app, NamesDetails::class.java).putExtra("pos", 5)
        val details = Robolectric.buildActivity(NamesDetails::class.java, intent).setup().get()
        // Previous from position 5 shows names[4].
        details.findViewById<View>(R.id.btnPrev).performClick()
        assertEquals(names[4], details.findViewById<TextView>(R.id.tv_name_arabic).text.toString())

        // Positions run to 99 (the home card picks up to 99): the last is As-Sabur.
        val last = Robolectric.buildActivity(NamesDetails::class.java, intent.putExtra("pos", 99)).setup().get()
        // Position 99 shows As-Sabur, and next is disabled there.
        assertEquals("As-Sabur", last.findViewById<TextView>(R.id.tv_name_eng).text.toString())
        assertFalse(last.findViewById<View>(R.id.btnNext).isEnabled)
    }

    @Test
    fun theOpenedNameAndThenATappedNameShowTheActiveBackground() {
        val intent = android.content.Intent(app, NamesDetails::class.java).putExtra("pos", 5)
        // The top strip of names, opened at position 5.
        val strip = Robolectric.buildActivity(NamesDetails::class.java, intent).setup().get().findViewById<RecyclerView>(R.id.rvTopNames)
        fun row(pos: Int): View {
            // Lays out the strip at a fixed size so the row's holder is bound before it is read.
            strip.measure(0, 0)
            strip.layout(0, 0, 480, 1600)
            return strip.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById(R.id.bgImg)
        }
        // The background is the drawable of the last Glide request made on the row's image.
        fun background(pos: Int): Any? {
            // Reads the Glide request stored in the view's tag and takes its private model field
            // through reflection; the model is the drawable id requested.
            val request = row(pos).getTag(R.id.glide_custom_view_target_tag)
            return request.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(request)
        }
        // The opened name's row shows the active background.
        assertEquals(R.drawable.ic_active_bg_main_list, background(5))
        row(7).performClick()
        // After the tap, row 7 shows it as well.
        assertEquals(R.drawable.ic_active_bg_main_list, background(7))
    }

    @Test
    fun withTheAudioThereNextThenPlayPlaysADragSeeksAndAPausedScreenIsDestroyedSafely() {
        // A 10000 ms duration, so a seek to the middle lands well past 0.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10000, 0) }
        val folder = Constants.internalStorageNamesPath(app).apply { mkdirs() }
        // Files for positions 5 and 6 are written, so Play finds audio without any download.
        listOf("a_6.mp3", "a_7.mp3").forEach { File(folder, it).writeBytes(ByteArray(16)) }
        val intent = android.content.Intent(app, NamesDetails::class.java).putExtra("pos", 5)
        val screen = Robolectric.buildActivity(NamesDetails::class.java, intent).setup()
        val details = screen.get()
        // Next moves from position 5 to 6, which plays a_7.mp3.
        details.findViewById<View>(R.id.btnNext).performClick()
        details.findViewById<View>(R.id.btnPlay).performClick()
        assertTrue(details.mp!!.isPlaying)

        // Back from another app, a drag to the middle of the seek bar moves playback there.
        screen.pause().resume()
        val bar = details.findViewById<SeekBar>(R.id.namesSeekbar)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down then up at the horizontal middle of the seek bar; for 10000 ms of audio that is
            // about 5000 ms.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.width / 2f, bar.height / 2f, 0))
        }
        // Runs the seek the touch posted before the position is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Playback must have moved past 0.
        assertTrue(details.mp!!.currentPosition > 0)

        // Play, pause, then a rotation destroys the screen: the progress ticker must not outlive it.
        repeat(2) { details.findViewById<View>(R.id.btnPlay).performClick() }
        // Destroying after pause and stop, then advancing the looper a second, runs any progress
        // update still queued. A crash there fails the test.
        screen.pause().stop().destroy()
        // One second of looper time is long enough for a pending progress tick to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
