/*
 * b may be null, so each implementation decides what a missing end point yields.
 */
package com.example.ninesol1.islam360.misc

import com.google.android.gms.maps.model.LatLng

/**
 * Gives the point a fraction (0 to 1) of the way from a to b, for marker animations.
 */
interface LatLngInterpolator {
    fun interpolate(fraction: Float, a: LatLng, b: LatLng?): LatLng
}
