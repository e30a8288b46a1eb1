/*
 * Turns a date and a pair of coordinates into six clock-time strings. NamazTimings converts the
 * date to a Julian day shifted by longitude, then twice refines five solar-time estimates using
 * sunPosition, midDay, sunAngleTime and asrTime. Isha is Maghrib plus a fixed offset chosen by the
 * Hijri month. Each result is moved from local solar hours to the calendar's zone and formatted by
 * formatTime. All the math helpers are static and share no state.
 */
package com.example.ninesol1.islam360.namaztiming;

import android.content.Context;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Computes the day's six prayer times from the sun's position by the Umm al-Qura (Makkah) method:
 * Fajr when the sun is 18.5 degrees below the horizon, Isha 90 minutes after Maghrib (120 in
 * Ramadan), and Asr when a shadow is its object's length plus the noon shadow (standard juristic
 * rule). As in the Umm al-Qura timetable, sunrise is rounded down to the minute and the prayers
 * up. Times are in the time zone of the Calendar passed in.
 */
public class CalculatePrayerTime {
    /**
     * Returned by formatTime when a calculation gives NaN, which happens when acos gets a value
     * outside -1..1.
     */
    public static final String INVALID_TIME = "-----";

    /**
     * Depression below the horizon in degrees. sunAngleTime uses -sin(angle), so positive values
     * mean below the horizon.
     */
    private static final double FAJR_ANGLE = 18.5;
    private static final double ISHA_MINUTES_AFTER_MAGHRIB = 90;
    private static final double ISHA_MINUTES_AFTER_MAGHRIB_RAMADAN = 120;
    /**
     * 1 is the standard shadow rule; the Hanafi rule would use 2.
     */
    private static final double ASR_SHADOW_FACTOR = 1;
    /**
     * The standard altitude for sunrise and sunset, which counts refraction and the sun's apparent
     * radius.
     */
    private static final double RISE_SET_ANGLE = 0.833;

    private final Context context;

    public CalculatePrayerTime(Context context) {
        this.context = context;
    }

