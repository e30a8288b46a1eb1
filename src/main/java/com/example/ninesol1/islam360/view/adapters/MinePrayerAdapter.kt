/*
 * Binds the user's own prayers to RecyclerView rows. Each row shows the HTML content, a prayed
 * counter, an author line, and a disabled marker. Delete, share and move-to-top taps go to the
 * PrayItemClicklistener given to the constructor. Move-to-top first builds a MoveToTopRequest and
 * stamps it with the current date from the Koin-injected DataManager. The adapter only reads
 * prayerList by position and never changes it, so rows change only when the owner changes the data
 * and notifies the adapter.
 */
package com.example.ninesol1.islam360.view.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.callback.PrayItemClicklistener
import com.example.ninesol1.islam360.model.Prayer
import com.example.ninesol1.islam360.responces.MoveToTopRequest
import com.example.ninesol1.islam360.utilities.DataManager
import com.example.ninesol1.islam360.utilities.ExtFunctions.convertDates

import org.koin.core.KoinComponent
import org.koin.core.inject

class MinePrayerAdapter(
        private val prayerList: List<Prayer>,
        var listener: PrayItemClicklistener)
    : RecyclerView.Adapter<MinePrayerAdapter.PrayerHolder>(), KoinComponent {


    /**
     * Resolved lazily through Koin on first access, which in this adapter happens on the first
     * move-to-top tap.
     */
    val dataManager: DataManager by inject()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrayerHolder {
        return PrayerHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_mine_pray_item, parent, false))
    }

    inner class PrayerHolder(view: View):RecyclerView.ViewHolder(view) {
        var tvUserDeail: TextView = view.findViewById(R.id.tvUserDetaile)
        var tvPrayerCounter: TextView = view.findViewById(R.id.tvPrayerCounter)
        var txtPrayer: TextView = view.findViewById(R.id.tvPrayer)
        var tvShare: TextView = view.findViewById(R.id.tvShare)
        var tvDelete: TextView = view.findViewById(R.id.tvDelete)
        var tvMoveTop: TextView = view.findViewById(R.id.tvMoveTop)
        var txt_disablePrayer: TextView = view.findViewById(R.id.txt_disable)
        var mCardContainer: CardView = view.findViewById(R.id.cardContainer)
        var viewSeprator: View = view.findViewById(R.id.viewSeprator)



    }

    override fun onBindViewHolder(holder: PrayerHolder, position: Int) {
        val prayer = prayerList[position]
        val context = holder.txtPrayer.context
        holder.txtPrayer.text = Html.fromHtml(prayer.content)
        holder.tvPrayerCounter.text = "${prayer.prayedCounter} users have prayed for this"
        // datePosted must be non-null, or binding throws a NullPointerException. The "UTC" text is
        // removed before the date is converted and before its letters are collected into time.
        var date = prayer.datePosted!!.replace("UTC", "")
        // letters only, appended after the converted date
        var time =" "+date.replace("[^A-Za-z]+".toRegex(), "")
        // Only the exact string "1" hides the location. Any other value, including null, shows it,
        // giving "name, location, date time".
        if (prayer.location_status == "1") {
            // trimIndent removes the leading space of this one-line string.
            holder.tvUserDeail.text = (" ${prayer.userName}, ${date.convertDates()}${time} ").trimIndent()

        } else {
            holder.tvUserDeail.text =
                "${prayer.userName}, ${prayer.location}, ${date.convertDates()}${time}"
        }
        holder.tvDelete.setOnClickListener {
            // The position is captured at bind time, so it is the row's index when it was last
            // bound, not necessarily its index when tapped.
            listener?.onDelete(prayer,position)

        }
        holder.tvShare.setOnClickListener {
            listener?.onShareClicked(prayer)
        }

        holder.tvMoveTop?.setOnClickListener {
            // The request carries the prayer and owner ids plus the device's current date, and is
            // handed to the listener rather than sent from here.
            var moveToTopRequest = MoveToTopRequest().apply {
             this.prayer_id = prayer.prayerId
             this.userId = prayer.userId
             this.device_date_time = dataManager.currentDate
            }
            listener?.moveTopClicked(moveToTopRequest)
        }



        // Both branches set visibility and colour, so a recycled row never keeps the disabled look
        // of the prayer it showed before. Status "0" means disabled; any other value is shown
        // normally.
        if (prayer.status == "0") {
            holder.txt_disablePrayer.visibility = View.VISIBLE
            holder.txtPrayer.setTextColor(context.resources.getColor(R.color.gray_activated))
        } else {

            holder.txt_disablePrayer.visibility = View.GONE
            holder.txtPrayer.setTextColor(context.resources.getColor(R.color.black))
        }

    }

    override fun getItemCount() = prayerList.size


}
