/*
 * Pairs a show flag with a priority code; the companion holds string key names and four priority
 * codes.
 */
package com.example.ninesol1.islam360.misc.ads

open class RemoteAdConfig(
    val show: Boolean = false,
    val priority: Int
) {

    override fun toString(): String {
        // The trailing newline puts each config on its own line when several are joined.
        return "AdConfig: show [$show] priority[$priority]\n"
    }

    companion object {
        const val KEY_SHOW = "show"
        const val KEY_PRIORITY = "priority"
        const val KEY_SHOW_AD_AFTER = "showAdAfter"
        const val PRIORITY_ADMOB = 0
        const val PRIORITY_FACEBOOK = 1
        const val PRIORITY_ADMOB_ELSE_FACEBOOK = 2
        const val PRIORITY_FACEBOOK_ELSE_ADMOB = 3
    }
}
