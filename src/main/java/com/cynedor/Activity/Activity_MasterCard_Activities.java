/*
 * Runs a card payment for an activity booking. On start it asks ApiController for a gateway
 * session. Once the session exists, it waits for card details, which updateSession sends into the
 * session through the Gateway SDK. A successful update starts the 3-D Secure enrollment check,
 * whose callback either launches the 3DS challenge (the result comes back through onActivityResult
 * and ThreeDSecureCallback), records a 3DS id, or opens a failure screen. processPayment then
 * completes the session through ApiController, and ConfirmPayment posts the booking to the server
 * and opens a success or failure screen from the JSON reply. The fields sessionId, apiVersion,
 * threeDSecureId and transactionId carry state between these asynchronous steps, and ApiLog posts
 * a log entry at most of them.
 */
package com.cynedor.Activity;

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
import com.cynedor.Transfer.Activity_MasterCard_Transfer;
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

/**
 * 1) Collect card information, create session, submit card info to update session
 * 2) Check 3DS enrollment status
 * 3) Initiate payment confirmation or start 3DS active
 * 4) Process 3DS results and confirm payment
 */


public class Activity_MasterCard_Activities extends AppCompatActivity {

    /**
     * Only a placeholder: onCreate overwrites it with Constants.PaymentPrice before any gateway
     * call. It is sent as text to the enrollment check and to completeSession.
     */
    String AMOUNT = "1";
    /**
     * Currency code sent with the amount to both the enrollment check and completeSession.
     */
    String CURRENCY = "KWD" ;
    /**
     * Set once in onCreate and reused by completeSession and by ConfirmPayment as "TxnID". The
     * enrollment check makes its own separate id instead.
     */
    String transactionId;
    String orderId;
    /**
     * Nothing in this activity changes it; its value is simply passed to completeSession.
     */
    boolean isGooglePay=false;

    /**
     * Shared controller instance. onCreate sets its merchant server URL before createSession runs,
     * so that order must be kept.
     */
    ApiController apiController = ApiController.getInstance();


    // the session ID from createSession
    String sessionId;
    /**
     * Null until the enrollment check or a completed 3DS challenge fills it in. It is passed to
     * completeSession as is, so a payment can go ahead with null.
     */
    String threeDSecureId;
    // the current API version
    double apiVersion;
    /**
     * Replaced on every showProgressDialog call, so hideProgressDialog dismisses only the most
     * recently created dialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Copied from Constants in onCreate and sent with every ApiLog entry.
     */
    String BookingID =null;

    // payment data
    EditText cardnumber;
    EditText cvv;
    Spinner expiry_month;
    Spinner expiry_year;
    EditText nameOnCard;
    Button submitButton;
    /**
     * Gets its merchant id and region in onCreate and is used only by updateSession.
     */
    Gateway gateway;

    /**
     * Holds "ar" or "en" after onCreate, picked from the device locale.
     */
    String LanguageString="";
    Locale current;

