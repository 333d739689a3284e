/*
 * Checks the Transfer payment screen that runs on the payment SDK, plus the SDK calls it relies
 * on, against a recording server. The open helper sets the booking id and price in the shared
 * Constants, starts the screen and waits for its method list. The payOnPage helper starts the
 * SDK's page from the screen's recorded intent and follows its links through Pages.pay.
 * StandInServer.paid is a static switch: the tests set it before a payment that must succeed, and
 * a payment made before it is set comes back as failed. The last two tests call the SDK directly.
 * One goes through MFSDK.executePayment, and the other runs its suspend use cases from Java
 * through the sdk helper.
 */
package com.cynedor.Transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybefen.sdk.data.repository.MFSDKPaymentRepository;
import com.cybefen.sdk.domain.CallCallBackURL;
import com.cybefen.sdk.domain.CancelRecurringPayment;
import com.cybefen.sdk.domain.CancelToken;
import com.cybefen.sdk.domain.DirectPayment;
import com.cybefen.sdk.domain.GetPaymentStatus;
import com.cybefen.sdk.domain.SendPayment;
import com.cybefen.sdk.entity.cancelrecurring.SDKCancelRecurringPaymentResponse;
import com.cybefen.sdk.entity.canceltoken.SDKCancelTokenResponse;
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest;
import com.cybefen.sdk.entity.executepayment_cardinfo.MFCardInfo;
import com.cybefen.sdk.entity.executepayment_cardinfo.SDKDirectPaymentResponse;
import com.cybefen.sdk.entity.initiatepayment.PaymentMethod;
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusRequest;
import com.cybefen.sdk.entity.paymentstatus.SDKGetPaymentStatusResponse;
import com.cybefen.sdk.entity.sendpayment.MFSendPaymentRequest;
import com.cybefen.sdk.entity.sendpayment.MFSendPaymentResponse;
import com.cybefen.sdk.entity.sendpayment.SDKSendPaymentResponse;
import com.cybefen.sdk.network.RetrofitBuilder;
import com.cybefen.sdk.utils.Const;
import com.cybefen.sdk.views.MFPaymentActivity;
import com.cybefen.sdk.views.MFResult;
import com.cybefen.sdk.views.MFSDK;
import com.cynedor.Activities.Activity_KnetSuccess;
import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.Pages;
import com.cynedor.R;
import com.cynedor.standin.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The Cybefen payment SDK, as the Transfer booking's gateway 3 uses it, and the SDK rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class CybefenPaymentTest {

    /**
     * Returns the latest dialog's message, or "" when no dialog has been shown, so waits can poll
     * until a given alert appears.
     */
    private static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the payment page the screen started and pays there. */
    private static void payOnPage(Activity screen) {
        // Follows the page's links until the page's WebView client takes over an address; the
        // screen then learns the result.
        MFPaymentActivity page = Flow.start(MFPaymentActivity.class, Flow.next(screen));
        Pages.pay(Pages.webOf(page));
    }

    /** The payment screen of a Transfer booking of 45.250 KD, once it lists the payment methods. */
    private static Activity_Cybefen_Transfer open(StandInServer.Booking booking) {
        // The screen reads the booking id and price from the shared Constants, so both are set
        // before it starts. A price of 45.250 is sent as InvoiceAmount 45.25.
        Constants.BookingID = booking.id;
        Constants.PaymentPrice = "45.250";
        Activity_Cybefen_Transfer screen = Flow.start(Activity_Cybefen_Transfer.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Cybefen_Transfer.class));
        LinearLayout methods = screen.findViewById(R.id.rvPaymentMethod);
        // Methods are listed only after the initiate call answers, so the helper returns once at
        // least one row exists.
        Flow.until(() -> methods.getChildCount() > 0);
        return screen;
    }

    @Test
    public void cybefenScreenListsMethodsRefusesNoChoiceFailsUnpaidAndConfirmsPaid() {
        StandInServer server = Flow.server();
        // Registers the booking with the server, so its confirmation can be checked at the end.
        StandInServer.Booking booking = server.book("Transfer", "7", "45.250", Map.of());
        // Cleared here so the check below shows that listing the methods adds no passenger.
        Constants.AllPassanger.clear();
        Activity_Cybefen_Transfer screen = open(booking);

        LinearLayout methods = screen.findViewById(R.id.rvPaymentMethod);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < methods.getChildCount(); i++) {
            names.add(((TextView) methods.getChildAt(i).findViewById(R.id.txt_PaymentName)).getText().toString());
        }
        assertEquals(List.of("KNET", "VISA/MASTER", "AMEX", "Apple Pay"), names);
        JsonObject asked = server.last("/v2/InitiatePayment").json().getAsJsonObject();
        assertEquals(45.25, asked.get("InvoiceAmount").getAsDouble(), 0);
        assertEquals("KWD", asked.get("CurrencyIso").getAsString());
        assertTrue(Constants.AllPassanger.isEmpty());

        screen.findViewById(R.id.btPay).performClick();
        // Paying with no method ticked shows an alert and opens no page.
        assertEquals("Please select payment method first", alert());

        methods.getChildAt(0).findViewById(R.id.cb_CheckBox).performClick();
        screen.findViewById(R.id.btPay).performClick();
        payOnPage(screen);
        // The payment is not yet marked paid, so the screen ends on "Payment failed". It asks for
        // the status by PaymentId and never books the transfer.
        Flow.until(() -> alert().equals("Payment failed"));
        assertEquals("PaymentId", server.last("/v2/GetPaymentStatus").json().getAsJsonObject().get("KeyType").getAsString());
        assertNull(server.last("/api/TransferBook"));

        // paid is static, so from here on every status answer in this test reports the payment as
        // paid.
        StandInServer.paid = true;
        // The ticked method survives the failed attempt, so Pay works again without choosing a
        // method again.
        assertTrue(((CheckBox) methods.getChildAt(0).findViewById(R.id.cb_CheckBox)).isChecked());
        screen.findViewById(R.id.btPay).performClick();
        payOnPage(screen);
        Intent next = Flow.next(screen);
        // Success opens the success screen with the booking id, books the transfer under that id
        // and confirms the booking on the server.
        assertEquals(Activity_KnetSuccess.class.getName(), next.getComponent().getClassName());
        assertEquals(booking.id, next.getStringExtra("BookingId"));
        assertEquals(booking.id, server.last("/api/TransferBook").get("BookingID"));
        assertTrue(booking.confirmed);
        Activity_KnetSuccess success = Flow.start(Activity_KnetSuccess.class, next);
        assertEquals("Your Booking ID : " + booking.id, ((TextView) success.findViewById(R.id.TxtVwBookingId)).getText().toString());
    }

    @Test
    public void aDirectMethodPaysWithTheTypedCardAndOpensNoPage() {
        StandInServer server = Flow.server();
        StandInServer.Booking booking = server.book("Transfer", "7", "45.250", Map.of());
        Activity_Cybefen_Transfer screen = open(booking);
        // Chooses the card method through the screen's list callback instead of tapping a row; the
        // card fields below belong to it.
        screen.onListFragmentInteraction(1, new PaymentMethod(2, "", "VISA/MASTER", "", true));
        ((EditText) screen.findViewById(R.id.etAmount)).setText("45.250");
        ((EditText) screen.findViewById(R.id.etCardNumber)).setText("4111111111111111");
        ((EditText) screen.findViewById(R.id.etExpiryMonth)).setText("12");
        ((EditText) screen.findViewById(R.id.etExpiryYear)).setText("30");
        ((EditText) screen.findViewById(R.id.etSecurityCode)).setText("123");
        // Set before Pay because this method opens no page, so no later step could change the
        // outcome.
        StandInServer.paid = true;
        screen.findViewById(R.id.btPay).performClick();
        // The success screen follows straight from the Pay click, and the typed card number
        // reaches the Pay call.
        Intent next = Flow.next(screen);
        assertEquals(Activity_KnetSuccess.class.getName(), next.getComponent().getClassName());
        assertEquals("4111111111111111", server.last("/v2/Pay").json().getAsJsonObject().get("Number").getAsString());
        assertTrue(booking.confirmed);
    }

    @Test
    public void executePaymentKeepsGivenCallBackUrlAndAClosedPageIsAskedByInvoiceId() {
        StandInServer server = Flow.server();
        // Sets the SDK-wide callback and error addresses. The request's own callback should be
        // sent in place of the first, while the error address comes from here.
        Const.INSTANCE.setCALL_BACK_URL("https://api.cybefen.com/sdk/callback");
        Const.INSTANCE.setERROR_URL("https://api.cybefen.com/sdk/error");
        // An empty Activity is enough as the host the SDK starts its page from.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MFSDK.INSTANCE.init("https://api.cybefen.com", "KEY");
        List<MFResult<?>> results = new ArrayList<>();

        MFExecutePaymentRequest given = new MFExecutePaymentRequest(2, 10.0);
        given.setCallBackUrl("https://travel-app.example/Paid");
        // The callback records each result in order and returns Unit, as the Kotlin function type
        // requires.
        MFSDK.INSTANCE.executePayment(screen, given, "en", (invoice, result) -> { results.add(result); return Unit.INSTANCE; });
        Intent page = Flow.next(screen);
        JsonObject sent = server.last("/v2/ExecutePayment").json().getAsJsonObject();
        assertEquals("https://travel-app.example/Paid", sent.get("CallBackUrl").getAsString());
        assertEquals("https://api.cybefen.com/sdk/error", sent.get("ErrorUrl").getAsString());
        StandInServer.paid = true;
        Pages.pay(Pages.webOf(Flow.start(MFPaymentActivity.class, page)));
        Flow.until(() -> results.size() == 1);
        assertTrue(results.get(0) instanceof MFResult.Success);

        // This request sets no callback, yet the callback given to the first request is sent
        // again, as the assertion below shows.
        MFSDK.INSTANCE.executePayment(screen, new MFExecutePaymentRequest(2, 10.0), "en", (invoice, result) -> { results.add(result); return Unit.INSTANCE; });
        // Builds the page without paying on it; pressing back and destroying it closes the page
        // unpaid.
        ActivityController<MFPaymentActivity> closed = Robolectric.buildActivity(MFPaymentActivity.class, Flow.next(screen)).setup();
        sent = server.last("/v2/ExecutePayment").json().getAsJsonObject();
        assertEquals("https://travel-app.example/Paid", sent.get("CallBackUrl").getAsString());
        closed.get().onBackPressed();
        closed.destroy();
        Flow.until(() -> results.size() == 2);
        // With no payment made on the page, the result is Fail and the status is asked by
        // InvoiceId with a non-empty key.
        assertTrue(results.get(1) instanceof MFResult.Fail);
        JsonObject status = server.last("/v2/GetPaymentStatus").json().getAsJsonObject();
        assertEquals("InvoiceId", status.get("KeyType").getAsString());
        assertFalse(status.get("Key").getAsString().isEmpty());
    }

    /** Runs one of the SDK's suspend calls to its reply, as a coroutine would. */
    @SuppressWarnings("unchecked")
    private static <T> T sdk(java.util.function.Function<Continuation<Object>, Object> call) throws InterruptedException {
        // runBlocking holds the test thread until the suspend call finishes. The lambda passes the
        // coroutine's continuation as the call's last argument, as Kotlin suspend functions take
        // one from Java. The reply is cast, unchecked, to the type the caller assigns it to.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.apply((Continuation<Object>) continuation));
    }

    @Test
    public void theSdksOtherCallsSendAPaymentPayItDirectlyAskItsStatusAndCancelNothingUnknown() throws Exception {
        Flow.server();
        MFSDK.INSTANCE.init("https://api.cybefen.com", "KEY");
        // Every use case below shares this repository over the SDK's Retrofit payment API, created
        // after init.
        MFSDKPaymentRepository repository = new MFSDKPaymentRepository(RetrofitBuilder.INSTANCE.paymentAPIs());

        // An empty customer name is refused, with isSuccess false and a message listing the
        // required fields.
        SDKSendPaymentResponse refused = sdk(c -> new SendPayment(repository).invoke(new MFSendPaymentRequest(12.5, "", "LNK", "", "", ""), c));
        assertEquals(List.of(false, "InvoiceValue, CustomerName and NotificationOption (LNK, SMS, EML, ALL) are required"),
                List.of(refused.isSuccess(), refused.getMessage()));
        // With a name the invoice is created and carries back the customer reference B-1.
        SDKSendPaymentResponse sent = sdk(c -> new SendPayment(repository).invoke(new MFSendPaymentRequest(12.5, "Omar", "LNK", "", "B-1", ""), c));
        MFSendPaymentResponse invoice = sent.getResponse();
        assertEquals("B-1", invoice.getCustomerReference());

        SDKGetPaymentStatusResponse status = sdk(c -> new GetPaymentStatus(repository).invoke(new MFGetPaymentStatusRequest(invoice.getInvoiceId().toString(), ""), c));
        // The new invoice is still Pending, for the 12.5 it was sent for.
        assertEquals(List.of("Pending", 12.5), List.of(status.getResponse().getInvoiceStatus(), status.getResponse().getInvoiceValue()));

        SDKDirectPaymentResponse direct = sdk(c -> new DirectPayment(repository).invoke(invoice.getInvoiceURL(), new MFCardInfo("4111111111111111", "12", "30", "123", "Omar"), c));
        // The card payment on the invoice's URL fails. The callback address, with that payment id,
        // still reports the invoice as Pending.
        assertEquals("FAILED", direct.getResponse().getStatus());
        JsonElement callBack = sdk(c -> new CallCallBackURL(repository).invoke("https://api.cybefen.com/sdk/callback?paymentId=" + direct.getResponse().getPaymentId(), c));
        assertEquals("Pending", callBack.getAsJsonObject().getAsJsonObject("Data").get("InvoiceStatus").getAsString());

        SDKCancelTokenResponse token = sdk(c -> new CancelToken(repository).invoke("T-9", c));
        SDKCancelRecurringPaymentResponse recurring = sdk(c -> new CancelRecurringPayment(repository).invoke("R-9", c));
        // An unknown token and an unknown recurring id are both refused, each with a message
        // naming the id.
        assertEquals(List.of(false, "No token T-9", false, "No recurring payment R-9"),
                List.of(token.isSuccess(), token.getMessage(), recurring.isSuccess(), recurring.getMessage()));
    }
}
