/*
 * Shows the day's six prayer times for a stored location, counts down to the next prayer and lets
 * the user switch a daily alarm on or off for each prayer. A location comes in through
 * onLocationSet, which onResume calls with the stored preference, or through LocationReceiver's
 * broadcast; both store it and call setNamazTimings, which runs getTimings. getTimings computes
 * the times and shifts any custom alarm time by as many minutes as its prayer moved. It then runs
 * startPrayerTimer, checkAlarms and setAlarm in that order, because setAlarm reads the alarm texts
 * and flags that checkAlarms fills in. The six per-prayer arrays share the index constants Fajar
 * to Isha, and the click handlers get that index from the tapped view's tag.
 */
package com.example.ninesol1.islam360.namaztiming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.ninesol1.islam360.R;
import com.example.ninesol1.islam360.misc.ads.InterstitialAdUpdated;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SalatFragment extends Fragment implements View.OnClickListener, OnLocationSetListener {
    /**
     * Indices into every six-slot array below; the click handlers parse each row's view tag into
     * one of these values.
     */
    private static final int Fajar = 0;
    private static final int Sunrise = 1;
    private static final int Zuhar = 2;
    private static final int Asar = 3;
    private static final int Maghrib = 4;
    private static final int Isha = 5;
    /**
     * Action used both by the broadcast that onLocationSet sends and by the receiver registered in
     * onCreate; CITY_NAME, LATITUDE and LONGITUDE name the broadcast's extras.
     */
    public static final String LOCATION_INTENT_FILTER = "timings_location_receiver";
    public static final String CITY_NAME = "city";
    public static final String LATITUDE = "lat";
    public static final String LONGITUDE = "lng";
    private CalculatePrayerTime mCalculatePrayerTime;
    private AlarmSharedPreference mAlarmSharedPreference;
    private AlarmHelper mAlarmHelper;
    private TimeEditPreference timeEditPreference;
    private LocationPreference locationPref;
    private Calendar mCalender;
    private ArrayList<String> prayerTimingsDefault = new ArrayList<>();
    private ProgressBar progressBar;
    private Button btnTransprnt;
    private ManualDialogCustom manualDialog;
    private Handler mHandlerLocation;
    private Runnable mRunnableLocation;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it outlives any single view of the
     * fragment.
     */
    LocationReceiver mLocationReceiver;
    private String cityName;
    private double latitude;
    private double longitude;
    /**
     * The row views for each prayer, filled by initializeView and indexed by the prayer constants.
     */
    private final TextView[] prayerAlarmText = new TextView[6];
    private final TextView[] prayerTimeText = new TextView[6];
    private final ConstraintLayout[] layoutsTiming = new ConstraintLayout[6];
    /**
     * checkAlarmsSaved holds the alarm flags as checkAlarms last read them from
     * AlarmSharedPreference; checkAlarmsTemp is the working copy that a click clears and that
     * setAlarm and showTimePicker's callers read.
     */
    private final boolean[] checkAlarmsSaved = new boolean[6];
    private final boolean[] checkAlarmsTemp = new boolean[6];
    private final ImageView[] bellsButton = new ImageView[6];
    private ImageView locationLayout;
    LinearLayout linearLayout;
    private TextView cityNameText;
    private TextView tvTimer;
    private TextView Next_Pray_Time;
    private CountDownTimer timer;
    /**
     * True once getTimings has run for a real location; onLocationSet and LocationReceiver clear
     * it, and showTimePicker refuses to open while it is false.
     */
    private boolean isPrayerTimeSet = false;
    /**
     * Written by checkPrayerTime as the milliseconds left until the prayer it targets, or 0 when
     * there is none; startPrayerTimer reads it straight after each call.
     */
    private long miliTimes = 0;
    /**
     * Counts row clicks; every second click shows an interstitial ad and resets the count to 0.
     */
    private int adCounterSalah = 0;

    /**
     * Set while AlarmActivity is open so a second tap cannot launch it again; cleared by
     * onLocationSet, LocationReceiver and mRunnableLocation.
     */
    protected boolean inProcess = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preference and alarm helpers are built once here from the fragment's context and
        // kept for the fragment's whole life.
        mCalculatePrayerTime = new CalculatePrayerTime(getContext());
        mAlarmSharedPreference = new AlarmSharedPreference(getContext());
        mAlarmHelper = new AlarmHelper(getContext());
        timeEditPreference = new TimeEditPreference(getContext());
        locationPref = new LocationPreference(getContext());
        mHandlerLocation = new Handler();
        mRunnableLocation = new Runnable() {
            @Override
            public void run() {
                inProcess = false;
            }
        };
        mLocationReceiver = new LocationReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app, such as
        // the one onLocationSet sends.
        requireActivity().registerReceiver(mLocationReceiver, new IntentFilter(LOCATION_INTENT_FILTER), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_salat, container, false);
        // Found here before initializeView; checkPrayerTime writes the next prayer's time into it.
        Next_Pray_Time = view.findViewById(R.id.Next_Pray_Time);
        // Must run before onViewCreated, which sets listeners on the arrays this call fills.
        initializeView(view);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All six rows share one listener, which reads the prayer index from the row's tag.
        layoutsTiming[Fajar].setOnClickListener(onNamazLayoutClickListener);
        layoutsTiming[Sunrise].setOnClickListener(onNamazLayoutClickListener);
        layoutsTiming[Zuhar].setOnClickListener(onNamazLayoutClickListener);
        layoutsTiming[Asar].setOnClickListener(onNamazLayoutClickListener);
        layoutsTiming[Maghrib].setOnClickListener(onNamazLayoutClickListener);
        layoutsTiming[Isha].setOnClickListener(onNamazLayoutClickListener);

        // Bell taps reach this fragment's onClick, which hands them to onAlarmBellClicked.
        bellsButton[Fajar].setOnClickListener(this);
        bellsButton[Sunrise].setOnClickListener(this);
        bellsButton[Zuhar].setOnClickListener(this);
        bellsButton[Asar].setOnClickListener(this);
        bellsButton[Maghrib].setOnClickListener(this);
        bellsButton[Isha].setOnClickListener(this);

        TextView tvF=(TextView) view.findViewById(R.id.fjr_name);
        TextView tvS=(TextView) view.findViewById(R.id.sunrise_name);
        TextView tvZu=(TextView) view.findViewById(R.id.duhur_name);
        TextView tvA=(TextView) view.findViewById(R.id.asr_name);
        TextView tvM=(TextView) view.findViewById(R.id.maghrib_name);
        TextView tvI=(TextView) view.findViewById(R.id.ishaa_name);

        linearLayout=(LinearLayout)view.findViewById(R.id.linearLayout);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built only when none exists or the old one is no longer showing,
                // so repeated taps never stack dialogs.
                if (manualDialog != null) {
                    if (!manualDialog.isShowing()) {
                        manualDialog = new ManualDialogCustom(getContext(), SalatFragment.this);
                        manualDialog.show();
                    }
                }else {
                    manualDialog = new ManualDialogCustom(getContext(), SalatFragment.this);
                    manualDialog.show();
                }
            }
        });

        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the layout click above: the location icon opens the manual location
                // dialog only if none is showing.
                if (manualDialog != null) {
                    if (!manualDialog.isShowing()) {
                        manualDialog = new ManualDialogCustom(getContext(), SalatFragment.this);
                        manualDialog.show();
                    }
                }else {
                    manualDialog = new ManualDialogCustom(getContext(), SalatFragment.this);
                    manualDialog.show();
                }
            }
        });
    }

    /**
     * Binds every per-prayer view and starts with the progress bar and transparent button hidden;
     * onPause shows them again and onLocationSet hides them.
     */
    private void initializeView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        btnTransprnt = (Button) view.findViewById(R.id.btn_transparent);
        progressBar.setVisibility(View.GONE);
        btnTransprnt.setVisibility(View.GONE);

        bellsButton[Fajar] = (ImageView) view.findViewById(R.id.fajar_btn);
        bellsButton[Sunrise] = (ImageView) view.findViewById(R.id.sunrise_btn);
        bellsButton[Zuhar] = (ImageView) view.findViewById(R.id.zuhar_btn);
        bellsButton[Asar] = (ImageView) view.findViewById(R.id.asar_btn);
        bellsButton[Maghrib] = (ImageView) view.findViewById(R.id.maghrib_btn);
        bellsButton[Isha] = (ImageView) view.findViewById(R.id.isha_btn);

        locationLayout=(ImageView)view.findViewById(R.id.location_layout);



        layoutsTiming[Fajar] = (ConstraintLayout) view.findViewById(R.id.fajar_layout);
        layoutsTiming[Sunrise] = (ConstraintLayout) view.findViewById(R.id.sunrise_layout);
        layoutsTiming[Zuhar] = (ConstraintLayout) view.findViewById(R.id.zuhar_layout);
        layoutsTiming[Asar] = (ConstraintLayout) view.findViewById(R.id.asar_layout);
        layoutsTiming[Maghrib] = (ConstraintLayout) view.findViewById(R.id.maghrib_layout);
        layoutsTiming[Isha] = (ConstraintLayout) view.findViewById(R.id.isha_layout);



        cityNameText = (TextView) view.findViewById(R.id.city_name);
        tvTimer = (TextView) view.findViewById(R.id.timer_view);

        prayerAlarmText[Fajar] = (TextView) view.findViewById(R.id.fajar_alarm_time);
        prayerAlarmText[Sunrise] = (TextView) view.findViewById(R.id.sunrise_alarm_time);
        prayerAlarmText[Zuhar] = (TextView) view.findViewById(R.id.zuhar_alarm_time);
        prayerAlarmText[Asar] = (TextView) view.findViewById(R.id.asar_alarm_time);
        prayerAlarmText[Maghrib] = (TextView) view.findViewById(R.id.maghrib_alarm_time);
        prayerAlarmText[Isha] = (TextView) view.findViewById(R.id.isha_alarm_time);

        prayerTimeText[Fajar] = (TextView) view.findViewById(R.id.fajar_salah_time);
        prayerTimeText[Sunrise] = (TextView) view.findViewById(R.id.sunrise_time);
        prayerTimeText[Zuhar] = (TextView) view.findViewById(R.id.zuhar_salah_time);
        prayerTimeText[Asar] = (TextView) view.findViewById(R.id.asar_salah_time);
        prayerTimeText[Maghrib] = (TextView) view.findViewById(R.id.maghrib_salah_time);
        prayerTimeText[Isha] = (TextView) view.findViewById(R.id.isha_salah_time);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Once a city is known, recalculates the timings three seconds after the visibility hint
        // changes, using the stored fields.
        if (cityName != null) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setNamazTimings(cityName, latitude, longitude);
                }
            }, 3000);
        }
    }

    @Override
    public void onClick(View view) {
        onAlarmBellClicked(view);
    }

    /**
     * Row click: with a time shown, an alarm that is off opens the time picker, while one that is
     * on is switched off and cancelled in every store.
     */
    private final View.OnClickListener onNamazLayoutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tag must hold a number from 0 to 5; any other tag throws here.
            int prayerIndex = Integer.parseInt(view.getTag().toString().trim());

            // Rows with an empty time text do nothing, apart from counting toward the ad.
            if (prayerTimeText[prayerIndex].getText().toString().length() > 0) {
                if (!checkAlarmsTemp[prayerIndex]) {
                    showTimePicker(prayerIndex);
                } else {
                    // Switching off clears the on-screen alarm time, the saved flag, the scheduled
                    // alarm and the saved notify time together, so checkAlarms will not restore it
                    // on the next refresh.
                    checkAlarmsTemp[prayerIndex] = false;
                    prayerAlarmText[prayerIndex].setText("");

                    showShortToast(getResources().getString(R.string.alarm_off), 400);
                    bellsButton[prayerIndex].setImageResource(R.drawable.ic_bell_off_salattime);

                    mAlarmSharedPreference.removeAlarm(AlarmSharedPreference.CHK_PRAYERS[prayerIndex]);

                    // Alarm ids are Fajar 1, Sunrise 6 and the prayer index for the rest (Zuhar 2
                    // to Isha 5), matching setAlarm so each prayer cancels its own alarm.
                    if (prayerIndex == Fajar) {
                        mAlarmHelper.cancelAlarm(1);
                    } else if (prayerIndex == Sunrise) {
                        mAlarmHelper.cancelAlarm(6);
                    } else {
                        mAlarmHelper.cancelAlarm(prayerIndex);
                    }

                    timeEditPreference.setAlarmNotifyTime(TimeEditPreference.ALARMS_TIME_PRAYERS[prayerIndex], "");
                }
            }

            //Ads
            adCounterSalah++;
            // Every second click, for example clicks 2, 4 and 6, shows the ad and resets the
            // counter.
            if (adCounterSalah == 2) {
                InterstitialAdUpdated.Companion.getInstance().showInterstitialAdNew(requireActivity());
                adCounterSalah = 0;
            }
        }
    };

    /**
     * Same on/off logic as the row listener, including the alarm id mapping, but bell taps do not
     * count toward the ad.
     */
    private void onAlarmBellClicked(View view) {
        int prayerIndex = Integer.parseInt(view.getTag().toString().trim());

        if (prayerTimeText[prayerIndex].getText().toString().length() > 0) {
            if (!checkAlarmsTemp[prayerIndex]) {
                showTimePicker(prayerIndex);
            } else {
                checkAlarmsTemp[prayerIndex] = false;
                prayerAlarmText[prayerIndex].setText("");

                showShortToast(getResources().getString(R.string.alarm_off), 400);
                bellsButton[prayerIndex].setImageResource(R.drawable.ic_bell_off_salattime);

                mAlarmSharedPreference.removeAlarm(AlarmSharedPreference.CHK_PRAYERS[prayerIndex]);

                if (prayerIndex == Fajar) {
                    mAlarmHelper.cancelAlarm(1);
                } else if (prayerIndex == Sunrise) {
                    mAlarmHelper.cancelAlarm(6);
                } else {
                    mAlarmHelper.cancelAlarm(prayerIndex);
                }

                timeEditPreference.setAlarmNotifyTime(TimeEditPreference.ALARMS_TIME_PRAYERS[prayerIndex], "");
            }
        }
    }

    /**
     * Centred short toast built on the application context.
     */
    private void showToast(String msg) {
        Toast toast = Toast.makeText(requireActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows a centred short toast and cancels it after timeInMili milliseconds, for example 400 ms
     * for the "alarm off" notice.
     */
    private void showShortToast(String msg, int timeInMili) {
        final Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                toast.cancel();
            }
        }, timeInMili);
    }

    /**
     * Entry point for a new or restored location; also called from onResume with the stored
     * values, so it restarts the countdown after a pause.
     */
    @Override
    public void onLocationSet(String cityname, double latitude, double longitude) {
        // Clearing isPrayerTimeSet here means that, for an unusable location, the time picker
        // stays blocked; a valid location sets it again through getTimings.
        inProcess = false;
        isPrayerTimeSet = false;

        cityNameText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        btnTransprnt.setVisibility(View.GONE);

        // A latitude or longitude equal to 0 or -2 counts as "no location": the screen asks the
        // user to set one and shows "-" for every time.
        if (latitude == 0 || longitude == 0 || latitude == -2 || longitude == -2) {
            cityNameText.setText(getString(R.string.set) + " " + getString(R.string.location));
            tvTimer.setText("-");
            for (int i = 0; i < prayerTimeText.length; i++) {
                prayerTimeText[i].setText("-");
            }
        } else {
            // Fields are set before setNamazTimings because getTimings reads the latitude and
            // longitude fields, not the parameters.
            this.cityName = cityname;
            this.latitude = latitude;
            this.longitude = longitude;

            // Stores the coordinates as strings, so onResume can parse them back with
            // Double.parseDouble.
            saveLatestLocation(cityname, "" + latitude, "" + longitude);
            setNamazTimings(cityname, latitude, longitude);

            // The broadcast is limited to this package; this fragment's own LocationReceiver
            // listens on the same action and also handles it.
            Intent intent = new Intent(LOCATION_INTENT_FILTER);
            intent.setPackage(requireActivity().getPackageName());
            intent.putExtra(CITY_NAME, cityname);
            intent.putExtra(LATITUDE, latitude);
            intent.putExtra(LONGITUDE, longitude);
            requireActivity().sendBroadcast(intent);
        }
    }

    /**
     * Replaces locationPref with a fresh instance before writing the three values.
     */
    private void saveLatestLocation(String cityname, String latitude, String longitude) {
        locationPref = new LocationPreference(getContext());
        locationPref.setLocation(cityname, latitude, longitude);
    }

    @Override
    public void onNewLocationDetected(String newCityName, String oldCityName, double latitude, double longitude) {
    }

    /**
     * Handles location broadcasts: the same "0 or -2 means unset" rule as onLocationSet, with a
     * toast instead of dashes, then store and recalculate.
     */
    private class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            inProcess = false;

            try {
                String cityname = intent.getStringExtra(CITY_NAME);
                // Missing coordinate extras default to 0, which the check below treats as no
                // location.
                double latitude = intent.getDoubleExtra(LATITUDE, 0);
                double longitude = intent.getDoubleExtra(LONGITUDE, 0);

                isPrayerTimeSet = false;

                cityNameText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                btnTransprnt.setVisibility(View.GONE);

                if (latitude == 0 || longitude == 0 || latitude == -2 || longitude == -2) {
                    cityNameText.setText(getString(R.string.set) + " " + getString(R.string.location));
                    showToast(getString(R.string.set) + " " + getString(R.string.location));
                } else {
                    // Fields are written first because setNamazTimings, through getTimings, uses
                    // the fields.
                    SalatFragment.this.cityName = cityname;
                    SalatFragment.this.latitude = latitude;
                    SalatFragment.this.longitude = longitude;

                    saveLatestLocation(cityName, "" + SalatFragment.this.latitude, "" + SalatFragment.this.longitude);
                    //Here latitude and longitude is passes as current location lat and long
                    setNamazTimings(cityName, SalatFragment.this.latitude, SalatFragment.this.longitude);
                }
            } catch (Exception e) {
                // Any exception while updating views or preferences is printed and the broadcast
                // is otherwise dropped.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the stored location on every resume; the stored latitude and longitude strings
        // must parse as doubles or this throws.
        onLocationSet(locationPref.getCityName(), Double.parseDouble(locationPref.getLatitude()), Double.parseDouble(locationPref.getLongitude()));
        // Lets an open location dialog refresh itself after the fragment resumes.
        if (manualDialog != null)
            manualDialog.onResumeLocationDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any pending reset of inProcess and stops the countdown; onResume restarts both
        // timer and state through onLocationSet.
        mHandlerLocation.removeCallbacks(mRunnableLocation);
        // onResume starts the countdown again through onLocationSet.
        if (timer != null) {
            timer.cancel();
        }

        // Shown while paused; onLocationSet hides them again on resume.
        progressBar.setVisibility(View.VISIBLE);
        btnTransprnt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        requireActivity().unregisterReceiver(mLocationReceiver);
    }

    /**
     * Computes today's times for the stored coordinates, moves custom alarm times along with their
     * prayers, saves the new prayer times and then refreshes countdown, bell state and scheduled
     * alarms.
     */
    public void getTimings() {
        isPrayerTimeSet = true;

        // The list is read by position 0 to 5, matching the prayer constants, so it must hold at
        // least six entries.
        prayerTimingsDefault = mCalculatePrayerTime.NamazTimings(mCalender, latitude, longitude);

        for (int i = 0; i < bellsButton.length; i++) {
            String prePrayTime = mAlarmSharedPreference.getPrayerTime(AlarmSharedPreference.TIME_PRAYERS[i]);
            // prePrayTime is the time saved on the previous run; comparing it with curPrayTime
            // gives the shift for the custom alarm.
            String curPrayTime = prayerTimingsDefault.get(i);
            String alarm_not_time = timeEditPreference.getAlarmNotifyTime(TimeEditPreference.ALARMS_TIME_PRAYERS[i]);

            // If the prayer time moved since it was last saved, the custom alarm moves by the same
            // amount. For example, a saved 5:10 am, a new 5:12 am and an alarm at 5:00 am give a
            // new alarm at 5:02 am. A time shown as "-----" gives no difference to shift by.
            if (!prePrayTime.isEmpty() && prePrayTime != null && !prePrayTime.equals(curPrayTime) && !alarm_not_time.isEmpty()
                    && !prePrayTime.equals(CalculatePrayerTime.INVALID_TIME) && !curPrayTime.equals(CalculatePrayerTime.INVALID_TIME)) {
                int diffInMinute = getTimeDiffInMinutes(prePrayTime, curPrayTime);
                alarm_not_time = getNewAddedTime(alarm_not_time, diffInMinute);

                timeEditPreference.setAlarmNotifyTime(TimeEditPreference.ALARMS_TIME_PRAYERS[i], alarm_not_time);
            }

            // Every alarm text is set here, even when empty; checkAlarms then refills the texts of
            // alarms that are on.
            prayerTimeText[i].setText(curPrayTime);
            prayerAlarmText[i].setText(alarm_not_time);

            // Saved now so the next run compares against today's values.
            mAlarmSharedPreference.savePrayerTime(AlarmSharedPreference.TIME_PRAYERS[i], prayerTimingsDefault.get(i));
        }

        // startPrayerTimer reads the texts just set; checkAlarms must run before setAlarm because
        // setAlarm reads checkAlarmsTemp and the alarm texts that checkAlarms fills.
        startPrayerTimer();
        checkAlarms();
        setAlarm();
    }

    /**
     * Converts both 12-hour texts to 24-hour, splits on spaces or colons and uses the first two
     * parts as hour and minute. For example, 5:10 am is 310 minutes, 5:12 am is 312 and the result
     * is 2; a later time across midnight gives a large negative value.
     */
    int getTimeDiffInMinutes(String oldTime, String currentTime) {
        String oldtimeArr[] = TimeFormateConverter.convertTime12To24(oldTime).split("\\s|:");
        String currTimeArr[] = TimeFormateConverter.convertTime12To24(currentTime).split("\\s|:");

        int oldTimeInMinute = 60 * Integer.parseInt(oldtimeArr[0].trim()) + Integer.parseInt(oldtimeArr[1].trim());
        int currTimeInMinute = 60 * Integer.parseInt(currTimeArr[0].trim()) + Integer.parseInt(currTimeArr[1].trim());

        return currTimeInMinute - oldTimeInMinute;
    }

    /**
     * Adds the difference in minutes and wraps it into one day with floorMod. For example, 11:50
     * pm (1430) plus 5 gives 1435, which is 23:55. 12:05 am (5) minus 10 gives -5, which wraps to
     * 1435. A crossing such as 1430 minus 1435 also wraps to 1435.
     */
    String getNewAddedTime(String oldTime, int timeDiffInMinute) {
        String oldTimeArr[] = TimeFormateConverter.convertTime12To24(oldTime).split("\\s|:");

        int oldTimeInMinute = 60 * Integer.parseInt(oldTimeArr[0].trim()) + Integer.parseInt(oldTimeArr[1].trim());
        // floorMod, unlike %, keeps the result from 0 to 1439 for negative sums; hour and minute
        // are then joined without zero padding, for example 545 becomes "9:5", before converting
        // back to 12-hour text.
        int newTimeInMinute = Math.floorMod(oldTimeInMinute + timeDiffInMinute, 24 * 60);

        //Calculate new hour and minutes on basis of minutes
        return TimeFormateConverter.convertTime24To12((newTimeInMinute / 60) + ":" + (newTimeInMinute % 60));
    }

    /**
     * Shows the city and fixes the calculation date to now; latitude and longitude come from the
     * fields, which every caller here sets before calling.
     */
    public void setNamazTimings(String cityname, double latitude, double longitude) {
        cityName = cityname;
        cityNameText.setText(cityname);
        Date todayDate = new Date();

        // A fresh Calendar each time makes the timings follow the current date after midnight.
        mCalender = Calendar.getInstance();
        mCalender.setTime(todayDate);

        // getTimings sets isPrayerTimeSet and restarts the countdown.
        getTimings();
    }

    /**
     * Restores saved alarms onto the screen: for each one marked on, the bell shows on and the
     * alarm text becomes the saved notify time, or the prayer time itself when none was saved.
     */
    public void checkAlarms() {
        HashMap<String, Boolean> savedAlarms = mAlarmSharedPreference.checkAlarms();
        HashMap<String, String> curPrayTimes = mAlarmSharedPreference.getPrayerTimes();

        for (int i = 0; i < checkAlarmsSaved.length; i++) {
            // Reads one flag per prayer key; the map must hold a value for all six keys, since
            // each is unboxed into a boolean.
            checkAlarmsSaved[i] = savedAlarms.get(AlarmSharedPreference.CHK_PRAYERS[i]);
        }

        for (int i = 0; i < bellsButton.length; i++) {
            // Only alarms marked on are touched; rows that are off keep their current flag and
            // text.
            if (checkAlarmsSaved[i]) {
                checkAlarmsTemp[i] = true;
                bellsButton[i].setImageResource(R.drawable.ic_bell_on_salattime);
                // A custom notify time takes priority over the saved prayer time.
                if (!timeEditPreference.getAlarmNotifyTime(TimeEditPreference.ALARMS_TIME_PRAYERS[i]).isEmpty())
                    prayerAlarmText[i].setText(timeEditPreference.getAlarmNotifyTime(TimeEditPreference.ALARMS_TIME_PRAYERS[i]));
                else
                    prayerAlarmText[i].setText(curPrayTimes.get(AlarmSharedPreference.TIME_PRAYERS[i]));
            }
        }
    }

    /**
     * Reschedules every alarm that is on and has a usable time text, and writes its flag and time
     * back to preferences.
     */
    public void setAlarm() {
        for (int i = 0; i < bellsButton.length; i++) {
            // Skips rows with no alarm text or with the invalid-time marker, since
            // breakTimeSetAlarm needs hour, minute and am/pm.
            if (prayerAlarmText[i].getText().toString().length() > 0 && !prayerAlarmText[i].getText().toString().contains(CalculatePrayerTime.INVALID_TIME)) {
                boolean isFajar = false;
                int alarmId = 0;
                // Same id mapping as the click handlers: Fajar 1, Sunrise 6, others their index;
                // only Fajar passes isFajar as true.
                if (i == 0) {
                    isFajar = true;
                    alarmId = 1;
                } else if (i == 1) {
                    alarmId = 6;
                } else {
                    alarmId = i;
                }

                if (checkAlarmsTemp[i]) {
                    // The existing alarm under this id is cancelled before the new one is set, so
                    // a moved time replaces the old schedule.
                    mAlarmHelper.cancelAlarm(alarmId);

                    breakTimeSetAlarm(alarmId, prayerAlarmText[i].getText().toString(), isFajar);

                    // Flag and text are written back so checkAlarms restores the same state next
                    // time.
                    mAlarmSharedPreference.saveAlarm(AlarmSharedPreference.CHK_PRAYERS[i]);
                    timeEditPreference.setAlarmNotifyTime(TimeEditPreference.ALARMS_TIME_PRAYERS[i], prayerAlarmText[i].getText().toString());
                }
            }
        }
    }

    /**
     * Expects 12-hour text with am/pm; for example "5:02 am" splits into 5, 02 and am, which
     * AlarmHelper turns into a Calendar before scheduling a daily alarm under the given id.
     */
    public void breakTimeSetAlarm(int id, String strTime, boolean isFajar) {
        // Split the time into hours, minutes and am/pm
        String timArr[] = strTime.split("\\s|:");
        // Text without at least three parts throws here.
        String hours = timArr[0];
        String minutes = timArr[1];
        String am_pm = timArr[2];

        Calendar calSet = mAlarmHelper.setAlarmTime(Integer.parseInt(hours.trim()), Integer.parseInt(minutes.trim()), am_pm);

        // Set the alarm to repeat every day
        mAlarmHelper.setAlarmEveryDay(calSet, id, isFajar);
    }

    /**
     * Opens AlarmActivity with request code 1, passing the prayer index and the starting hour and
     * minute. It opens only after a real timing calculation and when no picker is already open.
     */
    private void showTimePicker(int prayerIndex) {
        // inProcess is set before starting so a quick second tap falls into the toast branch.
        if (isPrayerTimeSet && !inProcess) {
            inProcess = true;

            String[] arrPrayerNotTime = getPrayerNotificationTime(prayerIndex);
            Intent intent = new Intent(getContext(), AlarmActivity.class);
            intent.putExtra("prayer_index", prayerIndex);
            intent.putExtra("prayer_notification_time", arrPrayerNotTime);
            startActivityForResult(intent, 1);
        } else {
            // Shown also while a picker is already open, because both conditions share this
            // branch.
            Toast.makeText(getContext(), "Set location first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the picker's starting time: the alarm text if usable, otherwise the prayer time,
     * otherwise the current hour and minute. Each is in 24-hour form, with hour at position 0 and
     * minute at position 1.
     */
    private String[] getPrayerNotificationTime(int prayerIndex) {
        String[] arrPrayerNotTime = new String[2];

        // The split may return more than two parts; readers use only the first two.
        if (prayerAlarmText[prayerIndex].getText().toString().length() > 0 && !prayerAlarmText[prayerIndex].getText().toString().contains(CalculatePrayerTime.INVALID_TIME)) {
            arrPrayerNotTime = TimeFormateConverter.convertTime12To24(prayerAlarmText[prayerIndex].getText().toString()).split("\\s|:");
        } else if (prayerTimeText[prayerIndex].getText().toString().length() > 0 && !prayerTimeText[prayerIndex].getText().toString().contains(CalculatePrayerTime.INVALID_TIME)) {
            arrPrayerNotTime = TimeFormateConverter.convertTime12To24(prayerTimeText[prayerIndex].getText().toString()).split("\\s|:");
        } else {
            // Fallback when neither text holds a usable time.
            Time now = new Time();
            now.setToNow();

            arrPrayerNotTime[0] = String.valueOf(now.hour);
            arrPrayerNotTime[1] = String.valueOf(now.minute);
        }

        return arrPrayerNotTime;
    }

    /**
     * Clears all highlights and then scans from Fajar; the first index whose following prayer is
     * still ahead wins. For example, after Isha, indices 0 to 4 find their next prayer already
     * past and index 5 targets tomorrow's Fajar.
     */
    private void startPrayerTimer() {
        resetPrayerTimeLayout();
        for (int i = 0; i < prayerTimeText.length; i++) {
            // checkPrayerTime also highlights the target row and sets miliTimes, so the loop must
            // stop at the first hit.
            if (checkPrayerTime(i)) {
                if (miliTimes > 0) {
                    startCounter(miliTimes);
                }
                // Stops after the first match even if miliTimes is 0, so at most one row is
                // highlighted.
                break;
            }
        }
    }

    /**
     * Replaces any running countdown with one that ticks every second and, on finishing, rescans
     * for the following prayer.
     */
    private void startCounter(long miliSeconds) {
        if (timer != null) {
            timer.cancel();
        }

        timer = new CountDownTimer(miliSeconds, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into clock fields; for example, 3,725,000 ms gives 1
                // hour, 2 minutes and 5 seconds, shown as 01:02:05.
                long seconds = (millisUntilFinished / 1000) % 60;
                long minutes = ((millisUntilFinished / (1000 * 60)) % 60);
                long hours = ((millisUntilFinished / (1000 * 60 * 60)) % 24);

                String timeLeft = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                tvTimer.setText(timeLeft);
            }

            @Override
            public void onFinish() {
                // Rescanning at zero moves the highlight and countdown on to the next prayer
                // without a fresh calculation.
                startPrayerTimer();
            }
        }.start();
    }

    /**
     * index is the prayer taken as just passed, and the countdown targets index + 1. After Isha,
     * or while today's Fajar has not been reached yet, the target is Fajar: today's before dawn,
     * else the following day's. Sets miliTimes and returns true only when the target lies in the
     * future.
     */
    private boolean checkPrayerTime(int index) {
        // Always true for the indices startPrayerTimer passes, so both invalid-time checks always
        // run.
        if (index < 6) {
            //No time shown for this prayer
            if (prayerTimeText[index].getText().toString().equals(CalculatePrayerTime.INVALID_TIME)) {
                miliTimes = 0;
                return false;
            }

            //No time shown for isha
            else if (prayerTimeText[Isha].getText().toString().equals(CalculatePrayerTime.INVALID_TIME)) {
                miliTimes = 0;
                return false;
            }
        }

        Time time = new Time();
        time.setToNow();
        //Get current time in milisecond
        long currentTime = time.toMillis(false);

        long nextPrayerTime = 0;
        int target = index + 1;

        // A valid Fajar allows the wrap to the next day's Fajar; without it, only times later
        // today can be targets.
        if (!prayerTimeText[Fajar].getText().toString().equals(CalculatePrayerTime.INVALID_TIME)) {
            // Before today's Fajar, for example at 4:45 am with Fajar at 5:10 am, every index
            // targets today's Fajar; at Isha, after Fajar has passed, it targets tomorrow's.
            if (index == Isha || chkFajrTimer(time)) {
                // Fajar if time is between midnight and next day fajar. Then handle for next day
                int hour_min_nxt[] = getCurrentPrayerTime(Fajar);
                if (hour_min_nxt == null) {
                    miliTimes = 0;
                    return false;
                }

                //Start timer to next fajar time
                Time nexttime = new Time();
                // Copies today's date so only hour, minute and second are replaced; the day moves
                // forward only when today's Fajar has already passed.
                nexttime.set(time);
                //Jump to next day once today's fajar has passed
                if (!chkFajrTimer(time)) nexttime.monthDay++;
                //Set second to 0. For more percession
                nexttime.second = 0;
                //Set hour and min as per prayer time (Get extract time from existing time in text view)
                nexttime.hour = hour_min_nxt[0];
                nexttime.minute = hour_min_nxt[1];

                //Get next prayer time
                nextPrayerTime = nexttime.toMillis(false);
                // Fajar's time is reused for the next day, so the countdown assumes tomorrow's
                // Fajar matches today's shown time.
                miliTimes = (nextPrayerTime - currentTime);
                // Overrides the default target of index + 1 so Fajar's row is highlighted.
                target = Fajar;
            } else {
                //Get hour, min and sec from existing time in text view
                int hour_min_nxt[] = getCurrentPrayerTime(index + 1);
                if (hour_min_nxt == null) {
                    miliTimes = 0;
                    return false;
                }

                //Set the current update date in Time object
                Time nextTime = new Time();
                nextTime.set(time);

                //Set second to 0. For more percession
                nextTime.second = 0;
                //Set hour and min as per prayer time (Get extract time from existing time in text view)
                nextTime.hour = hour_min_nxt[0];
                nextTime.minute = hour_min_nxt[1];

                //Get next prayer time
                nextPrayerTime = nextTime.toMillis(false);
                // Negative when the following prayer has already passed today, which the check
                // below turns into false.
                miliTimes = (nextPrayerTime - currentTime);
            }
        } else {
            //No fajar time, so count down to the next prayer of today, if any
            if (index == Isha) {
                // Without a Fajar time there is no next-day target after Isha.
                miliTimes = 0;
                return false;
            }
            int hour_min_nxt[] = getCurrentPrayerTime(index + 1);
            if (hour_min_nxt == null) {
                miliTimes = 0;
                return false;
            }

            Time nextTime = new Time();
            nextTime.set(time);
            nextTime.second = 0;
            nextTime.hour = hour_min_nxt[0];
            nextTime.minute = hour_min_nxt[1];

            nextPrayerTime = nextTime.toMillis(false);
            miliTimes = (nextPrayerTime - currentTime);
        }

        // Only a future target counts: miliTimes stays set, the target row is highlighted and its
        // time is copied to Next_Pray_Time.
        if (nextPrayerTime > currentTime) {
            //Prevent the next index from going out of the array in case of the last isha prayer time
            if (layoutsTiming.length <= target) {
                miliTimes = 0;
                return false;
            }
            layoutsTiming[target].setBackgroundResource(R.drawable.current_namaz_layout_highlighter);
            Next_Pray_Time.setText(prayerTimeText[target].getText().toString());

            return true;
        } else {
            miliTimes = 0;
            return false;
        }
    }

    //Check if today's fajar time is still ahead of the current time
    private boolean chkFajrTimer(Time time) {
        // Returns false when Fajar's text cannot be parsed, which sends checkPrayerTime to its
        // next-prayer branch.
        int[] hourMin = getCurrentPrayerTime(Fajar);
        if (hourMin == null) return false;

        //Convert the fajar time into minutes
        int fajarTime = hourMin[0] * 60 + hourMin[1];

        //Convert the current time into minutes
        int curTime = time.hour * 60 + time.minute;

        // Compares whole minutes of the day; for example, Fajar 5:10 am is 310 and 4:45 am is 285,
        // so this returns true. At exactly Fajar's minute it returns false.
        return fajarTime > curTime;
    }

    /**
     * Parses a shown 12-hour time into a 24-hour hour and a minute. For example, "1:15 pm" gives
     * 13 and 15, and "12:30 pm" stays 12 and 30.
     */
    private int[] getCurrentPrayerTime(int index) {
        int hourMin[] = new int[2];
        String timeParts[] = prayerTimeText[index].getText().toString().split(":");

        // Text without a colon, such as the "-" that onLocationSet shows, yields null, and each
        // caller treats that as no target.
        if (timeParts.length < 2) {
            return null;
        }

        // The minute part must be followed by a space and "am" or "pm"; any other suffix leaves
        // both values at 0.
        String minuteParts[] = timeParts[1].split(" ");
        if (minuteParts[1].equals("am")) {
            hourMin[0] = Integer.parseInt(timeParts[0]);
            hourMin[1] = Integer.parseInt(minuteParts[0]);
        } else if (minuteParts[1].equals("pm")) {
            hourMin[0] = Integer.parseInt(timeParts[0]);
            // 12 pm is already noon in 24-hour time, so only the other pm hours get 12 added.
            if (hourMin[0] != 12) hourMin[0] += 12;
            hourMin[1] = Integer.parseInt(minuteParts[0]);
        }

        return hourMin;
    }

    /**
     * Resets every row to the normal background before a new row is highlighted.
     */
    private void resetPrayerTimeLayout() {
        for (int i = 0; i < prayerTimeText.length; i++) {
            layoutsTiming[i].setBackgroundResource(R.drawable.bg_row_resource);
        }
    }
}
