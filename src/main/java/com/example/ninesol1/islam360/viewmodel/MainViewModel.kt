/*
 * Holds display state as LiveData: today's Gregorian and Hijri dates, a location label and a
 * cached native ad. loadTodaysDate works out both dates off the main thread, then switches to the
 * main dispatcher to set them. Until it finishes, observers see the placeholder strings. Tasbeeh
 * entries are read straight from the repository.
 */
package com.example.ninesol1.islam360.viewmodel

import android.app.Application
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.ninesol1.islam360.model.TasbeehModel
import com.example.ninesol1.islam360.repository.DataRepository
import com.example.ninesol1.islam360.utilities.Constants
import com.google.android.gms.ads.nativead.NativeAd
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel(var repository: DataRepository, var application: Application) : ViewModel() {

    var bottomSheetNative: NativeAd? = null

    /**
     * This is the mutable backing field, exposed read-only as islamicDate, and its placeholder
     * shows until loadTodaysDate sets a value.
     */
    var islamicDay: MutableLiveData<String> = MutableLiveData("Islami Date Error")
    val islamicDate: LiveData<String> = islamicDay
    var location: MutableLiveData<String> = MutableLiveData("Set Location")
    val currentLocation: LiveData<String> = location


    var geoDay: MutableLiveData<String> = MutableLiveData("Geo Date Error")
    val geoDate: LiveData<String> = geoDay

    var updateLocation: MutableLiveData<Location> = MutableLiveData()
    val namzTimeings: LiveData<ArrayList<String>> = MutableLiveData()

    fun loadTodaysDate() {

        var data = MutableLiveData<Pair<String, String>>()
        viewModelScope.launch(Dispatchers.IO) {


            val calender = Calendar.getInstance(Locale.getDefault())
            val dateFormat: DateFormat = SimpleDateFormat(Constants.dateFormate)
            // Calendar months are zero-based, so one is added: January (0) is passed as 1.
            val currentHijriDate = repository.dateConverter.getCompleteHijriDate(calender[Calendar.DAY_OF_MONTH],
                    calender[Calendar.MONTH] + 1,
                    calender[Calendar.YEAR])
            val currentGregorianDate = dateFormat.format(Date())


            // Setting LiveData.value is only allowed on the main thread, which is why the code
            // switches here instead of calling postValue.
            withContext(Dispatchers.Main) {
                data.value = Pair(currentGregorianDate, currentHijriDate)
                geoDay.value = currentGregorianDate
                islamicDay.value = currentHijriDate
            }

        }

    }

    fun loadTasbeehList(): List<TasbeehModel> {
        // This runs synchronously on the calling thread, because nothing here dispatches it
        // elsewhere.
        return repository.loadTasbeeh()
    }


    /**
     * A later call replaces any ad stored earlier.
     */
    fun setBottomNative(nativeAd: NativeAd) {
        bottomSheetNative = nativeAd
    }


}
