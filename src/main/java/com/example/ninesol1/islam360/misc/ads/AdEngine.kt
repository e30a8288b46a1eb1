/*
 * Starts the Google Mobile Ads SDK with the given context; its completion listener does nothing.
 */
package com.example.ninesol1.islam360.misc.ads

import android.content.Context
import com.google.android.gms.ads.MobileAds

object AdEngine {
    fun initAds(context: Context){
        MobileAds.initialize(context){

        }
    }
}
