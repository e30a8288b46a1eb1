/*
 * Mutable holder for a date, month, year, status and event index.
 */
package com.example.ninesol1.islam360.model

class DateAccessModel (var date:String, var monthNo:Int, var monthName:String,
                       var year:String, var status:String, var eventIndex:Int) {
}
