/*
 * Runs the Qibla screen: it keeps the screen on, shows a banner, loads one native ad unless the
 * user has purchased, and shows the qibla tab pager only once location permission is granted. The
 * permission flow goes in a loop through the view model. init asks it for a request, and
 * onPermissionRequested either reports the permission as granted or shows the awareness dialog. If
 * the user allows, askLocationPermission starts the system prompt, and onRequestPermissionsResult
 * reports the outcome after a 500 ms delay. The result observer then calls onLocationGranted.
 * adView and adsLoader are set only on the ad path, and onAdLoaded reads both.
 */
package com.example.ninesol1.islam360.view.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.androidisland.ezpermission.EzPermission
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.dialogs.PermissionAwarnesDialog
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.keepScreenOn
import com.example.ninesol1.islam360.misc.showBanner
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.view.adapters.QiblaActivityPagerAdapter
import com.example.ninesol1.islam360.viewmodel.QiblaActivityViewModel
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.tabs.TabLayout

import kotlin.LazyThreadSafetyMode

import org.koin.androidx.viewmodel.ext.android.getViewModel

class QiblaActivity : AppCompatActivity(), AdEventListener, PermissionAwarnesDialog.OnDialogListner {
    private lateinit var adsLoader: AdLoaderLifeCycleAware
    /**
     * Resolved on first access in init; LazyThreadSafetyMode.NONE skips locking, so it must only
     * be read from the main thread.
     */
    private val qiblaViewModel: QiblaActivityViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<QiblaActivityViewModel>()
    }
    /**
     * Inflated only when the user has not purchased; onAdLoaded relies on it being set by then.
     */
    private lateinit var adView: View
    /**
     * isPermissionsGranted checks only the first entry of this array.
     */
    private val permissionArray = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

    lateinit var permissionAwarnesDialog: PermissionAwarnesDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keepScreenOn()
        setContentView(R.layout.activity__qibla__screen)
        // Must exist before init runs, because the request observer registered there may call show
        // on it; this activity is its listener, so onDialogAlow and onDialogDismiss come back
        // here.
        permissionAwarnesDialog = PermissionAwarnesDialog(this, 2, false, this)
        init()
        val adContainer  = findViewById<FrameLayout>(R.id.bannerAdView)
        val mainFrame  = findViewById<FrameLayout>(R.id.main_fram)

        showBanner(this, adContainer, mainFrame)

    }


    private fun init() {
        val context: Context = this

        val backButton = findViewById<AppCompatImageView>(R.id.ansh)
        backButton.setOnClickListener {
            // Block repeated taps for two seconds while the activity finishes
            backButton.isEnabled = false
            android.os.Handler(Looper.myLooper()!!).postDelayed({
                backButton.isEnabled = true
            }, 2000)
            this.finish()
        }
        // With no purchase, one native ad is requested with this activity as listener, and it
        // arrives in onAdLoaded; a purchased user gets the shimmer placeholder hidden instead.
        if (!ExtFunctions.isAlreadyPurchased(context)) {
            adView = layoutInflater.inflate(R.layout.main__screen__ad, null)
            adsLoader = AdLoaderLifeCycleAware(
                true,
                "mainActivityAdLoaderTag",
                true,
                this
            )
            adsLoader.loadAdMobNativeAd(context, resources.getString(R.string.nativeAdId), 1, this)

        } else {
            findViewById<ShimmerFrameLayout>(R.id.shimmerEffectDuaGrid).visibility = View.GONE
        }


        // Starts the permission flow; the two observers below send the request and the result back
        // to onPermissionRequested and onLocationGranted.
        qiblaViewModel.makePermissionRequest()
        qiblaViewModel.observeLocationPermissionRequest(this) {
            onPermissionRequested(it)
        }
        qiblaViewModel.observeLocationPermissionResult(this) {
            onLocationGranted(it)
        }
    }


    /**
     * On true, attaches the pager adapter and labels the first two tabs; on false, asks the view
     * model for a fresh request, which returns to onPermissionRequested.
     */
    private fun onLocationGranted(granted: Boolean) {
        if (granted) {
            findViewById<ViewPager>(R.id.viewPager).adapter = QiblaActivityPagerAdapter(supportFragmentManager)
            findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

            // getTabAt returns null when the adapter has fewer tabs, and the label is then
            // skipped.
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.setText(R.string.qibla)
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.setText(R.string.showOnMap)


        } else {
            qiblaViewModel.makePermissionRequest()
        }
    }


    /**
     * The flag is not used; the choice rests on a live permission check, so a permission granted
     * earlier skips the dialog.
     */
    private fun onPermissionRequested(requested: Boolean) {
        if (isPermissionsGranted()) {
            qiblaViewModel.setLocationPermissionAllowed(true)
        } else {
            permissionAwarnesDialog.show(this)
        }

    }


    /**
     * Checks the location permission and requests it if it is not granted yet.
     */
    private fun askLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            qiblaViewModel.setLocationPermissionAllowed(true)
        } else {
            // The answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST.
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSION_REQUEST
            )
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reports true only when the results are non-empty, the code matches, and the first result
        // is granted. Anything else, such as an empty array from a cancelled prompt, reports
        // false. Both outcomes go through addDelay, so the view model hears 500 ms later.
        if (grantResults.isNotEmpty() && requestCode == PERMISSION_REQUEST && grantResults[0] == PackageManager.PERMISSION_GRANTED) addDelay {
            qiblaViewModel.setLocationPermissionAllowed(
                true
            )
        } else addDelay {
            qiblaViewModel.setLocationPermissionAllowed(
                false
            )
        }
    }


    /**
     * Posts on the main looper, so onComplete always runs on the main thread, whatever thread
     * calls this.
     */
    fun addDelay(onComplete: () -> Unit) {
        android.os.Handler(Looper.getMainLooper()).postDelayed({ onComplete() }, 500)
    }


    override fun onAdLoaded(ad: Any?, type: AdType) {
        if (ad != null) {

            // The cast assumes the loader hands back a NativeAd and throws otherwise; a null ad is
            // ignored.
            val admobNativeAd = ad as NativeAd
            val admobNativeAdView: NativeAdView = adView.findViewById(R.id.nativeAdView)
            adsLoader.showAdmobNativeAd(
                admobNativeAd,
                admobNativeAdView,
                R.id.adImageView,
                R.id.mediaView,
                R.id.adTitleTv,
                R.id.adBodyTextView,
                R.id.adActionButton,
                false,
                true
            )
            // The filled ad template is added to adContainer at full width and wrap-content
            // height.
            addAdViewToContainer(
                adView.resources,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                findViewById<FrameLayout>(R.id.adContainer),
                adView
            )
        }
    }

    override fun onAdFailed(error: String, errorCode: Int, type: AdType) {

    }

    override fun onAdClosed(ad: Any?, type: AdType) {

    }


    private fun isPermissionsGranted(): Boolean =
        EzPermission.isGranted(this, permissionArray[0])

    override fun onDialogAlow() {
        askLocationPermission()
    }

    /**
     * Declining shows a toast and then leaves the screen through the back-press path, because the
     * screen cannot work without location.
     */
    override fun onDialogDismiss() {
        ExtFunctions.showShortToast(this, "Allow permission to access Qibla direction")
        super.onBackPressed()
    }


    companion object {
        /**
         * Compared in onRequestPermissionsResult, so results with any other code are treated as
         * denied.
         */
        const val PERMISSION_REQUEST = 234
    }
}
