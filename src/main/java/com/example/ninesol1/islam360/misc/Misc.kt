/*
 * Provides shared top-level helpers: distance measuring and formatting, dp and sp to pixel
 * conversion, window flag toggles, slide animations for a side panel, AlertDialogs that report the
 * user's choice through a Consumer, share and store intents, and ad loading. Both ad loaders and
 * showBanner first check ExtFunctions.isAlreadyPurchased. When it returns true they hide their
 * container, and otherwise they build and send an ad request. A loaded native ad passes from
 * AdLoader's forNativeAd callback into one of two private populate functions, which bind child
 * views to the NativeAdView and call setNativeAd last. Functions marked @JvmName give Java callers
 * plain static wrappers around the Kotlin extensions.
 */
package com.example.ninesol1.islam360.misc

import android.animation.Animator
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.location.Location
import android.net.Uri
import android.provider.MediaStore
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.util.Consumer

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.ads.AdaptiveAds
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.maps.model.LatLng
import com.makeramen.roundedimageview.RoundedImageView

import java.util.Locale

/**
 * Returns the straight-line distance in metres between the two points, as computed by
 * Location.distanceTo. Only the coordinates are copied from targetPos, so the empty provider name
 * has no effect on the result.
 */
fun measureDistance(latestLocation: Location?, targetPos: LatLng): Float {
    val location = Location("")
    location.latitude = targetPos.latitude
    location.longitude = targetPos.longitude
    return location.distanceTo(latestLocation)
}

/**
 * Only latitude and longitude are set on the returned Location, so it suits coordinate-only uses
 * such as distanceTo.
 */
fun getLocationInstance(lat: Double, longi: Double): Location {
    val location = Location("")
    location.latitude = lat
    location.longitude = longi
    return location
}


/**
 * Divides metres by 1000 and keeps two decimals, so 1500f becomes "1.50 km" and 0f becomes "0.00
 * km". Locale.US keeps the decimal separator a dot whatever the device locale is. Any negative
 * input is treated as unknown.
 */
fun formatDistance(distance: Float): String {
    return if (distance >= 0) {
        String.format(Locale.US, "%.2f", (distance / 1000)) + " km"
    } else {
        "Distance unknown"
    }
}


/**
 * targetPos must not be null, because the !! throws a NullPointerException before any distance is
 * measured.
 */
fun measureAndFormatDistance(latestLocation: Location?, targetPos: Location?): String {
    // The target Location is turned into a LatLng here, and measureDistance turns it back into a
    // Location, so only its coordinates take part in the measurement.
    return formatDistance(
        measureDistance(
            latestLocation,
            LatLng(targetPos!!.latitude, targetPos.longitude)
        )
    )
}


/**
 * Sets FLAG_KEEP_SCREEN_ON on this activity's window. Nothing in this file clears the flag again.
 */
fun AppCompatActivity.keepScreenOn() =
    this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


/**
 * On API 24 and newer the two-argument fromHtml with FROM_HTML_MODE_LEGACY is used. Older versions
 * fall back to the single-argument form, which has no mode flag.
 */
fun TextView.applyHtm(text: String) {
    this.text = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        Html.fromHtml(
            text,
            Html.FROM_HTML_MODE_LEGACY
        )
    } else {
        Html.fromHtml(text)
    }
}


/**
 * Moves containerView to a translationX of +60dp over 500 ms. translationX is an absolute target,
 * not an offset, so the end position is the same however often this runs. At the start the view is
 * made visible and the arrow icon switches to its close form, so the panel shows while moving.
 * finishCallback runs when the animation ends.
 */
fun leftToRightAnimation(
    actionView: ImageView,
    containerView: View,
    finishCallback: () -> Unit
) {
    containerView.animate().translationX(containerView.resources.dpToPixels(60f)).setDuration(500)
        .setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                finishCallback()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                containerView.visibility = View.VISIBLE
                actionView.setImageResource(R.drawable.side_arrow_close)
            }
        }
        ).start()
}

/**
 * Mirrors leftToRightAnimation, moving the view to -60dp. When the animation ends it hides the
 * view with GONE and shows the open arrow before calling finishCallback. During the slide the view
 * is visible with the close arrow.
 */
