/*
 * Covers the More screen and the rating dialog. One test taps every tile in order and checks which
 * activity each starts. Another gives a rating of 3 and checks the feedback mail intent. A third
 * checks that, with a mail app's activity not resolvable, sending feedback from the application
 * context falls back to a chooser. The purchase flag is set before every test so no banner is
 * built.
 */
package com.example.ninesol1.islam360.content

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.view.RateUsDialog
import com.example.ninesol1.islam360.view.activity.MoreItemsActivity
import org.junit.Assert.assertArrayEquals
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

@RunWith(RobolectricTestRunner::class)
class MoreTest : AppTestBase() {

    // The banner's adaptive size asks the activity for its display, which Robolectric's activity
    // contexts do not have; a bought app shows no banner.
    @Before
    fun noBanner() {
        // commit() stores the flag synchronously, before any test builds the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferenceName", Context.MODE_PRIVATE)
            .edit().putBoolean("isPurchased", true).commit()
    }

    @Test
    fun eachMoreTileOpensItsScreen() {
        // The expected screens in tile order: position i must start screens[i].
        val screens = listOf(
            "LorneTroActivity", "QuranActivity", "HadithAndBookmarksActivity", "QuranVersesTopicActivity",
            "DuasGridActivity", "FastingActivity", "NamazTimingActivity", "KalmasActivity", "QiblaActivity",
            "TasbeehList", "HijriCalender", "Ayatulkursi", "NameActivity"
        )
        val more = Robolectric.buildActivity(MoreItemsActivity::class.java).setup().get()
        val tiles = more.findViewById<RecyclerView>(R.id.recyclerViewMoreItems)
        // The tile count must equal the list, so an added or removed tile fails here.
        assertEquals(screens.size, tiles.adapter!!.itemCount)
        for ((position, screen) in screens.withIndex()) {
            tapRow(tiles, position)
            val started = shadowOf(more).nextStartedActivity
            // Compares full class names, so each tile must start that exact activity.
            assertEquals("com.example.ninesol1.islam360.view.activity.$screen", started.component!!.className)
        }
    }

    @Test
    fun aLowRatingSendsTheFeedbackMail() {
        val more = Robolectric.buildActivity(MoreItemsActivity::class.java).setup().get()
        val rate = RateUsDialog(more, true)
        // A fresh dialog counts as not yet rated.
        assertFalse(rate.isRatingDone())
        // idle() lets the dialog show before its views are looked up.
        rate.show(more) {}
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        // A rating of 3 takes the feedback path.
        dialog.findViewById<AppCompatRatingBar>(R.id.ratingBar).rating = 3f
        dialog.findViewById<TextView>(R.id.feedbackButton).performClick()

        val mail = shadowOf(more).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        // The mail must carry exactly one recipient, the feedback address.
        assertArrayEquals(arrayOf("feedback@app.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // Sending feedback also marks the rating as done.
        assertTrue(rate.isRatingDone())
    }

    @Test
    fun withoutGmailTheFeedbackMailOpensAChooserEvenFromTheApplicationContext() {
        val app = RuntimeEnvironment.getApplication()
        // With checkActivities on, starting an intent that no registered activity resolves throws
        // ActivityNotFoundException.
        shadowOf(app).checkActivities(true) // Gmail is not installed
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(chooser)
        // Registers a chooser activity with a default-category filter for ACTION_CHOOSER, so the
        // fallback intent resolves.
        shadowOf(app.packageManager).addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // Sends from the application context rather than an activity.
        RateUsDialog(app).sentEmail(app)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
    }
}
