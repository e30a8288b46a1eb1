/*
 * Shows one of six kalmas, chosen by a position passed in the launching intent, with its Arabic,
 * English and Urdu text, a matching audio clip, and copy and share actions. launch packs the title
 * and position into extras, and init reads them back to pick a raw audio resource and a string
 * array together. The playing flag is shared by the play button, the completion listener and the
 * pause and resume callbacks, and swapPlayUI keeps the play icon in step with it. The activity's
 * own coroutine scope runs icon updates on the main thread and is cancelled before the player is
 * released in onDestroy.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.example.ninesol1.islam360.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class KalmaViewActivity: AppCompatActivity(),CoroutineScope by CoroutineScope(Dispatchers.Main) {

    /**
     * Created in init by the same branch that picks the texts, so it exists only for positions 1
     * to 6; onDestroy releases it.
     */
    private lateinit var mediaPlayer: MediaPlayer
    private var kalmaTitle:String? = null
    private var kalmaPos:Int = -1
    /**
     * True from a play tap until a pause tap or the end of playback; onPause does not clear it, so
     * onResume restarts audio that was playing when the activity was left.
     */
    private var playing = false
    private lateinit var kalmaTexts : Array<String>

    companion object {
        // The title and position travel as the "kalmaName" and "kalmaPos" extras that init reads
        // back, and the position must be 1 to 6 for init to succeed.
        fun launch(activity: AppCompatActivity, kalmaPos:Int, title:String) {
            val intent = Intent(activity, KalmaViewActivity::class.java)
            intent.putExtra("kalmaName",  title)
            intent.putExtra("kalmaPos", kalmaPos)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kalma_view)

        init()
    }

    private fun init() {
        kalmaTitle =  intent.getStringExtra("kalmaName")
        // A missing extra gives 0, which reaches the else branch below and throws.
        kalmaPos = intent.getIntExtra("kalmaPos", 0)

        findViewById<AppCompatImageView>(R.id.bambo).setOnClickListener { finish() }

        findViewById<TextView>(R.id.bacda).text = kalmaTitle

        findViewById<TextView>(R.id.arabicTv).movementMethod = ScrollingMovementMethod()
        findViewById<TextView>(R.id.englishTv).movementMethod = ScrollingMovementMethod()
        findViewById<TextView>(R.id.urduTv).movementMethod = ScrollingMovementMethod()


        // Each branch sets both the player and the text array, so the listeners below use them
        // without checks.
        kalmaTexts =  when(kalmaPos) {
            1 -> {
                mediaPlayer = MediaPlayer.create(this, R.raw.kalma_1)
                this.resources.getStringArray(R.array.first_kalma)
            }
            2 -> {
                mediaPlayer = MediaPlayer.create(this,R.raw.kalma_2)
                this.resources.getStringArray(R.array.second_kalma)
            }
            3 -> {
                mediaPlayer = MediaPlayer.create(this,R.raw.kalma_3)
                this.resources.getStringArray(R.array.third_kalma)
            }
            4 -> {
                mediaPlayer = MediaPlayer.create(this,R.raw.kalma_4)
                this.resources.getStringArray(R.array.fourth_kalma)
            }
            5 -> {
                mediaPlayer = MediaPlayer.create(this,R.raw.kalma_5)
                this.resources.getStringArray(R.array.fifth_kalma)
            }
            6 -> {
                mediaPlayer = MediaPlayer.create(this,R.raw.kalma_6)
                this.resources.getStringArray(R.array.sixth_kalma)
            }
            else -> throw Exception(" ! ")
        }



        // Element 1 of the array is not shown in any view, but toShareText includes it in copied
        // and shared text.
        findViewById<TextView>(R.id.arabicTv).text = kalmaTexts[0]
        findViewById<TextView>(R.id.englishTv).text = kalmaTexts[2]
        findViewById<TextView>(R.id.urduTv).text = kalmaTexts[3]

        findViewById<ImageView>(R.id.playImv).setOnClickListener {
            if (!playing){
                playing = true
                mediaPlayer.start()
                swapPlayUI(true)
            }else{
                playing = false
                mediaPlayer.pause()
                swapPlayUI(false)
            }
        }

        findViewById<ImageView>(R.id.copyImv).setOnClickListener {
            val clip = ClipData.newPlainText("label", kalmaTexts.toShareText())
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(clip)
            Toast.makeText(this, "Copy", Toast.LENGTH_SHORT).show()
        }

        findViewById<ImageView>(R.id.shareImv).setOnClickListener {
            // Keep the share button disabled briefly to avoid repeated taps
            findViewById<ImageView>(R.id.shareImv).isEnabled = false
            // Posts to the main looper, and after 2000 ms the button is enabled again even if the
            // chooser is still open.
            Handler(Looper.myLooper()!!).postDelayed({
                findViewById<ImageView>(R.id.shareImv).isEnabled = true
            }, 2000)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "Kalma")
            intent.putExtra(Intent.EXTRA_TEXT, kalmaTexts.toShareText())
            startActivity(Intent.createChooser(intent, "Share"))
        }

        // Resetting the flag and icon means the next tap calls start again, which replays the clip
        // from the beginning.
        mediaPlayer.setOnCompletionListener {
            playing = false
            swapPlayUI(false)
        }

    }

    override fun onPause() {
        // Only the audio is paused; playing stays true so that onResume can continue it.
        if (playing){
            mediaPlayer.pause()
            swapPlayUI(false)

        }
        super.onPause()
    }

    override fun onResume() {
        if (playing){
            mediaPlayer.start()
            swapPlayUI(true)

        }
        super.onResume()
    }

    /**
     * Appends every element followed by three newlines, so ["a","b"] gives "a\n\n\nb\n\n\n" with a
     * trailing separator; 500 is only the starting buffer size.
     */
    fun Array<String>.toShareText(): String {
        val builder = StringBuilder(500)
        for (text in this){
            builder.append(text).append("\n\n\n")
        }
        return builder.toString()
    }

    /**
     * Icon changes run as coroutines on the Main scope, so none that are still pending run after
     * cancel in onDestroy.
     */
    fun swapPlayUI(playing: Boolean) {
        launch { if (playing) {
            findViewById<ImageView>(R.id.playImv).setImageResource(R.drawable.duas_pause)
        }else {
            findViewById<ImageView>(R.id.playImv).setImageResource(R.drawable.play_duas)
        } }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops queued icon updates first; the player is released last and cannot be used after
        // this.
        cancel()
        mediaPlayer.release()
    }

}
