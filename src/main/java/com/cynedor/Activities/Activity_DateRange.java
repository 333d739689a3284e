/*
 * Lets the user pick either a date range or a single date on a calendar and returns the choice to
 * the calling activity as string extras. onCreate mirrors the layout for Arabic and reads the
 * mode, preselected dates and an optional earliest date from the intent. It then sets up the
 * calendar with those bounds. A selection listener shows the confirm button only once enough dates
 * are chosen. The button formats the first and last selected dates, stretches a one-day choice to
 * the next day and finishes with RESULT_OK.
 */
package com.cynedor.Activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.R;
import com.squareup.timessquare.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class Activity_DateRange extends AppCompatActivity {
    /**
     * Result strings filled by the confirm button. Suffix 1 is the start date and suffix 2 the end
     * date, each given as yyyy-MM-dd, weekday name, day of month and month-year.
     */
    String Date1 = "", Date2 = "", DateDay1 = "", DateDate1 = "", DateMonthYear1 = "", DateDay2 = "", DateDate2 = "", DateMonthYear2 = "";
    CalendarPickerView calendar_view;
    /**
     * Holds "Range" or any other value, which the code treats as single-date mode. onCreate
     * overwrites this default with the "Mode" extra.
     */
    String StMode = "Range";
    /**
     * A non-empty OldDate becomes the first selectable day in single mode. LanguageString records
     * which locale branch ran and picks the locale for weekday and month names.
     */
    String OldDate = "", DayShort = "",LanguageString="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_range);
        Configuration conf = getResources().getConfiguration();
        // Only a locale whose language part is "ar" sets right-to-left and Arabic names. Values
        // such as "ar_SA" take the Arabic branch too.
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            Locale locale = new Locale("ar");
            conf.setLayoutDirection(locale);
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            LanguageString="ar";
        } else {
            Locale locale = new Locale("en");
            conf.setLayoutDirection(locale);
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            LanguageString="en";
        }
        Button btn_show_dates;
        btn_show_dates = findViewById(R.id.btn_show_dates);


        Intent intent = getIntent();
        // The Mode extra must be present, because StMode.equals is later called on it with no null
        // check.
        StMode = intent.getStringExtra("Mode");
        String PreSelectedDate = intent.getStringExtra("PreSelectedDate");
        String PreReturnDate = intent.getStringExtra("PreReturnDate");
        calendar_view = (CalendarPickerView) findViewById(R.id.calendar_view);

        // Dates can be picked up to two years ahead
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 2);
        Date today = new Date();

        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        if (intent.hasExtra("OldDate")) {
            OldDate = intent.getStringExtra("OldDate");
        }

        calendar_view.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // In range mode the picker lists every day of the range, so more than one entry
                // means both ends are picked. Single mode needs only one entry.
                int SelectedDateListSize = calendar_view.getSelectedDates().size();
                if (StMode.equals("Range")) {
                    if (SelectedDateListSize > 1) {
                        btn_show_dates.setVisibility(View.VISIBLE);
                    }
                } else if (SelectedDateListSize > 0) {
                    btn_show_dates.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onDateUnselected(Date date) {
                // Removing any date hides the button until the selection is complete again.
                btn_show_dates.setVisibility(View.GONE);
            }
        });

        if (StMode.equals("Range")) {
            try {
                ArrayList<Date> dates = new ArrayList<>();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = format.parse(PreSelectedDate);
                Date date2 = format.parse(PreReturnDate);
                dates.add(date1);
                dates.add(date2);
                // Both preselected strings must parse as yyyy-MM-dd. On a ParseException the trace
                // is printed and init is never reached, so the calendar gets no bounds or
                // selection.
                calendar_view.init(today, nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // A non-empty OldDate replaces today as the first selectable day. Any exception,
                // such as one from a null or unparsable date string, is printed and the rest of
                // this setup is skipped.
                if (!OldDate.equals("")) {
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(Objects.requireNonNull(format1.parse(OldDate)));
                    calendar_view.init(calendar.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(format1.parse(PreSelectedDate));
                } else {
                    calendar_view.init(today, nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(mFormat.parse(PreSelectedDate));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        btn_show_dates.setOnClickListener(view -> {
            try {
                // The yyyy-MM-dd and day-of-month formats use a fixed English locale, so their
                // digits stay Latin even when the names are Arabic.
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
                SimpleDateFormat mDate = new SimpleDateFormat("dd", Locale.CANADA);
                SimpleDateFormat mDay = null;
                SimpleDateFormat mMonthYear = null;

                if(LanguageString.equals("ar")){
                    Locale arLocale=new Locale("ar","SA");
                     mDay = new SimpleDateFormat("EEEE",arLocale);
                     mMonthYear= new SimpleDateFormat("MMM yyyy",arLocale);
                }
                else {
                     mDay = new SimpleDateFormat("EEEE", Locale.CANADA);
                     mMonthYear = new SimpleDateFormat("MMM yyyy", Locale.CANADA);
                }
                // LastciSize is the index of the last selected date, or -1 when nothing is
                // selected, in which case every field below starts from today. With the 10th to
                // the 12th picked in range mode, the list holds three days, so index 0 gives the
                // 10th and LastciSize 2 gives the 12th.
                int LastciSize = calendar_view.getSelectedDates().size() - 1;
                // DayShort holds the full EEEE weekday name of the start date, or of today when
                // nothing is selected.
                DayShort = mDay.format(LastciSize == -1 ? today : calendar_view.getSelectedDates().get(0));
                if (LastciSize == -1) {
                    Date1 = f.format(today);
                    Date2 = f.format(today);
                    DateDay1 = mDay.format(today);
                    DateDate1 = mDate.format(today);
                    DateMonthYear1 = mMonthYear.format(today);
                    DateDay2 = mDay.format(today);
                    DateDate2 = mDate.format(today);
                    DateMonthYear2 = mMonthYear.format(today);
                } else {
                    Date1 = f.format(calendar_view.getSelectedDates().get(0));
                    Date2 = f.format(calendar_view.getSelectedDates().get(LastciSize));

                    DateDay1 = mDay.format(calendar_view.getSelectedDates().get(0));
                    DateDate1 = mDate.format(calendar_view.getSelectedDates().get(0));
                    DateMonthYear1 = mMonthYear.format(calendar_view.getSelectedDates().get(0));

                    DateDay2 = mDay.format(calendar_view.getSelectedDates().get(LastciSize));
                    DateDate2 = mDate.format(calendar_view.getSelectedDates().get(LastciSize));
                    DateMonthYear2 = mMonthYear.format(calendar_view.getSelectedDates().get(LastciSize));
                }
                // A single-day selection ends on the following day
                if (Date1.equals(Date2)) {
                    String Date = Date1;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
                    Calendar calendar = Calendar.getInstance();
                    try {
                        calendar.setTime(Objects.requireNonNull(format.parse(Date)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Calendar.add rolls over month and year ends, so a single pick on the 31st of
                    // December gives a Date2 of the 1st of January. Only the end-date fields
                    // change here.
                    calendar.add(Calendar.DATE, 1);
                    Date2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(calendar.getTime());

                    DateDay2 = mDay.format(calendar.getTime());
                    DateDate2 = mDate.format(calendar.getTime());
                    DateMonthYear2 = mMonthYear.format(calendar.getTime());
                }
                // Each value goes back as a string extra under its field's name, and the caller
                // reads them from the result intent after RESULT_OK.
                Intent intent1 = new Intent();
                intent1.putExtra("Date1", String.valueOf(Date1));
                intent1.putExtra("Date2", String.valueOf(Date2));
                intent1.putExtra("DateDay1", String.valueOf(DateDay1));
                intent1.putExtra("DateDate1", String.valueOf(DateDate1));
                intent1.putExtra("DateMonthYear1", String.valueOf(DateMonthYear1));

                intent1.putExtra("DateDay2", String.valueOf(DateDay2));
                intent1.putExtra("DateDate2", String.valueOf(DateDate2));
                intent1.putExtra("DateMonthYear2", String.valueOf(DateMonthYear2));

                intent1.putExtra("DayShort", String.valueOf(DayShort));
                setResult(RESULT_OK, intent1);
                finish();


            } catch (Exception e) {
                // Any failure while formatting is only printed, so no result is set and the picker
                // stays open.
                e.printStackTrace();
            }
        });

    }
}
