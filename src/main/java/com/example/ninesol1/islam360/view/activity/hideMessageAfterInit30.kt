package com.example.ninesol1.islam360.view.activity

import com.example.ninesol1.islam360.model.Hadith

 /**
  * Always passes false as the first argument, together with the given hadith.
  */
 suspend fun hideMessageAfterInit(activity: MainActivity,message: Hadith) {
    activity.hideUnhideMessageViewAndHadithIfPossible(false,message)
}
