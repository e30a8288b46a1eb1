/*
 * Reads and updates the Dua table of dua_db.db, a prebuilt database that SQLiteAssetHelper opens
 * from the app's assets, and builds the download link for the dua audio archive. Each query method
 * opens a handle, runs one query on the title, category or id column, and closes the handle in
 * finally. List-returning methods give an empty list when nothing matches or an exception is
 * caught. Cursor-returning methods give null on an exception and leave closing the cursor to the
 * caller. The link is picked from three server constants by the device's current UTC offset and
 * ends in the zip name.
 */
package com.example.ninesol1.islam360.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

public class DuasDatabase extends SQLiteAssetHelper {

    //fields that are associated with database
    public static final String ID = "id";
    public static final String CATEGORY = "category";
    public static final String DUA_TITLE = "dua_title";
    public static final String DUA_TRANSLITERATION = "dua_transliteration";
    public static final String DUA_ARABIC = "dua_arabic";
    public static final String ADDITIONAL_INFO = "additional_info";
    public static final String REFERENCE = "reference";
    public static final String AUDIO_NAME = "audio_name";
    public static final String DUA_ENG_TRANSLATION = "english_translation";
    public static final String DUA_URDU_TRANSLATION = "urdu_translation";
    public static final String DUA_ID = "dua_id";
    public static final String DUA_COUNTER = "counter";
    public static final String FAVOURITE = "favourite";
    /**
     * Base folders of the three download servers; getDuaszipFileLink picks one and appends
     * DUAAUDIOZIP.
     */
    public static final String DUA_EUDOWNLOADURL = "https://cdn-eu.example/android/duas/";
    public static final String DUA_USDOWNLOADURL = "https://cdn-us.example/android/duas/";
    public static final String DUA_ASIADOWNLOADURL = "https://cdn-asia.example/android/duas/";
    private static final String DUA_TABLE = "Dua";
    private static final String DATABASE_NAME = "dua_db.db";
    private static final int DATABASE_VERSION = 18;
    /**
     * Archive name appended to the chosen folder; DUAAUDIOZIP_W_E is the same name without the
     * .zip extension.
     */
    public static final String DUAAUDIOZIP = "dua_audios.zip";
    public static final String DUAAUDIOZIP_W_E = "dua_audios";

    //constructor for DuaDatabase
    public DuasDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // picks the download server by the device's UTC offset in hours
    public String getDuaszipFileLink() {
        String link = "";
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        // getOffset includes any daylight saving in effect now; integer division cuts milliseconds
        // to whole minutes, e.g. UTC+5:30 gives 19800000 ms, then 330 minutes, and dividing by
        // 60.0 keeps the half hour as 5.5.
        int offsetFromUtc = tz.getOffset(now.getTime()) / 1000 / 60;
        double zone = offsetFromUtc / 60.0;
        // 5.5 falls in 4..13 and picks the Asia server; -5.0 falls in -13..-4 and picks the US
        // server.
        if(zone >= 4 && zone <= 13) {
            link = DUA_ASIADOWNLOADURL;
        }
        else if(zone >= -13 && zone <= -4) {
            link = DUA_USDOWNLOADURL;
        }
        else if(zone >= -3.5 && zone <= 3.5) {
            link = DUA_EUDOWNLOADURL;
        }
        else {
            link = DUA_EUDOWNLOADURL;
        }
        link = link + DUAAUDIOZIP;
        return link;
    }


