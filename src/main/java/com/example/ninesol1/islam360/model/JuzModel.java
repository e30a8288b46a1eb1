/*
 * Immutable: the juz number and its starting sura and aya are fixed in the constructor and exposed
 * only through getters.
 */
package com.example.ninesol1.islam360.model;

/**
 * A juz (para), numbered 1 to 30, with the sura and aya it starts at.
 */
public class JuzModel {
    private int paraId;
    private int surahNo;
    private int ayahNo;

    public JuzModel(int paraId, int surahNo, int ayahNo) {
        this.paraId = paraId;
        this.surahNo = surahNo;
        this.ayahNo = ayahNo;
    }

    public int getParaId() { return paraId; }
    public int getSurahNo() { return surahNo; }
    public int getAyahNo() { return ayahNo; }
}
