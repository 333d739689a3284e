/*
 * Runs a card payment for a flight booking through a hosted payment gateway, then asks the app
 * server to confirm the booking. Each asynchronous callback starts the next step, so the order is:
 * create a session, wait for the submit button, update the session with card fields, check 3-D
 * Secure enrollment, optionally run the 3-D Secure challenge activity, complete the session, then
 * post the booking confirmation. The fields sessionId, apiVersion, threeDSecureId, orderId and
 * transactionId carry state between these steps. Each step also sends a fire-and-forget log entry
 * to the server through ApiLog, and gateway or server failures open a failure screen.
 */
package com.cynedor.Flight;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.Activities.Activity_BookingFailed;
import com.cynedor.Activities.Activity_KnetSuccess;
import com.cynedor.Activities.Activity_PaymentFailed;
import com.cynedor.ApiController;
import com.cynedor.Extras.Constants;
import com.cynedor.MasterCard.Config;
import com.cynedor.R;
import com.google.android.material.snackbar.Snackbar;
import com.mastercard.gateway.android.sdk.Gateway;
import com.mastercard.gateway.android.sdk.Gateway3DSecureCallback;
import com.mastercard.gateway.android.sdk.GatewayCallback;
import com.mastercard.gateway.android.sdk.GatewayMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Payment state lives in instance fields because the callback inner classes read and write them
 * between asynchronous steps.
 */
public class Activity_MasterCard_Flight extends AppCompatActivity {

    EditText cvv, cardnumber, nameOnCard;
    Spinner expiry_month, expiry_year;
    Button submitButton;
    /**
     * Both IDs are created once in onCreate and reused by completeSession, and transactionId is
     * reused again by the booking confirmation.
     */
    String orderId, transactionId;
    /**
     * Set by CreateSessionCallback and used by every later gateway call; the submit listener is
     * attached only after it is set.
     */
    String sessionId;
    /**
     * Stays null unless the enrollment check or the 3-D Secure result supplies an ID;
     * processPayment passes whatever value it holds at that moment.
     */
    String threeDSecureId;
    /**
     * The "1" is replaced in onCreate by Constants.PaymentPrice, while CURRENCY stays fixed.
     */
    String AMOUNT = "1", CURRENCY = "KWD";
    Gateway gateway;
    /**
     * Holds the session's API version as text, and each use parses it back to a double.
     */
    String apiVersion;
    /**
     * Nothing in this class changes it, so completeSession always receives false.
     */
    boolean isGooglePay = false;
    Locale current;
    ImageView MenuIcon;
    RelativeLayout TopBar;

    ApiController apiController = ApiController.getInstance();

    String BookingID = null;
    String LanguageString = "";

    /**
     * Replaced by a new dialog on each showProgressDialog call, so hideProgressDialog dismisses
     * only the latest one; the field is null until the first show.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_card_flight);

        Configuration config1 = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;

        // Forces the layout direction to match the device language: Arabic gets right-to-left,
        // every other language left-to-right, and LanguageString records which was chosen.
        if (current.getLanguage().equals("ar")) {
            config1.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config1, getResources().getDisplayMetrics());
            LanguageString = "ar";

        } else {
            config1.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config1, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        MenuIcon = findViewById(R.id.MenuIcon);
        if (LanguageString.equals("ar")) {
            // Mirrors the menu icon horizontally so it faces the right way in a right-to-left
            // layout.
            MenuIcon.setRotationY(180);
        }

        TopBar = findViewById(R.id.TopBar);

        cvv = findViewById(R.id.cvv);
        expiry_year = findViewById(R.id.expiry_year);
        expiry_month = findViewById(R.id.expiry_month);
        cardnumber = findViewById(R.id.cardnumber);
        nameOnCard = findViewById(R.id.nameOnCard);
        submitButton = findViewById(R.id.submitButton);

        // Booking ID and price are copied from static fields in Constants at creation time; later
        // changes to Constants do not reach AMOUNT or BookingID.
        BookingID = Constants.BookingID;
        AMOUNT = Constants.PaymentPrice;

        TopBar.setOnClickListener(view ->
        {
            finish();
        });

        // Configures the shared ApiController before createSession runs at the end of onCreate.
        apiController.setMerchantServerUrl(Config.MERCHANT_URL.getValue(this));

        gateway = new Gateway();
        gateway.setMerchantId(Config.MERCHANT_ID.getValue(this));

        try {
            // Region.valueOf throws IllegalArgumentException when the configured text matches no
            // enum constant; the catch only logs it, so the gateway goes on without a region set
            // here.
            Gateway.Region region = Gateway.Region.valueOf(Config.REGION.getValue(this));
            gateway.setRegion(region);
        } catch (Exception e) {
            Log.e(Activity_MasterCard_Flight.class.getSimpleName(),
                    "Invalid Gateway region value provided", e);
        }

        // A UUID's first dash-separated group is eight hex characters, so "3f2a9c1e-7b..." becomes
        // "3f2a9c1e"; transactionId is built the same way.
        orderId = UUID.randomUUID().toString();
        orderId = orderId.substring(0, orderId.indexOf('-'));

        transactionId = UUID.randomUUID().toString();
        transactionId = transactionId.substring(0, transactionId.indexOf('-'));

        Calendar c = Calendar.getInstance();

        // Keeps the last two digits of the current year: 2025 gives "2025".substring(2) = "25", so
        // the spinner lists 25 through 59, 35 entries.
        int YearValue = Integer.parseInt(String.valueOf(c.get(Calendar.YEAR)).substring(2));
        List<Integer> YearList = new ArrayList<>();

        for (int i = YearValue; i < YearValue + 35; i++) {
            YearList.add(i);
        }
        ArrayAdapter<Integer> dataordAdapter = new ArrayAdapter<Integer>(this, R.layout.support_simple_spinner_dropdown_item, YearList);
        dataordAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expiry_year.setAdapter(dataordAdapter);

        // Starts the chain; the submit button does nothing until CreateSessionCallback succeeds
        // and attaches its listener.
        createSession();
    }

    /**
     * Shows the wait dialog and requests a gateway session through ApiController; the outcome
     * arrives in CreateSessionCallback.
     */
    void createSession() {
        showProgressDialog();
        apiController.createSession(new CreateSessionCallback());
    }

