/*
 * Acts as the app's single access point for settings, Quran audio files, translation loading, duas
 * and hadith. It is built on a Koin-injected TinyDB store, four injected databases and the
 * QuranDataLoader singleton. Callback methods usually launch a coroutine on the repository's own
 * Default-dispatcher scope and hand the result to the callback on that background thread, so
 * callers must switch to the main thread themselves before touching views. Methods with a
 * currentThread flag run one Runnable either synchronously on the caller's thread or inside such a
 * coroutine. Each translation is loaded by registering a listener with QuranDataLoader against a
 * LifecycleOwner and then starting the load, and getVersesDetails only produces rows once the
 * reported state is LOADED.
 */
package com.example.ninesol1.islam360.model

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Environment
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.model.QuranDataLoader.LoadinState
import java.io.File
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject
import com.example.ninesol1.islam360.model.getQuranVersesSettings as loadQuranVersesSettings

/**
 * Every launch here uses this scope, so work runs on the shared Default dispatcher pool and
 * callbacks are invoked from those threads. Cancelling the scope in release stops all later
 * launches at once.
 */
class Repository : KoinComponent,
    CoroutineScope by CoroutineScope(Dispatchers.Default) {
    // dependencies
    internal val tinyDB: TinyDB by inject()
    /**
     * Used for resources and the app-specific external Downloads folder; getcontext hands it to
     * callers.
     */
    private val context: ContextWrapper by inject()
    /**
     * Consulted here only for surah audio download links; release closes it first.
     */
    private val mQuranOldDatabase: QuranDatabase by inject()
    /**
     * Source of the full hadith list, the favourites and the random hadith of the day.
     */
    internal val mNawaiHadithOldDatabase: NawaiHadithDatabase by inject()
    /**
     * Supplies dua lists, translations and extra info, plus the duas zip file names that the path
     * helpers below build on.
     */
    internal val mDuasDatabase: DuasDatabase by inject()
    /**
     * Backs the topic list and the per-topic verse details.
     */
    private val mVersesDatabase: QuranVersesDatabase by inject()


    /**
     * random is shared by every instance and picks the hadith of the day. The string constants are
     * TinyDB keys, so changing a value orphans whatever users already saved under the old one.
     */
    companion object {
        val random = SecureRandom()
        const val KEY_NOTIF_RECIEVED = "newNotificationReceived"
        const val KEY_NOTIF_SHOULD_DISPLAY = "shouldDisplay"
        const val KEY_NOTIF_BODY = "body"
        const val KEY_NOTIF_IMAGE = "image"
        const val KEY_NOTIF_TITLE = "title"
        const val KEY_MESSAGE = "com.message"
        const val KEY_LAST_DATE = "com.last.message.date"
        const val KEY_TOPIC_VERSES_ACTIVITY_FONT_SIZE = "com.verses.font.size"
        const val KEY_TOPIC_VERSES_ACTIVITY_TRANSIATION = "com.activity.transiation"
        const val KEY_TOPIC_VERSES_ACTIVITY_SELECTED_LANGUAGE =
            "com.activity.selectedlanguage"
        const val KEY_QURAN_TRANSIATION_ON_OFF = "com.quran.transiatino"
        const val KEY_QURAN_CURRENT_PAGE = "com.quran.currentpage"
        const val KEY_QURAN_TRANSLATION_TYPE = "com.quran.translation"
        const val KEY_TOTAL_SURAS_DOWNLOADED = "com.suras.downloaded"
        const val KEY_PREMIUM_COUNTER_ = "com.counter"
        const val KEY_SUCCESS = "com.success"
    }

    fun incrementPremiumScreenCounter() {
        launch {
            // The code treats -1 as never counted: the first call stores 1 and later calls add
            // one, so three calls leave 1, 2, then 3.
            var counter = tinyDB.getInt(KEY_PREMIUM_COUNTER_)

            if (counter != -1) {
                ++counter

            } else {
                counter = 1
            }
            tinyDB.putInt(KEY_PREMIUM_COUNTER_, counter)
        }
    }

    /**
     * The answer arrives through the callback on a background thread, not on the caller's thread.
     */
    fun shouldShowPremiumScreen(callback: (shouldShow: Boolean) -> Unit) {
        launch { shouldShowPremiumScreenTask(callback, this@Repository) }
    }

    private suspend fun shouldShowPremiumScreenTask(
        callback: (shouldShow: Boolean) -> Unit,
        repository: Repository
    ) = withContext(coroutineContext) {
        val counter = tinyDB.getInt(KEY_PREMIUM_COUNTER_)

        // True when no count exists yet (-1) or at exactly 3. Example: after the third increment
        // the counter reads 3 and this reports true; after a fourth it reads 4 and reports false,
        // and nothing in this class lowers it again.
        callback(counter == 3 || counter == -1)
    }

    fun getDuasZipFileLink(): String = mDuasDatabase.duaszipFileLink

    fun getAllDuasList(category: String, callback: (ArrayList<String>) -> Unit) {
        // category is passed unchanged to the dua database, and the list comes back on a pool
        // thread.
        launch { getAllDuasListTask(callback, this@Repository, category) }
    }

    private suspend fun getAllDuasListTask(
        callback: (ArrayList<String>) -> Unit,
        repository: Repository,
        category: String
    ) = withContext(coroutineContext) { callback(mDuasDatabase.GetAllDuaRecords(category)) }

    /**
     * Builds one SuraMeta per entry of surah_names, pairing it with the same index in the Arabic
     * names, verse counts and revelation places arrays.
     */
    fun getSuraMeta(callback: (List<SuraMeta>) -> Unit) {
        launch {
            val out = mutableListOf<SuraMeta>()
            context.resources.run {
                val names = getStringArray(R.array.surah_names)
                val arabicNames = getStringArray(R.array.surahNamesArabic)
                val verses = getIntArray(R.array.noOfVerses)
                val revealed = getStringArray(R.array.revealedPlaces)
                // Sura numbers are 1-based, so index 0 becomes sura 1. Each parallel array needs
                // at least as many entries as surah_names, or indexing throws inside the coroutine
                // and the callback is never called.
                for (i in 0..names.size-1) {
                    out.add(SuraMeta(i + 1,names[i],arabicNames[i],revealed[i],verses[i]))
                }
            }

            callback(out)
        }
    }

    /**
     * With currentThread true, the write and the callback run synchronously on the caller's
     * thread; with false, they run inside a coroutine. A failing write is only printed and the
     * callback still runs, so callers cannot tell success from failure.
     */
    fun setTotalSurasDownloaded(currentThread: Boolean = false, total: Int, callback: () -> Unit) {
        // runCatching swallows anything thrown on the synchronous path, including from the
        // callback. Exceptions inside the launched coroutine are outside its reach.
        runCatching {
            val runnable = Runnable {
                try {
                    tinyDB.putInt(KEY_TOTAL_SURAS_DOWNLOADED, total)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                callback()
            }
            if (currentThread) {
                runnable.run()
            } else {
                launch { setTotalSurasDownloadedTask(runnable) }
            }
        }
    }

    /**
     * Runs the Runnable in the scope's context; the other currentThread helpers below follow the
     * same shape.
     */
    private suspend fun setTotalSurasDownloadedTask(runnable: Runnable) =
        withContext(coroutineContext) {
            runnable.run()
        }

    fun saveQuranVersesViewTextSize(sizeStep: Int, callback: () -> Unit) {
        runCatching {
            // The lock covers only the launch call; the write and the callback happen later in the
            // coroutine on a pool thread.
            synchronized(this) {
                launch {
                    tinyDB.putInt(KEY_TOPIC_VERSES_ACTIVITY_FONT_SIZE, sizeStep)
                    callback()
                }
            }
        }
    }

    fun getQuranVersesViewTextSize(callback: (Int) -> Unit) {
        runCatching {
            launch { getQuranVersesViewTextSizeTask(callback, this@Repository) }
        }
    }

    private suspend fun getQuranVersesViewTextSizeTask(
        callback: (Int) -> Unit,
        repository: Repository
    ) = withContext(coroutineContext) {
        val sizeStep = tinyDB.getInt(KEY_TOPIC_VERSES_ACTIVITY_FONT_SIZE)
        // A negative stored step is read as no saved size, and the default step 2 is reported
        // instead; 0 and above pass through unchanged.
        if (sizeStep < 0) {
            callback(2)
        } else {
            callback(sizeStep)

        }
    }


    fun getQuranVersesSettings(callback: (Intent) -> Unit) {
        launch { getQuranVersesSettingsTask(callback, this@Repository) }
    }

    private suspend fun getQuranVersesSettingsTask(
        callback: (Intent) -> Unit,
        repository: Repository
    ) = withContext(coroutineContext) {
        // Calls the top-level getQuranVersesSettings extension with this repository as receiver.
        // The import alias is needed because an unaliased call by that name inside the class could
        // resolve to the member method instead of the extension.
        repository.loadQuranVersesSettings(callback)
    }

    fun saveQuranVersesViewTransiation(on: Boolean, callback: () -> Unit) {
        runCatching {
            launch {
                // Stored under KEY_TOPIC_VERSES_ACTIVITY_TRANSIATION; the callback only confirms
                // that the write step ran.
                tinyDB.putBoolean(KEY_TOPIC_VERSES_ACTIVITY_TRANSIATION, on)
                callback()
            }
        }
    }

    fun getQuranVersesViewTransiation(callback: (transiationOn: Boolean) -> Unit) {
        runCatching {
            launch {
                // No default is applied here, unlike the integer settings: the callback gets
                // whatever TinyDB returns for the key.
                val trans = tinyDB.getBoolean(KEY_TOPIC_VERSES_ACTIVITY_TRANSIATION)

                callback(trans)
            }
        }
    }

    fun saveQuranVersesViewTranslation(code: Int, callback: () -> Unit) {
        runCatching {
            launch {
                tinyDB.putInt(KEY_TOPIC_VERSES_ACTIVITY_SELECTED_LANGUAGE, code)
                callback()
            }
        }
    }

    fun getQuranVersesViewTranslation(callback: (code: Int) -> Unit) {
        runCatching {
            launch {
                val pos = tinyDB.getInt(KEY_TOPIC_VERSES_ACTIVITY_SELECTED_LANGUAGE)
                // A negative value means nothing was saved, so language code 1 is reported. For
                // example, a stored -1 reports 1 and a stored 4 reports 4.
                if (pos < 0) {
                    callback(1)
                } else {
                    callback(pos)

                }
            }
        }
    }

    fun howManySurasDownloaded(currentThread: Boolean = false, callback: (Int) -> Unit) {
        runCatching {
            val runnable = Runnable {
                var out = 0
                try {
                    // Missing or negative counts are clamped to 0, and a read exception also
                    // leaves 0, so the callback always receives a non-negative number.
                    out = tinyDB.getInt(KEY_TOTAL_SURAS_DOWNLOADED)
                    if (out < 0) {
                        out = 0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                callback(out)
            }

            if (currentThread) {
                runnable.run()
            } else {
                launch { howManySurasDownloadedTask(runnable) }
            }
        }
    }

    private suspend fun howManySurasDownloadedTask(runnable: Runnable) =
        withContext(coroutineContext) {
            runnable.run()
        }

    /**
     * Saves the last Quran page, with the same synchronous-or-coroutine switch as
     * setTotalSurasDownloaded.
     */
    fun setCurrentPage(currentThread: Boolean = false, current: Int, callback: () -> Unit) {
        runCatching {
            val runnable = Runnable {
                try {
                    tinyDB.putInt(KEY_QURAN_CURRENT_PAGE, current)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                callback()
            }
            if (currentThread) {
                runnable.run()
            } else {
                launch { setCurrentPageTask(runnable) }
            }
        }
    }

    private suspend fun setCurrentPageTask(runnable: Runnable) {
        withContext(coroutineContext) {
            runnable.run()
        }
    }

    fun getCurrentPageQuran(currentThread: Boolean = false, callback: (Int) -> Unit) {
        runCatching {
            val runnable = Runnable {
                var out = 0
                try {
                    // Unlike the sura count, this value is not clamped. A negative stored value
                    // reaches the callback as is, and only a read exception falls back to 0.
                    out = tinyDB.getInt(KEY_QURAN_CURRENT_PAGE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                callback(out)
            }
            if (currentThread) {
                runnable.run()
            } else {
                launch { getCurrentPageQuranTask(runnable) }
            }
        }
    }

    private suspend fun getCurrentPageQuranTask(runnable: Runnable) =
        withContext(coroutineContext) {
            runnable.run()
        }

    /**
     * Resolved again on each access. If Android returns null for the folder, Kotlin's toString
     * yields the text "null", and paths built from it start with that text.
     */
    val userDownloadsDirectory: String
        get() = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString()

    /**
     * Full path of the duas zip: the Downloads folder, a separator, then the file name reported by
     * the duas database.
     */
    fun getDuasDownloadedZipFile(): String =
        (userDownloadsDirectory + File.separatorChar
                + duasZipFileName)

    val duasZipFileName: String
        get() = mDuasDatabase.duasDownloadFileName

    fun getDuasZipFileNameWithoutExtension(): String =
        mDuasDatabase.duasDownloadFileNameWithoutExtension

    fun hasWeCurrentSurahOnDisk(
        currentThread: Boolean = false,
        num: Int,
        callback: (File?, String?) -> Unit
    ) {
        val runnable = Runnable {
            // num is the 1-based sura number, turned here into an index for surah_names. A num of
            // 0, or one above the array size, throws below, and the catch turns that into
            // callback(null, null).
            val index = num - 1

            // This lookup sits outside the try, so a resources failure escapes instead of
            // producing (null, null).
            val surah_names = context.resources.getStringArray(R.array.surah_names)
            try {
                val surah_name = surah_names[index]
                // The audio is expected as "<num>_s.mp3" in the Downloads folder; for example,
                // sura 2 is 2_s.mp3, the same name getDownloadLinkForSurrah looks up.
                val mFile = File(
                    context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    num.toString() + "_s.mp3"
                )
                // A valid sura without a file still reports its name. The caller can therefore
                // tell a missing download (null, name) from a bad number (null, null).
                if (!mFile.exists()) {
                    callback(null, surah_name)
                } else {
                    callback(mFile, surah_name)
                }
            } catch (e: Exception) {
                callback(null, null)
            }
        }
        if (currentThread) {
            runnable.run()
        } else {
            launch { hasWeCurrentSurahOnDiskTask(runnable) }
        }
    }

    private suspend fun hasWeCurrentSurahOnDiskTask(
        runnable: Runnable
    ) = withContext(coroutineContext) {
        runnable.run()
    }

    fun release() {
        // Each database closes inside its own runCatching, so one failing close does not stop the
        // others. After cancel, launch-based methods do nothing, while currentThread calls still
        // execute.
        runCatching { mQuranOldDatabase.close() }
        cancel("released----Repository")
        runCatching { mNawaiHadithOldDatabase.close() }
        runCatching { mDuasDatabase.close() }
        runCatching { mVersesDatabase.close() }
    }

    fun getDownloadLinkForSurrah(
        currentThread: Boolean = false, surah: Int, callback: (link: String?) -> Unit
    ) {
        val runnable = Runnable {
            // Looks up the link by the same "<surah>_s.mp3" name that is used for the file on
            // disk. A null link is passed straight through to the callback.
            callback(mQuranOldDatabase.getLink(surah.toString() + "_s.mp3"))
        }
        if (currentThread) {
            runnable.run()
        } else {
            launch { getDownloadLinkForSurrahTask(runnable) }
        }
    }

    private suspend fun getDownloadLinkForSurrahTask(runnable: Runnable) =
        withContext(coroutineContext) {
            runnable.run()
        }

    fun getVersesTopicList(callback: (topics: List<TopicMeta>) -> Unit) {
        // The topic list is read from the verses database on a pool thread.
        launch { getVersesTopicListTask(callback, this@Repository) }
    }

    private suspend fun getVersesTopicListTask(
        callback: (List<TopicMeta>) -> Unit,
        repository: Repository
    ) = withContext(coroutineContext) { callback(mVersesDatabase.getTopicList()) }

    fun getTopicVerses(id: Int, callback: (List<TopicDetails>) -> Unit) {
        launch { getTopicVersesTask(callback, this@Repository, id) }
    }

    private suspend fun getTopicVersesTask(
        callback: (List<TopicDetails>) -> Unit,
        repository: Repository,
        id: Int
    ) = withContext(coroutineContext) { callback(mVersesDatabase.getTopicDetailList(id)) }

    fun getJuzzNameViaPosition(pos: Int): String {
        // Runs synchronously on the caller's thread, with no coroutine.
        return QuranDataLoader.getJuzzNameViaPosition(pos)
    }

    fun getSuraNameViaPosition(suraNo: Int, mQuranDataFetchid: Int): String {
        // mQuranDataFetchid is passed through unchanged to QuranDataLoader.
        return QuranDataLoader.getSuraNameViaPosition(suraNo, mQuranDataFetchid)
    }

    fun getcontext(): Context = context

    /*
     * Load Quran data and observe its loading state. This is needed before using that data.
     */

    fun loadBengaliQuranAndObserveState(
        lifecycleOwner: LifecycleOwner,
        listener: QuranDataLoader.QuranDataEventsListener
    ) {
        // The listener is registered before the load is launched; every combined language loader
        // below keeps this order.
        QuranDataLoader.observeBengaliQuranData(lifecycleOwner, listener)
        launch { loadBengaliQuranAndObserveStateTask() }
    }

    private suspend fun loadBengaliQuranAndObserveStateTask() =
        withContext(coroutineContext) { QuranDataLoader.loadBengaliQuran() }

    fun loadChineseQuranAndObserveState(
        lifecycleOwner: LifecycleOwner,
        listener: QuranDataLoader.QuranDataEventsListener
    ) {
        QuranDataLoader.observeChineseQuranData(lifecycleOwner, listener)
        launch { loadChineseQuranAndObserveStateTask() }
    }

    private suspend fun loadChineseQuranAndObserveStateTask() =
        withContext(coroutineContext) { QuranDataLoader.loadChineseQuran() }

    fun loadDutchQuranAndObserveState(
        lifecycleOwner: LifecycleOwner,
        listener: QuranDataLoader.QuranDataEventsListener
    ) {
        QuranDataLoader.observeDutchQuranData(lifecycleOwner, listener)
        launch { loadDutchQuranAndObserveStateTask() }
    }

    private suspend fun loadDutchQuranAndObserveStateTask() =
        withContext(coroutineContext) { QuranDataLoader.loadDutchQuran() }

    fun loadFrenchQuranAndObserveState(
        lifecycleOwner: LifecycleOwner,
        listener: QuranDataLoader.QuranDataEventsListener
    ) {
        QuranDataLoader.observeFrenchQuranData(lifecycleOwner, listener)
        launch { loadFrenchQuranAndObserveStateTask() }
    }

    private suspend fun loadFrenchQuranAndObserveStateTask() = withContext(coroutineContext) {
        QuranDataLoader.loadFrenchQuran()
    }

    fun loadHindiQuranAndObserveState(
        lifecycleOwner: LifecycleOwner,
        listener: QuranDataLoader.QuranDataEventsListener
    ) {
        QuranDataLoader.observeHindiQuranData(lifecycleOwner, listener)
        launch { loadHindiQuranAndObserveStateTask() }
    }

    private suspend fun loadHindiQuranAndObserveStateTask() = withContext(coroutineContext) {
        QuranDataLoader.loadHindiQuran()
    }

    fun loadIndonesianQuranAndObserveState(
        lifecycleOwner: LifecycleOwner,
        listener: QuranDataLoader.QuranDataEventsListener
    ) {
        QuranDataLoader.observeIndonesianQuranData(lifecycleOwner, listener)
        launch { loadIndonesianQuranAndObserveStateTask() }
    }

    private suspend fun loadIndonesianQuranAndObserveStateTask() =
        withContext(coroutineContext) { QuranDataLoader.loadIndonesianQuran() }

    fun loadItalianQuranAndObserveState(
        lifecycleOwner: LifecycleOwner,
        listener: QuranDataLoader.QuranDataEventsListener
    ) {
        QuranDataLoader.observeItalianQuranData(lifecycleOwner, listener)
        launch { loadItalianQuranAndObserveStateTask() }
    }

    private suspend fun loadItalianQuranAndObserveStateTask() =
        withContext(coroutineContext) { QuranDataLoader.loadItalianQuran() }

    fun loadMalaysianQuranAndObserveState(
        lifecycleOwner: LifecycleOwner,
        listener: QuranDataLoader.QuranDataEventsListener
    ) {
        QuranDataLoader.observeMalaysianQuranData(lifecycleOwner, listener)
        launch { loadMalaysianQuranAndObserveStateTask() }
    }

    private suspend fun loadMalaysianQuranAndObserveStateTask() =
        withContext(coroutineContext) { QuranDataLoader.loadMalaysianQuran() }

    fun loadPersianQuranAndObserveState(
        lifecycleOwner: LifecycleOwner,
        listener: QuranDataLoader.QuranDataEventsListener
    ) {
        QuranDataLoader.observePersianQuranData(lifecycleOwner, listener)
        launch { loadPersianQuranAndObserveStateTask() }
    }

    private suspend fun loadPersianQuranAndObserveStateTask() =
        withContext(coroutineContext) { QuranDataLoader.loadPersianQuran() }

    /*
     * The Spanish data is faulty, so this loader does not work properly.
     */
    @Deprecated(message = "spanis error")
    fun loadSpanishQuranAndObserveState(
        lifecycleOwner: LifecycleOwner,
        listener: QuranDataLoader.QuranDataEventsListener
    ) {
        // loadQuranTranslation has no code that reaches this Spanish loader.
        QuranDataLoader.observeSpanishData(lifecycleOwner, listener)
        launch { loadSpanishQuranAndObserveStateTask() }
    }

    private suspend fun loadSpanishQuranAndObserveStateTask() =
        withContext(coroutineContext) { QuranDataLoader.loadSpanishQuran() }

    fun loadturkishQuranAndObserveState(
        lifecycleOwner: LifecycleOwner,
        listener: QuranDataLoader.QuranDataEventsListener
    ) {
        QuranDataLoader.observeTurkishQuranData(lifecycleOwner, listener)
        launch { loadturkishQuranAndObserveStateTask() }
    }

    private suspend fun loadturkishQuranAndObserveStateTask() =
        withContext(coroutineContext) { QuranDataLoader.loadTurkishQuran() }

    fun loadUrduQuranData() {
        // Urdu and English keep loading separate from observing. Callers can attach listeners, or
        // query the state with the getters below, without starting another load.
        launch { loadUrduQuranDataTask() }
    }

    private suspend fun loadUrduQuranDataTask() = withContext(coroutineContext) {
        QuranDataLoader.loadUrduQuran()
    }

    fun loadEnglishQuranData() {
        launch { loadEnglishQuranDataTask() }
    }

    private suspend fun loadEnglishQuranDataTask() = withContext(coroutineContext) {
        QuranDataLoader.loadEnglishQuran()
    }

    fun observeUrduQuranLoadingState(
        lifecycleOwner: LifecycleOwner,
        listener: QuranDataLoader.QuranDataEventsListener
    ) {
        QuranDataLoader.observeUrduQuranData(lifecycleOwner, listener)
    }

    fun observeEnglishQuranLoadingState(
        lifecycleOwner: LifecycleOwner,
        listener: QuranDataLoader.QuranDataEventsListener
    ) {
        QuranDataLoader.observeEnglishQuranData(lifecycleOwner, listener)
    }


    /**
     * Returns the loader's current state synchronously, for example to check for LOADED before
     * calling getVersesDetails.
     */
    fun getUrduQuranLoadingState(): QuranDataLoader.LoadinState =
        QuranDataLoader.getUrduQuranLoadingState()

    fun getEnglishQuranLoadingState(): QuranDataLoader.LoadinState =
        QuranDataLoader.getEnglishQuranLoadingState()

    //settings

    fun setTranslationType(currentThread: Boolean = false, pos: Int, callback: () -> Unit) {
        runCatching {
            val runnable = Runnable {
                try {
                    // Stores the Quran translation code, with the same failure handling as the
                    // other setters: the error is printed and the callback still runs.
                    tinyDB.putInt(KEY_QURAN_TRANSLATION_TYPE, pos)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                callback()
            }

            if (currentThread) {
                runnable.run()
            } else {
                launch { setTranslationTypeTask(runnable) }
            }
        }
    }

    private suspend fun setTranslationTypeTask(runnable: Runnable) =
        withContext(coroutineContext) { runnable.run() }

    fun getSelectedQuranTranslationType(currentThread: Boolean = false, callback: (Int) -> Unit) {
        val runnable = Runnable {
            var pos = tinyDB.getInt(KEY_QURAN_TRANSLATION_TYPE)

            // A negative value reads as unset and becomes 1, the code that loadQuranTranslation
            // maps to English.
            if (pos < 0) {
                pos = 1
            }

            callback(pos)
        }

        // This method is not wrapped in runCatching, so on the synchronous path a read or callback
        // exception propagates to the caller.
        if (currentThread) {
            runnable.run()
        } else {
            launch { getSelectedQuranTranslationTypeTask(runnable) }
        }
    }


    private suspend fun getSelectedQuranTranslationTypeTask(runnable: Runnable) =
        withContext(coroutineContext) { runnable.run() }


    fun setTranslitionOnOff(currentThread: Boolean = false, onOff: Boolean, callback: () -> Unit) {
        runCatching {

            val runnable = Runnable {
                try {
                    // This flag is stored under KEY_QURAN_TRANSIATION_ON_OFF, separate from the
                    // topic verses screen flag.
                    tinyDB.putBoolean(KEY_QURAN_TRANSIATION_ON_OFF, onOff)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                callback()
            }

            if (currentThread) {
                runnable.run()
            } else {
                launch { setTranslitionOnOffTask(runnable) }
            }
        }
    }

    private suspend fun setTranslitionOnOffTask(runnable: Runnable) =
        withContext(coroutineContext) {
            runnable.run()
        }

    fun isQuranTransiationOn(currentThread: Boolean = false, callback: (on: Boolean) -> Unit) {
        val runnable =
            Runnable {
                // No default is applied; the stored boolean, or whatever TinyDB returns when the
                // key is absent, goes straight to the callback.
                callback(tinyDB.getBoolean(KEY_QURAN_TRANSIATION_ON_OFF))
            }

        if (currentThread) {
            runnable.run()
        } else {
            launch { isQuranTransiationOnTask(runnable) }
        }
    }

    private suspend fun isQuranTransiationOnTask(runnable: Runnable) =
        withContext(coroutineContext) { runnable.run() }

    /**
     * Finds the sajda aya among the recycler view rows and reports its list position.
     */

    fun resolveSajdaItemToRecyclerViewData(
        sajda: Sajda,
        targetData: ArrayList<Any>,
        callback: (quransIndex: Int) -> Unit
    ) {
        // The search runs off the caller's thread, and the position is reported through the
        // callback from there.
        launch {
            resolveSajdaItemToRecyclerViewDataTask(
                sajda,
                targetData,
                callback
            )
        }
    }


    private suspend fun resolveSajdaItemToRecyclerViewDataTask(
        sajda: Sajda,
        targetData: ArrayList<Any>,
        callback: (quransIndex: Int) -> Unit
    ) = withContext(coroutineContext) {
        // The callback receives the list position of the sajda aya (0, the top, when absent).
        callback(QuranDataLoader.resolveSajdaForRecyclerView(sajda, targetData))
    }

    fun getAllHadith(callback: (ArrayList<Hadith>) -> Unit) {
        launch { getAllHadithTask(callback, this@Repository) }
    }

    private suspend fun getAllHadithTask(
        callback: (ArrayList<Hadith>) -> Unit,
        repository: Repository
    ) = withContext(coroutineContext) {
        // The full hadith list is handed over in one callback.
        callback(mNawaiHadithOldDatabase.getAllHadith())
    }

    fun getDuaTranslation(title: String, callback: (ArrayList<String>) -> Unit) {
        launch { getDuaTranslationTask(title, callback) }
    }

    private suspend fun getDuaTranslationTask(
        title: String,
        callback: (ArrayList<String>) -> Unit
    ) = withContext(coroutineContext) {
        // Translation rows are looked up by the dua title as given.
        callback(mDuasDatabase.GetTransByDuaTitle(title))
    }

    fun getAdditionalInfo(title: String, callback: (ArrayList<String>) -> Unit) {
        launch { getAdditionalInfoTask(title, callback) }
    }

    private suspend fun getAdditionalInfoTask(
        title: String,
        callback: (ArrayList<String>) -> Unit
    ) = withContext(coroutineContext) {
        callback(mDuasDatabase.GetAdditionalInfo(title))
    }

    fun getAudioFileForDua(duaFileName: String): File {
        // The audio is expected at Downloads/<zip name without extension>/<duaFileName>.mp3,
        // inside a folder named after the duas zip.
        return File(
            userDownloadsDirectory + File.separatorChar +
                    getDuasZipFileNameWithoutExtension(),
            "$duaFileName.mp3"
        )
    }

    fun isDuaFileExistsOnDisk(duaFileName: String): Boolean {
        // Only existence is checked, so any file at that path counts, whatever its contents.
        return getAudioFileForDua(duaFileName).exists()
    }


    fun getAllFavouritesHadith(callback: (ArrayList<Hadith>) -> Unit) {
        launch { getAllFavouritesHadithTask(callback, this@Repository) }
    }

    private suspend fun getAllFavouritesHadithTask(
        callback: (ArrayList<Hadith>) -> Unit,
        repository: Repository
    ) = withContext(coroutineContext) {
        // Reads the database's favourites property on a pool thread.
        callback(mNawaiHadithOldDatabase.allfavHadith)
    }

    fun updateFavoriteHadith(id: Int, fav: Int, callback: () -> Unit) {
        launch {
            // The database call takes fav first and id second, the reverse of this method's
            // parameter order.
            mNawaiHadithOldDatabase.updateHadith(fav, id)
            callback()
        }
    }

    /**
     * fun to run code in non-main thread
     */

    fun runInWorker(callback: () -> Unit) {
        // The callback runs on the Default dispatcher pool; nothing here returns to the main
        // thread.
        launch { runInWorkerTask(callback) }
    }

    private suspend fun runInWorkerTask(callback: () -> Unit) = withContext(coroutineContext) {
        callback()
    }

    fun loadQuranTranslation(
        lifecycleOwner: LifecycleOwner,
        translation: Int,
        callback: (LoadinState, ArrayList<Any>) -> Unit
    ) {
        // These two lines are debug output only; neither affects which data is loaded. An unknown
        // code throws synchronously on the caller's thread before any listener is registered.
        println("Ardo: translation code is $translation")
        Log.d("load2", "loadUrduQuran")
        // Code 0 means no translation: the English data still carries the Arabic rows. Codes 1 to
        // 12 pick a language, and any other code throws.
        when (translation) {
            0 -> {
                // Each lambda is adapted to QuranDataEventsListener and forwards the state and
                // rows unchanged.
                observeEnglishQuranLoadingState(lifecycleOwner) { loadingState, rows -> callback(loadingState, rows) }
                loadEnglishQuranData()
            }
            1 -> {
                println("Ardo: mr english")
                observeEnglishQuranLoadingState(lifecycleOwner) { loadingState, rows ->
                    callback(loadingState, rows)
                }

                loadEnglishQuranData()
            }
            2 -> {
                observeUrduQuranLoadingState(lifecycleOwner) { loadingState, rows ->
                    callback(loadingState, rows)
                }
                loadUrduQuranData()
                Log.d("load2", "loadUrduQuran")
            }
            // Codes 3 to 12 map to French, Chinese, Persian, Italian, Dutch, Indonesian,
            // Malaysian, Hindi, Bengali and Turkish, each through its combined observe-and-load
            // method.
            3 -> loadFrenchQuranAndObserveState(lifecycleOwner) { loadingState, rows ->
                callback(loadingState, rows)
            }
            4 -> loadChineseQuranAndObserveState(lifecycleOwner) { loadingState, rows ->
                callback(loadingState, rows)
            }
            5 -> loadPersianQuranAndObserveState(lifecycleOwner) { loadingState, rows ->
                callback(loadingState, rows)
            }
            6 -> loadItalianQuranAndObserveState(lifecycleOwner) { loadingState, rows ->
                callback(loadingState, rows)
            }
            7 -> loadDutchQuranAndObserveState(lifecycleOwner) { loadingState, rows ->
                callback(loadingState, rows)
            }
            8 -> loadIndonesianQuranAndObserveState(lifecycleOwner) { loadingState, rows ->
                callback(loadingState, rows)
            }
            9 -> loadMalaysianQuranAndObserveState(lifecycleOwner) { loadingState, rows ->
                callback(loadingState, rows)
            }
            10 -> loadHindiQuranAndObserveState(lifecycleOwner) { loadingState, rows ->
                callback(loadingState, rows)
            }
            11 -> loadBengaliQuranAndObserveState(lifecycleOwner) { loadingState, rows ->
                callback(loadingState, rows)
            }
            12 -> loadturkishQuranAndObserveState(lifecycleOwner) { loadingState, rows ->
                callback(loadingState, rows)
            }
            else -> throw Exception("Strange Thing Happened!")
        }
    }

    fun getVersesDetails(
        topicDetails: TopicDetails, translation: Int, loadinState: LoadinState,
        recyclerViewAyaData: ArrayList<Any>,
        callback: (ArrayList<Any>?) -> Unit
    ) {


        // Only a LOADED state starts work. Any other state calls back with null at once on the
        // caller's thread, while the LOADED path calls back later from a pool thread.
        if (loadinState == LoadinState.LOADED) {

            launch {
                getVersesDetailsTask(translation, topicDetails, callback)
            }
        } else {
            callback(null)
        }
    }

    private suspend fun getVersesDetailsTask(
        translation: Int,
        topicDetails: TopicDetails,
        callback: (ArrayList<Any>?) -> Unit
    ) = withContext(Dispatchers.Default) {

        // The rows run from the topic verse to the end of its sura.
        val recyclerViewAyaData: ArrayList<Any> =
            QuranDataLoader.getRecyclerViewDataForSpecificSura(translation, topicDetails)

        // An empty row list is reported as null, so callers handle a single "nothing to show"
        // case.
        if (recyclerViewAyaData.isNotEmpty()) {
            callback(recyclerViewAyaData)


        } else {
            callback(null)
        }
    }


    /**
     * fun to get motd/hadith of the day and keep it in database the first time
     * and return the next after 24 hours
     */
    fun getMessageOfTheDay(callback: (Hadith) -> Unit) {
        launch { getMessageOfTheDayTask(callback, this@Repository) }
    }

    /**
     * fun to get messageOfTheDay
     */
    private suspend fun getMessageOfTheDayTask(
        callback: (Hadith) -> Unit,
        repository: Repository
    ) = withContext(coroutineContext) {

        var newMessage = false
        // The saved time is in epoch milliseconds. Zero or below means no hadith has been dated
        // yet, so this call starts the 24-hour window and forces a new pick.
        val dateMillis = tinyDB.getLong(KEY_LAST_DATE)
        if (dateMillis <= 0L) {

            tinyDB.putLong(KEY_LAST_DATE, System.currentTimeMillis())
            newMessage = true
        } else {

            //num of seconds passed
            val diffBetweenNowAndLast = System.currentTimeMillis() - dateMillis
            // Elapsed milliseconds become float seconds. For example, 86,460,000 ms gives 86,460
            // s, above 86,400, so a new hadith is due; exactly 86,400,000 ms gives 86,400 s, which
            // is not.
            val seconds = diffBetweenNowAndLast / 1000.0f
            println("Ardo: $seconds")
            if (seconds > 86_400) {// A day!
                //message expired!
                newMessage = true
                // The window restarts from now, not from the old time plus a day, so each hadith
                // lasts at least 24 hours from the call that noticed it had expired.
                tinyDB.putLong(KEY_LAST_DATE, System.currentTimeMillis())
            }

        }

        var hadith: Hadith? = null
        hadith = try {
            // A stored object that cannot be read is treated as missing, which also forces a new
            // pick below.
            tinyDB.getObject(KEY_MESSAGE, Hadith::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }


        // Within the window the cached hadith is returned unchanged, so repeated calls on the same
        // day see the same one.
        if (newMessage || hadith == null) {// pick a new one and save it

            hadith = generateNewMessage()
            if (hadith != null) {
                tinyDB.putObject(KEY_MESSAGE, hadith)
            }
        }

        callback(hadith)
    }

    private fun generateNewMessage(): Hadith {
        // The whole list is read again on each pick.
        val allHadiths = mNawaiHadithOldDatabase.allHadith
        //get random

        var index =
            random.nextInt(allHadiths.size)

        // nextInt(size) gives an index from 0 to size-1. An empty list makes nextInt throw
        // IllegalArgumentException inside the coroutine, and the callback is never called.
        return allHadiths[index]
    }


}
