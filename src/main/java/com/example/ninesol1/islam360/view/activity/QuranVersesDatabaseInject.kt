/*
 * Resolves QuranVersesDatabase from Koin's root scope on each invoke, using the qualifier and
 * parameters fixed at construction. As a Function0 it can back a lazy property, so the lookup
 * waits until first use.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.ComponentCallbacks

import com.example.ninesol1.islam360.model.QuranVersesDatabase

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Only the root scope is searched, so definitions held in narrower Koin scopes are not found here.
 */
class QuranVersesDatabaseInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<QuranVersesDatabase> {

    override fun invoke(): QuranVersesDatabase {
        return callbacks.getKoin()._scopeRegistry.rootScope.get(qualifier, parameters)
    }

}
