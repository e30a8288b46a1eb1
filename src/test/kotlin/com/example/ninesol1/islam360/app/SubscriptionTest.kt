/*
 * Runs the Subscription screen in two states. With nothing owned it shows the monthly price, and a
 * subscribe tap changes neither the purchase flag nor the screen. With the monthly package marked
 * bought beforehand, setup alone sets the flag, starts MainActivity and finishes.
 */
package com.example.ninesol1.islam360.app

import android.app.Application
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.BillingClient
import com.example.ninesol1.islam360.AppTestBase
import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.billing.Constants
import com.example.ninesol1.islam360.billing.Subscription
import com.example.ninesol1.islam360.utilities.ExtFunctions
import com.example.ninesol1.islam360.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest : AppTestBase() {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun theSubscriptionScreenShowsThePriceAndStaysUnpaid() {
        val screen = Robolectric.buildActivity(Subscription::class.java).setup().get()
        // Idling runs what setup posted to the main looper, so the price text is filled in before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("$2.99 USD", screen.findViewById<TextView>(R.id.pricingText).text.toString())

        screen.findViewById<ImageView>(R.id.subscribeBtn).performClick()
        // After the tap's posted work runs, no purchase has been made: the flag stays false and
        // the screen neither finishes nor starts an activity.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(ExtFunctions.isAlreadyPurchased(app))
        assertFalse(screen.isFinishing)
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun anOwnedSubscriptionSetsThePurchaseFlagAndGoesHome() {
        // Marked before the screen is built, so setup alone must set the purchase flag and start
        // MainActivity.
        BillingClient.markBoughtForTest(app, Constants.SUBSCRIBE_MONTHLY_PACKAGE)
        val screen = Robolectric.buildActivity(Subscription::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ExtFunctions.isAlreadyPurchased(app))
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
