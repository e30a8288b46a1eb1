/*
 * Koin definition function that creates a QiblaActivityViewModel through its no-argument
 * constructor, resolving no dependencies from the scope.
 */
package com.example.ninesol1.islam360.misc

import com.example.ninesol1.islam360.viewmodel.QiblaActivityViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QiblaActivityViewModelProvider : (Scope, DefinitionParameters) -> QiblaActivityViewModel {
     override operator fun invoke(scope: Scope, parameters: DefinitionParameters) : QiblaActivityViewModel{
        return QiblaActivityViewModel()
    }
}
