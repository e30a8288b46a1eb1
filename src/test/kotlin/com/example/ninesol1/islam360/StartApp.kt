/*
 * Launches the manifest's launcher activity under Robolectric with native graphics and waits for
 * the get-started button. It saves a screenshot, then clicks the button. When that starts another
 * activity, the test builds it and saves a second screenshot. settle pumps the main looper while
 * real time passes, so the app's worker-thread delays can finish.
 */
package com.example.ninesol1.islam360

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: runs the app under Robolectric as a user would start it. The
 * application comes from the manifest, the launcher activity is launched, its delays run, "Get
 * started" is tapped, and each screen shown is written as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp : AppTestBase() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(
            Class.forName(launch.component!!.className) as Class<Activity>, launch
        ).setup().get()
        val start = splash.findViewById<View>(R.id.getStartedButon)
        // Returns as soon as the button is visible, at the latest after about 8 seconds.
        settle { start.visibility == View.VISIBLE }
        screenshot(splash, "1-splash")

        start.performClick()
        // When the click starts nothing, the run ends after the splash screenshot.
        val next = shadowOf(splash).nextStartedActivity ?: return
        @Suppress("UNCHECKED_CAST")
        val home = Robolectric.buildActivity(
            Class.forName(next.component!!.className) as Class<Activity>, next
        ).setup().get()
        // No condition is given here, so the second screen gets the full 80 rounds of 100 ms.
        settle()
        screenshot(home, "2-" + home.javaClass.simpleName)
    }

    /** The app's delays run on worker threads in real time: wait for them, handing back to the main thread. */
    private fun settle(until: () -> Boolean = { false }) {
        repeat(80) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(100)
        }
    }

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        // The decor view's size comes from the qualifiers: at xhdpi, density 2, the 360 dp wide
        // screen is 720 px wide.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile!!.mkdirs()
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.path}")
    }
}
