/*
 * Mutable holder of three nullable strings, each null until set.
 */
package com.example.ninesol1.islam360.responces

/**
 * Request to move a prayer to the top of the prayer wall.
 */
class MoveToTopRequest {
    var prayer_id: String? = null
    var userId: String? = null
    var device_date_time: String? = null
}