    ImageView MenuIcon;
    RelativeLayout TopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__master_card__activities);

        // The layout direction follows the locale: Arabic sets it from an "ar" locale, and every
        // other language falls back to "en".
        Configuration conf =getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        if(current.getLanguage().equals("ar")){
            conf.setLayoutDirection(new Locale( "ar" ));
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            LanguageString="ar";
        }else {
            conf.setLayoutDirection(new Locale( "en" ));
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            LanguageString="en";
        }

        MenuIcon=(ImageView)findViewById(R.id.MenuIcon);
        if(LanguageString.equals("ar")){
            // Mirrors the menu icon horizontally so it points the right way in a right-to-left
            // layout.
            MenuIcon.setRotationY(180);

        }

        TopBar=(RelativeLayout)findViewById(R.id.TopBar);
        cvv = (EditText) findViewById(R.id.cvv);
        expiry_year = (Spinner) findViewById(R.id.expiry_year);
        expiry_month = (Spinner) findViewById(R.id.expiry_month);
        cardnumber = (EditText) findViewById(R.id.cardnumber);
        nameOnCard = (EditText) findViewById(R.id.nameOnCard);
        submitButton= (Button) findViewById(R.id.submitButton);

        // Booking id and price come from static Constants fields, so they must be set before this
        // activity starts.
        BookingID = Constants.BookingID;
        AMOUNT = Constants.PaymentPrice;

        // The top bar acts as a back control and closes the activity.
        TopBar.setOnClickListener(view -> {
            finish();
        });

        // Merchant URL, merchant id and region all come from Config, read with this context.
        apiController.setMerchantServerUrl(Config.MERCHANT_URL.getValue(this));
        gateway = new Gateway();
        gateway.setMerchantId(Config.MERCHANT_ID.getValue(this));

        try {
            // valueOf needs the exact name of a Gateway.Region constant. Any other text throws, is
            // caught and logged, and setRegion is then never called.
            Gateway.Region region = Gateway.Region.valueOf(Config.REGION.getValue(this));
            gateway.setRegion(region);
        } catch (Exception e) {
            Log.e(Activity_MasterCard_Transfer.class.getSimpleName(), "Invalid Gateway region value provided", e);
        }

        // order and transaction IDs are the first segment of a random UUID
        orderId = UUID.randomUUID().toString();
        // In the canonical UUID form the first dash is at index 8, so this keeps exactly eight hex
        // characters, e.g. "3f2a9c1e" from "3f2a9c1e-....".
        orderId = orderId.substring(0, orderId.indexOf('-'));

        transactionId = UUID.randomUUID().toString();
        transactionId = transactionId.substring(0, transactionId.indexOf('-'));


        // Takes the last two digits of the current year. parseInt drops a leading zero, so a year
        // ending in 07 gives 7.
        int year_count = Integer.parseInt(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2));
        List<Integer> years = new ArrayList<>();
        // Builds 35 consecutive two-digit years, from year_count up to year_count + 34.
        for (int i = year_count; i < year_count + 35; i++) {
            years.add(i);
        }

        // The items are Integers, so the selected year's toString gives "7" rather than "07" when
        // it is sent as expiry.year.
        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, years);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        expiry_year.setAdapter(adapter);


        // Starts the chain. The submit button gets no click handler until CreateSessionCallback
        // succeeds.
        createSession();
    }

    void createSession() {
        showProgressDialog();
        apiController.createSession(new CreateSessionCallback());
    }

    /**
     * The last gateway step. It logs every value sent, then completes the session with whatever
     * threeDSecureId currently holds (possibly null).
     */
    void processPayment() {
        showProgressDialog();

        ApiLog("processPayment", BookingID, "sessionId:- "+sessionId+" orderId:- "+orderId +" transactionId:- "+transactionId+" AMOUNT:- "+AMOUNT+" CURRENCY:- "+CURRENCY+" threeDSecureId:- "+threeDSecureId);

        apiController.completeSession(sessionId, orderId, transactionId, AMOUNT, CURRENCY, threeDSecureId,isGooglePay, new CompleteSessionCallback());
    }

    /**
     * This local transactionId shadows the field, so the enrollment check gets a fresh
     * eight-character id and the field used for payment and booking stays unchanged.
     */
    void check3dsEnrollment() {
        String transactionId = UUID.randomUUID().toString();
        transactionId = transactionId.substring(0, transactionId.indexOf('-'));

        showProgressDialog();
        apiController.check3DSecureEnrollment(sessionId, AMOUNT, CURRENCY, transactionId, new Check3DSecureEnrollmentCallback());
    }

    /**
     * Called only after a session exists, because updateSession needs sessionId and apiVersion.
     */
    void collectCardInfo(){

        submitButton.setOnClickListener(view -> {

            // Checks only that name, number and CVV are non-empty. The expiry spinners are read as
            // selected, and card format is left to the gateway.
            if (nameOnCard.getText().toString().isEmpty() || cardnumber.getText().toString().isEmpty() || cvv.getText().toString().isEmpty()) {

                Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_cardmain), getResources().getString(R.string.Text_Field_Is_Empty), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();

            } else {

                updateSession(nameOnCard.getText().toString(),cardnumber.getText().toString(), expiry_month.getSelectedItem().toString(), expiry_year.getSelectedItem().toString(), cvv.getText().toString());
            }

        });

    }


    /**
     * The keys are the gateway's dotted field paths inside the session. The callback continues the
     * flow on success or opens the failure screen on error.
     */
    void updateSession(String nameOnCard,String cardNumber, String expiryMonth, String expiryYear, String cvv) {
        showProgressDialog();

        GatewayMap request = new GatewayMap()
                .set("sourceOfFunds.provided.card.nameOnCard", nameOnCard)
                .set("sourceOfFunds.provided.card.number", cardNumber)
                .set("sourceOfFunds.provided.card.securityCode", cvv)
                .set("sourceOfFunds.provided.card.expiry.month", expiryMonth)
                .set("sourceOfFunds.provided.card.expiry.year", expiryYear);

        gateway.updateSession(sessionId, apiVersion, request, new UpdateSessionCallback());
    }

    private void showProgressDialog() {
        // A new dialog is built on every call, so successive calls each show their own dialog.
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
     * Called from OkHttp's background thread, so the dialog and screen change are posted to the UI
     * thread.
     */
    private void showConfirmFailed() {
        runOnUiThread(() -> {
            hideProgressDialog();
            Intent act = new Intent(Activity_MasterCard_Activities.this, Activity_BookingFailed.class);
            act.putExtra("message", getString(R.string.pay_error_processing_your_payment));
            startActivity(act);
        });
    }

    /**
     * Final booking step, run after completeSession succeeds. It posts the booking id and
     * transaction id to the booking endpoint and routes on the reply.
     */
    public void ConfirmPayment(){
        showProgressDialog();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        FormBody.Builder formBuilder = new FormBody.Builder();
        // Because of the string concatenation, a null BookingID or transactionId is sent as the
        // text "null" instead of causing an error.
        formBuilder.add("BookingID", ""+Constants.BookingID);
        formBuilder.add("TxnID",""+transactionId);

        try {
            RequestBody formBody = formBuilder.build();
            Request request = new Request.Builder()
                    .url("https://travel-app.example/api/ActivityBook")
                    .post(formBody)
                    .build();

            // enqueue returns at once, and the callbacks run on an OkHttp worker thread, not the
            // UI thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // A network failure shows the generic processing-error screen.
                    showConfirmFailed();
                }
                @Override
                public void onResponse(Call call, Response response) {
                    final String myResponse;
                    try {
                        myResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(myResponse);
                        // The reply must look like {"response":{"result":..,"message":..}}. A
                        // missing key or non-JSON body throws and ends in showConfirmFailed.
                        JSONObject Resultrespones = jsonObject.getJSONObject("response");
                        // Only the string "1" counts as success. In that case "message" carries
                        // the booking reference passed on as "BookingId"; any other result shows
                        // "message" as the failure text.
                        if (Resultrespones.getString("result").equals("1")) {
                            runOnUiThread(() -> hideProgressDialog());
                            Intent act = new Intent(Activity_MasterCard_Activities.this, Activity_KnetSuccess.class);
                            act.putExtra("BookingId", ""+Resultrespones.getString("message"));
                            startActivity(act);
                        } else { //booking failed
                            runOnUiThread(() -> hideProgressDialog());
                            Intent act = new Intent(Activity_MasterCard_Activities.this, Activity_BookingFailed.class);
                            act.putExtra("message", ""+Resultrespones.getString("message"));
                            startActivity(act);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showConfirmFailed();
                    }
                }
            });
        } catch (Exception e) {
            // This catch covers only building and enqueueing the request; errors in the response
            // are handled inside the callback.
            e.printStackTrace();
        }

    }
    /**
     * Handle result from 3DS activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The dialog is dismissed before delegating. handle3DSecureResult returns true only for
        // the 3DS activity's request, and any other result goes to the superclass.
        hideProgressDialog();
        if (Gateway.handle3DSecureResult(requestCode, resultCode, intent, new ThreeDSecureCallback())) {
            // 3DS result is handled by the callback
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Fire-and-forget logging of each payment step to the server. Any failure is only printed and
     * never affects the payment flow.
     */
    public void ApiLog(String Title,String BookingID,String Log){

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("Title", Title);
        formBuilder.add("BookingID",BookingID);
        formBuilder.add("Log", Log);
        // Gateway and Device are fixed values that mark entries from this screen.
        formBuilder.add("Gateway","MasterCard");
        formBuilder.add("Device","Android");

        try {
            RequestBody formBody = formBuilder.build();
            Request request = new Request.Builder()
                    .url("https://travel-app.example/api/PaymentLog")
                    .post(formBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }
                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the response releases the connection, since the body is never read.
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles callback from Gateway.start3DSecureActivity in Check3DSecureEnrollmentCallback
     */
    class ThreeDSecureCallback implements Gateway3DSecureCallback {
        @Override
        public void on3DSecureCancel() {
            // Cancelling the challenge is treated the same as a failed authentication.
            showError();
        }

        @Override
        public void on3DSecureComplete(GatewayMap response) {
            hideProgressDialog();

            // The API version decides which field to read: 46 or lower uses
            // 3DSecure.summaryStatus, and anything newer uses response.gatewayRecommendation. For
            // example, version 45 fails only on AUTHENTICATION_FAILED.
            if (apiVersion <= 46) {
                if ("AUTHENTICATION_FAILED".equalsIgnoreCase((String) response.get("3DSecure.summaryStatus"))) {
                    hideProgressDialog();
                    ApiLog("3DSecureComlete:-AUTHENTICATION_FAILED", BookingID,""+response.get("3DSecure.summaryStatus"));
                    showError();
                    return;
                }
            } else {
                if ("DO_NOT_PROCEED".equalsIgnoreCase((String) response.get("response.gatewayRecommendation"))) {
                    ApiLog("3DSecureComlete:-DO_NOT_PROCEED", BookingID,""+response.get("response.gatewayRecommendation"));
                    showError();
                    hideProgressDialog();
                    return;
                }
            }

            ApiLog("on3DSecureComplete", BookingID,""+response);
            // The id from the challenge result is what completeSession needs to link the payment
            // to this authentication.
            threeDSecureId = (String) response.get("3DSecureID");
            hideProgressDialog();
            processPayment();
        }

        /**
         * Logs, then opens the 3DS-failure screen and finishes, so Back does not return to a
         * half-finished payment.
         */
        void showError() {

            hideProgressDialog();
            ApiLog("showError", BookingID,"2131821123");
            Intent Intent=new Intent(Activity_MasterCard_Activities.this, Activity_PaymentFailed.class);
            Intent.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
            startActivity(Intent);
            finish();

        }
    }

    /**
     * Checks 3DS enrollment status
     */
    class Check3DSecureEnrollmentCallback implements ApiController.Check3DSecureEnrollmentCallback {
        /**
         * Decides how payment continues after enrollment: start a challenge, go ahead with a 3DS
         * id, or stop.
         */
        @Override
        public void onSuccess(GatewayMap response) {
            // check card 3DS enrollment
            String _3dsID = (String) response.get("gatewayResponse.3DSecureID");
            hideProgressDialog();
            String htmlBodyContent = null;
            // htmlBodyContent stays null when the gateway sends no redirect page, which the
            // newer-API branch reads as a frictionless result.
            if (response.containsKey("gatewayResponse.3DSecure.authenticationRedirect.simple.htmlBodyContent")) {
                htmlBodyContent = (String) response.get("gatewayResponse.3DSecure.authenticationRedirect.simple.htmlBodyContent");
            }

            if (apiVersion <= 46) {

                String summaryStatus = (String) response.get("gatewayResponse.3DSecure.summaryStatus");

                ApiLog("Check3DSecureEnrollmentCallback:-CARD_ENROLLED", BookingID,""+response.get("gatewayResponse.3DSecure.summaryStatus"));


                // An enrolled card needs a challenge. The flow stops here, and the challenge's
                // result comes back through onActivityResult.
                if ("CARD_ENROLLED".equalsIgnoreCase(summaryStatus)) {
                    Gateway.start3DSecureActivity(Activity_MasterCard_Activities.this, htmlBodyContent);
                    ApiLog("Check3DSecureEnrollmentCallback:-CARD_ENROLLED", BookingID,"CARD_ENROLLED:- ");
                    hideProgressDialog();
                    return;
                }

                // Cleared first so that only these two statuses attach the gateway's 3DS id. Any
                // other status still falls through to processPayment with a null id.
                threeDSecureId = null;
                if ("CARD_NOT_ENROLLED".equalsIgnoreCase(summaryStatus) || "AUTHENTICATION_NOT_AVAILABLE".equalsIgnoreCase(summaryStatus)) {
                    threeDSecureId = _3dsID;
                    hideProgressDialog();
                    ApiLog("Check3DSecureEnrollmentCallback:- CARD_NOT_ENROLLED", BookingID,"CARD_NOT_ENROLLED 2131821123");
                }

            } else {
                // Newer APIs give a recommendation instead of a summary status. DO_NOT_PROCEED
                // ends the flow, a redirect page starts a challenge, and otherwise the id is kept
                // and payment goes ahead.
                String gatewayRecommendation = (String) response.get("gatewayResponse.response.gatewayRecommendation");
                ApiLog("gatewayRecommendation:-", BookingID,""+gatewayRecommendation);

                if ("DO_NOT_PROCEED".equalsIgnoreCase(gatewayRecommendation)) {
                    ApiLog("Check3DSecureEnrollmentCallback:- DO_NOT_PROCEED", BookingID,"2131821123");
                    Intent act=new Intent(Activity_MasterCard_Activities.this, Activity_PaymentFailed.class);
                    act.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
                    startActivity(act);
                    finish();
                    return;
                } else if (htmlBodyContent != null) {
                    Gateway.start3DSecureActivity(Activity_MasterCard_Activities.this, htmlBodyContent);
                    return;
                } else {
                    threeDSecureId = _3dsID;
                }
            }

            // continue payment
            processPayment();
        }

        @Override
        public void onError(Throwable e) {
            // Any enrollment-check error is shown as a 3DS authentication failure and ends the
            // activity.
            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), e.getMessage(), e);
            hideProgressDialog();
            ApiLog("onError", BookingID,"Error:- "+e.getMessage());
            Intent act=new Intent(Activity_MasterCard_Activities.this, Activity_PaymentFailed.class);
            act.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
            startActivity(act);
            finish();
        }
    }

    /**
     * Handles updateSession callback
     */
    class UpdateSessionCallback implements GatewayCallback {
        /**
         * Called when updateSession succeeds
         */
        @Override
        public void onSuccess(GatewayMap response) {
            // The card details are now in the session, so the enrollment check can run against it.
            Log.i(Activity_MasterCard_Activities.class.getSimpleName(), "Successfully updated session");
            hideProgressDialog();
            ApiLog("UpdateSessionCallback:-OnSuccess", BookingID,"Successfully updated session:- "+response);
            check3dsEnrollment();
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(Activity_MasterCard_Activities.class.getSimpleName(), throwable.getMessage(), throwable);
            hideProgressDialog();

            // A session update failure ends the activity with its own error message. The log entry
            // is sent after finish is called.
            Intent act=new Intent(Activity_MasterCard_Activities.this, Activity_PaymentFailed.class);
            act.putExtra("message", getString(R.string.pay_error_unable_to_update_session));
            startActivity(act);
            finish();

            ApiLog("Error:- UpdateSessionCallback", BookingID,"Error:- "+throwable.getMessage());
        }
    }

    /**
     * Receives the result of processPayment's completeSession call. Success moves on to booking on
     * the server; an error shows the processing-error screen and finishes.
     */
    class CompleteSessionCallback implements ApiController.CompleteSessionCallback {
        /**
         * Called when completeSession succeeds
         */
        @Override
        public void onSuccess(String response) {
            hideProgressDialog();
            ApiLog("CompleteSessionCallback", BookingID,response);
            // The gateway payment is done; ConfirmPayment now records the booking with the server.
            ConfirmPayment();

        }

        /**
         * Called when completeSession fails
         */
        @Override
        public void onError(Throwable throwable) {
            hideProgressDialog();
            ApiLog("Error:- CompleteSessionCallback", BookingID,""+throwable.getMessage());
            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), throwable.getMessage(), throwable);

            Intent act=new Intent(Activity_MasterCard_Activities.this, Activity_PaymentFailed.class);
            act.putExtra("message", getString(R.string.pay_error_processing_your_payment));
            startActivity(act);
            finish();

        }
    }

    /**
     * Handles createSession callback
     */
    class CreateSessionCallback implements ApiController.CreateSessionCallback {
        /**
         * Called when createSession succeeds
         */
        @Override
        public void onSuccess(String newSessionId, Double updatedApiVersion) {
            Log.i("CreateSessionTask", "Session established");
            hideProgressDialog();
            // The concatenation turns a null session id into the text "null" rather than leaving
            // the field null.
            sessionId = "" + newSessionId;
            // Unboxing the Double throws if the controller passes null.
            apiVersion = updatedApiVersion;
            ApiLog("Create_Session", BookingID,"sessionId:- "+newSessionId+" apiversion:- "+updatedApiVersion);
            // The card form becomes active only now, once sessionId and apiVersion are set.
            collectCardInfo();
        }

        @Override
        public void onError(Throwable e) {
            Log.e(Activity_MasterCard_Hotel.class.getSimpleName(), e.getMessage(), e);
            // createSession runs only from onCreate, so here sessionId is still null and
            // apiVersion is 0.0 in the log.
            ApiLog("Error:-Create_Session", BookingID,"sessionId:- "+sessionId+" apiversion:- "+apiVersion);
            hideProgressDialog();

            Intent act=new Intent(Activity_MasterCard_Activities.this, Activity_PaymentFailed.class);
            act.putExtra("message", getString(R.string.pay_error_unable_to_create_sessionn));
            startActivity(act);
            finish();
        }
    }
}
