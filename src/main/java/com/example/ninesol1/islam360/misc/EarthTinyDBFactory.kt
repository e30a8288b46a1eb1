/*
 * Supplies a Koin definition function that builds a TinyDB from the Context resolved in the given
 * scope; the parameters go unused.
 */
package com.example.ninesol1.islam360.misc

import android.content.Context

import com.example.ninesol1.islam360.model.TinyDB

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EarthTinyDBFactory : (Scope, DefinitionParameters) -> TinyDB {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TinyDB {
        return TinyDB(
            scope.get<Context>()
        )
    }

}
