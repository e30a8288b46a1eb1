package com.example.ninesol1.islam360.misc.ads

/**
 * Which kind of ad an AdListener2 callback is about.
 */
enum class AdType {
    ADMOB_BANNER,
    ADMOB_INTERSTITIAL,
    ADMOB_NATIVE
}
