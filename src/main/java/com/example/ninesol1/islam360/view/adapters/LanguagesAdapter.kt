/*
 * Presents translation languages as a single-choice list whose checked row starts from
 * SurhaPrefrences.translationIndex. Each bind draws a filled or empty option icon by comparing
 * checkedPosition with the row's position. A tap fills the tapped icon at once, asks the
 * previously checked row to rebind so that it clears, saves the new index to preferences and then
 * tells SimpleClickListener.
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
import com.example.ninesol1.islam360.model.LanguageItem
import com.example.ninesol1.islam360.utilities.SurhaPrefrences

import org.koin.core.KoinComponent
import org.koin.core.inject

class LanguagesAdapter(private val languagesList: ArrayList<LanguageItem>,
                       var simpleClickListener: SimpleClickListener
) :
    RecyclerView.Adapter<LanguagesAdapter.SingleViewHolder>(), KoinComponent {

    val surahPrefrences : SurhaPrefrences by inject()

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): SingleViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.languages_option_item, viewGroup, false)
        return SingleViewHolder(view)
    }

    override fun onBindViewHolder(
        singleViewHolder: SingleViewHolder,
        position: Int
    ) {
        singleViewHolder.bind(languagesList[position])
    }

    override fun getItemCount(): Int {
        return languagesList.size
    }

    /**
     * Initialised during construction, which is when the lazily injected preferences are first
     * resolved; bind treats -1 as no row checked.
     */
    private var checkedPosition = surahPrefrences.translationIndex

    inner class SingleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textView: TextView = itemView.findViewById(R.id.textView)
        private val imageView: ImageView = itemView.findViewById(R.id.ivCheckBox)
        private val ivFlag: ImageView = itemView.findViewById(R.id.ivFlag)

        fun bind(languageItem: LanguageItem) {

            when {
                checkedPosition == -1 -> imageView.setImageResource(R.drawable.ic_option)
                checkedPosition == adapterPosition -> imageView.setImageResource(R.drawable.ic_option_filled)
                else -> imageView.setImageResource(R.drawable.ic_option)
            }

            textView.text = languageItem.title
            ivFlag.setImageResource(languageItem.flag)

            itemView.setOnClickListener {
                // Set directly so the tapped row shows as checked without waiting for a rebind.
                imageView.setImageResource(R.drawable.ic_option_filled)

                // The old row's rebind runs on a later layout pass, when checkedPosition already
                // holds the new row, so it draws empty; for example, moving from row 2 to row 5
                // clears row 2.
                if (checkedPosition != adapterPosition) {
                    notifyItemChanged(checkedPosition)
                    checkedPosition = adapterPosition
                }
                // Saved and reported even when the already checked row is tapped again.
                surahPrefrences.translationIndex = adapterPosition
                simpleClickListener.onItemClicked(adapterPosition)
            }
        }
    }

}
