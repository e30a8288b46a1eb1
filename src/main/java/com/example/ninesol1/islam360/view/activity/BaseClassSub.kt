/*
 * Adds a Play in-app update check to any activity that extends this class, using the flexible
 * update flow. onCreate creates the update manager and registers a listener for download progress.
 * checkUpdate stores the view that messages attach to, then starts the update flow only when an
 * update is available and the flexible type is allowed. When a download finishes, a snackbar that
 * stays until acted on offers to restart and install it, and onResume repeats that check for
 * downloads that finished while the activity was paused.
 */
package com.example.ninesol1.islam360.view.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.example.ninesol1.islam360.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

open class BaseClassSub : AppCompatActivity() {

    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Stays null until checkUpdate runs, so until then neither the listener nor onResume shows a
     * snackbar.
     */
    private var mainParent: View? = null
    /**
     * Passed with the update flow so its result can be identified.
     */
    private var MY_REQUEST_CODE = 100
    private val listener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            Log.d("TAG", "An update has been downloaded")
            mainParent?.let { showSnackBarForCompleteUpdate(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager?.registerListener(listener)
    }

    fun checkUpdate(parent: View) {
        mainParent = parent
        val appUpdateInfoTask = appUpdateManager?.appUpdateInfo
        Log.d("TAG", "Checking for updates")

        // The callback runs asynchronously once update info arrives; if either condition fails,
        // only a log line is written.
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                Log.d("TAG", "Update available")
                // Launch the update flow with the Play Store
                appUpdateManager?.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, MY_REQUEST_CODE)
            } else {
                // No update available
                Log.d("TAG", "No Update available")
            }
        }
    }

    private fun showSnackBarForCompleteUpdate(parent: View) {
        Snackbar.make(parent, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE).apply {
            // completeUpdate installs the downloaded update and restarts the app.
            setAction("RESTART") { appUpdateManager?.completeUpdate() }
            setActionTextColor(ResourcesCompat.getColor(resources, R.color.white, theme))
            show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the listener, which holds this activity, is
        // not kept after destruction.
        appUpdateManager?.unregisterListener(listener)
    }

    override fun onResume() {
        super.onResume()
        // Resume the app update check to handle downloaded updates
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                mainParent?.let { showSnackBarForCompleteUpdate(it) }
            }
        }
    }
}
