package com.cynedor.Flight;

import static com.cynedor.Flight.FlightFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Activities.KnetActivity;
import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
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

/** Jobs F8 to F11: booking a one-way, round-trip or multi-city fare up to the payment, and the fare pages. */
@RunWith(RobolectricTestRunner.class)
public class FlightBookingTest {

    @Test
    public void F8_oneWayBookingSendsItsPassengersAppliesACouponAndReachesKnet() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = FlightFlow.flightTab(R.id.txt_btOneWay);
        dashboard.findViewById(R.id.ll_Travellers).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ChildrenCountsPlus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_Done).performClick();
        Activity booking = open(FlightSearchTest.search(dashboard, "KWI", "DXB", Activity_oneway.class, R.id.recyclerViewOneway), Activity_Booking_OneWay.class);
        assertEquals("KD 64.75", text(booking, R.id.txt_BottomPrice));

        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        assertEquals("Enter the first name", field(booking, 0, R.id.EdtTxFristName).getError().toString());
        assertNull(server.last("/api/ProvisionOneWay"));
        passengers(booking);
        coupon(booking, "SAVEALL");
        assertEquals("Invalid coupon code", ShadowToast.getTextOfLatestToast());
        coupon(booking, "FLY10");
        assertEquals("KD 54.75", text(booking, R.id.txt_BottomPrice));

        pay(booking, R.id.Rb_PaymentGateway);
        Intent knet = Flow.next(booking);
        assertEquals(KnetActivity.class.getName(), knet.getComponent().getClassName());
        assertEquals("https://travel-portal.example/Knet/Pay?BookingId=" + Constants.BookingID, knet.getStringExtra("URL"));
        assertEquals("54.75", Constants.PaymentPrice);
        StandInServer.Call provision = server.last("/api/ProvisionOneWay");
        assertTrue(provision.get("PassangerDetail").contains("\"StrFirstName\":\"Sara\"") && provision.get("PassangerDetail").contains("\"StrType\":\"CHD\""));
        assertEquals(list("U7", "54.75", "Knet"), list(server.booking(Constants.BookingID).userId, server.booking(Constants.BookingID).amount, provision.get("Gateway")));
    }

    @Test
    public void F9_roundTripBookingRefusesAnEmptyPassportAndReachesThePaymentScreen() {
        StandInServer server = Flow.server();
        Activity booking = roundTripBooking();
        assertEquals("KD 84.00", text(booking, R.id.txt_BottomPrice));
        passengers(booking);
        field(booking, 0, R.id.EdtTxtPassportNumber).setText("");
        pay(booking, R.id.Rb_PaymentGateway3);
        assertEquals("Enter the passport number", field(booking, 0, R.id.EdtTxtPassportNumber).getError().toString());
        assertNull(server.last("/api/ProvisionOneWay"));
        coupon(booking, "nothing");
        assertEquals("Invalid coupon code", ShadowToast.getTextOfLatestToast());
        coupon(booking, "WELCOME5");
        assertEquals("KD 79.00", text(booking, R.id.txt_BottomPrice));

        field(booking, 0, R.id.EdtTxtPassportNumber).setText("P1234567");
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        Intent payment = Flow.next(booking);
        assertEquals(Activity_MyFatroo_PaymentFlights.class.getName(), payment.getComponent().getClassName());
        assertEquals("79.00", Constants.PaymentPrice);
        assertEquals("RoundTrip", server.last("/api/ProvisionOneWay").get("BookingType"));
        assertEquals("79.00", server.booking(Constants.BookingID).amount);
    }

    @Test
    public void F10_multiCityBookingRefusesAnEmptyLastNameAppliesACouponAndReachesKnet() {
        StandInServer server = Flow.server();
        Activity_Dashboard dashboard = FlightFlow.flightTab(R.id.txt_btMultiCity);
        FlightFlow.airport(dashboard, R.id.ll_MultiFrom1, "kwi", "KWI");
        FlightFlow.airport(dashboard, R.id.ll_MultiTo1, "dxb", "DXB");
        FlightSearchTest.date(dashboard, R.id.ll_Arival_DateMulticity1, LocalDate.now(ZoneOffset.UTC).plusDays(1));
        FlightFlow.airport(dashboard, R.id.ll_MultiTo2, "cai", "CAI");
        FlightSearchTest.date(dashboard, R.id.ll_Arival_DateMulticity2, LocalDate.now(ZoneOffset.UTC).plusDays(4));
        dashboard.findViewById(R.id.bt_Search_Multicity).performClick();
        Activity_Multicity results = Flow.start(Activity_Multicity.class, shadowOf(dashboard).getNextStartedActivity());
        RecyclerView list = results.findViewById(R.id.recycler_viewMulticity);
        Flow.until(() -> list.getAdapter().getItemCount() > 0);
        FlightFlow.rows(list).get(0).findViewById(R.id.MainContainerLayout).performClick();
        Activity booking = Flow.start(Activity_Multi_Booking.class, shadowOf(results).getNextStartedActivity());
        Flow.until(() -> text(booking, R.id.txt_BottomPrice).equals("KD 106.00"));

        passengers(booking);
        field(booking, 0, R.id.EdtTxtLastName).setText("");
        pay(booking, R.id.Rb_PaymentGateway);
        assertEquals("Enter the last name", field(booking, 0, R.id.EdtTxtLastName).getError().toString());
        coupon(booking, "FLY11");
        assertEquals("Invalid coupon code", ShadowToast.getTextOfLatestToast());
        coupon(booking, "FLY10");
        assertEquals("KD 96.00", text(booking, R.id.txt_BottomPrice));

        field(booking, 0, R.id.EdtTxtLastName).setText("Haddad");
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        Intent knet = Flow.next(booking);
        assertEquals(KnetActivity.class.getName(), knet.getComponent().getClassName());
        assertEquals("96.00", server.last("/api/KnetRoundWay").get("Amount"));
        assertEquals("MultiCity", server.booking(Constants.BookingID).request.get("BookingType"));
    }

    @Test
    public void F11_theFareBreakUpAndRulesShow() {
        Flow.server();
        Activity booking = roundTripBooking();
        booking.findViewById(R.id.BtnFareRule).performClick();
        Intent fares = shadowOf(booking).getNextStartedActivity();
        Activity_Info info = Flow.start(Activity_Info.class, fares);
        ViewPager pages = info.findViewById(R.id.viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        Fragment_BreakUp breakUp = fragment(info, Fragment_BreakUp.class);
        assertEquals("KD 84.00", ((TextView) breakUp.getView().findViewById(R.id.txt_TotalAmount)).getText().toString());
        assertEquals("KD 18.00", ((TextView) breakUp.getView().findViewById(R.id.txt_AdultAmountTaxes)).getText().toString());
        pages.setCurrentItem(1);
        Fragment_Fare_Rules rules = fragment(info, Fragment_Fare_Rules.class);
        assertEquals("https://booking-api.example/api/RoundTripFareRules?Session=" + fares.getStringExtra("Session") + "&Lang=en&ApiKey=YOUR_API_KEY",
                shadowOf((android.webkit.WebView) rules.getView().findViewById(R.id.wb_FareRules)).getLastLoadedUrl());
    }

    /** The booking screen of the cheapest KWI-DXB round trip, for one adult, with its fare loaded. */
    private static Activity roundTripBooking() {
        Activity_Dashboard dashboard = FlightFlow.flightTab(0);
        Activity booking = open(FlightSearchTest.search(dashboard, "KWI", "DXB", Activity_RoundTrip.class, R.id.recyclerViewRound), Activity_Booking_RoundTrip.class);
        return booking;
    }

    /** Taps the first row of the results and starts the booking screen it opens, once its fare is loaded. */
    private static Activity open(RecyclerView results, Class<? extends Activity> screen) {
        PrefHelper.setVal("UserID", "U7");
        Constants.CouponDiscount = 0.0;
        FlightFlow.rows(results).get(0).performClick();
        Intent intent = shadowOf((Activity) results.getContext()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity booking = Flow.start(screen, intent);
        Flow.until(() -> text(booking, R.id.txt_BottomPrice).startsWith("KD"));
        return booking;
    }

    private static EditText field(Activity booking, int passenger, int id) {
        return ((ViewGroup) booking.findViewById(R.id.LinLayInflantPassenger)).getChildAt(passenger).findViewById(id);
    }

    /** Fills every passenger form, picking the nationality and passport authority from their lists. */
    private static void passengers(Activity booking) {
        ViewGroup forms = booking.findViewById(R.id.LinLayInflantPassenger);
        for (int i = 0; i < forms.getChildCount(); i++) {
            field(booking, i, R.id.EdtTxFristName).setText(i == 0 ? "Omar" : "Sara");
            field(booking, i, R.id.EdtTxtLastName).setText("Haddad");
            field(booking, i, R.id.EdtTxtDOB).setText(i == 0 ? "1985-04-02" : "2016-09-30");
            field(booking, i, R.id.EdtTxtPassportNumber).setText("P123456" + i);
            field(booking, i, R.id.EdtTxtExpiryDate).setText("2031-01-31");
            FlightFlow.country(forms.getChildAt(i).findViewById(R.id.TxtVwNationality), 3);
            FlightFlow.country(forms.getChildAt(i).findViewById(R.id.TxtVwIssueAuth), 3);
        }
    }

    /** Opens the coupon dialog, applies the code and waits for the server's answer. */
    private static void coupon(Activity booking, String code) {
        assertTrue(booking.findViewById(R.id.Rl_ApplyCode).isShown());
        booking.findViewById(R.id.Rl_ApplyCode).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_Discountapply)).setText(code);
        dialog.findViewById(R.id.bt_applycoupons).performClick();
        Flow.until(() -> ((TextView) dialog.findViewById(R.id.txt_invalidmsg)).getText().length() > 0 || text(booking, R.id.txt_EnterPromo).equals(code));
        dialog.dismiss();
    }

    /** Gives the contact, the gateway and the terms, and proceeds. */
    private static void pay(Activity booking, int gateway) {
        ((EditText) booking.findViewById(R.id.et_EmailAddress)).setText("omar@example.com");
        ((EditText) booking.findViewById(R.id.et_phonenumber)).setText("55123456");
        booking.findViewById(gateway).performClick();
        booking.findViewById(R.id.rb_Termsandconditions).performClick();
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
    }

    private static <F> F fragment(Activity_Info info, Class<F> type) {
        for (androidx.fragment.app.Fragment fragment : info.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    @SafeVarargs
    private static <T> java.util.List<T> list(T... values) {
        return java.util.List.of(values);
    }
}
