/*
 * Extension properties over the Quran slide menu layout. Each read runs findViewById on the
 * Activity, so repeated reads repeat the lookup, and a view missing from the current content makes
 * the non-null getter throw.
 */
package kotlinx.android.synthetic.main.slidemenu_quran_

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.ninesol1.islam360.R

// Accessors of the retired Kotlin synthetic plugin for layout slidemenu_quran_.
val Activity.layout_reciter: View get() = findViewById(R.id.layout_reciter)
val Activity.layout_trans: View get() = findViewById(R.id.layout_trans)
val Activity.tv_translation: TextView get() = findViewById(R.id.tv_translation)
val Activity.layout_transliteration: View get() = findViewById(R.id.layout_transliteration)
val Activity.img_transliteration: ImageView get() = findViewById(R.id.img_transliteration)
val Activity.layout_stop_sign: View get() = findViewById(R.id.layout_stop_sign)
val Activity.layout_sajdas: View get() = findViewById(R.id.layout_sajdas)
