/*
 * Robolectric tests drive the Dashboard's round-trip, one-way and multi-city flight forms through
 * their pickers and searches against StandInServer, then check the requests the server logged and
 * the rows the result screens show. Each test first calls Flow.server() for a fresh request log,
 * then FlightFlow.flightTab for the form it needs. Pickers are opened with FlightFlow.open and
 * their results handed back with answer, which pairs each result with the last request opened.
 * search, date, snack and the smaller helpers at the end repeat those steps, and dates are
 * computed in UTC on the test side.
 */
package com.cynedor.Flight;

import static com.cynedor.Flight.FlightFlow.airport;
import static com.cynedor.Flight.FlightFlow.answer;
import static com.cynedor.Flight.FlightFlow.open;
import static com.cynedor.Flow.text;
import static com.cynedor.Flight.FlightFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Activities.Activity_DateRange;
import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.R;
import com.cynedor.standin.StandInServer;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The flight forms of the Dashboard, their pickers, the searches and their results. */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest {

    @Test
    public void pickAnAirportFromTheServersList() {
        // Flow.server clears the request log, so server.last below only sees the calls this test
        // makes.
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = FlightFlow.flightTab(0);
        // open asserts that the tap asked for Activity_Airport with a result, then starts that
        // screen with the Intent the Dashboard built.
        Activity_Airport picker = open(dashboard, R.id.ll_From_City, Activity_Airport.class);
        assertEquals("Departure Airport", text(picker, R.id.txt_Title));
        SearchView search = picker.findViewById(R.id.SearchBar);
        // A term no airport matches must bring up NoResutlLay; Flow.until runs the main looper
        // until the reply has come back and the view shows.
        search.setQuery("Atlantis", false);
        Flow.until(() -> picker.findViewById(R.id.NoResutlLay).getVisibility() == View.VISIBLE);

        // The second query replaces the first, and the list is read only once its adapter holds
        // rows, because the reply arrives asynchronously.
        search.setQuery("dub", false);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        Flow.until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(List.of("Dubai International Airport"), texts(list, R.id.TxtVwName));
        // The server received the search term as typed, in lowercase.
        assertEquals("dub", server.last("/api/SearchAirport").get("term"));
        FlightFlow.rows(list).get(0).performClick();
        // answer delivers the picker's result to the Dashboard, which then fills the airport code,
        // the country code and the line joining name, city and code.
        answer(dashboard, picker);
        assertEquals("DXB", text(dashboard, R.id.txt_FromCityCode));
        assertEquals("AE", text(dashboard, R.id.txt_FromCountryCode));
        assertEquals("Dubai International Airport Dubai DXB", text(dashboard, R.id.txt_from_city));
    }

    @Test
    public void swapTheAirportsAndKeepTheTravellersWithinTheLimits() {
        Flow.server();
        Activity_Dashboard dashboard = FlightFlow.flightTab(0);
        // airport() searches with a lowercase term and taps the row whose code text is the code in
        // parentheses, e.g. "(KWI)".
        airport(dashboard, R.id.ll_From_City, "kuw", "KWI");
        airport(dashboard, R.id.ll_To_City, "dxb", "DXB");
        // img_Swipe exchanges the two airports, so the codes trade places.
        dashboard.findViewById(R.id.img_Swipe).performClick();
        assertEquals("DXB", text(dashboard, R.id.txt_FromCityCode));
        assertEquals("KWI", text(dashboard, R.id.txt_ToCityCode));

        dashboard.findViewById(R.id.ll_Travellers).performClick();
        Dialog travellers = ShadowDialog.getLatestDialog();
        // The taps ask for more than the form allows: eleven adult taps, three infant taps and one
        // child tap must end at seven adults, two infants and no children, nine travellers in all,
        // and Done carries that nine to the Dashboard.
        tap(travellers, R.id.bt_AdultsCountsPlus, 1);
        tap(travellers, R.id.bt_InfantsCountsPlus, 3);
        tap(travellers, R.id.bt_AdultsCountsPlus, 10);
        tap(travellers, R.id.bt_ChildrenCountsPlus, 1);
        assertEquals("7 Adult", ((TextView) travellers.findViewById(R.id.txt_AdultsCounts)).getText().toString());
        assertEquals("2 Infant", ((TextView) travellers.findViewById(R.id.txt_InfantsCounts)).getText().toString());
        assertEquals("0 Children", ((TextView) travellers.findViewById(R.id.txt_ChildrenCounts)).getText().toString());
        tap(travellers, R.id.bt_Done, 1);
        assertEquals("9", text(dashboard, R.id.txt_TotalTravelersOneWay));

        dashboard.findViewById(R.id.ll_ClassCabin).performClick();
        // Picks Business in the cabin dialog; the direct-flight checkbox is then sent as "1".
        tap(ShadowDialog.getLatestDialog(), R.id.Rb_Business, 1);
        dashboard.findViewById(R.id.Cb_Direct_Flight).performClick();
        dashboard.findViewById(R.id.bt_SearchFlight).performClick();
        // The round-trip search starts its screen without waiting for the server, so the Intent
        // can be read at once.
        Intent search = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Activity_RoundTrip.class.getName(), search.getComponent().getClassName());
        // extras turns every value into text, so counts, cabin and direct flag compare as strings;
        // StrTraveller is the same 9 the Dashboard shows.
        assertEquals(List.of("DXB", "KWI", "7", "0", "2", "9", "Business", "1"), extras(search, "FromAirportID", "ToAirportID",
                "Adult", "Child", "Infant", "StrTraveller", "StrClass", "ShowDirectFlight"));
    }

    @Test
    public void preferredAirlinesReachTheOneWaySearch() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = FlightFlow.flightTab(R.id.txt_btOneWay);
        Avtivity_AirlinesSelect airlines = open(dashboard, R.id.ll_PreferedAirlines, Avtivity_AirlinesSelect.class);
        // FlightFlow.rows lays the airline list out, and in the row with the wanted name its name
        // view is tapped rather than the row itself.
        for (View row : FlightFlow.rows(airlines.findViewById(R.id.AirlineRecyclerView))) {
            if (((TextView) row.findViewById(R.id.TxtVwName)).getText().toString().equals("Emirates")) {
                row.findViewById(R.id.TxtVwName).performClick();
            }
        }
        airlines.findViewById(R.id.bt_Done).performClick();
        answer(dashboard, airlines);
        // After Done and answer, the Dashboard shows the chosen airline's code.
        assertEquals("EK", text(dashboard, R.id.txt_PreferredAirline));

        RecyclerView list = search(dashboard, "KWI", "DXB", Activity_oneway.class, R.id.recyclerViewOneway);
        // The chosen code is sent to the one-way search as a JSON array, and the list then holds
        // only that airline's flights.
        assertEquals("[\"EK\"]", server.last("/api/OneWaySearch").get("PermittedAirline"));
        assertEquals(List.of("Emirates"), texts(list, R.id.txt_Airlines));
    }

    @Test
    public void oneWaySearchShowsTheServersFlightsAndTheFormRefusesMissingOrEqualAirports() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = FlightFlow.flightTab(R.id.txt_btOneWay);
        // Each refused tap shows a Snackbar for the missing or repeated airport; snack reads it
        // and lets it go, so the next check reads a new one.
        dashboard.findViewById(R.id.bt_SearchFlight).performClick();
        assertEquals("Please choose the departure airport", snack(dashboard));
        airport(dashboard, R.id.ll_From_City, "kuw", "KWI");
        dashboard.findViewById(R.id.bt_SearchFlight).performClick();
        assertEquals(dashboard.getString(R.string.PleaseChooseDestinationAirport), snack(dashboard));
        airport(dashboard, R.id.ll_To_City, "kwi", "KWI");
        dashboard.findViewById(R.id.bt_SearchFlight).performClick();
        assertEquals(dashboard.getString(R.string.DestinationAirportshoulddefferentfromDepartureAirport), snack(dashboard));
        // None of the three refusals reached the server.
        assertEquals(0, server.calls().stream().filter(c -> c.path.equals("/api/OneWaySearch")).count());

        dashboard.findViewById(R.id.Cb_Direct_Flight).performClick();
        // from is null, so the departure airport picked above is kept and only the destination is
        // replaced, now with a different code.
        RecyclerView list = search(dashboard, null, "DXB", Activity_oneway.class, R.id.recyclerViewOneway);
        StandInServer.Call asked = server.last("/api/OneWaySearch");
        // The start date defaults to today in UTC, with one adult, Economy and the KWD set by
        // flightTab; the checkbox makes ShowDirectFlightOnly "1".
        assertEquals(List.of("KWI", "DXB", LocalDate.now(ZoneOffset.UTC).toString(), "1", "1", "Economy", "KWD"),
                List.of(asked.get("FromAirport"), asked.get("ToAirport"), asked.get("StartDate"), asked.get("Adult"),
                        asked.get("ShowDirectFlightOnly"), asked.get("StrClass"), asked.get("StrCurrency")));
        assertEquals(List.of("Jazeera Airways", "Kuwait Airways", "Emirates"), texts(list, R.id.txt_Airlines));
        // Prices show the symbol, a space and two decimals, in the order the list shows the
        // flights.
        assertEquals(List.of("KD 36.00", "KD 54.00", "KD 54.90"), texts(list, R.id.txt_FlightCost));
        assertEquals("Showing 3 Flights", text((Activity) list.getContext(), R.id.txt_totalresult));
    }

    @Test
    public void roundTripSearchShowsTheServersFlightsAndTheFormRefusesEqualAirports() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = FlightFlow.flightTab(0);
        dashboard.findViewById(R.id.bt_SearchFlight).performClick();
        assertEquals("Please choose the departure airport", snack(dashboard));
        airport(dashboard, R.id.ll_From_City, "kuw", "KWI");
        // Picking the same code for both ends is refused here too, as in the one-way form.
        airport(dashboard, R.id.ll_To_City, "kuw", "KWI");
        dashboard.findViewById(R.id.bt_SearchFlight).performClick();
        assertEquals(dashboard.getString(R.string.DestinationAirportshoulddefferentfromDepartureAirport), snack(dashboard));

        // search keeps the departure picked above and replaces the destination; the request's
        // return date is one day after today, in UTC.
        RecyclerView list = search(dashboard, null, "DXB", Activity_RoundTrip.class, R.id.recyclerViewRound);
        StandInServer.Call asked = server.last("/api/SearchRoundTrip");
        assertEquals(LocalDate.now(ZoneOffset.UTC).plusDays(1).toString(), asked.get("ReturnDate"));
        assertEquals("Showing 12 Flights", text((Activity) list.getContext(), R.id.txt_totalresult));
        // A round-trip row shows the outbound airline in txt_Airlines and the return airline in
        // txt_Airlines2; only the first row is checked.
        assertEquals("Jazeera Airways", texts(list, R.id.txt_Airlines).get(0));
        assertEquals("Qatar Airways", texts(list, R.id.txt_Airlines2).get(0));
        assertEquals("KD 84.00", texts(list, R.id.txt_FlightCost).get(0));
    }

    @Test
    public void multiCitySearchShowsTheServersTripsAndTheFormRefusesMissingAirportsAndDates() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = FlightFlow.flightTab(R.id.txt_btMultiCity);
        dashboard.findViewById(R.id.bt_Search_Multicity).performClick();
        // The multi-city form checks flight 1's airports first, then flight 1's date, then flight
        // 2's date, each refusal with its own string.
        assertEquals(dashboard.getString(R.string.PleaseChooseDepartureAirportinflight1), snack(dashboard));
        airport(dashboard, R.id.ll_MultiFrom1, "kuw", "KWI");
        airport(dashboard, R.id.ll_MultiTo1, "dxb", "DXB");
        dashboard.findViewById(R.id.bt_Search_Multicity).performClick();
        assertEquals(dashboard.getString(R.string.PleaseChooseDateinflight1), snack(dashboard));
        LocalDate first = LocalDate.now(ZoneOffset.UTC).plusDays(3);
        date(dashboard, R.id.ll_Arival_DateMulticity1, first);
        // Only flight 2's destination is picked; the request and legs below show flight 2 leaving
        // from flight 1's destination.
        airport(dashboard, R.id.ll_MultiTo2, "cai", "CAI");
        dashboard.findViewById(R.id.bt_Search_Multicity).performClick();
        assertEquals(dashboard.getString(R.string.PleaseChooseDateinflight2), snack(dashboard));
        date(dashboard, R.id.ll_Arival_DateMulticity2, first.plusDays(2));

        dashboard.findViewById(R.id.bt_Search_Multicity).performClick();
        // The multi-city screen is started straight from the Dashboard's next Intent, not through
        // search(), since its list and header ids differ.
        Activity_Multicity results = Flow.start(Activity_Multicity.class, shadowOf(dashboard).getNextStartedActivity());
        RecyclerView list = results.findViewById(R.id.recycler_viewMulticity);
        Flow.until(() -> list.getAdapter().getItemCount() > 0);
        StandInServer.Call asked = server.last("/api/SearchMultiCity");
        // The request holds five destination and date slots, the unused ones sent as empty
        // strings.
        assertEquals("[\"DXB\",\"CAI\",\"\",\"\",\"\"]", asked.get("to"));
        assertEquals("[\"" + first + "\",\"" + first.plusDays(2) + "\",\"\",\"\",\"\"]", asked.get("dates"));
        assertEquals("KWI-DXB | DXB-CAI", text(results, R.id.txt_FromLocation));
        assertEquals(6, FlightFlow.rows(list).size());
        // Each trip row inflates one view per leg into ll_MultiCityInflater, so the first row
        // holds two legs.
        android.view.ViewGroup legs = FlightFlow.rows(list).get(0).findViewById(R.id.ll_MultiCityInflater);
        assertEquals(2, legs.getChildCount());
        assertEquals("KWI DXB Jazeera Airways", legText(legs.getChildAt(0)));
        assertEquals("DXB CAI EgyptAir", legText(legs.getChildAt(1)));
        assertEquals("KD 106.00", texts(list, R.id.txt_FlightCost).get(0));
    }

    @Test
    public void sortByPriceAndFilterByStopsChangeTheList() {
        Flow.server();
        Activity_Dashboard dashboard = FlightFlow.flightTab(R.id.txt_btOneWay);
        // Set after flightTab, so it replaces the KWD flightTab set before the search is made.
        Constants.Currency = "USD";
        RecyclerView list = search(dashboard, "KWI", "DXB", Activity_oneway.class, R.id.recyclerViewOneway);
        Activity results = (Activity) list.getContext();
        List<String> cheapestFirst = List.of("Jazeera Airways", "Qatar Airways", "Kuwait Airways", "Emirates");
        // The list arrives cheapest first; the first tap on sort by price keeps that order and the
        // second reverses it.
        assertEquals(cheapestFirst, texts(list, R.id.txt_Airlines));
        results.findViewById(R.id.ll_ShortbyPrice).performClick();
        assertEquals(cheapestFirst, texts(list, R.id.txt_Airlines));
        results.findViewById(R.id.ll_ShortbyPrice).performClick();
        assertEquals(List.of("Emirates", "Kuwait Airways", "Qatar Airways", "Jazeera Airways"), texts(list, R.id.txt_Airlines));

        Activity_FlightsFilter filter = open(results, R.id.ll_Filter, Activity_FlightsFilter.class);
        // Done with nothing changed keeps all four rows.
        filter.findViewById(R.id.bt_Done).performClick();
        answer(results, filter);
        assertEquals(4, FlightFlow.rows(list).size());
        filter = open(results, R.id.ll_Filter, Activity_FlightsFilter.class);
        // Tapping ll_2Stop before Done leaves a single row.
        filter.findViewById(R.id.ll_2Stop).performClick();
        filter.findViewById(R.id.bt_Done).performClick();
        answer(results, filter);
        assertEquals(List.of("Qatar Airways"), texts(list, R.id.txt_Airlines));
    }

    /** Picks the airports (null keeps the one picked), searches, and waits for the result list. */
    static RecyclerView search(Activity_Dashboard dashboard, String from, String to, Class<? extends Activity> screen, int list) {
        // A null from skips the departure picker, so the earlier choice stays.
        if (from != null) {
            airport(dashboard, R.id.ll_From_City, from.toLowerCase(), from);
        }
        // The term is the code in lowercase: "DXB" is searched as "dxb", and the row showing
        // "(DXB)" is tapped.
        airport(dashboard, R.id.ll_To_City, to.toLowerCase(), to);
        dashboard.findViewById(R.id.bt_SearchFlight).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // The search must start the expected results screen, which is then started with that same
        // Intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity results = Flow.start(screen, intent);
        RecyclerView rows = results.findViewById(list);
        // The rows show, counted in the header, once the whole reply has been read.
        Flow.until(() -> rows.getAdapter().getItemCount() > 0 && ((TextView) results.findViewById(R.id.txt_totalresult)).length() > 0);
        return rows;
    }

    /** Picks a date on the date screen the view opens. */
    static void date(Activity host, int view, LocalDate date) {
        Activity_DateRange picker = open(host, view, Activity_DateRange.class);
        ((CalendarPickerView) picker.findViewById(R.id.calendar_view)).selectDate(Date.from(date.atStartOfDay(ZoneOffset.UTC).toInstant()));
        // btn_show_dates finishes the picker with its result, which answer then hands to the host.
        picker.findViewById(R.id.btn_show_dates).performClick();
        answer(host, picker);
    }

    /** The newest Snackbar message, after which the Snackbar is let go. */
    static String snack(Activity activity) {
        // Idling first lets a Snackbar shown by the last tap be attached before the tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        // The last attached snackbar_text in the tree is taken as the newest; if none is found,
        // get(-1) throws IndexOutOfBoundsException.
        String text = ((TextView) found.get(found.size() - 1)).getText().toString();
        // Moving the main looper six seconds on lets the Snackbar time out, so once it is detached
        // collect skips it on the next call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return text;
    }

    private static void collect(View view, List<View> found) {
        // Only views still attached to a window count, so a Snackbar already dismissed is not read
        // again.
        if (view.getId() == R.id.snackbar_text && view.isAttachedToWindow()) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static String legText(View leg) {
        // Joins departure, arrival and airline with single spaces, e.g. "KWI DXB " followed by the
        // airline name.
        return ((TextView) leg.findViewById(R.id.txt_DepartureAirport)).getText() + " " + ((TextView) leg.findViewById(R.id.txt_ArivalAirport)).getText()
                + " " + ((TextView) leg.findViewById(R.id.txt_Airlines)).getText();
    }

    private static void tap(Dialog dialog, int id, int times) {
        // A times of 0 taps nothing; each tap looks the view up in the dialog again.
        for (int i = 0; i < times; i++) {
            dialog.findViewById(id).performClick();
        }
    }

    private static List<String> extras(Intent intent, String... names) {
        List<String> values = new ArrayList<>();
        for (String name : names) {
            // String.valueOf turns a missing extra into "null" and numbers or booleans into text,
            // so a single list of strings can compare them all.
            values.add(String.valueOf(intent.getExtras().get(name)));
        }
        return values;
    }
}
