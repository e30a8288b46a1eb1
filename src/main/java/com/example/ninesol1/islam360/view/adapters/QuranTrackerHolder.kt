/*
 * Looks up the four row views once, when the holder is created, so that QuranTrackerAdapter can
 * fill them on each bind without repeating the findViewById calls.
 */
package com.example.ninesol1.islam360.view.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R

/**
 * Row of QuranTrackerAdapter: date, surah and ayah read, and a separator line.
 */
class QuranTrackerHolder(view: View) : RecyclerView.ViewHolder(view) {
    val txt_date: TextView = view.findViewById(R.id.txt_date)
    val txt_surrah: TextView = view.findViewById(R.id.txt_surrah)
    val txt_ayah: TextView = view.findViewById(R.id.txt_ayah)
    val line: View = view.findViewById(R.id.line)
}
