/*
 * Koin definition function that constructs a TinyDBQ from the Context resolved through the
 * requesting scope.
 */
package com.example.ninesol1.islam360.misc

import android.content.Context

import com.example.ninesol1.islam360.database.TinyDBQ

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TinyDBQProvider : (Scope, DefinitionParameters) -> TinyDBQ {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) : TinyDBQ{
        return TinyDBQ(scope.get<Context>())
    }
}
