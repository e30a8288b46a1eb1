/*
 * Preference key strings as private top-level constants, so only code in this file can refer to
 * them.
 */
package com.example.ninesol1.islam360.repository

/**
 * Renaming one of these strings loses access to anything stored under the old key.
 */
private const val IS_RATING_APPLIED = "isRatingApplied"

private const val AGREED_WITH_TERMS_KEY = "agreed_with_terms"

private const val AUTO_DETECTION_PURCHASED = "spKeyHsPurchasedAutoDetect"

private const val DO_NOT_SHOW_EXIT_DIALOG = "donotShowExitDialogue"
