/*
 * A Function0 that can serve as a lazy initializer, so the DBManager lookup waits until first
 * access. Unlike the other Inject classes it calls Koin.get directly, and Koin.get resolves
 * against the same root scope.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.ComponentCallbacks

import com.example.ninesol1.islam360.helper.DBManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Each invoke resolves a DBManager from the root Koin scope using the stored qualifier and
 * parameters.
 */
class DBManagerInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<DBManager> {

    override fun invoke(): DBManager {
        return callbacks.getKoin().get(qualifier,parameters)
    }

}
