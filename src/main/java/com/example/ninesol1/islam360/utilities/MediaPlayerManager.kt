/*
 * Wraps one Android MediaPlayer held in mp and shared by every method. playSound(Uri, listener)
 * resets or creates the player, prepares it synchronously and starts it at once. setMedia stores a
 * Uri and listener, and isAudioFound later prepares that Uri without starting it, so playSound(),
 * seekTo and pauseSound can then act on it. Completion listeners may set mp to null, so the
 * control methods check for null first.
 */
package com.example.ninesol1.islam360.utilities

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import java.io.IOException

class MediaPlayerManager(context: Context) {
    var mp: MediaPlayer? = null
    var context:Context = context
    var mediaUri: Uri? = null
    private var completionListener: MediaPlayer.OnCompletionListener? = null
    private val TAG = "MediaPlayerManager"


    init {
        initMediaPlayer(context)
    }


    /**
     * Returns true once the sound is prepared and started. An IOException from setDataSource or
     * prepare is printed and gives false. prepare() blocks the calling thread.
     */
    @Synchronized
    fun playSound(soundUri: Uri,completionListener: MediaPlayer.OnCompletionListener?): Boolean {
        if (mp == null) {
            mp = MediaPlayer()
        } else {
            // reset puts a reused player back into the idle state, which setDataSource needs, so
            // the same player can play a new Uri.
            mp!!.reset()
        }
        try {
            mp!!.setDataSource(context, soundUri)
            mp!!.prepare()
            mp!!.setVolume(100f, 100f)
            mp!!.setLooping(false)
            mp!!.start()
            if (completionListener==null){
                // With no listener given, completion resets, releases and drops the player, so
                // isPlaying then reports false and the next call builds a fresh MediaPlayer.
                mp!!.setOnCompletionListener { mediaPlayer ->
                    if (mp != null) {
                        mp!!.reset()
                        mp!!.release()
                        mp = null
                    }
                }
            }
            else mp!!.setOnCompletionListener(completionListener)
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }


  /**
   * Only stores the values; nothing is prepared until isAudioFound runs.
   */
  fun setMedia(audioUri: Uri, completionListener:MediaPlayer.OnCompletionListener?){
      this.mediaUri = audioUri
      this.completionListener = completionListener
  }

  fun getCompletionListener(): MediaPlayer.OnCompletionListener? {
      return completionListener
  }

  fun setCompletionListener(completionListener: MediaPlayer.OnCompletionListener?) {
      this.completionListener = completionListener
  }

    /**
     * Needs setMedia to have set mediaUri first, or the !! throws. Prepares that Uri and rewinds
     * to 0 without starting. It returns true so a later playSound() call can start the sound.
     */
    fun isAudioFound():Boolean{

        if (mp == null) {
            mp = MediaPlayer()
        } else {
            mp!!.reset()
        }
        try {

            mp!!.setDataSource(context, mediaUri!!)
            mp!!.prepare()
            if (completionListener==null){
                mp!!.setOnCompletionListener { mediaPlayer ->
                    if (mp != null) {
                        mp!!.reset()
                        mp= null
                    }
                }
            }
            else mp!!.setOnCompletionListener(completionListener)

            mp!!.seekTo(0)
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false

    }


    /**
     * If a completion listener has dropped the player, this reports false.
     */
    fun isPlaying(): Boolean {
        return mp?.isPlaying ?: false
    }

    /**
     * With no player, this only creates a new idle one. Otherwise stop then reset leave it idle,
     * so a data source must be set again before it can play.
     */
    @Synchronized
    fun stopSound() {
        if (mp == null) {
            mp = MediaPlayer()
        } else {
            mp!!.stop()
            mp!!.reset()
        }
    }


    @Synchronized
   fun  seekTo(position: Int) {
        if (mp != null) {
            mp!!.seekTo(position)
        }
    }

    @Synchronized
    fun pauseSound() {
        if (mp != null) {
            mp!!.pause()
        }
    }

    @Synchronized
    fun playSound() {
        if (mp != null) {
                mp!!.start()
        }
    }

    /**
     * Calls start like playSound(), so a paused sound carries on from where it stopped, not from
     * 0.
     */
    @Synchronized
    fun restartSound() {
        if (mp != null) {
            mp!!.start()
        }
    }



    /**
     * Loops the raw resource APP_RAW_URI_PATH plus fileName. Any failure, such as a missing
     * resource, is printed and ignored.
     */
    @Synchronized
   fun playRepeatedSound(fileName: String) {
        if (mp == null) {
            mp = MediaPlayer()
        } else {
            mp!!.reset()
        }
        mp?.let {
            kotlin.runCatching {
                val soundUri = Uri.parse(APP_RAW_URI_PATH+fileName)
                it.setDataSource(context, soundUri)
                it.prepare()
                it.setVolume(100f, 100f)
                it.setLooping(true)
                it.start()
                it.setOnCompletionListener {
                    it?.let {
                        it.reset()
                    }
                }
            }.onFailure {throwable->
                throwable.printStackTrace()
            }
        }

    }




    /**
     * init media player
     */
    private fun initMediaPlayer(context: Context) {
        // Creates the player up front so mp is not null from the start. Any exception is only
        // printed.
        try {
            mp = MediaPlayer()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    val APP_RAW_URI_PATH = String.format("android.resource://%s/raw/", context.packageName)

}
