/*
 * Gson model for a prayers reply, holding the Prayers list, a nested Response and a State flag;
 * absent keys keep the empty list, null and false.
 */
package com.example.ninesol1.islam360.model

import com.example.ninesol1.islam360.responces.Response
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AllPrayerResponse {


    @SerializedName(value = "Prayers")
    @Expose
    var prayers:List<Prayer> = mutableListOf<Prayer>()

    @SerializedName(value = "Response")
    @Expose
    var response: Response? = null

    @SerializedName(value = "State")
    @Expose
    var state: Boolean = false

}
