package com.example.ninesol1.islam360.model

/**
 * One year of the Quran reading tracker (tracker1 row): a text per month.
 */
class MonthsModel(
    var id: Int = 0,
    var year: Int = 0,
    var january: String? = null,
    var february: String? = null,
    var march: String? = null,
    var april: String? = null,
    var may: String? = null,
    var june: String? = null,
    var july: String? = null,
    var august: String? = null,
    var september: String? = null,
    var october: String? = null,
    var november: String? = null,
    var december: String? = null
)
