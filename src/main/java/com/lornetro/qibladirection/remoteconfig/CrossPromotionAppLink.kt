/*
 * Holds one cross-promoted app's link, cover image link, icon link, and short and long
 * descriptions, filled by Gson from the JSON keys named in @SerializedName. A field keeps its
 * initial value when its key is absent.
 */
package com.lornetro.qibladirection.remoteconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CrossPromotionAppLink {

    @Expose
    @SerializedName("AppLink")
    var appLink: String = ""

    @Expose
    @SerializedName("AppCoverLink")
    var appCoverLink: String = ""

    @Expose
    @SerializedName("AppShortDesc")
    var appShortDesc: String = ""

    @Expose
    @SerializedName("AppLongDesc")
    var appLongDesc: String = ""

    @Expose
    @SerializedName("AppIconLink")
    var appIconLink: String = ""


}
