package com.example.ninesol1.islam360.helper

import android.content.Context
import android.graphics.Typeface
import android.os.Build

class FontManager(var context: Context) {

    var faceRobotoL: Typeface? = null
    @JvmField
    var faceRobotoR: Typeface? = null
    var faceArabic1: Typeface? = null
    var faceArabic2: Typeface? = null
    var faceArabic3: Typeface? = null
    @JvmField
    var engFontArray: IntArray = intArrayOf(16, 18, 21, 24, 26, 30)
    @JvmField
    val arabicFontArray: IntArray = intArrayOf(28, 30, 33, 36, 38, 42)
    @JvmField
    var arabicFongSize: Int = 0
    @JvmField
    var engFontSize: Int = 0

    val arabicFont3: String = "XBZarIndoPak.ttf"
    val arabicFont1: String = "font/arabic_fonts.ttf"
    val arabicFont2: String = "font/noore_huda_fonts.ttf"
    var Font_Roboto_Light: String = "font/Roboto_Light.ttf"
    var Font_Roboto_Regular: String = "font/Roboto_Regular.ttf"


    /**
     * Typefaces stay null until this runs; returns this so it can follow the constructor.
     */
    fun init(): FontManager {
       
        var assets = context.assets
        // Below API 23 this loads arabicFont1, so faceArabic3 and faceArabic1 share one file
        // there.
        faceArabic3 = if (Build.VERSION.SDK_INT < 23) {
            Typeface.createFromAsset(assets, arabicFont1)
        } else {
            Typeface.createFromAsset(assets, arabicFont3)
        }

        faceArabic2 = Typeface.createFromAsset(assets, arabicFont2)
        faceArabic1 = Typeface.createFromAsset(assets, arabicFont1)
        faceRobotoL = Typeface.createFromAsset(assets, Font_Roboto_Light)
        faceRobotoR = Typeface.createFromAsset(assets, Font_Roboto_Regular)
        return this
    }
}
