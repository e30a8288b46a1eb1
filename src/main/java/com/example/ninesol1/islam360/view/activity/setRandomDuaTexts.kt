/*
 * Shows a dua the same way as setDuaTexts, then records tempRandom under the key "randomForDua"
 * through the activity's editor.
 */
package com.example.ninesol1.islam360.view.activity

import android.widget.TextView

import com.example.ninesol1.islam360.R


 suspend fun setRandomDuaTexts(activity: MainActivity, data: ArrayList<String>,tempRandom: Int) {
    activity.findViewById<TextView>(R.id.arabicDuaTv)!!.text = data[2]
    activity.findViewById<TextView>(R.id.englishDuaTv)!!.text = data[1]
    activity.editor.putInt("randomForDua", tempRandom)
    // Without commit, the putInt above would stay staged in the editor and would not be saved.
    activity.editor.commit()
}
