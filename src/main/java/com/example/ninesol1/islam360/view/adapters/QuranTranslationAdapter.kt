/*
 * Shows a mixed list of bismillah, para, sura and aya rows in a RecyclerView, choosing a row
 * layout and holder from the runtime class of each entry in data. Two flags decide whether
 * translation and transliteration text appear, and selectedIndex marks one aya row, drawn with a
 * cyan background. The selection changes either by tapping an aya row or through selectNext and
 * selectPrevious. Those two step over up to two header rows using the neighbour search methods,
 * then call itemSelected. Each selection change rebinds every row and reports the aya and its
 * position through itemClick.
 */
package com.example.ninesol1.islam360.view.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.misc.applyHtm
import com.example.ninesol1.islam360.model.BismillahHeader
import com.example.ninesol1.islam360.model.ParaHeader
import com.example.ninesol1.islam360.model.RecyclerViewAyaData
import com.example.ninesol1.islam360.model.SuraHeader

/**
 * itemClick receives the selected aya and its adapter position on every tap of an aya row and on
 * every itemSelected call.
 */
class QuranTranslationAdapter (val itemClick : (data: RecyclerViewAyaData,Int)-> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var translation = true
    private var transliteration = false
    /**
     * Public and mutable; every entry must be one of the four model classes or getItemViewType
     * throws, and replacing or editing it does not notify the adapter by itself.
     */
    var data =  ArrayList<Any>()
    /**
     * -1 means no aya is selected; otherwise it is an adapter position, compared against each
     * bound position to choose the highlight.
     */
    private var selectedIndex : Int = -1

    /**
     * Maps the entry's class to one of the companion constants, which onCreateViewHolder turns
     * back into a layout and holder, so the two when blocks must stay in step.
     */
    override fun getItemViewType(position: Int): Int {
        return when (this.data[position]) {
            is BismillahHeader -> BISMILLAH
            is ParaHeader -> PARA
            is SuraHeader -> SURA
            is RecyclerViewAyaData -> DATA_ITEM
            else -> {
                throw IllegalStateException("Null Pointer Exception ")
            }

        }
    }
    /**
     * Only stores the flag; rows already on screen keep their old transliteration state until they
     * are rebound, for example by a selection change.
     */
    fun switchTransiation(transiation: Boolean){
        this.transliteration = transiation
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return  when(viewType){
            BISMILLAH -> {
                 BismillahViewHolder (inflater.inflate(R.layout.bismillah__header,parent,false))
            }
            PARA -> {
                ParaViewHolder (inflater.inflate(R.layout.para_header,parent,false))
            }
            SURA ->{
                SuraViewHolder (inflater.inflate(R.layout.sura__header,parent,false))
            }
            DATA_ITEM -> {
                DataViewHolder (inflater.inflate(R.layout.recycler__view__aya__data,parent,false))
            }
            else -> {
                throw  IllegalStateException("Null Pointer exception .")
            }
        }

    }

    /**
     * Dispatches on the holder type, which matches the entry type because both come from
     * getItemViewType; only aya rows need the position, for selection and highlighting.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = this.data[position]
        when(holder){
            is BismillahViewHolder -> {
                holder.bind(data)
            }
            is ParaViewHolder -> {
                holder.bind(data )
            }
            is SuraViewHolder -> {
                holder.bind(data)
            }
            is DataViewHolder -> {

                holder.bind(data ,position)


            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
    /**
     * Like switchTransiation, this only stores the flag without notifying the adapter.
     */
    fun turnOnOffTranslation(onOff : Boolean)
    {
        this.translation =onOff
    }
    /**
     * The entry at position is cast to RecyclerViewAyaData before it reaches itemClick, so callers
     * pass aya positions such as those the neighbour search methods return.
     */
    fun itemSelected( position : Int)
    {
        if (this.getItemCount() >= position)
        {
            // Rebinds every row so the old highlight clears and the new one appears; with an empty
            // list the range is empty.
            if ((this.itemCount-1)>-1)
            {
                notifyItemRangeChanged(0,this.itemCount)
            }else
            {

                notifyItemRangeChanged(0,0)
            }
            this.selectedIndex = position
            itemClick(data[position] as RecyclerViewAyaData,position)
        }


    }
    /**
     * Returns the newly selected index, or -1 after showing a toast. When no aya is found ahead,
     * the selection is kept and the same toast and result follow.
     */
    fun selectNext(context: Context) : Int {
        try {
            // At the last position there is nothing ahead, so the toast path is taken at once;
            // from the initial -1 the search starts at position 0 and selects the first aya within
            // the first three rows.
            if (this.selectedIndex==this.data.size-1)
            {
                throw Exception(" Amigo GrINgo ")
            }else
            {
               // A -1 from the search, meaning no aya within three rows, becomes an exception so
               // the catch shows the toast; selectedIndex is overwritten only when a position is
               // found.
               this.selectedIndex = getNextItemInRecyclerViewFromCurrentPosition(this.selectedIndex).second.takeIf { it != -1 } ?: throw Exception(" Amigo GrINgo ")
                this.itemSelected(this.selectedIndex)
                return this.selectedIndex
            }
        }catch (e : Exception)
        {
            e.printStackTrace()
            Toast.makeText(context,R.string.cantgofurhter,Toast.LENGTH_SHORT).show()
        }
        return -1
    }


    fun selectPrevious(context: Context) : Int {
        try {
            // From position 2 the method stops at once and shows the toast, without searching
            // lower positions.
            if (this.selectedIndex==2)
            {
                throw Exception(" AMigo gringo ")
            }else
            {
                // As in selectNext, the search result replaces selectedIndex only when it is not
                // -1.
                this.selectedIndex = getPrevousItemInRecyclerViewFromCurrentPosition(this.selectedIndex).second.takeIf { it != -1 } ?: throw Exception(" AMigo gringo ")
                this.itemSelected(this.selectedIndex)
                return this.selectedIndex
            }
        }catch (e : Exception)
        {
            // Unlike selectNext, the exception is not printed here.
            Toast.makeText(context,R.string.cantgobackanymore,Toast.LENGTH_SHORT).show()
        }
        return -1
    }

    /**
     * Probes at most three positions ahead, so at most two headers in a row are skipped. Each
     * probe at position+k requires position+k <= itemCount-1. Example: position 5, headers at 6 and
     * 7, aya at 8 gives (item, 8). Returns (null, -1) when nothing matches.
     */
    fun getNextItemInRecyclerViewFromCurrentPosition(position: Int) : Pair<RecyclerViewAyaData?,Int>{


        // Every probe checks the bound before reading data, so positions past the end yield (null,
        // -1) instead of throwing.
        if ((getItemCount()-1)>=(position+1))
        {
         // here we are checking the next item
        val item =data[position+1]
        return if (item is RecyclerViewAyaData)
        {
            Pair(item, position + 1)
            // here we are checking 2nd next item
        }else if ((getItemCount()-1)>=(position+2))
        {
            val item2 = data[position+2]
          return if (item2 is RecyclerViewAyaData)
            {
                Pair(item2, position + 2)
            } // here we are checking 3rd  next item else we are returning nothing
            else if ((getItemCount()-1)>=(position+3))
            {
                val item3 = data[position+3]
                if (item3 is RecyclerViewAyaData)
                {
                    Pair(item3, position + 3)
                }
                else
                {
                    Pair(null,-1)
                }
            }else
            {
                Pair(null,-1)
            }

        }
        else
        {
            Pair(null,-1)
        }
        }
        else
        {
            return Pair(null,-1)
        }

    }

    /**
     * Mirrors the forward search by probing position-1, -2 and -3, each only when that index is at
     * least 0. For example, position 4 with a header at 3 and an aya at 2 gives (item, 2), and
     * position 0 returns (null, -1) at once.
     */
    fun getPrevousItemInRecyclerViewFromCurrentPosition(position: Int): Pair<RecyclerViewAyaData?, Int>{
            if ((position-1)>-1)
            {
                // here we are checking the previous item
                val item =data[position-1]
                return if (item is RecyclerViewAyaData)
                {
                    Pair(item, position - 1)
                    // here we are checking 2nd previous item
                }else if ((position -2)>-1)
                {
                    val item2 = data[position-2]
                    if (item2 is RecyclerViewAyaData)
                    {
                        Pair(item2, position - 2)
                    } // here we are checking 3rd previous item else we are returning nothing
                    else if ((position-3)>-1)
                    {
                        val item3 = data[position-3]
                        if (item3 is RecyclerViewAyaData)
                        {
                            Pair(item3, position -3)
                        }
                        else
                        {
                            Pair(null,-1)
                        }
                    }else
                    {
                        Pair(null,-1)
                    }

                }
                else
                {
                    Pair(null,-1)
                }


            }else
            return Pair(null,-1)
    }

      /**
       * Relies on the equals of RecyclerViewAyaData through indexOf; it gives -1 when the item is
       * absent and the first match when there are duplicates.
       */
      fun getPosition(item : RecyclerViewAyaData) : Int{
         return  data.indexOf(item)
    }

    inner class BismillahViewHolder(val v: View): RecyclerView.ViewHolder(v){
        private val txtTv = v.findViewById<TextView>(R.id.translationTv)
        private val transitnTv = v.findViewById<TextView>(R.id.transiationTv)


        /**
         * txtTv is written only while translation is on and its visibility is never changed here;
         * transliteration switches its own view between VISIBLE and GONE.
         */
        fun bind(data: Any){
            data as BismillahHeader
            if (translation){
                txtTv.text = data.txt
            }
            if (transliteration){
                transitnTv.visibility = View.VISIBLE
                transitnTv.applyHtm(data.transliteration)
            }else{
                transitnTv.visibility = View.GONE
            }
        }
    }

    inner class ParaViewHolder(val v: View): RecyclerView.ViewHolder(v){
        private val juzzEnglishTv = v.findViewById<TextView>(R.id.juzEnglishTv)
        private val juzArabicTv = v.findViewById<TextView>(R.id.juzArabicTv)
        private val juzUrduTv = v.findViewById<TextView>(R.id.juzUrduTv)

        /**
         * Fills all three name views unconditionally; neither display flag affects para rows.
         */
        fun bind(data: Any){
            data as ParaHeader
            juzArabicTv.text = data.juzzName
            juzUrduTv.text = data.juzzNamesUrdu
            juzzEnglishTv.text = data.juzzNumberEnglish
        }
    }

    inner class SuraViewHolder(val v: View): RecyclerView.ViewHolder(v){
        private val suraNameTv = v.findViewById<TextView>(R.id.suraNameTv)

        fun bind(data: Any){
            data as SuraHeader
            suraNameTv.text = data.txt
        }
    }

    inner class DataViewHolder(val v: View): RecyclerView.ViewHolder(v){
        private val rooti = v.findViewById<View>(R.id.rooti)
        private val ayaNoTv = v.findViewById<TextView>(R.id.ayaNoTv)
        private val translationTv = v.findViewById<TextView>(R.id.translationTv)
        private val transiationTv = v.findViewById<TextView>(R.id.transiationTv)

        /**
         * position is the adapter position at bind time, and the click listener captures it.
         */
        fun bind(data: Any, position: Int){
            data as RecyclerViewAyaData

            // Tapping sets the selection directly and rebinds all rows, as itemSelected does, then
            // reports the aya through itemClick.
            rooti.setOnClickListener {
                this@QuranTranslationAdapter.selectedIndex = position
                notifyItemRangeChanged(0,this@QuranTranslationAdapter.itemCount)
                itemClick(data,position)
            }
            // Every bind resets the background, so a recycled holder never keeps a leftover cyan
            // highlight.
            this@DataViewHolder.updateRemoveBackground(this@QuranTranslationAdapter.selectedIndex != position)

            ayaNoTv.text = data.index.toString()
            if (translation){
                translationTv.visibility = View.VISIBLE
                translationTv.text = data.ayaText
            }else{
                translationTv.visibility = View.GONE
            }

            if (transliteration){
                transiationTv.visibility = View.VISIBLE
                transiationTv.applyHtm(data.transliteration)
            }else{
                transiationTv.visibility = View.GONE
            }
        }
        /**
         * true paints the row white and false paints it cyan, the colour of the selected row.
         */
        fun updateRemoveBackground(remove : Boolean)
        {
            if (!remove)
            {
                rooti.setBackgroundColor(Color.CYAN)
            }
            else
            {
                rooti.setBackgroundColor(Color.WHITE)
            }
        }
    }

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object{
        const val BISMILLAH = 0
        const val PARA = 1
        const val SURA = 2
        const val DATA_ITEM = 3
    }


}
