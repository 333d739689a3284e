/*
 * Hosts the home screen: a container that shows one of several fragments at a time, a row of icons
 * that picks which one, and a help dialog, currency picker, language picker and trip link.
 * onCreate reads the saved currency into Constants and sets the layout direction and the Lang
 * field from the current locale. It then shows Hotel_Fragment and starts two asynchronous fetches
 * that replace the airline and currency lists held statically in Constants. Choosing a language
 * stores it, updates the resources' locale, clears the cache directory and restarts this activity,
 * whose onCreate then recomputes direction and Lang. The dialog field is shared by the currency
 * and language pickers, so DismsAlert closes whichever was opened last.
 */
package com.cynedor.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activity.AdapterCurrency;
import com.cynedor.Extras.ConnectionDetector;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Fragments.Activities_Fragment;
import com.cynedor.Fragments.Car_Rental_Fragment;
import com.cynedor.Fragments.Cruise_Fragment;
import com.cynedor.Fragments.Flight_Multicity_Fragment;
import com.cynedor.Fragments.Flight_Oneway_Fragment;
import com.cynedor.Fragments.Flight_RoundTrip_Fragment;
import com.cynedor.Fragments.Hotel_Fragment;
import com.cynedor.Fragments.Sports_Fragment;
import com.cynedor.Fragments.Transfer_Fragment;
import com.cynedor.Models.Model_Airport;
import com.cynedor.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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
import org.json.JSONObject;

/**
 * Implements the interaction listener of each of the nine fragments it can host; the one
 * onFragmentInteraction below serves all of them and does nothing.
 */
public class Activity_Dashboard extends AppCompatActivity implements Flight_Oneway_Fragment.OnFragmentInteractionListener, Hotel_Fragment.OnFragmentInteractionListener, Transfer_Fragment.OnFragmentInteractionListener, Activities_Fragment.OnFragmentInteractionListener, Flight_RoundTrip_Fragment.OnFragmentInteractionListener , Flight_Multicity_Fragment.OnFragmentInteractionListener ,Sports_Fragment.OnFragmentInteractionListener,Cruise_Fragment.OnFragmentInteractionListener, Car_Rental_Fragment.OnFragmentInteractionListener {
    /**
     * Reassigned on every switch; it holds only the fragment most recently put in the container.
     */
    Fragment selectedFragment;
    /**
     * Holds only the last transaction begun; the Activities, Sports and Cruise branches commit
     * their own chained transactions and leave this and fragmentManager unchanged.
     */
    FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * Icon backgrounds that ResetAllColors sets to blue and the switch methods then set to yellow
     * for the chosen section.
     */
    RelativeLayout RlLayIconHotel, RlLayIconFlight, RlLayIconTransfer,RlLayIconCarRental, RlLayIconActivities, RlLayIconSports, RlLayIconCruise;
    LinearLayout ll_Hotelonclick, ll_Flightonclick, ll_Transferonclick, ll_carrentalonclick;
    RelativeLayout rl_spaceforfragment;
    /**
     * The language dialog declares its own local ll_LangEnglish and ll_LangArabic from its
     * inflated layout and uses those, not these fields.
     */
    LinearLayout ll_MyTrip,ll_Language,ll_Help,ll_Currency,ll_LangEnglish,ll_LangArabic;
    /**
     * Rebuilt on every help tap; HelpAPI's success path dismisses whichever instance is current.
     */
    Dialog dialoghelp;
    /**
     * Shared by the currency and language dialogs; it is null until one of them has been opened.
     */
    AlertDialog dialog;
    Locale myLocale;
    String currentLang;
    /**
     * Locale captured in onCreate and reused by onResume to restore the resources' locale.
     */
    Locale current;
    /**
     * Either "ar" or "en" once onCreate has run; it marks the highlighted language and is sent as
     * the "lang" field of the airline request.
     */
    String Lang="";
    AdapterCurrency adapter;
    private ProgressDialog mProgressDialog;
    /**
     * Set as the tag of both list-fetch requests.
     */
    String TAG="OKHTTPREQUEST";
    /**
     * Shared by both list fetches; HelpAPI builds a separate client with longer timeouts.
     */
    OkHttpClient client = new OkHttpClient();

