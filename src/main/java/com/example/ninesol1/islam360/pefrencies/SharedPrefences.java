/*
 * Stores the tasbeeh counter state in the private tasbeeh_prefrences file. Each getter has a fixed
 * default for first use, and each setter writes one key with apply(), so a later read sees the
 * value at once while the disk write finishes in the background. Nothing here ties the title,
 * counts and mode together; callers keep them consistent themselves.
 */
package com.example.ninesol1.islam360.pefrencies;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The tasbeeh counter's recent tasbeeh: its id, title, counts and count mode.
 */
public class SharedPrefences {
    private static final String KEY_LAST_ID = "last_tasbeeh_id";
    private static final String KEY_RECENT = "saved_recent";
    private static final String KEY_TITLE = "tasbeeh_title";
    private static final String KEY_TITLE_ARABIC = "tasbeeh_title_arabic";
    private static final String KEY_COUNT_MODE = "count_mode";
    private static final String KEY_COUNT_VALUE = "tasbeeh_count_value";
    private static final String KEY_TOTAL_COUNT = "total_tasbeeh_count";

    private final SharedPreferences preferences;

    public SharedPrefences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("tasbeeh_prefrences", Context.MODE_PRIVATE);
    }

    public int getLastTasbeehID() {
        // Gives 0 both before anything is saved and after id 0 is saved, so the two cases look the
        // same.
        return preferences.getInt(KEY_LAST_ID, 0);
    }

    public void setLastTasbeehID(int id) {
        preferences.edit().putInt(KEY_LAST_ID, id).apply();
    }

    public boolean getSavedRecent() {
        // Stays false until a recent tasbeeh is recorded.
        return preferences.getBoolean(KEY_RECENT, false);
    }

    public void setSavedRecent(boolean recent) {
        preferences.edit().putBoolean(KEY_RECENT, recent).apply();
    }

    public String getSavedReadTasbeehTitle() {
        return preferences.getString(KEY_TITLE, "");
    }

    public void saveTasbeehTitle(String title) {
        preferences.edit().putString(KEY_TITLE, title).apply();
    }

    public String getSavedReadTasbeehTitleArabic() {
        return preferences.getString(KEY_TITLE_ARABIC, "");
    }

    public void saveTasbeehTitleArabic(String title) {
        preferences.edit().putString(KEY_TITLE_ARABIC, title).apply();
    }

    public int getCountMode() {
        return preferences.getInt(KEY_COUNT_MODE, 0);
    }

    public void setCountMode(int mode) {
        preferences.edit().putInt(KEY_COUNT_MODE, mode).apply();
    }

    public String getSavedTasbeehCountValue() {
        // The current count is kept as a String with default "0", while the total below is an int,
        // so callers parse this one and must store text that parses.
        return preferences.getString(KEY_COUNT_VALUE, "0");
    }

    public void saveTasbeehCountValue(String value) {
        preferences.edit().putString(KEY_COUNT_VALUE, value).apply();
    }

    public int getSavedTotalReadTasbeehCount() {
        // Default 0; setSavedTotalTasbeehCount replaces the total rather than adding to it, so
        // callers pass the new sum.
        return preferences.getInt(KEY_TOTAL_COUNT, 0);
    }

    public void setSavedTotalTasbeehCount(int total) {
        preferences.edit().putInt(KEY_TOTAL_COUNT, total).apply();
    }
}
