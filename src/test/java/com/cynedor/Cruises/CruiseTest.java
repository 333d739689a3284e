/*
 * Drives the cruise flow: the Dashboard's Cruise tab lists and its port reload per destination,
 * then the result list with its sort, filter and itinerary. It goes on through a cruise's rooms,
 * the deck plan's cabin and dining choice, and the booking screen up to the payment hand-off. Two
 * tests check that an unknown cruise or a closed screen leaves no wait dialog or itinerary dialog
 * behind. The helpers chain: openForm opens the tab and waits for its lists, search starts the
 * result screen from it, and deckPlan walks on to the deck plan of the first cruise's second room
 * class. row lays a list out very tall so any position can be read or clicked.
 */
package com.cynedor.Cruises;

import static com.cynedor.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Activities.KnetActivity;
import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.R;
import com.cynedor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.apptik.widget.MultiSlider;

/** Cruises, from the Dashboard's Cruise tab to the payment hand-off. */
@RunWith(RobolectricTestRunner.class)
public class CruiseTest {

    /**
     * Checks the tab's search lists and that picking a destination reloads the ports for it.
     */
    @Test
    public void theSearchFiltersAndTheDestinationsPortsLoad() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = openForm();

        // items joins a spinner's entries with "|", so each line checks both the entries and their
        // order.
        assertEquals("All Destinations|Caribbean|Mediterranean", items(dashboard, R.id.SpnAlldestinations));
        assertEquals("All Cruise Lines|Royal Caribbean|MSC Cruises", items(dashboard, R.id.SpnCruiseLine));
        assertEquals("All Dates|March 2027|April 2027|May 2027", items(dashboard, R.id.SpnAllDates));
        assertEquals(5, ((Spinner) dashboard.findViewById(R.id.SpnAllShips)).getCount());
        // With no destination picked the ports are asked for with Continents "0", and the spinner
        // gets five entries.
        assertEquals("0", server.last("/api/GetCruisePorts").get("Continents"));
        assertEquals(5, ((Spinner) dashboard.findViewById(R.id.SpnAllPorts)).getCount());

