/*
 * Opens a bundled SQLite database through SQLiteAssetHelper and builds a full audio link from a
 * file name. getLink picks a region column from the device's current UTC offset. getUrl reads that
 * column's base URL for a reciter from the Urls table, and isTableExist lets it skip the query
 * when that table is absent. Every lookup uses the sudais reciter.
 */
package com.example.ninesol1.islam360.model

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper
import java.util.Date
import java.util.TimeZone

class QuranDatabase(context: Context) : SQLiteAssetHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {

        // Database Info
        private const val DATABASE_NAME = "quran_now_db_new.db"
        private const val DATABASE_VERSION = 19

        const val CHK_PAUSED = "chk_paused"
        const val CHK_RUNNING = "chk_running"
        const val CHK_SUCCESSFUL = "chk_successful"
        const val CHK_FAILED = "chk_failed"
        const val CHK_PENDING = "chk_pending"

        const val RECITER_SUDAIS = "sudais"
        const val RECITER_BASIT = "basit"
        const val RECITER_ALAFSAY = "alafasy"


        const val FLD_TEMP_NAME = "temp_name"
        const val FLD_DOWNLOAD_ID = "download_id"
        const val TBL_ENG_TRANSLATION = "engTranslationSaheeh"
        const val TBL_BOOKMARKS = "tbl_bookmarks"
        const val TBL_DOWNLOADS = "tbl_downloads"
        const val TABLE_URLS = "Urls"

        const val FLD_ID = "_id"

        const val FLD_AYAH_NO = "ayah_no"
        const val FLD_RECITER = "reciter"
        const val FLD_ASIA = "asia"
        const val FLD_EU = "eu"
        const val FLD_US = "us"
        const val FLD_SURAH_NAME = "surah_name"
        const val FLD_SURAH_NO = "surah_no"
        const val FLD_TRANSLATION = "translation"
    }

    /**
     * Offsets of +4 to +13 hours pick asia, -13 to -4 pick us, and all others pick eu, including
     * values between ranges such as +3.75. A null base URL is concatenated as the text "null"
     * ahead of audioName.
     */
    fun getLink(audioName: String): String {
        // Holding the lock on this helper keeps two lookups from opening and closing the shared
        // readable database at the same time.
        synchronized(this) {
            // The offset includes daylight saving at this instant. For example, UTC+5:30 gives
            // 19800000 ms, which is 330 minutes and an hr of 5.5, so asia is chosen.
            val timeZoneOffset = TimeZone.getDefault().getOffset(Date().time) / 1000 / 60
            val hr = timeZoneOffset.toDouble() / 60
            return if (hr in 4.0..13.0) {
                getUrl(FLD_ASIA, RECITER_SUDAIS) + audioName
            } else if (hr in (-13.0..(-4.0))) {
                getUrl(FLD_US, RECITER_SUDAIS) + audioName
            } else if (hr in -3.5..3.5) {
                getUrl(FLD_EU, RECITER_SUDAIS) + audioName
            } else {
                getUrl(FLD_EU, RECITER_SUDAIS) + audioName
            }
        }
    }


    /**
     * Returns the first matching row's area value, matching the reciter case-insensitively. It
     * returns null if the table is missing, no row matches, or any exception is caught.
     */
    private fun getUrl(area: String, reciter: String ): String? {
        var url: String? = null
        try {
            // use closes the database afterwards, so the next call reopens it.
            readableDatabase.use { db ->
                if (isTableExist(db,TABLE_URLS)) {
                    val cursor = db.query(
                        TABLE_URLS,
                        arrayOf(area),
                        "$FLD_RECITER='$reciter' COLLATE NOCASE ",
                        null,
                        null,
                        null,
                        null,
                        null
                    )

                    if (cursor != null && cursor.moveToFirst()) {
                        url = cursor.getString(0)
                    }
                    cursor?.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return url
    }

    /**
     * Any sqlite_master entry with this tbl_name counts as a match. The cursor is closed on both
     * paths.
     */
    private fun isTableExist(database: SQLiteDatabase, tblName: String): Boolean {
        val cursor = database.rawQuery(
            "select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tblName + "'",
            null
        )
        if (cursor != null) {
            if (cursor.count > 0) {
                cursor.close()
                return true
            }
            cursor.close()
        }
        return false
    }

}
