/*
 * Runs a card payment for a sports booking through the Mastercard gateway SDK and a merchant
 * server, then confirms the booking with a portal endpoint. Each step starts from the success
 * callback of the one before: create session, collect card fields, update the session with them,
 * check 3-D Secure enrollment, optionally run the 3-D Secure challenge activity, complete the
 * session, and post the booking. The fields sessionId, apiVersion, threeDSecureId, orderId and
 * transactionId are filled in along this chain and read by later steps. Most steps also post a log
 * entry to a payment-log endpoint, and failures open a failure screen.
 */
package com.cynedor.Sports;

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
import com.cynedor.Hotels.Activity_MasterCard_Hotel;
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

public class Activity_MasterCard_Sports extends AppCompatActivity {


    /**
     * Holds the first eight hex characters of a random UUID, set once in onCreate. completeSession
     * and ConfirmPayment both send this same id.
     */
    String transactionId;
    private ProgressDialog mProgressDialog;

    /**
     * Derived like transactionId and passed only to completeSession.
     */
    String orderId;
    Spinner expiry_year, expiry_month;
    /**
     * sessionId is set by CreateSessionCallback. threeDSecureId is set after the enrollment check
     * or the challenge and is read by processPayment, where it may still be null.
     */
    String sessionId, threeDSecureId;
    EditText cardnumber, cvv, nameOnCard;
    Button submitButton;
    /**
     * The default "1" is replaced in onCreate by Constants.PaymentPrice. CURRENCY is never
     * reassigned.
     */
    String AMOUNT = "1";
    String CURRENCY = "KWD";
    /**
     * Comes from the session-creation response and is compared with 46.0 to choose which 3-D
     * Secure response fields are read.
     */
    double apiVersion;
    Gateway gateway;
    /**
     * Nothing in this class sets this to true, so completeSession receives false.
     */
    boolean isGooglePay = false;

    ApiController apiController = ApiController.getInstance();
    RelativeLayout TopBar;
    ImageView MenuIcon;
    Locale current;

