/*
 * Supplies a Koin definition function that builds a new Repository on every call, ignoring both
 * the scope and the parameters.
 */
package com.example.ninesol1.islam360.misc

import com.example.ninesol1.islam360.model.Repository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EarthRepositoryFactory : (Scope, DefinitionParameters) -> Repository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Repository {
        return Repository()
    }

}
