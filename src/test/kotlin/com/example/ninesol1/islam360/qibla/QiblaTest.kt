/*
 * Robolectric tests of QiblaActivity check four things: the compass text for a stored city, the
 * dial and needle turning with simulated accelerometer and magnetometer events, the map page's
 * distance from a simulated GPS fix, and MapHandler's marker animation with an id that is not on
 * the map. Every screen test opens the activity through openQibla. That helper grants fine
 * location first, then runs the main looper for a second so delayed work has finished before
 * anything is asserted. Data reaches the activity only through the shared application: its
 * preferences and its shadow system services.
 */
package com.example.ninesol1.islam360.qibla

import android.Manifest
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.model.LatLng
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.namaztiming.LocationPreference
import com.example.ninesol1.islam360.view.MapHandler
import com.example.ninesol1.islam360.view.activity.QiblaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class QiblaTest : AppTestBase() {
    /**
     * The one Application that LocationPreference and the shadow services share, so a city written
     * here before openQibla is the one the activity reads.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Grants the permission before the activity is built, so it is already granted during setup.
     * The one-second idle then runs main-looper tasks posted up to a second ahead.
     */
    private fun openQibla(): QiblaActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(QiblaActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    @Test
    fun compassPageShowsTheQiblaBearingOfTheStoredCity() {
        // London's Qibla is 119 degrees from true north.
        LocationPreference(app).setLocation("London", "51.5074", "-0.1278")
        val activity = openQibla()
        assertEquals("Qibla: 119° from North", activity.findViewById<TextView>(R.id.qiblaAngleTv).text.toString())
        assertEquals("London", activity.findViewById<TextView>(R.id.qiblaPlaceTv).text.toString())
    }

    @Test
    fun compassTurnsWithTheDeviceHeading() {
        // The sensors are added to the shadow manager before the activity is built; later events
        // reach only listeners registered on that manager.
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        shadowOf(sensors).addSensor(accelerometer)
        shadowOf(sensors).addSensor(magnetometer)
        LocationPreference(app).setLocation("London", "51.5074", "-0.1278")
        val activity = openQibla()

        // Phone flat with its top pointing east: north lies to its left (-x).
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, 9.81f)).build())
        // The accelerometer reading comes first, then the magnetometer; a heading needs both
        // gravity and field readings. Here the field's horizontal part points to -x and its z part
        // points down, as in the northern hemisphere.
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(floatArrayOf(-20f, 0f, -40f)).build())

        val dial = activity.findViewById<View>(R.id.qiblaDial)
        val needle = activity.findViewById<View>(R.id.qiblaNeedle)
        // The dial turns back by the heading (90 degrees plus London's small declination) and the
        // needle keeps pointing 119 degrees clockwise from the dial's north.
        assertTrue("dial at ${dial.rotation}", abs(dial.rotation + 90f) < 5f)
        // The angle between needle and dial must be 119 degrees, within 1 degree, whatever heading
        // the dial shows.
        assertEquals(119f, needle.rotation - dial.rotation, 1f)
    }

    @Test
    fun mapPageShowsTheDistanceFromTheCurrentLocation() {
        val activity = openQibla()
        // Page 1 is the map page; the idle lets the page switch settle before a fix is sent.
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.5074
            longitude = -0.1278
            time = System.currentTimeMillis()
        }
        // The fix goes to the shadow LocationManager's listeners; the idle that follows lets the
        // update reach distanceTv.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val distance = activity.findViewById<TextView>(R.id.distanceTv).text.toString()
        // The text itself is the failure message, so a wrong format shows what was displayed.
        assertTrue(distance, distance.endsWith(" km"))
        // London to the Kaaba is 4,794.8 km on the WGS84 ellipsoid.
        assertEquals(4794.8, distance.removeSuffix(" km").toDouble(), 1.0)
    }

    /**
     * The test has no assertion: it passes as long as linearAnimateTo returns without throwing.
     */
    @Test
    fun animatingAMarkerThatIsNotOnTheMapDoesNothing() {
        // like the sibling marker calls, an unknown id returns instead of throwing
        MapHandler().linearAnimateTo("userMarker", LatLng(51.5074, -0.1278), false)
    }
}
