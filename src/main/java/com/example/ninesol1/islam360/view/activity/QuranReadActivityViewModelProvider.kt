/*
 * Gets the QuranViewModel through Koin, scoped to the given ViewModelStoreOwner. Repeated invoke
 * calls on the same owner return the instance kept in its store rather than building a new one.
 */
package com.example.ninesol1.islam360.view.activity

import androidx.lifecycle.ViewModelStoreOwner

import com.example.ninesol1.islam360.viewmodel.QuranViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class QuranReadActivityViewModelProvider(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : Function0<QuranViewModel> {
    override fun invoke(): QuranViewModel {
        return owner.getViewModel(qualifier = qualifier, clazz = QuranViewModel::class, parameters = parameters)
    }

}
