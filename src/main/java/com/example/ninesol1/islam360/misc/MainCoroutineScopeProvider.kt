/*
 * Koin definition function that returns a new MainScope, a coroutine scope bound to the main
 * dispatcher with a supervisor job.
 */
package com.example.ninesol1.islam360.misc

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainCoroutineScopeProvider : (Scope, DefinitionParameters) -> CoroutineScope {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CoroutineScope {
        return MainScope()
    }
}
