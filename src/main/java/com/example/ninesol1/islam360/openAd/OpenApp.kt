/*
 * Shows an app-open ad each time the app process comes back to the foreground. Building the object
 * records the ad unit id, subscribes to every activity's lifecycle callbacks and observes the
 * process lifecycle. The activity callbacks keep currentActivity pointing at the latest started or
 * resumed activity. The process ON_START event calls showAdIfAvailable, which either shows the
 * cached ad on that activity or starts fetchAd. The loaded ad stays in appOpenAd until it is
 * dismissed; then it is cleared and another load begins.
 */
package com.example.ninesol1.islam360.openAd

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.BaseApp
import com.example.ninesol1.islam360.view.activity.SplashActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * All wiring happens in init, so constructing the object is enough to receive both kinds of
 * callback.
 */
class OpenApp(globalClass: BaseApp) : Application.ActivityLifecycleCallbacks,
    LifecycleObserver {
    private var appOpenAd: AppOpenAd? = null
    private lateinit var loadCallback: AppOpenAd.AppOpenAdLoadCallback
    private var myApplication: BaseApp? = null
    private var currentActivity: Activity? = null

    /**
     * These fields are shared by every instance and are publicly writable, so code outside this
     * class can block showing by setting isInterstitialShown to true.
     */
    companion object {
        /**
         * Set in init, so reading it before any instance is built throws.
         */
        private lateinit var AD_UNIT_ID: String
        var isNoAdOnScreen = true
        private const val LOG_TAG = "AppOpenManager"
        var isInterstitialShown = false

    }


    init {
        AD_UNIT_ID = globalClass.getString(R.string.app_open_ad_id)
        myApplication = globalClass
        myApplication!!.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * The process owner sends ON_START once when the app as a whole becomes visible, not for each
     * activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        showAdIfAvailable()
        Log.d(LOG_TAG, "onStart")
    }

    private fun showAdIfAvailable() {
        // Every condition must hold to show the ad. For example, while a SplashActivity is
        // current, the else branch runs fetchAd, which returns at once if an ad is already cached.
        if (isNoAdOnScreen && isAdAvailable() && !isInterstitialShown && currentActivity !is SplashActivity) {
            Log.d(LOG_TAG, "Will show ad.")
            val fullScreenContentCallback: FullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Clearing the ad first makes isAdAvailable false, so the following
                        // fetchAd really loads a new one.
                        appOpenAd = null
                        isNoAdOnScreen = true
                        fetchAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Marked false while the ad is up, so another ON_START in that time will
                        // not try to show again.
                        isNoAdOnScreen = false

                    }
                }
            appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
            // With no tracked activity, nothing is shown and the cached ad is kept for the next
            // start.
            currentActivity?.let {
                showLoading()
                appOpenAd?.show(it)
            }
        } else {
            Log.d(LOG_TAG, "Can not show ad.")
            fetchAd()
        }
    }

    private fun showLoading() {
        if (currentActivity != null && !currentActivity!!.isFinishing) {

        }
    }

    fun fetchAd() {
        // A cached ad is never replaced; a new load starts only when appOpenAd is null.
        if (isAdAvailable()) {
            return
        }
        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                // The ad is stored only on success; after a failure appOpenAd stays null, so the
                // next ON_START tries loading again.
                appOpenAd = ad
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
            }
        }
        val request: AdRequest = getAdRequest()
        AppOpenAd.load(
            myApplication!!, AD_UNIT_ID, request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback
        )
    }

    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    private fun isAdAvailable(): Boolean {
        return appOpenAd != null
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {

        // Any destroyed activity clears the reference, whichever activity it was.
        currentActivity = null
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityStopped(activity: Activity) {}
    /**
     * Started and resumed both update the reference, so it follows the most recent activity to
     * come forward.
     */
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

}
