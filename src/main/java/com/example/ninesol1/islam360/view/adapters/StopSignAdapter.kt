/*
 * Shows a numbered list of JuzItem entries, each row giving the Arabic title, the English title
 * and a 1-based number. Row taps are forwarded by position to a StopSignClickListener. Rows come
 * from the constructor list plus anything setData appends.
 */
package com.example.ninesol1.islam360.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.JuzItem

import java.util.ArrayList

import org.koin.core.KoinComponent

class StopSignAdapter(private val signList: ArrayList<JuzItem> = arrayListOf(),
                      var itemClickListener: StopSignClickListener
) : RecyclerView.Adapter<StopSignAdapter.ViewHolder>(),
    KoinComponent {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.row_stop_sign_item_new, viewGroup, false)
        )

    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val sign = signList[position]
        viewHolder.tvJuzTitle.text = sign.arabicTitle
        viewHolder.tvSignDetaile.text = sign.engTitle
        // The number is position plus one, so the first row reads 1.
        viewHolder.tvCountNum.text = "${position +1}"
        // The position is captured at bind time, so the reported index is the one the row had when
        // it was last bound.
        viewHolder.itemView.setOnClickListener {
            itemClickListener.onItemClicked(position)
        }

    }

    override fun getItemCount() = signList.size


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvJuzTitle = view.findViewById<TextView>(R.id.tvSign)
        val tvCountNum = view.findViewById<TextView>(R.id.tvCountNum)
        val tvSignDetaile = view.findViewById<TextView>(R.id.tvSignDetaile)
    }

    /**
     * Appends to the current list instead of replacing it, then redraws every row. Passing the
     * same list twice shows each entry twice.
     */
    fun setData(signs: ArrayList<JuzItem>) {
        signList.addAll(signs)
        notifyDataSetChanged()
    }

  interface StopSignClickListener{
      fun onItemClicked(position: Int)
  }
}
