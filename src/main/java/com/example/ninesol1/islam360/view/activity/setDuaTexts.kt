/*
 * Shows a dua on MainActivity, with list element 2 as the Arabic text and element 1 as the English
 * text.
 */
package com.example.ninesol1.islam360.view.activity

import android.widget.TextView

import com.example.ninesol1.islam360.R

 suspend fun setDuaTexts(activity: MainActivity, data: ArrayList<String>) {
    // The list needs at least three elements; element 0 is not read.
    activity.findViewById<TextView>(R.id.arabicDuaTv)!!.text = data[2]
    activity.findViewById<TextView>(R.id.englishDuaTv)!!.text = data[1]
}
