/*
 * Drives each trip type from the dashboard search through the booking screen to the next payment
 * screen, using the FlightFlow and FlightSearchTest helpers for the search and results. Each
 * booking screen is reached through open or multiCityBooking, which wait for the bottom price. The
 * helpers passengers, coupon and pay then fill the forms in that order. The tests check field
 * errors, the price after a coupon, the next started intent and the calls the server recorded.
 * Fare and baggage pages open through info, which starts whatever activity the tapped link asked
 * for, and fragment finds the page to read.
 */
package com.cynedor.Flight;

import static com.cynedor.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Activities.KnetActivity;
import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.Fragments.Baggage_Fragment;
import com.cynedor.Fragments.Baggage_MultiCity;
import com.cynedor.Fragments.Fragment_BreakUp;
import com.cynedor.Fragments.Fragment_Fare_Rules;
import com.cynedor.R;
import com.cynedor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;

import khangtran.preferenceshelper.PrefHelper;

/** Booking a one-way, round-trip or multi-city fare up to the payment, and the fare and baggage pages. */
@RunWith(RobolectricTestRunner.class)
public class FlightBookingTest {

    @Test
    public void oneWayBookingSendsItsPassengersAppliesACouponAndReachesKnet() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = FlightFlow.flightTab(R.id.txt_btOneWay);
        dashboard.findViewById(R.id.ll_Travellers).performClick();
        // Adds one child, giving two passenger forms. The second form, filled as Sara with a 2016
        // birth date, is expected to be sent as CHD.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ChildrenCountsPlus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_Done).performClick();
        // open also asserts that the first row leads to the one-way booking screen.
        Activity booking = open(FlightSearchTest.search(dashboard, "KWI", "DXB", Activity_oneway.class, R.id.recyclerViewOneway), Activity_Booking_OneWay.class);
        assertEquals("KD 64.75", text(booking, R.id.txt_BottomPrice));
        // The rules page must load the one-way rules address carrying the SearchID sent with the
        // detail request.
        assertEquals("https://booking-api.example/api/OneWayFareRules?Session=" + server.last("/api/OneWayDetail").get("SearchID") + "&Lang=en&ApiKey=YOUR_API_KEY", rulesUrl(booking));

        // Proceeding with empty forms must stop at the first-name error and send no provisioning
        // request.
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        assertEquals("Enter the first name", field(booking, 0, R.id.EdtTxFristName).getError().toString());
        assertNull(server.last("/api/ProvisionOneWay"));
        passengers(booking);
        coupon(booking, "SAVEALL");
        assertEquals("Invalid coupon code", ShadowToast.getTextOfLatestToast());
        // FLY10 takes KD 10 off, so 64.75 becomes 54.75.
        coupon(booking, "FLY10");
        assertEquals("KD 54.75", text(booking, R.id.txt_BottomPrice));

