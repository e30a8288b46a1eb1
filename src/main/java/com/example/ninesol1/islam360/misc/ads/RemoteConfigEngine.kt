/*
 * Fetches a JSON string from Firebase Remote Config and answers typed flag lookups from it on an
 * IO coroutine scope. init creates the scope and configures the Firebase instance. activateIt
 * fetches, reads the string stored under FIREBASE_REMOTE_CONFIG_NAME and parses it into the shared
 * jsonObj. The getters read that object and pass results to callbacks, falling back to the
 * caller's default on any error. The named ad methods only supply fixed keys to the ad-config
 * getters, and release cancels the scope and clears state, so callbacks stop firing until init
 * runs again.
 */
package com.example.ninesol1.islam360.misc.ads

import android.app.Activity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

object RemoteConfigEngine {
    const val FIREBASE_REMOTE_CONFIG_NAME = "doc_reader_config"
    const val TAG = "RemoteConfigEngine"

    private var remoteConfig: FirebaseRemoteConfig? = null
    private var jsonObj: JSONObject? = null //the json that is on the server
    /**
     * Any getter or activateIt called before init throws UninitializedPropertyAccessException
     * here, because launch touches this property outside the try blocks.
     */
    private lateinit var worker: CoroutineScope

    // Must be called before the other members; it sets up the worker scope
    fun init(
        fetchDuration: Long = 3600,
        defaultsPrefs: Int
    ) {
        try {
            worker = CoroutineScope(Dispatchers.IO)
            remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(fetchDuration)
                .build()
            // Both calls return tasks that are not awaited, so only exceptions thrown
            // synchronously reach the catch below.
            remoteConfig?.setConfigSettingsAsync(configSettings)
            remoteConfig?.setDefaultsAsync(defaultsPrefs)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isLastFetchSuccessful(): Boolean {
        try {
            // Before init or after release the !! throws, and the catch turns that into false.
            return remoteConfig!!.info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun activateIt(activity: Activity, callback: (Boolean, RemoteConfigEngine) -> Unit) {
        val fetchTask = remoteConfig?.fetchAndActivate()
        // The listener is bound to the activity, so it is dropped if the activity stops before the
        // fetch completes. It runs whether the fetch succeeded or not, so the string may come from
        // earlier activated values or the defaults set in init.
        fetchTask?.addOnCompleteListener(activity) { task ->
            val response: String =
                remoteConfig!!.getValue(FIREBASE_REMOTE_CONFIG_NAME).asString()
            // Parsing and the callback run on an IO thread, so callers must switch threads before
            // touching UI.
            worker.launch {
                var result = true
                try {
                    jsonObj = JSONObject(response)
                } catch (e: Exception) {
                    // An empty or malformed string reports false and leaves jsonObj holding
                    // whatever was parsed before.
                    result = false
                    e.printStackTrace()
                }
                // The engine itself is passed so the caller can chain lookups once parsing is
                // done.
                callback(result, this@RemoteConfigEngine)
            }
        }
    }

    fun debug() {
        try {
            println("IRT: data result is ${jsonObj?.toString(2)}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getSomeFlagWithBooleanAsAValue(
        key: String,
        defaValue: Boolean = false,
        callback: (Boolean) -> Unit
    ) {
        worker.launch {
            var res = defaValue
            try {
                // A null jsonObj, a missing key or a non-boolean value all yield defaValue.
                // org.json also accepts the strings "true" and "false" here.
                res = jsonObj!!.getBoolean(key)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            callback(res)
        }
    }

    fun getSomeFlagWithIntAsAValue(
        key: String,
        defaValue: Int,
        callback: (Int) -> Unit
    ) {
        worker.launch {
            var res = defaValue
            try {
                // getInt coerces numbers and numeric strings, so 2.9 gives 2 and "5" gives 5.
                res = jsonObj!!.getInt(key)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            callback(res)
        }
    }


    fun getSomeAdRemoteConfig(
        key: String,
        defaValue: RemoteAdConfig,
        callback: (RemoteAdConfig) -> Unit
    ) {
        worker.launch {
            var res = defaValue
            try {
                // The key must hold a nested object with a boolean under KEY_SHOW and an int under
                // KEY_PRIORITY. If either field is missing, the whole default is returned, never a
                // partly filled config.
                res = jsonObj!!.getJSONObject(key).let {
                    RemoteAdConfig(
                        it.getBoolean(RemoteAdConfig.KEY_SHOW),
                        it.getInt(RemoteAdConfig.KEY_PRIORITY)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            callback(res)
        }
    }

    fun getSomeListAdRemoteConfig(
        key: String,
        defaValue: RemoteListAdConfig,
        callback: (RemoteListAdConfig) -> Unit
    ) {
        worker.launch {
            var res = defaValue
            try {
                res = jsonObj!!.getJSONObject(key).let {
                    // This also requires KEY_SHOW_AD_AFTER, so a list ad entry with only show and
                    // priority falls back to defaValue.
                    RemoteListAdConfig(
                        it.getBoolean(RemoteAdConfig.KEY_SHOW),
                        it.getInt(RemoteAdConfig.KEY_PRIORITY),
                        showAdAfter = it.getInt(RemoteAdConfig.KEY_SHOW_AD_AFTER),
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            callback(res)
        }
    }


    /**
     *
     *
     * Ad Participants here
     *
     *
     * */

    fun isSplashNativeOnline(
        defaultValue: RemoteAdConfig,
        callback: (RemoteAdConfig) -> Unit
    ) {
        getSomeAdRemoteConfig(
            "splash__native",
            defaultValue,
            callback
        )
    }

    fun islowerNoFileFoundAdOnline(
        defaultValue: RemoteAdConfig,
        callback: (RemoteAdConfig) -> Unit
    ) {
        getSomeAdRemoteConfig(
            "lower_no_file_found_native",
            defaultValue,
            callback
        )
    }



    fun isPdfClickInterstitialOnline(
        defaultValue: RemoteAdConfig,
        callback: (RemoteAdConfig) -> Unit
    ) {
        getSomeAdRemoteConfig(
            "pdf__click__interstitial",
            defaultValue,
            callback
        )
    }

    fun isSplashInterstitialOnline(
        defaultValue: RemoteAdConfig,
        callback: (RemoteAdConfig) -> Unit
    ) {
        getSomeAdRemoteConfig(
            "splash__interstitial",
            defaultValue,
            callback
        )
    }


    fun isRemoteListGridAdOnline(
        defaValue: RemoteListAdConfig,
        callback: (RemoteListAdConfig) -> Unit
    ) {
        getSomeListAdRemoteConfig(
            "documents_list_grid_ad_strategy_native",
            defaValue,
            callback
        )
    }

    fun release() {
        // Pending lookups are cancelled and their callbacks are never delivered.
        worker.cancel()
        jsonObj = null
        remoteConfig = null
    }

    fun isMainActivityDrawerAdOnline(
        defaultValue: RemoteAdConfig,
        callback: (RemoteAdConfig) -> Unit
    ) {
        getSomeAdRemoteConfig(
            "main__drawer__native",
            defaultValue,
            callback
        )
    }
}
