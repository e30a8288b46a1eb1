/*
 * Lists the Juz in a dialog-styled activity and opens the reader where the chosen Juz begins.
 * onCreate pairs Urdu and English names by index into itemList. onItemClicked uses the same
 * position to read a surah and ayah pair from DataManager, then starts QuranReadActivity and
 * closes the dialog.
 */
package com.example.ninesol1.islam360.dialogs

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.JuzItem
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.utilities.DataManager
import com.example.ninesol1.islam360.view.activity.QuranReadActivity
import com.example.ninesol1.islam360.view.adapters.JuzAdapter
import org.koin.android.ext.android.inject

class JuzDialogActivity : AppCompatActivity(), JuzAdapter.JuzClickListener {
    var itemList: ArrayList<JuzItem> = ArrayList()
    var TAG = "JuzDialog_Event"

    val dataManager: DataManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme_Dialog)
        setContentView(R.layout.activity_juz_dialog)

        val listEng = resources.getStringArray(R.array.eng_chapters)
        val listUrdu = resources.getStringArray(R.array.urdu_chapters)
        // The loop runs over the English array, so the Urdu array needs at least as many entries.
        for (i in listEng.indices) {
            itemList.add(JuzItem(listUrdu[i], listEng[i]))
        }

        val mAdapter = JuzAdapter(itemList, this)

        val mLayoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.list_juz)?.apply {
            layoutManager = mLayoutManager
            itemAnimator = DefaultItemAnimator()

            adapter = mAdapter
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }


    }
    override fun onItemClicked(position: Int) {
        // Each row is indexed by list position and holds the surah number at [0] and the ayah
        // number at [1].
        val arraySurahAyahNo = dataManager.getJuzzIndex()
        val intent = Intent(this, QuranReadActivity::class.java)
        intent.putExtra(Constants.KEY_EXTRA_SURAH_NO, arraySurahAyahNo[position][0])
        // The reader opens at a row; surahs 1 and 9 have no Bismillah row, so their rows start at aya 1.
        val surahNo = arraySurahAyahNo[position][0]
        // For example, an entry of surah 1, ayah 1 sends ayah 0, while surah 2, ayah 142 sends 142
        // unchanged.
        intent.putExtra(Constants.KEY_EXTRA_AYAH_NO, arraySurahAyahNo[position][1] - if (surahNo == 1 || surahNo == 9) 1 else 0)
        startActivity(intent)
        // Finishing here means that pressing back in the reader skips this dialog.
        finish()
    }
}
