/*
 * Stores two ints in the private date_adjustment file. The adjustment value goes through a handle
 * opened once on the application context, and the correction row goes through whatever context
 * each call passes. Both routes name the same file, so they share its data.
 */
package com.example.ninesol1.islam360.pefrencies;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Hijri date correction. The adjustment value is the correction in days plus one (1 = none);
 * the correction setting is the chosen row of the correction dialog (2 = "None").
 */
public class DateAdjustmentPrefrences {
    private static final String PREF_NAME = "date_adjustment";
    private static final String KEY_ADJUSTMENT = "adjustment_value";
    private static final String KEY_CORRECTION = "hijri_correction_setting";

    private final SharedPreferences preferences;

    public DateAdjustmentPrefrences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getAdjustmentValue() {
        // Returns 1 until setAdjustmentValue stores another value, so a first read always has a
        // number.
        return preferences.getInt(KEY_ADJUSTMENT, 1);
    }

    public void setAdjustmentValue(int value) {
        preferences.edit().putInt(KEY_ADJUSTMENT, value).apply();
    }

    public int getHijriCorrectionSetting(Context context) {
        // Returns row 2 until a row is saved, so the first read on a fresh install gives 2.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_CORRECTION, 2);
    }

    public void setHijriCorrectionSetting(Context context, int position) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_CORRECTION, position).apply();
    }
}
