/*
 * Drives the Dashboard's Sports tab under Robolectric. Each test starts from a fresh server, a
 * Dashboard with the Sports tab open, and the currency set to KWD with the symbol KD, so prices
 * read like "KD 55". The pick helper opens the team or location picker, types into its search bar,
 * waits for the server's rows, taps one and hands the picker's result back to the form.
 * Robolectric only records the screens the app asks for, so the tests start each one by hand from
 * its recorded intent: results, filter, details and booking in turn. At each step they check what
 * the screen shows and what reached the server.
 */
package com.cynedor.Sports;

import static com.cynedor.AstFlow.answer;
import static com.cynedor.AstFlow.tapRow;
import static com.cynedor.AstFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.AstFlow;
import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.Fragments.Sports_Fragment;
import com.cynedor.R;
import com.cynedor.standin.StandInServer;

import khangtran.preferenceshelper.PrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;

/** Sports events from the Dashboard's Sports tab to the payment hand-off. */
@RunWith(RobolectricTestRunner.class)
public class SportsTest {
    /**
     * Answers the app's calls and records them, so a test can read back what a screen sent with
     * last(path).
     */
    private StandInServer server;
    private Activity_Dashboard dashboard;
    private Sports_Fragment form;

    @Before
    public void openTheSportsTab() {
        server = Flow.server();
        // The currency is set before the Dashboard is built, because every price asserted below
        // carries the KD symbol.
        Constants.Currency = "KWD";
        Constants.CurrencySymbol = "KD";
        dashboard = Flow.dashboard();
        // Taps the Sports entry and keeps the fragment it shows; view() looks ids up only inside
        // this fragment's view.
        form = AstFlow.tab(dashboard, R.id.ll_Sportsonclick, Sports_Fragment.class);
    }

    private <T extends View> T view(int id) {
        return form.getView().findViewById(id);
    }

    /** Opens a picker from the form, types the text and taps one of the rows it lists. */
    private int pick(int opener, Class<? extends Activity> screen, String typed, int row) {
        view(opener).performClick();
        // The click only records the picker's intent, so the picker is started by hand from it,
        // and the same intent is later answered.
        Intent request = shadowOf(dashboard).getNextStartedActivity();
        Activity picker = Flow.start(screen, request);
        ((SearchView) picker.findViewById(R.id.SearchBar)).setQuery(typed, false);
        RecyclerView rows = picker.findViewById(R.id.recycler_view);
        // Rows arrive from the server after the query, so the count is read only once a row
        // exists, and before the tap so the caller learns how many rows matched: 2 for "real" and
        // 2 for "spain".
        Flow.until(() -> rows.getAdapter().getItemCount() > 0);
        int count = rows.getAdapter().getItemCount();
        tapRow(rows, row);
        // Returns the picker's result to the Dashboard as the answer to the request it started,
        // and that fills the form's field.
        answer(dashboard, request, picker);
        return count;
    }

    @Test
    public void teamAndLocationPickersFillTheSearch() {
        assertEquals(2, pick(R.id.rl_Team, Activity_Sports_Team.class, "real", 0));
        // The typed text reaches the team lookup unchanged, as its Text field.
        assertEquals("real", server.last("/api/GetSportsTeam").get("Text"));
        assertEquals("Real Madrid", ((TextView) view(R.id.txt_TeamName_Match)).getText().toString());
        // Row 1 for "spain" is the second match; it shows as city / country and is later sent as
        // CityID S2.
        assertEquals(2, pick(R.id.rl_Location, Activity_Sports_Location.class, "spain", 1));
        assertEquals("Barcelona / Spain", ((TextView) view(R.id.txt_SportsCityName)).getText().toString());

        // Closing the team chip clears the team, so the search sends an empty TeamID and only the
        // chosen city.
        view(R.id.img_Close_Match).performClick();
        view(R.id.bt_Search_Sports).performClick();
        Intent search = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("", search.getStringExtra("TeamID"));
        assertEquals("S2", search.getStringExtra("CityID"));
        // With no dates touched, the search spans today to tomorrow.
        assertEquals(LocalDate.now().toString(), search.getStringExtra("StartDate"));
        assertEquals(LocalDate.now().plusDays(1).toString(), search.getStringExtra("EndDate"));
    }

    @Test
    public void searchShowsTheServersEventsSortedAndFiltered() {
        // With neither a team nor a location chosen, the search shows a snackbar and starts no
        // screen.
        view(R.id.bt_Search_Sports).performClick();
        AstFlow.snackbar(dashboard, "Please choose a location or a team");
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        pick(R.id.rl_Team, Activity_Sports_Team.class, "madrid", 0);
        view(R.id.bt_Search_Sports).performClick();
        Activity_Sports_Result result = Flow.start(Activity_Sports_Result.class, shadowOf(dashboard).getNextStartedActivity());
        RecyclerView list = result.findViewById(R.id.rv_Activities_Result);
        // Waits for exactly the 2 events the server returns for team T1 before reading the list.
        Flow.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("T1", server.last("/api/GetSportsResult").get("Team"));
        assertEquals(Arrays.asList("Real Madrid vs Real Betis", "Real Madrid vs FC Barcelona"), texts(list, R.id.txt_SportsName));
        // The second event costs 55 and is shown as symbol, space, amount.
        assertEquals("KD 55", texts(list, R.id.txt_SportsPrice).get(1));

        // Sorting toggles by price. The first tap puts the Betis event first; it passes the 50
        // filter below, so it is the cheaper one. The second tap puts the 55 event first.
        result.findViewById(R.id.ll_Sortby).performClick();
        assertEquals("Real Madrid vs Real Betis", texts(list, R.id.txt_SportsName).get(0));
        result.findViewById(R.id.ll_Sortby).performClick();
        assertEquals("Real Madrid vs FC Barcelona", texts(list, R.id.txt_SportsName).get(0));

        // The filter screen replies through answer(); moving the upper price thumb to 50 drops the
        // 55 event and leaves one row.
        result.findViewById(R.id.ll_filter).performClick();
        Intent request = shadowOf(result).getNextStartedActivity();
        Activity_Sports_Filter filter = Flow.start(Activity_Sports_Filter.class, request);
        ((io.apptik.widget.MultiSlider) filter.findViewById(R.id.sb_SortByPrice)).getThumb(1).setValue(50);
        filter.findViewById(R.id.bt_Done).performClick();
        answer(result, request, filter);
        assertEquals(Arrays.asList("Real Madrid vs Real Betis"), texts(list, R.id.txt_SportsName));
    }

