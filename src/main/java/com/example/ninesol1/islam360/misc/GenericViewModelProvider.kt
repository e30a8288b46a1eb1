/*
 * Koin definition function that assembles a GenericViewModel from the DataRepository and
 * Application resolved in the requesting scope.
 */
package com.example.ninesol1.islam360.misc

import android.app.Application

import com.example.ninesol1.islam360.repository.DataRepository
import com.example.ninesol1.islam360.viewmodel.GenericViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GenericViewModelProvider : (Scope, DefinitionParameters) -> GenericViewModel {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): GenericViewModel {
        // The repository is passed before the Application, matching the constructor's order; if
        // either type has no definition, Koin throws during resolution.
        return GenericViewModel(
            scope.get<DataRepository>(),
            scope.get<Application>()
        )
    }
}
