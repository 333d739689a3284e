/*
 * Drives the round-trip booking screen: it reads the chosen fare from the launching Intent, lists
 * both legs' flight segments, builds one traveller form per adult, child and infant, and loads
 * gateway fees and the display price from the fare-detail service. On submit, checkblankornot
 * validates the forms and contact fields, DoBooking turns each form into a FlightPassanger in
 * Constants.AllPassanger, and SendDataToServer posts the booking. A successful reply stores the
 * booking ID and amount in Constants and opens the payment screen for the checked gateway. A
 * coupon request can lower the price that the booking then sends.
 */
package com.cynedor.Flight;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_WebView;
import com.cynedor.Activities.KnetActivity;
import com.cynedor.Adapters.Adpter_Coupons;
import com.cynedor.ApiController;
import com.cynedor.Extras.ConnectionDetector;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.MasterCard.Config;
import com.cynedor.Models.FlightPassanger;
import com.cynedor.Models.Model_Coupons;
import com.cynedor.Models.Model_RoundTripFlightResult;
import com.cynedor.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import khangtran.preferenceshelper.PrefHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields: view references, the parsed fare, gateway fees and the
 * coupon result. Network callbacks run off the main thread, so every view change they make is
 * posted back through runOnUiThread.
 */
public class Activity_Booking_RoundTrip extends AppCompatActivity {

    /**
     * Four gateway choices. onCreate makes them exclusive by hand, and SendDataToServer and
     * SetBookAndRedirect read them in the same order, first to fourth, to pick the gateway name,
     * its fee and the payment screen.
     */
    TextView txt_payment_Price3, txt_payment_Price2, txt_payment_Price1;
    LinearLayout ll_PaymentGatway1, ll_PaymentGatway2, ll_PaymentGatway3;
    RadioButton Rb_PaymentGateway, Rb_PaymentGateway2, Rb_PaymentGateway3, Rb_PaymentGateway4;
    ImageView back;
    RelativeLayout Rl_ApplyCode;
    TextView txt_EnterPromo;
    Button BtnFareRule;
    EditText et_EmailAddress;
    TextView txt_BottomPrice;
    /**
     * Mostly values copied from the launching Intent in onCreate for the header. LanguageString is
     * only ever "ar" or "en", taken from the device locale; it sets the fare request's Lang field,
     * the terms and privacy URLs, icon rotation and the country-name lookup in DoBooking.
     */
    String FlightData, FlightClass, TopRoute, DepartDatetoShow, Returndatetoshow, FromCountry, ToCounry, Phone, Email, StrTraveller, LanguageString, temp;
    RelativeLayout rl_SecondRoute, rl_FirstRoute;
    LinearLayout ll_ReturnItnery, ll_DepartItnery;
    /**
     * Locale read in onCreate and applied again in onResume so the layout direction and
     * LanguageString follow it.
     */
    Locale current;
    TextView txt_NumberofTraveller, txt_travellerandclass, txt_departuredate, txt_ToLocation, txt_FromLocation;
    TextView txt_returndate, txt_ReturnRoute, txt_DepartRoute, txt_Depart_Date, txt_termsandconditions, txt_privacy;
    Boolean caution = true;
    RadioButton rb_Termsandconditions;
    LinearLayout LinLayInflantPassenger;
    /**
     * Shared by the coupon dialog and the booking error dialog; each new assignment replaces the
     * reference the close button and later code reach.
     */
    AlertDialog dialog;
    LinearLayout ll_cautionmsg;
    TextView txt_ImportantInformation;
    /**
     * Replaced on every showProgressDialog call. hideProgressDialog dismisses only the instance
     * held here, and the field is null until the first show.
     */
    private ProgressDialog mProgressDialog;
    Button bt_Proceedtopay;
    /**
     * Client used by GetKentUrl. SendDataToServer builds its own client with the same timeouts,
     * while FarePolicy and CouponCodeApi build clients with 600-second timeouts.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(6000, TimeUnit.SECONDS)
            .writeTimeout(6000, TimeUnit.SECONDS)
            .readTimeout(6000, TimeUnit.SECONDS)
            .build();
    Spinner sp_CountryCode;
    EditText et_phonenumber;
    /**
     * Gateway fees in whole units from FarePolicy's reply. A fee stays 0 when its gateway is
     * absent from the reply or its Amount is 0. SendDataToServer posts the fee of the checked
     * gateway, and the fourth gateway reuses MyFathooraCharges.
     */
    int KnetPaymentCharges = 0, MasterCardCharges = 0, MyFathooraCharges = 0;
    /**
     * One flag shared by both route headers: every tap on either header flips it, and that
     * header's itinerary is shown or hidden by the new value.
     */
    boolean InflaterBooking2 = false;
    /**
     * Tag attached to the fare-detail request in FarePolicy.
     */
    String TAG = "OKHTTPREQUEST";

    //Coupons Dialog Code
    String CouponEditTextValue = "";
    /**
     * Message view inside the coupon dialog, looked up each time the dialog opens; CouponCodeApi
     * writes the server's rejection text into it.
     */
    TextView txt_invalidmsg;
    Adpter_Coupons CpnAdapter;
    /**
     * Coupon list handed to the dialog's adapter; FarePolicy clears it on a successful fare reply.
     */
    List<Model_Coupons> Coupons = new ArrayList<>();
    /**
     * Receives the same value as netAmount when a coupon request succeeds.
     */
    double CouponDiscountedamount = 0;
    //Coupons Dialog Code
    double netAmount;
    /**
     * Parsed fare. It supplies the ID, passenger counts, prices and itinerary JSON strings for
     * every request and view built here.
     */
    Model_RoundTripFlightResult FlightInfo;
    /**
     * Parallel per-traveller lists filled by SetPassangers in adult, child, infant order. Index i
     * in every list belongs to the same form, and checkblankornot and DoBooking walk them by that
     * index up to ArrRdBtn1.size().
     */
    List<RadioButton> ArrRdBtn1, ArrRdBtn2, ArrRdBtn3;
    List<EditText> ArrFirstName, ArrLastName, ArrEmailAddress, ArrDob, ArrPassportNumber, ArrExpiryDate;
    /**
     * Visible nationality and issuing-authority names, plus hidden views holding, as text, the
     * position the country picker reported. DoBooking parses those positions for the Arabic path.
     */
    List<TextView> ArrNationality, ArrNationalityPosition, ArrIssueAuthority, ArrIssueAuthorityPositoion;
    /**
     * Passenger type code for each form, "ADT", "CHD" or "INF", at the same index as its views.
     */
    List<String> ArrStrType;
    /**
     * Set only when a coupon request succeeds. SendDataToServer then posts netAmount as Price
     * instead of the fare's own price or discounted price.
     */
    boolean couponapplied = false;

    public static boolean isEmailValid(String email) {
        String EMAIL_PATTERN = "^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Builds the screen in a fixed order: locale and layout direction, view lookups, gateway and
     * toggle listeners, Intent data and the parsed fare, then the itinerary, traveller forms and
     * the fare-detail request. Those last three all read FlightInfo, so they have to run after the
     * Gson parse.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_round_trip);
        // PrefHelper is initialised here, before SendDataToServer and CouponCodeApi read UserID
        // from it.
        PrefHelper.initHelper(this);
        ArrRdBtn1 = new ArrayList<>();
        ArrRdBtn2 = new ArrayList<>();
        ArrRdBtn3 = new ArrayList<>();
        ArrFirstName = new ArrayList<>();
        ArrLastName = new ArrayList<>();
        ArrEmailAddress = new ArrayList<>();
        ArrStrType = new ArrayList<>();
        ArrDob = new ArrayList<>();
        ArrNationality = new ArrayList<>();
        ArrNationalityPosition = new ArrayList<>();
        ArrIssueAuthority = new ArrayList<>();
        ArrIssueAuthorityPositoion = new ArrayList<>();
        ArrPassportNumber = new ArrayList<>();
        ArrExpiryDate = new ArrayList<>();
        Configuration config = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // Any language other than Arabic falls back to "en". The configuration's layout direction
        // is forced to match before any view is looked up.
        if (current.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";
        }
        Rb_PaymentGateway = findViewById(R.id.Rb_PaymentGateway);
        Rb_PaymentGateway2 = findViewById(R.id.Rb_PaymentGateway2);
        Rb_PaymentGateway3 = findViewById(R.id.Rb_PaymentGateway3);
        Rb_PaymentGateway4 = findViewById(R.id.Rb_PaymentGateway4);
        txt_payment_Price3 = findViewById(R.id.txt_payment_Price3);
        txt_payment_Price2 = findViewById(R.id.txt_payment_Price2);
        txt_payment_Price1 = findViewById(R.id.txt_payment_Price1);

