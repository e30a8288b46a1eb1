/*
 * Reads and writes go to the private preference file tiny_db_com, apart from TinyDBQ's file, so
 * equal keys in the two never collide.
 */
package com.example.ninesol1.islam360.database;

import android.content.Context;

import com.example.ninesol1.islam360.model.TinyDB;

/**
 * TinyDB on its own preference file, holding the last pushed notification.
 */
public class TinyDBCom extends TinyDB {
    public TinyDBCom(Context context) {
        super(context.getApplicationContext().getSharedPreferences("tiny_db_com", Context.MODE_PRIVATE));
    }
}
