/*
 * Koin definition function that creates a SplashActivityViewModel through its no-argument
 * constructor, resolving nothing from the scope.
 */
package com.example.ninesol1.islam360.misc

import com.example.ninesol1.islam360.viewmodel.SplashActivityViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SplashActivityViewModelProvider : (Scope, DefinitionParameters) -> SplashActivityViewModel {
     override operator fun invoke(scope: Scope, parameters: DefinitionParameters) : SplashActivityViewModel{
        return SplashActivityViewModel()
    }
}
