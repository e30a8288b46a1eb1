/*
 * Looks up a DataManager in the Koin container reached through the given component, passing the
 * optional qualifier and parameters through unchanged. Each invoke makes a fresh lookup, and
 * whether it returns a shared instance depends on how DataManager is declared in Koin.
 */
package com.example.ninesol1.islam360.view.activity

import android.content.ComponentCallbacks

import com.example.ninesol1.islam360.utilities.DataManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class QuranReadActivityDataManagerProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : Function0<DataManager> {
    override fun invoke(): DataManager {
        return callbacks.getKoin().get(DataManager::class, qualifier, parameters)
    }

}
