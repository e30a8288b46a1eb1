/*
 * Holds app-wide constants (string keys, the notification channel id, the Arabic font name and
 * asset paths for Quran text, translation, audio timing and juz data files) plus a little shared
 * mutable state. The Arabic typeface stays null until init loads it from assets, so init must run
 * before faceArabic is used. Subscription status lives in a LiveData that starts false;
 * notifySubscriptionDone posts updates and isPurchaseDone reads the current value.
 */
package com.example.ninesol1.islam360.misc

import android.content.Context
import android.graphics.Typeface

import androidx.lifecycle.MutableLiveData

object Globals{
    var faceArabic : Typeface? = null
    const val CITY_NAME = "city"
    const val LATITUDE = "lat"
    const val LONGITUDE = "lng"
    const val LOCATION_INTENT_FILTER = "timings_location_receiver"
    const val ARABIC_FONT = "XBZarIndoPak.ttf"
    const val CHANNEL_ID = "com.notif.inslam360"
    const val CITIES_LENGTH_LIMIT = 65
    val ASSETS_QURAN_PDF = "QuranMajeed.pdf"
    val ASSETS_QURAN_TRANSIATION_ENGLISH = "quran_meta/quran_transiation_eng.json"
    val ASSETS_QURAN_TRANSLATION_URDU = "quran_translations/quran_urdu_json.json"
    val ASSETS_QURAN_AUDIO_TIMING_SUDIAS = "quran_meta/audio_timings_sudis.json"
    val ASSETS_QURAN_JUZZ_POSITIONS = "quran_meta/juzz_data.json"

    val ASSETS_QURAN_TRANSIATION_FRENCH = "quran_translations/french_trans.json"
    val ASSETS_QURAN_TRANSIATION_SPANISH = "quran_translations/spanish_cortes_trans.json"
    val ASSETS_QURAN_TRANSIATION_MALAYSIAN = "quran_translations/malay_basmeih.json"
    val ASSETS_QURAN_TRANSIATION_CHINESE = "quran_translations/chinese_trans.json"
    val ASSETS_QURAN_TRANSIATION_INDONESIAN = "quran_translations/indonesian_bhasha_trans.json"

    val ASSETS_QURAN_TRANSLATOIN_DUTCH = "quran_translations/dutch_trans_keyzer.json"
    val ASSETS_QURAN_TRANSLATOIN_BENGALI = "quran_translations/bangali_zohurul_hoque.json"
    val ASSETS_QURAN_TRANSLATOIN_TURKISH = "quran_translations/turkish_diyanet_isleri.json"
    val ASSETS_QURAN_TRANSLATOIN_HINDI =  "quran_translations/hindi_suhel_farooq_khan_and_saifur_rahman_nadwi.json"
    val ASSETS_QURAN_TRANSLATOIN_ENGLISH =  "quran_translations/quran_eng_json.json"
    val ASSETS_QURAN_TRANSLATOIN_PERSIAN = "quran_translations/persian_ghoomshei_trans.json"
    val ASSETS_QURAN_TRANSLATOIN_ITALIAN = "quran_translations/italian_trans.json"
    val ASSETS_QURAN_TRANSLATION_ARABIC = "quran_translations/quran_uthmani.json"


    @Volatile  var koinInitalized = false
    private val purchaseDone = MutableLiveData<Boolean>(false)

    fun notifySubscriptionDone(done : Boolean){
        // postValue may be called from any thread, but the value is applied later on the main
        // thread, so an immediate isPurchaseDone can still return the old value.
        purchaseDone.postValue(done)
    }

    fun isPurchaseDone () : Boolean{
        // The !! cannot fail because the LiveData starts at false and only non-null Booleans are
        // posted.
        return purchaseDone.value!!
    }
    fun init(context: Context) {
        faceArabic = Typeface.createFromAsset(context.assets, ARABIC_FONT)

    }
}
