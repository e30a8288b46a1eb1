/*
 * Shows a calendar and, for the picked day or for today, its Gregorian date and a tabular Islamic
 * date that the inner DateHigri class works out from the Year, Month and Day fields the calendar
 * listener fills. On creation the fragment reads the stored location. Each location accepted from
 * the dialog also goes through onLocationSet, which saves it, shows the city, broadcasts it and
 * then calls getTimings. getTimings computes the prayer times for those coordinates and moves any
 * customized alarm by as much as its prayer moved since the last saved time. It then saves the new
 * times and shows entries 0 and 4 as sehar and iftar.
 */
package com.example.ninesol1.islam360.fasting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.example.ninesol1.islam360.R;
import com.example.ninesol1.islam360.namaztiming.AlarmSharedPreference;
import com.example.ninesol1.islam360.namaztiming.CalculatePrayerTime;
import com.example.ninesol1.islam360.namaztiming.LocationPreference;
import com.example.ninesol1.islam360.namaztiming.ManualDialogCustom;
import com.example.ninesol1.islam360.namaztiming.OnLocationSetListener;
import com.example.ninesol1.islam360.namaztiming.SalatFragment;
import com.example.ninesol1.islam360.namaztiming.TimeEditPreference;
import com.example.ninesol1.islam360.namaztiming.TimeFormateConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Passed to ManualDialogCustom as its OnLocationSetListener, so the location chosen in the dialog
 * comes back through onLocationSet.
 */
public class Fasting_Fragment extends Fragment implements OnLocationSetListener {

