/*
 * Shows the notification stored in TinyDBCom (title, body and image) and clears the
 * new-notification flag. The toolbar menu lets the user copy or share the title and body as one
 * text. For users who have not purchased, it inflates a custom native-ad layout and asks
 * AdLoaderLifeCycleAware to load one AdMob native ad, with this activity as listener. When
 * onAdLoaded fires, it fills that layout and attaches it to a container. The toolbar up button and
 * back press both go through gotoHome, which opens MainActivity only when five permissions are
 * granted, then finishes.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.androidisland.ezpermission.EzPermission
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.database.TinyDBCom
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.showBanner
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.utilities.Constants.keyNewNotificationReceived
import com.example.ninesol1.islam360.utilities.Constants.keyNotificationBody
import com.example.ninesol1.islam360.utilities.Constants.keyNotificationImage
import com.example.ninesol1.islam360.utilities.Constants.keyNotificationTitle
import com.example.ninesol1.islam360.utilities.Constants.permissionArray
import com.example.ninesol1.islam360.utilities.ExtFunctions.copyToClipboard
import com.example.ninesol1.islam360.utilities.ExtFunctions.isAlreadyPurchased
import com.example.ninesol1.islam360.utilities.ExtFunctions.shareMessage
import com.example.ninesol1.islam360.viewmodel.GenericViewModel
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.inject

class NotificationDetaileActivity : AppCompatActivity(), AdEventListener {

    /**
     * Empty until onCreate builds it from the stored title and body; copy and share both send this
     * text.
     */
    var shareableLink = ""
    val TAG = "NotificationDetaile_Event"

    private lateinit var adsLoader: AdLoaderLifeCycleAware
    val genericViewModel by inject<GenericViewModel>()
    val tinyDB by inject<TinyDBCom>()
    /**
     * Set only in the not-purchased branch of onCreate, which is also the only place an ad load
     * starts, so onAdLoaded reads it after it is set.
     */
    private lateinit var adView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notificatio_n_detaile)

        // Reset to false each time this screen is created, whether or not the stored fields are
        // filled.
        tinyDB.putBoolean(keyNewNotificationReceived, false)

        val toolbar: Toolbar = findViewById(R.id.notificationToolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Routes the up arrow through the same path as back press, so both apply the permission
        // check before leaving.
        toolbar.setNavigationOnClickListener { gotoHome() }

        val title = tinyDB.getString(keyNotificationTitle)
        val body = tinyDB.getString(keyNotificationBody)
        val image = tinyDB.getString(keyNotificationImage)
        // Built even when fields are empty; title "Eid" and body "Mubarak" give "Eid \n\nMubarak".
        shareableLink = title + " \n\n" + body

        // All three values must be non-empty; if any one is empty, none of the views are filled
        // and they keep their layout defaults.
        if (body.isNotEmpty() && title.isNotEmpty() && image.isNotEmpty()) {
            findViewById<TextView?>(R.id.notificationBody)?.text = body
            findViewById<TextView?>(R.id.notificationtitle)?.text = title
            findViewById<ImageView?>(R.id.notificationIcon)
                ?.let {
                    Picasso.get().load(image).into(it)
                }

        }


        showBanner(
            this@NotificationDetaileActivity,
            findViewById(R.id.bannerAdView),
            findViewById(R.id.main_fram)
        )

        // Purchased users skip the native ad entirely, and the shimmer placeholder is hidden
        // instead.
        if (!isAlreadyPurchased(this@NotificationDetaileActivity)) {
            adView = layoutInflater.inflate(
                R.layout.main__screen__ad,
                null
            ) /** Our custom layout. */
            adsLoader = AdLoaderLifeCycleAware(
                true,
                "mainActivityAdLoaderTag",
                true,
                this@NotificationDetaileActivity
            )

            // Requests a single ad; the result comes back through onAdLoaded or onAdFailed on this
            // activity.
            adsLoader.loadAdMobNativeAd(
                this@NotificationDetaileActivity,
                resources.getString(R.string.nativeAdId),
                1,
                this@NotificationDetaileActivity  //adListener
            )
        } else {
            findViewById<ShimmerFrameLayout>(R.id.shimmerEffectDuaGrid).visibility = View.GONE
        }


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.notification_menu, menu)
        return true

    }


    /**
     * Menu Click actions
     * */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.actionCopy -> {
                copyToClipboard(this, shareableLink)
                true
            }
            R.id.actionShare -> {
                // Disables the share item for 2000 ms so repeated taps cannot open several share
                // sheets at once.
                item.isEnabled = false
                // Menu callbacks run on the main thread, which has a Looper, so the non-null
                // assertion holds there.
                Handler(Looper.myLooper()!!).postDelayed({
                    item.isEnabled = true
                }, 2000)

                this.shareMessage(
                    message = shareableLink,
                    subject = "Message Shared From: " + resources.getString(R.string.app_name) + " App"
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Requires entries 0 to 4 of permissionArray all granted; the && chain stops at the first one
     * that is missing.
     */
    private fun isPermissionGranted(): Boolean {
        /** function to check if permission is granted or not*/
        return (EzPermission.isGranted(
            this,
            permissionArray[0]
        ) && EzPermission.isGranted(
            this,
            permissionArray[1]
        ) && EzPermission.isGranted(
            this,
            permissionArray[2]
        ) && EzPermission.isGranted(
            this,
            permissionArray[3]
        ) && EzPermission.isGranted(this, permissionArray[4]))
    }


    override fun onBackPressed() {
        gotoHome()

    }

    /**
     * When any permission is missing, the activity only finishes and no MainActivity is started.
     */
    private fun gotoHome() {

        if (isPermissionGranted()) {
            startActivity(Intent(this, MainActivity::class.java))
        }

        finish()

    }

    /**
     * A null ad is ignored; a non-null one is cast to NativeAd, matching the native-ad request
     * made in onCreate.
     */
    override fun onAdLoaded(ad: Any?, type: AdType) {

        if (ad != null) {
            adsLoader.showAdmobNativeAd(
                ad as NativeAd,
                adView.findViewById(R.id.nativeAdView),
                R.id.adImageView,
                R.id.mediaView,
                R.id.adTitleTv,
                R.id.adBodyTextView,
                R.id.adActionButton,
                false,
                true
            )


            // Adds the filled ad layout to adContainerNotif at full width and content height,
            // after its views are bound above.
            addAdViewToContainer(
                res = adView.resources,
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                height = ViewGroup.LayoutParams.WRAP_CONTENT,
                container = findViewById<FrameLayout>(R.id.adContainerNotif),
                adView
            )
        }
    }

    /**
     * No action is needed when the ad closes.
     */
    override fun onAdClosed(ad: Any?, type: AdType) {
    }

    /**
     * On failure nothing is added to the ad container.
     */
    override fun onAdFailed(
        error: String, extraCode: Int,
        type: AdType,
    ) {
    }
}
