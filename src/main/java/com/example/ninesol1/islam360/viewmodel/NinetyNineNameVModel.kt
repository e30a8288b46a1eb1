/*
 * Supplies a names screen with its list and audio helpers. It loads the names list from the
 * repository's data manager and hands out the repository's media player manager. At construction
 * it parses the allah_name_time string resource into a start time in milliseconds for each entry.
 * The two progress helpers convert between a 0 to 100 seek percentage and a playback position, and
 * both work in whole seconds.
 */
package com.example.ninesol1.islam360.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.NamesModel
import com.example.ninesol1.islam360.repository.DataRepository
import com.example.ninesol1.islam360.utilities.MediaPlayerManager

class NinetyNineNameVModel(
    var repository: DataRepository,
    var application: Application
) :ViewModel() {
    val requestDownload = 3
    private var delayIndex:Int = 0
    /**
     * Computed once while the object is built. Entry i holds the start time for resource entry i.
     */
    val nameTiming = convertToMillisMinutes(application.resources.getStringArray(R.array.allah_name_time))

    var namesData: ArrayList<NamesModel> = ArrayList()
    var currentPosition = -1

    /**
     * namesData stays empty until this is called; the call replaces it with the repository's list.
     */
    fun loadNamesData(): ArrayList<NamesModel> {
        namesData = repository.dataManager.namesData
       return namesData
    }

    fun getMpManager(): MediaPlayerManager {
        return repository.mediaPlayerManager
    }

    // Parses "mm:ss.ms" entries into milliseconds
    fun convertToMillisMinutes(time: Array<String>) :IntArray{
        val arrayIntTime= IntArray(time.size)
        var entryIndex=0
        try {

            // A malformed entry (no ':' or '.', or a part that is not a number) throws and ends
            // the whole loop, so that entry and every later one keep 0. For example, "01:23.450"
            // gives 60000 + 23000 + 450 = 84450.
            for (i in time.indices) {
                entryIndex =i
                var parsingStringMinute:String =""
                var parsingStringSeconds:String =""
                var parsingStringMillis:String =""
                val text:String= time[i].trim()
                val minuteParts = text.split(":".toRegex()).toTypedArray()
                parsingStringMinute = minuteParts[0].trim()
                val secondParts = minuteParts[1].split("\\.".toRegex()).toTypedArray()
                parsingStringSeconds = secondParts[0].trim()
                // The part after the dot is read as a plain integer, so "01:23.45" adds 45, not
                // 450.
                parsingStringMillis = secondParts[1].trim()
                val finalMinute= parsingStringMinute.toInt()
                val finalseconds= parsingStringSeconds.toInt()
                val finalmillis= parsingStringMillis.toInt()
                val millisInMin= finalMinute * 60 * 1000
                val millisInSec= finalseconds * 1000
                arrayIntTime[i]  = millisInMin + millisInSec + finalmillis
            }

        } catch (e: Exception) {
            println("Exception occured at ayat = $entryIndex")
        }
        return arrayIntTime
    }

    /**
     * The total is cut to whole seconds first: progress 50 with a total of 125500 ms gives 125 s,
     * then 62.5, truncated to 62, and returns 62000.
     */
    fun progressToTimer(progress: Int, totalDuration: Int): Int {
        var totalDuration = totalDuration
        totalDuration = totalDuration / 1000
        val currentDuration = (progress.toDouble() / 100 * totalDuration).toInt()
        return currentDuration * 1000
    }
    /**
     * Both values are cut to whole seconds before dividing: 30500 of 125500 ms gives 30/125*100 =
     * 24. A total under 1000 ms divides by 0, which yields 0 or Int.MAX_VALUE.
     */
    fun getProgressPercentage(currentDuration: Long, totalDuration: Long): Int {
        val percentage: Double

        val currentSeconds = currentDuration / 1000
        val totalSeconds = totalDuration / 1000

        // calculating percentage
        percentage = currentSeconds.toDouble() / totalSeconds * 100

        // return percentage
        return percentage.toInt()
    }
}
