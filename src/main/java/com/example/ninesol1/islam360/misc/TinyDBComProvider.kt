/*
 * Koin definition function that constructs a TinyDBCom from the Context resolved through the
 * requesting scope.
 */
package com.example.ninesol1.islam360.misc

import android.content.Context

import com.example.ninesol1.islam360.database.TinyDBCom

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TinyDBComProvider : (Scope, DefinitionParameters) -> TinyDBCom {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : TinyDBCom{
        return TinyDBCom(scope.get<Context>())
    }
}
