package com.example.ninesol1.islam360.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.QuranModel

class QuranAdapter1(
    paraList: List<QuranModel> = arrayListOf(),
    private val listener: QuranAdapterListener
) : RecyclerView.Adapter<QuranAdapter1.MyViewHolder>(), Filterable {

    /**
     * allParaList keeps the full set and paraListFilter is what is shown. Both start as the same
     * list until a filter runs.
     */
    private var allParaList = paraList
    private var paraListFilter = paraList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.row_quran_item, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        val paraData = paraListFilter[position]
        viewHolder.tvSurahTitle.text = paraData.engSurahName
        viewHolder.tvDetailes.text =
            "Verses:" + paraData.surahSize + ", " + paraData.placeOfRevelation + ", Juz: " + paraData.paraIndex
        // The number is the row's place in the current filtered list, so it restarts at 1 after
        // filtering.
        viewHolder.tvCountNum.text = (position + 1).toString()
        viewHolder.tvArabicTitle.text = paraData.arabicSurahName

        // This replaces the listener set in MyViewHolder's init, so clicks report the position and
        // item captured at bind time.
        viewHolder.itemView.setOnClickListener {
            listener.onItemSelected(position, paraData)
        }
    }

    override fun getItemCount() = paraListFilter.size


    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()

                // Matches on the English surah name or the place of revelation, ignoring case
                val filtered = if (charString.isEmpty()) {
                    // An empty query brings back the full list.
                    allParaList
                } else {
                    val filteredPlayerList = mutableListOf<QuranModel>()
                    for (playerModel in allParaList) {
                        // The English name is matched against the string form and the place of
                        // revelation against the raw query.
                        if (playerModel.engSurahName.contains(charString, true)
                            || playerModel.placeOfRevelation.contains(
                                charSequence,
                                true
                            )
                        ) {
                            filteredPlayerList.add(playerModel)
                        }
                    }
                    filteredPlayerList
                }

                val filterResult = FilterResults()
                filterResult.values = filtered

                return filterResult
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {

                paraListFilter = filterResults.values as ArrayList<QuranModel>
                notifyDataSetChanged()

            }
        }
    }

    /**
     * Replaces both lists, so any active filter is dropped until the filter runs again.
     */
    fun setData(paraList1: ArrayList<QuranModel>) {
        allParaList = paraList1
        paraListFilter = paraList1

        notifyDataSetChanged()
    }


    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tvSurahTitle: TextView = view.findViewById(R.id.tvSurahTitle)
        val tvDetailes: TextView = view.findViewById(R.id.tvDetailes)
        val tvCountNum: TextView = view.findViewById(R.id.tvCountNum)
        val tvArabicTitle: TextView = view.findViewById(R.id.tvArabicTitle)

        init {
            view.setOnClickListener {
                listener.onItemSelected(adapterPosition, paraListFilter[adapterPosition])
            }
        }
    }


    /**
     * Returns the filtered list as currently shown, not the full set.
     */
    val paraList: List<QuranModel>?
        get() = paraListFilter

    interface QuranAdapterListener {
        fun onItemSelected(position: Int, contact: QuranModel)
    }
}
