/*
 * Koin definition function that constructs PrayerTimePrefrences from the Context resolved in the
 * requesting scope, so a Context definition must already be registered.
 */
package com.example.ninesol1.islam360.misc

import android.content.Context

import com.example.ninesol1.islam360.pefrencies.PrayerTimePrefrences

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PrayerTimePrefrencesProvider : (Scope, DefinitionParameters) -> PrayerTimePrefrences {

    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) : PrayerTimePrefrences{
        return PrayerTimePrefrences(scope.get<Context>())
    }
}
