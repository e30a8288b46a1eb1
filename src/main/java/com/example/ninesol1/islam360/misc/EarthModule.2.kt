package com.example.ninesol1.islam360.misc

import android.content.ContextWrapper
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.example.ninesol1.islam360.database.QuranDbManager
import com.example.ninesol1.islam360.helper.DateConverter
import com.example.ninesol1.islam360.helper.NotificationHelper
import com.example.ninesol1.islam360.model.DBManager
import com.example.ninesol1.islam360.model.DuasDatabase
import com.example.ninesol1.islam360.model.NawaiHadithDatabase
import com.example.ninesol1.islam360.model.QuranDatabase
import com.example.ninesol1.islam360.model.QuranVersesDatabase
import com.example.ninesol1.islam360.model.TinyDB
import com.example.ninesol1.islam360.pefrencies.DateAdjustmentPrefrences
import com.example.ninesol1.islam360.repository.DataRepository
import com.example.ninesol1.islam360.utilities.AdhaMediaPlayerHolder
import com.example.ninesol1.islam360.utilities.DataManager
import com.example.ninesol1.islam360.utilities.MediaPlayerManager
import com.example.ninesol1.islam360.utilities.SurhaPrefrences
import com.example.ninesol1.islam360.view.MapHandler
import com.example.ninesol1.islam360.view.MapManager
import com.example.ninesol1.islam360.viewmodel.AzanTimesViewModel
import com.example.ninesol1.islam360.viewmodel.LorneTroActivityViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val earthModule = module {
    // get() needs a Context registered with Koin outside this module.
    factory { ContextWrapper(get()) }
    // A new player is created on each request, and Koin never releases it.
    factory<MediaPlayer> { MediaPlayer() }
    // Bound to the main looper, so posted work runs on the UI thread whichever thread obtained the
    // handler.
    factory<Handler> { Handler(Looper.getMainLooper()) }

    // One instance is kept for the container's lifetime and shared by every consumer.
    single { TinyDB(get()) }


    single<QuranDbManager> { QuranDbManager(get()) }

    single<FirebaseRemoteConfig> { FirebaseRemoteConfig.getInstance() }

    factory<DBManager> { DBManager(get()) }

    factory<QuranDatabase> { QuranDatabase(get()) }

    factory<QuranVersesDatabase> { QuranVersesDatabase(get()) }

    factory<DuasDatabase> { DuasDatabase(get()) }

    factory<MapHandler> { MapHandler() }

    factory<MapManager> { MapManager(get(), get()) }

    factory { DateAdjustmentPrefrences(get()) }

    factory { DateConverter(get()) }

    factory<DataManager> { DataManager(get()) }

    factory<MediaPlayerManager> { MediaPlayerManager(get()) }

    // Each get() is resolved by the type of the constructor parameter at that position. If any of
    // those types has no definition, the call throws when DataRepository is first requested. As a
    // factory, every request builds a new repository.
    factory<DataRepository> { DataRepository(get(), get(), get(), get(), get(), get(), get(), get()) }

    // Retained per ViewModelStoreOwner rather than rebuilt on each request.
    viewModel { LorneTroActivityViewModel() }

    viewModel { AzanTimesViewModel() }

    single { AdhaMediaPlayerHolder(get()) }

    factory<NawaiHadithDatabase> { NawaiHadithDatabase(get()) }

    single<NotificationHelper> { NotificationHelper(get()) }

    factory<SurhaPrefrences> { SurhaPrefrences(get()) }
}
