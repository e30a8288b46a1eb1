/*
 * Lets ViewModelProvider build BillingViewModel, which needs the Application in its constructor;
 * isAssignableFrom also accepts supertypes such as ViewModel, and any other class throws
 * IllegalArgumentException naming it.
 */
package com.example.ninesol1.islam360.billing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelProviderFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BillingViewModel::class.java)) {
            return BillingViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
