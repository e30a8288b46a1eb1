/*
 * Keeps two parallel sets of values in the private "alarm_preference" file, keyed by prayer index
 * 0..5. The boolean keys hold the on/off state, and the string keys hold the displayed prayer
 * times. Every write applies at once to memory, and reads fill in false or "" for keys never
 * written.
 */
package com.example.ninesol1.islam360.namaztiming;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Per prayer (Fajar, Sunrise, Zuhar, Asar, Maghrib, Isha): whether its alarm is on, and the
 * prayer time last shown, which custom alarm times are shifted against when the time moves.
 */
public class AlarmSharedPreference {
    /**
     * Entry i here and in TIME_PRAYERS belongs to the same prayer, in the order Fajar, Sunrise,
     * Zuhar, Asar, Maghrib, Isha.
     */
    public static final String[] CHK_PRAYERS = {"chk_fajar", "chk_sunrise", "chk_zuhar", "chk_asar", "chk_maghrib", "chk_isha"};
    public static final String[] TIME_PRAYERS = {"time_fajar", "time_sunrise", "time_zuhar", "time_asar", "time_maghrib", "time_isha"};
    private static final String PREF_NAME = "alarm_preference";

    private final SharedPreferences preferences;

    public AlarmSharedPreference(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveAlarm(String key) {
        // Only ever stores true or false; there is no key removal, so a flag once set stays
        // present in the file.
        preferences.edit().putBoolean(key, true).apply();
    }

    public void removeAlarm(String key) {
        preferences.edit().putBoolean(key, false).apply();
    }

    /**
     * Returns all six flags in a new map each call, with prayers never saved reading as false.
     */
    public HashMap<String, Boolean> checkAlarms() {
        HashMap<String, Boolean> alarms = new HashMap<>();
        for (String key : CHK_PRAYERS) {
            alarms.put(key, preferences.getBoolean(key, false));
        }
        return alarms;
    }

    /**
     * Returns all six times, with "" for a prayer whose time was never saved.
     */
    public HashMap<String, String> getPrayerTimes() {
        HashMap<String, String> times = new HashMap<>();
        for (String key : TIME_PRAYERS) {
            times.put(key, getPrayerTime(key));
        }
        return times;
    }

    public String getPrayerTime(String key) {
        return preferences.getString(key, "");
    }

    public void savePrayerTime(String key, String time) {
        preferences.edit().putString(key, time).apply();
    }
}
