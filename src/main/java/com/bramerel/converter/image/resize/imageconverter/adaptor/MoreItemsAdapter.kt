/*
 * Fills a RecyclerView with MoreItems rows, showing each item's title and image resource in the
 * more_row_item layout, and reports row taps by position to the itemsClickListner given at
 * construction. dataList backs both getItemCount and binding, so its size and order decide which
 * index each row gets.
 */
package com.bramerel.converter.image.resize.imageconverter.adaptor

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.MoreItems

class MoreItemsAdapter(
    var context: Context,
    var dataList: ArrayList<MoreItems>,
    var listner: itemsClickListner
) : RecyclerView.Adapter<MoreItemsAdapter.MoreItemViewHolder>() {

    var onClick: ((Int) -> Unit)? = null

    var pos = 0
    var contextA: Context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreItemViewHolder {
        val root =
            LayoutInflater.from(parent.context).inflate(R.layout.more_row_item, parent, false)
        return MoreItemViewHolder(root)
    }

    override fun onBindViewHolder(holder: MoreItemViewHolder, position: Int) {
        holder.bindItems(dataList[position], position)
        // Each tap disables the row, re-enables it 2000 ms later through a Handler on the current
        // thread's looper, then passes the bound position to listner. A second tap inside that
        // window is ignored because a disabled view does not fire click listeners.
        holder.itemView.setOnClickListener {
            // Block repeated taps for two seconds
            holder.itemView.isEnabled = false
            Handler(Looper.myLooper()!!).postDelayed({
                holder.itemView.isEnabled = true
            }, 2000)
            // This position is the one captured when the row was bound, so it can differ from the
            // row's current place if items move without a rebind.
            listner.onItemsClick(position)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class MoreItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bindItems(item: MoreItems, position: Int) {
            itemView.findViewById<TextView>(R.id.moreTitleTxtView).text = item.title
            itemView.findViewById<ImageView>(R.id.itemImgView).setImageResource(item.img)
            itemView.setOnClickListener {
                onClick?.invoke(position)
            }

        }
    }

    /**
     * The host implements this to receive the dataList index of a tapped row.
     */
    interface itemsClickListner {
        fun onItemsClick(position: Int)
    }

}
