/*
 * Hosts a two-page reading screen with Quran and translation tabs, plus a right-side sliding menu
 * for settings. init wires the pager, the tabs, a full-screen observer and page-change reporting
 * to the view model, then builds the menu. The menu rows load the saved translation and
 * transliteration settings through view model callbacks and send change events back. The menu also
 * opens the translation and reciter dialogs, a stop-signs screen and a sajda picker started for a
 * result. The latest translation type and transliteration flag are kept in fields, so click
 * handlers act on current values.
 */
package com.example.ninesol1.islam360.view.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.dialogs.StopSignsDialogActivity
import com.example.ninesol1.islam360.misc.ads.AdLoaderLifeCycleAware
import com.example.ninesol1.islam360.misc.fullScreenNonFullScreen
import com.example.ninesol1.islam360.model.Sajda
import com.example.ninesol1.islam360.view.adapters.QuranViewReadingActivityAdapter
import com.example.ninesol1.islam360.viewmodel.LorneTroActivityViewModel
import com.google.android.material.tabs.TabLayout
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu
import kotlinx.android.synthetic.main.activity_quran_reading.*
import kotlinx.android.synthetic.main.slidemenu_quran_.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class LorneTroActivity : AppCompatActivity() {
    private var adView: View? = null
    private var adsLoader: AdLoaderLifeCycleAware? = null
    /**
     * Last translation index that was loaded or chosen. It also seeds the dialog's preselected
     * item; 0 shows Urdu and 1 shows English in setTextOnTranslationView.
     */
    var mostRecentTranslationType = 0
    /**
     * Assigned in setupSlidingMenu, which init calls from onCreate. onBackPressed and
     * onActivityResult read it, so they depend on onCreate having run first.
     */
    lateinit var slidingMenu: SlidingMenu
    var transliterationOn = false
    private val mViewModel : LorneTroActivityViewModel by viewModel()
    /**
     * Request code passed to SajdasActivity.launchForResult and checked again in onActivityResult.
     */
    private val GET_SAJDA = 23

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quran_reading)
        init()
    }

    private fun init(){
        bambo.setOnClickListener {
            finish()
        }

        // The adapter is set before setupWithViewPager so the tabs are built from its pages. The
        // titles of tabs 0 and 1 are then replaced, and the safe call skips a tab that is missing.
        viewPager.adapter = QuranViewReadingActivityAdapter(supportFragmentManager)
        tabs.setupWithViewPager(viewPager)
        tabs.getTabAt(0)?.setText(R.string.quran)
        tabs.getTabAt(1)?.setText(R.string.translation)

        // In full screen the tab strip is set to GONE, not just hidden, so the pager takes its
        // space. fullScreenNonFullScreen switches the window mode.
        mViewModel.observeOnFullScreenQuran(this){fullScreen->
            fullScreenNonFullScreen(this, fullScreen)
            tabs.visibility = if (fullScreen){
                View.GONE
            }else{
                View.VISIBLE
            }
        }

        viewPager.addOnPageChangeListener(object  : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Only the selected page is forwarded. For example, swiping to the translation tab
            // sends 1 to the view model.
            override fun onPageSelected(position: Int) {
                mViewModel.setCurrentFragmentChanged(position)
            }
        })

        mViewModel.observeFragmentStateChange(this, this::onFragmentChanged)
        setupSlidingMenu()
  }

    private fun setupSlidingMenu()
    {
        slidingMenu = SlidingMenu(this)
        slidingMenu.mode = SlidingMenu.RIGHT
        slidingMenu.touchModeAbove = SlidingMenu.TOUCHMODE_FULLSCREEN
        slidingMenu.setBehindOffsetRes(R.dimen._60sdp)
        slidingMenu.setFadeDegree(0.35f)
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT)
        slidingMenu.setMenu(R.layout.slidemenu_quran_)
        // Swiping is off, so the menu opens only through icSettings calling showMenu. It closes
        // through the toggle calls or the back key.
        slidingMenu.isSlidingEnabled = false
        onSlidingMenuClicked()

        // The open and closed state is copied into the view model so other observers can react to
        // it.
        slidingMenu.setOnOpenedListener {
            mViewModel.setSlidiingMenuOpen(true)
        }

        slidingMenu.setOnClosedListener {
            mViewModel.setSlidiingMenuOpen(false)
        }

        icSettings.setOnClickListener {
            slidingMenu.showMenu()
        }
    }

    private fun onSlidingMenuClicked(){

        layout_reciter.setOnClickListener {
            recitatorSelectionDialog()
        }

        // The translation row's click listener is attached only after the saved type arrives, so
        // taps before then do nothing. The loaded value is also broadcast so the pages start with
        // it.
        mViewModel.getTranslationType(false) { type ->
            println("Bakoi: $type")
            mostRecentTranslationType = type
            setTextOnTranslationView(mostRecentTranslationType)
            mViewModel.setTranslationChangeEvent(mostRecentTranslationType)
            layout_trans.setOnClickListener {
                // Example: with saved type 1 the dialog opens with English checked. Picking Urdu
                // gives selected = 0, closes the menu, saves the choice, then shows Urdu and sends
                // event 0.
                translationDialog(mostRecentTranslationType) { selected ->
                    slidingMenu.toggle()
                    // The row stays disabled until the save callback runs, so a second tap cannot
                    // start another save before this one finishes.
                    layout_trans.isEnabled = false
                    mViewModel.setTranslationType(false, selected){
                        mostRecentTranslationType = selected
                        setTextOnTranslationView(mostRecentTranslationType)
                        mViewModel.setTranslationChangeEvent(mostRecentTranslationType)
                        layout_trans.isEnabled = true

                    }
                }
            }
        }

        // Same pattern as translation: the toggle listener is attached only after the stored flag
        // has loaded and been broadcast.
        mViewModel.isTransliationOnOff(false) { isOn ->
            transliterationOn = isOn
            mViewModel.setTransiationChangeEvent(transliterationOn)

            if(transliterationOn) img_transliteration.setImageResource(R.drawable.ic_on) else img_transliteration.setImageResource(R.drawable.ic_off)
            layout_transliteration.setOnClickListener {
                // The field flips at once, but the icon, the event and closing the menu wait for
                // the save callback.
                transliterationOn = !transliterationOn
                mViewModel.setTransiation(false, transliterationOn){
                    mViewModel.setTransiationChangeEvent(transliterationOn)
                    if(transliterationOn) img_transliteration.setImageResource(R.drawable.ic_on) else img_transliteration.setImageResource(R.drawable.ic_off)
                    slidingMenu.toggle()
                }
            }
        }

        layout_stop_sign.setOnClickListener {
            startActivity(Intent(this, StopSignsDialogActivity::class.java))
        }

        layout_sajdas.setOnClickListener {
            SajdasActivity.launchForResult(this, GET_SAJDA)
        }
    }

    private fun translationDialog(alreadySelectedItem: Int,callback:(Int)->Unit) {
        // Item positions must match the type indices used by setTextOnTranslationView: 0 is Urdu
        // and 1 is English.
        val translationArray = arrayOf("Urdu", "English")
        val transBuilder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.MyAlertDialogStyle)

        transBuilder.setTitle(resources.getString(R.string.select_translation))
            .setCancelable(true)
            .setPositiveButton(resources.getString(R.string.ok)) { dialog, which ->
                dialog.dismiss()
            }
            .setNegativeButton(resources.getString(R.string.cancel)) { dialog, which ->
                dialog.dismiss()
            }
            .setOnKeyListener { dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss()
                }
                // Returning true marks every key event as handled while the dialog shows; the back
                // key also dismisses it.
                true
            }
            .setOnCancelListener { dialog ->
                dialog.dismiss()
            }
            .setSingleChoiceItems(translationArray, alreadySelectedItem) { dialog, which ->
                try {
                    // Tapping an item applies it at once, while OK and Cancel only dismiss. If the
                    // callback throws, the error is logged and dismiss is skipped, so the dialog
                    // stays open.
                    callback(which)
                    dialog.dismiss()
                } catch (e: Exception) {
                    Log.e("DIALOG EXCEPTION", e.toString())
                }
            }
        transBuilder.create()
        transBuilder.show()
    }


    /**
     * Any type other than 0 or 1 throws IllegalStateException, so stored and passed values must
     * stay in that range.
     */
    fun setTextOnTranslationView(type:Int) {
        tv_translation.text = when (type) {
            0 -> "Urdu"
            1 -> "English"
            else -> throw IllegalStateException("at " + " Illegal state called on ")
        }
           }

    private fun recitatorSelectionDialog(){
        // Offers one entry, preselected at index 0. The item handler is empty, so the dialog
        // closes only through OK, Cancel, back or an outside tap.
        val reciterArray = arrayOf("Sudais")
        val reciterBuilder: AlertDialog.Builder = AlertDialog.Builder(
                this, R.style.MyAlertDialogStyle
        )

        reciterBuilder.setTitle(resources.getString(R.string.select_reciter))
            .setCancelable(true)
            .setPositiveButton(resources.getString(R.string.ok)
            ) { dialog, which -> dialog.dismiss() }
            .setNegativeButton(resources.getString(R.string.cancel)
            ) { dialog, which ->dialog.dismiss() }
            .setOnKeyListener { dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent ->
                if (keyCode == KeyEvent.KEYCODE_BACK) dialogInterface.dismiss()
                true
            }
            .setOnCancelListener { dialog ->
                dialog.dismiss()
            }
            .setSingleChoiceItems(reciterArray, 0) { dialog, which ->
            }
        reciterBuilder.create()
        reciterBuilder.show()
    }



    /**
     * Back closes an open menu first and leaves the activity only when the menu is hidden.
     */
    override fun onBackPressed() {
        if (slidingMenu.isMenuShowing)
        {
        slidingMenu.toggle()
        }else{
            super.onBackPressed()
        }
    }

    private fun onFragmentChanged(position: Int){

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick that carries data is handled. The "data" extra is cast to Sajda
        // and handed to the view model. The toggle then closes the menu that the picker was
        // launched from.
        if (requestCode == GET_SAJDA && resultCode == Activity.RESULT_OK && data != null) {
            val sajda = data.getSerializableExtra("data") as Sajda
            mViewModel.setSajdaClicked(sajda)
            slidingMenu.toggle()
        }

    }
}
