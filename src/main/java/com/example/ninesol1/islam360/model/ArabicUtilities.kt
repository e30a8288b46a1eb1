package com.example.ninesol1.islam360.model

/**
 * Arabic text helpers.
 */
object ArabicUtilities {
    /**
     * Arabic letters joined into their contextual forms for display. Android's text layout joins
     * them itself, so the text is returned as given.
     */
    @JvmStatic
    fun reshapeSentence(text: String?): String? = text
}