fun rightToLeftAnimation(
    actionView: ImageView,
    containerView: View,
    finishCallback: () -> Unit
) {
    containerView.animate().translationX(-(containerView.resources.dpToPixels(60f))).setDuration(500)
        .setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                containerView.visibility = View.GONE
                actionView.setImageResource(R.drawable.side_arrow_open)
                finishCallback()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                containerView.visibility = View.VISIBLE
                actionView.setImageResource(R.drawable.side_arrow_close)
            }

        }
        ).start()
}


/**
 * Scales by the screen density from displayMetrics, so on a density of 2.0, 60dp gives 120px.
 */
fun Resources.dpToPixels(dip: Float): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dip,
    this.displayMetrics
)

@JvmName("dpToPixelsPlain")
fun dpToPixels(res: Resources, dip: Float): Float = res.dpToPixels(dip)


/**
 * Reads the window attributes, sets or clears the FLAG_FULLSCREEN bit, and assigns the attributes
 * back. The assignment is what makes the window apply the change.
 */
fun fullScreenNonFullScreen(mActivity: AppCompatActivity, fullScreen: Boolean) {
    if (fullScreen) {
        val attrs = mActivity.window.attributes
        attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        mActivity.window.attributes = attrs
    } else {
        val attrs = mActivity.window.attributes

        attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        mActivity.window.attributes = attrs
    }
}

/**
 * The reified T lets callers write startActivity<Target>() without passing a class. By default the
 * current activity is finished, so pressing back does not return to it.
 */
inline fun <reified T : AppCompatActivity> AppCompatActivity.startActivity(finish: Boolean = true) {
    this.startActivity(Intent(this, T::class.java))
    if (finish)
        this.finish()
}

/**
 * Reads the MediaStore DATA column for the uri. The result is null when query returns null or when
 * anything throws. For example, a missing column makes getColumnIndexOrThrow throw, and an empty
 * cursor makes getString fail after moveToFirst. The use block closes the cursor on every path.
 */
