/*
 * Delivers a device location to a caller-supplied consumer through the fused location provider.
 * init must run first: it stores the client and consumer, builds a high-accuracy request with 5000
 * ms intervals, and asks the settings client whether current location settings satisfy that
 * request; when the failure is resolvable, it shows the resolution dialog on the activity.
 * getLastKnownLocation then either returns the cached location at once or starts updates on the
 * main looper. locationCallback caches and forwards each location and, in one-time mode, removes
 * itself after the first non-null one.
 */
package com.example.ninesol1.islam360.model

import android.annotation.SuppressLint
import android.content.IntentSender
import android.location.Location
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

class GPSManager {

    private var myLastLocation: Location? = null
    private lateinit var locationRequest: LocationRequest
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var ourCallback: Consumer<Location>
    /**
     * Set only by getLastKnownLocation when nothing is cached, and cleared by the callback once it
     * has delivered a location and stopped updates.
     */
    private var oneTimeLocation = false
    private var canStartLocationUpdates=false

    /**
     * Call this before getLastKnownLocation, because the lateinit client, consumer and request are
     * assigned only here; reading them earlier throws UninitializedPropertyAccessException.
     */
    fun init(activity: AppCompatActivity, callback: Consumer<Location>) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)
        ourCallback = callback
        createLocationRequest(activity)
    }

    private fun createLocationRequest(activity: AppCompatActivity) {
        locationRequest = LocationRequest.create().apply {
            interval = 5000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        val client = LocationServices.getSettingsClient(activity)
        val task = client.checkLocationSettings(builder.build())
        task.addOnSuccessListener {
            canStartLocationUpdates=true
        }

        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException){
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    canStartLocationUpdates=false
                    // Show the dialog by calling startResolutionForResult().
                    exception.startResolutionForResult(activity,
                        234)
                } catch (sendEx: IntentSender.SendIntentException) {
                    // Ignore the error.
                }
            }
        }


    }

    private val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {

            if (locationResult == null) return

            // A result can hold several locations, and each non-null one replaces the cache and
            // reaches the consumer, unless one-time mode breaks after the first.
            for (location in locationResult.locations) {

                if (location != null) {
                    myLastLocation = location
                    ourCallback.accept(location)

                    if (oneTimeLocation) {
                        stopLocationUpdates()
                        oneTimeLocation = false
                        break
                    }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        fusedLocationClient.requestLocationUpdates(
            locationRequest, locationCallback, Looper.getMainLooper()
        )
    }

    fun getLastKnownLocation() {

        // A cached location is handed back without starting updates, so it can be older than the
        // device's newest fix.
        if (myLastLocation != null) {
            ourCallback.accept(myLastLocation)
        } else {
            oneTimeLocation = true
            startLocationUpdates()
        }
    }

    private fun stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }
}
