/*
 * Tags each AdEventListener callback so that one listener can serve banners, interstitials and
 * native ads.
 */
package com.example.ninesol1.islam360.misc.ads

/**
 * Which kind of ad an AdEventListener callback is about.
 */
enum class AdType {
    ADMOB_BANNER,
    ADMOB_INTERSTITIAL,
    ADMOB_NATIVE
}