        // Rb_PaymentGateway leads to Knet, and the discounted price is kept in
        // Constants.PaymentPrice.
        pay(booking, R.id.Rb_PaymentGateway);
        Intent knet = Flow.next(booking);
        assertEquals(KnetActivity.class.getName(), knet.getComponent().getClassName());
        assertEquals("https://travel-portal.example/Knet/Pay?BookingId=" + Constants.BookingID, knet.getStringExtra("URL"));
        assertEquals("54.75", Constants.PaymentPrice);
        StandInServer.Call provision = server.last("/api/ProvisionOneWay");
        assertEquals("OneWay", provision.get("BookingType"));
        // Both the child's first name and the CHD type must reach the passenger detail of the
        // provisioning request.
        assertTrue(provision.get("PassangerDetail").contains("\"StrFirstName\":\"Sara\"") && provision.get("PassangerDetail").contains("\"StrType\":\"CHD\""));
        // U7 comes from the UserID preference that open sets before the booking screen starts.
        assertEquals(list("U7", "54.75", "Knet"), list(server.booking(Constants.BookingID).userId, server.booking(Constants.BookingID).amount, provision.get("Gateway")));
    }

    @Test
    public void roundTripBookingRefusesAnEmptyPassportOffersNoCouponAndReachesThePaymentScreen() {
        StandInServer server = Flow.server();
        Activity booking = roundTripBooking();
        assertEquals("KD 84.00", text(booking, R.id.txt_BottomPrice));
        passengers(booking);
        // Only the passport is emptied, so the error that shows belongs to that field.
        field(booking, 0, R.id.EdtTxtPassportNumber).setText("");
        pay(booking, R.id.Rb_PaymentGateway3);
        assertEquals("Enter the passport number", field(booking, 0, R.id.EdtTxtPassportNumber).getError().toString());
        // Round trips also go to the ProvisionOneWay endpoint; the trip is told apart later by
        // BookingType.
        assertNull(server.last("/api/ProvisionOneWay"));
        // This screen has no coupon row, so coupon() would fail on it.
        assertFalse(booking.findViewById(R.id.Rl_ApplyCode).isShown());

        field(booking, 0, R.id.EdtTxtPassportNumber).setText("P1234567");
        // The email, gateway 3 and terms set by pay stay in place, so only proceed is tapped.
        // Calling pay again would tap the terms box a second time.
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        Intent payment = Flow.next(booking);
        assertEquals(Activity_MyFatroo_PaymentFlights.class.getName(), payment.getComponent().getClassName());
        assertEquals("84.00", Constants.PaymentPrice);
        assertEquals("RoundTrip", server.last("/api/ProvisionOneWay").get("BookingType"));
        assertEquals("84.00", server.booking(Constants.BookingID).amount);
    }

    @Test
    public void multiCityBookingRefusesAnEmptyLastNameAppliesACouponAndReachesKnet() {
        StandInServer server = Flow.server();
        Activity booking = multiCityBooking();
        // multiCityBooking returns as soon as any KD price shows, so the full 106.00 is awaited
        // here.
        Flow.until(() -> text(booking, R.id.txt_BottomPrice).equals("KD 106.00"));

        passengers(booking);
        field(booking, 0, R.id.EdtTxtLastName).setText("");
        pay(booking, R.id.Rb_PaymentGateway);
        assertEquals("Enter the last name", field(booking, 0, R.id.EdtTxtLastName).getError().toString());
        coupon(booking, "FLY11");
        assertEquals("Invalid coupon code", ShadowToast.getTextOfLatestToast());
        // FLY10 again takes KD 10 off, so 106.00 becomes 96.00.
        coupon(booking, "FLY10");
        assertEquals("KD 96.00", text(booking, R.id.txt_BottomPrice));

        field(booking, 0, R.id.EdtTxtLastName).setText("Haddad");
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        Intent knet = Flow.next(booking);
        assertEquals(KnetActivity.class.getName(), knet.getComponent().getClassName());
        // The multi-city Knet amount is read from the KnetRoundWay request, and the booking's
        // stored request carries the trip type.
        assertEquals("96.00", server.last("/api/KnetRoundWay").get("Amount"));
        assertEquals("MultiCity", server.booking(Constants.BookingID).request.get("BookingType"));
    }

    @Test
    public void theFareBreakUpRulesAndBaggageShow() {
        StandInServer server = Flow.server();
        Activity booking = roundTripBooking();
        Activity_Info info = info(booking, booking.findViewById(R.id.BtnFareRule));
        // Two pages are expected: the break-up, then the rules page that rulesUrl moves to.
        assertEquals(2, ((ViewPager) info.findViewById(R.id.viewpager)).getAdapter().getCount());
        Fragment_BreakUp breakUp = fragment(info, Fragment_BreakUp.class);
        assertEquals("KD 84.00", ((TextView) breakUp.getView().findViewById(R.id.txt_TotalAmount)).getText().toString());
        assertEquals("KD 18.00", ((TextView) breakUp.getView().findViewById(R.id.txt_AdultAmountTaxes)).getText().toString());
        assertEquals("https://booking-api.example/api/RoundTripFareRules?Session=" + server.last("/api/RoundTripDetail").get("SearchID") + "&Lang=en&ApiKey=YOUR_API_KEY",
                rulesUrl(booking));

        // The baggage link of a flight's itinerary: the baggage of each traveller type of the fare.
        booking.findViewById(R.id.rl_FirstRoute).performClick();
        // The first leg's baggage link opens a Baggage_Fragment. The round trip is booked for one
        // adult, so the child check-in line must be gone.
        View baggage = fragment(info(booking, ((ViewGroup) booking.findViewById(R.id.ll_DepartItnery)).getChildAt(0).findViewById(R.id.View_Baggage)),
                Baggage_Fragment.class).getView();
        assertEquals(list("KWI-DXB", "30 KG", View.GONE), list(text(baggage, R.id.txt_AiportCode), text(baggage, R.id.txt_AdultCheckin),
                baggage.findViewById(R.id.txt_ChildCheckin).getVisibility()));

        // A second booking, multi-city, is made in the same test to reach its own baggage page.
        Activity multi = multiCityBooking();
        // A multi-city fare uses Baggage_MultiCity with one line per journey. With two legs, the
        // third journey line stays hidden.
        baggage = fragment(info(multi, ((ViewGroup) multi.findViewById(R.id.ll_InflaterBooking1)).getChildAt(0).findViewById(R.id.View_Baggage)),
                Baggage_MultiCity.class).getView();
        assertEquals(list("KWI - DXB", "DXB - CAI", "30 KG"), list(text(baggage, R.id.txt_journey1), text(baggage, R.id.txt_journey2), text(baggage, R.id.txt_AdultCheckin)));
        assertTrue(text(baggage, R.id.txt_AiportCode).startsWith("1") && !baggage.findViewById(R.id.txt_journey3).isShown());
    }

    /** Taps the link of a booking screen and starts the fare screen it opens. */
    private static Activity_Info info(Activity booking, View link) {
        link.performClick();
        // Uses the intent the tap recorded rather than a fixed target, so whatever the link
        // started is what opens.
        return Flow.start(Activity_Info.class, shadowOf(booking).getNextStartedActivity());
    }

    /** The address the rules tab of the booking screen's fare page loads. */
    private static String rulesUrl(Activity booking) {
        Activity_Info info = info(booking, booking.findViewById(R.id.BtnFareRule));
        ((ViewPager) info.findViewById(R.id.viewpager)).setCurrentItem(1);
        Fragment_Fare_Rules rules = fragment(info, Fragment_Fare_Rules.class);
        // Gives the address the web view was asked to load; the page content is not checked.
        return shadowOf((android.webkit.WebView) rules.getView().findViewById(R.id.wb_FareRules)).getLastLoadedUrl();
    }

    /** The booking screen of the cheapest KWI-DXB round trip, for one adult, with its fare loaded. */
    private static Activity roundTripBooking() {
        Activity_Dashboard dashboard = FlightFlow.flightTab(0);
        Activity booking = open(FlightSearchTest.search(dashboard, "KWI", "DXB", Activity_RoundTrip.class, R.id.recyclerViewRound), Activity_Booking_RoundTrip.class);
        return booking;
    }

    /** The booking screen of the cheapest KWI-DXB-CAI multi-city trip, for one adult, with its fare loaded. */
    private static Activity multiCityBooking() {
        Activity_Dashboard dashboard = FlightFlow.flightTab(R.id.txt_btMultiCity);
        FlightFlow.airport(dashboard, R.id.ll_MultiFrom1, "kwi", "KWI");
        FlightFlow.airport(dashboard, R.id.ll_MultiTo1, "dxb", "DXB");
        // Dates count from today in UTC, so the search stays in the future whenever the test runs.
        // The second leg is three days after the first.
        FlightSearchTest.date(dashboard, R.id.ll_Arival_DateMulticity1, LocalDate.now(ZoneOffset.UTC).plusDays(1));
        FlightFlow.airport(dashboard, R.id.ll_MultiTo2, "cai", "CAI");
        FlightSearchTest.date(dashboard, R.id.ll_Arival_DateMulticity2, LocalDate.now(ZoneOffset.UTC).plusDays(4));
        dashboard.findViewById(R.id.bt_Search_Multicity).performClick();
        Activity_Multicity results = Flow.start(Activity_Multicity.class, shadowOf(dashboard).getNextStartedActivity());
        RecyclerView list = results.findViewById(R.id.recycler_viewMulticity);
        // Results arrive after the search request, so the first row is tapped only once the list
        // has items.
        Flow.until(() -> list.getAdapter().getItemCount() > 0);
        FlightFlow.rows(list).get(0).findViewById(R.id.MainContainerLayout).performClick();
        Activity booking = Flow.start(Activity_Multi_Booking.class, shadowOf(results).getNextStartedActivity());
        Flow.until(() -> text(booking, R.id.txt_BottomPrice).startsWith("KD"));
        return booking;
    }

    /** Taps the first row of the results and starts the booking screen it opens, once its fare is loaded. */
    private static Activity open(RecyclerView results, Class<? extends Activity> screen) {
        // Sets the user the booking is recorded under; the one-way test expects U7 on the stored
        // booking.
        PrefHelper.setVal("UserID", "U7");
        // CouponDiscount is static and is reset, so each booking starts without a discount left by
        // an earlier test.
        Constants.CouponDiscount = 0.0;
        FlightFlow.rows(results).get(0).performClick();
        Intent intent = shadowOf((Activity) results.getContext()).getNextStartedActivity();
        // Fails early if the row opened a different screen from the one the trip type expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity booking = Flow.start(screen, intent);
        // The price arrives after the fare request, so the screen is returned only once it shows
        // KD.
        Flow.until(() -> text(booking, R.id.txt_BottomPrice).startsWith("KD"));
        return booking;
    }

    private static EditText field(Activity booking, int passenger, int id) {
        // Passenger forms are the children of LinLayInflantPassenger in order, so passenger 0 is
        // the first form.
        return ((ViewGroup) booking.findViewById(R.id.LinLayInflantPassenger)).getChildAt(passenger).findViewById(id);
    }

    /** Fills every passenger form, picking the nationality and passport authority from their lists. */
    private static void passengers(Activity booking) {
        ViewGroup forms = booking.findViewById(R.id.LinLayInflantPassenger);
        for (int i = 0; i < forms.getChildCount(); i++) {
            // The first form is the adult Omar and any later form is Sara, whose 2016 birth date
            // makes her the child in the one-way test.
            field(booking, i, R.id.EdtTxFristName).setText(i == 0 ? "Omar" : "Sara");
            field(booking, i, R.id.EdtTxtLastName).setText("Haddad");
            field(booking, i, R.id.EdtTxtDOB).setText(i == 0 ? "1985-04-02" : "2016-09-30");
            // The index suffix gives each passenger a different passport number.
            field(booking, i, R.id.EdtTxtPassportNumber).setText("P123456" + i);
            field(booking, i, R.id.EdtTxtExpiryDate).setText("2031-01-31");
            FlightFlow.country(forms.getChildAt(i).findViewById(R.id.TxtVwNationality), 3);
            FlightFlow.country(forms.getChildAt(i).findViewById(R.id.TxtVwIssueAuth), 3);
        }
    }

    /** Opens the coupon dialog, applies the code and waits for the server's answer. */
    private static void coupon(Activity booking, String code) {
        // Fails at once on a screen without the coupon row.
        assertTrue(booking.findViewById(R.id.Rl_ApplyCode).isShown());
        booking.findViewById(R.id.Rl_ApplyCode).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_Discountapply)).setText(code);
        dialog.findViewById(R.id.bt_applycoupons).performClick();
        // Waits for either outcome: an invalid message in the dialog, or the code shown as the
        // applied promo. The dialog is then dismissed, so the next call reads a newly opened one.
        Flow.until(() -> ((TextView) dialog.findViewById(R.id.txt_invalidmsg)).getText().length() > 0 || text(booking, R.id.txt_EnterPromo).equals(code));
        dialog.dismiss();
    }

    /** Gives the contact, the gateway and the terms, and proceeds. */
    private static void pay(Activity booking, int gateway) {
        ((EditText) booking.findViewById(R.id.et_EmailAddress)).setText("omar@example.com");
        ((EditText) booking.findViewById(R.id.et_phonenumber)).setText("55123456");
        // performClick toggles the terms box, so tapping it twice on one screen leaves it
        // unticked.
        booking.findViewById(gateway).performClick();
        booking.findViewById(R.id.rb_Termsandconditions).performClick();
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
    }

    private static <F> F fragment(Activity_Info info, Class<F> type) {
        // Returns the first attached fragment of the requested type, or fails with an error naming
        // that type.
        for (androidx.fragment.app.Fragment fragment : info.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    @SafeVarargs
    private static <T> java.util.List<T> list(T... values) {
        // List.of rejects nulls, so a missing value throws instead of failing the comparison.
        return java.util.List.of(values);
    }
}