    /**
     * Returns Fajr, Sunrise, Dhuhr, Asr, Maghrib and Isha as "hh:mm am" / "hh:mm pm", or "-----"
     * for a time the sun never reaches at that place and date. A null calendar means today.
     */
    public ArrayList<String> NamazTimings(Calendar calendar, double latitude, double longitude) {
        // A null calendar means now, in the default time zone.
        Calendar cal = calendar != null ? calendar : Calendar.getInstance();
        // The offset for that instant, daylight saving included, in hours. For example, 10800000
        // ms becomes 3.0.
        double timeZone = cal.getTimeZone().getOffset(cal.getTimeInMillis()) / 3600000.0;
        // The longitude is taken off in days: 45 degrees east subtracts 45/360 = 0.125 day, so
        // jDate + t/24 is the UT moment of local solar hour t.
        double jDate = julianDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
                - longitude / (15 * 24.0);

        // Hours of local solar time: first guesses, then refined with the sun's position at the
        // time found in the previous round.
        double[] times = {5, 6, 12, 13, 18};
        // The first pass starts from the rough hours 5, 6, 12, 13 and 18. The second pass
        // recomputes the sun's position at the first pass's results, and its output is what gets
        // formatted.
        for (int i = 0; i < 2; i++) {
            times = new double[]{
                    sunAngleTime(jDate, latitude, FAJR_ANGLE, times[0], true),
                    sunAngleTime(jDate, latitude, RISE_SET_ANGLE, times[1], true),
                    midDay(jDate, times[2]),
                    asrTime(jDate, latitude, times[3]),
                    sunAngleTime(jDate, latitude, RISE_SET_ANGLE, times[4], false)};
        }

        UmmalquraCalendar hijri = new UmmalquraCalendar();
        hijri.setTime(cal.getTime());
        // Ramadan is judged by the Umm al-Qura month of the same instant as cal, giving Isha 2
        // hours after Maghrib instead of 1.5.
        double ishaMinutes = hijri.get(Calendar.MONTH) == UmmalquraCalendar.RAMADHAN
                ? ISHA_MINUTES_AFTER_MAGHRIB_RAMADAN : ISHA_MINUTES_AFTER_MAGHRIB;

        ArrayList<String> timings = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            // Solar hours plus the zone offset minus longitude/15 give zone clock hours. At
            // longitude 45 in UTC+3 the shift is 3 - 3 = 0; at longitude 30 in UTC+3 it is +1
            // hour. Only index 1, sunrise, is rounded down.
            timings.add(formatTime(times[i] + timeZone - longitude / 15, i == 1));
        }
        // Isha reuses the Maghrib estimate plus 90 or 120 minutes. If Maghrib is NaN, Isha is
        // "-----" too.
        timings.add(formatTime(times[4] + timeZone - longitude / 15 + ishaMinutes / 60, false));
        return timings;
    }

    // Julian day at 0h UT of a Gregorian date
    private static double julianDay(int year, int month, int day) {
        // January and February count as months 13 and 14 of the previous year. For example,
        // 2000-01-01 becomes 1999/13/1, a = 19, b = -13, and the result is 2451544.5.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        // b is the Gregorian calendar correction; the trailing -1524.5 puts the result at 0h UT.
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /**
     * Sun's declination (degrees) and the equation of time (hours) on a Julian day, from the
     * low-precision solar coordinates of the Astronomical Almanac.
     */
    private static double[] sunPosition(double jd) {
        // d counts days from Julian day 2451545.0. g and q are the sun's mean anomaly and mean
        // longitude, l its ecliptic longitude and e the obliquity of the ecliptic, all in degrees.
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * sin(g) + 0.020 * sin(2 * g));
        double e = 23.439 - 0.00000036 * d;

        // atan2 keeps the right quadrant for right ascension, and dividing by 15 turns degrees
        // into hours.
        double ra = Math.toDegrees(Math.atan2(cos(e) * sin(l), cos(l))) / 15;
        // Near the wrap of q and ra this can be off by a whole 24 hours. midDay's fixHour removes
        // that.
        double equation = q / 15 - fixHour(ra);
        double declination = Math.toDegrees(Math.asin(sin(e) * sin(l)));
        return new double[]{declination, equation};
    }

    private static double midDay(double jDate, double time) {
        double equation = sunPosition(jDate + time / 24)[1];
        // Solar noon is 12 minus the equation of time, with the sun's position taken at the
        // current estimate of this time.
        return fixHour(12 - equation);
    }

    // Time at which the sun is the given angle below the horizon, before or after noon; NaN if never
    private static double sunAngleTime(double jDate, double latitude, double angle, double time, boolean beforeNoon) {
        double declination = sunPosition(jDate + time / 24)[0];
        double noon = midDay(jDate, time);
        // Hour angle from the sun's altitude, declination and latitude, converted to hours. At
        // latitude 0 and declination 0 with angle 0.833, acos(-0.0145) is 90.83 degrees, or 6.06
        // hours, so sunrise is about 6h03m before noon. At high latitudes the argument can leave
        // -1..1 and the result is NaN.
        double t = Math.toDegrees(Math.acos((-sin(angle) - sin(declination) * sin(latitude))
                / (cos(declination) * cos(latitude)))) / 15;
        // Morning times are that many hours before noon; afternoon times are after it.
        return noon + (beforeNoon ? -t : t);
    }

    private static double asrTime(double jDate, double latitude, double time) {
        double declination = sunPosition(jDate + time / 24)[0];
        // The sun's altitude at which a shadow equals the object's length plus its noon shadow,
        // negated to fit sunAngleTime's below-horizon convention. For example, with latitude equal
        // to declination, tan 0 = 0, atan(1) = 45, and the angle is -45, meaning 45 degrees above
        // the horizon.
        double angle = -Math.toDegrees(Math.atan(1 / (ASR_SHADOW_FACTOR + Math.tan(Math.toRadians(Math.abs(latitude - declination))))));
        return sunAngleTime(jDate, latitude, angle, time, false);
    }

    // 12-hour clock with a lower-case am/pm
    private static String formatTime(double time, boolean roundDown) {
        if (Double.isNaN(time)) {
            return INVALID_TIME;
        }
        // fixHour first brings negative or over-24 hours into a single day.
        double exactMinutes = fixHour(time) * 60;
        // Rounding up can reach 1440 minutes, and % (24 * 60) turns that into 00:00.
        int minutes = (int) (roundDown ? Math.floor(exactMinutes) : Math.ceil(exactMinutes)) % (24 * 60);
        int hours = minutes / 60;
        // Maps 0 to 12, 12 to 12 and 13 to 1. For example, 13.51 hours gives 811 minutes and
        // formats as "01:31 pm".
        int hours12 = (hours + 11) % 12 + 1;
        return String.format(Locale.US, "%02d:%02d %s", hours12, minutes % 60, hours >= 12 ? "pm" : "am");
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double fixAngle(double a) {
        a = a - 360 * Math.floor(a / 360);
        return a < 0 ? a + 360 : a;
    }

    private static double fixHour(double a) {
        a = a - 24 * Math.floor(a / 24);
        return a < 0 ? a + 24 : a;
    }
}
