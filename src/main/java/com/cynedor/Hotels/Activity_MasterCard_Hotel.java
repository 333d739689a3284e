/*
 * Collects card details and runs a Mastercard Gateway hosted-session payment for a hotel booking,
 * then asks the backend to confirm the booking. onCreate configures the gateway and random ids,
 * then createSession starts a chain: a session is created, the submit button is armed, card fields
 * are written into the session, 3-D Secure enrollment is checked, and the payment is completed
 * before ConfirmPayment posts the booking. When 3-D Secure needs a challenge, the chain pauses in
 * the SDK's activity and resumes through onActivityResult and ThreeDSecureCallback. The steps
 * share sessionId, apiVersion, threeDSecureId, orderId and transactionId, so each one relies on
 * the fields set by the step before it. Every stage reports to a remote log through ApiLog, and
 * each failure opens a failure screen and closes this activity.
 */
package com.cynedor.Hotels;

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
import com.cynedor.Flight.Activity_MasterCard_Flight;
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
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class Activity_MasterCard_Hotel extends AppCompatActivity {


    /**
     * Placeholder amount; onCreate replaces it with Constants.PaymentPrice, and that value and the
     * fixed KWD currency are sent to both the enrollment check and the completion call.
     */
    String AMOUNT = "1";
    String CURRENCY = "KWD";
    /**
     * Nothing in this class sets this to true, so completeSession always receives false from here.
     */
    boolean isGooglePay = false;
    EditText cvv, cardnumber, nameOnCard;
    Spinner expiry_year, expiry_month;
    Button submitButton;
    /**
     * orderId and transactionId are generated once in onCreate; threeDSecureId stays null unless a
     * 3-D Secure step supplies an id.
     */
    String orderId, transactionId, threeDSecureId;
    RelativeLayout TopBar;
    Gateway gateway;
    Locale current;
    /**
     * Set from the session-creation response; values up to 46.0 make both 3-D Secure handlers read
     * the older summaryStatus keys, and higher values make them read gatewayRecommendation.
     */
    double apiVersion;
    ImageView MenuIcon;
    String sessionId;
    ApiController apiController = ApiController.getInstance();
    /**
     * Replaced on every showProgressDialog call; hideProgressDialog dismisses whichever dialog was
     * stored last.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Copied from Constants in onCreate and used as the key for every ApiLog entry.
     */
    String BookingID = null;
    String LanguageString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_card_hotel);
        Configuration config = getResources().getConfiguration();
        current = this.getResources().getConfiguration().locale;
        // Only the language code is compared, so any Arabic locale gets right-to-left layout and
        // every other language gets left-to-right.
        if (current.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
            LanguageString = "en";
        }
        MenuIcon = findViewById(R.id.MenuIcon);
        if (LanguageString.equals("ar")) {
            // Mirrors the menu icon so it points the right way in a right-to-left layout.
            MenuIcon.setRotationY(180.0f);
        }
        TopBar = findViewById(R.id.TopBar);
        cvv = findViewById(R.id.cvv);
        expiry_year = findViewById(R.id.expiry_year);
        expiry_month = findViewById(R.id.expiry_month);
        cardnumber = findViewById(R.id.cardnumber);
        nameOnCard = findViewById(R.id.nameOnCard);
        submitButton = findViewById(R.id.submitButton);
        // Both values come from static Constants, so the calling screen must set them before
        // starting this activity.
        BookingID = Constants.BookingID;
        AMOUNT = Constants.PaymentPrice;
        TopBar.setOnClickListener(view -> {
            finish();
        });

        // The merchant server URL has to be set on the shared ApiController before createSession
        // runs at the end of onCreate.
        apiController.setMerchantServerUrl(Config.MERCHANT_URL.getValue(this));
        gateway = new Gateway();
        gateway.setMerchantId(Config.MERCHANT_ID.getValue(this));
        // Region text must match a Gateway.Region constant name exactly; otherwise valueOf throws,
        // the error is logged, and the gateway keeps whatever region it had before.
        try {
            Gateway.Region region = Gateway.Region.valueOf(Config.REGION.getValue(this));
            gateway.setRegion(region);
        } catch (Exception e) {
            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), "Invalid Gateway region value provided", e);
        }
        // Keeps only the first segment of a random UUID, eight hex characters, e.g. "3f2a9c1e-…"
        // becomes "3f2a9c1e"; transactionId is cut the same way.
        orderId = UUID.randomUUID().toString();
        orderId = orderId.substring(0, orderId.indexOf('-'));
        transactionId = UUID.randomUUID().toString();
        transactionId = transactionId.substring(0, transactionId.indexOf('-'));

        // Two-digit expiry years, starting with the current year
        Calendar calendar = Calendar.getInstance();
        // Drops the century from the four-digit year text, e.g. "2031" becomes "31" and then the
        // int 31.
        int startyear = Integer.parseInt(String.valueOf(calendar.get(Calendar.YEAR)).substring(2));
        ArrayList<Integer> integerList = new ArrayList<>();

        // Adds 35 consecutive values starting at the current two-digit year, e.g. 31 through 65.
        for (int i = startyear; i < startyear + 35; i++)
            integerList.add(i);

        // Because the adapter holds Integers, the selected item's toString becomes the expiry year
        // sent to the gateway, e.g. "31".
        ArrayAdapter<Integer> arrayAdapter = new ArrayAdapter<Integer>(this, R.layout.support_simple_spinner_dropdown_item, integerList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expiry_year.setAdapter(arrayAdapter);
        // Runs last, so the submit button is armed only after a session exists.
        createSession();
    }

    /**
     * Shows the wait dialog; CreateSessionCallback hides it on both success and error.
     */
    void createSession() {
        showProgressDialog();
        apiController.createSession(new CreateSessionCallback());
    }

    void processPayment() {
        showProgressDialog();
        // Logs every payment parameter before the call; threeDSecureId is still null here when no
        // 3-D Secure id was obtained.
        ApiLog("processPayment", BookingID, "sessionId:- " + sessionId + " orderId:- " + orderId + " transactionId:- " + transactionId + " AMOUNT:- " + AMOUNT + " CURRENCY:- " + CURRENCY + " threeDSecureId:- " + threeDSecureId);
        apiController.completeSession(sessionId, orderId, transactionId, AMOUNT, CURRENCY, threeDSecureId, isGooglePay, new CompleteSessionCallback());
    }

    void check3dsEnrollment() {
        // Uses its own eight-character id for the enrollment check, separate from transactionId,
        // which completeSession and ConfirmPayment use.
        String transactionId3ds = UUID.randomUUID().toString();
        transactionId3ds = transactionId3ds.substring(0, transactionId3ds.indexOf('-'));
        showProgressDialog();
        apiController.check3DSecureEnrollment(sessionId, AMOUNT, CURRENCY, transactionId3ds, new Check3DSecureEnrollmentCallback());
    }

    /**
     * Receives the result of the merchant-server session request and starts card entry on success.
     */
    class CreateSessionCallback implements ApiController.CreateSessionCallback {
        @Override
        public void onSuccess(String newSessionId, Double newApiVersion) {
            Log.i("CreateSessionTask", "Session established");
            hideProgressDialog();
            // Concatenating with an empty string turns a null id into the text "null" instead of
            // leaving the field null.
            sessionId = newSessionId + "";
            apiVersion = newApiVersion;
            ApiLog("Create_Session", BookingID, "sessionId:- " + newSessionId + " apiversion:- " + newApiVersion);
            // Card entry is armed only here, which guarantees updateSession always has a sessionId
            // to write into.
            collectCardInfo();
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(Activity_MasterCard_Hotel.class.getSimpleName(), throwable.getMessage(), throwable);
            ApiLog("Error:-Create_Session", BookingID, "sessionId:- " + sessionId + " apiversion:- " + apiVersion);
            hideProgressDialog();
            // On failure, opens the payment-failed screen with a message and finishes, so the user
            // cannot retry from this screen.
            Intent intent = new Intent(Activity_MasterCard_Hotel.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_unable_to_create_sessionn));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Each tap either shows a snackbar when the name, number or CVV field is empty, or reads all
     * five card values and starts updateSession.
     */
    void collectCardInfo() {
        submitButton.setOnClickListener(view -> {
            if (nameOnCard.getText().toString().isEmpty() || cardnumber.getText().toString().isEmpty()
                    || cvv.getText().toString().isEmpty()) {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_cardmain), getResources().getString(R.string.Text_Field_Is_Empty), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            } else {
                String nameoncard = nameOnCard.getText().toString();
                String cardnumber1 = cardnumber.getText().toString();
                String expirymonth = expiry_month.getSelectedItem().toString();
                String expiryyear = expiry_year.getSelectedItem().toString();
                String securitycode = cvv.getText().toString();
                updateSession(nameoncard, cardnumber1, expirymonth, expiryyear, securitycode);
            }
        });
    }


    /**
     * Writes the card fields into the session through the gateway SDK using dotted GatewayMap
     * keys, passing the apiVersion returned at session creation.
     */
    void updateSession(String nameoncard, String cardNumber, String expiryMonth, String expiryYear, String securityCode) {
        showProgressDialog();
        GatewayMap request = new GatewayMap()
                .set("sourceOfFunds.provided.card.nameOnCard", nameoncard)
                .set("sourceOfFunds.provided.card.number", cardNumber)
                .set("sourceOfFunds.provided.card.securityCode", securityCode)
                .set("sourceOfFunds.provided.card.expiry.month", expiryMonth)
                .set("sourceOfFunds.provided.card.expiry.year", expiryYear);
        gateway.updateSession(sessionId, apiVersion, request, new UpdateSessionCallback());
    }

    /**
     * Reports the outcome of the card update; success moves straight on to the 3-D Secure
     * enrollment check.
     */
    class UpdateSessionCallback implements GatewayCallback {
        @Override
        public void onSuccess(GatewayMap response) {
            Log.i(Activity_MasterCard_Hotel.class.getSimpleName(), "Successfully updated session");
            hideProgressDialog();
            ApiLog("UpdateSessionCallback:-OnSuccess", BookingID, "Successfully updated session:- " + response);
            check3dsEnrollment();
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), throwable.getMessage(), throwable);
            hideProgressDialog();
            Intent intent = new Intent(Activity_MasterCard_Hotel.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_unable_to_update_session));
            startActivity(intent);
            finish();
            ApiLog("Error:- UpdateSessionCallback", BookingID, "Error:- " + throwable.getMessage());
        }
    }

    /**
     * Decides from the enrollment response whether to launch a 3-D Secure challenge, fail, or go
     * straight to processPayment; the API version selects which response keys are read.
     */
    class Check3DSecureEnrollmentCallback implements ApiController.Check3DSecureEnrollmentCallback {
        @Override
        public void onSuccess(GatewayMap response) {
            String responseThreeDSecureId = (String) response.get("gatewayResponse.3DSecureID");
            hideProgressDialog();
            String htmlBodyContent = null;
            // The redirect HTML is present only when the gateway returns a challenge page;
            // otherwise htmlBodyContent stays null.
            if (response.containsKey("gatewayResponse.3DSecure.authenticationRedirect.simple.htmlBodyContent"))
                htmlBodyContent = (String) response.get("gatewayResponse.3DSecure.authenticationRedirect.simple.htmlBodyContent");
            // For API 46 and below, CARD_ENROLLED launches the challenge and returns, leaving the
            // rest to onActivityResult.
            if (apiVersion <= 46.0) {
                String summaryStatus = (String) response.get("gatewayResponse.3DSecure.summaryStatus");
                ApiLog("Check3DSecureEnrollmentCallback:-CARD_ENROLLED", BookingID, "" + response.get("gatewayResponse.3DSecure.summaryStatus"));

                if ("CARD_ENROLLED".equalsIgnoreCase(summaryStatus)) {
                    Gateway.start3DSecureActivity(Activity_MasterCard_Hotel.this, htmlBodyContent);
                    ApiLog("Check3DSecureEnrollmentCallback:-CARD_ENROLLED", BookingID, "CARD_ENROLLED:- ");
                    hideProgressDialog();
                    return;
                } else {
                    // Any non-enrolled status falls through to processPayment, but the response's
                    // 3-D Secure id is kept only for CARD_NOT_ENROLLED or
                    // AUTHENTICATION_NOT_AVAILABLE; for any other status the payment proceeds with
                    // a null id.
                    threeDSecureId = null;
                    if ("CARD_NOT_ENROLLED".equalsIgnoreCase(summaryStatus)
                            || "AUTHENTICATION_NOT_AVAILABLE".equalsIgnoreCase(summaryStatus)) {
                        threeDSecureId = responseThreeDSecureId;
                        hideProgressDialog();
                        ApiLog("Check3DSecureEnrollmentCallback:- CARD_NOT_ENROLLED", BookingID, "CARD_NOT_ENROLLED 2131821123");
                    }
                }
            } else {
                // For newer APIs, DO_NOT_PROCEED fails the payment, redirect HTML launches a
                // challenge, and anything else proceeds with the returned id.
                String summaryStatus = (String) response.get("gatewayResponse.response.gatewayRecommendation");
                ApiLog("gatewayRecommendation:-", BookingID, "" + summaryStatus);
                if ("DO_NOT_PROCEED".equalsIgnoreCase(summaryStatus)) {
                    ApiLog("Check3DSecureEnrollmentCallback:- DO_NOT_PROCEED", BookingID, "2131821123");
                    Intent intent = new Intent(Activity_MasterCard_Hotel.this, Activity_PaymentFailed.class);
                    intent.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
                    startActivity(intent);
                    finish();
                    return;
                } else {
                    if (htmlBodyContent != null) {
                        Gateway.start3DSecureActivity(Activity_MasterCard_Hotel.this, htmlBodyContent);
                        return;
                    } else {
                        threeDSecureId = responseThreeDSecureId;
                    }
                }
            }
            // Reached only when no challenge was launched and no failure screen was opened.
            processPayment();

        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), throwable.getMessage(), throwable);
            ApiLog("onError", BookingID, "Error:- " + throwable.getMessage());
            hideProgressDialog();
            Intent intent = new Intent(Activity_MasterCard_Hotel.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
            startActivity(intent);
            finish();
        }
    }

    /**
     * A successful completion on the merchant server hands off to ConfirmPayment to book the
     * hotel; an error opens the payment-failed screen.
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
            ApiLog("Error:- CompleteSessionCallback", BookingID, throwable.getMessage() + "");
            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), throwable.getMessage(), throwable);
            Intent intent = new Intent(Activity_MasterCard_Hotel.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_processing_your_payment));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds a fresh non-cancellable indeterminate dialog on every call, with the wait text
     * rendered in black through an HTML font tag.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(Html.fromHtml("<font color='#000000'>" + getResources().getString(R.string.Pleasewait) + "</font>"));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    /**
     * Requires showProgressDialog to have run at least once, otherwise mProgressDialog is null.
     */
    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }

    /**
     * Posts the booking id and the transactionId to the booking endpoint; OkHttp calls back on a
     * background thread, and this activity is not finished on any outcome.
     */
    public void ConfirmPayment() {
        showProgressDialog();
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        FormBody.Builder formBody = new FormBody.Builder();
        // Reads Constants.BookingID again rather than the field, which gives the same value unless
        // the constant changed after onCreate.
        formBody.add("BookingID", "" + Constants.BookingID);
        formBody.add("TxnID", "" + transactionId);

        try {
            Request request = new Request.Builder()
                    .url("https://travelapp.example/api/BookHotel")
                    .post(formBody.build())
                    .build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("MasterCard_Error:3", "" + e.getMessage());
                    e.printStackTrace();
                    runOnUiThread(() -> hideProgressDialog());
                    Intent intent = new Intent(Activity_MasterCard_Hotel.this, Activity_BookingFailed.class);
                    intent.putExtra("message", "" + e.getMessage());
                    startActivity(intent);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        hideProgressDialog();
                        // A null body makes requireNonNull throw, which the catch below turns into
                        // the booking-failed screen.
                        String jsonResponce = Objects.requireNonNull(response.body()).string();
                        JSONObject mainobject = new JSONObject(jsonResponce);
                        // The reply must have a "response" object with string "result" and
                        // "message" fields; a missing key throws and is treated as a failed
                        // booking.
                        JSONObject object = mainobject.getJSONObject("response");
                        Log.d("MasterCardd_Response", "" + jsonResponce);
                        // Only the exact string "1" counts as success, and the server's message is
                        // then passed on as the booking id.
                        if (object.getString("result").equals("1")) {
                            runOnUiThread(() -> hideProgressDialog());
                            Intent intent_res = new Intent(Activity_MasterCard_Hotel.this, Activity_KnetSuccess.class);
                            intent_res.putExtra("BookingId", "" + object.getString("message"));
                            startActivity(intent_res);
                        } else {
                            runOnUiThread(() -> hideProgressDialog());
                            Intent intent = new Intent(Activity_MasterCard_Hotel.this, Activity_BookingFailed.class);
                            intent.putExtra("message", "" + object.getString("message"));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Log.d("MasterCardd_Error:1", "" + e.getMessage());
                        e.printStackTrace();
                        runOnUiThread(() -> hideProgressDialog());
                        Intent intent = new Intent(Activity_MasterCard_Hotel.this, Activity_BookingFailed.class);
                        intent.putExtra("message", "" + e.getMessage());
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            Log.d("MasterCardd_Error:2", "" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Handles the outcome of the 3-D Secure activity: a cancel always fails, and a completion
     * fails or continues to payment depending on the API version.
     */
    class ThreeDSecureCallback implements Gateway3DSecureCallback {
        @Override
        public void on3DSecureCancel() {
            showError();
        }

        @Override
        public void on3DSecureComplete(GatewayMap resultMap) {
            hideProgressDialog();
            // For API 46 and below only AUTHENTICATION_FAILED stops the payment; for newer APIs
            // only DO_NOT_PROCEED does, and every other status continues.
            if (apiVersion <= 46.0) {
                String summaryStatus = (String) resultMap.get("3DSecure.summaryStatus");
                if ("AUTHENTICATION_FAILED".equalsIgnoreCase(summaryStatus)) {
                    hideProgressDialog();
                    ApiLog("3DSecureComlete:-AUTHENTICATION_FAILED", BookingID, "" + resultMap.get("3DSecure.summaryStatus"));
                    showError();
                    return;
                }
            } else {
                String summaryStatus = (String) resultMap.get("response.gatewayRecommendation");
                if ("DO_NOT_PROCEED".equalsIgnoreCase(summaryStatus)) {
                    ApiLog("3DSecureComlete:-DO_NOT_PROCEED", BookingID, "" + resultMap.get("response.gatewayRecommendation"));
                    showError();
                    hideProgressDialog();
                    return;
                }
            }
            ApiLog("on3DSecureComplete", BookingID, "" + resultMap);
            // The id comes from the top-level "3DSecureID" key of the result map and is passed to
            // completeSession by processPayment.
            threeDSecureId = (String) resultMap.get("3DSecureID");
            hideProgressDialog();
            processPayment();
        }

        /**
         * Shared failure path for cancel and rejected authentication: it logs, opens the
         * payment-failed screen with the 3-D Secure message and finishes.
         */
        void showError() {
            hideProgressDialog();
            ApiLog("showError", BookingID, "2131821123");
            Intent intent_res = new Intent(Activity_MasterCard_Hotel.this, Activity_PaymentFailed.class);
            intent_res.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
            startActivity(intent_res);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // handle3DSecureResult returns true only for the SDK's own 3-D Secure request, after
        // invoking the callback; any other result goes to the default handling.
        if (Gateway.handle3DSecureResult(requestCode, resultCode, data, new ThreeDSecureCallback())) {
            // The 3DSecure callback manages the progress dialog itself
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends one log entry per call as a fire-and-forget POST with a fixed gateway and device tag;
     * failures are only printed, and nothing here waits for the reply or reads it.
     */
    public void ApiLog(String title, String bookingid, String log) {
        // Builds a new client on every call instead of sharing one between log entries.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("Title", title);
        formBody.add("BookingID", bookingid);
        formBody.add("Log", log);
        formBody.add("Gateway", "MasterCard");
        formBody.add("Device", "Android");
        try {
            Request request = new Request.Builder()
                    .url("https://travelapp.example/api/PaymentLog")
                    .post(formBody.build())
                    .build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the response frees its connection, since the body is never read.
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