    CardView cardView;
    CalendarView calendarView;
    TextView card_date,card_hijri;
    DateHigri dateHigri;
    TextView hijri_date_txt,location_txt;
    Button sehar_time,iftar_time;
    ImageView location_img;
    LinearLayout linearLayout;
    View root;
    Context context;
    /**
     * Kept so that a click while a dialog is still showing does not open a second one.
     */
    private ManualDialogCustom manualDialog;
    private LocationPreference locationPref;
    private String cityName;
    double latitude,longitude;
    private ArrayList<String> prayerTimingsDefault = new ArrayList<>();
    private CalculatePrayerTime mCalculatePrayerTime;
    private Calendar mCalender;
    private AlarmSharedPreference mAlarmSharedPreference;
    private TimeEditPreference timeEditPreference;
    /**
     * The date last picked on the calendar, with Month zero-based as CalendarView reports it; Year
     * 0 means nothing has been picked, and DateHigri then uses the current date.
     */
    int Year = 0, Month = 0, Day = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_fasting, container, false);
        context = root.getContext();
        dateHigri = new DateHigri();
        cardView = root.findViewById(R.id.card_view);
        calendarView = root.findViewById(R.id.calender);
        card_date = root.findViewById(R.id.date);
        card_hijri = root.findViewById(R.id.change_hijri_date);

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                 // Stored before writeIslamicDate runs, because DateHigri reads these outer fields
                 // instead of taking the date as arguments.
                 Year = year;
                Month = month;
                 Day = dayOfMonth;
                cardView.setVisibility(View.VISIBLE);

                card_date.setText(dayOfMonth + " " + theMonth(Month));
                card_hijri.setText(dateHigri.writeIslamicDate());
            }
        });


        inliziation();
        return root;
    }

    /**
     * Maps a zero-based month to its English name, so 0 gives January and 11 gives December; an
     * index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
     */
    public String theMonth(int month) {
        String[] monthNames = {"January", "February", "March", "April", "May",
                "June", "July", "August", "September", "October", "November",
                "December"};
        return monthNames[month];

    }



    /**
     * Must run after root is inflated, since every view lookup here goes through root.
     */
    private void inliziation() {
        Date date = new Date();

        mCalender = Calendar.getInstance();
        mCalculatePrayerTime = new CalculatePrayerTime(getContext());
        mAlarmSharedPreference = new AlarmSharedPreference(getContext());
        timeEditPreference = new TimeEditPreference(getContext());
        locationPref = new LocationPreference(getContext());

        hijri_date_txt = root.findViewById(R.id.hijri_date);
        location_txt = root.findViewById(R.id.location_txt);
        sehar_time = root.findViewById(R.id.sehar_time);
        iftar_time = root.findViewById(R.id.iftar_time);
        location_img = root.findViewById(R.id.location);
        linearLayout = root.findViewById(R.id.linearLayout);

        // This row and the location icon open the same dialog, and only when none is showing.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (manualDialog != null) {
                    if (!manualDialog.isShowing()) {
                        manualDialog = new ManualDialogCustom(getContext(), Fasting_Fragment.this);
                        manualDialog.show();
                    }
                } else {
                    manualDialog = new ManualDialogCustom(getContext(), Fasting_Fragment.this);
                    manualDialog.show();
                }

            }
        });

        location_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (manualDialog != null) {
                    if (!manualDialog.isShowing()) {
                        manualDialog = new ManualDialogCustom(getContext(), Fasting_Fragment.this);
                        manualDialog.show();
                    }
                } else {
                    manualDialog = new ManualDialogCustom(getContext(), Fasting_Fragment.this);
                    manualDialog.show();
                }

            }
        });

        // Year is still 0 at this point, so this shows the Islamic date for today.
        hijri_date_txt.setText(" " + dateHigri.writeIslamicDate() + " ");

        // Replays the saved location through the listener path so that sehar and iftar are filled
        // on start; the stored coordinates are strings and are parsed here.
        onLocationSet(locationPref.getCityName(), Double.parseDouble(locationPref.getLatitude()), Double.parseDouble(locationPref.getLongitude()));
    }

    @Override
    public void onLocationSet(String cityName, double latitude, double longitude) {

        // A coordinate equal to 0 or -2 on either axis is refused; the fields, preferences and
        // timings stay as they were, and the text asks for a location.
        if (latitude != 0 && longitude != 0 && latitude != -2 && longitude != -2) {
            this.cityName = cityName;
            this.latitude = latitude;
            this.longitude = longitude;
            saveLatestLocation(cityName, latitude + "", longitude + "");

            // An exception from setNamazTimings is only printed, and the broadcast and timing
            // steps still run.
            try {
                setNamazTimings(cityName, latitude, longitude);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sends the city and coordinates under SalatFragment's action and extra keys, so
            // receivers registered for that action get the new location.
            Intent newIntent = new Intent(SalatFragment.LOCATION_INTENT_FILTER);
            newIntent.putExtra(SalatFragment.CITY_NAME, cityName);
            newIntent.putExtra(SalatFragment.LATITUDE, latitude);
            newIntent.putExtra(SalatFragment.LONGITUDE, longitude);
            requireActivity().sendBroadcast(newIntent);
            // Runs last because getTimings reads the latitude and longitude fields set above.
            getTimings();
        } else {
            location_txt.setText(getString(R.string.set) + " " + getString(R.string.location));

        }

    }

    @Override
    public void onNewLocationDetected(String newCityName, String oldCityName, double latitude, double longitude) {

    }

    private void saveLatestLocation(String city, String lat, String lng) {
        locationPref = new LocationPreference(getContext());
        locationPref.setLocation(city, lat, lng);
    }

    public void setNamazTimings(String cityName, double latitude, double longitude) throws Exception {
        this.cityName = cityName;
        location_txt.setText(cityName);
    }

    public void getTimings() {

        // The times are computed for mCalender, the Calendar made once in inliziation, not for the
        // day picked on the calendar.
        prayerTimingsDefault = mCalculatePrayerTime.NamazTimings(mCalender, latitude, longitude);
        for (int i=0; i< 6;i++ ) {
            String userPrayerTime = mAlarmSharedPreference.getPrayerTime(AlarmSharedPreference.TIME_PRAYERS[i]);
            String defTime = prayerTimingsDefault.get(i);
            String customizedAlarmTime = timeEditPreference.getAlarmNotifyTime(TimeEditPreference.ALARMS_TIME_PRAYERS[i]);
            // When the saved time differs from the new one and both are valid, a customized alarm
            // moves by the same number of minutes. For example, a saved 05:10, a new 05:20 and an
            // alarm at 04:55 give a difference of 10, so the alarm becomes 05:05.
            if(!userPrayerTime.isEmpty() && (userPrayerTime!=null) ) {
                if(!userPrayerTime.equals(defTime) && !userPrayerTime.equals(CalculatePrayerTime.INVALID_TIME) && !defTime.equals(CalculatePrayerTime.INVALID_TIME)) {
                    if(!customizedAlarmTime.isEmpty()) {
                        int diffTime = getTimeDiffInMinutes(userPrayerTime, defTime);
                        String newAlarmTime = getNewAddedTime(customizedAlarmTime, diffTime);
                        timeEditPreference.setAlarmNotifyTime(TimeEditPreference.ALARMS_TIME_PRAYERS[i], newAlarmTime);
                    }

                }
            }
            // Saved for every index, so the next run measures the change from this value.
            mAlarmSharedPreference.savePrayerTime(AlarmSharedPreference.TIME_PRAYERS[i], defTime);
            // Index 0 is shown as sehar and index 4 as iftar; the other times are only saved.
            if(i==0) {
                sehar_time.setText(prayerTimingsDefault.get(i));
            }
            else  if(i==4) {
                iftar_time.setText(prayerTimingsDefault.get(i));
            }
        }
    }

    /**
     * Returns newTime minus oldTime in minutes, both taken as 24-hour; the split yields hours then
     * minutes. For example 05:10 to 05:20 gives 10.
     */
    int getTimeDiffInMinutes(String oldTime, String newTime) {
        int startMin, endMin;
        // The difference is not wrapped and can be negative: an old 23:50 and a new 00:05 give 5 -
        // 1430 = -1425.
        String[] userTime = (TimeFormateConverter.convertTime12To24(oldTime)).split("\\s|:");
        String[] defTime = (TimeFormateConverter.convertTime12To24(newTime)).split("\\s|:");
        startMin = (Integer.parseInt(userTime[0].trim())*60 + Integer.parseInt(userTime[1].trim()));
        endMin = ((Integer.parseInt(defTime[0].trim()) * 60 + Integer.parseInt(defTime[1].trim())));
        return (endMin - startMin);
    }

    String getNewAddedTime(String alarmTime, int extraMin) {
        String[] userAlarmTime = (TimeFormateConverter.convertTime12To24(alarmTime)).split("\\s|:");
        // floorMod keeps the result between 0 and 1439. An alarm at 04:55 (295) shifted by -1425
        // gives floorMod(-1130, 1440) = 310, which is 05:10, the same as adding 15.
        int newTimeInMinute = Math.floorMod((Integer.parseInt(userAlarmTime[0].trim()) * 60 + Integer.parseInt(userAlarmTime[1].trim())) + extraMin, 24 * 60);
        int hr = (newTimeInMinute/60);
        int min = (newTimeInMinute % 60);
        // Hours and minutes are joined without zero padding, so 5 hours and 5 minutes is passed as
        // "5:5".
        return TimeFormateConverter.convertTime24To12( hr+":"+ min);
    }
    /**
     * Not static, so it reads the enclosing fragment's Year, Month and Day directly.
     */
    public class  DateHigri{

        /*
            Converts the selected (or current) date to a Julian day number and
            from there to the tabular (Kuwaiti) Islamic calendar.
        */
        double[] kuwaiticalendar(boolean adjust){
            // Slots 0 to 2 hold the Gregorian day, zero-based month and year, and slot 3 holds the
            // day number minus one. Slot 4 is the weekday from 0 to 6, and slots 5 to 7 hold the
            // Islamic day, zero-based month and year. writeIslamicDate reads only slots 4 to 7.
            double cal[] =  new double[8];
            double day, month, year, jd;
            long l, n, i, j;

            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            if(Year != 0)
                calendar.set(Year,Month,Day);
            else
                calendar.setTime(date);
            int adj = 0;
            if (!adjust)
                adj = 1 + adj;

            if (adjust) {
                long millis[] = {0L, 0L};
                millis[0] = calendar.getTimeInMillis();
                millis[0] += (long) (adj) * 24L * 60L * 60L * 1000L;
                calendar.setTimeInMillis(millis[0]);
            }
            day = calendar.get(Calendar.DATE);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
            ++month;  // Calendar months are zero-based

            // January and February count as months 13 and 14 of the year before, which the 30.6001
            // month term needs.
            if( month < 3 ){
                month = month + 12;
                year = year - 1;
            }
            // Because year is a double, the division is not truncated before floor; for 1999 this
            // gives 19, and then 2 - 19 + 4 = -13.
            jd = Math.floor(year/100);
            jd = 2 - jd + Math.floor(jd/4);
            // Dates before 1583 get no correction. Dates after 4 October 1582, including January
            // and February 1583 counted as months 13 and 14 of 1582, get -10.
            if( year < 1583 ) jd = 0;
            if( year == 1582 ){
                if( month > 10 ) jd = -10;
                if( month == 10 ) { jd = 0;
                    if( day > 4 )  jd = -10; }
            }
            // For 1 January 2000 this gives -13 + 2452653 + 428 + 1 - 1524 = 2451545.
            jd =  jd + Math.floor( 365.25 * (year+4716))+Math.floor(30.6001*(month+1)) + day -1524.0;
            double b = 0;
            // Turns the day number back into the Gregorian day, month and year for slots 0 to 2.
            if( jd > 2299160 ){
                double alpha = Math.floor((jd - 1867216.25) / 36524.25);
                b = alpha + 1 - Math.floor(alpha/4.0);
            }
            double bb = jd + b + 1524;
            year = Math.floor((bb - 122.1) / 365.25);
            day = bb - Math.floor(365.25 * year);
            month = Math.floor(day / 30.6001);
            day =  day - Math.floor(30.6001 * month)+0;
            month = month - 1;
            if( month > 12 ) {
                month = (month - 12 );
                year = year + 1;
            }

            year = year - 4716;

            // 2451545 + 1 leaves 6 mod 7, so l is 7 and cal[4] is 6, which is "Sabt".
            l = (long) gmod(jd + 1, 7) + 1;

            // Counts in 30-year cycles of 10631 days, where 354.3666... is 10631 / 30. For
            // 2451545, n is 503461 and i is 47; n then becomes 3804, j is 10 and the year is 1420.
            n = (long) jd - 1948084;
            i = (long) Math.floor(n / 10631.0);
            n = n - (10631 * i);
            j = (long) Math.floor((n - 0.1335) /  354.3666666666667);
            double islamicYear = i * 30.0 + j;
            // Gives the day within the year, 261 in the example, and from it month index 9; a
            // result of 13 is clamped to 12 so that the last days stay in the twelfth month.
            n = n - (long) Math.floor((354.3666666666667 * j) + 0.1335);
            j = (long) Math.floor((n + 28.5001) / 29.5);
            if (j == 13) {
                j = 12;
            }
            // In the example 261 - floor(29.5001 * 9 - 29) = 261 - 236 = 25, so the date reads 25
            // Ramadan 1420.
            double islamicDay = n - Math.floor((29.5001 * j) - 29.0);
            cal[0] = day;
            cal[1] = month - 1;
            cal[2] = year ;
            cal[3] = jd -1;
            cal[4] = l - 1;
            cal[5] = islamicDay;
            cal[6] = j - 1;
            cal[7] = islamicYear;

            return cal;
        }

        String writeIslamicDate() {
            String[] day_name = new String[]{"Ahad", "Ithnin", "Thulatha", "Arbaa", "Khams", "Jumuah", "Sabt"};
            String[] month_name = {"Muharram", "Safar", "Rabi'ul Awwal", "Rabi'ul Akhir", "Jumadal Ula",
                    "Jumadal Akhira", "Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhul Qa'ada", "Dhul Hijja"
            };

            // For 1 January 2000 this returns "Sabt, 25 Ramadan 1420 AH", indexing the name arrays
            // with the zero-based weekday and month.
            double[] ic = kuwaiticalendar(true);
            return day_name[(int) ic[4]] + ", " + (int) ic[5] + " " + month_name[(int) ic[6]] + " " + (int) ic[7] + " AH";
        }


        /*
            gmod
            modulus function which works for non-integers.
        */
        double gmod(double n, double m) {
            // Adding m before the second % keeps the result in [0, m) for a negative n: gmod(-1,
            // 7) is 6.
            return ((n % m) + m) % m;
        }
    }
}
