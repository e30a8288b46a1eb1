/*
 * Holds fixed tables as arrays, plus a few values that several calendar screens share. Font sizes
 * come in seven steps picked by index, and SurhaPrefrences also uses DEFAULT_FONT_STEP. The event
 * arrays are parallel, one index per event. The calendar selection and dialog date live in
 * CommunityGlobalClass, so every DataManager sees the same values, while dateAdjustment belongs to
 * one instance only.
 */
package com.example.ninesol1.islam360.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.ninesol1.islam360.R;
import com.example.ninesol1.islam360.helper.CommunityGlobalClass;
import com.example.ninesol1.islam360.model.NamesModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fixed app data (juz starts, sura names, Hijri events, names of Allah, font steps) and the
 * calendar selection shared by the calendar screens.
 */
public class DataManager {
    /**
     * Step n of the reader's seven sizes; step 2 gives 16 here and 26 in ARABIC_FONT_SIZES, the
     * defaults SurhaPrefrences returns.
     */
    public static final int[] ENG_FONT_SIZES = {12, 14, 16, 18, 20, 22, 24};
    /**
     * The same seven steps, three apart instead of two, so the Arabic text stays larger at every
     * step.
     */
    public static final int[] ARABIC_FONT_SIZES = {20, 23, 26, 29, 32, 35, 38};
    /**
     * Index into both size arrays, so it must stay within 0 to 6.
     */
    public static final int DEFAULT_FONT_STEP = 2;

    /** Sura and aya where each of the 30 juz starts. */
    public static final int[][] JUZ_STARTS = {
            {1, 1}, {2, 142}, {2, 253}, {3, 93}, {4, 24}, {4, 148}, {5, 82}, {6, 111}, {7, 88}, {8, 41},
            {9, 93}, {11, 6}, {12, 53}, {15, 1}, {17, 1}, {18, 75}, {21, 1}, {23, 1}, {25, 21}, {27, 56},
            {29, 46}, {33, 31}, {36, 28}, {39, 32}, {41, 47}, {46, 1}, {51, 31}, {58, 1}, {67, 1}, {78, 1}
    };

    /**
     * getTranslationList returns a fixed-size view over this array, so adding to or removing from
     * that list throws UnsupportedOperationException.
     */
    private static final String[] TRANSLATIONS = {"English", "French", "Spanish", "Malay", "Chinese",
            "Indonesian", "Dutch", "Urdu", "Bengali", "Turkish", "Hindi", "Persian", "Italian"};

    private final Context context;
    private final SharedPreferences preferences;
    /**
     * Kept only in this instance's memory, starting at 1; nothing here saves it, so a new
     * DataManager starts at 1 again.
     */
    private int dateAdjustment = 1;

    /**
     * These fields share the static arrays rather than copying them, so changing an element
     * changes it for every instance and for the SurhaPrefrences defaults.
     */
    public final int[] engFontSizesArray = ENG_FONT_SIZES;
    public final int[] arabicFontSizesArray = ARABIC_FONT_SIZES;
    /**
     * February is fixed at 28 days; leap years are not reflected in this array.
     */
    public final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /** Hijri day (1-based) and month (0-based) of each event, in the order of hijriEventsArray. */
    public final int[] eventDateArray = {1, 10, 12, 1, 27, 1, 10, 11};
    /**
     * Index i of eventDateArray, eventMonthArray, hijriEventsArray, eventDetaileArray and
     * islamicMonthDetaileLink describes one event, so all five arrays must keep eight entries in
     * the same order. For example, index 5 pairs day 1 with month 9, the tenth month counted from
     * 0.
     */
    public final int[] eventMonthArray = {0, 0, 2, 8, 8, 9, 11, 11};
    public final String[] hijriEventsArray = {"Islamic New Year", "Day of Ashura", "Mawlid an-Nabi",
            "Start of Ramadan", "Laylat al-Qadr", "Eid al-Fitr", "Eid al-Adha", "Days of Tashreeq"};
    public final String[] eventDetaileArray = {
            "1 Muharram begins the new Hijri year, counted from the Prophet's migration to Madinah.",
            "10 Muharram, the day Musa and his people were saved from Pharaoh; fasting it is sunnah.",
            "12 Rabi al-Awwal, remembered as the birth of the Prophet Muhammad (peace be upon him).",
            "1 Ramadan, the first day of the month of obligatory fasting.",
            "The Night of Decree, better than a thousand months, sought in the last ten nights of Ramadan.",
            "1 Shawwal, the festival that ends the fast of Ramadan.",
            "10 Dhul Hijjah, the festival of sacrifice during the Hajj.",
            "11 to 13 Dhul Hijjah, days of eating, drinking and remembering Allah."};
    public final String[] islamicMonthDetaileLink = {
            "https://en.wikipedia.org/wiki/Islamic_New_Year",
            "https://en.wikipedia.org/wiki/Ashura",
            "https://en.wikipedia.org/wiki/Mawlid",
            "https://en.wikipedia.org/wiki/Ramadan",
            "https://en.wikipedia.org/wiki/Laylat_al-Qadr",
            "https://en.wikipedia.org/wiki/Eid_al-Fitr",
            "https://en.wikipedia.org/wiki/Eid_al-Adha",
            "https://en.wikipedia.org/wiki/Days_of_Tashreeq"};

