/*
 * Declares a Koin dependency module that tells the injector how to build the app's view models,
 * databases, preferences, media and helper objects. A factory definition builds a new object on
 * every request, a single definition builds one object on first request and shares it afterwards,
 * and a viewModel definition ties the instance to the owning screen's view-model store. Each get()
 * looks up a definition by the expected parameter type. The Provider and Factory helpers receive
 * the scope and the injection parameters, so values passed at the injection site reach them.
 */
package com.example.ninesol1.islam360.misc

import android.content.ContextWrapper
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.example.ninesol1.islam360.database.JuzDataManager
import com.example.ninesol1.islam360.database.QuranDbManager
import com.example.ninesol1.islam360.database.TinyDBCom
import com.example.ninesol1.islam360.database.TinyDBQ
import com.example.ninesol1.islam360.helper.DateConverter
import com.example.ninesol1.islam360.helper.FontManager
import com.example.ninesol1.islam360.helper.NotificationHelper
import com.example.ninesol1.islam360.model.DBManager
import com.example.ninesol1.islam360.model.DuasDatabase
import com.example.ninesol1.islam360.namaztiming.AlarmHelper
import com.example.ninesol1.islam360.model.NawaiHadithDatabase
import com.example.ninesol1.islam360.model.QuranDatabase
import com.example.ninesol1.islam360.model.QuranVersesDatabase
import com.example.ninesol1.islam360.model.Repository
import com.example.ninesol1.islam360.model.TinyDB
import com.example.ninesol1.islam360.pefrencies.DateAdjustmentPrefrences
import com.example.ninesol1.islam360.pefrencies.PrayerTimePrefrences
import com.example.ninesol1.islam360.repository.DataRepository
import com.example.ninesol1.islam360.utilities.AdhaMediaPlayerHolder
import com.example.ninesol1.islam360.utilities.DataManager
import com.example.ninesol1.islam360.utilities.DownloadingNamesPref
import com.example.ninesol1.islam360.utilities.MediaPlayerManager
import com.example.ninesol1.islam360.utilities.SurhaPrefrences
import com.example.ninesol1.islam360.view.MapHandler
import com.example.ninesol1.islam360.view.MapManager
import com.example.ninesol1.islam360.viewmodel.AzanTimesViewModel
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

val earthModule = module {

    // The inner get() needs a Context definition, normally the Android context given when Koin
    // starts; each injection wraps it in a new ContextWrapper.
    factory<ContextWrapper> { ContextWrapper(get()) }
    // Each injection gets its own unprepared MediaPlayer, which its receiver has to release once
    // done.
    factory<MediaPlayer> { MediaPlayer() }

    // Built with no arguments, so injection parameters are ignored here.
    viewModel<LorneTroActivityViewModel> { LorneTroActivityViewModel() }
    // Passing this and it lets the provider resolve further dependencies from the scope and read
    // any parametersOf values supplied at the injection site.
    viewModel<SplashActivityViewModel> { SplashActivityViewModelProvider(this, it) }
    viewModel<NinetyNineNameVModel> { NinetyNineNameVModelProvider(this, it) }
    viewModel<QuranViewModel> { QuranViewModelProvider(this, it) }
    viewModel<GenericViewModel> { GenericViewModelProvider(this, it) }
    viewModel<QiblaActivityViewModel> { QiblaActivityViewModelProvider(this, it) }

    // The bound type is inferred from the lambda's return type.
    viewModel { AzanTimesViewModel() }

    factory<TinyDB> { EarthTinyDBFactory(this, it) }
    factory<Repository> { EarthRepositoryFactory(this, it) }
    // Each of these four databases resolves one dependency by type and is rebuilt on every
    // injection.
    factory<QuranDatabase> { QuranDatabase(get()) }
    factory<NawaiHadithDatabase> { NawaiHadithDatabase(get()) }
    factory<DuasDatabase> { DuasDatabase(get()) }
    factory<QuranVersesDatabase> { QuranVersesDatabase(get()) }
    // The Handler, MediaPlayerManager and CoroutineScope factories also yield a separate object
    // per injection, so whoever injects one owns its queued work, playback or jobs.
    // Bound to the main looper, so posted work runs on the UI thread whichever thread obtained the
    // handler.
    factory<Handler> { Handler(Looper.getMainLooper()) }
    factory<MapHandler> { MapHandler() }

    factory<MapManager> { MapManager(get(), get()) }
    // The eight get() calls are matched to the constructor's parameter types, so any
    // factory-defined dependency is freshly built for each new DataRepository.
    factory<DataRepository> { DataRepository(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { DateConverter(get()) }
    factory { DateAdjustmentPrefrences(get()) }
    factory<DBManager> { DBManager(get()) }
    factory<DataManager> { DataManager(get()) }
    factory<MediaPlayerManager> { MediaPlayerManager(get()) }
    factory<SurhaPrefrences> { SurhaPrefrences(get()) }
    factory<JuzDataManager> { JuzDataManagerProvider(this, it) }
    factory<FontManager> { FontManagerProvider(this, it) }
    factory<QuranDbManager> { QuranDbManagerProvider(this, it) }
    factory<FirebaseRemoteConfig> { FirebaseRemoteConfigProvider(this, it) }
    factory<TinyDBQ> { TinyDBQProvider(this, it) }
    factory<TinyDBCom> { TinyDBComProvider(this, it) }
    factory<PrayerTimePrefrences> { PrayerTimePrefrencesProvider(this, it) }
    factory<com.example.ninesol1.islam360.helper.DBManager> { DBManagerProvider(this, it) }
    factory<DownloadingNamesPref> { DownloadingNamesPrefProvider(this, it) }
    factory<CoroutineScope> { MainCoroutineScopeProvider(this, it) }

    // Created lazily once for the whole Koin context, so every injector shares this holder and the
    // dependency it resolved at creation.
    single { AdhaMediaPlayerHolder(get()) }

    single<NotificationHelper> { NotificationHelper(get()) }

    // Unlike the two singles above, a new AlarmHelper is built for each injection.
    factory { AlarmHelper(get()) }
}
