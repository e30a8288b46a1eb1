/*
 * Shows a map with a fixed Qibla marker, the user's live position and a line between them, and
 * rotates the map to follow the compass heading. Once the map is ready, mapHandler is set up with
 * this fragment's click and location callbacks, and the Qibla marker is added. Each location
 * update moves or creates the user marker, shows the distance to the Qibla point and redraws the
 * connecting polyline on mainScope. CompassMap azimuth updates rotate the user marker and the
 * camera. The goingSomeWhere flag pauses the camera rotation for two seconds after either button
 * is tapped.
 */
package com.example.ninesol1.islam360.view.fragments

import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.formatDistance
import com.example.ninesol1.islam360.misc.measureDistance
import com.example.ninesol1.islam360.model.CompassMap
import com.example.ninesol1.islam360.view.MapHandler
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Acts as its own CoroutineScope on Dispatchers.Default, which onDestroy cancels, and receives
 * azimuth updates as the CompassMap listener.
 */
class QiblaLocationFragment : Fragment(),
    CoroutineScope by CoroutineScope(Dispatchers.Default),
    CompassMap.CompassListener {
    /**
     * Created in init, which runs from onViewCreated, so it exists before onResume starts it.
     */
    private lateinit var compass: CompassMap
    private var mapMovementAllowed = false

    private val mapHandler: MapHandler by inject()
    private val mainScope: CoroutineScope by inject()

    /**
     * Set once the asynchronous addMarker call for the Qibla point completes, so it stays null
     * until the map has finished initialising.
     */
    internal var qiblaMarker: Marker? = null

    /**
     * Holds the only line drawn to the Qibla point, so the next location update can remove it
     * before drawing a new one.
     */
    internal var recentPolyLine: Polyline? = null
    internal var userMarker: Marker? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_qibla_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Cancels both coroutine scopes before stopping the compass and releasing the map, so no
     * queued location work runs against a released map.
     */
    override fun onDestroy() {
        cancel()
        mainScope.cancel()
        compass.stop()
        mapHandler.release()
        super.onDestroy()
    }

    /**
     * The map arrives asynchronously through callback; click listeners and the compass are set up
     * without waiting for it.
     */
    private fun init() {
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(callback)
        setClickListeners()
        compass = CompassMap(requireContext())
        compass.setListener(this)
    }

    private fun setClickListeners() {
        requireView().run {
            findViewById<FloatingActionButton>(R.id.locationButton).setOnClickListener {
                // Stops compass-driven camera rotation while the camera moves to the user, and the
                // delayed post below clears the flag after 2000 ms.
                goingSomeWhere = true
                mapHandler.gotoUserLocation {
                    mapHandler.getMainHandler().postDelayed({
                        goingSomeWhere = false
                    }, 2000L)
                    when (it) {
                        // map not initialized yet
                        0 -> {
                            Toast.makeText(requireContext(), R.string.mapNotInitalized, Toast.LENGTH_LONG).show()
                        }
                        // user location not available
                        1 -> {
                            Toast.makeText(requireContext(), R.string.locationNotAvaialbe, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
            findViewById<FloatingActionButton>(R.id.qiblaButton).setOnClickListener {
                goingSomeWhere = true
                // If the Qibla marker has not been added yet, nothing moves, but the flag is still
                // set and cleared.
                qiblaMarker?.let { mapHandler.moveCameraToMarker(it, 2f, true) }
                mapHandler.getMainHandler().postDelayed({
                    goingSomeWhere = false
                }, 2000L)
            }
        }
    }

    /**
     * Passes the marker, map-click and location callbacks into mapHandler.init; the trailing block
     * runs after initialisation and limits zoom to 1–20 before adding the Qibla marker.
     */
    private val callback = OnMapReadyCallback { googleMap ->
        mapHandler.init(
                requireActivity(),
                googleMap,
                ::onMarkerClick,
                ::onMapClick,
                locationUpdateCallback
        ) {
            mapHandler.setZoomPrefs(1, 20)
            mapHandler.addMarker("geoCache", "Qibla", null,
                    LatLng(qiblaLatitude, qiblaLongitude),
                    BitmapDescriptorFactory.fromResource(R.drawable.ic_qibla_marker),
                    false) {
                qiblaMarker = it
                qiblaMarker?.isFlat = true
                it?.let {
                    it.isFlat = false
                    it.setAnchor(.5f, .5f)
                }
            }
        }
    }

    private fun onMarkerClick(marker: Marker) {
        marker.showInfoWindow()
    }

    private fun onMapClick(latLng: LatLng) {
        mapMovementAllowed = true
    }

    override fun onResume() {
        super.onResume()
        startCompass()

    }

    private fun startCompass() {
        try {
            compass.start()
        } catch (ignored: Exception) {
        }
    }

    private fun stopCompass() {
        try {
            compass.stop()
        } catch (ignored: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()

        stopCompass()
    }

    override fun onStop() {
        super.onStop()
        compass.stop()
    }


    /**
     * Uses markerExists to choose between animating the existing "userMarker" and creating it,
     * then updates the distance text and the polyline. Any exception inside the coroutine is
     * printed and does not cancel it.
     */
    private val locationUpdateCallback = Consumer<Location> { location ->

        if (location != null) {
            mapHandler.markerExists("userMarker") {
                mainScope.launch {
                    try {
                        if (it!!) {
                            mapHandler.linearAnimateTo("userMarker",
                                    LatLng(location.latitude, location.longitude), false
                            )
                        } else {
                            mapHandler.addMarker("userMarker", "You are here", null,
                                    LatLng(location.latitude, location.longitude),
                                    mapHandler.getUserMarkerIcon(), false) {
                                userMarker = it.apply {
                                    this?.isFlat = true
                                }

                            }
                        }
                        val qiblaPosition = LatLng(qiblaLatitude, qiblaLongitude)
                        val userPosition = LatLng(location.latitude, location.longitude)

                        // The distance comes from measureDistance between the raw Location and the
                        // Qibla LatLng, and formatDistance turns it into the text for distanceTv.
                        val formattedDistance=    formatDistance(measureDistance(location, qiblaPosition))
                        (view?.findViewById<View>(R.id.distanceTv) as TextView).text =
                                formattedDistance

                        // Removes the previous line first, so at most one line to the Qibla point
                        // stays on the map.
                        if (recentPolyLine != null) {
                            recentPolyLine!!.remove()
                        }
                        recentPolyLine =
                                mapHandler.drawPolylineTo(qiblaPosition, userPosition, 8f, Color.BLACK)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Rotates the user marker around its centre to the azimuth, then tries to rotate the camera to
     * the same bearing.
     */
    override fun onNewAzimuth(azimuth: Float) {
        userMarker?.let { marker->
            marker.setAnchor(.5f, .5f)
            marker.isFlat = false
            marker.rotation = azimuth
        }
        updateCamera(azimuth)
    }
    /**
     * Wrapped in runCatching, so a failure from getMap or the camera is swallowed rather than
     * thrown into the compass callback.
     */
    private fun updateCamera(bearing: Float) {
        runCatching {
            // Because runCatching is inline, this return leaves updateCamera entirely while a
            // button-triggered move is in progress.
            if (goingSomeWhere) return
        mapHandler.getMap().run {
            val oldPos = cameraPosition
            val position = CameraPosition
                .builder(oldPos)
                .bearing(bearing)
                .target(LatLng(oldPos.target.latitude, oldPos.target.longitude))
                .build()
            // only rotate the camera when the bearing changed noticeably
            val bearingChange = position.bearing - oldPos.bearing
            // The camera moves only if the bearing changes by more than MIN_BEARING_CHANGE; for
            // example, from 10° to 11° (change 1) nothing happens, while from 10° to 12° (change 2
            // > 1.5) the camera moves.
            if (bearingChange > MIN_BEARING_CHANGE || bearingChange < -MIN_BEARING_CHANGE) {
                moveCamera(CameraUpdateFactory.newCameraPosition(position))
            }
        }
        }

    }

    companion object {

        /**
         * Threshold in degrees used by updateCamera to ignore small compass jitter.
         */
        private const val MIN_BEARING_CHANGE: Double = 1.5

        /**
         * Used both for the Qibla marker position and as the end point for the distance and the
         * polyline.
         */
        internal val qiblaLatitude = 21.422487
        internal val qiblaLongitude = 39.826206

        @JvmStatic
        fun newInstance(): QiblaLocationFragment {
            return QiblaLocationFragment()
        }
    }

    /**
     * Shared by both button handlers and updateCamera; while it is true, compass updates leave the
     * camera bearing unchanged.
     */
    internal var goingSomeWhere = false
}
