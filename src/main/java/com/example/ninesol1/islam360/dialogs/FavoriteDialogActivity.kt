/*
 * Shows the saved Quran bookmarks in a dialog-styled activity and lets the user open one in the
 * reader or delete it. onCreate builds the adapter over itemList, fills that list from the
 * repository and hides the empty-state text when entries exist. The adapter reports clicks back
 * through FavoriteClickListener, and every callback uses the position to index the same itemList.
 * The coroutine scope runs on the main dispatcher under parentJob, which is cancelled in
 * onDestroy.
 */
package com.example.ninesol1.islam360.dialogs

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.BookmarksListModel
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.view.activity.QuranReadActivity
import com.example.ninesol1.islam360.view.adapters.FavoriteSurahAdapter
import com.example.ninesol1.islam360.viewmodel.GenericViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FavoriteDialogActivity : AppCompatActivity(), CoroutineScope,
    FavoriteSurahAdapter.FavoriteClickListener {
    var mAdapter: FavoriteSurahAdapter? = null
    /**
     * LazyThreadSafetyMode.NONE skips locking, so the view model must be first touched on one
     * thread; here that is onCreate on the main thread.
     */
    private val genericViewModel by lazy(mode = LazyThreadSafetyMode.NONE) { getViewModel<GenericViewModel>() }
    var itemList: ArrayList<BookmarksListModel> = ArrayList()
    var TAG = "FavoriteDialog_Event"

    private val parentJob = Job()

    /**
     * Every coroutine started in this scope is a child of parentJob, so cancelling that job stops
     * them all.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.AppTheme_Dialog)
        setContentView(R.layout.favorties_dialog)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }
        mAdapter = FavoriteSurahAdapter(itemList, this)

        // A null result adds nothing, so the list stays empty and the no-bookmark text stays
        // visible.
        val favouriteSurahs = genericViewModel.repository.loadFavouriteSurahList()

        favouriteSurahs?.let {
            itemList.addAll(it)
            mAdapter?.notifyDataSetChanged()
            if (itemList.isNotEmpty()) {
                findViewById<TextView>(R.id.tvNoBookmark).visibility = View.GONE
            }
        }

        val mLayoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.list_favorties)?.apply {
            layoutManager = mLayoutManager
            itemAnimator = DefaultItemAnimator()

            // define an adapter
            adapter = mAdapter
        }
        // The text is set whether or not the list is empty; only its visibility depends on the
        // entries.
        findViewById<TextView>(R.id.tvNoBookmark).text = getString(R.string.no_bookmark_added)
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel() cancels the job in coroutineContext, which is parentJob, so both calls cancel
        // the same job.
        cancel()
        parentJob.cancel()
    }

    override fun onItemClicked(position: Int) {
        val intent = Intent(this, QuranReadActivity::class.java)

        intent.putExtra(Constants.KEY_EXTRA_SURAH_NO, itemList[position].getsurahNo())
        intent.putExtra(Constants.KEY_EXTRA_AYAH_NO, itemList[position].getAyahNo())
        startActivity(intent)
        finish()
    }

    /**
     * The database is opened only for the delete and closed right after. The row is then removed
     * from itemList at the same position, so the database and the list stay in step.
     */
    override fun onItemDeleteClicked(position: Int) {
        genericViewModel.repository.quranDbManager.openQuranDb()
        genericViewModel.repository.quranDbManager.removeBookmarkById(itemList[position].getBookMarkId())
        genericViewModel.repository.quranDbManager.close()
        itemList.removeAt(position)
        mAdapter?.notifyDataSetChanged()
    }
}
