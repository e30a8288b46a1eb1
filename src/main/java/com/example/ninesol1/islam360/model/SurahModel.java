/*
 * Holds one aya row for the sura reader. Everything is fixed at construction except the bookmark
 * id, so a row can be marked or unmarked in place without being rebuilt.
 */
package com.example.ninesol1.islam360.model;

/**
 * One aya row of the sura reader. juzzIndex is the juz that starts at this aya, or -1;
 * bookMarkId is the tbl_bookmarks id, or -1 when not bookmarked.
 */
public class SurahModel {
    private int ayahNo;
    private String arabicAyah;
    private String translation;
    private String transliteration;
    private int juzzIndex;
    private int bookMarkId;

    public SurahModel(int ayahNo, String arabicAyah, String translation, String transliteration,
                      int juzzIndex, int bookMarkId) {
        this.ayahNo = ayahNo;
        this.arabicAyah = arabicAyah;
        this.translation = translation;
        this.transliteration = transliteration;
        this.juzzIndex = juzzIndex;
        this.bookMarkId = bookMarkId;
    }

    public int getAyahNo() { return ayahNo; }
    public String getArabicAyah() { return arabicAyah; }
    public String getTranslation() { return translation; }
    public String getTransliteration() { return transliteration; }
    public int getJuzzIndex() { return juzzIndex; }
    public int getBookMarkId() { return bookMarkId; }
    /**
     * The only mutator. Callers must keep the value in step with tbl_bookmarks, using -1 whenever
     * the aya is not bookmarked.
     */
    public void setBookMarkId(int bookMarkId) { this.bookMarkId = bookMarkId; }
}
