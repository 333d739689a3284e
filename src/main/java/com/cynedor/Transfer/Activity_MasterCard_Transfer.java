/*
 * Takes card details and runs a card payment through a payment-gateway session, then confirms the
 * transfer booking with a backend and opens a success or failure screen. onCreate sets up the
 * gateway and random order and transaction ids, then creates a session; the session callback
 * enables the submit button, the card fields update the session, a 3-D Secure enrollment check
 * follows, and either a 3DS challenge activity or a direct call completes the session before
 * ConfirmPayment posts the booking. The callbacks share the sessionId, apiVersion, threeDSecureId,
 * orderId and transactionId fields, so each step relies on the one before it having stored its
 * value. Most steps also send a remote log entry through ApiLog.
 */
package com.cynedor.Transfer;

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
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Every nested callback class below is an inner class, so each reads and writes this activity's
 * fields and dialog directly rather than passing results along.
 */
public class Activity_MasterCard_Transfer extends AppCompatActivity {
    Locale current;
    ImageView MenuIcon;
    RelativeLayout TopBar;
    EditText nameOnCard,cardnumber,cvv;
    /**
     * Placeholder only; onCreate overwrites it with Constants.PaymentPrice before any gateway call
     * uses it.
     */
    String AMOUNT = "1";
    Spinner expiry_month,expiry_year;
    String LanguageString = "";

