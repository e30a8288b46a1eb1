/*
 * Opens the SQLite database cities_info_db at schema version 19; neither callback creates tables
 * or migrates between versions.
 */
package com.example.ninesol1.islam360.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DataBaseHelper(context: Context) : SQLiteOpenHelper(context, "cities_info_db", null, 19) {
    override fun onCreate(db: SQLiteDatabase) {
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
