/*
 * Callback interface that gives an implementer the clicked item's position.
 */
package com.example.ninesol1.islam360.interfaces

interface SimpleClickListener {
    fun onItemClicked(position : Int)
}
