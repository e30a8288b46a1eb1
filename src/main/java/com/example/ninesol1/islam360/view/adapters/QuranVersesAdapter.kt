/*
 * Feeds a RecyclerView with a mixed list of Bismillah, para and sura headers and aya rows,
 * choosing each row's layout from the runtime class of its entry in data. The owner fills data and
 * calls the setters for translation, transliteration and text size. The setters do not notify, so
 * their values show only when rows are next bound. selectedIndex is shared by row clicks,
 * itemSelected, selectNext and selectPrevious, and the stepping methods skip up to two headers to
 * reach the neighbouring aya. Each aya row has a side menu whose open flag is stored on the data
 * item, so bind can reopen it after the view is recycled.
 */
package com.example.ninesol1.islam360.view.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.Globals
import com.example.ninesol1.islam360.misc.applyHtm
import com.example.ninesol1.islam360.misc.leftToRightAnimation
import com.example.ninesol1.islam360.misc.rightToLeftAnimation
import com.example.ninesol1.islam360.model.ArabicUtilities
import com.example.ninesol1.islam360.model.BismillahHeader
import com.example.ninesol1.islam360.model.ParaHeader
import com.example.ninesol1.islam360.model.RecyclerViewAyaData
import com.example.ninesol1.islam360.model.SuraHeader

