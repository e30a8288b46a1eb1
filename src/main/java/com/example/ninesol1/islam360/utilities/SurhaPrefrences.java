/*
 * Stores each reader setting and the last read place as one key in the private surah_prefrences
 * file, with a default for first launch; setters write with apply(). The font size defaults come
 * from DataManager's size arrays at DEFAULT_FONT_STEP, so changing those arrays or that step
 * changes what a fresh install gets.
 */
package com.example.ninesol1.islam360.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Quran reader settings and last read place. getLastRead gives -1 until an aya was read.
 */
public class SurhaPrefrences {
    private static final String PREF_NAME = "surah_prefrences";
    private static final String KEY_FIRST_OPEN = "first_time_quran_open";
    private static final String KEY_SECOND_OPEN = "second_time_quran_open";
    private static final String KEY_TRANSLATION_INDEX = "translation_index";
    private static final String KEY_AYAH_NOTIFICATION = "ayah_notification";
    private static final String KEY_ALARM_HOURS = "alarm_hours";
    private static final String KEY_ALARM_MINTS = "alarm_mints";
    private static final String KEY_LAST_READ = "last_read";
    private static final String KEY_LAST_READ_SURAH = "last_read_surah";
    private static final String KEY_ARABIC_FONT_SIZE = "arabic_font_size";
    private static final String KEY_ENGLISH_FONT_SIZE = "english_font_size";
    private static final String KEY_SEEKBAR_POSITION = "seekbar_position";
    private static final String KEY_TRANSLITERATION = "transliteration";

    private final SharedPreferences preferences;

    public SurhaPrefrences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isFirstTimeQuranOpen() {
        // Returns true until set to false, so both open flags start true on a new install.
        return preferences.getBoolean(KEY_FIRST_OPEN, true);
    }

    public void setFirstTimeQuranOpen(boolean status) {
        preferences.edit().putBoolean(KEY_FIRST_OPEN, status).apply();
    }

    public boolean isSecondTimeQuranOpen() {
        return preferences.getBoolean(KEY_SECOND_OPEN, true);
    }

    public void setSecondTimeQuranOpen(boolean status) {
        preferences.edit().putBoolean(KEY_SECOND_OPEN, status).apply();
    }

    public int getTranslationIndex() {
        // Default 0 until a translation index is saved.
        return preferences.getInt(KEY_TRANSLATION_INDEX, 0);
    }

    public void setTranslationIndex(int index) {
        preferences.edit().putInt(KEY_TRANSLATION_INDEX, index).apply();
    }

    public boolean isAyahNotification() {
        // The aya notification is off by default.
        return preferences.getBoolean(KEY_AYAH_NOTIFICATION, false);
    }

    public void setAyahNotification(boolean on) {
        preferences.edit().putBoolean(KEY_AYAH_NOTIFICATION, on).apply();
    }

    public int getAlarmHours() {
        // The default reminder time is hour 9, minute 0, stored as two separate ints, so callers
        // must set both to change it.
        return preferences.getInt(KEY_ALARM_HOURS, 9);
    }

    public void setAlarmHours(int hours) {
        preferences.edit().putInt(KEY_ALARM_HOURS, hours).apply();
    }

    public int getAlarmMints() {
        return preferences.getInt(KEY_ALARM_MINTS, 0);
    }

    public void setAlarmMints(int mints) {
        preferences.edit().putInt(KEY_ALARM_MINTS, mints).apply();
    }

    public int getLastRead() {
        // -1 means nothing has been read yet; check this before trusting getLastReadSurah.
        return preferences.getInt(KEY_LAST_READ, -1);
    }

    public void setLastRead(int ayah) {
        preferences.edit().putInt(KEY_LAST_READ, ayah).apply();
    }

    public int getLastReadSurah() {
        // Returns 1 even when nothing was read, so it alone cannot tell whether a place was saved.
        return preferences.getInt(KEY_LAST_READ_SURAH, 1);
    }

    public void setLastReadSurah(int surah) {
        preferences.edit().putInt(KEY_LAST_READ_SURAH, surah).apply();
    }

    public int getArabicFontSize() {
        // With DEFAULT_FONT_STEP at 2, this default is 26.
        return preferences.getInt(KEY_ARABIC_FONT_SIZE, DataManager.ARABIC_FONT_SIZES[DataManager.DEFAULT_FONT_STEP]);
    }

    public void setArabicFontSize(int size) {
        preferences.edit().putInt(KEY_ARABIC_FONT_SIZE, size).apply();
    }

    public int getEnglishFontSize() {
        // With DEFAULT_FONT_STEP at 2, this default is 16.
        return preferences.getInt(KEY_ENGLISH_FONT_SIZE, DataManager.ENG_FONT_SIZES[DataManager.DEFAULT_FONT_STEP]);
    }

    public void setEnglishFontSize(int size) {
        preferences.edit().putInt(KEY_ENGLISH_FONT_SIZE, size).apply();
    }

    public int getSeekbarPosition() {
        // The default step 2 matches the two font defaults above. The sizes and the step are
        // stored separately, so a caller that changes one must set the others to keep them in
        // step.
        return preferences.getInt(KEY_SEEKBAR_POSITION, DataManager.DEFAULT_FONT_STEP);
    }

    public void setSeekbarPosition(int position) {
        preferences.edit().putInt(KEY_SEEKBAR_POSITION, position).apply();
    }

    public boolean isTransliteration() {
        // Transliteration is on until set to false.
        return preferences.getBoolean(KEY_TRANSLITERATION, true);
    }

    public void setTransliteration(boolean on) {
        preferences.edit().putBoolean(KEY_TRANSLITERATION, on).apply();
    }
}
