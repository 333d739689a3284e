/*
 * Booking screen for one car transfer. It reads a JSON-serialised CarResult from the launching
 * intent, fills the summary views, and for pickup and drop-off shows either an airline spinner
 * with a flight-number field or a fixed place name. At start FarePolicy loads the airline list and
 * the offered coupons. Pressing proceed runs checkblankornot, then DoBooking, then
 * SendDataToServer, whose response goes to SetBookAndRedirect; that method stores the booking ID
 * and price in the static Constants fields and opens a payment screen, with the Knet path going
 * through GetKentUrl and RedirectKnet. Coupons are applied through CouponCodeApi, reached from the
 * coupon dialog or from ApplyCode, and network callbacks post their view changes back with
 * runOnUiThread.
 */
package com.cynedor.Transfer;

import android.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_Login;
import com.cynedor.Activities.Activity_WebView;
import com.cynedor.Activities.KnetActivity;
import com.cynedor.Adapters.Adpter_Coupons;
import com.cynedor.Extras.ConnectionDetector;
import com.cynedor.Extras.Constants;
import com.cynedor.Models.CarResult;
import com.cynedor.Models.Model_Airport;
import com.cynedor.Models.Model_Coupons;
import com.cynedor.R;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import khangtran.preferenceshelper.PrefHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Transfer_Booking extends AppCompatActivity {

    /**
     * Parallel lists filled by FarePolicy: index i of AirlineName is the label shown in both
     * airline spinners, and index i of AirlineCode is the code sent for that label. The order must
     * stay aligned, because SendDataToServer looks up the code by spinner position.
     */
    ArrayList<String> AirlineName = new ArrayList<>();
    ArrayList<String> AirlineCode = new ArrayList<>();
    EditText EdtTxFristName, EdtTxtLastName, et_EmailContactInfo, et_FlightNumberDropOFF, et_FlightNumberPickup, et_phonenumber;
    TextView txt_HotelNameDropOFF, txt_Hotel_Dropoff, txt_HotelNamePickup, txt_Hotel_Pickup, txt_ApplyCoupons, txt_termsandconditions_transport, txt_privacy_transport;
    LinearLayout ll_DropOffLayout, ll_PickupLayout;
    Button bt_Proceedtopay;
    Spinner spn_AirlineNamePickUP, spn_AirlineNameDropOFF;
    RadioButton RdBtn1, RdBtn2, RdBtn3, Rb_PaymentGateway3, Rb_PaymentGateway2, Rb_PaymentGateway, rb_Termsandconditions;
    int PaymetnMethod = 1;
    String StrTitle = "";
    String LanguageString;
    /**
     * Holds only the dialog built by the latest showProgressDialog call, and hideProgressDialog
     * dismisses that one.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Used by GetKentUrl only. SendDataToServer, CouponCodeApi and FarePolicy each build a local
     * client with the same name, which shadows this field.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(6000, TimeUnit.SECONDS)
            .writeTimeout(6000, TimeUnit.SECONDS)
            .readTimeout(6000, TimeUnit.SECONDS)
            .build();
    SearchableSpinner sp_CountryCode;
    /**
     * TransferList receives the JSON of the chosen transfer from the "FlightData" extra. FromDate,
     * FromMonth and Time are only used to build the summary line.
     */
    String TransferList = "", FromDate, FromMonth, Time;
    /**
     * Parsed once in onCreate. Every request and most views read it, so it has to be set before
     * FarePolicy runs.
     */
    CarResult Transfermodel;
    int Totalpessenger;
    ImageView img_CabImage, img_backbooking, img_backbookingtransfer;
    TextView txt_TransferDiscription, txt_TransferShortname, txt_TransferNamebooking, txt_ImportantInformation1, txt_BottomPrice, txt_TransferName, txt_datetostay, txt_TremsAndConditions;

    /**
     * Locale captured in onCreate and put back into the configuration in onResume.
     */
    Locale current;
    RelativeLayout rl_applyCoupon;
    /**
     * Shared with every Adpter_Coupons built for the coupon dialog. FarePolicy replaces its
     * contents on the UI thread and notifies CpnAdapter when one exists.
     */
    List<Model_Coupons> Coupons = new ArrayList<>();
    Adpter_Coupons CpnAdapter;
    AlertDialog dialog;
    /**
     * Assigned only when the coupon dialog is built. The rejection branch of CouponCodeApi writes
     * the server message into it.
     */
    TextView txt_invalidmsg;
    /**
     * Price after the coupon, as computed in CouponCodeApi.
     */
    double CouponDiscountedamount = 0;
    /**
     * The code that CouponCodeApi sends. It is set by the dialog's apply button or by ApplyCode
     * just before each call.
     */
    String CouponEditTextValue = "";
    Model_Airport AirportModel;
    List<String> AirLineNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_booking);
        // Clears the shared booking and coupon values so nothing from an earlier booking carries
        // over. SetBookAndRedirect and CouponCodeApi fill them again.
        Constants.BookingID = "";
        Constants.PaymentPrice = "";
        // Must run before any PrefHelper.getStringVal call, which reads the logged-in "UserID" for
        // coupons and for every booking request.
        PrefHelper.initHelper(this);
        Constants.CouponCode = "";
        Constants.CouponDiscount = 0.0;
        RdBtn1 = findViewById(R.id.RdBtn1);
        RdBtn2 = findViewById(R.id.RdBtn2);
        RdBtn3 = findViewById(R.id.RdBtn3);
        bt_Proceedtopay = findViewById(R.id.bt_Proceedtopay);
        et_phonenumber = findViewById(R.id.et_phonenumber);
        Rb_PaymentGateway3 = findViewById(R.id.Rb_PaymentGateway3);
        Rb_PaymentGateway2 = findViewById(R.id.Rb_PaymentGateway2);
        Rb_PaymentGateway = findViewById(R.id.Rb_PaymentGateway);
        rb_Termsandconditions = findViewById(R.id.rb_Termsandconditions);
        et_FlightNumberDropOFF = findViewById(R.id.et_FlightNumberDropOFF);
        et_FlightNumberPickup = findViewById(R.id.et_FlightNumberPickup);
        ll_DropOffLayout = findViewById(R.id.ll_DropOffLayout);
        txt_Hotel_Dropoff = findViewById(R.id.txt_Hotel_Dropoff);
        txt_HotelNameDropOFF = findViewById(R.id.txt_HotelNameDropOFF);
        spn_AirlineNameDropOFF = findViewById(R.id.spn_AirlineNameDropOFF);
        spn_AirlineNamePickUP = findViewById(R.id.spn_AirlineNamePickUP);
        ll_PickupLayout = findViewById(R.id.ll_PickupLayout);
        txt_HotelNamePickup = findViewById(R.id.txt_HotelNamePickup);
        txt_Hotel_Pickup = findViewById(R.id.txt_Hotel_Pickup);
        et_EmailContactInfo = findViewById(R.id.et_EmailContactInfo);
        EdtTxtLastName = findViewById(R.id.EdtTxtLastName);
        EdtTxFristName = findViewById(R.id.EdtTxFristName);
        sp_CountryCode = findViewById(R.id.sp_CountryCode);
        txt_privacy_transport = findViewById(R.id.txt_privacy);
        txt_termsandconditions_transport = findViewById(R.id.txt_termsandconditions);
        txt_ApplyCoupons = findViewById(R.id.txt_ApplyCoupons);

        img_CabImage = findViewById(R.id.img_CabImage);
        txt_TransferDiscription = findViewById(R.id.txt_TransferDiscription);
        txt_TransferShortname = findViewById(R.id.txt_TransferShortname);
        txt_TransferNamebooking = findViewById(R.id.txt_TransferNamebooking);
        txt_BottomPrice = findViewById(R.id.txt_BottomPrice);
        txt_ImportantInformation1 = findViewById(R.id.txt_ImportantInformation1);
        txt_TransferName = findViewById(R.id.txt_TransferName);
        txt_datetostay = findViewById(R.id.txt_datetostay);
        img_backbooking = findViewById(R.id.img_backbooking);
        rl_applyCoupon = findViewById(R.id.rl_applyCoupon);


        // Both the Arabic and English branches change this configuration object and push it back
        // with updateConfiguration, which sets the layout direction: right to left for Arabic.
        // LanguageString then picks the policy page URLs and the Lang field in FarePolicy.
        Configuration config = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;

        // Locale.getLanguage() is "ar" for a locale with or without a country part; "ar" with a
        // region, such as "ar_XX", takes the Arabic branch too.
        if (current.getLanguage().equals("ar")) {


            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar";

        } else {

            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";
        }


        img_backbooking.setOnClickListener(view -> finish());
        if (LanguageString.equals("ar")) {
            // Mirrors the back arrow so it points the right way in a right-to-left layout.
            img_backbooking.setRotationY(180);
        }

        Intent intent = getIntent();
        TransferList = intent.getStringExtra("FlightData");
        // Falls back to 0 travellers when the extra is absent.
        Totalpessenger = intent.getIntExtra("Totalpessenger", 0);
        FromDate = intent.getStringExtra("FromDate");
        FromMonth = intent.getStringExtra("FromMonth");
        Time = intent.getStringExtra("Time");


        Gson gson = new Gson();
        // Everything below in onCreate, and every request later, reads this model.
        Transfermodel = gson.fromJson(TransferList, CarResult.class);

        txt_TransferDiscription.setText(Transfermodel.getTransferItemDesp());
        txt_TransferShortname.setText(Transfermodel.getCartype());
        txt_TransferNamebooking.setText(Transfermodel.getName());
        // Shows the price to pay (the discounted one, as booked); CouponCodeApi later replaces this
        // text with the amount after the coupon.
        txt_BottomPrice.setText(Constants.CurrencySymbol + " " + (Transfermodel.getDiscountedPrice().equals("0") ? Transfermodel.getTotalPrice() : Transfermodel.getDiscountedPrice()));


        // Html.fromHtml turns the HTML cancel policy into styled text, and toString keeps only its
        // characters, so the view shows plain text without tags.
        String plainTextCancelPolicy = Html.fromHtml(Transfermodel.getCancelPolicy()).toString();
        txt_ImportantInformation1.setText(plainTextCancelPolicy);
        txt_TransferName.setText(Transfermodel.getFrom() + " to " + Transfermodel.getTransferTo());

        // Builds the line as "<Pickup text> FromDate FromMonth | Time | count <Traveller text>",
        // with both texts taken from string resources.
        txt_datetostay.setText(getResources().getString(R.string.Pickup) + " " + FromDate + " " + FromMonth + " | " + Time + " | " + Totalpessenger + " " + getResources().getString(R.string.Traveller));

        // Both policy links open the same WebView screen, with a path ending in "ar" or "en" to
        // match the current language.
        txt_privacy_transport.setOnClickListener(view -> {
            Intent intent1 = new Intent(getApplicationContext(), Activity_WebView.class);
            intent1.putExtra("URL", "https://travel-portal.example/api/PrivacyPolicy/" + LanguageString);
            startActivity(intent1);
        });

        txt_termsandconditions_transport.setOnClickListener(view -> {
            Intent intent12 = new Intent(getApplicationContext(), Activity_WebView.class);
            intent12.putExtra("URL", "https://travel-portal.example/api/TermsConditions/" + LanguageString);
            startActivity(intent12);
        });

        // When PickUpLocation is "A", the airline spinner and flight-number input are shown. Any
        // other value hides them and shows the From name instead. The same raw value is posted as
        // PickUpLocation in SendDataToServer.
        if (Transfermodel.getPickUpLocation().equals("A")) {
            txt_Hotel_Pickup.setVisibility(View.GONE);
            txt_HotelNamePickup.setVisibility(View.GONE);
            ll_PickupLayout.setVisibility(View.VISIBLE);
        } else {
            txt_Hotel_Pickup.setVisibility(View.VISIBLE);
            txt_HotelNamePickup.setVisibility(View.VISIBLE);
            ll_PickupLayout.setVisibility(View.GONE);
            txt_HotelNamePickup.setText(Transfermodel.getFrom());
        }

        // Same rule for drop-off, using DropOffLocation and showing TransferTo when it is not "A".
        if (Transfermodel.getDropOffLocation().equals("A")) {
            txt_HotelNameDropOFF.setVisibility(View.GONE);
            txt_Hotel_Dropoff.setVisibility(View.GONE);
            ll_DropOffLayout.setVisibility(View.VISIBLE);
        } else {
            txt_HotelNameDropOFF.setVisibility(View.VISIBLE);
            txt_Hotel_Dropoff.setVisibility(View.VISIBLE);
            ll_DropOffLayout.setVisibility(View.GONE);
            txt_HotelNameDropOFF.setText(Transfermodel.getTransferTo());
        }

        // SendDataToServer keeps only the text after the first "+" of the selected entry, so each
        // entry in array_country_code is expected to contain one. For example, "Name +12" is sent
        // as "12".
        ArrayAdapter<String> adapter = new ArrayAdapter<>(Activity_Transfer_Booking.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.array_country_code));
        sp_CountryCode.setAdapter(adapter);

        rl_applyCoupon.setOnClickListener(view -> {
            // Coupons need a logged-in user: an empty "UserID" opens the login screen instead of
            // the dialog.
            if (PrefHelper.getStringVal("UserID", "").equals("")) {
                startActivity(new Intent(getApplicationContext(), Activity_Login.class));
            } else {

                View dialogView = getLayoutInflater().inflate(R.layout.layout_discount_coupons, null);
                EditText edt_Discountapply = dialogView.findViewById(R.id.edt_Discountapply);
                Button bt_applycoupons = dialogView.findViewById(R.id.bt_applycoupons);
                ImageView img_Close = dialogView.findViewById(R.id.img_Close);
                txt_invalidmsg = dialogView.findViewById(R.id.txt_invalidmsg);

                RecyclerView rv_DiscountsList = dialogView.findViewById(R.id.rv_DiscountsList);
                // A new adapter and dialog are built on every click over the shared Coupons list,
                // so CpnAdapter and dialog always refer to the latest ones.
                CpnAdapter = new Adpter_Coupons(Activity_Transfer_Booking.this, Coupons, "Transfer");
                rv_DiscountsList.setLayoutManager(new GridLayoutManager(Activity_Transfer_Booking.this, 1));
                rv_DiscountsList.setItemAnimator(new DefaultItemAnimator());
                rv_DiscountsList.setAdapter(CpnAdapter);
                CpnAdapter.notifyDataSetChanged();

                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Transfer_Booking.this);
                builder.setTitle("Discount Coupons");
                builder.setView(dialogView);
                builder.setCancelable(true);
                dialog = builder.create();
                dialog.show();

                bt_applycoupons.setOnClickListener(view13 -> {
                    // An empty field is ignored. Otherwise the typed code is stored in
                    // CouponEditTextValue, which CouponCodeApi reads.
                    if (!edt_Discountapply.getText().toString().equals("")) {
                        CouponEditTextValue = edt_Discountapply.getText().toString();
                        CouponCodeApi();
                    }
                });

                img_Close.setOnClickListener(view1 -> dialog.dismiss());
            }
        });

        try {
            // Upgrade a plain http image address to https
            String url = Transfermodel.getImage().replaceFirst("^http://", "https://");
            // Only new URL can throw MalformedURLException here. Catching it leaves the cab image
            // empty rather than stopping onCreate.
            final URL wall = new URL(url);
            Glide.with(getApplicationContext())
                    .load(wall.toString())
                    .thumbnail(0.5f)
                    .into(img_CabImage);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


        // Starts the airline and coupon load. The airline spinners have no adapter until its
        // response arrives.
        FarePolicy();


        bt_Proceedtopay.setOnClickListener(view -> {
            checkblankornot();
        });
    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, setting an error or
     * showing a toast and moving focus there. Only when every check passes does it call DoBooking.
     * The flight-number fields and the airline spinners are not checked.
     */
    public void checkblankornot() {

        if (EdtTxFristName.getText().toString().equals("")) {
            EdtTxFristName.setError(getResources().getString(R.string.EnterFirstName));
            EdtTxFristName.requestFocus();
        } else if (EdtTxtLastName.getText().toString().equals("")) {
            EdtTxtLastName.setError(getResources().getString(R.string.EnterLastName));
            EdtTxtLastName.requestFocus();
        } else if (et_EmailContactInfo.getText().toString().equals("")) {
            et_EmailContactInfo.setError(getResources().getString(R.string.EnterEmailID));
            et_EmailContactInfo.requestFocus();
        } else if (!isEmailValid(et_EmailContactInfo.getText().toString())) {
            et_EmailContactInfo.setError(getResources().getString(R.string.EntervalidEmailID));
            et_EmailContactInfo.requestFocus();
        } else if (et_phonenumber.getText().toString().equals("")) {
            et_phonenumber.setError(getResources().getString(R.string.EnterContactNumber));
            et_phonenumber.requestFocus();
        } else if (sp_CountryCode.getSelectedItem() == null) {
            Toast.makeText(Activity_Transfer_Booking.this, "" + getResources().getString(R.string.SelectCountryCode), Toast.LENGTH_LONG).show();
            sp_CountryCode.requestFocus();
        } else if (!rb_Termsandconditions.isChecked()) {
            Toast.makeText(Activity_Transfer_Booking.this, getResources().getString(R.string.PleaseChecktermsandconditions), Toast.LENGTH_SHORT).show();
            rb_Termsandconditions.requestFocus();
        } else {
            DoBooking();
        }
    }

    /**
     * The checks run in order, so if more than one button is checked the last one wins (RdBtn3
     * over RdBtn2 over RdBtn1). If none is checked, StrTitle keeps its earlier value, which starts
     * as "".
     */
    public void DoBooking() {
        if (RdBtn1.isChecked()) {
            StrTitle = "Mr";
        }

        if (RdBtn2.isChecked()) {
            StrTitle = "Mrs";
        }

        if (RdBtn3.isChecked()) {
            StrTitle = "Ms";
        }

        SendDataToServer();
    }

    public static boolean isEmailValid(String email) {
        return Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE).matcher(email).matches();
    }

    /**
     * Builds the ProvisionTransfer form from the model, the inputs and the chosen gateway. The
     * response goes to SetBookAndRedirect. It relies on checkblankornot having checked that a
     * country code is selected.
     */
    public void SendDataToServer() {
        String CountryCodeText = sp_CountryCode.getSelectedItem().toString();
        // Keeps the text after the first "+". An entry without "+" throws
        // ArrayIndexOutOfBoundsException here, before the progress dialog is shown.
        CountryCodeText = CountryCodeText.split("\\+")[1];


        Request request;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        FormBody.Builder formBody = new FormBody.Builder();

        // Positions are -1 when a spinner has nothing selected, which covers the case where
        // FarePolicy has not yet filled the airlines.
        int idpickup = spn_AirlineNamePickUP.getSelectedItemPosition();
        int iddropoff = spn_AirlineNameDropOFF.getSelectedItemPosition();


        formBody.add("Session", Transfermodel.getSession());
        formBody.add("Index", Transfermodel.getID());
        formBody.add("PickUpLocation", Transfermodel.getPickUpLocation());
        // AirlineCode is indexed by the spinner position, so it relies on FarePolicy having filled
        // AirlineCode and AirlineName in the same order. With code "XY" and "123" typed, this
        // sends "XY123". When nothing is selected, getSelectedItemPosition returns -1 and only the
        // typed number is sent.
        formBody.add("PickupFlightNumber", (idpickup >= 0 ? AirlineCode.get(idpickup) : "") + et_FlightNumberPickup.getText().toString());
        formBody.add("RateKey", Transfermodel.getRateKey());
        formBody.add("DropOffLocation", Transfermodel.getDropOffLocation());
        // Uses the same rule as the bottom price: the discounted price unless it is exactly "0".
        // TotalPrice and DiscountedPrice are also sent unchanged further down.
        if (Transfermodel.getDiscountedPrice().equals("0")) {
            formBody.add("Price", Transfermodel.getTotalPrice());
        } else {
            formBody.add("Price", Transfermodel.getDiscountedPrice());
        }

        formBody.add("DropOffFlightNumber", (iddropoff >= 0 ? AirlineCode.get(iddropoff) : "") + et_FlightNumberDropOFF.getText().toString());
        formBody.add("TravellerTitle", StrTitle);
        formBody.add("TravellerFirstName", EdtTxFristName.getText().toString());
        formBody.add("TravellerLastName", EdtTxtLastName.getText().toString());
        formBody.add("Email", et_EmailContactInfo.getText().toString());
        formBody.add("Phone", et_phonenumber.getText().toString());
        formBody.add("Currency", Constants.Currency);
        formBody.add("CountryCode", CountryCodeText);
        formBody.add("UserID", PrefHelper.getStringVal("UserID", ""));
        formBody.add("TotalPrice", Transfermodel.getTotalPrice());
        formBody.add("DiscountedPrice", Transfermodel.getDiscountedPrice());


        // The checked payment radio decides the Gateway value. If none is checked, no Gateway
        // field is sent, and SetBookAndRedirect then opens no payment screen.
        if (Rb_PaymentGateway.isChecked()) {
            formBody.add("Gateway", "Knet");
        } else if (Rb_PaymentGateway2.isChecked()) {
            formBody.add("Gateway", "MasterCard");
        } else if (Rb_PaymentGateway3.isChecked()) {
            formBody.add("Gateway", "Cybefen");
        }

        formBody.add("Device", "Android");
        try {
            // The dialog is shown before the call is queued. It is hidden by onFailure, by an
            // exception while reading, or by SetBookAndRedirect once the JSON is parsed.
            showProgressDialog();
            FormBody requestBody = formBody.build();
            request = new Request.Builder()
                    .url("https://travel-portal.example/api/ProvisionTransfer").post(requestBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(() -> {
                        hideProgressDialog();
                    });
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Reads the whole body on the OkHttp worker thread. Parsing and any view
                        // changes happen in SetBookAndRedirect on the UI thread.
                        final String Data = response.body().string();
                        SetBookAndRedirect(Data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgressDialog();
                        });
                    }
                }
            });
        } catch (Exception e) {
            runOnUiThread(() -> {
                hideProgressDialog();
            });
            e.printStackTrace();
        }
    }

    /**
     * Expects {"response":{"result":..,"message":..,"PriceToPay":..}}. When result is "1", message
     * is the booking ID, and it and PriceToPay go into Constants for the payment step. Knet goes
     * through GetKentUrl; the other two gateways open Activity_Cybefen_Transfer, with "VisaMaster"
     * set to "1" only for Rb_PaymentGateway2. Any other result shows message in a snackbar.
     */
    public void SetBookAndRedirect(final String Data) {
        runOnUiThread(() -> {
            try {

                JSONObject obj = new JSONObject(Data);
                JSONObject Response = obj.getJSONObject("response");

                // Hidden before branching, because GetKentUrl shows a new progress dialog for its
                // own request.
                hideProgressDialog();
                if (Response.getString("result").equals("1")) {
                    Constants.BookingID = Response.getString("message");
                    Constants.PaymentPrice = Response.getString("PriceToPay");
                    if (Rb_PaymentGateway.isChecked()) {
                        GetKentUrl();
                    } else if (Rb_PaymentGateway2.isChecked()) {
                        Intent intent = new Intent(Activity_Transfer_Booking.this, Activity_Cybefen_Transfer.class);
                        intent.putExtra("VisaMaster", "1");
                        startActivity(intent);
                    } else if (Rb_PaymentGateway3.isChecked()) {
                        startActivity(new Intent(Activity_Transfer_Booking.this, Activity_Cybefen_Transfer.class));
                    }
                } else {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.MainContainer), Response.getString("message"), Snackbar.LENGTH_LONG);// Main Layout

                    View snackbarView = snackbar.getView();
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
            } catch (Exception e) {
                // This code is already on the UI thread, and runOnUiThread runs the action at once
                // when called from it.
                runOnUiThread(() -> {
                    hideProgressDialog();
                });
                e.printStackTrace();
            }

        });
    }

    /**
     * Posts the Amount and BookingID stored in Constants by SetBookAndRedirect, so it only makes
     * sense after a successful ProvisionTransfer. When offline, it shows an indefinite snackbar
     * whose RETRY action calls this method again.
     */
    public void GetKentUrl() {

        if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {

            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.MainContainer), getResources().getString(R.string.NoInternetError), Snackbar.LENGTH_INDEFINITE)// Main Layout
                    .setAction("RETRY", view -> GetKentUrl());

            snackbar.setActionTextColor(Color.RED);

            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        } else {
            showProgressDialog();
            Request request;
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("Amount", Constants.PaymentPrice);
            formBody.add("BookingID", Constants.BookingID);
            formBody.add("Device", "Android");
            try {

                FormBody requestBody = formBody.build();
                request = new Request.Builder()
                        .url("https://travel-portal.example/api/KnetTransfer").post(requestBody)
                        .build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> hideProgressDialog());
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String Data = response.body().string();
                        // RedirectKnet switches to the UI thread itself, so it can be called from
                        // this worker callback.
                        RedirectKnet(Data);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * When result is "1", message is the payment page address, passed to KnetActivity as "URL".
     * Any other result, or unparsable JSON, shows a generic "Error." message.
     */
    public void RedirectKnet(final String Data) {
        runOnUiThread(() -> {
            try {

                JSONObject obj = new JSONObject(Data);
                JSONObject Response = obj.getJSONObject("response");

                hideProgressDialog();
                if (Response.getString("result").equals("1")) {
                    Intent intent = new Intent(Activity_Transfer_Booking.this, KnetActivity.class);
                    intent.putExtra("URL", Response.getString("message"));
                    startActivity(intent);
                } else {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.MainContainer), "Error.", Snackbar.LENGTH_LONG);// Main Layout
                    View snackbarView = snackbar.getView();
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
            } catch (Exception e) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "Error.", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends CouponEditTextValue with the user ID, the model's ID as Row and its Session as
     * SearchID. When offline, it shows a retrying snackbar instead and sends nothing.
     */
    public void CouponCodeApi() {


        if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.MainContainer), "No internet connection!", Snackbar.LENGTH_INDEFINITE)// Main Layout
                    .setAction("RETRY", view -> CouponCodeApi());

            snackbar.setActionTextColor(Color.RED);
            View snackbarView = snackbar.getView();
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        } else {

            showProgressDialog();
            Request request;
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .writeTimeout(600, TimeUnit.SECONDS)
                    .readTimeout(600, TimeUnit.SECONDS)
                    .build();
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("CouponCode", CouponEditTextValue);
            formBody.add("UserID", PrefHelper.getStringVal("UserID", ""));
            formBody.add("Row", Transfermodel.getID());
            formBody.add("SearchID", Transfermodel.getSession());
            formBody.add("Type", "RoundTrip");


            try {
                FormBody requestBody = formBody.build();
                request = new Request.Builder()
                        .url("https://travel-portal.example/api/ApplyCode").post(requestBody)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> hideProgressDialog());
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {

                            final String Data = response.body().string();
                            JSONObject obj = new JSONObject(Data);
                            JSONObject Response = obj.getJSONObject("response");
                            // When result is "1", message holds the coupon amount, which is
                            // subtracted from the discounted price if that is above zero,
                            // otherwise from the total. Example: DiscountedPrice "80", TotalPrice
                            // "100", coupon "15" gives 80 - 15 = 65, shown as "65.00".
                            if (Response.getString("result").equals("1")) {
                                final String DataString = Response.getString("message");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The strings are parsed as float and widened to double,
                                        // so values carry float precision.
                                        double CouponAmt = Float.parseFloat(DataString);
                                        double TotalPrice = Float.parseFloat(Transfermodel.getTotalPrice());
                                        double DiscountedPrice = Float.parseFloat(Transfermodel.getDiscountedPrice());

                                        txt_ApplyCoupons.setText("" + CouponEditTextValue);
                                        // The shared coupon values change only on acceptance. A
                                        // rejected code leaves the previous ones in place.
                                        Constants.CouponCode = CouponEditTextValue;
                                        Constants.CouponDiscount = CouponAmt;
                                        // A DiscountedPrice of 0 falls through to TotalPrice,
                                        // matching the "0" check used for the initial bottom
                                        // price.
                                        if (DiscountedPrice > 0) {
                                            double total = DiscountedPrice - CouponAmt;
                                            CouponDiscountedamount = total;


                                            // The default-locale number format with exactly two
                                            // fraction digits, so grouping and decimal signs
                                            // follow the device, for example "1,234.50" under
                                            // English.
                                            NumberFormat formatter = NumberFormat.getNumberInstance();
                                            formatter.setMinimumFractionDigits(2);
                                            formatter.setMaximumFractionDigits(2);

                                            String FinalAmount = formatter.format(total);
                                            txt_BottomPrice.setText(Constants.CurrencySymbol + " " + FinalAmount);

                                        } else {
                                            double total = TotalPrice - CouponAmt;
                                            CouponDiscountedamount = total;


                                            NumberFormat formatter = NumberFormat.getNumberInstance();
                                            formatter.setMinimumFractionDigits(2);
                                            formatter.setMaximumFractionDigits(2);

                                            String FinalAmount = formatter.format(total);
                                            txt_BottomPrice.setText(Constants.CurrencySymbol + " " + FinalAmount);

                                        }

                                        hideProgressDialog();
                                    }
                                });

                            } else {

                                // On rejection, the server message appears in the dialog's
                                // txt_invalidmsg and also as a toast.
                                final String DataString = Response.getString("message");
                                runOnUiThread(() -> {

                                    txt_invalidmsg.setVisibility(View.VISIBLE);
                                    txt_invalidmsg.setText("" + DataString);
                                    Toast.makeText(getApplicationContext(), "" + DataString, Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                });
                            }

                            // Runs for both branches. Calling dismiss on a dialog that is already
                            // dismissed has no further effect.
                            runOnUiThread(() -> {
                                hideProgressDialog();
                            });

                        } catch (Exception e) {
                            runOnUiThread(() -> {
                                hideProgressDialog();
                                Toast.makeText(getApplicationContext(), "Error.", Toast.LENGTH_LONG).show();
                            });
                            Log.d("FlightOneWay", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a fresh dialog on every call and keeps only it in mProgressDialog. The dismiss right
     * after construction acts on a dialog that is not yet shown, so it changes nothing.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(Activity_Transfer_Booking.this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.Pleasewait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    /**
     * Expects showProgressDialog to have run first. Each caller in this class calls it after a
     * show on the same flow.
     */
    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }


    /**
     * Posts Lang, Currency, Row and SearchID to TransferPolicies. When result is "1", "Airline"
     * holds an array of {id,value} objects and "message" holds an array of
     * {Code,Description,Amount} coupons. When offline, it shows a retrying snackbar instead.
     */
    public void FarePolicy() {


        if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.MainContainer), "No internet connection!", Snackbar.LENGTH_INDEFINITE)// Main Layout
                    .setAction("RETRY", view -> FarePolicy());

            snackbar.setActionTextColor(Color.RED);
            View snackbarView = snackbar.getView();
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        } else {

            showProgressDialog();
            Request request;
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .writeTimeout(600, TimeUnit.SECONDS)
                    .readTimeout(600, TimeUnit.SECONDS)
                    .build();
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("Lang", LanguageString);
            formBody.add("Currency", Constants.Currency);
            formBody.add("Row", Transfermodel.getID());
            formBody.add("SearchID", Transfermodel.getSession());

            try {
                FormBody requestBody = formBody.build();
                request = new Request.Builder()
                        .url("https://travel-portal.example/api/TransferPolicies").post(requestBody)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> hideProgressDialog());
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {


                            final String Data = response.body().string();
                            JSONObject obj = new JSONObject(Data);
                            JSONObject Response = obj.getJSONObject("response");
                            if (Response.getString("result").equals("1")) {
                                // getString returns the text of the value even when the server
                                // sends a real JSON array, so re-parsing it with new JSONArray
                                // works for both forms.
                                String AirlineData = Response.getString("Airline");
                                JSONArray jsonArray = new JSONArray(AirlineData);
                                // Both lists are cleared and refilled together in one loop, which
                                // keeps the index pairing SendDataToServer relies on.
                                AirlineCode.clear();
                                AirlineName.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    AirlineName.add(jsonObject.getString("value"));
                                    AirlineCode.add(jsonObject.getString("id"));
                                }

                                String CouponsData = Response.getString("message");

                                JSONArray jsonArrayCoupons = new JSONArray(CouponsData);
                                // The coupons are collected into a new list here and copied into
                                // Coupons only on the UI thread, where the adapter reads them.
                                final List<Model_Coupons> newCoupons = new ArrayList<>();
                                for (int i = 0; i < jsonArrayCoupons.length(); i++) {
                                    JSONObject jsonObject = jsonArrayCoupons.getJSONObject(i);
                                    Model_Coupons Coupons1 = new Model_Coupons(jsonObject.getString("Code"), jsonObject.getString("Description"), jsonObject.getString("Amount"));
                                    newCoupons.add(Coupons1);
                                }
                                runOnUiThread(() -> {
                                    Coupons.clear();
                                    Coupons.addAll(newCoupons);
                                    if (CpnAdapter != null) {
                                        CpnAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            // Runs whatever the result, so on a non-"1" answer both spinners get
                            // adapters over the current AirlineName, which is empty on the first
                            // load. Each spinner gets its own adapter.
                            runOnUiThread(() -> {
                                hideProgressDialog();
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Activity_Transfer_Booking.this, android.R.layout.simple_spinner_dropdown_item, AirlineName);
                                spn_AirlineNamePickUP.setAdapter(arrayAdapter);

                                ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(Activity_Transfer_Booking.this, android.R.layout.simple_spinner_dropdown_item, AirlineName);
                                spn_AirlineNameDropOFF.setAdapter(arrayAdapter1);
                            });
                        } catch (Exception e) {
                            runOnUiThread(() -> {
                                hideProgressDialog();
                            });
                            Log.d("FlightOneWay", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                        }
                    }
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    hideProgressDialog();
                });
                e.printStackTrace();
            }
        }
    }


    /**
     * Applies a given code without the dialog's text field: it stores the code, then runs
     * CouponCodeApi with the same flow as the apply button.
     */
    public void ApplyCode(String Code) {
        CouponEditTextValue = Code;
        CouponCodeApi();
    }


    /**
     * Puts the locale saved in current back into the configuration, then redoes the same Arabic or
     * English choice as onCreate. This resets the layout direction and LanguageString whenever the
     * screen comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        Configuration config = getResources().getConfiguration();
        // Sets the saved locale and reads it back, so current keeps the same value unless
        // setLocale changes it.
        getResources().getConfiguration().setLocale(current);

        current = getResources().getConfiguration().locale;
        if (current.getLanguage().equals("ar")) {

            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

            LanguageString = "ar";

        } else {

            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";
        }
    }
}
