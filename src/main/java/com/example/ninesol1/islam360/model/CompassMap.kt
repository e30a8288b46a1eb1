/*
 * Turns accelerometer and magnetometer readings into a compass heading for one listener. Call
 * setListener, then start to register for both sensors, and stop to unregister. Each event stores
 * the latest vector from its sensor. Once both sensors have reported, every later reading from
 * either one rebuilds a rotation matrix and sends a fresh azimuth. The two vectors and their flags
 * are never reset by stop, so after a restart the first event is combined with the other sensor's
 * older stored vector.
 */
package com.example.ninesol1.islam360.model

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * The device heading (azimuth, degrees clockwise from magnetic north, 0 to 360) from the
 * accelerometer and the magnetometer, reported to the listener on every new reading once both
 * sensors have reported.
 */
class CompassMap(context: Context) : SensorEventListener {

    interface CompassListener {
        fun onNewAzimuth(azimuth: Float)
    }

    /**
     * Taken once from the Context given to the constructor and used for both registration and
     * unregistration.
     */
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Latest three-axis readings, overwritten in place on every event of the matching sensor.
     */
    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)
    /**
     * Set once the first reading of each sensor arrives and never cleared, so no heading is
     * computed from an all-zero vector at startup.
     */
    private var hasGravity = false
    private var hasGeomagnetic = false
    private var listener: CompassListener? = null

    fun setListener(listener: CompassListener) {
        this.listener = listener
    }

    fun start() {
        // The same listener is registered for both sensors, and onSensorChanged separates them by
        // sensor type. SENSOR_DELAY_GAME asks for frequent updates.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME)
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME)
    }

    fun stop() {
        // Unregisters this listener from every sensor at once, both accelerometer and
        // magnetometer.
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // The values are copied out because the framework may reuse the event's array
                // after this call returns.
                System.arraycopy(event.values, 0, gravity, 0, 3)
                hasGravity = true
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                System.arraycopy(event.values, 0, geomagnetic, 0, 3)
                hasGeomagnetic = true
            }
            else -> return
        }
        // Nothing is reported until both vectors exist.
        if (!hasGravity || !hasGeomagnetic) return
        val rotation = FloatArray(9)
        // getRotationMatrix returns false when the readings can't give an orientation, for example
        // in free fall, and that reading is then skipped silently.
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            val orientation = FloatArray(3)
            SensorManager.getOrientation(rotation, orientation)
            // orientation[0] is in radians from -pi to pi. For example, -pi/2 gives -90 degrees,
            // and (-90 + 360) % 360 = 270, so the result always falls in 0 up to (but not
            // including) 360.
            val azimuth = (Math.toDegrees(orientation[0].toDouble()).toFloat() + 360f) % 360f
            listener?.onNewAzimuth(azimuth)
        }
    }

    /**
     * Accuracy changes are ignored; headings are sent whatever the sensor accuracy.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
