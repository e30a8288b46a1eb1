/*
 * Keeps one string in the private downloading_names file; ServiceDownloadNames fills it with the
 * download id written as decimal text.
 */
package com.example.ninesol1.islam360.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The DownloadManager id of the running names-audio download ("" when none).
 */
public class DownloadingNamesPref {
    private static final String KEY_REFERENCE_ID = "reference_id";
    private final SharedPreferences preferences;

    public DownloadingNamesPref(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("downloading_names", Context.MODE_PRIVATE);
    }

    public String getReferenceId() {
        // Returns "" until an id is saved, and again after clearStoredData.
        return preferences.getString(KEY_REFERENCE_ID, "");
    }

    public void setReferenceId(String id) {
        preferences.edit().putString(KEY_REFERENCE_ID, id).apply();
    }

    /**
     * Clears every key in the file; reference_id is the only key written here.
     */
    public void clearStoredData() {
        preferences.edit().clear().apply();
    }
}
