/*
 * Shows a horizontal list of Arabic names, each row drawn over a background image that Glide loads
 * as either an active or an inactive drawable. Three position fields pick the active row:
 * lastCheckedPosition starts from the constructor's selectedPos, row_index is set by a tap, and
 * highlightPosition is set from outside through hilightListItem. Each one is applied in turn
 * during binding. A tap stores row_index, redraws every row and then reports the position to
 * itemClickListner.
 */
package com.example.ninesol1.islam360.view.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.NamesModel

class TopNamesAdapter(
    val context: Context,
    private val namesList: ArrayList<NamesModel>,
    var selectedPos: Int,
    var listner: itemClickListner
) : RecyclerView.Adapter<TopNamesAdapter.ViewHolder>() {
    /**
     * Copied from the constructor's selectedPos so the first selected row shows active before any
     * tap. Set to -1 by hilightListItem, after which this check marks every row inactive.
     */
    private var lastCheckedPosition: Int = selectedPos
    /**
     * -1 means no tap yet. While it is -1, the tap block below leaves the background that
     * lastCheckedPosition chose.
     */
    private var row_index = -1

    var highlightPosition = -1

    interface itemClickListner {
        fun onItemClickListner(position: Int)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.name_items_top, viewGroup, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, pos: Int) {

        // The click handler captures this bind-time position. Every bind sets a new listener, so
        // the captured value is refreshed after each notifyDataSetChanged.
        val adapterPosition = viewHolder.adapterPosition

        if (selectedPos == adapterPosition) {
            setWithGlide(context, viewHolder.backgroundImage, R.drawable.ic_active_bg_main_list)
        }
        viewHolder.tvNameArabic.text = namesList[adapterPosition].arabic

        if (adapterPosition == lastCheckedPosition) {
            setWithGlide(context, viewHolder.backgroundImage, R.drawable.ic_active_bg_main_list)

        } else {
            setWithGlide(context, viewHolder.backgroundImage, R.drawable.ic_inactive_bg)

        }

        // A full redraw is needed so the previously tapped row is rebound and switches back to the
        // inactive drawable.
        viewHolder.backgroundImage.setOnClickListener() {
            row_index = adapterPosition
            notifyDataSetChanged()
            listner.onItemClickListner(adapterPosition)

        }
        // Example: lastCheckedPosition=0 and row_index=3. Row 0 is set active, then inactive here.
        // Row 3 is set inactive, then active here.
        if (row_index == adapterPosition) {
            setWithGlide(context, viewHolder.backgroundImage, R.drawable.ic_active_bg_main_list)


        } else if (row_index != -1) {
            setWithGlide(context, viewHolder.backgroundImage, R.drawable.ic_inactive_bg)

        }

        // Each into() on the same ImageView replaces the earlier request on it, so the last field
        // that is set (not -1) of lastCheckedPosition, row_index and highlightPosition decides the
        // background that is actually shown.
        if (adapterPosition == highlightPosition) {
            setWithGlide(
                context,
                viewHolder.backgroundImage,
                R.drawable.ic_active_bg_main_list
            )


        } else if (highlightPosition != -1) {
            setWithGlide(context, viewHolder.backgroundImage, R.drawable.ic_inactive_bg)

        }
    }

    override fun getItemCount(): Int {
        return namesList.size
    }

    /**
     * Clears selectedPos and lastCheckedPosition but leaves row_index set. The highlight still
     * wins because it is applied last in onBindViewHolder.
     */
    fun hilightListItem(position: Int) {
        selectedPos = -1
        lastCheckedPosition = -1
        highlightPosition = position;
        notifyDataSetChanged()

    }

    /**
     * After hilightListItem has cleared lastCheckedPosition, and with no tap recorded, every row
     * then binds inactive.
     */
    fun removeHighlight() {
        highlightPosition = -1;
        notifyDataSetChanged()

    }

    /**
     * The views are looked up once per inflated row and reused on each rebind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tvNameArabic: TextView = view.findViewById(R.id.tvArabicNameLbl)
        val backgroundImage: ImageView = view.findViewById(R.id.bgImg)

    }

    /**
     * Loads a drawable resource as a bitmap with animation turned off, so backgrounds swap without
     * a transition when rows are rebound.
     */
    fun setWithGlide(context: Context, view: ImageView, drawableID: Int) {
        Glide.with(context)
            .asBitmap()
            .load(drawableID)
            .dontAnimate()
            .into(view)
    }
}
