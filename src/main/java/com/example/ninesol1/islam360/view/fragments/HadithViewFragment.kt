/*
 * Shows one Hadith's Arabic and English text, with a favourite toggle and a share action.
 * newInstance stores the Hadith as a Serializable under the HADITH key, and onCreate reads it
 * back, so instances must come from newInstance before init reads hadith. The fragment is its own
 * coroutine scope on the Main dispatcher. Repository callbacks make their view changes inside
 * launch, so those changes run there. onDestroy cancels that scope and releases the injected
 * repository.
 */
package com.example.ninesol1.islam360.view.fragments

import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.Hadith
import com.example.ninesol1.islam360.model.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * A simple [Fragment] subclass.
 * Use the [HadithViewFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class HadithViewFragment : Fragment(), CoroutineScope by CoroutineScope(Dispatchers.Main) {

    /**
     * 1 means favourite and 0 means not; it matches the icon shown and is the value sent to
     * updateFavoriteHadith.
     */
    var isFavorite = 0
    /**
     * The same key is used for writing in newInstance and for reading in onCreate.
     */
    private val HADITH = "com.hadith"
    private lateinit var hadith: Hadith

    private val repository: Repository by inject()
    private var rootGroup: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If arguments were never set, hadith stays uninitialized and init throws on its first
            // read.
            hadith = it.getSerializable(HADITH) as Hadith
        }
    }

    override fun onDestroy() {
        // Cancelling first stops any launch still queued by a repository callback from touching
        // views after destroy.
        cancel()
        repository.release()
        super.onDestroy()
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Kept so init can look up views; init dereferences it with !!, so it must run after this.
        rootGroup = inflater.inflate(R.layout.fragment_hadith_view, container, false)
        return rootGroup
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        val favouriteImv = rootGroup!!.findViewById<ImageView>(R.id.favoriteImv)
        val shareImv = rootGroup!!.findViewById<ImageView>(R.id.shareImv)
        val textTV = rootGroup!!.findViewById<TextView>(R.id.textTV)
        val englishTV = rootGroup!!.findViewById<TextView>(R.id.englishTV)
        val hadithRoot = rootGroup!!.findViewById<View>(R.id.root0)
        repository.getAllFavouritesHadith {
            // Membership uses Hadith's equals against every stored favourite.
            val exists = it.contains(hadith)
            launch {/*run on gui*/if (exists) {
                isFavorite = 1
                favouriteImv.setImageResource(R.drawable.ic_baseline_favorite_24)
            } else {
                isFavorite = 0
                favouriteImv.setImageResource(R.drawable.ic_baseline_favorite_border_24)
            }
            }
        }
        textTV.movementMethod = ScrollingMovementMethod()
        englishTV.movementMethod = ScrollingMovementMethod()
        textTV.text = hadith.hadith_AR
        englishTV.text = hadith.hadith_EN
        shareImv.setOnClickListener { share() }
        // The icon flips at once. hadithRoot stays disabled until the repository reports that the write
        // is done, which blocks a second toggle while one is pending.
        favouriteImv.setOnClickListener {
            if (isFavorite == 1) {
                isFavorite = 0
                favouriteImv.setImageResource(R.drawable.ic_baseline_favorite_border_24)
            } else {
                isFavorite = 1
                favouriteImv.setImageResource(R.drawable.ic_baseline_favorite_24)
            }
            hadithRoot.isEnabled = false
            // The completion callback re-enables the root on the main dispatcher through launch.
            repository.updateFavoriteHadith(hadith.id,isFavorite,{
                launch { hadithRoot.isEnabled = true }
            })
        }
    }

    private fun share() {
        // Message order is Arabic text, English text, then Arabic reference, separated by blank
        // lines. It ends with a store link built from this app's package name.
        var shareMessage = hadith.hadith_AR
        shareMessage += "\n\n"
        shareMessage += hadith.hadith_EN.toString()
        shareMessage += "\n\n"
        shareMessage += hadith.refrence_AR.toString()
        shareMessage += "\n\n\n\n\n\"Download Hadith Nawawi\" Available on Play store for Free:  \n https://play.google.com/store/apps/details?id=" + requireContext().packageName
        val sendIntent = Intent(Intent.ACTION_SEND);
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        // The chooser lets the user pick any app that accepts plain-text ACTION_SEND.
        startActivity(Intent.createChooser(sendIntent, "Share via"))

    }

    companion object {
        @JvmStatic
        fun newInstance(hadith: Hadith): HadithViewFragment {
            val fragment = HadithViewFragment()
            val args = Bundle()
            // HADITH is a private instance val, so the key is read from the new instance itself.
            args.putSerializable(fragment.HADITH,hadith)
            fragment.arguments = args
            return fragment
        }
    }
}
