/*
 * Koin definition function that creates a NinetyNineNameVModel from the DataRepository and
 * Application resolved through the requesting scope.
 */
package com.example.ninesol1.islam360.misc

import android.app.Application

import com.example.ninesol1.islam360.repository.DataRepository
import com.example.ninesol1.islam360.viewmodel.NinetyNineNameVModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NinetyNineNameVModelProvider : (Scope, DefinitionParameters) -> NinetyNineNameVModel {
    override operator fun invoke (
        scope: Scope,
        parameters: DefinitionParameters
    ): NinetyNineNameVModel {
        // The repository is passed before the Application, matching the constructor's parameter
        // order; if either definition is missing, resolution fails.
        return NinetyNineNameVModel(
            scope.get<DataRepository>(),
            scope.get<Application>()
        )
    }
}
