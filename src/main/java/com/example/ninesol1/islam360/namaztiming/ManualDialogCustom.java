/*
 * Modal form for entering a location by hand. onCreate builds an untitled, full-width window,
 * finds the three fields and pre-fills the empty ones from LocationPreference. OK validates the
 * city and both coordinates and, only when all three pass, closes the dialog and hands the parsed
 * values to OnLocationSetListener. The dialog reads LocationPreference but never writes it.
 */
package com.example.ninesol1.islam360.namaztiming;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.example.ninesol1.islam360.R;

/**
 * Lets the user type a city with its latitude and longitude, then hands them to the listener.
 * The fields start with the saved location.
 */
public class ManualDialogCustom extends Dialog {
    private final OnLocationSetListener listener;
    private final LocationPreference locationPreference;
    private EditText cityEdit;
    private EditText latitudeEdit;
    private EditText longitudeEdit;

    public ManualDialogCustom(Context context, OnLocationSetListener listener) {
        super(context);
        this.listener = listener;
        // Built from the same Context the dialog shows in, and read each time the fields are
        // filled.
        this.locationPreference = new LocationPreference(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_manual_location);
        // Set after the content so the dialog spans the screen width instead of wrapping its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cityEdit = findViewById(R.id.manual_city);
        latitudeEdit = findViewById(R.id.manual_latitude);
        longitudeEdit = findViewById(R.id.manual_longitude);
        // Runs after the three fields are found, because it reads and writes them.
        fillFromSavedLocation();

        Button okButton = findViewById(R.id.manual_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLocation();
            }
        });
        findViewById(R.id.manual_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Called when the host screen resumes: fields left empty get the saved location again.
     */
    public void onResumeLocationDialog() {
        // isShowing stays false until show() has run onCreate, so the fields always exist when the
        // refill runs.
        if (isShowing()) {
            fillFromSavedLocation();
        }
    }

    private void fillFromSavedLocation() {
        // With no saved location, where either coordinate reads as 0, the fields are left as they
        // are.
        if (Double.parseDouble(locationPreference.getLatitude()) == 0 || Double.parseDouble(locationPreference.getLongitude()) == 0) {
            return;
        }
        // Only empty fields are filled, so text the user already typed survives a resume.
        if (TextUtils.isEmpty(cityEdit.getText())) cityEdit.setText(locationPreference.getCityName());
        if (TextUtils.isEmpty(latitudeEdit.getText())) latitudeEdit.setText(locationPreference.getLatitude());
        if (TextUtils.isEmpty(longitudeEdit.getText())) longitudeEdit.setText(locationPreference.getLongitude());
    }

    private void setLocation() {
        String city = cityEdit.getText().toString().trim();
        // Both coordinates are parsed before the city is checked, so each bad coordinate field
        // shows its error in the same tap.
        Double latitude = parseCoordinate(latitudeEdit, 90);
        Double longitude = parseCoordinate(longitudeEdit, 180);
        if (city.isEmpty()) {
            cityEdit.setError(getContext().getString(R.string.manual_location_city_error));
        } else if (latitude != null && longitude != null) {
            // The dialog is dismissed before the listener runs, so the listener can open other UI
            // without this dialog on top.
            dismiss();
            listener.onLocationSet(city, latitude, longitude);
        }
    }

    // The typed degrees, or null with an error shown when they are no number within -limit..limit
    private Double parseCoordinate(EditText edit, double limit) {
        try {
            // Empty or non-numeric text throws NumberFormatException and falls through to the
            // error below.
            double value = Double.parseDouble(edit.getText().toString().trim());
            // Bounds are inclusive. For example, 90 and -180 pass, while 91 for latitude fails.
            if (Math.abs(value) <= limit) {
                return value;
            }
        } catch (NumberFormatException ignored) {
        }
        // The error text gets the limit as an int, 90 or 180.
        edit.setError(getContext().getString(R.string.manual_location_coordinate_error, (int) limit));
        return null;
    }
}
