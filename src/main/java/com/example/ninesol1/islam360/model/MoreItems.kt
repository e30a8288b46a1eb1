/*
 * Immutable image integer and title, compared by value as a data class.
 */
package com.example.ninesol1.islam360.model

data class MoreItems(val img : Int, val title: String)
