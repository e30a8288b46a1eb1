/*
 * Draws one cell per DateAccessModel in list. The Hijri day is worked out at bind time with
 * DateConverter, and colours are picked from the model's status and eventIndex. Taps go to the
 * SimpleClickListener with the cell's position. The selected-cell shade is read from DataManager
 * at bind time, so a changed selection shows only after the affected cells are rebound.
 */
package com.example.ninesol1.islam360.view.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.helper.DateConverter
import com.example.ninesol1.islam360.interfaces.SimpleClickListener
import com.example.ninesol1.islam360.model.DateAccessModel
import com.example.ninesol1.islam360.pefrencies.DateAdjustmentPrefrences
import com.example.ninesol1.islam360.utilities.DataManager

/**
 * The month grid's cells: the Gregorian day with its Hijri day below. Today ("current") is filled
 * with the primary colour, the selected cell (DataManager.selectedPosition) is shaded, event days
 * are bold in the event colour and the neighbour months' days ("notWithin") are grey.
 */
class CalendarAdapter(
    private val context: Context,
    private val list: MutableList<DateAccessModel>,
    private val clickListener: SimpleClickListener
) : RecyclerView.Adapter<CalendarAdapter.DayViewHolder>() {

    private val dataManager = DataManager(context)
    private val dateConverter = DateConverter(DateAdjustmentPrefrences(context))

    class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dayTv: TextView = itemView.findViewById(R.id.calendarDayTv)
        val hijriDayTv: TextView = itemView.findViewById(R.id.calendarHijriDayTv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DayViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_calendar_day, parent, false)
    )

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val day = list[position]
        holder.dayTv.text = day.date
        // date and year are parsed with toInt, so they must hold plain digits. Only the DAY entry
        // of the converted map is shown.
        holder.hijriDayTv.text =
            dateConverter.gregorianToHijri(day.date.toInt(), day.monthNo, day.year.toInt(), true)["DAY"].toString()

        val primary = ContextCompat.getColor(context, R.color.primaryColor)
        // Text colour precedence is today, then other-month days, then events. An event on today's
        // date is therefore white, yet still bold from the typeface line.
        val textColor = when {
            day.status.equals("current", true) -> Color.WHITE
            day.status.equals("notWithin", true) -> Color.GRAY
            day.eventIndex != -1 -> ContextCompat.getColor(context, R.color.calendarEventColor)
            else -> Color.BLACK
        }
        holder.dayTv.setTextColor(textColor)
        holder.hijriDayTv.setTextColor(textColor)
        holder.dayTv.setTypeface(null, if (day.eventIndex != -1) Typeface.BOLD else Typeface.NORMAL)
        // Today's fill wins over the selection shade, so selecting today shows no separate
        // highlight.
        holder.itemView.setBackgroundColor(
            when {
                day.status.equals("current", true) -> primary
                position == dataManager.selectedPosition -> ContextCompat.getColor(context, R.color.calendarSelectedColor)
                else -> Color.TRANSPARENT
            }
        )
        // The position is read when the cell is clicked, so it stays correct after items shift.
        holder.itemView.setOnClickListener { clickListener.onItemClicked(holder.bindingAdapterPosition) }
    }
}
