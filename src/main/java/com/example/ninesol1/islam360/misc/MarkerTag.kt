package com.example.ninesol1.islam360.misc

/**
 * Set as a marker's tag so a click on the marker can be traced back to the id it was added under.
 */
data class MarkerTag(val id: String?, val payload: Any?)
