/*
 * Plays a bundled recitation of Ayatul Kursi and keeps a RecyclerView of its verses highlighted in
 * step with the audio. One MediaPlayer is created in onCreate, and the play, previous, next, stop
 * and repeat controls drive it. A Runnable on a main-thread Handler polls the player's position
 * against the timeAyat offsets to advance itemPosition and the adapter's selected row.
 * itemPosition is the index of the next ayah start the poll waits for, so while audio plays the
 * ayah being heard is usually itemPosition - 1. The screen also shares the verse text with its
 * translations and, for users without a purchase, loads a native ad into a container.
 */
package com.example.ninesol1.islam360.view.activity

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.interfaces.SimpleClickListener
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.view.adapters.AyatulKursiAdapter
import com.example.ninesol1.islam360.view.adapters.AyatulKursiAdapter.Companion.ayahArray
import com.example.ninesol1.islam360.view.adapters.AyatulKursiAdapter.Companion.ayahTranslation
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

@Suppress("NAME_SHADOW", "PrivatePropertyName")
class Ayatulkursi : AppCompatActivity(), MediaPlayer.OnCompletionListener, AdEventListener {

    private lateinit var adView: View
    private lateinit var adsLoader: AdLoaderLifeCycleAware

    /**
     * Being in the companion, isPlaying is shared by every instance of this activity and outlives
     * any one of them; onPlayClick toggles on it and onPause reads it.
     */
    companion object {
        var isPlaying = false
    }

    /**
     * Index into timeAyat of the next ayah start the poll waits for; focusOnView stops
     * incrementing it at the last index.
     */
    var itemPosition = 0
    var customAdapter: AyatulKursiAdapter? = null
    /**
     * Set when a row is tapped while paused, so the next onPlayClick seeks to that row instead of
     * resuming in place; onPlayClick clears it.
     */
    var rowClick = false
    /**
     * Toggled by btnRepeat; onCompletion restarts playback when it is true and calls reset
     * otherwise.
     */
    var isRepeat = false
    var btnPlay: ImageView? = null
    var btnForward: ImageView? = null
    var btnPrevious: ImageView? = null
    var btnStop: ImageView? = null
    var btnRepeat: ImageView? = null
    var btnShare: ImageView? = null
    var recyclerView: RecyclerView? = null
    /**
     * Stays a plain MediaPlayer with no data source if the raw resource lookup in initializeAudios
     * fails.
     */
    private var mp: MediaPlayer? = null

