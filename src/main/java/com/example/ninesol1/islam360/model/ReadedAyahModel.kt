package com.example.ninesol1.islam360.model

class ReadedAyahModel {
     var iD :Int = 0
     var readAyahs :Int = 0
        var date:Int =0
		var month:Int =0
		var year:Int =0
    /**
     * Every field stays 0.
     */
    constructor ()

    constructor (id : Int, readayahs : Int, date : Int, month : Int, year : Int) {
        this.iD = id
        this.readAyahs = readayahs
        this.date = date
        this.month = month
        this.year = year
    }

    /**
     * iD stays 0 here; the other four fields come from the arguments.
     */
    constructor (readayahs : Int, date : Int, month : Int, year : Int) {
        this.readAyahs = readayahs
        this.date = date
        this.month = month
        this.year = year
    }

}