    public static boolean isEmailValid(String emailstring) {
        return Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE).matcher(emailstring).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_dashboard);

        ll_MyTrip=(LinearLayout)findViewById(R.id.ll_MyTrip);
        ll_Language=(LinearLayout)findViewById(R.id.ll_Language);
        ll_Currency=(LinearLayout)findViewById(R.id.ll_Currency);
        ll_Help=(LinearLayout)findViewById(R.id.ll_Help);
        ll_LangEnglish=(LinearLayout)findViewById(R.id.ll_LangEnglish);
        ll_LangArabic=(LinearLayout)findViewById(R.id.ll_LangArabic);

        RlLayIconHotel = (RelativeLayout) findViewById(R.id.RlLayIconHotel);
        RlLayIconFlight = (RelativeLayout) findViewById(R.id.RlLayIconFlight);
        RlLayIconTransfer = (RelativeLayout) findViewById(R.id.RlLayIconTransfer);
        RlLayIconCarRental = (RelativeLayout) findViewById(R.id.RlLayIconCarRental);
        RlLayIconActivities = findViewById(R.id.RlLayIconActivities);
        RlLayIconSports = findViewById(R.id.RlLayIconSports);
        RlLayIconCruise = findViewById(R.id.RlLayIconCruise);


        rl_spaceforfragment = (RelativeLayout) findViewById(R.id.rl_spaceforfragment);

        ll_Hotelonclick = (LinearLayout) findViewById(R.id.ll_Hotelonclick);
        ll_Flightonclick = (LinearLayout) findViewById(R.id.ll_Flightonclick);
        ll_Transferonclick = (LinearLayout) findViewById(R.id.ll_Transferonclick);
        ll_carrentalonclick = (LinearLayout) findViewById(R.id.ll_carrentalonclick);
        // Must run before any PrefHelper read or write in this class.
        PrefHelper.initHelper(this);
        // When nothing is stored yet, the symbol falls back to "KD" and the code to "KWD".
        Constants.CurrencySymbol=PrefHelper.getStringVal("CurrencySymbol", "KD");
        Constants.Currency=PrefHelper.getStringVal("Currency", "KWD");

        Configuration config=getResources().getConfiguration();
        current=getResources().getConfiguration().locale;
        // SetAppLang builds Locale("ar") with no country, whose getLanguage() is "ar". A regional
        // locale such as "ar_EG" has the same language and takes the Arabic branch too; any other
        // language takes the English branch.
        if(current.getLanguage().equals("ar")){
            // Setting the layout direction and pushing the configuration lets Arabic lay views out
            // right to left and English left to right.
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            Lang="ar";
        }else{
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            Lang="en";
        }

        // Builds a new help dialog on every tap and wires its buttons before showing it.
        ll_Help.setOnClickListener(v -> {

            dialoghelp = new Dialog(Activity_Dashboard.this);
            dialoghelp.setContentView(R.layout.layout_help);
            CardView MessagesCall=(CardView) dialoghelp.findViewById(R.id.MessagesCall);
            LinearLayout LLSupportCenter = (LinearLayout) dialoghelp.findViewById(R.id.LLSupportCenter);
            TextView txt_Email = (TextView) dialoghelp.findViewById(R.id.txt_Email);
            RelativeLayout img_back = (RelativeLayout) dialoghelp.findViewById(R.id.img_back);
            EditText et_Name = (EditText) dialoghelp.findViewById(R.id.et_Name);
            TextView et_Contact = (TextView) dialoghelp.findViewById(R.id.et_Contact);
            TextView et_Email = (TextView) dialoghelp.findViewById(R.id.et_Email);
            TextView et_Msg = (TextView) dialoghelp.findViewById(R.id.et_Msg);
            LinearLayout SautiSupport = (LinearLayout) dialoghelp.findViewById(R.id.SautiSupport);
            Button bt_HelpSubmit=(Button)dialoghelp.findViewById(R.id.bt_HelpSubmit);
            Button BtnVoucher = (Button) dialoghelp.findViewById(R.id.BtnVoucher);

            BtnVoucher.setOnClickListener(v12 -> {

                Intent m = new Intent(Activity_Dashboard.this, Activity_WebView.class);
                // The path ends with Constants.SelectedLang, which the language picker sets.
                m.putExtra("URL", "https://portal.example/Voucher/" + Constants.SelectedLang);
                startActivity(m);
            });

            // Every check runs, with no early return, so each empty field gets its own error; the
            // last requestFocus wins. For example, with both the name and the message empty, both
            // show errors and focus ends on the message field.
            bt_HelpSubmit.setOnClickListener(v1 -> {
                boolean ValidationON=true;
                if (et_Name.getText().toString().equals("")) {
                    et_Name.setError(getResources().getString(R.string.EnterFirstName));
                    et_Name.requestFocus();
                    ValidationON = false;
                }

                if (et_Contact.getText().toString().equals("")) {
                    et_Contact.setError(getResources().getString(R.string.EnterContactNumber));
                    et_Contact.requestFocus();
                    ValidationON=false;
                }

                if(et_Email.getText().toString().equals("")){
                    et_Email.setError(getResources().getString(R.string.EnterEmailID));
                    et_Email.requestFocus();

                    ValidationON=false;
                }

                // An empty email fails this check too, so its second setError replaces the first
                // and the invalid-email text is what shows.
                if(!isEmailValid(et_Email.getText().toString())){
                    et_Email.setError(getResources().getString(R.string.EntervalidEmailID));
                    et_Email.requestFocus();

                    ValidationON=false;
                }


                if(et_Msg.getText().toString().equals("")){
                    et_Msg.setError(getResources().getString(R.string.TypeYourMessage));
                    et_Msg.requestFocus();

                    ValidationON=false;
                }

                // The request is sent only when none of the five checks failed.
                if(ValidationON){
                    HelpAPI(et_Name.getText().toString(), et_Contact.getText().toString(), et_Email.getText().toString(), et_Msg.getText().toString());
                }

            });

            // Opens a chooser for a plain-text mail to the address in the EmailID string resource;
            // when no app can take it, the ActivityNotFoundException becomes a toast.
            txt_Email.setOnClickListener(v1 -> {

                String[] TO = {getResources().getString(R.string.EmailID)};
                String[] CC = {""};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");


                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_CC, CC);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    // On success the dashboard finishes right after the chooser starts.
                    finish();

                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            });

            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // it needs no call permission.
            LLSupportCenter.setOnClickListener(v13 -> {
                String SupportCnetContact = getResources().getString(R.string.SupportCnetContact);
                Intent i_call = new Intent(Intent.ACTION_DIAL);
                i_call.setData(Uri.parse("tel:" + SupportCnetContact));
                startActivity(i_call);

            });

            // Opens the dialer with the fixed number written into the URI below.
            SautiSupport.setOnClickListener(v14 -> {
                String STCNo = getResources().getString(R.string.SupportCnetContact);
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:" + "8000000000"));
                startActivity(i);
            });

            MessagesCall.setOnClickListener(v15 -> {
                String CallContact = getResources().getString(R.string.CallContact);
                Intent i_call = new Intent(Intent.ACTION_DIAL);
                i_call.setData(Uri.parse("tel:" + CallContact));
                startActivity(i_call);



            });

            // Hides the soft keyboard before dismissing, so it does not stay open over the
            // dashboard.
            img_back.setOnClickListener(v16 -> {
                Activity_Dashboard.this.getWindow()
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                Constants.hideKeyboard(Activity_Dashboard.this);
                dialoghelp.dismiss();
            });

            dialoghelp.show();
        });

        // Opens a shell dialog, shows it, then inflates the currency layout and adds it into the
        // shell's ll_Aminities container.
        ll_Currency.setOnClickListener(v ->
        {
            LayoutInflater inflater1 = getLayoutInflater();
            View alertLayout = inflater1.inflate(R.layout.layout_aminities_alertbox, null);
            LinearLayout mainLayout = alertLayout.findViewById(R.id.ll_Aminities);
            AlertDialog.Builder alert1 = new AlertDialog.Builder(Activity_Dashboard.this);

            alert1.setView(alertLayout);
            alert1.setCancelable(true);
            // Stored in the shared field so DismsAlert can close it later.
            dialog = alert1.create();
            dialog.show();

            LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
            // Inflated with no parent and not attached, so its size comes from params1 when it is
            // added below.
            @SuppressLint("InflateParams") View myLayout = inflater.inflate(R.layout.layout_currency_dialog, null, false);

            RecyclerView RclrVwCurrency = myLayout.findViewById(R.id.RclrVwCurrency);
            adapter = new AdapterCurrency(Activity_Dashboard.this);
            // A span count of 1 lays the items out in a single column.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(Activity_Dashboard.this, 1);
            RclrVwCurrency.setLayoutManager(layoutManager);
            RclrVwCurrency.setItemAnimator(new DefaultItemAnimator());
            RclrVwCurrency.setAdapter(adapter);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, 0, 0, 0);

            // Added after show(); the view still appears because it goes into the dialog's
            // already-created content.
            mainLayout.addView(myLayout, params1);
        });

        // Same shell-dialog pattern as the currency picker, holding the two language choices.
        ll_Language.setOnClickListener(v ->
        {
            LayoutInflater inflater1 = getLayoutInflater();
            final View alertLayout = inflater1.inflate(R.layout.layout_aminities_alertbox, null);
            LinearLayout mainLayout = alertLayout.findViewById(R.id.ll_Aminities);
            AlertDialog.Builder alert = new AlertDialog.Builder(Activity_Dashboard.this);

            alert.setView(alertLayout);
            alert.setCancelable(true);
            dialog = alert.create();
            dialog.show();

            LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
            @SuppressLint("InflateParams") View myLayout = inflater.inflate(R.layout.layout_language, null, false);
            LinearLayout ll_LangArabic=myLayout.findViewById(R.id.ll_LangArabic);
            LinearLayout ll_LangEnglish=myLayout.findViewById(R.id.ll_LangEnglish);
            TextView txt_arab=myLayout.findViewById(R.id.txt_arab);
            TextView txt_English=myLayout.findViewById(R.id.txt_English);

            // Marks the active language with white text on the blue background and the other with
            // black text on the plain boundary; any Lang other than "en" highlights Arabic.
            if(Lang.equals("en")){
                txt_English.setTextColor(Color.parseColor("#ffffff"));
                txt_English.setBackgroundResource(R.drawable.ic_bluebutton);
                txt_arab.setTextColor(Color.parseColor("#000000"));
                txt_arab.setBackgroundResource(R.drawable.ico_sharpboundary);
            }else{
                txt_arab.setTextColor(Color.parseColor("#ffffff"));
                txt_arab.setBackgroundResource(R.drawable.ic_bluebutton);
                txt_English.setTextColor(Color.parseColor("#000000"));
                txt_English.setBackgroundResource(R.drawable.ico_sharpboundary);
            }

            // Stores "ar" under the "Lang" key and in Constants.SelectedLang, then restarts
            // through SetAppLang; dismiss still runs because finish() only takes effect after this
            // handler returns.
            ll_LangArabic.setOnClickListener(v17 -> {
                txt_arab.setTextColor(Color.parseColor("#ffffff"));
                txt_arab.setBackgroundResource(R.drawable.ic_bluebutton);
                txt_English.setTextColor(Color.parseColor("#000000"));
                txt_English.setBackgroundResource(R.drawable.ico_sharpboundary);
                PrefHelper.setVal("Lang","ar");
                Constants.SelectedLang="ar";
                SetAppLang("ar");
                dialog.dismiss();
            });
            ll_LangEnglish.setOnClickListener(v18 -> {
                txt_English.setTextColor(Color.parseColor("#ffffff"));
                txt_English.setBackgroundResource(R.drawable.ic_bluebutton);
                txt_arab.setTextColor(Color.parseColor("#000000"));
                txt_arab.setBackgroundResource(R.drawable.ico_sharpboundary);
                PrefHelper.setVal("Lang","en");
                Constants.SelectedLang="en";
                SetAppLang("en");
                dialog.dismiss();
            });

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, 0, 0, 0);

            mainLayout.addView(myLayout, params1);
        });

        // A missing "UserID" reads as "" and sends the user to login; any stored ID opens the
        // trips screen.
        ll_MyTrip.setOnClickListener(v -> {
            if(PrefHelper.getStringVal("UserID","").equals("")){
                startActivity(new Intent(getApplicationContext(),Activity_Login.class));
            }else{
                startActivity(new Intent(getApplicationContext(),Activity_Mytrips.class));
            }
        });

        // No icon is recoloured here, so the icons keep their layout backgrounds until the first
        // switch.
        selectedFragment = new Hotel_Fragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The custom animation must be set before replace() for it to apply: slide_down on enter
        // and none on exit.
        fragmentTransaction.setCustomAnimations
                (R.anim.slide_down, 0)
                .replace(R.id.rl_spaceforfragment, selectedFragment);

        fragmentTransaction.commit();
        // Both fetches return at once; their results are parsed in background callbacks and
        // fill static lists in Constants on the main thread.
        FetchAirlineLinst();
        FetchAllCurrency();
    }

    /**
     * Requires that a currency or language dialog has been opened, since dialog is null until
     * then.
     */
    public void DismsAlert(){
        dialog.dismiss();
    }

    /**
     * When offline, shows an indefinite snackbar whose RETRY action calls this method again; when
     * online, posts an empty form with username and token headers and, on result "1", replaces the
     * three currency lists in Constants.
     */
    public void FetchAllCurrency(){
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (!cd.isConnectingToInternet()) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.MainContainerFlightSearch), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> FetchAllCurrency());

            // Changing action button text color
            snackbar.setActionTextColor(Color.RED);

            // Changing message text color
            View sbView = snackbar.getView();
            // snackbar_text is the id the Material library gives the snackbar's message TextView.
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);

            snackbar.show();
        }else{

            FormBody.Builder body = new FormBody.Builder();

            try {
                String Password = "YOUR_API_USERNAME|YOUR_API_PASSWORD";
                MCrypt mcrypt = new MCrypt();
                /*
                 * Encrypt
                 */
                String token = MCrypt.bytesToHex( mcrypt.encrypt(Password) );

                RequestBody postBodyImage = body.build();
                Request request = new Request.Builder()
                        .url("https://service.example/api/GetAllCurrency")
                        .addHeader("username","YOUR_API_USERNAME")
                        .addHeader("token",token)
                        .tag(TAG)
                        .post(postBodyImage)
                        .build();
                // enqueue returns at once; onFailure only logs, so the lists keep their earlier
                // contents.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // A missing body throws from requireNonNull; that exception, like any
                            // JSON error, is caught below and only logged.
                            String jsonData = Objects.requireNonNull(response.body()).string();
                            JSONObject Jobject = new JSONObject(jsonData);
                            JSONObject Jobject1 = Jobject.getJSONObject("response");
                            String Result = Jobject1.getString("result");
                            // Any result other than "1" leaves the lists unchanged.
                            if (Result.equals("1")) {
                                // "Message" holds the array as a JSON string, so it is read with
                                // getString and parsed again.
                                JSONArray jsonarray = new JSONArray(Jobject1.getString("Message"));
                                final ArrayList<String> codes = new ArrayList<>();
                                final ArrayList<String> symbols = new ArrayList<>();
                                final ArrayList<String> flags = new ArrayList<>();
                                // Everything is parsed into local lists first, so a bad element
                                // abandons the whole update and leaves Constants as it was.
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                                    // For an element {"Name":"N","Code":"C","Flag":"F"}, "N" goes
                                    // to ArrCurrencyCode, "C" to ArrCurrencySymbol and "F" to
                                    // ArrFlag.
                                    codes.add(jsonobject.getString("Name"));
                                    symbols.add(jsonobject.getString("Code"));
                                    flags.add(jsonobject.getString("Flag"));
                                }
                                // Swapped in on the main thread, where the currency dialog reads them.
                                runOnUiThread(() -> {
                                    // Clearing then adding all three together keeps them
                                    // index-aligned: position i in each list comes from the same
                                    // array element.
                                    Constants.ArrCurrencyCode.clear();
                                    Constants.ArrCurrencySymbol.clear();
                                    Constants.ArrFlag.clear();
                                    Constants.ArrCurrencyCode.addAll(codes);
                                    Constants.ArrCurrencySymbol.addAll(symbols);
                                    Constants.ArrFlag.addAll(flags);
                                });


                            }

                        } catch (Exception e) {
                            Log.d("response", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");

                        }


                    }
                });
            } catch( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the progress dialog, posts the four fields as a form, and on the reply hides the
     * dialog and toasts the server's "message".
     */
    public void HelpAPI(String Name,String Contact,String Email,String Message){
        showProgressDialog();
        // This client serves only this request and allows 600 seconds each for connect, write and
        // read.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .build();

        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("Name", Name);
        formBody.add("Contact", Contact);
        formBody.add("Email", Email);
        formBody.add("Message", Message);

        try {
            RequestBody postBodyImage = formBody.build();
            Request request = new Request.Builder().url("https://portal.example/api/HelpSubmit")
                    .post(postBodyImage)
                    .build();


            // On a network failure the progress dialog is hidden and a retry message shown, both
            // on the main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), "Could not send your message. Please try again.", Toast.LENGTH_LONG).show();
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String jsonData = Objects.requireNonNull(response.body()).string();
                        JSONObject Jobject = new JSONObject(jsonData);
                        JSONObject Jobject1 = Jobject.getJSONObject("response");
                        String Result = Jobject1.getString("result");
                        // Result "1" shows the server's message and hides the keyboard; any other
                        // result shows the message as well.
                        if (Result.equals("1")) {
                            final String Message = Jobject1.getString("message");

                            runOnUiThread(() -> {

                                hideProgressDialog();
                                Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();
                                Constants.hideKeyboard(Activity_Dashboard.this);
                            });
                            // Only the success branch closes the help dialog; otherwise it stays
                            // open with the entered text.
                            dialoghelp.dismiss();
                        } else {
                            final String Message = Jobject1.getString("message");
                            runOnUiThread(() -> {
                                hideProgressDialog();
                                Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgressDialog();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
        }
    }

    /**
     * Each call makes a new dialog and replaces the reference, so hideProgressDialog dismisses
     * only the latest one.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(Activity_Dashboard.this);
        mProgressDialog.dismiss();
        // Taps outside do not close it, so it stays until hideProgressDialog runs.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.Pleasewait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    /**
     * Requires showProgressDialog to have run first, since mProgressDialog is null until then.
     */
    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }



    /**
     * Only forwards to super, which lets FragmentActivity pass results on to fragments that
     * started activities for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Sets all seven icons to blue; each branch of handleChangeFragment calls this first and then
     * makes one icon yellow, so exactly one icon is highlighted after a switch.
     */
    public void ResetAllColors() {
        RlLayIconHotel.setBackground(getDrawable(R.drawable.home_icon_blue));
        RlLayIconFlight.setBackground(getDrawable(R.drawable.home_icon_blue));
        RlLayIconTransfer.setBackground(getDrawable(R.drawable.home_icon_blue));
        RlLayIconCarRental.setBackground(getDrawable(R.drawable.home_icon_blue));
        RlLayIconActivities.setBackground(getDrawable(R.drawable.home_icon_blue));
        RlLayIconSports.setBackground(getDrawable(R.drawable.home_icon_blue));
        RlLayIconCruise.setBackground(getDrawable(R.drawable.home_icon_blue));
    }

    /**
     * Compares v by reference with views looked up by id; a view that matches none of the seven
     * ids changes nothing. The flight branch shows the round-trip fragment and clears the airline
     * selection first.
     */
    public void handleChangeFragment(View v) {

        if (v == findViewById(R.id.ll_Flightonclick)) {
            ResetAllColors();
            RlLayIconFlight.setBackground(getDrawable(R.drawable.home_icon_yellow));

            // Empties the selection and sets every airline's flag back to "0" before the new
            // flight fragment is created.
            Constants.SelectedAirline.clear();
            for(int i=0;i<Constants.AirlineLists.size();i++){
                Constants.AirlineLists.get(i).setFlag("0");
            }



            selectedFragment = new Flight_RoundTrip_Fragment();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations
                    (R.anim.slide_down, 0)
                    .replace(R.id.rl_spaceforfragment, selectedFragment);

            fragmentTransaction.commit();

        } else if (v == findViewById(R.id.ll_Hotelonclick)) {
            ResetAllColors();
            RlLayIconHotel.setBackground(getDrawable(R.drawable.home_icon_yellow));
            selectedFragment = new Hotel_Fragment();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations
                    (R.anim.slide_down, 0)
                    .replace(R.id.rl_spaceforfragment, selectedFragment);

            fragmentTransaction.commit();
        } else if (v == findViewById(R.id.ll_Transferonclick)) {
            ResetAllColors();
            RlLayIconTransfer.setBackground(getDrawable(R.drawable.home_icon_yellow));

            selectedFragment = new Transfer_Fragment();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations
                    (R.anim.slide_down, 0)
                    .replace(R.id.rl_spaceforfragment, selectedFragment);

            fragmentTransaction.commit();
        } else if (v == findViewById(R.id.ll_carrentalonclick)) {
            ResetAllColors();
            RlLayIconCarRental.setBackground(getDrawable(R.drawable.home_icon_yellow));

            selectedFragment = new Car_Rental_Fragment();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations
                    (R.anim.slide_down, 0)
                    .replace(R.id.rl_spaceforfragment, selectedFragment);

            fragmentTransaction.commit();
        } else if (v == findViewById(R.id.ll_Activitiesonclick)) {
            ResetAllColors();
            RlLayIconActivities.setBackground(getDrawable(R.drawable.home_icon_yellow));
            selectedFragment = new Activities_Fragment();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_down, 0)
                    .replace(R.id.rl_spaceforfragment, selectedFragment).commit();
        } else if (v == findViewById(R.id.ll_Sportsonclick)) {
            ResetAllColors();
            RlLayIconSports.setBackground(getDrawable(R.drawable.home_icon_yellow));
            selectedFragment = new Sports_Fragment();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_down, 0)
                    .replace(R.id.rl_spaceforfragment, selectedFragment).commit();
        } else if (v == findViewById(R.id.ll_Cruiseonclick)) {
            ResetAllColors();
            RlLayIconCruise.setBackground(getDrawable(R.drawable.home_icon_yellow));
            selectedFragment = new Cruise_Fragment();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_down, 0)
                    .replace(R.id.rl_spaceforfragment, selectedFragment).commit();
        }
    }

    /**
     * Clears the airline selection and flags the same way as the flight branch, then shows the
     * one-way fragment; the icon highlight is not touched.
     */
    public void loadonewayfragment(){

        Constants.SelectedAirline.clear();
        for(int i=0;i<Constants.AirlineLists.size();i++){
            Constants.AirlineLists.get(i).setFlag("0");
        }
        selectedFragment = new Flight_Oneway_Fragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations
                (R.anim.slide_down, 0)
                .replace(R.id.rl_spaceforfragment, selectedFragment);

        fragmentTransaction.commit();
    }

    /**
     * Same reset as loadonewayfragment, in the opposite order, then shows the round-trip fragment.
     */
    public void loadRoundTripfragment(){
        for(int i=0;i<Constants.AirlineLists.size();i++){
            Constants.AirlineLists.get(i).setFlag("0");
        }
        Constants.SelectedAirline.clear();
        selectedFragment = new Flight_RoundTrip_Fragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations
                (R.anim.slide_down, 0)
                .replace(R.id.rl_spaceforfragment, selectedFragment);

        fragmentTransaction.commit();
    }

    /**
     * Same reset, then shows the multi-city fragment in the container.
     */
    public void loadMulticityfragment(){
        for(int i=0;i<Constants.AirlineLists.size();i++){
            Constants.AirlineLists.get(i).setFlag("0");
        }
        Constants.SelectedAirline.clear();
        selectedFragment = new Flight_Multicity_Fragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations
                (R.anim.slide_down, 0)
                .replace(R.id.rl_spaceforfragment, selectedFragment);

        fragmentTransaction.commit();
    }
    /**
     * Deletes depth-first: children first, then the directory itself. For cache/a/b.txt it deletes
     * b.txt, then a, then cache. It stops at the first failed delete and returns false, leaving
     * what remains; null or a path that is neither file nor directory gives false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Sets the resources' locale, clears the cache directory, then starts a new dashboard and
     * finishes this one; the new instance's onCreate reads the locale to set layout direction and
     * Lang.
     */
    public void SetAppLang(String CurrentLocale)
    {
        myLocale = new Locale(CurrentLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        deleteCache(getApplicationContext());
        Intent refresh = new Intent(this, Activity_Dashboard.class);
        refresh.putExtra(currentLang, CurrentLocale);
        startActivity(refresh);
        finish();
    }
    /**
     * Any exception is swallowed and the result of deleteDir is ignored, so a partial delete goes
     * unreported.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }

    /**
     * Same offline snackbar and token header as FetchAllCurrency; Lang is sent as the "lang"
     * field, so onCreate must set Lang before calling this.
     */
    public void FetchAirlineLinst() {
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (!cd.isConnectingToInternet()) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.MainContainerFlightSearch), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> FetchAirlineLinst());

            // Changing action button text color
            snackbar.setActionTextColor(Color.RED);

            // Changing message text color
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);

            snackbar.show();
        } else {


            FormBody.Builder body = new FormBody.Builder();
            body.add("lang", Lang);
            try {
                String Password = "YOUR_API_USERNAME|YOUR_API_PASSWORD";
                MCrypt mcrypt = new MCrypt();
                /*
                 * Encrypt
                 */
                String token = MCrypt.bytesToHex(mcrypt.encrypt(Password));

                RequestBody postBodyImage = body.build();
                Request request = new Request.Builder()
                        .url("https://service.example/api/Airlines")
                        .addHeader("username", "YOUR_API_USERNAME")
                        .addHeader("token", token)
                        .tag(TAG)
                        .post(postBodyImage)
                        .build();
                // OkHttp runs these callbacks on its worker thread, not the main thread; the
                // response is parsed there and the static lists are filled on the main thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {

                            String jsonData = Objects.requireNonNull(response.body()).string();
                            JSONObject Jobject = new JSONObject(jsonData);
                            JSONObject Jobject1 = Jobject.getJSONObject("response");
                            String Result = Jobject1.getString("result");
                            if (Result.equals("1")) {
                                // "airline" holds the array as a JSON string, so it is read with
                                // getString and parsed again.
                                JSONArray jsonarray = new JSONArray(Jobject1.getString("airline"));
                                final ArrayList<Model_Airport> airlines = new ArrayList<>();
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    // Built from "Name", "Code", "SrNo" and "Status", with an
                                    // empty string as the fourth argument; a missing key throws
                                    // and drops the whole update.
                                    Model_Airport mdl = new Model_Airport(jsonobject.getString("Name"),
                                            jsonobject.getString("Code"),
                                            jsonobject.getString("SrNo") + "",
                                            "",jsonobject.getString("Status")
                                    );
                                    airlines.add(mdl);
                                }
                                // Replacing the list also clears SelectedAirline, so any airline
                                // chosen before the reply arrives is dropped.
                                runOnUiThread(() -> {
                                    Constants.AirlineLists.clear();
                                    Constants.SelectedAirline.clear();
                                    Constants.AirlineLists.addAll(airlines);
                                });

                            }

                        } catch (Exception e) {
                            Log.d("response", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");

                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Restores the locale captured in onCreate, then recomputes layout direction and Lang by the
     * same rule as onCreate.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Configuration config=getResources().getConfiguration();
        getResources().getConfiguration().setLocale(current);
        current=getResources().getConfiguration().locale;
        if(current.getLanguage().equals("ar")){
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            Lang="ar";
        }else{
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            Lang="en";
        }
    }

    /**
     * Empty override; pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
