package com.example.ninesol1.islam360

import org.junit.After
import org.koin.core.context.stopKoin

/**
 * Robolectric makes a new Application (BaseApp.onCreate -> startKoin) for every test but keeps
 * the sandbox class loader, so Koin's global context would outlive the test: stop it after each.
 */
abstract class AppTestBase {
    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }
}
