/*
 * Converts clock strings between 12-hour and 24-hour form using fixed US-locale patterns. Both
 * methods print the stack trace and return null when the input cannot be parsed.
 */
package com.example.ninesol1.islam360.namaztiming;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormateConverter {

    public static String convertTime12To24(String time) {
        String convertedTime = null;

        SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm", Locale.US);
        // Locale.US means the AM/PM marker is parsed in US form whatever the device locale is, so
        // "07:30 PM" becomes "19:30".
        SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        Date date = null;
        try {
            date = parseFormat.parse(time);
            convertedTime = displayFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedTime;
    }

    public static String convertTime24To12(String time) {
        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm", Locale.US);
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);
            String output = displayFormat.format(parseFormat.parse(time));
            // Lowercases the marker, so "19:05" gives "07:05 pm".
            output = output.toLowerCase();
            return output;
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
