/*
 * Koin definition function that constructs a FontManager from the scope's Context and returns
 * whatever its init() call gives back.
 */
package com.example.ninesol1.islam360.misc

import android.content.Context

import com.example.ninesol1.islam360.helper.FontManager

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FontManagerProvider : (Scope, DefinitionParameters) -> FontManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FontManager{
        return FontManager(scope.get<Context>()).init()
    }
}
