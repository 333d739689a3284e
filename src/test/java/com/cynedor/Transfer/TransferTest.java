/*
 * Drives the Dashboard's Transfer tab and a transfer booking under Robolectric, against a server
 * that records the app's calls. Before each test the currency is set to KWD (shown as KD), the
 * Dashboard is opened on the Transfer tab, and the phone's default locale is saved, to be restored
 * after the test. Three helpers fill the form: pickCity answers the city picker, places picks an
 * end's type and then its first place, and searchSnackbar checks a refused search. bookTheVan
 * skips the form and opens the results from a built search, books the second row (the van), and
 * fills the traveller fields, which the booking, coupon and payment tests then share. Screens are
 * started by hand from the intents the app records.
 */
package com.cynedor.Transfer;

import static com.cynedor.AstFlow.answer;
import static com.cynedor.AstFlow.tapRow;
import static com.cynedor.AstFlow.texts;
import static com.cynedor.Flow.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Activities.Activity_KnetSuccess;
import com.cynedor.Activities.Activity_PaymentFailed;
import com.cynedor.Activities.Activity_Login;
import com.cynedor.Activities.KnetActivity;
import com.cynedor.AstFlow;
import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.Pages;
import com.cynedor.Fragments.Transfer_Fragment;
import com.cynedor.Hotels.Activity_SearchCity;
import com.cynedor.R;
import com.cynedor.standin.StandInServer;

import khangtran.preferenceshelper.PrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Locale;

