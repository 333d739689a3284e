/*
 * Shows a booking form for a single activity, sends the booking to the server and then opens one
 * of three payment screens. onCreate parses the BookingData, MembersJson and other intent extras
 * into views, and builds one name form per member and one answer field per question. Text watchers
 * and title radio listeners keep TravellerList in step with those forms. The Proceed button runs
 * checkblankornot, which calls DoBooking and SendDataToServer only when every check passes.
 * SetBookAndRedirect stores the returned booking ID and amount in Constants before the payment
 * step; the first gateway then makes a second request whose reply RedirectKnet turns into a page
 * launch.
 */
package com.cynedor.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.Activities.Activity_WebView;
import com.cynedor.Activities.KnetActivity;
import com.cynedor.ApiController;
import com.cynedor.Extras.ConnectionDetector;
import com.cynedor.Extras.Constants;
import com.cynedor.MasterCard.Config;
import com.cynedor.Models.HotelPassanger;
import com.cynedor.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activitiy_Activities_Booking extends AppCompatActivity {
    TextView txt_Price, txt_Duration, txt_TitleActivity_Booking,
            txt_Comment, txt_Provider, txt_Members,
            txt_City_Name, txt_dateActivities, txt_Question_Title;

    Button bt_Proceedtopay;
    TextView txt_termsandconditions, txt_privacy;

    /**
     * The checked gateway button decides both the Gateway form field and which screen
     * SetBookAndRedirect opens. With none checked, no Gateway field is sent and no payment screen
     * starts.
     */
    RadioButton Rb_PaymentGateway, Rb_PaymentGateway2, Rb_PaymentGateway3, rb_Termsandconditions;
    /**
     * Filled once from intent extras in onCreate. MembersJson must parse as a JSON array; ID and
     * StrDepartureDate are posted unchanged.
     */
    String MembersJson, CityName, StrDepartureDate, ID;
    /**
     * Falls back to 0 when the intent carries no TicketNo extra.
     */
    int TicketNo;

    ImageView img_backbooking;

    /**
     * Only ever "ar" or "en". It is set in both onCreate and onResume and appended to the privacy
     * and terms page paths.
     */
    String LanguageString;
    Locale current;

    LinearLayout ll_Person_Details, ll_QuestionLayout;

    /**
     * Used by GetKentUrl; SendDataToServer builds its own client with the same settings. The
     * timeouts are given in TimeUnit.SECONDS.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(6000, TimeUnit.SECONDS)
            .writeTimeout(6000, TimeUnit.SECONDS)
            .readTimeout(6000, TimeUnit.SECONDS)
            .build();

    EditText et_phonenumber, et_EmailContactInfo, et_Answer, et_AddressLeadPassenger, et_ZipCodeLeadPassenger;

    TextView txt_OperationDates;
    Spinner sp_CountryCode;

    RelativeLayout Rl_ApplyCode;

    /**
     * Lead passenger title sent with the booking; it starts empty and is set from the first
     * member's radio buttons in SendDataToServer.
     */
    String StrTitleLP = "";

    /**
     * Filled in the order of the Questions array, so answer i in ArrAnswer belongs to question i
     * here, and answers are posted in that same order.
     */
    List<TextView> ArrQuestion = new ArrayList<>();
    List<EditText> ArrAnswer = new ArrayList<>();

    /**
     * These lists and TravellerList are appended in one loop, so index i in each refers to the
     * same member; index 0 is treated as the lead passenger.
     */
    List<EditText> ArrFirstName = new ArrayList<>();
    List<EditText> ArrLastName = new ArrayList<>();
    List<RadioButton> ArrRdBtn1 = new ArrayList<>();
    List<RadioButton> ArrRdBtn2 = new ArrayList<>();
    List<RadioButton> ArrRdBtn3 = new ArrayList<>();


    List<String> ArrStrType = new ArrayList<>();
    /**
     * One model per member, serialized whole by Gson into OtherPassengersDetails, including the
     * lead passenger at index 0.
     */
    List<HotelPassanger> TravellerList = new ArrayList<>();
    JSONObject jsonObj = null;
    /**
     * Rounded price text produced in onCreate and posted as the Price field.
     */
    String PRice;
    private ProgressDialog mProgressDialog;

    public static boolean isEmailValid(String email) {
        String EMAIL_STRING = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        // CASE_INSENSITIVE lets the [A-Z] class accept lowercase endings such as "com".
        Pattern pattern = Pattern.compile(EMAIL_STRING, Pattern.CASE_INSENSITIVE);
        return pattern.matcher(email).matches();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitiy_activities_booking);
        // Must run before PrefHelper.getStringVal reads the UserID in SendDataToServer.
        PrefHelper.initHelper(this);


        // This is the live Configuration object; its layout direction is changed and then pushed
        // back with updateConfiguration.
        Configuration config = getResources().getConfiguration();

        String lang = "";
        current = getResources().getConfiguration().locale;
        lang = current.getLanguage();
        // Only a locale whose language part is "ar" gets right-to-left layout and the "ar" page
        // links. A locale with a country, such as "ar_EG", takes the Arabic branch too.
        if (lang.equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";
        }
        Rl_ApplyCode = findViewById(R.id.Rl_ApplyCode);

        txt_termsandconditions = findViewById(R.id.txt_termsandconditions);
        txt_privacy = findViewById(R.id.txt_privacy);
        Rb_PaymentGateway = findViewById(R.id.Rb_PaymentGateway);
        Rb_PaymentGateway2 = findViewById(R.id.Rb_PaymentGateway2);
        Rb_PaymentGateway3 = findViewById(R.id.Rb_PaymentGateway3);
        et_AddressLeadPassenger = findViewById(R.id.et_AddressLeadPassenger);
        et_ZipCodeLeadPassenger = findViewById(R.id.et_ZipCodeLeadPassenger);
        txt_Question_Title = findViewById(R.id.txt_Question_Title);
        rb_Termsandconditions = findViewById(R.id.rb_Termsandconditions);
        sp_CountryCode = findViewById(R.id.sp_CountryCode);
        img_backbooking = findViewById(R.id.img_backbooking);
        ll_Person_Details = findViewById(R.id.ll_Person_Details);
        txt_OperationDates = findViewById(R.id.txt_OperationDates);
        ll_QuestionLayout = findViewById(R.id.ll_QuestionLayout);
        txt_Price = findViewById(R.id.txt_BottomPrice);
        txt_Duration = findViewById(R.id.txt_Duration);

        txt_TitleActivity_Booking = findViewById(R.id.txt_TitleActivity_Booking);
        txt_Comment = findViewById(R.id.txt_Comment);
        txt_Provider = findViewById(R.id.txt_Provider);
        bt_Proceedtopay = findViewById(R.id.bt_Proceedtopay);

        txt_Members = findViewById(R.id.txt_Members);
        txt_dateActivities = findViewById(R.id.txt_dateActivities);
        txt_City_Name = findViewById(R.id.txt_City_Name);
        et_phonenumber = findViewById(R.id.et_phonenumber);
        et_EmailContactInfo = findViewById(R.id.et_EmailContactInfo);
        Intent intent = getIntent();
        // All extras are read before any view is filled; a missing string extra comes back null.
        String BookingData = intent.getStringExtra("BookingData");
        MembersJson = intent.getStringExtra("MembersJson");
        CityName = intent.getStringExtra("CityName");
        StrDepartureDate = intent.getStringExtra("StrDepartureDate");
        ID = intent.getStringExtra("ID");
        TicketNo = intent.getIntExtra("TicketNo", 0);

        // String concatenation turns a null CityName into the text "null" instead of throwing.
        txt_City_Name.setText("" + CityName);
        txt_dateActivities.setText("" + StrDepartureDate + " |");


        img_backbooking.setOnClickListener(v -> {
            finish();
        });
        // Mirrors the back arrow so it points the right way in a right-to-left layout.
        if (LanguageString.equals("ar")) {
            img_backbooking.setRotationY(180);
        }

        // The button only starts validation; no request is sent unless every check in
        // checkblankornot passes.
        bt_Proceedtopay.setOnClickListener(view -> {
            checkblankornot();
        });

        // Both links open Activity_WebView with a "URL" extra whose last path part is
        // LanguageString, so the page follows the layout language.
        txt_privacy.setOnClickListener(v -> {
            Intent intent1 = new Intent(getApplicationContext(), Activity_WebView.class);
            String URL = "https://travel-app.example/api/PrivacyPolicy/" + LanguageString;
            intent1.putExtra("URL", URL);
            startActivity(intent1);
        });

        txt_termsandconditions.setOnClickListener(v -> {
            Intent intent1 = new Intent(getApplicationContext(), Activity_WebView.class);
            String URL = "https://travel-app.example/api/TermsConditions/" + LanguageString;
            intent1.putExtra("URL", URL);
            startActivity(intent1);
        });

        // Each spinner item must contain a '+', because SendDataToServer keeps the text after the
        // first '+': an item "Name +123" is posted as "123".
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.array_country_code));
        sp_CountryCode.setAdapter(adapter);

        // All parsing shares one try block, so a JSONException at any step skips every later step
        // and leaves those views as the layout defines them.
        try {
            jsonObj = new JSONObject(BookingData);
            txt_TitleActivity_Booking.setText("" + jsonObj.getString("Name"));
            txt_Provider.setText("" + jsonObj.getString("Provider"));
            txt_Duration.setText("" + getResources().getString(R.string.Durationin) + " " + jsonObj.getString("DurationBase") + " : " + jsonObj.getString("DurationValue"));
            txt_Comment.setText("" + jsonObj.getString("Comments"));

            // Rounds to at most two decimals and back to a double. "12.3456" gives "12.35" and
            // then 12.35, while "10.00" gives "10" and then 10.0, shown as "10.0". Locale.ENGLISH
            // keeps '.' as the separator, so parseDouble still works on devices using Arabic
            // digits or commas.
            double Price = Double.parseDouble(jsonObj.getString("TotalPriceConverted"));
            DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            String roundedRepricedBaseFare = df.format(Price);
            double BasePriceTicket = Double.parseDouble(roundedRepricedBaseFare);


            txt_Price.setText("" + Constants.CurrencySymbol + " " + BasePriceTicket);
            PRice = BasePriceTicket + "";


            // Reading with getString and parsing again accepts Questions either as a nested array
            // or as a JSON-encoded string.
            String Strquestions = jsonObj.getString("Questions");
            JSONArray QuestionAnswerList = new JSONArray(Strquestions);

            // A one-element array lets the lambda below assign the params, since captured locals
            // must be effectively final.
            final LinearLayout.LayoutParams[] layoutParams = new LinearLayout.LayoutParams[1];

            // Clears any earlier views so a rebuild does not stack duplicates; the title is hidden
            // when there are no questions.
            ll_QuestionLayout.removeAllViews();
            if (QuestionAnswerList.length() == 0) {
                txt_Question_Title.setVisibility(View.GONE);
            } else {
                txt_Question_Title.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < QuestionAnswerList.length(); i++) {
                JSONObject jsonObject = QuestionAnswerList.getJSONObject(i);

                // onCreate already runs on the UI thread, so each block runs at once and the
                // questions are added in array order.
                runOnUiThread(() -> {
                    try {
                        LayoutInflater layoutInflater
                                = (LayoutInflater) getApplicationContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = null;
                        if (layoutInflater != null) {
                            view = layoutInflater.inflate(R.layout.layout_question_answer_activitiesbooking, null, false);
                        }

                        TextView txt_Ouestion = view.findViewById(R.id.txt_Ouestion);
                        // The field ends up holding only the last answer view inflated; validation
                        // and posting read ArrAnswer instead.
                        et_Answer = view.findViewById(R.id.et_Answer);
                        txt_Ouestion.setText("" + jsonObject.getString("text"));

                        ArrQuestion.add(txt_Ouestion);
                        ArrAnswer.add(et_Answer);


                        layoutParams[0] = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams[0].setMargins(0, 30, 0, 0);
                        ll_QuestionLayout.addView(view, layoutParams[0]);


                    } catch (Exception e) {
                        // On an exception this question gets no view and no list entries; the
                        // other questions are still built.
                        Log.d("activitiesD_api_Layout3", "" + e);
                        e.printStackTrace();
                    }
                });
            }

            // code for add titles
            ll_Person_Details.removeAllViews();
            ArrayList<String> strArray = new ArrayList<>();
            // Each element is a member code. The count shown in txt_Members is the number of
            // elements.
            JSONArray jsonArray = new JSONArray(MembersJson);

            txt_Members.setText(jsonArray.length() + " " + getResources().getString(R.string.Members));

            for (int i = 0; i < jsonArray.length(); i++) {
                // toString gives the same text whether the element is a JSON number or a string,
                // so 20 and "20" both become "20".
                String Strdata = jsonArray.get(i).toString();
                strArray.add(Strdata);

                HotelPassanger hotelPassanger = new HotelPassanger();
                hotelPassanger.setType(Strdata);

                TravellerList.add(hotelPassanger);

                final LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LayoutInflater layoutInflater
                        = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = null;
                if (layoutInflater != null) {
                    view = layoutInflater.inflate(R.layout.layout_tourist_info, null, false);
                }

                TextView PassangerTitle = view.findViewById(R.id.PassangerTitle);
                RadioButton RdBtn1 = view.findViewById(R.id.RdBtn1);
                RadioButton RdBtn2 = view.findViewById(R.id.RdBtn2);
                RadioButton RdBtn3 = view.findViewById(R.id.RdBtn3);

                EditText EdtTxFristName = view.findViewById(R.id.EdtTxFristName);
                EditText EdtTxtLastName = view.findViewById(R.id.EdtTxtLastName);

                RdBtn1.setText(getResources().getString(R.string.mr));
                RdBtn2.setText(getResources().getString(R.string.mrs));
                RdBtn3.setText(getResources().getString(R.string.ms));


                // A code matching none of the four cases leaves PassangerTitle with the text from
                // the layout.
                switch (Strdata) {
                    case "5":
                        PassangerTitle.setText(getResources().getString(R.string.children));
                        break;
                    case "20":
                        PassangerTitle.setText(getResources().getString(R.string.adult));
                        break;
                    case "1":
                        PassangerTitle.setText(getResources().getString(R.string.Infant));
                        break;
                    case "59":
                        PassangerTitle.setText(getResources().getString(R.string.Senior));
                        break;
                }

                // Every passenger is given type "1", room "2" and title "Mr", whatever its member
                // code. The title changes only when one of the title buttons is checked.
                TravellerList.get(i).setType("1");
                TravellerList.get(i).setRoomNo("2");
                TravellerList.get(i).setTitle("Mr");
                // Copies the loop index into an effectively final local so the listeners below
                // update the right TravellerList entry.
                int finalTotalPassangers = i;
                // Only the checked state writes a title, because checking another button of the
                // set writes its own value. These titles are "Mr", "Mrs" and "Miss", while the
                // lead title in SendDataToServer uses "Mr.", "Mrs." and "Ms.".
                RdBtn1.setOnCheckedChangeListener((compoundButton, b) -> {
                    if (b) {
                        TravellerList.get(finalTotalPassangers).setTitle("Mr");
                    }
                });
                RdBtn2.setOnCheckedChangeListener((compoundButton, b) -> {
                    if (b) {
                        TravellerList.get(finalTotalPassangers).setTitle("Mrs");
                    }
                });
                RdBtn3.setOnCheckedChangeListener((compoundButton, b) -> {
                    if (b) {
                        TravellerList.get(finalTotalPassangers).setTitle("Miss");
                    }
                });

                EdtTxFristName.setHint(getResources().getString(R.string.FirstName));
                EdtTxtLastName.setHint(getResources().getString(R.string.LastName));
                // onTextChanged and afterTextChanged both store the full current text, so the
                // model always holds the field's latest content.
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


                // Appending here keeps all per-member lists the same length and in the same order
                // as TravellerList.
                ArrRdBtn1.add(RdBtn1);
                ArrRdBtn2.add(RdBtn2);
                ArrRdBtn3.add(RdBtn3);
                ArrFirstName.add(EdtTxFristName);
                ArrLastName.add(EdtTxtLastName);
                // One "ADT" is added for each member, regardless of the member code.
                ArrStrType.add("ADT");


                layoutParams1.setMargins(0, 15, 0, 0);
                ll_Person_Details.addView(view, layoutParams1);
            }


            // Only the first OperationDates entry is shown. An empty array throws JSONException,
            // which leaves txt_OperationDates unchanged.
            String OperationDates = jsonObj.getString("OperationDates");
            JSONArray jsonArray1 = new JSONArray(OperationDates);
            JSONObject jsonObject2 = jsonArray1.getJSONObject(0);
            txt_OperationDates.setText(getResources().getString(R.string.Date) + ":- " + jsonObject2.getString("From") + " " + getResources().getString(R.string.To) + " " + jsonObject2.getString("To"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Every check runs even after one fails, so all errors show at once; focus ends on the last
     * failing field. For each member, only the first name is flagged when both names are empty,
     * because the last-name test is an else-if.
     */
    public void checkblankornot() {
        boolean status = true;
        // The size of ArrRdBtn1 equals the size of both name lists, because all of them are
        // appended in the same loop.
        int Len = ArrRdBtn1.size();
        for (int i = 0; i < Len; i++) {
            if (ArrFirstName.get(i).getText().toString().equals("")) {
                ArrFirstName.get(i).setError(getResources().getString(R.string.EnterFirstName));
                ArrFirstName.get(i).requestFocus();
                status = false;
            } else if (ArrLastName.get(i).getText().toString().equals("")) {
                ArrLastName.get(i).setError(getResources().getString(R.string.EnterLastName));
                ArrLastName.get(i).requestFocus();
                status = false;
            }
        }
        int Len2 = ArrAnswer.size();
        for (int i = 0; i < Len2; i++) {
            // An empty answer field is flagged with the first-name error text.
            if (ArrAnswer.get(i).getText().toString().equals("")) {
                ArrAnswer.get(i).setError(getResources().getString(R.string.EnterFirstName));
                ArrAnswer.get(i).requestFocus();
                status = false;
            }
        }

        if (et_EmailContactInfo.getText().toString().equals("")) {
            et_EmailContactInfo.setError(getResources().getString(R.string.EnterEmailID));
            et_EmailContactInfo.requestFocus();
            status = false;
        }
        // An empty email fails both checks; this error replaces the first one because
        // isEmailValid("") returns false.
        if (!isEmailValid(et_EmailContactInfo.getText().toString())) {
            et_EmailContactInfo.setError(getResources().getString(R.string.EntervalidEmailID));
            et_EmailContactInfo.requestFocus();
            status = false;
        }
        if (et_phonenumber.getText().toString().equals("")) {
            et_phonenumber.setError(getResources().getString(R.string.EnterContactNumber));
            et_phonenumber.requestFocus();
            status = false;
        }

        if (et_AddressLeadPassenger.getText().toString().equals("")) {
            et_AddressLeadPassenger.setError("Enter Address");
            et_AddressLeadPassenger.requestFocus();
            status = false;
        }
        if (et_ZipCodeLeadPassenger.getText().toString().equals("")) {
            et_ZipCodeLeadPassenger.setError("Enter Zip Code");
            et_ZipCodeLeadPassenger.requestFocus();
            status = false;
        }


        // getSelectedItem is null only when the spinner has no items.
        if (sp_CountryCode.getSelectedItem() == null) {
            Toast.makeText(this, "" + getResources().getString(R.string.SelectCountryCode), Toast.LENGTH_LONG).show();
            sp_CountryCode.requestFocus();
            status = false;
        }


        if (!rb_Termsandconditions.isChecked()) {
            Toast.makeText(this, getResources().getString(R.string.PleaseChecktermsandconditions), Toast.LENGTH_SHORT).show();
            rb_Termsandconditions.requestFocus();
            status = false;

        }


        // A single failed check blocks the request and shows a general toast along with the field
        // errors.
        if (status) {
            DoBooking();
        } else {
            Toast.makeText(this, "Please Fill All Fields", Toast.LENGTH_SHORT).show();
        }


    }

    public void DoBooking() {
        SendDataToServer();

    }


    /**
     * Assumes at least one member form exists (index 0) and that the selected spinner item
     * contains a '+'; checkblankornot calls it only after all fields pass.
     */
    public void SendDataToServer() {

        List<String> AnswerList = new ArrayList<>();
        // The lead title comes from the first member's buttons. If none is checked, StrTitleLP
        // keeps its previous value, which starts as "".
        if (ArrRdBtn1.get(0).isChecked()) {
            StrTitleLP = "Mr.";
        } else if (ArrRdBtn2.get(0).isChecked()) {
            StrTitleLP = "Mrs.";
        } else if (ArrRdBtn3.get(0).isChecked()) {
            StrTitleLP = "Ms.";
        }
        for (int i = 0; i < ArrAnswer.size(); i++) {
            AnswerList.add(ArrAnswer.get(i).getText().toString());

        }


        // TravellerList holds the titles and names collected by the listeners. The answers are
        // read from the fields at this point.
        Gson gson = new Gson();
        String TravellerArray = gson.toJson(TravellerList);
        String AnswerArray = gson.toJson(AnswerList);

        // For an item "Name +123", split gives ["Name ", "123"], so "123" is posted as
        // CountryCode.
        String[] separated = sp_CountryCode.getSelectedItem().toString().split("\\+");
        String counrtycode = separated[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        // UserID comes from preferences and becomes "" when nothing is stored under that key.
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("ID", ID)
                .add("TicketNo", TicketNo + "")
                .add("AnswerArray", AnswerArray)
                .add("OtherPassengersDetails", "" + TravellerArray)
                .add("LeadPassengerTitle", StrTitleLP)
                .add("LeadPassengerFirstName", ArrFirstName.get(0).getText().toString())
                .add("LeadPassengerLastName", ArrLastName.get(0).getText().toString())
                .add("LeadPassengerAddress", et_AddressLeadPassenger.getText().toString())
                .add("LeadPassengerZipCode", et_ZipCodeLeadPassenger.getText().toString())
                .add("Price", PRice)
                .add("BookingDate", StrDepartureDate)
                .add("Email", et_EmailContactInfo.getText().toString())
                .add("Phone", et_phonenumber.getText().toString())
                .add("Currency", Constants.Currency)
                .add("CountryCode", counrtycode)
                .add("UserID", "" + PrefHelper.getStringVal("UserID", ""));
        if (Rb_PaymentGateway.isChecked()) {
            formBuilder.add("Gateway", "Knet");
        } else if (Rb_PaymentGateway2.isChecked()) {
            formBuilder.add("Gateway", "MasterCard");
        } else if (Rb_PaymentGateway3.isChecked()) {
            formBuilder.add("Gateway", "Cybefen");
        }
        // Device is added after Gateway, so it is always present even when no gateway button is
        // checked.
        formBuilder.add("Device", "Android");


        try {
            // The dialog is shown before the call is queued; the failure, exception and success
            // paths each hide it.
            showProgressDialog();

            RequestBody formBody = formBuilder.build();
            Request request = new Request.Builder()
                    .url("https://travel-app.example/api/ProvisionActivities")
                    .post(formBody)
                    .build();
            // enqueue runs off the UI thread, so the callbacks hand every UI change to
            // runOnUiThread.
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

                        // The raw body goes to SetBookAndRedirect, which hides the dialog on the
                        // UI thread.
                        String bodyString = Objects.requireNonNull(response.body()).string();


                        SetBookAndRedirect(bodyString);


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
     * Each call creates a new dialog and replaces the field, so hideProgressDialog dismisses only
     * the most recent one.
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
     * Needs showProgressDialog to have run first, since mProgressDialog starts out null.
     */
    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }

    /**
     * Expects {"response":{"result":..., "message":..., ...}}; on success, message is the booking
     * ID and PriceToPay is the amount to charge.
     */
    public void SetBookAndRedirect(final String Data) {
        runOnUiThread(() -> {
            try {
                JSONObject environmentDataObject = new JSONObject(Data);

                JSONObject Response = environmentDataObject.getJSONObject("response");
                hideProgressDialog();
                // The result is compared as a string, so only "1" counts as success.
                if (Response.getString("result").equals("1")) {
                    // These static values are where GetKentUrl reads its Amount and BookingID, so
                    // they must be set before any gateway step starts.
                    Constants.BookingID = Response.getString("message");
                    Constants.PaymentPrice = Response.getString("PriceToPay");
                    if (Rb_PaymentGateway.isChecked()) {
                        // now kent
                        GetKentUrl();
                    } else if (Rb_PaymentGateway2.isChecked()) {
                        // now MasterCard

                        persistConfig();

                    } else if (Rb_PaymentGateway3.isChecked()) {
                        // now MyFatoooh
                        startActivity(new Intent(Activitiy_Activities_Booking.this, Activity_MyFatroo_PaymentActivities.class));
                    }

                } else {
                    // For a non-success result, the server's message is shown as is in a snackbar.
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), Response.getString("message"), Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                hideProgressDialog();
                Toast.makeText(Activitiy_Activities_Booking.this, "Error.", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Sets the merchant server URL on the shared ApiController instance before starting the second
     * gateway's screen.
     */
    void persistConfig() {
        ApiController.getInstance().setMerchantServerUrl(Config.MERCHANT_URL.getValue(this));
        startActivity(new Intent(Activitiy_Activities_Booking.this, Activity_MasterCard_Activities.class));
    }

    /**
     * Without a connection it shows a snackbar that stays until the user acts, and RETRY calls
     * this method again. Otherwise it posts the stored amount and booking ID.
     */
    public void GetKentUrl() {
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (!cd.isConnectingToInternet()) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), getResources().getString(R.string.NoInternetError), Snackbar.LENGTH_INDEFINITE).setAction("RETRY", v -> GetKentUrl());
            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        } else {
            showProgressDialog();
            // Relies on SetBookAndRedirect having filled Constants.PaymentPrice and
            // Constants.BookingID just before this call.
            FormBody.Builder formBuilder = new okhttp3.FormBody.Builder()
                    .add("Amount", Constants.PaymentPrice)
                    .add("BookingID", Constants.BookingID)
                    .add("Device", "Android");
            try {
                RequestBody formBody = formBuilder.build();
                Request request = new Request.Builder()
                        .url("https://travel-app.example/api/KnetActivities")
                        .post(formBody)
                        .build();
                // Uses the shared client field, and on failure hides the dialog and shows an error
                // toast on the UI thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            Toast.makeText(Activitiy_Activities_Booking.this, "Error.", Toast.LENGTH_LONG).show();
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String message = Objects.requireNonNull(response.body()).string();

                        RedirectKnet(message);
                    }
                });
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * On result "1" the message field is passed as the "URL" extra to KnetActivity; any other
     * result shows a fixed error snackbar.
     */
    public void RedirectKnet(final String Data) {
        runOnUiThread(() -> {
            try {
                JSONObject environmentDataObject = new JSONObject(Data);
                JSONObject Response = environmentDataObject.getJSONObject("response");
                hideProgressDialog();
                if (Response.getString("result").equals("1")) {

                    Intent intent = new Intent(Activitiy_Activities_Booking.this, KnetActivity.class);
                    String URL = Response.getString("message");
                    intent.putExtra("URL", URL);
                    startActivity(intent);


                } else {
                    // This snackbar is anchored on rl_mainActivitiesBooking, while
                    // SetBookAndRedirect uses MainContainer.
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_mainActivitiesBooking), "Error.", Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                hideProgressDialog();
                Toast.makeText(Activitiy_Activities_Booking.this, "Error.", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Sets the stored locale back on the configuration and works out the layout direction and
     * LanguageString again. This keeps the page links in the language the screen was opened with
     * when the user returns to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        String lang = "";
        Configuration config = getResources().getConfiguration();
        getResources().getConfiguration().setLocale(current);
        current = getResources().getConfiguration().locale;
        lang = current.getLanguage();

        if (lang.equals("ar")) {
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
