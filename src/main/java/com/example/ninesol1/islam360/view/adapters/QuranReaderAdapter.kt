/*
 * Binds one surah's ayahs into a RecyclerView, each row showing the Arabic text with a numbered
 * end marker, an optional transliteration and translation, a bookmark indicator and, on rows that
 * begin a juz, a juz header. Fonts, text sizes, read mode and the Arabic numeral table are read
 * from the Koin-injected QuranViewModel on every bind, so the methods that change settings mostly
 * just trigger a rebind. The juz list is loaded for surahNumber at construction and again in
 * updateSurah, and each row's juzzIndex points into it. Tapping a row's menu icon slides an option
 * strip in or out; its share and bookmark buttons close the strip first and then act, and
 * bookmarking writes to the database and refreshes every row.
 */
package com.example.ninesol1.islam360.view.adapters

import android.graphics.Typeface
import android.os.CountDownTimer
import android.view.Gravity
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
import com.example.ninesol1.islam360.callback.ItemClickListener
import com.example.ninesol1.islam360.callback.JuzListener
import com.example.ninesol1.islam360.model.ArabicUtilities
import com.example.ninesol1.islam360.model.JuzModel
import com.example.ninesol1.islam360.model.SurahModel
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.viewmodel.QuranViewModel

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * surahList is held by reference and changed in place, since setData appends to it and
 * saveFavouriteAyat replaces entries, so a list passed in by the caller changes too; transPos only
 * affects translation gravity.
 */
class QuranReaderAdapter(private var surahList: ArrayList<SurahModel> = ArrayList(), var surahNumber: Int = 0, var transPos: Int, var surahName: String) : RecyclerView.Adapter<QuranReaderAdapter.ViewHolder>(), KoinComponent {
    /**
     * Both sizes are reassigned from surahPrefrences at the start of every bind, so values set
     * through updateFontSize hold only until the next bind.
     */
    var arabicTextSize: Int = 0
    var engTextSize: Int = 0
    /**
     * Reassigned from dataManager.isReadMode on each bind; translation visibility reads
     * dataManager directly rather than this field.
     */
    var isReadModeEnabled: Boolean = false
    var itemClickListener: ItemClickListener? = null
    var juzListener: JuzListener? = null
    /**
     * Starts at 0, so row 0 shows layoutSelected until updateSelectedView moves the selection.
     */
    private var selectedItem: Int = 0
    var surahPosition: Int = 0
    var readedStates: HashMap<Int,Boolean> = hashMapOf<Int,Boolean>()

    private val quranViewModel: QuranViewModel by inject()
    var urduParah = arrayOf<String>()
    /**
     * -1 means no ayah is selected through setAyaSelected.
     */
    var selectedPosition: Int = -1
    var juzModelList: ArrayList<JuzModel> = ArrayList()
    var lastSurah = -1
    private val lastClickedPosition: Int = -1

