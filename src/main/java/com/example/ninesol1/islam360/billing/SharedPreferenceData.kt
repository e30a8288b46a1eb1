/*
 * Stores and reads boolean flags in one private preferences file. Both methods open the same file
 * by name, so a value written by putBoolean is returned by getBoolean.
 */
package com.example.ninesol1.islam360.billing

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

class SharedPreferenceData {
    companion object {
        fun putBoolean(activity: Activity, key: String, value: Boolean) {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("preferenceName", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            editor.putBoolean(key, value)
            // apply updates the in-memory values at once and writes them to disk in the
            // background.
            editor.apply()
        }

        /**
         * By default this returns true for every key except KEY_IS_PURCHASED, which returns false
         * until a purchase has been stored.
         */
        fun getBoolean(
            activity: Context,
            key: String,
            defaultValue: Boolean = key != Constants.KEY_IS_PURCHASED
        ): Boolean {
            val sharedPreferences: SharedPreferences =
                activity.getSharedPreferences("preferenceName", Context.MODE_PRIVATE)
            return sharedPreferences.getBoolean(key, defaultValue)
        }
    }
}
