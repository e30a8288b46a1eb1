/*
 * Shows the Quran text with its translation in a RecyclerView and plays recitation audio that
 * follows the selected aya. Events from the activity-shared view model drive the screen:
 * translation changes, loading state, sajda clicks and menu or fragment state. An aya click finds
 * the surah's audio file through the view model. If there is no file, it offers a download, and
 * the download callbacks start playback when it finishes. A single-thread executor polls the
 * MediaPlayer every 200 ms to move the selection to the next aya. The player is shared between
 * threads under its own lock, and all view updates are posted to the Main-dispatcher scope.
 */
package com.example.ninesol1.islam360.view.fragments

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.MediaPlayerState
import com.example.ninesol1.islam360.misc.downloafFileDialog
import com.example.ninesol1.islam360.misc.gotoAyaDialog
import com.example.ninesol1.islam360.misc.ads.AdsUtills
import com.example.ninesol1.islam360.model.DownloadHandler
import com.example.ninesol1.islam360.model.QuranDataLoader
import com.example.ninesol1.islam360.model.RecyclerViewAyaData
import com.example.ninesol1.islam360.model.Sajda
import com.example.ninesol1.islam360.view.adapters.QuranTranslationAdapter
import com.example.ninesol1.islam360.viewmodel.LorneTroActivityViewModel
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements DownloadHandler.DownloadListener so it can pass itself to the view model's
 * downloadFile and registerReciever calls. It is a CoroutineScope, so every bare launch in this
 * class runs on the main thread.
 */
class QuranTranslationFragment : Fragment(), DownloadHandler.DownloadListener, CoroutineScope {
    /**
     * To indicate if dialog should be visible to user or not currently
     */
    private var dialogShown: Boolean = false
    /**
     * Created in init(), which runs from onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var quranTranslationAdapter: QuranTranslationAdapter
    /**
     * Coroutines launched here run on the main thread, which is how the executor thread and
     * view-model callbacks reach views; cancelled in onDestroy, after which launch starts nothing.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Managing states of media player
     */
    private var mediaPlayerState = MediaPlayerState.IDLE

    /**
     * Delegates to scope, so unqualified launch calls share its Main dispatcher and its
     * cancellation.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Forwards to the interface default; the pause, progress and resume callbacks add no behaviour
     * here.
     */
    override fun onDownloadPause() {
        super.onDownloadPause()
    }

    override fun onDownloadProgress(progress: Int) {
        super.onDownloadProgress(progress)
    }
    override fun onDownloadResume() {
        super.onDownloadResume()
    }

