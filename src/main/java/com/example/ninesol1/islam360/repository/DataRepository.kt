/*
 * Reads app data from SQLite-backed managers, Firebase Remote Config and a Hijri date converter,
 * and hands it back as plain lists or LiveData. Each database read opens its manager, copies the
 * rows out, then closes the manager, so callers never hold an open connection. The tasbeeh and
 * topic reads run inside runCatching: on any exception they close the database and return an empty
 * list. Remote Config JSON is parsed once, during construction, into remoteConfigModel. Two
 * LiveData flags carry ad-removal and login state and are updated with postValue.
 */
package com.example.ninesol1.islam360.repository

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.example.ninesol1.islam360.database.QuranDbManager
import com.example.ninesol1.islam360.helper.DBManager
import com.example.ninesol1.islam360.helper.DateConverter
import com.example.ninesol1.islam360.model.BookmarksListModel
import com.example.ninesol1.islam360.model.TasbeehModel
import com.example.ninesol1.islam360.model.TinyDB
import com.example.ninesol1.islam360.model.TopicList
import com.example.ninesol1.islam360.model.TopicModel
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.utilities.DataManager
import com.example.ninesol1.islam360.utilities.MediaPlayerManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.lornetro.qibladirection.remoteconfig.RemoteConfigModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DataRepository(
    var application: Application,
    var dateConverter: DateConverter,
    val dataManager: DataManager,
    var mediaPlayerManager: MediaPlayerManager,
    var firebaseRemoteConfig: FirebaseRemoteConfig,
    var tinyDB: TinyDB,
    var dbManager: DBManager,
    var quranDbManager: QuranDbManager
) {

    /**
     * Within this class it is assigned only in init, so it holds whatever Remote Config returned
     * when the repository was built.
     */
    var remoteConfigModel: RemoteConfigModel?
    val isAutoAdsRemoved: MutableLiveData<Boolean> = MutableLiveData()
    val isUserLogin: MutableLiveData<Boolean> = MutableLiveData()



    /**
     * firebaseRemoteConfig is a constructor property, so it is already set when this block runs.
     */
    init {
        remoteConfigModel = getRemoteValues()

    }

    fun getQuranDBMgr():QuranDbManager {
        return quranDbManager
    }

    /**
     * Walks the bookmark cursor in order, one model per row; an empty cursor fails moveToFirst and
     * yields an empty list.
     */
    fun loadFavouriteSurahList(): List<BookmarksListModel> {
        val list: MutableList<BookmarksListModel> = ArrayList()
        list.clear()
        quranDbManager?.openQuranDb()
        val cursor = quranDbManager.getAllBookmarks()
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndex("_id"))
                val surahName = cursor.getString(cursor.getColumnIndex("surah_name"))
                val suraNo = cursor.getInt(cursor.getColumnIndex("surah_no"))
                val ayahNo = cursor.getInt(cursor.getColumnIndex("ayah_no"))
                list.add(BookmarksListModel(id, surahName, suraNo, ayahNo))
            } while (cursor.moveToNext())
        }
        // The cursor is closed before the database so it is not left reading from a closed
        // connection.
        cursor.close()
        quranDbManager?.close()
        return list
    }

    fun setPremiumUser(isRemoved: Boolean){

    }

    /**
     * Returns a new LiveData already holding (Gregorian date, Hijri date). Calendar.MONTH is
     * zero-based, so January 0 becomes 1 for the converter. It uses setValue, which LiveData only
     * allows on the main thread.
     */
    fun getHijriDate(): MutableLiveData<Pair<String, String>> {
        val calendar: Calendar = Calendar.getInstance(Locale.getDefault())
        // No locale is passed, so the month name follows the device's default locale.
        val dateFormat = SimpleDateFormat("dd MMMM, yyyy")
        val hijriDate: String = dateConverter.getCompleteHijriDate(
            calendar.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.YEAR)
        )
        val currentDate: String = dateFormat.format(Date())

        val date: MutableLiveData<Pair<String, String>> = MutableLiveData()

        date.value = Pair(currentDate, hijriDate)

        return date
    }

    /**
     * A missing or empty value for the key falls back to a default RemoteConfigModel. Otherwise
     * Gson maps the JSON string onto the model.
     */
    private fun getRemoteValues(): RemoteConfigModel? {
        return if(firebaseRemoteConfig.getString(Constants.remoteValuesForTranslator()).isNullOrEmpty()){
            Log.d("FirebaseRemote", "Data Server Data is Null")
            RemoteConfigModel()
        } else {
            Log.d(
                "FirebaseRemote",
                "Data ${firebaseRemoteConfig.getString(Constants.remoteValuesForTranslator())}"
            )
            Gson().fromJson(
                firebaseRemoteConfig.getString(Constants.remoteValuesForTranslator()),
                RemoteConfigModel::class.java
            )
        }
    }

    /**
     * postValue may be called from any thread; if several posts happen before the main thread
     * runs, observers see only the last one.
     */
    fun setAutoAdsRemoved(isRemoved: Boolean) {
        isAutoAdsRemoved.postValue(isRemoved)
    }

    fun setUserLogin(isLoggedIn: Boolean) {
        isUserLogin.postValue(isLoggedIn)
    }

    /**
     * Copies every tasbeeh item in database order. On any exception, items already copied are
     * discarded and an empty list is returned.
     */
    fun loadTasbeeh(): ArrayList<TasbeehModel> {
        var list: ArrayList<TasbeehModel> = ArrayList()
        kotlin.runCatching {
            dbManager?.open()
            list.clear()

            for ((index, item) in dbManager.tasbeehList.withIndex()) {
                Log.d(
                    "tasbeeh_item",
                    "Position = $index TasbeehTitle = ${item.tasbeehEng}"
                )
                // Entry 51 uses this transliteration instead of the stored one
                if (index == 51) {
                    item.tasbeehEng =
                        "la\u064e a\u0650l\u064eh\u064e a\u0650la\u064e allhu al\u0652h\u064el\u0650y\u0652mu al\u0652h\u064ek\u0650y\u0652mu la\u064e a\u0650l\u064eh\u064e a\u0650la\u064e allhu r\u064ebu al\u0652'e\u064er\u0652sh\u0650 al\u0652'e\u064ez\u0650y\u0652m la\u064e a\u0650l\u064eh\u064e a\u0650la\u064e allhu r\u064ebu als\u064em\u064eaw\u064eat\u0650 w\u064ea\u0652la\u064er\u0652d\u0650 w\u064er\u064ebu al\u0652'e\u064er\u0652sh\u0650 al\u0652k\u064er\u0650y\u0652m\u0650"
                    list.add(item)
                } else {
                    list.add(item)
                }
            }
            dbManager?.close()

        }.onFailure {
            dbManager?.close()
            list = arrayListOf()
        }
        return list
    }

    /**
     * If topicList is null or not a list, the cast throws; runCatching turns that into an empty
     * list.
     */
    fun loadSearchList(): List<TopicList> {
        var list: List<TopicList> = arrayListOf()
        kotlin.runCatching {
            dbManager?.open()
            list = dbManager?.topicList as List<TopicList>
            dbManager?.close()
        }.onFailure {
            dbManager?.close()
            list = arrayListOf()
        }
        return list
    }

    /**
     * The title is passed unchanged to getSearchList, and a failure yields an empty list.
     */
    fun searchTopicList(title: String): List<TopicModel> {
        var list: List<TopicModel> = arrayListOf()
        kotlin.runCatching {
            dbManager?.open()
            list = dbManager?.getSearchList(title) as List<TopicModel>
            dbManager?.close()

        }.onFailure {
            dbManager?.close()
            list = arrayListOf()
        }
        return list
    }

    /**
     * This follows the same open, read, close pattern, keyed by topicId, and returns an empty list
     * on failure.
     */
    fun loadTopicDetailList(topicId: Int): List<TopicModel> {
        var list: List<TopicModel> = arrayListOf()
        kotlin.runCatching {
            dbManager?.open()
            list = dbManager?.getTopicDetailList(topicId) as List<TopicModel>
            dbManager?.close()

        }.onFailure {
            dbManager?.close()
            list = arrayListOf()
        }
        return list
    }



}
