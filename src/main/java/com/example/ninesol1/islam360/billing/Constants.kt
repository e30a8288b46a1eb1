/*
 * Holds the purchase-flag preference key and the product IDs that the billing screen matches
 * against.
 */
package com.example.ninesol1.islam360.billing

class Constants {
    companion object {
        const val KEY_IS_PURCHASED = "isPurchased"
        const val testSubscriptionId = "android.test.purchased"
        const val SUBSCRIBE_MONTHLY_PACKAGE = "subscribe_monthly_package"
    }
}