    /**
     * Final gateway step: logs the identifiers, then completes the session with amount, currency
     * and any 3-D Secure ID; CompleteSessionCallback then calls ConfirmPayment.
     */
    void processPayment() {
        showProgressDialog();

        ApiLog("processPayment", BookingID, "sessionId:- " + sessionId + " orderId:- " + orderId + " transactionId:- " + transactionId + " AMOUNT:- " + AMOUNT + " CURRENCY:- " + CURRENCY + " threeDSecureId:- " + threeDSecureId);

        apiController.completeSession(sessionId, orderId, transactionId, AMOUNT, CURRENCY, threeDSecureId, isGooglePay, new CompleteSessionCallback());
    }

    /**
     * This ID lives in a local variable that shadows the field; the field is set later from the
     * gateway's response in Check3DSecureEnrollmentCallback.
     */
    void check3dsEnrollment() {

        String threeDSecureId = UUID.randomUUID().toString();
        threeDSecureId = threeDSecureId.substring(0, threeDSecureId.indexOf('-'));

        showProgressDialog();
        apiController.check3DSecureEnrollment(sessionId, AMOUNT, CURRENCY, threeDSecureId, new Check3DSecureEnrollmentCallback());
    }

    /**
     * Called only from CreateSessionCallback.onSuccess, so sessionId and apiVersion are already
     * set whenever the button can reach updateSession.
     */
    void collectCardInfo() {

        submitButton.setOnClickListener(view ->
        {
            // Name, number and CVV must be non-empty; the expiry values come from spinners and are
            // not checked here. The Snackbar duration 0 is Snackbar.LENGTH_LONG.
            if (!nameOnCard.getText().toString().isEmpty() && !cardnumber.getText().toString().isEmpty() && !cvv.getText().toString().isEmpty()) {
                updateSession(nameOnCard.getText().toString(), cardnumber.getText().toString(), expiry_month.getSelectedItem().toString(), expiry_year.getSelectedItem().toString(), cvv.getText().toString());
            } else {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_cardmain), getResources().getString(R.string.Text_Field_Is_Empty), 0);
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
                return;
            }
        });

    }

    /**
     * Hands the card fields to the gateway SDK under the current session, keyed by nested field
     * paths; UpdateSessionCallback receives the outcome.
     */
    void updateSession(String nameOnCard, String cardNumber, String expiryMonth, String expiryYear, String securityCode) {
        showProgressDialog();

        GatewayMap request = new GatewayMap()
                .set("sourceOfFunds.provided.card.nameOnCard", nameOnCard)
                .set("sourceOfFunds.provided.card.number", cardNumber)
                .set("sourceOfFunds.provided.card.securityCode", securityCode)
                .set("sourceOfFunds.provided.card.expiry.month", expiryMonth)
                .set("sourceOfFunds.provided.card.expiry.year", expiryYear);

        // Turns the stored text back into a number, e.g. "61.0" becomes 61.0, because the SDK call
        // takes the version as a double.
        double ver = Double.parseDouble(apiVersion);
        gateway.updateSession(sessionId, ver, request, new UpdateSessionCallback());
    }

    /**
     * Builds a fresh indeterminate, non-dismissable-by-touch dialog each call; the message is
     * wrapped in a font tag so it renders in black.
     */
    private void showProgressDialog() {

        mProgressDialog = new ProgressDialog(Activity_MasterCard_Flight.this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(Html.fromHtml("<font color='#000000'>" + getResources().getString(R.string.Pleasewait) + "</font>"));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }

    /**
     * Used from OkHttp callbacks, which run off the main thread, so hiding the dialog and opening
     * the failure screen are posted to the UI thread; this activity is not finished.
     */
    private void showConfirmFailed() {
        runOnUiThread(() -> {
            hideProgressDialog();
            Intent intent = new Intent(Activity_MasterCard_Flight.this, Activity_BookingFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_processing_your_payment));
            startActivity(intent);
        });
    }

    /**
     * Asks the app server to book the flight for the paid transaction, sending only BookingID and
     * the transactionId used in completeSession. The reply is read as
     * {"response":{"result":...,"message":...}}; result "1" opens the success screen with message
     * as the booking ID, and any other value opens the booking-failed screen showing message.
     */
    public void ConfirmPayment() {

        showProgressDialog();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        // request parameters
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("BookingID", "" + Constants.BookingID);
        formBuilder.add("TxnID", "" + transactionId);

        try {

            FormBody build_form = formBuilder.build();

            Request request = new Request.Builder()
                    .url("https://app-server.example/api/BookFlightOneWay")
                    .post(build_form)
                    .build();

            // enqueue runs the request on an OkHttp worker thread; network failures go to
            // showConfirmFailed.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    showConfirmFailed();
                }

                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        // A missing body, non-JSON text or a missing key throws here and lands in
                        // the catch below, which shows the generic failure screen.
                        String result = response.body().string();
                        JSONObject Jobject = new JSONObject(result);
                        JSONObject JsonResponse = Jobject.getJSONObject("response");

                        // org.json's getString also converts a numeric 1 to "1", so either form
                        // counts as success.
                        if (JsonResponse.getString("result").equals("1")) {
                            runOnUiThread(() -> hideProgressDialog());

                            Intent intent = new Intent(Activity_MasterCard_Flight.this, Activity_KnetSuccess.class);
                            intent.putExtra("BookingId", "" + JsonResponse.getString("message"));
                            startActivity(intent);

                        } else {
                            runOnUiThread(() -> hideProgressDialog());

                            Intent intent = new Intent(Activity_MasterCard_Flight.this, Activity_BookingFailed.class);
                            intent.putExtra("message", "" + JsonResponse.getString("message"));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showConfirmFailed();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handle3DSecureResult returns true when the result belongs to the 3-D Secure activity,
        // having already reported to ThreeDSecureCallback; other results go to the superclass.
        if (Gateway.handle3DSecureResult(requestCode, resultCode, data, new ThreeDSecureCallback())) {
            // The 3D Secure activity result has been handled
            hideProgressDialog();
        } else {
            // This wasn't a 3D Secure result
            // Be sure to let super pass this up any inheritance chain
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Posts a diagnostic entry to the server's payment log with fixed Gateway and Device fields.
     * The call is asynchronous and its outcome is only printed or closed, so logging does not
     * block or alter the payment flow.
     */
    public void ApiLog(String title, String bookingid, String log) {

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        // request parameters
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("Title", title);
        formBuilder.add("BookingID", bookingid);
        formBuilder.add("Log", log);
        formBuilder.add("Gateway", "MasterCard");
        formBuilder.add("Device", "Android");

        try {

            FormBody build_form = formBuilder.build();

            Request request = new Request.Builder()
                    .url("https://app-server.example/api/PaymentLog")
                    .post(build_form)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the response releases its connection even though the body is not
                    // read.
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, it stores the session values that all later steps depend on and only then
     * enables the submit button. On error, it logs, opens the payment-failed screen and finishes
     * this activity.
     */
    class CreateSessionCallback implements ApiController.CreateSessionCallback {
        @Override
        public void onSuccess(String sessionId, Double apiVersion) {
            Log.i("CreateSessionTask", "Session established");
            hideProgressDialog();
            Activity_MasterCard_Flight.this.sessionId = sessionId + "";
            // Concatenating with "" stores the text form of the Double, e.g. 61.0 becomes "61.0".
            Activity_MasterCard_Flight.this.apiVersion = apiVersion + "";
            ApiLog("Create_Session", BookingID, "sessionId:- " + sessionId + " apiversion:- " + apiVersion);
            collectCardInfo();
        }

        @Override
        public void onError(Throwable throwable) {

            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), throwable.getMessage(), throwable);
            ApiLog("Error:-Create_Session", BookingID, "sessionId:- " + sessionId + " apiversion:- " + apiVersion);
            hideProgressDialog();
            Intent i = new Intent(Activity_MasterCard_Flight.this, Activity_PaymentFailed.class);
            i.putExtra("message", getString(R.string.pay_error_unable_to_create_session));
            startActivity(i);
            finish();
        }
    }

    /**
     * On success, it moves straight on to the enrollment check; on error, it opens the
     * payment-failed screen, finishes this activity, then logs the error message.
     */
    class UpdateSessionCallback implements GatewayCallback {
        @Override
        public void onSuccess(GatewayMap response) {
            Log.i(Activity_MasterCard_Flight.class.getSimpleName(), "Successfully updated session");
            hideProgressDialog();
            ApiLog("UpdateSessionCallback:-OnSuccess", BookingID, "Successfully updated session:- " + response);
            check3dsEnrollment();
        }

        @Override
        public void onError(Throwable throwable) {

            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), throwable.getMessage(), throwable);
            hideProgressDialog();
            Intent i = new Intent(Activity_MasterCard_Flight.this, Activity_PaymentFailed.class);
            i.putExtra("message", getString(R.string.pay_error_unable_to_update_session));
            startActivity(i);
            finish();

            ApiLog("Error:- UpdateSessionCallback", BookingID, "Error:- " + throwable.getMessage());
        }
    }

    /**
     * Decides whether the payer must complete a 3-D Secure challenge, using response keys that
     * depend on the API version.
     */
    class Check3DSecureEnrollmentCallback implements ApiController.Check3DSecureEnrollmentCallback {
        @Override
        public void onSuccess(GatewayMap response) {

            // The int cast truncates, so 46.9 counts as 46 and takes the summaryStatus branch;
            // versions from 47 use gatewayRecommendation instead.
            double ver = Double.parseDouble(apiVersion);
            String threeDSecureId = (String) response.get("gatewayResponse.3DSecureID");
            hideProgressDialog();
            String htmlBodyContent = null;
            // The challenge page body is present only when the gateway returned one; otherwise
            // htmlBodyContent stays null.
            if (response.containsKey("gatewayResponse.3DSecure.authenticationRedirect.simple.htmlBodyContent")) {
                htmlBodyContent = (String) response.get("gatewayResponse.3DSecure.authenticationRedirect.simple.htmlBodyContent");
            }

            if ((int) ver <= 46) {
                String summaryStatus = (String) response.get("gatewayResponse.3DSecure.summaryStatus");

                ApiLog("Check3DSecureEnrollmentCallback:-CARD_ENROLLED", BookingID, response.get("gatewayResponse.3DSecure.summaryStatus") + "");

                // For an enrolled card the challenge page is launched and the flow resumes in
                // onActivityResult, not in this method.
                if ("CARD_ENROLLED".equalsIgnoreCase(summaryStatus)) {
                    Gateway.start3DSecureActivity(Activity_MasterCard_Flight.this, htmlBodyContent);
                    ApiLog("Check3DSecureEnrollmentCallback:-CARD_ENROLLED", BookingID, "CARD_ENROLLED:- ");
                    hideProgressDialog();
                    return;
                } else {
                    // Every status other than CARD_ENROLLED goes on to payment; only the two
                    // listed statuses keep the gateway's 3-D Secure ID, and any other status pays
                    // with null.
                    Activity_MasterCard_Flight.this.threeDSecureId = null;

                    if ("CARD_NOT_ENROLLED".equalsIgnoreCase(summaryStatus) || "AUTHENTICATION_NOT_AVAILABLE".equalsIgnoreCase(summaryStatus)) {
                        Activity_MasterCard_Flight.this.threeDSecureId = threeDSecureId;
                        hideProgressDialog();
                        ApiLog("Check3DSecureEnrollmentCallback:- CARD_NOT_ENROLLED", BookingID, "CARD_NOT_ENROLLED 2131821123");
                    }
                    Activity_MasterCard_Flight.this.processPayment();
                }

            } else {
                String gatewayRecommendation = (String) response.get("gatewayResponse.response.gatewayRecommendation");
                ApiLog("gatewayRecommendation:-", BookingID, gatewayRecommendation + "");
                // DO_NOT_PROCEED stops the payment and finishes this activity. Otherwise, a
                // challenge page means authentication is required; without one, payment proceeds
                // with the returned ID.
                if ("DO_NOT_PROCEED".equalsIgnoreCase(gatewayRecommendation)) {
                    ApiLog("Check3DSecureEnrollmentCallback:- DO_NOT_PROCEED", BookingID, "2131821123");
                    Intent i = new Intent(Activity_MasterCard_Flight.this, Activity_PaymentFailed.class);
                    i.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
                    startActivity(i);
                    finish();
                    return;
                } else {
                    if (htmlBodyContent != null) {
                        Gateway.start3DSecureActivity(Activity_MasterCard_Flight.this, htmlBodyContent);
                    } else {
                        Activity_MasterCard_Flight.this.threeDSecureId = threeDSecureId;
                        processPayment();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // A failed enrollment request is treated like failed authentication: log, show the
            // failure screen, finish.
            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), throwable.getMessage(), throwable);
            hideProgressDialog();
            ApiLog("onError", BookingID, "Error:- " + throwable.getMessage());
            Intent i = new Intent(Activity_MasterCard_Flight.this, Activity_PaymentFailed.class);
            i.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
            startActivity(i);
            finish();

        }
    }

    /**
     * On success, the gateway has completed the payment, and only then is the server asked to
     * book. On error, it opens the payment-failed screen and finishes this activity.
     */
    class CompleteSessionCallback implements ApiController.CompleteSessionCallback {
        @Override
        public void onSuccess(String result) {
            hideProgressDialog();
            ApiLog("CompleteSessionCallback", BookingID, result);
            ConfirmPayment();
        }

        @Override
        public void onError(Throwable throwable) {
            hideProgressDialog();
            ApiLog("Error:- CompleteSessionCallback", BookingID, "" + throwable.getMessage());

            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), throwable.getMessage(), throwable);
            Intent i = new Intent(Activity_MasterCard_Flight.this, Activity_PaymentFailed.class);
            i.putExtra("message", getString(R.string.pay_error_processing_your_payment));
            startActivity(i);
            finish();

        }
    }

    /**
     * Receives the outcome of the challenge activity: cancellation or failure opens the
     * payment-failed screen, and any other outcome continues to processPayment.
     */
    class ThreeDSecureCallback implements Gateway3DSecureCallback {
        @Override
        public void on3DSecureCancel() {
            showError();
        }

        @Override
        public void on3DSecureComplete(GatewayMap result) {
            double ver = Double.parseDouble(apiVersion);
            hideProgressDialog();
            // Result keys differ by version: 3DSecure.summaryStatus up to 46,
            // response.gatewayRecommendation above it, compared here on the untruncated double.
            if (ver <= 46) {
                if ("AUTHENTICATION_FAILED".equalsIgnoreCase((String) result.get("3DSecure.summaryStatus"))) {
                    hideProgressDialog();
                    ApiLog("3DSecureComlete:-AUTHENTICATION_FAILED", BookingID, result.get("3DSecure.summaryStatus") + "");
                    showError();
                    return;
                }
            } else {
                if ("DO_NOT_PROCEED".equalsIgnoreCase((String) result.get("response.gatewayRecommendation"))) {
                    ApiLog("3DSecureComlete:-DO_NOT_PROCEED", BookingID, result.get("response.gatewayRecommendation") + "");
                    showError();
                    hideProgressDialog();
                    return;
                }
            }


            ApiLog("on3DSecureComplete",BookingID,""+result);
            // Replaces any earlier ID with the one from the completed authentication, which
            // processPayment then sends.
            threeDSecureId = (String) result.get("3DSecureID");
            // Posting through the button puts processPayment on the main thread's message queue,
            // where its progress dialog is created.
            submitButton.post(() -> processPayment());
            hideProgressDialog();
        }

        /**
         * Shared exit for cancelled or failed authentication: log, open the payment-failed screen
         * with the 3-D Secure message, finish this activity.
         */
        void showError() {
            hideProgressDialog();
            ApiLog("showError", BookingID, "2131821123");
            Intent i = new Intent(Activity_MasterCard_Flight.this, Activity_PaymentFailed.class);
            i.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
            startActivity(i);
            finish();

        }
    }

}
