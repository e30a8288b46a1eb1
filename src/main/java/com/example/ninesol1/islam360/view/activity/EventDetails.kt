/*
 * Reads the event index and Hijri year from the intent, then looks the event up in DataManager's
 * parallel arrays. DateConverter turns the event's Hijri date into a Gregorian date before the
 * text views are filled. Every array is indexed by the same event number, so the arrays must stay
 * aligned.
 */
package com.example.ninesol1.islam360.view.activity

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.helper.DateConverter
import com.example.ninesol1.islam360.pefrencies.DateAdjustmentPrefrences
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.utilities.DataManager

/**
 * One Islamic event from the calendar grid: its name, its Hijri date in the given Hijri year with
 * the matching Gregorian date, its description and its link.
 */
class EventDetails : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_details)
        findViewById<AppCompatImageView>(R.id.eventDetailsBack).setOnClickListener { finish() }

        val dataManager = DataManager(this)
        val dateConverter = DateConverter(DateAdjustmentPrefrences(this))
        // A missing event extra falls back to index 0, and a missing year falls back to the
        // converter's current Hijri year.
        val event = intent.getIntExtra(Constants.keySelectedEvent, 0)
        val hijriYear = intent.getIntExtra(Constants.keyYearEvent, dateConverter.hijriYear)

        val day = dataManager.eventDateArray[event]
        val month = dataManager.eventMonthArray[event]
        // The number of days in that Hijri month and year is passed in along with the date itself.
        val gregorian = dateConverter.hijriToGregorian(
            day, month, hijriYear, dateConverter.getHijriMonthMaxDay(month, hijriYear), true
        )

        findViewById<TextView>(R.id.eventNameTv).text = dataManager.hijriEventsArray[event]
        findViewById<TextView>(R.id.eventHijriDateTv).text =
            "$day ${DateConverter.HIJRI_MONTHS[month]} $hijriYear"
        // The converter's MONTH is 1-based, so MONTH 3 reads monthNameArray[2]. The Hijri month is
        // used unchanged as the HIJRI_MONTHS index.
        findViewById<TextView>(R.id.eventGregorianDateTv).text =
            "${gregorian["DAY"]} ${dataManager.monthNameArray[gregorian["MONTH"]!! - 1]} ${gregorian["YEAR"]}"
        findViewById<TextView>(R.id.eventDetailTv).text = dataManager.eventDetaileArray[event]
        findViewById<TextView>(R.id.eventLinkTv).apply {
            // LinkMovementMethod makes the links in this text clickable.
            movementMethod = LinkMovementMethod.getInstance()
            text = getString(R.string.event_more_info, dataManager.islamicMonthDetaileLink[event])
        }
    }
}
