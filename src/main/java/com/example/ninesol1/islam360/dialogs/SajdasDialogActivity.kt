/*
 * Shows a dialog-styled screen listing fifteen fixed Quran verses, built in initSajadaList and
 * shown through a SajdahAdapter in a vertical RecyclerView. The adapter receives itemList itself,
 * so the positions it reports back match indices in that list. A tap calls onItemClicked, which
 * reads that entry's surah and ayah numbers, opens QuranReadActivity with them as extras and
 * closes this screen. onCreate fills the list before it builds the adapter, so every entry is
 * present at the first layout.
 */
package com.example.ninesol1.islam360.dialogs

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.BookmarksListModel
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.view.activity.QuranReadActivity
import com.example.ninesol1.islam360.view.adapters.SajdahAdapter
import kotlinx.android.synthetic.main.activity_sajdas_new.*

class SajdasDialogActivity : AppCompatActivity() , SajdahAdapter.SajdahClickListener{

    var TAG = "SajdahDialogActivity_Event"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so that the views inflated from the layout take
        // the dialog style.
        setTheme(R.style.AppTheme_Dialog)
        setContentView(R.layout.activity_sajdas_new)
        initSajadaList()
        findViewById<ImageView>(R.id.ivCloseSajdah).setOnClickListener {
            finish()
        }

        // The adapter gets the same ArrayList instance, so it shows whatever itemList holds when
        // it binds rows.
        mAdapter = SajdahAdapter(itemList, this)
        val mLayoutManager = LinearLayoutManager(applicationContext)

        // The safe calls skip this setup if the synthetic lookup finds no such view in the
        // inflated layout.
        list_favorties?.apply { layoutManager = mLayoutManager }
        list_favorties?.apply { itemAnimator = DefaultItemAnimator() }
        list_favorties?.apply { adapter = mAdapter }
        findViewById<TextView>(R.id.tvNoSajdahs).text = getString(R.string.unable_to_load_sajdahs)
    }

    var mAdapter: SajdahAdapter? = null
    // The property initializer runs when the activity is constructed, which is before onCreate, so
    // the list already exists when initSajadaList appends to it.
    var itemList = ArrayList<BookmarksListModel>()

    // Entries are appended in order, so entry number k sits at index k - 1. The first entry,
    // numbered 1, is at position 0.
    private fun initSajadaList() {

        val no1 = BookmarksListModel(1, "Al-A'raf", 7, 206)
        itemList.add(no1)

        val no2 = BookmarksListModel(2, "Ar-Ra'd", 13, 15)
        itemList.add(no2)

        val no3 = BookmarksListModel(3, "An-Nahl", 16, 50)
        itemList.add(no3)

        val no4 = BookmarksListModel(4, "Al-Israa", 17, 109)
        itemList.add(no4)

        val no5 = BookmarksListModel(5, "Maryam", 19, 58)
        itemList.add(no5)

        val no6 = BookmarksListModel(6, "Al-Hajj", 22, 18)
        itemList.add(no6)

        // This is a second row for surah 22 at a different verse, and it is kept as a separate
        // selectable entry.
        val no7 = BookmarksListModel(7, "Al-Hajj (As Shafee - Optional)", 22, 77)
        itemList.add(no7)

        val no8 = BookmarksListModel(8, "Al-Furqan", 25, 60)
        itemList.add(no8)

        val no9 = BookmarksListModel(9, "An-Naml", 27, 26)
        itemList.add(no9)

        val no10 = BookmarksListModel(10, "As-Sajdah", 32, 15)
        itemList.add(no10)

        val no11 = BookmarksListModel(11, "Saad (Hanafi)", 38, 24)
        itemList.add(no11)

        val no12 = BookmarksListModel(12, "Ha Mim/Fussilat", 41, 38)
        itemList.add(no12)

        val no13 = BookmarksListModel(13, "An-Najm", 53, 62)
        itemList.add(no13)

        val no14 = BookmarksListModel(14, "Al-Inshiqaq", 84, 21)
        itemList.add(no14)

        val no15 = BookmarksListModel(15, "Al-'Alaq", 96, 19)
        itemList.add(no15)

        // The adapter is not created yet when this runs from onCreate
        mAdapter?.notifyDataSetChanged()
    }

    override fun onItemClicked(position: Int) {
        // The position indexes itemList directly. A position outside 0..14 throws
        // IndexOutOfBoundsException.
        val surahNo = itemList[position].getsurahNo()
        val ayahNo = itemList[position].ayahNo
        val intent = Intent(this, QuranReadActivity::class.java)
        intent.putExtra(Constants.KEY_EXTRA_SURAH_NO, surahNo)
        intent.putExtra(Constants.KEY_EXTRA_AYAH_NO, ayahNo)
        startActivity(intent)
        // The screen is finished after the reader starts, so pressing back from the reader skips
        // this dialog.
        finish()
    }
}
