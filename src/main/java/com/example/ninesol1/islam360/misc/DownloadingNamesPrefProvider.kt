/*
 * Koin definition function that supplies a DownloadingNamesPref, constructing it with the Context
 * that the requesting scope resolves; resolution fails if no Context definition exists.
 */
package com.example.ninesol1.islam360.misc

import android.content.Context

import com.example.ninesol1.islam360.utilities.DownloadingNamesPref

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DownloadingNamesPrefProvider : (Scope, DefinitionParameters) -> DownloadingNamesPref {
     override operator fun invoke(scope: Scope, parameters: DefinitionParameters) : DownloadingNamesPref{
        return DownloadingNamesPref(scope.get<Context>())
    }
}
