/*
 * Koin definition function that builds a JuzDataManager around the Context resolved from the
 * requesting scope.
 */
package com.example.ninesol1.islam360.misc

import android.content.Context

import com.example.ninesol1.islam360.database.JuzDataManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object JuzDataManagerProvider : (Scope, DefinitionParameters) -> JuzDataManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): JuzDataManager{
        // A Context definition must exist in the container before this runs.
        return JuzDataManager(scope.get<Context>())
    }
}
