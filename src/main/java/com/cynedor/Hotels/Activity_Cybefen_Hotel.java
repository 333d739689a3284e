/*
 * Runs a hotel payment screen. It sets layout direction from the device language, starts the
 * payment SDK with one of two tokens chosen by an intent extra, and asks the SDK which payment
 * methods fit the amount in Constants.PaymentPrice in KWD. The methods appear as check boxes that
 * act like radio buttons and store the choice in PaymentID. Pressing pay either hands off to the
 * SDK's own payment flow or, for direct methods, sends the typed card details. A successful
 * payment calls ConfirmPayment, which posts the booking and transaction ids and opens a success or
 * failure screen from the reply.
 */
package com.cynedor.Hotels;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class Activity_Cybefen_Hotel extends AppCompatActivity implements View.OnClickListener {

    private Button btPay;
    private ProgressBar pbLoading;
    private LinearLayout llDirectPaymentLayout;
    private LinearLayout rvPaymentMethod;
    private EditText etAmount, etCardNumber, etExpiryMonth, etExpiryYear, etSecurityCode;
    /**
     * Holds the method picked in the list. Null means nothing is picked, and onClick refuses to
     * pay until it is set.
     */
    private PaymentMethod PaymentID = null;


    private final String TAG = Activity_Cybefen_Hotel.class.getSimpleName();

    private ProgressDialog mProgressDialog;

    /**
     * Replaced by the SDK's list in setAvailablePayments. onResume indexes Arrcb by this list's
     * size, so the two must stay the same length.
     */
    ArrayList<PaymentMethod> PayMethod = new ArrayList<PaymentMethod>();
    String Lang = "";
    String Mode = "Live";

    /**
     * One check box per payment method in list order, so index i here matches index i in
     * PayMethod.
     */
    List<CheckBox> Arrcb = new ArrayList<>();
    /**
     * A value of "1" from the VisaMaster extra skips the picker and starts payment at once.
     */
    String DirectVisa = "0";
    /**
     * Replaced in onCreate by the parsed Constants.PaymentPrice before any SDK request reads it.
     */
    Double Price = 100000000.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cybefen_transfer);


        Configuration config = getResources().getConfiguration();
        // This matches only the language part "ar". A locale with a region, such as "ar_KW", takes
        // the Arabic branch too.
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            Lang = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            Lang = "en";
        }


        Intent in = getIntent();
        // Only the presence of IsMada picks the token; its value is never read.
        if (in.hasExtra("IsMada")) {
            // init has to run before initiatePayment or executePayment below, because both go
            // through the same MFSDK.INSTANCE.
            MFSDK.INSTANCE.init("https://api.cybefen.com", Constants.FatoorahMadaToken);
        } else {
            MFSDK.INSTANCE.init("https://api.cybefen.com", Constants.FatoorahToken);
        }
        // Double.parseDouble throws NumberFormatException for text that is not a number and
        // NullPointerException for null, so PaymentPrice must hold a number before this screen
        // opens.
        Price = Double.parseDouble(Constants.PaymentPrice);

        initViews();
        initListeners();
        // Only starts the lookup, which runs asynchronously; the method list fills in later from
        // the SDK callback.
        initiatePayment();


        if (in.hasExtra("VisaMaster")) {
            DirectVisa = in.getStringExtra("VisaMaster");

            if (DirectVisa.equals("1")) {
                // Pays with the fixed method id 2 straight away, without waiting for the method
                // list or a selection.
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
    }

    private void initiatePayment() {
        showProgressDialog();
        // The currency is always KWD, and the SDK reply lists the methods usable for this amount.
        MFInitiatePaymentRequest mfInitiatePaymentRequest = new MFInitiatePaymentRequest(Price, "KWD");

        // Only a Success result draws the methods, so any other result leaves the list empty. The
        // progress dialog is closed in both cases.
        MFSDK.INSTANCE.initiatePayment(mfInitiatePaymentRequest, "en", mfResult -> {

            if (mfResult instanceof MFResult.Success) {
                MFInitiatePaymentResponse success = (MFInitiatePaymentResponse) ((MFResult.Success) mfResult).getResponse();
                this.setAvailablePayments(success.getPaymentMethods());
            }
            hideProgressDialog();
            return Unit.INSTANCE;
        });
    }

    /**
     * Inflates one row per method with a logo, a name chosen by Lang, and a check box, then adds
     * it to rvPaymentMethod. Each row has its own try block, so an error skips only that row.
     */
    private void setAvailablePayments(ArrayList<PaymentMethod> paymentMethods) {
        rvPaymentMethod.removeAllViews();
        this.PayMethod = paymentMethods;
        for (int i = 0; i < paymentMethods.size(); i++) {
            try {
                View v = null;
                final LayoutInflater factory = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (factory != null) {
                    v = factory.inflate(R.layout.layout_fatoorah_payment, null, false);
                }

                // If no inflater was returned, v is still null here and this throws; the catch
                // below then skips the row.
                ImageView img_Payment = v.findViewById(R.id.img_Payment);
                CheckBox cb_CheckBox = v.findViewById(R.id.cb_CheckBox);

                TextView txt_PaymentName = v.findViewById(R.id.txt_PaymentName);

                if (Lang.equals("ar")) {
                    txt_PaymentName.setText(paymentMethods.get(i).getPaymentMethodAr());
                } else {
                    txt_PaymentName.setText(paymentMethods.get(i).getPaymentMethodEn());
                }

                Arrcb.add(cb_CheckBox);
                Picasso.get()
                        .load(paymentMethods.get(i).getImageUrl())
                        .into(img_Payment);

                // Only one payment method can be checked at a time
                final int pos = i;
                // Checking a box clears every box, then rechecks this one and stores its method.
                // Clearing the other boxes fires their own listeners, which set PaymentID to null,
                // so setpaymentid has to run last. For example, with box 0 checked, checking box 1
                // nulls PaymentID through box 0's listener, then stores method 1.
                cb_CheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    if (isChecked) {
                        for (int g = 0; g < paymentMethods.size(); g++) {
                            Arrcb.get(g).setChecked(false);
                        }

                        cb_CheckBox.setChecked(true);
                        setpaymentid(paymentMethods.get(pos));
                    } else {
                        PaymentID = null;
                    }

                });

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // setMargins takes pixels, so rows get 5 px above and below whatever the screen
                // density.
                layoutParams.setMargins(0, 5, 0, 5);
                rvPaymentMethod.addView(v, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    private void setpaymentid(PaymentMethod paymentMethod) {
        this.PaymentID = paymentMethod;
    }

    private void showProgressDialog() {

        // Each call makes a new dialog and replaces this reference, so hideProgressDialog closes
        // only the most recent one.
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
     * Posts BookingID and TxnID as a form and returns at once. OkHttp runs the callbacks on a
     * background thread. Every outcome closes the dialog through runOnUiThread and opens a screen.
     * A result of "1" opens the success screen. A network failure, another result, or an
     * unreadable reply opens the failure screen.
     */
    public void ConfirmPayment(String TxnId) {
        showProgressDialog();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        FormBody.Builder builder = new FormBody.Builder();


        // The empty-string concatenation turns each value into text, so a null arrives as "null".
        builder.add("BookingID", "" + Constants.BookingID);
        builder.add("TxnID", "" + TxnId);

        try {
            FormBody formBody = builder.build();
            String completeurl = "https://travel-app.example/api/BookHotel";
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(completeurl).post(formBody).build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException error) {
                    error.printStackTrace();
                    Activity_Cybefen_Hotel.this.runOnUiThread(() -> hideProgressDialog());
                    Intent in = new Intent(Activity_Cybefen_Hotel.this, Activity_BookingFailed.class);
                    // The failure screen reads its text from the "message" extra. Here that text
                    // is the network error.
                    in.putExtra("message", "" + error.getMessage());
                    startActivity(in);

                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                    try {
                        String myResponse = response.body().string();

                        // The server is expected to send
                        // {"response":{"result":...,"message":...}}. A result of "1" means booked,
                        // and message is then the booking id. Any parse or network-body error is
                        // caught and logged, and the failure screen is opened.
                        JSONObject jsonObject = new JSONObject(myResponse).getJSONObject("response");
                        if (jsonObject.getString("result").equals("1")) {

                            Activity_Cybefen_Hotel.this.runOnUiThread(() -> hideProgressDialog());

                            Intent in = new Intent(Activity_Cybefen_Hotel.this, Activity_KnetSuccess.class);
                            // The server's message field becomes the success screen's BookingId
                            // extra.
                            in.putExtra("BookingId", "" + jsonObject.getString("message"));
                            startActivity(in);

                        } else {
                            Activity_Cybefen_Hotel.this.runOnUiThread(() -> hideProgressDialog());
                            Intent in = new Intent(Activity_Cybefen_Hotel.this, Activity_BookingFailed.class);
                            in.putExtra("message", "" + jsonObject.getString("message"));
                            startActivity(in);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Activity_Cybefen_Hotel.this.runOnUiThread(() -> hideProgressDialog());
                        Intent in = new Intent(Activity_Cybefen_Hotel.this, Activity_BookingFailed.class);
                        in.putExtra("message", "" + e.getMessage());
                        startActivity(in);
                    }
                }
            });
        } catch (Exception e) {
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btPay) {
            if (PaymentID == null) {
                this.showAlertDialog("Please select payment method first");
                return;
            }
            // Non-direct methods go through the SDK's own flow with only the method id. Direct
            // methods need all five fields filled. The fields are checked in order, so only the
            // first empty one shows an error per press.
            if (!PaymentID.getDirectPayment()) {
                executePayment(PaymentID.getPaymentMethodId());
            } else {
                //region Direct Payment
                if (etAmount.getText() == null || etAmount.getText().toString().isEmpty()) {
                    this.etAmount.setError("Required");
                } else if (etCardNumber.getText().toString().isEmpty()) {
                    this.etCardNumber.setError("Required");
                } else if (etExpiryMonth.getText().toString().isEmpty()) {
                    this.etExpiryMonth.setError("Required");
                } else if (etExpiryYear.getText().toString().isEmpty()) {
                    this.etExpiryYear.setError("Required");
                } else if (etSecurityCode.getText().toString().isEmpty()) {
                    this.etSecurityCode.setError("Required");
                } else {
                    executePaymentWithCardInfo(this.PaymentID.getPaymentMethodId());
                }
                //endregion
            }
        }
    }

    /**
     * Starts the SDK's own payment flow from this activity at the current Price. On Success it
     * logs the response as JSON, shows an alert, and confirms the booking using invoiceId as the
     * transaction id. On Fail it logs the error and alerts. The invoice id is logged and the
     * progress bar hidden in every case.
     */
    private void executePayment(Integer pId) {

        MFExecutePaymentRequest mfExecutePaymentRequest = new MFExecutePaymentRequest(pId, this.Price);
        MFSDK.INSTANCE.executePayment(this, mfExecutePaymentRequest, "en", (invoiceId, mfResult) -> {

            if (mfResult instanceof MFResult.Success) {
                Log.d(TAG, "Response: " + new Gson().toJson(((MFResult.Success) mfResult).getResponse()));
                this.showAlertDialog("Payment done successfully");
                ConfirmPayment(invoiceId);
            } else if (mfResult instanceof MFResult.Fail) {
                Log.d(TAG, "Error: " + new Gson().toJson(((MFResult.Fail) mfResult).getError()));
                this.showAlertDialog("Payment failed");
            }
            Log.d(TAG, "invoiceId: " + invoiceId);
            this.pbLoading.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Shows the progress bar, then sends the typed card number, expiry month, expiry year and
     * security code in that order. Success and Fail are handled the same way as in executePayment,
     * without the logging.
     */
    private void executePaymentWithCardInfo(Integer pId) {
        pbLoading.setVisibility(View.VISIBLE);
        MFExecutePaymentRequest mfExecutePaymentRequest = new MFExecutePaymentRequest(pId, this.Price);
        MFCardInfo mfCardInfo = new MFCardInfo(etCardNumber.getText().toString(),
                etExpiryMonth.getText().toString(),
                etExpiryYear.getText().toString(),
                etSecurityCode.getText().toString(), "");

        MFSDK.INSTANCE.executeDirectPayment(mfExecutePaymentRequest, mfCardInfo, "en", (invoiceId, mfResult) -> {

            if (mfResult instanceof MFResult.Success) {
                this.showAlertDialog("Payment done successfully");
                ConfirmPayment(invoiceId);
            } else if (mfResult instanceof MFResult.Fail) {
                this.showAlertDialog("Payment failed");
            }
            pbLoading.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Stores the chosen method and shows the card form only for methods that take card details
     * directly, since onClick reads those fields only then.
     */
    public void onListFragmentInteraction(int position, PaymentMethod item) {

        this.PaymentID = item;

        if (item.getDirectPayment()) {
            this.llDirectPaymentLayout.setVisibility(View.VISIBLE);
        } else {
            this.llDirectPaymentLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {

        // A box that was checked fires its listener when cleared, which nulls PaymentID. A method
        // picked before leaving must therefore be picked again.
        for (int h = 0; h < PayMethod.size(); h++) {
            Arrcb.get(h).setChecked(false);
        }


        super.onResume();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
