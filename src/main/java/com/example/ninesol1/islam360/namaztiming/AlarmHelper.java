/*
 * Wraps AlarmManager for the daily prayer broadcasts. setAlarmTime turns a 12-hour clock time into
 * the next future Calendar, setAlarmEveryDay schedules it to repeat daily, and cancelAlarm removes
 * it. All three go through alarmIntent, which builds one broadcast PendingIntent per id aimed at
 * ServiceAlarmReceiver with the id and Fajr flag as extras.
 */
package com.example.ninesol1.islam360.namaztiming;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.example.ninesol1.islam360.services.ServiceAlarmReceiver;

import java.util.Calendar;

/**
 * Daily prayer alarms through AlarmManager. Each alarm id (Fajr 1, Dhuhr 2, Asr 3, Maghrib 4,
 * Isha 5, Sunrise 6, and the verse of the day 7) has one PendingIntent, so setting an id again
 * replaces its alarm.
 */
public class AlarmHelper {
    public static final String EXTRA_ALARM_ID = "prayer_alarm_id";
    public static final String EXTRA_IS_FAJAR = "prayer_alarm_is_fajar";
    public static final int AYAH_OF_THE_DAY_ID = 7;

    private final Context context;
    private final AlarmManager alarmManager;

    public AlarmHelper(Context context) {
        // The application context is kept so PendingIntents built later never hold an Activity.
        this.context = context.getApplicationContext();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The next moment, today or tomorrow, at this 12-hour time ("am"/"pm").
     */
    public Calendar setAlarmTime(int hour, int minute, String amPm) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR takes 0..11, so 12 is mapped to 0. For example, 12 with "pm" gives 12:00
        // noon and 12 with "am" gives midnight. Any text other than "pm", in any case, counts as
        // am.
        calendar.set(Calendar.HOUR, hour % 12);
        calendar.set(Calendar.AM_PM, amPm.equalsIgnoreCase("pm") ? Calendar.PM : Calendar.AM);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time equal to or earlier than now moves to tomorrow. For example, asking for 5:30 am
        // at 18:00 gives 5:30 tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar;
    }

    public void setAlarmEveryDay(Calendar calendar, int id, boolean isFajar) {
        // RTC_WAKEUP fires at wall-clock time and wakes the device. Setting the same id again
        // reuses its PendingIntent, and AlarmManager replaces the earlier alarm for it.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent(id, isFajar));
    }

    public void cancelAlarm(int id) {
        // The Fajr flag passed here does not matter for matching, because PendingIntent lookup
        // ignores Intent extras, so this cancels the alarm whichever flag it was set with.
        alarmManager.cancel(alarmIntent(id, false));
    }

    private PendingIntent alarmIntent(int id, boolean isFajar) {
        Intent intent = new Intent(context, ServiceAlarmReceiver.class);
        intent.putExtra(EXTRA_ALARM_ID, id);
        intent.putExtra(EXTRA_IS_FAJAR, isFajar);
        // The id is the request code, so each id gets its own PendingIntent. FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing one, and FLAG_IMMUTABLE states the mutability that
        // newer Android versions require.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
