/*
 * Runs the splash screen: onCreate sets up Quran data, ads, a notification channel, a background
 * database copy and billing, then reveals a start button. The purchase check in init picks the
 * path. Buyers get the button at once with the shimmer hidden. Others request a native ad through
 * the companion-held loader and get the button after five seconds whatever happens to the ad. The
 * ad callbacks either place the ad in adContainer or bring back the placeholder card. The start
 * button sends the user to the notification detail screen or to the main screen.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.billing.BillingViewModel
import com.example.ninesol1.islam360.billing.ViewModelProviderFactory
import com.example.ninesol1.islam360.database.TinyDBCom
import com.example.ninesol1.islam360.helper.DBManager
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.createNotificationChannel
import com.example.ninesol1.islam360.misc.dpToPixels
import com.example.ninesol1.islam360.misc.fullScreenNonFullScreen
import com.example.ninesol1.islam360.misc.ads.AdEngine
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.misc.ads.InterstitialAdUpdated
import com.example.ninesol1.islam360.model.QuranDataLoader
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.utilities.CopyDataBaseHelper
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.viewmodel.SplashActivityViewModel
import com.google.android.gms.ads.nativead.NativeAd

import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

class SplashActivity : AppCompatActivity(), AdEventListener {

    companion object {
        const val SPLASH_INTERSTITIAL = 233
        /**
         * Kept in the companion so other screens can reach the loader through the accessors below;
         * init replaces it each time a splash activity is created.
         */
        private var adsLoader: AdLoaderLifeCycleAware? = null

        fun getAdsLoader(): AdLoaderLifeCycleAware? = adsLoader
        fun setAdsLoader(adLoaderLifeCycleAware: AdLoaderLifeCycleAware?) {
            adsLoader = adLoaderLifeCycleAware
        }
    }

    private var adView: View? = null
    private val mViewModel: SplashActivityViewModel by inject()
    private val tinyDB: TinyDBCom by inject()
    val dbManager by inject<DBManager>()
    private var billingViewModel: BillingViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreenNonFullScreen(this, true)
        setContentView(R.layout.activity_splash)
        init()
        // The copy runs on an IO coroutine, so onCreate returns without waiting, and the start
        // button does not depend on it finishing.
        initializeDB()
        initBilling()
    }

    private fun init() {
        QuranDataLoader.setup(this)
        // Inflated with no parent; it is attached to adContainer only after a native ad arrives in
        // onAdLoaded.
        adView = layoutInflater.inflate(R.layout.ad_native_1, null)
        adsLoader = AdLoaderLifeCycleAware(false, "mainActivityAdLoaderTag", true, this)
        // A purchase skips the ad request entirely and shows the start button immediately.
        if (ExtFunctions.isAlreadyPurchased(this)) {
            onSubscriptionDoneResult(true)
            shimmerEffect.visibility = View.GONE
        } else {
            onSubscriptionDoneResult(false)
        }
        createNotificationChannel(this)
        AdEngine.initAds(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun showStartButton() {
        pgbar.visibility = View.GONE
        getStartedButon.visibility = View.VISIBLE
    }

    /**
     * A null result matches neither branch, so the progress bar stays and the start button never
     * appears.
     */
    private fun onSubscriptionDoneResult(result: Boolean?) {
        result?.let {
            Log.e("error_", it.toString())
            if (it) {
                showStartButton()
            } else {
                // Asks for one native ad with this activity as the listener, so the outcome comes
                // back through onAdLoaded or onAdFailed.
                adsLoader?.loadAdMobNativeAd(
                    this,
                    getString(R.string.nativeAdId),
                    1,
                    this
                )
                // Show the start button after a delay even if the ad hasn't loaded
                mViewModel.runAfterOnMain(5000, ::showStartButton)
            }
        }
    }

    /**
     * A null ad changes nothing, leaving the shimmer running; a non-null one is cast to NativeAd
     * and bound into the inflated layout's views.
     */
    override fun onAdLoaded(ad: Any?, type: AdType) {
        ad?.let {
            adView?.let { layout ->
                adsLoader?.showAdmobNativeAd(
                    ad as NativeAd,
                    layout.findViewById(R.id.nativeAdLayout),
                    R.id.adAppIconImageView, R.id.adMediaView,
                    R.id.adHeadlineTextView, R.id.adBodyTextView,
                    R.id.adActionButton, false, true
                )
                // The container is given full width and a fixed height of 300 dp, converted to
                // pixels for this device's resources.
                addAdViewToContainer(
                    layout.resources,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPixels(layout.resources, 300F).toInt(),
                    adContainer,
                    adView!!
                )
            }

            shimmerEffect.visibility = View.GONE
        }
    }

    /**
     * On failure the native layout is hidden and the card is shown with the shimmer running as a
     * placeholder.
     */
    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {
        nativeAdLayout.visibility = View.GONE
        adCardMain.visibility = View.VISIBLE
        shimmerEffect.visibility = View.VISIBLE
    }

    override fun onAdClosed(ad: Any?, type: AdType) = Unit

    fun onSplashButtonClicked(view: View) {
        // Clicks are disabled for 2000 ms so a quick double tap cannot start two activities.
        getStartedButon.isClickable = false
        Handler(Looper.myLooper()!!).postDelayed({
            getStartedButon.isClickable = true
        }, 2000)

        // On the notification path the splash is not finished, so going back returns here. On the
        // other path it finishes and then asks for the interstitial.
        if (tinyDB.getBoolean(Constants.keyNewNotificationReceived, false)) {
            startActivity(Intent(this@SplashActivity, NotificationDetaileActivity::class.java))
        } else {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
            InterstitialAdUpdated.getInstance().showInterstitialAdNew(this)
        }
    }


    private fun initializeDB() {
        CoroutineScope(Dispatchers.IO).launch {
            // Any exception from the copy is caught and only printed, so a failed copy does not
            // crash the app.
            runCatching {
                copyDatabase()
            }.onFailure {
                it.printStackTrace()
            }.onSuccess {
                Log.d("db_status", "succesfull initlized")
            }

        }
    }

    private fun copyDatabase() {
        CopyDataBaseHelper(this).openDatabase()
    }


    private fun initBilling() {
        val factory = ViewModelProviderFactory(application)
        // The view model is scoped to this activity and built by a factory that takes the
        // application.
        billingViewModel = ViewModelProvider(this, factory).get(BillingViewModel::class.java)
    }


}
