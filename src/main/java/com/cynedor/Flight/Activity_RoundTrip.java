/*
 * Runs a round-trip flight search and shows the results as a list. onCreate reads the search from
 * the launching Intent, sets layout direction from the device language, binds the adapter to
 * AllFlights and calls GetResult, which posts the search as a form on an OkHttp background thread.
 * A successful response is parsed into Model_RoundTripFlightResult objects and distinct departure
 * airline names, which are handed to the UI thread, where mutiselector fills the shared Constants
 * airline and price values and refreshes the adapter. On success the progress bar animates through
 * 0-50, 50-75 and 75-100. Filter choices return from Activity_FlightsFilter through
 * onActivityResult and are passed to the adapter.
 */
package com.cynedor.Flight;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Adapters.FlightRoundTripAdapter;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Models.Model_RoundTripFlightResult;
import com.cynedor.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_RoundTrip extends AppCompatActivity   {
    LinearLayout ll_Filter, NoResutlLay;
    RecyclerView recyclerView;
    FlightRoundTripAdapter AirAdapter;
    CardView cv_Sort;
    LinearLayout ll_Price, ll_ShortbyPrice;
    TextView txt_travellerandclass;
    TextView txt_departuredate;
    RelativeLayout Rl_progressBar;
    TextView txt_ToLocation, txt_FromLocation, txt_totalresult;
    ProgressBar my_progressBar;
    TextView txt_FromtoToLocation;
    ImageView back;
    CardView container;
    ObjectAnimator progressAnimator;
    /**
     * Search parameters copied from the Intent extras in onCreate and sent as form fields by
     * GetResult. Only PermittedAirlines has an initializer, and GetResult overwrites it with JSON
     * before it is sent.
     */
    String StrDepartureDate,DepartDatetoShow, LanguageString, FromAirportName, FromAirportID, ToAirportName, ToAirportID,
            StrTraveller, Adult, Child, Infant, StrType, FlightClass, FlightDisplayClass
            , ToCounry, FromCountry, Returndatetoshow, fromdate, Todate, ToAirportCode, FromAirpotCode, StrCurrency, PermittedAirlines = "";
    /**
     * Set as the tag of the search request built in GetResult.
     */
    String TAG = "OKHTTPREQUEST";
    /**
     * HighestPrice and LowestPrice are overwritten in mutiselector with the ceiling of the last price and the floor of
     * the first price, so these defaults matter only before results arrive.
     */
    double HighestPrice = 1;
    double LowestPrice = 2;
    String StrReturnDate, TotalFlightRecord;
    /**
     * Price bounds sent to the filter screen. mutiselector sets them from the first and last
     * flight prices, and onActivityResult replaces them with the values the filter screen returns.
     */
    double Min, Max;
    /**
     * Toggled by SortByPrice, so taps alternate between ascending and descending order, starting
     * with ascending.
     */
    boolean Cheapest = false;
    /**
     * Holds the JSON object of the flight being parsed. Because it is a field, it still refers to
     * the last parsed flight after the loop ends.
     */
    JSONObject obj;
    /**
     * Distinct departure airline names, in the order they are first seen while parsing.
     */
    List<String> AirlineName = new ArrayList<>();
    /**
     * Passed to AirAdapter at construction. It is filled only on the UI thread, after a whole
     * response has parsed.
     */
    List<Model_RoundTripFlightResult> AllFlights = new ArrayList<>();
    /**
     * Stop filter values, each "0" until the filter screen returns its own. They are sent to that
     * screen and passed to the adapter's filter.
     */
    String Stop0 = "0", Stop1 = "0", Stop2 = "0", Stop3 = "0";
    AlertDialog dialog;
    /**
     * Overwritten from the "ShowDirectFlight" extra in onCreate and forwarded as the
     * ShowDirectFlightOnly form field.
     */
    String ShowDirectFlightOnly = "0";
    private ProgressDialog mProgressDialog;
    Locale current;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_trip);
        ll_Filter = findViewById(R.id.ll_Filter);
        cv_Sort = findViewById(R.id.cv_Sort);
        ll_Price = findViewById(R.id.ll_Price);
        ll_ShortbyPrice = findViewById(R.id.ll_ShortbyPrice);
        txt_travellerandclass = findViewById(R.id.txt_travellerandclass);
        txt_departuredate = findViewById(R.id.txt_departuredate);
        Rl_progressBar = findViewById(R.id.Rl_progressBar);
        txt_ToLocation = findViewById(R.id.txt_ToLocation);
        txt_FromLocation = findViewById(R.id.txt_FromLocation);
        txt_totalresult = findViewById(R.id.txt_totalresult);
        NoResutlLay = findViewById(R.id.NoResutlLay);
        my_progressBar = findViewById(R.id.my_progressBar);
        txt_FromtoToLocation = findViewById(R.id.txt_FromtoToLocation);
        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerViewRound);


        // configuration is the live resource Configuration. Its layout direction is changed and
        // then applied with updateConfiguration.
        Configuration configuration = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // The language code is compared, so a regional locale such as "ar_EG" also takes the
        // Arabic branch.
        if (current.getLanguage().equals("ar")) {
            configuration.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            configuration.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        Intent intent = getIntent();
        Adult = intent.getStringExtra("Adult");
        Child = intent.getStringExtra("Child");
        Infant = intent.getStringExtra("Infant");
        FromAirportName = intent.getStringExtra("FromAirportName");
        FromAirportID = intent.getStringExtra("FromAirportID");
        ToAirportName = intent.getStringExtra("ToAirportName");
        ToAirportID = intent.getStringExtra("ToAirportID");
        StrType = intent.getStringExtra("StrType");
        StrTraveller = intent.getStringExtra("StrTraveller");
        StrDepartureDate = intent.getStringExtra("StrDepartureDate");
        FlightClass = intent.getStringExtra("StrClass");
        FlightDisplayClass = intent.getStringExtra("DisplayFlightClass");
        StrCurrency = intent.getStringExtra("StrCurrency");
        ShowDirectFlightOnly = intent.getStringExtra("ShowDirectFlight");
        ToCounry = intent.getStringExtra("ToCountry");
        StrReturnDate = intent.getStringExtra("StrReturnDate");
        FromCountry = intent.getStringExtra("FromCountry");
        DepartDatetoShow = intent.getStringExtra("DepartDatetoShow");
        Returndatetoshow = intent.getStringExtra("Returndatetoshow");
        fromdate = intent.getStringExtra("fromdate");
        Todate = intent.getStringExtra("Todate");


        String Stravellers;
        // StrTraveller must be present. Exactly "1" picks the singular label, and any other value
        // picks the plural.
        if (StrTraveller.equals("1")) {
            Stravellers = getResources().getString(R.string.Traveller);
        } else {
            Stravellers = getResources().getString(R.string.Travellers);
        }

        // The adapter starts with an empty AllFlights. Rows appear only after mutiselector calls
        // notifyDataSetChanged.
        AirAdapter = new FlightRoundTripAdapter(Activity_RoundTrip.this, AllFlights, FromCountry, ToCounry, StrReturnDate, StrDepartureDate, FlightDisplayClass, DepartDatetoShow, Returndatetoshow, FromCountry, ToCounry, StrTraveller);
        // A grid with one column lays the flights out as a single vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(Activity_RoundTrip.this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(AirAdapter);



        ll_ShortbyPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SortByPrice();

            }
        });

        txt_FromLocation.setText(FromCountry);
        txt_ToLocation.setText(ToCounry);
        // Builds text of the form "<departure> To <return> | " from the display dates passed in by
        // the caller.
        txt_departuredate.setText(DepartDatetoShow + " " + getResources().getString(R.string.To) + " " + Returndatetoshow + " | ");
        txt_travellerandclass.setText(" " + StrTraveller + " " + Stravellers + " | " + FlightDisplayClass);

        back.setOnClickListener(view -> Activity_RoundTrip.this.finish());
        if (LanguageString.equals("ar")) {
            back.setRotationY(180);
        }
        // Sends the current stop values and price bounds. Request code 123 is matched in
        // onActivityResult. The list is shown again at once, so an earlier empty-result view is
        // cleared before the new filters are applied.
        ll_Filter.setOnClickListener(view -> {
            Intent i = new Intent(getApplicationContext(), Activity_FlightsFilter.class);
            i.putExtra("Stop0", Stop0);
            i.putExtra("Stop1", Stop1);
            i.putExtra("Stop2", Stop2);
            i.putExtra("Stop3", Stop3);
            i.putExtra("Min", Min);
            i.putExtra("Max", Max);
            startActivityForResult(i, 123);
            NoResutlLay.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        });
        container = findViewById(R.id.container);
        // The overlay and the first animation stage start before the request. The request runs
        // asynchronously, so onCreate returns at once.
        Rl_progressBar.setVisibility(View.VISIBLE);
        startAnimation(0, 50, 2000);
        GetResult();
    }

    /**
     * Swaps the list for the empty-result layout.
     */
    public void ShowNoHotel() {
        NoResutlLay.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Does nothing while there are no flights, so Cheapest is not toggled on an empty list.
     */
    public void SortByPrice() {
        if (AllFlights.size() > 0) {
            if (!Cheapest) {
                AirAdapter.SortByPriceAsc();
                Cheapest = true;
            } else {
                Cheapest = false;
                AirAdapter.SortByPriceDesc();

            }
        }

    }

    /**
     * Animates the bar's progress property linearly from From to To over Duration milliseconds.
     * progressAnimator keeps only the most recently started animator.
     */
    private void startAnimation(int From, int To, int Duration) {
        progressAnimator = ObjectAnimator.ofInt(my_progressBar, "progress", From, To);
        progressAnimator.setDuration(Duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }


    /**
     * Builds the search form and queues it asynchronously. The callbacks run on an OkHttp thread,
     * so every view change is wrapped in runOnUiThread. The outer catch sees only exceptions
     * thrown while the token and request are being built.
     */
    public void GetResult() {
        Log.d("Roundtrip_apihit","apihit");
        // Connect, write and read timeouts are each 600 seconds, which is ten minutes.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .build();

        Gson gson = new Gson();
        // The shared airline selection is serialized to JSON and sent as the PermittedAirline
        // field.
        PermittedAirlines = gson.toJson(Constants.SelectedAirline);
        FormBody.Builder mbuilder = new FormBody.Builder();
        mbuilder.add("FromAirport", FromAirportID);
        mbuilder.add("ToAirport", ToAirportID);
        mbuilder.add("From", FromAirportName);
        mbuilder.add("To", ToAirportName);
        mbuilder.add("StartDate", StrDepartureDate);
        mbuilder.add("Type", StrType);
        mbuilder.add("Adult", Adult);
        mbuilder.add("Children", Child);
        mbuilder.add("ReturnDate", StrReturnDate);
        mbuilder.add("Infant", Infant);
        mbuilder.add("StrClass", FlightClass);
        mbuilder.add("StrCurrency",StrCurrency);
        mbuilder.add("lang", LanguageString);
        mbuilder.add("ShowDirectFlightOnly", ShowDirectFlightOnly);
        mbuilder.add("PermittedAirline", PermittedAirlines);
        try {
            MCrypt mcrypt = new MCrypt();
            // The token header is the hex form of the encrypted credential string. An exception
            // during encryption goes to the outer catch.
            String token = MCrypt.bytesToHex(mcrypt.encrypt("YOUR_API_KEY|YOUR_API_SECRET"));
            FormBody formBody = mbuilder.build();
            Request request = new Request.Builder()
                    .url("https://booking-api.example/api/SearchRoundTrip")
                    .addHeader("username", "YOUR_API_KEY")
                    .addHeader("token", token)
                    .tag(TAG)
                    .post(formBody)
                    .build();
            Log.e("ServerResponse", "https://booking-api.example/api/SearchRoundTrip");


            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // Failure finishes the bar, hides the overlay and shows the empty state.
                    runOnUiThread(() -> {
                        // No response arrived, so the final stage starts from 50 rather than 75.
                        startAnimation(50, 100, 1000);
                        Rl_progressBar.setVisibility(View.GONE);
                        container.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        NoResutlLay.setVisibility(View.VISIBLE);
                        cv_Sort.setVisibility(View.GONE);
                    });
                    Log.d("Roundtrip_failed_api",""+e.getMessage());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) {

                    try {
                        // The bar moves to 75 as soon as any response arrives, before its body is
                        // read.
                        runOnUiThread(() -> startAnimation(50, 75, 2000));
                        // The body can be read only once. An empty or non-JSON body throws, and
                        // the catch below handles it.
                        String ServerResponse = response.body().string();
                        Log.e("ServerResponse", ServerResponse);

                        // Expects an object of the form {"response": {"result": ..., ...}}. Only a
                        // result of exactly "1" counts as success.
                        JSONObject Jsonobject = new JSONObject(ServerResponse);
                         Jsonobject = Jsonobject.getJSONObject("response");
                        String result = Jsonobject.getString("result");
                        if(result.equals("1")){
                            Log.d("Roundtrip_response_1",""+Jsonobject);
                            String Message = Jsonobject.getString("message");
                            TotalFlightRecord = Jsonobject.getString("TotalFlight");
                             // message holds the flights as a JSON array encoded in a string, so
                             // it is parsed a second time. getJSONObject(0) throws on an empty
                             // array, which sends an empty result to the catch branch.
                             JSONArray jsonArray = new JSONArray(Message);
                            obj = jsonArray.getJSONObject(0);
                            // The route codes are read once, from the first flight.
                            FromAirpotCode = obj.getString("FromAirportCode");
                            ToAirportCode = obj.getString("ToAirportCode");
                            // Flights collect in a local list, so AllFlights is only touched on
                            // the UI thread.
                            List<Model_RoundTripFlightResult> parsed = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                obj = jsonArray.getJSONObject(i);
                                // Any missing key throws, which abandons the rest of the loop.
                                // Flights parsed before that are discarded, and mutiselector
                                // is not called. The last argument records the flight's position
                                // in the response.
                                Model_RoundTripFlightResult modal_mflights = new Model_RoundTripFlightResult(
                                        obj.getString("Stops"),
                                        obj.getString("DeparureAirLineLogo"),
                                        obj.getString("DepartureAirLineName"),
                                        obj.getString("StartTime"),
                                       obj.getString("ArrivalTime"),
                                        obj.getString("ReturnDeparureAirLineLogo"),
                                        obj.getString("ReturnDepartureAirLineName"),
                                        obj.getString("ReturnStartTime"),
                                        obj.getString("ReturnArrivalTime"),
                                        obj.getString("Price"),
                                        obj.getString("FirstFlightTime"),
                                       obj.getString("ReturnFlightTime"),
                                        obj.getString("StartDate"),
                                       obj.getString("ReturnDate"),
                                        obj.getString("ReturnStop"),
                                        obj.getString("FromAirportCode"),
                                        obj.getString("ToAirportCode"),
                                        FlightDisplayClass,
                                        obj.getString("ID"),
                                        obj.getString("DiscountedPrice"),
                                          obj.getString("FlightNumber"),
                                        obj.getString("ReturnFlightNumber"),
                                         obj.getString("TotalFares"),

                                        Adult, Child, Infant,
                                        obj.getString("FlightItenery"),
                                         obj.getString("ReturnItenery"),
                                        obj.getString("Refund"),
                                        i + ""
                                       );
                                parsed.add(modal_mflights);
                                // A linear scan of AirlineName. A name that is already present
                                // sets flag and is not added again.
                                int flag = 0;
                                for (int j = 0; j < AirlineName.size(); j++) {
                                    if (AirlineName.get(j).equals(obj.getString("DepartureAirLineName"))) {
                                        flag = 1;
                                    }
                                }
                                if (flag == 0) {
                                    AirlineName.add(obj.getString("DepartureAirLineName"));
                                }
                            }
                            // The parsed flights are added to AllFlights on the UI thread, and
                            // mutiselector then runs its work there directly.
                            runOnUiThread(() -> {
                                AllFlights.addAll(parsed);
                                mutiselector();
                            });
                        }else {
                            // Any result other than "1" finishes the bar from 75 and shows the
                            // empty-result view.
                            Log.d("Roundtrip_resp_another",""+Jsonobject);
                            runOnUiThread(() -> {
                                startAnimation(75, 100, 1000);
                                Rl_progressBar.setVisibility(View.GONE);
                                container.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                NoResutlLay.setVisibility(View.VISIBLE);
                                cv_Sort.setVisibility(View.GONE);
                            });
                        }


                    } catch (Exception e) {
                       // A parse or read error leaves AllFlights unchanged and shows the same
                       // empty-result view.
                       Log.d("Roundtrip_Exception_1",""+e.getMessage());
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            startAnimation(75, 100, 1000);
                            Rl_progressBar.setVisibility(View.GONE);
                            container.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            NoResutlLay.setVisibility(View.VISIBLE);
                            cv_Sort.setVisibility(View.GONE);
                        });

                    }
                }
            });
        } catch (Exception e) {
            // Reached before anything is queued. The list is hidden and the empty-result view
            // shown.
            Log.d("Roundtrip_Exception_2",""+e.getMessage());

            e.printStackTrace();
            runOnUiThread(() -> {
                recyclerView.setVisibility(View.GONE);
                NoResutlLay.setVisibility(View.VISIBLE);
                cv_Sort.setVisibility(View.GONE);
            });
        }



    }

    /**
     * Hides the loading card, finishes the bar, fills the shared filter data and shows the result
     * count, or shows the empty view if no flights were parsed.
     */
    public void mutiselector() {
        runOnUiThread(() -> {

            container.setVisibility(View.GONE);
            startAnimation(75, 100, 1000);
            // The overlay is hidden after one second, the same length as the final 75-to-100
            // animation, so that stage finishes while the overlay is still on screen.
            final Handler handler = new Handler();
            final Runnable r = () -> Rl_progressBar.setVisibility(View.GONE);
            handler.postDelayed(r, 1000);
            if (AllFlights.size() > 0) {
                // Rebuilds the shared airline checkboxes, one for each distinct name, for the
                // filter screen.
                Constants.AirlineCheckbox.clear();
                for (int i = 0; i < AirlineName.size(); i++) {
                    CheckBox checkBox = new CheckBox(getApplicationContext());
                    checkBox.setText(AirlineName.get(i));
                    Constants.AirlineCheckbox.add(checkBox);
                }
                Constants.AirlineName.clear();
                // After this assignment, Constants.AirlineName and this activity's AirlineName are
                // the same list object, so a change made through either is seen by both.
                Constants.AirlineName = AirlineName;
                int lastindex = AllFlights.size() - 1;
                // Prices arrive as strings. Dollar signs and thousands commas are removed before
                // parsing, so "$1,250.50" becomes "1250.50". Any other non-numeric character makes
                // the parse throw.
                String MinPrice = AllFlights.get(0).getPrice().replace("$", "").replace(",", "");
                String MaxPrice = AllFlights.get(lastindex).getPrice().replace("$", "").replace(",", "");
                // The floor and ceiling widen the range to whole numbers, so 99.4 and 250.2 give LowestPrice
                // = 99 and HighestPrice = 251, and so do Min and Max.
                LowestPrice = Math.floor(Float.parseFloat(MinPrice));
                HighestPrice = Math.ceil(Float.parseFloat(MaxPrice));
                Constants.LowestPrice = LowestPrice;
                Constants.HighestPrice = HighestPrice;
                Min = Math.floor(Double.parseDouble(MinPrice));
                Max = Math.ceil(Double.parseDouble(MaxPrice));
                recyclerView.setVisibility(View.VISIBLE);
                cv_Sort.setVisibility(View.VISIBLE);
                // Produces text such as "Showing 12 Flights", with the localized words.
                txt_totalresult.setText(getResources().getString(R.string.Showing) + " " + AllFlights.size() + " " + getResources().getString(R.string.Flights));
                AirAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                NoResutlLay.setVisibility(View.VISIBLE);
                cv_Sort.setVisibility(View.GONE);
            }


        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen leaves the current filters untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Case 123 handles the filter screen started from ll_Filter. It has no break, so
                // control continues into default, which only breaks.
                case 123: {
                    try {
                        Stop0 = data.getStringExtra("Stop0");
                        Stop1 = data.getStringExtra("Stop1");
                        Stop2 = data.getStringExtra("Stop2");
                        Stop3 = data.getStringExtra("Stop3");
                        // A missing Min or Max extra becomes 0.
                        Min = data.getDoubleExtra("Min", 0);
                        Max = data.getDoubleExtra("Max", 0);
                        AirAdapter.ResetFilters();
                        AirAdapter.getStarFilter(Stop0, Stop1, Stop2, Stop3, Min + "", Max + "", Constants.AirlineCheckbox, Constants.AirlineName);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                default: {
                    break;
                }
            }
        }


    }


}
