/*
 * Shows one dua's Arabic text and translation, plays its audio, shares it, shows extra info, and
 * shows a native ad to users who have not purchased. The title and category arrive as intent
 * extras, and init asks the repository for the translation and extra info through callbacks. The
 * play button follows mediaPlayerState: from IDLE it either plays a file already on disk or offers
 * to download the duas zip, PLAYING and PAUSE toggle, and STOP replays. When the matching download
 * finishes, the zip is extracted into the downloads directory and playback starts. Every bare
 * launch posts UI work to the main thread, and onDestroy cancels that scope and releases the
 * player, downloader and repository.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.MediaPlayerState
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.downloadDuaDialog
import com.example.ninesol1.islam360.misc.extraDuaInfoDialog
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.misc.ads.AdsUtills
import com.example.ninesol1.islam360.model.DownloadHandler
import com.example.ninesol1.islam360.model.Repository
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.progress.ProgressMonitor

import org.koin.android.ext.android.inject

/**
 * The activity is its own main-thread coroutine scope, and download and ad results reach it
 * through the two listener interfaces it implements.
 */
class DuaViewReadActivity : AppCompatActivity(), CoroutineScope by CoroutineScope(Dispatchers.Main),
    DownloadHandler.DownloadListener, AdEventListener {
    companion object {
        /**
         * init reads the extras back under the same "title" and "category" keys, so renaming only
         * one side leaves duaTitle null and duaTitle!! throws.
         */
        fun launch(activity: AppCompatActivity, title: String, category: String) {
            val intent = Intent(activity, DuaViewReadActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("category", category)
            activity.startActivity(intent)
        }
    }

    private var duaTitle: String? = null
    private var duaCategory: String? = null
    /**
     * Filled from element 0 of the translation list, so a tap on play before that callback runs
     * looks up the disk with the initial value.
     */
    var duaFileName: String = ""
    private var extraInfo: ArrayList<String>? = null
    /**
     * Stops repeated taps from stacking download dialogs; the dialog's callback clears it.
     */
    private var dialogShown = false
    /**
     * Set from the download handler's return value, and onDownloadComplete ignores any completion
     * whose id differs; -1 until a download starts.
     */
    private var ourDownloadId = -1L

    private val mediaPlayer =MediaPlayer()
    private val downloadHandler = DownloadHandler()
    private val repository: Repository by inject()
    /**
     * Moves to PLAYING through playAudio, between PLAYING and PAUSE on taps, to STOP from the stop
     * button, and back to IDLE when a track completes.
     */
    private var mediaPlayerState: MediaPlayerState = MediaPlayerState.IDLE

    /**
     * Both lateinit fields are set only in init's not-purchased branch, and onAdLoaded, which
     * reads them, is reached only through the loader created there.
     */
    private lateinit var adView: View

    private lateinit var adsLoader: AdLoaderLifeCycleAware
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dua_view_read)
        init()
    }

    /**
     * cancel() drops pending launch blocks so queued UI updates don't run after the views are
     * gone.
     */
    override fun onDestroy() {
        downloadHandler.release()
        mediaPlayer.release()
        repository.release()
        cancel()
        super.onDestroy()
    }

    private fun init() {
        // Purchasers get no ad request and the shimmer placeholder is hidden; for everyone else
        // the ad layout is inflated up front so onAdLoaded can fill it.
        if (!ExtFunctions.isAlreadyPurchased(this)) {
            adView = layoutInflater.inflate(R.layout.main__screen__ad, null)
            adsLoader =
                AdLoaderLifeCycleAware(
                    true,
                    "mainActivityAdLoaderTag",
                    true,
                    this
                )
            // Requests one native ad; the result comes back to this activity's onAdLoaded or
            // onAdFailed.
            adsLoader.loadAdMobNativeAd(
                this,
                R.string.nativeAdId,
                1,
                this@DuaViewReadActivity
            )
        } else
            findViewById<ShimmerFrameLayout>(R.id.shimmerEffectDuaGrid).visibility = View.GONE

        duaTitle = intent.getStringExtra("title")
        duaCategory = intent.getStringExtra("category")
        // extraInfo stays null until this callback runs.
        repository.getAdditionalInfo(duaTitle!!) {
            extraInfo = it
        }

        findViewById<AppCompatImageView>(R.id.bambo).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.titleView).text = duaCategory
        findViewById<TextView>(R.id.arabicTv).movementMethod = ScrollingMovementMethod()
        findViewById<TextView>(R.id.englishTv).movementMethod = ScrollingMovementMethod()

        // The list is read by position: index 2 is the Arabic text, 1 the translation and 0 the
        // audio file name, so it must hold at least three items.
        repository.getDuaTranslation(duaTitle!!) {
            if (it.isEmpty()) {
                // no translation yet: restart this screen
                startActivity(intent)
                finish()
            } else {
                // Wrapped in launch so the view updates run on the main thread whatever thread
                // delivers the callback.
                launch {
                    findViewById<TextView>(R.id.arabicTv).text = it[2]
                    findViewById<TextView>(R.id.englishTv).text = it[1]
                    duaFileName = it[0]
                }

            }
        }

        findViewById<FrameLayout>(R.id.c3).setOnClickListener {
            // The share button is disabled for 2000 ms so a double tap cannot open two share
            // choosers.
            findViewById<FrameLayout>(R.id.c3).isEnabled = false
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<FrameLayout>(R.id.c3).isEnabled = true
            }, 2000)
            shareDua()
        }
        findViewById<FrameLayout>(R.id.c4).setOnClickListener {
            extraInfo()
        }
        findViewById<FrameLayout>(R.id.c0).setOnClickListener {

            if (mediaPlayerState==MediaPlayerState.IDLE){
                // Only when the file is missing is the download dialog shown, and a download
                // starts only if the user confirms and a network is connected.
                if (repository.isDuaFileExistsOnDisk(duaFileName)){
                    playAudio()
                }
                else {
                    val duasZipFileName = repository.duasZipFileName
                    if (!dialogShown) {
                        dialogShown = true
                        downloadDuaDialog(
                            this@DuaViewReadActivity, duasZipFileName
                        ) {
                            dialogShown = false
                            if (it) {
                                if (AdsUtills.isNetworkConnected(this)){
                                    showToast(msg = getString(R.string.downloading))
                                    // The returned id is kept so that onDownloadComplete can
                                    // recognise this download.
                                    ourDownloadId = downloadHandler.download(
                                        duasZipFileName,
                                        duasZipFileName,
                                        repository.getDuasZipFileLink(), this
                                    )
                                }
                                else{
                                    showToast(msg = getString(R.string.no_internet_connection))
                                }

                            }
                        }
                    }
                }
            }
            else if (mediaPlayerState==MediaPlayerState.PAUSE){
                mediaPlayerState=MediaPlayerState.PLAYING
                mediaPlayer.start()

                //toggle UI
                swapPlayUI(true)
            }
            else if (mediaPlayerState==MediaPlayerState.PLAYING){
                mediaPlayer.pause()
                mediaPlayerState=MediaPlayerState.PAUSE
            //toggle UI
            swapPlayUI(false)
            }
            else if (mediaPlayerState==MediaPlayerState.STOP){
                   // After stop() the player must be reset and prepared again, which playAudio
                   // does; a plain start() is not enough.
                   playAudio()
            }
        }

        findViewById<FrameLayout>(R.id.c1).setOnClickListener {
            // Setting STOP makes the next tap on play go through playAudio.
            mediaPlayerState = MediaPlayerState.STOP
            //toggle UI
            swapPlayUI(false)
            mediaPlayer.stop()
        }

        // On completion the state returns to IDLE, so the next tap checks the disk again and
        // starts from the beginning.
        mediaPlayer.setOnCompletionListener {
            mediaPlayerState=MediaPlayerState.IDLE
            //toggle ui
            swapPlayUI(false)
        }
    }

    private fun extraInfo() {
        // Element 1 is passed first and element 0 second, and any exception from the dialog, such
        // as a list with only one item, is swallowed so the tap does nothing.
        if (extraInfo!!.isNotEmpty()) {
            extraInfo?.let {
                try {
                    extraDuaInfoDialog(it[1], it[0])
                } catch (e: Exception) {}
            }

        }
    }

    private fun shareDua() {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        // Built from the texts the views show at the moment of the tap, so sharing before the
        // translation loads sends whatever the views hold then.
        val shareBody =
            "Dua For : ${duaTitle}\n\n${
                findViewById<TextView>(R.id.arabicTv).text
            } \n.\n\n" + "${
                findViewById<TextView>(R.id.englishTv).text
            }\n\nFor more duas, Download our free app: \n https://play.google.com/store/apps/details?id=com.example.prayerapp"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Muslim Dua Now")
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        startActivity(Intent.createChooser(sharingIntent, "Share via"))
    }


    /**
     * With currentThread true the toast is shown directly, so the caller must be on the main
     * thread; otherwise it is posted through launch, so callbacks from any thread can use it.
     */
    fun showToast(currentThread: Boolean = false, msg: String) {
        if (currentThread) {
            Toast.makeText(
                this@DuaViewReadActivity,
                msg, Toast.LENGTH_SHORT
            ).show()
        } else {
            launch {
                Toast.makeText(
                    this@DuaViewReadActivity,
                    msg, Toast.LENGTH_SHORT
                ).show()
            }
        }

    }

    override fun onDownloadComplete(id: Long, uri: Uri?, title: String) {
        if (id == ourDownloadId) {
            showToast(msg = getString(R.string.parsingZipFilePleaseWait))
            kotlin.run {
                val file =
                    ZipFile(
                        repository.getDuasDownloadedZipFile()
                    )
                val progressMonitor =
                    file.progressMonitor
                // With isRunInThread set, zip4j extracts on its own thread, and the loop below
                // polls the monitor every 50 ms, blocking the caller until the state returns to
                // ready.
                file.isRunInThread = true
                file.extractAll(repository.userDownloadsDirectory)
                while (progressMonitor.state != ProgressMonitor.STATE_READY) {
                    Thread.sleep(50)
                }
                // Only a successful extraction starts playback; an error shows a toast, and a
                // cancel is only printed.
                if (progressMonitor.result == ProgressMonitor.RESULT_SUCCESS) {
                    showToast(msg = getString(R.string.extractedSuccessfully))
                    playAudio()
                } else if (progressMonitor.result == ProgressMonitor.RESULT_ERROR) {
                    showToast(msg = getString(R.string.failedToExtractZIpFile))
                } else if (progressMonitor.result == ProgressMonitor.RESULT_CANCELLED) {
                    println("Task cancelled")
                }
            }
        }
    }

    override fun onDownloadFailure(id: Long, message: String) {
        showToast(msg = getString(R.string.downloadfailed))
    }


     fun playAudio() {
         if (repository.getAudioFileForDua(duaFileName).exists()) {
             // reset() returns a player that already had a source to idle, which setDataSource
             // needs; because prepare() is synchronous, start() follows right away.
             mediaPlayer.reset()
             if (File(repository.getAudioFileForDua(duaFileName).toString()).exists()) {
                 mediaPlayer.setDataSource(repository.getAudioFileForDua(duaFileName).toString())
                 mediaPlayer.setOnPreparedListener {
                     mediaPlayerState=MediaPlayerState.PLAYING
                     //toggle ui
                     swapPlayUI(true)
                 }
                 mediaPlayer.prepare()
                 mediaPlayer.start()
             }
         } else {
             showToast(true, "File Play Error")
         }
     }

    /**
     * Posted through launch so player and download callbacks can call it; true shows the pause
     * icon and false the play icon.
     */
    fun swapPlayUI(playing:Boolean){
        launch {
            if (playing){
                findViewById<AppCompatImageView>(R.id.bcc)
                    .setImageResource(R.drawable.duas_pause)
            }
            else{
                findViewById<AppCompatImageView>(R.id.bcc)
                    .setImageResource(R.drawable.play_duas)
            }
        }
    }


    override fun onPause() {
        // The state stays PLAYING after this pause, which is how onResume knows to restart
        // playback.
        if (mediaPlayerState==MediaPlayerState.PLAYING){
            mediaPlayer.pause()
            //toggle UI
            swapPlayUI(false)
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (mediaPlayerState==MediaPlayerState.PLAYING){
            mediaPlayer.start()
            //toggle UI
            swapPlayUI(true)
        }
    }


    override fun onAdClosed(ad: Any?, type: AdType) {
    }

    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {
        println("Tomas: failed $extraCode")
    }

    override fun onAdLoaded(ad: Any?, type: AdType) {
        println("Tomas: onAdLoaded ${ad==null}")

         if (ad != null){
             // The cast means this listener expects only native ads, which are bound into the
             // inflated adView and then added full width to the container.
             var nativeAd = ad as NativeAd
             var nativeAdView: NativeAdView = adView.findViewById(R.id.nativeAdView)
             adsLoader.showAdmobNativeAd(nativeAd, nativeAdView, R.id.adImageView,
                 R.id.mediaView, R.id.adTitleTv, R.id.adBodyTextView,
                 R.id.adActionButton, false, true)
             var mainLayout =findViewById<FrameLayout>(R.id.adContainer)
             addAdViewToContainer(adView.resources,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,mainLayout,adView)
         }
    }
}
