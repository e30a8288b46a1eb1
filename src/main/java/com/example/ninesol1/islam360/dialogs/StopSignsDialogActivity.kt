/*
 * Shows a dialog-styled list of stop-sign explanations. Each row is a JuzItem made by pairing two
 * string-array resources index by index, and the rows are shown through StopSignAdapter in a
 * vertical RecyclerView. The close icon finishes the activity.
 */
package com.example.ninesol1.islam360.dialogs

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.JuzItem
import com.example.ninesol1.islam360.view.adapters.StopSignAdapter
import kotlinx.android.synthetic.main.activity_stop_signs.*

class StopSignsDialogActivity : AppCompatActivity(), StopSignAdapter.StopSignClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme_Dialog)
        setContentView(R.layout.activity_stop_signs)
        val englishSigns = resources.getStringArray(R.array.eng_sign_detail)
        val urduSigns = resources.getStringArray(R.array.urdu_sign_detail)
        // The loop bounds come from the English array alone. The Urdu array needs at least as many
        // items; with 10 English and 8 Urdu strings, index 8 throws. Extra Urdu items are ignored.
        for (position in englishSigns.indices) {
            // The Urdu text is passed as the first argument and the English text as the second.
            val sign = JuzItem(urduSigns[position], englishSigns[position])
            itemList.add(sign)
        }
        // The adapter is built only after the loop, so it starts with the full list.
        mAdapter = StopSignAdapter(itemList, this)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener{
            finish()
        }
        val mLayoutManager = LinearLayoutManager(applicationContext)
        list_stop_signs?.apply { layoutManager = mLayoutManager }
        list_stop_signs?.apply { itemAnimator = DefaultItemAnimator() }
        list_stop_signs?.apply { adapter = mAdapter }
    }

    var mAdapter: StopSignAdapter? = null
    var itemList = ArrayList<JuzItem>()

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onItemClicked(position: Int) {

    }
}