/** Transfers from the Dashboard's Transfer tab to the payment hand-off, and a transfer booking's KNET payment. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    private StandInServer server;
    private Activity_Dashboard dashboard;
    private Transfer_Fragment form;
    /**
     * Captured when the test instance is built, so the After method can undo the Arabic locale
     * that one test sets.
     */
    private final Locale phone = Locale.getDefault();

    @Before
    public void openTheTransferTab() {
        server = Flow.server();
        Constants.Currency = "KWD";
        Constants.CurrencySymbol = "KD";
        dashboard = Flow.dashboard();
        form = AstFlow.tab(dashboard, R.id.ll_Transferonclick, Transfer_Fragment.class);
    }

    @After
    public void restoreThePhoneLanguage() {
        Locale.setDefault(phone);
    }

    private <T extends View> T view(int id) {
        return form.getView().findViewById(id);
    }

    /**
     * Checks that the picker is told it was opened from Transfer, types the query, taps the first
     * match and answers the Dashboard's request with it.
     */
    private void pickCity(String typed) {
        view(R.id.rl_Select_City).performClick();
        Intent request = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("Transfer", request.getStringExtra("CallingFrom"));
        Activity_SearchCity picker = Flow.start(Activity_SearchCity.class, request);
        ((SearchView) picker.findViewById(R.id.SearchBar)).setQuery(typed, false);
        RecyclerView rows = picker.findViewById(R.id.recycler_view);
        Flow.until(() -> rows.getAdapter().getItemCount() > 0);
        tapRow(rows, 0);
        answer(dashboard, request, picker);
    }

    /** Chooses the type (1 airport, 2 hotel) of one end and waits for its places. */
    private Spinner places(int typeSpinner, int type, int placeSpinner, int count) {
        // The place spinner is filled only after the server answers for the chosen type, so the
        // helper waits for the expected count before choosing place 0.
        choose(view(typeSpinner), type);
        Spinner places = view(placeSpinner);
        Flow.until(() -> places.getAdapter() != null && places.getAdapter().getCount() == count);
        choose(places, 0);
        return places;
    }

    private void searchSnackbar(String message) {
        // A refused search shows the given message and starts no screen.
        view(R.id.rl_Search).performClick();
        AstFlow.snackbar(dashboard, message);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void cityAndPickupAndDropOffPlacesByType() {
        // Choosing an end's type before a city only shows a snackbar.
        choose(view(R.id.spn_Pickup), 1);
        AstFlow.snackbar(dashboard, "Select the city first");

        pickCity("dub");
        // The typed text reaches the city lookup as its term.
        assertEquals("dub", server.last("/api/TransferCity").get("term"));
        assertEquals("Dubai", ((TextView) view(R.id.txt_City)).getText().toString());
        // Type 1 lists the city's 2 airports, looked up by city TC1, and the first is chosen.
        Spinner pickup = places(R.id.spn_Pickup, 1, R.id.spn_PickupLocation, 2);
        assertEquals("TC1", server.last("/api/LocationAirports").get("CityID"));
        assertEquals("Dubai International Airport (DXB)", pickup.getSelectedItem());
        // Type 2 lists 2 hotels, and the second is then chosen, sent below as H12.
        Spinner dropOff = places(R.id.spn_DropOff, 2, R.id.spn_DropoffLocation, 2);
        choose(dropOff, 1);
        assertEquals("Jumeirah Beach Hotel", dropOff.getSelectedItem());

        view(R.id.rl_Search).performClick();
        Intent search = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("DXB", search.getStringExtra("PickupValue"));
        assertEquals("H12", search.getStringExtra("DropOffValue"));
        // With no date touched, the search departs today.
        assertEquals(LocalDate.now().toString(), search.getStringExtra("StrDepartureDate"));

        // Another city empties both ends: none of Dubai's places may be sent with it.
        pickCity("kuwait");
        // The new city leaves the old pickup spinner empty, so the next search is refused for a
        // missing pick-up.
        assertEquals(0, pickup.getAdapter().getCount());
        searchSnackbar("Please choose the pick-up location");
    }

    @Test
    public void onAnArabicPhoneASearchShowsTheServersTransfersSortedAndFiltered() {
        // The locale is changed before the tab is opened again, so the new fragment is built under
        // Arabic.
        Locale.setDefault(new Locale("ar"));
        form = AstFlow.tab(dashboard, R.id.ll_Transferonclick, Transfer_Fragment.class);
        pickCity("Dubai");
        places(R.id.spn_Pickup, 1, R.id.spn_PickupLocation, 2);
        // With only the pick-up chosen, the search asks for the drop-off.
        searchSnackbar("Please choose the drop-off location");
        // The first hotel is chosen this time, so H11 is sent below.
        places(R.id.spn_DropOff, 2, R.id.spn_DropoffLocation, 2);
        view(R.id.rl_Search).performClick();

        Activity_Transfer_Result result = Flow.start(Activity_Transfer_Result.class, shadowOf(dashboard).getNextStartedActivity());
        RecyclerView list = result.findViewById(R.id.rv_TransferResult);
        Flow.until(() -> list.getAdapter().getItemCount() == 4);
        // Defaults: the airport end is sent with code A, one adult, today and 00:00.
        StandInServer.Call call = server.last("/api/SearchTransfers");
        assertEquals("A", call.get("pickupLocation"));
        assertEquals("DXB", call.get("PickupValue"));
        assertEquals("H11", call.get("DropOffValue"));
        assertEquals("1", call.get("madult"));
        assertEquals(LocalDate.now().toString(), call.get("pickupDate"));
        assertEquals("00:00", call.get("pickupTime"));
        assertEquals(Arrays.asList("Sedan", "Van", "Minibus", "Luxury"), texts(list, R.id.txt_ShortName));
        // The result count label stays in English even on an Arabic phone.
        assertEquals("Showing 4 Results", ((TextView) result.findViewById(R.id.txt_totalresult)).getText().toString());

        // The first tap puts Luxury first. Luxury is above the 40 cap that Sedan passes, so the
        // dearest comes first; the second tap puts Sedan first.
        result.findViewById(R.id.ll_ShortbyPrice).performClick();
        assertEquals("Luxury", texts(list, R.id.txt_ShortName).get(0));
        result.findViewById(R.id.ll_ShortbyPrice).performClick();
        assertEquals("Sedan", texts(list, R.id.txt_ShortName).get(0));

        result.findViewById(R.id.ll_Filter).performClick();
        Intent request = shadowOf(result).getNextStartedActivity();
        Activity_Transfer_Filter filter = Flow.start(Activity_Transfer_Filter.class, request);
        ((io.apptik.widget.MultiSlider) filter.findViewById(R.id.sb_SortByPrice)).getThumb(1).setValue(40);
        filter.findViewById(R.id.bt_Done).performClick();
        answer(result, request, filter);
        assertEquals(Arrays.asList("Sedan", "Van"), texts(list, R.id.txt_ShortName));
    }

    /** The booking screen of the van (airport to hotel), opened from the results of a search, showing its price. */
    private Activity_Transfer_Booking bookTheVan(String price) {
        // A search built directly, with the pickup and drop-off codes, the time both as text and
        // as hours and minutes, and 2 adults.
        Intent search = new Intent(dashboard, Activity_Transfer_Result.class).putExtra("CityCode", "TC1")
                .putExtra("StrPickupCode", "A").putExtra("PickupValue", "DXB").putExtra("StrDropOffCode", "H")
                .putExtra("DropOffValue", "H12").putExtra("FromDate", "17").putExtra("FromMonth", "Dec 2026").putExtra("Time", "10:30")
                .putExtra("hrsforapi", 10).putExtra("minforapi", 30).putExtra("StrAdults", "2").putExtra("StrChild", "0")
                .putExtra("StrInfants", "0").putExtra("StrPickupName", "DXB").putExtra("StrDropOffName", "Jumeirah Beach Hotel")
                .putExtra("StrDepartureDate", LocalDate.now().toString());
        Activity_Transfer_Result result = Flow.start(Activity_Transfer_Result.class, search);
        RecyclerView list = result.findViewById(R.id.rv_TransferResult);
        Flow.until(() -> list.getAdapter().getItemCount() == 4);
        // A RecyclerView holds only laid-out rows as children, so the list is laid out before
        // getChildAt(1) can reach the van.
        AstFlow.layout(list);
        list.getChildAt(1).findViewById(R.id.bt_Book).performClick();
        Activity_Transfer_Booking booking = Flow.start(Activity_Transfer_Booking.class, shadowOf(result).getNextStartedActivity());
        Spinner airlines = booking.findViewById(R.id.spn_AirlineNamePickUP);
        // Waits for the 6 airlines before reading the price, so the screen has finished loading.
        Flow.until(() -> airlines.getAdapter() != null && airlines.getAdapter().getCount() == 6);
        // The caller passes the price it expects for the currency it set, e.g. "KD 28" or "$ 91";
        // the flight number is left to the caller.
        assertEquals(price, ((TextView) booking.findViewById(R.id.txt_BottomPrice)).getText().toString());
        ((EditText) booking.findViewById(R.id.EdtTxFristName)).setText("Mona");
        ((EditText) booking.findViewById(R.id.EdtTxtLastName)).setText("Hassan");
        ((EditText) booking.findViewById(R.id.et_EmailContactInfo)).setText("mona@example.com");
        ((EditText) booking.findViewById(R.id.et_phonenumber)).setText("55501234");
        booking.findViewById(R.id.rb_Termsandconditions).performClick();
        booking.findViewById(R.id.Rb_PaymentGateway).performClick();
        return booking;
    }

    @Test
    public void bookingNeedsTheFlightNumberAndReachesThePaymentHandOff() {
        PrefHelper.setVal("UserID", "U-transfer");
        Activity_Transfer_Booking booking = bookTheVan("KD 28");
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        // Without a flight number the booking is refused with a snackbar and nothing is
        // provisioned.
        AstFlow.snackbar(booking, "Please enter the flight number.");

        ((EditText) booking.findViewById(R.id.et_FlightNumberPickup)).setText("857");
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        Intent knet = Flow.next(booking);
        StandInServer.Call provision = server.last("/api/ProvisionTransfer");
        // The typed 857 is sent with a KU prefix. The van, the row at position 1, is sent as Index
        // "2" with its price of 28.
        assertEquals("KU857", provision.get("PickupFlightNumber"));
        assertEquals("2", provision.get("Index"));
        assertEquals("28", provision.get("Price"));
        // The hand-off charges the same 28 for this user and the transfer payment path.
        assertEquals("28", AstFlow.knetHandOff(server, knet, "U-transfer", "/api/KnetTransfer").amount);
    }

    @Test
    public void aCouponInDollarsAppliesToTheBookingAndAWrongOneIsRefused() {
        // An empty user id counts as logged out, so tapping the coupon opens the login screen.
        PrefHelper.setVal("UserID", "");
        // Set before the booking opens, so its price shows as "$ 91".
        Constants.Currency = "USD";
        Constants.CurrencySymbol = "$";
        Activity_Transfer_Booking booking = bookTheVan("$ 91");
        booking.findViewById(R.id.rl_applyCoupon).performClick();
        assertEquals(Activity_Login.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());

        PrefHelper.setVal("UserID", "U-coupon");
        booking.findViewById(R.id.rl_applyCoupon).performClick();
        // With a user set, the coupon dialog opens. An unknown code shows the invalid message once
        // the server answers.
        Dialog coupons = ShadowDialog.getLatestDialog();
        ((EditText) coupons.findViewById(R.id.edt_Discountapply)).setText("NOPE");
        coupons.findViewById(R.id.bt_applycoupons).performClick();
        TextView refused = coupons.findViewById(R.id.txt_invalidmsg);
        Flow.until(() -> refused.getVisibility() == View.VISIBLE);
        assertEquals("NOPE", server.last("/api/ApplyCode").get("CouponCode"));

        RecyclerView listed = coupons.findViewById(R.id.rv_DiscountsList);
        // The dialog lists the server's coupons. Applying the first lowers 91 to 74.75, and the
        // apply call carries Row "2" and the user.
        assertEquals(Arrays.asList("WELCOME5", "FLY10"), texts(listed, R.id.txt_CouponCode));
        listed.getChildAt(0).findViewById(R.id.bt_rvApplyCoupon).performClick();
        TextView price = booking.findViewById(R.id.txt_BottomPrice);
        Flow.until(() -> price.getText().toString().equals("$ 74.75"));
        StandInServer.Call apply = server.last("/api/ApplyCode");
        assertEquals("2", apply.get("Row"));
        assertEquals("U-coupon", apply.get("UserID"));

        // The booking is charged what the screen shows, from the server's own record of the coupon.
        server.clearCalls();
        ((EditText) booking.findViewById(R.id.et_FlightNumberPickup)).setText("857");
        // After Proceed to pay, the amount the server booked for this user equals the price the
        // screen shows.
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        Flow.next(booking);
        assertEquals("$ " + server.bookingsOf("U-coupon").get(0).amount, price.getText().toString());
    }

    @Test
    public void aBookingsKnetPageEndsOnPaymentFailedUnpaidAndOnKnetSuccessPaid() {
        PrefHelper.setVal("UserID", "U-knet");
        Activity_Transfer_Booking booking = bookTheVan("KD 28");
        ((EditText) booking.findViewById(R.id.et_FlightNumberPickup)).setText("857");
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        // The same intent starts the payment screen twice below.
        Intent intent = Flow.next(booking);
        // The server's record of the booking, read later to check whether it was confirmed.
        StandInServer.Booking kept = server.bookingsOf("U-knet").get(0);

        KnetActivity knet = Flow.start(KnetActivity.class, intent);
        // While unpaid, following the page ends on the failed screen, finishes the payment screen
        // and leaves the booking unconfirmed.
        Pages.pay(knet.findViewById(R.id.wv_Knet));
        Intent next = shadowOf(knet).getNextStartedActivity();
        assertEquals(Activity_PaymentFailed.class.getName(), next.getComponent().getClassName());
        assertTrue(knet.isFinishing());
        Activity_PaymentFailed failed = Flow.start(Activity_PaymentFailed.class, next);
        assertEquals("Payment not captured", ((TextView) failed.findViewById(R.id.TxtVwBookingId)).getText().toString());
        assertFalse(kept.confirmed);

        // Once paid, the same intent now ends on the success screen with the booking id and
        // confirms the booking.
        StandInServer.paid = true;
        knet = Flow.start(KnetActivity.class, intent);
        Pages.pay(knet.findViewById(R.id.wv_Knet));
        Activity_KnetSuccess success = Flow.start(Activity_KnetSuccess.class, shadowOf(knet).getNextStartedActivity());
        assertEquals("Your Booking ID : " + kept.id, ((TextView) success.findViewById(R.id.TxtVwBookingId)).getText().toString());
        assertTrue(kept.confirmed);
    }
}
