/*
 * Runs the cruise booking checkout screen. It shows the cruise details passed in the starting
 * intent, builds one input row per adult and child, and keeps each row's entries in a matching
 * HotelPassanger object. On the pay button it validates the rows and contact fields, then posts
 * the whole booking as a form to the server. A successful reply stores the booking ID and amount
 * in Constants and opens the activity for the chosen payment gateway. The first gateway takes a
 * second request to fetch a payment page URL. Server replies arrive on OkHttp threads and are
 * handed to the UI thread before any view is touched.
 */
package com.cynedor.Cruises;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.Activities.Activity_WebView;
import com.cynedor.Activities.KnetActivity;
import com.cynedor.ApiController;
import com.cynedor.Extras.ConnectionDetector;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.MasterCard.Config;
import com.cynedor.Models.HotelPassanger;
import com.cynedor.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;
import com.squareup.picasso.Picasso;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import khangtran.preferenceshelper.PrefHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class Activity_Cruise_Booking extends AppCompatActivity {

    /**
     * Gateway choice: the first checked button in the order 1, 2, 3 decides both the Gateway form
     * value and the activity opened after booking.
     */
    RadioButton Rb_PaymentGateway,Rb_PaymentGateway2,Rb_PaymentGateway3;
    Button bt_Proceedtopay;
    EditText et_phonenumber;
    SearchableSpinner sp_CountryCode;
    SearchableSpinner SpnCountry;
    EditText et_EmailAddress;
    RadioButton rb_Termsandconditions;
    TextView txt_BottomPrice,txt_shipname,txt_CruiseName,txt_CruiseDate,txt_CruiseDescription;
    LinearLayout ll_personlayout;
    /**
     * Points at whichever passenger was created last; the row listeners use their captured index
     * into TravellerList, not this field.
     */
    HotelPassanger currentPassanger;
    /**
     * One HotelPassanger per row, adults first and then children. The list is serialized as JSON
     * into the PassangerDetail form field.
     */
    List<HotelPassanger>TravellerList=new ArrayList<>();
    ImageView img_CruiseProviderLogo,img_CruiseImage;
    String Name,Shiplogo,Date,DepartureCity,Image,Price,ShipName;
    TextView txt_CabinNo,txt_City_Name,txt_datetostay,txt_privacy,txt_termsandconditions,txt_RoomName;


    ImageView img_backbooking;
    OkHttpClient client = new OkHttpClient();
    /**
     * AdultCount and ChildCount start as "0", but onCreate overwrites both with intent extras, so
     * the field defaults do not survive.
     */
    String CabinNameNo,RoomName,AdultCount="0",ChildCount="0";
    /**
     * Parallel lists appended once per row in the same order as TravellerList, so index i in each
     * refers to the same passenger row.
     */
    List<String>ArrStrType=new ArrayList<>();
    List<RadioButton>ArrRdBtn1=new ArrayList<>();
    List<RadioButton>ArrRdBtn2=new ArrayList<>();
    List<RadioButton>ArrRdBtn3=new ArrayList<>();
    List<EditText>ArrFirstName=new ArrayList<>();
    List<EditText>ArrLastName=new ArrayList<>();
    List<TextView>ArrDoB=new ArrayList<>();
    /**
     * LanguageString is "ar" or "en". It picks the suffix for the policy page addresses and
     * whether the back arrow is mirrored.
     */
    String TopDetails,TopMembers,LanguageString,ID;

    /**
     * Locale seen at creation. onResume puts it back on the configuration before recomputing the
     * layout direction.
     */
    Locale current;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruise_booking);
        PrefHelper.initHelper(this);
        Rb_PaymentGateway=findViewById(R.id.Rb_PaymentGateway);
        Rb_PaymentGateway2=findViewById(R.id.Rb_PaymentGateway2);
        Rb_PaymentGateway3=findViewById(R.id.Rb_PaymentGateway3);
        bt_Proceedtopay=findViewById(R.id.bt_Proceedtopay);
        et_phonenumber=findViewById(R.id.et_phonenumber);
        sp_CountryCode=findViewById(R.id.sp_CountryCode);
        SpnCountry=findViewById(R.id.SpnCountry);
        et_EmailAddress=findViewById(R.id.et_EmailAddress);
        rb_Termsandconditions=findViewById(R.id.rb_Termsandconditions);
        txt_BottomPrice=findViewById(R.id.txt_BottomPrice);
        ll_personlayout=findViewById(R.id.ll_personlayout);
        txt_RoomName=findViewById(R.id.txt_RoomName);
        txt_CabinNo=findViewById(R.id.txt_CabinNo);
        txt_CruiseDescription=findViewById(R.id.txt_CruiseDescription);
        txt_shipname=findViewById(R.id.txt_shipname);
        txt_CruiseName=findViewById(R.id.txt_CruiseName);
        txt_CruiseDate=findViewById(R.id.txt_CruiseDate);
        txt_CruiseDate=findViewById(R.id.txt_CruiseDate);
        img_CruiseProviderLogo=findViewById(R.id.img_CruiseProviderLogo);
        img_CruiseImage=findViewById(R.id.img_CruiseImage);
        txt_City_Name=findViewById(R.id.txt_City_Name);
        txt_datetostay=findViewById(R.id.txt_datetostay);
        txt_termsandconditions=findViewById(R.id.txt_termsandconditions);
        txt_privacy=findViewById(R.id.txt_privacy);
        // Any language other than Arabic falls into the left-to-right "en" branch, so
        // LanguageString ends up holding exactly one of two values.
        Configuration conf = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            conf.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            LanguageString="ar";
        } else {
            conf.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            LanguageString="en";
        }
        img_backbooking=findViewById(R.id.img_backbooking);
        img_backbooking.setOnClickListener(v -> finish());
        // Flips the back arrow horizontally so it points the right way in a right-to-left layout.
        if (LanguageString.equals("ar")){
            img_backbooking.setRotationY(180);
        }


        Intent intent = getIntent();
        // CabinNo and DiningNo are read only to pass them to ParseApi. The remaining extras feed
        // the summary views, the form or the row count.
        String CabinNo=intent.getStringExtra("CabinNo");
        String DiningNo=intent.getStringExtra("DiningNo");
        ID=intent.getStringExtra("ID");
        TopMembers=intent.getStringExtra("TopMembers");
        TopDetails=intent.getStringExtra("TopDetails");
        Name=intent.getStringExtra("Name");
        Date=intent.getStringExtra("Date");
        DepartureCity=intent.getStringExtra("DepartureCity");
        Price=intent.getStringExtra("Price");
        ShipName=intent.getStringExtra("ShipName");
        Image=intent.getStringExtra("Image");
        Shiplogo=intent.getStringExtra("Shiplogo");
        Shiplogo=intent.getStringExtra("Shiplogo");
        CabinNameNo=intent.getStringExtra("CabinNameNo");
        RoomName=intent.getStringExtra("RoomName");
        // The start intent must carry ChildCount and AdultCount as decimal strings, because
        // SetPassangers hands them to Integer.parseInt.
        ChildCount=intent.getStringExtra("ChildCount");
        AdultCount=intent.getStringExtra("AdultCount");

        // Price is shown as received, prefixed by the currency symbol. The same string is later
        // sent back in the Price form field.
        txt_BottomPrice.setText(Constants.CurrencySymbol+" "+Price);

        txt_RoomName.setText(RoomName);
        txt_CabinNo.setText(getResources().getString(R.string.CabinNo)+" : "+CabinNameNo);
        txt_datetostay.setText(TopMembers);
        txt_City_Name.setText(TopDetails);
        txt_shipname.setText(ShipName);
        txt_CruiseName.setText(Name);
        txt_CruiseDate.setText(Date);
        txt_CruiseDescription.setText(DepartureCity);
        // Picasso loads both images asynchronously, so the summary text appears before the
        // pictures.
        Picasso.get().load(Image).into(img_CruiseImage);
        Picasso.get().load(Shiplogo).into(img_CruiseProviderLogo);

        // Fires the cabin hold request as soon as the screen opens. Its reply is only logged, and
        // nothing on this screen waits for it.
        ParseApi(ID,DiningNo,CabinNo);

        // The button never posts directly. checkblankornot calls SendDataToServer only after every
        // check passes.
        bt_Proceedtopay.setOnClickListener(v -> {
            checkblankornot();
        });


        ArrayAdapter adapter = new ArrayAdapter<String>(Activity_Cruise_Booking.this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.countries_array));
        SpnCountry.setAdapter(adapter);



        // Each country code entry needs a '+' before its digits, because SendDataToServer keeps
        // only the text after the first '+'.
        ArrayAdapter adapter2 = new ArrayAdapter<String>(Activity_Cruise_Booking.this,R.layout.spinner_layout, getResources().getStringArray(R.array.array_country_code));
        sp_CountryCode.setAdapter(adapter2);

        // Both link handlers read LanguageString at click time, so a value refreshed by onResume
        // is used.
        txt_privacy.setOnClickListener(v -> {
            Intent intent1 = new Intent(getApplicationContext(), Activity_WebView.class);
            intent1.putExtra("URL","https://cruise-portal.example/api/PrivacyPolicy/"+LanguageString);
            startActivity(intent1);
        });
        txt_termsandconditions.setOnClickListener(v -> {
            Intent intent1 = new Intent(getApplicationContext(), Activity_WebView.class);
            intent1.putExtra("URL","https://cruise-portal.example/api/TermsConditions/"+LanguageString);
            startActivity(intent1);
        });
        // Runs after the spinners are set up and appends the passenger rows to ll_personlayout.
        SetPassangers();
    }


    /**
     * Inflates one detail row per adult, then one per child. Each row gets a new HotelPassanger,
     * and its listeners write straight into that object. A row that throws is logged and skipped,
     * and the loop goes on with the next one.
     */
    public void SetPassangers(){
        // Starts at -1 and is pre-incremented, so the first row gets index 0. With 2 adults and 1
        // child, the adults use 0 and 1 and the child uses 2, matching positions in TravellerList.
        int TotalPassangers=-1;
        for (int i=0;i<Integer.parseInt(AdultCount);i++) {
            try {
                // Copied into a final local so each lambda and watcher below keeps its own row
                // index after the counter moves on.
                final int finalTotalPassangers = ++TotalPassangers;

                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = null;
                if (inflater != null) {
                    view = inflater.inflate(R.layout.layout_cruisepersons_details, null, false);
                }
                // Added to TravellerList before any setter runs, so
                // TravellerList.get(TotalPassangers) below is this new passenger.
                currentPassanger = new HotelPassanger();
                TravellerList.add(currentPassanger);
                TextView PassangerTitle=view.findViewById(R.id.PassangerTitle);
                RadioButton RdBtn1=view.findViewById(R.id.RdBtn1);
                RadioButton RdBtn2=view.findViewById(R.id.RdBtn2);
                RadioButton RdBtn3=view.findViewById(R.id.RdBtn3);
                TextView txt_Title=view.findViewById(R.id.txt_Title);
                TextView EdtTxtDOB=view.findViewById(R.id.EdtTxtDOB);
                EditText EdtTxFristName=view.findViewById(R.id.EdtTxFristName);
                EditText EdtTxtLastName=view.findViewById(R.id.EdtTxtLastName);

                EdtTxFristName.setHint(getResources().getString(R.string.FirstName));
                EdtTxtLastName.setHint(getResources().getString(R.string.LastName));
                EdtTxtDOB.setHint(getResources().getString(R.string.DateofBirth));
                txt_Title.setText(getResources().getString(R.string.title));
                RdBtn1.setText(getResources().getString(R.string.mr));
                RdBtn2.setText(getResources().getString(R.string.mrs));
                RdBtn3.setText(getResources().getString(R.string.ms));
                // Numbering restarts for each group, giving labels such as adult 1, adult 2 and
                // then child 1.
                PassangerTitle.setText(getResources().getString(R.string.adult)+(i+1));

                // Type "1" marks an adult in the JSON. Title starts as "Mr" until one of the three
                // buttons is checked.
                TravellerList.get(TotalPassangers).setType("1");
                TravellerList.get(TotalPassangers).setTitle("Mr");

                // Only the newly checked button writes a title, so unchecking fires nothing. The
                // last checked of the three decides Mr, Mrs or Miss.
                RdBtn1.setOnCheckedChangeListener((compoundButton, b) -> {
                    if (b){
                        TravellerList.get(finalTotalPassangers).setTitle("Mr");
                    }
                });

                RdBtn2.setOnCheckedChangeListener((compoundButton, b) -> {
                    if (b){
                        TravellerList.get(finalTotalPassangers).setTitle("Mrs");
                    }
                });

                RdBtn3.setOnCheckedChangeListener((compoundButton, b) -> {
                    if (b){
                        TravellerList.get(finalTotalPassangers).setTitle("Miss");
                    }
                });

                // Both callbacks store the whole current text. Whichever runs last leaves the
                // field equal to what the user sees, including an empty string after clearing.
                EdtTxFristName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        TravellerList.get(finalTotalPassangers).setFirstName(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        TravellerList.get(finalTotalPassangers).setFirstName(s.toString());
                    }
                });

                EdtTxtLastName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        TravellerList.get(finalTotalPassangers).setLastName(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        TravellerList.get(finalTotalPassangers).setLastName(s.toString());
                    }
                });

                // Opens a fresh picker on every tap, limited to dates between early 1930 and now.
                EdtTxtDOB.setOnClickListener(v -> {
                    DatePickerFragmentDialog dialog = new DatePickerFragmentDialog();
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.set keeps the current time of day, so the lower bound is February
                    // 1, 1930 at this moment's clock time.
                    calendar.set(1930,Calendar.FEBRUARY,1);
                    final int year_to = Calendar.getInstance().get(Calendar.YEAR);
                    dialog.setMaxDate(System.currentTimeMillis());
                    dialog.setMinDate(calendar.getTimeInMillis());
                    dialog.setYearRange(1930, year_to);
                    dialog.setCancelColor(Color.BLUE);
                    dialog.setOkColor(Color.BLUE);
                    dialog.setAccentColor(Color.BLUE);
                    dialog.setCancelText("Cancel");
                    dialog.setOkText("Done");
                    dialog.show(getSupportFragmentManager(), "tag");
                    dialog.setOnDateSetListener((view1, year, month, dayOfMonth) -> {
                        // The picker's month is zero-based, hence the +1. For year 1990, month 4
                        // and day 3 this gives "1990-05-03".
                        String mnth = leftPad("" + (month + 1), 2, '0');
                        String date = leftPad("" + dayOfMonth, 2, '0');

                        EdtTxtDOB.setText(year + "-" + mnth + "-" + date);
                        // the date of birth is carried in the RoomNo field
                        TravellerList.get(finalTotalPassangers).setRoomNo(year + "-" + mnth + "-" + date);
                        // Clears any error marker once a date is chosen.
                        EdtTxtDOB.setError(null);
                    });


                });

                // These appends run only if nothing above threw, which keeps the validation lists
                // in step with the rows shown.
                ArrRdBtn1.add(RdBtn1);
                ArrRdBtn2.add(RdBtn2);
                ArrRdBtn3.add(RdBtn3);
                ArrFirstName.add(EdtTxFristName);
                ArrLastName.add(EdtTxtLastName);
                ArrDoB.add(EdtTxtDOB);
                ArrStrType.add("ADT");

                // setMargins takes pixels, so each row sits 15 px below the one before it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 15, 0, 0);
                ll_personlayout.addView(view, params);
            } catch (Exception e) {
                Log.d("passsenger",Objects.requireNonNull(e.getMessage()));
                e.printStackTrace();
            }
        }

        // Children continue the same counter, so their indices follow right after the last
        // adult's.
        for (int i=0;i<Integer.parseInt(ChildCount);i++) {
            try {
                final int finalTotalPassangers = ++TotalPassangers;

                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = null;
                if (inflater != null) {
                    view = inflater.inflate(R.layout.layout_cruisepersons_details, null, false);
                }
                currentPassanger = new HotelPassanger();
                TravellerList.add(currentPassanger);
                TextView EdtTxtDOB=view.findViewById(R.id.EdtTxtDOB);
                TextView PassangerTitle=view.findViewById(R.id.PassangerTitle);
                RadioButton RdBtn1=view.findViewById(R.id.RdBtn1);
                RadioButton RdBtn2=view.findViewById(R.id.RdBtn2);
                RadioButton RdBtn3=view.findViewById(R.id.RdBtn3);
                EditText EdtTxFristName=view.findViewById(R.id.EdtTxFristName);
                EditText EdtTxtLastName=view.findViewById(R.id.EdtTxtLastName);


                EdtTxFristName.setHint(getResources().getString(R.string.FirstName));
                EdtTxtLastName.setHint(getResources().getString(R.string.LastName));
                EdtTxtDOB.setHint(getResources().getString(R.string.DateofBirth));
                RdBtn1.setText(getResources().getString(R.string.mr));
                RdBtn2.setText(getResources().getString(R.string.mrs));
                RdBtn3.setText(getResources().getString(R.string.ms));
                PassangerTitle.setText(getResources().getString(R.string.Child)+(i+1));



                // Type "2" marks a child. Like adults, the title defaults to "Mr" until a button
                // is checked.
                TravellerList.get(TotalPassangers).setType("2");

                TravellerList.get(TotalPassangers).setTitle("Mr");

                RdBtn1.setOnCheckedChangeListener((compoundButton, b) -> {
                    if (b){
                        TravellerList.get(finalTotalPassangers).setTitle("Mr");
                    }
                });

                RdBtn2.setOnCheckedChangeListener((compoundButton, b) -> {
                    if (b){
                        TravellerList.get(finalTotalPassangers).setTitle("Mrs");
                    }
                });

                RdBtn3.setOnCheckedChangeListener((compoundButton, b) -> {
                    if (b){
                        TravellerList.get(finalTotalPassangers).setTitle("Miss");
                    }
                });

                EdtTxFristName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        TravellerList.get(finalTotalPassangers).setFirstName(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        TravellerList.get(finalTotalPassangers).setFirstName(s.toString());
                    }
                });

                EdtTxtLastName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        TravellerList.get(finalTotalPassangers).setLastName(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        TravellerList.get(finalTotalPassangers).setLastName(s.toString());
                    }
                });

                EdtTxtDOB.setOnClickListener(v -> {
                    DatePickerFragmentDialog dialog = new DatePickerFragmentDialog();
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(1930,Calendar.FEBRUARY,1);
                    final int year_to = Calendar.getInstance().get(Calendar.YEAR);
                    dialog.setMaxDate(System.currentTimeMillis());
                    dialog.setMinDate(calendar.getTimeInMillis());
                    dialog.setYearRange(1930, year_to);
                    dialog.setCancelColor(Color.BLUE);
                    dialog.setOkColor(Color.BLUE);
                    dialog.setAccentColor(Color.BLUE);
                    dialog.setCancelText("Cancel");
                    dialog.setOkText("Done");
                    dialog.show(getSupportFragmentManager(), "tag");
                    // Same zero-padded year-month-day format as for adults, written into the
                    // child's passenger object.
                    dialog.setOnDateSetListener((view1, year, month, dayOfMonth) -> {
                        String mnth = leftPad("" + (month + 1), 2, '0');
                        String date = leftPad("" + dayOfMonth, 2, '0');

                        EdtTxtDOB.setText(year + "-" + mnth + "-" + date);
                        // the date of birth is carried in the RoomNo field
                        TravellerList.get(finalTotalPassangers).setRoomNo(year + "-" + mnth + "-" + date);
                        EdtTxtDOB.setError(null);
                    });


                });

                ArrRdBtn1.add(RdBtn1);
                ArrRdBtn2.add(RdBtn2);
                ArrRdBtn3.add(RdBtn3);
                ArrFirstName.add(EdtTxFristName);
                ArrLastName.add(EdtTxtLastName);
                ArrDoB.add(EdtTxtDOB);
                // Unlike the adult row, no title label text is set for child rows.
                ArrStrType.add("CHD");

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 15, 0, 0);
                ll_personlayout.addView(view, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }




    public static boolean isEmailValid(String email)
    {
        String regex = "^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        // CASE_INSENSITIVE lets the [A-Z] ending also match lowercase letters such as ".com".
        Pattern pat = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        return pat.matcher(email).matches();
    }


    /**
     * Checks every passenger row first, then the contact fields in a fixed order, stopping at the
     * first contact problem. Only first and last names are checked for each row.
     */
    public void checkblankornot(){
        int tTotalPassends=ArrFirstName.size();
        // With no rows, CheckBoolean starts false, so nothing is validated and no request is sent.
        boolean CheckBoolean=tTotalPassends>0;

        // The loop does not stop at the first error, so every empty field gets an error marker and
        // focus ends on the last one found. Within a row, a missing first name hides a missing
        // last name until it is filled.
        for (int i=0;i<tTotalPassends;i++){
            if (ArrFirstName.get(i).getText().toString().equals("")){
                ArrFirstName.get(i).setError(getResources().getString(R.string.EnterFirstName));
                ArrFirstName.get(i).requestFocus();
                CheckBoolean = false;
            }else if (ArrLastName.get(i).getText().toString().equals("")){
                ArrLastName.get(i).setError(getResources().getString(R.string.EnterLastName));
                ArrLastName.get(i).requestFocus();
                CheckBoolean = false;
            }
        }
        // Order: citizenship, email present, email format, country code, phone, terms box. Only
        // the first failing one is reported per tap.
        if (CheckBoolean) {
                if (SpnCountry.getSelectedItem() == null){
                    Toast.makeText(Activity_Cruise_Booking.this, "" + getResources().getString(R.string.PleaseSelectCitizenShip), Toast.LENGTH_LONG).show();
                    SpnCountry.requestFocus();
                }else if (et_EmailAddress.getText().toString().equals("")){
                    et_EmailAddress.setError(getResources().getString(R.string.EnterEmailID));
                    et_EmailAddress.requestFocus();
                }else if (!isEmailValid(et_EmailAddress.getText().toString())){
                    et_EmailAddress.setError(getResources().getString(R.string.EntervalidEmailID));
                    et_EmailAddress.requestFocus();
                }
                else if (sp_CountryCode.getSelectedItem() == null){
                    Toast.makeText(Activity_Cruise_Booking.this, "" + getResources().getString(R.string.SelectCountryCode), Toast.LENGTH_LONG).show();
                    sp_CountryCode.requestFocus();
                }else if (et_phonenumber.getText().toString().equals("")){
                    et_phonenumber.setError(getResources().getString(R.string.EnterContactNumber));
                    et_phonenumber.requestFocus();
                }else if (!rb_Termsandconditions.isChecked()){
                    Toast.makeText(Activity_Cruise_Booking.this, getResources().getString(R.string.PleaseChecktermsandcondition), Toast.LENGTH_SHORT).show();
                    rb_Termsandconditions.requestFocus();
                }

                else {
                    // Reached only when every row and contact check has passed.
                    SendDataToServer();
                }
        }
    }




    /**
     * Builds a new dialog on each call. hideProgressDialog dismisses only the latest one, so a
     * show must come before a hide.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(Activity_Cruise_Booking.this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(Html.fromHtml("<font color='#000000'>"+getResources().getString(R.string.Pleasewait)+"</font>"));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }


    /**
     * Assumes showProgressDialog has already run; otherwise mProgressDialog is still null.
     */
    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }


    /**
     * Posts the booking form and hands the reply to SetBookAndRedirect. Every value is read from
     * the views at call time, so a retry from the snackbar sends the current form.
     */
    public void SendDataToServer(){
        showProgressDialog();
        String countryCode=sp_CountryCode.getSelectedItem().toString();
        // Keeps the text after the first '+'. For "+965", split gives ["", "965"] and "965" is
        // sent. An entry with no '+' throws ArrayIndexOutOfBoundsException here.
        countryCode=countryCode.split("\\+")[1];
        // A local client with its own timeouts, separate from the shared client field used by
        // GetKentUrl.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000l, TimeUnit.SECONDS)
                .writeTimeout(6000l, TimeUnit.SECONDS)
                .readTimeout(6000l, TimeUnit.SECONDS)
                .build();
        // The passenger objects already hold what the watchers, buttons and date picker wrote.
        String json = new Gson().toJson(TravellerList);
        FormBody.Builder formBody = new FormBody.Builder();
        // Falls back to an empty string when no UserID is stored in preferences.
        formBody.add("UserID", PrefHelper.getStringVal("UserID",""));
        formBody.add("Session", Constants.SessionID);
        formBody.add("PassangerDetail", json);
        formBody.add("CountryCode", countryCode);
        formBody.add("ID", ID);
        formBody.add("Citizenship", SpnCountry.getSelectedItem().toString());
        formBody.add("Phone", et_phonenumber.getText().toString());
        formBody.add("Email", et_EmailAddress.getText().toString());
        formBody.add("Currency", Constants.Currency);
        formBody.add("Price", ""+Price);
        // If no gateway button is checked, the Gateway field is left out of the form.
        if (Rb_PaymentGateway.isChecked()){
            formBody.add("Gateway", "Knet");
        } else if (Rb_PaymentGateway2.isChecked()){
            formBody.add("Gateway", "MasterCard");
        } else if (Rb_PaymentGateway3.isChecked()){
            formBody.add("Gateway", "Cybefen");
        }
        formBody.add("Device", "Android");
        try {
            FormBody formBody1 = formBody.build();
            Request request = new Request.Builder()
                    .url("https://cruise-portal.example/api/ProvisionCruises")
                    .post(formBody1)
                    .build();

            // Enqueued calls finish on an OkHttp worker thread, so dialog and snackbar work is
            // routed through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideProgressDialog();
                        // The retry action calls this method again, which shows a new progress
                        // dialog and sends a fresh request.
                        Snackbar.make(findViewById(R.id.MainContainer), getResources().getString(R.string.NoInternetError), Snackbar.LENGTH_LONG)
                                .setAction("RETRY", v -> SendDataToServer()).show();
                    });
                }

                @Override
                public void onResponse(Call call, Response response)  {
                    try {
                        // The body can be read only once, so it is turned into a string here and
                        // passed on. SetBookAndRedirect then moves to the UI thread itself.
                        String Data = Objects.requireNonNull(response.body()).string();
                        SetBookAndRedirect(Data);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }





    /**
     * Expects {"response": {"result", "message", "PriceToPay"}}. With result "1", message is taken
     * as the booking ID. Any other result shows the server's message, and any parse failure shows
     * a generic error.
     */
    public void SetBookAndRedirect(final String Data){
        runOnUiThread(() -> {
            try {
                JSONObject response = new JSONObject(Data);
                response = response.getJSONObject("response");
                // Dismissed only after the wrapper object parses. A malformed body goes to the
                // catch block, which dismisses it there instead.
                hideProgressDialog();

                if (response.getString("result").equals("1")) {
                    if (response.getString("result").equals("1")) {
                        // Stored in static Constants so GetKentUrl can read them, and with them
                        // any later screen. They must be set before GetKentUrl runs.
                        Constants.BookingID = response.getString("message");
                        Constants.PaymentPrice = response.getString("PriceToPay");
                        if (Rb_PaymentGateway.isChecked()){
                            // The first gateway needs a second request for a payment page URL
                            // before anything opens.
                            GetKentUrl();
                        } else if (Rb_PaymentGateway2.isChecked()){
                            // Points the shared ApiController at the merchant server address from
                            // Config before the card activity starts.
                            ApiController.getInstance().setMerchantServerUrl(Config.MERCHANT_URL.getValue(Activity_Cruise_Booking.this));
                            Intent intent = new Intent(Activity_Cruise_Booking.this, Activity_MasterCard_Cruises.class);
                            startActivity(intent);

                        } else if (Rb_PaymentGateway3.isChecked()){
                            Intent intent = new Intent(Activity_Cruise_Booking.this, Activity_MyFatoora_Cruise.class);
                            startActivity(intent);

                        }

                    } else {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), response.getString("message"), Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
                        textView.setTextColor(Color.YELLOW);
                        snackbar.show();
                    }
                } else {
                    // Shows the server's own message in yellow when result is anything other than
                    // "1".
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), response.getString("message"), Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
            }catch (Exception e){
                // Also reached on missing keys such as "PriceToPay", so a successful booking with
                // an incomplete reply still shows "Error.".
                e.printStackTrace();
                hideProgressDialog();
                Snackbar.make(findViewById(R.id.MainContainer), "Error.", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Checks connectivity before posting. With no connection, an indefinite snackbar with a retry
     * action appears and no request is sent.
     */
    public void GetKentUrl(){
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            showProgressDialog();
            FormBody.Builder formBody = new FormBody.Builder();
            // Amount and BookingID come from the values SetBookAndRedirect just stored in
            // Constants.
            formBody.add("Amount", Constants.PaymentPrice);
            formBody.add("BookingID", Constants.BookingID);
            formBody.add("Device", "Android");
            try {
                FormBody formBody1 = formBody.build();
                Request request = new Request.Builder()
                        .url("https://cruise-portal.example/api/KnetCruises")
                        .post(formBody1)
                        .build();

                // Uses the field client with OkHttp's default timeouts, not the long-timeout
                // client built in SendDataToServer.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            // Retrying calls GetKentUrl again, reusing the same stored booking
                            // values.
                            Snackbar.make(findViewById(R.id.MainContainer), getResources().getString(R.string.NoInternetError), Snackbar.LENGTH_LONG)
                                    .setAction("RETRY", v -> GetKentUrl()).show();
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String Data = Objects.requireNonNull(response.body()).string();
                        // The IOException from reading the body is declared rather than caught, so
                        // OkHttp handles it and RedirectKnet is not called.
                        RedirectKnet(Data);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), getResources().getString(R.string.NoInternetError), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", v -> GetKentUrl());

            snackbar.setActionTextColor(Color.RED);
            View snackbarView = snackbar.getView();
            TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }
    /**
     * Opens the payment web activity when result is "1". The message field holds the page address
     * and is passed as the "URL" extra.
     */
    public void RedirectKnet(final String Data){
        runOnUiThread(() -> {
            try {
                JSONObject response = new JSONObject(Data);
                response = response.getJSONObject("response");
                hideProgressDialog();
                if (response.getString("result").equals("1")) {
                    Intent intent = new Intent(Activity_Cruise_Booking.this, KnetActivity.class);
                    intent.putExtra("URL", response.getString("message"));
                    startActivity(intent);
                } else {
                    // A non-success reply shows a generic yellow "Error." instead of the server's
                    // message.
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), "Error.", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
            }catch (Exception e){
                e.printStackTrace();
                hideProgressDialog();
                Snackbar.make(findViewById(R.id.MainContainer), "Error.", Snackbar.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Prepends padCharacter until the string reaches length. "7" padded to 2 with '0' becomes
     * "07"; "12" and longer strings come back unchanged and are never cut short.
     */
    public String leftPad(String originalString, int length,
                          char padCharacter) {
        StringBuilder sb = new StringBuilder(originalString);
        while (sb.length() < length) {
            sb.insert(0, padCharacter);
        }
        return sb.toString();
    }

    /**
     * Posts the cruise ID, cabin and dining values to the cabin hold service with a username
     * header and an encrypted token header. The reply is only logged, and failures are logged and
     * swallowed.
     */
    public void ParseApi(String ID,String DiningNo,String CabinNo){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000l, TimeUnit.SECONDS)
                .writeTimeout(6000l, TimeUnit.SECONDS)
                .readTimeout(6000l, TimeUnit.SECONDS)
                .build();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("ID", ID);
        formBody.add("CabinNo", CabinNo);
        formBody.add("DiningNo", DiningNo);

        try {
            MCrypt mCrypt = new MCrypt();
            // The token is the hex form of MCrypt's encryption of the credential string, built
            // again on every call. An exception from MCrypt lands in the outer catch, and the
            // request is skipped.
            String token = MCrypt.bytesToHex(mCrypt.encrypt("YOUR_API_USERNAME|YOUR_API_PASSWORD"));
            FormBody formBody1 = formBody.build();
            Request request = new Request.Builder()
                    .url("https://cabin-hold.example/api/GetCruiseCabinsHold")
                    .addHeader("username", "YOUR_API_USERNAME")
                    .addHeader("token", token)
                    .post(formBody1)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("Cruisebook_Error","api Error"+e.getMessage());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response)  {
                    try {
                        String Data = Objects.requireNonNull(response.body()).string();
                        // The hold reply is written to the log and not parsed or stored.
                        Log.d("Cruisebook_Res",""+Data);

                    }catch (Exception e){
                        Log.d("Cruisebook_apiError2","api Error"+e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.d("Cruisebook_apiError3","api Error"+e.getMessage());
        }
    }


    /**
     * Puts the saved locale back on the configuration and recomputes the layout direction and
     * LanguageString. A change made while the screen was paused is undone here, and later link
     * taps use the refreshed suffix.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Configuration conf = getResources().getConfiguration();
        // Sets current on the live configuration first, so the language test below reads the saved
        // locale rather than whatever was set while paused.
        getResources().getConfiguration().setLocale(current);
        current = getResources().getConfiguration().locale;
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            conf.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            LanguageString="ar";
        } else {
            conf.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            LanguageString="en";
        }
    }
}
