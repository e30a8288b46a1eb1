/*
 * Sets up the Firebase Remote Config instance and returns it. It limits fetches to one every 1800
 * seconds and registers a default value for the translator key: a default RemoteConfigModel
 * serialized to JSON with Gson. The outcome of applying that default is logged.
 */
package com.example.ninesol1.islam360.firebase

import android.util.Log
import com.example.ninesol1.islam360.utilities.Constants
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.lornetro.qibladirection.remoteconfig.RemoteConfigModel

class FirebaseRemoteConfigData(){
    /**
     * This is assigned only inside init, so it must not be read before init runs.
     */
    private lateinit var remoteConfig: FirebaseRemoteConfig
    fun init(): FirebaseRemoteConfig {
        this.remoteConfig = FirebaseRemoteConfig.getInstance()
        // 1800 seconds is 30 minutes. A fetch within that window is answered from the cached
        // values.
        val configSetting = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(1800).build()
        this.remoteConfig.setConfigSettingsAsync(configSetting)

        // Both settings calls are asynchronous and init returns without waiting. A read made right
        // after init may run before this default is in place.
        remoteConfig.setDefaultsAsync(mapOf(
                Constants.remoteValuesForTranslator() to Gson().toJson(
                        RemoteConfigModel()))
        ).addOnCompleteListener { task ->
            Log.d("FirebaseRemote", "Data " + this.remoteConfig.getString(Constants.remoteValuesForTranslator()))
            Log.d("FirebaseRemote", "Data Received Successfully Data " + task.result)
        }.addOnFailureListener {
            Log.d("FirebaseRemote", "Failed")
        }.addOnCanceledListener {
            Log.d("FirebaseRemote", "Cancelled")
        }
        return remoteConfig
    }

}