        ll_PaymentGatway1 = findViewById(R.id.ll_PaymentGatway1);
        ll_PaymentGatway2 = findViewById(R.id.ll_PaymentGatway2);
        ll_PaymentGatway3 = findViewById(R.id.ll_PaymentGatway3);
        back = findViewById(R.id.back);
        et_EmailAddress = findViewById(R.id.et_EmailAddress);
        txt_EnterPromo = findViewById(R.id.txt_EnterPromo);
        ll_ReturnItnery = findViewById(R.id.ll_ReturnItnery);
        ll_DepartItnery = findViewById(R.id.ll_DepartItnery);
        LinLayInflantPassenger = findViewById(R.id.LinLayInflantPassenger);
        rl_SecondRoute = findViewById(R.id.rl_SecondRoute);
        rl_FirstRoute = findViewById(R.id.rl_FirstRoute);
        txt_returndate = findViewById(R.id.txt_returndate);
        txt_ReturnRoute = findViewById(R.id.txt_ReturnRoute);
        txt_Depart_Date = findViewById(R.id.txt_Depart_Date);
        txt_DepartRoute = findViewById(R.id.txt_DepartRoute);
        txt_termsandconditions = findViewById(R.id.txt_termsandconditions);
        txt_privacy = findViewById(R.id.txt_privacy);
        txt_BottomPrice = findViewById(R.id.txt_BottomPrice);
        sp_CountryCode = findViewById(R.id.sp_CountryCode);
        ll_cautionmsg = findViewById(R.id.ll_cautionmsg);
        txt_ImportantInformation = findViewById(R.id.txt_ImportantInformation);
        rb_Termsandconditions = findViewById(R.id.rb_Termsandconditions);
        bt_Proceedtopay = findViewById(R.id.bt_Proceedtopay);
        Rl_ApplyCode = findViewById(R.id.Rl_ApplyCode);
        txt_NumberofTraveller = findViewById(R.id.txt_NumberofTraveller);
        txt_FromLocation = findViewById(R.id.txt_FromLocation);
        txt_travellerandclass = findViewById(R.id.txt_travellerandclass);
        txt_departuredate = findViewById(R.id.txt_departuredate);
        txt_ToLocation = findViewById(R.id.txt_ToLocation);
        et_phonenumber = findViewById(R.id.et_phonenumber);
        // Both itineraries start collapsed; the route header listeners below show them.
        ll_ReturnItnery.setVisibility(View.GONE);
        ll_DepartItnery.setVisibility(View.GONE);
        BtnFareRule = findViewById(R.id.BtnFareRule);
        // The fare-rule button fires the bottom price's click handler, so both open the same
        // Activity_Info screen with the same extras.
        BtnFareRule.setOnClickListener(view -> txt_BottomPrice.performClick());
        // The coupon entry starts hidden. Its click handler below only runs once the view is
        // visible.
        Rl_ApplyCode.setVisibility(View.GONE);
        // Each of the four listeners unchecks the other three when its own button becomes checked,
        // giving single-choice behaviour without a RadioGroup. Those unchecks call the other
        // listeners with false, and they do nothing in that case.
        Rb_PaymentGateway.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                Rb_PaymentGateway.setChecked(true);
                Rb_PaymentGateway2.setChecked(false);
                Rb_PaymentGateway3.setChecked(false);
                Rb_PaymentGateway4.setChecked(false);

            }

        });

        Rb_PaymentGateway2.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                Rb_PaymentGateway.setChecked(false);
                Rb_PaymentGateway2.setChecked(true);
                Rb_PaymentGateway3.setChecked(false);
                Rb_PaymentGateway4.setChecked(false);

            }

        });

        Rb_PaymentGateway3.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                Rb_PaymentGateway.setChecked(false);
                Rb_PaymentGateway2.setChecked(false);
                Rb_PaymentGateway3.setChecked(true);
                Rb_PaymentGateway4.setChecked(false);


            }

        });
        Rb_PaymentGateway4.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                Rb_PaymentGateway.setChecked(false);
                Rb_PaymentGateway2.setChecked(false);
                Rb_PaymentGateway3.setChecked(false);
                Rb_PaymentGateway4.setChecked(true);


            }

        });


        // Departure header toggle. Because the flag is shared with the return header, a tap here
        // after the return leg was opened reads true and hides this leg instead of showing it.
        rl_FirstRoute.setOnClickListener(view -> {

            if (!InflaterBooking2) {
                InflaterBooking2 = true;

                ll_DepartItnery.setVisibility(View.VISIBLE);
            } else {
                InflaterBooking2 = false;
                ll_DepartItnery.setVisibility(View.GONE);

            }
        });
        back.setOnClickListener(view -> finish());
        // In Arabic the back arrow is mirrored to suit right-to-left layout.
        if (LanguageString.equals("ar")) {
            back.setRotationY(180);
        }
        rl_SecondRoute.setOnClickListener(view -> {
            if (!InflaterBooking2) {
                InflaterBooking2 = true;
                ll_ReturnItnery.setVisibility(View.VISIBLE);
            } else {
                InflaterBooking2 = false;
                ll_ReturnItnery.setVisibility(View.GONE);

            }


        });
        // Every extra is read as a string. A missing one stays null and shows as "null" in the
        // header texts built from it.
        FlightClass = getIntent().getStringExtra("FlightClass");
        TopRoute = getIntent().getStringExtra("TopRoute");
        Returndatetoshow = getIntent().getStringExtra("Returndatetoshow");
        DepartDatetoShow = getIntent().getStringExtra("DepartDatetoShow");
        FlightData = getIntent().getStringExtra("FlightData");
        FromCountry = getIntent().getStringExtra("FromCountry");
        ToCounry = getIntent().getStringExtra("ToCounry");
        StrTraveller = getIntent().getStringExtra("StrTraveller");
        // Gson turns the FlightData JSON into the fare model. If the extra is missing, FlightInfo
        // is null, and every later step of onCreate dereferences it.
        FlightInfo = new Gson().fromJson(FlightData, Model_RoundTripFlightResult.class);
        Log.d("RoundTripFlight+++==", "" + FlightData);
        // The return route is the departure route reversed, built from the same two names.
        txt_DepartRoute.setText(FromCountry + " - " + ToCounry);
        txt_ReturnRoute.setText(ToCounry + " - " + FromCountry);
        txt_Depart_Date.setText(DepartDatetoShow + "");
        txt_returndate.setText(Returndatetoshow + "");

        txt_ToLocation.setText(ToCounry);
        txt_FromLocation.setText(FromCountry);
        txt_departuredate.setText(DepartDatetoShow + " " + getResources().getString(R.string.To) + " " + Returndatetoshow + " | ");
        txt_travellerandclass.setText(" " + StrTraveller + " " + getResources().getString(R.string.Traveller) + " | " + FlightClass);
        // The counts are the same strings that SetPassangers parses to decide how many forms to
        // build.
        txt_NumberofTraveller.setText(FlightInfo.getAdult() + " " + getResources().getString(R.string.Adult) + " " + FlightInfo.getChild() + " " +
                getResources().getString(R.string.Child) + " " + FlightInfo.getInfant() + " " +
                getResources().getString(R.string.Infant));
        // Country-code entries come from the array_country_code resource. SendDataToServer later
        // sends only the text after the first '+' of the selected entry.
        ArrayAdapter a = new ArrayAdapter(this, R.layout.spinner_layout, getResources().getStringArray(R.array.array_country_code));
        sp_CountryCode.setAdapter(a);
        // Opens the fare information screen with the total fare, the fare ID as both Session and
        // id, and RulesApi's endpoint name as APIname.
        txt_BottomPrice.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), Activity_Info.class);
            intent.putExtra("Fares", FlightInfo.getTotalFare());
            intent.putExtra("Session", FlightInfo.getID());
            intent.putExtra("id", FlightInfo.getID());
            intent.putExtra("APIname", RulesApi());
            startActivity(intent);

        });

        // The terms and privacy pages load in the in-app WebView, with the current language code
        // appended to the path.
        txt_termsandconditions.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), Activity_WebView.class);
            intent.putExtra("URL", "https://portal.example/api/TermsConditions/" + LanguageString);
            startActivity(intent);
        });
        txt_privacy.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), Activity_WebView.class);
            intent.putExtra("URL", "https://portal.example/api/PrivacyPolicy/" + LanguageString);
            startActivity(intent);
        });

        // Each tap inflates a fresh coupon dialog, rebinds txt_invalidmsg to the new dialog's view
        // and attaches a new adapter over the shared Coupons list.
        Rl_ApplyCode.setOnClickListener(view -> {
            LayoutInflater getLayoutInflater = getLayoutInflater();
            View dialogView = getLayoutInflater.inflate(R.layout.layout_discount_coupons, null);
            EditText edt_Discountapply = dialogView.findViewById(R.id.edt_Discountapply);
            Button bt_applycoupons = dialogView.findViewById(R.id.bt_applycoupons);
            ImageView img_Close = dialogView.findViewById(R.id.img_Close);
            RecyclerView rv_DiscountsList = dialogView.findViewById(R.id.rv_DiscountsList);
            txt_invalidmsg = dialogView.findViewById(R.id.txt_invalidmsg);
            // The adapter receives this activity and the "RoundTrip" mode string.
            CpnAdapter = new Adpter_Coupons(this, Coupons, "RoundTrip");
            rv_DiscountsList.setLayoutManager(new GridLayoutManager(this, 1));
            rv_DiscountsList.setItemAnimator(new DefaultItemAnimator());
            rv_DiscountsList.setAdapter(CpnAdapter);
            CpnAdapter.notifyDataSetChanged();
            android.app.AlertDialog.Builder AddPmntCardDialog = new android.app.AlertDialog.Builder(this);
            AddPmntCardDialog.setTitle(getString(R.string.discount_coupons));
            AddPmntCardDialog.setView(dialogView);
            AddPmntCardDialog.setCancelable(true);
            dialog = AddPmntCardDialog.create();
            dialog.show();
            img_Close.setOnClickListener(view2 -> dialog.dismiss());
            // Applies only a non-empty code. The code is stored in CouponEditTextValue first
            // because CouponCodeApi reads it from that field, not from a parameter.
            bt_applycoupons.setOnClickListener(view1 -> {
                if (!edt_Discountapply.getText().toString().equals("")) {
                    CouponEditTextValue = edt_Discountapply.getText().toString();
                    CouponCodeApi();
                    Constants.hideKeyboard(Activity_Booking_RoundTrip.this);
                }
            });

            img_Close.setOnClickListener(view12 -> dialog.dismiss());

        });

        // Submitting only runs validation; the booking request starts from checkblankornot once
        // every check passes.
        bt_Proceedtopay.setOnClickListener(view -> {

            checkblankornot();
        });


        // FarePolicy is asynchronous, so gateway rows, fees and the bottom price appear only after
        // its reply; until then the fees stay 0.
        InflateFlightDetails();

        SetPassangers();
        FarePolicy();
    }

    /**
     * Validates all traveller forms, then the contact and payment fields, marking the first
     * failure it finds with a field error, a focus request or a toast. DoBooking runs only if
     * nothing fails.
     */
    public void checkblankornot() {

        // Starts false when there are no traveller forms, so an empty form list blocks booking
        // even though the loop below never runs.
        boolean passvalidate = !ArrRdBtn1.isEmpty();

        // For each traveller only the first empty field is flagged, in this order: first name,
        // last name, birth date, passport number, expiry, nationality, authority. Every traveller
        // is checked, so if traveller 1 lacks a last name and traveller 2 a passport number, both
        // get errors and focus ends on traveller 2's passport field.
        for (int i = 0; i < ArrRdBtn1.size(); i++) {
            if (ArrFirstName.get(i).getText().toString().equals("")) {
                ArrFirstName.get(i).setError(getResources().getString(R.string.EnterFirstName));
                ArrFirstName.get(i).requestFocus();
                passvalidate = false;
            } else if (ArrLastName.get(i).getText().toString().equals("")) {
                ArrLastName.get(i).setError(getResources().getString(R.string.EnterLastName));
                ArrLastName.get(i).requestFocus();
                passvalidate = false;
            } else if (ArrDob.get(i).getText().toString().equals("")) {
                ArrDob.get(i).setError(getResources().getString(R.string.EnterDateofBirth));
                ArrDob.get(i).requestFocus();
                passvalidate = false;
            } else if (ArrPassportNumber.get(i).getText().toString().equals("")) {
                ArrPassportNumber.get(i).setError(getResources().getString(R.string.EnterPassportNumber));
                ArrPassportNumber.get(i).requestFocus();
                passvalidate = false;
            } else if (ArrExpiryDate.get(i).getText().toString().equals("")) {
                ArrExpiryDate.get(i).setError(getResources().getString(R.string.EnterPassportExpireDate));
                ArrExpiryDate.get(i).requestFocus();
                passvalidate = false;
            } else if (ArrNationality.get(i).getText().toString().equals("")) {
                Toast.makeText(this, "" + getResources().getString(R.string.SelectTheNationality), Toast.LENGTH_LONG).show();
                passvalidate = false;
            } else if (ArrIssueAuthority.get(i).getText().toString().equals("")) {
                Toast.makeText(this, "" + getResources().getString(R.string.SelectThePassportAuthority), Toast.LENGTH_LONG).show();
                passvalidate = false;
            }
        }
        // Contact and payment checks run only after every traveller form has passed.
        if (!passvalidate)
            return;


        // The contact and payment checks stop at the first failure: email present, email pattern,
        // a country code selected, phone present, a gateway checked, terms accepted. Only when all
        // six pass does DoBooking run.
        if (et_EmailAddress.getText().toString().equals("")) {
            et_EmailAddress.setError(getResources().getString(R.string.EnterEmailID));
            et_EmailAddress.requestFocus();

        } else if (!isEmailValid(et_EmailAddress.getText().toString())) {
            et_EmailAddress.setError(getResources().getString(R.string.EntervalidEmailID));
            et_EmailAddress.requestFocus();


        } else if (sp_CountryCode.getSelectedItem() == null) {
            Toast.makeText(this, "" + getResources().getString(R.string.SelectCountryCode), Toast.LENGTH_LONG).show();
            sp_CountryCode.requestFocus();

        } else if (et_phonenumber.getText().toString().equals("")) {
            et_phonenumber.setError(getResources().getString(R.string.EnterContactNumber));
            et_phonenumber.requestFocus();

        } else if (!Rb_PaymentGateway.isChecked() && !Rb_PaymentGateway2.isChecked() && !Rb_PaymentGateway3.isChecked() && !Rb_PaymentGateway4.isChecked()) {
            Toast.makeText(this, "" + getResources().getString(R.string.PleaseSelectPaymentGateway), Toast.LENGTH_SHORT).show();
        } else if (!rb_Termsandconditions.isChecked()) {
            Toast.makeText(this, "" + getResources().getString(R.string.PleaseChecktermsandconditions), Toast.LENGTH_SHORT).show();
            rb_Termsandconditions.requestFocus();
        } else {
            DoBooking();
        }


    }

    /**
     * Rebuilds Constants.AllPassanger from the forms, one FlightPassanger per index, then checks
     * the email again before posting.
     */
    public void DoBooking() {
        // Clears the shared list that SetPassangers seeded with placeholder entries, so it ends
        // with exactly one entry per form.
        Constants.AllPassanger.clear();
        int size = ArrRdBtn1.size();

        for (int i = 0; i < size; i++) {
            FlightPassanger Passanger;

            String Type = "";

            // The title comes from the form's three radio buttons. If several read checked, the
            // later check wins; if none is checked, Type stays "".
            if (ArrRdBtn1.get(i).isChecked()) {

                Type = "Mr";
            }
            if (ArrRdBtn2.get(i).isChecked()) {
                Type = "Mrs";
            }
            if (ArrRdBtn3.get(i).isChecked()) {
                Type = "Ms";
            }
            String IssueAuthority;
            String Nationality;
            // In Arabic the names are not taken from the visible text. The hidden position text
            // indexes array_country, a different resource from the countries_array the picker
            // shows. Validation has already required the visible names, and the picker writes name
            // and position together, so the position views hold integers here.
            if (LanguageString.equals("ar")) {
                String PassportAuth = ArrIssueAuthorityPositoion.get(i).getText().toString();
                String NationalityPos = ArrNationalityPosition.get(i).getText().toString();
                int PassportAuthPos = Integer.parseInt(PassportAuth);
                int NationalityPosition = Integer.parseInt(NationalityPos);
                IssueAuthority = getResources().getStringArray(R.array.array_country)[PassportAuthPos];
                Nationality = getResources().getStringArray(R.array.array_country)[NationalityPosition];
            } else {
                IssueAuthority = ArrIssueAuthority.get(i).getText().toString();
                Nationality = ArrNationality.get(i).getText().toString();
            }
            // Type is passed in two argument slots. The email typed once in the contact field is
            // copied into every passenger.
            Passanger = new FlightPassanger(Type, ArrFirstName.get(i).getText().toString(), ArrLastName.get(i).getText().toString(), ArrDob.get(i).getText().toString(), Nationality, ArrPassportNumber.get(i).getText().toString(), ArrExpiryDate.get(i).getText().toString(), ArrStrType.get(i), IssueAuthority, et_EmailAddress.getText().toString(), Type);

            Constants.AllPassanger.add(Passanger);
        }
        Phone = et_phonenumber.getText().toString();
        Email = et_EmailAddress.getText().toString();
        // Another email check on the same text; an invalid address shows a yellow Snackbar and
        // nothing is sent.
        if (!isEmailValid(Email)) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.MainContainer), getResources().getString(R.string.EntervalidEmailID), Snackbar.LENGTH_SHORT);
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);

            snackbar.show();
        } else {
            SendDataToServer();
        }


    }

    /**
     * Posts the booking form: session and row ID, contact details, currency, passengers as JSON,
     * user ID, booking type, the price to charge, the fare's prices and the gateway with its fee.
     * A result of "1" goes on to SetBookAndRedirect.
     */
    public void SendDataToServer() {

        // Expects the selected entry to contain a '+'. The element after the first '+' is sent, so
        // an entry written as "X +965" gives "965".
        String CountryCode = sp_CountryCode.getSelectedItem().toString();
        String SplittedCountryCode[] = CountryCode.split("\\+");
        CountryCode = SplittedCountryCode[1];
        for (int i = 0; i < Constants.AllPassanger.size(); i++) {
            Constants.AllPassanger.get(i).setStrEmail(et_EmailAddress.getText().toString());
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();
        for (int i = 0; i < Constants.AllPassanger.size(); i++) {
            Constants.AllPassanger.get(i).setStrEmail(et_EmailAddress.getText().toString());
        }
        // The whole passenger list is serialised by Gson into one form field after every entry has
        // its email set.
        String strPassangerDetails = new Gson().toJson(Constants.AllPassanger);
        FormBody.Builder formBuilder = new FormBody.Builder();
        // The fare ID fills both Session and RowNo.
        formBuilder.add("Session", FlightInfo.getID());
        formBuilder.add("RowNo", FlightInfo.getID());
        formBuilder.add("Phone", et_phonenumber.getText().toString());
        formBuilder.add("CountryCode", CountryCode);
        formBuilder.add("Email", et_EmailAddress.getText().toString());
        formBuilder.add("Currency", Constants.Currency);
        formBuilder.add("PassangerDetail", strPassangerDetails);
        // An empty string is sent when no UserID has been stored.
        formBuilder.add("UserID", PrefHelper.getStringVal("UserID", ""));
        formBuilder.add("BookingType", BookingType());

        // Price choice: the coupon result if one was applied; otherwise the full price when
        // DiscountedPrice is exactly the text "0", else the discounted price. For example, Price
        // "120", DiscountedPrice "100" and a 10 coupon send "90.0"; without the coupon they send
        // "100".
        if (couponapplied) {
            formBuilder.add("Price", netAmount + "");
        } else if (FlightInfo.getDiscountedPrice().equals("0")) {
            formBuilder.add("Price", FlightInfo.getPrice());
        } else {
            formBuilder.add("Price", FlightInfo.getDiscountedPrice());
        }
        // TotalPrice and DiscountedPrice are always the fare's own values, whatever Price was
        // chosen above.
        formBuilder.add("TotalPrice", FlightInfo.getPrice());
        formBuilder.add("DiscountedPrice", FlightInfo.getDiscountedPrice());

        formBuilder.add("Device", "Android");
        // Only the first checked gateway adds fields. Validation has already required one, so
        // Gateway and PaymentGatewayCharges are always present here.
        if (Rb_PaymentGateway.isChecked()) {
            formBuilder.add("Gateway", "Knet");
            formBuilder.add("PaymentGatewayCharges", KnetPaymentCharges + "");
        } else if (Rb_PaymentGateway2.isChecked()) {
            formBuilder.add("Gateway", "MasterCard");
            formBuilder.add("PaymentGatewayCharges", MasterCardCharges + "");
        } else if (Rb_PaymentGateway3.isChecked()) {
            formBuilder.add("Gateway", "Cybefen");
            formBuilder.add("PaymentGatewayCharges", MyFathooraCharges + "");
        } else if
        (Rb_PaymentGateway4.isChecked()) {
            formBuilder.add("Gateway", "Cybefen Mada");
            formBuilder.add("PaymentGatewayCharges", MyFathooraCharges + "");
        }


        try {
            // The progress dialog is shown before the call is queued, and each outcome below hides
            // it on the UI thread.
            showProgressDialog();
            RequestBody formBody = formBuilder.build();
            final Request request = new Request.Builder()
                    .url("https://portal.example/api/ProvisionOneWay")
                    .post(formBody)
                    .build();
            // enqueue runs the call on OkHttp's background threads, so the callbacks must use
            // runOnUiThread for any view work.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideProgressDialog();
                        Toast.makeText(Activity_Booking_RoundTrip.this, getResources().getString(R.string.NoInternetError), Toast.LENGTH_LONG).show();
                    });
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    try {
                        // The body is read once into Data; SetBookAndRedirect parses it again on
                        // the UI thread.
                        final String Data = response.body().string();
                        JSONObject mainObject = new JSONObject(Data);
                        JSONObject Responseobject = mainObject.getJSONObject("response");
                        // Result "0" shows the server's message in an error dialog. Result "1"
                        // moves on to payment. Any other result takes neither branch.
                        if (Responseobject.getString("result").equals("0")) {
                            runOnUiThread(() -> {
                                hideProgressDialog();
                                View dialogView = getLayoutInflater().inflate(R.layout.alert_msg_layout, null);
                                TextView txt_msg = dialogView.findViewById(R.id.txt_msg);
                                try {
                                    txt_msg.setText(Responseobject.getString("message"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                AlertDialog.Builder alert = new AlertDialog.Builder(Activity_Booking_RoundTrip.this);
                                alert.setTitle("Error");
                                alert.setView(dialogView);
                                alert.setCancelable(true);
                                dialog = alert.create();
                                dialog.show();

                            });

                        } else if (Responseobject.getString("result").equals("1")) {
                            SetBookAndRedirect(Data);
                        }
                    } catch (Exception e) {
                        // Any exception in reading or parsing, including a missing response object
                        // or result key, ends in a generic toast.
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            Toast.makeText(Activity_Booking_RoundTrip.this, "Error.", Toast.LENGTH_LONG).show();
                        });
                    }
                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs entirely on the UI thread. It hides the progress dialog, then on result "1" stores the
     * booking data and opens the payment flow of the checked gateway; otherwise it shows the
     * server message in a yellow Snackbar.
     */
    public void SetBookAndRedirect(final String Data) {


        runOnUiThread(() -> {
            try {
                JSONObject mainObject = new JSONObject(Data);
                JSONObject UserObject = mainObject.getJSONObject("response");
                hideProgressDialog();
                if (UserObject.getString("result").equals("1")) {
                    // The booking ID and the amount to pay are kept in static Constants fields.
                    // GetKentUrl and the payment screens read them after this activity has moved
                    // on.
                    Constants.BookingID = UserObject.getString("message");
                    Constants.PaymentPrice = UserObject.getString("PriceToPay");
                    // First gateway: fetch a payment URL first. Second: open the payment screen
                    // with ConfirmURL and VisaMaster. Third: open it with no extras. Fourth: open
                    // it with IsMada.
                    if (Rb_PaymentGateway.isChecked()) {
                        GetKentUrl();
                    } else if (Rb_PaymentGateway2.isChecked()) {
                        Intent intent = new Intent(Activity_Booking_RoundTrip.this, Activity_MyFatroo_PaymentFlights.class);
                        intent.putExtra("ConfirmURL", "BookFlightOneWay");
                        intent.putExtra("VisaMaster", "1");
                        startActivity(intent);


                    } else if (Rb_PaymentGateway3.isChecked()) {
                        Intent intent = new Intent(Activity_Booking_RoundTrip.this, Activity_MyFatroo_PaymentFlights.class);
                        startActivity(intent);
                    } else if (Rb_PaymentGateway4.isChecked()) {
                        Intent intent = new Intent(Activity_Booking_RoundTrip.this, Activity_MyFatroo_PaymentFlights.class);
                        intent.putExtra("IsMada", "1");
                        startActivity(intent);
                    }

                } else {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.MainContainer), UserObject.getString("message"), Snackbar.LENGTH_LONG);
                    TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.YELLOW);

                    snackbar.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideProgressDialog();
                Toast.makeText(Activity_Booking_RoundTrip.this, "Error.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sets the merchant server URL on the ApiController singleton from Config, then opens the
     * MasterCard flight screen.
     */
    void persistConfig() {

        ApiController.getInstance().setMerchantServerUrl(Config.MERCHANT_URL.getValue(this));

        Intent intent = new Intent(Activity_Booking_RoundTrip.this, Activity_MasterCard_Flight.class);

        startActivity(intent);
    }

    /**
     * Asks the server for a payment page URL for the stored booking. With no connection it shows
     * an indefinite Snackbar whose RETRY action calls this method again.
     */
    public void GetKentUrl() {
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (!cd.isConnectingToInternet()) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.MainContainer), getResources().getString(R.string.NoInternetError), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> GetKentUrl());

            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            TextView tv = sbView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            snackbar.show();
        } else {
            showProgressDialog();
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Amount and BookingID come from Constants, so this method depends on
            // SetBookAndRedirect having stored them; a retry reads them again.
            formBuilder.add("Amount", Constants.PaymentPrice);
            formBuilder.add("BookingID", Constants.BookingID);
            try {
                RequestBody formBody = formBuilder.build();
                final Request request = new Request.Builder()
                        .url("https://portal.example/api/KnetRoundWay")
                        .post(formBody)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            Toast.makeText(Activity_Booking_RoundTrip.this, getResources().getString(R.string.NoInternetError), Toast.LENGTH_LONG).show();
                        });
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        // No parsing happens in this callback; RedirectKnet handles both success
                        // and errors on the UI thread.
                        final String Data = response.body().string();
                        RedirectKnet(Data);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On result "1" the message field is the URL opened in KnetActivity. Otherwise, or on any
     * parse error, it shows a generic error after hiding the progress dialog.
     */
    public void RedirectKnet(final String Data) {
        runOnUiThread(() -> {
            try {
                JSONObject mainObject = new JSONObject(Data);
                JSONObject UserObject = mainObject.getJSONObject("response");
                hideProgressDialog();
                if (UserObject.getString("result").equals("1")) {
                    String FinalUrl = UserObject.getString("message");
                    Intent intent = new Intent(Activity_Booking_RoundTrip.this, KnetActivity.class);
                    intent.putExtra("URL", FinalUrl);
                    startActivity(intent);
                } else {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.MainContainer), "Error.", Snackbar.LENGTH_LONG);
                    TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.YELLOW);

                    snackbar.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideProgressDialog();
                Toast.makeText(Activity_Booking_RoundTrip.this, "Error.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The fare detail call FarePolicy makes; Activity_Booking_OneWay asks for the one-way one.
     */
    String DetailApi() {
        return "RoundTripDetail";
    }

    /** The BookingType ProvisionOneWay is sent, and the fare rules page of the fare's tab. */
    String BookingType() {
        return "RoundTrip";
    }

    /**
     * Endpoint name handed to Activity_Info as APIname by the bottom price click.
     */
    String RulesApi() {
        return "RoundTripFareRules";
    }

    /**
     * Loads the fare detail. The reply sets which gateway rows are visible and their fees, and
     * fills the bottom price. A failed result hides the proceed button and offers only a way back.
     * With no connection an indefinite Snackbar offers RETRY, which calls this method again.
     */
    public void FarePolicy() {
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.MainContainer), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> FarePolicy());

            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            TextView tv = sbView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            snackbar.show();
        } else {
            showProgressDialog();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .writeTimeout(600, TimeUnit.SECONDS)
                    .readTimeout(600, TimeUnit.SECONDS)
                    .build();

            FormBody.Builder formBuilder = new FormBody.Builder();

            // The fare ID fills both Row and SearchID.
            formBuilder.add("Lang", LanguageString);
            formBuilder.add("Currency", Constants.Currency);
            formBuilder.add("Row", FlightInfo.getID());
            formBuilder.add("SearchID", FlightInfo.getID());
            try {

                // The username and secret are joined with '|', encrypted by MCrypt and hex-encoded
                // to make the token header.
                String UNAME = "YOUR_API_USERNAME";
                String plainText = UNAME + "|" + "YOUR_API_SECRET";
                MCrypt mcrypt = new MCrypt();
                String encrypted = MCrypt.bytesToHex(mcrypt.encrypt(plainText));

                RequestBody formBody = formBuilder.build();
                // The URL path comes from DetailApi, and the username and token travel as headers,
                // not in the form body.
                final Request request = new Request.Builder()
                        .url("https://fares.example/api" + "/" + DetailApi())
                        .addHeader("username", UNAME)
                        .addHeader("token", encrypted)
                        .tag(TAG)
                        .post(formBody)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            Toast.makeText(Activity_Booking_RoundTrip.this, getResources().getString(R.string.NoInternetError), Toast.LENGTH_LONG).show();
                        });
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        try {
                            String ResTxt = Objects.requireNonNull(response.body()).string();
                            JSONObject mainObject = new JSONObject(ResTxt);
                            JSONObject UserObject = mainObject.getJSONObject("response");
                            Log.d("bookround_response", ResTxt);
                            // Only result "1" counts as success. Anything else, such as "0", takes
                            // the error-dialog branch further down.
                            if (UserObject.getString("result").equals("1")) {

                                final String FlightData = UserObject.getString("FlightResult");
                                Coupons.clear();
                                final String DiscountResult = UserObject.getString("PaymentGatewayCharges");
                                JSONArray DiscountsArray = new JSONArray(DiscountResult);
                                // PaymentGatewayCharges is itself a JSON array encoded as a
                                // string, so it is read with getString and parsed again. Each
                                // entry's update is posted to the UI thread separately.
                                for (int i = 0; i < DiscountsArray.length(); i++) {
                                    JSONObject Object1 = DiscountsArray.getJSONObject(i);
                                    // Names map to rows: "Kent" to the first gateway, "VisaMaster"
                                    // to the second, "MyFathoora" to the third. Entries with other
                                    // names are skipped, and the fourth row gets no update from
                                    // this reply.
                                    if (Object1.getString("Name").equals("Kent")) {
                                        runOnUiThread(() -> {
                                            try {
                                                // Enable "1" shows the row; any other value hides
                                                // it.
                                                if (Object1.getString("Enable").equals("1")) {
                                                    ll_PaymentGatway1.setVisibility(View.VISIBLE);
                                                } else {
                                                    ll_PaymentGatway1.setVisibility(View.GONE);
                                                }
                                                // An Amount of 0 makes the fee label INVISIBLE, so
                                                // it keeps its space, and leaves the stored fee
                                                // unchanged. A non-zero Amount, for example 2,
                                                // stores 2 and shows the fee label followed by the
                                                // currency symbol and 2.
                                                if (Object1.getInt("Amount") == 0) {
                                                    txt_payment_Price1.setVisibility(View.INVISIBLE);

                                                } else {
                                                    KnetPaymentCharges = Object1.getInt("Amount");
                                                    txt_payment_Price1.setText(getResources().getString(R.string.PaymentGatewayCharges) + " " + Constants.CurrencySymbol + " " + Object1.getInt("Amount"));
                                                    txt_payment_Price1.setVisibility(View.VISIBLE);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                        });

                                    } else if (Object1.getString("Name").equals("VisaMaster")) {
                                        runOnUiThread(() -> {
                                            try {
                                                if (Object1.getString("Enable").equals("1")) {
                                                    ll_PaymentGatway2.setVisibility(View.VISIBLE);
                                                } else {
                                                    ll_PaymentGatway2.setVisibility(View.GONE);

                                                }
                                                if (Object1.getInt("Amount") == 0) {
                                                    txt_payment_Price2.setVisibility(View.INVISIBLE);


                                                } else {
                                                    MasterCardCharges = Object1.getInt("Amount");
                                                    txt_payment_Price2.setText(getResources().getString(R.string.PaymentGatewayCharges) + " " + Constants.CurrencySymbol + " " + Object1.getInt("Amount"));
                                                    txt_payment_Price2.setVisibility(View.VISIBLE);

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                        });

                                    } else if (Object1.getString("Name").equals("MyFathoora")) {
                                        runOnUiThread(() -> {

                                            try {
                                                if (Object1.getString("Enable").equals("1")) {
                                                    ll_PaymentGatway3.setVisibility(View.VISIBLE);
                                                } else {
                                                    ll_PaymentGatway3.setVisibility(View.GONE);
                                                }
                                                if (Object1.getInt("Amount") == 0) {
                                                    txt_payment_Price3.setVisibility(View.INVISIBLE);

                                                } else {
                                                    MyFathooraCharges = Object1.getInt("Amount");

                                                    txt_payment_Price3.setText(getResources().getString(R.string.PaymentGatewayCharges) + " " + Constants.CurrencySymbol + " " + Object1.getInt("Amount"));
                                                    txt_payment_Price3.setVisibility(View.VISIBLE);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                        });

                                    }
                                }

                                // FlightResult is a nested JSON object held as a string. Only its
                                // Price and DiscountedPrice are used here.
                                String Result = UserObject.getString("FlightResult");
                                JSONObject ResultArray = new JSONObject(Result);
                                String Price = ResultArray.getString("Price");
                                String DiscountedPrice = ResultArray.getString("DiscountedPrice");
                                //If Discounted Price available for this flight then Discounted price will be displayed otherwise price
                                if (Float.parseFloat(DiscountedPrice) > 0) {

                                    // Formatted with the device locale to exactly two decimals. In
                                    // an English locale 1234.5 becomes "1,234.50", so grouping and
                                    // decimal marks follow the device.
                                    NumberFormat formatter = NumberFormat.getNumberInstance();
                                    formatter.setMinimumFractionDigits(2);
                                    formatter.setMaximumFractionDigits(2);
                                    final String output = formatter.format(Float.parseFloat(DiscountedPrice));
                                    runOnUiThread(() -> {
                                        txt_BottomPrice.setText(Constants.CurrencySymbol + " " + output);
                                    });
                                } else {
                                    // Reached when DiscountedPrice parses to 0 or less, so "0"
                                    // shows the full price.
                                    NumberFormat formatter = NumberFormat.getNumberInstance();
                                    formatter.setMinimumFractionDigits(2);
                                    formatter.setMaximumFractionDigits(2);
                                    final String output = formatter.format(Float.parseFloat(Price));
                                    runOnUiThread(() -> {
                                        txt_BottomPrice.setText(Constants.CurrencySymbol + " " + output);
                                    });


                                }
                            } else {
                                // A failed fare lookup hides the proceed button and shows a dialog
                                // whose back button closes this screen. It can still be dismissed
                                // with the back key, but not by touching outside it.
                                runOnUiThread(() -> {
                                    bt_Proceedtopay.setVisibility(View.GONE);
                                    try {
                                        View dialogView = getLayoutInflater().inflate(R.layout.flight_booking_error_layout, null);
                                        TextView txt_msg = dialogView.findViewById(R.id.txt_msg);
                                        AlertDialog alertDialog = new AlertDialog.Builder(Activity_Booking_RoundTrip.this)
                                                .create();
                                        alertDialog.setTitle("");
                                        alertDialog.setView(dialogView);
                                        alertDialog.setCancelable(true);
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.show();
                                        Button BtnBck = dialogView.findViewById(R.id.BtnBck);
                                        BtnBck.setOnClickListener(view -> {
                                            finish();
                                        });


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });

                            }
                            // Runs after both the success and the failure branch, so the progress
                            // dialog is hidden once the posted view updates are queued.
                            runOnUiThread(() -> hideProgressDialog());
                        } catch (Exception e) {

                            // A parse error here leaves the gateway rows and bottom price as they
                            // were before the request.
                            Log.d("bookround_fail_1", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                            e.printStackTrace();
                            runOnUiThread(() -> hideProgressDialog());
                        }

                    }
                });
            } catch (Exception e) {
                // Reached only if building or queuing the request throws, not for reply errors.
                Log.d("bookround_fail_2", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                e.printStackTrace();
            }
        }
    }

    /**
     * A new dialog is created on every call and stored in the field; the dismiss call acts on that
     * new, not-yet-shown instance.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.Pleasewait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    /**
     * A call before any showProgressDialog would throw because the field starts null.
     */
    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }

    /**
     * Builds one traveller form per passenger, in the order adults, children, infants, and
     * registers each form's views in the parallel lists. It also adds a placeholder
     * FlightPassanger per passenger to Constants.AllPassanger, which DoBooking later clears.
     */
    public void SetPassangers() {
        // countries_array feeds both pickers of every form. The positions they report are stored
        // and later used to index array_country in DoBooking.
        String[] array = getResources().getStringArray(R.array.countries_array);
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(array));

        View dialogView;


        // Clears old forms but not the parallel lists, which onCreate creates empty before this
        // runs once.
        LinLayInflantPassenger.removeAllViews();

        // Counts are parsed from strings in the loop condition, outside the try, so a non-numeric
        // count throws out of this method.
        for (int i = 1; i <= Integer.parseInt(FlightInfo.getAdult()); i++) {
            FlightPassanger Passanger;
            // Placeholder entry with type code and a numbered label, such as the adult label
            // followed by 1.
            Passanger = new FlightPassanger("ADT", getResources().getString(R.string.adult) + " " + i);
            Constants.AllPassanger.add(Passanger);
            try {
                // If the inflater were null, dialogView stays null and the first findViewById
                // throws; the catch below then skips this form.
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    dialogView = inflater.inflate(R.layout.layout_travlerdetailsform, null, false);
                } else {
                    dialogView = null;
                }

                TextView txt_title = dialogView.findViewById(R.id.TxtVwTitle);
                TextView txt_FirstName = dialogView.findViewById(R.id.TxtVwFistName);
                TextView txt_LastName = dialogView.findViewById(R.id.TxtVwLstNm);
                TextView txt_DateofBirth = dialogView.findViewById(R.id.TxtVwDob);
                TextView txt_PassportNumber = dialogView.findViewById(R.id.TxtVwPassprtNmbr);
                TextView txt_PassportExpiryDate = dialogView.findViewById(R.id.TxtVwPassExpryDt);
                TextView LblNationality = dialogView.findViewById(R.id.LblNationality);
                TextView txt_passportauthority = dialogView.findViewById(R.id.txt_passportauthority);

                txt_title.setText(getString(R.string.title));
                txt_FirstName.setText(getString(R.string.FirstName));
                txt_LastName.setText(getString(R.string.LastName));
                txt_DateofBirth.setText(getString(R.string.DateofBirth));
                txt_PassportNumber.setText(getString(R.string.PassportNumber));
                txt_PassportExpiryDate.setText(getString(R.string.PassportExpiryDate));
                LblNationality.setText(getString(R.string.Nationality));
                txt_passportauthority.setText(getString(R.string.PassportIssueAuthority));

                RadioButton RdBtn1 = dialogView.findViewById(R.id.RdBtn1);
                RadioButton RdBtn2 = dialogView.findViewById(R.id.RdBtn2);
                RadioButton RdBtn3 = dialogView.findViewById(R.id.RdBtn3);
                EditText EdtTxFristName = dialogView.findViewById(R.id.EdtTxFristName);
                TextView PassangerTitle = dialogView.findViewById(R.id.PassangerTitle);
                EditText EdtTxtLastName = dialogView.findViewById(R.id.EdtTxtLastName);
                EditText EdtTxtDOB = dialogView.findViewById(R.id.EdtTxtDOB);
                EditText EdtTxtPassportNumber = dialogView.findViewById(R.id.EdtTxtPassportNumber);
                EditText EdtTxtExpiryDate = dialogView.findViewById(R.id.EdtTxtExpiryDate);
                TextView TxtVwNationality = dialogView.findViewById(R.id.TxtVwNationality);
                TextView TxtVwNationalityPos = dialogView.findViewById(R.id.TxtVwNationalityPos);
                TextView TxtVwIssueAuth = dialogView.findViewById(R.id.TxtVwIssueAuth);
                TextView TxtVwIssAuthPos = dialogView.findViewById(R.id.TxtVwIssAuthPos);

                // Name and position views are registered before the pickers are bound, keeping
                // their index equal to this form's index in the other lists.
                ArrNationality.add(TxtVwNationality);
                ArrNationalityPosition.add(TxtVwNationalityPos);
                ArrIssueAuthority.add(TxtVwIssueAuth);
                ArrIssueAuthorityPositoion.add(TxtVwIssAuthPos);
                // Each form gets its own picker over the same country list, with keyboard hidden
                // and cancel allowed.
                SpinnerDialog spinnerDialog = new SpinnerDialog(Activity_Booking_RoundTrip.this, arrayList, "Select Country", R.style.DialogAnimations_SmileWindow, "Close");// With 	Animation
                spinnerDialog.setCancellable(true); // for cancellable
                spinnerDialog.setShowKeyboard(false);
                spinnerDialog.bindOnSpinerListener((item, position) -> {
                    Constants.hideKeyboard(Activity_Booking_RoundTrip.this);
                    // Position 0 is ignored, so picking the first entry of the list leaves the
                    // name and position unchanged.
                    if (position > 0) {
                        TxtVwNationality.setText(item);
                        TxtVwNationalityPos.setText(position + "");
                    }

                });
                TxtVwNationality.setOnClickListener(view -> {
                    spinnerDialog.showSpinerDialog();
                });


                SpinnerDialog spinnerDialog2 = new SpinnerDialog(Activity_Booking_RoundTrip.this, arrayList, "Select Country", R.style.DialogAnimations_SmileWindow, "Close");// With 	Animation
                spinnerDialog2.setCancellable(true); // for cancellable
                spinnerDialog2.setShowKeyboard(false);
                spinnerDialog2.bindOnSpinerListener((item, position) -> {
                    Constants.hideKeyboard(Activity_Booking_RoundTrip.this);
                    if (position > 0) {
                        TxtVwIssueAuth.setText(item);
                        TxtVwIssAuthPos.setText(position + "");
                    }

                });
                TxtVwIssueAuth.setOnClickListener(view -> {
                    spinnerDialog2.showSpinerDialog();
                });


                // These additions must stay in step with those above: index i in every list is
                // this form.
                ArrRdBtn1.add(RdBtn1);
                ArrRdBtn2.add(RdBtn2);
                ArrRdBtn3.add(RdBtn3);
                ArrFirstName.add(EdtTxFristName);
                ArrLastName.add(EdtTxtLastName);
                // The email list receives the last-name field for each form.
                ArrEmailAddress.add(EdtTxtLastName);
                ArrStrType.add("ADT");
                ArrDob.add(EdtTxtDOB);
                ArrPassportNumber.add(EdtTxtPassportNumber);
                ArrExpiryDate.add(EdtTxtExpiryDate);
                RdBtn1.setText(getResources().getString(R.string.mr));
                RdBtn2.setText(getResources().getString(R.string.mrs));
                RdBtn3.setText(getResources().getString(R.string.ms));
                PassangerTitle.setText(getResources().getString(R.string.adult) + " " + i);
                // Birth dates run from 1 February 1930 up to the current moment, with the picker's
                // years limited to 1930 through the current year.
                EdtTxtDOB.setOnClickListener(v -> {
                    DatePickerFragmentDialog datePickerDialog = new DatePickerFragmentDialog();
                    Calendar minDate = Calendar.getInstance();
                    minDate.set(1930, Calendar.FEBRUARY, 1);

                    int CuurentYear = Calendar.getInstance().get(Calendar.YEAR);


                    datePickerDialog.setMaxDate(System.currentTimeMillis());
                    datePickerDialog.setMinDate(minDate.getTimeInMillis());
                    datePickerDialog.setYearRange(1930, CuurentYear);
                    datePickerDialog.setCancelColor(Color.BLUE);
                    datePickerDialog.setOkColor(Color.BLUE);
                    datePickerDialog.setAccentColor(Color.BLUE);
                    datePickerDialog.setCancelText("Cancel");
                    datePickerDialog.setOkText("Done");
                    datePickerDialog.show(getSupportFragmentManager(), "tag");
                    // The picker's month is zero-based, hence the +1. Year 1990, month 2, day 5
                    // becomes "1990-03-05", and the chosen date clears any earlier field error.
                    datePickerDialog.setOnDateSetListener((view, years, monthOfYear, dayOfMonth) -> {
                        // show it in edittext
                        EdtTxtDOB.setText(years + "-" + Activity_Booking_RoundTrip.this.leftPad("" + (monthOfYear + 1), 2, '0') + "-"
                                + Activity_Booking_RoundTrip.this.leftPad("" + dayOfMonth, 2, '0'));
                        EdtTxtDOB.setError(null);


                    });
                });
                // Expiry dates run from now to 31 December thirty years ahead. In year Y the year
                // range is Y to Y+30.
                EdtTxtExpiryDate.setOnClickListener(v -> {
                    DatePickerFragmentDialog datePickerDialog = new DatePickerFragmentDialog();
                    int CuurentYear = Calendar.getInstance().get(Calendar.YEAR);
                    int SelectableYears = CuurentYear + 30;
                    Calendar maxDate = Calendar.getInstance();
                    maxDate.set(SelectableYears, Calendar.DECEMBER, 31);


                    datePickerDialog.setMaxDate(maxDate.getTimeInMillis());
                    datePickerDialog.setMinDate(System.currentTimeMillis());
                    datePickerDialog.setYearRange(CuurentYear, SelectableYears);
                    datePickerDialog.setCancelColor(Color.BLUE);
                    datePickerDialog.setOkColor(Color.BLUE);
                    datePickerDialog.setAccentColor(Color.BLUE);
                    datePickerDialog.setCancelText("Cancel");
                    datePickerDialog.setOkText("Done");
                    datePickerDialog.show(getSupportFragmentManager(), "tag");
                    datePickerDialog.setOnDateSetListener((view, years, monthOfYear, dayOfMonth) -> {
                        // show it in edittext
                        EdtTxtExpiryDate.setText(years + "-" + Activity_Booking_RoundTrip.this.leftPad("" + (monthOfYear + 1), 2, '0') + "-"
                                + Activity_Booking_RoundTrip.this.leftPad("" + dayOfMonth, 2, '0'));
                        EdtTxtExpiryDate.setError(null);


                    });
                });


                // A 30-pixel top margin separates stacked forms.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 30, 0, 0);
                LinLayInflantPassenger.addView(dialogView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same form as for adults, with type code "CHD" and the children label in the title.
        for (int i = 1; i <= Integer.parseInt(FlightInfo.getChild()); i++) {
            FlightPassanger Passanger;

            Passanger = new FlightPassanger("CHD", getResources().getString(R.string.Child) + " " + i);
            Constants.AllPassanger.add(Passanger);

            try {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialogView = null;
                if (inflater != null) {
                    dialogView = inflater.inflate(R.layout.layout_travlerdetailsform, null, false);
                }
                TextView txt_title = dialogView.findViewById(R.id.TxtVwTitle);
                TextView txt_FirstName = dialogView.findViewById(R.id.TxtVwFistName);
                TextView txt_LastName = dialogView.findViewById(R.id.TxtVwLstNm);
                TextView txt_DateofBirth = dialogView.findViewById(R.id.TxtVwDob);
                TextView txt_PassportNumber = dialogView.findViewById(R.id.TxtVwPassprtNmbr);
                TextView txt_PassportExpiryDate = dialogView.findViewById(R.id.TxtVwPassExpryDt);
                TextView LblNationality = dialogView.findViewById(R.id.LblNationality);
                TextView txt_passportauthority = dialogView.findViewById(R.id.txt_passportauthority);

                txt_title.setText(getString(R.string.title));
                txt_FirstName.setText(getString(R.string.FirstName));
                txt_LastName.setText(getString(R.string.LastName));
                txt_DateofBirth.setText(getString(R.string.DateofBirth));
                txt_PassportNumber.setText(getString(R.string.PassportNumber));
                txt_PassportNumber.setText(getString(R.string.PassportNumber));
                txt_PassportExpiryDate.setText(getString(R.string.PassportExpiryDate));
                LblNationality.setText(getString(R.string.Nationality));
                txt_passportauthority.setText(getString(R.string.PassportIssueAuthority));

                TextView TxtVwNationality = dialogView.findViewById(R.id.TxtVwNationality);
                TextView TxtVwNationalityPos = dialogView.findViewById(R.id.TxtVwNationalityPos);
                TextView TxtVwIssueAuth = dialogView.findViewById(R.id.TxtVwIssueAuth);
                TextView TxtVwIssAuthPos = dialogView.findViewById(R.id.TxtVwIssAuthPos);
                ArrNationality.add(TxtVwNationality);
                ArrNationalityPosition.add(TxtVwNationalityPos);
                ArrIssueAuthority.add(TxtVwIssueAuth);
                ArrIssueAuthorityPositoion.add(TxtVwIssAuthPos);
                SpinnerDialog spinnerDialog = new SpinnerDialog(Activity_Booking_RoundTrip.this, arrayList, "Select Country", R.style.DialogAnimations_SmileWindow, "Close");// With 	Animation
                spinnerDialog.setCancellable(true); // for cancellable
                spinnerDialog.setShowKeyboard(false);
                spinnerDialog.bindOnSpinerListener((item, position) -> {
                    Constants.hideKeyboard(Activity_Booking_RoundTrip.this);
                    if (position > 0) {
                        TxtVwNationality.setText(item);
                        TxtVwNationalityPos.setText(position + "");

                    }

                });

                TxtVwNationality.setOnClickListener(view -> {
                    spinnerDialog.showSpinerDialog();
                });


                SpinnerDialog spinnerDialog2 = new SpinnerDialog(Activity_Booking_RoundTrip.this, arrayList, "Select Country", R.style.DialogAnimations_SmileWindow, "Close");// With 	Animation
                spinnerDialog2.setCancellable(true); // for cancellable
                spinnerDialog2.setShowKeyboard(false);
                spinnerDialog2.bindOnSpinerListener((item, position) -> {
                    Constants.hideKeyboard(Activity_Booking_RoundTrip.this);
                    if (position > 0) {
                        TxtVwIssueAuth.setText(item);
                        TxtVwIssAuthPos.setText(position + "");

                    }

                });
                TxtVwIssueAuth.setOnClickListener(view -> {
                    spinnerDialog2.showSpinerDialog();
                });
                RadioButton RdBtn1 = dialogView.findViewById(R.id.RdBtn1);
                RadioButton RdBtn2 = dialogView.findViewById(R.id.RdBtn2);
                RadioButton RdBtn3 = dialogView.findViewById(R.id.RdBtn3);
                EditText EdtTxFristName = dialogView.findViewById(R.id.EdtTxFristName);
                TextView PassangerTitle = dialogView.findViewById(R.id.PassangerTitle);
                EditText EdtTxtLastName = dialogView.findViewById(R.id.EdtTxtLastName);
                EditText EdtTxtDOB = dialogView.findViewById(R.id.EdtTxtDOB);
                EditText EdtTxtPassportNumber = dialogView.findViewById(R.id.EdtTxtPassportNumber);
                EditText EdtTxtExpiryDate = dialogView.findViewById(R.id.EdtTxtExpiryDate);
                ArrRdBtn1.add(RdBtn1);
                ArrRdBtn2.add(RdBtn2);
                ArrRdBtn3.add(RdBtn3);
                ArrFirstName.add(EdtTxFristName);
                ArrLastName.add(EdtTxtLastName);
                ArrStrType.add("CHD");
                ArrEmailAddress.add(EdtTxtLastName);
                ArrDob.add(EdtTxtDOB);
                ArrPassportNumber.add(EdtTxtPassportNumber);
                ArrExpiryDate.add(EdtTxtExpiryDate);
                // The title uses the children string while the placeholder above uses the Child
                // string.
                PassangerTitle.setText(getResources().getString(R.string.children) + " " + i);
                RdBtn1.setText(getResources().getString(R.string.mr));
                RdBtn2.setText(getResources().getString(R.string.mrs));
                RdBtn3.setText(getResources().getString(R.string.ms));
                EdtTxtDOB.setOnClickListener(v -> {
                    DatePickerFragmentDialog datePickerDialog = new DatePickerFragmentDialog();
                    Calendar minDate = Calendar.getInstance();
                    minDate.set(1930, Calendar.FEBRUARY, 1);
                    int CuurentYear = Calendar.getInstance().get(Calendar.YEAR);
                    datePickerDialog.setMaxDate(System.currentTimeMillis());
                    datePickerDialog.setMinDate(minDate.getTimeInMillis());
                    datePickerDialog.setYearRange(1930, CuurentYear);
                    datePickerDialog.setCancelColor(Color.BLUE);
                    datePickerDialog.setOkColor(Color.BLUE);
                    datePickerDialog.setAccentColor(Color.BLUE);
                    datePickerDialog.setCancelText("Cancel");
                    datePickerDialog.setOkText("Done");
                    datePickerDialog.show(getSupportFragmentManager(), "tag");
                    datePickerDialog.setOnDateSetListener((view, years, monthOfYear, dayOfMonth) -> {
                        // show it in edittext
                        EdtTxtDOB.setText(years + "-" + Activity_Booking_RoundTrip.this.leftPad("" + (monthOfYear + 1), 2, '0') + "-"
                                + Activity_Booking_RoundTrip.this.leftPad("" + dayOfMonth, 2, '0'));
                        EdtTxtDOB.setError(null);
                    });
                });
                EdtTxtExpiryDate.setOnClickListener(v -> {
                    DatePickerFragmentDialog datePickerDialog = new DatePickerFragmentDialog();

                    int CuurentYear = Calendar.getInstance().get(Calendar.YEAR);
                    int SelectableYears = CuurentYear + 30;
                    Calendar maxDate = Calendar.getInstance();
                    maxDate.set(SelectableYears, Calendar.DECEMBER, 31);
                    datePickerDialog.setMaxDate(maxDate.getTimeInMillis());
                    datePickerDialog.setMinDate(System.currentTimeMillis());
                    datePickerDialog.setYearRange(CuurentYear, SelectableYears);
                    datePickerDialog.setCancelColor(Color.BLUE);
                    datePickerDialog.setOkColor(Color.BLUE);
                    datePickerDialog.setAccentColor(Color.BLUE);
                    datePickerDialog.setCancelText("Cancel");
                    datePickerDialog.setOkText("Done");
                    datePickerDialog.show(getSupportFragmentManager(), "tag");
                    datePickerDialog.setOnDateSetListener((view, years, monthOfYear, dayOfMonth) -> {
                        // show it in edittext
                        EdtTxtExpiryDate.setText(years + "-" + Activity_Booking_RoundTrip.this.leftPad("" + (monthOfYear + 1), 2, '0') + "-"
                                + Activity_Booking_RoundTrip.this.leftPad("" + dayOfMonth, 2, '0'));
                        EdtTxtExpiryDate.setError(null);

                    });

                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 30, 0, 0);
                LinLayInflantPassenger.addView(dialogView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Infant forms follow the same layout and lists, with type code "INF".
        for (int i = 1; i <= Integer.parseInt(FlightInfo.getInfant()); i++) {
            FlightPassanger Passanger;

            Passanger = new FlightPassanger("INF", getResources().getString(R.string.Infant) + " " + i);
            Constants.AllPassanger.add(Passanger);
            try {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialogView = null;
                RadioButton RdBtn1 = null;

                if (inflater != null) {
                    dialogView = inflater.inflate(R.layout.layout_travlerdetailsform, null, false);
                }
                // The first title button is looked up only when inflation succeeded; every later
                // lookup assumes dialogView is set.
                if (dialogView != null) {
                    RdBtn1 = dialogView.findViewById(R.id.RdBtn1);
                }
                TextView txt_title = dialogView.findViewById(R.id.TxtVwTitle);
                TextView txt_FirstName = dialogView.findViewById(R.id.TxtVwFistName);
                TextView txt_LastName = dialogView.findViewById(R.id.TxtVwLstNm);
                TextView txt_DateofBirth = dialogView.findViewById(R.id.TxtVwDob);
                TextView txt_PassportNumber = dialogView.findViewById(R.id.TxtVwPassprtNmbr);
                TextView txt_PassportExpiryDate = dialogView.findViewById(R.id.TxtVwPassExpryDt);
                TextView LblNationality = dialogView.findViewById(R.id.LblNationality);
                TextView txt_passportauthority = dialogView.findViewById(R.id.txt_passportauthority);

                txt_title.setText(getString(R.string.title));
                txt_FirstName.setText(getString(R.string.FirstName));
                txt_LastName.setText(getString(R.string.LastName));
                txt_DateofBirth.setText(getString(R.string.DateofBirth));
                txt_PassportNumber.setText(getString(R.string.PassportNumber));
                txt_PassportNumber.setText(getString(R.string.PassportNumber));
                txt_PassportExpiryDate.setText(getString(R.string.PassportExpiryDate));
                LblNationality.setText(getString(R.string.Nationality));
                txt_passportauthority.setText(getString(R.string.PassportIssueAuthority));
                TextView TxtVwNationality = dialogView.findViewById(R.id.TxtVwNationality);
                TextView TxtVwNationalityPos = dialogView.findViewById(R.id.TxtVwNationalityPos);
                TextView TxtVwIssueAuth = dialogView.findViewById(R.id.TxtVwIssueAuth);
                TextView TxtVwIssAuthPos = dialogView.findViewById(R.id.TxtVwIssAuthPos);
                ArrNationality.add(TxtVwNationality);
                ArrNationalityPosition.add(TxtVwNationalityPos);
                ArrIssueAuthority.add(TxtVwIssueAuth);
                ArrIssueAuthorityPositoion.add(TxtVwIssAuthPos);
                SpinnerDialog spinnerDialog = new SpinnerDialog(Activity_Booking_RoundTrip.this, arrayList, "Select Country", R.style.
                        DialogAnimations_SmileWindow, "Close");// With 	Animation
                spinnerDialog.setCancellable(true); // for cancellable
                spinnerDialog.setShowKeyboard(false);
                spinnerDialog.bindOnSpinerListener((item, position) -> {
                    Constants.hideKeyboard(Activity_Booking_RoundTrip.this);
                    if (position > 0) {
                        TxtVwNationality.setText(item);
                        TxtVwNationalityPos.setText(position + "");

                    }

                });

                TxtVwNationality.setOnClickListener(view -> {
                    spinnerDialog.showSpinerDialog();
                });
                SpinnerDialog spinnerDialog2 = new SpinnerDialog(Activity_Booking_RoundTrip.this, arrayList, "Select Country", R.style.
                        DialogAnimations_SmileWindow, "Close");// With 	Animation
                spinnerDialog2.setCancellable(true); // for cancellable
                spinnerDialog2.setShowKeyboard(false);
                spinnerDialog2.bindOnSpinerListener((item, position) -> {
                    Constants.hideKeyboard(Activity_Booking_RoundTrip.this);
                    if (position > 0) {
                        TxtVwIssueAuth.setText(item);
                        TxtVwIssAuthPos.setText(position + "");

                    }

                });
                TxtVwIssueAuth.setOnClickListener(view -> {
                    spinnerDialog2.showSpinerDialog();
                });
                RadioButton RdBtn2 = dialogView.findViewById(R.id.RdBtn2);
                RadioButton RdBtn3 = dialogView.findViewById(R.id.RdBtn3);
                EditText EdtTxFristName = dialogView.findViewById(R.id.EdtTxFristName);
                TextView PassangerTitle = dialogView.findViewById(R.id.PassangerTitle);
                EditText EdtTxtLastName = dialogView.findViewById(R.id.EdtTxtLastName);
                EditText EdtTxtDOB = dialogView.findViewById(R.id.EdtTxtDOB);
                EditText EdtTxtPassportNumber = dialogView.findViewById(R.id.EdtTxtPassportNumber);
                EditText EdtTxtExpiryDate = dialogView.findViewById(R.id.EdtTxtExpiryDate);
                ArrRdBtn1.add(RdBtn1);
                ArrRdBtn2.add(RdBtn2);
                ArrRdBtn3.add(RdBtn3);
                ArrFirstName.add(EdtTxFristName);
                ArrLastName.add(EdtTxtLastName);
                ArrStrType.add("INF");
                ArrDob.add(EdtTxtDOB);
                ArrEmailAddress.add(EdtTxtLastName);
                ArrPassportNumber.add(EdtTxtPassportNumber);
                ArrExpiryDate.add(EdtTxtExpiryDate);
                PassangerTitle.setText(getResources().getString(R.string.Infant) + " " + i);
                RdBtn1.setText(getResources().getString(R.string.mr));
                RdBtn2.setText(getResources().getString(R.string.mrs));
                RdBtn3.setText(getResources().getString(R.string.ms));
                EdtTxtDOB.setOnClickListener(v -> {
                    DatePickerFragmentDialog datePickerDialog = new DatePickerFragmentDialog();


                    Calendar minDate = Calendar.getInstance();
                    minDate.set(1930, Calendar.FEBRUARY, 1);
                    int CuurentYear = Calendar.getInstance().get(Calendar.YEAR);
                    datePickerDialog.setMaxDate(System.currentTimeMillis());
                    datePickerDialog.setMinDate(minDate.getTimeInMillis());
                    datePickerDialog.setYearRange(1930, CuurentYear);
                    datePickerDialog.setCancelColor(Color.BLUE);
                    datePickerDialog.setOkColor(Color.BLUE);
                    datePickerDialog.setAccentColor(Color.BLUE);
                    datePickerDialog.setCancelText("Cancel");
                    datePickerDialog.setOkText("Done");
                    datePickerDialog.show(getSupportFragmentManager(), "tag");
                    datePickerDialog.setOnDateSetListener((view, years, monthOfYear, dayOfMonth) -> {
                        // show it in edittext
                        EdtTxtDOB.setText(years + "-" + Activity_Booking_RoundTrip.this.leftPad("" + (monthOfYear + 1), 2, '0') + "-"
                                + Activity_Booking_RoundTrip.this.leftPad("" + dayOfMonth, 2, '0'));
                        EdtTxtDOB.setError(null);


                    });
                });
                EdtTxtExpiryDate.setOnClickListener(v -> {
                    DatePickerFragmentDialog datePickerDialog = new DatePickerFragmentDialog();

                    int CuurentYear = Calendar.getInstance().get(Calendar.YEAR);
                    int SelectableYears = CuurentYear + 30;
                    Calendar maxDate = Calendar.getInstance();
                    maxDate.set(SelectableYears, Calendar.DECEMBER, 31);
                    datePickerDialog.setMaxDate(maxDate.getTimeInMillis());
                    datePickerDialog.setMinDate(System.currentTimeMillis());
                    datePickerDialog.setYearRange(CuurentYear, SelectableYears);
                    datePickerDialog.setCancelColor(Color.BLUE);
                    datePickerDialog.setOkColor(Color.BLUE);
                    datePickerDialog.setAccentColor(Color.BLUE);
                    datePickerDialog.setCancelText("Cancel");
                    datePickerDialog.setOkText("Done");
                    datePickerDialog.show(getSupportFragmentManager(), "tag");
                    datePickerDialog.setOnDateSetListener((view, years, monthOfYear, dayOfMonth) -> {
                        // show it in edittext
                        EdtTxtExpiryDate.setText(years + "-" + Activity_Booking_RoundTrip.this.leftPad("" + (monthOfYear + 1), 2, '0') + "-"
                                + Activity_Booking_RoundTrip.this.leftPad("" + dayOfMonth, 2, '0'));
                        EdtTxtExpiryDate.setError(null);

                    });
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 30, 0, 0);
                LinLayInflantPassenger.addView(dialogView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prepends the pad character until the string reaches length. leftPad("7", 2, '0') gives "07",
     * while "12" and longer strings come back unchanged.
     */
    public String leftPad(String originalString, int length, char padCharacter) {
        while (originalString.length() < length) {
            originalString = padCharacter + originalString;
        }
        return originalString;
    }

    /**
     * Parses the outbound and return itinerary JSON arrays and inflates one segment row per
     * element into the two collapsible containers. Each row shows times, airports, flight number,
     * an optional layover and baggage text, and opens the fare info screen on tap.
     */
    public void InflateFlightDetails() {
        LayoutInflater inflater;
        /*DepartItnery*/
        String DepartureItnery = FlightInfo.getFirstItenery();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView;
        ll_DepartItnery.removeAllViews();
        try {
            JSONArray ListArray = new JSONArray(DepartureItnery);
            Log.d("DepartureItnery", "" + ListArray);

            for (int i = 0; i < ListArray.length(); i++) {
                JSONObject TempObject = ListArray.getJSONObject(i);
                // Without an inflater every segment is skipped, leaving the container empty.
                if (inflater == null) {
                    continue;
                }
                dialogView = inflater.inflate(R.layout.layout_itneary, null, false);


                ImageView img_BottomStopArrow = dialogView.findViewById(R.id.img_BottomStopArrow);
                ImageView img_bottomStopPlane = dialogView.findViewById(R.id.img_bottomStopPlane);
                ImageView img_topStopArrow = dialogView.findViewById(R.id.img_topStopArrow);
                ImageView img_topStopPlane = dialogView.findViewById(R.id.img_topStopPlane);
                LinearLayout View_Baggage = dialogView.findViewById(R.id.View_Baggage);
                TextView txt_FromAirportCode = dialogView.findViewById(R.id.txt_FromAirportCode);
                TextView txt_FromAirportName = dialogView.findViewById(R.id.txt_FromAirportName);
                TextView txt_ToAirportName = dialogView.findViewById(R.id.txt_ToAirportName);
                TextView txt_FlightNameandcode = dialogView.findViewById(R.id.txt_FlightNameandcode);
                TextView txt_Baggage = dialogView.findViewById(R.id.txt_Baggage);
                TextView txt_fromTime = dialogView.findViewById(R.id.txt_fromTime);
                TextView txt_toTime = dialogView.findViewById(R.id.txt_toTime);
                TextView txt_FlightTime = dialogView.findViewById(R.id.txt_FlightTime);
                TextView txt_toAirportCode = dialogView.findViewById(R.id.txt_toAirportCode);
                TextView txt_topdate = dialogView.findViewById(R.id.txt_topdate);
                TextView txt_bottomdate = dialogView.findViewById(R.id.txt_bottomdate);
                RelativeLayout RelLayOver = dialogView.findViewById(R.id.RelLayOver);
                TextView txt_LayoverTime = dialogView.findViewById(R.id.txt_LayoverTime);

                // Arabic mirrors the arrows and turns the bottom plane the other way.
                if (LanguageString.equals("en")) {
                    img_bottomStopPlane.setRotation(90);
                } else {
                    img_bottomStopPlane.setRotation(-90);
                    img_BottomStopArrow.setRotation(180);
                    img_topStopArrow.setRotation(180);
                }
                // Every segment but the last shows a layover row. For the last one both branches
                // hide it.
                if (i < ListArray.length() - 1) {

                    RelLayOver.setVisibility(View.VISIBLE);

                } else {
                    if (TempObject.getString("LayourFlightTime").equals("")) {
                        RelLayOver.setVisibility(View.GONE);
                    } else {
                        RelLayOver.setVisibility(View.GONE);

                    }
                }

                // The first segment shows a plane at the top and later ones an arrow. The last
                // shows a plane at the bottom and earlier ones an arrow. With three segments:
                // plane/arrow, arrow/arrow, arrow/plane.
                if (i > 0 && ListArray.length() > i) {
                    img_topStopArrow.setVisibility(View.VISIBLE);
                    img_topStopPlane.setVisibility(View.GONE);
                } else {
                    img_topStopArrow.setVisibility(View.GONE);
                    img_topStopPlane.setVisibility(View.VISIBLE);
                }
                if (ListArray.length() - 1 == i) {
                    img_BottomStopArrow.setVisibility(View.GONE);
                    img_bottomStopPlane.setVisibility(View.VISIBLE);
                } else {
                    img_BottomStopArrow.setVisibility(View.VISIBLE);
                    img_bottomStopPlane.setVisibility(View.GONE);
                }
                txt_FlightTime.setText(TempObject.getString("FlightTime"));
                txt_FromAirportCode.setText(TempObject.getString("Origin"));
                txt_FromAirportName.setText(TempObject.getString("OriginAirportName"));
                txt_ToAirportName.setText(TempObject.getString("DestinationAirportName"));
                txt_FlightNameandcode.setText(TempObject.getString("AirlineCode") + " - " + TempObject.getString("FlightNumber") + " (" + TempObject.getString("AirlineName") + ")");
                txt_fromTime.setText(TempObject.getString("OriginTime"));
                txt_toTime.setText(TempObject.getString("DestinationTime"));
                txt_toAirportCode.setText(TempObject.getString("Destination"));
                txt_bottomdate.setText(TempObject.getString("DestinationDate"));
                txt_topdate.setText(TempObject.getString("OriginDate"));
                // Layover text pairs this segment's LayourFlightTime with this segment's origin
                // airport name.
                txt_LayoverTime.setText(TempObject.getString("LayourFlightTime") + " (" + TempObject.getString("OriginAirportName") + ")");

                // Baggage is a JSON array held as a string. Each entry adds "For : <Type> Check In
                // Baggage : <Checkin>, ", and the text goes through Html.fromHtml, so markup in
                // the values is interpreted.
                if (!TempObject.getString("Baggage").equals("")) {
                    JSONArray jsonArray = new JSONArray(TempObject.getString("Baggage"));
                    String BaggagaString = "";
                    for (int b = 0; b < jsonArray.length(); b++) {
                        JSONObject tempBaggageobj = jsonArray.getJSONObject(b);
                        BaggagaString = BaggagaString + "For : " + tempBaggageobj.getString("Type") + " ";
                        BaggagaString = BaggagaString + "Check In Baggage : " + (tempBaggageobj.getString("Checkin")) + ", ";

                    }
                    txt_Baggage.setText(Html.fromHtml(BaggagaString));
                }

                // Every baggage row opens the same info screen with the total fare and id "round".
                View_Baggage.setOnClickListener(view -> {
                    Intent intent = new Intent(getApplicationContext(), Activity_Info.class);
                    intent.putExtra("Fares", FlightInfo.getTotalFare());
                    intent.putExtra("id", "round");
                    startActivity(intent);
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                params.setMargins(0, 0, 0, 0);
                ll_DepartItnery.addView(dialogView, params);
            }
        } catch (
                Exception e) {
            // An error stops the outbound leg at the failing segment. Rows already added stay, and
            // the return leg below is still built.
            e.printStackTrace();
        }
        /*ReturnItnery*/
        String ReturnItnery = FlightInfo.getReturnItenery();
        // The return leg repeats the same per-segment layout into ll_ReturnItnery.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ll_ReturnItnery.removeAllViews();
        try {
            JSONArray ListArray = new JSONArray(ReturnItnery);
            Log.d("ReturnItnery", "" + ListArray);
            for (int i = 0; i < ListArray.length(); i++) {

                JSONObject TempObject = ListArray.getJSONObject(i);
                if (inflater == null) {
                    continue;
                }
                dialogView = inflater.inflate(R.layout.layout_itneary, null, false);

                ImageView img_BottomStopArrow = dialogView.findViewById(R.id.img_BottomStopArrow);
                ImageView img_bottomStopPlane = dialogView.findViewById(R.id.img_bottomStopPlane);
                ImageView img_topStopArrow = dialogView.findViewById(R.id.img_topStopArrow);
                ImageView img_topStopPlane = dialogView.findViewById(R.id.img_topStopPlane);
                LinearLayout View_Baggage = dialogView.findViewById(R.id.View_Baggage);
                TextView txt_FromAirportCode = dialogView.findViewById(R.id.txt_FromAirportCode);
                TextView txt_FromAirportName = dialogView.findViewById(R.id.txt_FromAirportName);
                TextView txt_ToAirportName = dialogView.findViewById(R.id.txt_ToAirportName);
                TextView txt_FlightNameandcode = dialogView.findViewById(R.id.txt_FlightNameandcode);
                TextView txt_Baggage = dialogView.findViewById(R.id.txt_Baggage);
                TextView txt_fromTime = dialogView.findViewById(R.id.txt_fromTime);
                TextView txt_toTime = dialogView.findViewById(R.id.txt_toTime);
                TextView txt_FlightTime = dialogView.findViewById(R.id.txt_FlightTime);
                TextView txt_toAirportCode = dialogView.findViewById(R.id.txt_toAirportCode);
                TextView txt_topdate = dialogView.findViewById(R.id.txt_topdate);
                TextView txt_bottomdate = dialogView.findViewById(R.id.txt_bottomdate);
                RelativeLayout RelLayOver = dialogView.findViewById(R.id.RelLayOver);
                TextView txt_LayoverTime = dialogView.findViewById(R.id.txt_LayoverTime);
                if (LanguageString.equals("en")) {
                    img_bottomStopPlane.setRotation(90);
                } else {
                    img_bottomStopPlane.setRotation(-90);
                    img_BottomStopArrow.setRotation(180);
                    img_topStopArrow.setRotation(180);
                }
                // Only non-final return segments show the layover row.
                if (i < ListArray.length() - 1) {
                    RelLayOver.setVisibility(View.VISIBLE);
                } else {
                    RelLayOver.setVisibility(View.GONE);
                }
                if (i > 0 && ListArray.length() > i) {
                    img_topStopArrow.setVisibility(View.VISIBLE);
                    img_topStopPlane.setVisibility(View.GONE);
                } else {
                    img_topStopArrow.setVisibility(View.GONE);
                    img_topStopPlane.setVisibility(View.VISIBLE);
                }
                if (ListArray.length() - 1 == i) {
                    img_BottomStopArrow.setVisibility(View.GONE);
                    img_bottomStopPlane.setVisibility(View.VISIBLE);
                } else {
                    img_BottomStopArrow.setVisibility(View.VISIBLE);
                    img_bottomStopPlane.setVisibility(View.GONE);
                }
                txt_FlightTime.setText(TempObject.getString("FlightTime"));
                txt_FromAirportCode.setText(TempObject.getString("Origin"));
                txt_FromAirportName.setText(TempObject.getString("OriginAirportName"));
                txt_ToAirportName.setText(TempObject.getString("DestinationAirportName"));
                txt_FlightNameandcode.setText(TempObject.getString("AirlineCode") + " - " + TempObject.getString("FlightNumber") + " (" + TempObject.getString("AirlineName") + ")");
                txt_fromTime.setText(TempObject.getString("OriginTime"));
                txt_toTime.setText(TempObject.getString("DestinationTime"));
                txt_toAirportCode.setText(TempObject.getString("Destination"));
                txt_bottomdate.setText(TempObject.getString("DestinationDate"));
                txt_topdate.setText(TempObject.getString("OriginDate"));
                txt_LayoverTime.setText(TempObject.getString("LayourFlightTime") + " (" + TempObject.getString("OriginAirportName") + ")");

                if (!TempObject.getString("Baggage").equals("")) {
                    JSONArray jsonArray = new JSONArray(TempObject.getString("Baggage"));
                    String BaggagaString = "";
                    for (int b = 0; b < jsonArray.length(); b++) {
                        JSONObject tempBaggageobj = jsonArray.getJSONObject(b);
                        BaggagaString = BaggagaString + "For : " + tempBaggageobj.getString("Type") + " ";
                        BaggagaString = BaggagaString + "Check In Baggage : " + tempBaggageobj.getString("Checkin") + ", ";

                    }

                    txt_Baggage.setText(Html.fromHtml(BaggagaString));
                }
                // Keeps the segment's logo path with spaces replaced by %20, so "a b.png" becomes
                // "a%20b.png"; after the loop the field holds the last segment's value.
                temp = TempObject.getString("AirlineLogo");
                temp = temp.replaceAll(" ", "%20");


                View_Baggage.setOnClickListener(view -> {
                    Intent intent = new Intent(getApplicationContext(), Activity_Info.class);
                    intent.putExtra("Fares", FlightInfo.getTotalFare());
                    intent.putExtra("id", "round");
                    startActivity(intent);
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                ll_ReturnItnery.addView(dialogView, params);
            }
        } catch (
                Exception e) {

            // A parse error here leaves the return leg partly built, with the outbound leg
            // unaffected.
            e.printStackTrace();
        }

    }

    /**
     * Public entry that stores the given code and runs the same request as the dialog's apply
     * button.
     */
    public void ApplyCode(String Code) {
        CouponEditTextValue = Code;
        CouponCodeApi();
    }

    /**
     * Sends the coupon code for this fare. On success it computes the reduced price, shows it,
     * records the code and discount in Constants and sets couponapplied. On rejection it shows the
     * server text in the dialog and a toast.
     */
    public void CouponCodeApi() {
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.MainContainer), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> CouponCodeApi());

            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            TextView tv = sbView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            snackbar.show();
        } else {
            showProgressDialog();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .writeTimeout(600, TimeUnit.SECONDS)
                    .readTimeout(600, TimeUnit.SECONDS)
                    .build();
            FormBody.Builder formBuilder = new FormBody.Builder();

            // Row and SearchID both carry the fare ID, and Type is fixed to "RoundTrip".
            formBuilder.add("CouponCode", CouponEditTextValue);
            formBuilder.add("UserID", PrefHelper.getStringVal("UserID", ""));
            formBuilder.add("Row", FlightInfo.getID());
            formBuilder.add("SearchID", FlightInfo.getID());
            formBuilder.add("Type", "RoundTrip");
            try {
                RequestBody formBody = formBuilder.build();
                final Request request = new Request.Builder()
                        .url("https://portal.example/api/ApplyCode")
                        .post(formBody)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            Toast.makeText(Activity_Booking_RoundTrip.this, getResources().getString(R.string.NoInternetError), Toast.LENGTH_LONG).show();
                        });
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        try {

                            String ResTxt = Objects.requireNonNull(response.body()).string();
                            JSONObject mainObject = new JSONObject(ResTxt);
                            JSONObject UserObject = mainObject.getJSONObject("response");
                            // On success FlightResult holds the discount amount, not a flight
                            // object.
                            if (UserObject.getString("result").equals("1")) {
                                final String FlightData = UserObject.getString("FlightResult");

                                runOnUiThread(() -> {
                                    couponapplied = true;
                                    // Values are parsed as float and widened to double before
                                    // subtraction.
                                    double CouponDiscount = Float.parseFloat(FlightData);
                                    double Price = Float.parseFloat(FlightInfo.getPrice());
                                    double DiscountedPrice = Float.parseFloat(FlightInfo.getDiscountedPrice());
                                    txt_EnterPromo.setText(CouponEditTextValue + "");
                                    Constants.CouponCode = CouponEditTextValue;
                                    Constants.CouponDiscount = CouponDiscount;
                                    // The coupon comes off the discounted price when one exists,
                                    // else off the full price. Price 150, DiscountedPrice 120 and
                                    // coupon 20 give netAmount 100, shown as "100.00"; with
                                    // DiscountedPrice 0 it would be 130.
                                    if (DiscountedPrice > 0) {
                                        netAmount = DiscountedPrice - CouponDiscount;
                                        CouponDiscountedamount = netAmount;
                                        NumberFormat formatter = NumberFormat.getNumberInstance();
                                        formatter.setMinimumFractionDigits(2);
                                        formatter.setMaximumFractionDigits(2);
                                        final String output = formatter.format(netAmount);
                                        txt_BottomPrice.setText(Constants.CurrencySymbol + " " + output);

                                    } else {
                                        netAmount = Price - CouponDiscount;
                                        CouponDiscountedamount = netAmount;
                                        NumberFormat formatter = NumberFormat.getNumberInstance();
                                        formatter.setMinimumFractionDigits(2);
                                        formatter.setMaximumFractionDigits(2);
                                        final String output = formatter.format(netAmount);
                                        txt_BottomPrice.setText(Constants.CurrencySymbol + " " + output);

                                    }
                                    hideProgressDialog();
                                });

                            } else {
                                // On rejection FlightResult carries the message. The message view
                                // belongs to the most recently opened coupon dialog.
                                final String FlightData = UserObject.getString("FlightResult");
                                runOnUiThread(() -> {
                                    txt_invalidmsg.setVisibility(View.VISIBLE);
                                    txt_invalidmsg.setText(FlightData + "");
                                    Toast.makeText(getApplicationContext(), FlightData + "", Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                });

                            }
                            // Hides the progress dialog again after either branch has queued its
                            // own hide.
                            runOnUiThread(() -> hideProgressDialog());
                        } catch (Exception e) {

                            // Any parse error only hides the progress dialog, so couponapplied and
                            // the shown price stay as they were.
                            Log.d("FlightOneWay", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                            runOnUiThread(() -> hideProgressDialog());
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reapplies the stored locale and its layout direction, and refreshes LanguageString the same
     * way onCreate does, so later requests use the current language code.
     */
    @Override
    public void onResume() {
        super.onResume();
        Configuration config = getResources().getConfiguration();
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
