/*
 * Looks up the verse text and translation settings views by id on each read, so the activity must
 * have set this layout first; the non-null getters throw when an id is absent.
 */
package kotlinx.android.synthetic.main.verses_text__and__translation_settings

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import com.example.ninesol1.islam360.R

// The view accessors of layout verses_text__and__translation_settings, as the retired Kotlin synthetics plugin made them.
val Activity.banshee: View get() = findViewById(R.id.banshee)
val Activity.textSizeSeekBar: SeekBar get() = findViewById(R.id.textSizeSeekBar)
val Activity.textSizeTv: TextView get() = findViewById(R.id.textSizeTv)
val Activity.translationTypeListView: ListView get() = findViewById(R.id.translationTypeListView)
val Activity.bccds: CheckBox get() = findViewById(R.id.bccds)