    /**
     * Takes no arguments and sets nothing on the new fragment.
     */
    companion object {
        @JvmStatic
        fun newInstance(
        ): QuranTranslationFragment {
            return QuranTranslationFragment(
            ).apply {

            }
        }
    }
    /**
     * Koin's sharedViewModel returns the instance scoped to the hosting activity, so its events
     * can come from other parts of that activity.
     */
    private val quranViewModel:LorneTroActivityViewModel by sharedViewModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onFailedToScheduledDownload(reason: String) {
        super.onFailedToScheduledDownload(reason)

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quran_translation, container, false)
    }

    /**
     * Releases the player, cancels pending main-thread work, then interrupts the poller; a poll
     * already running after release throws inside its runCatching and is absorbed.
     */
    override fun onDestroy() {
        mediaPlayer.release()
        scope.cancel()
        scheduledExecutorService.shutdownNow()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }


    override fun onPause() {
        super.onPause()
        pauseMediaPlayer()
    }

    /**
     * Acts only in PLAYING; in any other state it changes nothing, including the icon.
     */
    private fun pauseMediaPlayer(updateUi: Boolean = true) {
        if (mediaPlayerState == MediaPlayerState.PLAYING) {
            mediaPlayerState = MediaPlayerState.PAUSE
            mediaPlayer.pause()
            if (updateUi) {
                swapPlayUI(false)
            }
        }
    }

    /**
     * Resumes only from PAUSE; IDLE and STOP go through selectOrPlayAyaForReading instead.
     */
    private fun resumeMediaPlayer() {
        if (mediaPlayerState == MediaPlayerState.PAUSE) {
            mediaPlayerState = MediaPlayerState.PLAYING
            mediaPlayer.start()
            swapPlayUI(true)
        }
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * -1 means no download is tracked. It holds the id returned by downloadFile, or 234L when the
     * surah was already downloading. While it is 234L, the completion and failure callbacks accept
     * any id.
     */
    var currentlyDownloadingSurahId = -1L
    /**
     * The aya and its adapter position; volatile because the executor thread reads it while other
     * callbacks write it.
     */
    @Volatile
    private var currentDataToBePlayed: Pair<RecyclerViewAyaData, Int>? = null
    /**
     * Null means nothing is queued for playback, and the poller returns at once.
     */
    @Volatile
    private var currentDataToBePlayedUri: Uri? = null
    /**
     * Must run after the view exists, because it uses requireView. It wires the observers, the
     * five controller buttons, the list and the adapter, then starts the poller with no initial
     * delay.
     */
    private fun init() {
        // observe the view model events
        quranViewModel.apply {
            observeTranslationChangeEvent(this@QuranTranslationFragment) {
                quranTranslationTriggered(it)
            }

            observeTransiationChangeEvent(this@QuranTranslationFragment) {
                quranTransitationSwitchTriggered(it)
            }
            observeUrduQuranLoadingState(this@QuranTranslationFragment) { quranLoadingState, arrayList ->
                onQuranLoadingState(quranLoadingState, arrayList)
            }
            observeEnglishQuranLoadingState(this@QuranTranslationFragment) { quranLoadingState, arrayList ->
                onQuranLoadingState(quranLoadingState, arrayList)
            }

            observeSajdaClickedValue(this@QuranTranslationFragment) {
                onSajdaClicked(it)
            }
            observeFragmentStateChange(this@QuranTranslationFragment) {
                onFragmentStateChanged(it)
            }
        }
        // The c0 to c4 views send codes 1 to 5, which onControllerButtonsClicked maps to actions.
        requireView().findViewById<FrameLayout>(R.id.c0).setOnClickListener {


            onControllerButtonsClicked(1)
        }
        requireView().findViewById<FrameLayout>(R.id.c1).setOnClickListener {

            onControllerButtonsClicked(2)

        }
        requireView().findViewById<FrameLayout>(R.id.c2).setOnClickListener {

            onControllerButtonsClicked(3)

        }
        requireView().findViewById<FrameLayout>(R.id.c3).setOnClickListener {

            onControllerButtonsClicked(4)

        }
        requireView().findViewById<FrameLayout>(R.id.c4).setOnClickListener {

            onControllerButtonsClicked(5)

        }
        // The list gets its adapter later, in setDataOnRecyclerView, once data arrives.
        requireView().findViewById<RecyclerView>(R.id.recycylerView).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycylerView).addItemDecoration(
            DividerItemDecoration(
                requireView().findViewById<RecyclerView>(R.id.recycylerView).context,
                DividerItemDecoration.VERTICAL
            )
        )
         quranTranslationAdapter = QuranTranslationAdapter { data, position ->
            onAyaClicked(data, position)
        }
        // One task every 200 ms on the executor thread until shutdownNow. If the task threw, later
        // runs would be suppressed, so onMediaPlayerTimingChecks wraps its body in runCatching.
        scheduledExecutorService.scheduleAtFixedRate(
            {
                onMediaPlayerTimingChecks()
            },
            0, 200,
            TimeUnit.MILLISECONDS
        );

        quranViewModel.observeSlidingMenuValue(this) {
            onSlidingMenuOpenClose(it)
        }

    }

    private fun onSlidingMenuOpenClose(open: Boolean) {
        if (open) {
            pauseMediaPlayer()
        }
    }

    /**
     * Only state 0 pauses playback; other values are ignored.
     */
    private fun onFragmentStateChanged(pos: Int) {
        if (pos == 0) {
            pauseMediaPlayer(true)
        }
    }

    /**
     * A single thread, so two polls never overlap.
     */
    private val scheduledExecutorService: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor()

    /**
     * Runs about five times a second off the main thread. Within the same surah, it moves the
     * selection once playback reaches 100 ms before the next aya's offset. When the next aya is in
     * another surah, it waits for the end of the file, then clears the Uri, resets the player,
     * sets STOP and selects the next item.
     */
    private fun onMediaPlayerTimingChecks() {
        runCatching {
            // Shares the player's lock with playAya, so position reads never interleave with
            // reset, setDataSource or prepare.
            synchronized(mediaPlayer) {

                if (currentDataToBePlayedUri == null) {
                   return@synchronized
                }
                // treated as stopped when the player position can't be read
                var playerStopped = true
                try {
                    playerStopped = mediaPlayer.currentPosition >= mediaPlayer.duration
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The Uri was non-null, and onAyaClicked assigns this pair before the Uri; a null
                // here throws inside runCatching and the poll is skipped.
                val currentItem = currentDataToBePlayed!!
                // A null aya or -1 position means there is no next item, and the poll does nothing
                // further.
                val nextItemInRecyclerView =
                    quranTranslationAdapter.getNextItemInRecyclerViewFromCurrentPosition(currentItem.second)
                if (nextItemInRecyclerView.first != null &&
                    nextItemInRecyclerView.second != -1
                ) {
                    // if both surah are same
                    if (nextItemInRecyclerView.first!!.surahPosition == currentDataToBePlayed!!.first.surahPosition) {
                        // An aya's duration is its start offset in ms, as used by seekTo in
                        // playAya. Example: if the next aya starts at 12000, the jump happens once
                        // the position reaches 11900.
                        val timingNeeded = nextItemInRecyclerView.first!!.duration - 100
                        if (mediaPlayer.currentPosition >= timingNeeded) {
                            // Scrolling and selection must run on the main thread, so the step is
                            // posted to scope.
                            launch {
                                gotoItemInRecyclerViewAndSelectItForReading(nextItemInRecyclerView.second)
                            }
                        }
                    } else {
                        if (playerStopped) {
                            // Clearing the Uri first makes later polls return early. The reset
                            // leaves the player idle until playAya sets a new source.
                            currentDataToBePlayedUri = null
                            // Player is stopped playing now
                            mediaPlayer.reset()
                            launch {
                                mediaPlayerState = MediaPlayerState.STOP
                                swapPlayUI(false)
                                gotoItemInRecyclerViewAndSelectItForReading(nextItemInRecyclerView.second)
                            }
                        }
                    }
                }

            }

        }
    }


    /**
     * With nothing queued, it only selects the item at position 2 without playing. Otherwise it
     * replays the queued aya from its offset.
     */
    private fun selectOrPlayAyaForReading() {
        if (currentDataToBePlayed == null || currentDataToBePlayedUri == null) {
            gotoItemInRecyclerViewAndSelectItForReading(2)
            return
        } else {
            playAya(currentDataToBePlayedUri, currentDataToBePlayed)
        }
    }

    /**
     * Keeps the queued Uri and aya, so the next press of button 1 in STOP replays the same aya.
     */
    fun stopMediaPlayerEasy() {
        mediaPlayerState = MediaPlayerState.STOP
        mediaPlayer.stop()
        swapPlayUI(false)
    }

    /**
     * Buttons respond only while the view model reports fragment position 1. Code 1 toggles
     * playback by state, 2 stops, 3 opens the go-to dialog, and 4 and 5 step the selection. A
     * negative result from selectNext or selectPrevious skips the scroll.
     */
    private fun onControllerButtonsClicked(btnPos: Int) {

        if (quranViewModel.getCurrentFragmentPos() == 1) {
            when (btnPos) {

                1 -> {
                    if (mediaPlayerState == MediaPlayerState.PLAYING) {
                        pauseMediaPlayer()
                    } else if (mediaPlayerState == MediaPlayerState.IDLE) {
                        selectOrPlayAyaForReading()

                    } else if (mediaPlayerState == MediaPlayerState.PAUSE) {
                        resumeMediaPlayer()
                    } else if (mediaPlayerState == MediaPlayerState.STOP) {
                        selectOrPlayAyaForReading()
                    }
                }


                2 -> {
                    stopMediaPlayerEasy()
                }

                3 -> {
                    // The dialog is bounded by RecyclerViewAyaData.TOTAL_AYA_COUNT, and the chosen
                    // number is matched against universalPosition.
                    gotoAyaDialog(
                        requireContext(), RecyclerViewAyaData.TOTAL_AYA_COUNT
                    ) {
                        gotoItemInRecyclerViewAndSelectItForReadingAyaBase(it)
                    }
                }

                4 -> {
                    val nextPosition = quranTranslationAdapter.selectNext(quranViewModel.getContext())

                    if (nextPosition > -1) {
                        requireView().findViewById<RecyclerView>(R.id.recycylerView)
                            .scrollToPosition(nextPosition)
                    }
                }

                5 -> {
                    val previousPosition = quranTranslationAdapter.selectPrevious(quranViewModel.getContext())

                    if (previousPosition > -1) {
                        requireView().findViewById<RecyclerView>(R.id.recycylerView)
                            .scrollToPosition(previousPosition)
                    }
                }
            }
        }
    }

    /**
     * A null choice returns at once. Otherwise the adapter data is searched on the view model's
     * worker for the first aya whose universalPosition equals the number, for example 7, and that
     * aya is mapped to its adapter position. A match scrolls on the main thread; no match or a
     * negative position shows invalidAYaIndex.
     */
    private fun gotoItemInRecyclerViewAndSelectItForReadingAyaBase(gotoPageSelected: Int?) {
        if (gotoPageSelected == null) {
            return
        } else {
            quranViewModel.runInWorker {
                val matchingAyas = quranTranslationAdapter.data.filter {
                    it is RecyclerViewAyaData && it.universalPosition == gotoPageSelected
                }
                val pos = if (matchingAyas.isNotEmpty()) getPositionFor(matchingAyas[0] as RecyclerViewAyaData) else -1
                if (matchingAyas.isNotEmpty() && pos >= 0) {
                    launch {
                        gotoItemInRecyclerViewAndSelectItForReading(pos)
                    }
                } else {
                    val msg = getString(R.string.invalidAYaIndex)
                    showToast(false, msg)
                }
            }

        }

    }

    /**
     * Posts the change through launch, so it can be called from any thread: pause icon while
     * playing, play icon otherwise.
     */
    fun swapPlayUI(playing: Boolean) {
        // change the UI in main thread
        launch {
            if (playing) {
                requireView().findViewById<ImageView>(R.id.bcc)
                    .setImageResource(R.drawable.ic_baseline_pause_24)
            } else {
                requireView().findViewById<ImageView>(R.id.bcc)
                    .setImageResource(R.drawable.ic_play)
            }
        }

    }

    /**
     * Quran Data Translation observers here
     */


    private fun onQuranLoadingState(
        quranLoadingState: QuranDataLoader.LoadinState,
        arrayList: ArrayList<Any>?
    ) {
        // LOADED, IDLE and FAILED all hide the bakoli image and hand the list to the adapter,
        // which asserts it is non-null. LOADING shows the progress view; other states are ignored.
        if (quranLoadingState == QuranDataLoader.LoadinState.LOADED ||
            quranLoadingState == QuranDataLoader.LoadinState.IDLE
            || quranLoadingState == QuranDataLoader.LoadinState.FAILED
        ) {
            requireView().findViewById<ImageView>(R.id.bakoli).visibility = View.GONE
            setDataOnRecyclerView(arrayList)
            enableDisableLoadingQuranView(false)
        } else if (quranLoadingState == QuranDataLoader.LoadinState.LOADING) {
            enableDisableLoadingQuranView(true)
            requireView().findViewById<ImageView>(R.id.bakoli).visibility = View.VISIBLE
        }

    }

    /**
     * Changes the adapter flag, then redraws every row.
     */
    private fun quranTransitationSwitchTriggered(on: Boolean) {
        quranTranslationAdapter.switchTransiation(on)
        quranTranslationAdapter.notifyDataSetChanged()
    }

    private fun turnONOffQuranTranalation(turnOffOn: Boolean) {

        quranTranslationAdapter.turnOnOffTranslation(turnOffOn)

    }

    /**
     * Replaces the adapter's data and attaches the adapter, which on the first call makes rows
     * appear. It forces translation on and redraws everything, whatever the earlier switch state
     * was.
     */
    private fun setDataOnRecyclerView(arrayList: ArrayList<Any>?) {
        quranTranslationAdapter.data = arrayList!!
        requireView().findViewById<RecyclerView>(R.id.recycylerView).adapter =
             quranTranslationAdapter
        quranTranslationAdapter.turnOnOffTranslation(true)

        quranTranslationAdapter.notifyDataSetChanged()
    }

    /**
     * Clearing the Uri first stops the poller from acting on the old track; mediaPlayerState and
     * the icon are left as they were.
     */
    private fun stopMediaPlayerTheHardWay() {
        currentDataToBePlayedUri = null
        mediaPlayer.stop()
    }

    /**
     * One player for the fragment's life. It also serves as the lock shared by playAya and the
     * poller, and it is released in onDestroy.
     */
    private val mediaPlayer = MediaPlayer()
    /**
     * Stops current audio and shows the progress view, then asks the view model for the surah's
     * local file. A file plays at once from the aya's offset. Otherwise it tracks a running
     * download, or offers to start one.
     */
    fun onAyaClicked(recyclerViewAyaData: RecyclerViewAyaData, position: Int) {
        enableDisableLoadingQuranView(true)
        stopMediaPlayerTheHardWay()
        quranViewModel.isCurrentSurahAvailableToRead(recyclerViewAyaData.surahPosition) { localFile, surahName ->
            currentDataToBePlayed = recyclerViewAyaData to position
            if (localFile != null) {
                currentDataToBePlayedUri = Uri.fromFile(localFile)
                enableDisableLoadingQuranView(false)
                playAya(
                    Uri.fromFile(localFile),
                    currentDataToBePlayed
                )
            } else {
                enableDisableLoadingQuranView(false)

                // If this surah is already downloading, it only registers for the completion
                // broadcast and sets the 234L marker.
                quranViewModel.isCurrentlyDownloadingForSurrah(surahName).apply {
                    if (this) {
                        Toast.makeText(
                            quranViewModel.getContext(),
                            R.string.downloading,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        currentlyDownloadingSurahId = 234L
                        quranViewModel.registerReciever(this@QuranTranslationFragment)
                    } else {
                        quranViewModel.getDownloadLinkForSurrah(
                            true,
                            recyclerViewAyaData.surahPosition
                        ) {
                            // dialogShown is set before the dialog opens and cleared in its
                            // callback, so repeated clicks while it is open don't stack dialogs.
                            if (!dialogShown) {
                                dialogShown = true
                                downloafFileDialog(
                                    requireContext(),
                                    surahName!!
                                ) { downloadFile ->
                                    dialogShown = false
                                    if (downloadFile == true) {
                                        // The network is checked before downloading. The returned
                                        // id is kept so onDownloadComplete can match this
                                        // download.
                                        if (AdsUtills.isNetworkConnected(quranViewModel.getContext())) {
                                            val msg =
                                                getString(R.string.downloading) + " " + surahName
                                            showToast(true, msg)
                                            currentlyDownloadingSurahId =
                                                quranViewModel.downloadFile(
                                                    it!!,
                                                    recyclerViewAyaData.surahPosition,
                                                    surahName ?: "",
                                                    this@QuranTranslationFragment
                                                )
                                            println("BLSO: download id 1 is $currentlyDownloadingSurahId")

                                        } else {
                                            val msg = getString(R.string.no_internet_connection)
                                            showToast(true, msg)
                                        }

                                    }
                                }


                            }

                        }
                    }
                }

            }
        }


    }

    /**
     * The view model maps the sajda to an adapter position; the callback selects it and hides the
     * progress view.
     */
    private fun onSajdaClicked(sajda: Sajda) {
        enableDisableLoadingQuranView(true)
        quranViewModel.resolveSajdaItemToRecyclerViewData(sajda, quranTranslationAdapter.data){
            gotoItemInRecyclerViewAndSelectItForReading(it)
            enableDisableLoadingQuranView(false)
        }
    }


    /**
     * With currentThread true the toast is shown immediately, so the caller must already be on the
     * main thread; false posts it through launch.
     */
    fun showToast(currentThread: Boolean = false, msg: String) {
        if (currentThread) {
            Toast.makeText(
                quranViewModel.getContext(),
                msg,
                Toast.LENGTH_SHORT
            )
                .show()
        } else {
            launch {
                Toast.makeText(
                    quranViewModel.getContext(),
                    msg,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * Scrolls and marks the item selected; it does not start playback.
     */
    fun gotoItemInRecyclerViewAndSelectItForReading(position: Int) {
        requireView().findViewById<RecyclerView>(R.id.recycylerView).scrollToPosition(position);
        quranTranslationAdapter.itemSelected(position)
    }

    fun getPositionFor(item: RecyclerViewAyaData): Int {
        return quranTranslationAdapter.getPosition(item)
    }


    /**
     * Type 0 loads the Urdu text in a coroutine on Dispatchers.IO that is not tied to scope, so
     * onDestroy doesn't cancel it. Type 1 loads the English text on the calling thread. The
     * results arrive through the loading-state observers.
     */
    private fun quranTranslationTriggered(type: Int) {
        when (type) {
            0 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    enableDisableLoadingQuranView(true)
                    quranViewModel.loadUrduQuranData()
                }.invokeOnCompletion {
                    Log.d("**completed", "done")
                }
            }
            1 -> {
                enableDisableLoadingQuranView(true)
                quranViewModel.loadEnglishQuranData()
            }
        }

    }

    /**
     * Plays the aya picked before the download from the new Uri. It then sets the id to -1, so
     * later completions no longer match.
     */
    override fun onDownloadComplete(id: Long, uri: Uri?, title: String) {
        if (id == currentlyDownloadingSurahId || currentlyDownloadingSurahId == 234L) {
            val msg = getString(R.string.downloadFinished)
            showToast(false, msg)
            currentDataToBePlayedUri = uri
            Log.d("testingURI", currentDataToBePlayed.toString())
            playAya(uri, currentDataToBePlayed)
            currentlyDownloadingSurahId = -1
            Log.d("testingSurahId", currentlyDownloadingSurahId.toString())
        }
    }

    /**
     * A null Uri or aya only shows failed_to_play_audio. Otherwise, under the player lock, the
     * order matters: reset returns the player to Idle from any state, setDataSource then prepare
     * loads the file synchronously, start begins playback and seekTo jumps to the aya's offset.
     * For example, a duration of 45000 starts at 45 s. Any exception here is caught, so the method
     * does not throw.
     */
    private fun playAya(uri: Uri?, data: Pair<RecyclerViewAyaData, Int>?) {
        if (uri == null || data == null) {
            val msg = getString(R.string.failed_to_play_audio)
            showToast(false, msg)
        } else {
            val ayaData = data.first
            synchronized(mediaPlayer) {
                try {
                    swapPlayUI(true)
                    mediaPlayerState = MediaPlayerState.PLAYING

                    mediaPlayer.reset()
                    mediaPlayer.setDataSource(requireContext(), uri)
                    mediaPlayer.prepare()
                    mediaPlayer.start()
                    mediaPlayer.seekTo(ayaData.duration)

                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Matches ids like onDownloadComplete and shows the message; the tracked id is left as it is.
     */
    override fun onDownloadFailure(id: Long, message: String) {
        if (id == currentlyDownloadingSurahId || currentlyDownloadingSurahId == 234L) {
            showToast(false, message)

        }
    }

    /**
     * Posted through launch, so it can be called from worker threads. true disables bc and shows
     * pgcomp; false reverses both.
     */
    private fun enableDisableLoadingQuranView(enable: Boolean) {
        launch {
            if (enable) {
                requireView().findViewById<ConstraintLayout>(R.id.bc).isEnabled = false
                requireView().findViewById<CardView>(R.id.pgcomp).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.bc).isEnabled = true
                requireView().findViewById<CardView>(R.id.pgcomp).visibility = View.GONE
            }
        }
    }

    /**
     * Reads the whole asset as text; use closes the reader, and an IOException returns null.
     */
    fun getJsonDataFromAsset(context: Context, fileName: String): String? {
        val jsonString: String
        try {
            jsonString = context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            return null
        }
        return jsonString
    }


}