fun ContentResolver.getFilePath(uri: Uri): String? {
    var filePath: String? = null
    try {
        val projection =
            arrayOf(MediaStore.MediaColumns.DATA)
        val cursor =
            query(uri, projection, null, null, null)
                ?: return null
        cursor.use {
            val columnIndex =
                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            cursor.moveToFirst()
            filePath = cursor.getString(columnIndex)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return filePath
}

/**
 * Static wrapper so Java code can pass the ContentResolver as an argument.
 */
@JvmName("getFilePathPlain")
fun getFilePath(resolver: ContentResolver, uri: Uri): String? = resolver.getFilePath(uri)


/**
 * Shows a non-cancelable dialog that asks for a page number. Back presses and outside taps do not
 * close it, so the user must press a button. With totalPages = 604, input "12" calls accept(12),
 * while "0", "605" or "abc" show the invalid-input toast and the consumer is not called.
 */
fun gotoPageDialog(context: Context, totalPages: Int, pageNumber: Consumer<Int>) {
    val view = LayoutInflater.from(context).inflate(R.layout.goto_page_dialog, null)
    val builder: AlertDialog.Builder = AlertDialog.Builder(context)
    builder.setView(view)


    val userInput = view.findViewById<EditText>(R.id.etUserInput)
    val totalPagesTv = view.findViewById<TextView>(R.id.tvNumPages)

    totalPagesTv.text = "${context.getString(R.string.totalPages)} $totalPages"

    builder.setCancelable(false)

    builder
        .setPositiveButton(
            context.getString(R.string.go),
            DialogInterface.OnClickListener { dialog, _ ->
                // on below line we are getting the data from our edit text as string.
                var errorStatus = true
                // num stays -1 and errorStatus stays true unless parsing succeeds and the value is
                // in range, so a parse exception falls through to the toast branch.
                var num = -1
                try {
                    val n = userInput.text.toString().toInt()
                    // Accepts exactly the inclusive range 1..totalPages.
                    if (!(n < 1 || n > totalPages)) {
                        errorStatus = false
                        num = n
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // The consumer is called only on the valid path, and the dialog is cancelled right
                // after the value is delivered.
                if (!errorStatus) {
                    pageNumber.accept(num)
                    dialog.cancel()
                } else {
                    Toast.makeText(context, R.string.invalidInput, Toast.LENGTH_SHORT).show()
                }
            })

        .setNegativeButton(
            "Cancel",
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.cancel()
            })

    val dialog: AlertDialog = builder.create()
    dialog.show()

}


/**
 * Follows the same flow and validation as gotoPageDialog, but uses the aya layout and label.
 * totalPages serves as the inclusive upper bound of the accepted number.
 */
fun gotoAyaDialog(context: Context, totalPages: Int, pageNumber: Consumer<Int>) {
    val view = LayoutInflater.from(context).inflate(R.layout.goto_aya_dialog, null)
    val builder: AlertDialog.Builder = AlertDialog.Builder(context)
    builder.setView(view)


    val userInput = view.findViewById<EditText>(R.id.etUserInput)
    val totalPagesTv = view.findViewById<TextView>(R.id.tvNumPages)
    totalPagesTv.text = "${context.getString(R.string.totalAya)} $totalPages"
    builder.setCancelable(false)

    builder
        .setPositiveButton(
            context.getString(R.string.go),
            DialogInterface.OnClickListener { dialog, _ ->
                var errorStatus = true
                var num = -1
                try {
                    val n = userInput.text.toString().toInt()
                    if (!(n < 1 || n > totalPages)) {
                        errorStatus = false
                        num = n
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                if (!errorStatus) {
                    pageNumber.accept(num)
                    dialog.cancel()
                } else {
                    Toast.makeText(context, R.string.invalidInput, Toast.LENGTH_SHORT).show()
                }
            })

        .setNegativeButton(
            "Cancel",
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.cancel()
            })

    val dialog: AlertDialog = builder.create()
    dialog.show()

}


/**
 * Shows the extra information in t1 and the reference in t2. Both get a ScrollingMovementMethod so
 * long text scrolls inside its own TextView. This dialog can be cancelled, and OK dismisses it.
 */
fun Context.extraDuaInfoDialog(reference: String, extraInfoString: String) {
    val view = LayoutInflater.from(this).inflate(R.layout.dua_extra_info, null)
    val builder: AlertDialog.Builder = AlertDialog.Builder(this)
    builder.setView(view)

    val extraInfoView = view.findViewById<TextView>(R.id.t1)
    val referenceView = view.findViewById<TextView>(R.id.t2)

    extraInfoView.movementMethod = ScrollingMovementMethod()
    referenceView.movementMethod = ScrollingMovementMethod()

    extraInfoView.text = extraInfoString
    referenceView.text = reference


    builder.setCancelable(true)
        .setPositiveButton(this.getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
        }

    val dialog: AlertDialog = builder.create()
    dialog.show()

}


/**
 * Asks the user to confirm a download. The text joins the prompt, extraTitle and the question
 * suffix with single spaces. Download sends true and Later sends false. Because the dialog is not
 * cancelable, the listener hears from one of these two buttons rather than from a back press.
 */
fun downloafFileDialog(context: Context, extraTitle: String, listener: Consumer<Boolean>) {
    val view = LayoutInflater.from(context).inflate(R.layout.download_something_dialog, null)
    val builder: AlertDialog.Builder = AlertDialog.Builder(context)
    builder.setView(view)
    val extraTv = view.findViewById<TextView>(R.id.extraTv)

    extraTv.text =
        context.getString(R.string.areYouSureYouWantToDownload) + " " + extraTitle + " " +
                context.getString(R.string.fileQ)

    builder.setCancelable(false)

        .setPositiveButton(
            context.getString(R.string.download)
        ) { _, _ ->
            listener.accept(true)

        }
        .setNegativeButton(
            context.getText(R.string.later)
        ) { _, _ ->
            listener.accept(false)

        }


    val dialog: AlertDialog = builder.create()
    dialog.show()

}


/**
 * Uses the same layout and buttons as downloafFileDialog, but the prompt comes only from a fixed
 * string resource plus the question suffix.
 */
fun downloadDuaDialog(context: Context, extraTitle: String, listener: Consumer<Boolean>) {
    val view = LayoutInflater.from(context).inflate(R.layout.download_something_dialog, null)
    val builder: AlertDialog.Builder = AlertDialog.Builder(context)
    builder.setView(view)
    val extraTv = view.findViewById<TextView>(R.id.extraTv)

    extraTv.text =
        context.getString(R.string.areYouSureYouWantToDownloadFile_30Mb) + " " + context.getString(
            R.string.fileQ
        )

    builder.setCancelable(false)

        .setPositiveButton(
            context.getString(R.string.download)
        ) { _, _ ->
            listener.accept(true)

        }
        .setNegativeButton(
            context.getText(R.string.later)
        ) { _, _ ->
            listener.accept(false)

        }


    val dialog: AlertDialog = builder.create()
    dialog.show()

}


/**
 * Sends the share text as text/plain through ACTION_SEND. Wrapping it in createChooser makes the
 * system ask for a target app each time.
 */
fun shareAppIntent(context: Context) {
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    val url: String =
        "https://play.google.com/store/apps/details?id=com.islam360.muslim.package.Quran.qibla.prayertime"
    intent.putExtra(
        Intent.EXTRA_TEXT,
        "Hey check out my app at: $url"
    )
    intent.type = "text/plain"
    context.startActivity(Intent.createChooser(intent, "Share Via"))

}


/**
 * Notification channels exist only on API 26 and newer, so on older versions this does nothing. On
 * newer versions the channel is registered under Globals.CHANNEL_ID with default importance.
 */
fun createNotificationChannel(context: Context) {
    // Create the NotificationChannel, but only on API 26+
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        val name = context.getString(R.string.channel_name)
        val descriptionText = context.getString(R.string.channel_description)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(Globals.CHANNEL_ID, name, importance).apply {
            description = descriptionText
        }
        // Register the channel with the system
        val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}


/**
 * scaledDensity includes the user's font scale, and 0.5f is added after the multiplication. For
 * example, 14 with scaledDensity 3.0 gives 42.5.
 */
fun Int.spToPixels(context: Context): Float {
    return (this * context.resources.displayMetrics.scaledDensity) + 0.5f
}


/**
 * Removes every existing child first, so the container holds only this view. width and height go
 * straight into FrameLayout.LayoutParams, and an 8dp margin is applied on all four sides.
 */
fun Resources.addAdViewToContainer(
    width: Int,
    height: Int,
    container: FrameLayout,
    view: View
) {
    container.removeAllViews()
    val params = FrameLayout.LayoutParams(width, height)
    val padding = this.dpToPixels(8f).toInt()
    params.setMargins(padding, padding, padding, padding)

    container.addView(view, params)
}

/**
 * Static wrapper so Java code can pass Resources as an argument.
 */
@JvmName("addAdViewToContainerPlain")
fun addAdViewToContainer(res: Resources, width: Int, height: Int, container: FrameLayout, view: View) =
    res.addAdViewToContainer(width, height, container, view)


/**
 * Opens the parsed URL with ACTION_VIEW, so whichever app handles that URI receives it.
 */
fun Context.openLink(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    startActivity(intent)
}

/**
 * Tries the market: URI first. If no app handles it, ActivityNotFoundException triggers a second
 * attempt with the web store page, and any failure there is only printed.
 */
fun Context.rateUS() {
    try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + this.packageName)
            )
        )
    } catch (e: ActivityNotFoundException) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + this.packageName)
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * SOFT_INPUT_STATE_ALWAYS_HIDDEN asks the window to keep the soft keyboard hidden whenever it
 * gains focus.
 */
