/*
 * Shares UI state between an activity and its fragments through LiveData fields, and forwards data
 * requests to a Koin-provided Repository and a local DownloadHandler. State flows one way: a set
 * method writes a LiveData value, and every owner registered through the matching observe method
 * receives it. Most Repository wrappers take a callback and relaunch it in this ViewModel's own
 * Main-dispatcher scope, so UI code receives results on the main thread. onCleared cancels that
 * scope before releasing the repository and downloader, so callbacks that arrive after clearing
 * never run their body.
 */
package com.example.ninesol1.islam360.viewmodel

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.example.ninesol1.islam360.misc.getFilePath
import com.example.ninesol1.islam360.model.DownloadHandler
import com.example.ninesol1.islam360.model.QuranDataLoader
import com.example.ninesol1.islam360.model.Repository
import com.example.ninesol1.islam360.model.Sajda
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent

/**
 * The CoroutineScope factory adds its own Job to Dispatchers.Main, so cancelling this scope
 * affects only coroutines launched here.
 */
class LorneTroActivityViewModel: ViewModel(),KoinComponent,CoroutineScope by CoroutineScope(Dispatchers.Main) {

    /**
     * LazyThreadSafetyMode.NONE does no locking, so the first access must not race across threads;
     * onCleared resolves it even if nothing used it before.
     */
    private val repository by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<Repository>() }

    /**
     * No initial value, so fullScreenValue returns null until setFullScreenQuranViewingMode is
     * called.
     */
    private val fullScreenQuran = MutableLiveData<Boolean>()
    private val downloader = DownloadHandler()
    private val fragmentPositonData = MutableLiveData<Int>()
    /**
     * Carries a Boolean on/off flag, while translationChangeEvent below carries an Int code; the
     * two are separate streams.
     */
    private val transiationChangeEvent = MutableLiveData<Boolean>()
    private val translationChangeEvent = MutableLiveData<Int>()
    private val sajdaClicked = MutableLiveData<Sajda>()
    private val slidingmenuOpen = MutableLiveData<Boolean>()

    fun setSlidiingMenuOpen (open : Boolean){
        // LiveData.value assignment must happen on the main thread, which applies to every setter
        // in this class.
        slidingmenuOpen.value = open
    }

    fun observeSlidingMenuValue(lifecycleOwner: LifecycleOwner,callback: (Boolean) -> Unit){
        // Each call registers another observer, and a newly active owner receives the last stored
        // value straight away, not only later changes.
        slidingmenuOpen.observe(lifecycleOwner, Observer { callback(it) })
    }

    fun setSajdaClicked (sajda : Sajda){
        sajdaClicked.value = sajda
    }

    fun observeSajdaClickedValue(lifecycleOwner: LifecycleOwner,callback: (Sajda) -> Unit){
        sajdaClicked.observe(lifecycleOwner, Observer { callback(it) })
    }


    fun setTranslationChangeEvent(code: Int) {
        translationChangeEvent.value = code
    }

    fun observeTranslationChangeEvent(lifecycleOwner: LifecycleOwner,callback: (Int) -> Unit){
        translationChangeEvent.observe(lifecycleOwner, Observer(callback))
    }

    fun setTransiationChangeEvent(on: Boolean) {
        transiationChangeEvent.value = on
    }
    fun observeTransiationChangeEvent(lifecycleOwner: LifecycleOwner,callback: (Boolean) -> Unit){
        transiationChangeEvent.observe(lifecycleOwner, Observer(callback))
    }

    fun setCurrentFragmentChanged(position: Int){
        fragmentPositonData.value = position
    }

    fun observeFragmentStateChange(lifecycleOwner: LifecycleOwner,callback: (Int) -> Unit){
        fragmentPositonData.observe(lifecycleOwner, Observer { callback(it) })
    }

    /**
     * Falls back to 0 when no position has been set yet, so callers always get a usable index.
     */
    fun getCurrentFragmentPos () = if (fragmentPositonData.value != null) fragmentPositonData.value!! else 0


    fun observeOnFullScreenQuran (lifecycleOwner: LifecycleOwner,callback: (Boolean) -> Unit){
        fullScreenQuran.observe(lifecycleOwner, Observer { callback(it) })

    }

    fun fullScreenValue() = fullScreenQuran.value

    fun setFullScreenQuranViewingMode (mode: Boolean){
        fullScreenQuran.value = mode
    }


    fun isCurrentSurahAvailableToRead(currentReadingSurah: Int, callback: (File?, String?) -> Unit){
        repository.hasWeCurrentSurahOnDisk(false,currentReadingSurah){ file, title ->
            launch {
                // The repository may answer off the main thread; launch moves the callback onto
                // Dispatchers.Main.
                callback(file,title)
            }
        }
    }


    fun getFilePathFromUri(uri: Uri): String {
        val resolver =  repository.getcontext().contentResolver
        // Returns an empty string when the path cannot be resolved, so callers must check for that
        // and not for null.
        return resolver.getFilePath(uri) ?: ""
    }


    override fun onCleared() {
        // The scope is cancelled first so any repository callback still pending is dropped instead
        // of reaching UI code during teardown.
        this.cancel()
        repository.release()
        downloader.release()
        super.onCleared()
    }

    fun getDownloadLinkForSurrah(
        currentThread: Boolean,
        currentReadingSurah: Int,
        callback: (link: String?) -> Unit
    ) {
        repository.getDownloadLinkForSurrah(currentThread,currentReadingSurah){
            launch {
                callback(it)
            }
        }
    }

    fun getCurrentPageQuran(
        currentThread: Boolean,
        callback: (pageno: Int) -> Unit
    ) {
        repository.getCurrentPageQuran(currentThread){
            launch {
                callback(it)
            }
        }

    }

    fun runInWorker(callback: () -> Unit) {
        // Unlike the other wrappers, the callback is handed over unchanged and is not relaunched
        // on the main scope.
        repository.runInWorker(callback)
    }
