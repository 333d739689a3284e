/*
 * Runs a car-rental checkout screen on top of a payment SDK. On creation it sets layout direction
 * from the device language, initializes the SDK, reads the price, and asks the SDK for payment
 * methods for that amount in KWD, which it shows as a list of checkboxes. Pressing btPay either
 * runs an SDK-driven payment or, for direct-payment methods, a card payment built from the form
 * fields. After a successful payment, the invoice id and booking ID are posted to the booking
 * service, and its JSON reply opens a success or failure screen. PaymentID holds the chosen method
 * and is shared by the checkbox listeners, onClick, onListFragmentInteraction and onResume.
 */
package com.cynedor.CarRental;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Acts as its own click listener, so btPay clicks are routed to onClick below.
 */
public class Activity_MyFatroo_PaymentCarRental extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    private LinearLayout rvPaymentMethod;
    private EditText etAmount;
    private EditText etCardNumber;
    private EditText etExpiryMonth;
    private EditText etExpiryYear;
    private EditText etSecurityCode;
    private ProgressBar pbLoading;
    private Button btPay;
    private LinearLayout llDirectPaymentLayout;
    /**
     * A null PaymentID means no method is chosen, and onClick then only shows an alert instead of
     * paying.
     */
    private PaymentMethod PaymentID = null;    private String TAG = Activity_MyFatroo_PaymentCarRental.class.getSimpleName();
    private Activity_MyFatroo_PaymentCarRental listener = null;

    /**
     * Replaced by the list from each successful initiatePayment call, and onResume uses its size
     * to reset the checkboxes.
     */
    ArrayList<PaymentMethod> PayMethod = new ArrayList<PaymentMethod>();
    private ProgressDialog mProgressDialog;
    String Lang = "";
    /**
     * Becomes "1" only through the VisaMaster intent extra, which makes onCreate start a payment
     * right away.
     */
    String DirectVisa="0";

    String Mode = "Live";
    /**
     * Checkboxes are added in inflation order, so index i matches paymentMethods index i for the
     * first list built.
     */
    List<CheckBox>  Arrcb = new ArrayList<CheckBox>();
    /**
     * Placeholder that onCreate overwrites with the parsed Constants.PaymentPrice before any
     * request uses it.
     */
    Double Price=100000000.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cybefen_transfer);
        Configuration config = getResources().getConfiguration();
        // Lang is set here and later picks the Arabic or English method name for each row.
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            Lang = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            Lang = "en";
        }

        // Mode is compared with "Test" to pick the init branch, and init has to run before
        // initiatePayment or executePayment use MFSDK.
        if (Mode.equals("Test"))
            MFSDK.INSTANCE.init("https://api.cybefen.com", Constants.FatoorahToken);
        else
            MFSDK.INSTANCE.init("https://api.cybefen.com", Constants.FatoorahToken);
        // A decimal string such as "25.500" becomes 25.5, and a value that is not numeric throws
        // here before any view is set up.
        Price = Double.parseDouble(Constants.PaymentPrice);
        initViews();

        initListeners();

        // Asynchronous: the method list arrives later in the SDK callback, so the code below runs
        // before it is shown.
        initiatePayment();

        Intent intent = getIntent();
        // With VisaMaster set to "1", selection is skipped and executePayment runs at once with
        // the fixed method id 2.
        if (intent.hasExtra("VisaMaster")) {
            DirectVisa = intent.getStringExtra("VisaMaster");
            if (DirectVisa.equals("1"))
                executePayment(2);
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
     * Shows the progress dialog, then asks the SDK which methods can pay Price in KWD. Success
     * fills the list, failure logs the error and shows an alert, and the dialog is hidden in both
     * cases.
     */
    private void initiatePayment() {
        showProgressDialog();
        MFInitiatePaymentRequest request = new MFInitiatePaymentRequest(Price, "KWD");
        MFSDK.INSTANCE.initiatePayment(request, "en", (result) -> {
            if (result instanceof MFResult.Success) {
                Log.d(TAG, "Response: " + result);
                ArrayList<PaymentMethod> paymentMethods = ((MFInitiatePaymentResponse) ((MFResult.Success) result).getResponse()).getPaymentMethods();
                setAvailablePayments(paymentMethods);
            } else if (result instanceof MFResult.Fail) {
                Log.d(TAG, "Error: " + new Gson().toJson(((MFResult.Fail) result).getError()));
                showAlertDialog("Unable to load payment methods");
            }
            hideProgressDialog();
            // The SDK callback is a Kotlin function type, so the Java lambda has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }


    /**
     * Clears earlier rows and inflates one row per method, with an icon loaded by Picasso, a
     * localized name and a checkbox whose listener records the selection.
     */
    private void setAvailablePayments(ArrayList<PaymentMethod> paymentMethods) {
        rvPaymentMethod.removeAllViews();
        PayMethod = paymentMethods;


        for (int count = 0; count < paymentMethods.size(); count++) {
            try {
                String infService = Context.LAYOUT_INFLATER_SERVICE;
                // If no inflater is returned, view stays null and the findViewById call throws,
                // which the catch below turns into a skipped row.
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(infService);
                View view = null;
                if (inflater != null) {
                    view = inflater.inflate(R.layout.layout_fatoorah_payment, null, false);
                }
                final ImageView imgPayment = view.findViewById(R.id.img_Payment);
                final CheckBox Checkbox = view.findViewById(R.id.cb_CheckBox);
                final TextView txtPaymentName = view.findViewById(R.id.txt_PaymentName);
                if (Lang.equals("ar")) {
                    txtPaymentName.setText(paymentMethods.get(count).getPaymentMethodAr());
                } else
                    txtPaymentName.setText(paymentMethods.get(count).getPaymentMethodEn());
                Arrcb.add(Checkbox);
                Picasso.get().load(paymentMethods.get(count).getImageUrl()).into(imgPayment);
                // Copied into a final local so the listener can read this row's index after the
                // loop moves on.
                final int finalCount = count;
                Checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                        if (isChecked) {
                            for (int Nb = 0; Nb < paymentMethods.size(); Nb++) {
                                Arrcb.get(Nb).setChecked(false);
                            }
                            Checkbox.setChecked(true);
                            // Records the method at this row's index as the one onClick will
                            // charge.
                            setpaymentid(paymentMethods.get(finalCount));
                        } else {
                            // Unchecking clears the selection, so a later btPay press asks the
                            // user to choose a method again.
                            PaymentID = null;
                        }
                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so rows are spaced by 5 px above and below.
                layoutParams.setMargins(0, 5, 0, 5);
                rvPaymentMethod.addView(view, layoutParams);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    private void setpaymentid(PaymentMethod Payment) {
        PaymentID = Payment;
    }

    /**
     * Creates a new dialog on each call and keeps it in mProgressDialog, so hideProgressDialog
     * dismisses only the most recent one.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        //set Message Here
        mProgressDialog.setMessage(Html.fromHtml("<font color='#000000'>" + getResources().getString(R.string.Pleasewait) + "</font>"));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }


    /**
     * Posts BookingID and TxnID as a form to the booking endpoint. A reply shaped like
     * {"response":{"result":"1","message":...}} opens the success screen with message as
     * BookingId. Any other result opens the failure screen with that message. Network errors and
     * parse errors also open the failure screen, with the exception text.
     */
    public void ConfirmPayment(String transactionId) {
        showProgressDialog();
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(6000, TimeUnit.SECONDS).writeTimeout(6000, TimeUnit.SECONDS).readTimeout(6000, TimeUnit.SECONDS).build();

        FormBody.Builder formBuilder;
        formBuilder = new FormBody.Builder();

        // Prefixing "" turns each value into text, and a null value is sent as "null".
        formBuilder.add("BookingID", "" + Constants.BookingID);
        formBuilder.add("TxnID", "" + transactionId);

        try {
            FormBody formBody = formBuilder.build();

            okhttp3.Request request = new okhttp3.Request.Builder().url("https://travel-app.example/api/CarRentalBook").post(formBody).build();

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    e.printStackTrace();
                    // OkHttp callbacks run off the main thread, so the dialog is dismissed through
                    // runOnUiThread.
                    runOnUiThread(() -> hideProgressDialog());
                    Intent bookingFailed = new Intent(Activity_MyFatroo_PaymentCarRental.this, Activity_BookingFailed.class);
                    bookingFailed.putExtra("message", "" + e.getMessage());
                    Activity_MyFatroo_PaymentCarRental.this.startActivity(bookingFailed);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    try {
                        // Throws if the body is not JSON or lacks the response object, and the
                        // catch below then reports the failure.
                        String msg = response.body().string();
                        JSONObject Scheduled = new JSONObject(msg);
                        JSONObject Response = Scheduled.getJSONObject("response");
                        if (Response.getString("result").equals("1")) {
                            runOnUiThread(() -> hideProgressDialog());
                            Intent knetSuccess = new Intent(Activity_MyFatroo_PaymentCarRental.this, Activity_KnetSuccess.class);
                            knetSuccess.putExtra("BookingId", "" + Response.getString("message"));
                            Activity_MyFatroo_PaymentCarRental.this.startActivity(knetSuccess);
                        } else {
                            runOnUiThread(() -> hideProgressDialog());
                            Intent knetSuccess = new Intent(Activity_MyFatroo_PaymentCarRental.this, Activity_BookingFailed.class);
                            knetSuccess.putExtra("message", "" + Response.getString("message"));
                            Activity_MyFatroo_PaymentCarRental.this.startActivity(knetSuccess);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> hideProgressDialog());
                        Intent bookingFailed = new Intent(Activity_MyFatroo_PaymentCarRental.this, Activity_BookingFailed.class);
                        bookingFailed.putExtra("message", "" + e.getMessage());
                        Activity_MyFatroo_PaymentCarRental.this.startActivity(bookingFailed);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Shows a one-button alert, and the OK handler does nothing beyond closing it.
     */
    private void showAlertDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * For direct-payment methods, the fields are checked in order: amount, card number, month,
     * year, security code. The first empty one gets a "Required" error, and break leaves the
     * switch so only one field is flagged per press.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btPay:
                if (PaymentID == null) {
                    showAlertDialog("Please select payment method first");
                } else {
                    // Methods that are not direct payment go to the SDK's own payment flow, which
                    // takes this activity as its host.
                    if (!PaymentID.getDirectPayment()) {
                        executePayment(PaymentID.getPaymentMethodId());
                    } else {
                        // The amount field is only checked for being non-empty, and the charge
                        // itself always uses Price.
                        if (etAmount.getText() == null || etAmount.getText().toString().isEmpty()) {
                            etAmount.setError("Required");
                            break;
                        }
                        if (etCardNumber.getText().toString().isEmpty()) {
                            etCardNumber.setError("Required");
                            break;
                        }
                        if (etExpiryMonth.getText().toString().isEmpty()) {
                            etExpiryMonth.setError("Required");
                            break;
                        }
                        if (etExpiryYear.getText().toString().isEmpty()) {
                            etExpiryYear.setError("Required");
                            break;
                        }
                        if (etSecurityCode.getText().toString().isEmpty()) {
                            etSecurityCode.setError("Required");
                            break;
                        }
                        executePaymentWithCardInfo(PaymentID.getPaymentMethodId());
                    }
                }
                break;
        }
    }

    /**
     * Charges Price with the given method id through the SDK UI, with the language fixed to "en".
     * On success it alerts and passes the invoice id to ConfirmPayment, and on failure it only
     * alerts. pbLoading is hidden after either result.
     */
    private void executePayment(Integer paymentMethodId) {
        MFExecutePaymentRequest request = new MFExecutePaymentRequest(paymentMethodId, Price);
        MFSDK.INSTANCE.executePayment(this, request, "en", (invoiceId, result) -> {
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
     * Shows pbLoading, then sends the typed card number, expiry month, expiry year and security
     * code straight to the SDK with Price as the amount. Success forwards the invoice id to
     * ConfirmPayment, failure shows an alert, and the spinner is hidden either way.
     */
    private void executePaymentWithCardInfo(Integer paymentMethodId) {
        pbLoading.setVisibility(View.VISIBLE);

        MFExecutePaymentRequest request = new MFExecutePaymentRequest(paymentMethodId, Price);

        MFCardInfo mfCardInfo = new MFCardInfo(etCardNumber.getText().toString(),
                etExpiryMonth.getText().toString(), etExpiryYear.getText().toString(),
                etSecurityCode.getText().toString(), "");
        MFSDK.INSTANCE.executeDirectPayment(request, mfCardInfo, "en", (invoiceId, result) -> {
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
     * Sets the chosen method directly and shows the card-entry layout only when that method needs
     * card details typed in.
     */
    public void onListFragmentInteraction(int position, PaymentMethod item) {
        PaymentID = item;
        if (item.getDirectPayment()) {
            llDirectPaymentLayout.setVisibility(View.VISIBLE);
        } else {
            llDirectPaymentLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Unchecks one checkbox per loaded method whenever the screen returns to the foreground. Any
     * box that was checked fires its listener with false, which clears PaymentID.
     */
    @Override
    protected void onResume() {
        for (int Nb = 0; Nb < PayMethod.size(); Nb++) {
            Arrcb.get(Nb).setChecked(false);
        }
        super.onResume();
    }


}
