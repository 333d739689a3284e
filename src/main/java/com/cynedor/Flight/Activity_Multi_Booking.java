/*
 * Runs the booking screen for a multi-city flight: it shows up to five legs of the chosen
 * itinerary, builds one details form per traveller, gathers contact data and starts payment.
 * onCreate hands everything to findid, which reads the itinerary from the launch Intent, draws the
 * legs, calls SetPassangers and then FarePolicy to fetch the current price. The pay button leads
 * through checkblankornot, DoBooking and SendDataToServer to SetBookAndRedirect, which opens the
 * screen for the selected gateway. Traveller inputs live in parallel lists that share one index
 * per form, and a coupon reply stores netAmount, which SendDataToServer later sends as the price.
 * Network replies arrive on OkHttp background threads and reach the views only through
 * runOnUiThread.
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
import androidx.cardview.widget.CardView;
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
import com.cynedor.Models.Model_Multicity;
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
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Multi_Booking extends AppCompatActivity {
    TextView txt_privacy, txt_termsandconditions,txt_NumberofTraveller;
    RadioButton Rb_PaymentGateway, Rb_PaymentGateway2, Rb_PaymentGateway3, rb_Termsandconditions;
    Spinner sp_CountryCode;
    EditText et_phonenumber, et_EmailAddress;
    Button bt_Proceedtopay,BtnFareRule;
    TextView txt_ImportantInformation;
    LinearLayout ll_cautionmsg;
    String FlightClass;
    Model_Multicity FlightInfo;
    TextView txt_FromLocation, txt_invalidmsg, txt_EnterPromo,txt_travellerandclass,txt_BottomPrice;
    LinearLayout LinLayInflantPassenger;
    Adpter_Coupons CpnAdapter;

    Locale current;

    TextView txt_From_To_AirportCodeBooking1, txt_From_To_AirportCodeBooking2, txt_From_To_AirportCodeBooking3,
            txt_From_To_AirportCodeBooking4, txt_From_To_AirportCodeBooking5;
    CardView ll_DataLayout1, ll_DataLayout2, ll_DataLayout3,
            ll_DataLayout4, ll_DataLayout5,Rl_ApplyCode;
    TextView txt_Date1, txt_Date2, txt_Date3, txt_Date4, txt_Date5;
    ImageView bt_more_less1, bt_more_less2, bt_more_less3, bt_more_less4, bt_more_less5,back;
    LinearLayout ll_InflaterBooking1, ll_InflaterBooking2, ll_InflaterBooking3, ll_InflaterBooking4, ll_InflaterBooking5;

    /**
     * True while txt_ImportantInformation is visible. The ll_cautionmsg click flips it, so the
     * flag and that view's visibility always change together.
     */
    Boolean caution = true;

    /**
     * Expanded state of each leg's segment panel, for legs one to five. False matches the GONE
     * visibility that findid gives every panel before any click, and each bt_more_less listener
     * flips its own flag together with the panel.
     */
    boolean Inflant1 = false, Inflant2 = false, Inflant3 = false, Inflant4 = false, Inflant5 = false;

    /**
     * Holds only the dialog from the latest showProgressDialog call, so hideProgressDialog can
     * close just that one.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Shared client, used only by GetKentUrl; FarePolicy, SendDataToServer and CouponCodeApi each
     * build a local client. The timeouts are given in TimeUnit.SECONDS, so connect, write and read
     * may each wait up to 6000 seconds.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(6000, TimeUnit.SECONDS)
            .writeTimeout(6000, TimeUnit.SECONDS)
            .readTimeout(6000, TimeUnit.SECONDS)
            .build();

    /**
     * LanguageString is always "ar" or "en", set in findid and again in onResume from the current
     * locale. It picks the language path of the policy links, the Lang field of the fare request,
     * the icon rotations in the itinerary rows and the country-name lookup in DoBooking.
     */
    String LanguageString = "", temp;

    /**
     * Shared by the coupon dialog and the booking error dialog in SendDataToServer; each
     * assignment replaces the reference, so the close button only dismisses whichever of them was
     * created last.
     */
    AlertDialog dialog;

    /**
     * Parallel per-traveller lists that SetPassangers fills in the order adults, children,
     * infants. Index i in every list belongs to the same form, and checkblankornot and DoBooking
     * loop up to ArrRdBtn1.size() and read the other lists at the same index, so every list must
     * gain exactly one entry per form.
     */
    List<RadioButton> ArrRdBtn1 = new ArrayList<>();
    List<RadioButton> ArrRdBtn2 = new ArrayList<>();
    List<RadioButton> ArrRdBtn3 = new ArrayList<>();
    List<EditText> ArrFirstName = new ArrayList<>();
    List<EditText> ArrLastName = new ArrayList<>();
    List<EditText> ArrEmailAddress = new ArrayList<>();
    /**
     * Passenger type code for each form index: "ADT", "CHD" or "INF". DoBooking passes it on to
     * FlightPassanger.
     */
    List<String> ArrStrType = new ArrayList<>();
    List<EditText> ArrDob = new ArrayList<>();
    List<TextView> ArrNationality = new ArrayList<>();
    /**
     * Hidden text views that hold, as a decimal string, the list position picked for nationality;
     * DoBooking parses them only when LanguageString is "ar".
     */
    List<TextView> ArrNationalityPosition = new ArrayList<>();
    List<TextView> ArrIssueAuthority = new ArrayList<>();
    /**
     * Same as the nationality positions, but for the passport issuing authority picked for each
     * form.
     */
    List<TextView> ArrIssueAuthorityPositoion = new ArrayList<>();
    List<EditText> ArrPassportNumber = new ArrayList<>();
    List<EditText> ArrExpiryDate = new ArrayList<>();

    String TAG = "OKHTTPREQUEST";

    /**
     * Backing list of the coupon adapter built each time the coupon dialog opens; FarePolicy
     * empties it when a price reply succeeds.
     */
    List<Model_Coupons> Coupons = new ArrayList<>();

    /**
     * netAmount is the price after the coupon, worked out in CouponCodeApi; CouponDiscountedamount
     * gets the same value. SendDataToServer sends netAmount as the price only once couponapplied
     * is true.
     */
    double CouponDiscountedamount = 0, netAmount;
    /**
     * The coupon code that CouponCodeApi sends, set either by the dialog's apply button or by
     * ApplyCode.
     */
    String CouponEditTextValue = "";
    /**
     * Set true by a successful coupon reply; nothing in this class sets it back to false, so a
     * later coupon attempt that fails does not undo an earlier accepted one.
     */
    boolean couponapplied = false;

    /**
     * The whole setup happens in findid after the layout is set, because findid looks up views by
     * id and would find nothing before setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_booking);
        findid();
    }

    /**
     * Binds every view, fixes layout direction from the locale, parses the Intent, wires click
     * listeners, renders the itinerary legs, builds the traveller forms and requests the fare. The
     * order matters: LanguageString must be set before the legs are drawn, because it decides icon
     * rotations, and before FarePolicy sends it as Lang; FlightInfo must be parsed before
     * SetPassangers reads the traveller counts.
     */
    private void findid() {
        txt_privacy = (TextView) findViewById(R.id.txt_privacy);
        txt_termsandconditions = (TextView) findViewById(R.id.txt_termsandconditions);
        txt_NumberofTraveller = (TextView) findViewById(R.id.txt_NumberofTraveller);
        Rb_PaymentGateway = (RadioButton) findViewById(R.id.Rb_PaymentGateway);
        Rb_PaymentGateway2 = (RadioButton) findViewById(R.id.Rb_PaymentGateway2);
        Rb_PaymentGateway3 = (RadioButton) findViewById(R.id.Rb_PaymentGateway3);

        sp_CountryCode = (Spinner) findViewById(R.id.sp_CountryCode);
        et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
        et_EmailAddress = (EditText) findViewById(R.id.et_EmailAddress);
        rb_Termsandconditions = (RadioButton) findViewById(R.id.rb_Termsandconditions);
        bt_Proceedtopay = (Button) findViewById(R.id.bt_Proceedtopay);

        txt_ImportantInformation = (TextView) findViewById(R.id.txt_ImportantInformation);
        ll_cautionmsg = (LinearLayout) findViewById(R.id.ll_cautionmsg);
        txt_BottomPrice = (TextView) findViewById(R.id.txt_BottomPrice);

        txt_FromLocation = (TextView) findViewById(R.id.txt_FromLocation);
        LinLayInflantPassenger = (LinearLayout) findViewById(R.id.LinLayInflantPassenger);
        Rl_ApplyCode = (CardView) findViewById(R.id.Rl_ApplyCode);
        txt_travellerandclass = (TextView) findViewById(R.id.txt_travellerandclass);
        txt_FromLocation = (TextView) findViewById(R.id.txt_FromLocation);
        txt_EnterPromo = (TextView) findViewById(R.id.txt_EnterPromo);
        back = (ImageView) findViewById(R.id.back);
        BtnFareRule = (Button) findViewById(R.id.BtnFareRule);

        // Layout direction follows the device language: "ar" gives right-to-left, and every other
        // language is treated as "en" with left-to-right. The updated configuration is pushed to
        // the resources so views inflated later in this method use it.
        Configuration config = getResources().getConfiguration();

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

        txt_From_To_AirportCodeBooking1 = (TextView) findViewById(R.id.txt_From_To_AirportCodeBooking1);
        txt_From_To_AirportCodeBooking2 = (TextView) findViewById(R.id.txt_From_To_AirportCodeBooking2);
        txt_From_To_AirportCodeBooking3 = (TextView) findViewById(R.id.txt_From_To_AirportCodeBooking3);
        txt_From_To_AirportCodeBooking4 = (TextView) findViewById(R.id.txt_From_To_AirportCodeBooking4);
        txt_From_To_AirportCodeBooking5 = (TextView) findViewById(R.id.txt_From_To_AirportCodeBooking5);

        ll_DataLayout1 = (CardView) findViewById(R.id.ll_DataLayout1);
        ll_DataLayout2 = (CardView) findViewById(R.id.ll_DataLayout2);
        ll_DataLayout3 = (CardView) findViewById(R.id.ll_DataLayout3);
        ll_DataLayout4 = (CardView) findViewById(R.id.ll_DataLayout4);
        ll_DataLayout5 = (CardView) findViewById(R.id.ll_DataLayout5);

        txt_Date1 = (TextView) findViewById(R.id.txt_Date1);
        txt_Date2 = (TextView) findViewById(R.id.txt_Date2);
        txt_Date3 = (TextView) findViewById(R.id.txt_Date3);
        txt_Date4 = (TextView) findViewById(R.id.txt_Date4);
        txt_Date5 = (TextView) findViewById(R.id.txt_Date5);

        bt_more_less1 = (ImageView) findViewById(R.id.bt_more_less1);
        bt_more_less2 = (ImageView) findViewById(R.id.bt_more_less2);
        bt_more_less3 = (ImageView) findViewById(R.id.bt_more_less3);
        bt_more_less4 = (ImageView) findViewById(R.id.bt_more_less4);
        bt_more_less5 = (ImageView) findViewById(R.id.bt_more_less5);

        ll_InflaterBooking1 = (LinearLayout) findViewById(R.id.ll_InflaterBooking1);
        ll_InflaterBooking2 = (LinearLayout) findViewById(R.id.ll_InflaterBooking2);
        ll_InflaterBooking3 = (LinearLayout) findViewById(R.id.ll_InflaterBooking3);
        ll_InflaterBooking4 = (LinearLayout) findViewById(R.id.ll_InflaterBooking4);
        ll_InflaterBooking5 = (LinearLayout) findViewById(R.id.ll_InflaterBooking5);

        // The fare-rule button adds no logic of its own; it replays the click on txt_BottomPrice,
        // so both open the same fare-information screen.
        BtnFareRule.setOnClickListener(view -> {
            txt_BottomPrice.performClick();
        });

        // Launch contract: "FlightData" must carry the itinerary as Gson JSON of Model_Multicity,
        // "DepartDatetoShow" the header text and "FlightClass" the cabin label. If "FlightData" is
        // missing, Gson returns null for a null string and the next line throws.
        final Intent intent = getIntent();
        String FlightItenaryfromSRacthResult = intent.getStringExtra("FlightData");
        String DepartDate = intent.getStringExtra("DepartDatetoShow");
        FlightClass = intent.getStringExtra("FlightClass");
        FlightInfo = new Gson().fromJson(FlightItenaryfromSRacthResult, Model_Multicity.class);
        // FlightItenary is a JSON array of legs, and each leg is an array of segment objects; it
        // is parsed further down in this method.
        String FlightItenary = FlightInfo.getFlightItenar();

        txt_FromLocation.setText("" + DepartDate);

        // The traveller counts come as strings and go through Integer.parseInt, so a non-numeric
        // value throws NumberFormatException and setup stops here.
        int Adult = Integer.parseInt(FlightInfo.getAdult());
        int Child = Integer.parseInt(FlightInfo.getChild());
        int Inflant = Integer.parseInt(FlightInfo.getInfant());
        int totaltraveller = Adult + Child + Inflant;
        // The total is prefixed with a literal "0"; for example 2 adults, 1 child and 0 infants
        // give "03", followed by the translated traveller word and the cabin class.
        txt_travellerandclass.setText("0" + totaltraveller + " " + getResources().getString(R.string.Traveller) + " | " + FlightClass);

        back.setOnClickListener(view -> finish());

        // The back arrow is mirrored for Arabic so it points the right way in a right-to-left
        // layout.
        if (LanguageString.equals("ar")) {
            back.setRotationY(180);
        }

        txt_NumberofTraveller.setText(FlightInfo.getAdult() + " " + getResources().getString(R.string.Adult)
                + " " + FlightInfo.getChild() + " " + getResources().getString(R.string.Child)
                + " " + FlightInfo.getInfant() + " " + getResources().getString(R.string.Infant) + "");

        // The privacy and terms pages open in Activity_WebView, with LanguageString appended to
        // the path so the page matches the screen language.
        txt_privacy.setOnClickListener(view -> {
            Intent intent1 = new Intent(getApplicationContext(), Activity_WebView.class);
            intent1.putExtra("URL", "https://api.flightdesk.example/api/PrivacyPolicy/" + LanguageString + "");
            startActivity(intent1);
        });

        txt_termsandconditions.setOnClickListener(view -> {
            Intent intent1 = new Intent(getApplicationContext(), Activity_WebView.class);
            intent1.putExtra("URL", "https://api.flightdesk.example/api/TermsConditions/" + LanguageString);
            startActivity(intent1);
        });

        // Opens the fare-information screen with the current total fare and the search id.
        // FarePolicy overwrites TotalFare on a successful reply, so a click after that reply shows
        // the refreshed value.
        txt_BottomPrice.setOnClickListener(view -> {
            Intent intent12 = new Intent(getApplicationContext(), Activity_Info.class);
            intent12.putExtra("Fares", FlightInfo.getTotalFare());
            intent12.putExtra("Session", FlightInfo.getID());
            intent12.putExtra("id", FlightInfo.getID());
            intent12.putExtra("APIname", "RoundTripFareRules");
            startActivity(intent12);

        });


        // Every segment panel starts collapsed, which matches the false starting value of the five
        // Inflant flags.
        ll_InflaterBooking1.setVisibility(View.GONE);
        ll_InflaterBooking2.setVisibility(View.GONE);
        ll_InflaterBooking3.setVisibility(View.GONE);
        ll_InflaterBooking4.setVisibility(View.GONE);
        ll_InflaterBooking5.setVisibility(View.GONE);

        // Toggles leg one: the first click expands the panel and turns the arrow to -90 degrees,
        // the next click collapses it and sets 90 degrees. The flag and the visibility always
        // change together.
        bt_more_less1.setOnClickListener(view -> {
            if (!Inflant1) {
                Inflant1 = true;
                bt_more_less1.setRotation(-90);
                ll_InflaterBooking1.setVisibility(View.VISIBLE);
            } else {
                Inflant1 = false;
                bt_more_less1.setRotation(90);
                ll_InflaterBooking1.setVisibility(View.GONE);
            }
        });

        // Legs two to five use the same toggle, each with its own flag, arrow and panel.
        bt_more_less2.setOnClickListener(view -> {
            if (!Inflant2) {
                Inflant2 = true;
                bt_more_less2.setRotation(-90);
                ll_InflaterBooking2.setVisibility(View.VISIBLE);
            } else {
                Inflant2 = false;
                bt_more_less2.setRotation(90);
                ll_InflaterBooking2.setVisibility(View.GONE);
            }
        });

        bt_more_less3.setOnClickListener(view -> {
            if (!Inflant3) {
                Inflant3 = true;
                bt_more_less3.setRotation(-90);
                ll_InflaterBooking3.setVisibility(View.VISIBLE);
            } else {
                Inflant3 = false;
                bt_more_less3.setRotation(90);
                ll_InflaterBooking3.setVisibility(View.GONE);
            }
        });

        bt_more_less4.setOnClickListener(view -> {
            if (!Inflant4) {
                Inflant4 = true;
                bt_more_less4.setRotation(-90);
                ll_InflaterBooking4.setVisibility(View.VISIBLE);
            } else {
                Inflant4 = false;
                bt_more_less4.setRotation(90);
                ll_InflaterBooking4.setVisibility(View.GONE);
            }
        });


        bt_more_less5.setOnClickListener(view -> {
            if (!Inflant5) {
                Inflant5 = true;
                bt_more_less5.setRotation(-90);
                ll_InflaterBooking5.setVisibility(View.VISIBLE);
            } else {
                Inflant5 = false;
                bt_more_less5.setRotation(90);
                ll_InflaterBooking5.setVisibility(View.GONE);
            }
        });

        // Tapping anywhere on a leg's card replays the click on that leg's arrow, so the card and
        // the arrow share one toggle and one flag.
        ll_DataLayout1.setOnClickListener(view -> {
            bt_more_less1.performClick();
        });

        ll_DataLayout2.setOnClickListener(view -> {
            bt_more_less2.performClick();
        });

        ll_DataLayout3.setOnClickListener(view -> {
            bt_more_less3.performClick();

        });

        ll_DataLayout4.setOnClickListener(view -> {
            bt_more_less4.performClick();
        });

        ll_DataLayout5.setOnClickListener(view -> {
            bt_more_less5.performClick();
        });

        // Hides or shows the important-information text on each tap; caution starts true, so the
        // first tap hides it.
        ll_cautionmsg.setOnClickListener(view -> {

            if (caution) {
                caution = false;
                txt_ImportantInformation.setVisibility(View.GONE);
            } else {
                caution = true;
                txt_ImportantInformation.setVisibility(View.VISIBLE);
            }
        });

        // The pay button does nothing unless the terms box is checked; it gives no message in that
        // case. Validation and booking start only through checkblankornot.
        bt_Proceedtopay.setOnClickListener(view -> {
            if (rb_Termsandconditions.isChecked()) {
                checkblankornot();
            }
        });

        // The country-code entries come from R.array.array_country_code. SendDataToServer splits
        // the selected entry on '+' and reads the part after it, so every entry must contain a
        // '+'.
        ArrayAdapter<String> arrayAdapterCountryCode = new ArrayAdapter<>(Activity_Multi_Booking.this,
                R.layout.spinner_layout, getResources().getStringArray(R.array.array_country_code));

        sp_CountryCode.setAdapter(arrayAdapterCountryCode);


        // Each tap inflates a new coupon dialog; txt_invalidmsg is reassigned to this dialog's
        // view, and CouponCodeApi's failure branch writes into it.
        Rl_ApplyCode.setOnClickListener(view -> {
            LayoutInflater factory = getLayoutInflater();
            final View v = factory.inflate(R.layout.layout_discount_coupons, null);
            EditText edt_Discountapply = (EditText) v.findViewById(R.id.edt_Discountapply);
            Button bt_applycoupons = (Button) v.findViewById(R.id.bt_applycoupons);
            ImageView img_Close = (ImageView) v.findViewById(R.id.img_Close);
            RecyclerView rv_DiscountsList = (RecyclerView) v.findViewById(R.id.rv_DiscountsList);
            txt_invalidmsg = (TextView) v.findViewById(R.id.txt_invalidmsg);

            // A new adapter wraps the shared Coupons list each time the dialog opens, so it shows
            // whatever that list holds at that moment; the "Multibooking" string is passed to the
            // adapter as is.
            CpnAdapter = new Adpter_Coupons(Activity_Multi_Booking.this,
                    Coupons, "Multibooking");
            rv_DiscountsList.setLayoutManager(new GridLayoutManager(this, 1));
            rv_DiscountsList.setItemAnimator(new DefaultItemAnimator());
            rv_DiscountsList.setAdapter(CpnAdapter);
            CpnAdapter.notifyDataSetChanged();
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Multi_Booking.this);
            builder.setTitle(getString(R.string.discount_coupons));
            builder.setView(v);
            builder.setCancelable(true);
            dialog = builder.create();
            dialog.show();

            img_Close.setOnClickListener(view22 -> dialog.dismiss());
            // Empty input is ignored. Otherwise the code is stored in CouponEditTextValue before
            // CouponCodeApi runs, because that method reads the field instead of taking a
            // parameter.
            bt_applycoupons.setOnClickListener(view1 -> {
                if (!edt_Discountapply.getText().toString().equals("")) {
                    CouponEditTextValue = edt_Discountapply.getText().toString();
                    CouponCodeApi();
                    Constants.hideKeyboard(Activity_Multi_Booking.this);
                }
            });
            img_Close.setOnClickListener(view12 -> dialog.dismiss());

        });

        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Renders the legs. Each element of the outer array is turned into text and parsed again
        // as a JSONArray, which works whether the leg arrives as a nested array or as a string
        // holding JSON. Only indexes 0 to 4 have a card and panel, so a sixth leg or any leg after
        // it is parsed but not shown.
        try {
            JSONArray ab = new JSONArray(FlightItenary);
            for (int k = 0; k < ab.length(); k++) {
                String FlightItenary1 = ab.get(k).toString();
                JSONArray ab2 = new JSONArray(FlightItenary1);
                // The leg header uses the first segment's origin and date and the last segment's
                // destination. For a leg with segments AAA to BBB and BBB to CCC, the header reads
                // "AAA - CCC". A leg with an empty segment array throws JSONException here.
                JSONObject DepartFlightInfo = ab2.getJSONObject(0);
                JSONObject DepartFlightInfo2 = ab2.getJSONObject(ab2.length() - 1);
                Log.d("Data", "" + DepartFlightInfo);
                // First leg: shows card one, sets its header and date, then adds one inflated row
                // per segment to ll_InflaterBooking1.
                if (k == 0) {
                    ll_DataLayout1.setVisibility(View.VISIBLE);
                    txt_From_To_AirportCodeBooking1.setText(DepartFlightInfo.getString("Origin") + " - " + DepartFlightInfo2.getString("Destination"));
                    txt_Date1.setText(DepartFlightInfo.getString("OriginDate"));
                    // One layout_itneary row per segment, in array order, so the rows read from
                    // the first departure to the final arrival.
                    for (int i = 0; i < ab2.length(); i++) {
                        JSONObject DepartFLightdetails = ab2.getJSONObject(i);
                        if (layoutInflater != null) {
                            // The row is inflated without a parent; its width and height come from
                            // the LayoutParams passed to addView at the end of this iteration.
                            View view = layoutInflater.inflate(R.layout.layout_itneary, null, false);
                            final View View_Baggage;
                            final TextView txt_FromAirportCode;
                            final TextView txt_DeparturecityComingFrom
                                    ;
                            final TextView txt_FromAirportname;
                            final TextView txt_AirportNameComingTo,
                                    txt_AirportNameComingFrom;
                            TextView txt_FlightNameandcode, txt_Baggage, txt_fromTime, txt_toTime, txt_toAirportCode,
                                    txt_bottomdate, txt_topdate, txt_LayoverTime;
                            RelativeLayout RelLayOver;
                            ImageView img_topStopPlane, img_topStopArrow, img_bottomStopPlane, img_BottomStopArrow;

                            View_Baggage = view.findViewById(R.id.View_Baggage);
                            txt_FromAirportCode = (TextView) view.findViewById(R.id.txt_FromAirportCode);
                            txt_AirportNameComingFrom = (TextView) view.findViewById(R.id.txt_FromAirportName);
                            txt_DeparturecityComingFrom = (TextView) view.findViewById(R.id.txt_FromAirportName);
                            txt_FromAirportname = (TextView) view.findViewById(R.id.txt_ToAirportName);
                            txt_AirportNameComingTo = (TextView) view.findViewById(R.id.txt_ToAirportName);
                            txt_FlightNameandcode = (TextView) view.findViewById(R.id.txt_FlightNameandcode);
                            txt_Baggage = (TextView) view.findViewById(R.id.txt_Baggage);
                            txt_fromTime = (TextView) view.findViewById(R.id.txt_fromTime);
                            txt_toTime = (TextView) view.findViewById(R.id.txt_toTime);
                            txt_toAirportCode = (TextView) view.findViewById(R.id.txt_toAirportCode);
                            txt_bottomdate = (TextView) view.findViewById(R.id.txt_bottomdate);
                            txt_topdate = (TextView) view.findViewById(R.id.txt_topdate);
                            RelLayOver = (RelativeLayout) view.findViewById(R.id.RelLayOver);
                            txt_LayoverTime = (TextView) view.findViewById(R.id.txt_LayoverTime);
                            img_topStopPlane = (ImageView) view.findViewById(R.id.img_topStopPlane);
                            img_topStopArrow = (ImageView) view.findViewById(R.id.img_topStopArrow);
                            img_bottomStopPlane = (ImageView) view.findViewById(R.id.img_bottomStopPlane);
                            img_BottomStopArrow = (ImageView) view.findViewById(R.id.img_BottomStopArrow);

                            // Arrow and plane icons point the other way in Arabic, so they stay
                            // correct in the right-to-left layout.
                            if (LanguageString.equals("en")) {
                                img_bottomStopPlane.setRotation(90);
                            } else {
                                img_bottomStopPlane.setRotation(-90);
                                img_BottomStopArrow.setRotation(180);
                                img_topStopArrow.setRotation(180);
                            }

                            // The layover strip appears under every segment except the last,
                            // because a stop only exists between two segments.
                            if (i < ab2.length() - 1) {
                                RelLayOver.setVisibility(View.VISIBLE);
                            } else {
                                RelLayOver.setVisibility(View.GONE);
                            }

                            // Inside the loop i is always less than ab2.length(), so only i > 0
                            // decides: the first segment shows the plane at the top, and every
                            // later one shows an arrow.
                            if (i > 0 && ab2.length() > i) {
                                img_topStopArrow.setVisibility(View.VISIBLE);
                                img_topStopPlane.setVisibility(View.GONE);
                            } else {
                                img_topStopArrow.setVisibility(View.GONE);
                                img_topStopPlane.setVisibility(View.VISIBLE);
                            }

                            // The bottom icon is a plane only on the last segment. For three
                            // segments: row 0 has top plane, bottom arrow and layover; row 1 has
                            // top arrow, bottom arrow and layover; row 2 has top arrow, bottom
                            // plane and no layover.
                            if (ab2.length() - 1 == i) {
                                img_BottomStopArrow.setVisibility(View.GONE);
                                img_bottomStopPlane.setVisibility(View.VISIBLE);
                            } else {
                                img_BottomStopArrow.setVisibility(View.VISIBLE);
                                img_bottomStopPlane.setVisibility(View.GONE);
                            }

                            // Any key missing from the segment object makes getString throw
                            // JSONException, which skips the rest of the rendering through the
                            // catch at the end.
                            txt_FromAirportCode.setText(DepartFLightdetails.getString("Origin"));
                            txt_DeparturecityComingFrom.setText(DepartFLightdetails.getString("DepartureCity"));
                            txt_AirportNameComingFrom.setText(DepartFLightdetails.getString("OriginAirportName"));
                            txt_FromAirportname.setText(DepartFLightdetails.getString("ArrivalCity"));
                            txt_AirportNameComingTo.setText(DepartFLightdetails.getString("DestinationAirportName"));
                            txt_FlightNameandcode.setText(DepartFLightdetails.getString("AirlineCode") + " - " + DepartFLightdetails.getString("FlightNumber") + " (" + DepartFLightdetails.getString("AirlineName") + ")");
                            txt_fromTime.setText(DepartFLightdetails.getString("OriginTime"));
                            txt_toTime.setText(DepartFLightdetails.getString("DestinationTime"));
                            txt_toAirportCode.setText(DepartFLightdetails.getString("Destination"));
                            txt_bottomdate.setText(DepartFLightdetails.getString("OriginDate"));
                            txt_topdate.setText(DepartFLightdetails.getString("DestinationDate"));
                            txt_LayoverTime.setText(DepartFLightdetails.getString("LayourFlightTime"));
                            // Baggage is JSON text. An empty string leaves the row's baggage text
                            // as the layout set it; otherwise each entry adds "For : <Type> Check
                            // In Baggage : <Checkin>, ". For example one entry with Type ADT and
                            // Checkin 30KG gives "For : ADT Check In Baggage : 30KG, ", which goes
                            // through Html.fromHtml.
                            if (!DepartFlightInfo.getString("Baggage").equals("")) {

                                JSONArray ab3 = new JSONArray(DepartFlightInfo.getString("Baggage"));
                                StringBuilder text = new StringBuilder();
                                for (int j = 0; j < ab3.length(); j++) {
                                    JSONObject ab2Baggage = ab3.getJSONObject(j);
                                    String Type = ab2Baggage.getString("Type");
                                    text.append("For : ").append(Type).append(" ");
                                    String Checkin = ab2Baggage.getString("Checkin");
                                    text.append("Check In Baggage : ").append(Checkin).append(", ");
                                }

                                txt_Baggage.setText(Html.fromHtml(String.valueOf(text)));

                            }
                            temp = DepartFLightdetails.getString("AirlineLogo");
                            temp = temp.replaceAll(" ", "%20");

                            // Tapping the baggage area opens the fare-information screen with the
                            // total fare and the id "multi", unlike the bottom price, which sends
                            // the search id.
                            View_Baggage.setOnClickListener(view12 -> {
                                Intent intent1 = new Intent(getApplicationContext(), Activity_Info.class);
                                intent1.putExtra("Fares", FlightInfo.getTotalFare());
                                intent1.putExtra("id", "multi");
                                startActivity(intent1);

                            });

                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(LinearLayout.
                                            LayoutParams.MATCH_PARENT, LinearLayout.
                                            LayoutParams.WRAP_CONTENT
                                    );
                            // Rows are stacked with no margin between them; the separation comes
                            // from the row layout itself.
                            params.setMargins(0, 0, 0, 0);
                            ll_InflaterBooking1.addView(view, params);

                        }
                    }
                }
                // Second leg: the same rendering as the first leg, into card two and
                // ll_InflaterBooking2. The icon and layover checks run in a different order here,
                // but each one sets its own views, so the result is the same.
                if (k == 1) {

                    ll_DataLayout2.setVisibility(View.VISIBLE);
                    txt_From_To_AirportCodeBooking2.setText(DepartFlightInfo.getString("Origin") + " - " + DepartFlightInfo2.getString("Destination"));
                    txt_Date2.setText(DepartFlightInfo.getString("OriginDate"));

                    for (int i = 0; i < ab2.length(); i++) {
                        JSONObject DepartFLightdetails = ab2.getJSONObject(i);
                        if (layoutInflater != null) {
                            View view = layoutInflater.inflate(R.layout.layout_itneary, null, false);
                            final View View_Baggage;
                            final TextView txt_ComingFromAirportCode;
                            final TextView txt_DeparturecityComingFrom;
                            final TextView txt_FromAirportname;
                            final TextView txt_AirportNameComingTo;
                            final TextView txt_AirportNameComingFrom;
                            TextView txt_FlightNameandcode, txt_Baggage, txt_fromTime, txt_toTime, txt_toAirportCode;
                            TextView txt_bottomdate, txt_topdate, txt_LayoverTime;
                            RelativeLayout RelLayOver;
                            ImageView img_topStopPlane, img_topStopArrow, img_bottomStopPlane, img_BottomStopArrow;

                            View_Baggage = view.findViewById(R.id.View_Baggage);
                            txt_ComingFromAirportCode = (TextView) view.findViewById(R.id.txt_FromAirportCode);
                            txt_AirportNameComingFrom = (TextView) view.findViewById(R.id.txt_FromAirportName);
                            txt_DeparturecityComingFrom = (TextView) view.findViewById(R.id.txt_FromAirportName);
                            txt_FromAirportname = (TextView) view.findViewById(R.id.txt_ToAirportName);
                            txt_AirportNameComingTo = (TextView) view.findViewById(R.id.txt_ToAirportName);
                            txt_FlightNameandcode = (TextView) view.findViewById(R.id.txt_FlightNameandcode);
                            txt_Baggage = (TextView) view.findViewById(R.id.txt_Baggage);
                            txt_fromTime = (TextView) view.findViewById(R.id.txt_fromTime);
                            txt_toTime = (TextView) view.findViewById(R.id.txt_toTime);
                            txt_toAirportCode = (TextView) view.findViewById(R.id.txt_toAirportCode);
                            txt_bottomdate = (TextView) view.findViewById(R.id.txt_bottomdate);
                            txt_topdate = (TextView) view.findViewById(R.id.txt_topdate);
                            RelLayOver = (RelativeLayout) view.findViewById(R.id.RelLayOver);
                            txt_LayoverTime = (TextView) view.findViewById(R.id.txt_LayoverTime);
                            img_topStopPlane = (ImageView) view.findViewById(R.id.img_topStopPlane);
                            img_topStopArrow = (ImageView) view.findViewById(R.id.img_topStopArrow);
                            img_bottomStopPlane = (ImageView) view.findViewById(R.id.img_bottomStopPlane);
                            img_BottomStopArrow = (ImageView) view.findViewById(R.id.img_BottomStopArrow);

                            if (LanguageString.equals("en")) {
                                img_bottomStopPlane.setRotation(90);
                            } else {
                                img_bottomStopPlane.setRotation(-90);
                                img_BottomStopArrow.setRotation(180);
                                img_topStopArrow.setRotation(180);
                            }

                            if (i > 0 && ab2.length() > i) {
                                img_topStopArrow.setVisibility(View.VISIBLE);
                                img_topStopPlane.setVisibility(View.GONE);
                            } else {
                                img_topStopArrow.setVisibility(View.GONE);
                                img_topStopPlane.setVisibility(View.VISIBLE);
                            }

                            if (ab2.length() - 1 == i) {
                                img_BottomStopArrow.setVisibility(View.GONE);
                                img_bottomStopPlane.setVisibility(View.VISIBLE);
                            } else {
                                img_BottomStopArrow.setVisibility(View.VISIBLE);
                                img_bottomStopPlane.setVisibility(View.GONE);
                            }

                            if (i < ab2.length() - 1) {
                                RelLayOver.setVisibility(View.VISIBLE);
                            } else {
                                RelLayOver.setVisibility(View.GONE);
                            }

                            txt_ComingFromAirportCode.setText(DepartFLightdetails.getString("Origin"));
                            txt_DeparturecityComingFrom.setText(DepartFLightdetails.getString("DepartureCity"));
                            txt_AirportNameComingFrom.setText(DepartFLightdetails.getString("OriginAirportName"));
                            txt_FromAirportname.setText(DepartFLightdetails.getString("ArrivalCity"));
                            txt_AirportNameComingTo.setText(DepartFLightdetails.getString("DestinationAirportName"));
                            txt_FlightNameandcode.setText(DepartFLightdetails.getString("AirlineCode")
                                    + " - " + DepartFLightdetails.getString("FlightNumber")
                                    + " (" + DepartFLightdetails.getString("AirlineName")
                                    + ")");
                            txt_fromTime.setText(DepartFLightdetails.getString("OriginTime"));
                            txt_toTime.setText(DepartFLightdetails.getString("DestinationTime"));
                            txt_toAirportCode.setText(DepartFLightdetails.getString("Destination"));
                            txt_bottomdate.setText(DepartFLightdetails.getString("OriginDate"));
                            txt_topdate.setText(DepartFLightdetails.getString("DestinationDate"));
                            txt_LayoverTime.setText(DepartFLightdetails.getString("LayourFlightTime"));


                            if (!DepartFlightInfo.getString("Baggage").equals("")) {
                                JSONArray ab3 = new JSONArray(DepartFlightInfo.getString("Baggage"));
                                StringBuilder text = new StringBuilder();
                                for (int j = 0; j < ab3.length(); j++) {

                                    JSONObject ab2Baggage = ab3.getJSONObject(j);
                                    String Type = ab2Baggage.getString("Type");
                                    text.append("For : ").append(Type).append(" ");
                                    String Checkin = ab2Baggage.getString("Checkin");
                                    text.append("Check In Baggage : ").append(Checkin).append(", ");

                                }
                                txt_Baggage.setText(Html.fromHtml(String.valueOf(text)));
                            }
                            temp = DepartFLightdetails.getString("AirlineLogo");
                            temp = temp.replaceAll(" ", "%20");
                            View_Baggage.setOnClickListener(view12 -> {
                                Intent intent1 = new Intent(getApplicationContext(), Activity_Info.class);
                                intent1.putExtra("Fares", FlightInfo.getTotalFare());
                                intent1.putExtra("id", "multi");
                                startActivity(intent1);

                            });
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.
                                            MATCH_PARENT, LinearLayout.LayoutParams.
                                            WRAP_CONTENT
                                    );
                            params.setMargins(0, 0, 0, 0);
                            ll_InflaterBooking2.addView(view, params);
                        }

                    }
                }


                // Third leg: the same row rendering, into card three and ll_InflaterBooking3.
                if (k == 2) {
                    ll_DataLayout3.setVisibility(View.VISIBLE);
                    txt_From_To_AirportCodeBooking3.setText(DepartFlightInfo.getString("Origin") + " - " + DepartFlightInfo2.getString("Destination"));
                    txt_Date3.setText(DepartFlightInfo.getString("OriginDate"));


                    for (int i = 0; i < ab2.length(); i++) {
                        JSONObject DepartFLightdetails = ab2.getJSONObject(i);
                        if (layoutInflater != null) {
                            View view = layoutInflater.inflate(R.layout.layout_itneary, null, false);

                            final View View_Baggage;
                            final TextView txt_FromAirportCode;
                            final TextView txt_DeparturecityComingFrom
                                    ;

                            final TextView txt_FromAirportname;
                            final TextView txt_AirportNameComingTo,
                                    txt_AirportNameComingFrom;

                            TextView txt_FlightNameandcode, txt_Baggage, txt_fromTime, txt_toTime, txt_toAirportCode;
                            TextView txt_bottomdate, txt_topdate, txt_LayoverTime;
                            RelativeLayout RelLayOver;
                            ImageView img_topStopPlane, img_topStopArrow, img_bottomStopPlane, img_BottomStopArrow;

                            View_Baggage = view.findViewById(R.id.View_Baggage);
                            txt_FromAirportCode = (TextView) view.findViewById(R.id.txt_FromAirportCode);
                            txt_AirportNameComingFrom = (TextView) view.findViewById(R.id.txt_FromAirportName);
                            txt_DeparturecityComingFrom = (TextView) view.findViewById(R.id.txt_FromAirportName);
                            txt_FromAirportname = (TextView) view.findViewById(R.id.txt_ToAirportName);
                            txt_AirportNameComingTo = (TextView) view.findViewById(R.id.txt_ToAirportName);
                            txt_FlightNameandcode = (TextView) view.findViewById(R.id.txt_FlightNameandcode);
                            txt_Baggage = (TextView) view.findViewById(R.id.txt_Baggage);
                            txt_fromTime = (TextView) view.findViewById(R.id.txt_fromTime);
                            txt_toTime = (TextView) view.findViewById(R.id.txt_toTime);
                            txt_toAirportCode = (TextView) view.findViewById(R.id.txt_toAirportCode);
                            txt_bottomdate = (TextView) view.findViewById(R.id.txt_bottomdate);
                            txt_topdate = (TextView) view.findViewById(R.id.txt_topdate);
                            RelLayOver = (RelativeLayout) view.findViewById(R.id.RelLayOver);
                            txt_LayoverTime = (TextView) view.findViewById(R.id.txt_LayoverTime);
                            img_topStopPlane = (ImageView) view.findViewById(R.id.img_topStopPlane);
                            img_topStopArrow = (ImageView) view.findViewById(R.id.img_topStopArrow);
                            img_bottomStopPlane = (ImageView) view.findViewById(R.id.img_bottomStopPlane);
                            img_BottomStopArrow = (ImageView) view.findViewById(R.id.img_BottomStopArrow);

                            if (LanguageString.equals("en")) {
                                img_bottomStopPlane.setRotation(90);
                            } else {
                                img_bottomStopPlane.setRotation(-90);
                                img_BottomStopArrow.setRotation(180);
                                img_topStopArrow.setRotation(180);
                            }

                            if (i > 0 && ab2.length() > i) {
                                img_topStopArrow.setVisibility(View.VISIBLE);
                                img_topStopPlane.setVisibility(View.GONE);
                            } else {
                                img_topStopArrow.setVisibility(View.GONE);
                                img_topStopPlane.setVisibility(View.VISIBLE);
                            }

                            if (ab2.length() - 1 == i) {
                                img_BottomStopArrow.setVisibility(View.GONE);
                                img_bottomStopPlane.setVisibility(View.VISIBLE);
                            } else {
                                img_BottomStopArrow.setVisibility(View.VISIBLE);
                                img_bottomStopPlane.setVisibility(View.GONE);
                            }

                            if (i < ab2.length() - 1) {
                                RelLayOver.setVisibility(View.VISIBLE);
                            } else {
                                RelLayOver.setVisibility(View.GONE);
                            }

                            txt_FromAirportCode.setText(DepartFLightdetails.getString("Origin"));
                            txt_DeparturecityComingFrom.setText(DepartFLightdetails.getString("DepartureCity"));
                            txt_AirportNameComingFrom.setText(DepartFLightdetails.getString("OriginAirportName"));
                            txt_FromAirportname.setText(DepartFLightdetails.getString("ArrivalCity"));
                            txt_AirportNameComingTo.setText(DepartFLightdetails.getString("DestinationAirportName"));
                            txt_FlightNameandcode.setText(DepartFLightdetails.getString("AirlineCode") + " - " + DepartFLightdetails.getString("FlightNumber") + " (" + DepartFLightdetails.getString("AirlineName") + ")");
                            txt_fromTime.setText(DepartFLightdetails.getString("OriginTime"));
                            txt_toTime.setText(DepartFLightdetails.getString("DestinationTime"));
                            txt_toAirportCode.setText(DepartFLightdetails.getString("Destination"));
                            txt_bottomdate.setText(DepartFLightdetails.getString("OriginDate"));
                            txt_topdate.setText(DepartFLightdetails.getString("DestinationDate"));
                            txt_LayoverTime.setText(DepartFLightdetails.getString("LayourFlightTime"));

                            if (!DepartFlightInfo.getString("Baggage").equals("")) {
                                JSONArray ab3 = new JSONArray(DepartFlightInfo.getString("Baggage"));
                                StringBuilder text = new StringBuilder();
                                for (int j = 0; j < ab3.length(); j++) {

                                    JSONObject ab2Baggage = ab3.getJSONObject(j);
                                    String Type = ab2Baggage.getString("Type");
                                    text.append("For : ").append(Type).append(" ");
                                    String Checkin = ab2Baggage.getString("Checkin");
                                    text.append("Check In Baggage : ").append(Checkin).append(", ");

                                }
                                txt_Baggage.setText(Html.fromHtml(String.valueOf(text)));
                            }
                            temp = DepartFLightdetails.getString("AirlineLogo");
                            temp = temp.replaceAll(" ", "%20");
                            View_Baggage.setOnClickListener(view12 -> {
                                Intent intent1 = new Intent(getApplicationContext(), Activity_Info.class);
                                intent1.putExtra("Fares", FlightInfo.getTotalFare());
                                intent1.putExtra("id", "multi");
                                startActivity(intent1);

                            });
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.
                                            MATCH_PARENT, LinearLayout.LayoutParams.
                                            WRAP_CONTENT
                                    );
                            params.setMargins(0, 0, 0, 0);
                            ll_InflaterBooking3.addView(view, params);
                        }
                    }
                }
                // Fourth leg: the same row rendering, into card four and ll_InflaterBooking4.
                if (k == 3) {
                    ll_DataLayout4.setVisibility(View.VISIBLE);
                    txt_From_To_AirportCodeBooking4.setText(DepartFlightInfo.getString("Origin") + " - " + DepartFlightInfo2.getString("Destination"));
                    txt_Date4.setText(DepartFlightInfo.getString("OriginDate"));

                    for (int i = 0; i < ab2.length(); i++) {
                        JSONObject DepartFLightdetails = ab2.getJSONObject(i);
                        if (layoutInflater != null) {
                            View view = layoutInflater.inflate(R.layout.layout_itneary, null, false);

                            final View View_Baggage;
                            final TextView txt_FromAirportCode;
                            final TextView txt_DeparturecityComingFrom
                                    ;
                            final TextView txt_FromAirportname;
                            final TextView txt_AirportNameComingTo,
                                    txt_AirportNameComingFrom;
                            TextView txt_FlightNameandcode, txt_Baggage, txt_fromTime, txt_toTime, txt_toAirportCode;
                            TextView txt_bottomdate, txt_topdate, txt_LayoverTime;
                            RelativeLayout RelLayOver;
                            ImageView img_topStopPlane, img_topStopArrow, img_bottomStopPlane, img_BottomStopArrow;

                            View_Baggage = view.findViewById(R.id.View_Baggage);
                            txt_FromAirportCode = (TextView) view.findViewById(R.id.txt_FromAirportCode);
                            txt_AirportNameComingFrom = (TextView) view.findViewById(R.id.txt_FromAirportName);
                            txt_DeparturecityComingFrom = (TextView) view.findViewById(R.id.txt_FromAirportName);
                            txt_FromAirportname = (TextView) view.findViewById(R.id.txt_ToAirportName);
                            txt_AirportNameComingTo = (TextView) view.findViewById(R.id.txt_ToAirportName);
                            txt_FlightNameandcode = (TextView) view.findViewById(R.id.txt_FlightNameandcode);
                            txt_Baggage = (TextView) view.findViewById(R.id.txt_Baggage);
                            txt_fromTime = (TextView) view.findViewById(R.id.txt_fromTime);
                            txt_toTime = (TextView) view.findViewById(R.id.txt_toTime);
                            txt_toAirportCode = (TextView) view.findViewById(R.id.txt_toAirportCode);
                            txt_bottomdate = (TextView) view.findViewById(R.id.txt_bottomdate);
                            txt_topdate = (TextView) view.findViewById(R.id.txt_topdate);
                            RelLayOver = (RelativeLayout) view.findViewById(R.id.RelLayOver);
                            txt_LayoverTime = (TextView) view.findViewById(R.id.txt_LayoverTime);
                            img_topStopPlane = (ImageView) view.findViewById(R.id.img_topStopPlane);
                            img_topStopArrow = (ImageView) view.findViewById(R.id.img_topStopArrow);
                            img_bottomStopPlane = (ImageView) view.findViewById(R.id.img_bottomStopPlane);
                            img_BottomStopArrow = (ImageView) view.findViewById(R.id.img_BottomStopArrow);

                            if (LanguageString.equals("en")) {
                                img_bottomStopPlane.setRotation(90);
                            } else {
                                img_bottomStopPlane.setRotation(-90);
                                img_BottomStopArrow.setRotation(180);
                                img_topStopArrow.setRotation(180);
                            }

                            if (i > 0 && ab2.length() > i) {
                                img_topStopArrow.setVisibility(View.VISIBLE);
                                img_topStopPlane.setVisibility(View.GONE);
                            } else {
                                img_topStopArrow.setVisibility(View.GONE);
                                img_topStopPlane.setVisibility(View.VISIBLE);
                            }

                            if (ab2.length() - 1 == i) {
                                img_BottomStopArrow.setVisibility(View.GONE);
                                img_bottomStopPlane.setVisibility(View.VISIBLE);
                            } else {
                                img_BottomStopArrow.setVisibility(View.VISIBLE);
                                img_bottomStopPlane.setVisibility(View.GONE);
                            }

                            if (i < ab2.length() - 1) {
                                RelLayOver.setVisibility(View.VISIBLE);
                            } else {
                                RelLayOver.setVisibility(View.GONE);
                            }

                            txt_FromAirportCode.setText(DepartFLightdetails.getString("Origin"));
                            txt_DeparturecityComingFrom.setText(DepartFLightdetails.getString("DepartureCity"));
                            txt_AirportNameComingFrom.setText(DepartFLightdetails.getString("OriginAirportName"));
                            txt_FromAirportname.setText(DepartFLightdetails.getString("ArrivalCity"));
                            txt_AirportNameComingTo.setText(DepartFLightdetails.getString("DestinationAirportName"));
                            txt_FlightNameandcode.setText(DepartFLightdetails.getString("AirlineCode") + " - " + DepartFLightdetails.getString("FlightNumber") + " (" + DepartFLightdetails.getString("AirlineName") + ")");
                            txt_fromTime.setText(DepartFLightdetails.getString("OriginTime"));
                            txt_toTime.setText(DepartFLightdetails.getString("DestinationTime"));
                            txt_toAirportCode.setText(DepartFLightdetails.getString("Destination"));
                            txt_bottomdate.setText(DepartFLightdetails.getString("OriginDate"));
                            txt_topdate.setText(DepartFLightdetails.getString("DestinationDate"));
                            txt_LayoverTime.setText(DepartFLightdetails.getString("LayourFlightTime"));


                            if (!DepartFlightInfo.getString("Baggage").equals("")) {
                                JSONArray ab3 = new JSONArray(DepartFlightInfo.getString("Baggage"));
                                StringBuilder text = new StringBuilder();
                                for (int j = 0; j < ab3.length(); j++) {

                                    JSONObject ab2Baggage = ab3.getJSONObject(j);
                                    String Type = ab2Baggage.getString("Type");
                                    text.append("For : ").append(Type).append(" ");
                                    String Checkin = ab2Baggage.getString("Checkin");
                                    text.append("Check In Baggage : ").append(Checkin).append(", ");

                                }
                                txt_Baggage.setText(Html.fromHtml(String.valueOf(text)));
                            }
                            temp = DepartFLightdetails.getString("AirlineLogo");
                            temp = temp.replaceAll(" ", "%20");
                            View_Baggage.setOnClickListener(view12 -> {
                                Intent intent1 = new Intent(getApplicationContext(), Activity_Info.class);
                                intent1.putExtra("Fares", FlightInfo.getTotalFare());
                                intent1.putExtra("id", "multi");
                                startActivity(intent1);

                            });
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.
                                            MATCH_PARENT, LinearLayout.LayoutParams.
                                            WRAP_CONTENT
                                    );
                            params.setMargins(0, 0, 0, 0);
                            ll_InflaterBooking4.addView(view, params);
                        }
                    }
                }


                // Fifth leg, the last one this screen can show: the same row rendering, into card
                // five and ll_InflaterBooking5.
                if (k == 4) {
                    ll_DataLayout5.setVisibility(View.VISIBLE);
                    txt_From_To_AirportCodeBooking5.setText(DepartFlightInfo.getString("Origin") + " - " + DepartFlightInfo2.getString("Destination"));
                    txt_Date5.setText(DepartFlightInfo.getString("OriginDate"));
                    for (int i = 0; i < ab2.length(); i++) {
                        JSONObject DepartFLightdetails = ab2.getJSONObject(i);
                        if (layoutInflater != null) {
                            View view = layoutInflater.inflate(R.layout.layout_itneary, null, false);

                            final View View_Baggage;
                            final TextView txt_FromAirportCode;
                            final TextView txt_DeparturecityComingFrom
                                    ;
                            final TextView txt_FromAirportname;
                            final TextView txt_AirportNameComingTo,
                                    txt_AirportNameComingFrom;
                            TextView txt_FlightNameandcode, txt_Baggage, txt_fromTime, txt_toTime, txt_toAirportCode;
                            TextView txt_bottomdate, txt_topdate, txt_LayoverTime;
                            RelativeLayout RelLayOver;
                            ImageView img_topStopPlane, img_topStopArrow, img_bottomStopPlane, img_BottomStopArrow;

                            View_Baggage = view.findViewById(R.id.View_Baggage);
                            txt_FromAirportCode = (TextView) view.findViewById(R.id.txt_FromAirportCode);
                            txt_AirportNameComingFrom = (TextView) view.findViewById(R.id.txt_FromAirportName);
                            txt_DeparturecityComingFrom = (TextView) view.findViewById(R.id.txt_FromAirportName);
                            txt_FromAirportname = (TextView) view.findViewById(R.id.txt_ToAirportName);
                            txt_AirportNameComingTo = (TextView) view.findViewById(R.id.txt_ToAirportName);
                            txt_FlightNameandcode = (TextView) view.findViewById(R.id.txt_FlightNameandcode);
                            txt_Baggage = (TextView) view.findViewById(R.id.txt_Baggage);
                            txt_fromTime = (TextView) view.findViewById(R.id.txt_fromTime);
                            txt_toTime = (TextView) view.findViewById(R.id.txt_toTime);
                            txt_toAirportCode = (TextView) view.findViewById(R.id.txt_toAirportCode);
                            txt_bottomdate = (TextView) view.findViewById(R.id.txt_bottomdate);
                            txt_topdate = (TextView) view.findViewById(R.id.txt_topdate);
                            RelLayOver = (RelativeLayout) view.findViewById(R.id.RelLayOver);
                            txt_LayoverTime = (TextView) view.findViewById(R.id.txt_LayoverTime);
                            img_topStopPlane = (ImageView) view.findViewById(R.id.img_topStopPlane);
                            img_topStopArrow = (ImageView) view.findViewById(R.id.img_topStopArrow);
                            img_bottomStopPlane = (ImageView) view.findViewById(R.id.img_bottomStopPlane);
                            img_BottomStopArrow = (ImageView) view.findViewById(R.id.img_BottomStopArrow);

                            if (LanguageString.equals("en")) {
                                img_bottomStopPlane.setRotation(90);
                            } else {
                                img_bottomStopPlane.setRotation(-90);
                                img_BottomStopArrow.setRotation(180);
                                img_topStopArrow.setRotation(180);
                            }

                            if (i > 0 && ab2.length() > i) {
                                img_topStopArrow.setVisibility(View.VISIBLE);
                                img_topStopPlane.setVisibility(View.GONE);
                            } else {
                                img_topStopArrow.setVisibility(View.GONE);
                                img_topStopPlane.setVisibility(View.VISIBLE);
                            }

                            if (ab2.length() - 1 == i) {
                                img_BottomStopArrow.setVisibility(View.GONE);
                                img_bottomStopPlane.setVisibility(View.VISIBLE);
                            } else {
                                img_BottomStopArrow.setVisibility(View.VISIBLE);
                                img_bottomStopPlane.setVisibility(View.GONE);
                            }

                            if (i < ab2.length() - 1) {
                                RelLayOver.setVisibility(View.VISIBLE);
                            } else {
                                RelLayOver.setVisibility(View.GONE);
                            }

                            txt_FromAirportCode.setText(DepartFLightdetails.getString("Origin"));
                            txt_DeparturecityComingFrom.setText(DepartFLightdetails.getString("DepartureCity"));
                            txt_AirportNameComingFrom.setText(DepartFLightdetails.getString("OriginAirportName"));
                            txt_FromAirportname.setText(DepartFLightdetails.getString("ArrivalCity"));
                            txt_AirportNameComingTo.setText(DepartFLightdetails.getString("DestinationAirportName"));
                            txt_FlightNameandcode.setText(DepartFLightdetails.getString("AirlineCode") + " - " + DepartFLightdetails.getString("FlightNumber") + " (" + DepartFLightdetails.getString("AirlineName") + ")");
                            txt_fromTime.setText(DepartFLightdetails.getString("OriginTime"));
                            txt_toTime.setText(DepartFLightdetails.getString("DestinationTime"));
                            txt_toAirportCode.setText(DepartFLightdetails.getString("Destination"));
                            txt_bottomdate.setText(DepartFLightdetails.getString("OriginDate"));
                            txt_topdate.setText(DepartFLightdetails.getString("DestinationDate"));
                            txt_LayoverTime.setText(DepartFLightdetails.getString("LayourFlightTime"));


                            if (!DepartFlightInfo.getString("Baggage").equals("")) {
                                JSONArray ab3 = new JSONArray(DepartFlightInfo.getString("Baggage"));
                                StringBuilder text = new StringBuilder();
                                for (int j = 0; j < ab3.length(); j++) {

                                    JSONObject ab2Baggage = ab3.getJSONObject(j);
                                    String Type = ab2Baggage.getString("Type");
                                    text.append("For : ").append(Type).append(" ");
                                    String Checkin = ab2Baggage.getString("Checkin");
                                    text.append("Check In Baggage : ").append(Checkin).append(", ");

                                }
                                txt_Baggage.setText(Html.fromHtml(String.valueOf(text)));
                            }
                            temp = DepartFLightdetails.getString("AirlineLogo");
                            temp = temp.replaceAll(" ", "%20");
                            View_Baggage.setOnClickListener(view12 -> {
                                Intent intent1 = new Intent(getApplicationContext(), Activity_Info.class);
                                intent1.putExtra("Fares", FlightInfo.getTotalFare());
                                intent1.putExtra("id", "multi");
                                startActivity(intent1);

                            });
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.
                                            MATCH_PARENT, LinearLayout.LayoutParams.
                                            WRAP_CONTENT
                                    );
                            params.setMargins(0, 0, 0, 0);
                            ll_InflaterBooking5.addView(view, params);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error stops rendering at the first bad leg or segment, so later legs stay
            // hidden; setup still goes on to the forms and the fare request below.
            e.printStackTrace();
        }
        // Forms are built before the fare request, so they exist even if the request fails or
        // shows its error dialog.
        SetPassangers();
        FarePolicy();

    }


    /**
     * Fetches the current price for the selected itinerary and shows it at the bottom of the
     * screen. With no connection it only shows a snackbar whose RETRY action calls this method
     * again; otherwise it posts the search id and row, and handles the reply on OkHttp's
     * background thread.
     */
    public void FarePolicy() {
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (!cd.isConnectingToInternet()) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.MainContainer), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> FarePolicy());
            // Changing message text color
            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        } else {
            // The progress dialog opened here is closed in every reply path: on failure, after
            // both result branches, and in the parse-error catch.
            showProgressDialog();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .writeTimeout(600, TimeUnit.SECONDS)
                    .readTimeout(600, TimeUnit.SECONDS)
                    .build();
            // Lang, Currency, Row and SearchID identify the itinerary row to price; Row and ID
            // come from the Intent's Model_Multicity.
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("Lang", LanguageString);
            formBuilder.add("Currency", Constants.Currency);
            formBuilder.add("Row", FlightInfo.getRow());
            formBuilder.add("SearchID", FlightInfo.getID());

            try {
                String username = "YOUR_API_USERNAME";
                String password = "YOUR_API_PASSWORD";
                // The token header is the hex string that MCrypt.bytesToHex makes from new
                // MCrypt().encrypt applied to the username and password joined with a '|'; the
                // plain username goes in its own header.
                String PassEncrypted = username + "|" + password;
                String encryptedPassWordwithusername = MCrypt.bytesToHex(new MCrypt().encrypt(PassEncrypted));
                RequestBody formBody = formBuilder.build();
                Request request = new Request.Builder()
                        .url("https://fares.skyroute.example/api/MultiCityDetail")
                        .addHeader("username", username)
                        .addHeader("token", encryptedPassWordwithusername)
                        .tag(TAG)
                        .post(formBody)
                        .build();

                // enqueue returns at once; the callbacks run on an OkHttp worker thread, which is
                // why every view change inside them is wrapped in runOnUiThread.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            Toast.makeText(Activity_Multi_Booking.this, getResources().getString(R.string.NoInternetError), Toast.LENGTH_LONG).show();
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The reply must be a JSON object with a "response" object whose
                            // "result" is the string "1" for success; any parse error goes to the
                            // catch below.
                            String DataString = Objects.requireNonNull(response.body()).string();
                            JSONObject ab = new JSONObject(DataString);
                            final JSONObject parameterObject1 = ab.getJSONObject("response");
                            String message = parameterObject1.getString("result");
                            if (message.equals("1")) {

                                String bc = parameterObject1.getString("FlightResult");
                                JSONObject ab2 = new JSONObject(bc);
                                // Coupons is emptied before the new price is applied, so an old
                                // list no longer matches the refreshed fare.
                                Coupons.clear();
                                String Price = ab2.getString("Price");
                                String DiscountedPrice = ab2.getString("DiscountedPrice");
                                // TotalFare is replaced with the server value, so the
                                // fare-information screens opened later receive the refreshed
                                // total.
                                FlightInfo.setTotalFare(ab2.getString("TotalFare"));

                                // A positive DiscountedPrice wins over Price. Both are formatted
                                // with exactly two decimals in the default locale; for example
                                // 1234.5 shows as "1,234.50" in an English locale, after the
                                // currency symbol.
                                if (Float.parseFloat(DiscountedPrice) > 0) {

                                    NumberFormat formatter = NumberFormat.getNumberInstance();
                                    formatter.setMinimumFractionDigits(2);
                                    formatter.setMaximumFractionDigits(2);

                                    String output = formatter.format(Float.parseFloat(DiscountedPrice));
                                    runOnUiThread(() -> {
                                        txt_BottomPrice.setText(Constants.CurrencySymbol + " " + output);
                                    });

                                } else {
                                    NumberFormat formatter = NumberFormat.getNumberInstance();
                                    formatter.setMinimumFractionDigits(2);
                                    formatter.setMaximumFractionDigits(2);

                                    String output = formatter.format(Float.parseFloat(Price));
                                    runOnUiThread(() -> {
                                        txt_BottomPrice.setText(Constants.CurrencySymbol + " " + output);
                                    });
                                }
                            } else {
                                // Any result other than "1" hides the pay button, so no booking
                                // can start from this screen, and shows the server's "message" in
                                // an alert.
                                runOnUiThread(() -> {

                                    bt_Proceedtopay.setVisibility(View.GONE);

                                    try {
                                        AlertDialog alertDialog = new AlertDialog.Builder(
                                                Activity_Multi_Booking.this).create();
                                        alertDialog.setTitle("Error");
                                        alertDialog.setMessage(parameterObject1.getString("message"));
                                        alertDialog.setCancelable(true);
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.setIcon(R.drawable.ic_close_bt);
                                        alertDialog.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                });
                            }

                            // Runs after either branch, so the progress dialog closes whether the
                            // price was shown or the error alert was raised.
                            runOnUiThread(() -> hideProgressDialog());
                        } catch (final Exception e) {
                            // Malformed JSON, a missing key or an unparsable price only gets
                            // logged; the dialog still closes, and the bottom price keeps whatever
                            // it showed before.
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
     * Checks the traveller forms and then the contact and payment choices, and stops at the first
     * gap by setting an error or showing a toast. Only when everything passes does it call
     * DoBooking.
     */
    public void checkblankornot() {
        int DziRdButton1 = ArrRdBtn1.size();
        boolean filldetails = false;
        // For each form in index order the fields are checked as first name, last name, date of
        // birth, passport number, expiry, nationality and issuing authority; only the first empty
        // one gets an error and focus.
        for (int i = 0; i < DziRdButton1; i++) {
            if (ArrFirstName.get(i).getText().toString().equals("")) {
                ArrFirstName.get(i).setError(getResources().getString(R.string.EnterFirstName));
                ArrFirstName.get(i).requestFocus();
                filldetails = false;
            } else if (ArrLastName.get(i).getText().toString().equals("")) {

                ArrLastName.get(i).setError(getResources().getString(R.string.EnterLastName));
                ArrLastName.get(i).requestFocus();
                filldetails = false;
            } else if (ArrDob.get(i).getText().toString().equals("")) {

                ArrDob.get(i).setError(getResources().getString(R.string.EnterDateofBirth));
                ArrDob.get(i).requestFocus();
                filldetails = false;

            } else if (ArrPassportNumber.get(i).getText().toString().equals("")) {

                ArrPassportNumber.get(i).setError(getResources().getString(R.string.EnterPassportNumber));
                ArrPassportNumber.get(i).requestFocus();
                filldetails = false;

            } else if (ArrExpiryDate.get(i).getText().toString().equals("")) {

                ArrExpiryDate.get(i).setError(getResources().getString(R.string.EnterPassportExpireDate));
                ArrExpiryDate.get(i).requestFocus();
                filldetails = false;

            }  else if (ArrNationality.get(i).getText().toString().equals("")) {
                Toast.makeText(Activity_Multi_Booking.this, "" + getResources().getString(R.string.SelectTheNationality), Toast.LENGTH_LONG).show();
                filldetails = false;
            } else if (ArrIssueAuthority.get(i).getText().toString().equals("")) {
                Toast.makeText(Activity_Multi_Booking.this, "" + getResources().getString(R.string.SelectThePassportAuthority), Toast.LENGTH_LONG).show();
                filldetails = false;
            } else {
                filldetails = true;
            }
            // Stop at the first passenger with missing details
            if (!filldetails) {
                break;
            }
        }
        // When no forms exist the loop never runs and filldetails stays false, so the method
        // returns before any contact field is checked.
        if (!filldetails) {
            return;
        }


        // Contact checks run in a fixed order: email present, email format, country code chosen,
        // phone present, one gateway chosen, terms checked. Only the first failure is reported.
        if (et_EmailAddress.getText().toString().equals("")) {
            filldetails = false;
            et_EmailAddress.setError(getResources().getString(R.string.EnterEmailID));
            et_EmailAddress.requestFocus();
        } else if (isEmailValid(et_EmailAddress.getText().toString()) == false) {
            filldetails = false;
            et_EmailAddress.setError(getResources().getString(R.string.EntervalidEmailID));
            et_EmailAddress.requestFocus();
        } else if (sp_CountryCode.getSelectedItem() == null) {
            filldetails = false;
            Toast.makeText(Activity_Multi_Booking.this, "" + getResources().getString(R.string.SelectCountryCode), Toast.LENGTH_LONG).show();
            sp_CountryCode.requestFocus();

        } else if (et_phonenumber.getText().toString().equals("")) {

            filldetails = false;
            et_phonenumber.setError(getResources().getString(R.string.EnterContactNumber));
            et_phonenumber.requestFocus();

        } else if (Rb_PaymentGateway.isChecked() == false && Rb_PaymentGateway2.isChecked() == false
                && Rb_PaymentGateway3.isChecked() == false) {
            filldetails = false;
            Toast.makeText(Activity_Multi_Booking.this, getResources().getString(R.string.PleaseSelectPaymentGateway), Toast.LENGTH_SHORT).show();
        } else if (rb_Termsandconditions.isChecked() == false) {

            Toast.makeText(Activity_Multi_Booking.this, getResources().getString(R.string.PleaseChecktermsandconditions), Toast.LENGTH_SHORT).show();
            filldetails = false;
            rb_Termsandconditions.requestFocus();

        } else {
            // All checks passed, so booking moves on to DoBooking.
            filldetails = true;
            DoBooking();
        }
    }

    /**
     * Turns the form inputs into FlightPassanger objects in Constants.AllPassanger, checks the
     * email once more, then calls SendDataToServer. The list is cleared first, so the placeholders
     * that SetPassangers added are replaced rather than kept.
     */
    public void DoBooking() {

        Constants.AllPassanger.clear();
        int DziRdButton1 = ArrRdBtn1.size();
        for (int i = 0; i < DziRdButton1; i++) {
            String Title = "";
            // The title checks run Mr, Mrs, Ms in order, so a later checked radio overrides an
            // earlier one; with none checked the title stays an empty string.
            if (ArrRdBtn1.get(i).isChecked()) {
                Title = "Mr";
            }
            if (ArrRdBtn2.get(i).isChecked()) {
                Title = "Mrs";
            }
            if (ArrRdBtn3.get(i).isChecked()) {
                Title = "Ms";
            }

            String Str_Nationality;
            String Str_IssuingAuthority;
            // In Arabic the picked list position is used as an index into R.array.array_country,
            // so the name sent comes from that array; for example position 5 sends
            // array_country[5]. In any other language the text shown in the form is sent.
            if (LanguageString.equals("ar")) {
                int IssueAuthorityPosition = Integer.parseInt(ArrIssueAuthorityPositoion.get(i).getText().toString());
                int NationalityPosition = Integer.parseInt(ArrNationalityPosition.get(i).getText().toString());
                Str_IssuingAuthority = getResources().getStringArray(R.array.array_country)[IssueAuthorityPosition];
                Str_Nationality = getResources().getStringArray(R.array.array_country)[NationalityPosition];

            } else {

                Str_Nationality = ArrNationality.get(i).getText().toString();
                Str_IssuingAuthority = ArrIssueAuthority.get(i).getText().toString();

            }

            // The title is passed both as the first and as the last argument, and the shared
            // contact email goes into every passenger.
            FlightPassanger flightPassanger = new FlightPassanger(Title,
                    ArrFirstName.get(i).getText().toString(),
                    ArrLastName.get(i).getText().toString(),
                    ArrDob.get(i).getText().toString(),
                    Str_Nationality,
                    ArrPassportNumber.get(i).getText().toString(),
                    ArrExpiryDate.get(i).getText().toString(),
                    ArrStrType.get(i),
                    Str_IssuingAuthority,
                    et_EmailAddress.getText().toString(),
                    Title
            );

            Constants.AllPassanger.add(flightPassanger);
        }

        String PhoneNumber = et_phonenumber.getText().toString();
        // The format check is repeated here, so a call that skips checkblankornot still cannot
        // send a malformed email; it shows a snackbar and returns before any request.
        if (!isEmailValid(et_EmailAddress.getText().toString())) {

            Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_mainlayout_multibook),
                    getResources().getString(R.string.EntervalidEmailID),
                    Snackbar.LENGTH_SHORT);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
            return;
        }

        // The request is sent only after AllPassanger holds one entry per form.
        SendDataToServer();

    }


    /**
     * Posts the booking to the server: the session and row, the contact data, the passengers as
     * Gson JSON, the price and the gateway. A result of "0" shows the server message in a dialog,
     * and "1" goes to SetBookAndRedirect with the raw reply.
     */
    public void SendDataToServer() {
        String CountryCode = sp_CountryCode.getSelectedItem().toString();
        // Takes the part after the '+'; for example the entry "Name +123" gives "123". An entry
        // without '+' makes CodeSplit[1] throw ArrayIndexOutOfBoundsException.
        String[] CodeSplit = CountryCode.split("\\+");
        CountryCode = CodeSplit[1];

        // Every passenger gets the contact email before serialisation, so the JSON sent carries
        // the same address for all travellers.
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
        // Gson serialises the list with FlightPassanger's field names, so the server reads
        // whatever names that class declares.
        String Str_AllPassanger = new Gson().toJson(Constants.AllPassanger);
        FormBody.Builder formBuilder = new FormBody.Builder();

        formBuilder.add("Session", FlightInfo.getID());
        formBuilder.add("RowNo", FlightInfo.getRow());
        formBuilder.add("Phone", et_phonenumber.getText().toString());
        formBuilder.add("CountryCode", CountryCode);
        formBuilder.add("Email", et_EmailAddress.getText().toString());
        formBuilder.add("Currency", Constants.Currency);
        formBuilder.add("PassangerDetail", Str_AllPassanger);
        formBuilder.add("UserID", PrefHelper.getStringVal("UserID", ""));
        formBuilder.add("BookingType", "MultiCity");
        // Once a coupon is accepted the price is netAmount, written as a double's text; for
        // example 85 becomes "85.0". Otherwise the discounted price is sent, and Price is sent
        // only when the discounted value is exactly the text "0".
        if (couponapplied) {
            formBuilder.add("Price", netAmount + "");
        } else {
            if (FlightInfo.getDiscountedPrice().equals("0")) {

                formBuilder.add("Price", FlightInfo.getPrice());
            } else {
                formBuilder.add("Price", FlightInfo.getDiscountedPrice());
            }

        }
        // TotalPrice and DiscountedPrice always carry the Intent values without the coupon, so the
        // server receives both the undiscounted values and the amount to pay.
        formBuilder.add("TotalPrice", FlightInfo.getPrice());
        formBuilder.add("DiscountedPrice", FlightInfo.getDiscountedPrice());
        formBuilder.add("Device", "Android");

        // The gateway string comes from the first checked radio, in the same order that
        // SetBookAndRedirect checks them; checkblankornot makes sure at least one is checked.
        if (Rb_PaymentGateway.isChecked()) {
            formBuilder.add("Gateway", "Knet");
        } else if (Rb_PaymentGateway2.isChecked()) {
            formBuilder.add("Gateway", "MasterCard");
        } else if (Rb_PaymentGateway3.isChecked()) {
            formBuilder.add("Gateway", "Cybefen");
        }

        try {
            showProgressDialog();
            RequestBody formBody = formBuilder.build();
            Request request = new Request.Builder()
                    .url("https://api.flightdesk.example/api/ProvisionOneWay")
                    .post(formBody)
                    .build();

            // The reply is handled off the UI thread; the "1" path gives the raw text to
            // SetBookAndRedirect, which re-parses it and closes the progress dialog on the UI
            // thread.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideProgressDialog();
                        Toast.makeText(Activity_Multi_Booking.this, getResources().getString(R.string.NoInternetError), Toast.LENGTH_LONG).show();
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String DataString = Objects.requireNonNull(response.body()).string();
                        JSONObject ab = new JSONObject(DataString);
                        final JSONObject parameterObject1 = ab.getJSONObject("response");
                        String message = parameterObject1.getString("result");
                        // The server's "message" appears inside the alert_msg_layout dialog; if
                        // that key is missing, the dialog still opens with its default text.
                        if (message.equals("0")) {
                            runOnUiThread(() -> {
                                hideProgressDialog();
                                LayoutInflater factory = getLayoutInflater();
                                final View v = factory.inflate(R.layout.alert_msg_layout, null);
                                TextView txt_msg = (TextView) v.findViewById(R.id.txt_msg);
                                try {
                                    txt_msg.setText(parameterObject1.getString("message"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Multi_Booking.this);
                                builder.setTitle("Error");
                                builder.setView(v);
                                builder.setCancelable(true);
                                dialog = builder.create();
                                dialog.show();
                            });

                        } else if (message.equals("1")) {
                            SetBookAndRedirect(DataString);
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            Toast.makeText(Activity_Multi_Booking.this, "Error.", Toast.LENGTH_LONG).show();
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread: it parses the booking reply again, stores the booking id and the
     * amount to pay in Constants, and opens the payment flow for the checked gateway. Any other
     * result shows the server message in a snackbar.
     */
    public void SetBookAndRedirect(String DataString) {
        final String finalDataString1 = DataString;
        runOnUiThread(() -> {
            try {
                JSONObject ab = new JSONObject(finalDataString1);
                final JSONObject parameterObject1 = ab.getJSONObject("response");

                // The dialog opened in SendDataToServer is closed here, after "response" has
                // parsed, because the "1" branch there does not close it.
                hideProgressDialog();

                String message = parameterObject1.getString("result");
                if (message.equals("1")) {
                    // BookingID and PaymentPrice are kept in Constants because GetKentUrl reads
                    // them when it builds its own request, and the other payment screens start
                    // without them as extras.
                    Constants.BookingID = parameterObject1.getString("message");
                    Constants.PaymentPrice = parameterObject1.getString("PriceToPay");

                    // The first gateway needs a payment URL from the server first, so it goes
                    // through GetKentUrl and RedirectKnet instead of starting a screen at once.
                    if (Rb_PaymentGateway.isChecked()) {
                        GetKentUrl();
                    } else if (Rb_PaymentGateway2.isChecked()) {
                        // The second gateway opens Activity_MyFatroo_PaymentFlights with
                        // "ConfirmURL" and "VisaMaster" extras.
                        Intent intent = new Intent(this, Activity_MyFatroo_PaymentFlights.class);
                        intent.putExtra("ConfirmURL", "BookFlightOneWay");
                        intent.putExtra("VisaMaster", "1");
                        startActivity(intent);
                    } else if (Rb_PaymentGateway3.isChecked()) {
                        // The third gateway opens the same payment screen without any extras.
                        startActivity(new Intent(this, Activity_MyFatroo_PaymentFlights.class));
                    }

                } else {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_mainlayout_multibook),
                            parameterObject1.getString("message"),
                            Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Stores the merchant server URL from Config in the ApiController singleton, then opens the
     * card payment screen.
     */
    void persistConfig() {
        // Give the merchant server base URL to the ApiController singleton
        ApiController.getInstance().setMerchantServerUrl(Config.MERCHANT_URL.getValue(this));
        // Launched only after the URL is set, so the card screen can read it from ApiController.
        startActivity(new Intent(Activity_Multi_Booking.this, Activity_MasterCard_Flight.class));
    }

    /**
     * Asks the server for the payment page URL of the first gateway, using the booking id and
     * amount that SetBookAndRedirect stored. With no connection it shows a snackbar whose RETRY
     * action calls this method again.
     */
    public void GetKentUrl() {
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (!cd.isConnectingToInternet()) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.rl_mainlayout_multibook),
                            getResources().getString(R.string.NoInternetError),
                            Snackbar.LENGTH_INDEFINITE)
                    .setAction(
                            "RETRY",
                            view -> GetKentUrl());
            // Changing message text color
            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            TextView textView = sbView
                    .findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        } else {
            showProgressDialog();
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Both values come from Constants, so this method must run after a successful booking
            // reply has filled them.
            formBuilder.add("Amount", Constants.PaymentPrice);
            formBuilder.add("BookingID", Constants.BookingID);
            try {
                RequestBody formBody = formBuilder.build();
                Request request = new Request.Builder()
                        .url("https://api.flightdesk.example/api/KnetRoundWay")
                        .post(formBody)
                        .build();
                // The request uses the shared client field, with its 6000-second timeouts, rather
                // than a local client.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            Toast.makeText(Activity_Multi_Booking.this, getResources().getString(R.string.NoInternetError), Toast.LENGTH_LONG).show();
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body text goes straight to RedirectKnet, which parses it and closes
                        // the progress dialog on the UI thread.
                        String DataString = response.body().string();
                        RedirectKnet(DataString);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the payment URL reply on the UI thread and closes the progress dialog opened by
     * GetKentUrl. When result is "1", the "message" value is the URL handed to KnetActivity;
     * otherwise a generic error snackbar appears. A parse failure before hideProgressDialog leaves
     * the dialog open.
     */
    public void RedirectKnet(String DataString) {
        final String finalDataString2 = DataString;
        runOnUiThread(() -> {
            try {
                JSONObject ab2 = new JSONObject(finalDataString2);
                final JSONObject parameterObject12 = ab2.getJSONObject("response");
                hideProgressDialog();

                String message2 = parameterObject12.getString("result");
                if (message2.equals("1")) {
                    Intent intent = new Intent(this, KnetActivity.class);
                    intent.putExtra("URL", parameterObject12.getString("message"));
                    startActivity(intent);
                } else {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_mainlayout_multibook),
                            "Error.",
                            Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Returns true only when the whole string matches the pattern, ignoring case.
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;
        String expression = "^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }


    /**
     * Builds one details form per traveller in the order adults, children, infants, and appends
     * each form's views to the parallel lists so that index i always means the same traveller.
     * Each traveller also gets a placeholder FlightPassanger in Constants.AllPassanger, holding
     * only the type and a label, until DoBooking rebuilds that list.
     */
    public void SetPassangers() {
        // Both pickers in every form list these countries; the positions they report index this
        // list, and DoBooking uses those positions with R.array.array_country.
        String[] ListofCOuntry = getResources().getStringArray(R.array.countries_array);
        ArrayList<String> countryList = new ArrayList<>(Arrays.asList(ListofCOuntry));
        // Removes the form views already shown; the parallel lists are not touched here.
        LinLayInflantPassenger.removeAllViews();
        // Adult forms: the counter starts at 1, so the headings read "adult 1", "adult 2" and so
        // on; a count of 0 builds no adult form.
        for (int QuantityOfAdult = 1; QuantityOfAdult <= Integer.parseInt(FlightInfo.getAdult()); QuantityOfAdult++) {

            // The placeholder carries "ADT" and the heading text; DoBooking clears
            // Constants.AllPassanger before adding the filled-in passengers.
            FlightPassanger flightPassanger = new FlightPassanger("ADT",
                    getResources().getString(R.string.adult) + " " + QuantityOfAdult);
            Constants.AllPassanger.add(flightPassanger);

            try {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = null;
                RadioButton rdBtnOne, rdBtnTwo, rdBtnThree;
                EditText EdtTxtFistName, EdtTxtLastName, EdtTxtDOB,
                        EdtTxtPassportNumber, EdtTxtExpiryDate;
                TextView PassangerTitle;
                if (inflater != null) {
                    view = inflater.inflate(R.layout.layout_travlerdetailsform, null, false);

                    TextView txt_Title, txt_FirstName, txt_LastName, txt_DOB, txt_PassportNumber,
                            txt_PassportExpiry, txt_Nationality, txt_PassportIssueAuthority;

                    txt_Title = (TextView) view.findViewById(R.id.TxtVwTitle);
                    txt_FirstName = (TextView) view.findViewById(R.id.TxtVwFistName);
                    txt_LastName = (TextView) view.findViewById(R.id.TxtVwLstNm);
                    txt_DOB = (TextView) view.findViewById(R.id.TxtVwDob);
                    txt_PassportNumber = (TextView) view.findViewById(R.id.TxtVwPassprtNmbr);
                    txt_PassportExpiry = (TextView) view.findViewById(R.id.TxtVwPassExpryDt);
                    txt_Nationality = (TextView) view.findViewById(R.id.LblNationality);
                    txt_PassportIssueAuthority = (TextView) view.findViewById(R.id.txt_passportauthority);

                    // The form's labels are set from string resources here, so they follow the
                    // current locale.
                    txt_Title.setText(getString(R.string.title));
                    txt_FirstName.setText(getString(R.string.FirstName));
                    txt_LastName.setText(getString(R.string.LastName));
                    txt_DOB.setText(getString(R.string.DateofBirth));
                    txt_PassportNumber.setText(getString(R.string.PassportNumber));
                    txt_PassportExpiry.setText(getString(R.string.PassportExpiryDate));
                    txt_Nationality.setText(getString(R.string.Nationality));
                    txt_PassportIssueAuthority.setText(getString(R.string.PassportIssueAuthority));
                    rdBtnOne = (RadioButton) view.findViewById(R.id.RdBtn1);
                    rdBtnTwo = (RadioButton) view.findViewById(R.id.RdBtn2);
                    rdBtnThree = (RadioButton) view.findViewById(R.id.RdBtn3);
                    EdtTxtFistName = (EditText) view.findViewById(R.id.EdtTxFristName);
                    PassangerTitle = (TextView) view.findViewById(R.id.PassangerTitle);
                    EdtTxtLastName = (EditText) view.findViewById(R.id.EdtTxtLastName);
                    EdtTxtDOB = (EditText) view.findViewById(R.id.EdtTxtDOB);
                    EdtTxtPassportNumber = (EditText) view.findViewById(R.id.EdtTxtPassportNumber);
                    EdtTxtExpiryDate = (EditText) view.findViewById(R.id.EdtTxtExpiryDate);

                    TextView Nationality, IssueAuth, NationalityPos, IssueAuthPos;

                    // Each form has a visible country text and a hidden position text for
                    // nationality and for issuing authority; DoBooking reads the hidden one in
                    // Arabic.
                    Nationality = (TextView) view.findViewById(R.id.TxtVwNationality);
                    NationalityPos = (TextView) view.findViewById(R.id.TxtVwNationalityPos);
                    IssueAuth = (TextView) view.findViewById(R.id.TxtVwIssueAuth);
                    IssueAuthPos = (TextView) view.findViewById(R.id.TxtVwIssAuthPos);

                    ArrNationality.add(Nationality);
                    ArrNationalityPosition.add(NationalityPos);
                    ArrIssueAuthority.add(IssueAuth);
                    ArrIssueAuthorityPositoion.add(IssueAuthPos);

                    // Each form gets its own searchable country picker. A pick at position 0
                    // changes nothing, so a form keeps an empty nationality until a later item is
                    // chosen, and checkblankornot rejects that.
                    SpinnerDialog spinnerDialog = new SpinnerDialog(Activity_Multi_Booking.this, countryList, "Select Country", R.style.DialogAnimations_SmileWindow, "Close");// With 	Animation
                    spinnerDialog.setCancellable(true);
                    spinnerDialog.setShowKeyboard(false);
                    TextView finalNationality = Nationality;
                    spinnerDialog.bindOnSpinerListener((item, Position) -> {
                        Constants.hideKeyboard(Activity_Multi_Booking.this);
                        if (Position > 0) {
                            finalNationality.setText(item);
                            NationalityPos.setText("" + Position);
                        }
                    });

                    Nationality.setOnClickListener(view15 -> {
                        spinnerDialog.showSpinerDialog();
                    });

                    // A second picker fills the issuing authority with the same rule: position 0
                    // is ignored, any later pick stores both the name and its position.
                    SpinnerDialog spinnerDialog1 = new SpinnerDialog(Activity_Multi_Booking.this, countryList, "Select Country", R.style.DialogAnimations_SmileWindow, "Close");// With 	Animation
                    spinnerDialog1.setCancellable(true);
                    spinnerDialog1.setShowKeyboard(false);
                    TextView finalIssueAuth = IssueAuth;
                    spinnerDialog1.bindOnSpinerListener((item, Position) -> {
                        Constants.hideKeyboard(Activity_Multi_Booking.this);
                        if (Position > 0) {
                            finalIssueAuth.setText(item);
                            IssueAuthPos.setText("" + Position);
                        }
                    });

                    IssueAuth.setOnClickListener(view14 -> {
                        spinnerDialog1.showSpinerDialog();
                    });

                    // One entry is added to each list together, which keeps the shared index.
                    // ArrStrType gets "ADT" so DoBooking sends the right type for this index.
                    ArrRdBtn1.add(rdBtnOne);
                    ArrRdBtn2.add(rdBtnTwo);
                    ArrRdBtn3.add(rdBtnThree);
                    ArrFirstName.add(EdtTxtFistName);
                    ArrLastName.add(EdtTxtLastName);
                    ArrEmailAddress.add(EdtTxtLastName);
                    ArrStrType.add("ADT");
                    ArrDob.add(EdtTxtDOB);
                    ArrPassportNumber.add(EdtTxtPassportNumber);
                    ArrExpiryDate.add(EdtTxtExpiryDate);

                    rdBtnOne.setText(getResources().getString(R.string.mr));
                    rdBtnTwo.setText(getResources().getString(R.string.mrs));
                    rdBtnThree.setText(getResources().getString(R.string.ms));
                    PassangerTitle.setText(getResources().getString(R.string.adult) + " " + QuantityOfAdult);

                    // The birth date picker allows dates from 1 February 1930 up to the present
                    // moment.
                    EdtTxtDOB.setOnClickListener(view13 -> {
                        DatePickerFragmentDialog datePickerFragmentDialog = new DatePickerFragmentDialog();
                        Calendar lowernow = Calendar.getInstance();
                        lowernow.set(1930, Calendar.FEBRUARY, 1);
                        int mYear = Calendar.getInstance().get(Calendar.YEAR); // current year
                        datePickerFragmentDialog.setMaxDate(System.currentTimeMillis());
                        datePickerFragmentDialog.setMinDate(lowernow.getTimeInMillis());
                        datePickerFragmentDialog.setYearRange(1930, mYear);

                        datePickerFragmentDialog.setCancelColor(Color.BLUE);
                        datePickerFragmentDialog.setOkColor(Color.BLUE);
                        datePickerFragmentDialog.setAccentColor(Color.BLUE);
                        datePickerFragmentDialog.setCancelText("Cancel");
                        datePickerFragmentDialog.setOkText("Done");

                        datePickerFragmentDialog.show(getSupportFragmentManager(), "tag");
                        // The month gets 1 added before formatting, and month and day are
                        // zero-padded; a picker month value of 2 with day 7 gives Y-03-07. Setting
                        // the text also clears any earlier error on the field.
                        datePickerFragmentDialog.setOnDateSetListener((datePickerDialog, year, month, dayOfMonth) -> {
                            String Date = year + "-" + leftPad("" + (month + 1), 2, '0') + "-" +
                                    leftPad("" + dayOfMonth, 2, '0');
                            EdtTxtDOB.setText(Date);
                            EdtTxtDOB.setError(null);
                        });
                    });

                    // The expiry picker allows dates from now up to 31 December of the current
                    // year plus 30; with current year Y the last choosable day is 31 December of
                    // Y+30.
                    EdtTxtExpiryDate.setOnClickListener(view1 -> {
                        DatePickerFragmentDialog datePickerFragmentDialog = new DatePickerFragmentDialog();
                        int mYear = Calendar.getInstance().get(Calendar.YEAR); // current year
                        int UperyearRange = mYear + 30;
                        Calendar uppernow = Calendar.getInstance();
                        uppernow.set(UperyearRange, Calendar.DECEMBER, 31);
                        datePickerFragmentDialog.setMaxDate(uppernow.getTimeInMillis());
                        datePickerFragmentDialog.setMinDate(System.currentTimeMillis());
                        datePickerFragmentDialog.setYearRange(mYear, UperyearRange);
                        datePickerFragmentDialog.setCancelColor(Color.BLUE);
                        datePickerFragmentDialog.setOkColor(Color.BLUE);
                        datePickerFragmentDialog.setAccentColor(Color.BLUE);
                        datePickerFragmentDialog.setCancelText("Cancel");
                        datePickerFragmentDialog.setOkText("Done");
                        datePickerFragmentDialog.show(getSupportFragmentManager(), "tag");
                        datePickerFragmentDialog.setOnDateSetListener((datePickerDialog, year, month, dayOfMonth) -> {
                            String Date = year + "-" + leftPad("" + (month + 1), 2, '0') + "-" +
                                    leftPad("" + dayOfMonth, 2, '0');

                            EdtTxtExpiryDate.setText(Date);
                            EdtTxtExpiryDate.setError(null);

                        });
                    });

                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.
                                    MATCH_PARENT, LinearLayout.LayoutParams.
                                    WRAP_CONTENT
                            );
                    // The 30 px top margin separates the stacked forms.
                    params.setMargins(0, 30, 0, 0);
                    LinLayInflantPassenger.addView(view, params);
                }

            } catch (Exception e) {
                // An exception here skips the rest of this form; lists that were already appended
                // for it are not rolled back.
                e.printStackTrace();
            }
        }

        // Child forms follow the adult pattern but use type "CHD" and the children heading,
        // numbered from 1; a count of 0 builds none.
        for (int QuantityOfAdult = 1; QuantityOfAdult <= Integer.parseInt(FlightInfo.getChild()); QuantityOfAdult++) {

            FlightPassanger flightPassanger = new FlightPassanger("CHD",
                    getResources().getString(R.string.Child) + " " + QuantityOfAdult);
            Constants.AllPassanger.add(flightPassanger);

            try {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = null;
                RadioButton rdBtnOne, rdBtnTwo, rdBtnThree;
                EditText EdtTxtFistName, EdtTxtLastName, EdtTxtDOB, EdtTxtPassportNumber,
                        EdtTxtExpiryDate;
                TextView PassangerTitle;
                if (inflater != null) {
                    view = inflater.inflate(R.layout.layout_travlerdetailsform, null, false);
                    TextView txt_Title, txt_FirstName, txt_LastName, txt_DOB, txt_PassportNumber,
                            txt_PassportExpiry, txt_Nationality, txt_PassportIssueAuthority;

                    txt_Title = (TextView) view.findViewById(R.id.TxtVwTitle);
                    txt_FirstName = (TextView) view.findViewById(R.id.TxtVwFistName);
                    txt_LastName = (TextView) view.findViewById(R.id.TxtVwLstNm);
                    txt_DOB = (TextView) view.findViewById(R.id.TxtVwDob);
                    txt_PassportNumber = (TextView) view.findViewById(R.id.TxtVwPassprtNmbr);
                    txt_PassportExpiry = (TextView) view.findViewById(R.id.TxtVwPassExpryDt);
                    txt_Nationality = (TextView) view.findViewById(R.id.LblNationality);
                    txt_PassportIssueAuthority = (TextView) view.findViewById(R.id.txt_passportauthority);

                    txt_Title.setText(getString(R.string.title));
                    txt_FirstName.setText(getString(R.string.FirstName));
                    txt_LastName.setText(getString(R.string.LastName));
                    txt_DOB.setText(getString(R.string.DateofBirth));
                    txt_PassportNumber.setText(getString(R.string.PassportNumber));
                    txt_PassportNumber.setText(getString(R.string.PassportNumber));
                    txt_PassportExpiry.setText(getString(R.string.PassportExpiryDate));
                    txt_Nationality.setText(getString(R.string.Nationality));
                    txt_PassportIssueAuthority.setText(getString(R.string.PassportIssueAuthority));

                    TextView Nationality, IssueAuth, NationalityPos, IssueAuthPos;
                    Nationality = (TextView) view.findViewById(R.id.TxtVwNationality);
                    NationalityPos = (TextView) view.findViewById(R.id.TxtVwNationalityPos);
                    IssueAuth = (TextView) view.findViewById(R.id.TxtVwIssueAuth);
                    IssueAuthPos = (TextView) view.findViewById(R.id.TxtVwIssAuthPos);

                    ArrNationality.add(Nationality);
                    ArrNationalityPosition.add(NationalityPos);
                    ArrIssueAuthority.add(IssueAuth);
                    ArrIssueAuthorityPositoion.add(IssueAuthPos);

                    SpinnerDialog spinnerDialog = new SpinnerDialog(Activity_Multi_Booking.this, countryList, "Select Country", R.style.DialogAnimations_SmileWindow, "Close");// With 	Animation
                    spinnerDialog.setCancellable(true);
                    spinnerDialog.setShowKeyboard(false);
                    TextView finalNationality1 = Nationality;
                    spinnerDialog.bindOnSpinerListener((item, Position) -> {
                        Constants.hideKeyboard(Activity_Multi_Booking.this);
                        if (Position > 0) {
                            finalNationality1.setText(item);
                            NationalityPos.setText("" + Position);
                        }
                    });

                    Nationality.setOnClickListener(view15 -> {
                        spinnerDialog.showSpinerDialog();
                    });

                    SpinnerDialog spinnerDialog1 = new SpinnerDialog(Activity_Multi_Booking.this, countryList, "Select Country",
                            R.style.DialogAnimations_SmileWindow, "Close");// With Animation
                    spinnerDialog1.setCancellable(true);
                    spinnerDialog1.setShowKeyboard(false);
                    TextView finalIssueAuth1 = IssueAuth;
                    spinnerDialog1.bindOnSpinerListener((item, Position) -> {
                        Constants.hideKeyboard(Activity_Multi_Booking.this);
                        if (Position > 0) {
                            finalIssueAuth1.setText(item);
                            IssueAuthPos.setText("" + Position);
                        }
                    });

                    IssueAuth.setOnClickListener(view14 -> {
                        spinnerDialog1.showSpinerDialog();
                    });

                    // The radios and fields are looked up after the pickers are wired, but the
                    // list appends that follow still keep one entry per form at the same index.
                    rdBtnOne = (RadioButton) view.findViewById(R.id.RdBtn1);
                    rdBtnTwo = (RadioButton) view.findViewById(R.id.RdBtn2);
                    rdBtnThree = (RadioButton) view.findViewById(R.id.RdBtn3);
                    EdtTxtFistName = (EditText) view.findViewById(R.id.EdtTxFristName);
                    PassangerTitle = (TextView) view.findViewById(R.id.PassangerTitle);
                    EdtTxtLastName = (EditText) view.findViewById(R.id.EdtTxtLastName);
                    EdtTxtDOB = (EditText) view.findViewById(R.id.EdtTxtDOB);
                    EdtTxtPassportNumber = (EditText) view.findViewById(R.id.EdtTxtPassportNumber);
                    EdtTxtExpiryDate = (EditText) view.findViewById(R.id.EdtTxtExpiryDate);

                    ArrRdBtn1.add(rdBtnOne);
                    ArrRdBtn2.add(rdBtnTwo);
                    ArrRdBtn3.add(rdBtnThree);
                    ArrFirstName.add(EdtTxtFistName);
                    ArrLastName.add(EdtTxtLastName);
                    // ArrStrType gets "CHD" for this index, and ArrDob, ArrPassportNumber and
                    // ArrExpiryDate are appended next so all lists grow together.
                    ArrStrType.add("CHD");
                    ArrEmailAddress.add(EdtTxtLastName);
                    ArrDob.add(EdtTxtDOB);
                    ArrPassportNumber.add(EdtTxtPassportNumber);
                    ArrExpiryDate.add(EdtTxtExpiryDate);

                    PassangerTitle.setText(getResources().getString(R.string.children) + " " + QuantityOfAdult);

                    rdBtnOne.setText(getResources().getString(R.string.mr));
                    rdBtnTwo.setText(getResources().getString(R.string.mrs));
                    rdBtnThree.setText(getResources().getString(R.string.ms));

                    // The same date rules as the adult form: birth dates from 1 February 1930 up
                    // to now, expiry dates from now up to 31 December of the current year plus 30.
                    EdtTxtDOB.setOnClickListener(view13 -> {
                        DatePickerFragmentDialog datePickerFragmentDialog = new DatePickerFragmentDialog();
                        Calendar lowernow = Calendar.getInstance();
                        lowernow.set(1930, Calendar.FEBRUARY, 1);
                        int mYear = Calendar.getInstance().get(Calendar.YEAR); // current year
                        datePickerFragmentDialog.setMaxDate(System.currentTimeMillis());
                        datePickerFragmentDialog.setMinDate(lowernow.getTimeInMillis());
                        datePickerFragmentDialog.setYearRange(1930, mYear);

                        datePickerFragmentDialog.setCancelColor(Color.BLUE);
                        datePickerFragmentDialog.setOkColor(Color.BLUE);
                        datePickerFragmentDialog.setAccentColor(Color.BLUE);
                        datePickerFragmentDialog.setCancelText("Cancel");
                        datePickerFragmentDialog.setOkText("Done");

                        datePickerFragmentDialog.show(getSupportFragmentManager(), "tag");
                        datePickerFragmentDialog.setOnDateSetListener((datePickerDialog, year, month, dayOfMonth) -> {
                            String Date = year + "-" + leftPad("" + (month + 1), 2, '0') + "-" +
                                    leftPad("" + dayOfMonth, 2, '0');
                            EdtTxtDOB.setText(Date);
                            EdtTxtDOB.setError(null);
                        });
                    });

                    EdtTxtExpiryDate.setOnClickListener(view1 -> {
                        DatePickerFragmentDialog datePickerFragmentDialog = new DatePickerFragmentDialog();

                        int mYear = Calendar.getInstance().get(Calendar.YEAR); // current year
                        int UperyearRange = mYear + 30;
                        Calendar uppernow = Calendar.getInstance();
                        uppernow.set(UperyearRange, Calendar.DECEMBER, 31);
                        datePickerFragmentDialog.setMaxDate(uppernow.getTimeInMillis());
                        datePickerFragmentDialog.setMinDate(System.currentTimeMillis());
                        datePickerFragmentDialog.setYearRange(mYear, UperyearRange);
                        datePickerFragmentDialog.setCancelColor(Color.BLUE);
                        datePickerFragmentDialog.setOkColor(Color.BLUE);
                        datePickerFragmentDialog.setAccentColor(Color.BLUE);
                        datePickerFragmentDialog.setCancelText("Cancel");
                        datePickerFragmentDialog.setOkText("Done");
                        datePickerFragmentDialog.show(getSupportFragmentManager(), "tag");
                        datePickerFragmentDialog.setOnDateSetListener((datePickerDialog, year, month, dayOfMonth) -> {
                            String Date = year + "-" + leftPad("" + (month + 1), 2, '0') + "-" +
                                    leftPad("" + dayOfMonth, 2, '0');
                            EdtTxtExpiryDate.setText(Date);
                            EdtTxtExpiryDate.setError(null);

                        });
                    });

                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.
                                    MATCH_PARENT, LinearLayout.LayoutParams.
                                    WRAP_CONTENT
                            );
                    params.setMargins(0, 30, 0, 0);
                    LinLayInflantPassenger.addView(view, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Infant forms follow the same pattern with type "INF" and the infant heading, numbered
        // from 1.
        for (int QuantityOfAdult = 1; QuantityOfAdult <= Integer.parseInt(FlightInfo.getInfant()); QuantityOfAdult++) {

            FlightPassanger flightPassanger = new FlightPassanger("INF",
                    getResources().getString(R.string.Infant) + " " + QuantityOfAdult);
            Constants.AllPassanger.add(flightPassanger);

            try {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = null;
                RadioButton rdBtnOne, rdBtnTwo,
                        rdBtnThree;
                EditText EdtTxtFistName, EdtTxtLastName, EdtTxtDOB,
                        EdtTxtPassportNumber, EdtTxtExpiryDate;
                TextView PassangerTitle;
                // When the inflater is missing, view stays null, the first findViewById below
                // throws, and the catch skips this infant without adding anything to the lists.
                if (inflater != null) {
                    view = inflater.inflate(R.layout.layout_travlerdetailsform, null, false);
                }
                if (view != null) {
                    rdBtnOne = (RadioButton) view.findViewById(R.id.RdBtn1);
                } else {
                    rdBtnOne = null;
                }

                TextView txt_Title, txt_FirstName, txt_LastName, txt_DOB, txt_PassportNumber,
                        txt_PassportExpiry, txt_Nationality, txt_PassportIssueAuthority;
                txt_Title = (TextView) view.findViewById(R.id.TxtVwTitle);
                txt_FirstName = (TextView) view.findViewById(R.id.TxtVwFistName);
                txt_LastName = (TextView) view.findViewById(R.id.TxtVwLstNm);
                txt_DOB = (TextView) view.findViewById(R.id.TxtVwDob);
                txt_PassportNumber = (TextView) view.findViewById(R.id.TxtVwPassprtNmbr);
                txt_PassportExpiry = (TextView) view.findViewById(R.id.TxtVwPassExpryDt);
                txt_Nationality = (TextView) view.findViewById(R.id.LblNationality);
                txt_PassportIssueAuthority = (TextView) view.findViewById(R.id.txt_passportauthority);

                txt_Title.setText(getString(R.string.title));
                txt_FirstName.setText(getString(R.string.FirstName));
                txt_LastName.setText(getString(R.string.LastName));
                txt_DOB.setText(getString(R.string.DateofBirth));
                txt_PassportNumber.setText(getString(R.string.PassportNumber));
                txt_PassportNumber.setText(getString(R.string.PassportNumber));
                txt_PassportExpiry.setText(getString(R.string.PassportExpiryDate));
                txt_Nationality.setText(getString(R.string.Nationality));
                txt_PassportIssueAuthority.setText(getString(R.string.PassportIssueAuthority));

                TextView Nationality, IssueAuth, NationalityPos, IssueAuthPos;
                Nationality = (TextView) view.findViewById(R.id.TxtVwNationality);
                NationalityPos = (TextView) view.findViewById(R.id.TxtVwNationalityPos);
                IssueAuth = (TextView) view.findViewById(R.id.TxtVwIssueAuth);
                IssueAuthPos = (TextView) view.findViewById(R.id.TxtVwIssAuthPos);

                ArrNationality.add(Nationality);
                ArrNationalityPosition.add(NationalityPos);
                ArrIssueAuthority.add(IssueAuth);
                ArrIssueAuthorityPositoion.add(IssueAuthPos);

                // The two pickers work as in the other forms: position 0 is ignored, and any later
                // pick stores the country name and its position.
                SpinnerDialog spinnerDialog, spinnerDialog1;
                spinnerDialog = new SpinnerDialog(Activity_Multi_Booking.this, countryList, "Select Country",
                        R.style.DialogAnimations_SmileWindow, "Close");// With 	Animation
                spinnerDialog.setCancellable(true);
                spinnerDialog.setShowKeyboard(false);
                spinnerDialog.bindOnSpinerListener((item, Position) -> {
                    Constants.hideKeyboard(Activity_Multi_Booking.this);
                    if (Position > 0) {
                        Nationality.setText(item);
                        NationalityPos.setText("" + Position);
                    }
                });

                Nationality.setOnClickListener(view15 -> {
                    spinnerDialog.showSpinerDialog();
                });

                spinnerDialog1 = new SpinnerDialog(Activity_Multi_Booking.this, countryList, "Select Country",
                        R.style.DialogAnimations_SmileWindow, "Close");// With 	Animation
                spinnerDialog1.setCancellable(true);
                spinnerDialog1.setShowKeyboard(false);
                spinnerDialog1.bindOnSpinerListener((item, Position) -> {
                    Constants.hideKeyboard(Activity_Multi_Booking.this);
                    if (Position > 0) {
                        IssueAuth.setText(item);
                        IssueAuthPos.setText("" + Position);
                    }
                });

                IssueAuth.setOnClickListener(view14 -> {
                    spinnerDialog1.showSpinerDialog();
                });

                rdBtnTwo = (RadioButton) view.findViewById(R.id.RdBtn2);
                rdBtnThree = (RadioButton) view.findViewById(R.id.RdBtn3);
                EdtTxtFistName = (EditText) view.findViewById(R.id.EdtTxFristName);
                PassangerTitle = (TextView) view.findViewById(R.id.PassangerTitle);
                EdtTxtLastName = (EditText) view.findViewById(R.id.EdtTxtLastName);
                EdtTxtDOB = (EditText) view.findViewById(R.id.EdtTxtDOB);
                EdtTxtPassportNumber = (EditText) view.findViewById(R.id.EdtTxtPassportNumber);
                EdtTxtExpiryDate = (EditText) view.findViewById(R.id.EdtTxtExpiryDate);

                // Same append order as the other forms, with "INF" as the type, so this infant's
                // index lines up across every list.
                ArrRdBtn1.add(rdBtnOne);
                ArrRdBtn2.add(rdBtnTwo);
                ArrRdBtn3.add(rdBtnThree);
                ArrFirstName.add(EdtTxtFistName);
                ArrLastName.add(EdtTxtLastName);
                ArrStrType.add("INF");
                ArrDob.add(EdtTxtDOB);
                ArrEmailAddress.add(EdtTxtLastName);
                ArrPassportNumber.add(EdtTxtPassportNumber);
                ArrExpiryDate.add(EdtTxtExpiryDate);

                PassangerTitle.setText(getResources().getString(R.string.Infant) + " " + QuantityOfAdult);
                rdBtnOne.setText(getResources().getString(R.string.mr));
                rdBtnTwo.setText(getResources().getString(R.string.mrs));
                rdBtnThree.setText(getResources().getString(R.string.ms));

                // The birth date picker uses the same range as the adult and child forms, 1
                // February 1930 to now, so the picker itself does not limit infant ages.
                EdtTxtDOB.setOnClickListener(view13 -> {
                    DatePickerFragmentDialog datePickerFragmentDialog = new DatePickerFragmentDialog();
                    Calendar lowernow = Calendar.getInstance();
                    lowernow.set(1930, Calendar.FEBRUARY, 1);
                    int mYear = Calendar.getInstance().get(Calendar.YEAR); // current year
                    datePickerFragmentDialog.setMaxDate(System.currentTimeMillis());
                    datePickerFragmentDialog.setMinDate(lowernow.getTimeInMillis());
                    datePickerFragmentDialog.setYearRange(1930, mYear);

                    datePickerFragmentDialog.setCancelColor(Color.BLUE);
                    datePickerFragmentDialog.setOkColor(Color.BLUE);
                    datePickerFragmentDialog.setAccentColor(Color.BLUE);
                    datePickerFragmentDialog.setCancelText("Cancel");
                    datePickerFragmentDialog.setOkText("Done");

                    datePickerFragmentDialog.show(getSupportFragmentManager(), "tag");
                    datePickerFragmentDialog.setOnDateSetListener((datePickerDialog, year, month, dayOfMonth) -> {
                        String Date = year + "-" + leftPad("" + (month + 1), 2, '0') + "-" +
                                leftPad("" + dayOfMonth, 2, '0');
                        EdtTxtDOB.setText(Date);
                        EdtTxtDOB.setError(null);
                    });
                });

                EdtTxtExpiryDate.setOnClickListener(view1 -> {
                    DatePickerFragmentDialog datePickerFragmentDialog = new DatePickerFragmentDialog();
                    int mYear = Calendar.getInstance().get(Calendar.YEAR); // current year
                    int UperyearRange = mYear + 30;
                    Calendar uppernow = Calendar.getInstance();
                    uppernow.set(UperyearRange, Calendar.DECEMBER, 31);
                    datePickerFragmentDialog.setMaxDate(uppernow.getTimeInMillis());
                    datePickerFragmentDialog.setMinDate(System.currentTimeMillis());
                    datePickerFragmentDialog.setYearRange(mYear, UperyearRange);
                    datePickerFragmentDialog.setCancelColor(Color.BLUE);
                    datePickerFragmentDialog.setOkColor(Color.BLUE);
                    datePickerFragmentDialog.setAccentColor(Color.BLUE);
                    datePickerFragmentDialog.setCancelText("Cancel");
                    datePickerFragmentDialog.setOkText("Done");
                    datePickerFragmentDialog.show(getSupportFragmentManager(), "tag");
                    datePickerFragmentDialog.setOnDateSetListener((datePickerDialog, year, month, dayOfMonth) -> {
                        String Date = year + "-" + leftPad("" + (month + 1), 2, '0') + "-" +
                                leftPad("" + dayOfMonth, 2, '0');

                        EdtTxtExpiryDate.setText(Date);
                        EdtTxtExpiryDate.setError(null);

                    });


                });

                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.
                                MATCH_PARENT, LinearLayout.LayoutParams.
                                WRAP_CONTENT
                        );
                params.setMargins(0, 30, 0, 0);
                // The infant form goes after all adult and child forms, matching its position in
                // the parallel lists.
                LinLayInflantPassenger.addView(view, params);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds padChar to the front until the text reaches width and never shortens it; for example
     * "7", 2, '0' gives "07", while "12" and "123" come back unchanged.
     */
    public String leftPad(String originalString, int width, char padChar) {

        String paddedString = originalString;
        while (paddedString.length() < width) {
            paddedString = padChar + paddedString;
        }
        return paddedString;
    }

    /**
     * Stores the given code where CouponCodeApi reads it, then starts that request; this is the
     * same path as the dialog's apply button.
     */
    public void ApplyCode(String COupon) {
        CouponEditTextValue = COupon;
        CouponCodeApi();
    }

    /**
     * Sends CouponEditTextValue with the user id and search id, and on success lowers the bottom
     * price by the returned discount and records the coupon in Constants. With no connection it
     * shows a snackbar whose RETRY action calls this method again.
     */
    public void CouponCodeApi() {
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (!cd.isConnectingToInternet()) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.MainContainer), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> CouponCodeApi());
            // Changing message text color
            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        } else {
            showProgressDialog();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .writeTimeout(600, TimeUnit.SECONDS)
                    .readTimeout(600, TimeUnit.SECONDS)
                    .build();
            FormBody.Builder formBuilder = new FormBody.Builder();

            // The request's Type is sent as "RoundTrip"; UserID comes from PrefHelper and falls
            // back to an empty string when none is stored.
            formBuilder.add("CouponCode", CouponEditTextValue);
            formBuilder.add("UserID", PrefHelper.getStringVal("UserID", ""));
            formBuilder.add("SearchID", FlightInfo.getID());
            formBuilder.add("Type", "RoundTrip");

            try {
                RequestBody formBody = formBuilder.build();
                Request request = new Request.Builder()
                        .url("https://api.flightdesk.example/api/ApplyCode")
                        .post(formBody)
                        .build();
                // The reply is handled off the UI thread; the views, Constants and the coupon
                // fields are changed only inside runOnUiThread.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            Toast.makeText(Activity_Multi_Booking.this, getResources().getString(R.string.NoInternetError), Toast.LENGTH_LONG).show();
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            String DataString = response.body().string();
                            JSONObject ab = new JSONObject(DataString);
                            final JSONObject parameterObject1 = ab.getJSONObject("response");
                            String message = parameterObject1.getString("result");
                            // On result "1", "FlightResult" is the discount amount as text; any
                            // other result sends its "FlightResult" text to the failure branch as
                            // the message.
                            if (message.equals("1")) {
                                final String DataString2 = parameterObject1.getString("FlightResult");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each text is parsed as a float and then widened to
                                        // double. An unparsable value throws inside this Runnable,
                                        // where the catch below does not reach it.
                                        double CouponDiscount = Float.parseFloat(DataString2);
                                        double Price = Float.parseFloat(FlightInfo.getPrice());
                                        double DiscountedPrice = Float.parseFloat(FlightInfo.getDiscountedPrice());
                                        txt_EnterPromo.setText("" + CouponEditTextValue);
                                        Constants.CouponCode = CouponEditTextValue;
                                        Constants.CouponDiscount = CouponDiscount;
                                        couponapplied = true;
                                        // The discount is taken from the discounted price when
                                        // that is positive, otherwise from the full price. For
                                        // example Price 120, DiscountedPrice 100 and discount 15
                                        // give netAmount 85, shown as "85.00"; with
                                        // DiscountedPrice 0 the same discount gives 105.
                                        if (DiscountedPrice > 0) {
                                            netAmount = DiscountedPrice - CouponDiscount;
                                            CouponDiscountedamount = netAmount;
                                            NumberFormat formatter = NumberFormat.getNumberInstance();
                                            formatter.setMinimumFractionDigits(2);
                                            formatter.setMaximumFractionDigits(2);
                                            String formattedNumber = formatter.format(netAmount);
                                            txt_BottomPrice.setText(Constants.CurrencySymbol + " " + formattedNumber);
                                        } else {
                                            netAmount = Price - CouponDiscount;
                                            CouponDiscountedamount = netAmount;
                                            NumberFormat formatter = NumberFormat.getNumberInstance();
                                            formatter.setMinimumFractionDigits(2);
                                            formatter.setMaximumFractionDigits(2);

                                            String formattedNumber = formatter.format(netAmount);
                                            txt_BottomPrice.setText(Constants.CurrencySymbol + " " + formattedNumber);
                                        }
                                        hideProgressDialog();
                                    }
                                });


                            } else {
                                final String DataString2 = parameterObject1.getString("FlightResult");
                                runOnUiThread(() -> {

                                    // txt_invalidmsg is assigned only when the coupon dialog is
                                    // built, so that dialog must have been opened at least once
                                    // before a rejected reply arrives.
                                    txt_invalidmsg.setVisibility(View.VISIBLE);
                                    txt_invalidmsg.setText("" + DataString2);
                                    Toast.makeText(getApplicationContext(), "" + DataString2, Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                });

                            }
                            // Runs after both branches, so the progress dialog closes even if a
                            // branch's own close has not run yet.
                            runOnUiThread(() -> {
                                hideProgressDialog();

                            });
                        } catch (final Exception e) {

                            // JSON or field errors are only logged; the dialog closes, and the
                            // price and coupon state stay as they were.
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


    //................Function to Show Progress Dialog...............................
    private void showProgressDialog() {
        // A new ProgressDialog replaces the reference on every call, so hideProgressDialog closes
        // only the latest one; dismissing the dialog before it is shown has no visible effect.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.Pleasewait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    //................Function to Hide Progress Dialog...............................
    private void hideProgressDialog() {
        // showProgressDialog must have run at least once before this, or mProgressDialog is still
        // null.
        mProgressDialog.dismiss();
    }

    /**
     * On every return to the screen the configuration's locale is set to the stored current
     * locale, then the layout direction and LanguageString are worked out again the same way as in
     * findid, so links and requests made after resuming use the matching language.
     */
    @Override
    public void onResume() {
        super.onResume();
        Configuration config2 = getResources().getConfiguration();
        getResources().getConfiguration().setLocale(current);
        current = getResources().getConfiguration().locale;
        if (current.getLanguage().equals("ar")) {
            config2.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config2, getResources().getDisplayMetrics());
            LanguageString = "ar";

        } else {
            config2.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config2, getResources().getDisplayMetrics());
            LanguageString = "en";

        }
    }
}
