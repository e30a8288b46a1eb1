/*
 * Uses the private preference file tiny_db_quran, so its keys stay separate from those of
 * TinyDBCom.
 */
package com.example.ninesol1.islam360.database;

import android.content.Context;

import com.example.ninesol1.islam360.model.TinyDB;

/**
 * TinyDB on its own preference file for the Quran screens.
 */
public class TinyDBQ extends TinyDB {
    public TinyDBQ(Context context) {
        super(context.getApplicationContext().getSharedPreferences("tiny_db_quran", Context.MODE_PRIVATE));
    }
}
