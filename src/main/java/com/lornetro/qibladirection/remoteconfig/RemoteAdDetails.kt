/*
 * Gson-mapped ad settings read from the keys show, priority, time and itemClickCount. Any key the
 * JSON leaves out keeps its default of true, 2, 15 or 15.
 */
package com.lornetro.qibladirection.remoteconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RemoteAdDetails {

    @Expose
    @SerializedName("show")
    var show = true;

    @Expose
    @SerializedName("priority")
    var priority = 2;

    @Expose
    @SerializedName("time")
    var time = 15;

    @Expose
    @SerializedName("itemClickCount")
    var itemClickCount = 15;

}
