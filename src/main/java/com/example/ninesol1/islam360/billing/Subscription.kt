/*
 * Shows the monthly subscription offer and starts its purchase through BillingViewModel. onCreate
 * must create the view model through init before it observes the product list. Each list that
 * arrives fills in the monthly package's price. If that package can no longer be bought, it is
 * treated as owned: the purchased flag is stored, a toast is shown and the user is sent to
 * MainActivity. The subscribe button looks up the same product and passes it to makePurchase, and
 * the close button goes back.
 */
package com.example.ninesol1.islam360.billing

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.example.ninesol1.islam360.R
import com.example.ninesol1.islam360.billing.Constants.Companion.KEY_IS_PURCHASED
import com.example.ninesol1.islam360.billing.localdb.AugmentedSkuDetails
import com.example.ninesol1.islam360.namaztiming.ToastClass
import com.example.ninesol1.islam360.view.activity.MainActivity

class Subscription : AppCompatActivity(), View.OnClickListener {
    private lateinit var billingViewModel: BillingViewModel
    private fun init() {
        val factory: ViewModelProviderFactory = ViewModelProviderFactory(application)
        // The view model is scoped to this activity, so it survives configuration changes.
        billingViewModel = ViewModelProvider(this, factory).get(BillingViewModel::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
        init()


        val closeButton = findViewById<ImageView>(R.id.closeButton)


        closeButton.setOnClickListener(
            this
        )
        findViewById<ImageView>(R.id.subscribeBtn).setOnClickListener(
            this
        )


        // This runs again on every new list, so the price and ownership check stay current.
        billingViewModel.subSkuDetailsListLiveData.observe(
            this
        ) { subSkuDetailsList ->

            for (skuDetailslist: AugmentedSkuDetails in subSkuDetailsList) {
                Log.d(
                    "Subscription_Event",
                    skuDetailslist.title.toString() + ""
                )
                if (skuDetailslist.sku.equals(Constants.SUBSCRIBE_MONTHLY_PACKAGE)) {
                    val pricingText =
                        findViewById<TextView>(R.id.pricingText)
                    pricingText.text = "${skuDetailslist.price} ${skuDetailslist.priceCurrencyCode}"
                    // When canPurchase is false, the package is treated as already owned.
                    var isAcknowledged: Boolean = skuDetailslist.canPurchase
                    // The monthly package can no longer be bought, so it is already owned
                    if (!isAcknowledged) {
                        SharedPreferenceData.putBoolean(this, KEY_IS_PURCHASED, true)
                        ToastClass.showToast("successFullyPurchased",this)
                        startActivity(Intent(this, MainActivity::class.java))
                        // Finishing removes this screen, so back navigation from MainActivity does
                        // not return here.
                        finish()
                    }
                }
            }
        }


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.closeButton -> {
                onBackPressed()
            }

            R.id.subscribeBtn -> {
                // When no details are found for the monthly product, the tap does nothing.
                val skuDetails: AugmentedSkuDetails? = billingViewModel.getBySkuId(
                    Constants.SUBSCRIBE_MONTHLY_PACKAGE
                )

                if (skuDetails != null) {
                    billingViewModel.makePurchase(this, skuDetails)
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

    }

}
