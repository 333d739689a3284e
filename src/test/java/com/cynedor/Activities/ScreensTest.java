/*
 * Exercises screens around a booking: the date range picker and its answer to the Dashboard, the
 * web page screens, the Splash's maintenance branch, the booking and payment outcome screens, and
 * the passenger form fed from the shared passenger list. Expected dates are built by day() from
 * the current calendar, so they hold whichever day the tests run. Results travel as intents. A
 * test reads what a screen started or returned through its shadow, then either starts the next
 * screen with that intent or hands the result back with receiveResult. Static values in Constants
 * and CoreApi are set for each test, and the maintenance flag is reset in a finally block.
 */
package com.cynedor.Activities;

import static com.cynedor.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Adapters.Adapter_PassengerBooking;
import com.cynedor.AstFlow;
import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.Models.FlightPassanger;
import com.cynedor.R;
import com.cynedor.standin.CoreApi;
import com.squareup.timessquare.CalendarCellView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Dates, web pages and maintenance, outcome screens, one passenger. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Formats the date fromToday days after today with the given pattern; a negative offset goes
     * back in time. Locale.CANADA fixes the language of names such as EEEE and MMM, so the
     * expected strings do not change with the JVM's default locale. For example, day(1, "dd") is
     * tomorrow's day of the month in two digits, and Calendar.add rolls the month and year over at
     * their ends.
     */
    private static String day(int fromToday, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat(pattern, Locale.CANADA).format(day.getTime());
    }

    @Test
    public void aRangePickedForTheHotelFormAndASingleDayThatEndsTheNextDay() {
        Flow.server();
        Activity_Dashboard dashboard = Flow.dashboard();
        // Idling lets the Dashboard's startup work finish, so the Hotel form is in place before
        // its date row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.ll_HotelBookDate).performClick();
        Intent request = shadowOf(dashboard).getNextStartedActivity();
        // The Hotel form asks the picker to preselect today, in yyyy-MM-dd form.
        assertEquals(day(0, "yyyy-MM-dd"), request.getStringExtra("PreSelectedDate"));
        Activity_DateRange range = Flow.start(Activity_DateRange.class, request);
        // Going by the dates asserted below, cell i is i days after today, so tapping cells 1 and
        // 3 picks a range from tomorrow to three days ahead.
        List<CalendarCellView> cells = Flow.days(range.findViewById(R.id.calendar_view), new ArrayList<>());
        cells.get(1).performClick();
        cells.get(3).performClick();
        // The Done button is visible once both ends of the range are picked.
        assertEquals(View.VISIBLE, range.findViewById(R.id.btn_show_dates).getVisibility());
        range.findViewById(R.id.btn_show_dates).performClick();
        // The result carries each end in several formats: the full date, the weekday name, month
        // and year, and the two-digit day.
        Intent result = shadowOf(range).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(range).getResultCode());
        assertEquals(day(1, "yyyy-MM-dd"), result.getStringExtra("Date1"));
        assertEquals(day(3, "yyyy-MM-dd"), result.getStringExtra("Date2"));
        assertEquals(day(1, "EEEE"), result.getStringExtra("DayShort"));
        assertEquals(day(3, "MMM yyyy"), result.getStringExtra("DateMonthYear2"));
        // Handing the result back to the Dashboard fills the Hotel form's from and to fields with
        // two-digit day numbers.
        shadowOf(dashboard).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(day(1, "dd"), text(dashboard, R.id.txt_Date));
        assertEquals(day(3, "dd"), text(dashboard, R.id.txt_ToDate));

        // In Single mode with a day five days ahead preset, no tap is needed: Done returns that
        // day as Date1 and the day after it as Date2 and DateDate2.
        Intent single = new Intent(dashboard, Activity_DateRange.class).putExtra("Mode", "Single").putExtra("PreSelectedDate", day(5, "yyyy-MM-dd"));
        Activity_DateRange one = Flow.start(Activity_DateRange.class, single);
        one.findViewById(R.id.btn_show_dates).performClick();
        assertEquals(day(5, "yyyy-MM-dd"), shadowOf(one).getResultIntent().getStringExtra("Date1"));
        assertEquals(day(6, "yyyy-MM-dd"), shadowOf(one).getResultIntent().getStringExtra("Date2"));
        assertEquals(day(6, "dd"), shadowOf(one).getResultIntent().getStringExtra("DateDate2"));

        // A preset day that has passed can't be selected, so Done returns today.
        Activity_DateRange none = Flow.start(Activity_DateRange.class, new Intent(single).putExtra("PreSelectedDate", day(-2, "yyyy-MM-dd")));
        // Done still returns RESULT_OK here, with today's date in place of the past preset.
        none.findViewById(R.id.btn_show_dates).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
        assertEquals(day(0, "yyyy-MM-dd"), shadowOf(none).getResultIntent().getStringExtra("Date1"));
    }

    @Test
    public void webScreensLoadTheirPagesAndCloseFromTheirBackButton() {
        Flow.server();
        String terms = "https://portal.example/api/TermsConditions/en";
        // Every screen gets the terms URL as its extra, yet the two issue screens are expected to
        // load their own fixed pages, so only Activity_WebView loads the URL it is given.
        Object[][] screens = {
                {Activity_WebView.class, terms},
                {Activity_BookingIssue.class, "https://travel-portal.example/IssuesSubmit"},
                {Activity_Bug_Issue.class, "https://travel-portal.example/Bug"}};
        for (Object[] screen : screens) {
            // The table holds Objects, so the class has to be cast before Flow.start can build a
            // typed activity from it.
            @SuppressWarnings("unchecked") Class<Activity> type = (Class<Activity>) screen[0];
            Activity web = Flow.start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("URL", terms));
            assertEquals(screen[1], shadowOf((WebView) web.findViewById(R.id.wb_Webview)).getLastLoadedUrl());
            web.findViewById(R.id.img_backbtn).performClick();
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void splashOpensTheMaintenanceScreenWhenTheServerIsDown() {
        Flow.server();
        // CoreApi.maintenance is static, so the finally block turns it off even when an assertion
        // fails; otherwise later tests would start in maintenance.
        CoreApi.maintenance = true;
        try {
            Splash splash = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            // The Splash acts only after its delay, so three seconds of main-looper time pass
            // before its next intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = Flow.next(splash);
            assertEquals(Activity_Maintenance.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            CoreApi.maintenance = false;
        }
    }

    @Test
    public void outcomeScreensShowTheBookingOrTheMessageAndLeadHome() {
        // The outcome screens need no server: each one reads only its intent extras and, for the
        // booking failure, Constants.SessionID.
        Intent success = new Intent(RuntimeEnvironment.getApplication(), Activity_KnetSuccess.class).putExtra("BookingId", "CY1005");
        Activity_KnetSuccess paid = Flow.start(Activity_KnetSuccess.class, success);
        assertEquals("Your Booking ID : CY1005", text(paid, R.id.TxtVwBookingId));
        paid.findViewById(R.id.bt_GotoHome).performClick();
        Intent home = shadowOf(paid).getNextStartedActivity();
        assertEquals(Activity_Dashboard.class.getName(), home.getComponent().getClassName());
        // Only the CLEAR_TOP bit is checked, so other flags may also be set. The bit returns the
        // user to an existing Dashboard and removes the screens above it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(paid.isFinishing());

        Constants.SessionID = "S-77";
        Intent refused = new Intent(RuntimeEnvironment.getApplication(), Activity_BookingFailed.class).putExtra("message", "Fare no longer available");
        Activity_BookingFailed failed = Flow.start(Activity_BookingFailed.class, refused);
        // The failure text joins the message extra with the static session id on a second line.
        assertEquals("Error Message:-Fare no longer available\n Your Session ID is: S-77", text(failed, R.id.TxtVwBookingId));
        failed.findViewById(R.id.bt_GotoHomee).performClick();
        assertEquals(Activity_Dashboard.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());

        Intent unpaid = new Intent(RuntimeEnvironment.getApplication(), Activity_PaymentFailed.class).putExtra("message", "Payment not completed");
        Activity_PaymentFailed payment = Flow.start(Activity_PaymentFailed.class, unpaid);
        assertEquals("Payment not completed", text(payment, R.id.TxtVwBookingId));
        payment.findViewById(R.id.bt_GotoHomee).performClick();
        assertEquals(Activity_Dashboard.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
        // A fresh screen is started because the first one was already sent home. Retry only
        // finishes it and starts nothing, which returns the user to the screen below.
        payment = Flow.start(Activity_PaymentFailed.class, unpaid);
        payment.findViewById(R.id.bt_Retry).performClick();
        assertTrue(payment.isFinishing());
        assertEquals(null, shadowOf(payment).getNextStartedActivity());
    }

    @Test
    public void aPassengerRowOpensTheFormWhichChecksEachFieldAndSavesIntoTheSharedList() {
        // AllPassanger is a static list shared by the adapter and the form, so it is rebuilt here
        // with one adult and one child.
        Constants.AllPassanger.clear();
        Constants.AllPassanger.add(new FlightPassanger("ADT", "Adult 1"));
        Constants.AllPassanger.add(new FlightPassanger("CHD", "Child 1"));
        // The list's host screen is not in this tree: a bare screen shows the adapter's rows.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rows = new RecyclerView(host);
        rows.setLayoutManager(new LinearLayoutManager(host));
        // The adapter receives the shared list itself, so the form's save can be read back from
        // Constants afterwards.
        rows.setAdapter(new Adapter_PassengerBooking(host, Constants.AllPassanger));
        host.setContentView(rows);
        AstFlow.tapRow(rows, 1);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // Tapping a row opens the passenger form for a result with request code 911; the form's
        // title is that passenger's label.
        assertEquals(911, request.requestCode);
        Activity_PassengerForm form = Flow.start(Activity_PassengerForm.class, request.intent);
        assertEquals("Child 1", text(form, R.id.TopTitle));
        View done = form.findViewById(R.id.bt_Done);
        // Done checks the fields in order and stops at the first failure, here the empty first
        // name.
        done.performClick();
        assertEquals(form.getString(R.string.EnterFirstName), ((TextView) form.findViewById(R.id.EdtTxtFirstName)).getError().toString());

        ((TextView) form.findViewById(R.id.EdtTxtFirstName)).setText("Lina");
        ((TextView) form.findViewById(R.id.EdtTxtLastName)).setText("Saleh");
        form.findViewById(R.id.EdtTxtDOB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March and the field reads 2016-03-05 after
        // the positive button is pressed.
        find(picker.getWindow().getDecorView()).updateDate(2016, 2, 5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2016-03-05", text(form, R.id.EdtTxtDOB));
        ((TextView) form.findViewById(R.id.EdtTxtPassportNumber)).setText("K-1234");
        ((TextView) form.findViewById(R.id.EdtTxtExpiryDate)).setText("2031-01-31");
        done.performClick();
        // K-1234 fails the passport check; K1234567, entered next, passes.
        assertEquals(form.getString(R.string.EnterValidPassportNumber), ((TextView) form.findViewById(R.id.EdtTxtPassportNumber)).getError().toString());

        ((TextView) form.findViewById(R.id.EdtTxtPassportNumber)).setText("K1234567");
        done.performClick();
        Spinner country = form.findViewById(R.id.SpnCountry);
        // While the nationality spinner still shows its prompt, Done goes no further; the prompt
        // is read as the text of the selected view.
        assertEquals(form.getString(R.string.SelectTheNationality), ((TextView) country.getSelectedView()).getText().toString());

        // Position 1 of the nationality spinner is saved as Kuwait, as the final assertion shows.
        country.setSelection(1);
        ((Spinner) form.findViewById(R.id.SpnIsueAuthority)).setSelection(1);
        done.performClick();
        Spinner title = form.findViewById(R.id.SpnTitle);
        assertEquals(form.getString(R.string.core_select_title), ((TextView) title.getSelectedView()).getText().toString());
        // Title position 3 is saved as Ms. Idling lets the spinner's selection callback run before
        // Done is pressed.
        title.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
        // The form writes into the entry it was opened for, index 1; entry 0 keeps its empty first
        // name.
        FlightPassanger child = Constants.AllPassanger.get(1);
        assertEquals("Ms Lina Saleh 2016-03-05 Kuwait K1234567", child.getStrTitle() + " " + child.getStrFirstName() + " "
                + child.getStrLastName() + " " + child.getStrDob() + " " + child.getStrNationality() + " " + child.getStrPassportNumber());
        assertEquals("", Constants.AllPassanger.get(0).getStrFirstName());
    }

    /**
     * Searches the view tree depth-first and returns the first DatePicker it meets, or null if the
     * tree holds none. It is used to reach the picker inside the date dialog's decor view.
     */
    private static DatePicker find(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker picker = find(((ViewGroup) view).getChildAt(i));
                if (picker != null) {
                    return picker;
                }
            }
        }
        return null;
    }
}
