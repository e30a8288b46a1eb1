/*
 * Robolectric tests of the Ayat-ul-Kursi recitation screen. Before each test, a 61-second duration
 * is registered for the reciter's raw resource, so the shadow MediaPlayer can play it. The tests
 * press play, forward, previous and a list row, move the clock forward, and read back which single
 * row shows its highlight through highlightedAfter. The second test records every player created,
 * so it can check the seek position after a row tap while paused, and that closing the screen
 * while it plays leaves the player in END.
 */
package com.example.ninesol1.islam360.quran

import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.view.activity.Ayatulkursi
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AyatulkursiTest : AppTestBase() {

    /** The row whose highlight shows, after letting the recitation's update loop run a while. */
    private fun highlightedAfter(activity: Ayatulkursi, millis: Long): Int {
        // Moving the system clock forward is what advances the playing position the update loop
        // reads.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis))
        // The update loop reposts itself at once, so the looper is stepped, never idled.
        repeat(40) { shadowOf(Looper.getMainLooper()).runOneTask() }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Tall enough to bind every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 20000)
        // single fails unless exactly one bound row has layoutSelected visible, so both no
        // highlight and two highlights are caught.
        return (0 until list.adapter!!.itemCount).single {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(R.id.layoutSelected)?.visibility == View.VISIBLE
        }
    }

    /** The recitation lasts 61 s. */
    @Before
    fun recitation() {
        val app = RuntimeEnvironment.getApplication()
        // The URI must match, character for character, the one the screen gives the player.
        // MediaInfo(61000, 0) means 61000 ms long and ready after 0 ms of preparation.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.reciter_1}"),
            ShadowMediaPlayer.MediaInfo(61000, 0)
        )
    }

    @Test
    fun recitationStepsThroughTheVerses() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Ayatulkursi::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val verses = app.resources.getStringArray(R.array.arabic)
        // One list row for each entry of R.array.arabic.
        assertEquals(verses.size, list.adapter!!.itemCount)
        assertEquals(verses[0], list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvAyaat_ul_kursi_Ayah).text.toString())

        activity.findViewById<View>(R.id.btnPlay).performClick()
        // After 4000 ms of playback row 1 is lit; forward and previous each move the highlight one
        // row, visible after a 100 ms advance.
        assertEquals(1, highlightedAfter(activity, 4000))
        activity.findViewById<View>(R.id.btnForword).performClick()
        assertEquals(2, highlightedAfter(activity, 100))
        activity.findViewById<View>(R.id.btnPrevious).performClick()
        assertEquals(1, highlightedAfter(activity, 100))
    }

    @Test
    fun aRowTappedWhilePausedIsWherePlayGoesOnAndClosingWhilePlayingReleasesThePlayer() {
        val players = mutableListOf<MediaPlayer>()
        // Every MediaPlayer created while the test runs is recorded, and players.last() is taken
        // as the one the screen uses.
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        // The flag is reset before the activity is built.
        Ayatulkursi.isPlaying = false // shared by all screens; an earlier test may leave one playing
        val controller = Robolectric.buildActivity(Ayatulkursi::class.java).setup()
        val activity = controller.get()
        val play = activity.findViewById<View>(R.id.btnPlay)
        // Device-like: a released player throws when it is read.
        shadowOf(players.last()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        play.performClick()
        assertEquals(1, highlightedAfter(activity, 4000))
        // The second click pauses; row 5 is then tapped while paused, and the third click resumes
        // play.
        play.performClick()
        QuranListSupport.row(activity.findViewById(R.id.recyclerView), 5).findViewById<View>(R.id.layoutContainer).performClick()
        play.performClick()
        repeat(40) { shadowOf(Looper.getMainLooper()).runOneTask() }
        // Play goes on from the start of ayah 5.
        assertEquals(20000, players.last().currentPosition)
        // A 0 ms advance reads the highlight right after the resume, before playback moves on.
        assertEquals(5, highlightedAfter(activity, 0))

        // Closed with Back while it plays.
        activity.onBackPressed()
        // Back is followed by the full pause, stop and destroy sequence. After the posted tasks
        // run, the recorded player must be in END, the state a released player reaches.
        controller.pause().stop().destroy()
        repeat(40) { shadowOf(Looper.getMainLooper()).runOneTask() }
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.last()).state)
    }
}
