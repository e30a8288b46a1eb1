/*
 * Builds view models by finding a constructor that takes only a DataRepository and passing the
 * shared repository into it.
 */
package com.example.ninesol1.islam360.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.ninesol1.islam360.repository.DataRepository

class MAinViewModelFactory(private val repository: DataRepository) :
        ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return try {
            modelClass.getDeclaredConstructor(DataRepository::class.java)
                    .newInstance(repository)
        } catch (e: Exception) {
            // Any failure, including the lack of such a constructor, falls back to the default
            // no-argument creation.
            super.create(modelClass)
        }
    }


}
