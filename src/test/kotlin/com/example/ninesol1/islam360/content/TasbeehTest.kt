/*
 * Drives the tasbeeh flow end to end under Robolectric: a row tap in TasbeehList starts
 * TasbeehActivity with the row's "id" extra, and the counter screen is reset and then tapped up to
 * the tasbeeh's target. A freshly built list then shows that tasbeeh on its recent card and in its
 * row. The count is kept across activity instances, since every check builds a new activity and
 * still sees "target/target".
 */
package com.example.ninesol1.islam360.content

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.reader.QuranReaderTest.Companion.rowView
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.view.activity.TasbeehActivity
import com.example.ninesol1.islam360.view.activity.TasbeehList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TasbeehTest : AppTestBase() {

    @Test
    fun theCounterCountsToItsTargetAndTheListShowsItAsRecent() {
        // Index 1 of the loaded tasbeeh list is the second row, so tapping list position 1 must
        // open this entry.
        val tasbeeh = ExtFunctions.loadTasbeeh(RuntimeEnvironment.getApplication())[1]
        val list = Robolectric.buildActivity(TasbeehList::class.java).setup().get()
        tapRow(list.findViewById<RecyclerView>(R.id.tasbeeh_list), 1)
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(tasbeeh.id, opened.getIntExtra("id", -1))

        val counter = Robolectric.buildActivity(TasbeehActivity::class.java, opened).setup().get()
        assertEquals(tasbeeh.tasbeehEng, counter.findViewById<TextView>(R.id.tvTasbeehEnglish).text.toString())
        // Resetting first makes the count start from zero whatever an earlier run left stored, so
        // exactly target taps give "target/target".
        counter.findViewById<View>(R.id.btnTasbeehReset).performClick()
        val target = tasbeeh.totalCounterUpto
        repeat(target) { counter.findViewById<View>(R.id.btnTasbeehTap).performClick() }
        assertEquals("$target/$target", counter.findViewById<TextView>(R.id.tvTasbeehCounter).text.toString())

        // A new list instance can only show the recent card from saved state, not from the counter
        // screen's views.
        val again = Robolectric.buildActivity(TasbeehList::class.java).setup().get()
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.layoutRecentTasbeeh).visibility)
        assertEquals(tasbeeh.tasbeehEng, again.findViewById<TextView>(R.id.tvTasbeehTitle).text.toString())
        assertEquals("$target/$target", again.findViewById<TextView>(R.id.tvTasbeehCountval).text.toString())
        // the recent card reopens the same tasbeeh
        again.findViewById<View>(R.id.layoutRecentTasbeeh).performClick()
        assertEquals(tasbeeh.id, shadowOf(again).nextStartedActivity.getIntExtra("id", -1))

        // After another tasbeeh is used, the count stays in the list and in the reopened counter.
        val other = Robolectric.buildActivity(TasbeehActivity::class.java, android.content.Intent(opened).putExtra("id", ExtFunctions.loadTasbeeh(RuntimeEnvironment.getApplication())[2].id)).setup().get()
        // One tap on tasbeeh index 2 makes it the latest one used, and that must not overwrite the
        // first tasbeeh's stored count.
        other.findViewById<View>(R.id.btnTasbeehTap).performClick()
        val row = rowView(Robolectric.buildActivity(TasbeehList::class.java).setup().get().findViewById(R.id.tasbeeh_list), 1)
        assertEquals("$target/$target", row.findViewById<TextView>(R.id.tvTasbeehCount).text.toString())
        val reopened = Robolectric.buildActivity(TasbeehActivity::class.java, opened).setup().get()
        // The reopened counter shows the total reached earlier, read back from storage rather than
        // starting over.
        assertEquals("Total: $target", reopened.findViewById<TextView>(R.id.tvTasbeehTotal).text.toString())
    }
}
