/*
 * Keeps Quran tracker settings in SharedPreferences. The first-run flag, year and ayah and surah
 * totals go through one pref and editor pair, opened in init on the file "QuranTrackerPref", and
 * are written with commit. The start and end target dates are TargetModel objects turned into JSON
 * with Gson, each kept in its own preferences file and written with apply. Scalar getters return
 * -1 or false for keys that were never saved. The start-date getter falls back to today's date.
 */
package com.example.ninesol1.islam360.pefrencies

import android.content.Context
import android.content.SharedPreferences
import com.example.ninesol1.islam360.model.TargetModel
import com.google.gson.Gson
import java.util.Calendar

class QuranTrackerPrefrences(private val context: Context) {
    private var pref: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    // shared pref mode
    private var PRIVATE_MODE = Context.MODE_PRIVATE

    // Shared preferences file name
    private val PREF_NAME = "QuranTrackerPref"


    init {
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        // One editor is reused by every scalar setter, and each one commits synchronously, so the
        // value is on disk when the setter returns.
        editor = pref!!.edit()
    }

    var isFirst: Boolean
        get() = pref!!.getBoolean(KEY_FIRST, false)
        set(first) {
            editor!!.putBoolean(KEY_FIRST, first)
            editor!!.commit()
        }

    fun getYear(): Int {
        // -1 marks a year that has not been saved yet; the two totals below use the same sentinel.
        return pref!!.getInt(KEY_YEAR, -1)
    }

    fun setYear(year: Int) {
        editor!!.putInt(KEY_YEAR, year)
        editor!!.commit()
    }

    fun getTotalAyahs(): Int {
        return pref!!.getInt(KEY_TOTAL_AYAHS, -1)
    }

    fun setTotalAyahs(totalAyahs: Int) {
        editor!!.putInt(KEY_TOTAL_AYAHS, totalAyahs)
        editor!!.commit()
    }
    fun getTotalSurah(): Int {
        return pref!!.getInt(KEY_TOTAL_SURAH, -1)
    }

    fun setTotalSurah(totalSurah: Int) {
        editor!!.putInt(KEY_TOTAL_SURAH, totalSurah)
        editor!!.commit()
    }
    fun getLastSaveEndDatePref() : TargetModel? {
        val preferences = context.getSharedPreferences(LAST_TARGET_DATE, Context.MODE_PRIVATE)
        val gson = Gson()
        // A missing key yields an empty string, which Gson's fromJson turns into null, so the
        // return type is nullable.
        val json = preferences.getString(LAST_DATE, "")

        return gson.fromJson(json, TargetModel::class.java)
    }
    fun setLastSaveEndDatePref(targetModel: TargetModel? ) {
        val gson = Gson()
        // A null model is written as the JSON text "null".
        val json = gson.toJson(targetModel)
        val editor =
            context.getSharedPreferences(LAST_TARGET_DATE, Context.MODE_PRIVATE).edit()
        editor.putString(LAST_DATE, json)
        // apply writes to disk in the background, but later reads of this file see the new value
        // at once.
        editor.apply()
    }
    fun getLastSaveStartDatePref(): TargetModel {
        val cal: Calendar = Calendar.getInstance()
        val preferences = context.getSharedPreferences(LAST_TARGET_SDATE, Context.MODE_PRIVATE)
        val gson = Gson()
        val json = preferences.getString(LAST_SDATE, "")
        var targetModel: TargetModel
        // This branch runs when nothing has been saved yet; it builds today's date instead of
        // parsing.
        if (json == null || json.isEmpty()) {
            targetModel = TargetModel()
            targetModel.setDate(cal.get(Calendar.DATE))
            // Calendar.MONTH counts from zero, so +1 stores March as 3.
            targetModel.setMonth(cal.get(Calendar.MONTH) + 1)
            targetModel.setYear(cal.get(Calendar.YEAR))
        } else {
            targetModel = gson.fromJson(json, TargetModel::class.java)
        }
        return targetModel
    }
    fun setLastSaveStartDatePref(targetModel: TargetModel ) {
        val gson = Gson()
        val json = gson.toJson(targetModel)
        val editor =
            context.getSharedPreferences(LAST_TARGET_SDATE, Context.MODE_PRIVATE).edit()
        editor.putString(LAST_SDATE, json)
        editor.apply()
    }

    /**
     * The LAST_TARGET_ names are preferences file names, and LAST_DATE and LAST_SDATE are the keys
     * inside those files.
     */
    companion object {
        const val KEY_FIRST = "isfirst"
        const val KEY_YEAR = "year"
        const val KEY_TOTAL_AYAHS = "totalayahs"
        const val KEY_TOTAL_SURAH = "totalsurah"
        private const val LAST_DATE = "DATE"
        private const val LAST_TARGET_DATE = "target_date"
        private const val LAST_TARGET_SDATE = "target_sdate"
        private const val LAST_SDATE = "sDATE"

    }
}
