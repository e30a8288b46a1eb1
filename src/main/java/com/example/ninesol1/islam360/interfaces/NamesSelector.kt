/*
 * Callback interface that hands an implementer a selected index.
 */
package com.example.ninesol1.islam360.interfaces

interface NamesSelector {
    fun selected(index: Int)
}
