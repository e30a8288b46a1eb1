/*
 * Hosts a two-tab calendar screen, with Calendar and Events pages supplied by ViewPagerAdapter,
 * and two dialogs opened from the options menu: a Hijri day-correction picker and a date
 * converter. The converter keeps three Gregorian wheels and three Hijri wheels in step. When a
 * scroll finishes on either set, that set's day range is rebuilt, the chosen date is converted
 * through DateConverter and the other set is moved to the result. The Gregorian date is also
 * stored in gregoreanDay, gregoreanMonth and GregorianYear for the Convert button. The isGeoScroll
 * and isHijriScroll flags stay set during that nested update and tell it which year to use. Unless
 * a purchase is recorded, a native ad is requested and placed on screen when onAdLoaded arrives.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.helper.CommunityGlobalClass
import com.example.ninesol1.islam360.helper.DateConverter
import com.example.ninesol1.islam360.interfaces.SimpleClickListener
import com.example.ninesol1.islam360.misc.addAdViewToContainer
import com.example.ninesol1.islam360.misc.showBanner
import com.example.ninesol1.islam360.misc.ads.AdEventListener
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.ads.AdType
import com.example.ninesol1.islam360.pefrencies.DateAdjustmentPrefrences
import com.example.ninesol1.islam360.utilities.DataManager
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.view.adapters.SinglItem
import com.example.ninesol1.islam360.view.adapters.SingleOptionAdapter
import com.example.ninesol1.islam360.view.adapters.ViewPagerAdapter
import com.example.ninesol1.islam360.wheelpicker.ArrayWheelAdapter
import com.example.ninesol1.islam360.wheelpicker.NumericWheelAdapter
import com.example.ninesol1.islam360.wheelpicker.OnWheelScrollListener
import com.example.ninesol1.islam360.wheelpicker.WheelView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import java.util.Calendar
import java.util.Locale

import kotlin.math.min

class HijriCalender : AppCompatActivity(), AdEventListener {
    /**
     * Text size in density-independent units: the _14sdp dimension in pixels divided by the screen
     * density, truncated to Int.
     */
    var customTextSize:Int= 0
    /**
     * Half-span of every year wheel: the wheels run from base-100 to base+100, which is 201 rows,
     * so row 100 is the base year and row i means base + (i - 100).
     */
    private val NoOfYear=100
    private lateinit var adView: View
    /**
     * True from the start of a Gregorian scroll until its finish handler has returned; while it is
     * set, updateHIjriDays takes the year from curHijriYear instead of its year wheel.
     */
    var isGeoScroll:Boolean=false
    /**
     * True from the start of a Hijri scroll until its finish handler has returned; while it is
     * set, updateGregorianDays takes the year from curGregorianYear instead of the wheel.
     */
    var isHijriScroll:Boolean=false
    /**
     * Target Gregorian date after a Hijri scroll, with a 1-based month;
     * setGregorianWheelDateOnListener turns it into wheel rows.
     */
    var curGregorianDay=0
    var curGregorianMonth=0
    var curGregorianYear=0

    /**
     * Target Hijri date, with the month used directly as a zero-based wheel row; it is filled from
     * DateConverter when the dialog opens or the Gregorian wheels are scrolled.
     */
    var curHijriDay=0
    var curHijriMonth=0
    var curHijriYear=0

    /**
     * Gregorian date selected in the converter, with a 1-based month, read by the Convert button;
     * both update methods write it last, so after nested updates it reflects the set that was
     * scrolled.
     */
    var gregoreanDay:Int=0
    var gregoreanMonth=0
    var GregorianYear=0

    lateinit var dateConverter: DateConverter
    /**
     * Null until showConverterDialog binds them to a dialog's views; the listeners and update
     * methods check all three wheels of a set before using them.
     */
    var geoDayWheel: WheelView? = null
    var geoMonthWheel: WheelView? = null
    var geoYearWheel: WheelView? = null
    var hijriDayWheel: WheelView? = null
    var hijriMonthWheel: WheelView? = null
    var hijriYearWheel: WheelView? = null
    private lateinit var adsLoader: AdLoaderLifeCycleAware

    /**
     * Hijri year at the centre of the Hijri year wheel, read from DateConverter each time the
     * converter opens; row 100 of that wheel is this year.
     */
    var hijriYear: Int=0
    lateinit var adjustPref: DateAdjustmentPrefrences
    lateinit var dataManager: DataManager
    val TAG = "HijriCalander_Event"
    /**
     * Shared by all three Hijri wheels: on finish it rebuilds the Hijri days and, with
     * updateGregorian true, moves the Gregorian wheels to the converted date.
     */
    var hijriScrollListener: OnWheelScrollListener = object : OnWheelScrollListener {
        override fun onScrollingStarted(wheel: WheelView) {
            isHijriScroll=true
        }

        override fun onScrollingFinished(wheel: WheelView) {
            if (hijriYearWheel !=null && hijriMonthWheel !=null && hijriDayWheel !=null)
            {
                updateHIjriDays(hijriYearWheel!!,hijriMonthWheel!!,hijriDayWheel!!,true)
            }
            // Cleared only after the update, so the nested Gregorian update still reads
            // curGregorianYear.
            isHijriScroll=false
        }
    }

    /**
     * Gregorian counterpart: finishing a scroll on any Gregorian wheel reconverts the date to
     * Hijri and moves the Hijri wheels; the flag stays set through that nested work.
     */
    var geoScrollListener = object : OnWheelScrollListener {
        override fun onScrollingStarted(wheel: WheelView) {
            isGeoScroll=true
        }
        override fun onScrollingFinished(wheel: WheelView?) {
            if (geoYearWheel !=null && geoMonthWheel !=null && geoDayWheel !=null)
            {
                updateGregorianDays(geoYearWheel!!,geoMonthWheel!!,geoDayWheel!!,true)
            }
            isGeoScroll=false
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hijri_calender)
        dataManager = DataManager(this)
        adjustPref= DateAdjustmentPrefrences(this)
        // DateConverter is built on the adjustment preferences, so the stored Hijri correction
        // feeds every conversion on this screen.
        dateConverter= DateConverter(adjustPref)
        val toolbar = findViewById<Toolbar>(R.id.calanderToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        customTextSize = (resources.getDimension(R.dimen._14sdp) / resources.displayMetrics.density).toInt()

        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        viewPager?.adapter = createCardAdapter()
        // Position 0 is labelled Calendar and every other position Events.
        TabLayoutMediator(tabLayout,viewPager){tab,pos->

            val view = LayoutInflater.from(this).inflate(R.layout.layout_custom_tab_item_with_icon,null,false)
            val tabIcon = view.findViewById<ImageView>(R.id.tabIcon)
            val title = view.findViewById<TextView>(R.id.tabTitle)
            if (pos==0)
            {
                title.text="Calendar"
            }
            else
            {
                title.text="Events"
            }
            tab.customView=view
        }.attach()
        // With a recorded purchase, no ad is requested and the shimmer placeholder is hidden;
        // otherwise adView and adsLoader are initialised here, and onAdLoaded depends on both.
        if (!ExtFunctions.isAlreadyPurchased(this)){
            adView = layoutInflater.inflate(    R.layout.main__screen__ad, null)
            adsLoader=  AdLoaderLifeCycleAware(true, "mainActivityAdLoaderTag",true,this)
            adsLoader.loadAdMobNativeAd(this, R.string.nativeAdId,1,this)
        }else{
            findViewById<ShimmerFrameLayout>(R.id.shimmerEffectDuaGrid).visibility = View.GONE
        }
        val bannerLayout = findViewById<FrameLayout>(R.id.bannerAdView)
        val mainFrame = findViewById<FrameLayout>(R.id.main_fram)
        showBanner(this, bannerLayout, mainFrame)

    }

    private fun createCardAdapter(): ViewPagerAdapter {
        return ViewPagerAdapter(this,2)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.calander_menu,menu)
        return true

    }

    /**
     * Each call inflates a new dialog and rebinds the six wheel fields to it, so listeners and
     * updates act on the latest dialog. The Hijri panel shows first; the radio group only swaps
     * visibility, and both wheel sets stay live.
     */
    private fun showConverterDialog(){
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.date_converter_dialoge, findViewById(R.id.content),false)
        val layoutGeogrian=dialogView.findViewById<LinearLayout>(R.id.layoutGeogrian)
        val layoutHijri=dialogView.findViewById<LinearLayout>(R.id.layoutHijri)
        val myRadioGroup=dialogView.findViewById<RadioGroup>(R.id.myRadioGroup)
        layoutGeogrian.visibility= View.GONE
        layoutHijri.visibility=View.VISIBLE

        geoDayWheel=dialogView.findViewById<WheelView>(R.id.greDayWheel)
        geoMonthWheel=dialogView.findViewById<WheelView>(R.id.greMonthWheel)
        geoYearWheel=dialogView.findViewById<WheelView>(R.id.greYearWheel)

        hijriDayWheel=dialogView.findViewById<WheelView>(R.id.hijDayWheel)
        hijriMonthWheel=dialogView.findViewById<WheelView>(R.id.hijMonthWheel)
        hijriYearWheel=dialogView.findViewById<WheelView>(R.id.hijYearWheel)
        // Order matters: hijriYear must be set before the Hijri year wheel is built, and
        // setGregorianWheelDate fills curHijri* with today's Hijri date, which setHijriWheelDate
        // then reads.
        hijriYear= dateConverter.getHijriYear()
        setGregorianWheelDate()
        setHijriWheelDate()
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()
        val btnConvert=dialogView.findViewById<Button>(R.id.btnConvert)
        // The day travels through dataManager.dialogDate, while the 1-based month and the year go
        // to the registered calendar fragment, if there is one.
        btnConvert.setOnClickListener {
            dataManager.dialogDate = gregoreanDay
            CommunityGlobalClass.mCalenderFragment?.keepSelectionOnResume = true
            CommunityGlobalClass.mCalenderFragment?.setGridCellAdapterToDate(
                gregoreanMonth,
                GregorianYear,
                ""
            )
            alertDialog.dismiss()
        }
        val btnCancel=dialogView.findViewById<Button>(R.id.btnCancel)
        btnCancel.setOnClickListener {
            alertDialog.dismiss()
        }
        myRadioGroup.setOnCheckedChangeListener { radioGroup, id ->
            when(id){
                R.id.gerogian->{
                    layoutGeogrian.visibility= View.VISIBLE
                    layoutHijri.visibility=View.GONE
                }
                R.id.hijri->{
                    layoutGeogrian.visibility= View.GONE
                    layoutHijri.visibility=View.VISIBLE
                }
            }
        }

        alertDialog.show()
    }

    /**
     * Positions the Hijri wheels on curHijriDay, curHijriMonth and curHijriYear. The year row is
     * curHijriYear - (hijriYear - 100); equal years give row 100, and one year earlier gives row
     * 99.
     */
    private fun setHijriWheelDate(){
        val months=resources.getStringArray(R.array.islamic_month_name)
        hijriMonthWheel?.viewAdapter=DateArrayAdapter(this,months,curHijriMonth)
        hijriMonthWheel?.currentItem=curHijriMonth
        hijriYearWheel?.viewAdapter =
            DateNumericAdapter(this,hijriYear-NoOfYear,hijriYear+NoOfYear,NoOfYear)
        hijriYearWheel?.currentItem=curHijriYear-(hijriYear-NoOfYear)

        if (hijriYearWheel!=null && hijriMonthWheel!=null && hijriDayWheel!=null)
        {
            // The first pass sizes the day wheel for the selected month and year, so the day row
            // set next falls inside its range.
            updateHIjriDays(hijriYearWheel!!,hijriMonthWheel!!,hijriDayWheel!!,false)
        }
        // Days start at 1 on row 0, hence the -1.
        hijriDayWheel?.currentItem=curHijriDay-1
        // Converted again with that day, so Convert without scrolling applies the date shown.
        if (hijriYearWheel!=null && hijriMonthWheel!=null && hijriDayWheel!=null)
        {
            updateHIjriDays(hijriYearWheel!!,hijriMonthWheel!!,hijriDayWheel!!,false)
        }

        hijriDayWheel?.addScrollingListener(hijriScrollListener)
        hijriMonthWheel?.addScrollingListener(hijriScrollListener)
        hijriYearWheel?.addScrollingListener(hijriScrollListener)
    }

    /**
     * Starts the Gregorian wheels on today from a US-locale Calendar. The month row is Calendar's
     * zero-based month and the year row is always 100, the middle of the range. Today is then
     * converted to Hijri, with a 1-based month, to seed curHijri*.
     */
    private fun setGregorianWheelDate(){
        val curCalendar  = Calendar.getInstance(Locale.US)
        val month=curCalendar.get(Calendar.MONTH)
        val monthArray=resources.getStringArray(R.array.month_name)
        geoMonthWheel?.viewAdapter=DateArrayAdapter(this,monthArray,month)
        geoMonthWheel?.currentItem=month

        val year=curCalendar.get(Calendar.YEAR)
        curGregorianYear=year
        geoYearWheel?.viewAdapter = DateNumericAdapter(this,year-NoOfYear,year+NoOfYear,NoOfYear)
        geoYearWheel?.currentItem=year-(year - NoOfYear)

        if (geoYearWheel!=null && geoMonthWheel!=null && geoDayWheel!=null)
        {
            updateGregorianDays(geoYearWheel!!,geoMonthWheel!!,geoDayWheel!!,false)
        }
        // Calendar.DATE is 1-based and wheel rows are 0-based, so day holds the row; the
        // conversion below adds 1 back.
        val day=curCalendar.get(Calendar.DATE)-1
        geoDayWheel?.currentItem=day


        val convertedToHijri=dateConverter.gregorianToHijri(day+1,month+1,year,true)
        curHijriDay=convertedToHijri["DAY"]!!
        curHijriMonth=convertedToHijri["MONTH"]!!
        curHijriYear=convertedToHijri["YEAR"]!!
        geoDayWheel?.addScrollingListener(geoScrollListener)
        geoMonthWheel?.addScrollingListener(geoScrollListener)
        geoYearWheel?.addScrollingListener(geoScrollListener)
    }

    /**
     * Colours the row whose index equals currentValue black.
     * currentItem is set in getItem before super.getItem, so configureTextView can see which index
     * is being styled.
     */
    private class DateNumericAdapter(context: Context, minValue: Int, maxValue: Int, var currentValue: Int) : NumericWheelAdapter(context, minValue, maxValue) {
        /**
         * Index of the row most recently requested through getItem, compared during that same
         * call.
         */
        var currentItem = 0

        init {
            textSize = textSize
        }

        override fun configureTextView(view: TextView) {
            super.configureTextView(view)
            if (currentItem == currentValue) {
                view.setTextColor(Color.BLACK)
            }
        }

        override fun getItem(index: Int, cachedView: View?, parent: ViewGroup?): View {
            currentItem = index
            return super.getItem(index, cachedView, parent)
        }
    }

    /**
     * Array counterpart of DateNumericAdapter for month names: the row whose index equals
     * currentValue, the month passed in, is drawn black.
     */
    private class DateArrayAdapter(context: Context, items: Array<String>, var currentValue: Int) : ArrayWheelAdapter<String>(context, items) {
        var currentItem = 0

        init {
            textSize = textSize
        }

        override fun configureTextView(view: TextView) {
            super.configureTextView(view)
            if (currentItem == currentValue) {
                view.setTextColor(Color.BLACK)
            }
        }

        override fun getItem(index: Int, cachedView: View?, parent: ViewGroup?): View {
            currentItem = index
            return super.getItem(index, cachedView, parent)
        }

    }

    /**
     * Both menu actions open a dialog and consume the event; any other item goes to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId)
        {
            R.id.actionCorrection->
            {

                showHijriCorrectionDilog()
                return true
            }
            R.id.actionConvert->{
              showConverterDialog()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Rebuilds the Hijri day wheel for the selected month and year, clamps the day and stores its
     * Gregorian equivalent. Month rows go to DateConverter as zero-based indexes, unlike the
     * 1-based month that updateGregorianDays passes to gregorianToHijri.
     */
    fun updateHIjriDays(yearWheel: WheelView, monthWheel: WheelView,dayWheel: WheelView,updateGregorian: Boolean){
        // While a Gregorian scroll is being handled, the year comes from curHijriYear; otherwise
        // row i means hijriYear + (i - 100), so row 98 is two years before hijriYear.
        val year=if (!isGeoScroll) hijriYear+(yearWheel.currentItem-NoOfYear) else curHijriYear
        val monthIndex=monthWheel.currentItem
        val max = dateConverter.getHijriMonthMaxDay(monthIndex,year)
        // A new adapter on each call gives the day wheel exactly max rows, numbered 1 to max.
        dayWheel.viewAdapter=DateNumericAdapter(this,1,max,7)

        // Keeps the selected day but clamps it to the month length: with row 29 (day 30) and a
        // 29-day month, curDay is 29 and the row becomes 28.
        val curDay = min(max, dayWheel.currentItem + 1)
        // The wheel shows the day that is converted.
        dayWheel.currentItem = curDay - 1

        //Logic Updating Gregorian Date with respect to Hijri when scrolling ...
        if (updateGregorian)
        {
            // Only on user scrolls: converts the date and moves the Gregorian wheels, whose nested
            // update runs with isHijriScroll still true.
            val convertedDate=dateConverter.hijriToGregorian(curDay,monthIndex,year,max, true)
            curGregorianDay=convertedDate["DAY"]!!
            curGregorianMonth=convertedDate["MONTH"]!!
            curGregorianYear=convertedDate["YEAR"]!!

            if (geoYearWheel !=null && geoMonthWheel !=null &&  geoDayWheel !=null)
            {
                setGregorianWheelDateOnListener(geoYearWheel!!,geoMonthWheel!!,geoDayWheel!!)
            }
        }


        // Runs on every call, so the Convert button sees the Hijri selection as a Gregorian date
        // even when updateGregorian is false.
        val convertedGregorian=dateConverter.hijriToGregorian(curDay,monthIndex,year,max, true)

        gregoreanDay=convertedGregorian["DAY"]!!
        gregoreanMonth = convertedGregorian["MONTH"]!!
        GregorianYear = convertedGregorian["YEAR"]!!
    }

    /**
     * Gregorian mirror of updateHIjriDays; month lengths come from java.util.Calendar, so a leap
     * February gets 29 rows.
     */
    fun updateGregorianDays(yearWheel: WheelView, monthWheel: WheelView, dayWheel: WheelView,updateHijri:Boolean){
            //Updating Gregorian Days and Calender
            val calendar=Calendar.getInstance()
            val todayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
            // From the 1st, so setting a shorter month cannot roll into the next one.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            var curDay = 0
            calendar.set(Calendar.MONTH,monthWheel.currentItem)
        // Only day and month were changed, so the calendar still holds the current year, and row i
        // gives current year + (i - 100); during a Hijri scroll curGregorianYear is used instead.
        val yearValue=if (!isHijriScroll) calendar.get(Calendar.YEAR)+(yearWheel.currentItem-NoOfYear) else curGregorianYear
        calendar.set(Calendar.YEAR,yearValue)
        val monthIndex=monthWheel.currentItem
        val max= calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // The row for today's day of the month is highlighted, whichever month is shown.
        dayWheel.viewAdapter = DateNumericAdapter(this, 1, max, todayOfMonth-1)



        // The selected day is kept, clamped to max.
        curDay = min(max, dayWheel.currentItem + 1)
        // The wheel shows the day that is converted.
        dayWheel.currentItem = curDay - 1

        if (updateHijri)
        {
            //updating Hijri Date with respect to Gregorian when scrolling...
            val convertedDate=dateConverter.gregorianToHijri(curDay,monthIndex+1,yearValue, true)
            curHijriDay=convertedDate["DAY"]!!
            curHijriMonth=convertedDate["MONTH"]!!
            curHijriYear=convertedDate["YEAR"]!!

            if (hijriYearWheel !=null && hijriMonthWheel !=null && hijriDayWheel !=null)
            {
                setHijriWheelDateOnListener(hijriYearWheel!!,hijriMonthWheel!!,hijriDayWheel!!)
            }

        }
        // Written after the nested Hijri update, so these values replace the ones that update
        // stored.
        gregoreanDay=curDay
        gregoreanMonth=monthIndex+1
        GregorianYear=yearValue
    }

    /**
     * Moves the Gregorian wheels to curGregorian*, resizes the day wheel for that month, then sets
     * the day row. The year row is measured from today's year: a year one below it gives row 99.
     */
    private fun setGregorianWheelDateOnListener(yearWheel: WheelView, monthWheel: WheelView, dayWheel: WheelView){

        val curCalendar  = Calendar.getInstance(Locale.US)
        monthWheel.currentItem=curGregorianMonth-1
        val curYear=curCalendar.get(Calendar.YEAR)
        yearWheel.currentItem=curGregorianYear-(curYear - NoOfYear)

        if (geoYearWheel!=null && geoMonthWheel!=null && geoDayWheel!=null)
        {
            updateGregorianDays(geoYearWheel!!,geoMonthWheel!!,geoDayWheel!!,false)
        }
        dayWheel.currentItem=curGregorianDay-1
    }
    /**
     * Hijri counterpart: the month row is curHijriMonth unchanged, the year row is curHijriYear -
     * (hijriYear - 100), and the days are rebuilt before the day row is set.
     */
    private  fun setHijriWheelDateOnListener(yearWheel: WheelView, monthWheel: WheelView, dayWheel: WheelView){

        monthWheel.currentItem=curHijriMonth
        yearWheel.currentItem=curHijriYear-(hijriYear-NoOfYear)
        updateHIjriDays(yearWheel,monthWheel, dayWheel,false)
        dayWheel.currentItem=curHijriDay-1
    }

    /**
     * Lists five corrections, from two days back to two ahead, with the stored position
     * highlighted. A click saves at once to adjustPref and dataManager. OK and Cancel both only
     * dismiss, so the clicked choice stays saved either way.
     */
    private fun showHijriCorrectionDilog(){
        val itemList= ArrayList<SinglItem>()
        val correctionNames = arrayOf<CharSequence>("Two Days Ago", "One Day Ago", "None", "One Day Ahead", "Two Days Ahead")
        val values = arrayOf<CharSequence>("-2", "-1", "0", "1","2")

        for (i in 0 until  correctionNames.size){
            itemList.add(SinglItem(correctionNames[i].toString()))
        }


        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.layout_hijri_correction, findViewById(R.id.content),false)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()
        val title=dialogView.findViewById<TextView>(R.id.tvDialogTitle)
        title?.text=getString(R.string.hijri_correction)
        val recyclerView=dialogView.findViewById<RecyclerView>(R.id.languages_list)
        val layoutManager=LinearLayoutManager(this)
        recyclerView.layoutManager=layoutManager

        // values is parallel to correctionNames by index, so a click at position 1 selects "-1".
        val adapter= SingleOptionAdapter(  adjustPref.getHijriCorrectionSetting(this),itemList,object : SimpleClickListener {
            override fun onItemClicked(selectedPosition: Int) {
                var value: CharSequence = values[selectedPosition].toString()
                var startIndex = 0
                var endIndex = value.length - 1
                var startFound = false
                // Hand-written trim: startIndex first moves past leading characters at or below '
                // ', then endIndex walks back over trailing ones; for "-1" nothing is removed.
                while (startIndex <= endIndex) {
                    val index = if (startFound) endIndex else startIndex
                    val match = value[index] <= ' '
                    if (!startFound) {
                        if (!match) startFound = true else startIndex++
                    } else {
                        if (!match) break else endIndex--
                    }
                }
                // The text is cut to the trimmed range and any '+' is removed before toInt parses
                // it.
                value= value.subSequence(startIndex, endIndex + 1).toString().replace("+","")
                var selectedVal=value.toString()
                // The stored value is shifted by one: "-2" saves -1 and "0" saves 1.
                adjustPref.setAdjustmentValue(returnAdjustDate(selectedVal.toInt()))
                adjustPref.setHijriCorrectionSetting(this@HijriCalender,selectedPosition)
                dataManager.setDateAdjustment(adjustPref.getAdjustmentValue())
            }
        })

        recyclerView.adapter=adapter

        val btnOk=dialogView.findViewById<Button>(R.id.btnOk)
        btnOk.setOnClickListener {
            alertDialog.dismiss()
        }

        val btnCancel=dialogView.findViewById<Button>(R.id.btnCancel)
        btnCancel.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    override fun onAdFailed(error: String, extraCode: Int, type: AdType) {

    }

    /**
     * Reached only through the loader started in onCreate, which is also where adView was
     * inflated; a null ad is ignored.
     */
    override fun onAdLoaded(ad: Any?, type: AdType) {
        if (ad!=null)
        {
            ad as NativeAd
            val nativeAdView=      adView.findViewById<NativeAdView>(R.id.nativeAdView)
            adsLoader.showAdmobNativeAd(
                ad,
                nativeAdView,
                R.id.adImageView,
                R.id.mediaView,
                R.id.adTitleTv,
                R.id.adBodyTextView,
                R.id.adActionButton,
                false,
                true
            )
            // The filled ad view is placed in the calendar's ad container at full width and
            // wrapped height.
            addAdViewToContainer(adView.resources,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,this.findViewById(R.id.adContainerCalanderNew),adView)
        }
    }

    override fun onAdClosed(ad: Any?, type: AdType) {

    }
    /**
     * Maps a correction of -2..2 to -1..3, that is value + 1; any other input returns the default
     * 1.
     */
    fun returnAdjustDate(value:Int):Int{
        var days = 1
        when(value){
            -2->days=-1
            -1->days=0
            0->days=1
            1->days=2
            2->days=3
        }
        return days
    }



}
