/*
 * Works out an anchored adaptive banner size that fills the screen width. It reads the display's
 * real metrics, converts the width from pixels to density-independent units, and asks the ads
 * library for a banner height suited to the current orientation.
 */
package com.example.ninesol1.islam360.ads

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager

import com.google.android.gms.ads.AdSize

class AdaptiveAds(private val context: Context) {
    fun getAdSize(): AdSize {
        // Determine the screen width (will use it to determine optimal banner ad size)
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30+: take the display from the context
            context.display
        } else {
            // Below API 30: use the window manager's default display
            windowManager.defaultDisplay
        }
        val displayMetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealMetrics() is available from API 17
            display!!.getRealMetrics(displayMetrics)
        }
        val density = displayMetrics.density
        var adWidthPixels = displayMetrics.widthPixels.toFloat()
        // Divides pixels by density to get dp, as the ads library expects; for example, 1080 px at
        // density 2.625 gives 411.43, which truncates to 411.
        val adWidth = (adWidthPixels / density).toInt()
        // call the function to get the optimal ad size
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            context,
            adWidth
        )
    }
}
