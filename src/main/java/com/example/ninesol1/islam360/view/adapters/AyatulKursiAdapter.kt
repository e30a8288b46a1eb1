/*
 * Shows a list of verses in a RecyclerView, each row holding Arabic text, a transliteration and a
 * translation read by the same index from three string-array resources. The constructor loads
 * these into companion arrays that every instance shares. getItemCount counts only the Arabic
 * array, so the other two must be at least as long. Each bind wires a per-row slide-in options
 * menu, a share action and a row click that reports the position to the listener. One row is
 * highlighted, and updateSelectedView moves that highlight.
 */
package com.example.ninesol1.islam360.view.adapters

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.helper.FontManager
import com.example.ninesol1.islam360.interfaces.SimpleClickListener
import com.example.ninesol1.islam360.utilities.ExtFunctions
import org.koin.core.KoinComponent

class AyatulKursiAdapter(
    private val context: Context,
    var clickListener: SimpleClickListener
) :
    RecyclerView.Adapter<AyatulKursiAdapter.MyViewHolder>(), KoinComponent {

    /**
     * Index of the highlighted row; starting at 0 means the first row is highlighted before any
     * call to updateSelectedView.
     */
    private var selectedItem = 0
    private val lastClickedPosition: Int = -1
    val fontManager = FontManager(context).init()

    init {
        // Assigning to the companion arrays means each new adapter replaces the data seen by every
        // existing instance.
        ayahArray = context.resources.getStringArray(R.array.arabic)
        ayahTranslation = context.resources.getStringArray(R.array.English_Translation)
        ayahTransliteration = context.resources.getStringArray(R.array.R_Translitration)
    }

    companion object {
        var ayahArray = arrayOf<String>()
        var ayahTranslation = arrayOf<String>()
        var ayahTransliteration = arrayOf<String>()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvAyaat_ul_kursi_Ayah: TextView = itemView.findViewById(R.id.tvAyaat_ul_kursi_Ayah)
        var tvAyahTranslation: TextView = itemView.findViewById(R.id.tvAyahTranslation)
        var tvAyahInEng: TextView = itemView.findViewById(R.id.tvAyahInEng)
        val layoutContainer = itemView.findViewById<ConstraintLayout>(R.id.layoutContainer)
        val layoutSelected = itemView.findViewById<View>(R.id.layoutSelected)
        val ivMenuOption: ImageView = itemView.findViewById(R.id.ivMenuOption)
        val ivShare: ImageView = itemView.findViewById(R.id.ivShare)
        val ivBookmark: ImageView = itemView.findViewById(R.id.ivBookmark)

        var layoutMenuItemContainer =
            itemView.findViewById<LinearLayout>(R.id.layoutMenuItemContainer)
        var layoutOptionContainer = itemView.findViewById<LinearLayout>(R.id.layoutOptionContainer)
        val layoutMenuSelected: View = itemView.findViewById(R.id.layoutMenuSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_auatulkursi_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val mContext = holder.tvAyaat_ul_kursi_Ayah.context

        holder.tvAyaat_ul_kursi_Ayah.typeface = fontManager.faceArabicIndoPak
        holder.tvAyaat_ul_kursi_Ayah.text = ayahArray[position]
        holder.tvAyahTranslation.text = ayahTranslation[position]
        holder.tvAyahInEng.text = ayahTransliteration[position]


        // Local to this bind, so the listener and timer closures share it, and a rebound or
        // recycled holder starts with the menu closed.
        var isMenuVisible = false

        // Auto-closes an opened menu after 3000 ms. onFinish clicks the menu icon while the flag
        // is true, which takes the slide-out branch, unless the holder now shows another row.
        val menuCloseTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                //code to hide the layout
                holder.layoutMenuSelected.visibility = View.GONE
                if (holder.adapterPosition == position) holder.ivMenuOption.performClick()
            }
        }

        // Hidden on every bind so a recycled holder never shows the options of the row it
        // displayed before.
        holder.layoutOptionContainer.visibility = View.INVISIBLE

        holder.ivMenuOption.setOnClickListener {
            // Cancelling first means a manual close, or a reopen, never leaves an earlier
            // countdown running that would toggle the menu again.
            menuCloseTimer.cancel()

            if (isMenuVisible) {
                // The container stays visible while sliding out; fillAfter then leaves the child
                // translated off to the left.
                holder.layoutOptionContainer.visibility = View.VISIBLE
                rightToLeftAnimation(holder.layoutMenuItemContainer, holder.layoutOptionContainer)
                isMenuVisible = false
                holder.layoutMenuSelected.visibility = View.GONE
            } else {
                menuCloseTimer.start()

                holder.layoutMenuSelected.visibility = View.VISIBLE
                holder.layoutOptionContainer.visibility = View.VISIBLE
                leftToRightAnimation(holder.layoutMenuItemContainer, holder.layoutOptionContainer)
                isMenuVisible = true
            }
        }



        holder.layoutContainer.setOnClickListener {
            clickListener.onItemClicked(position)
        }

        holder.ivShare.setOnClickListener {
            // Toggles the menu through its own click handler, so an open menu closes and its timer
            // is cancelled before sharing.
            holder.ivMenuOption.performClick()

            val ayah = ayahArray[position]
            val translation = ayahTranslation[position]

            // Builds the text as labelled blocks in this order: Arabic, transliteration, then
            // translation.
            val shareMsg = "Ayah:\n" + ayah + " \n\n" + "Translitration:\n" + ayahTransliteration[position] + "\n\n Translation:\n" + translation

            mContext?.let {
                ExtFunctions.shareMessage(
                    it,
                    "Ayah shared from: " + mContext.resources.getString(R.string.app_name) + " App",
                    shareMsg
                )
            }
        }

        // Reset before the check because holders are recycled; without it a holder that once
        // showed the selected row would keep the highlight.
        holder.layoutSelected.visibility = View.GONE
        if (selectedItem == position) {
            holder.layoutSelected.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return ayahArray.count()
    }

    private fun leftToRightAnimation(childView: LinearLayout, containerView: View) {
        // Starts one container width to the left and ends in place. With width 300 the x offset
        // goes from -300 to 0 over 500 ms. A container not yet laid out has width 0, so the child
        // does not move.
        val slideInAnimation = TranslateAnimation(
            -containerView.width.toFloat(), // Start position (outside left of the container)
            0f, // End position (inside the container)
            0f,
            0f
        )
        slideInAnimation.duration = 500
        slideInAnimation.fillAfter = true

        childView.startAnimation(slideInAnimation)
    }

    private fun rightToLeftAnimation(childView: LinearLayout, containerView: View) {
        // This is the reverse slide: the child goes from 0 to minus the container width, and
        // fillAfter keeps it there.
        val slideOutAnimation = TranslateAnimation(
            0f, -containerView.width.toFloat(),
            0f, 0f
        )
        slideOutAnimation.duration = 500
        slideOutAnimation.fillAfter = true
        childView.startAnimation(slideOutAnimation)
    }

    /**
     * Rebinds only the old and new rows. With selectedItem 0 and position 3, rows 0 and 3 are
     * notified, and only row 3 then shows layoutSelected. If both are the same, that row is
     * notified twice.
     */
    fun updateSelectedView(position: Int) {
        val lastSelectedItem = selectedItem
        selectedItem = position

        notifyItemChanged(lastSelectedItem)
        notifyItemChanged(position)
    }


}
