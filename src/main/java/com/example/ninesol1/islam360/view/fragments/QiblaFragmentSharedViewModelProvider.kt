/*
 * Works as a function object: each invoke calls Koin's getSharedViewModel with the stored
 * qualifier and parameters.
 */
package com.example.ninesol1.islam360.view.fragments

import androidx.fragment.app.Fragment
import com.example.ninesol1.islam360.viewmodel.QiblaActivityViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class QiblaFragmentSharedViewModelProvider(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val parameters: (() -> DefinitionParameters)?
) : () -> QiblaActivityViewModel {
    override fun invoke(): QiblaActivityViewModel {
        // The view model is scoped to the host activity, so fragments under one activity share an
        // instance.
        return fragment.getSharedViewModel(QiblaActivityViewModel::class, qualifier, parameters)
    }
}
