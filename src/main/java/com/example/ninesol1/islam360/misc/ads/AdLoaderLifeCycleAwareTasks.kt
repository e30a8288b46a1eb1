/*
 * Each helper runs its Runnable in the coroutine that calls it, on whatever dispatcher that
 * coroutine uses; the names do not switch threads here. The delayed helpers suspend with delay, so
 * cancelling the scope during the wait means the Runnable never runs. showAdmobNativeAdTask
 * registers each asset view that is present with the NativeAdView and calls setNativeAd last.
 */
package com.example.ninesol1.islam360.misc.ads

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Coroutine bodies of AdLoaderLifeCycleAware's launches, each run in the scope it is launched on.

internal suspend fun CoroutineScope.resumeCallbackOnMain(callback: Runnable) {
    callback.run()
}

internal suspend fun CoroutineScope.runSomethingInFutureTask(timeMilliseconds: Long, something: Runnable) {
    delay(timeMilliseconds)
    something.run()
}

internal suspend fun CoroutineScope.runOnWorkerTask(runnable: Runnable) {
    runnable.run()
}

internal suspend fun CoroutineScope.runOnWorkerWithDelayTask(timeMilliseconds: Long, runnable: Runnable) {
    delay(timeMilliseconds)
    runnable.run()
}

internal suspend fun CoroutineScope.runOnResumeImmediateTask(action: Runnable) {
    action.run()
}

internal suspend fun CoroutineScope.runOnMainTask(action: Runnable) {
    action.run()
}

/**
 * Binds the given asset views the way the id-based showAdmobNativeAd does; a null view skips its
 * asset.
 */
internal suspend fun CoroutineScope.showAdmobNativeAdTask(
    unifiedNativeAdView: NativeAdView,
    adIconView: RoundedImageView?,
    adMediaView: MediaView?,
    adHeader: TextView?,
    adBody: TextView?,
    adActionButton: Button?,
    ad: NativeAd,
    goneImage: Boolean,
    hideImageViewParent: Boolean
) {
    // The container is made visible even when some of its assets end up hidden.
    unifiedNativeAdView.visibility = View.VISIBLE
    adIconView?.let {
        val icon = ad.icon
        // A missing icon hides the view: GONE when goneImage is true, so the layout closes the
        // gap, otherwise INVISIBLE, which keeps its space. The icon view is then not registered.
        if (icon == null) {
            it.visibility = if (goneImage) View.GONE else View.INVISIBLE
            if (hideImageViewParent) (it.parent as? View)?.visibility = View.INVISIBLE
        } else {
            it.visibility = View.VISIBLE
            it.setImageDrawable(icon.drawable)
            unifiedNativeAdView.iconView = it
        }
    }
    adMediaView?.let {
        it.visibility = View.VISIBLE
        unifiedNativeAdView.mediaView = it
        it.setMediaContent(ad.mediaContent)
        it.setOnHierarchyChangeListener(mediaHierarchyChangeListener())
    }
    // A text view is shown and registered only when both the view and the ad's text exist;
    // otherwise its visibility is left as it was.
    ad.headline?.let { text -> adHeader?.let { it.visibility = View.VISIBLE; it.text = text; unifiedNativeAdView.headlineView = it } }
    ad.body?.let { text -> adBody?.let { it.visibility = View.VISIBLE; it.text = text; unifiedNativeAdView.bodyView = it } }
    ad.callToAction?.let { text -> adActionButton?.let { it.visibility = View.VISIBLE; it.text = text; unifiedNativeAdView.callToActionView = it } }
    // Called after all the asset views are registered, so the SDK can track clicks on them.
    unifiedNativeAdView.setNativeAd(ad)
}

/**
 * Keeps an image the SDK puts into the media view inside the view's bounds.
 */
internal fun mediaHierarchyChangeListener(): ViewGroup.OnHierarchyChangeListener =
    object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            // Only image children are adjusted; FIT_CENTER with adjustViewBounds scales the whole
            // image, keeping its aspect ratio, without cropping.
            if (child is ImageView) {
                child.adjustViewBounds = true
                child.scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {}
    }