fun AppCompatActivity.removeIME() {
    this.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
    )
}


/**
 * For purchased users the whole parent is set to GONE and no AdView is created. Otherwise a new
 * AdView is added to frameView, and its unit id and adaptive size from AdaptiveAds are set before
 * loadAd is called.
 */
fun Context.showBanner(frameView: FrameLayout, parent: FrameLayout) {
    if (!ExtFunctions.isAlreadyPurchased(this)) {
        val adaptiveAds = AdaptiveAds(this)
        val bannerView = AdView(this)
        bannerView.adUnitId = getString(R.string.bannerAdId)
        frameView.addView(bannerView)
        val adRequest =
            com.google.android.gms.ads.AdRequest.Builder().build()
        bannerView.adSize = adaptiveAds.getAdSize()
        bannerView.loadAd(adRequest)
    } else parent.visibility = View.GONE


}

/**
 * Static wrapper so Java code can pass the Context as an argument.
 */
@JvmName("showBannerPlain")
fun showBanner(context: Context, frameView: FrameLayout, parent: FrameLayout) = context.showBanner(frameView, parent)


/**
 * Builds a native ad loader whose callback inflates layoutRes, fills it and replaces whatever
 * adFrame held. Video ads start muted. The listener hides cardView when loading fails and shows it
 * once an ad loads.
 */
