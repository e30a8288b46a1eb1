/*
 * A Function0 that resolves NawaiHadithDatabase from Koin's root scope each time it is invoked, so
 * it can be handed to lazy as its initializer. The callbacks object serves only to reach the Koin
 * instance.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.ComponentCallbacks

import com.example.ninesol1.islam360.model.NawaiHadithDatabase

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * A null qualifier selects the unqualified NawaiHadithDatabase definition, and null parameters
 * pass nothing to its factory.
 */
class NawaiHadithDatabaseInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<NawaiHadithDatabase> {

    override fun invoke(): NawaiHadithDatabase {
        return callbacks.getKoin()._scopeRegistry.rootScope.get(qualifier, parameters)
    }

}