/**
 * set the given page as current page of quran
 * @param currentPage page number to store
 */
    fun setCurrentPageQuran(currentThread: Boolean,currentPage: Int,callback: () -> Unit) {
        repository.setCurrentPage(currentThread,currentPage){
            launch {
                callback()
            }
        }
    }



    fun downloadFile(
        link: String,
        currentReadingSurah: Int,
        downloadTitle: String,
        listener: DownloadHandler.DownloadListener
    ): Long {
        // The file name comes from the surah number, e.g. surah 2 gives "2_s.mp3"; the returned
        // Long comes straight from the downloader.
        return downloader.download(downloadTitle,"${currentReadingSurah}_s.mp3",link,listener)
    }

    fun getContext() = repository.getcontext()

    fun loadUrduQuranData() {
        repository.loadUrduQuranData()
    }
    fun loadEnglishQuranData() {
        repository.loadEnglishQuranData()
    }

    fun observeUrduQuranLoadingState(
        lifecycleOwner: LifecycleOwner,
        listener: QuranDataLoader.QuranDataEventsListener
    ) {
        repository.observeUrduQuranLoadingState(lifecycleOwner,listener)
    }
    fun observeEnglishQuranLoadingState(
        lifecycleOwner: LifecycleOwner,
        listener: QuranDataLoader.QuranDataEventsListener
    ) {
        repository.observeEnglishQuranLoadingState(lifecycleOwner,listener)
    }

    fun getUrduQuranLoadingState() = repository.getUrduQuranLoadingState()
    fun getEnglishQuranLoadingState() = repository.getEnglishQuranLoadingState()

    fun setTranslationType(
        currentThread: Boolean,
        type: Int,
        callback: () -> Unit
    ) {
        repository.setTranslationType(currentThread,type) {
            // Completion is reported on the main scope, so UI code may refresh right after the
            // type is stored.
            launch {
                callback()
            }
        }
    }

    fun getTranslationType(
        currentThread: Boolean,
        callback: (type: Int) -> Unit
    ) {
        repository.getSelectedQuranTranslationType(currentThread) {
            launch { callback.invoke(it) }
        }
    }

    fun setTransiation(
        currentThread: Boolean,
        onOff: Boolean,
        callback: () -> Unit
    ) {
        repository.setTranslitionOnOff(currentThread,onOff) {
            launch { callback.invoke() }
        }
    }

    fun isTransliationOnOff(
        currentThread: Boolean,
        callback: (isOn: Boolean) -> Unit
    ) {
        repository.isQuranTransiationOn(currentThread) {
            launch { callback.invoke(it) }
        }
    }

    fun resolveSajdaItemToRecyclerViewData(
        sajda: Sajda,
        targetData: ArrayList<Any>,
        callback: (Int) -> Unit
    ) {
        // The repository fills targetData and reports an Int, which reaches the callback on the
        // main scope.
        repository.resolveSajdaItemToRecyclerViewData(sajda,targetData){
            launch { callback.invoke(it) }
        }
    }

    fun isCurrentlyDownloadingForSurrah(surah: String?): Boolean {
        // Uses Kotlin equality, so a null argument matches only when the downloader also reports a
        // null name.
        return downloader.getCurrentlyDownloadingSurrahName() == surah
    }


    fun registerReciever(listener: DownloadHandler.DownloadListener) {
        // Listeners stay attached until onCleared calls downloader.release.
        downloader.addListener(listener)
    }

}
