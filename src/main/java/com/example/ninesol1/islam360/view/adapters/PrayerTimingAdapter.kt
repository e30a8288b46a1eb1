/*
 * Shows each PrayerTimingData entry as a row with an image, a title and a time. A tap on any row
 * opens NamazTimingActivity through the adapter's context, and no row data is passed. Each row
 * ignores further taps for two seconds after one is accepted.
 */
package com.example.ninesol1.islam360.view.adapters

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.PrayerTimingData
import com.example.ninesol1.islam360.view.activity.NamazTimingActivity

import java.util.ArrayList

/**
 * context is used for startActivity. From a non-Activity context, Android would require
 * FLAG_ACTIVITY_NEW_TASK, which this intent does not set.
 */
class PrayerTimingAdapter(var prayerlist : ArrayList<PrayerTimingData>,var context: Context)
    : RecyclerView.Adapter<PrayerTimingAdapter.MyViewHolder>() {


    inner class MyViewHolder(view: View): RecyclerView.ViewHolder(view){

        var timeImg: ImageView = view.findViewById(R.id.prayerImg)
        var prayerTitle: TextView = view.findViewById(R.id.prayerTitleTv)
        var prayerTime: TextView = view.findViewById(R.id.prayerTimeTv)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.prayer_timimg_item,parent,false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // block repeated taps for two seconds
            holder.itemView.isEnabled = false
            Handler(
                Looper.myLooper()!!
            ).postDelayed({
                holder.itemView.isEnabled = true
            }, 2000)
            // Every row starts the same screen. Neither the position nor the prayer entry goes
            // into the intent.
            context.startActivity(Intent(context,NamazTimingActivity::class.java))

        }
        // image is a drawable resource id, not a bitmap or URL.
        holder.timeImg.setImageResource(prayerlist[position].image)
        holder.prayerTitle.text=prayerlist[position].title
        holder.prayerTime.text=prayerlist[position].time
    }

    override fun getItemCount(): Int {
        return prayerlist.size
    }

}
