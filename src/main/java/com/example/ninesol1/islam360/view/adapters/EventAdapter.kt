/*
 * Turns a table of Hijri events into list rows for a chosen year. DataManager holds the event
 * days, months, names, details and links in parallel arrays. Each event becomes a header row and a
 * detail row, and the event's Hijri day and month are converted by DateConverter into a Gregorian
 * date string. The rows are rebuilt and passed to the base adapter through setItems when the
 * adapter is created and whenever updateSelectedYear runs. Tapping a header's calendar icon
 * records the event's Gregorian day in DataManager and moves the shared calendar fragment to that
 * month.
 */
package com.example.ninesol1.islam360.view.adapters

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.helper.CommunityGlobalClass
import com.example.ninesol1.islam360.helper.DateConverter
import com.example.ninesol1.islam360.pefrencies.DateAdjustmentPrefrences
import com.example.ninesol1.islam360.utilities.DataManager

import java.util.ArrayList

import org.koin.core.KoinComponent

/**
 * Shows two rows per event, a header with the name and converted date, then a detail row. All
 * dates are computed for the selected year.
 */
class EventAdapter(year: Int, context: Context) : BaseApater<EventAdapter.HeaderListItem>(), KoinComponent {

    companion object {
        /**
         * View type for detail rows, set by the one-argument HeaderListItem constructor.
         */
        const val TYPE_DETAILES = 1001
    }

    lateinit var dataManager: DataManager
    lateinit var adjustmentPrefrences: DateAdjustmentPrefrences
    lateinit var dateConverter: DateConverter
    /**
     * Replaced in init before the rows are built, because eventItems reads it to convert every
     * date.
     */
    var yearSelected = 1934

