/*
 * Tests the card payment screen for an Activities booking against StandInServer. The test creates
 * one booking and puts its id and price in Constants, then runs payByCard three times on that
 * booking. The first run, with an empty CVV, must stop at a Snackbar before any 3-D Secure call.
 * The second must end on the payment-failed screen and the third, after StandInServer.paid is set,
 * on the confirmed booking. Each run reads the latest call of each path from the same server log,
 * so the three runs only hold in this order.
 */
package com.cynedor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cynedor.Activities.Activity_KnetSuccess;
import com.cynedor.Activities.Activity_PaymentFailed;
import com.cynedor.ApiController;
import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.MasterCard.Config;
import com.cynedor.Pages;
import com.cynedor.R;
import com.cynedor.standin.StandInServer;
import com.mastercard.gateway.android.sdk.Gateway3DSecureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The MasterCard card payment as the Activities booking's gateway 2 starts it (persistConfig). */
@RunWith(RobolectricTestRunner.class)
public class MasterCardPaymentTest {

    /** Starts the card screen, waits for its session, submits the card and passes the 3-D Secure page. */
    private static Activity_MasterCard_Activities payByCard(StandInServer server, String cvv) {
        // Set before the screen starts, so the session request it sends at start, later found at
        // /pyAnd/session.php, uses this merchant URL.
        ApiController.getInstance().setMerchantServerUrl(Config.MERCHANT_URL.getValue(RuntimeEnvironment.getApplication()));
        Activity_MasterCard_Activities screen = Flow.start(Activity_MasterCard_Activities.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_MasterCard_Activities.class));
        // The submit button only gets a click listener once the session has arrived, so this wait
        // is how the helper waits for the session; a click before it would do nothing.
        Flow.until(() -> screen.findViewById(R.id.submitButton).hasOnClickListeners());
        ((EditText) screen.findViewById(R.id.nameOnCard)).setText("Sara Ali");
        ((EditText) screen.findViewById(R.id.cardnumber)).setText("5123450000000008");
        ((EditText) screen.findViewById(R.id.cvv)).setText(cvv);
        // The form is checked on this click: the name, card number and CVV typed above are what it
        // reads.
        screen.findViewById(R.id.submitButton).performClick();
        // An empty CVV makes the screen refuse the form, so no 3-D Secure page is started and the
        // screen is returned as it is for the caller to read its Snackbar.
        if (cvv.isEmpty()) {
            return screen;
        }
        // The intent the card screen starts after a valid submit is the 3-D Secure challenge.
        Intent challenge = Flow.next(screen);
        // The challenge is started as its own activity so that its web page can be worked like a
        // real one.
        Gateway3DSecureActivity page = Flow.start(Gateway3DSecureActivity.class, challenge);
        // Pages.pay works the challenge page's web view through to its end, which sets the page's
        // result.
        Pages.pay(Pages.webOf(page));
        // The page's result code and intent go back to the card screen as Android would return
        // them; only then does the screen go on to the transaction call.
        shadowOf(screen).receiveResult(challenge, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // The payment's wait dialog stays up until the gateway answers, so the card can't be paid twice.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The caller reads the outcome from the next activity this screen starts.
        return screen;
    }

    /**
     * All three payments share one booking and one server log, so each assertion on server.last
     * sees the latest call of its path up to that point.
     */
    @Test
    public void cardScreenRefusesAnEmptyFieldAndEndsDeclinedOnPaymentFailedOrPaidOnTheConfirmedBooking() {
        StandInServer server = Flow.server();
        StandInServer.Booking booking = server.book("Activity", "7", "30.000", Map.of());
        // BookingID and PaymentPrice are the global booking and amount the screen pays for; they
        // have to be set before payByCard starts the screen.
        Constants.BookingID = booking.id;
        Constants.PaymentPrice = "30.000";

        Activity_MasterCard_Activities card = payByCard(server, "");
        // Even the refused run fetched a session, because the submit only becomes clickable after
        // it.
        assertTrue(server.last("/pyAnd/session.php") != null);
        Flow.until(() -> card.findViewById(R.id.snackbar_text) != null);
        assertEquals(card.getString(R.string.Text_Field_Is_Empty),
                ((TextView) card.findViewById(R.id.snackbar_text)).getText().toString());
        // No 3-D Secure call proves the empty field was refused before the gateway was reached.
        assertNull(server.last("/pyAnd/3DSecure.php"));

        // StandInServer.paid has not been set yet, so this full 3-D Secure pass still ends
        // declined.
        Activity_MasterCard_Activities screen = payByCard(server, "123");
        Intent next = Flow.next(screen);
        assertEquals(Activity_PaymentFailed.class.getName(), next.getComponent().getClassName());
        Activity_PaymentFailed failed = Flow.start(Activity_PaymentFailed.class, next);
        assertEquals(screen.getString(R.string.pay_error_processing_your_payment),
                ((TextView) failed.findViewById(R.id.TxtVwBookingId)).getText().toString());
        // The 3DSecureId the challenge page was asked with must be the one sent in the transaction
        // body, which ties the transaction to that challenge.
        assertEquals(server.last("/pyAnd/3DSecure.php").query.get("3DSecureId"),
                server.last("/pyAnd/transaction.php").json().getAsJsonObject().get("3DSecureId").getAsString());
        // A declined payment neither asks to book the activity nor confirms the booking.
        assertNull(server.last("/api/ActivityBook"));
        assertFalse(booking.confirmed);

        // paid is a static flag, so it stays set for every later payment on this server.
        StandInServer.paid = true;
        screen = payByCard(server, "123");
        next = Flow.next(screen);
        assertEquals(Activity_KnetSuccess.class.getName(), next.getComponent().getClassName());
        assertEquals(booking.id, next.getStringExtra("BookingId"));
        // The transaction id of the gateway call is passed on as TxnID when the activity is
        // booked.
        assertEquals(server.last("/pyAnd/transaction.php").query.get("transaction"), server.last("/api/ActivityBook").get("TxnID"));
        assertTrue(booking.confirmed);
        // The confirmed payment is also logged under the same booking id.
        assertEquals(booking.id, server.last("/api/PaymentLog").get("BookingID"));
    }
}
