/*
 * Opens the private prayer_time_prefrences file once per instance through the application context,
 * so the held preferences never keep a screen's context alive.
 */
package com.example.ninesol1.islam360.pefrencies;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference file of the prayer time screens.
 */
public class PrayerTimePrefrences {
    private final SharedPreferences preferences;

    public PrayerTimePrefrences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("prayer_time_prefrences", Context.MODE_PRIVATE);
    }
}
