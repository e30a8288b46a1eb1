/*
 * Reads and updates rows of the Nawawi table in nawai_db.db, a prebuilt database that
 * SQLiteAssetHelper opens from the app's assets. getAllHadith and getAllfavHadith map each row
 * into a Hadith through its setters, looking columns up by the name constants; updateHadith writes
 * the Fav column of one row chosen by _id. Each method opens its own handle and closes it in
 * finally. Exceptions are printed, so callers see a partial or empty list, or no change, instead
 * of an error.
 */
package com.example.ninesol1.islam360.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class NawaiHadithDatabase extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "nawai_db.db";
    private static final int DATABASE_VERSION = 18;

    public static final String ID = "_id";
    public static final String Refrence_AR = "Reference_AR";
    public static final String Refrence_EN = "Reference_EN";
    public static final String Hadith_AR = "Hadith_AR";
    public static final String Hadith_EN = "Hadith_EN";
    public static final String Fav = "Fav";
    private String TABLE_NAME = "Nawawi";

    public NawaiHadithDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Loads every row into a new Hadith, in the order SQLite returns them; an exception part way
     * returns the rows read before it.
     */
    public ArrayList<Hadith> getAllHadith() {
        ArrayList<Hadith> hadithList = new ArrayList<Hadith>();
        SQLiteDatabase db = null;
        try {
         db = this.getReadableDatabase();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_NAME;

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Hadith hadith = new Hadith();
                hadith.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                hadith.setRefrence_AR(cursor.getString(cursor.getColumnIndex(Refrence_AR)));
                hadith.setHadith_AR(cursor.getString(cursor.getColumnIndex(Hadith_AR)));
                hadith.setRefrence_EN(cursor.getString(cursor.getColumnIndex(Refrence_EN)));
                hadith.setHadith_EN(cursor.getString(cursor.getColumnIndex(Hadith_EN)));
                hadithList.add(hadith);
                // Setting Fav after add still reaches the list entry, since the list holds the
                // same object.
                hadith.setFav(cursor.getString(cursor.getColumnIndex(Fav)));
            } while (cursor.moveToNext());
        }
        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db != null) {
                db.close();
            }
        }
        return hadithList;
    }

    /**
     * Same mapping as getAllHadith, limited to rows whose Fav equals the text literal '1'; no such
     * rows give an empty list.
     */
    public ArrayList<Hadith> getAllfavHadith() {
        ArrayList<Hadith> hadithList = new ArrayList<Hadith>();
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();

            hadithList = new ArrayList<Hadith>();
            // Select favourite hadiths
            String selectQuery = "SELECT * FROM " + TABLE_NAME + " where Fav = '" + 1 + "'";

            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Hadith hadith = new Hadith();
                    hadith.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                    hadith.setRefrence_AR(cursor.getString(cursor.getColumnIndex(Refrence_AR)));
                    hadith.setHadith_AR(cursor.getString(cursor.getColumnIndex(Hadith_AR)));
                    hadith.setRefrence_EN(cursor.getString(cursor.getColumnIndex(Refrence_EN)));
                    hadith.setHadith_EN(cursor.getString(cursor.getColumnIndex(Hadith_EN)));
                    hadith.setFav(cursor.getString(cursor.getColumnIndex(Fav)));
                    // Adding hadith to list
                    hadithList.add(hadith);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db != null) {
                db.close();
            }
        }

        // return hadith list
        return hadithList;
    }

    /**
     * Writes fav into the Fav column of the row whose _id equals id; a missing row changes
     * nothing, and neither that nor an error is reported to the caller.
     */
    public void updateHadith(int fav, int id) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(Fav, fav);
            db.update(TABLE_NAME, cv, ID + " = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db != null) {
                db.close();
            }
        }
    }
}
