/*
 * Resolves a Repository from the Koin root scope on every call, so an instance can be passed
 * wherever a () -> Repository supplier is expected.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.ComponentCallbacks

import com.example.ninesol1.islam360.model.Repository

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class RepositoryInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Repository> {

    override fun invoke(): Repository {
        // The lookup runs on each invoke rather than at construction, and the qualifier and
        // parameters go straight to the root scope's get.
        return callbacks.getKoin()._scopeRegistry.rootScope.get(qualifier, parameters)
    }

}
