/*
 * Callback for a location choice: the first method carries the chosen city and its coordinates,
 * the second a newly detected city plus the city it replaces.
 */
package com.example.ninesol1.islam360.namaztiming;

/**
 * Told when the user has chosen a location in ManualDialogCustom.
 */
public interface OnLocationSetListener {
    void onLocationSet(String cityName, double latitude, double longitude);

    void onNewLocationDetected(String newCityName, String oldCityName, double latitude, double longitude);
}
