/*
 * Backs the Quran screens. It holds the toolbar title and the juz subtitle as LiveData and passes
 * first-open flags through to SurhaPrefrences. Ad status and topic search queries go to the
 * DataRepository.
 */
package com.example.ninesol1.islam360.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.ninesol1.islam360.database.JuzDataManager
import com.example.ninesol1.islam360.database.QuranDbManager
import com.example.ninesol1.islam360.helper.FontManager
import com.example.ninesol1.islam360.model.TopicList
import com.example.ninesol1.islam360.model.TopicModel
import com.example.ninesol1.islam360.repository.DataRepository
import com.example.ninesol1.islam360.utilities.DataManager
import com.example.ninesol1.islam360.utilities.MediaPlayerManager
import com.example.ninesol1.islam360.utilities.SurhaPrefrences

class QuranViewModel( var repository: DataRepository,
                      var surahPrefrences: SurhaPrefrences,
                      var juzDataManager: JuzDataManager,
                      var fontManager: FontManager,
                      var quranDbManager: QuranDbManager,
                      var dataManager: DataManager,
                      val mediaPlayerManager: MediaPlayerManager):ViewModel(){

    var title = MutableLiveData<String>()
    /**
     * This exposes the same object as title in read-only form, so values set on title reach its
     * observers.
     */
    val toolbarTitile : LiveData<String> = title

    var subTitle= MutableLiveData<Int>()
    /**
     * This is the same object as subTitle, so updateSubTitle also updates observers of this
     * property.
     */
    var toolbarsubTitle : MutableLiveData<Int> = subTitle

    /**
     * Observers start with "Empty" and -1 until real values are set.
     */
    init {
        title.value = "Empty"
        subTitle.value = -1

    }


    fun updateSubTitle(juzNo:Int){
        subTitle.value = juzNo

    }

    fun isFirstTimeQuranOpen(): Boolean{
        return surahPrefrences.isFirstTimeQuranOpen()
    }

    fun isSecondTimeQuranOpen(): Boolean{
        return surahPrefrences.isSecondTimeQuranOpen()
    }

    fun setFirstTimeQuranOpen(status:Boolean){
        surahPrefrences.setFirstTimeQuranOpen(status)
    }

    fun setSecondTimeQuranOpen(status:Boolean){
        surahPrefrences.setSecondTimeQuranOpen(status)
    }

    fun isAutoAdsRemoved():Boolean{
        // An unset repository value counts as true.
        return if (repository.isAutoAdsRemoved.value == null) true else repository.isAutoAdsRemoved.value!!
    }

    fun isPremiumUser(): Boolean {
        return  true
    }

    fun loadSearchList():List<TopicList>{
        return repository.loadSearchList()

    }

    fun searchTopicList(title: String): List<TopicModel> {
        return repository.searchTopicList(title)
    }

    /**
     * The list comes straight from the repository for the given topic id.
     */
    fun loadTopicDetailList(topicId:Int):List<TopicModel>
    {
        return repository.loadTopicDetailList(topicId)
    }
}
