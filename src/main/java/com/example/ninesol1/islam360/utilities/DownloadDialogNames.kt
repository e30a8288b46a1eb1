/*
 * An activity that only hosts dialogs for downloading the names audio. onCreate loads the stored
 * download reference, registers a receiver for the download service's completion broadcast, then
 * checks the download state. A pending, paused or running download gets a notice, a new download
 * gets a confirm prompt, and a finished one gets a toast and the activity closes. Accepting
 * deletes temp files and starts ServiceDownloadNames when the download manager is enabled and the
 * network is up; otherwise it shows a toast or a settings prompt.
 */
package com.example.ninesol1.islam360.utilities

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.QuranDatabase
import com.example.ninesol1.islam360.services.ServiceDownloadNames

class DownloadDialogNames : AppCompatActivity() {
    /**
     * alertMessage stores its dialog here so onPause can cancel it; the other dialogs built in
     * this class are not kept.
     */
    private var alert: AlertDialog? = null
    private var mDownloadNamesPref: DownloadingNamesPref? = null
    var msg: String? = null
    var sizeRequired: Double = 0.0
    var TAG: String = "DownloadNames_Event"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_dialog_names)

        // Must be created before initDownloadNames, because checkDownloadStatusInhouse
        // dereferences it with !!.
        mDownloadNamesPref = DownloadingNamesPref(this@DownloadDialogNames)
        // Registered before the status check, so onDestroy's unregister has a matching
        // registration even when the check calls finish at once.
        initReciver()
        initDownloadNames()
    }

    private fun initDownloadNames() {
        // Nothing is shown when the download manager check fails or the audio is already there.
        if (checkDownloadStatusInhouse()) {
            // The check has just reset msg, so a non-null value here can only be the empty-string
            // marker for a download already in progress.
            if (msg != null) {
                showProcessing()
            } else {
                msg = (getString(R.string.download_msg) + " " +
                        getString(R.string.names_99) + "?")
                showDownloadDialog()
            }
        }
    }

    private fun showProcessing() {
        // Pressing OK here closes the activity, because a download is already under way.
        val builder = android.app.AlertDialog.Builder(this@DownloadDialogNames)
        builder.setCancelable(false)
        builder.setTitle(R.string.download)
        builder.setMessage(R.string.downloading_in_progress)
        builder.setPositiveButton(resources.getString(R.string.okay)) { dialog, which ->
            dialog.dismiss()
            finish()
        }
        builder.create().show()
    }

    /**
     * Resets msg, then uses it as a flag: an empty string means a download is already pending,
     * paused or running, and null means a new download may be offered. Returns false when the
     * download manager check fails or the audio is already downloaded.
     */
    private fun checkDownloadStatusInhouse(): Boolean {
        msg = null
        val context = this@DownloadDialogNames

        if (ExtFunctions.checkDownloadManagerState(context)) {


            // An empty reference means no download is recorded, so the method returns true with
            // msg still null, and the user is offered a download.
            val refId = mDownloadNamesPref!!.referenceId

            if (!refId.equals("")) {
                // The stored reference is trimmed and parsed as a Long; a non-numeric value would
                // throw NumberFormatException here.
                val result = FileUtils
                        .checkDownloadStatus(context, refId.trim().toLong())

                when (result) {
                    QuranDatabase.CHK_FAILED -> {
                        // Clearing the stored reference leaves msg null, so a failed download is
                        // offered again as a new one.
                        mDownloadNamesPref!!.clearStoredData()
                        return true
                    }
                    QuranDatabase.CHK_PENDING -> {
                        msg = ""
                        return true
                    }
                    QuranDatabase.CHK_PAUSED -> {
                        msg = ""
                        return true
                    }
                    QuranDatabase.CHK_RUNNING -> {
                        msg = ""
                        return true
                    }
                    QuranDatabase.CHK_SUCCESSFUL -> {
                        Toast.makeText(context, R.string.already_downloaded, Toast.LENGTH_SHORT).show()
                        // The activity is finished here and false is returned, so the caller shows
                        // no dialog.
                        finish()
                        return false    //Yes file is downloaded: no prompt
                    }
                    else -> return true
                }
            } else {
                return true
            }
        }
        // Reached when the download manager check fails; false means initDownloadNames shows
        // nothing.
        return false
    }

    /**
     * [downloadComplete] listen to downloading
     * on completing it calls [finish] method.
     */
    private val downloadComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    private fun initReciver() {
        // register receiver
        val filter = IntentFilter(ServiceDownloadNames.ACTION_NAMES_COMPLETED)
        registerReceiver(downloadComplete, filter)
    }

    private fun showDownloadDialog() {
        val builder = AlertDialog.Builder(this@DownloadDialogNames)
        builder.setCancelable(false)
        builder.setTitle(R.string.download)
        builder.setMessage(msg)
        builder.setPositiveButton(resources.getString(R.string.okay)) { dialog, which ->
            onDowloadNamesAudio()
        }
        builder.setNegativeButton(resources.getString(R.string.cancel)) { dialog, which ->
            dialog.dismiss()
            finish()
        }
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }


    private fun onDowloadNamesAudio() {
        // delete all temp files
        FileUtils.deleteTempFiles(Constants.rootPathNames.absolutePath)
        val context = this@DownloadDialogNames

        val isDownloadAllowed = ExtFunctions.checkDownloadManagerState(context)

        if (isDownloadAllowed) {
            if (ExtFunctions.isNetworkConnected(context)) {
                val serviceIntent = Intent(context, ServiceDownloadNames::class.java)
                startService(serviceIntent)
            } else {
                // The activity still finishes after this toast, so the user must reopen it to
                // retry.
                ExtFunctions.
                        showShortToast(context, getString(R.string.network_error))
            }
        } else {
            // The return skips finish, so the activity stays open behind the settings prompt.
            alertMessage()
            return
        }

        finish()
    }

    fun getAlert(): AlertDialog? {
        return alert
    }

    fun setAlert(alert: AlertDialog?) {
        this.alert = alert
    }


    private fun alertMessage() {
        val builder = AlertDialog.Builder(this@DownloadDialogNames)
        builder.setTitle(R.string.alert)
        builder.setMessage("Download Manager Disabled")
        builder.setPositiveButton(resources.getString(R.string.okay)) { dialog, which ->
            try {
                val intent = Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // Opens this app's details screen. If that screen cannot be resolved, the catch
                // falls back to the general applications list.
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
                dialog.dismiss()
            } catch (e: ActivityNotFoundException) {
                dialog.dismiss()
                val intent = Intent(
                        android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
                startActivity(intent)
            }
        }
        builder.setNegativeButton(resources.getString(R.string.cancel)) { dialog, which ->
            dialog.dismiss()
            finish()
        }
        alert = builder.create()
        alert?.show()
    }

    fun onCancel() {
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Only the dialog stored by alertMessage is cancelled; the download and processing dialogs
        // stay up.
        alert?.cancel()

    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initReciver.
        unregisterReceiver(downloadComplete)
    }

}