        // Position 2 is Mediterranean; picking it asks for the ports again with "MED", and the
        // wait ends once the spinner has three entries.
        choose(dashboard, R.id.SpnAlldestinations, 2);
        Flow.until(() -> server.last("/api/GetCruisePorts").get("Continents").equals("MED"));
        Flow.until(() -> ((Spinner) dashboard.findViewById(R.id.SpnAllPorts)).getCount() == 3);
        assertEquals("All Ports|Barcelona|Civitavecchia", items(dashboard, R.id.SpnAllPorts));
    }

    /**
     * Checks the search request, the two sort orders, a price filter and the itinerary dialog.
     */
    @Test
    public void aSearchShowsTheServersCruisesAndSortFilterAndItineraryWork() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = openForm();
        choose(dashboard, R.id.SpnAlldestinations, 1);
        // Position 1 is Caribbean, so the search below is sent with "CAR".
        Flow.until(() -> server.last("/api/GetCruisePorts").get("Continents").equals("CAR"));
        dashboard.findViewById(R.id.ll_Travellers).performClick();
        Dialog travellers = ShadowDialog.getLatestDialog();
        // One tap on the adult plus makes two travellers, so the count starts at one.
        travellers.findViewById(R.id.bt_AdultsCountsPlus).performClick();
        travellers.findViewById(R.id.bt_Done).performClick();
        assertEquals("2", ((TextView) dashboard.findViewById(R.id.txt_Travelers)).getText().toString());

        Activity_Cruise_Result result = search(dashboard);
        // The search carries the chosen continent code and the adult count from the dialog.
        StandInServer.Call asked = server.last("/api/GetCruiseResults");
        assertEquals("CAR", asked.get("CruiseContinents"));
        assertEquals("2", asked.get("CruiseAdult"));
        assertEquals("Caribbean", text(result, R.id.txt_City_Name));
        assertEquals("5 Night Bahamas Getaway|7 Night Western Caribbean", cruises(result));
        // Row 0 is the Bahamas cruise at KD 350.00, which the filter below removes.
        assertEquals("KD 350.00", text(row(result, R.id.rv_CruiseResult, 0), R.id.txt_CruisePrice));

        assertEquals(View.VISIBLE, result.findViewById(R.id.cv_Sort).getVisibility());
        // Sort flips the order, and a second tap restores the first one.
        result.findViewById(R.id.ll_Sortby).performClick();
        assertEquals("7 Night Western Caribbean|5 Night Bahamas Getaway", cruises(result));
        result.findViewById(R.id.ll_Sortby).performClick();
        assertEquals("5 Night Bahamas Getaway|7 Night Western Caribbean", cruises(result));

        result.findViewById(R.id.ll_filter).performClick();
        Intent open = shadowOf(result).getNextStartedActivity();
        Activity_Cruise_Filter filter = Flow.start(Activity_Cruise_Filter.class, open);
        ((MultiSlider) filter.findViewById(R.id.sb_SortByPrice)).getThumb(0).setValue(400);
        filter.findViewById(R.id.bt_Done).performClick();
        shadowOf(result).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        assertEquals("7 Night Western Caribbean", cruises(result));

        // After the filter, row 0 is the Western Caribbean cruise, so its itinerary is asked for
        // with id CZ-101.
        row(result, R.id.rv_CruiseResult, 0).findViewById(R.id.txt_showitienary).performClick();
        // The wait ends when the latest dialog holds the itinerary list, which shows four stops.
        Flow.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_itinerary) != null);
        assertEquals("CZ-101", server.last("/api/GetCruiseItinerary").get("ID"));
        RecyclerView stops = ShadowDialog.getLatestDialog().findViewById(R.id.rv_itinerary);
        assertEquals(4, stops.getAdapter().getItemCount());
    }

    /**
     * Checks that a search without cruises shows the no-result layout and hides the list.
     */
    @Test
    public void aSearchWithoutCruisesShowsNoResult() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = openForm();
        choose(dashboard, R.id.SpnAlldestinations, 1);
        // Position 3 of the dates is May 2027, which is sent as "2027-05".
        choose(dashboard, R.id.SpnAllDates, 3);
        // search is not used here because it waits for the list to be visible, which it never
        // becomes on an empty result.
        dashboard.findViewById(R.id.bt_Search).performClick();
        Activity_Cruise_Result result = Flow.start(Activity_Cruise_Result.class, shadowOf(dashboard).getNextStartedActivity());
        Flow.until(() -> result.findViewById(R.id.NoResutlLay).getVisibility() == View.VISIBLE);
        assertEquals("2027-05", server.last("/api/GetCruiseResults").get("CruiseDate"));
        assertEquals(View.GONE, result.findViewById(R.id.rv_CruiseResult).getVisibility());
    }

    /**
     * The test has no assertion of its own: it passes once both wait conditions become true, that
     * is once each request was made and the wait dialog it opened is closed again.
     */
    @Test
    public void aCruiseTheServerDoesNotKnowClosesTheWaitForRoomsAndItinerary() {
        StandInServer server = Flow.server();
        Activity_Cruise_Detail detail = Flow.start(Activity_Cruise_Detail.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Cruise_Detail.class)
                .putExtra("ID", "CZ-999").putExtra("Image", "https://img.example/img/ship.png").putExtra("Shiplogo", "https://img.example/img/logo.png"));
        Flow.until(() -> server.last("/api/GetCruiseRooms") != null && !ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.txt_showitienary).performClick();
        Flow.until(() -> server.last("/api/GetCruiseItinerary") != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Checks that an itinerary answer reaching a result screen or detail screen that was already
     * closed opens no dialog.
     */
    @Test
    public void aScreenClosedBeforeItsItineraryArrivesOpensNoDialog() {
        StandInServer server = Flow.server();
        Activity_Cruise_Result result = search(openForm());
        // Clearing the log makes answered wait for the itinerary request of this tap, not an
        // earlier one.
        server.clearCalls();
        row(result, R.id.rv_CruiseResult, 0).findViewById(R.id.txt_showitienary).performClick();
        // The screen is finished right after the tap, before the looper runs, so the answer
        // arrives at a finishing screen.
        result.finish();
        answered(server);
        row(result, R.id.rv_CruiseResult, 0).performClick();
        Activity_Cruise_Detail detail = Flow.start(Activity_Cruise_Detail.class, shadowOf(result).getNextStartedActivity());
        Flow.until(() -> server.last("/api/GetCruiseRooms") != null && !ShadowDialog.getLatestDialog().isShowing());
        // The same check is repeated on the detail screen once its rooms have arrived and its wait
        // dialog is closed.
        server.clearCalls();
        detail.findViewById(R.id.txt_showitienary).performClick();
        detail.finish();
        answered(server);
    }

    /** Waits until the itinerary has been asked for and answered, and checks that no itinerary dialog opened. */
    private static void answered(StandInServer server) {
        // end is fixed before waiting, so the wait lasts at least one second even when the request
        // is logged at once, giving the answer time to arrive.
        long end = System.currentTimeMillis() + 1000;
        Flow.until(() -> server.last("/api/GetCruiseItinerary") != null && System.currentTimeMillis() > end);
        // The latest dialog must not hold an itinerary list, so no itinerary dialog opened for the
        // closed screen.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.rv_itinerary));
    }

    /**
     * Checks the deck plan's cabins, dining and images, and that Continue requires both a dining
     * and a cabin choice.
     */
    @Test
    public void roomsCabinsDiningAndDeckPlanShowAndContinueNeedsDiningAndCabin() {
        StandInServer server = Flow.server();
        Activity_Cruise_DeckPlan deck = deckPlan(server);
        // deckPlan opened room row 1, and the cabins are asked for with RoomNo "1".
        assertEquals("1", server.last("/api/GetCruiseCabins").get("RoomNo"));
        LinearLayout cabins = deck.findViewById(R.id.ll_CabinClass_inflater);
        LinearLayout dining = deck.findViewById(R.id.ll_DiningList_Inflate);
        assertEquals(1, cabins.getChildCount());
        // The cabin number is shown after the CabinNo label and " : ".
        assertEquals(deck.getString(R.string.CabinNo) + " : 11020", text(cabins.getChildAt(0), R.id.txt_CabinNo));
        assertEquals(2, dining.getChildCount());
        assertEquals("My Time Dining", text(dining.getChildAt(1), R.id.txt_Tradinational));
        // Tapping a deck image opens a dialog with that image.
        row(deck, R.id.rv_DeckImages, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.imageView) != null);
        assertEquals(2, ((RecyclerView) deck.findViewById(R.id.rv_DeckImages)).getAdapter().getItemCount());

        // With nothing checked, dining is refused first; only once a dining row is checked does
        // the cabin message follow.
        deck.findViewById(R.id.bt_Continue).performClick();
        assertEquals(deck.getString(R.string.PleaseSelectDining), ShadowToast.getTextOfLatestToast());
        ((CheckBox) dining.getChildAt(1).findViewById(R.id.cb_CabinSelect)).setChecked(true);
        deck.findViewById(R.id.bt_Continue).performClick();
        assertEquals(deck.getString(R.string.PleaseSelectCabin), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(deck).getNextStartedActivity());

        ((CheckBox) cabins.getChildAt(0).findViewById(R.id.cb_CabinSelect)).setChecked(true);
        deck.findViewById(R.id.bt_Continue).performClick();
        Intent booking = shadowOf(deck).getNextStartedActivity();
        assertEquals(Activity_Cruise_Booking.class.getName(), booking.getComponent().getClassName());
        // CabinNo and DiningNo are row indexes, so cabin row 0 gives "0" and dining row 1 gives
        // "1"; CabinNameNo holds the cabin's number.
        assertEquals("0", booking.getStringExtra("CabinNo"));
        assertEquals("11020", booking.getStringExtra("CabinNameNo"));
        assertEquals("1", booking.getStringExtra("DiningNo"));
        // The price passed on is the Balcony room's 690.00 without the currency symbol.
        assertEquals("690.00", booking.getStringExtra("Price"));
    }

    /**
     * Checks the booking screen's cabin hold, its first name check and two payment gateways up to
     * their hand-off screens.
     */
    @Test
    public void aBookingReachesThePaymentHandOffAndRefusesAnEmptyName() {
        StandInServer server = Flow.server();
        Activity_Cruise_DeckPlan deck = deckPlan(server);
        ((CheckBox) ((LinearLayout) deck.findViewById(R.id.ll_DiningList_Inflate)).getChildAt(0).findViewById(R.id.cb_CabinSelect)).setChecked(true);
        ((CheckBox) ((LinearLayout) deck.findViewById(R.id.ll_CabinClass_inflater)).getChildAt(0).findViewById(R.id.cb_CabinSelect)).setChecked(true);
        deck.findViewById(R.id.bt_Continue).performClick();
        Activity_Cruise_Booking booking = Flow.start(Activity_Cruise_Booking.class, shadowOf(deck).getNextStartedActivity());
        // Opening the booking screen puts the cabin on hold for cruise CZ-102.
        Flow.until(() -> server.last("/api/GetCruiseCabinsHold") != null);
        assertEquals("CZ-102", server.last("/api/GetCruiseCabinsHold").get("ID"));
        assertEquals("KD 690.00", text(booking, R.id.txt_BottomPrice));
        // The first traveller row, whose name fields the checks below use.
        View traveller = ((LinearLayout) booking.findViewById(R.id.ll_personlayout)).getChildAt(0);

        ((EditText) booking.findViewById(R.id.et_EmailAddress)).setText("omar@example.com");
        ((EditText) booking.findViewById(R.id.et_phonenumber)).setText("99001122");
        booking.findViewById(R.id.rb_Termsandconditions).performClick();
        booking.findViewById(R.id.Rb_PaymentGateway).performClick();
        // With no first name the click sets an error on that field and sends no booking.
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        assertEquals(booking.getString(R.string.EnterFirstName), ((EditText) traveller.findViewById(R.id.EdtTxFristName)).getError().toString());
        assertNull(server.last("/api/ProvisionCruises"));

        ((EditText) traveller.findViewById(R.id.EdtTxFristName)).setText("Omar");
        ((EditText) traveller.findViewById(R.id.EdtTxtLastName)).setText("Saleh");
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        // With the names typed the same click sends the booking and starts the KNET screen.
        Intent knet = Flow.next(booking);
        assertEquals(KnetActivity.class.getName(), knet.getComponent().getClassName());
        StandInServer.Call provision = server.last("/api/ProvisionCruises");
        // The travellers go to the server as JSON text in PassangerDetail, which holds the typed
        // first name.
        assertTrue(provision.get("PassangerDetail").contains("\"FirstName\":\"Omar\""));
        // The 690.00 price becomes the payment price with three decimals, "690.000".
        assertEquals("690.000", Constants.PaymentPrice);
        assertEquals("Cruise", server.booking(Constants.BookingID).type);
        // The KNET call carries the booking id and the device "Android", and the KNET screen's URL
        // holds the same id.
        StandInServer.Call pay = server.last("/api/KnetCruises");
        assertEquals(Constants.BookingID, pay.get("BookingID"));
        assertEquals("Android", pay.get("Device"));
        assertTrue(knet.getStringExtra("URL").contains(Constants.BookingID));

        // After the third gateway is chosen, the card screen is started, and the booking BookingID
        // names carries that gateway's value.
        booking.findViewById(R.id.Rb_PaymentGateway3).performClick();
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        assertEquals(Activity_MyFatoora_Cruise.class.getName(), Flow.next(booking).getComponent().getClassName());
        assertEquals("Cybefen", server.booking(Constants.BookingID).request.get("Gateway"));
    }

    /** The Dashboard with its Cruise tab open and the search lists loaded. */
    static Activity_Dashboard openForm() {
        // Set before the Dashboard is built, so prices in these tests read with the KD symbol.
        Constants.Currency = "KWD";
        Constants.CurrencySymbol = "KD";
        Activity_Dashboard dashboard = Flow.dashboard();
        dashboard.findViewById(R.id.ll_Cruiseonclick).performClick();
        // Idling runs the tab switch so its form views exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner ports = dashboard.findViewById(R.id.SpnAllPorts);
        // The ports spinner gets its adapter from the ports answer, so the wait ends once that
        // list is loaded.
        Flow.until(() -> ports.getAdapter() != null);
        return dashboard;
    }

    static void choose(Activity activity, int spinner, int position) {
        Flow.choose(activity.findViewById(spinner), position);
    }

    /**
     * Clicks Search on the tab and starts the result screen from the intent the Dashboard started.
     */
    public static Activity_Cruise_Result search(Activity_Dashboard dashboard) {
        dashboard.findViewById(R.id.bt_Search).performClick();
        Activity_Cruise_Result result = Flow.start(Activity_Cruise_Result.class, shadowOf(dashboard).getNextStartedActivity());
        RecyclerView list = result.findViewById(R.id.rv_CruiseResult);
        // The list only turns visible once cruises have arrived, so the caller can read its rows
        // at once; an empty result would never end this wait.
        Flow.until(() -> list.getVisibility() == View.VISIBLE);
        return result;
    }

    /** The deck plan of the cheapest cruise's second room class (any destination, one adult). */
    static Activity_Cruise_DeckPlan deckPlan(StandInServer server) {
        Activity_Cruise_Result result = search(openForm());
        // With no destination picked the result header shows the All_Destination text.
        assertEquals(result.getString(R.string.All_Destination), text(result, R.id.txt_City_Name));
        row(result, R.id.rv_CruiseResult, 0).performClick();
        Activity_Cruise_Detail detail = Flow.start(Activity_Cruise_Detail.class, shadowOf(result).getNextStartedActivity());
        RecyclerView rooms = detail.findViewById(R.id.rv_CruiseRooms);
        Flow.until(() -> rooms.getAdapter() != null);
        // Row 0 of the result list is cruise CZ-102, whose rooms are Interior and Balcony; row 1,
        // Balcony at KD 690.00, is opened.
        assertEquals("CZ-102", server.last("/api/GetCruiseRooms").get("ID"));
        assertEquals("Interior|Balcony", names(detail, R.id.rv_CruiseRooms, R.id.txt_CruiseName));
        assertEquals("KD 690.00", text(row(detail, R.id.rv_CruiseRooms, 1), R.id.txt_CruisePrice));
        row(detail, R.id.rv_CruiseRooms, 1).performClick();
        Activity_Cruise_DeckPlan deck = Flow.start(Activity_Cruise_DeckPlan.class, shadowOf(detail).getNextStartedActivity());
        // The deck plan is returned once its image list has an adapter.
        Flow.until(() -> ((RecyclerView) deck.findViewById(R.id.rv_DeckImages)).getAdapter() != null);
        return deck;
    }

    /**
     * Lays the list out 1080 by 20000 pixels so every row is bound;
     * findViewHolderForAdapterPosition returns null for a row that is not, and itemView would then
     * throw.
     */
    public static View row(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String names(Activity activity, int list, int name) {
        StringBuilder names = new StringBuilder();
        // Reads each adapter position through row, which lays the list out again each time, and
        // joins the texts with "|" with none before the first.
        for (int i = 0; i < ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount(); i++) {
            names.append(i == 0 ? "" : "|").append(text(row(activity, list, i), name));
        }
        return names.toString();
    }

    static String cruises(Activity activity) {
        return names(activity, R.id.rv_CruiseResult, R.id.txt_CruiseName);
    }

    static String items(Activity activity, int spinner) {
        Spinner list = activity.findViewById(spinner);
        StringBuilder items = new StringBuilder();
        // Joins the spinner's entries in order with "|"; each entry is appended as its text, as in
        // "All Dates|March 2027|April 2027|May 2027".
        for (int i = 0; i < list.getCount(); i++) {
            items.append(i == 0 ? "" : "|").append(list.getItemAtPosition(i));
        }
        return items.toString();
    }
}