    /**
     * quranViewModel is resolved lazily on this first access; a null juz list leaves juzModelList
     * empty.
     */
    init {
        val juzList = quranViewModel.juzDataManager.getJuzList(surahNumber)
        if(juzList != null) {
            juzModelList.clear()
            juzModelList.addAll(juzList)
        }

    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.quran_reading_item, viewGroup, false)
        return ViewHolder(v)
    }

    /**
     * isMenuVisible is a local captured by this bind's listeners, so each rebind of a holder
     * starts with its menu state closed.
     */
    override fun onBindViewHolder(mViewHolder: ViewHolder, position: Int) {
        val holderDataManager = quranViewModel.dataManager
        val context = mViewHolder.ivMenuOption.context

        val preference = quranViewModel.surahPrefrences
        surahPosition = surahNumber
        val model = surahList[position]

        var isMenuVisible = false

        isReadModeEnabled = holderDataManager.isReadMode

        // urduParah is indexed by paraId - 1, so juz 1 reads entry 0.
        urduParah = context.resources.getStringArray(R.array.urdu_chapters)
        arabicTextSize = preference.arabicFontSize
        engTextSize = preference.englishFontSize

        mViewHolder.tvQuranAyah.textSize = arabicTextSize.toFloat()
        mViewHolder.tvAyahInEng.textSize = engTextSize.toFloat()
        mViewHolder.tvAyahTranslation.textSize = engTextSize.toFloat()


        if (surahNumber != lastSurah) {
            lastSurah = surahNumber
        }
        val juzzIndex = model.juzzIndex
        // Juz header text is only filled for rows that start a juz (juzzIndex indexes
        // juzModelList); the listener fires on every such bind, including rebinds while scrolling.
        if (juzzIndex > -1) {
            if (juzListener != null) {
                juzListener!!.onJuzUpdated(juzModelList[juzzIndex].paraId)
            }

            mViewHolder.tvJuzNoEn.text = "Juz: " + juzModelList[juzzIndex].paraId
            mViewHolder.tvParaName.text = urduParah[juzModelList[juzzIndex].paraId - 1]

            // arabicCounting is indexed by paraId itself, so juz 3 reads entry 3, unlike the Urdu
            // name lookup above.
            mViewHolder.tvJuznoArabic.text = holderDataManager.arabicCounting!![juzModelList[juzzIndex].paraId] + " : " +
                ArabicUtilities.reshapeSentence(("جزء"))
        }

        if (juzzIndex > -1) {
            mViewHolder.layoutJuzContainer!!.visibility = View.VISIBLE
        } else {
            mViewHolder.layoutJuzContainer!!.visibility = View.GONE
        }

        // Values 7 and 11 align the translation to the end edge; for any other value, gravity is
        // left as the holder already had it.
        when (transPos) {
            7, 11 -> mViewHolder.tvAyahTranslation.gravity = Gravity.END
        }

        val arabicText = model.arabicAyah
        mViewHolder.tvQuranAyah.setTypeface(quranViewModel.fontManager.faceArabicIndoPak)
        mViewHolder.tvAyahTranslation.setTypeface(quranViewModel.fontManager.faceRobotoR, Typeface.ITALIC)
        mViewHolder.tvAyahInEng.setTypeface(quranViewModel.fontManager.faceRobotoR)

        // For surahs 9 and 1, row n shows the numeral arabicCounting[n + 1], so row 0 is marked as
        // ayah 1. For other surahs, row 0 gets plain text with no marker and row n shows
        // arabicCounting[n], so row 1 is marked as ayah 1.
        if (surahPosition == 9) {
            var ayahEndMarker: String
            ayahEndMarker = "﴿"
            ayahEndMarker += ((holderDataManager.arabicCounting)!![position + 1])
            ayahEndMarker += "﴾"
            ArabicUtilities.reshapeSentence((arabicText))
            val arabEnd = "<font color='#805D01'>$ayahEndMarker</font>"
            // fromHtml turns the font tag into a colour span, so only the end marker is coloured
            // and the ayah text keeps the view's colour.
            mViewHolder.tvQuranAyah.setText(ExtFunctions.fromHtml(arabicText + arabEnd), TextView.BufferType.SPANNABLE)
        } else if (surahPosition == 1) {
            var ayahEndMarker: String
            ayahEndMarker = "﴿"
            ayahEndMarker = ayahEndMarker + holderDataManager.arabicCounting!![position + 1] + "﴾"
            ArabicUtilities.reshapeSentence((arabicText))
            val arabEnd = "<font color='#805D01'>$ayahEndMarker</font>"
            mViewHolder.tvQuranAyah.setText(ExtFunctions.fromHtml(arabicText + arabEnd), TextView.BufferType.SPANNABLE)
        } else if (position == 0) {
            ArabicUtilities.reshapeSentence((arabicText))
            mViewHolder.tvQuranAyah.text = arabicText
        } else {
            var ayahEndMarker: String
            ayahEndMarker = "﴿"
            ayahEndMarker = ayahEndMarker + holderDataManager.arabicCounting!![position] + "﴾"
            ArabicUtilities.reshapeSentence((arabicText))
            val arabEnd = "<font color='#805D01'>$ayahEndMarker</font>"
            mViewHolder.tvQuranAyah.setText(ExtFunctions.fromHtml(arabicText + arabEnd), TextView.BufferType.SPANNABLE)
        }

        mViewHolder.tvAyahTranslation.text = model.translation


        mViewHolder.tvAyahInEng.text = ExtFunctions.fromHtml(model.transliteration)

        // A bookMarkId of -1 means the ayah is not bookmarked; any other value is the stored
        // bookmark id.
        if (model.bookMarkId > -1) {
            mViewHolder.imgViewFvtInd.visibility = View.VISIBLE
        } else {
            mViewHolder.imgViewFvtInd.visibility = View.GONE
        }

        // Closes the option menu again after three seconds
        val timer = object : CountDownTimer(3000, 1000) {
            // Ticks are ignored; only the end of the three-second countdown matters.
            override fun onTick(millisUntilFinished: Long) {
            }
            // By the time this fires the menu is open, so the simulated click takes the closing
            // branch and slides the items back out. A holder rebound to another row is not clicked.
            override fun onFinish() {
                mViewHolder.layoutMenuSelected.visibility = View.GONE
                if (mViewHolder.adapterPosition == position) mViewHolder.ivMenuOption.performClick()
            }
        }
        // Hiding the strip on every bind matches the closed state of the fresh isMenuVisible, so a
        // recycled holder does not show a menu opened for another row.
        mViewHolder.layoutOptionContainer.visibility = View.INVISIBLE
        // Any pending timer is cancelled first, so closing the menu by hand cannot be followed by
        // a timed click that reopens it; only the opening branch restarts the timer.
        mViewHolder.ivMenuOption.setOnClickListener {
            timer.cancel()
            if (isMenuVisible) {
                mViewHolder.layoutOptionContainer.visibility = View.VISIBLE
                rightToLeftAnimation(mViewHolder.layoutMenuItemContainer, mViewHolder.layoutOptionContainer)
                isMenuVisible = false
                mViewHolder.layoutMenuSelected.visibility = View.GONE
            } else {
                timer.start()
                mViewHolder.layoutMenuSelected.visibility = View.VISIBLE
                mViewHolder.layoutOptionContainer.visibility = View.VISIBLE
                leftToRightAnimation(mViewHolder.layoutMenuItemContainer, mViewHolder.layoutOptionContainer)
                isMenuVisible = true
            }
        }

        // The simulated menu click closes the open strip before sharing; the text shared is the
        // Arabic ayah, a blank line, then the translation.
        mViewHolder.ivShare.setOnClickListener {
            mViewHolder.ivMenuOption.performClick()
            val shareMessage = model.arabicAyah + "\n\n" + model.translation
            context?.let { ctx -> ExtFunctions.shareMessage(ctx, "Ayah shared from: ${context.resources.getString(R.string.app_name)} App", shareMessage) }
        }

        // The adapter position is passed as the ayah number, and saveFavouriteAyat adds or removes
        // the bookmark depending on the row's current bookMarkId.
        mViewHolder.ivBookmark.setOnClickListener {
            mViewHolder.ivMenuOption.performClick()
            saveFavouriteAyat(surahName, surahNumber, position)
        }
        // A true isReadMode hides the translation line.
        if (holderDataManager.isReadMode) {
            mViewHolder.tvAyahTranslation.visibility = View.GONE
        } else {
            mViewHolder.tvAyahTranslation.visibility = View.VISIBLE
        }
        if (!preference.isTransliteration) {
            mViewHolder.tvAyahInEng.visibility = View.GONE
        } else {
            mViewHolder.tvAyahInEng.visibility = View.VISIBLE
        }
        if (selectedPosition != -1 && position == selectedPosition) {
            mViewHolder.layoutSelected.visibility = View.VISIBLE
        } else {
            mViewHolder.layoutSelected.visibility = View.GONE
        }

        // position is the value captured at bind time; a click reports it as the first argument
        // and a long click as the second, with -1 in the other slot, and returning true consumes
        // the long press.
        mViewHolder.itemView.setOnClickListener {
            if (itemClickListener != null) itemClickListener!!.onItemClick(position, -1)
        }
        mViewHolder.itemView.setOnLongClickListener {
            if (itemClickListener != null) itemClickListener!!.onLongClick(-1, position)
            true
        }

        // The visibility set by the selectedPosition check is replaced here: layoutSelected ends
        // VISIBLE only when position equals selectedItem.
        mViewHolder.layoutSelected.visibility = View.GONE
        if (selectedItem == position) {
            mViewHolder.layoutSelected.visibility = View.VISIBLE
        }
    }
    override fun getItemCount(): Int {
        return surahList.size
    }

    /**
     * Rows are appended, not replaced, so passing the same rows twice shows every ayah twice.
     */
    fun setData(rows: ArrayList<SurahModel>) {
        surahList.addAll(rows)
        notifyDataSetChanged()
    }
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val tvJuzNoEn: TextView = v.findViewById(R.id.tvJuzNoEn)
        val tvParaName: TextView = v.findViewById(R.id.tvParaName)
        val tvJuznoArabic: TextView = v.findViewById(R.id.tvJuznoArabic)
        val tvQuranAyah: TextView = v.findViewById(R.id.tvQuranAyah)
        val tvAyahInEng: TextView = v.findViewById(R.id.tvAyahInEng)
        val tvAyahTranslation: TextView = v.findViewById(R.id.tvAyahTranslation)
        val layoutMenuSelected: View = v.findViewById(R.id.layoutMenuSelected)
        val layoutSelected: View
        var layoutMenuItemContainer: LinearLayout
        var layoutOptionContainer: LinearLayout

        val layoutJuzContainer: ConstraintLayout
        val ivMenuOption: ImageView = v.findViewById(R.id.ivMenuOption)

        val imgViewFvtInd: ImageView = v.findViewById(R.id.imgViewFvtInd)

        val ivShare: ImageView = v.findViewById(R.id.ivShare)
        val ivBookmark: ImageView = v.findViewById(R.id.ivBookmark)

        init {
            layoutSelected = v.findViewById(R.id.layoutSelected)
            layoutJuzContainer = v.findViewById(R.id.layoutJuzContainer)
            layoutMenuItemContainer = v.findViewById(R.id.layoutMenuItemContainer)
            layoutOptionContainer = v.findViewById(R.id.layoutOptionContainer)
        }
    }

    /**
     * Toggles the bookmark: an unbookmarked row stores the id returned by addBookmark, converted
     * to Int. A bookmarked row is cleared only if removeBookmarkById returns true, so a failed
     * removal leaves the indicator showing. The database is opened and closed around the change,
     * and all rows are rebound.
     */
    private fun saveFavouriteAyat(surahName: String, surahNo: Int, ayahNo: Int) {
        val dbManager = quranViewModel.quranDbManager
        dbManager.openQuranDb()
        val model = surahList[ayahNo]
        if (model.bookMarkId == -1) {
            val id = dbManager.addBookmark(surahName, surahNo, ayahNo)

            model.bookMarkId = id.toInt()
        } else {
            if (dbManager.removeBookmarkById(model.bookMarkId)) {
                model.bookMarkId = -1
            }
        }
        dbManager.close()
        surahList[ayahNo] = model
        notifyDataSetChanged()
    }

    /**
     * Slides the menu items in from a full container width to the left, e.g. from -300px to 0 for
     * a 300px container, over 500 ms; fillAfter keeps the end position drawn.
     */
    private fun leftToRightAnimation(childView: LinearLayout, containerView: View) {
        val animate = TranslateAnimation(-containerView.width.toFloat(),
            0f,
            0f,
            0f)
        animate.duration = 500
        animate.fillAfter = true
        childView.startAnimation(animate)
    }
    /**
     * The reverse slide, from 0 to minus the container width; fillAfter keeps the items drawn off
     * to the left after the animation ends.
     */
    private fun rightToLeftAnimation(childView: LinearLayout, containerView: View) {
        val animate = TranslateAnimation(0f, -containerView.width.toFloat(), 0f, 0f)
        animate.duration = 500
        animate.fillAfter = true
        childView.startAnimation(animate)
    }

    fun updateFontSize(englishFontSize: Int, arabicFontSize: Int) {
        arabicTextSize = arabicFontSize
        engTextSize = englishFontSize
        notifyDataSetChanged()
    }


    fun updateReadingMode(readModeState: Boolean) {
        isReadModeEnabled = readModeState

        notifyDataSetChanged()
    }
    fun setJuzUpdateListener(juzListener: JuzListener) {
        this.juzListener = juzListener
    }

    fun setClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * surahList is not reloaded here; a null juz list keeps the previous surah's juz entries,
     * since clearing happens only when a list comes back.
     */
    fun updateSurah(surahNumber: Int) {
        this.surahNumber = surahNumber
        surahPosition = surahNumber

        val juzList = quranViewModel.juzDataManager.getJuzList(surahNumber)
        if(juzList != null) {
            juzModelList.clear()
            juzModelList.addAll(juzList)
        }

        notifyDataSetChanged()
    }

    /**
     * Only the old and new rows are notified, so just those two rebind and the highlight moves; if
     * both are the same, that row is notified twice.
     */
    fun updateSelectedView(position: Int) {
        val lastSelectedItem = selectedItem
        selectedItem = position
        notifyItemChanged(lastSelectedItem)
        notifyItemChanged(selectedItem)
    }

    /**
     * Only the newly selected row is notified; the row that held selectedPosition before is not
     * rebound by this call.
     */
    fun setAyaSelected(position: Int) {
        selectedPosition = position
        notifyItemChanged(position)
    }
}