    /**
     * Copied from Constants in onCreate and used as the key of every ApiLog entry.
     */
    String BookingID = null;
    /**
     * Holds "ar" for an Arabic device locale and "en" for any other locale, and drives icon
     * mirroring.
     */
    String LanguageString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_card_sports);
        final Configuration configuration = this.getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // An Arabic locale gets a right-to-left layout direction and every other locale gets
        // left-to-right. The updated configuration is pushed back into the resources.
        if (current.getLanguage().equals("ar")) {
            configuration.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            configuration.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        MenuIcon = findViewById(R.id.MenuIcon);
        if ( LanguageString.equals("ar")) {
            // Flips the menu icon horizontally so it points the right way in the right-to-left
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
        // Booking id and price are read from Constants only at creation, so they must already be
        // set when this activity starts.
        BookingID = Constants.BookingID;
        AMOUNT = Constants.PaymentPrice;
        TopBar.setOnClickListener(view -> finish());
        // The merchant URL must be set on the shared ApiController before createSession runs at
        // the end of onCreate.
        apiController.setMerchantServerUrl(Config.MERCHANT_URL.getValue(this));

        gateway = new Gateway();
        gateway.setMerchantId(Config.MERCHANT_ID.getValue(this));
        try {
            // Enum valueOf throws for a name that matches no Region constant. That exception is
            // caught and logged, and then setRegion is skipped.
            Gateway.Region region = Gateway.Region.valueOf(Config.REGION.getValue(this));
            gateway.setRegion(region);
        } catch (Exception e) {
            Log.e(Activity_MasterCard_Sports.class.getSimpleName(), "Invalid Gateway region value provided", e);
        }

        orderId = UUID.randomUUID().toString();
        // For example, a UUID beginning "3f2a9c1e-" gives "3f2a9c1e", because the first dash is at
        // index 8.
        orderId = orderId.substring(0, orderId.indexOf('-'));

        transactionId = UUID.randomUUID().toString();
        transactionId = transactionId.substring(0, transactionId.indexOf('-'));

        // two-digit current year, e.g. 24 for 2024
        int C_Year = Integer.parseInt(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2));
        // Builds 35 consecutive two-digit years starting at the current one. For 2024 the list
        // runs from 24 to 58, and the chosen value is sent as the expiry year.
        ArrayList list = new ArrayList();
        for (int i = C_Year; i < C_Year + 35; i++) {
            list.add(i);
        }
        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expiry_year.setAdapter(dataAdapter);
        // Starts the chain. The submit listener is only attached once the session exists, so card
        // data cannot be sent without a sessionId.
        createSession();
    }

    void createSession() {
        // Shows the wait dialog until CreateSessionCallback hides it. On success that callback
        // calls collectCardInfo.
        showProgressDialog();
        apiController.createSession(new CreateSessionCallback());
    }

    /**
     * Final gateway step after the 3-D Secure decision. threeDSecureId may be null here. On
     * success CompleteSessionCallback calls ConfirmPayment.
     */
    void processPayment() {
        showProgressDialog();

        ApiLog("processPayment", BookingID, "" + "sessionId:- " + sessionId + " orderId:- " + orderId + " transactionId:- " + transactionId + " AMOUNT:- " + AMOUNT + " CURRENCY:- " + CURRENCY + " threeDSecureId:- " + threeDSecureId);
        apiController.completeSession(sessionId, orderId, transactionId, AMOUNT, CURRENCY, threeDSecureId, isGooglePay, new CompleteSessionCallback());
    }

    void check3dsEnrollment() {
        // This local id shadows the transactionId field and is used only for the enrollment check.
        // The field keeps its value for completeSession and ConfirmPayment.
        String transactionId = UUID.randomUUID().toString();
        transactionId = transactionId.substring(0, transactionId.indexOf('-'));
        showProgressDialog();
        apiController.check3DSecureEnrollment(sessionId, AMOUNT, CURRENCY, transactionId, new Check3DSecureEnrollmentCallback());
    }

    void collectCardInfo() {

        // Nothing is sent until the button is tapped. An empty name, number or CVV shows a
        // snackbar and stops there, while the expiry values come from the spinners as strings.
        submitButton.setOnClickListener(view -> {
            if (nameOnCard.getText().toString().isEmpty() || cardnumber.getText().toString().isEmpty() || cvv.getText().toString().isEmpty()) {

                Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_cardmain), getResources().getString(R.string.Text_Field_Is_Empty), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            } else {

                updateSession(nameOnCard.getText().toString(), cardnumber.getText().toString(), expiry_month.getSelectedItem().toString(), expiry_year.getSelectedItem().toString(), cvv.getText().toString());
            }

        });

    }

    void updateSession(String name, String card, String month, String year, String cvv) {
        showProgressDialog();
        // Card fields go straight to the gateway under the sourceOfFunds.provided.card keys. The
        // call uses the sessionId and apiVersion stored by CreateSessionCallback, so it must run
        // after that callback.
        GatewayMap request = new GatewayMap()
                .set("sourceOfFunds.provided.card.nameOnCard", name)
                .set("sourceOfFunds.provided.card.number", card)
                .set("sourceOfFunds.provided.card.securityCode", cvv)
                .set("sourceOfFunds.provided.card.expiry.month", month)
                .set("sourceOfFunds.provided.card.expiry.year", year);

        gateway.updateSession(sessionId, apiVersion, request, new UpdateSessionCallback());
    }

    private void showProgressDialog() {
        // Every call builds a new dialog and overwrites mProgressDialog. hideProgressDialog
        // therefore dismisses only the most recently shown dialog.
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

    private void showBookingFailed() {
        // This runs on the OkHttp callback thread, so the dismiss is posted to the UI thread. The
        // failure screen is started without finishing this activity.
        runOnUiThread(() -> hideProgressDialog());
        Intent intent = new Intent(Activity_MasterCard_Sports.this, Activity_BookingFailed.class);
        intent.putExtra("message", getString(R.string.pay_error_processing_your_payment));
        startActivity(intent);
    }

    //------------create session
    class CreateSessionCallback implements ApiController.CreateSessionCallback {
        @Override
        public void onSuccess(String newSessionId, Double newApiVersion) {
            Log.i("CreateSessionTask", "Session established");
            hideProgressDialog();
            sessionId = newSessionId + "";
            apiVersion = newApiVersion;
            ApiLog("Create_Session", BookingID, "sessionId:- " + newSessionId + " apiversion:- " + newApiVersion);

            collectCardInfo();
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(Activity_MasterCard_Hotel.class.getSimpleName(), throwable.getMessage(), throwable);
            ApiLog("Error:-Create_Session", BookingID, "sessionId:- " + sessionId + " apiversion:- " + apiVersion);
            hideProgressDialog();
            Intent i = new Intent(Activity_MasterCard_Sports.this, Activity_PaymentFailed.class);
            i.putExtra("message", getString(R.string.pay_error_unable_to_create_sessionn));
            startActivity(i);
            finish();
        }
    }

//------------COMPLETE SESSION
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
        Intent i = new Intent(Activity_MasterCard_Sports.this, Activity_PaymentFailed.class);
        i.putExtra("message", getString(R.string.pay_error_processing_your_payment));
        startActivity(i);
        finish();
    }
}


    //------------3DSECURE
    class Check3DSecureEnrollmentCallback implements ApiController.Check3DSecureEnrollmentCallback {
        @Override
        public void onSuccess(GatewayMap gatewayMap) {

            String threeDSecureID = (String) gatewayMap.get("gatewayResponse.3DSecureID");
            hideProgressDialog();
            String htmlBodyContent = null;
            if (gatewayMap.containsKey("gatewayResponse.3DSecure.authenticationRedirect.simple.htmlBodyContent")) {
                htmlBodyContent = (String) gatewayMap.get("gatewayResponse.3DSecure.authenticationRedirect.simple.htmlBodyContent");
            }

            // Versions up to 46 report a summaryStatus, and later ones report a
            // gatewayRecommendation. For example, 46.0 takes this branch and 47.0 takes the else
            // branch.
            if (apiVersion <= 46.0) {

                String enrollment = (String) gatewayMap.get("gatewayResponse.3DSecure.summaryStatus");

                ApiLog("Check3DSecureEnrollmentCallback:-CARD_ENROLLED", BookingID, gatewayMap.get("gatewayResponse.3DSecure.summaryStatus") + "");

                // For an enrolled card the challenge activity is launched and payment is not
                // started here. Its result arrives through onActivityResult and
                // ThreeDSecureCallback.
                if ("CARD_ENROLLED".equalsIgnoreCase(enrollment)) {
                    // start activity for 3DS authentication
                    Gateway.start3DSecureActivity(Activity_MasterCard_Sports.this, htmlBodyContent);
                    ApiLog("Check3DSecureEnrollmentCallback:-CARD_ENROLLED", BookingID, "CARD_ENROLLED:- ");
                    hideProgressDialog();
                    return;
                } else {
                    // Clearing the id first keeps a stale value out of the payment request. Only
                    // CARD_NOT_ENROLLED and AUTHENTICATION_NOT_AVAILABLE keep the new id, and any
                    // other status still goes to processPayment with null.
                    threeDSecureId = null; // reset value
                    if ("CARD_NOT_ENROLLED".equalsIgnoreCase(enrollment) || "AUTHENTICATION_NOT_AVAILABLE".equalsIgnoreCase(enrollment)) {
                        // save threeDSecureId to be used in processPayment()
                        threeDSecureId = threeDSecureID;
                        hideProgressDialog();
                        ApiLog("Check3DSecureEnrollmentCallback:- CARD_NOT_ENROLLED", BookingID, "CARD_NOT_ENROLLED 2131821123");
                    }

                    // DO_NOT_PROCEED or NOT_ENROLLED
                    processPayment();
                }
            } else {

                // DO_NOT_PROCEED ends the flow on the failure screen. Otherwise, redirect HTML
                // means a challenge is required, and its absence means the id is saved and payment
                // runs directly.
                String gatewayRecommendation = (String) gatewayMap.get("gatewayResponse.response.gatewayRecommendation");
                ApiLog("gatewayRecommendation:-", BookingID, "" + gatewayRecommendation);
                if ("DO_NOT_PROCEED".equalsIgnoreCase(gatewayRecommendation)) {
                    ApiLog("Check3DSecureEnrollmentCallback:- DO_NOT_PROCEED", BookingID, "2131821123");
                    Intent i = new Intent(Activity_MasterCard_Sports.this, Activity_PaymentFailed.class);
                    i.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
                    startActivity(i);
                    finish();
                    return;
                }
                if (htmlBodyContent != null) {
                    Gateway.start3DSecureActivity(Activity_MasterCard_Sports.this, htmlBodyContent);
                    return;
                } else {
                    // save threeDSecureId to be used in processPayment()
                    threeDSecureId = threeDSecureID;
                    processPayment();
                }

            }
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), throwable.getMessage(), throwable);
            ApiLog("onError", BookingID, "Error:- " + throwable.getMessage());
            hideProgressDialog();
            Intent i = new Intent(Activity_MasterCard_Sports.this, Activity_PaymentFailed.class);
            i.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
            startActivity(i);
            finish();
        }
    }

    //----------------3DCOMPLETECALL
    class ThreeDSecureCallback implements Gateway3DSecureCallback {

        @Override
        public void on3DSecureCancel() {
            showError();
        }

        @Override
        public void on3DSecureComplete(GatewayMap response) {
            hideProgressDialog();

            if (apiVersion <= 46.0) {

                // For version 46 or lower, only AUTHENTICATION_FAILED stops here. Any other
                // status, including null, falls through to payment.
                String summaryStatus = (String) response.get("3DSecure.summaryStatus");
                if ("AUTHENTICATION_FAILED".equalsIgnoreCase(summaryStatus)) {
                    hideProgressDialog();
                    ApiLog("3DSecureComlete:-AUTHENTICATION_FAILED", BookingID, response.get("3DSecure.summaryStatus") + "");

                    showError();
                    return;
                }
            } else {
                String gatewayRecommendation = (String) response.get("response.gatewayRecommendation");
                if ("DO_NOT_PROCEED".equalsIgnoreCase(gatewayRecommendation)) {
                    ApiLog("3DSecureComlete:-DO_NOT_PROCEED", BookingID, response.get("response.gatewayRecommendation") + "");
                    showError();
                    hideProgressDialog();
                    return;
                }
            }

            // Reaching this point means authentication passed or was not refused, so the returned
            // id is stored for processPayment.
            ApiLog("on3DSecureComplete", BookingID, response + "");
            // 3D Secure authentication complete
            threeDSecureId = (String) response.get("3DSecureID");
            // run after onActivityResult has dismissed the current dialog
            submitButton.post(() -> processPayment());

            hideProgressDialog();
        }

        void showError() {
            // Dismisses the dialog, logs, opens the payment-failed screen with the 3-D Secure
            // message, and finishes so the payment cannot be retried on this screen.
            hideProgressDialog();
            ApiLog("showError", BookingID, "2131821123");
            Intent i = new Intent(Activity_MasterCard_Sports.this, Activity_PaymentFailed.class);
            i.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
            startActivity(i);
            finish();
        }
    }

    //-----------------UPDATE SESSION
    class UpdateSessionCallback implements GatewayCallback {

        @Override
        public void onSuccess(GatewayMap response) {
            Log.i(Activity_MasterCard_Sports.class.getSimpleName(), "Successfully updated session");
            hideProgressDialog();
            ApiLog("UpdateSessionCallback:-OnSuccess", BookingID, "Successfully updated session:- " + response);
            check3dsEnrollment();

        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(Activity_MasterCard_Sports.class.getSimpleName(), throwable.getMessage(), throwable);
            hideProgressDialog();
            Intent i = new Intent(Activity_MasterCard_Sports.this, Activity_PaymentFailed.class);
            i.putExtra("message", getString(R.string.pay_error_unable_to_update_session));
            startActivity(i);
            finish();
            ApiLog("Error:- UpdateSessionCallback", BookingID, "Error:- " + throwable.getMessage());

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (Gateway.handle3DSecureResult(requestCode, resultCode, data, new ThreeDSecureCallback())) {
            // activity result was for completing 3D secure authentication
            hideProgressDialog();


        } else {
            // some other result
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts BookingID from Constants and the field transactionId as a form body. The reply is
     * expected as {"response":{"result":...,"message":...}}. Result "1" opens the success screen
     * with message passed as the booking id, and any other result shows message on the
     * booking-failed screen.
     */
    public void ConfirmPayment() {
        showProgressDialog();
        // All three timeouts are 6000 seconds, which is 100 minutes.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(6000, TimeUnit.SECONDS).writeTimeout(6000, TimeUnit.SECONDS).readTimeout(6000, TimeUnit.SECONDS).build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("BookingID", "" + Constants.BookingID);
        formBuilder.add("TxnID", "" + transactionId);

        try {
            RequestBody requestBody = formBuilder.build();
            Request request = new Request.Builder().url("https://travel-portal.example/api/SportsBook").post(requestBody).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    showBookingFailed();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The body can be read only once. A missing "response" object or "result"
                        // key throws, and the catch sends the user to showBookingFailed.
                        String jsonObjectResponse = response.body().string();
                        JSONObject object1 = new JSONObject(jsonObjectResponse);
                        JSONObject responseObject = null;
                        responseObject = object1.getJSONObject("response");
                        if (responseObject.getString("result").equals("1")) {
                            // The callback thread cannot touch the dialog directly, so the dismiss
                            // is posted to the UI thread before the next screen starts.
                            runOnUiThread(() -> hideProgressDialog());
                            Intent intent = new Intent(Activity_MasterCard_Sports.this, Activity_KnetSuccess.class);
                            intent.putExtra("BookingId", "" + responseObject.getString("message"));
                            startActivity(intent);
                        } else {
                            runOnUiThread(() -> hideProgressDialog());
                            Intent intent = new Intent(Activity_MasterCard_Sports.this, Activity_BookingFailed.class);
                            intent.putExtra("message", "" + responseObject.getString("message"));
                            startActivity(intent);

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showBookingFailed();
                    }
                }
            });
        } catch (Exception ex) {
            // Only a failure while building the request reaches this catch. Failures of the call
            // itself arrive through onFailure.
            ex.printStackTrace();
        }

    }

    /**
     * Fire-and-forget log post that sends title, booking id and text, plus fixed Gateway and
     * Device values. The reply is only closed and failures are only printed, so logging never
     * changes the payment flow.
     */
    public void ApiLog(String title, String bookingid, String log) {

        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(6000, TimeUnit.SECONDS).writeTimeout(6000, TimeUnit.SECONDS).readTimeout(6000, TimeUnit.SECONDS).build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("Title", title);
        formBuilder.add("BookingID", bookingid);
        formBuilder.add("Log", log);
        formBuilder.add("Gateway", "MasterCard");
        formBuilder.add("Device", "Android");

        try {
            RequestBody requestBody = formBuilder.build();
            Request request = new Request.Builder().url("https://travel-portal.example/api/PaymentLog").post(requestBody).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the response releases its connection, since the body is never read.
                    response.close();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


}
