/*
 * Ad config that also carries a showAdAfter count for list placements.
 */
package com.example.ninesol1.islam360.misc.ads

class RemoteListAdConfig(
    show: Boolean,
    priority: Int,
    val showAdAfter: Int
) : RemoteAdConfig(show, priority)
