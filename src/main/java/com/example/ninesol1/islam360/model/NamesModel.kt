/*
 * English, Arabic, meaning, details and timing text, plus a selection flag that starts false.
 */
package com.example.ninesol1.islam360.model

class NamesModel(
 var eng:String = "",
 var arabic:String = "",
 var meaning:String = "",
 var details:String = "",
 var isSelected:Boolean = false,
 var timing:String = ""
)
