package com.example.ninesol1.islam360.view

import android.animation.ValueAnimator
import android.graphics.PointF
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.animation.LinearInterpolator
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.LatLngInterpolator
import com.example.ninesol1.islam360.misc.LocationProvider
import com.example.ninesol1.islam360.misc.MarkerTag
import com.example.ninesol1.islam360.misc.measureDistance
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Collections

/**
 * Wraps one GoogleMap: it keeps a table from string ids to markers, follows device location
 * through a LocationProvider, and animates markers and the camera. Most id-based methods look up
 * the table on the caller's thread or in a Dispatchers.Default coroutine, then hand map changes to
 * the injected handler. init must run before any method that touches the map or the location
 * provider.
 */
class MapHandler : KoinComponent,  Consumer<Location>, CoroutineScope by CoroutineScope(Dispatchers.Default) {

    /**
     * Synchronized because the same table is read and written both on the caller's thread and
     * inside coroutines on Dispatchers.Default. Keys are the ids passed to addMarker, so adding a
     * second marker under an existing id replaces the table entry.
     */
    private val markers = Collections.synchronizedMap(mutableMapOf<String , Marker>())
    private lateinit var locationProvider: LocationProvider
    lateinit var messageRoundMarker : BitmapDescriptor
        private set
    private lateinit var messageEnlargeMarker : BitmapDescriptor
    lateinit var blueMarker : BitmapDescriptor
        private set
    lateinit var blueMarkerPressed : BitmapDescriptor
        private set
    lateinit var greenMarker : BitmapDescriptor
        private set
    lateinit var greenMarkerPressed : BitmapDescriptor
        private set
    lateinit var greyMarker : BitmapDescriptor
        private set
    lateinit var greyMarkerPressed : BitmapDescriptor
        private set
    private  lateinit var orangeGeoCircularMarker : BitmapDescriptor
    private  lateinit var whileCircularMakrer : BitmapDescriptor
    private  lateinit var whileCircularEnalrgeMarker : BitmapDescriptor
    private  lateinit var oragneGeoEnlargeMarker : BitmapDescriptor
    private val userMarker : BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pointer)
    private var externalLocObserverCallback : Consumer<Location>? = null
    private lateinit var map : GoogleMap
    /**
     * Stays false until gotoUserLocation reports 234 from accept, so each location update tries to
     * centre the camera again until a last known location exists.
     */
    private var isFirstTimeMovedToLocation = false
    /**
     * Injected through Koin; every posted marker change, animation frame and listener hop in this
     * class goes through it.
     */
    private val handler : Handler by inject()

    /**
     * Order matters: the map and its listeners are set up first, then the LocationProvider is
     * created and this object registered as its observer. The external observer is stored before
     * updates start, and callback runs last, when every step above is done.
     */
    fun init(
        fragmentActivity: FragmentActivity,
        map : GoogleMap,
        markerClickCallback : (Marker) -> Unit,
        mapClickCallback : (LatLng) -> Unit,
        locObserver : Consumer<Location>? = null,
        callback : () -> Unit) {

        this.map = map

        this.map.setOnMapClickListener { latLng ->
            mapClickCallback(latLng)
        }

        this.map.setOnMarkerClickListener { marker ->
            markerClickCallback(marker)
            // Returning true marks the click as consumed, so the map skips its default
            // marker-click handling and only markerClickCallback reacts.
            true
        }

        // Zoom is limited to 1 to 10 here; setZoomPrefs can widen or narrow this range later.
        this.map.setMinZoomPreference(1.0F)
        this.map.setMaxZoomPreference(10.0f)
        locationProvider = LocationProvider(fragmentActivity)
        locationProvider.registerObserver(this)
        val uiSettings = this.map .uiSettings
        uiSettings.isIndoorLevelPickerEnabled = false
        uiSettings.isCompassEnabled = false
        uiSettings.isMyLocationButtonEnabled = false
        this.map .mapType = GoogleMap.MAP_TYPE_NORMAL
        // Setting isMyLocationEnabled can throw a SecurityException when location permission is
        // missing; the exception is only printed so init still finishes.
        try {
            this.map .isMyLocationEnabled = false
        }catch (e : Exception){
            e.printStackTrace()
        }
        this.externalLocObserverCallback = locObserver
        startLocationUpdates()
        callback()
    }


    fun getUserMarkerIcon() : BitmapDescriptor{
        return userMarker
    }

    /**
     * Cancelling the scope stops coroutines from launch that have not run yet. Clearing the
     * handler drops pending posts, including running animation loops. Once the scope is cancelled,
     * later calls that try to launch do nothing.
     */
    fun release(){
        stopLocationUpdates()
        cancel()
        handler.removeCallbacksAndMessages(null)
    }

    fun getMainHandler() : Handler{
        return handler
    }

    /**
     * Before init these calls do nothing instead of throwing on the lateinit provider.
     */
    fun startLocationUpdates(){
        if (::locationProvider.isInitialized) locationProvider.startLocationUpdates()
    }

    fun stopLocationUpdates(){
        if (::locationProvider.isInitialized) locationProvider.stopLocationUpdates()
    }

    /**
     * passes 0 - location provider is not initialized
     * passes 1 - last known location is unknown
     * passes 234 - location is known and the camera is moved to it
     */
    fun gotoUserLocation(callback : (Int) -> Unit){
        if(!::locationProvider.isInitialized) {
            callback(0)
        }else {
            if (locationProvider.lastKnownLocation == null) {
                callback(1)
            }else {
                callback(234)
                // Both values are read from lastKnownLocation again, so they come from whatever
                // location the provider holds at that moment.
                val lat = locationProvider.lastKnownLocation!!.latitude
                val lng = locationProvider.lastKnownLocation!!.longitude
                moveCameraToPosition(latLng = LatLng(lat, lng), animate = true)
            }
        }
    }

    /**
     * Runs as the Consumer registered with the LocationProvider in init. The camera is moved only
     * until the first successful jump; the external observer gets every location, including null.
     */
    override fun accept(location: Location?) {
        if(! isFirstTimeMovedToLocation ) {
            gotoUserLocation { value ->
                if(value == 234) {
                    isFirstTimeMovedToLocation = true
                }
            }
        }
        externalLocObserverCallback?.accept(location)
    }

    /**
     * Moves the marker in straight latitude/longitude steps over 500 ms, about one frame every 16
     * ms, all on the handler. If hideMarker is true, the marker is made invisible once the move
     * ends.
     */
    fun linearAnimateTo(marker: Marker, toPosition: LatLng, hideMarker: Boolean) {
        val start = SystemClock.uptimeMillis()
        val proj: Projection = map.projection
        // The start position goes through the projection to screen pixels and back, so the
        // animation starts from the point the marker is drawn at.
        val startPoint = proj.toScreenLocation(marker.position)
        val startLatLng = proj.fromScreenLocation(startPoint)
        val duration: Long = 500
        val interpolator = LinearInterpolator()
        handler.post(object : Runnable {
            override fun run() {
                val elapsed = SystemClock.uptimeMillis() - start
                val t = interpolator.getInterpolation(elapsed.toFloat() / duration)
                // Linear blend: moving from (0,0) to (10,20), after 250 ms t is 0.5, giving
                // latitude 5 and longitude 10.
                val lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude
                val lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude
                marker.position = LatLng(lat, lng)

                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16)
                } else {
                    marker.isVisible = !hideMarker
                }
            }
        })
    }

    fun isOnMainThread() : Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
    /**
     * With markerLimit 20, up to 20 markers means the work runs on the caller's thread; a 21st
     * marker sends it to Dispatchers.Default.
     */
    private fun canRunOnCallerThread(markerLimit : Int ) : Boolean {
        //if safe to run on caller thread
        return markers.size <= markerLimit
    }

    /**
     * Looks up the id on the caller's thread while the table holds 20 or fewer markers, otherwise
     * in a coroutine. The animation always ends up on the main thread, and a null toPosition does
     * nothing.
     */
    fun linearAnimateTo(id: String?, toPosition: LatLng?, hideMarker: Boolean) {
        val toRunnable = Runnable {
            // A null id, or one that is not in the table, does nothing.
            val marker = id?.let { markers[id] } ?: return@Runnable
            if(isOnMainThread())
            toPosition?.let { linearAnimateTo(marker, it, hideMarker) }
            else
            handler.post { toPosition?.let { linearAnimateTo(marker, it, hideMarker) } }
        }

        if(canRunOnCallerThread(20))
            toRunnable.run()
        else
            launch { toRunnable.run() }
    }

    /**
     * Same dispatch as the overload above, but the marker is driven by latLngInterpolator through
     * a ValueAnimator. A ValueAnimator needs a Looper thread, so it is started there.
     */
    fun linearAnimateTo(id: String?, finalPosition: LatLng?, latLngInterpolator: LatLngInterpolator) {
        val toRunnable = Runnable {
            val marker = markers[id] ?: return@Runnable
            if(isOnMainThread())
                linearAnimateTo(marker, finalPosition, latLngInterpolator)
            else
                handler.post { linearAnimateTo(marker, finalPosition, latLngInterpolator) }
        }

        if(canRunOnCallerThread(20))
            toRunnable.run()
        else
            launch { toRunnable.run() }
    }

    /**
     * Over 3000 ms the animated fraction goes from 0 to 1. latLngInterpolator turns each fraction
     * into a position between the marker's position at call time and finalPosition.
     */
    fun linearAnimateTo(marker: Marker, finalPosition: LatLng?, latLngInterpolator: LatLngInterpolator) {
        val startPosition = marker.position
        val valueAnimator = ValueAnimator()
        valueAnimator.addUpdateListener { animation ->
            val fraction = animation.animatedFraction
            val newPosition = latLngInterpolator.interpolate(fraction, startPosition, finalPosition)
            marker.position = newPosition
        }
        valueAnimator.setFloatValues(0f, 1f) // Ignored.
        valueAnimator.duration = 3000
        valueAnimator.start()
    }

    /**
     * position must be non-null or the !! throws. Snippet and title are set only when given, so
     * the MarkerOptions defaults stay otherwise.
     */
    fun markerOptions(anchor : PointF ,
                      draggable : Boolean ,
                      icon : BitmapDescriptor? ,
                      position : LatLng? ,
                      rotation : Float ,
                      snippet : String? ,
                      title: String?) : MarkerOptions{
        return MarkerOptions()
            .anchor(anchor.x , anchor.y)
            .draggable(draggable)
            .icon(icon)
            .position(position!!)
            .rotation(rotation)
            .apply {
                snippet?.let {
                    this.snippet(it)
                }

                title?.let {
                    this.title(it)
                }
            }
    }

    /**
     * The marker is put on the map right away on the caller's thread. Only the table entry and the
     * listener call go through the 20-marker rule. The listener always runs on the main thread and
     * gets null if the map returned no marker. A null id with a marker present makes the !! throw.
     */
    fun addMarker(id: String? ,
                  title : String? ,
                  snippet : String? ,
                  position : LatLng? ,
                  icon : BitmapDescriptor? ,
                  draggable : Boolean ,
                  listener : Consumer<Marker>
                  ) {
        // Anchor (0,0) puts the icon's top-left corner at the position, not its bottom centre.
        val markerOptions = markerOptions(PointF(0.0f , 0.0f) , draggable ,icon , position , 0f , snippet , title)
        val addedMarker = markerOptions?.let { map.addMarker(it) }
        addedMarker?.tag = MarkerTag(id , null)

        val mainRunnable = Runnable {
            if(addedMarker != null)
                markers[id!!] = addedMarker
            if(! isOnMainThread())
                handler.post { listener.accept(addedMarker) }
            else
                listener.accept(addedMarker)
        }
        //if safe to run on caller thread
        if(canRunOnCallerThread(20))
            mainRunnable.run()
        else
            launch { mainRunnable.run() }
    }

    /**
     * Same as addMarker, but the table entry is always written on the caller's thread, whatever
     * the marker count.
     */
    fun addMarkerOnCurrentCallingThread(id: String? ,
                  title : String? ,
                  snippet : String? ,
                  position : LatLng? ,
                  icon : BitmapDescriptor? ,
                  draggable : Boolean ,
                  listener : Consumer<Marker>) {
        val markerOptions = markerOptions(PointF(0.0f , 0.0f) , draggable ,icon , position , 0f , snippet , title)
        val addedMarker = markerOptions?.let { map.addMarker(it) }
        addedMarker?.tag = MarkerTag(id , null)
        Runnable {
            if(addedMarker != null)
                markers[id!!] = addedMarker
            if(! isOnMainThread())
                handler.post {listener.accept(addedMarker) }
            else
                listener.accept(addedMarker)
        }.run()
    }

    /**
     * The lookup follows the 20-marker rule, but the title and position change is always posted to
     * the handler, even from the main thread.
     */
    fun setMarkerPosition(id: String? , latLng: LatLng? , title: String?) {
        val mainRunnable = Runnable {
            val marker = markers[id]
            handler.post {
                marker?.let {
                    if (title != null) it.title = title
                    // latLng must not be null when the id exists. An unknown id does nothing.
                    it.position = latLng!!
                }
            }
        }
        if(canRunOnCallerThread(20))
            mainRunnable.run()
        else
            launch { mainRunnable.run() }

    }

    /**
     * Overrides the 1 to 10 zoom range set in init.
     */
    fun setZoomPrefs(min : Int  , max : Int) {
        map.setMinZoomPreference(min.toFloat())
        map.setMaxZoomPreference(max.toFloat())
    }


    /**
     * The listener always runs on the main thread, with true only if the id currently has a table
     * entry.
     */
    fun markerExists(id: String? , listener : Consumer<Boolean>) {
        val mainRunnable = Runnable {
            val markerExists =  markers[id] != null
            if(! isOnMainThread())
                handler.post { listener.accept(markerExists) }
            else
                listener.accept(markerExists)
        }
        if(canRunOnCallerThread(20))
            mainRunnable.run()
        else
            launch { mainRunnable.run() }
    }


    /**
     * Runs the listener at once on the calling thread with no thread hop.
     */
    fun markerExistsOnCurrentThreadExecute(id: String? , listener : Consumer<Boolean>) {
        Runnable {
            listener.accept(markers[id] != null)
        }.run()
    }

    /**
     * The table entry goes first, so markerExists reports false right away, while the map marker
     * itself is removed later on the handler.
     */
    fun removeMarker(id: String?) {
        val mainRunnable = Runnable {
            val removedMarker = markers.remove(id)
            removedMarker?.let {
                handler.post { it.remove() }
            }
        }
        if(canRunOnCallerThread(20))
            mainRunnable.run()
        else
            launch { mainRunnable.run() }
    }

    /**
     * Unknown ids are ignored; for known ones the icon swap is posted to the handler.
     */
    fun changeMarkerIcon(id: String? , newIcon: BitmapDescriptor?) {
        val mainRunnable = Runnable {
            val marker = markers[id]
            marker?.let {
                handler.post { it.setIcon(newIcon) }
            }
        }
        if(canRunOnCallerThread(20))
            mainRunnable.run()
        else
            launch { mainRunnable.run() }
    }

    /**
     * Returns 0f when no location is known yet, the same value as a real zero distance. other is
     * only dereferenced once a location exists. Calling this before init throws on the lateinit
     * provider.
     */
    fun calculateDistanceFromSelf(other : LatLng?) : Float {
        val location = locationProvider.lastKnownLocation
        return location?.let { measureDistance(it , other!!) } ?: 0f
    }

    fun clearMap() {
        map.clear()
        // The id table is emptied together with the map, so a marker added next keeps its entry.
        markers.clear()
    }

    /**
     * A null latLng builds no update, so the camera stays put; animate chooses a smooth animation
     * over an instant jump.
     */
    fun moveCameraToPosition(latLng: LatLng?, zoomFactor: Float, animate : Boolean) {
        val update = latLng?.let { CameraUpdateFactory.newLatLngZoom(it, zoomFactor) }
        if(animate)
        update?.let {
            map.animateCamera(it)
        }
        else
        update?.let {
            map.moveCamera(it)
        }
    }

    /**
     * Keeps the current zoom and changes only the camera target.
     */
    fun moveCameraToPosition(latLng: LatLng?, animate : Boolean) {
        val update = latLng?.let { CameraUpdateFactory.newLatLng(it) }
        if(animate)
            update?.let {
                map.animateCamera(it)
            }
        else
            update?.let {
                map.moveCamera(it)
            }
    }

    /**
     * The lookup follows the 20-marker rule. The camera move is posted, and an unknown id leads to
     * a null marker that changes nothing.
     */
    fun moveCameraToMarker(id : String? , zoomfactor : Float , animate: Boolean) {
        val runnable = Runnable {
            val marker = markers[id]
            handler.post { moveCameraToMarker(marker, zoomfactor, animate) }
        }
        if(canRunOnCallerThread(20))
            runnable.run()
        else launch { runnable.run() }
    }

    fun moveCameraToMarker(marker : Marker? , zoomfactor : Float , animate: Boolean) {
        marker?.let { moveCameraToPosition(it.position, zoomfactor, animate) }
    }
    fun moveCameraToMarker(marker : Marker? , animate: Boolean) {
        marker?.let { moveCameraToPosition(it.position, animate) }
    }

    /**
     * The listener is always posted to the handler and gets null for an unknown id.
     */
    fun getMarker(id: String? , listener : Consumer<Marker?>) {
        val runnable = Runnable {
            val marker = markers[id]
            handler.post {
                listener.accept(marker)
            }
        }
        if(canRunOnCallerThread(20))
            runnable.run()
        else launch { runnable.run() }
    }

    /**
     * Before init the value is dropped, because there is no map yet.
     */
    fun setmapMode(mapMode: Int) {
        if (::map.isInitialized) map.mapType = mapMode
    }

    fun getLastKnownLocation() : Location? {
        // The catch also covers reading the lateinit provider before init, which returns null
        // instead of throwing.
        return try{ locationProvider.lastKnownLocation }catch (e : Exception){ null }
    }

    fun getMessageEnlargePressedMarker() : BitmapDescriptor {
        return messageEnlargeMarker
    }

    fun getOrangeMarker() : BitmapDescriptor {
        return orangeGeoCircularMarker
    }

    fun getOrangeEnlargeMarker() : BitmapDescriptor {
        return oragneGeoEnlargeMarker
    }

    fun getWhiteCircularMarker() : BitmapDescriptor {
        return whileCircularMakrer
    }

    fun getWhiteCircularEnlargeMarker() : BitmapDescriptor {
        return whileCircularEnalrgeMarker
    }

    /**
     * Runs cb later on the handler's thread, after work already queued there.
     */
    fun post(cb: () -> Unit) {
        handler.post(cb)
    }

    /**
     * Turns the marker over 1000 ms with frames about every 10 ms on the handler.
     */
    fun rotateMarker(marker: Marker, toRotation: Float) {
        val start = SystemClock.uptimeMillis()
        val startRotation = marker.rotation
        val duration = 1000L
        val interpolator = LinearInterpolator()
        handler.post(object : Runnable {
            override fun run() {
                val elapsed = SystemClock.uptimeMillis() - start
                val t = interpolator.getInterpolation(elapsed.toFloat() / duration)
                // Linear blend: from 0 to 90 degrees, after 500 ms t is 0.5, so rot is 45.
                var rot = t * toRotation + (1 - t) * startRotation
                rot = if (-rot > 180) rot / 2 else rot
                marker.rotation = rot
                if (t < 1.0) {
                    handler.postDelayed(this, 10)
                }
            }
        })
    }

    fun getMap() : GoogleMap = map

    /**
     * Returns null when init has not set the map yet; geodesic draws the segment along the
     * great-circle path between start and end.
     */
    fun drawPolylineTo(start : LatLng, end : LatLng, width : Float , color : Int) : Polyline? {
        if(::map.isInitialized){
            val options = PolylineOptions()
                .width(width).color(color).geodesic(true)
            options.add(start).add(end)
            return this.map.addPolyline(options)
        }
        return null
    }

}
