/*
 * Applies the reader's text size slider: each position change stores the position and the English
 * and Arabic font sizes found at that index in the data manager's arrays, then redraws the list
 * through the activity's adapter.
 */
package com.example.ninesol1.islam360.view.activity

import android.widget.SeekBar

import com.example.ninesol1.islam360.utilities.SurhaPrefrences

internal class QuranReadActivityTextSizeListener(
        private val mSurhaPrefrences: SurhaPrefrences,
        private val activity : QuranReadActivity
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        mSurhaPrefrences.seekbarPosition = progress
        // progress indexes both arrays directly, so the seek bar's max must stay below each
        // array's size.
        mSurhaPrefrences.englishFontSize = activity.dataManager.engFontSizesArray[progress]
        mSurhaPrefrences.arabicFontSize = activity.dataManager.arabicFontSizesArray[progress]
        activity.customAdapter?.notifyDataSetChanged()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}

}