    //getting titles of duas in a category
    public ArrayList<String> GetAllDuaRecords(String category) {
        ArrayList<String> titles = new ArrayList<>();
        SQLiteDatabase database = null;

        try {
            database = this.getReadableDatabase();

            Cursor cursor = database.query(DUA_TABLE, new String[]{DUA_TITLE},
                    CATEGORY + " = ?", new String[]{String.valueOf(category)},
                    null, null, null, null);

            // moveToFirst is false for an empty result, so an unknown category leaves the list
            // empty.
            if (cursor.moveToFirst()) {
                do {
                    titles.add((cursor.getString(cursor.getColumnIndex(DUA_TITLE))));
                } while (cursor.moveToNext());
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(database != null) {
                database.close();
            }
        }
        return titles;
    }

    /**
     * Deletes every row whose title equals duaTitle; a missing title deletes nothing, and errors
     * are printed but not reported to the caller.
     */
    public void deleteDuas(String duaTitle) {

        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            database.delete(DUA_TABLE, DUA_TITLE + " = ?", new String[]{duaTitle});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    //getting audio name, english translation and arabic text of dua
    public synchronized ArrayList<String> GetTransByDuaTitle(String duaTitle) throws SQLException {
        // Result order is fixed: index 0 audio name, 1 English translation, 2 Arabic text.
        ArrayList<String> trans = new ArrayList<>(3);
        // The title goes into a quoted SQL literal, so each single quote is doubled, e.g. Nuh's
        // becomes Nuh''s.
        if(duaTitle.contains("'")){
            duaTitle = duaTitle.replace("'", "''");
        }
        SQLiteDatabase database = null;
        try {
            database = this.getReadableDatabase();

            // Eight columns are requested but only three are read; only the first returned row is
            // used.
            Cursor cursor = database.query(true, DUA_TABLE, new String[]{DUA_TRANSLITERATION, DUA_ENG_TRANSLATION, DUA_URDU_TRANSLATION, AUDIO_NAME, DUA_ARABIC, DUA_ID, FAVOURITE, CATEGORY},
                    DUA_TITLE + "=" + "'" + duaTitle + "'", null,
                    null, null, null, null);
            if (cursor.moveToNext()) {
                String english = cursor.getString(cursor.getColumnIndex(DUA_ENG_TRANSLATION));
                String dua_arabic = cursor.getString(cursor.getColumnIndex(DUA_ARABIC));
                String audioName = cursor.getString(cursor.getColumnIndex(AUDIO_NAME));
                if (cursor != null) {
                    cursor.close();
                }
                // Filled only when a row matched, so an unknown title returns an empty list.
                trans.addAll(Arrays.asList(audioName, english, dua_arabic));
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(database != null) {
                database.close();
            }
        }
        return trans;

    }

    //getting category(headings) by title of dua
    public Cursor GetCategoryByTitle(String title) throws SQLException {
        SQLiteDatabase database = null;
        try {
            database = this.getReadableDatabase();

            Cursor cursor = database.query(true, DUA_TABLE, new String[]{CATEGORY},
                    DUA_TITLE + " = ?", new String[]{String.valueOf(title)},
                    null, null, null, null);
            cursor.getCount(); // runs the query now, before finally closes the database
            return cursor;
        }  catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(database != null) {
                database.close();
            }
        }

       return null;
    }

    /**
     * The int id is written into the where clause as a quoted literal, e.g. 7 becomes id='7'; the
     * cursor holds title and category of the matching rows.
     */
    public Cursor GetDuaById(int duaId) throws SQLException {
        SQLiteDatabase database = null;
        try {
            database = this.getReadableDatabase();

            Cursor cursor = database.query(true, DUA_TABLE, new String[]{DUA_TITLE, CATEGORY},
                    ID + "=" + "'" + duaId + "'", null,
                    null, null, null, null);
            cursor.getCount(); // runs the query now, before finally closes the database
            return cursor;
        }  catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(database != null) {
                database.close();
            }
        }
       return null;
    }

    //geting counter value
    public Cursor getCounter(String title) throws SQLException {
        SQLiteDatabase database = null;
        try {
            database = this.getReadableDatabase();
            Cursor cursor = database.query(true, DUA_TABLE, new String[]{DUA_COUNTER},
                    DUA_TITLE + " = ?", new String[]{String.valueOf(title)},
                    null, null, null, null);
            cursor.getCount(); // runs the query now, before finally closes the database
            return cursor;
        }  catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(database != null) {
                database.close();
            }
        }
        return null;
    }

    /**
     * Returns info then reference from the first matching row, or an empty list when none matches;
     * the title is quote-escaped as in GetTransByDuaTitle.
     */
    public synchronized ArrayList<String> GetAdditionalInfo(String duaTitle) throws SQLException {
        if(duaTitle.contains("'")){
            duaTitle = duaTitle.replace("'", "''");
        }
        ArrayList<String> additionalInfo = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            database = this.getReadableDatabase();

            Cursor cursor = database.query(true, DUA_TABLE, new String[]{ADDITIONAL_INFO, REFERENCE},
                    DUA_TITLE + "=" + "'" + duaTitle + "'", null,
                    null, null, null, null);
            while (cursor.moveToNext()) {
                String info = cursor.getString(cursor.getColumnIndex(ADDITIONAL_INFO));
                String reference = cursor.getString(cursor.getColumnIndex(REFERENCE));

                additionalInfo.addAll(Arrays.asList(info, reference));
                // The break stops after one row, so later rows with the same title are ignored.
                break;
            }
            if (cursor != null) {
                cursor.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(database != null) {
                database.close();
            }
        }
        return additionalInfo;
    }

    //updating counter
    public boolean updateCounter(int count, String title) {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(DUA_COUNTER, count);
            return database.update(DUA_TABLE, cv, DUA_TITLE + " = ?", new String[]{String.valueOf(title)}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(database != null) {
                database.close();
            }
        }

        return false;

    }

    /**
     * Returns the archive name that getDuaszipFileLink appends; the next method gives it without
     * .zip.
     */
    public String getDuasDownloadFileName() {
        return DUAAUDIOZIP;
    }

    public String getDuasDownloadFileNameWithoutExtension() {
        return DUAAUDIOZIP_W_E;
    }

}
