/*
 * Each start command enqueues one download into the app's external Downloads folder and records
 * its id in a field and in DownloadingNamesPref. A completion receiver reacts only to that id; it
 * is registered in onCreate and removed in onDestroy. On success it extracts the zip and deletes
 * it. On failure it clears the stored id. In either case it stops the service.
 */
package com.example.ninesol1.islam360.services

import android.app.DownloadManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.widget.Toast
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.QuranDatabase
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.utilities.DownloadingNamesPref
import com.example.ninesol1.islam360.utilities.FileUtils
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.exception.ZipException
import java.io.File

/**
 * Downloads the audio of the 99 names (one zip of a_1.mp3 .. a_99.mp3) with the DownloadManager,
 * keeps the download's id in DownloadingNamesPref, unpacks the zip into the names folder that
 * NamesDetails reads, and then broadcasts "action.download.names.completed".
 */
class ServiceDownloadNames : Service() {

    companion object {
        const val NAMES_ZIP = "names_audio.zip"
        const val NAMES_ZIP_URL = "https://cdn-eu.example/android/names/$NAMES_ZIP"
        const val ACTION_NAMES_COMPLETED = "action.download.names.completed"
    }

    /**
     * Stays -1 until onStartCommand enqueues, so a completion broadcast that arrives earlier
     * matches no download here.
     */
    private var downloadId = -1L

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Registered for the service's whole life, so a completion that arrives while the download
        // runs is not missed.
        registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // A second start command enqueues another download and overwrites downloadId; after that,
        // completion of the earlier download is ignored.
        downloadId = manager.enqueue(
            DownloadManager.Request(Uri.parse(NAMES_ZIP_URL))
                .setTitle(getString(R.string.names_99))
                .setDescription(getString(R.string.downloading))
                .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, NAMES_ZIP)
        )
        DownloadingNamesPref(this).referenceId = downloadId.toString()
        // If killed, the service is not restarted, and its completion receiver goes with it.
        return START_NOT_STICKY
    }

    private val onComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) return
            // Any state other than successful, including running or a row that no longer exists,
            // takes the failure branch below.
            if (FileUtils.checkDownloadStatus(context, downloadId) == QuranDatabase.CHK_SUCCESSFUL) {
                // Same file the request targeted through setDestinationInExternalFilesDir.
                val zip = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), NAMES_ZIP)
                try {
                    ZipFile(zip).extractAll(namesFolder().absolutePath)
                    // The zip is deleted only after a full extraction; on ZipException it stays
                    // and no completion broadcast is sent.
                    zip.delete()
                    sendBroadcast(Intent(ACTION_NAMES_COMPLETED))
                } catch (e: ZipException) {
                    Toast.makeText(context, R.string.failedToExtractZIpFile, Toast.LENGTH_SHORT).show()
                }
            } else {
                // Only this branch clears the stored id; after a successful extraction it stays
                // stored.
                DownloadingNamesPref(context).clearStoredData()
                Toast.makeText(context, R.string.downloadfailed, Toast.LENGTH_SHORT).show()
            }
            // Runs on every outcome, and the onDestroy that follows unregisters this receiver.
            stopSelf()
        }
    }

    // The same folder NamesDetails looks in for a_<n>.mp3.
    private fun namesFolder(): File =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q the app-specific folder is used, which needs no storage permission;
            // earlier versions use the shared external folder.
            Constants.internalStorageNamesPath(this)
        } else {
            Constants.rootPathNames
        }

    override fun onDestroy() {
        unregisterReceiver(onComplete)
        super.onDestroy()
    }
}