    init {
        this.dataManager = DataManager(context)
        this.adjustmentPrefrences = DateAdjustmentPrefrences(context)
        this.dateConverter = DateConverter(adjustmentPrefrences)
        this.yearSelected = year
        // eventItems is a getter with no backing field, so it can be read here before its
        // declaration. It must come after the three assignments above, since it uses dataManager
        // and dateConverter.
        this.setItems(eventItems)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseApater.BaseViewHolder {

        val view: View
        val viewHolder: BaseApater.BaseViewHolder

        // Any view type other than header or detail also gets the detail layout and holder.
        when (viewType) {

            TYPE_HEADER -> {

                view = inflate(R.layout.item_event_header, parent)
                viewHolder = HeaderBaseViewHolder(view)
            }

            TYPE_DETAILES -> {
                view = inflate(R.layout.item_event_detail, parent)
                viewHolder = DetailBaseViewHolder(view)
            }

            else -> {

                view = inflate(R.layout.item_event_detail, parent)
                viewHolder = DetailBaseViewHolder(view)
            }


        }


        return viewHolder
    }

    override fun onBindViewHolder(holder: BaseApater.BaseViewHolder, position: Int) {

        when (getItemViewType(position)) {

            TYPE_HEADER -> {

                (holder as HeaderBaseViewHolder).bind(position)
            }
            TYPE_DETAILES -> {

                (holder as DetailBaseViewHolder).bind(position)
            }

            else -> {

                (holder as DetailBaseViewHolder).bind(position)
            }
        }
    }


    private val eventItems: List<HeaderListItem>
        get() {

            val list = ArrayList<EventAdapter.HeaderListItem>()
            // An empty event array gives an empty list; the other arrays are read at the same
            // index i.
            for (i in 0..dataManager.eventDateArray.size - 1) {
                var eventDate = ""
                val dateOfMonth = dataManager.eventDateArray[i]
                val month = dataManager.eventMonthArray[i]
                val year = yearSelected

                // A day of 0 gets a placeholder date and skips conversion.
                if (dateOfMonth == 0) {
                    eventDate = "     --------"

                } else {

                    // Example: if the returned map holds DAY 5, MONTH 3 and YEAR 2024, the string
                    // becomes "5 " + monthNameArray[2] + " 2024", since MONTH counts from 1 and
                    // the array from 0.
                    val maxDays = dateConverter.getHijriMonthMaxDay(month, year)
                    val map = dateConverter.hijriToGregorian(dateOfMonth, month, year, maxDays, true)
                    val day = map["DAY"].toString()
                    // The !! throws if the conversion map has no MONTH entry.
                    val gregorianMonth = map["MONTH"]!!
                    val gregorianYear = map["YEAR"].toString()
                    val monthName = dataManager.monthNameArray[gregorianMonth - 1]
                    eventDate = day + " " + monthName + " " + gregorianYear

                }

                val eventName = dataManager.hijriEventsArray[i]
                val eventDetail = dataManager.eventDetaileArray[i]
                val headerListItem = HeaderListItem(eventName, eventDate)
                val detailListItem = HeaderListItem(eventDetail)

                // The header is added before the detail, so the list holds twice as many items as
                // there are events: event i's header sits at index 2i and its detail at 2i + 1.
                list.add(headerListItem)
                list.add(detailListItem)

            }

            return list
        }


    /**
     * The arrow image is handed to the base holder along with the row view.
     */
    inner class HeaderBaseViewHolder(itemView: View) : BaseHeaderBaseViewHolder(itemView, itemView.findViewById<ImageView>(R.id.item_arrow)) {

        var tvEventName: TextView
        var tvEventDate: TextView
        var ivCalander: ImageView


        init {
            this.tvEventName = itemView.findViewById(R.id.tvEventName)
            this.tvEventDate = itemView.findViewById(R.id.tvEventDate)
            this.ivCalander = itemView.findViewById(R.id.ivCalander)
        }

        override fun bind(pos: Int) {
            super.bind(pos)

            tvEventDate.text = visibleItems[pos]!!.eventDate
            tvEventName.text = visibleItems[pos]!!.title
            // The listener is set again on every bind, replacing the one from the row this holder
            // showed before.
            ivCalander.setOnClickListener {
                var eventDateTemp: String

                // Only the event whose name this header shows is used.
                for (i in 0..dataManager.eventDateArray.size - 1) {
                    // The event is found by the displayed name. indexOf returns the first match,
                    // so duplicate names resolve to the first event, and a name not in the array
                    // gives -1, which matches no index.
                    if (i == dataManager.hijriEventsArray.indexOf(tvEventName.text.toString())) {

                        eventDateTemp = ""
                        val dateOfMonth = dataManager.eventDateArray[i]
                        val month = dataManager.eventMonthArray[i]
                        val year = yearSelected

                        if (dateOfMonth == 0) {
                            Toast.makeText(tvEventName.context, "Cannot get the correct tvEventDate.", Toast.LENGTH_SHORT).show()
                            eventDateTemp = "--------"

                        } else {

                            val maxDays = dateConverter.getHijriMonthMaxDay(month, year)
                            val map = dateConverter.hijriToGregorian(dateOfMonth, month, year, maxDays, true)
                            val day = map["DAY"].toString()
                            val gregorianMonth = map["MONTH"]!!
                            val gregorianYear = map["YEAR"].toString()
                            val monthName = dataManager.monthNameArray[gregorianMonth - 1]
                            eventDateTemp = day + " " + monthName + " " + gregorianYear


                            // The day is stored on DataManager before the calendar is moved to the
                            // event's month and year.
                            dataManager.dialogDate = map["DAY"]!!

                            // The !! throws if no calendar fragment has been registered on
                            // CommunityGlobalClass.
                            CommunityGlobalClass.mCalenderFragment!!.setGridCellAdapterToDate(gregorianMonth, map["YEAR"]!!, "")
                        }

                    }
                }

            }
        }
    }

    inner class DetailBaseViewHolder(itemView: View) : BaseViewHolder(itemView) {

        var tvEventName: TextView = itemView.findViewById(R.id.item_name)
        var linkText: TextView = itemView.findViewById(R.id.txt_hyperLink)
        fun bind(position: Int) {

            // Puts the date for event index position - 1 in front of the item's description.
            // trimIndent drops the leading spaces of this single-line string.
            this.tvEventName.text = (getGregorianDate(tvEventName.context, position - 1) + " " + visibleItems[position]!!.description + " ").trimIndent()

            //For MTH Text Link
            linkText.isClickable = true
            // LinkMovementMethod lets link spans in the text respond to taps.
            linkText.movementMethod = LinkMovementMethod.getInstance()
            // The link is read at index position - 1, the same index used for the date above.
            val text = " For more information:  " + dataManager.islamicMonthDetaileLink[position - 1] + " "
            linkText.text = text.trimIndent()
            if (linkText.linksClickable) {
                linkText.setLinkTextColor(linkText.context.resources.getColor(R.color.primaryColor))
            }
        }
    }

    /**
     * Same conversion as eventItems, except that a day of 0 also shows a Toast. The context is
     * used only for that Toast.
     */
    fun getGregorianDate(context: Context,position: Int): String {

        // Both branches assign the value before it is returned.
        lateinit var eventDate: String
        val dateOfMonth = dataManager.eventDateArray[position]
        val month = dataManager.eventMonthArray[position]
        val year = yearSelected

        if (dateOfMonth == 0) {
            Toast.makeText(context, "Cannot get the correct eventDate.", Toast.LENGTH_SHORT).show()
            eventDate = "--------"

        } else {

            val maxDays = dateConverter.getHijriMonthMaxDay(month, year)
            val map = dateConverter.hijriToGregorian(dateOfMonth, month, year, maxDays, true)
            val day = map["DAY"].toString()
            val gregorianMonth = map["MONTH"]!!
            val gregorianYear = map["YEAR"].toString()
            val monthName = dataManager.monthNameArray[gregorianMonth - 1]
            eventDate = day + " " + monthName + " " + gregorianYear

        }
        return eventDate
    }


    /**
     * Stores the year and rebuilds the items for it.
     */
    fun updateSelectedYear(year: Int) {

        // The year is stored first, because the eventItems getter reads it when rebuilding the
        // rows.
        this.yearSelected = year
        this.setItems(eventItems)
    }

    /**
     * Being an inner class, each item keeps a reference to this adapter. The constructor used
     * decides the view type.
     */
    inner class HeaderListItem : BaseApater.ListItem {

        var title: String? = null
        var eventDate: String? = null
        var description: String? = null

        /**
         * Header items carry a title and a date, and their description stays null.
         */
        constructor(title: String?, date: String?) : super(TYPE_HEADER) {
            this.eventDate = date
            this.title = title
        }

        /**
         * Detail items carry only the description, and their title and date stay null.
         */
        constructor(description: String?) : super(TYPE_DETAILES) {
            this.description = description
        }
    }
}
