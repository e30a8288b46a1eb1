/*
 * Each direction builds a calendar on one side and reads the fields from the other, applying the
 * stored correction in opposite directions, so converting with adjust and back returns the
 * starting date. The year and formatted-date helpers all go through gregorianToHijri with adjust
 * on.
 */
package com.example.ninesol1.islam360.helper;

import com.example.ninesol1.islam360.pefrencies.DateAdjustmentPrefrences;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Gregorian to Hijri (Umm al-Qura) and back, shifted by the user's Hijri correction.
 * Gregorian months are 1-based (1 = January), Hijri months 0-based (0 = Muharram); the maps hold
 * the keys DAY, MONTH and YEAR.
 */
public class DateConverter {
    public static final String[] HIJRI_MONTHS = {"Muharram", "Safar", "Rabi al-Awwal", "Rabi al-Thani",
            "Jumada al-Awwal", "Jumada al-Thani", "Rajab", "Shaban", "Ramadan", "Shawwal",
            "Dhul Qadah", "Dhul Hijjah"};

    private final DateAdjustmentPrefrences adjustmentPrefrences;

    public DateConverter(DateAdjustmentPrefrences adjustmentPrefrences) {
        this.adjustmentPrefrences = adjustmentPrefrences;
    }

    /** The correction in days (-2 to +2) kept by the correction dialog. */
    private int correctionDays() {
        // The stored value is offset by one: a stored 1 means no correction, and a stored 3 means
        // +2 days.
        return adjustmentPrefrences.getAdjustmentValue() - 1;
    }

    public Map<String, Integer> gregorianToHijri(int day, int month, int year, boolean adjust) {
        // GregorianCalendar months are 0-based, so 3 (March) becomes 2.
        GregorianCalendar gregorian = new GregorianCalendar(year, month - 1, day);
        if (adjust) {
            // The correction moves the Gregorian day before converting; with +1, 10 March gives
            // the Hijri date of 11 March.
            gregorian.add(Calendar.DATE, correctionDays());
        }
        UmmalquraCalendar hijri = new UmmalquraCalendar();
        hijri.setTime(gregorian.getTime());
        Map<String, Integer> map = new HashMap<>();
        map.put("DAY", hijri.get(Calendar.DAY_OF_MONTH));
        map.put("MONTH", hijri.get(Calendar.MONTH));
        map.put("YEAR", hijri.get(Calendar.YEAR));
        return map;
    }

    public Map<String, Integer> hijriToGregorian(int day, int month, int year, int maxDays, boolean adjust) {
        // The day is capped at maxDays; for example, day 30 in a 29-day month becomes 29.
        UmmalquraCalendar hijri = new UmmalquraCalendar(year, month, Math.min(day, maxDays));
        GregorianCalendar gregorian = new GregorianCalendar();
        gregorian.setTime(hijri.getTime());
        if (adjust) {
            // Subtracting the correction undoes what gregorianToHijri adds.
            gregorian.add(Calendar.DATE, -correctionDays());
        }
        Map<String, Integer> map = new HashMap<>();
        map.put("DAY", gregorian.get(Calendar.DAY_OF_MONTH));
        // Returns months 1-based again for callers.
        map.put("MONTH", gregorian.get(Calendar.MONTH) + 1);
        map.put("YEAR", gregorian.get(Calendar.YEAR));
        return map;
    }

    public int getHijriMonthMaxDay(int month, int year) {
        return UmmalquraCalendar.lengthOfMonth(year, month);
    }

    public int getHijriYear() {
        Calendar today = Calendar.getInstance();
        return getHijriYearFromDate(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.YEAR));
    }

    public int getHijriYearFromDate(int day, int month, int year) {
        return gregorianToHijri(day, month, year, true).get("YEAR");
    }

    /** For example "1 Ramadan, 1445". */
    public String getCompleteHijriDate(int day, int month, int year) {
        Map<String, Integer> hijri = gregorianToHijri(day, month, year, true);
        // MONTH is 0-based, so it indexes HIJRI_MONTHS directly; for example, 8 gives Ramadan.
        return hijri.get("DAY") + " " + HIJRI_MONTHS[hijri.get("MONTH")] + ", " + hijri.get("YEAR");
    }
}
