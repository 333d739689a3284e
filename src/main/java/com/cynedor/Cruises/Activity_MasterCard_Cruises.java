/*
 * Runs a card payment for a cruise booking through the MasterCard Gateway SDK, then confirms the
 * booking with the backend. onCreate configures the gateway and starts createSession.
 * CreateSessionCallback stores sessionId and apiVersion, then arms the submit button. Submitting
 * sends the card through updateSession, and the update callback then runs the 3-D Secure
 * enrollment check. That check either opens the gateway's 3DS activity, whose result returns
 * through onActivityResult to ThreeDSecureCallback, or goes straight to processPayment; a
 * completed session triggers ConfirmPayment. Every step reports through ApiLog, and every error
 * path opens a failure screen and finishes.
 */
package com.cynedor.Cruises;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class Activity_MasterCard_Cruises extends AppCompatActivity {

    Spinner expiry_year, expiry_month;
    EditText cardnumber,cvv,nameOnCard;
    Button submitButton;
    ImageView MenuIcon;
    Gateway gateway;
    private ProgressDialog mProgressDialog;
    String sessionId;
    /**
     * Placeholder only: onCreate overwrites it with Constants.PaymentPrice, and the string is
     * passed unchanged to the enrollment check and completeSession.
     */
    String AMOUNT = "1";
    /**
     * Set only by CreateSessionCallback and 0 until then; the enrollment and 3DS callbacks use it
     * to pick a response layout, reading summaryStatus when it is 46 or lower and
     * gatewayRecommendation otherwise.
     */
    double apiVersion;
    String CURRENCY = "KWD";
    String orderId;
    /**
     * Generated once in onCreate; completeSession uses it and ConfirmPayment sends it to the
     * backend as TxnID, so both sides refer to the same transaction.
     */
    String transactionId;
    /**
     * Null until the enrollment check or the 3DS result sets it; processPayment passes whatever it
     * holds, null included.
     */
    String threeDSecureId;
    RelativeLayout TopBar;
    Locale current;
    /**
     * Nothing in this class sets it to true, so completeSession always receives false from here.
     */
    boolean isGooglePay = false;
    ApiController apiController = ApiController.getInstance();
    /**
     * Copied from Constants in onCreate and attached to every ApiLog entry as the booking key.
     */
    String BookingID = null;
    String LanguageString = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_card_cruises);

        //Language Setup
        Configuration conf = getResources().getConfiguration();
        // The device locale decides the layout direction: "ar" gives right-to-left, and any other
        // language falls back to English.
        current = getResources().getConfiguration().locale;
        //get the system language
        if (current.getLanguage().equals("ar")){ //Arabic
            conf.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(conf,getResources().getDisplayMetrics());
            // LanguageString keeps the chosen language so the back icon can be mirrored below.
            LanguageString = "ar";
        }else{
            //English is the default::
            conf.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(conf,getResources().getDisplayMetrics());
            LanguageString = "en";
        }
        // Back Menu::
        MenuIcon =(ImageView)findViewById(R.id.MenuIcon);
        if(LanguageString.equals("ar")){
            // Flips the back arrow horizontally so it points the right way in a right-to-left
            // layout.
            MenuIcon.setRotationY(180);
        }
        TopBar = (RelativeLayout)findViewById(R.id.TopBar);
        cvv = (EditText)findViewById(R.id.cvv);
        expiry_year = (Spinner)findViewById(R.id.expiry_year);
        expiry_month=(Spinner)findViewById(R.id.expiry_month);
        cardnumber=(EditText)findViewById(R.id.cardnumber);
        nameOnCard=(EditText)findViewById(R.id.nameOnCard);
        submitButton = (Button)findViewById(R.id.submitButton);
        BookingID = Constants.BookingID;
        AMOUNT = Constants.PaymentPrice;

        // A tap anywhere on the top bar closes the screen and abandons the payment flow at
        // whatever step it reached.
        TopBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        // Set up gateway
        apiController.setMerchantServerUrl(Config.MERCHANT_URL.getValue(this));
        // The merchant URL goes to the ApiController, which makes the server-side session calls,
        // while the merchant ID configures the SDK Gateway that receives the card details.
        gateway = new Gateway();
        gateway.setMerchantId(Config.MERCHANT_ID.getValue(this));

        try {
            // Region.valueOf throws when the configured string matches no enum constant; the
            // exception is caught and logged, and the activity carries on without setting a
            // region.
            Gateway.Region region = Gateway.Region.valueOf(Config.REGION.getValue(this));
            gateway.setRegion(region);
        } catch (Exception e) {
            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), "Invalid Gateway region value provided", e);
        }

        //Order ID:: Automatic Order ID:
        orderId = UUID.randomUUID().toString();
        // Keeps the first hyphen-separated group of a random UUID, which is always 8 hex
        // characters, so indexOf never returns -1; for example "3f2a9c1b-..." becomes "3f2a9c1b".
        orderId = orderId.substring(0, orderId.indexOf('-'));

        //Transaction ID
        transactionId = UUID.randomUUID().toString();
        transactionId = transactionId.substring(0, transactionId.indexOf('-'));

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        String S_year = String.valueOf(year);
        // Reduces a four-digit year to its last two digits: 2024 becomes "24" and then 24, so the
        // loop fills the list with 24 through 58, which is 35 years.
        String stringWithoutFirstTwoDigit = S_year.substring(2);
        int intyear = Integer.parseInt(stringWithoutFirstTwoDigit);
        List<Integer> list = new ArrayList<Integer>();
        int totalYears = intyear + 35;
        for (int i = intyear; i < totalYears; i++) {
            list.add(i);
        }
        // The year spinner shows these two-digit values, and the selected one is sent as the card
        // expiry year.
        ArrayAdapter adapter1 = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, list);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expiry_year.setAdapter(adapter1);

        // Initiate create session request to map.
        createSession();
    }

    void createSession() {
        showProgressDialog();
        apiController.createSession(new CreateSessionCallback());
    }

    /**
     * Last gateway step, reached either directly from the enrollment check or after a successful
     * 3DS challenge; it logs all the payment parameters, then completes the session with
     * threeDSecureId as it stands.
     */
    void processPayment() {
        showProgressDialog();
        ApiLog("processPayment",BookingID,"sessionId:- "+sessionId +" orderId:- "+orderId + " transactionId:- "+transactionId+" AMOUNT:- "+AMOUNT+" CURRENCY:- "+CURRENCY+" threeDSecureId:- "+threeDSecureId);
        apiController.completeSession(sessionId, orderId, transactionId, AMOUNT, CURRENCY, threeDSecureId, isGooglePay, new CompleteSessionCallback());
    }

    void check3dsEnrollment() {
        // The enrollment check gets its own 8-character id; this local shadows the transactionId
        // field, which stays reserved for completeSession and ConfirmPayment.
        final String transactionId = UUID.randomUUID().toString();
        final String transactionIdThreeD = transactionId.substring(0, transactionId.indexOf('-'));

        showProgressDialog();
        apiController.check3DSecureEnrollment(sessionId, AMOUNT, CURRENCY, transactionIdThreeD, new Check3DSecureEnrollmentCallback());
    }

    /**
     * Only attaches the listener; CreateSessionCallback calls it, so taps before a session exists
     * do nothing.
     */
    void collectCardInfo() {

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the three text fields are checked for emptiness; a Snackbar on ll_cardmain
                // reports the problem and nothing is sent.
                if(nameOnCard.getText().toString().isEmpty() || cardnumber.getText().toString().isEmpty() ||cvv.getText().toString().isEmpty()){
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_cardmain), getResources().getString(R.string.Text_Field_Is_Empty), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.RED);
                    snackbar.show();
                    return ;
                }

                String nameOnCard= Activity_MasterCard_Cruises.this.nameOnCard.getText().toString();
                String cardNumber= Activity_MasterCard_Cruises.this.cardnumber.getText().toString();
                String securityCode= cvv.getText().toString();
                // Expiry values are the spinners' displayed strings, so the year is the two-digit
                // number built in onCreate.
                String expiryMM= Activity_MasterCard_Cruises.this.expiry_month.getSelectedItem().toString();
                String expiryYY= Activity_MasterCard_Cruises.this.expiry_year.getSelectedItem().toString();

                updateSession(nameOnCard, cardNumber, expiryMM, expiryYY, securityCode);
            }
        });
    }

    void updateSession(@NonNull String nameOnCard, @NonNull String cardNumber, @NonNull String expiryMM,
                       @NonNull String expiryYY, @Nullable String securityCode) {
        showProgressDialog();


        // Dotted keys nest the card fields under sourceOfFunds.provided.card in the gateway's
        // update request.
        GatewayMap request = new GatewayMap()
                .set("sourceOfFunds.provided.card.nameOnCard", nameOnCard)
                .set("sourceOfFunds.provided.card.number", cardNumber)
                .set("sourceOfFunds.provided.card.securityCode", securityCode)
                .set("sourceOfFunds.provided.card.expiry.month", expiryMM)
                .set("sourceOfFunds.provided.card.expiry.year", expiryYY);

        // The card details go directly to the gateway under the sessionId and apiVersion from
        // session creation; UpdateSessionCallback receives the result.
        gateway.updateSession(sessionId, apiVersion, request, new UpdateSessionCallback());

    }

    /**
     * Each call builds a new dialog and replaces the field, so hideProgressDialog dismisses only
     * the dialog most recently shown.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The message is wrapped in a font tag so the "please wait" text renders black.
        mProgressDialog.setMessage(Html.fromHtml("<font color='#000000'>"+getResources().getString(R.string.Pleasewait)+"</font>"));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    /**
     * Must not run before showProgressDialog has created a dialog, since mProgressDialog starts as
     * null.
     */
    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }

    /**
     * Called once the gateway session is completed; it posts the booking id and transaction id to
     * the cruise booking endpoint and opens the success or failure screen depending on the reply.
     */
    public void ConfirmPayment() {
        showProgressDialog();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS).build();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("BookingID", "" + Constants.BookingID);
        builder.add("TxnID", "" + transactionId);
        try {
            FormBody formBody = builder.build();
            Request request = new Request.Builder().url("https://portal.example/api/CruiseBook").post(formBody).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("MasterCard_Error:3",""+e.getMessage());
                    e.printStackTrace();
                    // OkHttp callbacks run on a background thread, so the dialog dismissal is
                    // posted to the UI thread.
                    Activity_MasterCard_Cruises.this.runOnUiThread(() -> hideProgressDialog());
                    Intent intent = new Intent(Activity_MasterCard_Cruises.this, Activity_BookingFailed.class);
                    intent.putExtra("message", ""+e.getMessage());
                    startActivity(intent);
                }
                @Override
                public void onResponse(Call call, final Response response) {
                    try {
                        hideProgressDialog();
                        // Expects a body shaped like {"response":{"result":...,"message":...}};
                        // unparsable JSON or a missing key falls into the catch below, which shows
                        // the booking-failed screen with the exception text.
                        String result = response.body().string();
                        JSONObject jsonObject1 = new JSONObject(result);
                        JSONObject jsonObject = jsonObject1.getJSONObject("response");
                        Log.d("MasterCardd_Response",""+result);
                        String apiResponseCode = jsonObject.getString("result");
                        // Only the exact string "1" counts as success, and its message is passed
                        // on as the BookingId extra; any other result shows the server's message
                        // on the failure screen.
                        if (apiResponseCode.equals("1")) {
                            Activity_MasterCard_Cruises.this.runOnUiThread(() -> hideProgressDialog());
                            Intent intent = new Intent(Activity_MasterCard_Cruises.this, Activity_KnetSuccess.class);
                            intent.putExtra("BookingId", ""+jsonObject.getString("message"));
                            startActivity(intent);
                        } else {
                            Activity_MasterCard_Cruises.this.runOnUiThread(() -> hideProgressDialog());
                            Intent intent = new Intent(Activity_MasterCard_Cruises.this, Activity_BookingFailed.class);
                            intent.putExtra("message", ""+jsonObject.getString("message"));
                            startActivity(intent);
                        }
                    }catch (Exception e){
                        Log.d("MasterCardd_Error:1",""+e.getMessage());
                        e.printStackTrace();
                        Activity_MasterCard_Cruises.this.runOnUiThread(() -> hideProgressDialog());
                        Intent intent = new Intent(Activity_MasterCard_Cruises.this, Activity_BookingFailed.class);
                        intent.putExtra("message", ""+e.getMessage());
                        startActivity(intent);
                    }
                }
            });
        }catch (Exception e){
            Log.d("MasterCardd_Error:2",""+e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true when the result comes from the activity opened by start3DSecureActivity,
        // and in that case hands it to ThreeDSecureCallback; other results go to the default
        // handling.
        if (Gateway.handle3DSecureResult(requestCode, resultCode, data, new ThreeDSecureCallback())) {
            hideProgressDialog();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fire-and-forget remote logging that posts the title, booking id and free text, tagged with
     * the gateway and device; failures only print a stack trace, and the response is closed
     * unread.
     */
    public void ApiLog(String title,String bookingid,String log) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS).build();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("Title", title);
        builder.add("BookingID", bookingid);
        builder.add("Log", log);
        builder.add("Gateway", "MasterCard");
        builder.add("Device", "Android");
        try {
            FormBody formBody = builder.build();
            Request request = new Request.Builder().url("https://portal.example/api/PaymentLog").post(formBody).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }
                @Override
                public void onResponse(Call call, final Response response) { response.close(); }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Receives the outcome of the 3DS challenge page and either ends the flow with an error or
     * stores the 3DS id and moves on to payment.
     */
    class ThreeDSecureCallback implements Gateway3DSecureCallback {

        @Override
        public void on3DSecureCancel() {
            showError();
        }

        @Override
        public void on3DSecureComplete(@NonNull GatewayMap resultMap) {
            hideProgressDialog();
            String acsResult;
            // Same version split as the enrollment check: with apiVersion 46, a summaryStatus of
            // "AUTHENTICATION_FAILED" stops here; with 47 or later, a recommendation of
            // "DO_NOT_PROCEED" stops instead.
            if (apiVersion <= 46) {
                acsResult = (String) resultMap.get("3DSecure.summaryStatus");
                if ("AUTHENTICATION_FAILED".equalsIgnoreCase(acsResult)) {
                    hideProgressDialog();
                    ApiLog("3DSecureComlete:-AUTHENTICATION_FAILED",BookingID,""+resultMap.get("3DSecure.summaryStatus"));
                    showError();
                    return;
                }
            } else {
                acsResult = (String) resultMap.get("response.gatewayRecommendation");
                if ("DO_NOT_PROCEED".equalsIgnoreCase(acsResult)) {
                    ApiLog("3DSecureComlete:-DO_NOT_PROCEED",BookingID,""+resultMap.get("response.gatewayRecommendation"));
                    showError();
                    hideProgressDialog();
                    return;
                }
            }
            // The full result map is logged before its 3DSecureID is kept for completeSession.
            ApiLog("on3DSecureComplete",BookingID,""+resultMap);
            threeDSecureId = (String) resultMap.get("3DSecureID");
            hideProgressDialog();
            // run after onActivityResult has dismissed the current dialog
            submitButton.post(() -> processPayment());
        }

        /**
         * Shared failure exit for cancel and rejected authentication; finishing the activity means
         * a retry starts again with a new session.
         */
        void showError() {
            hideProgressDialog();
            ApiLog("showError",BookingID,"2131821123");
            Intent intent = new Intent(Activity_MasterCard_Cruises.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
            startActivity(intent);
            finish();
        }
    }

    class CreateSessionCallback implements ApiController.CreateSessionCallback {

        @Override
        public void onSuccess(@NonNull String sessionId, @NonNull Double apiVersion) {
            Log.i("CreateSessionTask", "Session established");
            hideProgressDialog();
            Activity_MasterCard_Cruises.this.sessionId=""+sessionId;
            Activity_MasterCard_Cruises.this.apiVersion=apiVersion;
            ApiLog("Create_Session",BookingID,"sessionId:- "+sessionId+" apiversion:- "+apiVersion);
            // The submit button is wired only now, so card details can be sent only once a session
            // exists.
            collectCardInfo();

        }

        @Override
        public void onError(@NonNull Throwable throwable) {
            Log.e(Activity_MasterCard_Cruises.class.getSimpleName(), throwable.getMessage(), throwable);
            ApiLog("Error:-Create_Session",BookingID,"sessionId:- "+sessionId+" apiversion:- "+apiVersion);
            hideProgressDialog();
            Intent intent = new Intent(Activity_MasterCard_Cruises.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_unable_to_create_sessionn));
            startActivity(intent);
            finish();
        }
    }

    class UpdateSessionCallback implements GatewayCallback {

        @Override
        public void onSuccess(@NonNull GatewayMap response) {
            Log.i(Activity_MasterCard_Cruises.class.getSimpleName(), "Successfully updated session");

            hideProgressDialog();
            ApiLog("UpdateSessionCallback:-OnSuccess",BookingID,"Successfully updated session:- "+response);
            // Start 3DS by doing a check enrollment
            check3dsEnrollment();
        }

        @Override
        public void onError(@NonNull Throwable throwable) {
            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), throwable.getMessage(), throwable);
            hideProgressDialog();
            Intent intent = new Intent(Activity_MasterCard_Cruises.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_unable_to_update_session));
            startActivity(intent);
            finish();
            ApiLog("Error:- UpdateSessionCallback",BookingID,"Error:- "+throwable.getMessage());
        }
    }

    class Check3DSecureEnrollmentCallback implements ApiController.Check3DSecureEnrollmentCallback {

        /**
         * Decides between a 3DS challenge, direct payment and failure, from the enrollment
         * response of the server-side check.
         */
        @Override
        public void onSuccess(@NonNull GatewayMap response) {
            // Store the 3DSecureId for future 3DSecure API calls
            String threeDSId = (String) response.get("gatewayResponse.3DSecureID");

            String acsHtml = null;
            hideProgressDialog();
            // The ACS page HTML is present only when the issuer wants a challenge; otherwise
            // acsHtml stays null.
            if (response.containsKey("gatewayResponse.3DSecure.authenticationRedirect.simple.htmlBodyContent")) {
                acsHtml = (String) response.get("gatewayResponse.3DSecure.authenticationRedirect.simple.htmlBodyContent");
            }
            // For apiVersion 46 or lower, CARD_ENROLLED opens the challenge. Any other status
            // clears threeDSecureId, restores it only for CARD_NOT_ENROLLED or
            // AUTHENTICATION_NOT_AVAILABLE, and then pays, so other statuses pay with a null id.
            if (apiVersion <= 46) {
                // The response parameters starting with gatewayResponse.*, under 46 version
                String acsResult = (String) response.get("gatewayResponse.3DSecure.summaryStatus");
                ApiLog("Check3DSecureEnrollmentCallback:-CARD_ENROLLED",BookingID,""+response.get("gatewayResponse.3DSecure.summaryStatus"));
                if ("CARD_ENROLLED".equalsIgnoreCase(acsResult)) {
                    Gateway.start3DSecureActivity(Activity_MasterCard_Cruises.this, acsHtml);
                    ApiLog("Check3DSecureEnrollmentCallback:-CARD_ENROLLED",BookingID,"CARD_ENROLLED:- ");
                    hideProgressDialog();
                } else {
                    threeDSecureId = null;
                    if ("CARD_NOT_ENROLLED".equalsIgnoreCase(acsResult) || "AUTHENTICATION_NOT_AVAILABLE".equalsIgnoreCase(acsResult)) {
                        // Keep the 3DSecureId when the card is not enrolled or authentication is not available
                        threeDSecureId = threeDSId;
                        hideProgressDialog();
                        ApiLog("Check3DSecureEnrollmentCallback:- CARD_NOT_ENROLLED",BookingID,"CARD_NOT_ENROLLED 2131821123");
                    }
                    processPayment();
                }
            } else {
                // The response parameter containing gatewayResponse.* API version 47 or later
                String acsResult = (String) response.get("gatewayResponse.response.gatewayRecommendation");
                ApiLog("gatewayRecommendation:-",BookingID,""+acsResult);
                // For later versions, DO_NOT_PROCEED fails at once, a challenge page means the
                // card must authenticate, and anything else pays straight away with the returned
                // 3DS id.
                if ("DO_NOT_PROCEED".equalsIgnoreCase(acsResult)) {
                    ApiLog("Check3DSecureEnrollmentCallback:- DO_NOT_PROCEED",BookingID,"2131821123");
                    Intent intent = new Intent(Activity_MasterCard_Cruises.this, Activity_PaymentFailed.class);
                    intent.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
                    startActivity(intent);
                    finish();
                } else if (acsHtml != null) {
                    Gateway.start3DSecureActivity(Activity_MasterCard_Cruises.this, acsHtml);
                } else {
                    threeDSecureId = threeDSId;
                    processPayment();
                }
            }
        }

        @Override
        public void onError(@NonNull Throwable throwable) {
            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), throwable.getMessage(), throwable);
            ApiLog("onError",BookingID,"Error:- "+throwable.getMessage());
            hideProgressDialog();
            Intent intent = new Intent(Activity_MasterCard_Cruises.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_3ds_authentication_failed));
            startActivity(intent);
            finish();
        }
    }

    class CompleteSessionCallback implements ApiController.CompleteSessionCallback {

        @Override
        public void onSuccess(@NonNull String transactionReceipt) {
            hideProgressDialog();
            ApiLog("CompleteSessionCallback",BookingID,transactionReceipt);
            ConfirmPayment();
        }

        @Override
        public void onError(@NonNull Throwable throwable) {
            hideProgressDialog();
            ApiLog("Error:- CompleteSessionCallback",BookingID,""+throwable.getMessage());
            Log.e(Activity_MasterCard_Flight.class.getSimpleName(), throwable.getMessage(), throwable);
            Intent intent = new Intent(Activity_MasterCard_Cruises.this, Activity_PaymentFailed.class);
            intent.putExtra("message", getString(R.string.pay_error_processing_your_payment));
            startActivity(intent);
            finish();
        }
    }
}
