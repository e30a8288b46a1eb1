/*
 * Stores readAyahs with date, month and year integers and an id. The empty constructor leaves
 * every field 0, and the five-argument constructor sets all five fields.
 */
package com.example.ninesol1.islam360.model

class ReadedAyahModel {
     var id :Int = 0
     var readAyahs :Int = 0
        var date:Int =0
		var month:Int =0
		var year:Int =0
    constructor ()

    constructor (id : Int, readAyahs : Int, date : Int, month : Int, year : Int) {
        this.id = id
        this.readAyahs = readAyahs
        this.date = date
        this.month = month
        this.year = year
    }

    /**
     * id stays 0 here; the other four fields come from the arguments.
     */
    constructor (readAyahs : Int, date : Int, month : Int, year : Int) {
        this.readAyahs = readAyahs
        this.date = date
        this.month = month
        this.year = year
    }

}
