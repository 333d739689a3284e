/*
 * Runs a card payment for a car-rental booking through the Mastercard gateway, then confirms the
 * booking with the travel backend. onCreate creates a gateway session, and only its success
 * enables the pay button. The button sends the card details into the session, checks 3-D Secure
 * enrollment, runs the 3DS challenge when one is required, completes the payment and finally posts
 * the booking confirmation. Each step starts from the success callback of the one before it, and
 * they share the session id, API version and 3DS id held in fields. Every step also sends a log
 * entry to the backend through ApiLog.
 */
package com.cynedor.CarRental;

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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Activity_MasterCard_CarRental extends AppCompatActivity {
    /**
     * Gateway session id, set only in CreateSessionCallback.onSuccess; updateSession,
     * check3dsEnrollment and processPayment all need it, so they only run after that callback.
     */
    String sessionId;
    /**
     * Either null or the 3DS id returned by the gateway; processPayment sends whatever this holds
     * when it runs.
     */
    String threeDSecureId;
    /**
     * Comes from the session response and picks the branch in both 3DS callbacks: 46.0 or lower
     * reads summaryStatus, anything higher reads gatewayRecommendation.
     */
    double apiVersion;
    Gateway gateway;
    Spinner expiry_month, expiry_year;
    String orderId;
    String transactionId;
    /**
     * Placeholder amount; onCreate replaces it with Constants.PaymentPrice before any gateway call
     * uses it.
     */
    String AMOUNT = "1";
    String CURRENCY = "KWD";

    /**
     * Nothing in this class assigns it again, so completeSession always receives false.
     */
    boolean isGooglePay = false;
    EditText cvv, cardnumber, nameOnCard;
    Button submitButton;
    ImageView MenuIcon;
    RelativeLayout TopBar;
    //Progress Dialog
    private ProgressDialog mProgressDialog;
    ApiController apiController = ApiController.getInstance();
    String BookingID = null;
    Locale current;
    /**
     * Holds "ar" or "en" after onCreate, and decides whether the menu icon is mirrored.
     */
    String LanguageString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_card_car_rental);
        Configuration config = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // Any language other than Arabic falls back to an English left-to-right layout.
        if (current.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        MenuIcon=(ImageView)findViewById(R.id.MenuIcon);
        if(LanguageString.equals("ar"))
        {
            // Flips the back icon horizontally so it points the right way in a right-to-left
            // layout.
            MenuIcon.setRotationY(180);
        }
        // Initialization
        TopBar = findViewById(R.id.TopBar);
        cvv = findViewById(R.id.cvv);
        expiry_year = findViewById(R.id.expiry_year);
        expiry_month = findViewById(R.id.expiry_month);
        cardnumber = findViewById(R.id.cardnumber);
        nameOnCard = findViewById(R.id.nameOnCard);
        submitButton = findViewById(R.id.submitButton);
        BookingID = Constants.BookingID;
        // Constants is read here, so the booking and price must be set before this screen starts.
        AMOUNT = Constants.PaymentPrice;
        // The whole top bar acts as a back button and closes the screen without paying.
        TopBar.setOnClickListener(v -> finish());

        // set the merchant URL
        apiController.setMerchantServerUrl(Config.MERCHANT_URL.getValue(this));

        gateway = new Gateway();
        gateway.setMerchantId(Config.MERCHANT_ID.getValue(this));
        try {
            // valueOf throws on any name that is not a Gateway.Region constant. The catch only
            // logs it, and this code then sets no region.
            Gateway.Region region = Gateway.Region.valueOf(Config.REGION.getValue(this));
            gateway.setRegion(region);
        } catch (Exception e) {
            Log.e(Activity_MasterCard_CarRental.class.getSimpleName(),
                    "Invalid Gateway region value provided", e);
        }
        orderId = UUID.randomUUID().toString();
        // Keeps the text before the first hyphen of a random UUID, which is its first 8 hex
        // digits; for example "3f2a9c1e-7b.." becomes "3f2a9c1e".
        orderId = orderId.substring(0, orderId.indexOf("-"));
        transactionId = UUID.randomUUID().toString();
        transactionId = transactionId.substring(0, transactionId.indexOf("-"));
        Calendar calendar = Calendar.getInstance();
        // Two-digit year: a four-digit year ending in 31 gives "31", which parses to 31.
        int year = Integer.parseInt(String.valueOf(calendar.get(Calendar.YEAR)).substring(2));
        List<Integer> list = new ArrayList<>();
        // Offers 35 expiry years starting at the current two-digit year; from 31 the list runs 31
        // to 65.
        for (int i = year; i < (year + 35); i++) {
            list.add(i);
        }
        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(this,
                R.layout.support_simple_spinner_dropdown_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expiry_year.setAdapter(adapter);
        // Starts the chain; the card form stays inactive until the session callback arrives.
        createSession();
    }

    void createSession() {
        showProgressDialog();
        apiController.createSession(new CreateSessionCallback());
    }

    /**
     * Final gateway step: completes the session as a payment using the order and transaction ids
     * made in onCreate and the current threeDSecureId, then hands off to CompleteSessionCallback.
     */
    void processPayment() {
        showProgressDialog();
        ApiLog("processPayment", BookingID, "sessionId:- " + sessionId + " orderId:- " + orderId + " transactionId:- " + transactionId + " AMOUNT:- " + AMOUNT + " CURRENCY:- " + CURRENCY + " threeDSecureId:- " + threeDSecureId);
        apiController.completeSession(sessionId, orderId, transactionId,
                AMOUNT, CURRENCY, threeDSecureId, isGooglePay, new CompleteSessionCallback());
    }

    void check3dsEnrollment() {
        // This is a local that shadows the field of the same name; the first 8 hex digits of a new
        // UUID are sent as the 3DS request id, and the field is set later from the gateway
        // response.
        String threeDSecureId = UUID.randomUUID().toString();
        threeDSecureId = threeDSecureId.substring(0, threeDSecureId.indexOf("-"));
        showProgressDialog();
        apiController.check3DSecureEnrollment(sessionId, AMOUNT, CURRENCY, threeDSecureId,
                new Check3DSecureEnrollmentCallback());
    }

    void collectCardInfo() {
        // The listener is attached only after a session exists, so taps before then do nothing.
        submitButton.setOnClickListener(v1 -> {

            // Only the three text fields are checked; the two spinners always have a selection and
            // are read as they are.
            if (nameOnCard.getText().toString().isEmpty() || cardnumber.getText().toString().isEmpty() || cvv.getText().toString().isEmpty()) {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_cardmain), getResources().getString(R.string.Text_Field_Is_Empty), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
                return;
            }
            // The card data goes straight to the gateway session and is not kept in fields.
            updateSession(nameOnCard.getText().toString(), cardnumber.getText().toString(),
                    expiry_month.getSelectedItem().toString(), expiry_year.getSelectedItem().toString(),
                    cvv.getText().toString());

        });


    }

    void updateSession(String cardHolderName, String cardNumber, String expiryMM, String expiryYY, String cvv) {
        showProgressDialog();
        // Keys are dotted paths that GatewayMap nests into the request body, e.g. the card number
        // ends up under sourceOfFunds, provided, card, number.
        GatewayMap request = new GatewayMap()
                .set("sourceOfFunds.provided.card.nameOnCard", cardHolderName)
                .set("sourceOfFunds.provided.card.number", cardNumber)
                .set("sourceOfFunds.provided.card.securityCode", cvv)
                .set("sourceOfFunds.provided.card.expiry.month", expiryMM)
                .set("sourceOfFunds.provided.card.expiry.year", expiryYY);
        // apiVersion must be the value the session was created with; the result comes back in
        // UpdateSessionCallback.
        gateway.updateSession(sessionId, apiVersion, request, new UpdateSessionCallback());
    }

    private void showProgressDialog() {
        // A fresh dialog replaces the field each time, so hideProgressDialog dismisses only the
        // most recently shown one.
        mProgressDialog = new ProgressDialog(this);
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
     * Called after the gateway payment succeeds. It tells the booking backend which transaction
     * paid for the booking and routes to the success or failure screen from the reply.
     */
    public void ConfirmPayment() {
        showProgressDialog();
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Reads Constants.BookingID directly, not the BookingID field copied in onCreate.
        formBuilder.add("BookingID", "" + Constants.BookingID);
        formBuilder.add("TxnID", "" + transactionId);
        try{
            RequestBody requestBuilder = formBuilder.build();
            Request request = new Request.Builder().url("https://travel-app.example/api/CarRentalBook").post(requestBuilder).build();
            Call call = client.newCall(request);
            // OkHttp runs these callbacks on a background thread, which is why each dialog
            // dismissal goes through runOnUiThread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> hideProgressDialog());
                    Intent intent = new Intent(Activity_MasterCard_CarRental.this, Activity_BookingFailed.class);
                    intent.putExtra("message", "" + e.getMessage());
                    startActivity(intent);
                }
                @Override
                public void onResponse(Call call, Response response) {

                    try {
                        String mMessage = response.body().string();
                        // Expects a body like {"response":{"result":"1","message":...}}; a
                        // non-JSON body or a missing key throws and lands in the catch below.
                        JSONObject mJsonObject = new JSONObject(mMessage);
                        JSONObject mResponse = mJsonObject.getJSONObject("response");
                        // Only the string "1" counts as success. The backend's message is passed
                        // on as the booking id on success and as the error text otherwise.
                        if (mResponse.getString("result").equals("1")) {
                            runOnUiThread(() -> hideProgressDialog());
                            Intent intent = new Intent(Activity_MasterCard_CarRental.this, Activity_KnetSuccess.class);
                            intent.putExtra("BookingId", "" + mResponse.getString("message"));
                            startActivity(intent);
                        } else {
                            runOnUiThread(() -> hideProgressDialog());
                            Intent intent = new Intent(Activity_MasterCard_CarRental.this, Activity_BookingFailed.class);
                            intent.putExtra("message", "" + mResponse.getString("message"));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> hideProgressDialog());
                        Intent intent = new Intent(Activity_MasterCard_CarRental.this, Activity_BookingFailed.class);
                        intent.putExtra("message", "" + e.getMessage());
                        startActivity(intent);
                    }

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * First gateway callback: on success it stores the session details and opens the card form,
     * and on error it shows the failure screen and closes this one.
     */
    class CreateSessionCallback implements ApiController.CreateSessionCallback {

        @Override
        public void onSuccess(String sessionId, Double apiVersion) {
            Log.i("CreateSessionTask", "Session established");
            hideProgressDialog();
            // Prefixing with "" turns a null id into the text "null" instead of storing null.
            Activity_MasterCard_CarRental.this.sessionId = "" + sessionId;
            Activity_MasterCard_CarRental.this.apiVersion = apiVersion;
            ApiLog("Create_Session", BookingID, "sessionId:- " + sessionId + " apiversion:- " + apiVersion);
            collectCardInfo();
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(Activity_MasterCard_CarRental.class.getSimpleName(),
                    throwable.getMessage(), throwable);
            ApiLog("Error:-Create_Session", BookingID, "sessionId:- " + sessionId + " apiversion:- " + apiVersion);
            hideProgressDialog();
            Intent intent = new Intent(Activity_MasterCard_CarRental.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_unable_to_create_sessionn));
            startActivity(intent);
            finish();
        }

    }

    /**
     * Reached after the gateway accepts the payment; a success here still needs ConfirmPayment
     * before the booking is recorded.
     */
    class CompleteSessionCallback implements ApiController.CompleteSessionCallback {

        @Override
        public void onSuccess(String s) {
            hideProgressDialog();
            ApiLog("CompleteSessionCallback", BookingID, s);
            ConfirmPayment();
        }

        @Override
        public void onError(Throwable throwable) {
            hideProgressDialog();
            ApiLog("Error:- CompleteSessionCallback", BookingID, "" + throwable.getMessage());
            Log.e(Activity_MasterCard_CarRental.class.getSimpleName(),
                    throwable.getMessage(), throwable);
            Intent intent = new Intent(Activity_MasterCard_CarRental.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_processing_your_payment));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Decides between launching the 3DS challenge, paying directly or failing. Which response
     * fields it reads depends on apiVersion.
     */
    class Check3DSecureEnrollmentCallback implements ApiController.Check3DSecureEnrollmentCallback {

        @Override
        public void onSuccess(GatewayMap result) {
            // check the enrollment response received and decide what to do next
            String threeDSecureId = (String) result.get("gatewayResponse.3DSecureID");
            hideProgressDialog();
            String htmlBodyContent = null;
            // Redirect HTML is only present when the card can be challenged; otherwise it stays
            // null.
            if (result.containsKey("gatewayResponse.3DSecure.authenticationRedirect.simple.htmlBodyContent")) {
                htmlBodyContent = (String) result.get("gatewayResponse.3DSecure.authenticationRedirect.simple.htmlBodyContent");
            }

            if (apiVersion <= 46.0) {
                String summaryStatus = (String) result.get("gatewayResponse.3DSecure.summaryStatus");
                ApiLog("Check3DSecureEnrollmentCallback:-CARD_ENROLLED", BookingID, "" + result.get("gatewayResponse.3DSecure.summaryStatus"));
                if ("CARD_ENROLLED".equalsIgnoreCase(summaryStatus)) {
                    // card is enrolled and can perform 3DS authentication
                    Gateway.start3DSecureActivity(Activity_MasterCard_CarRental.this, htmlBodyContent);
                    ApiLog("Check3DSecureEnrollmentCallback:-CARD_ENROLLED", BookingID, "CARD_ENROLLED:- ");
                    hideProgressDialog();

                } else {
                    // if card is not enrolled in 3DS or if 3DS Authentication not available then
                    // include 3DSecureId in the pay request
                    Activity_MasterCard_CarRental.this.threeDSecureId = null;
                    if ("CARD_NOT_ENROLLED".equalsIgnoreCase(summaryStatus)
                            || "AUTHENTICATION_NOT_AVAILABLE".equalsIgnoreCase(summaryStatus)) {
                        Activity_MasterCard_CarRental.this.threeDSecureId = threeDSecureId;
                        hideProgressDialog();
                        ApiLog("Check3DSecureEnrollmentCallback:- CARD_NOT_ENROLLED", BookingID, "CARD_NOT_ENROLLED 2131821123");
                    }
                    // Payment goes ahead for every non-enrolled status, with or without an id.
                    processPayment();
                }
            } else {
                // api version 47 or above
                String gatewayRecommendation = (String) result.get("gatewayResponse.response.gatewayRecommendation");
                ApiLog("gatewayRecommendation:-", BookingID, "" + gatewayRecommendation);
                // The gateway's refusal ends the flow at once with the 3DS failure screen.
                if ("DO_NOT_PROCEED".equalsIgnoreCase(gatewayRecommendation)) {
                    ApiLog("Check3DSecureEnrollmentCallback:- DO_NOT_PROCEED", BookingID, "2131821123");
                    Intent intent = new Intent(Activity_MasterCard_CarRental.this, Activity_PaymentFailed.class);
                    intent.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
                    startActivity(intent);
                    finish();
                    return;
                }

                // With redirect HTML the card needs a challenge, and payment waits for its result.
                if (htmlBodyContent != null) {
                    // card is enrolled and can perform 3DS authentication
                    Gateway.start3DSecureActivity(Activity_MasterCard_CarRental.this, htmlBodyContent);
                    return;
                }

                // if 3DS Authentication not available then
                // include 3DSecureId in the pay request
                Activity_MasterCard_CarRental.this.threeDSecureId = threeDSecureId;
                processPayment();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(Activity_MasterCard_CarRental.class.getSimpleName(), throwable.getMessage(), throwable);
            ApiLog("onError", BookingID, "Error:- " + throwable.getMessage());
            hideProgressDialog();
            Intent intent = new Intent(Activity_MasterCard_CarRental.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
            startActivity(intent);
            finish();
        }

    }

    /**
     * Handles the outcome of the 3DS challenge screen. A cancel or a negative result ends in the
     * failure screen, and any other result pays with the returned 3DS id.
     */
    class ThreeDSecureCallback implements Gateway3DSecureCallback {

        @Override
        public void on3DSecureCancel() {
            showError();
        }

        @Override
        public void on3DSecureComplete(GatewayMap result) {
            hideProgressDialog();
            if (apiVersion <= 46.0) {
                // Concatenating with "" makes a missing key the text "null", so the comparison
                // cannot throw.
                String summaryStatus = "" + result.get("3DSecure.summaryStatus");
                if ("AUTHENTICATION_FAILED".equalsIgnoreCase(summaryStatus)) {
                    hideProgressDialog();
                    ApiLog("3DSecureComlete:-AUTHENTICATION_FAILED", BookingID, "" + result.get("3DSecure.summaryStatus"));
                    showError();
                    return;
                }
            } else {
                String gatewayRecommendation = "" + result.get("response.gatewayRecommendation");
                if ("DO_NOT_PROCEED".equalsIgnoreCase(gatewayRecommendation)) {
                    ApiLog("3DSecureComlete:-DO_NOT_PROCEED", BookingID, "" + result.get("response.gatewayRecommendation"));
                    showError();
                    hideProgressDialog();
                    return;
                }
            }
            ApiLog("on3DSecureComplete", BookingID, "" + result);
            // The challenge response carries the id the payment must quote.
            Activity_MasterCard_CarRental.this.threeDSecureId = (String) result.get("3DSecureID");
            hideProgressDialog();
            // Posting to the button's queue runs processPayment on the main thread after this
            // callback returns.
            submitButton.post(() -> processPayment());
        }

        /**
         * Shared exit for cancel and failed authentication: failure screen, then this activity
         * closes.
         */
        void showError() {
            hideProgressDialog();
            ApiLog("showError", BookingID, "" + R.string.pay_error_3ds_authentication_failed);
            Intent intent = new Intent(Activity_MasterCard_CarRental.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
            startActivity(intent);
            finish();
        }

    }

    /**
     * Called after the card details are stored in the session; success moves on to the 3DS
     * enrollment check.
     */
    class UpdateSessionCallback implements GatewayCallback {

        @Override
        public void onSuccess(GatewayMap gatewayMap) {
            Log.i(Activity_MasterCard_CarRental.class.getSimpleName(), "Successfully updated session");
            hideProgressDialog();
            ApiLog("UpdateSessionCallback:-OnSuccess", BookingID, "Successfully updated session:- " + gatewayMap);
            check3dsEnrollment();
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(Activity_MasterCard_CarRental.class.getSimpleName(),
                    throwable.getMessage(), throwable);
            hideProgressDialog();
            Intent intent = new Intent(Activity_MasterCard_CarRental.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_unable_to_update_session));
            startActivity(intent);
            finish();
            ApiLog("Error:- UpdateSessionCallback", BookingID, "Error:- " + throwable.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handle3DSecureResult returns true only for the result of the 3DS screen and then calls
        // ThreeDSecureCallback; any other result goes to the superclass.
        if (Gateway.handle3DSecureResult(requestCode, resultCode, data, new ThreeDSecureCallback())) {
            hideProgressDialog();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends one log entry to the backend and does not wait for it; payment steps never depend on
     * whether it arrives.
     */
    public void ApiLog(String Title, String BookingId, String Log) {
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("Title", Title);
        formBuilder.add("BookingID", BookingId);
        formBuilder.add("Log", Log);
        // Gateway and device are fixed, so every entry from this screen is tagged as a Mastercard
        // payment from Android.
        formBuilder.add("Gateway", "MasterCard");
        formBuilder.add("Device", "Android");
        try {
            RequestBody requestBuilder = formBuilder.build();
            Request request = new Request.Builder().url("https://travel-app.example/api/PaymentLog").post(requestBuilder).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Failures are only printed, so a lost log entry never interrupts the payment
                    // flow.
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The body is never read; closing the response frees its connection.
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
