/*
 * Gson request body whose action is always getAllPrayers; by default Gson omits a null
 * max_counter_order.
 */
package com.example.ninesol1.islam360.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PrayerRequestModel {
    @Expose
    @SerializedName("action")
    private val action = "getAllPrayers"

    @Expose
    @SerializedName("max_counter_order")
    var payersOrderBy: String? = null
}
