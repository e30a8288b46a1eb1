/*
 * Callback that receives the juz number as an Int when it changes.
 */
package com.example.ninesol1.islam360.callback

interface JuzListener {
    fun onJuzUpdated(juz : Int)
}
