/*
 * Robolectric tests open one hotel's details from a Dubai search, check its rooms, reviews and
 * photos, then book its cheapest room and check what StandInServer receives and which payment
 * screen follows. details() leads from the Dashboard through the results to the details screen,
 * adding a second room through Activity_SelectGuest when asked; booking() goes on from there to
 * Activity_HotelBooking, and guest() fills one room's name form. The currency in Constants and the
 * user id in PrefHelper, both set in details(), show up again in the prices, the booked amount and
 * the stored booking.
 */
package com.cynedor.Hotels;

import static com.cynedor.Hotels.HotelFlow.form;
import static com.cynedor.Flow.text;
import static com.cynedor.Hotels.HotelFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import khangtran.preferenceshelper.PrefHelper;

/** A hotel's details, rooms, reviews and photos, then the booking of a room. */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {

    /** Marina Bay Hotel's details, opened from Dubai's results in the currency for one room, or for two (2 and 1 adults). */
    private static Activity_Hotel_Details details(StandInServer server, boolean twoRooms, String currency, String symbol) {
        Activity_Dashboard dashboard = HotelFlow.dashboard();
        // The currency, symbol and user id set here are what the later screens show and send; the
        // user id comes back as the stored booking's userId.
        Constants.Currency = currency;
        Constants.CurrencySymbol = symbol;
        PrefHelper.setVal("UserID", "77");
        HotelFlow.pick(dashboard, "dub", "DUBAI");
        // For two rooms, the guest picker adds a room, and its result is delivered with RESULT_OK,
        // giving the 2 and 1 adults the booking test expects.
        if (twoRooms) {
            form(dashboard).findViewById(R.id.ll_GuestandRooms).performClick();
            Intent request = shadowOf(dashboard).getNextStartedActivity();
            Activity_SelectGuest guests = Flow.start(Activity_SelectGuest.class, request);
            guests.findViewById(R.id.bt_AddRoom).performClick();
            guests.findViewById(R.id.bt_Done).performClick();
            shadowOf(dashboard).receiveResult(request, Activity.RESULT_OK, shadowOf(guests).getResultIntent());
        }
        Activity_HotelResult results = HotelFlow.results(server, dashboard, 7);
        // The fourth result row is checked by name before it is opened.
        View marina = HotelFlow.row(results.findViewById(R.id.rv_HotelResult), 3);
        assertEquals("Marina Bay Hotel", text(marina, R.id.txt_HotelName));
        marina.findViewById(R.id.ll_HotelResult).performClick();
        Activity_Hotel_Details details = Flow.start(Activity_Hotel_Details.class, shadowOf(results).getNextStartedActivity());
        // The details screen is ready once both room rows have been added.
        until(() -> ((LinearLayout) details.findViewById(R.id.rv_RecyclerViewHotelDetails)).getChildCount() == 2);
        return details;
    }

    /** Selects the cheapest room and waits until the booking screen has its price. */
    private static Activity_HotelBooking booking(Activity_Hotel_Details details) {
        LinearLayout rooms = details.findViewById(R.id.rv_RecyclerViewHotelDetails);
        // The first room row is the one booked; in KWD it costs 35 KD per room.
        rooms.getChildAt(0).findViewById(R.id.bt_Search).performClick();
        Activity_HotelBooking booking = Flow.start(Activity_HotelBooking.class, shadowOf(details).getNextStartedActivity());
        // The proceed button turning visible is taken as the sign that the price has arrived.
        until(() -> booking.findViewById(R.id.bt_Proceedtopay).getVisibility() == View.VISIBLE);
        return booking;
    }

    private static void guest(LinearLayout forms, int room, String first, String last) {
        // Room r's form is child 2r+1 of the list, so room 0 uses child 1 and room 1 child 3, and
        // the even children are skipped.
        View form = forms.getChildAt(2 * room + 1);
        ((EditText) form.findViewById(R.id.EdtTxFristName)).setText(first);
        ((EditText) form.findViewById(R.id.EdtTxtLastName)).setText(last);
    }

    @Test
    public void detailsShowRoomsReviewsAndPhotos() {
        StandInServer server = Flow.server();
        Activity_Hotel_Details details = details(server, false, "KWD", "KD");
        LinearLayout rooms = details.findViewById(R.id.rv_RecyclerViewHotelDetails);
        View twin = rooms.getChildAt(0), deluxe = rooms.getChildAt(1);
        assertEquals("Standard Twin", text(twin, R.id.txt_RoomName));
        // Room prices on the details screen have no space after the symbol, unlike the booking
        // screen's "KD 70.00".
        assertEquals("KD35.00", text(twin, R.id.txt_TotalPrice));
        assertEquals("Non Refundable", text(twin, R.id.txt_FreeCancellation));
        assertEquals("Deluxe Double", text(deluxe, R.id.txt_RoomName));
        assertEquals("KD36.00", text(deluxe, R.id.txt_TotalPrice));
        // The second room shows 36 KD, with 40 KD in its discount price field.
        assertEquals("KD40.00", text(deluxe, R.id.txt_DiscountPrice));
        assertEquals("Refundable", text(deluxe, R.id.txt_FreeCancellation));
        assertEquals("4.5", text(details, R.id.txt_got_rating));
        assertEquals("2 ", text(details, R.id.txt_Guests));

        details.findViewById(R.id.rl_ViewallReviews).performClick();
        Dialog reviews = ShadowDialog.getLatestDialog();
        RecyclerView list = reviews.findViewById(R.id.RV_Reviews);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Great view", text(HotelFlow.row(list, 0), R.id.txt_Title));
        // The reviews dialog lists two reviews in RV_Reviews and four entries in rateandreviews.
        assertEquals(4, ((RecyclerView) reviews.findViewById(R.id.rateandreviews)).getAdapter().getItemCount());
        reviews.dismiss();

        assertEquals("View all 7 Images", text(details, R.id.txt_ViewAllPhotos));
        details.findViewById(R.id.ll_layout1).performClick();
        Activity_Photos_Hotel photos = Flow.start(Activity_Photos_Hotel.class, shadowOf(details).getNextStartedActivity());
        // The photo list holds as many items as the "View all 7 Images" label counts.
        assertEquals(7, ((RecyclerView) photos.findViewById(R.id.Rv_HotelPhotos)).getAdapter().getItemCount());
    }

    @Test
    public void aBookingSendsItsGuestsAndReachesKnetRefusingABlankName() {
        StandInServer server = Flow.server();
        Activity_HotelBooking booking = booking(details(server, true, "KWD", "KD"));
        // Two rooms at 35 KD each make 70 KD.
        assertEquals("KD 70.00", text(booking, R.id.txt_BottomPrice));
        // The policy request names the room picked.
        assertEquals("D1-ST", server.last("/api/HotelPolicy").get("Room"));

        LinearLayout forms = booking.findViewById(R.id.ll_InflaterHotelTravlerDetails);
        guest(forms, 0, "Sara", "Ali");
        ((EditText) booking.findViewById(R.id.et_EmailContactInfo)).setText("sara@example.com");
        ((EditText) booking.findViewById(R.id.et_phonenumber)).setText("99998888");
        booking.findViewById(R.id.Rb_PaymentGateway).performClick();
        booking.findViewById(R.id.rb_Termsandconditions).performClick();
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        // Room 1's form, child 3, was left blank, so its first name field carries the error.
        EditText blank = forms.getChildAt(3).findViewById(R.id.EdtTxFristName);
        assertEquals("Enter the first name", blank.getError().toString());
        // The pause gives a request time to arrive, so the null below shows none was sent.
        HotelFlow.pause();
        assertNull(server.last("/api/ProvisionHotel"));

        guest(forms, 1, "Omar", "Ali");
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        // Flow.next waits because KnetActivity is started only after the server's reply.
        Intent knet = Flow.next(booking);
        assertEquals(KnetActivity.class.getName(), knet.getComponent().getClassName());
        StandInServer.Call provision = server.last("/api/ProvisionHotel");
        assertEquals("D1-ST", provision.get("RoomNo"));
        assertEquals("Knet", provision.get("Gateway"));
        assertEquals("965", provision.get("CountryCode"));
        // The expected list repeats room 0's guest once for each of its two adults and adds room
        // 1's guest once, each with its RoomNo.
        String sara = "{\"Type\":\"1\",\"Title\":\"Mr\",\"FirstName\":\"Sara\",\"LastName\":\"Ali\",\"RoomNo\":\"0\"}";
        assertEquals("[" + sara + "," + sara + ",{\"Type\":\"1\",\"Title\":\"Mr\",\"FirstName\":\"Omar\",\"LastName\":\"Ali\",\"RoomNo\":\"1\"}]",
                provision.get("PassangerDetail"));
        // The stored booking has the 70.00 total and the user id set in details(), and its id
        // reaches both the KnetHotel request and the URL extra.
        StandInServer.Booking kept = server.booking(Constants.BookingID);
        assertEquals("70.00", kept.amount);
        assertEquals("77", kept.userId);
        assertEquals(kept.id, server.last("/api/KnetHotel").get("BookingID"));
        assertTrue(knet.getStringExtra("URL").contains(kept.id));
    }

    @Test
    public void aCouponInDollarsLowersThePriceBookedAndAWrongOneIsRefused() {
        StandInServer server = Flow.server();
        Activity_HotelBooking booking = booking(details(server, false, "USD", "$"));
        booking.findViewById(R.id.Rl_ApplyCode).performClick();
        Dialog coupons = ShadowDialog.getLatestDialog();
        ((EditText) coupons.findViewById(R.id.edt_Discountapply)).setText("WRONG1");
        coupons.findViewById(R.id.bt_applycoupons).performClick();
        until(() -> coupons.findViewById(R.id.txt_invalidmsg).getVisibility() == View.VISIBLE);
        // The invalid-coupon message shown in the dialog matches the latest toast, and the price
        // stays unchanged.
        assertEquals(ShadowToast.getTextOfLatestToast(), text(coupons.getWindow().getDecorView(), R.id.txt_invalidmsg));
        assertEquals("$ 113.75", text(booking, R.id.txt_BottomPrice));
        StandInServer.Call applied = server.last("/api/ApplyCode");
        assertEquals("WRONG1", applied.get("CouponCode"));
        // ApplyCode's Row is the same RowCounter the policy request sent.
        assertEquals(server.last("/api/HotelPolicy").get("RowCounter"), applied.get("Row"));

        // The first coupon on offer (5 KD): its amount in dollars comes off the price shown, and
        // the booking by card charges that price and the card charge shown (1 KD, as $ 3).
        View offered = HotelFlow.row(coupons.findViewById(R.id.rv_DiscountsList), 0);
        String code = text(offered, R.id.txt_CouponCode);
        offered.findViewById(R.id.bt_rvApplyCoupon).performClick();
        // Once the promo field shows the code, the price has dropped from $ 113.75 to $ 97.50, so
        // the 5 KD coupon came off as $ 16.25.
        until(() -> text(booking, R.id.txt_EnterPromo).equals(code));
        assertEquals("$ 97.50", text(booking, R.id.txt_BottomPrice));
        assertEquals("Coupon Applied", ShadowToast.getTextOfLatestToast());
        guest(booking.findViewById(R.id.ll_InflaterHotelTravlerDetails), 0, "Sara", "Ali");
        ((EditText) booking.findViewById(R.id.et_EmailContactInfo)).setText("sara@example.com");
        ((EditText) booking.findViewById(R.id.et_phonenumber)).setText("99998888");
        // Rb_PaymentGateway2 picks the card payment, whose charge line ends in " $ 3".
        booking.findViewById(R.id.Rb_PaymentGateway2).performClick();
        assertTrue(text(booking, R.id.txt_payment_Price2).endsWith(" $ 3"));
        booking.findViewById(R.id.rb_Termsandconditions).performClick();
        booking.findViewById(R.id.bt_Proceedtopay).performClick();
        Flow.next(booking);
        // The amount booked is the price after the coupon plus the card charge: 97.50 + 3 =
        // 100.50.
        assertEquals("100.50", server.booking(Constants.BookingID).amount);
    }
}
