/*
 * Mutable surah record holding its number, names, revelation place, size, list position and para
 * index.
 */
package com.example.ninesol1.islam360.model

class QuranModel (var surahNo: Int = 1, var engSurahName: String = "", var arabicSurahName: String = "",
                  var placeOfRevelation: String = "", var surahSize: Int = 1, var itemPosition: Int = 1,
                  var paraIndex: String = "") {

}
