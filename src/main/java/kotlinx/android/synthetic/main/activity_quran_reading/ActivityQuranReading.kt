/*
 * Extension properties that look up the Quran-reading layout's views on an Activity, calling
 * findViewById on every read and keeping nothing.
 */
package kotlinx.android.synthetic.main.activity_quran_reading

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.example.ninesol1.islam360.R
import com.google.android.material.tabs.TabLayout

// Accessors of the retired Kotlin synthetic plugin for layout activity_quran_reading.
val Activity.bambo: View get() = findViewById(R.id.bambo)
/**
 * The type is non-null, so a read throws when the current content has no such id.
 */
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
val Activity.tabs: TabLayout get() = findViewById(R.id.tabs)
val Activity.icSettings: View get() = findViewById(R.id.icSettings)
