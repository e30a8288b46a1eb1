/*
 * Builds a list of juz entries by pairing two string-array resources index by index, and publishes
 * it through one LiveData field. The caller gets that LiveData at once, and the list arrives
 * later, when the background work posts it.
 */
package com.example.ninesol1.islam360.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.JuzItem
import com.example.ninesol1.islam360.repository.DataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GenericViewModel(var repository: DataRepository, var application: Application) : ViewModel() {
    /**
     * The same holder is returned by every loadJuzData call, and each call posts a fresh list that
     * replaces the previous value for observers.
     */
    var juzList: MutableLiveData<ArrayList<JuzItem>> = MutableLiveData()

    fun loadJuzData(): MutableLiveData<ArrayList<JuzItem>> {

        // A new list is made on each call, so repeated calls never append to an earlier list.
        val juzItemList = ArrayList<JuzItem>()

        viewModelScope.launch(Dispatchers.IO) {

            withContext(Dispatchers.Default) {
                val english = application.resources.getStringArray(R.array.eng_chapters)
                val urdu = application.resources.getStringArray(R.array.urdu_chapters)

                // The loop runs over the Urdu array's indices and pairs entry i of both arrays, so
                // three Urdu entries give items 0, 1 and 2.
                for (i in urdu.indices) {
                    juzItemList.add(JuzItem(urdu[i], english[i]))
                }
                // Runs on a background dispatcher, so the value has to be posted
                juzList.postValue(juzItemList)

            }
        }

        // This returns before the coroutine finishes, so observers see no value until postValue
        // runs.
        return juzList
    }

}
