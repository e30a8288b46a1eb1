package com.example.ninesol1.islam360.misc

import android.content.ContextWrapper
import android.os.Handler
import com.example.ninesol1.islam360.database.JuzDataManager
import com.example.ninesol1.islam360.database.QuranDbManager
import com.example.ninesol1.islam360.database.TinyDBCom
import com.example.ninesol1.islam360.database.TinyDBQ
import com.example.ninesol1.islam360.helper.DateConverter
import com.example.ninesol1.islam360.helper.FontManager
import com.example.ninesol1.islam360.model.DBManager
import com.example.ninesol1.islam360.model.DuasDatabase
import com.example.ninesol1.islam360.model.NawaiHadithDatabase
import com.example.ninesol1.islam360.model.QuranDatabase
import com.example.ninesol1.islam360.model.QuranVersesDatabase
import com.example.ninesol1.islam360.model.Repository
import com.example.ninesol1.islam360.model.TinyDB
import com.example.ninesol1.islam360.pefrencies.DateAdjustmentPrefrences
import com.example.ninesol1.islam360.pefrencies.PrayerTimePrefrences
import com.example.ninesol1.islam360.repository.DataRepository
import com.example.ninesol1.islam360.utilities.DataManager
import com.example.ninesol1.islam360.utilities.DownloadingNamesPref
import com.example.ninesol1.islam360.utilities.MediaPlayerManager
import com.example.ninesol1.islam360.utilities.SurhaPrefrences
import com.example.ninesol1.islam360.view.MapHandler
import com.example.ninesol1.islam360.viewmodel.GenericViewModel
import com.example.ninesol1.islam360.viewmodel.NinetyNineNameVModel
import com.example.ninesol1.islam360.viewmodel.QiblaActivityViewModel
import com.example.ninesol1.islam360.viewmodel.LorneTroActivityViewModel
import com.example.ninesol1.islam360.viewmodel.QuranViewModel
import com.example.ninesol1.islam360.viewmodel.SplashActivityViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin builds nothing when this module loads. Each definition runs at its first injection, so a
 * type with no matching definition fails there, not at startup.
 */
val earthModule = module {

    factory<ContextWrapper> { provideContextWrapper(get(), get()) }

    // ViewModel definitions keep one instance per ViewModelStoreOwner, so it survives
    // configuration changes and is cleared with its owner.
    viewModel<LorneTroActivityViewModel> { provideLorneTroActivityViewModel(get(), get()) }
    viewModel<SplashActivityViewModel> { provideSplashActivityViewModel(get(), get()) }
    viewModel<NinetyNineNameVModel> { provideNinetyNineNameVModel(get(), get()) }
    viewModel<QuranViewModel> { provideQuranViewModel(get(), get()) }
    viewModel<GenericViewModel> { provideGenericViewModel(get(), get()) }
    viewModel<QiblaActivityViewModel> { provideQiblaActivityViewModel(get(), get()) }

    // Every factory builds a fresh instance on each injection. Two classes that inject the same
    // type never share its state.
    factory<TinyDB> { provideTinyDB(get(), get()) }
    factory<Repository> { provideRepository(get(), get()) }
    factory<QuranDatabase> { provideQuranDatabase(get(), get()) }
    factory<NawaiHadithDatabase> { provideNawaiHadithDatabase(get(), get()) }
    factory<DuasDatabase> { provideDuasDatabase(get(), get()) }
    factory<QuranVersesDatabase> { provideQuranVersesDatabase(get(), get()) }
    // The Handler, MediaPlayerManager and CoroutineScope factories also yield a separate object
    // per injection, so whoever injects one owns its queued work, playback or jobs.
    factory<Handler> { provideHandler(get(), get()) }
    factory<MapHandler> { provideMapHandler(get(), get()) }
    factory<DataRepository> { provideDataRepository(get(), get()) }
    factory<DateConverter> { provideDateConverter(get(), get()) }
    factory<DateAdjustmentPrefrences> { provideDateAdjustmentPrefrences(get(), get()) }
    factory<DBManager> { provideDBManager(get(), get()) }
    factory<DataManager> { provideDataManager(get(), get()) }
    factory<MediaPlayerManager> { provideMediaPlayerManager(get(), get()) }
    factory<SurhaPrefrences> { provideSurhaPrefrences(get(), get()) }
    factory<JuzDataManager> { provideJuzDataManager(get(), get()) }
    factory<FontManager> { provideFontManager(get(), get()) }
    factory<QuranDbManager> { provideQuranDbManager(get(), get()) }
    factory<FirebaseRemoteConfig> { provideFirebaseRemoteConfig(get(), get()) }
    factory<TinyDBQ> { provideTinyDBQ(get(), get()) }
    factory<TinyDBCom> { provideTinyDBCom(get(), get()) }
    factory<PrayerTimePrefrences> { providePrayerTimePrefrences(get(), get()) }
    // This is the helper-package DBManager. The unqualified name here means the model one, and
    // Koin registers the two as separate types.
    factory<com.example.ninesol1.islam360.helper.DBManager> { provideHelperDBManager(get(), get()) }
    factory<DownloadingNamesPref> { provideDownloadingNamesPref(get(), get()) }
    factory<CoroutineScope> { provideCoroutineScope(get(), get()) }


}
