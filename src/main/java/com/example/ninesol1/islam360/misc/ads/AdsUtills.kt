/*
 * Gives the ad loaders a network check, delegated to ExtFunctions, and a debug print to standard
 * output.
 */
package com.example.ninesol1.islam360.misc.ads

import android.content.Context
import com.example.ninesol1.islam360.utilities.ExtFunctions

object AdsUtills {
    fun isNetworkConnected(context: Context): Boolean = ExtFunctions.isNetworkConnected(context)

    /** Debug print for the ad loaders. */
    fun printDebug(msg: String) {
        println(msg)
    }
}
