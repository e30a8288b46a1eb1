/*
 * Fixes from either provider reach onLocationChanged, which stores lastKnownLocation and then
 * calls each observer in registration order. Updates are requested on the main looper, so this
 * happens on the main thread. startLocationUpdates first replays a cached fix, so observers may
 * receive an old location before a fresh one.
 */
package com.example.ninesol1.islam360.misc

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity

/**
 * Location fixes from the platform's LocationManager (GPS and network providers) for the
 * registered observers. The caller must hold the location permission before starting updates.
 */
class LocationProvider(activity: FragmentActivity) : LocationListener {
    /**
     * Uses the application context, so the system service holds no reference to the activity.
     */
    private val locationManager =
        activity.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val observers = mutableListOf<Consumer<Location>>()

    var lastKnownLocation: Location? = null
        private set

    fun registerObserver(observer: Consumer<Location>) {
        observers.add(observer)
    }

    /**
     * Starts with the newest location the enabled providers already know, then follows updates.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        // Disabled providers are skipped; with neither one enabled, nothing is delivered and no
        // updates are requested.
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { locationManager.isProviderEnabled(it) }
        // Takes the newest fix by time; for example, a network fix from 1 minute ago wins over a
        // GPS fix from 10 minutes ago.
        providers.mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }?.let { onLocationChanged(it) }
        providers.forEach {
            // Asks for updates at most every 2000 ms and only after 5 metres of movement.
            locationManager.requestLocationUpdates(it, 2000L, 5f, this, Looper.getMainLooper())
        }
    }

    fun stopLocationUpdates() {
        // Removes this listener from all providers at once.
        locationManager.removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) {
        lastKnownLocation = location
        observers.forEach { it.accept(location) }
    }

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    @Deprecated("Deprecated in the platform")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
}
