/*
 * Mutable city, country and time zone, with nullable coordinates that default to zero.
 */
package com.example.ninesol1.islam360.model

class LocationModel (
 var city:String = "",
 var country:String = "",
 var timeZone:String = "",
 var lat:Double? = 0.00,
 var lng:Double? = 0.00)
