/*
 * Shows the results of a cruise search and the itinerary of a chosen cruise. onCreate reads the
 * search criteria from the launching intent, sets the layout direction from the device language,
 * binds a one-column list to AllCruies, and calls GetResult. GetResult posts the criteria to the
 * results endpoint. On success the parsed rows and the StartPrice/EndPrice range reach the UI
 * thread, where ProcessRegistter records the range and reveals the list and sort bar; every
 * failure path shows the no-result layout instead. The filter screen returns a new price range
 * through onActivityResult, which the adapter applies. ShowItenery fetches one cruise's itinerary
 * into AllItinerary and shows it in a dialog while a progress dialog covers the wait.
 */
package com.cynedor.Cruises;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Adapters.Adapter_Cruise_Itnirary;
import com.cynedor.Adapters.Adapter_Cruise_Result;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Models.Model_CruiesResult;
import com.cynedor.Models.Model_Itinerary;
import com.cynedor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Cruise_Result extends AppCompatActivity {
    ImageView img_backbooking;
    Adapter_Cruise_Result adapter;
    Adapter_Cruise_Itnirary AdpItnirary;
    /**
     * The one list instance shared with the adapter. GetResult changes its contents in place and
     * never reassigns it, so the adapter keeps seeing the current rows.
     */
    List<Model_CruiesResult> AllCruies;
    /**
     * Refilled on each itinerary reply and handed to every new itinerary adapter, so only the
     * latest cruise's stops are kept.
     */
    List<Model_Itinerary> AllItinerary = new ArrayList<>();
    RecyclerView rv_CruiseResult;
    String LanguageString;
    Locale current;
    TextView txt_datetostay, txt_City_Name;
    CardView cv_Sort;
    LinearLayout ll_filter, ll_Sortby, NoResutlLay;
    CardView shimmerlayout;
    AlertDialog dialog;
    View alertLayout;
    private ProgressDialog mProgressDialog;
    /***** GET_CRUISE_RESULT*/
    String CruisePort  ="0", CruiseDate  ="0",
            Cruiselines ="0", CruiseShip ="0", CruiseAdult   ="0",
            CruiseContinents ="0",CruiseChild ="0";
    /***** GET_CRUISE_RESULT*/
    boolean Cheapest = true;

    /**
     * Min and Max start as the server's StartPrice and EndPrice and are later replaced by the
     * range returned from the filter screen. The Hotel* copies are set only in ProcessRegistter.
     */
    double HotelLowestPrice = 0, HotelHightPrice = 0, Min = 0, Max = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruise_result);
        ll_filter = findViewById(R.id.ll_filter);
        ll_Sortby = findViewById(R.id.ll_Sortby);
        cv_Sort = findViewById(R.id.cv_Sort);
        NoResutlLay = findViewById(R.id.NoResutlLay);
        shimmerlayout = findViewById(R.id.shimmerlayout);
        txt_datetostay = findViewById(R.id.txt_datetostay);
        txt_City_Name = findViewById(R.id.txt_City_Name);
        rv_CruiseResult = findViewById(R.id.rv_CruiseResult);
        img_backbooking = findViewById(R.id.img_backbooking);
        /*****SET_LANGUAGE*/
        Configuration config = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // Only a locale whose language part is "ar" takes the right-to-left path, including a
        // regional form such as ar_EG. Any other value takes the English one. LanguageString is
        // also sent as Lang and decides the back-arrow mirroring.
        if (current.getLanguage().equals("ar")) {
            // updateConfiguration here changes only the layout direction; the locale itself is
            // left as the device has it.
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";
        }
        /*****SET_LANGUAGE*/
        Intent intent = getIntent();
        /***** GET_CRUISE_RESULT*/
        CruisePort = intent.getStringExtra("CruisePort");
        // The "0" defaults above are overwritten by these reads, and an absent extra gives null.
        // The launching screen must supply all of them: CruiseContinents is compared below, and
        // CruiseChild and CruiseAdult are parsed as integers.
        CruiseContinents = intent.getStringExtra("CruiseContinents");
        CruiseDate = intent.getStringExtra("CruiseDate");
        Cruiselines = intent.getStringExtra("Cruiselines");
        CruiseShip = intent.getStringExtra("CruiseShip");
        CruiseAdult = intent.getStringExtra("CruiseAdult");
        CruiseChild = intent.getStringExtra("CruiseChild");
        /***** GET_CRUISE_RESULT*/

        if (CruiseContinents.equals("0")) {
            // A continent value of "0" shows the all-destinations string. Any other value shows
            // the name passed in CruiseContinentsName.
            txt_City_Name.setText(getResources().getString(R.string.All_Destination));
        } else {
            txt_City_Name.setText(intent.getStringExtra("CruiseContinentsName"));
        }

        // The header counts people as children plus adults. For example, CruiseChild "2" and
        // CruiseAdult "1" give "3 " followed by the Member string. Either extra failing to parse
        // as an integer throws here.
        txt_datetostay.setText((Integer.parseInt(CruiseChild) + Integer.parseInt(CruiseAdult) )+ " " + getResources().getString(R.string.Member));

        img_backbooking.setOnClickListener(view -> finish());
        if (LanguageString.equals("ar")) {
            img_backbooking.setRotationY(180);
        }
        AllCruies = new ArrayList<>();
        // The adapter gets the list instance itself plus the same heading and member text as the
        // header. Later in-place edits followed by notifyDataSetChanged are all it needs.
        adapter = new Adapter_Cruise_Result(this, AllCruies,
                intent.getStringExtra("CruiseContinentsName"),
                (Integer.parseInt(CruiseChild) + Integer.parseInt(CruiseAdult)) + " " + this.getResources().getString(R.string.Member),
              CruiseChild,CruiseAdult);

        // A grid with a span count of 1 lays the results out as a single column.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        rv_CruiseResult.setLayoutManager(manager);
        rv_CruiseResult.setItemAnimator(new DefaultItemAnimator());
        rv_CruiseResult.setAdapter(adapter);

        ll_Sortby.setOnClickListener(view -> {
            SortByPrice();
        });

        ll_filter.setOnClickListener(view -> {
            // The filter screen opens with the current Min and Max. Request code 1 is the one
            // onActivityResult checks.
            Intent intentFilter = new Intent(getApplicationContext(), Activity_Cruise_Filter.class);
            intentFilter.putExtra("Min", Min);
            intentFilter.putExtra("Max", Max);
            startActivityForResult(intentFilter, 1);
            Log.d("Filter_", " MAX " + Max + " MIN " + Min
                    + " On Result Screen Original Min" + Constants.LowestPrice + " Original Max" + Constants.HighestPrice);
        });

        // Only the shimmer placeholder is visible until a GetResult callback picks the success or
        // no-result state.
        cv_Sort.setVisibility(View.GONE);
        NoResutlLay.setVisibility(View.GONE);
        rv_CruiseResult.setVisibility(View.GONE);
        shimmerlayout.setVisibility(View.VISIBLE);
        GetResult();
    }
    public void GetResult() {

        // Each call builds its own client, with connect, write and read timeouts of 6000 seconds
        // each.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        FormBody.Builder formBody = new FormBody.Builder();

        // Currency comes from the shared Constants value and Lang from the language branch in
        // onCreate. The rest are the intent strings, sent unchanged.
        formBody.add("Currency",Constants.Currency);
        formBody.add("Lang",LanguageString);
        formBody.add("CruisePort",CruisePort);
        formBody.add("CruiseContinents",CruiseContinents);
        formBody.add("CruiseDate",CruiseDate);
        formBody.add("CruiseLines",Cruiselines);
        formBody.add("ShipID",CruiseShip);
        formBody.add("CruiseAdult",CruiseAdult);
        formBody.add("CruiseChild",CruiseChild);


        try {
            MCrypt mCrypt = new MCrypt();

            final String username = "API_USERNAME";
            final String password = "API_PASSWORD";
            // The token is "username|password" encrypted with MCrypt and hex-encoded. It is
            // recomputed on every call and sent beside the plain username header.
            String text = username+"|"+password;

            String token = (MCrypt.bytesToHex(mCrypt.encrypt(text)));
            RequestBody body = formBody.build();

            Request request = new Request.Builder()
                    .url("https://travel.example/api/GetCruiseResults")
                    .addHeader("username", username)
                    .addHeader("token", token)
                    .post(body)
                    .build();

            // enqueue runs these callbacks on an OkHttp background thread, which is why every view
            // change below is wrapped in runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("carRentResult_api_Error", "api Error" + e.getMessage());
                    e.printStackTrace();
                    runOnUiThread(()-> {
                        NoResutlLay.setVisibility(View.VISIBLE);
                        shimmerlayout.setVisibility(View.GONE);
                        rv_CruiseResult.setVisibility(View.GONE);
                        cv_Sort.setVisibility(View.GONE);
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A missing body throws here and lands in the catch below, which shows the
                        // no-result layout.
                        String Fresponse = Objects.requireNonNull(response.body()).string();
                        JSONObject jObject = new JSONObject(Fresponse);
                        JSONObject finalResponse = jObject.getJSONObject("response");

                        Log.d("carRentResult_apiResult", "" + Fresponse);
                        // The reply must be an object holding a "response" object whose "result"
                        // string is "1". Any other value takes the no-result branch.
                        if (finalResponse.getString("result").equals("1")) {
                            String Message = finalResponse.getString("Message");
                            // Message is a string that holds a JSON array, so it is parsed a
                            // second time.
                            JSONArray jsonArray = new JSONArray(Message);
                            // Max and Min are written here on the background thread before the UI
                            // runnable runs. A missing or non-numeric price throws into the catch,
                            // so no rows are shown.
                            Max = Double.parseDouble(finalResponse.getString("EndPrice"));
                            Min = Double.parseDouble(finalResponse.getString("StartPrice"));
                            // Rows are collected here and swapped into the adapter's list (same
                            // instance) on the UI thread; clearing first keeps repeated calls from
                            // duplicating rows. ProcessRegistter notifies the adapter.
                            final List<Model_CruiesResult> rows = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                // Every element must carry all eight keys. One missing key aborts
                                // the whole parse before the swap, so AllCruies keeps its earlier
                                // contents and the no-result layout appears.
                                String ID = object.getString("ID");
                                String Price = object.getString("Price");
                                String PackageName = object.getString("PackageName");
                                String DepartureCity = object.getString("DepartureCity");
                                String ShipName = object.getString("ShipName");
                                String Date = object.getString("Date");
                                String ShipLogo = object.getString("ShipLogo");
                                String CruiseImage = object.getString("CruiseImage");

                                Model_CruiesResult Item = new Model_CruiesResult(ID, Price, PackageName, DepartureCity,  ShipName, Date, ShipLogo, CruiseImage);
                                rows.add(Item);
                            }
                            // A result of "1" with an empty array still goes through
                            // ProcessRegistter, which shows an empty list and the sort bar rather
                            // than the no-result layout.
                            runOnUiThread(() -> {
                                AllCruies.clear();
                                AllCruies.addAll(rows);
                                ProcessRegistter();
                            });

                        }
                        else{
                            Log.d("carRentResult_api_Error", "" + Fresponse);
                            runOnUiThread(()-> {
                                NoResutlLay.setVisibility(View.VISIBLE);
                                shimmerlayout.setVisibility(View.GONE);
                                rv_CruiseResult.setVisibility(View.GONE);
                                cv_Sort.setVisibility(View.GONE);
                            });
                        }

                    } catch (Exception ex) {
                        runOnUiThread(()-> {
                            NoResutlLay.setVisibility(View.VISIBLE);
                            shimmerlayout.setVisibility(View.GONE);
                            rv_CruiseResult.setVisibility(View.GONE);
                            cv_Sort.setVisibility(View.GONE);
                        });
                        Log.d("carRentResult_apiError2", "api Error" + ex.getMessage());
                        ex.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            // Covers anything thrown before the call is enqueued, such as by the token encryption.
            // runOnUiThread keeps the view change on the UI thread whichever thread called
            // GetResult.
            e.printStackTrace();
            runOnUiThread(()-> {
                NoResutlLay.setVisibility(View.VISIBLE);
                shimmerlayout.setVisibility(View.GONE);
                rv_CruiseResult.setVisibility(View.GONE);
                cv_Sort.setVisibility(View.GONE);
            });
            Log.d("carRentResult_apiError3", "api Error" + e.getMessage());
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1, the filter launch, is applied. A cancelled filter
        // screen leaves Min, Max and the list as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            try {
                // An absent extra falls back to 0.
                Min = data.getDoubleExtra("Min",0);
                Max = data.getDoubleExtra("Max",0);
                // Filters are reset before the new range is applied, so filters are never stacked.
                // The doubles reach the adapter as strings; for example, 150.0 becomes "150.0".
                adapter.ResetFilters();
                adapter.getStarFilter(Min + "", Max + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Cheapest starts true, so the first tap sorts descending and later taps alternate. On an
     * empty list nothing is sorted and the flag is left unchanged.
     */
    public void SortByPrice() {
        if (AllCruies.size() > 0) {
            if (!Cheapest) {
                adapter.SortByPriceAsc();
                Cheapest = true;
            } else {
                Cheapest = false;
                adapter.SortByPriceDesc();
            }
        }
    }
    /**
     * Switches only between the list and the no-result layout; the shimmer and the sort bar are
     * not touched.
     */
    public void ShowYesResult() {
        NoResutlLay.setVisibility(View.GONE);
        rv_CruiseResult.setVisibility(View.VISIBLE);
    }
    public void ShowNoResult() {
        NoResutlLay.setVisibility(View.VISIBLE);
        rv_CruiseResult.setVisibility(View.GONE);
    }
    private void showProgressDialog() {
        // A new dialog replaces the field on each call, so hideProgressDialog closes only the most
        // recent one. Touching outside does not close it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.Pleasewait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }
    private void hideProgressDialog() {
        // showProgressDialog must have run first, or mProgressDialog is still null here.
        mProgressDialog.dismiss();
    }
    /***** CRUISE_ITINERARY******/
    public void ShowItenery(String ID) {
        // The progress dialog goes up before the request. The callback paths below and
        // showItneryDialog are the places that take it down.
        showProgressDialog();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();
        FormBody.Builder formBody = new FormBody.Builder();
        // Only the cruise ID is posted; this request carries no language or currency.
        formBody.add("ID", ID);
        try {
            MCrypt mCrypt = new MCrypt();

            final String username = "API_USERNAME";
            final String password = "API_PASSWORD";
            String text = username + "|" + password;
            String token = (MCrypt.bytesToHex(mCrypt.encrypt(text)));
            RequestBody body = formBody.build();
            Request request = new Request.Builder()
                    .url("https://travel.example/api/GetCruiseItinerary")
                    .addHeader("username", username)
                    .addHeader("token", token)
                    .post(body)
                    .build();
            // As with GetResult, these callbacks run off the UI thread, so each dialog change is
            // posted back to it.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("carRentResult_api_Error", "api Error" + e.getMessage());
                    e.printStackTrace();
                    runOnUiThread(() -> hideProgressDialog());
                }
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String Cruise_ItineraryDial = Objects.requireNonNull(response.body()).string();
                        JSONObject jObject = new JSONObject(Cruise_ItineraryDial);
                        JSONObject finalResponse_2 = jObject.getJSONObject("response");
                        Log.d("Cruise_ItineraryDialRes", "" + Cruise_ItineraryDial);
                        // The list is cleared on every reply that parses, before the result check.
                        // A reply whose result is not "1" therefore leaves AllItinerary empty.
                        AllItinerary.clear();
                        if (finalResponse_2.getString("result").equals("1")) {
                            String Message = finalResponse_2.getString("Message");
                            JSONArray jsonArray = new JSONArray(Message);
                            // Each element needs Image, Name, Date, ArrivalTime and DepartureTime.
                            // A missing key jumps to the catch, leaving the rows added so far in
                            // the list and showing no dialog.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Model_Itinerary item = new Model_Itinerary(object.getString("Image"),
                                        object.getString("Name"),
                                        object.getString("Date"),
                                        object.getString("ArrivalTime"),
                                        object.getString("DepartureTime"));
                                AllItinerary.add(item);
                            }
                            // Called from the background thread; showItneryDialog posts its own
                            // work to the UI thread.
                            showItneryDialog();
                        } else {
                            Log.d("carRentResult_api_Error", "" + Cruise_ItineraryDial);
                            runOnUiThread(() -> hideProgressDialog());
                        }
                    } catch (Exception e) {
                        Log.d("carRentResult_apiError2", "api Error" + e.getMessage());
                        e.printStackTrace();
                        runOnUiThread(() -> hideProgressDialog());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("carRentResult_apiError3", "api Error" + e.getMessage());
        }
    }
    /**
     * Builds a new dialog each time on the UI thread, because it is called from the network
     * callback. The progress dialog is closed only after the itinerary dialog is shown. A screen
     * closed or destroyed before the reply shows nothing.
     */
    public void showItneryDialog() {
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            LayoutInflater inflater = getLayoutInflater();
            // Inflated with no parent because the AlertDialog supplies the container through
            // setView.
            alertLayout = inflater.inflate(R.layout.layout_dialog_itnery_cruise, null);
            RecyclerView rv_itinerary = alertLayout.findViewById(R.id.rv_itinerary);
            // A fresh adapter over the shared AllItinerary is made for each dialog, so it shows
            // whatever the last reply stored.
            AdpItnirary = new Adapter_Cruise_Itnirary(this, AllItinerary);
            rv_itinerary.setLayoutManager(new LinearLayoutManager(this));
            rv_itinerary.setItemAnimator(new DefaultItemAnimator());
            rv_itinerary.setAdapter(AdpItnirary);
            AlertDialog.Builder alert = new AlertDialog.Builder(Activity_Cruise_Result.this);
            // The close button and an outside tap or back press (setCancelable) all just dismiss
            // this dialog.
            alert.setNegativeButton(getResources().getString(R.string.close), (dialogInterface, i) ->
                    dialogInterface.dismiss());
            alert.setView(alertLayout);
            alert.setCancelable(true);
            dialog = alert.create();
            dialog.show();
            // Refreshes the list after the dialog is shown so it reflects the rows that are in
            // AllItinerary at that moment.
            AdpItnirary.notifyDataSetChanged();
            hideProgressDialog();
        });
    }
    /***** CRUISE_ITINERARY******/
    public void ProcessRegistter() {
        // Called from a runnable already on the UI thread. Activity.runOnUiThread runs the action
        // at once in that case, so the rows swapped in just before are shown without delay.
        runOnUiThread(()-> {
            HotelLowestPrice = Min;
            HotelHightPrice = Max;
            // Publishes the server's price range through the shared Constants fields. It is set
            // only after a successful search, while Min and Max can later change through the
            // filter. The filter button's log prints these values as the original ones.
            Constants.LowestPrice = Min;
            Constants.HighestPrice = Max;
            shimmerlayout.setVisibility(View.GONE);
            rv_CruiseResult.setVisibility(View.VISIBLE);
            NoResutlLay.setVisibility(View.GONE);
            // The sort bar appears only on this success path; every failure path keeps it hidden.
            cv_Sort.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        });

    }
}
