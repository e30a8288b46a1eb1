/*
 * Lists names with a running number, English form, meaning and Arabic text. hilightListItem stores
 * a target position and rebinds every row. The bind for that position paints the selected
 * background and then resets selectedPosition, so the highlight lasts only until that row is bound
 * again. Row taps are debounced for two seconds and report the bound position to the
 * ItemClickListner passed in.
 */
package com.example.ninesol1.islam360.view.adapters

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.interfaces.SimpleClickListener
import com.example.ninesol1.islam360.model.NamesModel

import java.util.ArrayList

class NamesAdapter(

    private val namesList: ArrayList<NamesModel>,
    clickListener: ItemClickListner
) : RecyclerView.Adapter<NamesAdapter.ViewHolder>() {
    private var itemClick: ItemClickListner = clickListener
    private var clickListener: SimpleClickListener? = null

    /**
     * Starts at NO_POSITION (-1), which matches no row, so nothing is highlighted until
     * hilightListItem is called.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    interface ItemClickListner {
        fun onItemClick(position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvNumber: TextView = view.findViewById(R.id.tvNumber)
        val rowLayout: ConstraintLayout = view.findViewById(R.id.parentLayout)
        val tvTranslitration: TextView = view.findViewById(R.id.tvTransitration)
        val tvNameArabic: TextView = view.findViewById(R.id.tvArabicNameLbl)

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view.
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.name_items, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // Example: after hilightListItem(3), row 3 binds with the selected background and
        // selectedPosition returns to -1. If row 3 is scrolled out and back, it rebinds as
        // transparent.
        if (position == selectedPosition) {
            selectedPosition = RecyclerView.NO_POSITION
            viewHolder.rowLayout.setBackgroundResource(R.drawable.selectedng)
        } else {
            viewHolder.rowLayout.setBackgroundResource(R.drawable.transparent)
        }
        viewHolder.tvName.text = namesList[position].eng
        // Numbers come from list order, so position 0 shows "1". Reordering namesList renumbers
        // the names.
        viewHolder.tvNumber.text = (position+1).toString()
        viewHolder.tvTranslitration.text = namesList[position].meaning
        viewHolder.tvNameArabic.text = namesList[position].arabic

        viewHolder.itemView.setOnClickListener {
            // block repeated taps for two seconds
            viewHolder.itemView.isEnabled = false
            // Uses the looper of the thread running the click callback. On the main thread this is
            // non-null, so the !! holds.
            Handler(
                Looper.myLooper()!!
            ).postDelayed({
                viewHolder.itemView.isEnabled = true
            }, 2000)
            // The position is the one captured when this row was bound.
            itemClick.onItemClick(position)
        }

    }

    override fun getItemCount() = namesList.size

    fun hilightListItem(position: Int) {
        selectedPosition = position
        // Rebinds every row, because the highlight is applied only inside onBindViewHolder.
        notifyDataSetChanged()
    }

    fun setClickListener(itemClickListener: SimpleClickListener?) {
        clickListener = itemClickListener
    }

}
