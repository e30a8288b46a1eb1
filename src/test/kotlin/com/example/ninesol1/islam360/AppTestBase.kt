package com.example.ninesol1.islam360

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertTrue
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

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

/** Runs the main looper until cond holds (screens load their data on worker threads). */
fun waitUntil(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!cond() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue(cond())
}
