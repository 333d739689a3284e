/*
 * Lets the user choose a payment method for a flight booking, pays through the payment SDK, and
 * then confirms the booking with a server. onCreate sets the layout direction from the device
 * language and starts the SDK with one of two tokens. It then asks the SDK for the methods
 * available for Constants.PaymentPrice in KWD and builds one checkbox row for each. Checking a row
 * stores that method in PaymentID, and the pay button then runs either a redirect payment or a
 * direct card payment. On success, either path posts the invoice id with Constants.BookingID, and
 * the server's reply opens a success or failure screen.
 */
package com.cynedor.Flight;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.Activities.Activity_BookingFailed;
import com.cynedor.Activities.Activity_KnetSuccess;
import com.cynedor.Extras.Constants;
import com.cynedor.R;
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest;
import com.cybefen.sdk.entity.executepayment_cardinfo.MFCardInfo;
import com.cybefen.sdk.entity.initiatepayment.MFInitiatePaymentRequest;
import com.cybefen.sdk.entity.initiatepayment.MFInitiatePaymentResponse;
import com.cybefen.sdk.entity.initiatepayment.PaymentMethod;
import com.cybefen.sdk.views.MFResult;
import com.cybefen.sdk.views.MFSDK;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class Activity_MyFatroo_PaymentFlights extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialog mProgressDialog;

    private Button btPay;
    private ProgressBar pbLoading;
    private EditText etAmount;
    private EditText etCardNumber;
    private EditText etExpiryMonth;
    private EditText etExpiryYear;
    private EditText etSecurityCode;
    private LinearLayout rvPaymentMethod;
    private LinearLayout llDirectPaymentLayout;
    /**
     * The method picked by the user; null means nothing is selected, and onClick refuses to pay
     * until a row is checked.
     */
    private PaymentMethod PaymentID=null;
    /**
     * Holds the list last shown by setAvailablePayments; onResume uses its size to know how many
     * checkboxes to clear.
     */
    ArrayList<PaymentMethod> PayMethod=new ArrayList<>();
    String Lang="";
    String Mode="Live";
    /**
     * One checkbox per shown row, in the same order as the payment methods, so a method's index
     * also finds its checkbox.
     */
    List<CheckBox> Arrcb=new ArrayList<>();
    /**
     * Overwritten in onCreate from Constants.PaymentPrice before any SDK request reads it.
     */
    Double Price=100000000.00000000;

    /**
     * Set from the "VisaMaster" extra; the value "1" makes onCreate start a payment at once
     * instead of waiting for the user to pick a method.
     */
    String DirectVisa="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cybefen_transfer);
        Configuration configuration = getResources().getConfiguration();

        // Only a locale whose language part is "ar" takes this branch; a regional form such as
        // "ar_KW" takes it too. Lang only picks which payment method name is shown, since the SDK
        // calls below always pass "en".
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            configuration.setLayoutDirection(new Locale(("ar")));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            Lang="ar";
        } else {
            configuration.setLayoutDirection(new Locale(("en")));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            Lang="en";
        }
        Intent intent=getIntent();
        // The mere presence of the "IsMada" extra, whatever its value, picks the Mada token;
        // otherwise the default token is used.
        if(intent.hasExtra("IsMada")){
            MFSDK.INSTANCE.init("https://api.cybefen.com", Constants.FatoorahMadaToken);
        }else {
            MFSDK.INSTANCE.init("https://api.cybefen.com", Constants.FatoorahToken);
        }

        initViews();
        initListeners();
        // initiatePayment and executePayment read Price, so it is set before both.
        Price=Double.parseDouble(Constants.PaymentPrice);
        initiatePayment();
        // executePayment(2) starts here while initiatePayment is still running in the background,
        // so it needs neither the method list nor a selected row.
        if(intent.hasExtra("VisaMaster")){
            DirectVisa=intent.getStringExtra("VisaMaster");
            if(DirectVisa.equals("1")){
                executePayment(2);
            }
        }


    }


    private void initViews() {
        btPay  = (Button) findViewById(R.id.btPay);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        etAmount = (EditText) findViewById(R.id.etAmount);
        etCardNumber = (EditText) findViewById(R.id.etCardNumber);
        etExpiryMonth = (EditText) findViewById(R.id.etExpiryMonth);
        etExpiryYear = (EditText) findViewById(R.id.etExpiryYear);
        etSecurityCode = (EditText) findViewById(R.id.etSecurityCode);
        rvPaymentMethod  = (LinearLayout) findViewById(R.id.rvPaymentMethod);
        llDirectPaymentLayout  = (LinearLayout) findViewById(R.id.llDirectPaymentLayout);

        btPay.setOnClickListener(this);
    }

    private void initListeners() {
        btPay.setOnClickListener(this);
    }

    private void initiatePayment() {
        showProgressDialog();
        // The method list the server returns depends on this amount and currency.
        MFInitiatePaymentRequest Request=new MFInitiatePaymentRequest(Price, "KWD");
        MFSDK.INSTANCE.initiatePayment(Request,"en", result -> {
            // Only a successful result fills the list; on any other result no rows appear, but the
            // progress dialog is still closed below.
            if (result instanceof MFResult.Success) {
                MFInitiatePaymentResponse response = ((MFResult.Success<MFInitiatePaymentResponse>) result).getResponse();
                setAvailablePayments(response.getPaymentMethods());
            }
            hideProgressDialog();
            return Unit.INSTANCE;
        });
    }

    private void setAvailablePayments(ArrayList<PaymentMethod> paymentMethods) {
        // Clears old rows so a repeated call does not show the same methods twice.
        rvPaymentMethod  .removeAllViews();
        PayMethod=paymentMethods;
        for (int i = 0; i < paymentMethods.size(); i++) {
            try {
                View view = null;
                LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // If no inflater is returned, view stays null and the findViewById call below
                // throws; the catch then logs it and skips this row only.
                if (layoutInflater != null) {
                    view = layoutInflater.inflate(R.layout.layout_fatoorah_payment, null, false);
                }

                ImageView img_Payment=view.findViewById(R.id.img_Payment);
                CheckBox cb_CheckBox=view.findViewById(R.id.cb_CheckBox);
                TextView txt_PaymentName=view.findViewById(R.id.txt_PaymentName);

                if(Lang.equals("ar")){
                    txt_PaymentName.setText(paymentMethods.get(i).getPaymentMethodAr());
                }else {
                    txt_PaymentName.setText(paymentMethods.get(i).getPaymentMethodEn());
                }

                Arrcb.add(cb_CheckBox);

                Picasso.get().load(paymentMethods.get(i).getImageUrl()).into(img_Payment);

                // Copied into an effectively final local so the listener lambda can capture the
                // row's index.
                int position = i;
                cb_CheckBox.setOnCheckedChangeListener((compoundButton, ischecked) -> {
                    // Unchecking the other boxes fires their listeners with false, which clears
                    // PaymentID, so the choice is stored only after the loop has run.
                    if(ischecked) {
                        for (int j = 0; j < paymentMethods .size(); j++) {
                            Arrcb.get(j).setChecked(false);
                        }
                        cb_CheckBox.setChecked(true);
                        setpaymentid(paymentMethods .get(position));
                        // Also shows or hides the card entry fields for the chosen method.
                        onListFragmentInteraction(position, paymentMethods .get(position));
                    }else {
                        PaymentID=null;
                    }
                });

                LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels, not density-independent units.
                params.setMargins(0, 5, 0, 5);
                rvPaymentMethod.addView(view,params);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    private void setpaymentid(PaymentMethod Payment){
        PaymentID=Payment;
    }

    private void showProgressDialog() {
        // Each call makes a new dialog and stores it in mProgressDialog, so hideProgressDialog
        // dismisses only the most recent one.
        mProgressDialog = new ProgressDialog(Activity_MyFatroo_PaymentFlights.this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);

        // Wraps the text in a font tag so it is drawn in black whatever the theme's text colour.
        mProgressDialog.setMessage(Html.fromHtml("<font color='#000000'>"+getResources().getString(R.string.Pleasewait)+"</font>"));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        // Requires showProgressDialog to have run first; otherwise mProgressDialog is still null.
        mProgressDialog.dismiss();
    }


    /**
     * Sends Constants.BookingID and the payment invoice id as a form POST. OkHttp runs the
     * callbacks on a background thread, so every dialog change is posted back with runOnUiThread.
     */
    public void ConfirmPayment(String StrTrnxID){
        showProgressDialog();
        // All three timeouts are 6000 seconds, so a stalled server leaves the progress dialog up
        // for a long time before onFailure runs.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        FormBody.Builder body = new FormBody.Builder();
        body.add("BookingID",""+ Constants.BookingID);
        body.add("TxnID",""+ StrTrnxID );


        try {
            FormBody requestBody = body.build();
            Request request = new Request.Builder()
                    .url("https://booking.example/api/BookFlightOneWay")
                    .post(requestBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideProgressDialog();
                        showAlertDialog("Booking could not be confirmed");
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    try {
                        // The body must be JSON with a "response" object that holds "result" and
                        // "message"; a missing key or bad JSON throws and ends in the catch below.
                        final String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res).getJSONObject("response");
                        // Only the string "1" counts as success, and then "message" is passed on
                        // as the booking id. Any other value, such as "0", opens the failure
                        // screen with the same "message" text.
                        if(jsonObject.getString("result").equals("1")) {
                            runOnUiThread(() -> {
                                hideProgressDialog();
                            });
                            Intent intent = new Intent(Activity_MyFatroo_PaymentFlights.this, Activity_KnetSuccess.class);
                            intent.putExtra("BookingId", ""+jsonObject.getString("message"));
                            startActivity(intent);
                        }else {
                            runOnUiThread(() -> {
                                hideProgressDialog();
                            });
                            Intent intent = new Intent(Activity_MyFatroo_PaymentFlights.this, Activity_BookingFailed.class);
                            intent.putExtra("message", ""+jsonObject.getString("message"));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            showAlertDialog("Booking could not be confirmed");
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Only covers building and queueing the request; errors in the response are handled
            // inside the callback.
            e.printStackTrace();
        }


    }


    /**
     * The OK button only closes the dialog; it starts no other action.
     */
    private void showAlertDialog(String message) {
        new AlertDialog.Builder(Activity_MyFatroo_PaymentFlights.this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> { })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btPay) {
            if(PaymentID==null){
                showAlertDialog("Please select payment method first");
            }else {
                // Methods that are not direct payments go through the SDK's own payment screen, so
                // the card fields are not checked for them.
                if (!PaymentID.getDirectPayment()) {
                    executePayment(PaymentID.getPaymentMethodId());
                } else {
                    // Fields are checked in screen order, and only the first empty one gets an
                    // error. For example, with a card number filled in and the month empty, only
                    // the month is flagged, and the year and code are checked on a later tap.
                    if (etAmount.getText() == null || etAmount.getText().toString().isEmpty()) {
                        etAmount.setError("Required");
                    } else if (etCardNumber.getText().toString().isEmpty()) {
                        etCardNumber.setError("Required");
                    } else if (etExpiryMonth.getText().toString().isEmpty()) {
                        etExpiryMonth.setError("Required");
                    } else if (etExpiryYear.getText().toString().isEmpty()) {
                        etExpiryYear.setError("Required");
                    } else if (etSecurityCode.getText().toString().isEmpty()) {
                        etSecurityCode.setError("Required");
                    } else {
                        executePaymentWithCardInfo(PaymentID.getPaymentMethodId());
                    }
                }
            }
        }
    }

    /**
     * Hands this activity to the SDK, which runs its own payment screen and then calls back with
     * the invoice id and result.
     */
    private void executePayment(Integer paymentMethodId) {
        MFExecutePaymentRequest request = new MFExecutePaymentRequest(paymentMethodId, Price);

        MFSDK.INSTANCE.executePayment(Activity_MyFatroo_PaymentFlights.this, request, "en", (invoiceId, result) -> {
            if (result instanceof MFResult.Success) {
                showAlertDialog("Payment done successfully");
                // invoiceId is sent as TxnID to confirm the booking. In this class, both payment
                // paths call ConfirmPayment.
                ConfirmPayment(invoiceId);
            } else if (result instanceof MFResult.Fail) {
                showAlertDialog("Payment failed");
            }

            pbLoading.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Shows the spinner while the SDK charges the typed card details directly, without its own
     * payment screen.
     */
    private void executePaymentWithCardInfo(Integer paymentMethodId) {
        pbLoading.setVisibility(View.VISIBLE);

        // The amount comes from Price, not from the typed field.
        MFExecutePaymentRequest request = new MFExecutePaymentRequest(paymentMethodId, Price);
        // The four card fields are passed as typed, with no format check beyond the empty checks
        // in onClick.
        MFCardInfo mCardInfo = new MFCardInfo(etCardNumber.getText().toString(), etExpiryMonth.getText().toString(), etExpiryYear.getText().toString(), etSecurityCode.getText().toString(), "");

        MFSDK.INSTANCE.executeDirectPayment(request, mCardInfo, "en", (invoiceId, result) -> {
            if (result instanceof MFResult.Success) {
                showAlertDialog("Payment done successfully");
                ConfirmPayment(invoiceId);
            } else if (result instanceof MFResult.Fail) {
                showAlertDialog("Payment failed");
            }
            pbLoading.setVisibility(View.GONE);
            return Unit.INSTANCE;
        } );
    }

    /**
     * Shows the card entry layout only for direct-payment methods, because onClick validates and
     * reads those fields only on that path.
     */
    public void onListFragmentInteraction(int position, PaymentMethod item) {
        PaymentID = item;

        if (item.getDirectPayment())
            llDirectPaymentLayout.setVisibility(View.VISIBLE);
        else
            llDirectPaymentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // On the first resume PayMethod is still empty, because the method list arrives later, so
        // nothing is cleared. On later resumes, such as the return from the SDK's payment screen,
        // every box is unchecked, so PaymentID is null and the user must pick again.
        for (int j = 0; j < PayMethod .size(); j++) {
            Arrcb.get(j).setChecked(false);
        }
        super.onResume();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
