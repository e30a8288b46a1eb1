/*
 * Loads and shows AdMob interstitial, native and banner ads, and ties their callbacks to a
 * lifecycle owner through LifeCycleObserver. Each load first checks connectivity through
 * AdsUtills. When offline it reports "No Network" with code 0 to an AdEventListener; otherwise it
 * builds an AdRequest and hands the results to listener classes that also receive this loader. An
 * interstitial that loads while the owner isn't resumed is queued in onResumeCalbacks, and
 * onResume drains that queue onto the main scope from a worker coroutine. mainScope and
 * workerScope carry the posted work until onDestroy calls releae, and loadInterstitial and
 * loadNative choose the network order from a RemoteAdConfig priority.
 */
package com.example.ninesol1.islam360.misc.ads

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.makeramen.roundedimageview.RoundedImageView
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The instance observes lifecycleOwner from construction until releae calls stopObserving;
 * logEnabled only gates the output of log.
 */
class AdLoaderLifeCycleAware(
    val clearAdCacheOnRelease:Boolean = true,
    val adLoaderTag:String ,
    private var logEnabled:Boolean = false,
    lifecycleOwner: LifecycleOwner
) :LifeCycleObserver(lifecycleOwner){


    /**
     * Nullable so releae can drop it; it is set to null only when clearAdCacheOnRelease is true.
     */
    private var nativeAdCache: SparseArray<NativeAd> ?= SparseArray()
    /**
     * A concurrent queue, because ad callbacks and runOnresume add to it while onResume's worker
     * coroutine iterates and removes; its iterator is weakly consistent and never throws
     * ConcurrentModificationException.
     */
    private val onResumeCalbacks =  ConcurrentLinkedQueue<Runnable>()
    /**
     * MainScope runs on Dispatchers.Main with a SupervisorJob, so one failing child leaves the
     * other launched tasks running.
     */
    private var mainScope = MainScope()
    /**
     * Worker coroutines run on Dispatchers.Default; once releae cancels this scope, later launch
     * calls on it start nothing.
     */
    private var workerScope = CoroutineScope(Dispatchers.Default)

    init {
        startObserving()
    }

    override fun onResume() {
        super.onResume()
        // runCatching only covers starting the coroutine, because launch returns at once;
        // exceptions thrown inside it surface in workerScope, not here.
        runCatching {
            // run the queued callbacks on the main scope, then drop them
            workerScope.launch {
                onResumeCalbacks.forEach {
                    // withContext suspends the worker coroutine until the runnable finishes on the
                    // main dispatcher, so queued runnables run one at a time in queue order.
                    withContext(mainScope.coroutineContext){
                        resumeCallbackOnMain(it)
                    }
                    // Each runnable is dropped once it has run, so one added while the loop is
                    // still running runs in this loop or waits for the next onResume.
                    onResumeCalbacks.remove(it)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Releasing before the base handling means that, when clearAdCacheOnRelease is true, both
     * scopes are cancelled and queued runnables never get a later onResume pass.
     */
    override fun onDestroy() {
        releae()
        super.onDestroy()
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Scopes are cancelled only when clearAdCacheOnRelease is true; otherwise only stopObserving
     * runs and both scopes keep accepting work.
     */
    fun releae(){
        runCatching {
            if (clearAdCacheOnRelease) {
                println("B9s: yes clear ad on release ...")
                if (mainScope.isActive) mainScope.cancel()
                if (workerScope.isActive) workerScope.cancel()
                nativeAdCache = null
            }
        }
        // Sits outside runCatching, so observation stops even if cancelling a scope throws.
        stopObserving()
    }

    internal fun log(msg:String){
        if (logEnabled) {
            AdsUtills.printDebug("$adLoaderTag -> $msg")
        }
    }

    /**
     * Once mainScope is cancelled the callback is dropped without notice; otherwise it goes to
     * launchOnMainTask inside a main-scope coroutine.
     */
    fun launchOnMain( callback: (() -> Unit) ){
        if (mainScope.isActive) {
            mainScope.launch { launchOnMainTask(callback) }
        }
    }

    /**
     * timeMilliseconds and the runnable are handed unchanged to runSomethingInFutureTask on the
     * worker scope.
     */
    fun runSomethingInFuture(timeMilliseconds:Long ,something: Runnable ){
        workerScope.launch { runSomethingInFutureTask(timeMilliseconds ,something) }
    }

    fun loadAndShowFacebookInterstitial(
        context: Activity,
        adId:String,
        adFailedCloseCallback:(opened:Boolean ,errorCode:Int)->Unit
    ){
    }

    /**
     * Loads with reload-on-close off; onAdFailedClosed gets (false, code) on failure, for example
     * (false, 0) when offline, and (true, -94000) when the ad closes.
     */
    fun loadAndShowAdmobInterstitial(
        context: Activity,
        adId:String ,
        onAdFailedClosed:(opened:Boolean ,errorCode:Int)->Unit
    ){

        loadAdMobInterstitial(context ,adId,false,object  : AdEventListener {
            override fun onAdFailed(error: String, extraCode: Int, type: AdType) {
                println("Bako: adFailed")
                onAdFailedClosed(false, extraCode)
            }

            override fun onAdLoaded( ad: Any?,type: AdType) {
                println("Bako: adloaded")
                // Only an InterstitialAd is acted on; any other loaded object leads to no show and
                // no callback.
                if (ad is InterstitialAd ) {
                    // When isResume() is false, the ad and the activity are wrapped in
                    // AdLoaderLifeCycleAwareShowRunnable and wait in onResumeCalbacks for the next
                    // onResume.
                    if (isResume()) {
                        ad.show(context)
                        println("$adLoaderTag ad shown ")
                    } else {
                        onResumeCalbacks.add(AdLoaderLifeCycleAwareShowRunnable(ad ,context))
                    }
                }
            }

            override fun onAdClosed(ad: Any?,type: AdType) {
                println("Bako: adclosed")
                onAdFailedClosed(true , -94000)
            }

            override fun onAdOpened(ad: Any?,type: AdType) {
                println("Bako: adOpened")
                super.onAdOpened(ad ,type)
            }
        })
    }

    /**
     * adId is a string resource id; getString throws Resources.NotFoundException for an unknown id
     * before any load starts.
     */
    fun loadAndShowAdmobInterstitial(
        context: Activity,
        adId:Int ,
        onAdFailedClosed:(opened:Boolean ,errorCode:Int)->Unit
    ){
        loadAndShowAdmobInterstitial(context, context.getString(adId), onAdFailedClosed)
    }

    fun loadFacebookNativeAd(
        context: Context,
        adId:String,
        listener:AdEventListener
    ){
    }

    fun loadAdMobNativeAd(
        context: Context,
        adId:Int,
        placement: Int,
        listener:(NativeAd?)->Unit
    ){
        // The lambda is wrapped in AdLoaderLifeCycleAwareNativeAdResIdListener, and the resolved
        // unit id goes to the String and AdEventListener overload.
        loadAdMobNativeAd(context,context.getString(adId),placement ,AdLoaderLifeCycleAwareNativeAdResIdListener(listener))

    }

    fun loadAdMobNativeAd(
        context: Context,
        adId:String,
        placement: Int,
        listener:(NativeAd?)->Unit
    ){
        // The same lambda path as the resource-id overload, but the wrapper is
        // AdLoaderLifeCycleAwareNativeAdUnitIdListener.
        loadAdMobNativeAd(context, adId, placement, AdLoaderLifeCycleAwareNativeAdUnitIdListener(listener))
    }

    fun loadAdMobNativeAd(
        context: Context,
        adId:Int,
        placement: Int,
        listener: AdEventListener
    ){
        loadAdMobNativeAd(context, context.getString(adId), placement, listener)
    }

    /**
     * Every native overload ends here. Each loaded NativeAd is forwarded to listener.onAdLoaded,
     * and load events go through AdLoaderLifeCycleAwareNativeAdLoaderListener. An exception while
     * building or loading is printed and swallowed, so the listener hears nothing in that case.
     */
    fun loadAdMobNativeAd(
        context: Context,
        adId:String,
        placement: Int,
        listener: AdEventListener
    ){
        try {

            // When offline, this fails at once with code 0 and "No Network", like the interstitial
            // and banner loaders.
            if (!AdsUtills.isNetworkConnected(context)){
                log("AdFailedToLoad with code 0 ${AdType.ADMOB_NATIVE}")
                listener.onAdFailed("No Network" ,0 ,AdType.ADMOB_NATIVE)
                return
            }

            // Video inside native ads starts muted.
            val videoOptions = VideoOptions.Builder()
                .setStartMuted(true)
                .build()

            val builder = AdLoader.Builder(context, adId)
            builder.forNativeAd {
                listener.onAdLoaded( it, AdType.ADMOB_NATIVE)
                log("AdLoaded ${AdType.ADMOB_NATIVE}")
            }
            builder.withAdListener( AdLoaderLifeCycleAwareNativeAdLoaderListener(listener ,this@AdLoaderLifeCycleAware) )
            val adOptions = NativeAdOptions.Builder()
                .setMediaAspectRatio(3)
                .setAdChoicesPlacement(placement)
                .setVideoOptions(videoOptions)
                .build()

            builder.withNativeAdOptions( adOptions )
            // Every call builds a new AdLoader and sends one request, so repeated calls fetch
            // separate ads.
            builder.build().loadAd( AdRequest.Builder().build() )
        }catch (E:Exception){
            E.printStackTrace()
        }
    }

    /**
     * The views are passed to showAdmobNativeAdTask inside mainScope, so nothing happens after
     * mainScope is cancelled. The task takes its arguments in a different order: ad comes after
     * the views, and goneImage comes before hideImageViewParent.
     */
    fun showAdmobNativeAd(
        ad:NativeAd,
        unifiedNativeAdView: NativeAdView,
        adIconView:RoundedImageView?,
        adMediaView: MediaView?,
        adHeader:TextView?,
        adBody:TextView?,
        adActionButton:Button?,
        hideImageViewParent: Boolean = false ,
        goneImage:Boolean = false){

        mainScope.launch {
            showAdmobNativeAdTask(
                unifiedNativeAdView,
                adIconView,
                adMediaView,
                adHeader,
                adBody,
                adActionButton,
                ad,
                goneImage,
                hideImageViewParent
            )
        }
    }

    /**
     * Runs synchronously and touches views, so it has to be called on the main thread. Each slot
     * is looked up in unifiedNativeAdView; a missing view or an exception in one slot skips only
     * that slot, and setNativeAd still runs.
     */
    fun showAdmobNativeAd(
        ad:NativeAd,
        unifiedNativeAdView: NativeAdView,
        adIconView:Int,
        adMediaView: Int,
        adHeader:Int,
        adBody:Int,
        adActionButton:Int,
        hideImageViewParent: Boolean = false ,
        goneImage:Boolean = false){


        try {
            unifiedNativeAdView.visibility = View.VISIBLE
            try {
            val leftImageView = unifiedNativeAdView.findViewById<RoundedImageView>(adIconView)
                if (leftImageView!=null) {
                    // Without an icon, goneImage picks GONE, which frees the icon's space, over
                    // INVISIBLE; hideImageViewParent also hides the icon's direct parent, and a
                    // parent that can't be cast to View is printed and ignored.
                    if (ad.icon == null) {
                        if (goneImage) leftImageView.visibility = View.GONE
                        else leftImageView.visibility = View.INVISIBLE
                        if (hideImageViewParent) {
                            try {
                                (leftImageView.parent as View).visibility = View.INVISIBLE
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        val icon = ad.icon!!
                        leftImageView.visibility = View.VISIBLE
                        leftImageView.setImageDrawable(icon.drawable)
                        // Registering the icon with the NativeAdView lets the ad view treat clicks
                        // on it as ad clicks.
                        unifiedNativeAdView.iconView = leftImageView
                    }
                }
            } catch (e: java.lang.Exception) {
            }

            try {
            val mediaView = unifiedNativeAdView.findViewById<MediaView>(adMediaView)
                if (mediaView!=null) {
                    mediaView.visibility = View.VISIBLE
                    unifiedNativeAdView.mediaView = mediaView
                    mediaView.setMediaContent(ad.mediaContent)
                    // The hierarchy listener comes from mediaHierarchyChangeListener() and is
                    // attached after the media content is set.
                    unifiedNativeAdView.mediaView!!.setOnHierarchyChangeListener(mediaHierarchyChangeListener())
                }
            } catch (e: java.lang.Exception) {
            }

            try {
                val headerView = unifiedNativeAdView.findViewById<TextView>(adHeader)
                if (headerView!=null) {
                    // Headline, body and call-to-action views are shown and registered only when
                    // the ad has that text; otherwise their visibility stays as the layout set it.
                    if (ad.headline != null) {
                        headerView.visibility = View.VISIBLE
                        headerView.text = ad.headline
                        unifiedNativeAdView.headlineView = headerView
                    }
                }
            } catch (e: Exception) {
            }

            try {
                val bodyView = unifiedNativeAdView.findViewById<TextView>(adBody)
                if (bodyView!=null) {
                    if (ad.body != null) {
                        bodyView.visibility = View.VISIBLE
                        bodyView.text = ad.body
                        unifiedNativeAdView.bodyView = bodyView
                    }
                }
            } catch (e: java.lang.Exception) {
            }

            try {
                val ctaView = unifiedNativeAdView.findViewById<Button>(adActionButton)
                if (ctaView!=null) {
                    if (ad.callToAction != null) {
                        ctaView.visibility = View.VISIBLE
                        ctaView.text = ad.callToAction
                        unifiedNativeAdView.callToActionView = ctaView
                    }
                }
            } catch (e: java.lang.Exception) {
            }
            // setNativeAd comes last, so the asset views registered above are in place when the ad
            // is bound.
            unifiedNativeAdView.setNativeAd(ad)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * No try/catch here, unlike the native loader, so exceptions from InterstitialAd.load reach
     * the caller.
     */
    fun loadAdMobInterstitial(
        context: Activity ,
        adId:String ,
        adReloadOnClose:Boolean = false ,
        adListener: AdEventListener? = null
    ){
        if (!AdsUtills.isNetworkConnected(context)){
            log("AdFailedToLoad with code ${0} ${AdType.ADMOB_INTERSTITIAL}")
            adListener?.onAdFailed("No Network" ,0 ,AdType.ADMOB_INTERSTITIAL)
            return
        }

        // The empty ref goes into the load callback along with this loader and the same activity,
        // adId, adReloadOnClose and adListener this call received.
        val interstitialAdRef = Ref.ObjectRef<InterstitialAd?>()

        InterstitialAd.load(context,adId, AdRequest.Builder().build(),
            AdLoaderLifeCycleAwareInterstitialLoadCallback(interstitialAdRef,this@AdLoaderLifeCycleAware ,context ,adId ,adReloadOnClose ,adListener)
        )
    }

    fun loadFacebookInterstitial(
        context: Context ,
        adId:String ,
        adListener: AdEventListener? = null
    ){
    }

    /**
     * Converts the screen width to dp for an anchored adaptive banner: 1080 px at density 2.75
     * gives 392.7, and toInt truncates it to 392 dp.
     */
    private fun  getAdSize(context:Context): AdSize {
        val displayMetrics = context.resources.displayMetrics
        val adWidthPixels = displayMetrics.widthPixels
        val adWidth = (adWidthPixels / displayMetrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    /**
     * The AdView is returned at once, before any ad arrives; nothing here attaches it to a layout.
     */
    fun loadAdMobBanner(
        context: Context,
        adId:Int,
        adListener: AdEventListener? = null
    ):AdView{
        val adView = AdView(context)
        loadAdMobBanner(context.getString(adId) ,adView ,adListener)
        return adView
    }

    fun loadAdMobBanner(
        context: Context,
        adId:String,
        adListener: AdEventListener? = null
    ):AdView{
        val adView = AdView(context)
        loadAdMobBanner(adId ,adView ,adListener)
        return adView
    }

    fun loadAdMobBanner(
        adView:AdView,
        adId:Int,
        adListener: AdEventListener? = null
    ){
        loadAdMobBanner(adView.context.getString(adId) ,adView ,adListener)
    }

    /**
     * Sets the unit id, the adaptive size and the listener before loadAd; an AdView accepts its
     * unit id only once, so this is called once per view.
     */
    fun loadAdMobBanner(
        adId:String,
        adView:AdView,
        adListener: AdEventListener? = null
    ):AdView{
        // When offline, the view is returned without an ad unit id or a request, and adListener
        // gets onAdFailed with code 0.
        if (!AdsUtills.isNetworkConnected( adView.context )){
            adListener?.onAdFailed  ("No Network" ,0 ,AdType.ADMOB_BANNER)
            log("AdFailedToLoad with code ${0} ${AdType.ADMOB_BANNER}")
            return adView
        }
        adView.adUnitId = adId
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.setAdSize( getAdSize(adView.context) )
        // The listener gets both adListener and this loader, which is how banner events reach the
        // caller.
        adView.adListener = AdLoaderLifeCycleAwareBannerListener(adListener , this)
        adView.loadAd(adRequest)
        return adView
    }

    /**
     * The four priorities choose the network order. Single-network priorities call one loader
     * directly, while the ELSE variants wrap listener in a class that also holds the other
     * network's id. Any other priority value does nothing, and show=false only logs; neither calls
     * the listener.
     */
    fun loadInterstitial(
        activity: Activity,
        adConfig: RemoteAdConfig,
        adIdFacebook:String,
        adIdAdMob:String,
        reloadAd:Boolean = false,
        listener: AdEventListener
    ){
        try {
            if (adConfig.show) {
                when (adConfig.priority) {
                    RemoteAdConfig.PRIORITY_ADMOB -> {
                        loadAdMobInterstitial(activity, adIdAdMob, reloadAd ,listener)

                    }
                    RemoteAdConfig.PRIORITY_FACEBOOK -> {
                        loadFacebookInterstitial(activity ,adIdFacebook ,listener)
                    }

                    RemoteAdConfig.PRIORITY_ADMOB_ELSE_FACEBOOK -> {
                        loadAdMobInterstitial( activity ,adIdAdMob ,  reloadAd  ,AdLoaderLifeCycleAwareInterstitialFacebookListener(listener , this ,activity ,adIdFacebook))
                    }

                    RemoteAdConfig.PRIORITY_FACEBOOK_ELSE_ADMOB -> {
                        loadFacebookInterstitial( activity ,adIdFacebook , AdLoaderLifeCycleAwareInterstitialAdMobListener(listener , this,activity ,adIdAdMob ,reloadAd ))
                    }
                }
            } else {
                if (logEnabled) {
                    log("$adLoaderTag ads were disabled .")
                }
            }
        }catch (E:Exception){
            E.printStackTrace()
        }
    }

    /**
     * The same routing as loadInterstitial but for native ads: AdMob requests always use placement
     * 1 and there is no reload flag.
     */
    fun loadNative(
        activity: Activity,
        adConfig: RemoteAdConfig,
        adIdFacebook:String,
        adIdAdMob:String,
        listener: AdEventListener
    ){
        try {
            if (adConfig.show) {
                when (adConfig.priority) {
                    RemoteAdConfig.PRIORITY_ADMOB -> {
                        loadAdMobNativeAd(activity ,adIdAdMob,1 ,listener)
                    }

                    RemoteAdConfig.PRIORITY_FACEBOOK -> {
                        loadFacebookNativeAd(activity ,adIdFacebook ,listener)
                    }

                    RemoteAdConfig.PRIORITY_ADMOB_ELSE_FACEBOOK -> {
                        loadAdMobNativeAd(activity ,adIdAdMob,1 ,AdLoaderLifeCycleAwareNativeFacebookListener( listener ,this ,activity ,adIdFacebook) )
                    }

                    RemoteAdConfig.PRIORITY_FACEBOOK_ELSE_ADMOB -> {
                        loadFacebookNativeAd(activity ,adIdFacebook ,AdLoaderLifeCycleAwareNativeAdMobListener( listener ,this ,activity ,adIdAdMob ))
                    }
                }
            } else {
                if (logEnabled) {
                    log("$adLoaderTag ads were disabled .")
                }
            }
        }catch (E:Exception){
            E.printStackTrace()
        }
    }

    /**
     * Each runnable is launched on the worker scope and is not started after releae cancels that
     * scope.
     */
    fun runOnWorker(runnable: Runnable){
        workerScope.launch { runOnWorkerTask(runnable) }
    }
    fun runOnWorkerWithDelay(timeMilliseconds:Long ,runnable: Runnable){
        workerScope.launch { runOnWorkerWithDelayTask(timeMilliseconds, runnable


        ) }
    }

    /**
     * A queued runnable runs only on the next onResume, even if the owner is already resumed when
     * it is added.
     */
    fun runOnresume(runnable: Runnable){
        onResumeCalbacks.add(runnable)
    }

    /**
     * When resumed, the action goes to runOnResumeImmediateTask on mainScope at once; otherwise it
     * waits in the onResume queue.
     */
    fun runOnResumeIfPossibleRunImmediaetly(action: Runnable){
        if (isResume()){
            mainScope.launch { runOnResumeImmediateTask( action) }
        }else{
            runOnresume(action)
        }
    }
    fun runOnMain(action: Runnable){
        mainScope.launch { runOnMainTask(action) }
    }

    /**
     * Resolves the string resource id and delegates to the String overload with the same reload
     * flag and listener.
     */
    fun loadAdMobInterstitial(
        context: Activity,
        adId: Int,
        reloadAd : Boolean = false ,
        adListener: AdEventListener? = null
    ) {
        loadAdMobInterstitial(context, context.getString(adId), reloadAd, adListener )
    }

}
