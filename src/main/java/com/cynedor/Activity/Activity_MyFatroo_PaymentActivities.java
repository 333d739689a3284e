/*
 * Runs a checkout screen that loads the payment methods available for Constants.PaymentPrice in
 * KWD from MFSDK. The user picks one through checkboxes, and the payment runs either through the
 * SDK's own flow or directly with card fields typed on screen. onCreate sets the layout direction
 * and Lang from the device locale, initializes MFSDK, binds the views, then calls initiatePayment,
 * whose callback fills rvPaymentMethod. The chosen method is held in PaymentID, which onClick
 * reads. After a successful payment, the invoice id goes to ConfirmPayment, which posts it with
 * Constants.BookingID to a booking endpoint and opens a success or failure screen based on the
 * JSON reply.
 */
package com.cynedor.Activity;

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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Activity_MyFatroo_PaymentActivities extends AppCompatActivity implements View.OnClickListener {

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
     * Selected payment method; while it is null, onClick refuses to pay. Checkbox callbacks and
     * onListFragmentInteraction set it, and it is cleared whenever a row checkbox is unchecked.
     */
    private PaymentMethod PaymentID = null;
    private String TAG = Activity_MyFatroo_PaymentActivities.class.getSimpleName();
    private Activity_MyFatroo_PaymentActivities listener = null;
    /**
     * Methods from the last initiatePayment response; onResume uses its size to walk Arrcb.
     */
    ArrayList<PaymentMethod> PayMethod = new ArrayList<>();
    /**
     * Lang picks Arabic or English method names for the rows; Mode chooses the MFSDK init branch
     * in onCreate.
     */
    String Lang="",Mode="Live";
    /**
     * Row checkboxes in the order they were added, so after the first load index i pairs with
     * method i.
     */
    List<CheckBox> Arrcb=new ArrayList<>();
    private  ProgressDialog mProgressDialog;
    /**
     * This value is replaced in onCreate by parsing Constants.PaymentPrice, and a non-numeric
     * string makes parseDouble throw NumberFormatException there. The same amount is sent to the
     * initiate and both execute calls.
     */
    Double Price=100000000.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cybefen_transfer);
        Configuration configuration = getResources().getConfiguration();
        // Only an Arabic device locale gets right-to-left layout and Arabic method names; every
        // other language falls back to English.
        if(getResources().getConfiguration().locale.getLanguage().equals("ar"))
        {
            configuration.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(configuration,getResources().getDisplayMetrics());
            Lang="ar";
        }
        else
        {
            configuration.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(configuration,getResources().getDisplayMetrics());
            Lang="en";
        }

        // MFSDK has to be initialized before initiatePayment runs a few lines below.
        if(Mode.equals("Test"))
        {
            MFSDK.INSTANCE.init("https://api.cybefen.com",Constants.FatoorahToken);
        }
        else
        {
            MFSDK.INSTANCE.init("https://api.cybefen.com",Constants.FatoorahToken);
        }
        Price = Double.parseDouble(Constants.PaymentPrice);
        // Views must be bound before initiatePayment, because its callback adds rows to
        // rvPaymentMethod.
        initViews();
        initListeners();
        initiatePayment();


    }

    private void initViews() {
        btPay = (Button) findViewById(R.id.btPay);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        etAmount = (EditText) findViewById(R.id.etAmount);
        etCardNumber = (EditText) findViewById(R.id.etCardNumber);
        etExpiryMonth = (EditText) findViewById(R.id.etExpiryMonth);
        etExpiryYear = (EditText) findViewById(R.id.etExpiryYear);
        etSecurityCode = (EditText) findViewById(R.id.etSecurityCode);

        rvPaymentMethod = (LinearLayout) findViewById(R.id.rvPaymentMethod);
        llDirectPaymentLayout = (LinearLayout) findViewById(R.id.llDirectPaymentLayout);

        btPay.setOnClickListener(this);

    }


    private void initListeners() {
        btPay.setOnClickListener(this);
        listener = this;
    }
    /**
     * Shows a progress dialog and asks MFSDK which methods can pay Price in KWD. The callback
     * fills the list on Success, alerts on Fail, and hides the dialog in both cases.
     */
    private void initiatePayment() {
        showProgressDialog();


        MFInitiatePaymentRequest request = new MFInitiatePaymentRequest(Price, "KWD");

        MFSDK.INSTANCE.initiatePayment(
                request,
                "en",
                result -> {
                    if (result instanceof MFResult.Success ) {
                        Log.d(TAG, "Response: " + result);
                        setAvailablePayments(
                                ((MFResult.Success<MFInitiatePaymentResponse>) result)
                                        .getResponse()
                                        .getPaymentMethods());

                    } else if (result instanceof MFResult.Fail) {
                        // The failure body is serialized with Gson for the log only; the user sees
                        // a generic alert.
                        Log.d(TAG, "Error: " + new Gson().toJson(((MFResult.Fail) result).getError()));
                        showAlertDialog("Unable to load payment methods");
                    }
                   hideProgressDialog();
                    // The SDK callback is a Kotlin function, so it must return Unit.INSTANCE.
                    return Unit.INSTANCE;
        });

    }
    /**
     * Inflates one row per method with its name, icon and checkbox. An exception in one row is
     * printed, that row is skipped, and the loop carries on with the next.
     */
    private void setAvailablePayments(ArrayList<PaymentMethod> paymentMethods) {
        rvPaymentMethod.removeAllViews();
        PayMethod = paymentMethods;
        for(int i = 0; i < paymentMethods.size(); i++) {
            // Final copy of i, so each row's listener picks its own method rather than the loop
            // variable.
            final int index = i;
            try {
                LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                    // Inflated without a parent; the layout params are supplied later at addView.
                    View v = mInflater.inflate(R.layout.layout_fatoorah_payment, null, false);

                    ImageView imgPayment = (ImageView) v.findViewById(R.id.img_Payment);
                    final CheckBox cb_CheckBox = (CheckBox) v.findViewById(R.id.cb_CheckBox);
                    TextView txtPaymentName = (TextView) v.findViewById(R.id.txt_PaymentName);
                    if(Lang.equals("ar"))
                    {
                        txtPaymentName.setText(paymentMethods.get(i).getPaymentMethodAr());
                    }
                    else
                    {
                        txtPaymentName.setText(paymentMethods.get(i).getPaymentMethodEn());
                    }
                    Arrcb.add(cb_CheckBox);
                    // Picasso loads the icon asynchronously into the row's image view.
                    Picasso.get().load(paymentMethods.get(i).getImageUrl()).into(imgPayment);
                    cb_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Unchecking the other boxes fires their listeners, which set
                            // PaymentID to null, so setpaymentid has to run last to keep the new
                            // choice. Example: with B checked, checking A unchecks B (PaymentID
                            // becomes null), re-checks A, and then PaymentID becomes method A.
                            if(b) {
                                for(int i=0;i<paymentMethods.size();i++) {
                                    Arrcb.get(i).setChecked(false);
                                }
                                cb_CheckBox.setChecked(true);
                                setpaymentid(paymentMethods.get(index));
                            }
                            else
                            {
                                // Unchecking the selected box leaves no method chosen, so Pay
                                // shows the select-first alert.
                                PaymentID=null;
                            }
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are raw pixels: 5 above and 5 below each row.
                    params.setMargins(0, 5, 0, 5);
                    rvPaymentMethod.addView(v, params);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setpaymentid(PaymentMethod Payment) {
        PaymentID = Payment;
    }

    /**
     * Builds a new dialog on every call and keeps only the newest in mProgressDialog, so
     * hideProgressDialog dismisses just the last one shown. The message is wrapped in HTML to
     * render in black.
     */
    private void showProgressDialog()
    {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(Html.fromHtml("<font color='#000000'>"+getResources().getString(R.string.Pleasewait)+"</font>"));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }
    private void hideProgressDialog()
    {
        mProgressDialog.dismiss();
    }

    /**
     * One-button alert whose OK only closes it.
     */
    private void showAlertDialog(String toString) {

        new AlertDialog.Builder(this)
                .setMessage(toString)
                .setPositiveButton(android.R.string.ok, (di,i) -> {})
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onClick(View view) {
        // Non-direct methods go to the SDK's own payment flow. Direct methods need the amount,
        // card number, expiry month, expiry year and security code, checked in that order. Only
        // the first empty field gets the error, and nothing is sent until all are filled.
        if(view.getId() == R.id.btPay)
        {
            if(PaymentID == null) {
                showAlertDialog("Please select payment method first");
                return;
            }
            if(!PaymentID.getDirectPayment())
            {
                executePayment(PaymentID.getPaymentMethodId());
            }
            else
            {
                if (etAmount.getText() == null || etAmount.getText().toString().isEmpty()) {
                    etAmount.setError("Required");
                } else {
                    if (etCardNumber.getText().toString().isEmpty()) {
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
     * Runs the SDK payment flow hosted on this activity for Price with the chosen method id. On
     * Success it alerts and passes the invoice id to ConfirmPayment; on Fail it only alerts.
     * Either way pbLoading is hidden.
     */
    private void executePayment(Integer paymentMethod) {
        MFExecutePaymentRequest request = new MFExecutePaymentRequest(
                paymentMethod,
                Price
        );

        MFSDK.INSTANCE.executePayment(Activity_MyFatroo_PaymentActivities.this, request, "en",
                (invoiceId, result) -> {
                                 if (result instanceof MFResult.Success) {
                                     Log.d(TAG, "Response: " + new Gson().toJson(((MFResult.Success) result).getResponse()));
                                     showAlertDialog("Payment done successfully");
                                     ConfirmPayment(invoiceId);
                                 } else if (result instanceof MFResult.Fail) {
                                     Log.d(TAG, "Error: " + new Gson().toJson(((MFResult.Fail) result).getError()));
                                     showAlertDialog("Payment failed");
                                 }
                                 Log.d(TAG, "invoiceId: " + invoiceId);
                                 pbLoading.setVisibility(View.GONE);

                                 return Unit.INSTANCE;
                         });
    }
    /**
     * Posts BookingID and the invoice id as TxnID to the booking API behind a progress dialog.
     * OkHttp runs these callbacks off the main thread, so dialog work goes through runOnUiThread.
     * A reply shaped {"response":{"result":"1","message":m}} opens the success screen with m as
     * BookingId. Any other result opens the failure screen with m, and network or parse errors
     * open it with a fixed message.
     */
    public void  ConfirmPayment(String TxnID) {
        showProgressDialog();
        // Each timeout is 6000 seconds, that is 100 minutes.
        OkHttpClient okHttpClient=new OkHttpClient.Builder().connectTimeout(6000, TimeUnit.SECONDS).
                writeTimeout(6000, TimeUnit.SECONDS).readTimeout(6000, TimeUnit.SECONDS).build();
        FormBody.Builder formBuilder=new FormBody.Builder();
        formBuilder.add("BookingID",""+Constants.BookingID);
        formBuilder.add("TxnID",""+TxnID);
        try {
            RequestBody requestBody=formBuilder.build();
            Request request=new Request.Builder().url("https://travel-portal.example/api/ActivityBook").post(requestBody).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideProgressDialog();
                        Intent k = new Intent(Activity_MyFatroo_PaymentActivities.this, Activity_BookingFailed.class);
                        k.putExtra("message", "Booking confirmation failed");
                        startActivity(k);
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject json = new JSONObject(jsonData);
                        JSONObject jobj = json.getJSONObject("response");
                        // getString turns a numeric result into text, so both 1 and "1" count as
                        // success.
                        if(jobj.getString("result").equals("1")) {
                            runOnUiThread(() -> {
                                hideProgressDialog();
                            });
                            Intent k = new Intent(Activity_MyFatroo_PaymentActivities.this, Activity_KnetSuccess.class);
                            k.putExtra("BookingId", "" + jobj.getString("message"));
                            startActivity(k);
                        }
                        else {
                            runOnUiThread(() -> {
                                hideProgressDialog();
                            });
                            Intent k = new Intent(Activity_MyFatroo_PaymentActivities.this, Activity_BookingFailed.class);
                            k.putExtra("message",""+jobj.getString("message"));
                            startActivity(k);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            Intent k = new Intent(Activity_MyFatroo_PaymentActivities.this, Activity_BookingFailed.class);
                            k.putExtra("message", "Booking confirmation failed");
                            startActivity(k);
                        });
                    }
                }
            });
        }catch ( Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Works like executePayment but sends the card fields typed on screen. pbLoading is shown
     * before the call and hidden in the callback.
     */
    private void executePaymentWithCardInfo(Integer paymentMethod) {
        pbLoading.setVisibility(View.VISIBLE);
        MFExecutePaymentRequest request = new MFExecutePaymentRequest(
                paymentMethod,
                Price
        );
        // Card fields are passed as typed; onClick has only checked that they are non-empty.
        MFCardInfo cardInfo = new MFCardInfo(
                etCardNumber.getText().toString(),
                etExpiryMonth.getText().toString(),
                etExpiryYear.getText().toString(),
                etSecurityCode.getText().toString(),
                ""
        );
        MFSDK.INSTANCE.executeDirectPayment(request, cardInfo, "en",
                (invoiceId, result) -> {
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
     * Selects the item and shows the card-entry layout only when the method takes direct payment.
     */
    public void onListFragmentInteraction(int position, PaymentMethod item) {
        PaymentID = item;
        if(item.getDirectPayment()) {
            llDirectPaymentLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            llDirectPaymentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Unchecks the row for each loaded method, and each change fires that row's listener and
        // clears PaymentID, so the user must pick again after returning. Before the methods load,
        // PayMethod is empty and nothing happens.
        for(int i=0;i<PayMethod.size();i++) {
            Arrcb.get(i).setChecked(false);
        }
        super.onResume();
    }

    /**
     * Empty override; pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