    @Test
    public void ticketQuantityAndShippingMakeTheTotalAndTheBookingReachesThePaymentHandOff() {
        // This user id is the one the payment hand-off is checked against at the end.
        PrefHelper.setVal("UserID", "U-sports");
        // Opens the results straight from a built search for city S1, skipping the form.
        Intent search = new Intent(dashboard, Activity_Sports_Result.class).putExtra("CityID", "S1").putExtra("TeamID", "")
                .putExtra("TeamName", "").putExtra("StartDate", LocalDate.now().toString())
                .putExtra("EndDate", LocalDate.now().plusDays(1).toString()).putExtra("CityName", "Madrid")
                .putExtra("CounryName", "Spain").putExtra("SportsID", "1000");
        Activity_Sports_Result result = Flow.start(Activity_Sports_Result.class, search);
        RecyclerView list = result.findViewById(R.id.rv_Activities_Result);
        Flow.until(() -> list.getAdapter().getItemCount() == 2);
        // Tapping the second row opens that event's details; the provision call later reports it
        // as E1.
        tapRow(list, 1);
        Activity_Sports_Details details = Flow.start(Activity_Sports_Details.class, shadowOf(result).getNextStartedActivity());
        ViewGroup tickets = details.findViewById(R.id.ll_Inflate_Sports_Room);
        // Each ticket kind is inflated as a child. Child 0 costs 95 per ticket and is sent as
        // ticketID 0.
        assertEquals(2, tickets.getChildCount());
        assertEquals("Santiago Bernabeu", ((TextView) details.findViewById(R.id.txt_SportsVenue)).getText().toString());
        View lower = tickets.getChildAt(0);
        assertEquals("KD95", ((TextView) lower.findViewById(R.id.Book_Ticket)).getText().toString());
        Spinner quantity = lower.findViewById(R.id.sp_SportsTicketQuantity);
        // The quantity spinner offers 4 choices, and position 1 means 2 tickets, as Qntity "2"
        // below shows.
        assertEquals(4, quantity.getAdapter().getCount());
        Flow.choose(quantity, 1);
        lower.findViewById(R.id.Book_Ticket).performClick();

        Activity_Sports_Booking booking = Flow.start(Activity_Sports_Booking.class, shadowOf(details).getNextStartedActivity());
        TextView total = booking.findViewById(R.id.txt_BottomPrice);
        // Total: 95 × 2 = 190.0, shown with one decimal.
        assertEquals("KD 190.0", total.getText().toString());
        ViewGroup shipping = booking.findViewById(R.id.Select_Ticket);
        ((CheckBox) shipping.getChildAt(1).findViewById(R.id.cb_CabinSelect)).setChecked(true);
        // Ticking the second shipping option (SH2) adds 7.5, giving 190.0 + 7.5 = 197.5.
        assertEquals("KD 197.5", total.getText().toString());

        ((EditText) booking.findViewById(R.id.EdtTxFristName)).setText("Omar");
        ((EditText) booking.findViewById(R.id.EdtTxtLastName)).setText("Saleh");
        ((TextView) booking.findViewById(R.id.EdtTxtDOB)).setText("1990-05-01");
        ((EditText) booking.findViewById(R.id.et_EmailAddress)).setText("omar@example.com");
        ((EditText) booking.findViewById(R.id.et_phonenumber)).setText("55501234");
        // The traveller fields, the radio choice, the terms and the gateway are all set before
        // Proceed to pay is clicked.
        booking.findViewById(R.id.RdBtn1).performClick();
        booking.findViewById(R.id.rb_Termsandconditions).performClick();
        booking.findViewById(R.id.Rb_PaymentGateway).performClick();
        booking.findViewById(R.id.bt_Proceedtopay).performClick();

        // The provision call has been recorded by the time the booking starts its next screen.
        Intent knet = Flow.next(booking);
        StandInServer.Call provision = server.last("/api/ProvisionSports");
        assertEquals("2", provision.get("Qntity"));
        assertEquals("0", provision.get("ticketID"));
        assertEquals("SH2", provision.get("ShippindID"));
        assertEquals("E1", provision.get("SportsID"));
        // The hand-off charges the same 197.5 the booking shows, for this user and the sports
        // payment path.
        assertEquals("197.5", AstFlow.knetHandOff(server, knet, "U-sports", "/api/KnetSports").amount);
    }
}
