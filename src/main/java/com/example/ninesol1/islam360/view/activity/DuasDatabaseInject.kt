/*
 * Serves as the initializer for a lazy DuasDatabase property. The ComponentCallbacks object is
 * used only to reach the Koin instance through getKoin, and the qualifier and parameters captured
 * at construction are passed unchanged on every invoke.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.ComponentCallbacks

import com.example.ninesol1.islam360.model.DuasDatabase

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Koin throws when no DuasDatabase definition matches the qualifier, so invoke fails rather than
 * returning null.
 */
class DuasDatabaseInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<DuasDatabase> {

    override fun invoke(): DuasDatabase {
        return callbacks.getKoin()._scopeRegistry.rootScope.get(qualifier,parameters)
    }

}
