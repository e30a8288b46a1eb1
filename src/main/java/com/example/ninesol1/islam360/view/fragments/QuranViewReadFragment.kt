/*
 * Shows the Quran PDF from the app assets in a swipeable viewer and plays surah audio alongside
 * it. Five controller buttons go through one dispatcher: play, pause or resume; stop; jump to a
 * typed page; bookmark the current page; and return to the bookmark. Bookmarks, surah files and
 * downloads are reached through the shared view model. Audio moves through an IDLE, PLAYING, PAUSE
 * and STOP state kept in a field beside a single MediaPlayer. A missing surah file is downloaded
 * only after the user confirms, and the download callbacks start playback only for the id this
 * fragment started. Finishing a surah moves on to the next one, while pausing the fragment,
 * opening the sliding menu or a fragment-state value of 1 pauses audio.
 */
package com.example.ninesol1.islam360.view.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.Globals
import com.example.ninesol1.islam360.misc.MediaPlayerState
import com.example.ninesol1.islam360.misc.downloafFileDialog
import com.example.ninesol1.islam360.misc.gotoPageDialog
import com.example.ninesol1.islam360.misc.ads.AdsUtills
import com.example.ninesol1.islam360.model.DownloadHandler
import com.example.ninesol1.islam360.viewmodel.LorneTroActivityViewModel
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener
import com.github.barteksc.pdfviewer.listener.OnRenderListener
import com.github.barteksc.pdfviewer.listener.OnTapListener
import com.github.barteksc.pdfviewer.util.FitPolicy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Registers itself as every PDF viewer listener and as the download listener. Its coroutine scope
 * runs on Dispatchers.Main, so each launch posts work to the main thread until the scope is
 * cancelled in onDestroy.
 */
