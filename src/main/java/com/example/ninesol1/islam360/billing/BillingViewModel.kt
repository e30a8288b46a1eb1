/*
 * Connects to Play Billing as soon as the view model is created and, once setup reports OK, asks
 * for the owned subscriptions and then for the details of the monthly package. It publishes those
 * details through subSkuDetailsListLiveData. The raw SkuDetails are kept by sku because launching
 * a purchase needs them, while observers only see AugmentedSkuDetails. Every purchase update that
 * is OK or already owned runs the query again, so canPurchase follows ownership. The connection is
 * ended in onCleared.
 */
package com.example.ninesol1.islam360.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.example.ninesol1.islam360.billing.localdb.AugmentedSkuDetails

/**
 * Asks the store for the subscriptions and which of them are owned; an owned one cannot be
 * bought again (canPurchase false).
 */
class BillingViewModel(application: Application) : AndroidViewModel(application),
    PurchasesUpdatedListener, BillingClientStateListener {

    private val subSkuDetails = MutableLiveData<List<AugmentedSkuDetails>>()
    val subSkuDetailsListLiveData: LiveData<List<AugmentedSkuDetails>> = subSkuDetails
    /**
     * Filled by each details query and read by makePurchase, so a purchase can only start after
     * the first query has returned that sku.
     */
    private val skuDetailsById = HashMap<String, SkuDetails>()

    private val billingClient = BillingClient.newBuilder(application)
        .setListener(this).enablePendingPurchases().build()

    init {
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) querySubscriptions()
    }

    override fun onBillingServiceDisconnected() {}

    private fun querySubscriptions() {
        // owned gathers every sku of every returned purchase; for example, an owned monthly
        // package puts its sku in the set, so its entry gets canPurchase false.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, purchases ->
            val owned = purchases.flatMap { it.skus }.toSet()
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(listOf(Constants.SUBSCRIBE_MONTHLY_PACKAGE))
                .setType(BillingClient.SkuType.SUBS).build()
            billingClient.querySkuDetailsAsync(params) { _, list ->
                list.orEmpty().forEach { skuDetailsById[it.sku] = it }
                subSkuDetails.value = list.orEmpty().map {
                    AugmentedSkuDetails(it.sku !in owned, it.sku, it.title, it.price, it.priceCurrencyCode)
                }
            }
        }
    }

    /**
     * Reads only the last published list, so it returns null before the first query completes or
     * for an sku that is not offered.
     */
    fun getBySkuId(sku: String): AugmentedSkuDetails? =
        subSkuDetails.value?.firstOrNull { it.sku == sku }

    fun makePurchase(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {
        // Without stored details for the sku, no flow is launched and the caller is not told.
        val skuDetails = skuDetailsById[augmentedSkuDetails.sku] ?: return
        billingClient.launchBillingFlow(
            activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        )
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // Any other code, such as a user cancel, leaves the published list as it was.
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> querySubscriptions()
        }
    }

    override fun onCleared() {
        billingClient.endConnection()
        super.onCleared()
    }
}
