/*
 * Reads tasbeeh rows, topics and topic verses from the database that CopyDataBaseHelper opens, and
 * writes tasbeeh counts back. Each query runs raw SQL over a fixed column list and maps the
 * columns by position into model objects. Try-with-resources closes the cursor even if the mapping
 * throws.
 */
package com.example.ninesol1.islam360.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.ninesol1.islam360.model.TasbeehModel;
import com.example.ninesol1.islam360.model.TopicList;
import com.example.ninesol1.islam360.model.TopicModel;
import com.example.ninesol1.islam360.utilities.CopyDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasbeeh and search topics in the app database that CopyDataBaseHelper copies from the assets.
 * open must be called before the queries, close after them.
 */
public class DBManager {
    private final Context context;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns this so that calls can chain, for example new DBManager(ctx).open().getTopicList();
     * every open asks CopyDataBaseHelper for the database again.
     */
    public DBManager open() {
        database = new CopyDataBaseHelper(context).openDatabase();
        return this;
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }

    public List<TasbeehModel> getTasbeehList() {
        List<TasbeehModel> list = new ArrayList<>();
        // The column indexes below follow this SELECT list, so adding or reordering columns means
        // changing both.
        try (Cursor cursor = database.rawQuery("SELECT id, tasbeeh_eng, tasbeeh_arabic, count, total, counter_upto FROM tasbeeh ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                TasbeehModel model = new TasbeehModel();
                model.setId(cursor.getInt(0));
                model.setTasbeehEng(cursor.getString(1));
                model.setTasbeehArabic(cursor.getString(2));
                model.setCount(cursor.getInt(3));
                model.setTotal(cursor.getInt(4));
                model.setTotalCounterUpto(cursor.getInt(5));
                list.add(model);
            }
        }
        return list;
    }

    /** Keeps a tasbeeh's count and total in its row, where the list and the counter read them. */
    public void updateTasbeehCount(int id, int count, int total) {
        // Bind arguments keep the values out of the SQL text; an id that has no row changes
        // nothing.
        database.execSQL("UPDATE tasbeeh SET count = ?, total = ? WHERE id = ?", new Object[]{count, total, id});
    }

    /** The tasbeeh list for the home card: the same rows, in the same order. */
    public List<TasbeehModel> getHomeTasbeehList() {
        return getTasbeehList();
    }

    public List<TopicList> getTopicList() {
        List<TopicList> list = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT id, name FROM topics ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                list.add(new TopicList(cursor.getInt(0), cursor.getString(1)));
            }
        }
        return list;
    }

    public List<TopicModel> getSearchList(String title) {
        // The title is wrapped in % wildcards, so "pray" matches any name that contains it. A % or
        // _ inside the title also acts as a wildcard, and an empty title matches every row that
        // has a name.
        return topicModels("SELECT id, topic_id, name, surah_no, ayah_no FROM topic_verses WHERE name LIKE ? ORDER BY id",
                new String[]{"%" + title + "%"});
    }

    public List<TopicModel> getTopicDetailList(int topicId) {
        return topicModels("SELECT id, topic_id, name, surah_no, ayah_no FROM topic_verses WHERE topic_id = ? ORDER BY id",
                new String[]{String.valueOf(topicId)});
    }

    /**
     * Shared mapping for both topic_verses queries, which must select id, topic_id, name, surah_no
     * and ayah_no in that order.
     */
    private List<TopicModel> topicModels(String sql, String[] args) {
        List<TopicModel> list = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                list.add(new TopicModel(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4)));
            }
        }
        return list;
    }
}
