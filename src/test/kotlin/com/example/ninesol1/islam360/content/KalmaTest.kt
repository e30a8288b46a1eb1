/*
 * Opens the third kalma from the kalmas screen, checks its title and Arabic text against the app's
 * resources, and checks that the play button starts a MediaPlayer. A create listener collects
 * every player made, so the one the screen made can be checked afterwards.
 */
package com.example.ninesol1.islam360.content

import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.view.activity.KalmaViewActivity
import com.example.ninesol1.islam360.view.activity.KalmasActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class KalmaTest : AppTestBase() {

    @Test
    fun aKalmaShowsItsTextAndPlays() {
        val players = mutableListOf<MediaPlayer>()
        // A 1000 ms duration for every source lets the shadow player prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Collects each MediaPlayer as it is created.
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        val kalmas = Robolectric.buildActivity(KalmasActivity::class.java).setup().get()
        // The k3 card's rootoFHell view opens the third kalma.
        kalmas.findViewById<View>(R.id.k3).findViewById<View>(R.id.rootoFHell).performClick()
        val opened = shadowOf(kalmas).nextStartedActivity

        val kalma = Robolectric.buildActivity(KalmaViewActivity::class.java, opened).setup().get()
        assertEquals(kalma.getString(R.string._3rdKalma), kalma.findViewById<TextView>(R.id.bacda).text.toString())
        val text = kalma.resources.getStringArray(R.array.third_kalma)
        // The first element of the third_kalma array is the text shown in the Arabic view.
        assertEquals(text[0], kalma.findViewById<TextView>(R.id.arabicTv).text.toString())
        kalma.findViewById<View>(R.id.playImv).performClick()
        // The last player created is the one the play button started.
        assertTrue(players.last().isPlaying)
    }
}