fun Activity.loadNativeAd(adFrame: FrameLayout, @LayoutRes layoutRes: Int, cardView: CardView) {
    val builder =
        AdLoader.Builder(
            this,
            getString(R.string.nativeAdId)
        )
    builder.forNativeAd { unifiedNativeAd ->
        val unifiedNativeAdView =
            LayoutInflater.from(this).inflate(layoutRes, null) as NativeAdView

        populateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView)
        adFrame.removeAllViews()
        adFrame.addView(unifiedNativeAdView)
    }

    val videoOptions =
        VideoOptions.Builder().setStartMuted(true).build()

    val adOptions =
        NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

    builder.withNativeAdOptions(adOptions)

    val adLoader =
        builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(adError: com.google.android.gms.ads.LoadAdError) {
                // Handle the failure by logging, altering the UI, and so on.
                Log.e(
                    "nativeAdError", "" +
                            "\n           domain: ${adError.domain}, code: ${adError.code}, message: ${adError.message}" +
                            "\n          \""
                )
                cardView.visibility = View.GONE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                cardView.visibility = View.VISIBLE
            }
        }).build()


    // The card is shown as soon as a request is sent, before any result arrives, and a later load
    // failure hides it again. For purchased users no request is sent and the card stays GONE.
    if (!ExtFunctions.isAlreadyPurchased(this)) {
        adLoader.loadAd(com.google.android.gms.ads.AdRequest.Builder().build())
        cardView.visibility = View.VISIBLE
    } else {
        cardView.visibility = View.GONE
    }
}

/**
 * Static wrapper so Java code can pass the Activity as an argument.
 */
@JvmName("loadNativeAdPlain")
fun loadNativeAd(activity: Activity, container: FrameLayout, @LayoutRes layout: Int, adCard: CardView) =
    activity.loadNativeAd(container, layout, adCard)

/**
 * Follows the same loading and visibility rules as loadNativeAd, but binds the ad through
 * populateUnifiedNativeAdViewOther, which does not touch a body view.
 */
fun Activity.loadNativeAdMedium(
    adFrame: FrameLayout,
    @LayoutRes layoutRes: Int,
    cardView: CardView
) {
    val builder =
        AdLoader.Builder(
            this,
            getString(R.string.nativeAdId)
        )
    builder.forNativeAd { unifiedNativeAd ->
        val unifiedNativeAdView =
            LayoutInflater.from(this).inflate(layoutRes, null) as NativeAdView
        populateUnifiedNativeAdViewOther(unifiedNativeAd, unifiedNativeAdView)
        adFrame.removeAllViews()
        adFrame.addView(unifiedNativeAdView)
    }

    val videoOptions =
        VideoOptions.Builder().setStartMuted(true).build()

    val adOptions =
        NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

    builder.withNativeAdOptions(adOptions)

    val adLoader =
        builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(adError: com.google.android.gms.ads.LoadAdError) {
                // Handle the failure by logging, altering the UI, and so on.
                Log.e(
                    "nativeAdError", "" +
                            "\n           domain: ${adError.domain}, code: ${adError.code}, message: ${adError.message}" +
                            "\n          \""
                )
                cardView.visibility = View.GONE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                cardView.visibility = View.VISIBLE
            }
        }).build()


    if (!ExtFunctions.isAlreadyPurchased(this)) {
        adLoader.loadAd(com.google.android.gms.ads.AdRequest.Builder().build())
        cardView.visibility = View.VISIBLE
    } else {
        cardView.visibility = View.GONE
    }
}


/**
 * Registers the media, headline, body, call-to-action and icon views with the NativeAdView, fills
 * each one from the ad, and hides each view whose asset is null. setNativeAd comes last, after
 * every view has been assigned.
 */
