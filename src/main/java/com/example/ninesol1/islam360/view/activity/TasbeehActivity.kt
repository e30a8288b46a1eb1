/*
 * Loads the tasbeeh whose id came in the intent and restores its count and total. Each tap or
 * reset writes the state through save, which updates both SharedPrefences and the database row and
 * then refreshes the counter text. count runs from 0 up to target and wraps, while total only
 * grows.
 */
package com.example.ninesol1.islam360.view.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.helper.DBManager
import com.example.ninesol1.islam360.model.TasbeehModel
import com.example.ninesol1.islam360.pefrencies.SharedPrefences
import com.example.ninesol1.islam360.utilities.ExtFunctions

/**
 * The tasbeeh counter. The extra "id" is the tasbeeh's database id. Each tap counts up to the
 * tasbeeh's target (totalCounterUpto); the count and total are kept in the tasbeeh's row, and with
 * the title in SharedPrefences, where the recent card of TasbeehList reads them.
 */
class TasbeehActivity : AppCompatActivity() {

    private lateinit var sharedPref: SharedPrefences
    private lateinit var tasbeeh: TasbeehModel
    private var count = 0
    private var total = 0
    private var target = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tasbeeh)
        sharedPref = SharedPrefences(this)
        findViewById<Toolbar>(R.id.tasbeehCounterToolbar).setNavigationOnClickListener { onBackPressed() }

        // A missing extra gives id 0. If no tasbeeh has that id, the activity finishes before the
        // lateinit fields or the listeners are set.
        val id = intent.getIntExtra("id", 0)
        val found = ExtFunctions.loadTasbeeh(this).firstOrNull { it.id == id }
        if (found == null) {
            finish()
            return
        }
        tasbeeh = found
        target = tasbeeh.totalCounterUpto
        // The recent tasbeeh goes on from its stored count; any other starts from its row.
        if (sharedPref.savedRecent && sharedPref.lastTasbeehID == id) {
            // save stores the count as a string, hence the toInt.
            count = sharedPref.savedTasbeehCountValue.toInt()
            total = sharedPref.savedTotalReadTasbeehCount
        } else {
            count = tasbeeh.count
            total = tasbeeh.total
        }
        findViewById<TextView>(R.id.tvTasbeehArabic).text = tasbeeh.tasbeehArabic
        findViewById<TextView>(R.id.tvTasbeehEnglish).text = tasbeeh.tasbeehEng
        findViewById<Button>(R.id.btnTasbeehTap).setOnClickListener { onTap() }
        findViewById<Button>(R.id.btnTasbeehReset).setOnClickListener {
            // Reset clears only the round count; total keeps its value.
            count = 0
            save()
        }
        showCount()
    }

    private fun onTap() {
        // A finished round starts again from 1.
        if (count >= target) count = 0
        count++
        total++
        save()
        // The toast shows only on the tap that completes a round.
        if (count == target) {
            Toast.makeText(this, R.string.finished, Toast.LENGTH_SHORT).show()
        }
    }

    private fun save() {
        // Every save marks this tasbeeh as the recent one, so reopening it takes the preferences
        // branch in onCreate.
        sharedPref.lastTasbeehID = tasbeeh.id
        sharedPref.savedRecent = true
        sharedPref.saveTasbeehTitle(tasbeeh.tasbeehEng)
        sharedPref.saveTasbeehTitleArabic(tasbeeh.tasbeehArabic)
        sharedPref.countMode = target
        sharedPref.saveTasbeehCountValue(count.toString())
        sharedPref.setSavedTotalTasbeehCount(total)
        // A DBManager is opened and closed on every save, which keeps the row in step with the
        // preferences after each tap.
        DBManager(this).open().apply { updateTasbeehCount(tasbeeh.id, count, total) }.close()
        showCount()
    }

    private fun showCount() {
        findViewById<TextView>(R.id.tvTasbeehCounter).text = "$count/$target"
        findViewById<TextView>(R.id.tvTasbeehTotal).text = "Total: $total"
    }
}
