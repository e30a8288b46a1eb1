/*
 * Hands the hadith to MainActivity.hideUnhideMessageViewAndHadithIfPossible and adds no suspension
 * of its own beyond that call.
 */
package com.example.ninesol1.islam360.view.activity

import com.example.ninesol1.islam360.model.Hadith

 /**
  * Always passes false as the first argument, together with the given hadith.
  */
 suspend fun showMessageOfTheDay(activity: MainActivity,hadith: Hadith) {
    activity.hideUnhideMessageViewAndHadithIfPossible(false,hadith)
}
