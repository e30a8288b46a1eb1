/*
 * Keeps one alarm time string per prayer in the private time_edit_preference file; the key given
 * to the getter and setter is normally an entry of ALARMS_TIME_PRAYERS.
 */
package com.example.ninesol1.islam360.namaztiming;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The time ("hh:mm am") the user chose for each prayer's alarm; "" when none is chosen.
 */
public class TimeEditPreference {
    /**
     * Six keys in prayer order, fajar first and isha last, so an index into this array follows
     * that order; any other string passed as a key is stored just the same.
     */
    public static final String[] ALARMS_TIME_PRAYERS = {"alarm_time_fajar", "alarm_time_sunrise", "alarm_time_zuhar", "alarm_time_asar", "alarm_time_maghrib", "alarm_time_isha"};
    private static final String PREF_NAME = "time_edit_preference";

    private final SharedPreferences preferences;

    public TimeEditPreference(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getAlarmNotifyTime(String key) {
        return preferences.getString(key, "");
    }

    public void setAlarmNotifyTime(String key, String time) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // following getAlarmNotifyTime already sees the new time.
        preferences.edit().putString(key, time).apply();
    }
}
