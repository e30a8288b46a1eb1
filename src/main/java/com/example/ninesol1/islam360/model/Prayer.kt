/*
 * Mutable holder in which every field, even the counter and the date, is a nullable String. Any
 * number or date parsing is left to readers, and an absent value stays null.
 */
package com.example.ninesol1.islam360.model

/**
 * A prayer request of the prayer wall (server JSON).
 */
class Prayer {
    var prayerId: String? = null
    var userId: String? = null
    var userName: String? = null
    var content: String? = null
    var prayedCounter: String? = null
    var datePosted: String? = null
    var location: String? = null
    var location_status: String? = null
    var status: String? = null
}
