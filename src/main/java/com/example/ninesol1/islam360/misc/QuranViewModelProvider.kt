/*
 * Koin definition function that assembles a QuranViewModel from seven dependencies, each looked up
 * by type in the requesting scope. The lookups run in argument order, so the first type with no
 * definition stops construction with a Koin error.
 */
package com.example.ninesol1.islam360.misc

import com.example.ninesol1.islam360.database.JuzDataManager
import com.example.ninesol1.islam360.database.QuranDbManager
import com.example.ninesol1.islam360.helper.FontManager
import com.example.ninesol1.islam360.repository.DataRepository
import com.example.ninesol1.islam360.utilities.DataManager
import com.example.ninesol1.islam360.utilities.MediaPlayerManager
import com.example.ninesol1.islam360.utilities.SurhaPrefrences
import com.example.ninesol1.islam360.viewmodel.QuranViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuranViewModelProvider: (Scope, DefinitionParameters) -> QuranViewModel {

    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): QuranViewModel {
        // The order of these get calls must match the QuranViewModel constructor, because the
        // arguments are positional.
        return QuranViewModel(
            scope.get<DataRepository>(),
            scope.get<SurhaPrefrences>(),
            scope.get<JuzDataManager>(),
            scope.get<FontManager>(),
            scope.get<QuranDbManager>(),
            scope.get<DataManager>(),
            scope.get<MediaPlayerManager>()
        )
    }

}
