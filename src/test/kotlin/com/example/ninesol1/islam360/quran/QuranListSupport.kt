package com.example.ninesol1.islam360.quran

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Helpers of the surah list, index dialog and Ayat-ul-Kursi tests. */
internal object QuranListSupport {

    /** Runs the main looper until cond holds (the list loads on a worker, filters on another). */
    fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(cond())
    }

    /** The row view at [position], scrolled into place. */
    fun row(list: RecyclerView, position: Int): View {
        val exactly = View.MeasureSpec.EXACTLY
        shadowOf(Looper.getMainLooper()).idle()
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(1600, exactly))
        list.layout(0, 0, 480, 1600)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
