/*
 * Koin definition function that returns the FirebaseRemoteConfig produced by
 * FirebaseRemoteConfigData, without resolving anything from the scope.
 */
package com.example.ninesol1.islam360.misc

import com.example.ninesol1.islam360.firebase.FirebaseRemoteConfigData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FirebaseRemoteConfigProvider : (Scope, DefinitionParameters) -> FirebaseRemoteConfig {

     override operator fun invoke(scope: Scope, parameters: DefinitionParameters) : FirebaseRemoteConfig{
        // The value returned by init() is handed out, not the FirebaseRemoteConfigData wrapper
        // that produced it.
        return FirebaseRemoteConfigData().init()
    }
}
