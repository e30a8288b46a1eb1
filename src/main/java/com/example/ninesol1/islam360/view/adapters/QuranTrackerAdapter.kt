/*
 * Binds one tracker row per entry of dateList, showing its date, the English surah name looked up
 * in DataManager, and the ayah number, and hides the divider on the final row.
 */
package com.example.ninesol1.islam360.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.utilities.DataManager

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The three lists are parallel and share one index per row. Only dateList sets the row count, so
 * the other two must be at least as long.
 */
class QuranTrackerAdapter(
    var dateList: ArrayList<String>,
    var surahList: ArrayList<Int>,
    var ayahList: ArrayList<Int>
) : RecyclerView.Adapter<QuranTrackerHolder>(), KoinComponent {

    /**
     * Resolved lazily through Koin, so DataManager is fetched on the first bind that reads a surah
     * name.
     */
    val dataManager by inject<DataManager>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuranTrackerHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_quran_tracker, parent, false)
        return QuranTrackerHolder(view)
    }

    override fun getItemCount(): Int {
        return dateList.size
    }

    override fun onBindViewHolder(holder: QuranTrackerHolder, position: Int) {
        holder.txt_date.text = dateList[position]
        if (dateList.size == 0) {
            holder.txt_surrah.text = ""
            holder.txt_ayah.text = ""
        } else {
            // Stored surah numbers start at 1 while engSurahName is indexed from 0, so surah 2
            // reads element 1.
            holder.txt_surrah.text = dataManager.engSurahName[surahList[position] - 1]
            // Concatenating onto an empty string turns the Int into its decimal text, so 15 shows
            // as "15".
            holder.txt_ayah.text = "" + ayahList[position]
        }
        // The divider is set in both branches because holders are recycled; without that, a reused
        // holder would keep a hidden or shown line from its earlier row.
        if (position == itemCount - 1) {
            holder.line.visibility = View.GONE
        } else {
            holder.line.visibility = View.VISIBLE
        }
    }
}
