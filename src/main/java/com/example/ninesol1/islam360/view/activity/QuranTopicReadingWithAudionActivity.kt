/*
 * Shows the verses of one Quran topic in a list and plays each surah's audio file, moving the
 * selection to the next aya as playback passes that aya's stored offset. Settings come from the
 * repository, then go through applySettings to loadQuranTranslation and getVersesDetails, and
 * finally to onTranslationDataArrived, which fills the adapter. Tapping an aya asks the view model
 * for a local file: it plays the file, waits for a running download, or offers a download dialog,
 * and the download callbacks resume playback. A background scheduler polls every 200 ms while
 * holding a lock on the player and posts UI changes to the main scope. mediaPlayerState drives the
 * play button, and the lifecycle methods pause, resume and release the player.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.MediaPlayerState
import com.example.ninesol1.islam360.misc.ads.AdsUtills
import com.example.ninesol1.islam360.misc.downloafFileDialog
import com.example.ninesol1.islam360.misc.gotoAyaDialog
import com.example.ninesol1.islam360.model.DownloadHandler
import com.example.ninesol1.islam360.model.QuranDataLoader.LoadinState
import com.example.ninesol1.islam360.model.RecyclerViewAyaData
import com.example.ninesol1.islam360.model.Repository
import com.example.ninesol1.islam360.model.TopicDetails
import com.example.ninesol1.islam360.model.getVersesDetails
import com.example.ninesol1.islam360.view.adapters.QuranVersesAdapter
import com.example.ninesol1.islam360.viewmodel.LorneTroActivityViewModel

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class QuranTopicReadingWithAudionActivity : AppCompatActivity(), View.OnClickListener,
    CoroutineScope, DownloadHandler.DownloadListener {

    /**
     * Built in init. Every list position used for playback and navigation comes from this adapter.
     */
    private lateinit var quranTranslationAdapter: QuranVersesAdapter
    /**
     * Read from the "data" intent extra in init. The cast throws if the extra is missing or has
     * another type.
     */
    private lateinit var topicDetails: TopicDetails
    /**
     * 0 means translation off: the adapter shows the translation line only when this is non-zero.
     * The raw value is also passed to getVersesDetails.
     */
    private var translationCode: Int = 0
    /**
     * Taken from QuranVersesTopicSettingActivity.textSizeArray using the stored font-size index;
     * see applySettings.
     */
    private var textSize: Float = 0F
    /**
     * Because coroutineContext returns this scope's context, every bare launch in this class runs
     * on the main thread. cancel() in onDestroy cancels it.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * Starts IDLE. The play button in onClick branches on this value, so each path that changes
     * the player must also update it.
     */
    private var mediaPlayerState: MediaPlayerState = MediaPlayerState.IDLE
    private var transliterationOn = true
    /**
     * Volatile because the main thread writes it and the scheduler thread reads it. The second
     * value of the pair is the adapter position of the aya.
     */
    @Volatile
    private var currentDataToBePlayed: Pair<RecyclerViewAyaData, Int>? = null
    /**
     * One player is reused for every surah: playAya resets it before each new source. It is also
     * the lock shared by playAya and the polling check.
     */
    private var mediaPlayer = MediaPlayer()

    /**
     * While this is non-null, each poll runs the aya-advance logic. Setting it to null stops that
     * logic without stopping the scheduler.
     */
    @Volatile
    private var currentDataToBePlayedUri: Uri? = null
    private val repository: Repository by inject()
    private val quranViewModel: LorneTroActivityViewModel by viewModel()
    /**
     * -1 means no download is awaited. 234 is a marker set when a download was already running:
     * onDownloadComplete then accepts any reference. Any other value is the reference returned by
     * downloadFile.
     */
    private var currentlyDownloadingSurahId: Long = -1L
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext
    /**
     * A single thread, so the 200 ms checks never overlap. shutdownNow in onDestroy ends it.
     */
    private val scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Stops a second download dialog from opening while one is showing. It is reset when the user
     * answers.
     */
    var dialogShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quran_topic_reading_with_audion)
        init()
    }

    override fun onDestroy() {
        // Scheduled checks are stopped and coroutines cancelled before the player and repository
        // are released.
        scheduledExecutorService.shutdownNow()
        cancel()
        mediaPlayer.release()
        repository.release()
        super.onDestroy()
    }

    private fun init() {
        // Natural end of the file returns to IDLE with the play icon. runCatching keeps an
        // exception in the callback from escaping.
        mediaPlayer.setOnCompletionListener { runCatching { mediaPlayerState = MediaPlayerState.IDLE; swapPlayUI(false) } }
        findViewById<AppCompatImageView>(R.id.banshee).setOnClickListener {
            finish()
        }
        topicDetails = intent.getSerializableExtra("data") as TopicDetails
        findViewById<TextView>(R.id.titleHeader).text = topicDetails.suraName
        // All five transport buttons go to onClick.
        findViewById<FrameLayout>(R.id.c0).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.c1).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.c2).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.c3).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.c4).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.icSettings).setOnClickListener {
            QuranVersesTopicSettingActivity.launchForResult(this)
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this)
        // Taps on an aya row go to onAyaClicked with the row's data and position.
        quranTranslationAdapter = QuranVersesAdapter(this::onAyaClicked)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            DividerItemDecoration(
                findViewById<RecyclerView>(R.id.recyclerView)
                    .getContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        // Runs on the scheduler thread with no initial delay, so this path changes UI only through
        // launch.
        scheduledExecutorService.scheduleAtFixedRate(
            {
                // This code will check if it's time to play the next ayat, if yes it'll handle it
                onMediaPlayerTimingChecks()
            }, 0L, 200L, TimeUnit.MILLISECONDS
        )
        // Called after the adapter exists, because the settings callback ends up writing into it.
        loadAndApplySettings()
    }

    /**
     * Uses the aya after the stored position. If it is in the same surah, the selection moves once
     * playback reaches its offset minus 100 ms: with an offset of 12000, that happens at 11900 ms.
     * If it is in another surah, the check waits for the file to finish, then resets the player
     * and selects that aya.
     */
    private fun onMediaPlayerTimingChecks() {
        runCatching {
            synchronized(mediaPlayer) {
                currentDataToBePlayedUri?.let {
                    var isAyatCompleted = true
                    try {
                        // If the player throws here (for example, when it is not prepared), the
                        // flag keeps its default of true, so a cross-surah move is still allowed.
                        isAyatCompleted = mediaPlayer.currentPosition >= mediaPlayer.duration
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val nextAyatToBePlayedData =
                        quranTranslationAdapter.getNextItemInRecyclerViewFromCurrentPosition(
                            currentDataToBePlayed!!.second
                        )
                    // At the end of the list nothing happens. Polling goes on until the URI is
                    // cleared.
                    if (nextAyatToBePlayedData.first == null || nextAyatToBePlayedData.second == -1) {
                        // no more ayat to play
                    } else {
                        if (nextAyatToBePlayedData.first!!.surahPosition == currentDataToBePlayed!!.first.surahPosition) {
                            // next ayat belongs in same file, so no need to restart the playback
                            if (mediaPlayer.currentPosition >= nextAyatToBePlayedData.first!!.duration - 100 /*Offset any error*/) {
                                // move to the next ayat along with its recyclerview position
                                launch { gotoItemInRecyclerViewAndSelectItForReading(nextAyatToBePlayedData.second) }
                            }
                        } else { /* the next ayat lies in different Surah, so skip to that Ayat*/
                            // A different surah needs a different file, so the switch waits until
                            // this one has played to its end.
                            if (isAyatCompleted) {
                                // Clearing the URI under the lock stops the next poll from acting
                                // on the reset player. Only the selection moves to the new aya; it
                                // is not played here.
                                currentDataToBePlayedUri = null
                                mediaPlayer.reset()
                                launch {
                                    mediaPlayerState = MediaPlayerState.STOP
                                    swapPlayUI(false)
                                    gotoItemInRecyclerViewAndSelectItForReading(nextAyatToBePlayedData.second)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the stored URI. Pressing play in the STOP state then replays the stored aya through
     * selectOrPlayAyaForReading.
     */
    fun stopMediaPlayerEasy() {
        mediaPlayerState = MediaPlayerState.STOP
        mediaPlayer.stop()
        swapPlayUI(false)
    }

    fun gotoItemInRecyclerViewAndSelectItForReading(position: Int) {
        findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(position)
        quranTranslationAdapter.itemSelected(position)
    }

    /**
     * Also clears the URI, so the poller stops advancing. Used before a new aya is chosen.
     */
    private fun stopMediaPlayerTheHardWay() {
        mediaPlayerState = MediaPlayerState.STOP
        currentDataToBePlayedUri = null
        swapPlayUI(false)
        mediaPlayer.stop()
    }

    /**
     * The view model's callback gives a local file (or null) and the surah name. There are three
     * paths: play the file, wait for a download that is already running, or confirm and start a
     * new download.
     */
    fun onAyaClicked(recyclerViewAyaData: RecyclerViewAyaData, position: Int) {
        stopMediaPlayerTheHardWay()
        quranViewModel.isCurrentSurahAvailableToRead(recyclerViewAyaData.surahPosition) { uri, surahName ->
            this.currentDataToBePlayed = Pair(recyclerViewAyaData, position)
            if (uri != null) {
                // Play
                this.currentDataToBePlayedUri = Uri.fromFile(uri)
                playAya(Uri.fromFile(uri), currentDataToBePlayed = currentDataToBePlayed)
            } else {
                if (quranViewModel.isCurrentlyDownloadingForSurrah(surahName)) {
                    // Wait
                    Toast.makeText(
                        quranViewModel.getContext(),
                        R.string.downloading,
                        Toast.LENGTH_SHORT
                    ).show()
                    // Marker value: the running download's reference is unknown here, so
                    // onDownloadComplete accepts whatever completes.
                    currentlyDownloadingSurahId = 234L
                    // Registers this activity as the download listener, so the completion reaches
                    // onDownloadComplete.
                    quranViewModel.registerReciever(this)
                } else {
                    // Ask for download and then download
                    quranViewModel.getDownloadLinkForSurrah(
                        false,
                        recyclerViewAyaData.surahPosition
                    ) { url ->
                        if (!dialogShown) {
                            // Set before the dialog opens and cleared in its callback, whatever
                            // the answer.
                            dialogShown = true
                            downloafFileDialog(
                                this,
                                surahName!!
                            ) { response ->
                                dialogShown = false
                                if (response) {
                                    // download
                                    if (AdsUtills.isNetworkConnected(this)) {
                                        // Passing true shows the toast directly on the calling
                                        // thread instead of posting it through launch.
                                        showToast(true ,getString(R.string.downloading) + " " + surahName)
                                        // The returned reference is stored so onDownloadComplete
                                        // can match it.
                                        currentlyDownloadingSurahId = quranViewModel.downloadFile(
                                            url!!,
                                            recyclerViewAyaData.surahPosition,
                                            surahName ?: "",
                                            this
                                        )
                                    } else {
                                        showToast(true,getString(R.string.no_internet_connection))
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
     * The reference and message are ignored. On the main thread, this either replays the stored
     * aya or selects the first aya row.
     */
    override fun onDownloadFailure(downloadReference: Long, message: String) {
        launch {
            selectOrPlayAyaForReading()
        }
    }

    override fun onDownloadComplete(downloadReference: Long, uri: Uri?, title: String) {
        showToast(msg = getString(R.string.downloadFinished))
        // Plays only the download that was awaited (or any download under the marker). Resetting
        // to -1 afterwards makes later completions only show the toast.
        if (downloadReference == currentlyDownloadingSurahId || currentlyDownloadingSurahId == 234L) {
            currentDataToBePlayedUri = uri
            playAya(
                uri, currentDataToBePlayed
            )
            currentlyDownloadingSurahId = -1L
        }
    }

    /**
     * startPlaying is not read: every successful call resets, prepares and starts the player.
     */
    private fun playAya(
        uri: Uri?,
        currentDataToBePlayed: Pair<RecyclerViewAyaData, Int>?, startPlaying: Boolean = true
    ) {
        // Both the file and the aya are needed, since the aya supplies the seek offset.
        if (uri == null || currentDataToBePlayed == null) {
            showToast(msg = getString(R.string.failed_to_play_audio))
        } else {
            // Holding the lock keeps the poller from reading position or duration while the player
            // is being reset and prepared.
            synchronized(mediaPlayer) {
                val ayaData = currentDataToBePlayed.first
                // The pause icon and PLAYING state are set before preparing. Exceptions from the
                // player calls are caught and ignored.
                swapPlayUI(true)
                try {
                    mediaPlayerState = MediaPlayerState.PLAYING
                    mediaPlayer.reset()
                    mediaPlayer.setDataSource(this, uri)
                    // prepare() is synchronous, so the file loads on the calling thread.
                    mediaPlayer.prepare()
                    mediaPlayer.start()
                    // The aya's duration value is used as its start offset within the surah file:
                    // a value of 45000 starts playback 45 s in.
                    mediaPlayer.seekTo(ayaData.duration)
                } catch (ex: Exception) {
                    // It's ok
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Companion flag shared by all instances. When set, settings are reloaded once and the
        // flag is cleared.
        if (settingChanged) {
            settingChanged = false
            loadAndApplySettings()
        }
        // Acts only on PAUSE, which onPause sets from PLAYING, so playback paused by leaving the
        // screen resumes on return.
        resumeMediaPlayer()
    }

    private fun loadAndApplySettings() {
        // The repository callback's thread is not assumed; applySettings is moved to the main
        // scope.
        repository.getQuranVersesSettings {
            launch {
                applySettings(it)
            }
        }
    }


    /**
     * Display options are set before the data is assigned. The list is non-empty here, because the
     * only caller checks with isNullOrEmpty.
     */
    private fun setDataOnRecyclerView(arrayList: ArrayList<Any>?) {
        quranTranslationAdapter.setTextSize(textSize)
        quranTranslationAdapter.switchTransiation(transliterationOn)
        println("Bakori: translation code is $translationCode")
        quranTranslationAdapter.turnOnOffTranslation(translationCode != 0)
        quranTranslationAdapter.data = arrayList!!
        // The adapter is attached only when the first data arrives.
        findViewById<RecyclerView>(R.id.recyclerView).adapter = quranTranslationAdapter
        quranTranslationAdapter.notifyDataSetChanged()
        findViewById<ImageView>(R.id.bakoli).visibility = View.GONE
    }


    /**
     * true means playing, so the button shows the pause icon. false shows the play icon.
     */
    private fun swapPlayUI(shouldDisablePlayButton: Boolean) {
        if (shouldDisablePlayButton) {
            findViewById<AppCompatImageView>(R.id.c11).setImageResource( R.drawable.ic_baseline_pause_24)
        } else {
            findViewById<AppCompatImageView>(R.id.c11).setImageResource(R.drawable.ic_play)
        }
    }


    /**
     * currentThread = true toasts at once on the caller's thread. false posts the toast to the
     * main scope, so worker threads can call it.
     */
    fun showToast(currentThread: Boolean = false, msg: String) {
        if (currentThread) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        } else {
            launch {
                Toast.makeText(this@QuranTopicReadingWithAudionActivity, msg, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        pauseMediaPlayer()
    }

    /**
     * Position 2 is the first aya row; the go-to logic also reads data[2] as the first aya.
     */
    private fun selectOrPlayAyaForReading() {
        if (currentDataToBePlayed == null || currentDataToBePlayedUri == null) {
            gotoItemInRecyclerViewAndSelectItForReading(2)
        } else {
            playAya(
                uri = currentDataToBePlayedUri!!,
                currentDataToBePlayed = currentDataToBePlayed,
                startPlaying = false
            )
        }
    }

    /**
     * Acts only while PLAYING, so a repeated pause, or a pause after a stop, changes nothing.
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
     * The player keeps its position while paused, so start() continues from there.
     */
    private fun resumeMediaPlayer() {
        if (mediaPlayerState == MediaPlayerState.PAUSE) {
            mediaPlayerState = MediaPlayerState.PLAYING
            mediaPlayer.start()
            swapPlayUI(true)
        }
    }

    override fun onClick(v: View?) {
        v?.let { view ->
            when (view.id) {
                // selectPrevious returns -1 when nothing can be selected; the list scrolls only
                // for a real position.
                R.id.c0 -> {
                    val selectedPosition = quranTranslationAdapter
                        .selectPrevious(quranViewModel.getContext())
                    if (selectedPosition > -1) {
                        findViewById<RecyclerView>(R.id.recyclerView)
                            .scrollToPosition(selectedPosition)
                    }
                }
                R.id.c1 -> {
                    when {
                        // suspend playback, replace button with play icon
                        mediaPlayerState == MediaPlayerState.PLAYING -> {
                            pauseMediaPlayer()
                        }
                        // play the current aya or select the first one for reading
                        mediaPlayerState == MediaPlayerState.IDLE -> {
                            selectOrPlayAyaForReading()
                        }
                        // resume player from where it is suspended and replace button with pause icon
                        mediaPlayerState == MediaPlayerState.PAUSE -> {
                            resumeMediaPlayer()
                        }
                        // play the current aya or select the first one for reading
                        mediaPlayerState == MediaPlayerState.STOP -> {
                            selectOrPlayAyaForReading()
                        }
                    }
                }
                // The button stays disabled for 2 s, so a quick second tap cannot open a second
                // dialog.
                R.id.c2 -> {
                    findViewById<FrameLayout>(R.id.c2).isEnabled = false
                    Handler(Looper.myLooper()!!).postDelayed({
                        findViewById<FrameLayout>(R.id.c2).isEnabled = true
                    }, 2000)
                    // The upper limit leaves out the two leading non-aya rows.
                    gotoAyaDialog(
                        this,
                        quranTranslationAdapter.itemCount - 2
                    ) { goToValue ->
                        gotoItemInRecyclerViewAndSelectItForReadingAyaBase(
                            goToValue
                        )
                    }
                }
                // Soft stop: the URI is kept for a later replay.
                R.id.c3 -> stopMediaPlayerEasy()
                // Same rule as c0: -1 means no move.
                R.id.c4 -> {
                    val selectedPosition = quranTranslationAdapter
                        .selectNext(quranViewModel.getContext())
                    if (selectedPosition > -1) {
                        findViewById<RecyclerView>(R.id.recyclerView)
                            .scrollToPosition(selectedPosition)
                    }
                }
            }
        }
    }

    /**
     * The input is an aya number within the topic. The list first jumps to input + 1 (an input of
     * 3 goes to position 4, an input of 1 or less goes to 2), then moves to the exact row found on
     * the worker thread.
     */
    private fun gotoItemInRecyclerViewAndSelectItForReadingAyaBase(gotoPageSelected: Int?) {
        gotoPageSelected?.let {
            gotoItemInRecyclerViewAndSelectItForReading(
                if (gotoPageSelected >= 2) (gotoPageSelected + 1) else 2
            )
            // The overlay disables the root while the search runs.
            hideUnHidePGBar(false)
            // The filter reads the adapter's data off the main thread. The later UI calls go back
            // through launch.
            quranViewModel.runInWorker {
                val firstAya: RecyclerViewAyaData =
                    quranTranslationAdapter.data[2] as RecyclerViewAyaData

                val theAyaUserSelected = quranTranslationAdapter.data.filter {
                    if (it is RecyclerViewAyaData) {
                        // The target is matched by offset from the first aya. With a first
                        // universalPosition of 100 and an input of 3, the aya with 102 is chosen.
                        it.universalPosition == (gotoPageSelected - 1 + firstAya.universalPosition)
                    } else {
                        false
                    }
                }
                // With no match, only the progress overlay is hidden and no toast is shown.
                launch { hideUnHidePGBar(true) }
                if (theAyaUserSelected.isNotEmpty()) {
                    val recyclerViewIndex = getPositionFor(theAyaUserSelected[0] as RecyclerViewAyaData)
                    // A match that the adapter cannot locate (index < 0) gets the invalid-index
                    // toast.
                    if (theAyaUserSelected.isNotEmpty() && recyclerViewIndex >= 0) {
                        launch { gotoItemInRecyclerViewAndSelectItForReading(recyclerViewIndex) }
                    } else {
                        showToast(msg = getString(R.string.invalidAYaIndex))
                    }
                }
            }
        }
    }

    /**
     * Delegates to the adapter, which returns a negative value when the item is absent.
     */
    fun getPositionFor(item: RecyclerViewAyaData) : Int {
        return quranTranslationAdapter.getPosition(item)
    }


    /**
     * The default false shows the overlay and disables the root. true hides the overlay and
     * re-enables the root.
     */
    private fun hideUnHidePGBar(shouldHide: Boolean = false) {
        if (shouldHide) {
            findViewById<CardView>(R.id.pgcomp).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.root).isEnabled = true
        } else {
            findViewById<CardView>(R.id.pgcomp).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.root).isEnabled = false
        }
    }

    private fun applySettings(data: Intent?) {
        // Shows the progress bar and disables the root; onTranslationDataArrived hides it again.
        hideUnHidePGBar()
        data?.let {
            translationCode =
                it.getIntExtra(Repository.KEY_TOPIC_VERSES_ACTIVITY_SELECTED_LANGUAGE, 0)
            transliterationOn =
                it.getBooleanExtra(Repository.KEY_TOPIC_VERSES_ACTIVITY_TRANSIATION, true)
            // Stored indexes 0 and 1 both map to array index 0, and larger values are shifted down
            // by one: 3 reads textSizeArray[2].
            val textSizeIndex = (it.getIntExtra(Repository.KEY_TOPIC_VERSES_ACTIVITY_FONT_SIZE, 0))
            textSize =
                QuranVersesTopicSettingActivity.textSizeArray[if (textSizeIndex > 0) textSizeIndex - 1 else textSizeIndex]
            // Loads the translation first, then verse details, and results go to
            // onTranslationDataArrived.
            // Off (0) still loads English rows for the Arabic text; the translation line is hidden.
            repository.loadQuranTranslation(this, if (translationCode == 0) 1 else translationCode) { state, ayas ->
                if (state == LoadinState.LOADED) launch(Dispatchers.Default) { repository.getVersesDetails(
                    translationCode,
                    topicDetails,
                    this@QuranTopicReadingWithAudionActivity::onTranslationDataArrived
                ) }
            }
        }
    }

    /*Reapplies the loaded text size and translation options to the adapter*/
    private fun refreshRecyclerViewData() {
        // Used when no new rows arrive: the current rows stay and only the display options change.
        quranTranslationAdapter.setTextSize(textSize)
        quranTranslationAdapter.turnOnOffTranslation(translationCode != 0)
        quranTranslationAdapter.switchTransiation(transliterationOn)
        quranTranslationAdapter.notifyDataSetChanged()
    }

    /**
     * Called from the Default dispatcher, so every adapter change is posted to the main thread.
     */
    private fun onTranslationDataArrived(recyclerViewAyaDataArrayList: ArrayList<Any>?) {
        launch {
            println("Bakori: one to 5")
            if (!recyclerViewAyaDataArrayList.isNullOrEmpty()) {
                println("Bakori: one to 6")
                setDataOnRecyclerView(recyclerViewAyaDataArrayList)
            } else {
                println("Bakori: one to 7")
                refreshRecyclerViewData()
            }
            // The overlay shown by applySettings is hidden on both branches.
            hideUnHidePGBar(true)
        }
    }


    companion object {
        const val REQUEST_SETTNGS = 234
        /**
         * Process-wide and not saved. onResume reads it and clears it.
         */
        var settingChanged = false

        /**
         * The TopicDetails goes into the "data" extra, which init requires and casts back.
         */
        fun launch(activity: AppCompatActivity, topicDetails: TopicDetails) {
            val intent = Intent(activity, QuranTopicReadingWithAudionActivity::class.java)
            intent.putExtra("data", topicDetails)
            activity.startActivity(intent)
        }
    }

}
