/*
 * Lists sajdah entries as numbered rows of surah names and forwards row taps to a
 * SajdahClickListener. Entries arrive through the constructor or setData. The juz data manager is
 * resolved lazily by Koin on its first use during binding.
 */
package com.example.ninesol1.islam360.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.database.JuzDataManager
import com.example.ninesol1.islam360.model.BookmarksListModel

import org.koin.core.KoinComponent
import org.koin.core.inject

class SajdahAdapter(
    private val sajdahList: ArrayList<BookmarksListModel> = ArrayList(),
    var itemClickListener: SajdahClickListener
) :
    RecyclerView.Adapter<SajdahAdapter.ViewHolder>(), KoinComponent {
    val juzDataManager: JuzDataManager by inject()
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_sajdah_item_new, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        val nameSurah: String = sajdahList.get(position).getsurahName()
        val ayahNo = sajdahList[position].getAyahNo()
        // The !! makes binding throw when getJuzNumber returns null for this surah and ayah.
        val juzzNumber = juzDataManager.getJuzNumber(sajdahList[position].getsurahNo(), ayahNo)!!


        viewHolder.tvSurahTitle.text = nameSurah
        // The shown number is the one-based list position, so position 0 shows 1; it is not a
        // value from the model.
        viewHolder.tvCountNum.setText((position + 1).toString() )

        viewHolder.itemView.setOnClickListener {
            // Reports the position captured at bind time rather than the model itself.
            itemClickListener.onItemClicked(position)
        }
    }


    override fun getItemCount(): Int {
        return sajdahList.size;

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
       val tvSurahTitle: TextView = view.findViewById<TextView>(R.id.tvSurahTitleSajdah);
       val tvCountNum: TextView = view.findViewById<TextView>(R.id.tvCountNumSajdah);

    }

    /**
     * Appends to the current list instead of replacing it, so a second call shows both batches;
     * notifyDataSetChanged then rebinds every row.
     */
    fun setData(sajdahs: ArrayList<BookmarksListModel>) {

        sajdahList.addAll(sajdahs);
        notifyDataSetChanged()
    }

    interface SajdahClickListener {
        fun onItemClicked(position: Int)
    }
}
