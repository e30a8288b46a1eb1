/*
 * Renders titled rows as a single-choice list in which at most one row shows the filled option
 * icon. The adapter's checkedPosition is the only selection state: each holder reads it on bind to
 * pick its icon and writes it on click. A tap fills the tapped row directly, rebinds the
 * previously checked row so it redraws empty, then moves checkedPosition and reports the position
 * to simpleClickListener.
 */
package com.example.ninesol1.islam360.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.interfaces.SimpleClickListener

import java.util.ArrayList

import org.koin.core.KoinComponent

class SingleOptionAdapter(var selectedPosition: Int = 0, private val items: ArrayList<SinglItem>, var simpleClickListener: SimpleClickListener): RecyclerView.Adapter<SingleOptionAdapter.SingleViewHolder>(), KoinComponent{
    /**
     * Starts from selectedPosition; a value of -1 means no row is checked.
     */
    private var checkedPosition = selectedPosition
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) = SingleViewHolder(
        LayoutInflater.from(viewGroup.context).inflate(R.layout.single_option_item, viewGroup, false)
    )


    override fun onBindViewHolder(singleViewHolder: SingleViewHolder, position: Int) {
        singleViewHolder.bind(items[position])
    }


    override fun getItemCount(): Int {
        return  items.size
    }

    inner  class SingleViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){


        private val textView: TextView = itemView.findViewById(R.id.textView)
        private val imageView: ImageView = itemView.findViewById(R.id.ivCheckBox)
        fun bind(item: SinglItem){

            // A value of -1 and any non-matching position both draw the empty icon.
            if (checkedPosition == -1){
                imageView.setImageResource(R.drawable.ic_option)
            }else if (checkedPosition == adapterPosition ){
                imageView.setImageResource(R.drawable.ic_option_filled)
            }else {
                imageView.setImageResource(R.drawable.ic_option)
            }
            textView.text  = item.title
            itemView.setOnClickListener {
                // Radio-button behaviour: mark this row and refresh the previously checked one.
                imageView.setImageResource(R.drawable.ic_option_filled)
                // Example: with row 2 checked, tapping row 5 rebinds row 2 (now unmatched, so
                // empty) and stores 5. Tapping row 2 again skips both steps.
                if (checkedPosition != adapterPosition) {
                    notifyItemChanged(checkedPosition);
                    checkedPosition = adapterPosition;
                }
                // Called on every tap, including a tap on the row that is already checked.
                simpleClickListener.onItemClicked(adapterPosition)
            }

        }
    }
}
