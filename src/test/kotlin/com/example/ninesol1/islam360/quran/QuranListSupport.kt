/*
 * A shared helper for the Quran list tests that lays out a RecyclerView with no window and returns
 * the bound row view at a position.
 */
package com.example.ninesol1.islam360.quran

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf

/** Helpers of the surah list, index dialog and Ayat-ul-Kursi tests. */
internal object QuranListSupport {


    /** The row view at [position], scrolled into place. */
    fun row(list: RecyclerView, position: Int): View {
        val exactly = View.MeasureSpec.EXACTLY
        // Main-looper work is run first, so pending adapter updates are in place before scrolling.
        shadowOf(Looper.getMainLooper()).idle()
        list.scrollToPosition(position)
        // Exact 480 by 1600 specs give the list a fixed size. The !! below fails if the row at
        // position is not bound within that height after scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(1600, exactly))
        list.layout(0, 0, 480, 1600)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
