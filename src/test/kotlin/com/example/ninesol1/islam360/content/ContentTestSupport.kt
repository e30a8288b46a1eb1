/*
 * Helpers shared by the content tests. tapRow brings a RecyclerView row into a bound, laid-out
 * state and clicks it. completeDownload finishes a DownloadManager request the app has queued: it
 * writes the zip the app waits for, marks the request successful and broadcasts completion, which
 * is the path the app's download receivers react to.
 */
package com.example.ninesol1.islam360.content

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream


/** Taps row [position] of a RecyclerView, scrolling it into place first. */
fun tapRow(list: RecyclerView, position: Int) {
    // Scrolls before measuring and laying out, so the layout binds the target row. The idle lets
    // posted work run before the holder is looked up.
    list.scrollToPosition(position)
    list.measure(0, 0)
    list.layout(0, 0, 480, 1600)
    shadowOf(Looper.getMainLooper()).idle()
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/**
 * Plays the system's part of a download: the file the app asked for arrives as a zip of
 * [entries] (empty stand-in audio), the DownloadManager marks it successful and announces it.
 */
fun completeDownload(context: Context, urlEnd: String, zip: File, vararg entries: String) {
    val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    val shadow = shadowOf(manager)
    // Probes request ids 0 to 50 for the one whose URI ends with urlEnd. first() throws if none
    // matches, so the app must have enqueued the request before this call.
    val id = (0L..50L).first { shadow.getRequest(it)?.let { r -> shadowOf(r).uri.toString().endsWith(urlEnd) } == true }
    zip.parentFile!!.mkdirs()
    // Each entry becomes 16 zero bytes in the zip, enough for the app to unpack a file under that
    // name.
    ZipOutputStream(zip.outputStream()).use { out ->
        for (name in entries) {
            out.putNextEntry(ZipEntry(name))
            out.write(ByteArray(16))
            out.closeEntry()
        }
    }
    // The status is set before the broadcast, so a receiver that queries the manager on
    // ACTION_DOWNLOAD_COMPLETE already sees success.
    shadowOf(shadow.getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
    context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
}
