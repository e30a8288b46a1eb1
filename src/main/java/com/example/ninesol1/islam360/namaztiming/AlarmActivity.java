/*
 * Edits one prayer's alarm time. onCreate reads the prayer index and start time from the Intent,
 * fills the TimePicker and wires two buttons. Save writes the chosen time through
 * TimeEditPreference, then flags the alarm on in AlarmSharedPreference, and finishes with
 * RESULT_OK. Cancel finishes with RESULT_CANCELED and writes nothing. No alarm is scheduled here.
 */
package com.example.ninesol1.islam360.namaztiming;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ninesol1.islam360.R;

/**
 * Picks the alarm time of one prayer. Extras: "prayer_index" (0 Fajar .. 5 Isha) and
 * "prayer_notification_time" {hour of day, minute} to start from. Saving turns the prayer's alarm
 * on and stores the time; SalatFragment schedules it when it resumes.
 */
public class AlarmActivity extends AppCompatActivity {
    /**
     * Indexed by prayer_index in the same 0..5 order as AlarmSharedPreference.CHK_PRAYERS and
     * TimeEditPreference.ALARMS_TIME_PRAYERS, so all three arrays must stay aligned.
     */
    private static final int[] PRAYER_NAMES = {R.string.prayer_fajr, R.string.prayer_sunrise, R.string.prayer_dhuhr,
            R.string.prayer_asr, R.string.prayer_maghrib, R.string.prayer_isha};

    private int prayerIndex;
    private TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);

        // Defaults to 0, the first prayer, when the extra is missing. The value must be 0..5
        // because it indexes three parallel arrays.
        prayerIndex = getIntent().getIntExtra("prayer_index", 0);
        // Expected as {hour of day, minute}. Without it the picker keeps its own initial time.
        String[] time = getIntent().getStringArrayExtra("prayer_notification_time");

        ((TextView) findViewById(R.id.alarm_prayer_name)).setText(PRAYER_NAMES[prayerIndex]);
        timePicker = findViewById(R.id.alarm_time_picker);
        if (time != null) {
            // Both parts are trimmed before parsing, so {"7", " 05"} gives 7:05, while text that
            // is not a number makes parseInt throw NumberFormatException.
            timePicker.setCurrentHour(Integer.parseInt(time[0].trim()));
            timePicker.setCurrentMinute(Integer.parseInt(time[1].trim()));
        }

        findViewById(R.id.alarm_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAlarm();
            }
        });
        findViewById(R.id.alarm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is written on cancel, so the prayer's alarm flag and time stay as they
                // were.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void saveAlarm() {
        // Builds an unpadded 24-hour text, for example "19:5" for 7:05 pm, and hands it to
        // TimeFormateConverter to get the 12-hour form that is stored.
        String time12 = TimeFormateConverter.convertTime24To12(timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());
        // The time is stored before the alarm is flagged on, and both happen before finish, so the
        // screen that resumes next reads the new time and flag together.
        new TimeEditPreference(this).setAlarmNotifyTime(TimeEditPreference.ALARMS_TIME_PRAYERS[prayerIndex], time12);
        new AlarmSharedPreference(this).saveAlarm(AlarmSharedPreference.CHK_PRAYERS[prayerIndex]);
        setResult(RESULT_OK);
        finish();
    }
}
