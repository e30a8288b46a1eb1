/*
 * Reads and writes the chosen location in the private "location_preference" file. All three values
 * are kept as strings, so callers parse the coordinates themselves.
 */
package com.example.ninesol1.islam360.namaztiming;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The location the prayer times are computed for. Coordinates are kept as text and read back as
 * "0" while none has been set, which the screens treat as "no location".
 */
public class LocationPreference {
    private static final String PREF_NAME = "location_preference";
    private static final String KEY_CITY = "city_name";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";

    private final SharedPreferences preferences;

    public LocationPreference(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getCityName() {
        // An empty string means no city name has been saved yet.
        return preferences.getString(KEY_CITY, "");
    }

    public String getLatitude() {
        // The "0" default parses as 0.0, so a real latitude or longitude of exactly 0 looks the
        // same as no location.
        return preferences.getString(KEY_LATITUDE, "0");
    }

    public String getLongitude() {
        return preferences.getString(KEY_LONGITUDE, "0");
    }

    /**
     * All three keys go through one editor and one apply, so they change together, never one
     * without the others.
     */
    public void setLocation(String cityName, String latitude, String longitude) {
        preferences.edit()
                .putString(KEY_CITY, cityName)
                .putString(KEY_LATITUDE, latitude)
                .putString(KEY_LONGITUDE, longitude)
                .apply();
    }
}
