/*
 * Each property looks up a view of the splash layout by id whenever it is read, so it works only
 * after setContentView and always reflects the current content.
 */
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import com.example.ninesol1.islam360.R
import com.facebook.shimmer.ShimmerFrameLayout

// The view accessors of layout activity_splash, as the retired Kotlin synthetics plugin made them.
val Activity.shimmerEffect: ShimmerFrameLayout get() = findViewById(R.id.shimmerEffect)
/**
 * Non-null type: a read throws when the content lacks this id.
 */
val Activity.pgbar: ProgressBar get() = findViewById(R.id.pgbar)
val Activity.getStartedButon: Button get() = findViewById(R.id.getStartedButon)
val Activity.adContainer: FrameLayout get() = findViewById(R.id.adContainer)
val Activity.nativeAdLayout: FrameLayout get() = findViewById(R.id.nativeAdLayout)
val Activity.adCardMain: CardView get() = findViewById(R.id.adCardMain)
