/*
 * Lets the user pick a sajda from a list and hands the chosen one back to the calling activity.
 * launchForResult starts it for a result, and onCreate calls init, which loads the sajdas on a
 * background scope. It then switches to the main scope to attach a SajdasAdapter to the ListView.
 * A row click returns the Sajda through setResult and closes the activity.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.QuranDataLoader
import com.example.ninesol1.islam360.model.Sajda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The activity is itself a coroutine scope on Dispatchers.Default, so the bare launch in init runs
 * the data load off the main thread.
 */
class SajdasActivity : AppCompatActivity(), CoroutineScope by CoroutineScope(Dispatchers.Default) {

    /**
     * Second scope, on the main thread, used only for touching views.
     */
    private val mainScope = MainScope()

    companion object {
        fun launchForResult(activity: AppCompatActivity, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, SajdasActivity::class.java),
                requestCode
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sajdas)
        init()
    }

    override fun onDestroy() {
        // Cancelling both scopes stops a load that is still running from setting an adapter on a
        // destroyed activity.
        cancel()
        mainScope.cancel()
        super.onDestroy()
    }

    private fun init() {
        // Load the sajdas in the background, then fill the list on the main thread
        launch {
            val sajdas = QuranDataLoader.getSajdas()

            mainScope.launch {
                val adapter = SajdasAdapter(this@SajdasActivity::onSajdaItemClicked)
                adapter.setData(sajdas)
                this@SajdasActivity.findViewById<ListView>(R.id.listView).adapter = adapter
            }
        }
    }

    private fun onSajdaItemClicked(sajda: Sajda) {
        // The caller reads the chosen Sajda under the key "data".
        setResult(RESULT_OK, Intent().putExtra("data",sajda))
        finish()
    }

    inner class SajdasAdapter(val callback: (Sajda) -> Unit) : BaseAdapter() {

        private var sajdasData: MutableList<Sajda> = ArrayList()

        /**
         * Stores the caller's list without copying it; notifyDataSetChanged makes the ListView
         * query getCount and getView again.
         */
        fun setData(mutableList: MutableList<Sajda>) {
            this.sajdasData = mutableList
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return sajdasData.size
        }

        override fun getItem(position: Int): Any {
            return sajdasData[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val sajda = sajdasData[position]
            // Reuses a recycled row when one is passed and inflates a new one otherwise.
            val view = convertView ?: this@SajdasActivity.layoutInflater.inflate(
                R.layout.s_row,
                null,
                false
            )
            val tvIndexNo = view.findViewById<TextView>(R.id.tv_index_no)
            val tvIndex = view.findViewById<TextView>(R.id.tv_index)
            // Numbering starts at 1, so position 0 shows "1".
            tvIndexNo.text = (position + 1).toString()
            tvIndex.text = sajda.name + "," + sajda.ayaIndex

            // The listener is set again on every bind, so a recycled row reports the sajda it now
            // shows.
            view.setOnClickListener {
                callback.invoke(sajda)
            }
            return view
        }
    }
}
