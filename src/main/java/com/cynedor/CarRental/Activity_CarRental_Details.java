/*
 * Shows one car-rental offer passed in through Intent extras, collects the driver's contact
 * details and payment choice, and posts a booking. onCreate parses the "CarRentData" JSON and its
 * nested supplier object to fill the price, vehicle, policy, opening-hours, map and terms views,
 * and wires click handlers that expand and collapse sections. The proceed button runs
 * checkblankornot, then DoBooking, then SendDataToServer, which posts the form on an OkHttp
 * background thread. SetBookAndRedirect returns to the UI thread and stores the booking ID and
 * amount in Constants. It then either calls GetKentUrl, whose reply RedirectKnet opens in a web
 * activity, or starts the card payment activity. CarRentID, Price, DiscountedPrice, StrTitle and
 * LanguageString are set in onCreate or DoBooking and read later when the request forms are built.
 */
package com.cynedor.CarRental;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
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

import com.cynedor.Activities.Activity_WebView;
import com.cynedor.Activities.KnetActivity;
import com.cynedor.ApiController;
import com.cynedor.Extras.ConnectionDetector;
import com.cynedor.Extras.Constants;
import com.cynedor.MasterCard.Config;
import com.cynedor.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_CarRental_Details extends AppCompatActivity {
    ImageView img_CruiseImage, img_backbooking;
    TextView txt_Automatic, txt_termsandconditions, txt_privacy;
    RadioButton Rb_PaymentGateway2, Rb_PaymentGateway3, Rb_PaymentGateway, rb_Termsandconditions;
    Button bt_Proceedtopay;
    Spinner sp_CountryCode;
    EditText et_FlightNumberInfo, EdtTxFristName, EdtTxtLastName, et_EmailContactInfo, et_phonenumber;
    RadioButton RdBtn1, RdBtn2, RdBtn3;
    /**
     * Raw strings from the launching Intent. Price and DiscountedPrice are parsed for display and
     * also posted unchanged in the booking form, so both must be numeric text.
     */
    String DepartDatetoShow, Returndatetoshow,DiscountedPrice,Price;
    TextView txt_locationName, txt_dates_Departure_Return,txt_Inclusions, txt_Inclusions_Data;
    /**
     * StrTitle is posted as "Title" and starts empty. CarRentID comes from the "CarRentID" extra
     * and is posted as "ID".
     */
    String StrTitle = "", CarRentID;
    RelativeLayout Rl_TermsandConditon;
    private ProgressDialog mProgressDialog;
    AlertDialog dialog;
    TextView txt_Excess_policy,txt_Excess_policy_Data;
    /**
     * For each section flag in this class, true means the section's body is hidden, and every tap
     * flips the flag along with the visibility.
     */
    Boolean Inclusion=true;
    TextView txt_Location_Details,txt_Address_Data,txt_ContactNumber;
    LinearLayout txt_Location_Details_data ;
     /**
      * Starts false because the location body starts visible. The first tap sets it to true and
      * hides the body, matching the convention of the other flags.
      */
     Boolean Location=false;
     Boolean ExcessPolicy=true,fulepolicy=true;
    /**
     * Shared by GetKentUrl; SendDataToServer builds its own local client with the same settings.
     * Each timeout is 6000 seconds, which is 100 minutes.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(6000, TimeUnit.SECONDS)
            .writeTimeout(6000, TimeUnit.SECONDS)
            .readTimeout(6000,TimeUnit.SECONDS)
            .build();
    /**
     * Device locale captured in onCreate and written back into the configuration in onResume.
     */
    Locale current;
    TextView txt_Sunday_Heading,txt_Monday_Heading,txt_Tuesday_Heading,txt_Wednesday_Heading,txt_Thrusday_Heading,txt_Friday_Heading,txt_Saturday_Heading,
            txt_Fule_Policy,txt_Fule_Policy_Data;
    TextView txt_CarRentalPrice,txt_CarRentalDiscountedPrice;TextView txt_CarName,txt_Car_Rental_Description,txt_Car_Type;TextView txt_Luggage,txt_Seats,txt_Doores;
TextView txt_Sunday,txt_Monday,txt_Tuesday,txt_Wednesday,txt_Thrusday,txt_Friday,txt_Saturday,txt_BottomPrice;
    Button bt_MapButton;
    /**
     * Either "ar" or "en". It is appended to the privacy and terms page paths and decides whether
     * the back arrow is mirrored.
     */
    String LanguageString;
    public static boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_car_rental_details);
        // Runs before any PrefHelper read in this class, including the "UserID" lookup in
        // SendDataToServer.
        PrefHelper.initHelper(this);
        Resources res2 = getResources();
        Configuration conf = res2.getConfiguration();
        // Only the language part is compared below, so any Arabic regional variant chooses
        // right-to-left.
        current = getResources().getConfiguration().locale;
        // Only a locale whose language part is "ar" selects right-to-left. A region-qualified
        // Arabic locale such as "ar_KW" takes the Arabic branch too.
        if(current.getLanguage().equals("ar")){
            // Sets right-to-left layout direction from the Arabic locale and writes the changed
            // configuration back into Resources.
            conf.setLayoutDirection(new Locale("ar"));
            res2.updateConfiguration(conf, res2.getDisplayMetrics());
            LanguageString="ar";
        }else{
            conf.setLayoutDirection(new Locale("en"));
            res2.updateConfiguration(conf, res2.getDisplayMetrics());
            LanguageString="en";
        }

        txt_privacy = findViewById(R.id.txt_privacy);
        txt_termsandconditions = findViewById(R.id.txt_termsandconditions);
        img_CruiseImage = findViewById(R.id.img_CruiseImage);
        txt_Automatic = findViewById(R.id.txt_Automatic);
        Rb_PaymentGateway2 = findViewById(R.id.Rb_PaymentGateway2);
        Rb_PaymentGateway3 = findViewById(R.id.Rb_PaymentGateway3);
        Rb_PaymentGateway = findViewById(R.id.Rb_PaymentGateway);
        rb_Termsandconditions = findViewById(R.id.rb_Termsandconditions);
        bt_Proceedtopay = findViewById(R.id.bt_Proceedtopay);
        et_EmailContactInfo = findViewById(R.id.et_EmailContactInfo);
        et_FlightNumberInfo = findViewById(R.id.et_FlightNumberInfo);
        et_phonenumber = findViewById(R.id.et_phonenumber);
        sp_CountryCode = findViewById(R.id.sp_CountryCode);
        EdtTxFristName = findViewById(R.id.EdtTxFristName);
        EdtTxtLastName = findViewById(R.id.EdtTxtLastName);
        RdBtn1 = findViewById(R.id.RdBtn1);
        RdBtn2 = findViewById(R.id.RdBtn2);
        RdBtn3 = findViewById(R.id.RdBtn3);
        txt_locationName = findViewById(R.id.txt_locationName);
        txt_dates_Departure_Return = findViewById(R.id.txt_dates_Departure_Return);
        img_backbooking = findViewById(R.id.img_backbooking);
        Rl_TermsandConditon = findViewById(R.id.Rl_TermsandConditon);
        txt_Inclusions = findViewById(R.id.txt_Inclusions);
        txt_Inclusions_Data = findViewById(R.id.txt_Inclusions_Data);
        txt_Excess_policy = findViewById(R.id.txt_Excess_policy);
        txt_Excess_policy_Data = findViewById(R.id.txt_Excess_Policy_Data);
        txt_Location_Details = findViewById(R.id.txt_Location_Details);
        txt_Location_Details_data = findViewById(R.id.txt_Location_Details_Data);
        txt_Fule_Policy = findViewById(R.id.txt_Fule_Policy);
        txt_Fule_Policy_Data = findViewById(R.id.txt_Fule_Policy_Data);
        txt_Sunday_Heading = findViewById(R.id.txt_Sunday_Heading);
        txt_Monday_Heading = findViewById(R.id.txt_Monday_Heading);
        txt_Tuesday_Heading = findViewById(R.id.txt_Tuesday_Heading);
        txt_Wednesday_Heading = findViewById(R.id.txt_Wednesday_Heading);
        txt_Thrusday_Heading = findViewById(R.id.txt_Thrusday_Heading);
        txt_Friday_Heading     = findViewById(R.id.txt_Friday_Heading);
        txt_Saturday_Heading   = findViewById(R.id.txt_Saturday_Heading);
        txt_CarRentalPrice= findViewById(R.id.txt_CarRentalPrice);
        txt_CarRentalDiscountedPrice=findViewById(R.id.txt_CarRentalDiscountedPrice);
        txt_CarName=findViewById(R.id.txt_CarName);
        txt_Car_Rental_Description=findViewById(R.id.txt_Car_Rental_Description);
        txt_Car_Type = findViewById(R.id.txt_Car_Type);
        txt_Luggage= findViewById(R.id.txt_Luggage);
        txt_Seats = findViewById(R.id.txt_Seats);
        txt_Doores = findViewById(R.id.txt_Doores);
        bt_MapButton = findViewById(R.id.bt_MapButton);
        txt_Sunday              = findViewById(R.id.txt_Sunday);
        txt_Monday              = findViewById(R.id.txt_Monday);
        txt_Tuesday              =findViewById(R.id.txt_Tuesday);
        txt_Wednesday              =findViewById(R.id.txt_Wednesday);
        txt_Thrusday              = findViewById(R.id.txt_Thrusday);
        txt_Friday              = findViewById(R.id.txt_Friday);
        txt_Saturday             =  findViewById(R.id.txt_Saturday);
        txt_BottomPrice = findViewById(R.id.txt_BottomPrice);
        txt_ContactNumber = findViewById(R.id.txt_ContactNumber);
        txt_Address_Data = findViewById(R.id.txt_Address_Data);
        // Initial visibility matches the flag fields: inclusions, excess and fuel bodies start
        // collapsed, and location details start expanded.
        txt_Fule_Policy_Data.setVisibility(View.GONE);
        txt_Location_Details_data.setVisibility(View.VISIBLE);
        txt_Excess_policy_Data.setVisibility(View.GONE);
        txt_Inclusions_Data.setVisibility(View.GONE);

        // Every extra is read as a String. Price and DiscountedPrice must be present, because
        // DiscountedPrice.equals and Double.parseDouble run on them below.
        Intent i = getIntent();
        CarRentID = i.getStringExtra("CarRentID");
        String CarRentData = i.getStringExtra("CarRentData");
        DiscountedPrice = i.getStringExtra("DiscountedPrice");
        Price = i.getStringExtra("Price");
        DepartDatetoShow = i.getStringExtra("DepartDatetoShow");
  Returndatetoshow = i.getStringExtra("Returndatetoshow");
        try {
            // A JSONException anywhere in this block skips everything after the failing key,
            // including the map, privacy, terms and terms-dialog listeners. The spinner, back
            // button and section toggles after the catch are still wired.
            final JSONObject jsonObject = new JSONObject(CarRentData);
            txt_dates_Departure_Return.setText(DepartDatetoShow +" "+ getResources().getString(R.string.To)+" "+Returndatetoshow);
            // Picasso loads the image URL asynchronously and sets it on the view when it arrives.
            Picasso.get().load(jsonObject.getString("Image")).into(img_CruiseImage);
             txt_locationName.setText(jsonObject.getString("Name"));
             txt_CarName.setText(jsonObject.getString("Name"));
             txt_Car_Rental_Description.setText(getResources().getString(R.string.Departingfrom) + " " + jsonObject.getString("CityName"));
                txt_Car_Type.setText(getResources().getString(R.string.CarType)+ ": " + jsonObject.getString("CarType"));
                txt_Doores.setText(jsonObject.getString("Door"));
                txt_Luggage.setText(jsonObject.getString("Luggages"));
                txt_Seats.setText(jsonObject.getString("Passenger"));
                txt_Automatic.setText(getResources().getString(R.string.Automatic)+ ": " + jsonObject.getString("Automatic"));
                        // Only the exact string "0" counts as no discount; "0.0" or "" takes the
                        // discounted branch. Here only Price is shown, in both the main and bottom
                        // labels.
                        if(DiscountedPrice.equals("0")){
                           txt_CarRentalDiscountedPrice.setVisibility(View.GONE);
                            Double p = Double.parseDouble(Price);
                            // "##.##" with US symbols rounds to at most two decimals with a dot
                            // separator, so parseDouble accepts the output whatever the device
                            // locale. Price "19.999" formats to "20", parses to 20.0, and the
                            // label reads the currency symbol followed by " 20.0".
                            DecimalFormat precision = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                            double d = Double.parseDouble(precision.format(p));
                            txt_CarRentalPrice.setText(Constants.CurrencySymbol +" " + d);
                            txt_BottomPrice.setText(Constants.CurrencySymbol + " " + d);
                        }
                        else{
                            // In this branch the undiscounted Price goes into the view named for
                            // the discounted price, and the discounted amount goes into the main
                            // and bottom price views, each rounded the same way as above.
                            Double p = Double.parseDouble(Price);
                             DecimalFormat precision = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                             double d = Double.parseDouble(precision.format(p));
                            txt_CarRentalDiscountedPrice.setText(Constants.CurrencySymbol +" "+d);
                            txt_CarRentalDiscountedPrice.setVisibility(View.VISIBLE);
                             Double p2 = Double.parseDouble(DiscountedPrice);
                             DecimalFormat precision2 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                             double d2 = Double.parseDouble(precision2.format(p2));
                            txt_CarRentalPrice.setText(Constants.CurrencySymbol + " " + d2);
                            txt_BottomPrice.setText(Constants.CurrencySymbol + " " + d2);
                        }

                        // The supplier value is read as text and parsed into its own object.
                        // Because getString returns the text form of a nested object, this works
                        // whether the server sends an object or a JSON string.
                        String strSupplier = jsonObject.getString("Supplier");
                        JSONObject jsonSupplier = new JSONObject(strSupplier);
              String Inclusion = jsonSupplier.getString("Inclusions");
                       // Html.fromHtml drops the markup and toString discards styling, so the
                       // inclusions, fuel and excess views show plain text.
                       String InclusionData = Html.fromHtml(Inclusion).toString();
                        txt_Inclusions_Data.setText(InclusionData);
                String Fule_Policy = jsonSupplier.getString("FuelPolicy");
                 String Fule_PolicyData = Html.fromHtml(Fule_Policy).toString();
                 txt_Fule_Policy_Data.setText(Fule_PolicyData);
                String Excess_Policy= jsonSupplier.getString("ExcessPolicy");
                String Excess_PolicyData = Html.fromHtml(Excess_Policy).toString();
                txt_Excess_policy_Data.setText(Excess_PolicyData);
                txt_ContactNumber.setText(jsonSupplier.getString("PhoneNo"));
                txt_Address_Data.setText(jsonSupplier.getString("Address"));

                // Opening hours are another JSON value under "Hours", keyed per day as "Sun_Open",
                // "Sun_Close", "Mon_Open" and so on.
                String strOpeninTimes = jsonSupplier.getString("Hours");
                JSONObject jsOpeninTimes = new JSONObject(strOpeninTimes);
                // A day's row appears if either key exists. Open "08:00" with close "18:00" gives
                // "08:00 - 18:00", close only gives " - 18:00", and open only gives "08:00". The
                // other six days repeat this rule with their own prefixes.
                if(jsOpeninTimes.has("Sun_Close") || jsOpeninTimes.has("Sun_Open")) {
                    txt_Sunday_Heading.setVisibility(View.VISIBLE);
                    txt_Sunday.setVisibility(View.VISIBLE);
                    String c2 = "";
                    if(jsOpeninTimes.has("Sun_Close")){
                        c2 =" - "+jsOpeninTimes.getString("Sun_Close");
                    }
                    String  c = "";
                    if(jsOpeninTimes.has("Sun_Open")){
                        c = jsOpeninTimes.getString("Sun_Open");
                    }

                    txt_Sunday.setText(c + c2);
                }else{
                    txt_Sunday_Heading.setVisibility(View.GONE);
                    txt_Sunday.setVisibility(View.GONE);
                }

                if(jsOpeninTimes.has("Mon_Close") || jsOpeninTimes.has("Mon_Open")) {
                    txt_Monday_Heading.setVisibility(View.VISIBLE);
                    txt_Monday.setVisibility(View.VISIBLE);
                    String c2="";
                    if(jsOpeninTimes.has("Mon_Close")){
                        c2 = " - "+jsOpeninTimes.getString("Mon_Close");
                    }
                    String c="";
                    if(jsOpeninTimes.has("Mon_Open")){
                        c=jsOpeninTimes.getString("Mon_Open");
                    }
                    txt_Monday.setText(c + c2);
                }else{
                    txt_Monday_Heading.setVisibility(View.GONE);
                    txt_Monday.setVisibility(View.GONE);
                }
                if(jsOpeninTimes.has("Tue_Close") || jsOpeninTimes.has("Tue_Open")) {
                    txt_Tuesday_Heading.setVisibility(View.VISIBLE);
                    txt_Tuesday.setVisibility(View.VISIBLE);
                    String c2="";
                    if(jsOpeninTimes.has("Tue_Close")) {
                        c2 = " - " + jsOpeninTimes.getString("Tue_Close");
                    }
                    String c="";
                    if(jsOpeninTimes.has("Tue_Open")) {
                        c = jsOpeninTimes.getString("Tue_Open");
                    }

                    txt_Tuesday.setText(c + c2);
                }else{
                    txt_Tuesday_Heading.setVisibility(View.GONE);
                    txt_Tuesday.setVisibility(View.GONE);
                }

                if(jsOpeninTimes.has("Wed_Close") || jsOpeninTimes.has("Wed_Open")) {
                    txt_Wednesday_Heading.setVisibility(View.VISIBLE);
                    txt_Wednesday.setVisibility(View.VISIBLE);
                    String c2="";
                    if(jsOpeninTimes.has("Wed_Close")) {
                        c2 = " - " + jsOpeninTimes.getString("Wed_Close");
                    }

                    String c="";
                    if(jsOpeninTimes.has("Wed_Open")) {
                        c = jsOpeninTimes.getString("Wed_Open");
                    }
                    txt_Wednesday.setText(c + c2);
                }else{
                    txt_Wednesday_Heading.setVisibility(View.GONE);
                    txt_Wednesday.setVisibility(View.GONE);
                }

                if(jsOpeninTimes.has("Thu_Close") || jsOpeninTimes.has("Thu_Open")) {
                    txt_Thrusday_Heading.setVisibility(View.VISIBLE);
                    txt_Thrusday.setVisibility(View.VISIBLE);
                    String c2="";
                    if(jsOpeninTimes.has("Thu_Close")) {
                        c2 = " - " + jsOpeninTimes.getString("Thu_Close");
                    }
                    String c="";
                    if(jsOpeninTimes.has("Thu_Open")) {
                        c = jsOpeninTimes.getString("Thu_Open");
                    }
                     txt_Thrusday.setText(c + c2);

                }else{
                    txt_Thrusday_Heading.setVisibility(View.GONE);
                    txt_Thrusday.setVisibility(View.GONE);
                }
                if(jsOpeninTimes.has("Fri_Close") || jsOpeninTimes.has("Fri_Open")) {
                    txt_Friday_Heading.setVisibility(View.VISIBLE);
                    txt_Friday.setVisibility(View.VISIBLE);
                    String c2="";
                    if(jsOpeninTimes.has("Fri_Close")) {
                         c2 = " - " + jsOpeninTimes.getString("Fri_Close");
                    }
                    String  c="";
                    if(jsOpeninTimes.has("Fri_Open")) {
                        c= jsOpeninTimes.getString("Fri_Open");
                    }
                    txt_Friday.setText(c + c2);
                }else{
                    txt_Friday_Heading.setVisibility(View.GONE);
                    txt_Friday.setVisibility(View.GONE);
                }
                if(jsOpeninTimes.has("Sat_Close") || jsOpeninTimes.has("Sat_Open")) {
                    txt_Saturday_Heading.setVisibility(View.VISIBLE);
                    txt_Saturday.setVisibility(View.VISIBLE);
                    String c2="";
                    if(jsOpeninTimes.has("Sat_Close")) {
                         c2 = " - " + jsOpeninTimes.getString("Sat_Close");
                    }
                    String  c="";
                    if(jsOpeninTimes.has("Sat_Open")) {
                         c = jsOpeninTimes.getString("Sat_Open");
                    }
                    txt_Saturday.setText(c + c2);
                }else{
                    txt_Saturday_Heading.setVisibility(View.GONE);
                    txt_Saturday.setVisibility(View.GONE);
                }

                // Coordinates are read once and captured by the map listener, which builds its URI
                // from these strings on each tap.
                final String Lat = jsonSupplier.getString("PickUpLat");
                final String Lon = jsonSupplier.getString("PickUpLon");
                bt_MapButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A geo URI holding the point plus a q query of the form "(label)@lat,lon"
                        // asks a map app to drop a labelled pin at the pickup coordinates.
                        Uri gmmIntentUri = Uri.parse("geo:"+Lat+","+Lon+"?q=(Mapp)@"+Lat+","+Lon);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        startActivity(mapIntent);


                    }
                });

                // Opens the in-app web view on a path that ends in LanguageString, so the page
                // language follows the locale check in onCreate and onResume.
                txt_privacy.setOnClickListener(v -> {
                    Intent i1=new Intent(getApplicationContext(), Activity_WebView.class);
                    i1.putExtra("URL","https://carhire-portal.example/api/PrivacyPolicy/"+LanguageString);
                    startActivity(i1);        });
                txt_termsandconditions.setOnClickListener(view -> {
                Intent i1=new Intent(getApplicationContext(), Activity_WebView.class);
                        i1.putExtra("URL","https://carhire-portal.example/api/TermsConditions/"+LanguageString);
                        startActivity(i1);        });


                // Each tap inflates a new dialog, stores it in the dialog field and shows it. It
                // then parses the supplier's "Terms" array again and adds one heading-and-text row
                // per entry to the already visible container.
                Rl_TermsandConditon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.layout_termsandcondition_car_rental, null);
                        LinearLayout ll_TermsandCondition = dialogLayout.findViewById(R.id.ll_TermsandCondition);
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_CarRental_Details.this);
                        builder.setPositiveButton(getResources().getString(R.string.Close), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(dialogLayout);
                        builder.setCancelable(true);
                        dialog = builder.create();
                        dialog.show();
                              try {
                                // If an entry is missing "Heading" or "Info", the catch stops the
                                // loop, and the dialog keeps only the rows added before that
                                // entry.
                                String strCarRentalInclsuions = jsonSupplier.getString("Terms");
                                JSONArray array = new JSONArray(strCarRentalInclsuions);
                                 for (int r1 = 0; r1 < array.length(); r1++) {
                                    JSONObject j2 = array.getJSONObject(r1);
                                    View childLayout = inflater.inflate(R.layout.layout_inner_termsandcondition_carrental, null, false);
                                    TextView txt_TermHeadline = childLayout.findViewById(R.id.txt_TermHeadline);
                                    TextView txt_TermText = childLayout.findViewById(R.id.txt_TermText);
                                    txt_TermHeadline.setText(j2.getString("Heading"));
                                    txt_TermText.setText(j2.getString("Info"));
                                    // setMargins takes pixels, so each row gets a 10-pixel top gap
                                    // regardless of screen density.
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lp.setMargins(0, 10, 0, 0);
                                   ll_TermsandCondition.addView(childLayout, lp);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                    }
                });

            }
            catch (JSONException e) {
            e.printStackTrace();
        }



        // Country-code entries come from a string-array resource. SendDataToServer relies on each
        // entry containing a "+" followed by the dial code.
        ArrayAdapter<String> myAdapter = new ArrayAdapter<>
                (this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.array_country_code));

        sp_CountryCode.setAdapter(myAdapter);
        img_backbooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if(LanguageString.equals("ar"))
        {
            // Rotating 180 degrees around the Y axis mirrors the back arrow horizontally for the
            // right-to-left layout.
            img_backbooking.setRotationY(180);
        }

        // Tapping a heading flips its flag and visibility; the fuel and inclusions headings below
        // behave the same way.
        txt_Excess_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if(ExcessPolicy==true) {
                  ExcessPolicy=false;
                  txt_Excess_policy_Data.setVisibility(View.VISIBLE);
              }else{
                  ExcessPolicy=true;
                  txt_Excess_policy_Data.setVisibility(View.GONE);
              }
            }
        });

        // The location flag starts false with the body visible, so the first tap takes the else
        // branch and hides it.
        txt_Location_Details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Location==true) {
                    Location=false;
                    txt_Location_Details_data.setVisibility(View.VISIBLE);
                }else{
                    Location=true;
                    txt_Location_Details_data.setVisibility(View.GONE);
                }
            }
        });


        txt_Fule_Policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fulepolicy==true) {
                    fulepolicy=false;
                    txt_Fule_Policy_Data.setVisibility(View.VISIBLE);
                }else{
                    fulepolicy=true;
                    txt_Fule_Policy_Data.setVisibility(View.GONE);
                }
            }
        });

        txt_Inclusions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Inclusion==true) {
                    Inclusion=false;
                    txt_Inclusions_Data.setVisibility(View.VISIBLE);
                }else{
                    Inclusion=true;
                    txt_Inclusions_Data.setVisibility(View.GONE);
                }
            }
        });

        bt_Proceedtopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation comes first, and the network request only starts from inside
                // checkblankornot when every check passes.
                checkblankornot();
            }
        });
    }

    /**
     * Every check runs with no early return, so each failing field gets its error, and focus ends
     * on the last failing control checked. An empty email fails both email checks, so the "enter
     * valid email" error replaces the "enter email" one.
     */
    public void checkblankornot() {

        boolean IsTrue = true;
        if (et_EmailContactInfo.getText().toString().equals("")) {
            et_EmailContactInfo.setError(getResources().getString(R.string.EnterEmailID));
            et_EmailContactInfo.requestFocus();
            IsTrue = false;
        }
        if (!isEmailValid(et_EmailContactInfo.getText().toString())) {
            et_EmailContactInfo.setError(getResources().getString(R.string.EntervalidEmailID));
            et_EmailContactInfo.requestFocus();
            IsTrue = false;
        }
        if (et_phonenumber.getText().toString().equals("")) {
            et_phonenumber.setError(getResources().getString(R.string.EnterContactNumber));
            et_phonenumber.requestFocus();
            IsTrue = false;
        }


        if (et_FlightNumberInfo.getText().toString().equals("")) {
            et_FlightNumberInfo.setError(getResources().getString(R.string.EnterFlightNumber));
            et_FlightNumberInfo.requestFocus();
            IsTrue = false;
        }


        // getSelectedItem returns null only when the adapter has no entries, since a spinner with
        // items always has a selection.
        if (sp_CountryCode.getSelectedItem() == null) {
            Toast.makeText(Activity_CarRental_Details.this, ""+getResources().getString(R.string.SelectCountryCode), Toast.LENGTH_LONG).show();
            sp_CountryCode.requestFocus();
            IsTrue = false;
        }

        // Acceptance of the terms is read from a radio button's checked state.
        if (!rb_Termsandconditions.isChecked()) {
            Toast.makeText(Activity_CarRental_Details.this, getResources().getString(R.string.PleaseChecktermsandconditions), Toast.LENGTH_SHORT).show();
            rb_Termsandconditions.requestFocus();
            IsTrue = false;
        }

        if (IsTrue) {
            DoBooking();
        } else {
            // This toast appears alongside the per-field errors whenever any check above failed.
            Toast.makeText(Activity_CarRental_Details.this, "Please Fill All Fields", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the checked title radio button to the text posted as "Title", then sends the booking.
     */
    public void DoBooking() {

        // The checks are not exclusive. If several title buttons were checked, the last one wins.
        // If none is checked, StrTitle keeps its previous value, which is "" on the first
        // booking.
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

    /**
     * Runs on the UI thread from the proceed button. An entry such as "Name +123" splits into
     * "Name " and "123", and parts[1] is posted as "CountryCode".
     */
    public void SendDataToServer() {
        String CountryCodeSelect = sp_CountryCode.getSelectedItem().toString();
        // The dial code follows the "+" in the spinner entry
        String[] parts = CountryCodeSelect.split("\\+");

                // This local client shadows the field for this request only and uses the same
                // 6000-second timeouts.
                OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(6000, TimeUnit.SECONDS)
                            .writeTimeout(6000, TimeUnit.SECONDS)
                            .readTimeout(6000, TimeUnit.SECONDS)
                            .build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("ID", CarRentID);
        formBuilder.add("FlightNumber", et_FlightNumberInfo.getText().toString());
        formBuilder.add("Title", StrTitle);
        formBuilder.add("FirstName", EdtTxFristName.getText().toString());
        formBuilder.add("LastName", EdtTxtLastName.getText().toString());
        formBuilder.add("Price", Price);
        formBuilder.add("DiscountedPrice", DiscountedPrice);
        formBuilder.add("Email", et_EmailContactInfo.getText().toString());
        formBuilder.add("Phone", et_phonenumber.getText().toString());
        formBuilder.add("Currency", Constants.Currency);
        formBuilder.add("CountryCode",parts[1]);
        // PrefHelper returns "" when no "UserID" is stored, and that empty value is still posted.
        formBuilder.add("UserID", PrefHelper.getStringVal("UserID",""));
        // The gateway radios are tested in order and the first checked one decides. When none is
        // checked, the form has no "Gateway" field.
        if(Rb_PaymentGateway.isChecked()) {
            formBuilder.add("Gateway", "Knet");
        }else if(Rb_PaymentGateway2.isChecked()){
            formBuilder.add("Gateway", "MasterCard");
        }else if(Rb_PaymentGateway3.isChecked()){
            formBuilder.add("Gateway", "Cybefen");
        }
        formBuilder.add("Device", "Android");

        try {

            // The dialog is shown before the request is queued and hidden again on failure, on an
            // exception while reading the body, or in SetBookAndRedirect once the reply has been
            // handled.
            showProgressDialog();
            // Building the body and request inside the try means a failure here hides the dialog
            // that was just shown.
            final RequestBody formBody = formBuilder.build();
            String postUrl = "https://carhire-portal.example/api/ProvisionCarRental";
            Request request = new Request.Builder()
                    .url(postUrl)
                    .post(formBody)
                    .build();


            // enqueue returns at once and OkHttp calls back on a background thread. Every UI
            // change in the callbacks is therefore posted with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(() -> {
                        hideProgressDialog();
                    });
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    try {
                        // string() reads and closes the whole body. Non-2xx replies also arrive
                        // here, and it is the JSON parse in SetBookAndRedirect that decides
                        // success or failure.
                        String res = response.body().string();
                        SetBookAndRedirect(res);
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            hideProgressDialog();
                        });

                    }
                }
            });

        } catch (Exception ex) {
            runOnUiThread(() -> {
                hideProgressDialog();
            });
            ex.printStackTrace();
        }

    }

    /**
     * Expects {"response":{"result":...,"message":...,"PriceToPay":...}}. The result is compared
     * as text, and getString turns a numeric 1 into "1", so either form counts as success.
     */
    public void SetBookAndRedirect(final String Data){
        runOnUiThread(() -> {
            try {
                JSONObject Jresponse = new JSONObject(Data);
                 final JSONObject j1 = Jresponse.getJSONObject("response");
                // The progress dialog is dismissed before the result is checked, so it closes on
                // both success and server refusal. Parse errors before this point reach the catch,
                // which dismisses it too.
                hideProgressDialog();
                String Res =j1.getString("result");
                if(Res.equals("1")){
                    // On success, "message" holds the booking ID. It and the amount to pay go into
                    // static Constants fields, which GetKentUrl and the payment activities read
                    // later.
                    Constants.BookingID = j1.getString("message");
                    Constants.PaymentPrice = j1.getString("PriceToPay");
                    if(Rb_PaymentGateway.isChecked()) {
                        GetKentUrl();
                    }else if(Rb_PaymentGateway2.isChecked()) {

                        // Both card gateways open the same payment activity; the second radio
                        // button also adds a "VisaMaster" extra of "1".
                        Intent MasterCard = new Intent(Activity_CarRental_Details.this, Activity_MyFatroo_PaymentCarRental.class);
                        MasterCard.putExtra("VisaMaster","1");
                        startActivity(MasterCard);
                          }else if(Rb_PaymentGateway3.isChecked()) {
                        Intent MasterCard = new Intent(Activity_CarRental_Details.this, Activity_MyFatroo_PaymentCarRental.class);
                        startActivity(MasterCard);
                         }

                }else{
                    // A refusal shows the server's own message in a Snackbar, with its text view
                    // found by the snackbar_text id and coloured yellow.
                    Snackbar snackbar =  Snackbar.make(findViewById(R.id.MainContainer_CarDetails), j1.getString("message"), Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
            } catch (Exception e) {
                hideProgressDialog();
                Toast.makeText(Activity_CarRental_Details.this, "Error.", Toast.LENGTH_SHORT).show();
                Log.d("Result_Error",e.getMessage());
                e.printStackTrace();
            }
        });
    }

    /**
     * Every call creates a new dialog and overwrites the field, so hideProgressDialog only
     * dismisses the most recent one. The dismiss on the new, unshown dialog has no effect.
     * hideProgressDialog must not run before the first call, while the field is still null.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(Activity_CarRental_Details.this);
        mProgressDialog.dismiss();

        // Touches outside the dialog do not close it, but it stays cancelable, so the back key can
        // still dismiss it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.Pleasewait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }



    /**
     * Sets the merchant server URL on the ApiController singleton from Config before starting the
     * card activity, so the configuration is in place first.
     */
    void persistConfig() {

        ApiController.getInstance().setMerchantServerUrl(Config.MERCHANT_URL.getValue(this));

        Intent cardActivity = new Intent(Activity_CarRental_Details.this, Activity_MasterCard_CarRental.class);
        startActivity(cardActivity);

    }


    /**
     * Must run after a successful booking reply, because it posts Constants.PaymentPrice and
     * Constants.BookingID, which SetBookAndRedirect sets.
     */
    public void GetKentUrl() {
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (!cd.isConnectingToInternet()) {
              // With no connection, an indefinite Snackbar offers a RETRY action that calls this
              // method again, which checks connectivity once more.
              Snackbar snackbar =  Snackbar.make(findViewById(R.id.MainContainer_CarDetails), getResources().getString(R.string.NoInternetError), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> {
                        GetKentUrl();
                    });
            snackbar.setActionTextColor(Color.RED);
            View snackbarView = snackbar.getView();
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();

        } else {

            // The dialog is hidden in onFailure or in RedirectKnet once the reply has been read.
            showProgressDialog();
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("Amount", Constants.PaymentPrice);
            formBuilder.add("BookingID", Constants.BookingID);
            formBuilder.add("Device","Android");
            try {
                final RequestBody formBody = formBuilder.build();
                String postUrl = "https://carhire-portal.example/api/KnetCarRental";
                Request request = new Request.Builder()
                        .url(postUrl)
                        .post(formBody)
                        .build();
                // This request uses the shared field client, not a local one.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            Toast.makeText(Activity_CarRental_Details.this, "Error.", Toast.LENGTH_SHORT).show();
                        });
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // The body is read on the background thread, and all parsing and UI work
                        // is handed to RedirectKnet.
                        String res = response.body().string();
                        RedirectKnet(res);
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }





    /**
     * Reads the same response shape as SetBookAndRedirect. On result "1", "message" is a payment
     * page URL, passed to KnetActivity as the "URL" extra. Any other result shows a generic error
     * Snackbar.
     */
    public void RedirectKnet(final String Data){
        runOnUiThread(() -> {
            try {
                JSONObject Jresponse = new JSONObject(Data);
                JSONObject j1 = Jresponse.getJSONObject("response");
                hideProgressDialog();
                String Res =j1.getString("result");
                if(Res.equals("1")){
                String Url = j1.getString("message");
                    Intent kentUrl = new Intent(Activity_CarRental_Details.this, KnetActivity.class);
                    kentUrl.putExtra("URL",Url);
                    startActivity(kentUrl);


                }else{
                     Snackbar snackbar =  Snackbar.make(findViewById(R.id.MainContainer_CarDetails), "Error.", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
            } catch (Exception e) {
                hideProgressDialog();
                Toast.makeText(Activity_CarRental_Details.this, "Error.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });


    }

    /**
     * Repeats the direction setup each time the screen returns to the foreground. current is
     * written into the configuration and read straight back, so it keeps the value captured in
     * onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        Resources res2 = getResources();
        Configuration conf = res2.getConfiguration();
       getResources().getConfiguration().setLocale(current);
        current = getResources().getConfiguration().locale;
        // The same "ar" test as in onCreate refreshes the layout direction and LanguageString.
        if(current.getLanguage().equals("ar")){
            conf.setLayoutDirection(new Locale("ar"));
            res2.updateConfiguration(conf, res2.getDisplayMetrics());
            LanguageString="ar";
        }else{
            conf.setLayoutDirection(new Locale("en"));
            res2.updateConfiguration(conf, res2.getDisplayMetrics());
            LanguageString="en";
        }
    }
}