class QuranVersesAdapter(val itemClick: (data: RecyclerViewAyaData, position: Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // View types
    companion object {
        /**
         * Returned by getItemViewType and switched on in onCreateViewHolder, so both must use the
         * same four values.
         */
        const val BISMILLAH = 0
        const val PARA = 1
        const val SURA = 2
        const val DATA_ITEM = 3
    }

    override fun getItemViewType(position: Int): Int {
        // Picks the type by checking the entry's class in order. An entry of any other class
        // throws instead of falling back to a default row.
        return if (data[position] is BismillahHeader) {
            BISMILLAH
        } else if (data[position] is ParaHeader) {
            PARA
        } else if (data[position] is SuraHeader) {
            SURA
        } else if (data[position] is RecyclerViewAyaData) {
            DATA_ITEM
        } else {
            throw IllegalStateException("Null Pointer Exception ")
        }
    }

    private var translation: Boolean = true
    private var transliteration: Boolean = false
    /**
     * Filled directly by the owner; nothing here calls notify when it is replaced or changed.
     */
    var data = java.util.ArrayList<Any>()
    private var textSize = 12f
    /**
     * -1 means no row is selected. Otherwise it is a position in data, compared against each aya
     * row's position during bind to choose its background.
     */
    private var selectedIndex = -1

    /**
     * Only stores the flag; rows already on screen keep their old state until they are rebound.
     */
    fun switchTransiation(transiation: Boolean) {
        this.transliteration = transiation
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each layout gets the holder that bind dispatches to in onBindViewHolder, so a view type
        // and its holder class must stay paired.
        return when (viewType) {
            BISMILLAH -> BismillahViewHolder(
                inflater.inflate(
                    R.layout.bismillah__header,
                    parent, false
                )
            )

            PARA -> ParaViewHolder(
                inflater.inflate(
                    R.layout.para_header,
                    parent, false
                )
            )

            SURA -> SuraViewHolder(
                inflater.inflate(
                    R.layout.sura__header,
                    parent, false
                )
            )

            DATA_ITEM -> DataViewHolder(
                inflater.inflate(
                    R.layout.quran__verses__recycler__view__item,
                    parent, false
                )
            )

            else -> throw IllegalStateException("Null Pointer exception .")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The entry is passed as Any and cast inside each holder's bind. This works because
        // getItemViewType derived the holder type from this same entry.
        val element = data[position]
        when (holder) {
            is BismillahViewHolder -> {
                holder.bind(element)
            }

            is ParaViewHolder -> {
                holder.bind(element)
            }

            is SuraViewHolder -> {
                holder.bind(element)
            }

            is DataViewHolder -> {
                holder.bind(element, position)
            }
        }
    }

    override fun getItemCount() = data.size

    /**
     * Like switchTransiation, this takes effect only on the next bind.
     */
    fun turnOnOffTranslation(onOff: Boolean) {
        this.translation = onOff
    }

    fun itemSelected(position: Int) {
        // The condition is true whenever itemCount is above 0, so every row is asked to rebind and
        // the old highlight is cleared.
        if (itemCount - 1 > -1) {
            notifyItemRangeChanged(0, itemCount)
        } else {
            notifyItemRangeChanged(0, 0)
        }
        selectedIndex = position
        // The cast assumes position holds an aya. A header position or -1 throws here, and
        // selectNext and selectPrevious catch that.
        if (data.size > 0) {
            itemClick(data[position] as RecyclerViewAyaData, position)
        }
    }

    /**
     * Returns the new selected position, or -1 after showing a toast. The catch covers both the
     * explicit last-item check and any failure in the lookup or in itemSelected.
     */
    fun selectNext(context: Context): Int {
        return try {
            if (this.selectedIndex == data.size - 1) throw Exception(" Amigo GrINgo ")
            val pair =
                getNextItemInRecyclerViewFromCurrentPosition(this.selectedIndex)
            // If no aya lies within three steps, pair.second is -1. itemSelected then throws on
            // data[-1], so the catch block runs with selectedIndex already set to -1.
            this.selectedIndex = pair.second
            itemSelected(this.selectedIndex)
            this.selectedIndex
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, R.string.cantgofurhter, Toast.LENGTH_SHORT).show()
            -1
        }
    }

    fun selectPrevious(context: Context): Int {
        try {
            // The lower bound is the fixed position 2, not 0. Reaching it shows the toast and
            // returns -1 without moving.
            if (this.selectedIndex == 2) throw Exception(" AMigo gringo ")
            val pair =
                getPrevousItemInRecyclerViewFromCurrentPosition(this.selectedIndex)
            this.selectedIndex = pair.second
            itemSelected(this.selectedIndex)
            return this.selectedIndex
        } catch (e: Exception) {
            Toast.makeText(context, R.string.cantgobackanymore, Toast.LENGTH_SHORT).show()
        }
        return -1
    }


    /**
     * Looks at the next three positions in order and returns the first aya with its index, or
     * (null, -1). The +1 step accepts the last position, but the +2 and +3 steps need a position
     * strictly below itemCount - 1. Example: position 5, data[6] a SuraHeader, data[7] an aya,
     * itemCount 20 gives (aya, 7).
     */
    fun getNextItemInRecyclerViewFromCurrentPosition(position: Int): Pair<RecyclerViewAyaData?, Int> {
        var result: RecyclerViewAyaData? = null
        val index = position + 1
        var actualPosition = -1
        if (index <= itemCount - 1) {
            if (data[index] is RecyclerViewAyaData) {
                result = data[index] as RecyclerViewAyaData
                actualPosition = index
            } else {
                val index2 = position + 2
                if (index2 < itemCount - 1) {
                    if (data[index2] is RecyclerViewAyaData) {
                        result = data[index2] as RecyclerViewAyaData
                        actualPosition = index2
                    } else {
                        val index3 = position + 3
                        if (index3 < itemCount - 1) {
                            if (data[index3] is RecyclerViewAyaData) {
                                result = data[index3] as RecyclerViewAyaData
                                actualPosition = index3
                            }
                        }
                    }
                }
            }
        }
        return Pair(result, actualPosition)
    }

    /**
     * Mirror of the forward lookup that walks back up to three positions, stopping at index 0.
     * Example: position 4, data[3] and data[2] headers, data[1] an aya gives (aya, 1).
     */
    fun getPrevousItemInRecyclerViewFromCurrentPosition(position: Int): Pair<RecyclerViewAyaData?, Int> {
        var result: RecyclerViewAyaData? = null
        var actualPosition = -1
        var index = position - 1
        if (index >= 0) {
            if (data[index] is RecyclerViewAyaData) {
                result = data[index] as RecyclerViewAyaData
                actualPosition = index
            } else {
                index = position - 2
                if (index >= 0) {
                    if (data[index] is RecyclerViewAyaData) {
                        result = data[index] as RecyclerViewAyaData
                        actualPosition = index
                    } else {
                        index = position - 3
                        if (index >= 0) {
                            if (data[index] is RecyclerViewAyaData) {
                                result = data[index] as RecyclerViewAyaData
                                actualPosition = index
                            }
                        }
                    }
                }
            }
        }

        return Pair(result, actualPosition)
    }

    /**
     * Relies on the item's equals; returns -1 when the item is not in data.
     */
    fun getPosition(item: RecyclerViewAyaData): Int = data.indexOf(item)

    /**
     * Used as-is for the Arabic text and reduced by 8 for the other two lines. The default of 12
     * leaves them at 4.
     */
    fun setTextSize(textSize: Float) {
        this.textSize = textSize
    }


    inner class BismillahViewHolder(val v: View) :
        RecyclerView.ViewHolder(v) {

        private val txtTv = v.findViewById<TextView>(R.id.translationTv)
        private val transitnTv = v.findViewById<TextView>(R.id.transiationTv)

        fun bind(data: Any) {
            val header = data as BismillahHeader
            // When translation is off, the text is left as it was rather than cleared or hidden.
            if (translation) {
                txtTv.text = header.txt
            }
            if (transliteration) {
                transitnTv.visibility = View.VISIBLE
                transitnTv.applyHtm(header.transliteration)
            } else {
                transitnTv.visibility = View.GONE
            }
        }
    }

    inner class ParaViewHolder(val v: View) :
        RecyclerView.ViewHolder(v) {

        private val juzzEnglishTv = v.findViewById<TextView>(R.id.juzEnglishTv)
        private val juzArabicTv = v.findViewById<TextView>(R.id.juzArabicTv)
        private val juzUrduTv = v.findViewById<TextView>(R.id.juzUrduTv)

        fun bind(data: Any) {
            val header = data as ParaHeader
            juzArabicTv.text = header.juzzName
            juzUrduTv.text = header.juzzNamesUrdu
            juzzEnglishTv.text = header.juzzNumberEnglish
        }
    }

    inner class SuraViewHolder(val v: View) : RecyclerView.ViewHolder(v) {

        private val suraNameTv = v.findViewById<TextView>(R.id.suraNameTv)

        fun bind(data: Any) {
            val header = data as SuraHeader
            suraNameTv.text = header.txt
        }
    }


    inner class DataViewHolder(val v: View) : RecyclerView.ViewHolder(v) {
        val innerContainerMenu = v.findViewById<View>(R.id.inner_container_menu)
        val shareIconMenu = v.findViewById<View>(R.id.img_quran_read_share_row)
        val rooti = v.findViewById<View>(R.id.rooty)
        val ayaNoTv = v.findViewById<TextView>(R.id.ayaNoTv)
        val transiationTv = v.findViewById<TextView>(R.id.text_transliteration)
        val translationTv = v.findViewById<TextView>(R.id.text_translation)
        val arabicTv = v.findViewById<TextView>(R.id.tv_ayah)
        val imageShareStartButton = v.findViewById<ImageView>(R.id.img_row_menu)

        /**
         * position is captured at bind time for the click listener, so a later rebind is what
         * refreshes it.
         */
        fun bind(data: Any, position: Int) {
            val element = data as RecyclerViewAyaData
            rooti.setOnClickListener {
                // Matches the order in itemSelected: store the index, rebind all rows so only this
                // one turns cyan, then report the click.
                selectedIndex = position
                notifyItemRangeChanged(0, itemCount)
                itemClick(element, position)
            }
            // true for every row except the selected one, so those rows get the white background.
            updateRemoveBackground(selectedIndex != position)


            ayaNoTv.text = element.index.toString() + ""
            arabicTv.typeface = Globals.faceArabic
            // The aya number is wrapped in two Unicode characters and coloured through a font tag.
            // The whole string is then passed to applyHtm as HTML markup.
            val ayahMarker = "\ufd3f" + element.index + "\ufd3e"
            val txt: String =
                ArabicUtilities.reshapeSentence(element.ayaTextArabic) + "<font color='" + "#805D01" + "'>" + ayahMarker + "</font>"
            arabicTv.applyHtm(txt)
            arabicTv.textSize = textSize
            transiationTv.textSize = textSize - 8
            translationTv.textSize = textSize - 8

            if (translation) {
                translationTv.visibility = View.VISIBLE
                translationTv.text = element.ayaText
            } else {
                translationTv.visibility = View.GONE
            }

            if (transliteration) {
                transiationTv.visibility = View.VISIBLE
                transiationTv.applyHtm(element.transliteration)
            } else {
                transiationTv.visibility = View.GONE
            }

            imageShareStartButton.setOnClickListener {
                // Disables the button for 2 * 1000 ms, posted on the current thread's looper, so
                // taps during that window are ignored.
                imageShareStartButton.isEnabled = false
                Handler(Looper.myLooper()!!).postDelayed({
                    imageShareStartButton.isEnabled = true
                }, 2 * 1000)
                toggleItemSideMenu(element, imageShareStartButton, innerContainerMenu)
            }

            // Restores an open menu when a recycled view is bound to an item whose flag is still
            // true.
            if (element.isShareStarAnimMenuOpen) {
                openItemSideMenu(element, imageShareStartButton, innerContainerMenu)
            }

            shareIconMenu.setOnClickListener {
                it.context.shareAyah(element)
            }
        }

        /**
         * Chooses a direction from the stored flag. The flag changes only inside finishCallback,
         * so it keeps its old value until the animation helper calls back.
         */
        private fun toggleItemSideMenu(
            recyclerViewAyaData: RecyclerViewAyaData,
            imageView: ImageView,
            containerView: View
        ) {
            if (recyclerViewAyaData.isShareStarAnimMenuOpen) {
                containerView.visibility = View.GONE
                rightToLeftAnimation(imageView,
                    containerView,
                    finishCallback = {
                        recyclerViewAyaData.isShareStarAnimMenuOpen = false
                    }
                )
            } else {
                leftToRightAnimation(imageView,
                    containerView,
                    finishCallback = {
                        recyclerViewAyaData.isShareStarAnimMenuOpen = true
                    }
                )
            }
        }

        private fun openItemSideMenu(
            recyclerViewAyaData: RecyclerViewAyaData,
            imageView: ImageView,
            containerView: View
        ) {
            leftToRightAnimation(imageView,
                containerView,
                finishCallback = {
                    recyclerViewAyaData.isShareStarAnimMenuOpen = true
                }
            )
        }

        /**
         * Sends the Arabic text and the translation on separate lines as plain text, with the app
         * name as subject, through a chooser.
         */
        private fun Context.shareAyah(data: RecyclerViewAyaData) {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            val shareBody: String = data.ayaTextArabic + "\n" + data.ayaText
            sharingIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                getString(R.string.app_name)
            )
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(sharingIntent, "Share via"))
        }

        /**
         * Hides the container immediately, then runs the right-to-left animation and clears the
         * flag in its callback, the same as the open branch of toggleItemSideMenu.
         */
        private fun closeItemSideMenu(
            recyclerViewAyaData: RecyclerViewAyaData,
            imageView: ImageView,
            containerView: View
        ) {
            containerView.visibility = View.GONE
            rightToLeftAnimation(imageView,
                containerView,
                finishCallback = {
                    recyclerViewAyaData.isShareStarAnimMenuOpen = false
                }
            )
        }

        /**
         * remove is false only for the selected row, which gets CYAN.
         */
        fun updateRemoveBackground(remove: Boolean) {
            if (!remove) {
                rooti.setBackgroundColor(Color.CYAN)
            } else {
                rooti.setBackgroundColor(Color.WHITE)
            }
        }
    }
}