private fun populateUnifiedNativeAdView(
    nativeAd: NativeAd,
    adView: NativeAdView
) {
    // Set the media view.
    adView.mediaView = adView.findViewById(R.id.adMediaView)

    adView.headlineView = adView.findViewById(R.id.adTitle)
    adView.bodyView = adView.findViewById(R.id.adBodyTextView)
    adView.callToActionView = adView.findViewById(R.id.adActionButton)
    adView.iconView = adView.findViewById(R.id.adIconImageView)


    nativeAd.mediaContent?.let {
        adView.findViewById<MediaView>(R.id.adMediaView)?.mediaContent = it
    }

    // When the ad has no body, the body view is set to GONE so it takes no space.
    nativeAd.body?.let {
        (adView.bodyView as TextView).text = nativeAd.body
    } ?: run {
        adView.bodyView?.visibility = View.GONE // hide view
    }



    // A non-null headline sets adTitle back to VISIBLE, so a recycled view that was hidden earlier
    // shows again.
    nativeAd.headline?.let {
        adView.findViewById<TextView>(R.id.adTitle)?.visibility = View.VISIBLE

        adView.findViewById<TextView>(R.id.adTitle).text = it
    } ?: run {
        adView.findViewById<TextView>(R.id.adTitle)?.visibility =
            View.GONE // hide view
    }




    // A missing call to action uses INVISIBLE rather than GONE, so the button keeps its space in
    // the layout.
    if (nativeAd.callToAction == null) {
        adView.callToActionView?.visibility = View.INVISIBLE
    } else {
        adView.callToActionView?.visibility = View.VISIBLE
        (adView.callToActionView as TextView).text = nativeAd.callToAction
    }

    // When the icon is missing, its view is set to GONE. Otherwise the icon drawable is shown in
    // the ImageView.
    nativeAd.icon?.let {
        adView.findViewById<ImageView>(R.id.adIconImageView)
            .setImageDrawable(nativeAd.icon?.drawable)
    } ?: run {
        adView.findViewById<RoundedImageView>(R.id.adIconImageView)?.visibility =
            View.GONE // hide view
    }


    // This method tells the Google Mobile Ads SDK that you have finished populating your
    // native ad view with this native ad.
    adView.setNativeAd(nativeAd)

}


/**
 * Performs the same binding as populateUnifiedNativeAdView without registering or filling a body
 * view. The headline, call-to-action and icon rules are unchanged.
 */
private fun populateUnifiedNativeAdViewOther(
    nativeAd: NativeAd,
    adView: NativeAdView
) {
    // Set the media view.
    adView.mediaView = adView.findViewById(R.id.adMediaView)

    adView.headlineView = adView.findViewById(R.id.adTitle)
    adView.callToActionView = adView.findViewById(R.id.adActionButton)
    adView.iconView = adView.findViewById(R.id.adIconImageView)


    nativeAd.mediaContent?.let {
        adView.findViewById<MediaView>(R.id.adMediaView)?.mediaContent = it
    }



    nativeAd.headline?.let {
        adView.findViewById<TextView>(R.id.adTitle)?.visibility = View.VISIBLE

        adView.findViewById<TextView>(R.id.adTitle).text = it
    } ?: run {
        adView.findViewById<TextView>(R.id.adTitle)?.visibility =
            View.GONE // hide view
    }




    // As in the other populate function, INVISIBLE keeps the call-to-action's space when the ad
    // has none.
    if (nativeAd.callToAction == null) {
        adView.callToActionView?.visibility = View.INVISIBLE
    } else {
        adView.callToActionView?.visibility = View.VISIBLE
        (adView.callToActionView as TextView).text = nativeAd.callToAction
    }

    nativeAd.icon?.let {
        adView.findViewById<ImageView>(R.id.adIconImageView)
            .setImageDrawable(nativeAd.icon?.drawable)
    } ?: run {
        adView.findViewById<RoundedImageView>(R.id.adIconImageView)?.visibility =
            View.GONE // hide view
    }


    // This method tells the Google Mobile Ads SDK that you have finished populating your
    // native ad view with this native ad.
    adView.setNativeAd(nativeAd)

}
