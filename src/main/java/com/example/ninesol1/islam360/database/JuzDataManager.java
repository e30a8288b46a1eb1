/*
 * Looks up juz numbers in DataManager.JUZ_STARTS, whose rows hold the sura and aya where each juz
 * begins; a row's index plus one is its juz number. getJuzNumber finds the juz of a single aya.
 * getJuzList starts from the juz of a sura's first aya and adds every later juz that begins inside
 * that sura.
 */
package com.example.ninesol1.islam360.database;

import android.content.Context;

import com.example.ninesol1.islam360.model.JuzModel;
import com.example.ninesol1.islam360.utilities.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the juz of an aya from the table of juz starts.
 */
public class JuzDataManager {

    /**
     * The context is not used, because the lookup needs only the static table.
     */
    public JuzDataManager(Context context) {
    }

    /** The juz holding the aya, or null when the sura number is out of range. */
    public JuzModel getJuzNumber(int surahNo, int ayahNo) {
        if (surahNo < 1 || surahNo > 114) {
            return null;
        }
        int[][] starts = DataManager.JUZ_STARTS;
        int found = 0;
        for (int j = 0; j < starts.length; j++) {
            // Keeps the last row that starts at or before the aya, comparing sura first and then
            // aya; in a table in reading order that row is the juz holding the aya. If no row
            // qualifies, found stays 0 and juz 1 is returned.
            if (starts[j][0] < surahNo || (starts[j][0] == surahNo && starts[j][1] <= ayahNo)) {
                found = j;
            }
        }
        return new JuzModel(found + 1, starts[found][0], starts[found][1]);
    }

    /** The juz a sura runs through, in order, or null when the sura number is out of range. */
    public List<JuzModel> getJuzList(int surahNo) {
        JuzModel first = getJuzNumber(surahNo, 1);
        if (first == null) {
            return null;
        }
        List<JuzModel> list = new ArrayList<>();
        list.add(first);
        int[][] starts = DataManager.JUZ_STARTS;
        // Scans the rest of the table, so only juz starting inside this sura are added after the
        // first.
        for (int j = first.getParaId(); j < starts.length; j++) {
            if (starts[j][0] == surahNo) {
                list.add(new JuzModel(j + 1, starts[j][0], starts[j][1]));
            }
        }
        return list;
    }
}
