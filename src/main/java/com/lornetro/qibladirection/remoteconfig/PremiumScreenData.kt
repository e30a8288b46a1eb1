/*
 * Gson-mapped purchase screen settings read from the keys ShowPurchaseScreen,
 * ShowPurchaseScreenAfterCount and ShowPurchaseScreenCloseBtn. Any key the JSON leaves out keeps
 * its default of true, 3 or true.
 */
package com.lornetro.qibladirection.remoteconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PremiumScreenData {

    @Expose
    @SerializedName("ShowPurchaseScreen")
    var showSubscriptionScreen = true

    @Expose
    @SerializedName("ShowPurchaseScreenAfterCount")
    var showSubscriptionScreenAfterCount = 3

    @Expose
    @SerializedName("ShowPurchaseScreenCloseBtn")
    var showPurchaseScreenCloseBtn = true

}
