/*
 * Relays two boolean events between parts of the app that share this ViewModel. One side calls
 * makePermissionRequest or setLocationPermissionAllowed. The other side receives the value through
 * the matching observe method while its lifecycle owner is active.
 */
package com.example.ninesol1.islam360.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import org.koin.core.KoinComponent

class QiblaActivityViewModel:ViewModel(), KoinComponent {
    private var locationPermissionResult= MutableLiveData<Boolean>()
    private var permissionRequest =MutableLiveData<Boolean>()

    /**
     * Each call registers a new observer, so observing twice with one owner delivers each value
     * twice.
     */
    fun observeLocationPermissionResult(lifecycleOwner:LifecycleOwner, callback:(Boolean)-> Unit)
    {
        locationPermissionResult.observe(lifecycleOwner,{
            callback(it)
        })
    }
    fun setLocationPermissionAllowed(allowed:Boolean)
    {
        locationPermissionResult.value=allowed
    }

    fun observeLocationPermissionRequest(lifecycleOwner: LifecycleOwner, callback:(Boolean)-> Unit){
        permissionRequest.observe(lifecycleOwner,{
            callback(it)
        })
    }
    fun makePermissionRequest(){
        permissionRequest.value=true
    }
}