    /**
     * Stays null until CreateSessionCallback succeeds; updateSession, check3dsEnrollment and
     * processPayment all send it.
     */
    private String sessionId;
    /**
     * Filled from the session response and used to pick between the older (46 or below) and newer
     * response keys in both 3DS callbacks.
     */
    double apiVersion;
    String orderId;
    /**
     * Generated once in onCreate and sent both to completeSession and to the booking endpoint in
     * ConfirmPayment, which lets the backend match the payment to the booking.
     */
    String transactionId;
    String CURRENCY = "KWD";
    /**
     * Null means the session is completed without 3-D Secure; it is set only by the enrollment
     * check or by the 3DS result.
     */
    String threeDSecureId;
    Gateway gateway;
    ApiController apiController = ApiController.getInstance();
    private ProgressDialog mProgressDialog;
    Button submitButton;
    String BookingID = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_card_transfer);
        // Any language other than Arabic falls to the else branch and gets English left-to-right
        // layout, and LanguageString mirrors that choice.
        final Configuration configuration = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        if(getResources().getConfiguration().locale.getLanguage().equals("ar")){
            configuration.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "ar";
        }else{
            configuration.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        MenuIcon = (ImageView) findViewById(R.id.MenuIcon);
        if(LanguageString.equals("ar")) {
            // Flips the menu icon horizontally so it points the right way in the right-to-left
            // layout.
            MenuIcon.setRotationY(180);
        }
        TopBar = (RelativeLayout) findViewById(R.id.TopBar);
        cvv = (EditText) findViewById(R.id.cvv);
        expiry_year = (Spinner) findViewById(R.id.expiry_year);
        expiry_month = (Spinner) findViewById(R.id.expiry_month);
        cardnumber = (EditText) findViewById(R.id.cardnumber);
        nameOnCard = (EditText) findViewById(R.id.nameOnCard);
        submitButton = (Button) findViewById(R.id.submitButton);
        // Both values come from static fields that the calling screen must set before starting
        // this activity; BookingID here is only used to tag log entries.
        BookingID = Constants.BookingID;
        AMOUNT = Constants.PaymentPrice;


        TopBar.setOnClickListener(view -> finish());

        // The shared ApiController must know the merchant server before createSession runs at the
        // end of this method.
        apiController.setMerchantServerUrl(Config.MERCHANT_URL.getValue(this));

        gateway = new Gateway();
        gateway.setMerchantId(Config.MERCHANT_ID.getValue(this));

        try {
            // valueOf throws if the configured text names no Region constant; the catch logs it
            // and the gateway keeps its default region.
            Gateway.Region region = Gateway.Region.valueOf(Config.REGION.getValue(this));
            gateway.setRegion(region);
        }
        catch (Exception e) {
            Log.e(Activity_MasterCard_Transfer.class.getSimpleName(), "Invalid Gateway region value provided", e);
        }
        // A UUID string starts with eight hex characters before the first dash, so
        // "3f2a9c1e-7b..." becomes the id "3f2a9c1e"; the transaction id below is cut the same
        // way.
        orderId = UUID.randomUUID().toString();
        orderId = orderId.substring(0, orderId.indexOf('-'));
        transactionId = UUID.randomUUID().toString();
        transactionId = transactionId.substring(0, transactionId.indexOf('-'));

        int currentYear;
        // Keeps the last two digits of the four-digit year, so the expiry spinner offers two-digit
        // years in the same form as the card's expiry year.
        currentYear = Integer.parseInt(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2));
        ArrayList<Integer> spinnerArray = new ArrayList<Integer>();
        // Fills 35 entries, from the current two-digit year to that year plus 34.
        for (int i = currentYear; i < currentYear + 35; i++) {
            spinnerArray.add(i);
        }
        ArrayAdapter<Integer> spinnerArrayAdapter = new ArrayAdapter<Integer>(this, R.layout.support_simple_spinner_dropdown_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expiry_year.setAdapter(spinnerArrayAdapter);
        // Starts the chain; nothing else in onCreate waits for it, since the result arrives in
        // CreateSessionCallback.
        createSession();

    }
    void createSession() {
        showProgressDialog();
        apiController.createSession(new CreateSessionCallback());
    }

    void processPayment() {
        showProgressDialog();

        ApiLog("processPayment",BookingID,"sessionId:- "+sessionId+" orderId:- "+orderId+" transactionId:- "+transactionId+" AMOUNT:- "+AMOUNT+" CURRENCY:- "+CURRENCY+" threeDSecureId:- "+threeDSecureId);

        // isGooglePay is never set to true in this class, so the session is always completed as a
        // plain card payment.
        apiController.completeSession(sessionId, orderId, transactionId, AMOUNT, CURRENCY, threeDSecureId, isGooglePay, new Activity_MasterCard_Transfer.CompleteSessionCallback());
    }

    boolean isGooglePay = false;
    /**
     * Builds its own short random transaction id for the enrollment check; the field transactionId
     * used for payment and booking is left unchanged.
     */
    void check3dsEnrollment() {
        String transactionId = UUID.randomUUID().toString();
        transactionId = transactionId.substring(0, transactionId.indexOf('-'));

        showProgressDialog();
        apiController.check3DSecureEnrollment(sessionId, AMOUNT, CURRENCY, transactionId, new Activity_MasterCard_Transfer.Check3DSecureEnrollmentCallback());
    }

    void collectCardInfo() {
        // Attached only after the session exists, so before that the button does nothing when
        // tapped.
        submitButton.setOnClickListener(view -> {
            // Only the three text fields are checked for emptiness; both expiry spinners always
            // have an item selected, and card number and CVV format are left to the gateway.
            if(nameOnCard.getText().toString().isEmpty() || cardnumber.getText().toString().isEmpty() || cvv.getText().toString().isEmpty() ){
                Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_cardmain), getResources().getString(R.string.Text_Field_Is_Empty), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }else {
                updateSession(nameOnCard.getText().toString(), cardnumber.getText().toString(), expiry_month.getSelectedItem().toString(), expiry_year.getSelectedItem().toString(), cvv.getText().toString());
            }
        });
    }

    void updateSession(String nameOnCard, String cardNumber, String expiryDateMonth, String expiryDateYear, String securityCode){

        showProgressDialog();

        // Card data goes straight to the gateway under the session's dotted field paths, and the
        // same sessionId later carries it into enrollment and payment.
        GatewayMap request = new GatewayMap()
                .set("sourceOfFunds.provided.card.nameOnCard", nameOnCard)
                .set("sourceOfFunds.provided.card.number", cardNumber)
                .set("sourceOfFunds.provided.card.securityCode", securityCode)
                .set("sourceOfFunds.provided.card.expiry.month", expiryDateMonth)
                .set("sourceOfFunds.provided.card.expiry.year", expiryDateYear);

        gateway.updateSession(sessionId, apiVersion, request, new UpdateSessionCallback());
    }

    private void showProgressDialog() {
        // Each call replaces mProgressDialog with a new dialog, so hideProgressDialog dismisses
        // only the most recently shown one.
        mProgressDialog = new ProgressDialog(Activity_MasterCard_Transfer.this);

        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The message is wrapped in a black font tag so it shows as black text whatever the dialog
        // theme.
        mProgressDialog.setMessage(Html.fromHtml("<font color='#000000'>" + getResources().getString(R.string.Pleasewait) +"</font>"));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }
    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }
    private void showBookingFailed(String message) {
        // Posted to the UI thread because it is called from OkHttp callbacks, which run off the
        // main thread.
        runOnUiThread(() -> {
            hideProgressDialog();
            Intent intent = new Intent(Activity_MasterCard_Transfer.this, Activity_BookingFailed.class);
            intent.putExtra("message", message);
            startActivity(intent);
        });
    }

    class Check3DSecureEnrollmentCallback implements ApiController.Check3DSecureEnrollmentCallback {
        @Override
        public void onSuccess(GatewayMap response) {
            // Held in a local variable; it reaches the field only in the branches that go ahead
            // without a challenge.
            String threeDSecureId = (String) response.get("gatewayResponse.3DSecureID");
            hideProgressDialog();
            String htmlContent = null;
            if (response.containsKey("gatewayResponse.3DSecure.authenticationRedirect.simple.htmlBodyContent")) {
                htmlContent = (String) response.get("gatewayResponse.3DSecure.authenticationRedirect.simple.htmlBodyContent");
            }

            // Older API versions report enrollment as a summaryStatus string; newer ones give a
            // gateway recommendation plus optional challenge HTML.
            if (apiVersion <= 46) {
                String enrollment = (String) response.get("gatewayResponse.3DSecure.summaryStatus");

                ApiLog("Check3DSecureEnrollmentCallback:-CARD_ENROLLED",BookingID,""+response.get("gatewayResponse.3DSecure.summaryStatus"));

                // The challenge result comes back through onActivityResult and
                // ThreeDSecureCallback, which then calls processPayment.
                if ("CARD_ENROLLED".equalsIgnoreCase(enrollment)) {
                    // acs is available, start the 3DS Auth Activity:
                    Gateway.start3DSecureActivity(Activity_MasterCard_Transfer.this, htmlContent);
                    ApiLog("Check3DSecureEnrollmentCallback:-CARD_ENROLLED",BookingID, "CARD_ENROLLED:- ");
                    hideProgressDialog();
                } else {
                    // Proceeding without 3DSECURE_ID
                    Activity_MasterCard_Transfer.this.threeDSecureId = null;

                    // Any status other than CARD_ENROLLED clears the id; only these two statuses
                    // keep the gateway's id, and every such path still goes on to processPayment.
                    if ("CARD_NOT_ENROLLED".equalsIgnoreCase(enrollment) || "AUTHENTICATION_NOT_AVAILABLE".equalsIgnoreCase(enrollment)) {
                        Activity_MasterCard_Transfer.this.threeDSecureId = threeDSecureId;
                        hideProgressDialog();
                        ApiLog("Check3DSecureEnrollmentCallback:- CARD_NOT_ENROLLED",BookingID, "CARD_NOT_ENROLLED 2131821123");
                    }

                    processPayment();
                }
            } else {
                String gatewayResponse = (String) response.get("gatewayResponse.response.gatewayRecommendation");

                ApiLog("gatewayRecommendation:-",BookingID, ""+gatewayResponse);

                // A refusal ends the flow here: the failure screen opens and this activity
                // finishes, so no payment is attempted.
                if ("DO_NOT_PROCEED".equalsIgnoreCase(gatewayResponse)) {
                    ApiLog("Check3DSecureEnrollmentCallback:- DO_NOT_PROCEED",BookingID, "2131821123");
                    Intent intent = new Intent(Activity_MasterCard_Transfer.this, Activity_PaymentFailed.class);
                    intent.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
                    startActivity(intent);
                    finish();

                } else if (htmlContent != null) {
                    Gateway.start3DSecureActivity(Activity_MasterCard_Transfer.this, htmlContent);
                } else {
                    // No refusal and no challenge: the payment goes ahead at once with the
                    // gateway's 3DS id.
                    Activity_MasterCard_Transfer.this.threeDSecureId = threeDSecureId;
                    processPayment();
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), throwable.getMessage(), throwable);
            ApiLog("onError",BookingID,"Error:- "+throwable.getMessage());
            hideProgressDialog();
            Intent intent = new Intent(Activity_MasterCard_Transfer.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Success moves the flow from entering card data to the enrollment check; failure ends the
     * activity with the update-session message.
     */
    class UpdateSessionCallback implements GatewayCallback {
        @Override
        public void onSuccess(GatewayMap response) {
            Log.i(Activity_MasterCard_Transfer.class.getSimpleName(), "Successfully updated session");
            hideProgressDialog();
            ApiLog("UpdateSessionCallback:-OnSuccess",BookingID,"Successfully updated session:- "+response);
            check3dsEnrollment();
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(Activity_MasterCard_Transfer.class.getSimpleName(), throwable.getMessage(), throwable);
            hideProgressDialog();
            Intent intent = new Intent(Activity_MasterCard_Transfer.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_unable_to_update_session));
            startActivity(intent);
            finish();
            ApiLog("Error:- UpdateSessionCallback",BookingID,"Error:- "+throwable.getMessage());
        }
    }


    /**
     * Created in onActivityResult when the gateway recognises the 3DS activity's result.
     */
    class ThreeDSecureCallback implements Gateway3DSecureCallback {
        @Override
        public void on3DSecureCancel() {
            // A cancelled challenge is handled like a failed one and shows the failure screen.
            showError();
        }

        @Override
        public void on3DSecureComplete(GatewayMap result) {
            hideProgressDialog();
            // The same version split as the enrollment check, but the result keys have no
            // "gatewayResponse." prefix.
            if (apiVersion <= 46) {
                String authStatus = (String) result.get("3DSecure.summaryStatus");
                if ("AUTHENTICATION_FAILED".equalsIgnoreCase(authStatus)) {
                    hideProgressDialog();
                    ApiLog("3DSecureComlete:-AUTHENTICATION_FAILED",BookingID,""+result.get("3DSecure.summaryStatus"));
                    showError();
                    return;
                }
            }
            else {
                String gatewayResponse = (String) result.get("response.gatewayRecommendation");
                if ("DO_NOT_PROCEED".equalsIgnoreCase(gatewayResponse)) {
                    ApiLog("3DSecureComlete:-DO_NOT_PROCEED",BookingID,""+result.get("response.gatewayRecommendation"));

                    showError();
                    hideProgressDialog();
                    return;
                }
            }
            ApiLog("on3DSecureComplete",BookingID,""+result);
            // Stores the challenge's 3DS id so processPayment sends it with completeSession.
            threeDSecureId = (String) result.get("3DSecureID");
            // run after onActivityResult has dismissed the current dialog
            submitButton.post(() -> processPayment());
            hideProgressDialog();
        }

        /**
         * Shared end point for the cancelled, failed and refused cases: failure screen, then
         * finish.
         */
        void showError() {
            hideProgressDialog();
            ApiLog("showError",BookingID,"2131821123");
            Intent intent = new Intent(Activity_MasterCard_Transfer.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
            startActivity(intent);
            finish();
        }
    }

    class CreateSessionCallback implements ApiController.CreateSessionCallback {
        @Override
        public void onSuccess(String session, Double sessionApiVersion) {
            Log.i("CreateSessionTask", "Session established");
            hideProgressDialog();
            // String concatenation turns a null session into the text "null" instead of leaving
            // the field null.
            sessionId = ""+session;
            apiVersion = sessionApiVersion;
            ApiLog("Create_Session",BookingID,"sessionId:- "+session+" apiversion:- "+sessionApiVersion);
            // Only now does the submit button respond, so card data is never sent without a
            // session.
            collectCardInfo();
        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(Activity_MasterCard_Hotel.class.getSimpleName(), throwable.getMessage(), throwable);
            // When session creation fails, the logged sessionId and apiVersion still hold their
            // initial values, null and 0.0.
            ApiLog("Error:-Create_Session",BookingID,"sessionId:- "+sessionId+" apiversion:- "+apiVersion);
            hideProgressDialog();
            Intent intent = new Intent(Activity_MasterCard_Transfer.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_unable_to_create_sessionn));
            startActivity(intent);
            finish();
        }
    }

    class CompleteSessionCallback implements ApiController.CompleteSessionCallback {
        @Override
        public void onSuccess(String result) {
            hideProgressDialog();
            ApiLog("CompleteSessionCallback",BookingID,result);
            // The gateway has accepted the payment; the booking is confirmed separately by
            // ConfirmPayment.
            ConfirmPayment();
        }

        @Override
        public void onError(Throwable throwable) {
            hideProgressDialog();
            ApiLog("Error:- CompleteSessionCallback",BookingID,""+throwable.getMessage());
            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), throwable.getMessage(), throwable);
            Intent intent = new Intent(Activity_MasterCard_Transfer.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_processing_your_payment));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Posts BookingID and the field transactionId to the booking endpoint and expects JSON of the
     * form {"response":{"result":...,"message":...}}. A result of "1" opens the success screen
     * with message as the booking id; any other result opens the booking-failed screen with
     * message as the reason.
     */
    public void ConfirmPayment() {
        showProgressDialog();
        // Connect, write and read timeouts are each set to 6000 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("BookingID",""+Constants.BookingID);
        formBuilder.add("TxnID",""+transactionId);
        try {
            FormBody formBody = formBuilder.build();
            Request.Builder reqBuilder = new Request.Builder().url("https://booking-app.example/api/TransferBook").post(formBody);
            Request request = reqBuilder.build();

            // enqueue returns at once and runs the callbacks on an OkHttp worker thread, which is
            // why the dialog is hidden through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    showBookingFailed(""+e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A missing body, invalid JSON or a missing "response", "result" or
                        // "message" key throws into the catch below, which shows the
                        // booking-failed screen with the exception message.
                        String result = response.body().string();
                        JSONObject ResponseObject = new JSONObject(result);
                        JSONObject jobj = ResponseObject.getJSONObject("response");
                        if(jobj.getString("result").equals("1")){
                            runOnUiThread(() -> {
                                hideProgressDialog();
                            });
                            Intent intent = new Intent(Activity_MasterCard_Transfer.this, Activity_KnetSuccess.class);
                            // The server's message travels as the booking reference under the
                            // extra key "BookingId".
                            intent.putExtra("BookingId",""+jobj.getString("message"));
                            startActivity(intent);

                        }else{
                            runOnUiThread(() -> {
                                hideProgressDialog();
                            });
                            Intent intent = new Intent(Activity_MasterCard_Transfer.this, Activity_BookingFailed.class);
                            intent.putExtra("message",""+jobj.getString("message"));
                            startActivity(intent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showBookingFailed(""+ex.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handle3DSecureResult returns true only when the request code belongs to the gateway's
        // 3DS activity, after it has passed the result to the new ThreeDSecureCallback; other
        // results go to the superclass.
        if (Gateway.handle3DSecureResult(requestCode, resultCode, data, new ThreeDSecureCallback())) {
            hideProgressDialog();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends one log entry to the payment-log endpoint without waiting; a failed send is only
     * printed, and the payment flow never depends on the answer.
     */
    public void ApiLog(String title,String bookingid, String log){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("Title",title);
        formBuilder.add("BookingID",bookingid);
        formBuilder.add("Log",log);
        // Gateway and Device are fixed here so the backend can tell entries from this card flow
        // apart from other gateways and platforms.
        formBuilder.add("Gateway","MasterCard");
        formBuilder.add("Device","Android");
        try {
            FormBody formBody = formBuilder.build();
            Request.Builder reqBuilder = new Request.Builder().url("https://booking-app.example/api/PaymentLog").post(formBody);
            Request request = reqBuilder.build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The response body is never read, so it is closed at once to free the
                    // connection.
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
