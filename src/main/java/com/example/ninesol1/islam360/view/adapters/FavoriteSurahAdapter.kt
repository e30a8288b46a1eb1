/*
 * Shows bookmarked verses as a RecyclerView list, each row giving the surah title, its Arabic
 * name, verse and juz details, a running number and a delete icon. Rows are bound from
 * favoriteList, and the juz is looked up through the injected JuzDataManager on every bind. Taps
 * on a row or on its delete icon go back to the host as positions through FavoriteClickListener,
 * and the host decides what to do with them; setData adds to the list and redraws it.
 */
package com.example.ninesol1.islam360.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.database.JuzDataManager
import com.example.ninesol1.islam360.model.BookmarksListModel
import com.example.ninesol1.islam360.model.JuzModel

import org.koin.core.KoinComponent
import org.koin.core.inject

class FavoriteSurahAdapter(
    private val favoriteList: ArrayList<BookmarksListModel> = arrayListOf(),
    var itemClickListener: FavoriteClickListener
) :
    RecyclerView.Adapter<FavoriteSurahAdapter.ViewHolder>(), KoinComponent {

    /**
     * Resolved through Koin on first access, which happens during the first bind.
     */
    val juzDataManager: JuzDataManager by inject()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.row_favorite_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        viewHolder: ViewHolder,
        position: Int
    ) {
        val ctx = viewHolder.tvCountNum.context
        // Indexed by surah number minus one.
        val arabicTitles = ctx.resources.getStringArray(R.array.surahNamesArabic)



        val bookmark = favoriteList[position]
        val surahTitle: String = bookmark.getsurahName()
        val ayahNo: Int = bookmark.ayahNo

        // Reports the position this row had when it was bound, not a bookmark id.
        viewHolder.ivDelete.setOnClickListener {
            itemClickListener.onItemDeleteClicked(position)
        }

        // Looked up by surah number and stored ayah number; the non-null assertion throws if the
        // manager returns null for that pair.
        val juzModel: JuzModel = juzDataManager.getJuzNumber(favoriteList[position].getsurahNo(), ayahNo)!!
        val verse: Int = favoriteList[position].ayahNo

        // Surahs 1 and 9 show the stored ayah number plus one, and all others show it as stored,
        // so a surah 9 bookmark with ayahNo 4 shows Verse: 5.
        if(favoriteList[position].getsurahNo() != 9 && favoriteList[position].getsurahNo() != 1)
            viewHolder.tvDetailes.text = "Verse: ${verse}, Juz: ${juzModel.paraId}"
        else
            viewHolder.tvDetailes.text = "Verse: ${verse+1}, Juz: ${juzModel.paraId}"

        viewHolder.tvSurahTitle.text = surahTitle
        viewHolder.tvCountNum.text = (position + 1).toString()
        // Surah numbers are 1-based, so surah 1 reads index 0 of the Arabic names array.
        viewHolder.tvArabicTitle.text = arabicTitles[favoriteList[position].getsurahNo() - 1]

        viewHolder.itemView.setOnClickListener { itemClickListener.onItemClicked(position) }
    }

    override fun getItemCount(): Int {
        return favoriteList.size
    }

    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        val ivDelete: ImageView = view.findViewById(R.id.ivDeleteFav)
        val tvSurahTitle: TextView = view.findViewById(R.id.tvSurahTitleFav)
        val tvDetailes: TextView = view.findViewById(R.id.tvDetailesFav)
        val tvCountNum: TextView = view.findViewById(R.id.tvCountNumFav)
        val tvArabicTitle: TextView = view.findViewById(R.id.tvArabicTitleFav)
    }

    /**
     * Appends rather than replaces, so passing the same bookmarks twice lists them twice.
     */
    fun setData(bookmarks: ArrayList<BookmarksListModel>) {
        favoriteList.addAll(bookmarks)
        notifyDataSetChanged()
    }

    interface FavoriteClickListener {
        fun onItemClicked(position: Int)
        fun onItemDeleteClicked(position: Int)
    }
}
