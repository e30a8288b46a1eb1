/*
 * Shows one name from a list addressed by positions 0 to 99, with its Arabic, English and meaning
 * text, a horizontal picker, a seek bar and that name's audio clip loaded from local storage. The
 * picker, the Next and Previous buttons and clip completion all route through onItemClickListner,
 * which updates the text and calls setAudiofile to rebuild the MediaPlayer. onPlayClick toggles
 * playback using the shared flags play, isAudioFound and inProcess, and opens a download dialog
 * when no clip is loaded. A 100 ms handler task drives the seek bar, and seek-bar drags convert
 * percentages back to milliseconds. Phone calls, a stop-sound broadcast and onPause pause
 * playback, and a download-finished broadcast reloads the clip.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.dialogs.PermissionAwarnesDialog
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.model.NamesModel
import com.example.ninesol1.islam360.services.ServiceDownloadNames
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.utilities.DownloadDialogNames
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.view.adapters.TopNamesAdapter
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import java.io.File

class NamesDetails : AppCompatActivity(), TopNamesAdapter.itemClickListner,
    MediaPlayer.OnCompletionListener,
    SeekBar.OnSeekBarChangeListener, AdEventListener, PermissionAwarnesDialog.OnDialogListner {

    /**
     * Filled once in onCreate before any view reads it, and indexed directly by namePosition, so
     * navigation checks the 0 to 99 range before indexing.
     */
    lateinit var namesList: ArrayList<NamesModel>
    var tvArabic: TextView? = null
    var tvEnglish: TextView? = null
    var tvMeanings: TextView? = null
    var shareButton: ImageView? = null
    var refreshButton: ImageView? = null
    var playButton: ImageView? = null
    var names_list: RecyclerView? = null
    var namesAdapter: TopNamesAdapter? = null
    var telephonyManeger: TelephonyManager? = null
    var phoneStateListener: PhoneStateListener? = null
    private var callCheck = false
    /**
     * 1 while a clip is playing and 0 otherwise. onPlayClick branches on it, so a tap starts
     * playback only when it is 0 and pauses when it is 1.
     */
    private var play = 0
    public var delayIndex: Int = 0
    var seekBar: SeekBar? = null
    var mp: MediaPlayer? = null
    var audioFile: String = ""
    var audioFilePath: File? = null
    var namePosition: Int = 0
    val handler = Handler(Looper.getMainLooper())
    private var rowClick = false
    /**
     * True while setAudiofile rebuilds the player and after the download dialog is launched. It
     * blocks onPlayClick from playing or launching a second dialog until onResume clears it.
     */
    private var inProcess = false
    private var runnable: Runnable? = null
    /**
     * True only when the clip file exists and MediaPlayer.create returned a player.
     */
    private var isAudioFound = false
    private lateinit var permissionAwarnesDialog: PermissionAwarnesDialog

    override fun onBackPressed() {
        // The ticker is removed before release because every tick dereferences mp with !! and
        // would throw once mp is null.
        handler.removeCallbacks(mUpdateTimeTask)
        if (mp != null) {
            mp!!.release()
            mp = null
        }
        super.onBackPressed()
    }

    /**
     * Request code passed when the download dialog is launched.
     */
    val requestDownload = 3
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_names_details)
        // The "pos" extra picks the first name shown, defaulting to 0.
        namePosition = intent.getIntExtra("pos", 0)
        namesList = ExtFunctions.getNamesData(this)
        // Views must be looked up before the calls below, which set text and listeners through
        // safe calls and would silently do nothing on still-null fields.
        intializeView()
        chekPosition(namePosition)
        initializeRecivers()
        onPlayButtonClick()
        setAudiofile(namePosition)
        setAllNamesandViews()
        initTelephonyCheck()
        fowardAndBackwardPlay()

        // permission callback
        permissionAwarnesDialog = PermissionAwarnesDialog(
            this,
            1,
            false,
            this
        )
    }

    private fun fowardAndBackwardPlay() {
        btnNext?.setOnClickListener {
            playNextAudio(namePosition)
        }
        btnPrev?.setOnClickListener {
            playPrevious(namePosition)
        }
        refreshButton?.setOnClickListener {
            reset()
        }
        shareButton?.setOnClickListener {
            shareButton!!.isEnabled = false
            // Disables the button for 2000 ms so repeated taps don't open several choosers.
            Handler(Looper.myLooper()!!).postDelayed({ shareButton!!.isEnabled = true }, 2000)
            shareMessage()
        }
    }

    private fun setAllNamesandViews() {
        tvArabic?.text = namesList[namePosition].arabic
        tvEnglish?.text = namesList[namePosition].eng
        tvMeanings?.text = namesList[namePosition].meaning
        namesAdapter = TopNamesAdapter(this, namesList, namePosition, this)
        names_list?.itemAnimator = DefaultItemAnimator()
        names_list?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        names_list?.adapter = namesAdapter
        scrollToPos(namePosition)
    }

    private fun scrollToPos(pos: Int) {
        names_list?.scrollToPosition(pos)
    }

    private fun onPlayButtonClick() {
        playButton?.setOnClickListener {
            // check store permission
            if (ExtFunctions.hasPermissions(this, Constants.permissionsArray)) {
                // Marks this start as coming from the play button, so onPlayClick swaps the icon
                // to pause.
                isNextClicked = true
                onPlayClick()
            } else {
                // Without permission, the awareness dialog is shown, and its allow callback
                // (onDialogAlow) requests the permissions.
                permissionAwarnesDialog.show(this)
            }
        }
    }

    private fun initializeRecivers() {
        // Both receivers are registered once per onCreate and unregistered in onDestroy.
        registerReceiver(mAlarmBroadcastReceiver, IntentFilter(Constants.KEY_STOP_SOUND))
        val filter = IntentFilter(ServiceDownloadNames.ACTION_NAMES_COMPLETED)
        registerReceiver(downloadComplete, filter)
    }

    private fun intializeView() {
        findViewById<Toolbar>(R.id.salahToolbar).setNavigationOnClickListener { onBackPressed() }
        mp?.setOnCompletionListener(this)
        names_list = findViewById(R.id.rvTopNames)
        seekBar = findViewById(R.id.namesSeekbar)
        seekBar?.setOnSeekBarChangeListener(this)
        tvArabic = findViewById(R.id.tv_name_arabic)
        tvEnglish = findViewById(R.id.tv_name_eng)
        tvMeanings = findViewById(R.id.meaningstv)
        refreshButton = findViewById(R.id.btnRefresh)
        shareButton = findViewById(R.id.btnShare)
        playButton = findViewById(R.id.btnPlay)
        btnNext = findViewById(R.id.btnNext)
        btnPrev = findViewById(R.id.btnPrev)

        // Ads load only for users without a purchase. Otherwise the shimmer placeholder is hidden,
        // and adView and adsLoader stay uninitialised.
        if (!ExtFunctions.isAlreadyPurchased(this)) {
            adView = layoutInflater.inflate(R.layout.main__screen__ad, null)
            adsLoader = AdLoaderLifeCycleAware(
                true,
                "mainActivityAdLoaderTag",
                true,
                this
            )
            adsLoader.loadAdMobNativeAd(this, R.string.nativeAdId, 1, this)
        } else
            findViewById<ShimmerFrameLayout>(R.id.shimmerEffectDuaGrid).visibility = View.GONE
    }

    private fun playPrevious(position: Int) {
        if (ExtFunctions.hasPermissions(this, Constants.permissionsArray)) {
            // With this false, a later start through onPlayClick leaves the play button icon
            // unchanged.
            isNextClicked = false
            if (position < 100 && position > -1) {
                namePosition = position
                namePosition = position - 1
                // onPlayClick pauses a playing clip before onItemClickListner releases it and
                // loads the new file.
                if (play == 1)
                    onPlayClick()
                onItemClickListner(namePosition)
                namesAdapter?.hilightListItem(namePosition)
                setSelection(namePosition)
                scrollToPos(namePosition)
                chekPosition(namePosition)
            }
        } else {
            ActivityCompat.requestPermissions(this, Constants.permissionsArray, 1)
        }
    }

    private fun playNextAudio(position: Int) {
        if (ExtFunctions.hasPermissions(this, Constants.permissionsArray)) {
            if (position < 100 && position > -1) {
                namePosition = position
                // Example: from position 5, namePosition becomes 6, and onItemClickListner loads
                // a_7.mp3. Next is disabled at 99 by chekPosition.
                namePosition = position + 1
                isNextClicked = false
                // A playing clip is paused through onPlayClick's toggle branch before the player
                // is replaced, which returns play to 0.
                if (play == 1)
                    onPlayClick()
                onItemClickListner(namePosition)
                namesAdapter?.hilightListItem(namePosition)
                setSelection(namePosition)
                scrollToPos(namePosition)
                chekPosition(namePosition)
            }
        } else {
            // Here permissions are requested directly with code 1, without the awareness dialog.
            ActivityCompat.requestPermissions(this, Constants.permissionsArray, 1)
        }
    }

    var btnNext: ImageView? = null
    var btnPrev: ImageView? = null
    /**
     * Position 0 disables Previous and position 99 disables Next. Every branch resets both icons.
     */
    fun chekPosition(position: Int) {
        when (position) {
            0 -> {
                btnPrev?.isEnabled = false
                btnNext?.isEnabled = true
                btnPrev?.setImageResource(R.drawable.ic_rewind_icon)
                btnNext?.setImageResource(R.drawable.ic_forward_icon)
            }
            99 -> {
                btnPrev?.isEnabled = true
                btnNext?.isEnabled = false
                btnPrev?.setImageResource(R.drawable.ic_rewind_icon)
                btnNext?.setImageResource(R.drawable.ic_forward_icon)
            }
            else -> {
                btnPrev?.isEnabled = true
                btnNext?.isEnabled = true
                btnPrev?.setImageResource(R.drawable.ic_rewind_icon)
                btnNext?.setImageResource(R.drawable.ic_forward_icon)
            }
        }
    }

    private fun initTelephonyCheck() {
        telephonyManeger = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        phoneStateListener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                // Call events are handled only while a clip is loaded.
                if (mp != null && isAudioFound) {
                    when (state) {
                        // A ringing or off-hook call while playing goes through onPlayClick's
                        // toggle branch, which pauses and sets play to 0.
                        TelephonyManager.CALL_STATE_RINGING -> if (play == 1) {
                            onPlayClick()
                        }
                        TelephonyManager.CALL_STATE_IDLE -> if (callCheck) {
                            if (mp != null) {
                                onPlayClick()
                            }
                        }
                        TelephonyManager.CALL_STATE_OFFHOOK -> if (play == 1) {
                            onPlayClick()
                        }
                    }
                }
                super.onCallStateChanged(state, incomingNumber)
            }
        }
        // Call-state callbacks stay registered until onDestroy switches them to LISTEN_NONE.
        telephonyManeger!!.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    // called when play button is clicked....
    var isNextClicked = true
    private fun onPlayClick() {
        // Play and pause work only with a loaded clip and nothing in progress. Otherwise control
        // falls to the download path below.
        if (isAudioFound && !inProcess) {
            if (play == 0 && mp != null) {
                play = 1
                if (isNextClicked)
                    playButton?.setImageResource(R.drawable.ic_pause_icon)
                // The seek bar is reset to a 0 to 100 percent range, which the ticker started by
                // updateProgressBar fills.
                seekBar?.progress = 0
                seekBar?.max = 100
                updateProgressBar()
                if (rowClick) {
                    rowClick = false
                    mp?.let {
                        it.seekTo(namesList[namePosition].timing.toInt())
                        it.start()
                    }
                    delayIndex = namePosition
                    namesAdapter?.hilightListItem(delayIndex)
                    setSelection(namePosition)
                } else mp?.start()
            } else {
                handler.removeCallbacks(mUpdateTimeTask)
                if (play == 1) {
                    mp!!.pause()
                }
                play = 0
                seekBar?.progress = 0
                seekBar?.max = 100
                updateProgressBar()
                playButton?.setImageResource(R.drawable.ic_play_btn)
            }
        } else {
            // start activity for result on download dialog here
            if (ExtFunctions.isNetworkConnected(this)) {
                // create the names folder if it is missing
                if (!Constants.rootPathNames.exists()) {
                    Constants.rootPathNames.mkdirs()
                    audioFilePath = File(Constants.rootPathNames.absolutePath, audioFile)
                }
                // This guard keeps a second tap from launching another dialog. inProcess then
                // stays true until onResume runs after the dialog returns.
                if (!inProcess) {
                    inProcess = true
                    startActivityForResult(
                        Intent(this, DownloadDialogNames::class.java),
                        requestDownload
                    )
                }
            } else {
                // When offline, only a toast is shown and no dialog opens.
                ExtFunctions.showShortToast(this, getString(R.string.network_error))
            }
        }
    }


    fun setSelection(position: Int) {
        // Posting defers the scroll until the list has processed its pending layout.
        names_list?.post {
            names_list?.let {
                // Positions of 0 or below and above the item count are skipped, so the
                // setSelection(0) call from reset leaves the list where it is.
                if (namesAdapter != null && it.adapter != null && position > 0 && position <= it.adapter!!.itemCount) {
                    names_list?.smoothScrollToPosition(position)
                }
            }
        }
    }

    private fun setAudiofile(pos: Int) {
        isAudioFound = false
        inProcess = true
        // The file number is the position plus one: position 0 gives a_1.mp3 and position 99 gives
        // a_100.mp3.
        audioFile = "a_" + (pos + 1) + ".mp3"
        // On Android Q and later, the clip is read from the app's internal names directory. On
        // older versions it is read from Constants.rootPathNames, which onPlayClick creates if
        // missing.
        audioFilePath =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File(Constants.internalStorageNamesPath(this), audioFile)
            } else {
                File(Constants.rootPathNames.absolutePath, audioFile)
            }
        if (audioFilePath!!.exists()) {
            // The old player is released before a new one is created. If create returns null,
            // isAudioFound stays false and playing leads to the download path.
            if (mp != null) {
                mp!!.release()
                mp = null
            }
            mp = MediaPlayer.create(this, Uri.parse(audioFilePath?.path))
            isAudioFound = mp != null
            mp?.setOnCompletionListener(this)
        } else {
            isAudioFound = false
        }
        inProcess = false

    }

    /**
     * Lazy creation yields a single Runnable instance, so the object passed to postDelayed is the
     * same one that removeCallbacks removes everywhere.
     */
    private val mUpdateTimeTask: Runnable by lazy {
        object : Runnable {
            override fun run() {
                namesAdapter?.hilightListItem(namePosition)
                setSelection(namePosition)
                // Each tick reads duration and position in milliseconds, converts them to a
                // percent for the seek bar, and reposts itself 100 ms later until removed.
                val totalDuration = mp!!.duration.toLong()
                val currentDuration = mp!!.currentPosition.toLong()
                val progress = getProgressPercentage(currentDuration, totalDuration)
                seekBar?.progress = progress
                handler.postDelayed(this, 100)
            }
        }
    }

    private fun shareMessage() {
        // Arabic, English and meaning are joined with newlines into one plain-text message.
        val shareText = tvArabic?.text.toString() +
                '\n'.toString() + tvEnglish?.text.toString() + '\n'.toString() +
                tvMeanings?.text.toString()
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            shareText
        )
        startActivity(Intent.createChooser(shareIntent, "Share via"))
    }

    private fun playNextName(isAutoPlay: Boolean) {
        // 99 is the last position, so there is no automatic advance past it.
        if (namePosition < 99) {
            namePosition = ++namePosition
            onItemClickListner(namePosition)
            ExtFunctions.showShortToast(this, namesList[namePosition].arabic)
            // reset sets play to 0, so the onPlayClick from playIfAutoPlay takes the start branch
            // instead of the pause branch.
            reset()
            // After reset, a fresh player is built for the same position.
            setAudiofile(namePosition)
            // Redraws the picker so the highlight follows the new position.
            namesAdapter?.notifyDataSetChanged()
            playIfAutoPlay(isAutoPlay)
            setSelection(namePosition)
        }
    }

    private fun playIfAutoPlay(autoPlay: Boolean) {
        if (autoPlay) {
            onPlayClick()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Both receivers were registered in initializeRecivers and must be unregistered here.
        unregisterReceiver(mAlarmBroadcastReceiver)
        unregisterReceiver(downloadComplete)
        reset()
        if (mp != null && isAudioFound) {
            mp!!.release()
            mp = null
        }
        // Stops the call-state callbacks registered in initTelephonyCheck.
        telephonyManeger?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        handler.removeCallbacks(mUpdateTimeTask)
    }

    fun reset() {
        // Pausing and rewinding happen only with a loaded clip. The play flag, icon and delayIndex
        // are reset regardless.
        if (mp != null && isAudioFound) {
            if (play == 1) {
                mp!!.pause()
            }
            mp?.seekTo(0)
        }
        play = 0
        playButton?.setImageResource(R.drawable.ic_play_btn)
        delayIndex = 0
        setSelection(0)
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // At the last name, playback stops. Otherwise it auto-advances, and playNextName(true)
        // starts the next clip.
        if (namePosition == 99) {
            reset()
            runnable?.let {
                handler.removeCallbacks(it)
            }
        } else {
            reset()
            playNextName(true)
        }
    }

    private fun updateProgressBar() {
        // The first tick runs 100 ms later, and the task then keeps reposting itself.
        handler.postDelayed(mUpdateTimeTask, 100)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // The ticker stops during a drag so it doesn't move the thumb under the user's finger.
        handler.removeCallbacks(mUpdateTimeTask)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // The ticker is stopped, the player seeks to the dragged position converted to
        // milliseconds, and then ticking restarts. Without a player there is nothing to seek.
        handler.removeCallbacks(mUpdateTimeTask)
        val totalDuration = mp?.duration ?: return
        val currentPosition = progressToTimer(seekBar!!.progress, totalDuration)
        mp!!.seekTo(currentPosition)
        updateProgressBar()
    }

    override fun onPause() {
        super.onPause()
        // Only a playing clip is paused. The seek bar stays disabled until onResume enables it.
        if (mp != null && isAudioFound) {
            // if play is already on..
            if (play == 1) {
                handler.removeCallbacks(mUpdateTimeTask)
                mp!!.pause()
                play = 0
                playButton?.setImageResource(R.drawable.ic_play)
                seekBar?.isEnabled = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing inProcess here allows another download attempt after returning from the
        // download dialog. The seek bar disabled in onPause is enabled again.
        inProcess = false
        seekBar?.isEnabled = true
    }

    private fun focusOnView() {
        if (mp != null) {
            val pos = mp!!.currentPosition
            if (namesList[namePosition].timing.compareTo(pos.toString()) <= 0) {
                namePosition = delayIndex
                namesAdapter?.hilightListItem(namePosition)
                setSelection(namePosition)
                seekBar?.progress = namePosition
                if (delayIndex < namesList[namePosition].timing.length - 1) delayIndex++
            }
        } else handler.removeCallbacks(mUpdateTimeTask)
    }

    /**
     * Serves both the adapter's click callback and internal navigation. Positions outside 0 to 99
     * only show a toast and change nothing. It loads the clip but does not start playback.
     */
    override fun onItemClickListner(position: Int) {
        if (position >= 0 && position <= 99) {
            names_list?.scrollToPosition(position)
            tvArabic?.text = namesList[position].arabic
            tvEnglish?.text = namesList[position].eng
            tvMeanings?.text = namesList[position].meaning
            namePosition = position
            setAudiofile(position)
        } else {
            ExtFunctions.showShortToast(this, "No Name Left")
        }
    }

    /**
     * Function to get Progress percentage
     *
     * @params currentDuration
     * @params totalDuration
     */
    fun getProgressPercentage(currentDuration: Long, totalDuration: Long): Int {
        var percentage: Double
        // Both values are truncated to whole seconds first. Example: 45,700 of 90,200 ms gives 45
        // / 90 * 100 = 50. For a clip under one second, totalSeconds is 0, 0.0 / 0 is NaN, and
        // toInt returns 0.
        val currentSeconds = currentDuration / 1000
        val totalSeconds = totalDuration / 1000

        // calculating percentage
        percentage = (currentSeconds.toDouble() / totalSeconds) * 100

        // return percentage
        return percentage.toInt()
    }

    /**
     * Function to change progress to timer
     *
     * @param progress      -
     * @param totalDuration returns current duration in milliseconds
     */
    fun progressToTimer(progress: Int, totalDuration: Int): Int {
        var totalDurationTemp = totalDuration
        var currentDuration = 0
        // Works in whole seconds as the inverse of getProgressPercentage. Example: progress 50 of
        // 90,500 ms gives 90 s, then 45.0, then 45, and 45,000 ms is returned.
        totalDurationTemp /= 1000
        currentDuration = (progress.toDouble() / 100 * totalDurationTemp).toInt()

        // return current duration in milliseconds
        return currentDuration * 1000
    }

    private lateinit var adView: View
    private lateinit var adsLoader: AdLoaderLifeCycleAware
    /**
     * The ad is cast to NativeAd and bound into the nativeAdView inside the inflated adView.
     * adView and adsLoader are set only in intializeView's non-purchased branch, which is where
     * loading is requested.
     */
    override fun onAdLoaded(ad: Any?, type: AdType) {
        ad?.let { it ->
            (it as NativeAd).also {
                adView.findViewById<NativeAdView>(R.id.nativeAdView)
                        .also { adBox ->
                            adsLoader.showAdmobNativeAd(
                                it,
                                adBox,
                                R.id.adImageView,
                                R.id.mediaView,
                                R.id.adTitleTv,
                                R.id.adBodyTextView,
                                R.id.adActionButton,
                                false,
                                true
                            )
                        }
                // The filled ad view is added to the container at full width with wrapped height.
                addAdViewToContainer(
                    adView.resources, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    findViewById<FrameLayout>(R.id.adContainerNameDetail),
                    adView
                )
            }
        }
    }


    override fun onAdClosed(ad: Any?, type: AdType) {

    }

    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {

    }

    override fun onDialogDismiss() {

    }

    // download complete receiver
    private val downloadComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Rebuilds the player for the current name, so isAudioFound becomes true once the
            // downloaded file exists.
            setAudiofile(namePosition)
        }
    }

    // pauses playback when the stop-sound broadcast arrives
    private val mAlarmBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Pauses and restores the play icon only when a clip is loaded.
            if (mp != null && isAudioFound) {
                mp!!.pause()
                playButton?.setImageResource(R.drawable.ic_play_btn)
            }
        }
    }

    /**
     * Once the user accepts the awareness dialog, the system permission request runs with code 1,
     * the same code Next and Previous use.
     */
    override fun onDialogAlow() {
        ActivityCompat.requestPermissions(
            this@NamesDetails, Constants.permissionsArray, 1
        )
    }
}
