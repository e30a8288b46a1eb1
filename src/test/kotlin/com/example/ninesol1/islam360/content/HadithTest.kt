/*
 * Follows a hadith from the full list into the reader, bookmarks it there, then opens the list in
 * bookmarks mode and checks that only that hadith appears. The list and the reader's pages load
 * asynchronously, so every step waits for its data with waitUntil before clicking or reading text.
 */
package com.example.ninesol1.islam360.content

import com.example.ninesol1.islam360.waitUntil
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.Hadith
import com.example.ninesol1.islam360.view.activity.HadithAndBookmarksActivity
import com.example.ninesol1.islam360.view.activity.ViewHadithActivity
import com.example.ninesol1.islam360.view.adapters.HadithViewAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HadithTest : AppTestBase() {

    @Test
    fun aBookmarkedHadithShowsUnderBookmarks() {
        val all = Robolectric.buildActivity(HadithAndBookmarksActivity::class.java).setup().get()
        val list = all.findViewById<ListView>(R.id.listView)
        // Waits for at least three rows, so row 2 exists.
        waitUntil { (list.adapter?.count ?: 0) > 2 }
        val hadith = list.adapter.getItem(2) as Hadith
        // The click target is the row's rootoFHell view, not the row itself.
        list.adapter.getView(2, null, list).findViewById<View>(R.id.rootoFHell).performClick()
        val opened = shadowOf(all).nextStartedActivity

        val reader = Robolectric.buildActivity(ViewHadithActivity::class.java, opened).setup().get()
        val pager = reader.findViewById<ViewPager>(R.id.viewPager)
        // Waits for the pager's adapter and for page 2 to have created its view.
        waitUntil { pager.adapter != null && (pager.adapter as HadithViewAdapter).getItem(2).view != null }
        // The header counts from 1, so page index 2 is shown as "Hadith 3".
        assertEquals("Hadith 3", reader.findViewById<TextView>(R.id.bca).text.toString())
        val page = (pager.adapter as HadithViewAdapter).getItem(2).view!!
        // The page shows the same English text as the list item it was opened from.
        assertEquals(hadith.hadith_EN, page.findViewById<TextView>(R.id.englishTV).text.toString())
        Thread.sleep(100) // the page's bookmark state loads on a worker thread
        shadowOf(Looper.getMainLooper()).idle()
        page.findViewById<View>(R.id.favoriteImv).performClick()
        // Waits for root0 to become enabled before the bookmarks list is opened.
        waitUntil { page.findViewById<View>(R.id.root0).isEnabled }

        // The "bookmarks" extra set to true opens the same activity listing only bookmarked
        // hadith.
        val intent = Intent(all, HadithAndBookmarksActivity::class.java).putExtra("bookmarks", true)
        val marks = Robolectric.buildActivity(HadithAndBookmarksActivity::class.java, intent).setup().get()
        val marked = marks.findViewById<ListView>(R.id.listView)
        waitUntil { (marked.adapter?.count ?: 0) == 1 }
        val row = marked.adapter.getView(0, null, marked)
        // The bookmark row's title, with two spaces before the id, must match exactly.
        assertEquals("Hadith  ${hadith.id}", row.findViewById<TextView>(R.id.titleTv).text.toString())
    }
}
