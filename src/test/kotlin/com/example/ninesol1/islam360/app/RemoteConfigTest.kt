/*
 * Reads the DataRepository from the running Koin context, which the Application started, and
 * expects its remote config to equal a default RemoteConfigModel, compared field by field through
 * Gson JSON.
 */
package com.example.ninesol1.islam360.app

import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.repository.DataRepository
import com.google.gson.Gson
import com.lornetro.qibladirection.remoteconfig.RemoteConfigModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest : AppTestBase() {
    @Test
    fun remoteConfigDefaultsReachTheDataRepository() {
        val repository = KoinContextHandler.get().get<DataRepository>()
        assertEquals(Gson().toJson(RemoteConfigModel()), Gson().toJson(repository.remoteConfigModel))
    }
}
