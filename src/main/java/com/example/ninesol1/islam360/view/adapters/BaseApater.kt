/*
 * Subclasses supply the rows through setItems and bind views for visibleItems. The base keeps
 * allItems as the full flat list and maps each visible row back to it through indexList. Header
 * holders forward taps to toggle, which expands or collapses a header. It does this by splicing
 * children into visibleItems and indexList in step and sending matching range notifications.
 */
package com.example.ninesol1.islam360.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * An expandable list: items of type TYPE_HEADER are always shown, the items after a header up to
 * the next header show only while that header is expanded (a tap on the header toggles it). In
 * accordion mode (1) expanding a header collapses the others.
 */
abstract class BaseApater<T : BaseApater.ListItem> : RecyclerView.Adapter<BaseApater.BaseViewHolder>() {

    companion object {
        /**
         * Any itemType other than TYPE_HEADER counts as a child of the nearest header above it.
         */
        const val TYPE_HEADER = 1000
        const val MODE_NORMAL = 0
        const val MODE_ACCORDION = 1
    }

    open class ListItem(val itemType: Int)

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    open inner class BaseHeaderBaseViewHolder(view: View, private val arrow: ImageView) : BaseViewHolder(view) {
        init {
            // bindingAdapterPosition is read at tap time, and toggle ignores NO_POSITION.
            view.setOnClickListener { toggle(bindingAdapterPosition) }
        }

        open fun bind(pos: Int) {
            arrow.rotation = if (indexList[pos] in expanded) 90f else 0f
        }
    }

    private var allItems: List<T> = listOf()
    protected val visibleItems: MutableList<T> = mutableListOf()
    /** Index in allItems of each visible item. */
    private val indexList = mutableListOf<Int>()
    /** Index in allItems of each expanded header. */
    private val expanded = mutableSetOf<Int>()
    private var mode = MODE_NORMAL

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun setItems(items: List<T>) {
        // Every header starts collapsed. Children placed before the first header belong to no
        // header and never become visible.
        allItems = items
        visibleItems.clear()
        indexList.clear()
        expanded.clear()
        items.forEachIndexed { i, item ->
            if (item.itemType == TYPE_HEADER) {
                visibleItems.add(item)
                indexList.add(i)
            }
        }
        notifyDataSetChanged()
    }

    protected fun inflate(@LayoutRes layoutRes: Int, parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

    override fun getItemCount(): Int = visibleItems.size

    override fun getItemViewType(position: Int): Int = visibleItems[position].itemType

    private fun toggle(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        val index = indexList[position]
        if (index in expanded) {
            collapse(position)
        } else {
            // Each expanded header's position is looked up again because every collapse shifts the
            // rows below it. The tapped header's position is recomputed for the same reason.
            if (mode == MODE_ACCORDION) expanded.toList().forEach { collapse(indexList.indexOf(it)) }
            expand(indexList.indexOf(index))
        }
    }

    private fun expand(position: Int) {
        val index = indexList[position]
        var insert = position
        var i = index + 1
        // For example, with allItems [H, a, b, H], expanding position 0 inserts a at 1 and b at 2
        // and leaves insert at 2, so two rows are announced starting at 1.
        while (i < allItems.size && allItems[i].itemType != TYPE_HEADER) {
            insert++
            visibleItems.add(insert, allItems[i])
            indexList.add(insert, i)
            i++
        }
        expanded.add(index)
        notifyItemRangeInserted(position + 1, insert - position)
        notifyItemChanged(position)
    }

    private fun collapse(position: Int) {
        var count = 0
        // Removes the run of non-header rows directly below the header. This relies on expand
        // having placed a header's children together right after it.
        while (position + 1 < visibleItems.size && visibleItems[position + 1].itemType != TYPE_HEADER) {
            visibleItems.removeAt(position + 1)
            indexList.removeAt(position + 1)
            count++
        }
        expanded.remove(indexList[position])
        notifyItemRangeRemoved(position + 1, count)
        // Rebinds the header so that bind turns its arrow back to 0 degrees.
        notifyItemChanged(position)
    }
}
