/*
 * Lists juz entries in a RecyclerView, each row showing an English title, an Arabic title and a
 * 1-based running number. Rows are bound straight from juzList, and a tap reports the row's
 * position through JuzClickListener, which leaves the host to map that position back to a juz.
 * setData adds items to the existing list and refreshes every row.
 */
package com.example.ninesol1.islam360.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.JuzItem

import org.koin.core.KoinComponent

class JuzAdapter(
    private val juzList: ArrayList<JuzItem> = arrayListOf(),
    var itemClickListener: JuzClickListener
) :
    RecyclerView.Adapter<JuzAdapter.ViewHolder>(), KoinComponent {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.row_juz_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        viewHolder: ViewHolder,
        position: Int
    ) {
        val juzItem: JuzItem = juzList[position]

        viewHolder.tvJuzTitle.text = juzItem.engTitle
        viewHolder.tvJuzArabicTitle.text = juzItem.arabicTitle
        // Numbered from the position rather than from the item, so the label follows list order.
        viewHolder.tvCountNum.text = (position + 1).toString()

        viewHolder.itemView.setOnClickListener {
            itemClickListener.onItemClicked(position)
        }
    }

    override fun getItemCount(): Int {
        return juzList.size
    }

    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        val tvJuzTitle: TextView = view.findViewById(R.id.tvJuzTitle)
        val tvCountNum: TextView = view.findViewById(R.id.tvCountNumJuz)
        val tvJuzArabicTitle: TextView = view.findViewById(R.id.tvJuzArabicTitle)
    }

    /**
     * Appends to juzList, keeping earlier items, and then rebinds every row.
     */
    fun setData(juzItems: ArrayList<JuzItem>) {
        juzList.addAll(juzItems)
        notifyDataSetChanged()
    }

    interface JuzClickListener {
        fun onItemClicked(position: Int)
    }
}
