/*
 * Keeps year-by-month tracking data in one SQLite table: each row holds an id, a year and one text
 * column for each month. onCreate builds the table and onUpgrade drops and rebuilds it. addData
 * inserts a MonthsModel. getData and getAllData read rows back by column position. getMonthData
 * and updateMonthData work on a single month column for a given year. Every reader relies on the
 * column order id, year, january to december that onCreate sets.
 */
package com.example.ninesol1.islam360.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.example.ninesol1.islam360.model.MonthsModel

/**
 * SQLiteOpenHelper opens or creates the database on the first writableDatabase or readableDatabase
 * call, and runs onCreate or onUpgrade at that point.
 */
class QuranDBHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // The column order fixes the cursor indexes used below: 0 is id, 1 is year, and 2 to 13
        // are january to december. Because id is INTEGER PRIMARY KEY, SQLite assigns it when an
        // insert leaves it out.
        val createTrackerTable: String = ("CREATE TABLE $TABLE_TRACKER ($KEY_ID INTEGER PRIMARY KEY,$KEY_YEAR INTEGER," +
                "$KEY_JANUARY TEXT,$KEY_FEBRUARY TEXT,$KEY_MARCH TEXT,$KEY_APRIL TEXT," +
                "$KEY_MAY TEXT,$KEY_JUNE TEXT,$KEY_JULY TEXT," +
                "$KEY_AUGUST TEXT,$KEY_SEPTEMBER TEXT,$KEY_OCTOBER TEXT," +
                "$KEY_NOVEMBER TEXT,$KEY_DECEMBER TEXT)")
        db.execSQL(createTrackerTable)
    }

    override fun onUpgrade(
        db: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int
    ) {
        // When DATABASE_VERSION is raised, every stored row is discarded and onCreate rebuilds an
        // empty table.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_TRACKER")
        onCreate(db)
    }
    fun addData(modelReadAyahs: MonthsModel) {
        val db = this.writableDatabase
        val values = ContentValues()
        // KEY_ID is never put, so SQLite picks the new id. The insert names KEY_JANUARY as the
        // null-column hack, which lets a row be inserted even if the values were empty.
        values.put(KEY_YEAR, modelReadAyahs.year)
        values.put(KEY_JANUARY, modelReadAyahs.january)
        values.put(KEY_FEBRUARY, modelReadAyahs.february)
        values.put(KEY_MARCH, modelReadAyahs.march)
        values.put(KEY_APRIL, modelReadAyahs.april)
        values.put(KEY_MAY, modelReadAyahs.may)
        values.put(KEY_JUNE, modelReadAyahs.june)
        values.put(KEY_JULY, modelReadAyahs.july)
        values.put(KEY_AUGUST, modelReadAyahs.august)
        values.put(KEY_SEPTEMBER, modelReadAyahs.september)
        values.put(KEY_OCTOBER, modelReadAyahs.october)
        values.put(KEY_NOVEMBER, modelReadAyahs.november)
        values.put(KEY_DECEMBER, modelReadAyahs.december)

        // Inserting Row
        db.insert(TABLE_TRACKER, KEY_JANUARY, values)
        // The database is closed after the insert, and the next writableDatabase or
        // readableDatabase call opens it again.
        db.close() // Closing database connection
    }
    // Getting single row
    fun getData(id: Int): MonthsModel {
        val db = this.readableDatabase
        // The projection lists the columns in table order, so indexes 0 to 13 below match
        // onCreate. The id is bound as a parameter, not written into the SQL text.
        val cursor = db.query(
            TABLE_TRACKER, arrayOf(KEY_ID,
                KEY_YEAR, KEY_JANUARY, KEY_FEBRUARY, KEY_MARCH,
                KEY_APRIL, KEY_MAY, KEY_JUNE, KEY_JULY, KEY_AUGUST,
                KEY_SEPTEMBER, KEY_OCTOBER, KEY_NOVEMBER, KEY_DECEMBER), KEY_ID + "=?", arrayOf(id.toString()), null, null, null, null
        )
        // If no row has that id, moveToFirst leaves the cursor before the first row and the first
        // getString throws. A null id or year also throws, through the !! casts. The exception
        // reaches the caller after finally has closed the cursor.
        cursor?.moveToFirst()
        try {
            // Ids and years are read as text and then parsed; for example, a stored id of 3 comes
            // back as "3" and toInt gives 3.
            val modelId: Int = cursor!!.getString(0)?.toInt()!!
            val year: Int = cursor!!.getString(1)?.toInt()!!
            val january: String = cursor!!.getString(2)
            val february: String = cursor!!.getString(3)
            val march: String = cursor!!.getString(4)
            val april: String = cursor!!.getString(5)
            val may: String = cursor!!.getString(6)
            val june: String = cursor!!.getString(7)
            val july: String = cursor!!.getString(8)
            val august: String = cursor!!.getString(9)
            val september: String = cursor!!.getString(10)
            val october: String = cursor!!.getString(11)
            val november: String = cursor!!.getString(12)
            val december: String = cursor!!.getString(13)
            return MonthsModel(modelId, year, january, february, march, april, may, june, july, august,
                september, october, november, december
            )
        } finally {
            cursor.close()
        }
    }


    // Getting All Data
    fun getAllData(): List<MonthsModel> {
        // An empty table leaves moveToFirst false, so an empty list is returned.
        val dataList = ArrayList<MonthsModel>()
        // Select All Query
        val selectQuery = "SELECT  * FROM $TABLE_TRACKER"
        val db = this.writableDatabase
        val cursor =
            db.rawQuery(selectQuery, null)
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // SELECT * returns columns in the order onCreate declared, so index 0 is id, 1 is year
            // and 2 to 13 are the months, as in getData.
            do {
                val modelReadAyahs = MonthsModel()
                modelReadAyahs.id = cursor.getString(0)!!.toInt()
                modelReadAyahs.year = cursor.getString(1)!!.toInt()
                modelReadAyahs.january = cursor.getString(2)
                modelReadAyahs.february = cursor.getString(3)
                modelReadAyahs.march = cursor.getString(4)
                modelReadAyahs.april = cursor.getString(5)
                modelReadAyahs.may = cursor.getString(6)
                modelReadAyahs.june = cursor.getString(7)
                modelReadAyahs.july = cursor.getString(8)
                modelReadAyahs.august = cursor.getString(9)
                modelReadAyahs.september = cursor.getString(10)
                modelReadAyahs.october = cursor.getString(11)
                modelReadAyahs.november = cursor.getString(12)
                modelReadAyahs.december = cursor.getString(13)
                // Adding row to list
                dataList.add(modelReadAyahs)
            } while (cursor.moveToNext())
        }
        // return row list
        return dataList
    }

    fun deleteAllData()
    {
        // Deletes every row but keeps the table. Since id has no AUTOINCREMENT, the next insert
        // into the empty table gets id 1 again.
        getWritableDatabase().execSQL("delete from "+ TABLE_TRACKER);
    }
    // Updating single Data
    fun updateData(modelReadAyahs: MonthsModel): Int {
        // Only the january column is written, and the other month fields of the model are ignored.
        // The row is matched by id, and the return value is the number of rows changed, 0 if the
        // id is absent.
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(KEY_JANUARY, modelReadAyahs.january)
        // updating row
        return db.update(
            TABLE_TRACKER, values, KEY_ID + " = ?", arrayOf(
                modelReadAyahs.id.toString()
            )
        )
    }

    // Getting single Data
    fun getMonthData(year: Int, columnName: String): List<MonthsModel> {
        val dataList = ArrayList<MonthsModel>()
        // columnName and year go straight into the SQL text, so columnName must be one of the KEY_
        // month constants. Each result row becomes a MonthsModel with only that month set. Any
        // other name yields models with no month filled.
        val selectQuery = "select $columnName from $TABLE_TRACKER where year = $year"
        val db = this.writableDatabase
        var cursor : Cursor? = null
        // The try covers both the query and the loop. Any exception is printed and swallowed, so
        // the caller gets the rows read before the failure, or an empty list.
        try {
            // For example, year 3 with KEY_MAY runs "select may from tracker1 where year = 3",
            // giving one single-column row for each tracker row of that year.
            cursor = db.rawQuery(selectQuery, null)
            // The query selects only one column, so index 0 is always the requested month.
            if (cursor!!.moveToFirst()) {
                do {
                    val modelReadAyahs = MonthsModel()
                    // columnName is matched against the constants by string equality, and only
                    // that one field of the fresh model is filled.
                    when (columnName) {
                        KEY_JANUARY -> {
                            modelReadAyahs.january = cursor.getString(0)
                        }
                        KEY_FEBRUARY -> {
                            modelReadAyahs.february = cursor.getString(0)
                        }
                        KEY_MARCH -> {
                            modelReadAyahs.march = cursor.getString(0)
                        }
                        KEY_APRIL -> {
                            modelReadAyahs.april =cursor.getString(0)
                        }
                        KEY_MAY -> {
                            modelReadAyahs.may =cursor.getString(0)
                        }
                        KEY_JUNE -> {
                            modelReadAyahs.june = cursor.getString(0)
                        }
                        KEY_JULY -> {
                            modelReadAyahs.july = cursor.getString(0)
                        }
                        KEY_AUGUST -> {
                            modelReadAyahs.august = cursor.getString(0)
                        }
                        KEY_SEPTEMBER -> {
                            modelReadAyahs.september = cursor.getString(0)
                        }
                        KEY_OCTOBER -> {
                            modelReadAyahs.october = cursor.getString(0)
                        }
                        KEY_NOVEMBER -> {
                            modelReadAyahs.november = cursor.getString(0)
                        }
                        KEY_DECEMBER -> {
                            modelReadAyahs.december = cursor.getString(0)
                        }
                    }
                    dataList.add(modelReadAyahs)
                } while (cursor.moveToNext())
            }
        }
        catch (e: Exception){ e.printStackTrace() }
        finally {
            if (cursor != null) {
                cursor.close()
            }
        }

        // Rows come back in cursor order; there may be more than one row if several share the
        // year.
        return dataList
    }

    // Updating single Data
    fun updateMonthData(year:Int ,columnName: String, newVal: String): List<MonthsModel> {
        val dataList = ArrayList<MonthsModel>()
        // newVal is bound as a parameter, but columnName and year are written into the SQL text,
        // so columnName must be a KEY_ month constant. Every row with that year gets the new
        // value.
        val updateQuery = "UPDATE $TABLE_TRACKER SET $columnName=? WHERE year = $year"
        val db = this.writableDatabase
        var cursor : Cursor? = null
        // The rawQuery call is outside the try, unlike in getMonthData, so an error while
        // preparing the statement, such as an unknown column name, goes to the caller uncaught.
        // newVal fills the single ? placeholder.
        cursor = db.rawQuery(updateQuery, arrayOf(newVal))
        try {
            if (cursor!!.moveToFirst()) {
                do {
                    val modelReadAyahs = MonthsModel()
                    when (columnName) {
                        KEY_JANUARY -> {
                            modelReadAyahs.january = cursor.getString(0)
                        }
                        KEY_FEBRUARY -> {
                            modelReadAyahs.february = cursor.getString(0)
                        }
                        KEY_MARCH -> {
                            modelReadAyahs.march = cursor.getString(0)
                        }
                        KEY_APRIL -> {
                            modelReadAyahs.april = cursor.getString(0)
                        }
                        KEY_MAY -> {
                            modelReadAyahs.may = cursor.getString(0)
                        }
                        KEY_JUNE -> {
                            modelReadAyahs.june =cursor.getString(0)
                        }
                        KEY_JULY -> {
                            modelReadAyahs.july =cursor.getString(0)
                        }
                        KEY_AUGUST -> {
                            modelReadAyahs.august =cursor.getString(0)
                        }
                        KEY_SEPTEMBER -> {
                            modelReadAyahs.september =cursor.getString(0)
                        }
                        KEY_OCTOBER -> {
                            modelReadAyahs.october =cursor.getString(0)
                        }
                        KEY_NOVEMBER -> {
                            modelReadAyahs.november =cursor.getString(0)
                        }
                        KEY_DECEMBER -> {
                            modelReadAyahs.december =cursor.getString(0)
                        }
                    }
                    // Each cursor row is mapped the same way as in getMonthData, one model per row
                    // with only the chosen month set.
                    dataList.add(modelReadAyahs)
                } while (cursor.moveToNext())
            }
        }
        catch (e: Exception){ e.printStackTrace() }
        finally {
            if (cursor != null) {
                cursor.close()
            }
        }

        return dataList
    }

    /**
     * These constants are written straight into the SQL strings, so a renamed column must stay
     * consistent with the table onCreate builds.
     */
    companion object {
        // All Static variables
        // Database Version
        const val DATABASE_VERSION = 1

        // Database Name
        const val DATABASE_NAME = "qurantracker1"

        // Tracker table name
        const val TABLE_TRACKER = "tracker1"

        // Tracker table column names
        const val KEY_ID = "id"
        /**
         * getMonthData and updateMonthData write "year" directly into their WHERE clauses instead
         * of using this constant, so those strings must change with it.
         */
        const val KEY_YEAR = "year"
        /**
         * The month constants serve both as column names in SQL and as the keys of the when
         * branches in getMonthData and updateMonthData.
         */
        const val KEY_JANUARY = "january"
        const val KEY_FEBRUARY = "february"
        const val KEY_MARCH = "march"
        const val KEY_APRIL = "april"
        const val KEY_MAY = "may"
        const val KEY_JUNE = "june"
        const val KEY_JULY = "july"
        const val KEY_AUGUST = "august"
        const val KEY_SEPTEMBER = "september"
        const val KEY_OCTOBER = "october"
        const val KEY_NOVEMBER = "november"
        const val KEY_DECEMBER = "december"
    }
}
