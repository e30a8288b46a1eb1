/*
 * Koin definition function that builds a QuranDbManager from the Context resolved in the
 * requesting scope; it fails if Context is not registered.
 */
package com.example.ninesol1.islam360.misc

import android.content.Context

import com.example.ninesol1.islam360.database.QuranDbManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuranDbManagerProvider : (Scope, DefinitionParameters) -> QuranDbManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): QuranDbManager {
        return QuranDbManager(scope.get<Context>())
    }
}
