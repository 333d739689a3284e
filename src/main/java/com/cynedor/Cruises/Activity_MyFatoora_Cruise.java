/*
 * Runs a checkout for the amount in Constants.PaymentPrice and then confirms a cruise booking with
 * the resulting invoice. onCreate sets the layout direction from the locale, initializes the MFSDK
 * payment SDK and parses the price. It then asks the SDK for the payment methods available for
 * that amount in KWD and shows each one as a row with a checkbox. Ticking a box stores the chosen
 * method in PaymentID, and the Pay button runs either the SDK's checkout page or a direct card
 * payment. On success, ConfirmPayment posts the booking id and invoice id to the booking API and
 * opens a success or failure screen based on its JSON reply.
 */
package com.cynedor.Cruises;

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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class Activity_MyFatoora_Cruise extends AppCompatActivity implements View.OnClickListener {

    private Button btPay;
    private EditText etAmount;
    private EditText etCardNumber;
    private EditText etExpiryMonth;
    private EditText etExpiryYear;
    private EditText etSecurityCode;
    private LinearLayout rvPaymentMethod;
    /**
     * The selected payment method. null means nothing is chosen, and onClick then refuses to pay.
     * It is cleared whenever a checkbox is unchecked.
     */
    private PaymentMethod PaymentID = null;
    private LinearLayout llDirectPaymentLayout;
    private ProgressDialog mProgressDialog;
    private String TAG = Activity_MyFatoora_Cruise.class.getSimpleName();
    private Activity_MyFatoora_Cruise listener = null;
    /**
     * The last list returned by initiatePayment. onResume uses its size to walk Arrcb.
     */
    ArrayList<PaymentMethod> PayMethod = new ArrayList<>();
    private android.widget.ProgressBar pbLoading;

    /**
     * Set to "ar" or "en" in onCreate. It decides whether each row shows the Arabic or the English
     * method name.
     */
    String Lang = "";
    String Mode = "Live";

    /**
     * One checkbox per inflated row, appended in row order. The selection listener and onResume
     * walk it by index.
     */
    List<CheckBox> Arrcb = new ArrayList<CheckBox>();

    /**
     * Replaced in onCreate by parsing Constants.PaymentPrice. The same value is the amount for
     * initiatePayment and for both execute calls.
     */
    Double Price = 100000000.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cybefen_transfer);

        //Get Selected Language
        Configuration config = getResources().getConfiguration();
        // An Arabic locale gets a right-to-left layout direction, and any other language falls
        // back to English. Lang is recorded here so rows inflated later pick the matching name.
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            Lang = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            Lang = "en";
        }
        // for Test
        if (Mode.equals("Test")) {
            // The SDK must be initialized before initiatePayment below, which calls
            // MFSDK.INSTANCE.
            MFSDK.INSTANCE.init("https://api.cybefen.com", Constants.FatoorahToken);
        } else {
            MFSDK.INSTANCE.init("https://api.cybefen.com", Constants.FatoorahToken);
        }
        // Double.parseDouble throws NumberFormatException on a non-numeric string, so the constant
        // must hold a plain number such as "12.500".
        Price = Double.parseDouble(Constants.PaymentPrice);

        // Views must be bound first, because the initiatePayment callback fills rvPaymentMethod
        // and dismisses the progress dialog.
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

    private void initiatePayment() {
        showProgressDialog();
        // The invoice currency is fixed to KWD. The amount is the parsed Price.
        MFInitiatePaymentRequest request = new MFInitiatePaymentRequest(Price, "KWD");
        // The callback returns Unit.INSTANCE because the SDK takes a Kotlin function. On Success
        // the method list is rendered, and on Fail the error is logged as JSON and the user is
        // alerted. The dialog is hidden in both cases.
        MFSDK.INSTANCE.initiatePayment(request, "en", result -> {
            if (result instanceof MFResult.Success) {
                Log.d(TAG, "Response: " + result);
                MFInitiatePaymentResponse response = (MFInitiatePaymentResponse) ((MFResult.Success) result).getResponse();

                ArrayList<PaymentMethod> paymentMethods = response.getPaymentMethods();
                setAvailablePayments(paymentMethods);
            } else if (result instanceof MFResult.Fail) {
                Log.d(TAG, "Error: " + new Gson().toJson(((MFResult.Fail) result).getError()));
                showAlertDialog("Unable to load payment methods");
            }
            hideProgressDialog();
            return Unit.INSTANCE;
        });
    }

    private void setAvailablePayments(ArrayList<PaymentMethod> paymentMethods) {
        // Clears rows from any earlier call so they are not shown twice. Arrcb is not cleared
        // here.
        rvPaymentMethod.removeAllViews();
        LayoutInflater vi = null;

        PayMethod = paymentMethods;

        for (int i = 0; i < paymentMethods.size(); i++) {

            try {
                // If inflation yields null, v stays null and the findViewById call below throws.
                // The catch at the bottom then skips that method and the loop moves to the next
                // one.
                vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = null;
                if (vi != null) {
                    v = vi.inflate(R.layout.layout_fatoorah_payment, null, false);
                }
                ImageView img = (ImageView) v.findViewById(R.id.img_Payment);
                CheckBox cb = (CheckBox) v.findViewById(R.id.cb_CheckBox);
                TextView PaymentType = (TextView) v.findViewById(R.id.txt_PaymentName);

                if (Lang.equals("ar")) {
                    PaymentType.setText(paymentMethods.get(i).getPaymentMethodAr());
                } else {
                    PaymentType.setText(paymentMethods.get(i).getPaymentMethodEn());
                }

                Arrcb.add(cb);
                Picasso.get().load(paymentMethods.get(i).getImageUrl()).into(img);

                // Copies the loop index into a final local, because the anonymous listener can
                // only capture effectively final variables.
                final int finalJ = i;
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Gives single selection across rows. For example, ticking row 2 of 3
                        // unchecks rows 0 to 2, re-checks row 2 and stores method 2. Unchecking
                        // the other boxes fires their listeners, which set PaymentID to null.
                        // setpaymentid therefore runs last so the chosen method wins.
                        if (isChecked) {
                            for (int i = 0; i < paymentMethods.size(); i++) {
                                Arrcb.get(i).setChecked(false);
                            }
                            cb.setChecked(true);
                            setpaymentid(paymentMethods.get(finalJ));
                        } else {
                            PaymentID = null;
                        }
                    }
                });
                // setMargins takes pixels, so each row gets 5 px of space above and below.
                final LinearLayout.LayoutParams InputParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                InputParam.setMargins(0, 5, 0, 5);

                rvPaymentMethod.addView(v, InputParam);

            } catch (Exception e) {
                // Any exception while building a row is printed and only that row is dropped.
                e.printStackTrace();
            }
        }
    }

    private void setpaymentid(PaymentMethod paymentMethod) {
        PaymentID = paymentMethod;
    }

    private void showProgressDialog() {
        // A new dialog is created on every call and replaces the reference, so hideProgressDialog
        // only dismisses the most recent one.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The message is wrapped in a font tag so Html.fromHtml renders the text in black.
        mProgressDialog.setMessage(Html.fromHtml("<font color='#000000'>" + getResources().getString(R.string.Pleasewait) + "</font>"));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        // showProgressDialog must have run first; otherwise mProgressDialog is null and this
        // throws.
        mProgressDialog.dismiss();
    }

    /**
     * Posts BookingID and TxnID as form fields. The reply is expected to look like
     * {"response":{"result":"1","message":...}}. A result of "1" opens the success screen with
     * message as BookingId. Any other result, a network failure or an unparseable body opens the
     * failure screen with the server message or the exception text.
     */
    public void ConfirmPayment(String Reference) {

        showProgressDialog();

        // Connect, write and read timeouts are each 6000 seconds.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();
        okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
        // Concatenating with "" turns the value into a string; a null becomes the text "null".
        formBuilder.add("BookingID", "" + Constants.BookingID);
        formBuilder.add("TxnID", "" + Reference);
        try {
            okhttp3.FormBody formBody = formBuilder.build();

            Request request = new Request.Builder()
                    .url("https://travel-api.example/api/CruiseBook")
                    .post(formBody)
                    .build();
            // enqueue returns at once and calls back on an OkHttp background thread. That is why
            // dialog and screen changes inside the callbacks are posted with runOnUiThread.
            client.newCall(request)
                    .enqueue(new Callback() {
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            runOnUiThread(() -> {
                                hideProgressDialog();
                                Intent i = new Intent(Activity_MyFatoora_Cruise.this, Activity_BookingFailed.class);
                                i.putExtra("message", "" + e.getMessage());
                                startActivity(i);
                            });
                        }

                        public void onResponse(Call call, Response response) {
                            try {
                                // Reads the whole body as text. A body that is not JSON, or that
                                // lacks "response", throws into the catch below and leads to the
                                // failure screen.
                                String json = response.body().string();
                                JSONObject jsonObject = new JSONObject(json);

                                JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                                // getString converts a numeric 1 to "1" as well, so either form
                                // counts as success.
                                if (jsonObject1.getString("result").equals("1")) {
                                    runOnUiThread(() -> {
                                        hideProgressDialog();
                                    });
                                    Intent i = new Intent(Activity_MyFatoora_Cruise.this, Activity_KnetSuccess.class);
                                    i.putExtra("BookingId", "" + jsonObject1.getString("message"));
                                    startActivity(i);
                                } else {
                                    runOnUiThread(() -> {
                                        hideProgressDialog();
                                    });
                                    Intent i = new Intent(Activity_MyFatoora_Cruise.this, Activity_BookingFailed.class);
                                    i.putExtra("message", "" + jsonObject1.getString("message"));
                                    startActivity(i);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(() -> {
                                    hideProgressDialog();
                                    Intent i = new Intent(Activity_MyFatoora_Cruise.this, Activity_BookingFailed.class);
                                    i.putExtra("message", "" + e.getMessage());
                                    startActivity(i);
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches failures while building the form or the request. In that case no callback
            // runs and the progress dialog stays open.
            e.printStackTrace();
        }
    }

    private void showAlertDialog(String message) {
        // A dialog with a single OK button that only closes it.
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
            // Nothing is selected until a checkbox is ticked, and any uncheck resets PaymentID to
            // null.
            if (PaymentID == null) {
                showAlertDialog("Please select payment method first");
                return;
            }
            // Methods without direct payment go to the SDK checkout page. Direct-payment methods
            // first need every card field filled in. The fields are checked in order, and only the
            // first empty one is marked "Required" before the method returns.
            if (!PaymentID.getDirectPayment()) {

                //"MFExecutePaymentRequest" model class is used for setting the invoice data that will be executed.
                executePayment(PaymentID.getPaymentMethodId());
            } else {
                // In Direct Payment the card input is validated first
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

                    //"MFExecutePaymentRequest" model class is used for  setting the invoice data that will be executed.
                    executePaymentWithCardInfo(PaymentID.getPaymentMethodId());
                }
            }
        }
    }

    /**
     * Opens the SDK's checkout UI for the chosen method and Price. The callback receives the
     * invoice id. On Success it shows an alert and passes the id to ConfirmPayment, while Fail
     * only alerts. In both cases the inline progress bar is hidden.
     */
    private void executePayment(Integer paymentMethodId) {
        //"MFExecutePaymentRequest" model class is used for setting the invoice data that will be executed.
        MFExecutePaymentRequest request = new MFExecutePaymentRequest(paymentMethodId, Price);

        //Using normal Checkout page in the UI.
        // use this method to execute the Payment.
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
     * Sends the typed card number, expiry month, expiry year and security code as raw strings,
     * with no parsing here, plus an empty final argument. Outcomes are handled like
     * executePayment, but without logging.
     */
    private void executePaymentWithCardInfo(Integer paymentMethodId) {
        pbLoading.setVisibility(View.VISIBLE);

        MFExecutePaymentRequest request = new MFExecutePaymentRequest(paymentMethodId, Price);

        MFCardInfo mfCardDetails = new MFCardInfo(
                etCardNumber.getText().toString(),
                etExpiryMonth.getText().toString(),
                etExpiryYear.getText().toString(),
                etSecurityCode.getText().toString(),
                "");

        MFSDK.INSTANCE.executeDirectPayment(request, mfCardDetails, "en", (invoiceId, result) -> {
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

    // Selects the payment method and shows the direct payment fields when needed
    public void onListFragmentInteraction(int position, PaymentMethod item) {
        // Unlike the checkbox path, this sets the selection directly and also shows or hides the
        // card entry fields.
        PaymentID = item;
        if (item.getDirectPayment()) {
            llDirectPaymentLayout.setVisibility(View.VISIBLE);
        } else {
            llDirectPaymentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Unchecks every box on each resume, so each uncheck clears PaymentID and the user must
        // pick a method again. While PayMethod is still empty the loop does nothing.
        for (int i = 0; i < PayMethod.size(); i++) {
            Arrcb.get(i).setChecked(false);
        }
        super.onResume();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
