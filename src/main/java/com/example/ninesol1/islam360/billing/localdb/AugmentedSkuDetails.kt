package com.example.ninesol1.islam360.billing.localdb

/**
 * A subscription offered by the store, with whether it can still be bought (false once owned).
 */
data class AugmentedSkuDetails(
    val canPurchase: Boolean,
    val sku: String,
    val title: String?,
    val price: String?,
    val priceCurrencyCode: String?
)
