/*
 * Shows and saves the verse reading settings: a text size slider, a translation language list and
 * a transliteration switch. Each control writes its value through the Repository at once, and the
 * stored values are loaded back into the controls on start, with the updates applied inside
 * coroutines on the main dispatcher. The local fields hold the latest values, and leaving the
 * screen reports them and sets the reader's static settingChanged flag.
 */
package com.example.ninesol1.islam360.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.Repository
import kotlinx.android.synthetic.main.verses_text__and__translation_settings.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The activity is its own main-thread coroutine scope, so callback work launched here is cancelled
 * in onDestroy.
 */
class QuranVersesTopicSettingActivity : AppCompatActivity(),
        CoroutineScope by CoroutineScope(Dispatchers.Main) {

    private val repository: Repository by inject()

    private var selectedTranslation = 0
    private var textSize = 0
    private var transliterationOn = true
    private var settingChanged = false

    companion object {

        fun launchForResult(activity: AppCompatActivity) {
            // The reader never reads this result: onResume reloads the stored settings when
            // settingChanged is set.
            activity.startActivityForResult(Intent(activity, QuranVersesTopicSettingActivity::class.java), QuranTopicReadingWithAudionActivity.REQUEST_SETTNGS)
        }

        /**
         * Slider steps 1 to 7 map to these sizes through index step - 1, so slider progress must
         * stay within 0..7. For example, progress 3 gives 20f.
         */
        val textSizeArray = arrayOf(14f, 16f, 20f, 25f, 30f, 35f, 36f)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.verses_text__and__translation_settings)

        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope drops pending launches from repository callbacks so they do not
        // touch views after destruction.
        cancel()
        repository.release()
    }


    private fun init() {
        // The back control goes through onBackPressed, so the result and the flag are set on this
        // path too.
        banshee.setOnClickListener { onBackPressed() }
        textSizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                var sizeStep = progress

                // Setting progress from the stored value also lands here with fromUser false,
                // which updates textSize and the preview without marking a change.
                if (fromUser) settingChanged = true

                // Progress 0 is treated as step 1 (14f), so the preview never indexes position -1.
                if (sizeStep <= 0) sizeStep = 1
                this@QuranVersesTopicSettingActivity.textSize = sizeStep

                textSizeTv.setTextSize(textSizeArray[sizeStep - 1])
            }


            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Saving happens once, when the drag ends, not on every progress step.
                repository.saveQuranVersesViewTextSize(this@QuranVersesTopicSettingActivity.textSize) {
                    this@QuranVersesTopicSettingActivity.textSize = seekBar!!.progress
                }
            }
        })

        // Each stored value is applied inside launch, so the view updates run on the main
        // dispatcher.
        repository.getQuranVersesViewTranslation {
            launch {
                selectedTranslation = it
                // The adapter starts with the stored index checked.
                translationTypeListView.setAdapter(LanguagePackAdapter(it, ::onLanguagePackItemClicked))
            }
        }

        repository.getQuranVersesViewTextSize {
            launch {
                textSizeSeekBar.progress = it
            }
        }
        repository.getQuranVersesViewTransiation {
            launch {
                bccds.isChecked = it
            }
        }

        // Any toggle counts as a change. transliterationOn is updated only in the save's
        // completion callback.
        bccds.setOnCheckedChangeListener { buttonView, isChecked ->
            settingChanged = true
            repository.saveQuranVersesViewTransiation(isChecked) {
                this@QuranVersesTopicSettingActivity.transliterationOn = isChecked
            }
        }
    }

    /**
     * flagImages and translationList are parallel, and getCount uses flagImages. The row index
     * is what gets saved as the translation, and 0 means Off.
     */
    inner class LanguagePackAdapter(var checkedIndex: Int,
                                    val itemClick: (Int) -> Unit) : BaseAdapter() {

        /**
         * getItem returns the drawable resource id, and getItemId uses that same id.
         */
        var flagImages = intArrayOf(
                R.drawable.off_translation,
                R.drawable.flag_english,
                R.drawable.flag_urdu,
                R.drawable.flag_france,
                R.drawable.flag_chinese,
                R.drawable.flag_persian,
                R.drawable.flag_italian,
                R.drawable.flag_dutch,
                R.drawable.flag_indonesia,
                R.drawable.flag_melayu,
                R.drawable.flag_hindi,
                R.drawable.flag_bangla,
                R.drawable.flag_turkish
        )
        var translationList = arrayOf<CharSequence>("Off",
                "English (Saheeh)",
                "Urdu",
                "French",
                "Chinese",
                "Persian",
                "Italian",
                "Dutch",
                "Indonesian",
                "Malay",
                "Hindi",
                "Bangla",
                "Turkish")

        override fun getCount(): Int {
            return flagImages.size
        }

        override fun getItem(position: Int): Any {
            return flagImages[position]
        }

        override fun getItemId(position: Int): Long {
            return flagImages[position].toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            // Recycled rows are rebound in full, and listeners are set again so they capture the
            // current position.
            val view = convertView ?: layoutInflater.inflate(R.layout.quran__verses__topic, null, false)
            val icon = view.findViewById<ImageView>(R.id.icon_language)
            val text = view.findViewById<TextView>(R.id.text_language)
            val radioButton = view.findViewById<RadioButton>(R.id.radio_language)
            icon.setImageResource(flagImages[position])
            text.text = translationList[position]
            radioButton.setOnClickListener {
                // Disable the button for two seconds to ignore repeated taps
                radioButton.isEnabled = false
                Handler(Looper.myLooper()!!).postDelayed({ radioButton.isEnabled = true }, 2000)
                // A tap on the radio button reuses the row's click handler, so both paths check,
                // record and save the same way.
                view.performClick()
            }
            // notifyDataSetChanged redraws every row, so the row checked before is unchecked by
            // the comparison below.
            view.setOnClickListener {
                radioButton.isChecked = true
                checkedIndex = position
                itemClick(position)
                notifyDataSetChanged()
            }
            // Only the row whose position equals checkedIndex shows as checked.
            radioButton.isChecked = checkedIndex == position
            return view
        }


    }

    /**
     * Index 0 stores Off. selectedTranslation follows only after the save reports back.
     */
    fun onLanguagePackItemClicked(index: Int) {
        settingChanged = true
        repository.saveQuranVersesViewTranslation(index) {
            selectedTranslation = index
        }
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so it is delivered
        // with it.
        setResult(Activity.RESULT_OK, prepareDataVessel())
        QuranTopicReadingWithAudionActivity.settingChanged = settingChanged
        super.onBackPressed()
    }

    /**
     * These fields change only through callbacks here, which first load the stored values, so
     * settings left untouched are reported as stored.
     */
    private fun prepareDataVessel(): Intent {
        val dataVessel = Intent()
        dataVessel.putExtra(Repository.KEY_TOPIC_VERSES_ACTIVITY_SELECTED_LANGUAGE, selectedTranslation)
        dataVessel.putExtra(Repository.KEY_TOPIC_VERSES_ACTIVITY_TRANSIATION, transliterationOn)
        dataVessel.putExtra(Repository.KEY_TOPIC_VERSES_ACTIVITY_FONT_SIZE, textSize)
        // applySettings tells the receiver whether any control was changed on this screen.
        dataVessel.putExtra("applySettings", settingChanged)
        return dataVessel
    }

}