    // Start offset (ms) of each ayah in the recitation
    val timeAyat = intArrayOf(0, 3800, 8000, 11800, 15300, 20000, 24300, 30900, 34400, 37300, 60000)
    /**
     * Belongs to this activity instance (only isPlaying lives in the companion object) and posts
     * sendUpdatesToUI on the main thread.
     */
    private val handler = Handler()
    /**
     * Calls focusOnView and reposts itself with no delay, so it runs again on each turn of the
     * main looper until removeCallbacks stops it.
     */
    private val sendUpdatesToUI: Runnable = object : Runnable {
        override fun run() {
            focusOnView()
            handler.postDelayed(this, 0)
        }
    }
    val TAG = "AyatulKursi_Event"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ayatulkursi)


        val toolbar = findViewById<Toolbar>(R.id.ayatTulKursiToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Navigation goes through onBackPressed, which also stops the player.
        toolbar?.setNavigationOnClickListener{onBackPressed()}

        // The control views must be bound before the icon updates further down use btnPrevious and
        // btnForward.
        initialization()
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)

        val listener = object : SimpleClickListener {
            override fun onItemClicked(position: Int) {
                // The index is always stored. Seeking happens only while audio plays, so when
                // paused a tap sets rowClick and play starts here. position must be below timeAyat.size.
                itemPosition = position
                val time = timeAyat[itemPosition]

                mp?.let {
                    if (it.isPlaying) {
                        recyclerView?.smoothScrollToPosition(itemPosition)
                        customAdapter?.notifyDataSetChanged()
                        it.seekTo(time)
                        it.start()
                    } else {
                        rowClick = true
                    }
                }

            }
        }
        customAdapter = AyatulKursiAdapter(this.applicationContext, listener)


        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = this.getString(R.string.ayat_ul_kursi)
        // initializeAudios resets itemPosition to 0, so the check below sets the
        // start-of-recitation icons: previous disabled, forward enabled.
        initializeAudios()


        if (itemPosition == 0) {
            btnPrevious?.setImageResource(R.drawable.ic_rewind_disable)
            btnForward?.setImageResource(R.drawable.ic_forward_icon)
        }

        val manager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = manager
        recyclerView?.adapter = customAdapter
        recyclerView?.setHasFixedSize(true)

        //////////Ad////////////////

        if (!ExtFunctions.isAlreadyPurchased(this)) {
            // adView and adsLoader are lateinit and are assigned only here, when the purchase
            // check fails; onAdLoaded reads both.
            adView = layoutInflater.inflate(R.layout.main__screen__ad, null)
            adsLoader =
                AdLoaderLifeCycleAware(
                    true,
                    "mainActivityAdLoaderTag",
                    true,
                    this
                )
            // This activity is passed as the AdEventListener, so results arrive in onAdLoaded or
            // onAdFailed.
            adsLoader.loadAdMobNativeAd(this, R.string.nativeAdId, 1, this)
        }
    }

    /**
     * Binds the control views and attaches listeners to previous, next and repeat only.
     */
    private fun initialization() {
        btnPlay = findViewById<ImageView>(R.id.btnPlay)
        btnForward = findViewById<ImageView>(R.id.btnForword)
        btnPrevious = findViewById<ImageView>(R.id.btnPrevious)
        btnStop = findViewById<ImageView>(R.id.btnStop)
        btnRepeat = findViewById(R.id.btnRepeat)
        btnShare = findViewById(R.id.btnShareAyat)

        btnPrevious?.setOnClickListener { v -> onPreviousClick(v) }
        btnForward?.setOnClickListener { v -> onNextClick(v) }
        btnRepeat?.setOnClickListener { v ->
            isRepeat = if (isRepeat) {
                btnRepeat?.setImageResource(R.drawable.ic_repeated_disable)
                false
            } else {
                btnRepeat?.setImageResource(R.drawable.ic_repeat_audio)
                true
            }
        }
    }


    /**
     * Toggles playback. On start it either resumes in place or, after a row tap while paused,
     * seeks to that row's start, highlights it and increments itemPosition so the poll next waits
     * for the following ayah. For example, a tap on row 3 seeks to 11800 ms and leaves
     * itemPosition at 4. Removing the Runnable before posting it keeps only one copy of the poll
     * queued.
     */
    fun onPlayClick(view: View) {
        if (!isPlaying && mp != null) {
            isPlaying = true
            if (rowClick) {
                rowClick = false
                mp?.seekTo(timeAyat[itemPosition])
                mp?.start()
                recyclerView?.smoothScrollToPosition(itemPosition)
                customAdapter?.updateSelectedView(itemPosition)
                customAdapter?.notifyDataSetChanged()
                itemPosition++
                btnPlay?.setImageResource(R.drawable.ic_pause_icon)
                btnStop?.setImageResource(R.drawable.ic_stop_new)
            } else {
                mp?.start()
                btnPlay?.setImageResource(R.drawable.ic_pause_icon)
                btnStop?.setImageResource(R.drawable.ic_stop_new)
            }
            handler.removeCallbacks(sendUpdatesToUI)
            handler.postDelayed(sendUpdatesToUI, 0)
        } else {
            // The poll is removed first so it cannot advance the highlight on a paused player.
            handler.removeCallbacks(sendUpdatesToUI)
            if (mp!!.isPlaying) {
                mp?.pause()
                btnPlay?.setImageResource(R.drawable.ic_play_btn)
            }
            isPlaying = false
        }
    }

    /**
     * Any previous player is paused, rewound and released before a new one is made, and
     * itemPosition returns to 0.
     */
    private fun initializeAudios() {
        if (mp != null) {
            mp!!.pause()
            mp!!.seekTo(0)
            mp!!.release()
        }
        itemPosition = 0

        mp = MediaPlayer()
        // getIdentifier returns 0 when the raw resource is missing; in that case no completion
        // listener is set and onCompletion never runs.
        val resId = resources.getIdentifier("reciter_1", "raw", packageName)
        if (resId > 0) {
            mp = MediaPlayer.create(this, resId)
            mp?.setOnCompletionListener(this)
        }

    }

    fun onStopClicked(view: View) {
        reset()
        btnPlay?.setImageResource(R.drawable.ic_play)
    }

    /**
     * Stops the poll, pauses and rewinds to 0, and clears itemPosition and isPlaying; setting the
     * play icon is left to the caller, as onStopClicked does.
     */
    fun reset() {
        handler.removeCallbacks(sendUpdatesToUI)
        if (mp != null) {
            if (mp!!.isPlaying) {
                mp!!.pause()
            }
            mp!!.seekTo(0)
        }

        itemPosition = 0

        isPlaying = false
        btnPrevious?.setImageResource(R.drawable.ic_forward_disable)
        btnForward?.setImageResource(R.drawable.ic_forward_icon)
    }


    /**
     * Shares every ayah, a separator line, every translation and a closing promotional paragraph,
     * with a blank line after each ayah and each translation.
     */
    fun onClickShareAyatalKursi(view: View) {

        val builder =
            StringBuilder()
        for (i in ayahArray.indices) {
            builder.append(ayahArray[i]).append("\n\n")
        }
        builder.append(".\n")

        for (i in ayahTranslation.indices) {
            builder.append(ayahTranslation[i]).append("\n\n")
        }
        builder.append("Learn how to recite Ayatul Kursi with tajweed from the Ayatul Kursi App.\nTake a look at this wonderful Islamic App to learn Ayatul Kursi with tajweed accent for free. Download here: https://play.google.com/store/apps/details?id=com.example.verseapp")

        ExtFunctions.share(this, builder.toString(), "Ayatul Kursi")
    }


    /**
     * Runs on each poll. When playback has reached timeAyat[itemPosition], it scrolls to and
     * highlights that row and, while playing and below the last index, advances itemPosition and
     * updates the arrow icons. Example: at 4000 ms with itemPosition 1, 4000 >= 3800, so row 1 is
     * highlighted and itemPosition becomes 2; nothing further changes until 8000 ms.
     */
    private fun focusOnView() {


        if (mp != null) {

            if (mp!!.currentPosition >= timeAyat[itemPosition]) {
                recyclerView?.smoothScrollToPosition(itemPosition)
                customAdapter?.updateSelectedView(itemPosition)
                customAdapter?.notifyDataSetChanged()

                // The size - 1 bound keeps itemPosition at most 10, so the timeAyat read above
                // stays in range.
                if (mp!!.isPlaying && itemPosition < timeAyat.size - 1) {

                    if (itemPosition == 0) {
                        btnPrevious?.setImageResource(R.drawable.ic_rewind_disable)
                    } else {
                        btnPrevious?.setImageResource(R.drawable.ic_rewind_icon_new)
                    }
                    itemPosition = itemPosition + 1
                    // Reaching the last index shows the forward icon as disabled, in line with the
                    // itemPosition <= 9 limit in onNextClick.
                    if (itemPosition == timeAyat.size - 1) {
                        val btn = findViewById<ImageButton>(R.id.btnForword)

                        btn?.setImageResource(R.drawable.ic_forward_disable)
                    } else {
                        val btn = findViewById<ImageButton>(R.id.btnForword)

                        btn?.setImageResource(R.drawable.ic_forward_icon)
                    }
                }

            }
        }
    }


    /**
     * Returns the highlight to row 0, stops the poll and clears isPlaying before choosing; with
     * isPlaying false, a click that reaches onPlayClick takes its start branch.
     */
    override fun onCompletion(mp: MediaPlayer) {
        btnPlay?.setImageResource(R.drawable.ic_play_btn)
        itemPosition = 0
        customAdapter?.updateSelectedView(itemPosition)
        recyclerView?.smoothScrollToPosition(itemPosition)
        customAdapter?.notifyDataSetChanged()
        isPlaying = false
        handler.removeCallbacks(sendUpdatesToUI)

        if (isRepeat) {
            btnPlay?.callOnClick()
        } else {
            reset()
        }

    }

    /**
     * Finishes the screen and stops the player; the player is released in onDestroy.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        mp?.apply {
            stop()
            seekTo(0)
        }
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        mp?.apply {
            stop()
            seekTo(0)
        }
    }

    /**
     * Frees the player's resources when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mp?.apply {
            stop()
            seekTo(0)
            release()
        }
    }

    /**
     * Steps back only while playing. Since the ayah being heard is itemPosition - 1, subtracting 2
     * targets the ayah before it, while at 2 or below only 1 is subtracted. Example: while ayah 3
     * plays, itemPosition 4 becomes 2 and playback seeks to 8000 ms. The seek happens only when
     * that start lies behind the current position, and the next poll then highlights the row and
     * advances itemPosition.
     */
    private fun onPreviousClick(v: View) {

        if (mp != null && mp!!.isPlaying) {
            if (itemPosition > 0) {

                if (itemPosition <= 2)
                    itemPosition -= 1
                else
                    itemPosition -= 2
            }
        }

        val time = timeAyat[itemPosition]

        mp?.apply {
            if (time < currentPosition) {
                recyclerView?.smoothScrollToPosition(itemPosition)
                customAdapter?.notifyDataSetChanged()
                seekTo(timeAyat[itemPosition])
                start()
            }
        }


    }


    /**
     * Jumps to the awaited start timeAyat[itemPosition] if playback has not yet reached it and the
     * player is running; while paused nothing happens. Example: at 5000 ms with itemPosition 2,
     * playback seeks to 8000 ms. Indices above 9 are excluded, so the last timeAyat entry is never
     * a target.
     */
    private fun onNextClick(v: View) {

        val time = timeAyat[itemPosition]
        if (mp!!.currentPosition <= time && itemPosition <= 9) {
            if (mp!!.isPlaying) {
                recyclerView?.smoothScrollToPosition(itemPosition)
                customAdapter?.notifyDataSetChanged()
                mp!!.seekTo(time)
                mp!!.start()
            }
        }
    }

    override fun onPause() {


        mp?.apply {
            if (Ayatulkursi.isPlaying)
                // While audio is playing, clicking btnPlay pauses it and ends the update loop, so
                // neither keeps running after the screen leaves the foreground, even after Back
                // has stopped the player.
                btnPlay?.performClick()
        }


        return super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        this.menuInflater.inflate(R.menu.ayatulkursi_menu, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Builds the same text as onClickShareAyatalKursi and shares it from the toolbar menu.
            R.id.actionShare -> {

                val builder =
                    StringBuilder()
                for (i in ayahArray.indices) {
                    builder.append(ayahArray[i]).append("\n\n")
                }
                builder.append(".\n")

                for (i in ayahTranslation.indices) {
                    builder.append(ayahTranslation[i]).append("\n\n")
                }
                builder.append("Learn how to recite Ayatul Kursi with tajweed from the Ayatul Kursi App.\nTake a look at this wonderful Islamic App to learn Ayatul Kursi with tajweed accent for free. Download here: https://play.google.com/store/apps/details?id=com.example.verseapp")

                ExtFunctions.share(this, builder.toString(), "Ayatul Kursi")
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Casts the delivered ad to NativeAd, binds its parts into the inflated layout by view id,
     * then adds adView to the container at full width and wrapped height.
     */
    override fun onAdLoaded(ad: Any?, type: AdType) {
        ad?.apply {
            val nativeAd = this as NativeAd
            val nativeAdView = adView.findViewById<NativeAdView>(R.id.nativeAdView)
            adsLoader.showAdmobNativeAd(
                nativeAd, nativeAdView,
                R.id.adImageView, R.id.mediaView, R.id.adTitleTv, R.id.adBodyTextView,
                R.id.adActionButton, false, true
            )

            addAdViewToContainer(
                adView.resources, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                findViewById(R.id.adContainerAyatulKursi), adView
            )
        }
    }

    /**
     * No view is added on failure, so the container receives no ad.
     */
    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {

    }

    override fun onAdClosed(ad: Any?, type: AdType) {
    }

}
