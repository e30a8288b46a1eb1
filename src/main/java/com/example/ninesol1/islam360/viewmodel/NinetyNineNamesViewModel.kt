/*
 * Holds one value, nameTiming. It is built once at construction by parsing the allah_name_time
 * string resource into millisecond start times. Each entry must have the form minutes, colon,
 * seconds, dot, milliseconds.
 */
package com.example.ninesol1.islam360.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel

import com.example.ninesol1.islam360.R

import org.koin.core.KoinComponent

class NinetyNineNamesViewModel(var application: Application) : ViewModel(), KoinComponent {
    val nameTiming=convertToMillisMinutes(application.resources.getStringArray(R.array.allah_name_time))


    // Parses "mm:ss.ms" entries into milliseconds
    fun convertToMillisMinutes(time: Array<String>) :IntArray{
        val arrayIntTime= IntArray(time.size)
        var entryIndex=0
        try {

            // The first malformed entry throws and ends the loop, so that entry and all later ones
            // stay 0. For example, "00:05.200" gives 0 + 5000 + 200 = 5200.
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
                // The part after the dot is read as a whole number, so ".2" adds 2 ms.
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

}
