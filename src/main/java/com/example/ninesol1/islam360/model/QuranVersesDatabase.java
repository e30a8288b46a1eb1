/*
 * Opens quran_verses_db.db, a prebuilt database that SQLiteAssetHelper opens from the app's
 * assets, and reads its topic tables. getTopicList reads each topic from tbl_topics and counts its
 * rows in tbl_topics_detail. getTopicDetailList loads the detail rows, with para, surah and verse
 * numbers, for one topic id. Further constants name other tables, columns and module values of the
 * same database. Each method opens its own handle and closes it with the cursor in finally;
 * exceptions are printed and the list built so far is returned.
 */
package com.example.ninesol1.islam360.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class QuranVersesDatabase extends SQLiteAssetHelper {


    // Database Version
    public static final int DATABASE_VERSION = 18;

    // Database Name
    public static final String DATABASE_NAME = "quran_verses_db.db";

    // Table Names
    public static final String TABLE_URLS = "Urls";
    /**
     * Names of other tables and columns of the same database, such as country codes and city data
     * with columns named us, eu and asia.
     */
    public static final String TBL_COUNTRY_CODES = "list";
    public static final String TBL_CITIESINFO = "cities_info";
    public static final String TBL_TOPICS_DETAIL = "tbl_topics_detail";
    public static final String TBL_TOPICS_NAME = "tbl_topics";

    // column names
    public static final String FLD_ID = "_id";
    public static final String FLD_MODULE = "module";
    public static final String FLD_CODE = "id";
    public static final String FLD_COUNTRY_NAME = "value";

    public static  final String FLD_COUNTRY = "country";
    public static  final String FLD_CITY = "city";
    public static  final String FLD_LATITUDE = "latitude";
    public static  final String FLD_LONGITUDE = "longitude";
    public static  final String FLD_TIME_DIFF = "time_diff";
    public static  final String FLD_TIME_ZONE = "time_zone";
    public static  final String FLD_US = "us";
    public static  final String FLD_EU = "eu";
    public static  final String FLD_ASIA = "asia";


    //topis fields
    public static final String FLD_TOPIC_NAME = "name";
    /**
     * Both topic tables name their key column id; name_id in the detail table holds the id of the
     * topic it belongs to.
     */
    public static final String FLD_TOPIC_NAME_ID = "id";
    public static final String FLD_TOPIC_DETAIL_ID = "id";
    public static final String FLD_TOPIC_DETAIL_TOPIC_ID = "name_id";
    public static final String FLD_TOPIC_DETAIL_PARA = "para_id";
    public static final String FLD_TOPIC_DETAIL_SURAH = "surah_id";
    public static final String FLD_TOPIC_DETAIL_VERSE = "verse_id";

    //modules
    public static final String MODULE_DUAS = "Duas";
    public static final String MODULE_NAMES = "Names";
    public static final String MODULE_QURAN = "Quran";


    public QuranVersesDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Builds one TopicMeta per row of tbl_topics, with its id, its name and the number of detail
     * rows that reference it.
     */
    public List<TopicMeta> getTopicList() {
        List<TopicMeta> topicMetaList = new ArrayList<>();

        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getReadableDatabase();

            String topicListQuery = "SELECT * FROM " + TBL_TOPICS_NAME;

            cursor = database.rawQuery(topicListQuery, null);

            if (cursor != null && cursor.moveToFirst()) {

                Cursor topicDetailCursor;
                do {
                    TopicMeta topicMeta = new TopicMeta();
                    topicMeta.setId(cursor.getInt(cursor.getColumnIndex(FLD_TOPIC_NAME_ID)));
                    topicMeta.setTopicName(cursor.getString(cursor.getColumnIndex(FLD_TOPIC_NAME)));
                    int topicId = topicMeta.getId();

                    try {
                        // One extra query per topic; its row count becomes the verse count, e.g. a
                        // topic with id 3 and four detail rows with name_id = 3 gets 4.
                        topicDetailCursor = database.rawQuery("select * from " + TBL_TOPICS_DETAIL + " WHERE " + FLD_TOPIC_DETAIL_TOPIC_ID + "=" + topicId, null);
                        topicMeta.setVerses(topicDetailCursor.getCount());
                        if (topicDetailCursor != null) {
                            topicDetailCursor.close();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    topicMetaList.add(topicMeta);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if(database != null) {
                database.close();
            }
            if(cursor != null) cursor.close();
        }
        return topicMetaList;
    }

    /**
     * Returns every tbl_topics_detail row whose name_id equals topicId, mapped to TopicDetails
     * with its para, surah and verse numbers; no match gives an empty list.
     */
    public List<TopicDetails> getTopicDetailList(int topicId){


        List<TopicDetails> topicDetailList = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;


        try {
            database = getReadableDatabase();


            // topicId is an int, so concatenating it yields only a number, e.g. where name_id = 3.
            String topicDetailQuery = "SELECT * FROM " + TBL_TOPICS_DETAIL + " where "+ FLD_TOPIC_DETAIL_TOPIC_ID+ " = "+topicId;

            cursor = database.rawQuery(topicDetailQuery, null);

            if (cursor != null && cursor.moveToFirst()) {

                do {
                    TopicDetails topicDetails = new TopicDetails();
                    topicDetails.setId(cursor.getInt(cursor.getColumnIndex(FLD_TOPIC_DETAIL_ID)));
                    topicDetails.setTopicId(cursor.getInt(cursor.getColumnIndex(FLD_TOPIC_DETAIL_TOPIC_ID)));
                    topicDetails.setParaNo(cursor.getInt(cursor.getColumnIndex(FLD_TOPIC_DETAIL_PARA)));
                    topicDetails.setSurahNo(cursor.getInt(cursor.getColumnIndex(FLD_TOPIC_DETAIL_SURAH)));
                    topicDetails.setVersesNo(cursor.getInt(cursor.getColumnIndex(FLD_TOPIC_DETAIL_VERSE)));

                    topicDetailList.add(topicDetails);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Exceptions are printed and the rows mapped so far are returned.
            e.printStackTrace();
        } finally {
            if(database != null) {
                database.close();
            }
            if(cursor != null) cursor.close();
        }

        return topicDetailList;
    }



}
