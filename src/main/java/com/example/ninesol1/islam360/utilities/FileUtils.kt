/*
 * Maps DownloadManager status codes to QuranDatabase CHK_ strings and uses them to settle download
 * rows. For a successful row, the temp file is renamed to its final name and the row is removed.
 * For a failed row, the temp file is deleted and the row is removed. Other states are left for a
 * later check. Every database helper here opens and closes its own QuranDbManager.
 */
package com.example.ninesol1.islam360.utilities

import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.os.Environment
import com.example.ninesol1.islam360.database.QuranDbManager
import com.example.ninesol1.islam360.model.QuranDatabase
import java.io.File

/**
 * Download bookkeeping: the state of a DownloadManager download, and moving a finished sura
 * download (saved under its temp name) to "<n>_s.mp3" in the app's download folder.
 */
object FileUtils {

    @JvmStatic
    fun checkDownloadStatus(context: Context, downloadId: Long): String {
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // use closes the cursor on both returns.
        manager.query(DownloadManager.Query().setFilterById(downloadId)).use { c ->
            if (!c.moveToFirst()) {
                // No row for the id, for example one the DownloadManager has already removed,
                // counts as failed.
                return QuranDatabase.CHK_FAILED
            }
            return statusName(c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)))
        }
    }

    /** Deletes the unfinished (".tmp") files of a folder. */
    @JvmStatic
    fun deleteTempFiles(path: String) {
        // listFiles gives null when the path is not a readable folder, and then nothing is
        // deleted.
        File(path).listFiles()?.filter { it.name.endsWith(".tmp") }?.forEach { it.delete() }
    }

    /** Acts on one tbl_downloads row from its DownloadManager row c. */
    @JvmStatic
    fun chkDownloadStatus(context: Context, c: Cursor, tempName: String, downloadId: Long, surahNo: Int) {
        // Only the successful and failed cases act; running, paused and pending rows are left
        // untouched for the next check.
        when (statusName(c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)))) {
            QuranDatabase.CHK_SUCCESSFUL -> checkOneAudioFile(context, tempName, surahNo)
            QuranDatabase.CHK_FAILED -> {
                File(downloadsDir(context), tempName).delete()
                removeDownload(context, downloadId)
            }
        }
    }

    /** Moves the temp file of sura surahNo to its final name, and forgets the download. */
    @JvmStatic
    fun checkOneAudioFile(context: Context, tempName: String, surahNo: Int) {
        val temp = File(downloadsDir(context), tempName)
        if (temp.exists()) {
            // The rename result is not checked; if the temp file is already gone, only the row
            // cleanup below runs.
            temp.renameTo(File(downloadsDir(context), surahNo.toString() + "_s.mp3"))
        }
        val db = QuranDbManager(context)
        db.openQuranDb()
        // Every row with this temp name is removed, so duplicate rows for one file all go.
        db.allDownloads.use { c ->
            while (c.moveToNext()) {
                if (c.getString(c.getColumnIndexOrThrow(QuranDatabase.FLD_TEMP_NAME)) == tempName) {
                    db.removeDownload(c.getLong(c.getColumnIndexOrThrow(QuranDatabase.FLD_DOWNLOAD_ID)))
                }
            }
        }
        db.close()
    }

    private fun removeDownload(context: Context, downloadId: Long) {
        val db = QuranDbManager(context)
        db.openQuranDb()
        db.removeDownload(downloadId)
        db.close()
    }

    /**
     * Returns null when external storage is unavailable; File(null, name) then treats the name as
     * a relative path.
     */
    private fun downloadsDir(context: Context): File? =
        context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)

    /**
     * Any code not listed, including the failure code, maps to failed.
     */
    private fun statusName(status: Int): String = when (status) {
        DownloadManager.STATUS_SUCCESSFUL -> QuranDatabase.CHK_SUCCESSFUL
        DownloadManager.STATUS_RUNNING -> QuranDatabase.CHK_RUNNING
        DownloadManager.STATUS_PAUSED -> QuranDatabase.CHK_PAUSED
        DownloadManager.STATUS_PENDING -> QuranDatabase.CHK_PENDING
        else -> QuranDatabase.CHK_FAILED
    }
}
