/*
 * Lists tasbeeh entries with their English text, total, 1-based number and progress (count over
 * totalCounterUpto). Row taps are reported to a TashbeehItemListener with the position and the
 * model. After a tap the row is disabled for two seconds, which holds off repeated taps on it.
 * setData swaps in a new list and redraws all rows.
 */
package com.example.ninesol1.islam360.view.adapters

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.TasbeehModel

import java.util.ArrayList

class TasbeehAdapter(
    private var tasbeehList: List<TasbeehModel> = arrayListOf(),
    private val listener: TashbeehItemListener
) :
    RecyclerView.Adapter<TasbeehAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_tasbeeh_list_item, parent, false)
        )

    }

    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        val tasbeehModel = tasbeehList[position]
        viewHolder.tvTasbeehTItle.text = tasbeehModel.tasbeehEng
        viewHolder.tvTasbeehDetails.text = "Total: ${tasbeehModel.total}"
        viewHolder.tvTasbeehNo.text = (position+1).toString()
        // Example: a count of 12 and a totalCounterUpto of 33 show "12/33".
        viewHolder.tvTasbeehCount.text = "${tasbeehModel.count}/${tasbeehModel.totalCounterUpto}"
        viewHolder.itemView.setOnClickListener {
            // While disabled, the view ignores taps. The runnable posted on the current thread's
            // looper re-enables it after 2000 ms. Click callbacks run on the main thread, which
            // has a looper, so the !! holds there.
            viewHolder.itemView.isEnabled = false
            Handler(Looper.myLooper()!!).postDelayed({
                viewHolder.itemView.isEnabled = true
            }, 2000)
            // Both position and tasbeehModel are the values captured when this row was bound.
            listener.onTasbeehItemCLicked(position, tasbeehModel)
        }

    }


    override fun getItemCount() = tasbeehList.size
    fun setData(newList: ArrayList<TasbeehModel>) {
        // Keeps the given list reference rather than copying it.
        tasbeehList = newList
        notifyDataSetChanged()
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTasbeehTItle = view.findViewById<TextView>(R.id.tvTasbeehTItle)
        val tvTasbeehDetails = view.findViewById<TextView>(R.id.tvTasbeehDetails)
        val tvTasbeehNo = view.findViewById<TextView>(R.id.tvTasbeehNo)
        val tvTasbeehCount = view.findViewById<TextView>(R.id.tvTasbeehCount)

        init {
            view.setOnClickListener {
                // Reads adapterPosition at tap time and looks up the model at that index in the
                // current list.
                listener.onTasbeehItemCLicked(adapterPosition, tasbeehList.get(adapterPosition))
            }
        }
    }

    interface TashbeehItemListener {
        fun onTasbeehItemCLicked(position: Int, tasbeehModel: TasbeehModel)
    }
}
