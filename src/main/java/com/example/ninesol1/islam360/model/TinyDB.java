/*
 * Typed wrapper over one SharedPreferences file. Every put uses its own editor and apply, so the
 * value is visible to later gets at once while the disk write finishes in the background. Objects
 * go through putString and getString as JSON text, so getObject shares getString's empty-string
 * default.
 */
package com.example.ninesol1.islam360.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Small SharedPreferences wrapper. getInt and getLong give -1 for a key never stored, getString
 * gives "", getObject gives null; objects are kept as Gson JSON.
 */
public class TinyDB {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public TinyDB(Context context) {
        // The application context is used, so holding a TinyDB never keeps an Activity alive.
        this(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
    }

    /**
     * Protected so a subclass can supply a different SharedPreferences, while outside code goes
     * through the Context constructor.
     */
    protected TinyDB(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public int getInt(String key) {
        // A stored -1 reads the same as a missing key, so -1 can't be kept as a real value.
        return preferences.getInt(key, -1);
    }

    public void putInt(String key, int value) {
        // Each call opens and applies its own editor, so several puts in a row are written as
        // separate edits.
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, -1L);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public <T> T getObject(String key, Class<T> classOfT) {
        String json = getString(key);
        // Catches both a missing key and a stored empty string, and returns null instead of
        // handing "" to Gson.
        if (json.isEmpty()) {
            return null;
        }
        // Text that is not valid JSON for classOfT makes Gson throw instead of returning null.
        return gson.fromJson(json, classOfT);
    }

    public void putObject(String key, Object value) {
        // Serialized with the same Gson instance that getObject reads with, so a round trip uses
        // one set of rules.
        putString(key, gson.toJson(value));
    }
}
