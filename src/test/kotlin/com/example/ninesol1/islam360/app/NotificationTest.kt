/*
 * Pushes a message through the app's broadcast receiver, then opens the notification screen. It
 * checks that the screen shows the pushed title and body and clears the new-notification flag.
 */
package com.example.ninesol1.islam360.app

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.database.TinyDBCom
import com.example.ninesol1.islam360.utilities.Constants
import com.example.ninesol1.islam360.view.activity.NotificationDetaileActivity
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.app.Application

@RunWith(RobolectricTestRunner::class)
class NotificationTest : AppTestBase() {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Sends the action that push messages arrive with, limited to the app by setPackage; idling
     * lets the receiver handle the title, body and image before the screen is built.
     */
    private fun push(title: String, body: String, image: String) {
        app.sendBroadcast(
            Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
                .putExtra("title", title).putExtra("body", body).putExtra("image", image)
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPushedNotificationShowsOnTheNotificationScreen() {
        // Picasso normally gets its context from a manifest provider, which Robolectric does not start.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        // runCatching above ignores the error Picasso throws when a singleton already exists from
        // an earlier test. The image points at a drawable resource, so it loads without a network.
        push("Jumu'ah reminder", "Read Surah Al-Kahf today.", "android.resource://${app.packageName}/${R.drawable.quran}")

        val screen = Robolectric.buildActivity(NotificationDetaileActivity::class.java).setup().get()

        assertEquals("Jumu'ah reminder", screen.findViewById<TextView>(R.id.notificationtitle).text.toString())
        assertEquals("Read Surah Al-Kahf today.", screen.findViewById<TextView>(R.id.notificationBody).text.toString())
        // Opening the screen marks the notification seen, so the next start goes home.
        assertFalse(TinyDBCom(app).getBoolean(Constants.keyNewNotificationReceived, false))
    }
}
