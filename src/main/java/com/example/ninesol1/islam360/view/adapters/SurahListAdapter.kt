/*
 * Shows QuranModel surahs as rows. A Filter scans allSurahs on each query and swaps the list of
 * matches into filteredSurahs. Binding, counting and clicks all read filteredSurahs, while setData
 * replaces both lists at once. Taps reach the QuranAdapterListener with the row position and the
 * surah.
 */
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

/**
 * The default empty list means nothing is shown until setData supplies surahs.
 */
class SurahListAdapter(
    surahList: List<QuranModel> = arrayListOf(),
    private val listener: QuranAdapterListener
) : RecyclerView.Adapter<SurahListAdapter.MyViewHolder>(), Filterable {

    /**
     * allSurahs keeps the full set and filteredSurahs is what is shown. Both start as the same
     * list until a filter runs.
     */
    private var allSurahs = surahList
    private var filteredSurahs = surahList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.row_quran_item, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        // position indexes the filtered list, so it is not the surah number while a query is
        // active.
        val surah = filteredSurahs[position]
        viewHolder.tvSurahTitle.text = surah.engSurahName
        viewHolder.tvDetailes.text =
            "Verses:" + surah.surahSize + ", " + surah.placeOfRevelation + ", Juz: " + surah.paraIndex
        // The number is the row's place in the current filtered list, so it restarts at 1 after
        // filtering.
        viewHolder.tvCountNum.text = (position + 1).toString()
        viewHolder.tvArabicTitle.text = surah.arabicSurahName

        // This replaces the listener set in MyViewHolder's init, so clicks report the position and
        // item captured at bind time.
        viewHolder.itemView.setOnClickListener {
            // Listeners should identify the surah by the passed model, because after filtering a
            // position can point at any surah.
            listener.onItemSelected(position, surah)
        }
    }

    override fun getItemCount() = filteredSurahs.size


    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Android's Filter runs this on a worker thread and then calls publishResults on the
             * main thread.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()

                // Matches on the English surah name or the place of revelation, ignoring case
                val filtered = if (charString.isEmpty()) {
                    // An empty query brings back the full list.
                    allSurahs
                } else {
                    // A new list is built, so filtering never changes allSurahs.
                    val matchingSurahs = mutableListOf<QuranModel>()
                    for (surahModel in allSurahs) {
                        // The English name is matched against the string form and the place of
                        // revelation against the raw query.
                        if (surahModel.engSurahName.contains(charString, true)
                            || surahModel.placeOfRevelation.contains(
                                charSequence,
                                true
                            )
                        ) {
                            matchingSurahs.add(surahModel)
                        }
                    }
                    matchingSurahs
                }

                val filterResult = FilterResults()
                filterResult.values = filtered

                return filterResult
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {

                // The filtered list replaces what is shown, and notifyDataSetChanged redraws every
                // row.
                filteredSurahs = filterResults.values as ArrayList<QuranModel>
                notifyDataSetChanged()

            }
        }
    }

    /**
     * Replaces both lists, so any active filter is dropped until the filter runs again.
     */
    fun setData(surahs: ArrayList<QuranModel>) {
        allSurahs = surahs
        filteredSurahs = surahs

        // Both lists are replaced wholesale, so every row is redrawn.
        notifyDataSetChanged()
    }


    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tvSurahTitle: TextView = view.findViewById(R.id.tvSurahTitle)
        val tvDetailes: TextView = view.findViewById(R.id.tvDetailes)
        val tvCountNum: TextView = view.findViewById(R.id.tvCountNum)
        val tvArabicTitle: TextView = view.findViewById(R.id.tvArabicTitle)

        init {
            view.setOnClickListener {
                listener.onItemSelected(adapterPosition, filteredSurahs[adapterPosition])
            }
        }
    }


    /**
     * Returns the filtered list as currently shown, not the full set.
     */
    val shownSurahs: List<QuranModel>?
        get() = filteredSurahs

    /**
     * Receives taps with the filtered-list position and the tapped surah.
     */
    interface QuranAdapterListener {
        fun onItemSelected(position: Int, surah: QuranModel)
    }
}
