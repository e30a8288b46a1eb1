/*
 * Shows a Sunday-first Gregorian month as a seven-column grid, padded with the end of the previous
 * month and the start of the next, and shows the chosen day with its Hijri date. printMonth
 * rebuilds the shared list that the adapter renders. setGridCellAdapterToDate picks the selected
 * cell, stores it in dataManager.selectedPosition and hands it to gregorianToHijri, which writes
 * both date labels and redraws the grid. month and year track the shown month, while currentMonth,
 * currentYear and currentPosition track today. onCreateView must run first because it creates
 * dataManager and dateConverter, which printMonth and chkEvent depend on.
 */
package com.example.ninesol1.islam360.view.fragments

import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.helper.CommunityGlobalClass
import com.example.ninesol1.islam360.helper.DateConverter
import com.example.ninesol1.islam360.interfaces.SimpleClickListener
import com.example.ninesol1.islam360.model.DateAccessModel
import com.example.ninesol1.islam360.pefrencies.DateAdjustmentPrefrences
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.utilities.DataManager
import com.example.ninesol1.islam360.view.activity.EventDetails
import com.example.ninesol1.islam360.view.adapters.CalendarAdapter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class CalanderFragment : Fragment() {

    var calander_list: RecyclerView? = null
    var btnPrevMonth: ImageView? = null
    var btnNextMonth: ImageView? = null
    var onToday: LinearLayout? = null
    var onEvents: LinearLayout? = null
    var tvMonthHeader: TextView? = null
    var tvGeorgianDate: TextView? = null
    var tvHijriDDate: TextView? = null

    var adapter: CalendarAdapter? = null
    /**
     * Not read anywhere in this class; the selection lives in dataManager.selectedPosition
     * instead.
     */
    var selected = -1
    lateinit var dataManager: DataManager
    lateinit var adjustmentPrefrences: DateAdjustmentPrefrences
    lateinit var dateConverter: DateConverter
    private var _calendar: Calendar? = null
    private var months: Array<String> = arrayOf()
    private var weekdays: Array<String> = arrayOf()
    /**
     * Today's month (1-based) and year, fixed in onViewCreated and used to tell whether the shown
     * month is today's.
     */
    private var currentMonth = 0
    private var currentYear = 0
    private var daysInMonth = 0
    var currentDayOfMonth = 0
    var currentWeekDay = 0
    var currentDate: String?= null
    private val DAY_OFFSET = 1
    private val dateTemplate = "MMMM, yyyy"

    /**
     * The month on screen, 1-based (1..12), changed by the prev, next and today buttons and by
     * setGridCellAdapterToDate.
     */
    var year: Int = 0
    var month: Int = 0
    /**
     * Same dd-MMMM-yyyy shape that printMonth builds for each day, so today's cell can be found by
     * string equality.
     */
    var sdf: SimpleDateFormat = SimpleDateFormat("dd-MMMM-yyyy")
    /**
     * Set just before a click opens the event screen or changes month, so the next onResume does
     * not move the labels back to today.
     */
    var keepSelectionOnResume = false
    /**
     * Backing list handed to the adapter once; it is cleared and refilled in place, so the adapter
     * always sees the current month.
     */
    private val list: MutableList<DateAccessModel> = ArrayList()
    /**
     * Index of today's cell in list. printMonth updates it only while today's month is printed, so
     * it keeps its old value for other months.
     */
    var currentPosition = 0

    companion object {
        fun newInstance() = CalanderFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Publishes this instance in a global field so code outside the fragment can call it, for
        // example updateDateFromPicker.
        CommunityGlobalClass.mCalenderFragment = this
        val view = inflater.inflate(R.layout.calander_fragment, container, false)
        // Created here, before onViewCreated, because printMonth and chkEvent use them.
        dataManager = DataManager(requireContext());
        adjustmentPrefrences = DateAdjustmentPrefrences(requireContext());
        dateConverter = DateConverter(adjustmentPrefrences);

        calander_list = view.findViewById(R.id.gridview)
        tvMonthHeader = view.findViewById<TextView>(R.id.header_title)
        tvGeorgianDate = view.findViewById<TextView>(R.id.tv_georgian_date)
        tvHijriDDate = view.findViewById<TextView>(R.id.tvHijriDate)
        btnPrevMonth = view.findViewById<ImageView>(R.id.btn_prev)
        btnNextMonth = view.findViewById<ImageView>(R.id.btn_next)
        onToday = view.findViewById<LinearLayout>(R.id.layoutToday)
        onEvents = view.findViewById<LinearLayout>(R.id.layoutEvents)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        months = resources.getStringArray(R.array.month_name)
        weekdays = resources.getStringArray(R.array.days_name)

        _calendar = Calendar.getInstance(Locale.getDefault())
        // Calendar.MONTH is 0-based; month is kept 1-based throughout the fragment.
        month = _calendar!!.get(Calendar.MONTH) + 1
        year = _calendar!!.get(Calendar.YEAR)

        currentDate = sdf.format(Date())

        adapter = CalendarAdapter(requireContext(), list, object : SimpleClickListener {
            override fun onItemClicked(position: Int) {
                // Only in-month days can carry an event index; padding cells are always built with
                // -1, so this branch opens details for an event day.
                if (list[position].eventIndex != -1) {
                    keepSelectionOnResume = true
                    dataManager.selectedPosition = position
                    gregorianToHijri(
                        list[position].date.toInt(),
                        list[position].monthNo,
                        list[position].year.toInt()
                    )
                    // The Hijri year is passed on so the details screen knows which Hijri year the
                    // event falls in.
                    val hYear = dateConverter.getHijriYearFromDate(
                        list[position].date.toInt(),
                        list[position].monthNo,
                        list[position].year.toInt()
                    )

                    val detailsIntent = Intent(context, EventDetails::class.java)
                    detailsIntent.putExtra(Constants.keySelected, position)
                    detailsIntent.putExtra(Constants.keySelectedEvent, list[position].eventIndex)
                    detailsIntent.putExtra(Constants.keyYearEvent, hYear)
                    startActivity(detailsIntent)

                } else if (list[position].status.equals("notWithin", ignoreCase = true)) {
                    dataManager.dialogDate = list[position].date.toInt()
                    keepSelectionOnResume = true
                    setGridCellAdapterToDate(
                        list[position].monthNo, list[position].year.toInt(),""
                    )

                }else{
                    dataManager.selectedPosition = position
                    gregorianToHijri(
                        list[position].date.toInt(),
                        list[position].monthNo,
                        list[position].year.toInt()
                    )

                }

            }
        })
        calander_list?.layoutManager = GridLayoutManager(context, 7)
        calander_list?.itemAnimator = DefaultItemAnimator()
        calander_list?.adapter = adapter
        // _calendar still holds today here, so the header starts on today's month.
        tvMonthHeader?.text = DateFormat.format(dateTemplate, _calendar!!.time)
        currentMonth = month
        currentYear = year

        printMonth(currentMonth, currentYear)
        // Today's cell is selected first; printMonth has just set currentPosition for today's
        // month.
        dataManager.selectedPosition = (currentPosition)

        initClickListeners()
    }

    private fun initClickListeners() {

        tvGeorgianDate!!.setOnClickListener {
        }
        onEvents?.setOnClickListener {
            // Switches the host activity's pager to its second page; if the pager is missing,
            // nothing happens.
            requireActivity().findViewById<ViewPager2>(R.id.viewPager)?.currentItem = 1
        }

        btnPrevMonth?.setOnClickListener {
            setPreviousMonth()
        }

        btnNextMonth?.setOnClickListener {
            setNextMonth()
        }
        onToday?.setOnClickListener {
            setCurrentMonth()
        }
    }

    override fun onResume() {
        super.onResume()
        // Unless a cell click just set keepSelectionOnResume, returning to the fragment re-shows
        // today's Hijri date while today's month is shown. keepSelectionOnResume is cleared so the
        // skip applies only once.
        if (!keepSelectionOnResume && month == currentMonth && year == currentYear){
            if ((currentPosition < list.size) && currentPosition >= 0){
                gregorianToHijri(
                    list[currentPosition].date.toInt(),
                    list[currentPosition].monthNo,
                    list[currentPosition].year.toInt()
                )

            }
        }
        keepSelectionOnResume = false


    }

    /**
     * The Gregorian label reuses the header text, so it is right only while the day belongs to the
     * shown month, which every caller ensures. Example: day 5 with the header showing a month and
     * year gives "5 " followed by that header.
     */
    fun gregorianToHijri(day: Int, month: Int, year: Int) {
        val hijriDate = dateConverter.getCompleteHijriDate(day, month, year)
        tvGeorgianDate!!.text = day.toString() + " " + tvMonthHeader!!.text
        tvHijriDDate!!.text = hijriDate
        // Redraws every cell so the grid shows the selection change.
        adapter?.notifyDataSetChanged()
    }

    private fun setCurrentMonth() {
        month = currentMonth
        year = currentYear
        // "current" makes setGridCellAdapterToDate select currentPosition, which printMonth
        // refreshes while drawing today's month.
        setGridCellAdapterToDate(month, year,"current")

    }

    fun setPreviousMonth() {
        // Clears the old selection before the grid is rebuilt; setGridCellAdapterToDate then
        // stores a new one.
        dataManager.selectedPosition = -1
        // Wraps January back to December of the previous year; month 1 becomes 12 and year drops
        // by one.
        if (month <= 1) {
            month = 12
            year--
        } else {
            month--
        }
        setGridCellAdapterToDate(month, year, "")
    }

    private fun setNextMonth() {
        dataManager.selectedPosition = -1
        // Wraps December to January of the next year; month 12 becomes 1 and year goes up by one.
        if (month > 11) {
            month = 1
            year++
        } else {
            month++
        }
        setGridCellAdapterToDate(month, year,"")
    }

    fun setGridCellAdapterToDate(month: Int, year: Int, from: String) {
        this.month = month
        this.year = year
        // printMonth appends to list, so it must be emptied first or the old month's cells would
        // remain.
        list.clear()
        printMonth(month, year)

        // Calendar.set(year, month, day) with a 0-based month moves _calendar to the 1st of the
        // shown month for the header.
        _calendar!![year, month - 1] = 1
        tvMonthHeader!!.text = DateFormat.format(dateTemplate, _calendar!!.time)

        // A day handed over in dataManager.dialogDate (converter, event, padding day) is selected
        // once; otherwise today stays selected in the current month, else the 1st of the month
        val dialogPos = list.indexOfFirst { !it.status.equals("notWithin", true) && it.date.toInt() == dataManager.dialogDate }
        // Reset right after reading, so a handed-over day is used for one redraw only.
        dataManager.dialogDate = -1
        var selectedPosition: Int =
            if (from.equals("current")) {
                currentPosition
            }else if (dialogPos != -1){
                dialogPos
            }else if (month == currentMonth && year == currentYear){
                currentPosition
            }else{
                // Leading padding days come from the end of the previous month and are never 1, so
                // the first cell holding 1 is the 1st of the shown month; index 0 is the fallback.
                var firstDay = 0
                val max = list.size - 1
                for (i in 0..max){
                    if ((list[i].date.toInt() == 1)){
                        firstDay = i
                        break
                    }
                }
                firstDay
            }
        dataManager.selectedPosition = (selectedPosition)
        gregorianToHijri(list[selectedPosition].date.toInt(),
            list[selectedPosition].monthNo,
            list[selectedPosition].year.toInt())

    }

    /**
     * Fills the grid list with the days of the given month,
     * padded with days of the previous and next month
     *
     * @param mm   month
     * @param yyyy year
     */
    private fun printMonth(mm: Int, yyyy: Int){
        // mm arrives 1-based; thisMonth is its 0-based form used for month names, day counts and
        // GregorianCalendar.
        var leadingSpaces = 0
        var leadSpaceMonthIndex = 0
        var daysInPrevMonth = 0
        var prevMonth = 0
        var prevYear = 0
        var nextMonth = 0
        var nextYear = 0
        var thisMonth = 0


        val cal: Calendar = Calendar.getInstance()
        // Today's day of month, used below as a cheap check before the full string compare that
        // finds today's cell.
        currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH)
        currentWeekDay = cal.get(Calendar.DAY_OF_WEEK)
        thisMonth = mm - 1
        val currMonthName: String = getMonthAsString(thisMonth)

        daysInMonth = getNumberOfDaysOfMonth(thisMonth)

        // Current Month
        val currentMonthObject = GregorianCalendar(yyyy, thisMonth, 1)


        // previous and next month around the shown month
        when (thisMonth) {
            // January borrows December of the previous year for its leading days; December's
            // trailing days come from January of the next year.
            0 -> {
                prevMonth = 11
                prevYear = yyyy - 1
                nextMonth = 1
                nextYear = yyyy
                leadSpaceMonthIndex = 11
            }
            11 -> {
                prevMonth = 10
                prevYear = yyyy
                nextMonth = 0
                nextYear = yyyy + 1
                leadSpaceMonthIndex = 10
            }
            else -> {
                prevMonth = thisMonth - 1
                prevYear = yyyy
                nextMonth = thisMonth + 1
                nextYear = yyyy
                leadSpaceMonthIndex = thisMonth - 1
            }
        }
        daysInPrevMonth = getNumberOfDaysOfMonth(leadSpaceMonthIndex)

        // DAY_OF_WEEK counts Sunday as 1, so this gives 0..6 empty cells before the 1st in a
        // Sunday-first grid. Example: a month starting on Wednesday (4) gets 3 leading cells.
        leadingSpaces = currentMonthObject[Calendar.DAY_OF_WEEK] - 1


        // In a leap year one day is added to February, or to February as the previous month when
        // March is shown.
        if (currentMonthObject.isLeapYear(currentMonthObject[Calendar.YEAR])) {
            if (mm == 2) ++daysInMonth else if (mm == 3) {
                ++daysInPrevMonth
            }
        }


        // Previous month days
        if (leadingSpaces > 0){
            for (i in 0 until leadingSpaces){

                    // Counts back from the end of the previous month. Example: a 30-day month with
                    // 3 leading cells gives 28, 29 and 30.
                    val prevMonthDay = i + (daysInPrevMonth - leadingSpaces + DAY_OFFSET)
                    val status = "notWithin"
                    val model = DateAccessModel(
                        prevMonthDay.toString(), leadSpaceMonthIndex + DAY_OFFSET,
                        getMonthAsString(leadSpaceMonthIndex), prevYear.toString(), status, -1
                    )
                    list.add(model)
            }
        }

        // Current Month days
        for (i in 1..daysInMonth) {
            if (i == currentDayOfMonth) {
                var status = "within"
                val paddedDay = "" + (if ((i < 10)) "0$i" else i)
                val theDate = paddedDay + "-" + getMonthAsString(thisMonth) + "-" + yyyy
                // Matching only the day number could pick the same day in another month, so the
                // full dd-month-yyyy string is compared with today's date.
                if (currentDate == (theDate)) {
                    currentPosition = (list.size)
                    status = "current"
                }
                val model = DateAccessModel(
                    i.toString(), thisMonth + DAY_OFFSET,
                    getMonthAsString(thisMonth), yyyy.toString(), status, chkEvent(paddedDay.toInt(), thisMonth + DAY_OFFSET, yyyy)
                )
                list.add(model)

            } else {
                val model = DateAccessModel(
                    i.toString(),
                    thisMonth + DAY_OFFSET,
                    getMonthAsString(thisMonth),
                    yyyy.toString(),
                    "within",
                    chkEvent(i, thisMonth + DAY_OFFSET, yyyy)
                )
                list.add(model)
            }
        }

        // Next month days filling the last week
        val remainingDays: Int = list.size %7
        // Pads the last row to seven cells. Example: 3 leading cells plus 31 days make 34 cells;
        // 34 % 7 = 6, so one cell from the next month is added.
        if (remainingDays > 0){
            for (i in 0 until 7 - remainingDays){
                val model = DateAccessModel(
                    (i + DAY_OFFSET).toString(),
                    nextMonth + DAY_OFFSET,
                    getMonthAsString(nextMonth),
                    nextYear.toString(),
                    "notWithin",
                    -1
                )
                list.add(model)
            }
        }


    }

    /**
     * Returns the index in events of the entry equal to the Hijri "day-month" of the given
     * Gregorian date, or -1 when none matches.
     */
    fun chkEvent(day: Int, month: Int, year: Int): Int {
        var event: Int = -1
        val events =
            arrayOf(
                "1-0",
                "10-0",
                "12-2",
                "1-8",
                "27-8",
                "1-9",
                "10-11",
                "11-11",
            )


        // The `!!` on the returned map throws if the converter does not put DAY or MONTH in it.
        val hijri = dateConverter.gregorianToHijri(day, month, year, true)
        val dayHijri = hijri["DAY"]!!
        val monthHijri = hijri["MONTH"]!!

        // Only the Hijri months that appear in events are checked. Example: Hijri day 10 of month
        // 0 forms "10-0" and returns index 1.
        if (monthHijri == 0 || monthHijri == 2 || monthHijri == 8 || monthHijri == 9 || monthHijri == 11) {
            for (i in events.indices) {

                if ("$dayHijri-$monthHijri" == events[i]) {
                    event = i
                }
            }
        }
        return event
    }

    private fun getMonthAsString(i: Int): String {
        return months[i]
    }

    private fun getWeekDayAsString(i: Int): String {
        return weekdays[i]
    }

    private fun getNumberOfDaysOfMonth(i: Int): Int {
        // i is a 0-based month index into dataManager's table; leap-year February is corrected in
        // printMonth, not here.
        return dataManager.daysOfMonth[i]
    }

    fun updateDateFromPicker(month: Int, year: Int) {
        // Passes an empty from, so a pending dialogDate, today's cell or the 1st of the month is
        // selected.
        setGridCellAdapterToDate(month,year,"")
    }

}
