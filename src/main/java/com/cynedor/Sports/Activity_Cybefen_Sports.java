/*
 * Loads the payment methods CybeFen offers for the booking's price, shows them as checkbox rows,
 * and charges the chosen one through MFSDK. onCreate sets the layout direction and Lang,
 * initialises MFSDK, parses Constants.PaymentPrice into Price and then calls initiatePayment,
 * whose callback builds the rows. Ticking a row stores its PaymentMethod in PaymentID, which the
 * Pay button reads. Pay routes to executePayment or, for a direct-payment method, to
 * executePaymentWithCardInfo once the card fields pass a non-empty check. When either charge
 * succeeds, it calls ConfirmPayment with the invoice id, which posts BookingID and that id to the
 * booking server and opens the success or failure screen from the reply.
 */
package com.cynedor.Sports;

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
import com.cynedor.Transfer.Activity_Cybefen_Transfer;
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
 * Lists the CybeFen payment methods available for Constants.PaymentPrice in KWD and lets the
 * user tick exactly one. It pays through MFSDK, then reports the invoice to the booking server,
 * which returns the final booking result.
 */
public class Activity_Cybefen_Sports extends AppCompatActivity implements View.OnClickListener {

    private Button btPay;
    private ProgressBar pbLoading;
    private EditText etAmount;
    private EditText etCardNumber;
    private EditText etExpiryMonth;
    private EditText etExpiryYear;
    private EditText etSecurityCode;
    private LinearLayout rvPaymentMethod;
    /**
     * Method the Pay button charges; null means nothing is selected, and unticking a row, by any
     * route including onResume, resets it to null through the checkbox listener.
     */
    private PaymentMethod PaymentID = null;
    /**
     * Log entries from this screen carry Activity_Cybefen_Transfer's simple name as their tag, so
     * filter by that name when reading them.
     */
    private String TAG = Activity_Cybefen_Transfer.class.getSimpleName();
    private Activity_Cybefen_Sports listener = null;
    /**
     * Methods shown by the latest setAvailablePayments call; onResume uses its size to know how
     * many boxes in Arrcb to untick.
     */
    ArrayList<PaymentMethod> PayMethod = new ArrayList<>();
    String Lang = "";
    String Mode = "Live";
    /**
     * Row checkboxes, appended in the same order as the methods are inflated, so index j here
     * matches index j in the method list.
     */
    List<CheckBox> Arrcb = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    /**
     * Placeholder until onCreate overwrites it from Constants.PaymentPrice; the initiate request
     * and both execute requests send this amount.
     */
    Double Price = 100000000.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cybefen_sports);

        Configuration config = getResources().getConfiguration();

        // Only a locale whose language part is "ar" matches; a locale such as "ar_KW" takes the
        // Arabic branch too.
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            Lang = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            Lang = "en";
        }
        // Both branches pass the same base URL and token, so Mode does not change how MFSDK is
        // initialised.
        if (Mode.equals("Test")) {
            MFSDK.INSTANCE.init("https://api.cybefen.com", Constants.FatoorahToken);
        } else {
            MFSDK.INSTANCE.init("https://api.cybefen.com", Constants.FatoorahToken);
        }

        // Double.parseDouble throws if PaymentPrice is null or not a number, so it must be set
        // before this screen starts; for "12.500" Price becomes 12.5.
        Price = Double.parseDouble(Constants.PaymentPrice);
        initViews();
        initListeners();

        // Runs last because its request reads Price and its callback fills rvPaymentMethod, both
        // set just above.
        initiatePayment();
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

    /**
     * Sets the Pay listener a second time, which replaces the one from initViews with the same
     * object, and keeps a self reference in listener.
     */
    private void initListeners() {
        btPay.setOnClickListener(this);

        listener =this;
    }

    private LinearLayout llDirectPaymentLayout;

    private void initiatePayment() {
        // The dialog stays up until the SDK callback, which hides it after success and failure
        // alike.
        showProgressDialog();
        MFInitiatePaymentRequest request = new MFInitiatePaymentRequest(Price, "KWD");
        // The SDK is asked for English whatever Lang is; Arabic names still come from
        // getPaymentMethodAr when the rows are built.
        MFSDK.INSTANCE.initiatePayment(request, "en", (result) -> {
            if (result instanceof MFResult.Success) {
                Log.d(TAG, "Response: " + result);
                MFInitiatePaymentResponse response = (MFInitiatePaymentResponse) ((MFResult.Success) result).getResponse();
                setAvailablePayments(response.getPaymentMethods());
            } else if (result instanceof MFResult.Fail) {
                Log.d(TAG, "Error: " + new Gson().toJson(((MFResult.Fail) result).getError()));
                showAlertDialog("Unable to load payment methods");
            }
            hideProgressDialog();
            return Unit.INSTANCE;
        });
    }

    /**
     * Rebuilds the method list: the container is emptied, then each method gets one inflated row
     * with its localized name, a Picasso-loaded icon and a checkbox whose listener enforces the
     * single selection.
     */
    private void setAvailablePayments(ArrayList<PaymentMethod> paymentMethods) {
        rvPaymentMethod.removeAllViews();
        PayMethod = paymentMethods;
        for (int i = 0; i < paymentMethods.size(); i++) {
            try {
                View newView = null;
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // If no inflater is returned, newView stays null, the findViewById below throws,
                // and the catch skips that row, so its checkbox never reaches Arrcb.
                if (inflater != null) {
                    newView = inflater.inflate(R.layout.layout_fatoorah_payment, null, false);
                }

                ImageView img_Payment = (ImageView) newView.findViewById(R.id.img_Payment);
                CheckBox cb_CheckBox = (CheckBox) newView.findViewById(R.id.cb_CheckBox);
                TextView txt_PaymentName = (TextView) newView.findViewById(R.id.txt_PaymentName);

                if (Lang.equals("ar")) {
                    txt_PaymentName.setText(paymentMethods.get(i).getPaymentMethodAr());
                } else {
                    txt_PaymentName.setText(paymentMethods.get(i).getPaymentMethodEn());
                }
                Arrcb.add(cb_CheckBox);
                Picasso.get().load(paymentMethods.get(i).getImageUrl()).into(img_Payment);
                final int finalJ = i;
                cb_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // The loop unticks every box including this one, and each box that was
                            // ticked fires its own listener with false, clearing PaymentID; this
                            // box is then re-ticked and setpaymentid runs last so the cleared
                            // value is overwritten.
                            for (int j = 0; j < paymentMethods.size(); j++) {
                                Arrcb.get(j).setChecked(false);
                            }

                            cb_CheckBox.setChecked(true);
                            setpaymentid(paymentMethods.get(finalJ));
                        } else {
                            // Unticking, whether by the user, by another row being ticked or by
                            // onResume, leaves nothing selected.
                            PaymentID = null;
                        }
                    }
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels: 5 above and 5 below each row.
                params.setMargins(0, 5, 0, 5);
                rvPaymentMethod.addView(newView, params);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setpaymentid(PaymentMethod Payment) {
        PaymentID = Payment;
    }

    /**
     * Each call builds a new dialog and replaces mProgressDialog, so hideProgressDialog only
     * dismisses the most recent one; the dismiss here acts on a dialog not yet shown.
     */
    private void showProgressDialog() {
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
     * Posts BookingID and the payment's invoice id as TxnID, then opens the success or failure
     * screen from the reply. OkHttp runs the callbacks on a background thread, so dialog changes
     * are posted with runOnUiThread.
     */
    public void ConfirmPayment(String TxnId) {
        showProgressDialog();
        // Each of the connect, write and read timeouts is 6000 seconds, that is 100 minutes.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // The empty-string prefix turns each value into text, so a null becomes the string "null".
        formBuilder.add("BookingID", "" + Constants.BookingID);
        formBuilder.add("TxnID", "" + TxnId);
        FormBody formBody = formBuilder.build();
        Request request;
        try {
            request = new Request.Builder()
                    .url("https://travel.example/api/SportsBook")
                    .post(formBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideProgressDialog();
                        showAlertDialog("Booking confirmation could not be completed");
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {


                        // Expects a body shaped like {"response":{"result":"1","message":"..."}};
                        // a missing key or a non-JSON body throws and ends in the catch below,
                        // which shows the error alert.
                        String dataString = response.body().string();
                        JSONObject jsonObject = new JSONObject(dataString);
                        JSONObject jsonObjectresponse = jsonObject.getJSONObject("response");
                        String result = jsonObjectresponse.getString("result");
                        // Only the exact string "1" counts as success; any other result opens the
                        // failure screen with the server's message.
                        if (result.equals("1")) {

                            runOnUiThread(() -> hideProgressDialog());

                            Intent i = new Intent(Activity_Cybefen_Sports.this, Activity_KnetSuccess.class);
                            // On success the server's message is forwarded under the BookingId
                            // extra.
                            i.putExtra("BookingId", "" + jsonObjectresponse.getString("message"));
                            startActivity(i);

                        } else {
                            runOnUiThread(() -> hideProgressDialog());

                            Intent i = new Intent(Activity_Cybefen_Sports.this, Activity_BookingFailed.class);
                            i.putExtra("message", "" + jsonObjectresponse.getString("message"));
                            startActivity(i);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            showAlertDialog("Booking confirmation could not be completed");
                        });
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tapping OK closes the dialog without any further action.
     */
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
        // Order of checks: a method must be chosen; a method without direct payment is charged at
        // once; otherwise the five card fields are checked in order and the first empty one gets a
        // Required error and stops the charge.
        if (v.getId() == R.id.btPay) {
            if (PaymentID == null) {
                showAlertDialog("Please select payment method first");
                return;
            }

            if (!PaymentID.getDirectPayment()) {
                executePayment(PaymentID.getPaymentMethodId());
            } else if (etAmount.getText() == null || etAmount.getText().toString().isEmpty()) {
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

    /**
     * Hands the charge to the SDK with this activity as host; on success it alerts and passes the
     * invoice id to ConfirmPayment, on failure it only alerts, and in both cases it hides
     * pbLoading.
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

    private void executePaymentWithCardInfo(Integer paymentMethodId) {
        pbLoading.setVisibility(View.VISIBLE);
        // This path charges Price, like executePayment().
        MFExecutePaymentRequest request = new MFExecutePaymentRequest(paymentMethodId, Price);
        // The fields are sent as typed, with no format checks; onClick only ensured that none is
        // empty.
        MFCardInfo cardInfo = new MFCardInfo(etCardNumber.getText().toString(),
                etExpiryMonth.getText().toString(),
                etExpiryYear.getText().toString(), etSecurityCode.getText().toString(), "");
        // The callback mirrors executePayment: success leads to ConfirmPayment with the invoice
        // id, failure only shows an alert.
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
     * Selects a method and shows the card-entry layout only when that method takes direct card
     * payment.
     */
    public void onListFragmentInteraction(int position, PaymentMethod item) {
        PaymentID = item;
        if (item.getDirectPayment()) {
            llDirectPaymentLayout.setVisibility(View.VISIBLE);
        } else {
            llDirectPaymentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Unticking each row fires its listener, so returning to this screen clears any ticked
        // selection; before the methods arrive PayMethod is empty and the loop does nothing.
        for (int i = 0; i < PayMethod.size(); i++) {
            Arrcb.get(i).setChecked(false);
        }

        super.onResume();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