    public DataManager(Context context) {
        this.context = context.getApplicationContext();
        // A private data_manager file, used here only for the read mode flag.
        this.preferences = this.context.getSharedPreferences("data_manager", Context.MODE_PRIVATE);
    }

    /** Arabic-Indic numerals: element n is n written in Arabic digits (0 to 286). */
    public String[] getArabicCounting() {
        // 287 entries, for the numbers 0 to 286.
        String[] out = new String[287];
        for (int i = 0; i < out.length; i++) {
            StringBuilder sb = new StringBuilder();
            for (char c : String.valueOf(i).toCharArray()) {
                // Each ASCII digit is shifted to the Arabic-Indic digit of the same value. For 12,
                // '1' - '0' = 1 gives U+0661 and '2' gives U+0662, so out[12] holds the two Arabic
                // digits in the same order.
                sb.append((char) ('\u0660' + (c - '0')));
            }
            out[i] = sb.toString();
        }
        return out;
    }

    /** True when the reader is in read mode, which hides the translation line. */
    public boolean isReadMode() {
        // Off until setReadMode stores true.
        return preferences.getBoolean("read_mode", false);
    }

    public void setReadMode(boolean readMode) {
        preferences.edit().putBoolean("read_mode", readMode).apply();
    }

    public List<String> getTranslationList() {
        return Arrays.asList(TRANSLATIONS);
    }

    /** For each of the 114 suras, the number of the juz it starts in. */
    public String[] getParaWithSurrahIndex() {
        String[] out = new String[114];
        for (int sura = 1; sura <= 114; sura++) {
            int juz = 1;
            for (int j = 0; j < JUZ_STARTS.length; j++) {
                // A juz counts when it starts in an earlier sura or exactly at aya 1 of this sura,
                // and the loop keeps the last one that counts, which relies on JUZ_STARTS being in
                // order. For sura 3, rows {2,142} and {2,253} count but {3,93} does not, giving
                // juz 3. Sura 15 matches {15,1} and gets juz 14.
                if (JUZ_STARTS[j][0] < sura || (JUZ_STARTS[j][0] == sura && JUZ_STARTS[j][1] == 1)) {
                    juz = j + 1;
                }
            }
            out[sura - 1] = String.valueOf(juz);
        }
        return out;
    }

    /** Rows of {sura, aya} where each juz starts. */
    public int[][] getJuzzIndex() {
        // Returns the shared static array itself, not a copy, so callers must not modify it.
        return JUZ_STARTS;
    }

    public String getCurrentDate() {
        // Delegates to CommunityGlobalClass, so the value is the same for every DataManager.
        return CommunityGlobalClass.INSTANCE.getCurrentDate();
    }

    public String[] getEngSurahName() {
        // Read from resources on each call, so resource qualifiers can supply a localized list.
        return context.getResources().getStringArray(R.array.surah_names);
    }

    public String[] getMonthNameArray() {
        return context.getResources().getStringArray(R.array.month_name);
    }

    public ArrayList<NamesModel> getNamesData() {
        String[] names = context.getResources().getStringArray(R.array.allah_names);
        String[] transliteration = context.getResources().getStringArray(R.array.allah_names_transliteration);
        String[] english = context.getResources().getStringArray(R.array.allah_names_english);
        String[] details = context.getResources().getStringArray(R.array.allah_names_detail_english);
        ArrayList<NamesModel> list = new ArrayList<>();
        // The loop runs over the transliteration array, so the other three arrays need at least as
        // many entries or the indexing throws. Each call builds a fresh list.
        for (int i = 0; i < transliteration.length; i++) {
            NamesModel model = new NamesModel();
            model.setEng(transliteration[i]);
            model.setArabic(names[i]);
            model.setMeaning(english[i]);
            model.setDetails(details[i]);
            list.add(model);
        }
        return list;
    }

    public int getSelectedPosition() {
        // Kept in CommunityGlobalClass, so a position set from one screen is seen by every other.
        return CommunityGlobalClass.INSTANCE.getSelectedPosition();
    }

    public void setSelectedPosition(int position) {
        CommunityGlobalClass.INSTANCE.setSelectedPosition(position);
    }

    public int getDialogDate() {
        // A static field of CommunityGlobalClass, so it is the same for all instances.
        return CommunityGlobalClass.dialogDate;
    }

    public void setDialogDate(int date) {
        CommunityGlobalClass.dialogDate = date;
    }

    public int getDateAdjustment() {
        return dateAdjustment;
    }

    public void setDateAdjustment(int adjustment) {
        dateAdjustment = adjustment;
    }
}
