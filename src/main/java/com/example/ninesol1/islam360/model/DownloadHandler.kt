/*
 * Wraps Android's DownloadManager to fetch one file at a time into the app's external Downloads
 * folder and report the outcome to registered listeners. download enqueues a request and makes its
 * id the only tracked id. The completion receiver, registered in init, checks that tracked id,
 * queries the status on a background coroutine and notifies every listener of success or failure.
 * release must be called to unregister the receiver and cancel the coroutine scope.
 */
package com.example.ninesol1.islam360.model

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment

import com.example.ninesol1.islam360.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class DownloadHandler : KoinComponent, CoroutineScope by CoroutineScope(Dispatchers.Default) {
    private val context: Context by inject()
    /**
     * Callers must implement only completion and failure; the other hooks default to no-ops and
     * are never called here.
     */
    interface DownloadListener {
        fun onDownloadComplete(id: Long, uri: Uri?, title: String)
        fun onDownloadFailure(id: Long, message: String)
        fun onDownloadProgress(progress: Int) {}
        fun onDownloadPause() {}
        fun onDownloadResume() {}
        fun onFailedToScheduledDownload(message: String) {}
    }
    lateinit var mgr: DownloadManager
    /**
     * Listeners pile up because download and addListener append and nothing removes them, so each
     * one hears about every later tracked completion.
     */
    val listeners = mutableListOf<DownloadListener>()
    /**
     * After download this holds at most one id, because it is cleared before the new id is added.
     */
    private var downloadReferenceIds: MutableList<Long>? = mutableListOf()

    /**
     * The latest title is shared by all listeners, so every completion reports the most recent
     * download's title.
     */
    var downloadTitle:String?=null
    private val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context?, intent: Intent?) {
            // If the intent carries no download id, the value is -23.
            val referenceId = intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -23)
            // This locks the same monitor as the id update in download, so the membership check
            // cannot interleave with the clear and add.
            synchronized(this@DownloadHandler) {
                if (downloadReferenceIds?.contains(referenceId) == true) {


                    println("BLSO: download id in download manager  is $referenceId")
                    // The status callback runs later on a Dispatchers.Default coroutine, outside
                    // this lock, so listeners are called off the main thread.
                    isSuccessful(referenceId) {
                        if (it) {

                            // This returns null when no file URI is available, which is why
                            // listeners receive a nullable Uri.
                            val uri = mgr.getUriForDownloadedFile(referenceId)
                            for (listener in listeners) {
                                listener.onDownloadComplete(
                                    referenceId, uri,
                                    downloadTitle?:""
                                )
                            }
                        } else {
                            for (listener in listeners) {
                                listener.onDownloadFailure(
                                    referenceId, "Downloading $downloadTitle failed!"
                                )
                            }
                        }
                    }


                }
            }
        }
    }

    init {
        mgr =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // The receiver stays registered on the injected context until release is called.
        context.registerReceiver(
            onComplete,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }

    fun download(
        downloadTitle: String,
        fileName: String,
        uriString: String, callback: DownloadListener): Long {


        listeners.add(callback)
        val uri: Uri = Uri.parse(uriString)

        this.downloadTitle  = downloadTitle
        // The download may use Wi-Fi or mobile data but not roaming, and it is saved under
        // fileName in the app-specific Downloads directory.
        val downloadReferenceId: Long = mgr.enqueue(
            DownloadManager.Request(uri)
                .setAllowedNetworkTypes(
                    DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
                )
                .setAllowedOverRoaming(false)
                .setTitle(context.getString(R.string.downloading))
                .setDescription(downloadTitle)
                .setDestinationInExternalFilesDir(
                    context,
                    Environment.DIRECTORY_DOWNLOADS,
                            fileName
                )
        )
        // This replaces any earlier tracked id, so only the newest download's completion is
        // reported.
        launch {
            synchronized(this@DownloadHandler) {
                downloadReferenceIds!!.clear()

                downloadReferenceIds!!.add(downloadReferenceId)
            }
        }


        return downloadReferenceId
    }

    /**
     * Reads COLUMN_STATUS from the first row for the id and closes the cursor. A null cursor gives
     * a null status, which reports false, and an exception falls through to false.
     */
    private fun isSuccessful(id: Long, callback: (Boolean) -> Unit) {
        launch {
            try {
                val status = mgr.query(
                    DownloadManager.Query().setFilterById(id)
                )?.apply { moveToFirst() }?.use {
                    it.getInt(
                        it.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    )
                }

                // Returning here calls the callback exactly once and skips the fallback false
                // below.
                return@launch callback(status == DownloadManager.STATUS_SUCCESSFUL)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return@launch callback(false)
        }
    }

    /**
     * Reports true only for STATUS_RUNNING, so pending, paused, finished, unknown or failing
     * queries all give false.
     */
    fun isRunning(id: Long, callback: (Boolean) -> Unit) {
        launch {
            return@launch callback(
                try {
                    mgr.query(
                        DownloadManager.Query().setFilterById(id)
                    )?.apply { moveToFirst() }?.use {
                        it.getInt(
                            it.getColumnIndex(DownloadManager.COLUMN_STATUS)
                        )
                    }
                        ?.let { status ->
                            status == DownloadManager.STATUS_RUNNING

                        } ?: false
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            )
        }
    }

    /**
     * After cancel, this scope runs no further launch blocks, so the instance cannot track or
     * check new downloads.
     */
    fun release() {
        context.unregisterReceiver(onComplete)
        cancel("canceled---DownloadManager......")
        downloadReferenceIds = null

    }

    /**
     * This title is not cleared when a download finishes, so it still names the last download.
     */
    fun getCurrentlyDownloadingSurrahName():String?{
        return downloadTitle
    }

    /**
     * There is no duplicate check, so a listener added twice is notified twice.
     */
    fun addListener(listener: DownloadListener){
        listeners.add(listener)

    }

}
