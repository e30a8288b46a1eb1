/*
 * Loads typefaces from the app's asset files and keeps preset English and Arabic size steps. A
 * caller builds it with a Context, then calls init() before reading any face field, since each
 * stays null until then.
 */
package com.example.ninesol1.islam360.helper

import android.content.Context
import android.graphics.Typeface
import android.os.Build

class FontManager(var context: Context) {

    var faceRobotoL: Typeface? = null
    @JvmField
    var faceRobotoR: Typeface? = null
    var faceArabic: Typeface? = null
    var faceArabicNooreHuda: Typeface? = null
    var faceArabicIndoPak: Typeface? = null
    @JvmField
    var engFontArray: IntArray = intArrayOf(16, 18, 21, 24, 26, 30)
    @JvmField
    val arabicFontArray: IntArray = intArrayOf(28, 30, 33, 36, 38, 42)
    @JvmField
    var arabicFongSize: Int = 0
    @JvmField
    var engFontSize: Int = 0

    /**
     * Unlike the other paths this one has no font/ prefix, so it is looked up at the asset root.
     */
    val arabicFontIndoPak: String = "XBZarIndoPak.ttf"
    val arabicFont: String = "font/arabic_fonts.ttf"
    val arabicFontNooreHuda: String = "font/noore_huda_fonts.ttf"
    var Font_Roboto_Light: String = "font/Roboto_Light.ttf"
    var Font_Roboto_Regular: String = "font/Roboto_Regular.ttf"


    fun init(): FontManager {
       
        var assets = context.assets
        // Below API 23 this loads arabicFont, so faceArabicIndoPak and faceArabic share one file
        // there.
        faceArabicIndoPak = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Typeface.createFromAsset(assets, arabicFont)
        } else {
            Typeface.createFromAsset(assets, arabicFontIndoPak)
        }

        faceArabicNooreHuda = Typeface.createFromAsset(assets, arabicFontNooreHuda)
        faceArabic = Typeface.createFromAsset(assets, arabicFont)
        faceRobotoL = Typeface.createFromAsset(assets, Font_Roboto_Light)
        faceRobotoR = Typeface.createFromAsset(assets, Font_Roboto_Regular)
        // Returning this allows FontManager(context).init() in one expression.
        return this
    }
}
