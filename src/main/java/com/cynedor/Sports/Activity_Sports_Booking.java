/*
 * Books a sports ticket. The screen reads ticket, event, shipping-option and quantity JSON from
 * the launching Intent, shows the event, adds one checkbox row per shipping option and keeps a
 * running price. Proceeding checks the form fields in a fixed order and posts the booking as a
 * form to the server. On a result of "1" it stores the booking ID and the price to pay in
 * Constants and opens the screen for the checked payment gateway; the first gateway needs a second
 * request for its payment URL. The chosen shipping option lives in the shipping* fields, and an
 * empty value there means nothing is chosen.
 */
package com.cynedor.Sports;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.Activities.Activity_WebView;
import com.cynedor.Activities.KnetActivity;
import com.cynedor.ApiController;
import com.cynedor.Extras.ConnectionDetector;
import com.cynedor.Extras.Constants;
import com.cynedor.MasterCard.Config;
import com.cynedor.R;
import com.cynedor.Transfer.Activity_Cybefen_Transfer;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import khangtran.preferenceshelper.PrefHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Sports_Booking extends AppCompatActivity {

    LinearLayout Select_Ticket;
    EditText et_phonenumber, et_EmailAddress, EdtTxtLastName, EdtTxFristName, et_specialnotes;

    RadioButton RdBtn1, RdBtn2, RdBtn3, Rb_PaymentGateway, Rb_PaymentGateway2, Rb_PaymentGateway3;

    TextView txt_SportsTournamentBooking, txt_SportsNameBooking, txt_SportsVenueBooking, txt_TransferName, txt_BottomPrice;
    TextView txt_SportsAddressBooking, txt_datetostay;
    Spinner sp_CountryCode;
    TextView EdtTxtDOB;
    ImageView img_backbooking, img_CabImage;
    Button bt_Proceedtopay;
    private ProgressDialog mProgressDialog;
    Locale current;
    RadioButton rb_Termsandconditions;
    /**
     * Shared client used by GetKentUrl; SendDataToServer builds its own client with the same
     * timeouts.
     */
    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(6000, TimeUnit.SECONDS).writeTimeout(6000, TimeUnit.SECONDS).readTimeout(6000, TimeUnit.SECONDS).build();
    String TicketID = "";
    /**
     * Chosen shipping option, written only through setCabinNo; empty strings mean no option is
     * selected, and CheckisAllOK rejects that state.
     */
    String shippingID = "", shippingName = "", shippingAmount = "", shippingAmountConverted = "";
    /**
     * Quantity string from the Intent: multiplied into Qnt and sent as "Qntity" in the booking
     * form.
     */
    String MaxQnt;
    /**
     * Holds quantity times converted unit price, not a count: MaxQnt "2" and TotalPriceConverted
     * "15.5" give 31.0, the base price shown before shipping.
     */
    double Qnt;
    /**
     * Every shipping checkbox in row order, kept so a check on one row can clear all the others.
     */
    List<CheckBox> ArrCheck = new ArrayList<>();
    String TicketSerial = "";
    String SportsID = "";
    /**
     * Converted amount of the chosen shipping option, 0 when none is chosen; added to Qnt for the
     * displayed and submitted total.
     */
    double shipping_price = 0;
    /**
     * Stays "" unless a title radio button is checked when doBooking runs.
     */
    String StrTitle = "";
    TextView txt_privacy, txt_termsandconditions;
    /**
     * "ar" or "en", set from the current locale; appended to the legal-page addresses.
     */
    String LanguageString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_booking);
        Configuration conf = this.getResources().getConfiguration();

        // Arabic locales get a right-to-left layout direction and every other locale gets
        // left-to-right; the same rule runs again in onResume.
        current = getResources().getConfiguration().locale;
        if (current.getLanguage().equals("ar")) {
            conf.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            conf.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        Rb_PaymentGateway = findViewById(R.id.Rb_PaymentGateway);
        Rb_PaymentGateway2 = findViewById(R.id.Rb_PaymentGateway2);
        Rb_PaymentGateway3 = findViewById(R.id.Rb_PaymentGateway3);
        RdBtn1 = findViewById(R.id.RdBtn1);
        RdBtn2 = findViewById(R.id.RdBtn2);
        RdBtn3 = findViewById(R.id.RdBtn3);
        rb_Termsandconditions = findViewById(R.id.rb_Termsandconditions);


        sp_CountryCode = findViewById(R.id.sp_CountryCode);
        et_phonenumber = findViewById(R.id.et_phonenumber);
        et_EmailAddress = findViewById(R.id.et_EmailAddress);

        EdtTxtLastName = findViewById(R.id.EdtTxtLastName);
        EdtTxFristName = findViewById(R.id.EdtTxFristName);
        et_specialnotes = findViewById(R.id.et_specialnotes);

        EdtTxtDOB = findViewById(R.id.EdtTxtDOB);
        bt_Proceedtopay = findViewById(R.id.bt_Proceedtopay);

        Select_Ticket = findViewById(R.id.Select_Ticket);

        txt_termsandconditions = findViewById(R.id.txt_termsandconditions);
        txt_privacy = findViewById(R.id.txt_privacy);

        img_backbooking = findViewById(R.id.img_backbooking);
        img_CabImage = findViewById(R.id.img_CabImage);

        txt_SportsTournamentBooking = findViewById(R.id.txt_SportsTournamentBooking);
        txt_SportsNameBooking = findViewById(R.id.txt_SportsNameBooking);
        txt_SportsVenueBooking = findViewById(R.id.txt_SportsVenueBooking);

        txt_TransferName = findViewById(R.id.txt_TransferName);
        txt_BottomPrice = findViewById(R.id.txt_BottomPrice);

        txt_datetostay = findViewById(R.id.txt_datetostay);
        txt_SportsAddressBooking = findViewById(R.id.txt_SportsAddressBooking);


        img_backbooking.setOnClickListener(view -> finish());

        if (LanguageString.equals("ar")) {
            // Mirrors the back arrow so it points the right way in the right-to-left layout.
            img_backbooking.setRotationY(180);
        }

        // Ticket, Sportdata and Shipping are JSON strings parsed below; TicketSerial, SportsID and
        // MaxQnt are sent as they are in the booking form.
        Intent intent = getIntent();
        String Ticket = intent.getStringExtra("Ticket");
        SportsID = intent.getStringExtra("SportsID");

        TicketSerial = intent.getStringExtra("TicketSerial");
        String Shipping = intent.getStringExtra("Shipping");
        String Sportdata = intent.getStringExtra("Sportdata");
        MaxQnt = intent.getStringExtra("MaxQnt");

        bt_Proceedtopay.setOnClickListener(view -> CheckisAllOK());


        // Date-of-birth picker limited to dates from 1 February 1930 up to the current moment.
        EdtTxtDOB.setOnClickListener(view -> {
            com.shagi.materialdatepicker.date.DatePickerFragmentDialog dialog = new com.shagi.materialdatepicker.date.DatePickerFragmentDialog();
            java.util.Calendar MinCalendar = java.util.Calendar.getInstance();
            MinCalendar.set(1930, Calendar.FEBRUARY, 1);
            @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy-MMM-dd", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            dialog.setMaxDate(System.currentTimeMillis());
            dialog.setMinDate(MinCalendar.getTimeInMillis());
            dialog.setYearRange(1930, currentYear);

            //color
            dialog.setCancelColor(Color.BLUE);
            dialog.setOkColor(Color.BLUE);
            dialog.setAccentColor(Color.BLUE);

            //text
            dialog.setCancelText("Cancel");
            dialog.setOkText("Done");

            dialog.show(((AppCompatActivity) this).getSupportFragmentManager(), "tag");
            dialog.setOnDateSetListener((view1, year, monthOfYear, dayOfMonth) -> {
                // monthOfYear is zero-based, so it is raised by one and padded: a pick of 5 March
                // 1990 gives month 2, written as "1990-03-05".
                String mon = leftPad((monthOfYear + 1) + "", 2, '0');
                String day = leftPad(dayOfMonth + "", 2, '0');
                EdtTxtDOB.setText("" + year + "-" + mon + "-" + day);
                // Clears any error on the field once a date is chosen.
                EdtTxtDOB.setError(null);

            });
        });


        // Country codes come from a string array resource; SendDataToServer splits the chosen
        // entry on '+', so each entry must contain a '+' followed by the code.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.array_country_code));
        sp_CountryCode.setAdapter(adapter1);


        /**GET Ticket Data**/

        try {

            JSONObject Ticket_Obj = new JSONObject(Ticket);
            JSONObject Sport_Obj = new JSONObject(Sportdata);


            TicketID = Ticket_Obj.getString("TicketID");
            // Base price is quantity times converted price, e.g. "3" and "10" give 30.0.
            Qnt = Double.parseDouble(MaxQnt) * Double.parseDouble(Ticket_Obj.getString("TotalPriceConverted"));


            Glide.with(this).load(Sport_Obj.getString("Image")).thumbnail(0.1f).into(img_CabImage);
            txt_SportsTournamentBooking.setText(Sport_Obj.getString("Tournament") + " - " + Sport_Obj.getString("SportsName"));
            txt_TransferName.setText(Sport_Obj.getString("Tournament"));
            txt_SportsNameBooking.setText(Sport_Obj.getString("Name"));
            txt_SportsVenueBooking.setText(Sport_Obj.getString("Vanue"));
            // Starts with the base price alone; a shipping choice adds its amount later.
            txt_BottomPrice.setText(Constants.CurrencySymbol + " " + Qnt);
            txt_datetostay.setText(Sport_Obj.getString("Date") + " | " + Sport_Obj.getString("Time"));
            txt_SportsAddressBooking.setText(Sport_Obj.getString("Address"));


            JSONArray shippings = new JSONArray(Shipping);

            LinearLayout.LayoutParams[] lparams = new LinearLayout.LayoutParams[1];

            // Clears the container so only rows built from this Shipping array are shown.
            Select_Ticket.removeAllViews();

            for (int i = 0; i < shippings.length(); i++) {

                JSONObject Ship_Data = shippings.getJSONObject(i);

                // Each row has its own try, so a row that fails to inflate or to read its JSON is
                // logged and skipped while the other rows are still added.
                try {
                    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View timeTablePlan = null;
                    if (inflater != null) {
                        timeTablePlan = inflater.inflate(R.layout.layout_sports_shipings, null, false);
                    }

                    CheckBox cb_CabinSelect = timeTablePlan.findViewById(R.id.cb_CabinSelect);
                    TextView txt_CabinNo = timeTablePlan.findViewById(R.id.txt_CabinNo);
                    TextView txt_DockNo = timeTablePlan.findViewById(R.id.txt_DockNo);
                    // Registered before its listener is set, so every row's listener sees the full
                    // list of checkboxes.
                    ArrCheck.add(cb_CabinSelect);

                    txt_DockNo.setText(Ship_Data.getString("Name"));
                    txt_CabinNo.setText(Constants.CurrencySymbol + " " + Ship_Data.getString("AmountConverted"));

                    // Makes the checkboxes act as a single choice: checking one unchecks all the
                    // others and stores that option, and unchecking clears the shipping price.
                    cb_CabinSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b) {
                                try {
                                    // Any other box that was checked runs its own unchecked branch
                                    // here, which resets the price and may clear the shipping
                                    // fields; the calls below must come after this loop so they
                                    // set the final state for this box.
                                    for (int j = 0; j < ArrCheck.size(); j++) {
                                        ArrCheck.get(j).setChecked(false);
                                    }

                                    cb_CabinSelect.setChecked(true);

                                    setCabinNo(Ship_Data.getString("ID"),
                                            Ship_Data.getString("Name"),
                                            Ship_Data.getString("OriginalAmount"),
                                            Ship_Data.getString("AmountConverted"));

                                    // Total shown is base plus shipping: a base of 31.0 with
                                    // AmountConverted "5" displays 36.0.
                                    shipping_price = Double.parseDouble(Ship_Data.getString("AmountConverted"));
                                    txt_BottomPrice.setText(Constants.CurrencySymbol + " " + (Qnt + shipping_price));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Unchecking drops the price back to the base whether or not
                                // another box is still checked.
                                shipping_price = 0;
                                txt_BottomPrice.setText(Constants.CurrencySymbol + " " + Qnt);

                                boolean isAnyChecked = false;
                                for (int j = 0; j < ArrCheck.size(); j++) {
                                    if (ArrCheck.get(j).isChecked()) {
                                        isAnyChecked = true;
                                    }
                                }

                                // Clear the chosen shipping once no option is selected any more
                                if (!isAnyChecked) {
                                    setCabinNo("", "", "", "");
                                }

                            }
                        }
                    });

                    // Each row spans the container's full width with no margins.
                    lparams[0] = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lparams[0].setMargins(0, 0, 0, 0);
                    Select_Ticket.addView(timeTablePlan, lparams[0]);

                } catch (Exception ex) {
                    Log.d("Inflate Error", ex.getMessage());
                    ex.printStackTrace();
                }
            }
        } catch (JSONException e) {
            Log.d("Error_FIrst", e.getMessage());
            e.printStackTrace();
        }


        // Opens the privacy page in the in-app web view, in the current language.
        txt_privacy.setOnClickListener(view -> {
            Intent intent1 = new Intent(getApplicationContext(), Activity_WebView.class);
            intent1.putExtra("URL", "https://tripdesk.example/api/PrivacyPolicy/" + LanguageString);
            startActivity(intent1);
        });


        // Opens the terms page the same way, in the current language.
        txt_termsandconditions.setOnClickListener(view -> {
            Intent intent12 = new Intent(getApplicationContext(), Activity_WebView.class);
            intent12.putExtra("URL", "https://tripdesk.example/api/TermsConditions/" + LanguageString);
            startActivity(intent12);
        });

    }

    /**
     * Prepends padCharacter until the string reaches length; longer strings come back unchanged,
     * e.g. ("7", 2, '0') gives "07" and ("12", 2, '0') gives "12".
     */
    public String leftPad(String originalString, int length, char padCharacter) {
        String paddedString = originalString;
        while (paddedString.length() < length) {
            paddedString = padCharacter + paddedString;
        }
        return paddedString;
    }

    /**
     * Only writer of the four shipping fields; called with all empty strings to mark that no
     * option is selected.
     */
    public void setCabinNo(String ID, String Name, String Amount, String AmountConverted) {
        shippingID = ID;
        shippingName = Name;
        shippingAmount = Amount;
        shippingAmountConverted = AmountConverted;
    }

    @Override
    public void onResume() {
        // Reapplies the locale and layout direction on every resume and refreshes LanguageString,
        // which the legal-page links read on their next tap.
        super.onResume();
        Configuration conf = this.getResources().getConfiguration();
        getResources().getConfiguration().setLocale(current);
        current = getResources().getConfiguration().locale;

        if (current.getLanguage().equals("ar")) {
            conf.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            conf.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            LanguageString = "en";
        }
    }


    /**
     * Checks run in a fixed order; the first one that fails shows a long yellow snackbar and
     * stops, and doBooking runs only when every check passes.
     */
    public void CheckisAllOK() {
        // Shipping is checked first; any of the four fields being empty counts as no option
        // chosen.
        if (shippingID.equals("") || shippingName.equals("") || shippingAmount.equals("") || shippingAmountConverted.equals(""))
        {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), "" + getResources().getString(R.string.PleaseSelectTicketType), Snackbar.LENGTH_LONG);
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            snackbar.show();
        }
        else if(EdtTxFristName.getText().toString().equals("")){
            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), "" + getResources().getString(R.string.EnterFirstName), Snackbar.LENGTH_LONG);
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            snackbar.show();
        }
        else if(EdtTxtLastName.getText().toString().equals("")){
            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), "" + getResources().getString(R.string.EnterLastName), Snackbar.LENGTH_LONG);
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            snackbar.show();
        }
        else if(EdtTxtDOB.getText().toString().equals("")){
            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), "" + getResources().getString(R.string.EnterDateofBirth), Snackbar.LENGTH_LONG);
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            snackbar.show();
        }
        else if(et_EmailAddress.getText().toString().equals("")){
            et_EmailAddress.requestFocus();
            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), "" + getResources().getString(R.string.EnterEmailID), Snackbar.LENGTH_LONG);
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            snackbar.show();
        }
        else if(!isEmailValid(et_EmailAddress.getText().toString())){
            et_EmailAddress.requestFocus();
            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), "" + getResources().getString(R.string.EntervalidEmailID), Snackbar.LENGTH_LONG);
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            snackbar.show();
        }
        else if(sp_CountryCode.getSelectedItem() == null){
            sp_CountryCode.requestFocus();
            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), "" + getResources().getString(R.string.SelectCountryCode), Snackbar.LENGTH_LONG);
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            snackbar.show();
        }
        else if(et_phonenumber.getText().toString().equals("")){
            et_phonenumber.requestFocus();
            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), "" + getResources().getString(R.string.EnterContactNumber), Snackbar.LENGTH_LONG);
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            snackbar.show();
        }
        else if(!rb_Termsandconditions.isChecked()){
            rb_Termsandconditions.requestFocus();
            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), "" + getResources().getString(R.string.PleaseChecktermsandconditions), Snackbar.LENGTH_LONG);
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            snackbar.show();
        }

        else {
            doBooking();
        }
    }


    /**
     * The radio buttons are read in order, so a later checked button overrides an earlier one; the
     * only return is true.
     */
    public boolean doBooking() {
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
        return true;
    }


    public void SendDataToServer() {

        String CountryCode = sp_CountryCode.getSelectedItem().toString();
        // Splits on a literal '+': an entry "+12" gives ["", "12"], and index 1 below is the code
        // sent to the server.
        String[] CountryCode_Array = CountryCode.split("\\+");

        String notes = et_specialnotes.getText().toString();
        if (notes == null) {
            notes = "";
        }
        // Local client used for this request only; the field client serves GetKentUrl.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(6000, TimeUnit.SECONDS).writeTimeout(6000, TimeUnit.SECONDS).readTimeout(6000, TimeUnit.SECONDS).build();
        FormBody.Builder formBuilder = new FormBody.Builder();

        formBuilder.add("SpecialNotes", notes);
        formBuilder.add("ticketID", TicketSerial);
        formBuilder.add("Qntity", MaxQnt);
        formBuilder.add("SportsID", SportsID);

        formBuilder.add("TravellerTitle", StrTitle);
        // Form keys such as "ShippindID" and "Qntity" are sent exactly as spelled here.
        formBuilder.add("ShippindID", "" + shippingID);
        formBuilder.add("DateofBirth", EdtTxtDOB.getText().toString());
        formBuilder.add("FirstName", EdtTxFristName.getText().toString());
        formBuilder.add("LastName", EdtTxtLastName.getText().toString());
        formBuilder.add("Email", et_EmailAddress.getText().toString());
        formBuilder.add("Phone", et_phonenumber.getText().toString());

        formBuilder.add("Currency", Constants.Currency);
        formBuilder.add("CountryCode", CountryCode_Array[1]);
        formBuilder.add("UserID", PrefHelper.getStringVal("UserID", ""));
        // Same sum the bottom price shows: the base price plus the chosen shipping amount.
        formBuilder.add("TotalPrice", "" + (Qnt + shipping_price));


        // The gateway follows the checked payment button, first one winning; when none is checked,
        // no "Gateway" field is added.
        if (Rb_PaymentGateway.isChecked()) {
            formBuilder.add("Gateway", "Knet");
        } else if (Rb_PaymentGateway2.isChecked()) {
            formBuilder.add("Gateway", "MasterCard");

        } else if (Rb_PaymentGateway3.isChecked()) {
            formBuilder.add("Gateway", "Cybefen");
        }

        formBuilder.add("Device", "Android");


        try {
            // Dialog is shown before the request is queued; each failure path below hides it, and
            // SetBookAndRedirect hides it on success.
            showProgressDialog();
            FormBody formBody = formBuilder.build();
            Request request = new Request.Builder()
                    .url("https://tripdesk.example/api/ProvisionSports")
                    .post(formBody)
                    .build();
            // enqueue is asynchronous, and OkHttp runs these callbacks on a background thread, so
            // view work is passed to runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(() -> hideProgressDialog());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Body is read here on the background thread; SetBookAndRedirect moves the
                        // parsing and view work to the UI thread itself.
                        final String myResponse = response.body().string();
                        SetBookAndRedirect(myResponse);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(() -> hideProgressDialog());
                    }
                }
            });
        } catch (Exception ex) {
            runOnUiThread(() -> hideProgressDialog());
            ex.printStackTrace();
        }
    }


    /**
     * Expects {"response": {"result", "message", "PriceToPay"}}; on result "1", message is the
     * booking ID, and any other result shows message as the error text.
     */
    public void SetBookAndRedirect(final String Data) {
        runOnUiThread(() -> {
            try {
                JSONObject jsonObject = new JSONObject(Data);
                JSONObject response = jsonObject.getJSONObject("response");

                hideProgressDialog();
                if (response.getString("result").equals("1")) {
                    // Stored in Constants so the gateway screens and GetKentUrl can read the
                    // booking ID and the amount to charge.
                    Constants.BookingID = response.getString("message");
                    Constants.PaymentPrice = response.getString("PriceToPay");

                    // The gateway is chosen from the buttons as they are when the reply arrives,
                    // not when the form was sent.
                    if (Rb_PaymentGateway.isChecked()) {
                        GetKentUrl();
                    } else if (Rb_PaymentGateway2.isChecked()) {

                        // Sets the merchant server URL on the ApiController singleton before
                        // starting the second gateway's activity.
                        ApiController.getInstance().setMerchantServerUrl(Config.MERCHANT_URL.getValue(Activity_Sports_Booking.this));

                        Intent x = new Intent(Activity_Sports_Booking.this, Activity_MasterCard_Sports.class);
                        startActivity(x);

                    } else if (Rb_PaymentGateway3.isChecked()) {

                        Intent x = new Intent(Activity_Sports_Booking.this, Activity_Cybefen_Sports.class);
                        startActivity(x);
                    }
                } else {

                    // Failure text comes straight from the server's message field.
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), response.getString("message"), Snackbar.LENGTH_LONG);
                    TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.YELLOW);
                    snackbar.show();

                }
            } catch (Exception ex) {
                // Any parse or missing-key error hides the dialog, and no payment screen opens.
                runOnUiThread(() -> hideProgressDialog());
                ex.printStackTrace();
            }
        });
    }


    /**
     * Needs Constants.PaymentPrice and Constants.BookingID, so it runs only after a successful
     * booking reply. With no connection it shows an indefinite snackbar whose RETRY action calls
     * this method again.
     */
    public void GetKentUrl() {
        if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {

            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), getResources().getString(R.string.NoInternetError), Snackbar.LENGTH_INDEFINITE).setAction("RETRY", view -> GetKentUrl());
            snackbar.setActionTextColor(Color.RED);
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
            snackbar.show();

        } else {
            showProgressDialog();
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("Amount", Constants.PaymentPrice);
            formBuilder.add("BookingID", Constants.BookingID);
            formBuilder.add("Device", "Android");

            try {
                FormBody formBody = formBuilder.build();
                Request request = new Request.Builder()
                        .url("https://tripdesk.example/api/KnetSports")
                        .post(formBody)
                        .build();
                // Uses the shared field client; the reply is passed to RedirectKnet, which
                // switches to the UI thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> hideProgressDialog());
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String myResponse = response.body().string();
                        RedirectKnet(myResponse);

                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * On result "1", message holds the payment URL, passed as the "URL" extra; any other result
     * shows a generic error and no screen opens.
     */
    public void RedirectKnet(final String Data) {
        runOnUiThread(() -> {
            try {
                JSONObject jsonObject = new JSONObject(Data);
                JSONObject response = jsonObject.getJSONObject("response");


                // Hidden before the result is checked, so it goes away on both success and error.
                hideProgressDialog();
                if (response.getString("result").equals("1")) {
                    //Success
                    Intent x = new Intent(Activity_Sports_Booking.this, KnetActivity.class);
                    x.putExtra("URL", response.getString("message"));
                    startActivity(x);


                } else {
                    //Error
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), "Error." + "", Snackbar.LENGTH_LONG);
                    TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.YELLOW);
                    snackbar.show();

                }
            } catch (Exception ex) {
                // A malformed reply only hides the dialog; the user stays on the booking screen.
                hideProgressDialog();
                ex.printStackTrace();

            }


        });
    }

    public static boolean isEmailValid(String email) {
        String regExpn =
                "^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        final Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(email);


        return matcher.matches();


    }


    /**
     * Makes a new dialog on every call and replaces the field, so hideProgressDialog acts on the
     * dialog created last.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.Pleasewait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }


}
