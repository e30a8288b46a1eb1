/*
 * Once the shared view model reports that location permission was granted, takes the saved
 * prayer-time coordinates, or starts live location updates when none are saved. From that location
 * it works out the bearing to the Kaaba and the local magnetic declination. Each CompassMap
 * azimuth then turns the dial by minus the true heading and the needle by bearing minus heading.
 * The compass runs from onResume to onPause, and location updates stop with the view.
 */
package com.example.ninesol1.islam360.view.fragments

import android.hardware.GeomagneticField
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.LocationProvider
import com.example.ninesol1.islam360.misc.getLocationInstance
import com.example.ninesol1.islam360.model.CompassMap
import com.example.ninesol1.islam360.namaztiming.LocationPreference
import com.example.ninesol1.islam360.viewmodel.QiblaActivityViewModel
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Compass page: the bearing to the Kaaba from the stored prayer-time location (or, when none is
 * stored, the current location), with the dial and the Qibla needle turned by the device heading.
 */
class QiblaFragment : Fragment(), CompassMap.CompassListener {

    private val qiblaViewModel: QiblaActivityViewModel by lazy(
        LazyThreadSafetyMode.NONE, QiblaFragmentSharedViewModelProvider(this, null, null)
    )
    private lateinit var compass: CompassMap
    private var locationProvider: LocationProvider? = null
    /** Degrees clockwise from true north; null until a location is known. */
    private var qiblaBearing: Float? = null
    /** Magnetic declination at the location, added to the magnetic heading to get true north. */
    private var declination = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_qibla, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        compass = CompassMap(requireContext())
        compass.setListener(this)
        qiblaViewModel.observeLocationPermissionResult(viewLifecycleOwner) { granted ->
            if (granted) findLocation()
        }
    }

    private fun findLocation() {
        val stored = LocationPreference(requireContext())
        // A missing or unparsable stored value reads as 0.0, and a stored point of exactly 0,0
        // counts as no location, so it falls through to live updates.
        val latitude = stored.latitude.toDoubleOrNull() ?: 0.0
        val longitude = stored.longitude.toDoubleOrNull() ?: 0.0
        if (latitude != 0.0 || longitude != 0.0) {
            showQibla(getLocationInstance(latitude, longitude), stored.cityName)
        } else if (locationProvider == null) {
            locationProvider = LocationProvider(requireActivity()).apply {
                registerObserver { showQibla(it, null) }
                startLocationUpdates()
            }
        }
    }

    private fun showQibla(location: Location, place: String?) {
        // Location callbacks can arrive after the view is gone; then nothing is updated.
        val root = view ?: return
        val kaaba = getLocationInstance(QiblaLocationFragment.qiblaLatitude, QiblaLocationFragment.qiblaLongitude)
        // bearingTo gives -180..180; adding 360 and taking the remainder maps it to 0..360, so -45
        // becomes 315 and 100 stays 100.
        val bearing = (location.bearingTo(kaaba) + 360f) % 360f
        qiblaBearing = bearing
        declination = GeomagneticField(
            location.latitude.toFloat(), location.longitude.toFloat(),
            location.altitude.toFloat(), System.currentTimeMillis()
        ).declination
        // The remainder again makes a bearing that rounds up to 360, such as 359.6, show as 0.
        root.findViewById<TextView>(R.id.qiblaAngleTv).text = getString(R.string.qibla_angle, bearing.roundToInt() % 360)
        // Locale.US keeps a dot as the decimal separator whatever the device language, so
        // 51.50736, -0.12776 shows as 51.5074, -0.1278.
        root.findViewById<TextView>(R.id.qiblaPlaceTv).text = if (!place.isNullOrEmpty()) place
            else String.format(Locale.US, "%.4f, %.4f", location.latitude, location.longitude)
        root.findViewById<View>(R.id.qiblaNeedle).visibility = View.VISIBLE
    }

    override fun onNewAzimuth(azimuth: Float) {
        val root = view ?: return
        // With azimuth 10 and declination 2 the heading is 12: the dial turns by -12 so its north
        // stays on true north, and a bearing of 100 puts the needle at 88.
        val heading = azimuth + declination
        root.findViewById<View>(R.id.qiblaDial).rotation = -heading
        qiblaBearing?.let { root.findViewById<View>(R.id.qiblaNeedle).rotation = it - heading }
    }

    override fun onResume() {
        super.onResume()
        compass.start()
    }

    override fun onPause() {
        super.onPause()
        compass.stop()
    }

    override fun onDestroyView() {
        // Stopping and clearing the provider here lets a recreated view register a new one.
        locationProvider?.stopLocationUpdates()
        locationProvider = null
        super.onDestroyView()
    }
}
