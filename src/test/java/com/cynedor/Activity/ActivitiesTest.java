/*
 * Follows the Activities booking path from the Dashboard tab to the payment hand-off: picking a
 * city, a date and travellers, searching, sorting and filtering the results, opening details and
 * tickets, and filling the booking form. @Before creates the server, presets KWD so that prices
 * read "KD", opens the Dashboard and selects the Activities tab; the tests then reach views
 * through the fragment. Screens talk through intents. A tap's started intent builds the next
 * screen with Flow.start, and answer passes a finished screen's result back to the one that asked.
 * Requests are checked with server.last, the latest call to an endpoint.
 */
package com.cynedor.Activity;

import static com.cynedor.AstFlow.answer;
import static com.cynedor.AstFlow.tapRow;
import static com.cynedor.AstFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Activities.Activity_DateRange;
import com.cynedor.AstFlow;
import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.Fragments.Activities_Fragment;
import com.cynedor.R;
import com.cynedor.standin.StandInServer;
import com.squareup.timessquare.CalendarPickerView;

import khangtran.preferenceshelper.PrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Locale;

/** Activities from the Dashboard's Activities tab to the payment hand-off. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    private StandInServer server;
    private Activity_Dashboard dashboard;
    private Activities_Fragment form;
    private final Locale phone = Locale.getDefault();

    @Before
    public void openTheActivitiesTab() {
        server = Flow.server();
        Constants.Currency = "KWD";
        Constants.CurrencySymbol = "KD";
        dashboard = Flow.dashboard();
        // Selects the Activities tab and returns its fragment, whose views the helpers below
        // search.
        form = AstFlow.tab(dashboard, R.id.ll_Activitiesonclick, Activities_Fragment.class);
    }

    @After
    public void restoreThePhoneLanguage() {
        // Locale.setDefault is JVM-wide, so without this restore the Arabic test would change the
        // locale for every later test.
        Locale.setDefault(phone);
    }

    private <T extends View> T view(int id) {
        // Looks inside the fragment's view rather than the whole activity, so ids are found on the
        // Activities form.
        return form.getView().findViewById(id);
    }

    /** Picks a city through the city screen, typing the text and tapping the first row. */
    private void pickCity(String typed) {
        view(R.id.rl_SearchCity).performClick();
        Intent request = shadowOf(dashboard).getNextStartedActivity();
        // The city row starts the picker screen; the picker is built from that intent so that
        // answer can later match the request.
        Activity_Activity_City picker = Flow.start(Activity_Activity_City.class, request);
        ((SearchView) picker.findViewById(R.id.SearchBar)).setQuery(typed, false);
        RecyclerView rows = picker.findViewById(R.id.recycler_view);
        // The rows come from a GetActivityCity request that carries the typed text, so the test
        // waits for them before tapping the first one.
        Flow.until(() -> rows.getAdapter().getItemCount() > 0);
        tapRow(rows, 0);
        assertTrue(picker.isFinishing());
        // Picking a row finishes the picker, and answer delivers its result to the Dashboard,
        // which fills in the city and country.
        answer(dashboard, request, picker);
    }

    @Test
    public void cityDateAndTravellerLimitsFillTheSearch() {
        // A partial name is enough: the request sends "dub" as typed, and the first row is Dubai.
        pickCity("dub");
        assertEquals("dub", server.last("/api/GetActivityCity").get("city"));
        assertEquals("Dubai", ((TextView) view(R.id.txt_City_Name)).getText().toString());
        assertEquals("United Arab Emirates", ((TextView) view(R.id.txt_Country_Name)).getText().toString());

        view(R.id.ll_DepartDate).performClick();
        Intent request = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("Single", request.getStringExtra("Mode"));
        Activity_DateRange dates = Flow.start(Activity_DateRange.class, request);
        // The date is chosen three days ahead, and the calendar is told to select it directly
        // rather than through a tapped cell.
        LocalDate day = LocalDate.now().plusDays(3);
        ((CalendarPickerView) dates.findViewById(R.id.calendar_view)).selectDate(java.sql.Date.valueOf(day));
        dates.findViewById(R.id.btn_show_dates).performClick();
        answer(dashboard, request, dates);
        // The form shows the chosen day as two digits, and the search later sends the full ISO
        // date.
        assertEquals(String.format("%02d", day.getDayOfMonth()), ((TextView) view(R.id.txt_Date)).getText().toString());

        view(R.id.ll_Travellers).performClick();
        Dialog travellers = ShadowDialog.getLatestDialog();
        TextView error = travellers.findViewById(R.id.txt_errormsg);
        // The count starts at one adult (a default search sends one age of 20), so one minus tap
        // leaves nobody and Done keeps the dialog open with an error.
        travellers.findViewById(R.id.bt_AdultsCountsMinus).performClick();
        travellers.findViewById(R.id.bt_Done).performClick();
        assertEquals("Choose at least one", error.getText().toString());
        assertTrue(travellers.isShowing());
        // Eleven plus taps take the adults from 0 to 11, one above the limit of ten, which Done
        // again refuses.
        for (int i = 0; i < 11; i++) {
            travellers.findViewById(R.id.bt_AdultsCountsPlus).performClick();
        }
        travellers.findViewById(R.id.bt_Done).performClick();
        assertEquals("You can choose at most ten", error.getText().toString());
        assertTrue(travellers.isShowing());
        // Nine minus taps leave 2 adults. Three infant taps, one child and one senior follow, yet
        // the total is 06 and the ages list holds only two infants, so the third infant tap adds
        // nobody.
        for (int i = 0; i < 9; i++) {
            travellers.findViewById(R.id.bt_AdultsCountsMinus).performClick();
        }
        for (int i = 0; i < 3; i++) {
            travellers.findViewById(R.id.bt_InfantsCountsPlus).performClick();
        }
        travellers.findViewById(R.id.bt_ChildrenCountsPlus).performClick();
        travellers.findViewById(R.id.bt_SeniorCountsPlus).performClick();
        travellers.findViewById(R.id.bt_Done).performClick();
        assertFalse(travellers.isShowing());
        assertEquals("06", ((TextView) view(R.id.txt_TotalTravelersActivities)).getText().toString());

        view(R.id.bt_SearchActivities).performClick();
        Intent search = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Activities_Result.class.getName(), search.getComponent().getClassName());
        assertEquals("101", search.getStringExtra("CityCode"));
        assertEquals(day.toString(), search.getStringExtra("StrDepartureDate"));
        // Ages are listed as senior, adults, child, infants: 59 for the senior, 20 for each adult,
        // 5 for the child and 1 for each infant.
        assertEquals("[\"59\",\"20\",\"20\",\"5\",\"1\",\"1\"]", search.getStringExtra("MembersJson"));
    }

    @Test
    public void searchShowsTheServersActivitiesSortedAndFiltered() {
        view(R.id.bt_SearchActivities).performClick();
        // Without a city the search shows a snackbar and starts nothing.
        AstFlow.snackbar(dashboard, "Please choose a city");
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        pickCity("Dubai");
        view(R.id.bt_SearchActivities).performClick();
        Activities_Result result = Flow.start(Activities_Result.class, shadowOf(dashboard).getNextStartedActivity());
        RecyclerView list = result.findViewById(R.id.rv_Activities_Result);
        // The result screen loads its list from the server; the wait ends when all four rows are
        // shown.
        Flow.until(() -> list.getAdapter().getItemCount() == 4);
        StandInServer.Call call = server.last("/api/GetActivityResult");
        assertEquals("101", call.get("CityID"));
        assertEquals(LocalDate.now().toString(), call.get("DateFrom"));
        // With nothing changed, the search sends today's date and a single adult age.
        assertEquals("[\"20\"]", call.get("Ages"));
        assertEquals(Arrays.asList("Dhow Cruise Dinner in the Marina", "Burj Khalifa At the Top", "Desert Safari with BBQ Dinner",
                "Skydive over the Palm"), texts(list, R.id.txt_ActivityName));
        // Prices are shown as the currency symbol, a space and the amount, so the third row costs
        // 24.0.
        assertEquals("KD 24.0", texts(list, R.id.txt_ActivityPrice).get(2));

        // The sort entry toggles the order: the first tap puts this row first, and the second tap
        // puts the last row first.
        result.findViewById(R.id.ll_Sortby).performClick();
        assertEquals("Dhow Cruise Dinner in the Marina", texts(list, R.id.txt_ActivityName).get(0));
        result.findViewById(R.id.ll_Sortby).performClick();
        assertEquals("Skydive over the Palm", texts(list, R.id.txt_ActivityName).get(0));

        result.findViewById(R.id.ll_filter).performClick();
        Intent request = shadowOf(result).getNextStartedActivity();
        // The filter screen receives the lowest and highest price among the results as the
        // slider's range.
        assertEquals(12.0, request.getDoubleExtra("OriginalMin", 0), 0);
        assertEquals(160.0, request.getDoubleExtra("OriginalMax", 0), 0);
        // Thumb 1 is the upper end; moving it to 30 drops the one row priced above 30 and keeps
        // the order from the second sort.
        Activity_Activities_Filter filter = Flow.start(Activity_Activities_Filter.class, request);
        ((io.apptik.widget.MultiSlider) filter.findViewById(R.id.sb_SortByPrice)).getThumb(1).setValue(30);
        filter.findViewById(R.id.bt_Done).performClick();
        // answer returns the filter's result to the result screen, which redraws the list in
        // place.
        answer(result, request, filter);
        assertEquals(Arrays.asList("Desert Safari with BBQ Dinner", "Burj Khalifa At the Top", "Dhow Cruise Dinner in the Marina"),
                texts(list, R.id.txt_ActivityName));
    }

    @Test
    public void onAnArabicPhoneDetailsAndTicketsShowAndABookingReachesThePaymentHandOff() {
        // The Arabic default locale is undone in @After. A stored UserID is needed because the
        // payment hand-off is checked against that id.
        Locale.setDefault(new Locale("ar"));
        PrefHelper.setVal("UserID", "U-activities");
        // The result screen is started straight from a built intent with two members, an adult of
        // 20 and a child of 5, and here the server returns three rows.
        Intent search = new Intent(dashboard, Activities_Result.class).putExtra("CityName", "Dubai").putExtra("HotelCountry", "United Arab Emirates")
                .putExtra("CityCode", "101").putExtra("StrDepartureDate", LocalDate.now().toString())
                .putExtra("MembersJson", "[\"20\",\"5\"]").putExtra("fromdate", "01").putExtra("fromMonthyear", "Jan 2027");
        Activities_Result result = Flow.start(Activities_Result.class, search);
        RecyclerView list = result.findViewById(R.id.rv_Activities_Result);
        Flow.until(() -> list.getAdapter().getItemCount() == 3);
        tapRow(list, 2);
        // Tapping row 2 opens its details screen, which asks ActivityDetail with that activity's
        // id and then lists its facilities and tickets.
        Activity_Activities_Details details = Flow.start(Activity_Activities_Details.class, shadowOf(result).getNextStartedActivity());
        ViewGroup tickets = details.findViewById(R.id.ll_ActivitiesRooms);
        Flow.until(() -> tickets.getChildCount() == 2);
        assertEquals("AC1", server.last("/api/ActivityDetail").get("ID"));
        assertEquals(3, ((ViewGroup) details.findViewById(R.id.ll_ActivitiesFacilities)).getChildCount());
        assertEquals("VIP safari", ((TextView) tickets.getChildAt(1).findViewById(R.id.txt_ActivitiesRoomTitle)).getText().toString());
        assertEquals("KD 24.0", ((TextView) tickets.getChildAt(0).findViewById(R.id.txt_Price)).getText().toString());

        // The first ticket is tapped, so the booking later sends ticket number 0.
        tickets.getChildAt(0).findViewById(R.id.rl_ticket).performClick();
        Activitiy_Activities_Booking booking = Flow.start(Activitiy_Activities_Booking.class, shadowOf(details).getNextStartedActivity());
        ViewGroup people = booking.findViewById(R.id.ll_Person_Details);
        // The booking form shows one person block for each member age it received, two here.
        assertEquals(2, people.getChildCount());
        for (int i = 0; i < 2; i++) {
            ((EditText) people.getChildAt(i).findViewById(R.id.EdtTxFristName)).setText("Sara" + i);
            ((EditText) people.getChildAt(i).findViewById(R.id.EdtTxtLastName)).setText("Ali");
        }
        ((EditText) booking.findViewById(R.id.et_EmailContactInfo)).setText("sara@example.com");
        ((EditText) booking.findViewById(R.id.et_phonenumber)).setText("55501234");
        ((EditText) booking.findViewById(R.id.et_AddressLeadPassenger)).setText("Block 3, Salmiya");
        ((EditText) booking.findViewById(R.id.et_ZipCodeLeadPassenger)).setText("20003");
        // The terms must be accepted and the payment gateway chosen before the booking can
        // proceed.
        booking.findViewById(R.id.rb_Termsandconditions).performClick();
        booking.findViewById(R.id.Rb_PaymentGateway).performClick();
        // The answer field belongs to the first question row, which stays empty for the first
        // attempt.
        EditText answer = ((ViewGroup) booking.findViewById(R.id.ll_QuestionLayout)).getChildAt(0).findViewById(R.id.et_Answer);

        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        // An empty answer marks the field, shows a toast and stops the booking before any
        // ProvisionActivities request.
        assertEquals("Enter the first name", answer.getError().toString());
        assertEquals("Please Fill All Fields", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/api/ProvisionActivities"));

        answer.setText("Atlantis The Palm");
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        // After a complete form, the booking posts ProvisionActivities and starts the payment
        // screen; Flow.next gives that intent.
        Intent knet = Flow.next(booking);
        StandInServer.Call provision = server.last("/api/ProvisionActivities");
        // The answers are sent as a JSON array, one entry per question row.
        assertEquals("[\"Atlantis The Palm\"]", provision.get("AnswerArray"));
        assertEquals("0", provision.get("TicketNo"));
        assertEquals("Knet", provision.get("Gateway"));
        // The amount handed to payment is 24, the price of the first ticket shown on the details
        // screen.
        assertEquals("24", AstFlow.knetHandOff(server, knet, "U-activities", "/api/KnetActivities").amount);
    }
}