class QuranViewReadFragment: Fragment(),
        OnErrorListener,
        OnLoadCompleteListener,
        OnPageChangeListener,
        OnPageScrollListener,
        OnRenderListener,
        PDFViewScrollHandler.onScrollerEvents,
        OnTapListener,
        CoroutineScope by CoroutineScope(Dispatchers.Main), DownloadHandler.DownloadListener{
    /**
     * Shared with the hosting activity's other fragments, so the page position, full-screen mode
     * and menu state seen here are the activity's values.
     */
    private val viewModel: LorneTroActivityViewModel by sharedViewModel()
    /**
     * Mirrors the MediaPlayer's own state, because the player itself is never asked what state it
     * is in; every transition must update this field together with the player call.
     */
    private var mediaPlayerState: MediaPlayerState = MediaPlayerState.IDLE
    /**
     * Surah number from 1 to 114; it starts at 1 and changes only when a surah finishes playing.
     */
    private var currentReadingSurah = 1
    /**
     * One player for the whole fragment lifetime, reused through reset() for each surah and
     * released in onDestroy.
     */
    private val mediaPlayer = MediaPlayer()
    private var isFullScreen = false
    /**
     * Id returned by the view model when a download starts, and -1 before any download; completion
     * and failure callbacks with any other id are ignored.
     */
    var currentlyDownloadingSurahId:Long = -1L
    /**
     * Stays 0 until loadComplete reports the page count, so the goto dialog and the scroller label
     * see 0 before the PDF finishes loading.
     */
    private var totalPages = 0
    /**
     * Blocks a second download prompt while one is open, for example when play is tapped again or
     * a surah completes while the prompt is still showing.
     */
    var dialogShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quran_view_read, container, false)
    }

    @SuppressLint("LogNotTimber")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        Log.d("testing_", "Quran Reading")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }


    /**
     * Buttons do nothing unless the view model reports position 0 as the current fragment.
     * Play/pause, stop, goto, save and go-to-bookmark arrive as 1 to 5.
     */
    private fun setControllerButtonClicked(button: Int) {
        if(viewModel.getCurrentFragmentPos() != 0) return
        when(button) {
            1->when {
                mediaPlayerState == MediaPlayerState.PLAYING -> pauseMediaPlayer()
                mediaPlayerState == MediaPlayerState.IDLE -> {

                    //Download From Internet
                    //Stored Local
                    //Then play
                    downloadAndPlayCurrentSurrah()

                }
                //Resume Audio
                mediaPlayerState == MediaPlayerState.PAUSE -> resumeMediaPlayer()
                // MediaPlayer.stop() leaves the player needing a new prepare() before start(), so
                // STOP goes back through the full load path, which resets and prepares again,
                // instead of resuming.
                mediaPlayerState == MediaPlayerState.STOP -> downloadAndPlayCurrentSurrah()
            }

            2-> {
                //Stop media player
                stopMediaPlayerEasy()
            }

            3->{
                // The dialog value is treated as one-based and shifted down for the zero-based
                // jumpTo, so entering 1 opens page index 0.
                gotoPageDialog(requireContext(), totalPages) { pageNumber ->
                    gotoPage(pageNumber - 1)
                }
            }

            4->{
                // Saves the zero-based current page. The callback then enables the bookmark icon,
                // since a bookmark now exists.
                viewModel.setCurrentPageQuran(false,
                        requireView().findViewById<PDFView>(R.id.pdfView).currentPage) {
                    highlightGotoPageIcon(false)
                    val msg = getString(R.string.thisPageIsSaved)
                    showToast(true, msg)
                }
            }

            5->{
                viewModel.getCurrentPageQuran(false) {
                    // -1 means nothing is saved; any other value is the stored zero-based index,
                    // passed to gotoPage without a shift.
                    if(it == -1) {
                        val msg = getString(R.string.nopageBookmarked)
                        showToast(true, msg)
                    }else{
                        gotoPage(it)
                    }
                }
            }

        }
    }

    /**
     * Used for the stop button; the icon swap is posted through the main-thread scope.
     */
    fun stopMediaPlayerEasy() {
        mediaPlayerState = MediaPlayerState.STOP
        mediaPlayer.stop()
        swapPlayUI(false)
    }


    private fun init() {
        // Loading starts before the listeners are set, so the loading overlay is shown while the
        // buttons below are wired up.
        displayFromAsset()

        requireView().findViewById<FrameLayout>(R.id.c0).setOnClickListener {setControllerButtonClicked(1)}
        requireView().findViewById<FrameLayout>(R.id.c1).setOnClickListener {setControllerButtonClicked(2)}
        requireView().findViewById<FrameLayout>(R.id.c2).setOnClickListener {setControllerButtonClicked(3)}
        requireView().findViewById<FrameLayout>(R.id.c3).setOnClickListener {setControllerButtonClicked(4)}
        requireView().findViewById<FrameLayout>(R.id.c4).setOnClickListener {setControllerButtonClicked(5)}

        viewModel.observeFragmentStateChange(this) {
            if(it == 1) {
                pauseMediaPlayer(true)
            }
        }

        // The icon at c4i starts grayed and disabled when no page is bookmarked (-1), and enabled
        // otherwise.
        viewModel.getCurrentPageQuran(false) {
            highlightGotoPageIcon(it == -1)
        }

        viewModel.observeSlidingMenuValue(this, ::onSlidingMenuOpenClose)
    }

    private fun onSlidingMenuOpenClose(open: Boolean) {
        if(open) {
            pauseMediaPlayer()
        }
    }

    /**
     * The enabled flag and the tint change together, so a grayed icon is also one that cannot be
     * used.
     */
    private fun highlightGotoPageIcon(gray: Boolean) {
        if(gray) {
            requireView().findViewById<AppCompatImageView>(R.id.c4i).isEnabled = false
            requireView().findViewById<AppCompatImageView>(R.id.c4i).setColorFilter(Color.LTGRAY)
        }else {
            requireView().findViewById<AppCompatImageView>(R.id.c4i).isEnabled = true
            requireView().findViewById<AppCompatImageView>(R.id.c4i).setColorFilter(Color.WHITE)

        }

    }

    fun gotoPage(page: Int) {
        requireView().findViewById<PDFView>(R.id.pdfView).jumpTo(page, false)
    }

    /**
     * A locally stored surah plays at once. Otherwise the download link is fetched and the user is
     * asked first; the download starts only after a yes answer while a network is connected.
     * Playback then waits for onDownloadComplete with the matching id.
     */
    fun downloadAndPlayCurrentSurrah() {
        viewModel.isCurrentSurahAvailableToRead(currentReadingSurah) { file, title ->
            if(file != null) {
                showToast(true, getString(R.string.playing)+" $title")
                val uri = Uri.fromFile(file)
                playAudioOnMediaPlayer(uri)
            }else{
                viewModel.getDownloadLinkForSurrah(true, currentReadingSurah) { url ->
                    //Dialog Download File
                    //we first ask user to download the
                    //mp3 file of that surah
                    if(!dialogShown) {
                        dialogShown = true
                        downloafFileDialog(requireContext(), title!!) {
                            dialogShown = false
                            if(it) {
                                if(AdsUtills.isNetworkConnected(viewModel.getContext())) {
                                    val msg = getString(R.string.downloading)+" $title"
                                    showToast(true, msg)

                                    // Keeps the returned id so that callbacks from an earlier or
                                    // unrelated download cannot start playback.
                                    currentlyDownloadingSurahId = viewModel.downloadFile(url!!, currentReadingSurah, title ?: "", this@QuranViewReadFragment)

                                }else {
                                    val noInternet = getString(R.string.no_internet_connection)
                                    showToast(true, noInternet)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With currentThread true the toast is shown on the calling thread. Otherwise it is posted
     * through the main-thread scope, which the download callbacks use so the toast always appears
     * on the main thread.
     */
    fun showToast(currentThread: Boolean = false, msg: String) {
        if(currentThread) {
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        }else{
            launch{Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()}
        }
    }

    fun playAudioOnMediaPlayer(uri: Uri) {
        try {
            // reset() returns the player to its idle state, which setDataSource needs. This lets
            // the same player take a new file after playing, pausing or stopping.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(viewModel.getContext(), uri)
            mediaPlayer.setOnCompletionListener {
                onMediaFilePlayBackComplete()
            }
            // prepare() loads the file synchronously before start(). If any step throws, the
            // exception is only printed and mediaPlayerState keeps its previous value.
            mediaPlayer.prepare()
            mediaPlayer.start()
            mediaPlayerState = MediaPlayerState.PLAYING
            launch { swapPlayUI(true) }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
    This function is called when current surah is complete
    Increment current reading surah
    */
    private fun onMediaFilePlayBackComplete() {
        // Completion moves on to the next surah and continues from there. If that surah is not
        // stored locally, the download prompt appears. After surah 114 playback stops and the
        // next play starts again from the first surah.
        currentReadingSurah++
        mediaPlayerState = MediaPlayerState.STOP
        swapPlayUI(false)
        // The counter is reset to 1 before returning, so surah 115 is never requested.
        if (currentReadingSurah > 114) { currentReadingSurah = 1; return }
        downloadAndPlayCurrentSurrah()
    }




    @SuppressLint("LogNotTimber")
    override fun onDownloadComplete(id: Long, uri: Uri?, surahName: String) {
        // A missing uri or an id from another download leaves playback untouched.
        if(uri == null) return
        if(id != currentlyDownloadingSurahId) return
        // Posted through the scope rather than shown directly, so it reaches the main thread
        // whatever thread delivered the callback.
        showToast(false, getString(R.string.downloading)+" "+surahName+" "+getString(R.string.finished))
        playAudioOnMediaPlayer(uri)
    }

    override fun onDownloadFailure(id: Long, error: String) {
        if(id != currentlyDownloadingSurahId) return
        showToast(false, error)
    }




    /*
    Enable or disable the given view
    */
    private fun enableDisableView(view: View?, enableDisable: Boolean) {
        view?.isEnabled = enableDisable
    }

    /**
     * The parameter turns on the loading state: true shows the progress card and disables the root
     * layout, and false hides the card and re-enables the layout.
     */
    private fun enableDisableLoadingQuranView(enable: Boolean) {
        if(enable) {
            requireView().findViewById<ConstraintLayout>(R.id.rooti).isEnabled = false
            requireView().findViewById<CardView>(R.id.pgcomp).visibility = View.VISIBLE
        }else {
            requireView().findViewById<ConstraintLayout>(R.id.rooti).isEnabled = true
            requireView().findViewById<CardView>(R.id.pgcomp).visibility = View.GONE
        }
    }


    /*
    Displays the Quran pdf file
    from the asset folder
    */
    private fun displayFromAsset() {
        enableDisableLoadingQuranView(true)
        requireView().findViewById<PDFView>(R.id.pdfView).setBackgroundColor(Color.LTGRAY)
        // The viewer reports load, errors, taps, rendering and page changes back to this fragment.
        // The scroll handle calls onShowScroller and onHideScroller. Each page is fitted to the
        // view width.
        requireView().findViewById<PDFView>(R.id.pdfView).fromAsset(Globals.ASSETS_QURAN_PDF)
                .enableSwipe(true)
                .onLoad(this)
                .onPageChange(this)
                .onPageScroll(this)
                .onError(this)
                .scrollHandle(PDFViewScrollHandler(requireContext(), this))
                .onRender(this)
                .onTap(this)
                .enableAnnotationRendering(false)
                .enableAntialiasing(true)
                .pageFitPolicy(FitPolicy.WIDTH)
                .fitEachPage(true)
                .spacing(23)
                .load()
    }


    /**
     * Each tap flips full-screen mode in the view model, and the local flag keeps track of which
     * mode was last sent. Returning false reports the tap as not handled, so the viewer's own tap
     * handling still runs.
     */
    override fun onTap(e: MotionEvent?): Boolean {
        //We will make the bottom controller
        //visible and gone

        if(!isFullScreen) {
            isFullScreen = true
            viewModel.setFullScreenQuranViewingMode(true)
        }else{
            isFullScreen = false
            viewModel.setFullScreenQuranViewingMode(false)
        }
        return false
    }

    /**
     * A load error only removes the loading overlay; totalPages stays 0.
     */
    override fun onError(t: Throwable?) {
        enableDisableLoadingQuranView(false)
    }

    override fun loadComplete(nbPages: Int) {
        totalPages = nbPages
        enableDisableLoadingQuranView(false)
    }


    /*
    In case Pdf is scrolled between pages
    we will show the number of pages
    scrolled and total number of pages
    */
    override fun onShowScroller(pageNumber: Int) {
        requireView().findViewById<CardView>(R.id.scrollerExtraInfoRoot).visibility = View.VISIBLE
        // The label shows totalPages, so it reads "of 0" if the scroller appears before loading
        // completes.
        requireView().findViewById<TextView>(R.id.totalCounterTv).text = "of $totalPages"
        requireView().findViewById<TextView>(R.id.counterTv).text = pageNumber.toString()
    }

    override fun onHideScroller() {
        requireView().findViewById<CardView>(R.id.scrollerExtraInfoRoot).visibility = View.GONE

    }

    /**
     * Empty bodies required by the listener interfaces; page changes and rendering need no
     * handling here.
     */
    override fun onInitiallyRendered(nbPages: Int) {}

    override fun onPageChanged(page: Int, pageCount: Int) {}

    override fun onPageScrolled(page: Int, positionOffset: Float) {}


    /**
     * The player is released and the scope is cancelled, so toasts or icon swaps still queued
     * through launch do not run after this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.release()
        cancel()
    }

    /*
    Pause When Activity Pause
    */
    override fun onPause() {
        super.onPause()
        // Pausing also resets the icon; on resume, playback stays paused until the user taps play,
        // which goes through resumeMediaPlayer.
        pauseMediaPlayer()
    }

    /*
    Pause mediaplayer only when playing
    */
    private fun pauseMediaPlayer(updateUi: Boolean = true) {
        // Calls in any state other than PLAYING do nothing, so repeated pauses from onPause, the
        // menu and the fragment-state observer are harmless.
        if(mediaPlayerState == MediaPlayerState.PLAYING) {
            mediaPlayerState = MediaPlayerState.PAUSE
            mediaPlayer.pause()

            if(updateUi)
                swapPlayUI(false)
        }

    }

    private fun resumeMediaPlayer() {
        // Only a paused player is restarted, since start() after pause() continues from the same
        // position without preparing again.
        if(mediaPlayerState == MediaPlayerState.PAUSE) {
            mediaPlayerState = MediaPlayerState.PLAYING
            mediaPlayer.start()
            swapPlayUI(true)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /*
    Swaps the controller icon:
    pause icon while playing,
    play icon otherwise
    */
    fun swapPlayUI(playing: Boolean) {
        // Posted through the main-thread scope so callers such as the completion listener and the
        // download callbacks can use it from any thread.
        launch {
            if(playing) {
                requireView().findViewById<AppCompatImageView>(R.id.bcc).setImageResource(R.drawable.ic_baseline_pause_24)
            }else {
                requireView().findViewById<AppCompatImageView>(R.id.bcc).setImageResource(R.drawable.ic_play)
            }
        }

    }

    companion object {
        @JvmStatic
        fun newInstance() = QuranViewReadFragment()
    }
}
