/*
 * In onCreate the activity asks the injected Repository for the topic list. When the callback
 * fires, the topics are shown in a ListView through the inner TopicAdapter, and each row opens
 * QuranVersesDetails for its topic. The activity is its own main-thread coroutine scope; onDestroy
 * cancels that scope before the repository is released.
 */
package com.example.ninesol1.islam360.view.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.Repository
import com.example.ninesol1.islam360.model.TopicMeta

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

/**
 * The topics of quran_verses_db.db; a topic opens its verses in QuranVersesDetails.
 */
class QuranVersesTopicActivity : AppCompatActivity(), CoroutineScope by CoroutineScope(Dispatchers.Main) {

    private val repository: Repository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quran_verses_topic)

        findViewById<AppCompatImageView>(R.id.banshee).setOnClickListener {
            finish()
        }
        repository.getVersesTopicList { topics ->
            launch {
                findViewById<ListView>(R.id.dataView).adapter = TopicAdapter(topics)
            }
        }
    }

    inner class TopicAdapter(private val topics: List<TopicMeta>) : BaseAdapter() {

        override fun getCount() = topics.size

        override fun getItem(position: Int) = topics[position]

        override fun getItemId(position: Int) = topics[position].id.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val topic = topics[position]
            // A recycled row view is refilled and given a new click listener, so a click always
            // opens the topic bound to that row last.
            val view = convertView ?: layoutInflater.inflate(R.layout.quran_verses_item, parent, false)
            // The counter is the 1-based list position, not the topic id.
            view.findViewById<TextView>(R.id.hadithCounterTv).text = (position + 1).toString()
            view.findViewById<TextView>(R.id.titleTv).text = topic.topicName
            view.findViewById<TextView>(R.id.subtitleTv).text = "Verses : ${topic.verses}"
            view.findViewById<View>(R.id.rootoFHell).setOnClickListener {
                QuranVersesDetails.launch(this@QuranVersesTopicActivity, topic)
            }
            return view
        }
    }

    override fun onDestroy() {
        // Cancelling first stops any pending launch from touching the views of a destroyed
        // activity.
        cancel()
        repository.release()
        super.onDestroy()
    }
}
