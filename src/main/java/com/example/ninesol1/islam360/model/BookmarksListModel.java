/*
 * Values are set once in the constructor and only read afterwards through the getters. For a
 * bookmark, bookMarkId holds the row's _id, the int key that QuranDbManager.removeBookmarkById
 * deletes by.
 */
package com.example.ninesol1.islam360.model;

/**
 * A bookmarked aya (tbl_bookmarks row), also used for the fixed sajda list.
 */
public class BookmarksListModel {
    private int bookMarkId;
    private String surahName;
    private int surahNo;
    private int ayahNo;

    public BookmarksListModel(int bookMarkId, String surahName, int surahNo, int ayahNo) {
        this.bookMarkId = bookMarkId;
        this.surahName = surahName;
        this.surahNo = surahNo;
        this.ayahNo = ayahNo;
    }

    public int getBookMarkId() { return bookMarkId; }
    public String getsurahName() { return surahName; }
    public int getsurahNo() { return surahNo; }
    public int getAyahNo() { return ayahNo; }
}
