/*
 * Shows ExtFunctions.getNamesData in a vertical RecyclerView and acts as the adapter's click
 * listener, turning a row tap into a NamesDetails launch. The toolbar's navigation icon behaves
 * like the back button.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.view.adapters.NamesAdapter

/**
 * The list of the 99 names. A row opens NamesDetails at that name ("pos").
 */
class NameActivity : AppCompatActivity(), NamesAdapter.ItemClickListner {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_name)
        findViewById<Toolbar>(R.id.namesToolbar).setNavigationOnClickListener { onBackPressed() }
        val namesList = findViewById<RecyclerView>(R.id.rvNames)
        namesList.layoutManager = LinearLayoutManager(this)
        namesList.adapter = NamesAdapter(ExtFunctions.getNamesData(this), this)
    }

    override fun onItemClick(position: Int) {
        val intent = Intent(this, NamesDetails::class.java)
        // The adapter position is passed unchanged, so NamesDetails must index the same names list
        // in the same order.
        intent.putExtra("pos", position)
        startActivity(intent)
    }
}
