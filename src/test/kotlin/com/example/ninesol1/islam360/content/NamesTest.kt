package com.example.ninesol1.islam360.content

import com.example.ninesol1.islam360.waitUntil
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.services.ServiceDownloadNames
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.utilities.DownloadDialogNames
import com.example.ninesol1.islam360.view.activity.NameActivity
import com.example.ninesol1.islam360.view.activity.NamesDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NamesTest : AppTestBase() {
    private val app = RuntimeEnvironment.getApplication()
    private val names = app.resources.getStringArray(R.array.allah_names)

    @Before
    fun allowAudio() {
        shadowOf(app).grantPermissions(*Constants.permissionsArray)
        val downloads = "com.android.providers.downloads"
        shadowOf(app.packageManager).installPackage(PackageInfo().also {
            it.packageName = downloads
            it.applicationInfo = ApplicationInfo().also { info -> info.packageName = downloads }
        })
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @Test
    fun aNameOpensItsDetailsAndPlaysOnceItsAudioIsDownloaded() {
        val list = Robolectric.buildActivity(NameActivity::class.java).setup().get()
        tapRow(list.findViewById<RecyclerView>(R.id.rvNames), 1)
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(NamesDetails::class.java.name, opened.component!!.className)
        val details = Robolectric.buildActivity(NamesDetails::class.java, opened).setup().get()
        assertEquals(names[1], details.findViewById<TextView>(R.id.tv_name_arabic).text.toString())

        // No audio yet: Play offers the download, whose OK starts the download service.
        details.findViewById<View>(R.id.btnPlay).performClick()
        val ask = shadowOf(details).nextStartedActivityForResult.intent
        val dialog = Robolectric.buildActivity(DownloadDialogNames::class.java, ask).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val start = shadowOf(dialog).nextStartedService
        Robolectric.buildService(ServiceDownloadNames::class.java, start).create().startCommand(0, 1)

        val downloads = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        completeDownload(app, ServiceDownloadNames.NAMES_ZIP, File(downloads, ServiceDownloadNames.NAMES_ZIP), "a_1.mp3", "a_2.mp3")
        waitUntil { File(Constants.internalStorageNamesPath(app), "a_2.mp3").exists() && details.mp != null }

        details.findViewById<View>(R.id.btnPlay).performClick()
        assertTrue(details.mp!!.isPlaying)
    }

    @Test
    fun previousStepsBackOneNameAndIsOffAtTheFirstAndTheLastNameOpens() {
        val first = Robolectric.buildActivity(NamesDetails::class.java).setup().get()
        assertFalse(first.findViewById<View>(R.id.btnPrev).isEnabled)

        val intent = android.content.Intent(app, NamesDetails::class.java).putExtra("pos", 5)
        val details = Robolectric.buildActivity(NamesDetails::class.java, intent).setup().get()
        details.findViewById<View>(R.id.btnPrev).performClick()
        assertEquals(names[4], details.findViewById<TextView>(R.id.tv_name_arabic).text.toString())

        // Positions run to 99 (the home card picks up to 99): the last is As-Sabur.
        val last = Robolectric.buildActivity(NamesDetails::class.java, intent.putExtra("pos", 99)).setup().get()
        assertEquals("As-Sabur", last.findViewById<TextView>(R.id.tv_name_eng).text.toString())
    }
}
