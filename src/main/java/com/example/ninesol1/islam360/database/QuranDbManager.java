/*
 * Every query goes through the db field that openQuranDb sets, so calling one before it throws a
 * NullPointerException. Cursors that are returned belong to the caller, who must close them.
 */
package com.example.ninesol1.islam360.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.ninesol1.islam360.model.QuranDatabase;

/**
 * Bookmarks and pending sura downloads in quran_now_db_new.db (tbl_bookmarks, tbl_downloads).
 * openQuranDb must be called before the other members, close after them.
 */
public class QuranDbManager {
    private final Context context;
    private QuranDatabase helper;
    private SQLiteDatabase db;

    public QuranDbManager(Context context) {
        // Keeps the application context, so the manager holds no activity however long it lives.
        this.context = context.getApplicationContext();
    }

    public void openQuranDb() {
        helper = new QuranDatabase(context);
        db = helper.getWritableDatabase();
    }

    public void close() {
        if (helper != null) {
            helper.close();
        }
    }

    /** Columns _id, surah_name, surah_no, ayah_no. */
    public Cursor getAllBookmarks() {
        // Rows come in ascending _id order.
        return db.query(QuranDatabase.TBL_BOOKMARKS, null, null, null, null, null, QuranDatabase.FLD_ID);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
     */
    public long addBookmark(String surahName, int surahNo, int ayahNo) {
        ContentValues values = new ContentValues();
        values.put(QuranDatabase.FLD_SURAH_NAME, surahName);
        values.put(QuranDatabase.FLD_SURAH_NO, surahNo);
        values.put(QuranDatabase.FLD_AYAH_NO, ayahNo);
        return db.insert(QuranDatabase.TBL_BOOKMARKS, null, values);
    }

    /**
     * True when at least one row with that _id was deleted; false for an id that no longer exists.
     */
    public boolean removeBookmarkById(int id) {
        return db.delete(QuranDatabase.TBL_BOOKMARKS, QuranDatabase.FLD_ID + "=?",
                new String[]{String.valueOf(id)}) > 0;
    }

    /** Columns _id, download_id, surah_no, temp_name. */
    public Cursor getAllDownloads() {
        return db.query(QuranDatabase.TBL_DOWNLOADS, null, null, null, null, null, QuranDatabase.FLD_ID);
    }

    /**
     * Deletes every row with that download id; an unknown id deletes nothing and reports nothing.
     */
    public void removeDownload(long downloadId) {
        db.delete(QuranDatabase.TBL_DOWNLOADS, QuranDatabase.FLD_DOWNLOAD_ID + "=?",
                new String[]{String.valueOf(downloadId)});
    }
}
