/*
 * Drives the home screen under Robolectric: the launcher path through SplashActivity, the date
 * header, the prayer card after a location is typed in the dialog, the daily cards with copy and
 * share, tile and bottom-bar navigation, the back-press dialogs and the update prompt. home sets
 * up QuranDataLoader, builds MainActivity and settles until the dua and verse cards have text,
 * because those fill in from background work. settle alternates main-looper idling with short
 * sleeps and stops early once its condition holds. Started screens are checked through the
 * shadow's nextStartedActivity queue, and each read removes the entry it returns.
 */
package com.example.ninesol1.islam360.home

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.QuranDataLoader
import com.example.ninesol1.islam360.namaztiming.CalculatePrayerTime
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.view.activity.BaseClassSub
import com.example.ninesol1.islam360.view.activity.MainActivity
import com.example.ninesol1.islam360.view.activity.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTestBase() {

    /** Lets work on other threads (coroutines, database copy) finish and hand back to the main thread. */
    private fun settle(until: () -> Boolean = { false }) {
        // At most 60 rounds of 100 ms, about 6 seconds; with the default condition it always runs
        // all of them.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(100)
        }
    }

    private fun home(): MainActivity {
        QuranDataLoader.setup(RuntimeEnvironment.getApplication()) // as SplashActivity does
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Both card texts being non-empty is the sign that the background loads have finished.
        settle { listOf(R.id.arabicDuaTv, R.id.arabicVersesTv).all { activity.findViewById<TextView>(it).text.isNotEmpty() } }
        return activity
    }

    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun getStartedLeadsFromTheLauncherToHome() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent must resolve to SplashActivity, which also checks the manifest's
        // launcher entry.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        val start = splash.findViewById<View>(R.id.getStartedButon)
        // The button becomes visible only after the splash screen's own work, so the test waits
        // for it.
        settle { start.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun showsTodaysGregorianAndHijriDates() {
        val activity = home()
        val today = LocalDate.now()
        // java.time's Hijrah chronology is the reference the header's Hijri date must match.
        val hijri = HijrahDate.from(today)
        val hijriMonths = activity.resources.getStringArray(R.array.islamic_month_name)
        assertEquals(
            "${hijri[ChronoField.DAY_OF_MONTH]} ${hijriMonths[hijri[ChronoField.MONTH_OF_YEAR] - 1]}, ${hijri[ChronoField.YEAR]}",
            text(activity, R.id.islamicDateTV)
        )
        val months = activity.resources.getStringArray(R.array.month_name)
        val calendar = text(activity, R.id.calenderDateTv)
        // endsWith, because the text starts with the weekday name.
        assertTrue(calendar, calendar.endsWith("${today.dayOfMonth} ${months[today.monthValue - 1]}, ${today.year}"))
        val days = activity.resources.getStringArray(R.array.days_name)
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is used directly as the index,
        // so days_name must have an entry at position 7.
        assertTrue(calendar, calendar.startsWith(days[Calendar.getInstance()[Calendar.DAY_OF_WEEK]]))
    }

    @Test
    fun aLocationTypedInTheDialogFillsThePrayerCard() {
        val activity = home()
        activity.findViewById<View>(R.id.location_layout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.manual_city).setText("Makkah")
        dialog.findViewById<EditText>(R.id.manual_latitude).setText("21.4225")
        dialog.findViewById<EditText>(R.id.manual_longitude).setText("39.8262")
        dialog.findViewById<View>(R.id.manual_ok).performClick()
        // No condition is given, so this waits the full time for the location save and the prayer
        // times to finish.
        settle()

        assertEquals("Makkah", text(activity, R.id.city_name))
        val list = activity.findViewById<RecyclerView>(R.id.prayerRecyclerView)
        // Measuring and laying out the list creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals(6, list.adapter!!.itemCount)
        val times = CalculatePrayerTime(activity).NamazTimings(Calendar.getInstance(), 21.4225, 39.8262)
        val firstRow = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The first row's texts, gathered recursively, must include the first time computed for
        // the same coordinates.
        assertTrue(viewTexts(firstRow).contains(times[0]))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pgbar).visibility)
    }

    /**
     * Walks the view tree depth first and collects every TextView's text; any other leaf view adds
     * nothing.
     */
    private fun viewTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun dailyCardsShowContentAndCopyActsOnTheirOwnCard() {
        val activity = home()
        // Each copy button is paired with the text view of its own card, so a button that copies
        // another card's text fails the check.
        val cards = mapOf(
            R.id.imgViewCopyNameBtn to R.id.nameTv,
            R.id.imgViewCopyTasbeehBtn to R.id.arabicTasbeehTv,
            R.id.imgViewCopyVersesBtn to R.id.arabicVersesTv,
            R.id.imgViewCopyHadithBtn to R.id.arabicTv,
            R.id.imgViewCopyDuaBtn to R.id.arabicDuaTv
        )
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        for ((copy, shown) in cards) {
            val content = text(activity, shown)
            assertTrue("card of ${activity.resources.getResourceEntryName(shown)} is empty", content.isNotBlank())
            activity.findViewById<View>(copy).performClick()
            // contains rather than equals, since the clip may hold more than the shown text.
            assertTrue(clipboard.primaryClip!!.getItemAt(0).text.toString().contains(content))
        }

        activity.findViewById<View>(R.id.imgViewShareDuaBtn).performClick()
        val share = shadowOf(activity).nextStartedActivity
        // The share may start a plain send intent, or a chooser that wraps it in EXTRA_INTENT, so
        // either must carry the English dua.
        assertTrue(share.toUri(0).contains(text(activity, R.id.englishDuaTv)) ||
            share.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
                .getStringExtra(android.content.Intent.EXTRA_TEXT)!!.contains(text(activity, R.id.englishDuaTv)))
    }

    @Test
    fun tilesAndBottomBarOpenTheirScreens() {
        val activity = home()
        val tiles = mapOf(
            R.id.quranView to "LorneTroActivity", R.id.hadithView to "HadithAndBookmarksActivity",
            R.id.duasView to "DuasGridActivity", R.id.sixKalmasView to "KalmasActivity",
            R.id.qiblaDirectionView to "QiblaActivity", R.id.quranVerseView to "QuranVersesTopicActivity",
            R.id.namazTimingView to "NamazTimingActivity", R.id.fastingView to "FastingActivity",
            R.id.viewAllSalahTimeTV to "NamazTimingActivity", R.id.ic_premium to "Subscription"
        )
        for ((tile, screen) in tiles) {
            activity.findViewById<View>(tile).performClick()
            // Only the last segment of the class name is compared, so the package layout does not
            // matter.
            assertEquals(screen, shadowOf(activity).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        }
        val bottom = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val items = mapOf(R.id.nameNav to "NameActivity", R.id.tasbeehNav to "TasbeehList",
            R.id.calenderNav to "HijriCalender", R.id.moreNav to "MoreItemsActivity")
        for ((item, screen) in items) {
            // Setting the selected item fires the bar's listener, which starts the screen; the
            // selection must then stay on that item.
            bottom.selectedItemId = item
            assertEquals(screen, shadowOf(activity).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
            assertEquals(item, bottom.selectedItemId)
        }
    }

    @Test
    fun backOffersRatingFirstThenTheExitDialog() {
        val activity = home()
        // The first back press shows the rating dialog instead of leaving.
        activity.onBackPressed()
        settle()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.feedbackButton).performClick()

        // After the feedback tap, a new home instance must offer the exit dialog on back, and the
        // dialog must close when its button is pressed.
        val again = home()
        again.onBackPressed()
        settle()
        val exit = ShadowDialog.getLatestDialog()
        assertNotNull(exit.findViewById(R.id.exitButton))
        exit.findViewById<View>(R.id.exitButton).performClick()
        assertFalse(exit.isShowing)
    }

    @Test
    fun anAvailableUpdateIsOffered() {
        val activity = home()
        // A fake that reports version code 2 as available, put into BaseClassSub's private
        // appUpdateManager by reflection.
        val fake = FakeAppUpdateManager(activity).apply { setUpdateAvailable(2) }
        BaseClassSub::class.java.getDeclaredField("appUpdateManager").apply { isAccessible = true }.set(activity, fake)
        activity.checkUpdate(activity.findViewById(R.id.drawer_layout))
        settle { fake.isConfirmationDialogVisible }
        assertTrue(fake.isConfirmationDialogVisible)
    }

    @Test
    fun aScreenTappedBeforeTheAdsAnswerOpensOnceAndReadDuaOpensTheShownDua() {
        // Storing today's date with randomForDua 3 makes the screen use dua category 3 for today.
        val today = java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.getDefault()).format(java.util.Date())
        RuntimeEnvironment.getApplication().getSharedPreferences("timePref", 0).edit()
            .putString("privious_date", today).putInt("randomForDua", 3).commit()
        // Built without the visible step, so the tap below lands before the card content and the
        // ads have answered.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().start().resume().get()
        activity.findViewById<View>(R.id.viewAllNamesTV).performClick()
        settle { text(activity, R.id.arabicDuaTv).isNotEmpty() }
        assertEquals("NameActivity", shadowOf(activity).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        // A second started activity would mean the early tap opened the screen twice.
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.findViewById<View>(R.id.imgViewReadDuaBtn).performClick()
        // Read Dua must open the category at index 3, the one stored for today.
        assertEquals(ExtFunctions.getDuaCat(activity)[3], shadowOf(activity).nextStartedActivity.getStringExtra("category"))
    }
}
