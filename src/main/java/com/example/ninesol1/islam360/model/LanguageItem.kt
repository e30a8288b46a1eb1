/*
 * Pairs a title with an integer flag that defaults to -1.
 */
package com.example.ninesol1.islam360.model

class LanguageItem(
    var title:String = "",
    var flag:Int = -1
)
