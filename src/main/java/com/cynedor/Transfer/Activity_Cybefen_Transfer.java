/*
 * Asks MFSDK for the payment methods available for Price in KWD and builds one checkbox row per
 * method; checking a row stores that method in PaymentID. The pay button sends the chosen method
 * to executePayment, or to executePaymentWithCardInfo for direct-payment methods once the card
 * fields are filled. A VisaMaster extra of "1" instead starts executePayment with method id 2
 * straight from onCreate. A successful SDK result hands its invoice id to ConfirmPayment, which
 * posts it with Constants.BookingID and opens the success or failure screen from the JSON reply.
 * MFSDK is initialised in onCreate before any of these calls.
 */
package com.cynedor.Transfer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.cynedor.Models.FlightPassanger;
import com.cynedor.R;
import com.google.gson.Gson;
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

/**
 * Loads the CybeFen payment methods for Constants.PaymentPrice in KWD and lists them as
 * checkboxes. It runs the chosen method through MFSDK, then posts Constants.BookingID and the
 * invoice id to the booking API.
 */
public class Activity_Cybefen_Transfer extends AppCompatActivity implements View.OnClickListener {

    private Button btPay;
    private ProgressBar pbLoading;
    private EditText etAmount;
    private EditText etCardNumber;
    private EditText etExpiryMonth;
    private EditText etExpiryYear;
    private EditText etSecurityCode;
    /**
     * The selected method, or null when none is checked; onClick refuses to pay while it is null
     * and reads getDirectPayment() from it to choose between the SDK screen and the typed-card
     * flow.
     */
    private PaymentMethod PaymentID=null;
    /**
     * Simple class name used as the log tag for SDK responses and errors.
     */
    private String TAG = Activity_Cybefen_Transfer.class.getSimpleName();
    private Activity_Cybefen_Transfer listener = null;
    /**
     * Methods from the last successful initiatePayment; it stays empty until that asynchronous
     * result arrives, so the loop in onResume does nothing before then.
     */
    ArrayList<PaymentMethod> PayMethod=new ArrayList<>();
    String Lang="";
    /**
     * Copied from the VisaMaster extra; only "1" makes onCreate start a payment without a
     * selection.
     */
    String DirectVisa="0";
    String Mode="Live";
    /**
     * One checkbox per row, added in the same order as paymentMethods, so index j in both lists
     * names the same method on the first load.
     */
    List<CheckBox>Arrcb=new ArrayList<>();
    private LinearLayout rvPaymentMethod;
    private LinearLayout llDirectPaymentLayout;
    private ProgressDialog mProgressDialog;
    /**
     * Amount sent in every SDK request; onCreate overwrites it before any request is made.
     */
    Double Price=1e8;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cybefen_transfer);

        // Lang is fixed here from the device locale and later chooses between the Arabic and
        // English method names.
        Configuration config = getResources().getConfiguration();
        // Locale.getLanguage() equals "ar" whether or not a country is set, so a locale such as
        // "ar_KW" takes the Arabic branch too.
        if((getResources().getConfiguration().locale).getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            Lang="ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            Lang="en";
        }

        if (Mode.equals("Test")) {
            MFSDK.INSTANCE.init("https://api.cybefen.com", Constants.FatoorahToken);
        } else {
            MFSDK.INSTANCE.init("https://api.cybefen.com", Constants.FatoorahToken);
        }

        // Double.parseDouble throws NumberFormatException if Constants.PaymentPrice is not a
        // number, so the activity fails before any view is bound.
        Price=Double.parseDouble(Constants.PaymentPrice);

        // Views must be bound before initiatePayment, whose callback fills rvPaymentMethod, and
        // before executePayment, whose callback hides pbLoading.
        initViews();
        initListeners();
        initiatePayment();

        Intent intent=getIntent();
        // With "1" the payment starts at once with method id 2, while the method list may still be
        // loading; any other value leaves the user to pick a row.
        if(intent.hasExtra("VisaMaster")){
            DirectVisa=intent.getStringExtra("VisaMaster");
            if(DirectVisa.equals("1")){
                executePayment(2);
            }
        }
    }


    private void initViews() {
        btPay = findViewById(R.id.btPay);
        pbLoading = findViewById(R.id.pbLoading);
        etAmount = findViewById(R.id.etAmount);
        etCardNumber = findViewById(R.id.etCardNumber);
        etExpiryMonth = findViewById(R.id.etExpiryMonth);
        etExpiryYear = findViewById(R.id.etExpiryYear);
        etSecurityCode = findViewById(R.id.etSecurityCode);
        rvPaymentMethod = findViewById(R.id.rvPaymentMethod);
        llDirectPaymentLayout = findViewById(R.id.llDirectPaymentLayout);
        btPay.setOnClickListener(this);
    }

    private void initListeners() {
        btPay.setOnClickListener(this);
        listener = this;
    }

    /**
     * The SDK language is always "en" here, even when Lang is "ar"; only the row labels follow
     * Lang.
     */
    private void initiatePayment() {
        showProgressDialog();
        MFInitiatePaymentRequest request = new MFInitiatePaymentRequest(Price, "KWD");
        // On failure an alert is shown and the list stays empty. The progress dialog is
        // hidden in both cases.
        MFSDK.INSTANCE.initiatePayment(request, "en", (result) -> {
            if (result instanceof MFResult.Success) {
                Log.d(TAG,"Response: " + result);
                setAvailablePayments(((MFResult.Success<MFInitiatePaymentResponse>)result).getResponse().getPaymentMethods());
            } else if (result instanceof MFResult.Fail) {
                Log.d(TAG,"Error: " + new Gson().toJson(((MFResult.Fail<MFInitiatePaymentResponse>)result).getError()));
                showAlertDialog("Unable to load payment methods");
            }
            hideProgressDialog();
            return Unit.INSTANCE;
        });
    }
    private void setAvailablePayments(ArrayList<PaymentMethod> paymentMethods) {
        // Removes rows from an earlier load so they do not stack; PayMethod then refers to this
        // same list.
        rvPaymentMethod.removeAllViews();
        PayMethod=paymentMethods;

        for (int i=0;i<paymentMethods.size();i++){
            // A failure while building one row is printed, that method gets no row, and the loop
            // moves on to the next one.
            try {
                LayoutInflater inflater = (LayoutInflater) this
                        .getApplicationContext().getSystemService(this.LAYOUT_INFLATER_SERVICE);
                View vi=null;
                if (inflater != null) {
                    vi = inflater.inflate(R.layout.layout_fatoorah_payment, null, false);
                }

                ImageView imgPayment= vi.findViewById(R.id.img_Payment);
                CheckBox cb_CheckBox=vi.findViewById(R.id.cb_CheckBox);


                TextView txtPaymentName = vi.findViewById(R.id.txt_PaymentName);

                if(Lang.equals("ar")) {
                    txtPaymentName.setText(paymentMethods.get(i).getPaymentMethodAr());
                } else {
                    txtPaymentName.setText(paymentMethods.get(i).getPaymentMethodEn());
                }

                Arrcb.add(cb_CheckBox);

                // Picasso loads the icon asynchronously and sets it on imgPayment when it arrives.
                Picasso.get()
                        .load(paymentMethods.get(i).getImageUrl())
                        .into(imgPayment);


                // i is not effectively final, so this copy lets the listener know which method its
                // row stands for.
                int finalJ = i;
                // Only one payment method can be checked at a time
                cb_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            for(int j=0;j<paymentMethods.size();j++){
                                Arrcb.get(j).setChecked(false);
                            }
                            cb_CheckBox.setChecked(true);

                            setpaymentid(paymentMethods.get(finalJ));
                        } else {
                            PaymentID =null;
                        }
                    }
                });


                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // setMargins takes pixels, so rows are 5 px apart above and below, not scaled by
                // screen density.
                params.setMargins(0, 5, 0, 5);
                rvPaymentMethod.addView(vi, params);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setpaymentid(PaymentMethod Payment){
        PaymentID =Payment;
    }

    /**
     * Builds a new dialog on every call and replaces mProgressDialog, so hideProgressDialog
     * dismisses only the latest one; mProgressDialog stays null until this has run once.
     */
    private void showProgressDialog()
    {
        mProgressDialog=new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The localized wait text is wrapped in a black font tag so it renders black whatever the
        // dialog theme.
        mProgressDialog.setMessage(Html.fromHtml("<font color='#000000'>"+getResources().getString(R.string.Pleasewait)+"</font>"));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    private void hideProgressDialog()
    {
        mProgressDialog.dismiss();
    }

    /**
     * Sends BookingID and TxnID as form fields and expects a reply shaped like
     * {"response":{"result":..,"message":..}}. A result of "1" opens Activity_KnetSuccess with the
     * message as its BookingId extra; any other result opens Activity_BookingFailed with the
     * message.
     */
    public void ConfirmPayment(String transactionId) {
        showProgressDialog();
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS).build();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("BookingID",""+Constants.BookingID);
        builder.add("TxnID",""+transactionId);
        try {
            FormBody requestBody = builder.build();
            Request request = new Request.Builder()
                    .url("https://travel-app.example/api/TransferBook")
                    .post(requestBody)
                    .build();

            // enqueue runs these callbacks on an OkHttp worker thread, so each branch posts the
            // dialog dismissal to the UI thread with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                    // A connection or timeout failure sends the exception message to the failure
                    // screen, with no booking result to show.
                    Intent intent=new Intent(Activity_Cybefen_Transfer.this, Activity_BookingFailed.class);
                    intent.putExtra("message",""+e.getMessage());
                    startActivity(intent);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A response body can be read only once, so its text is kept in myResponse
                        // for parsing.
                        String myResponse=response.body().string();
                        // A missing "response", "result" or "message" key throws JSONException,
                        // caught below, and the failure screen opens.
                        JSONObject jsonObject=new JSONObject(myResponse).getJSONObject("response");

                        if(jsonObject.getString("result").equals("1")){
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    hideProgressDialog();
                                }
                            });

                            Intent succ=new Intent(Activity_Cybefen_Transfer.this, Activity_KnetSuccess.class);
                            succ.putExtra("BookingId",""+jsonObject.getString("message"));
                            startActivity(succ);
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressDialog();
                                }
                            });
                            Intent intent=new Intent(Activity_Cybefen_Transfer.this, Activity_BookingFailed.class);
                            intent.putExtra("message",""+jsonObject.getString("message"));
                            startActivity(intent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                            }
                        });
                        Intent intent=new Intent(Activity_Cybefen_Transfer.this, Activity_BookingFailed.class);
                        intent.putExtra("message",""+e.getMessage());
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            // Catches only errors while building the request; network and parsing errors are
            // handled in the callbacks.
            e.printStackTrace();
        }

    }

    private void showAlertDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {

                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Checks run in order: no selection shows an alert; a method that is not direct goes straight
     * to executePayment; a direct method needs every card field non-empty, and the first empty one
     * gets a "Required" error and stops the flow.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btPay) {
            if(PaymentID ==null) {
                showAlertDialog("Please select payment method first");
            } else {
                if (!PaymentID.getDirectPayment()) {
                    executePayment(PaymentID.getPaymentMethodId());
                } else {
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
     * The SDK opens its payment flow on this activity and then calls back once with the invoice id
     * and the result. On success the invoice id goes to ConfirmPayment as the transaction id; on
     * failure only an alert is shown. pbLoading is hidden either way.
     */
    private void executePayment(Integer paymentMethod) {

        MFExecutePaymentRequest request = new MFExecutePaymentRequest(paymentMethod,Price);

        MFSDK.INSTANCE.executePayment(this, request, "en", (invoiceId, result) -> {
            if (result instanceof MFResult.Success) {
                Log.d(TAG,"Response: " + new Gson().toJson(((MFResult.Success)result).getResponse()));
                showAlertDialog("Payment done successfully");
                ConfirmPayment(invoiceId);
            } else if (result instanceof MFResult.Fail) {
                Log.d(TAG,"Error: " + new Gson().toJson(((MFResult.Fail)result).getError()));
                showAlertDialog("Payment failed");
            }
            Log.d(TAG,"invoiceId: " + invoiceId);
            pbLoading.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Unlike executePayment, this SDK call takes no activity and sends the typed card number,
     * expiry month, expiry year and security code with the request.
     */
    private void executePaymentWithCardInfo(Integer paymentMethod) {
        pbLoading.setVisibility(View.VISIBLE);
        // This path charges Price, like executePayment().
        MFExecutePaymentRequest request = new MFExecutePaymentRequest(paymentMethod,Price);
        MFCardInfo cardInfo = new MFCardInfo(etCardNumber.getText().toString(),
                etExpiryMonth.getText().toString(), etExpiryYear.getText().toString(),
                etSecurityCode.getText().toString(),"");

        // Success and failure are handled as in executePayment, except that neither the response
        // nor the error is logged.
        MFSDK.INSTANCE.executeDirectPayment(request, cardInfo, "en", (invoiceId, result) -> {
            if (result instanceof MFResult.Success) {
                showAlertDialog("Payment done successfully");
                ConfirmPayment(invoiceId);
            } else if (result instanceof MFResult.Fail) {
                showAlertDialog("Payment failed");
            }
            pbLoading.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Sets the selection and shows the card-entry layout only for direct-payment methods, whose
     * fields onClick then checks.
     */
    public void onListFragmentInteraction(int position, PaymentMethod item) {
        PaymentID =item;
        if (item.getDirectPayment()) {
            llDirectPaymentLayout.setVisibility(View.VISIBLE);
        } else {
            llDirectPaymentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unchecks every row when the activity returns to the front, for example after the SDK payment
     * flow; a box that was checked fires its listener with false, which clears PaymentID.
     */
    @Override
    protected void onResume() {
        for(int j=0;j<PayMethod.size();j++){
            Arrcb.get(j).setChecked(false);
        }
        super.onResume();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
