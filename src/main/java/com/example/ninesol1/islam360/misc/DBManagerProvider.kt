/*
 * Koin definition function that builds a DBManager from the Android Context resolved through the
 * requesting scope, so a Context definition must already be registered.
 */
package com.example.ninesol1.islam360.misc

import android.content.Context

import com.example.ninesol1.islam360.helper.DBManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DBManagerProvider : (Scope, DefinitionParameters) -> DBManager {
     override operator fun invoke(scope: Scope, parameters: DefinitionParameters) : DBManager{
        return DBManager(scope.get<Context>())
    }
}
