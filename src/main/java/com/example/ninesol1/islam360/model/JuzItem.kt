/*
 * Holds an Arabic and an English title, both empty by default.
 */
package com.example.ninesol1.islam360.model

class JuzItem(
 var arabicTitle:String = "",var engTitle:String = ""
)
