/*
 * Plain row holder for the aya lists, plus one static counter shared by all rows. TOTAL_AYA_COUNT
 * is a single mutable static, so the last list built overwrites it for every reader.
 */
package com.example.ninesol1.islam360.model;

import java.util.Objects;

/**
 * One aya row of the reader lists. surahPosition and index are 1-based, duration is the aya's
 * offset in the sura MP3 in milliseconds.
 */
public class RecyclerViewAyaData {
    /** Number of aya rows in the last full list built by QuranDataLoader. */
    public static int TOTAL_AYA_COUNT = 0;

    public String ayaText;
    public int surahPosition;
    public int index;
    public int duration;
    public String transliteration;
    public String ayaTextArabic;
    public int universalPosition;
    /** Whether the row's share/star menu is open. */
    public boolean isShareStarAnimMenuOpen;

    /**
     * Equality uses only surahPosition, index, universalPosition and ayaText. Toggling
     * isShareStarAnimMenuOpen, or changing the timing, transliteration or Arabic text, leaves two
     * rows equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecyclerViewAyaData)) return false;
        RecyclerViewAyaData that = (RecyclerViewAyaData) o;
        return surahPosition == that.surahPosition && index == that.index
                && universalPosition == that.universalPosition && Objects.equals(ayaText, that.ayaText);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields that equals compares, so equal rows always hash alike.
        return Objects.hash(ayaText, surahPosition, index, universalPosition);
    }
}
