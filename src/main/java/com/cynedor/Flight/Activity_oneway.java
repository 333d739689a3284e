/*
 * Searches one-way flights for the trip described in the launching Intent and shows the results in
 * a single-column list. onCreate reads the extras, sets the layout direction from the device
 * language, wires the adapter and buttons, and calls GetResult last. GetResult posts the search
 * form with OkHttp and parses the reply on a background thread. It hands the flights and distinct
 * airline names to mutiselector on the UI thread, which refreshes the adapter, rebuilds the shared
 * airline checkboxes and sets the price bounds. Those bounds and the stop flags travel to the
 * filter screen and come back through onActivityResult, and a progress bar is animated forward at
 * each stage.
 */
package com.cynedor.Flight;

import android.animation.ObjectAnimator;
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

import com.cynedor.Adapters.FlightOneWayAdapter;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Models.OneWayFlightResult;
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

public class Activity_oneway extends AppCompatActivity {


    ImageView back;

    /**
     * Price bounds in whole units. mutiselector sets them from the first and last flights, the
     * filter screen replaces them, and they are sent back to it on each Filter tap.
     */
    double Min;
    double Max;
    /**
     * Distinct departure airline names in first-seen order; mutiselector assigns this same list
     * object to Constants.AirlineName.
     */
    List<String> AirlineName = new ArrayList<>();
LinearLayout NoResutlLay;
TextView txt_totalresult;
    /**
     * Direction of the next price sort: false means the next tap sorts ascending, true means
     * descending.
     */
    boolean Cheapest = false;

    String FlightDisplayClass;
    String FlightClass;


    RecyclerView recyclerViewOneway;

    FlightOneWayAdapter AirAdapter;

    /**
     * Stop filter flags kept as strings, "0" until the filter screen returns its own values.
     */
    String Stop0 = "0";
    String Stop1 = "0";
    String Stop2 = "0";
    String Stop3 = "0";

    LinearLayout ll_ShortbyPrice;

    String LanguageString;
    String DepartDatetoShow;
    CardView container;
    /**
     * The adapter is built on this list object, so results are cleared and refilled in place
     * rather than replaced by a new list.
     */
    List<OneWayFlightResult> AllFlights = new ArrayList<>();
    List<OneWayFlightResult> AllFlightsFilter = new ArrayList<>();

    String FromAirportID;
    String ToAirportID;
    String FromAirportName;
    String ToAirportName;
    String TotalFlightRecord;
    String FromCountry;
    String FromAirpotCode;
    String ToCounry;
    String ToAirportCode;
    String StrTraveller;
    String StrType;
    String StrDepartureDate;
    String StrCurrency;
    String ShowDirectFlightOnly = "0";
    RelativeLayout Rl_progressBar;
    String TAG = "OKHTTPREQUEST";

    TextView txt_travellerandclass;
    TextView txt_departuredate;

    String Infant = "0";
    String Child = "0";
    String Adult = "0";
    String PermittedAirlines = "";
    LinearLayout ll_Price;
    ProgressBar my_progressBar;
    ObjectAnimator progressAnimator;
    CardView cv_Sort;

    LinearLayout ll_Filter;

    TextView txt_FromLocation;
    TextView txt_ToLocation;

    ImageView img_backbooking;
    Locale current;
    /**
     * onCreate calls GetResult last because the callbacks touch the views, the adapter and
     * LanguageString that are set up above it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneway);


        ll_ShortbyPrice = findViewById(R.id.ll_ShortbyPrice);
        ll_Price = findViewById(R.id.ll_Price);
        txt_travellerandclass = findViewById(R.id.txt_travellerandclass);
        txt_departuredate = findViewById(R.id.txt_departuredate);
        Rl_progressBar = findViewById(R.id.Rl_progressBar);
        NoResutlLay = findViewById(R.id.NoResutlLay);
        txt_totalresult = findViewById(R.id.txt_totalresult);


        cv_Sort = findViewById(R.id.cv_Sort);
        txt_FromLocation = findViewById(R.id.txt_FromLocation);
        txt_ToLocation = findViewById(R.id.txt_ToLocation);
        back = findViewById(R.id.back);
        img_backbooking = findViewById(R.id.img_backbooking);
        recyclerViewOneway = findViewById(R.id.recyclerViewOneway);
        my_progressBar = (ProgressBar) findViewById(R.id.my_progressBar);
        // The progress overlay stays visible until a result, an error or mutiselector's delayed
        // hide removes it.
        Rl_progressBar.setVisibility(View.VISIBLE);

        ll_Filter = findViewById(R.id.ll_Filter);


        startAnimation(0, 50, 2000); // (0 to 50%) in 2 second




        // Sends the current stop flags and price bounds to the filter screen; request code 123 is
        // the one onActivityResult checks before applying the returned filter.
        ll_Filter.setOnClickListener(view -> {


            Intent filterIntent = new Intent(getApplicationContext(), Activity_FlightsFilter.class);
            filterIntent.putExtra("Stop0", Stop0);
            filterIntent.putExtra("Stop1", Stop1);
            filterIntent.putExtra("Stop2", Stop2);
            filterIntent.putExtra("Stop3", Stop3);
            filterIntent.putExtra("Min", Min);
            filterIntent.putExtra("Max", Max);

            startActivityForResult(filterIntent, 123);
            NoResutlLay.setVisibility(View.GONE);
            recyclerViewOneway.setVisibility(View.VISIBLE);

        });








        Configuration config = getResources().getConfiguration();
        // LanguageString, set in both branches below, is sent as "lang" in the search and decides
        // whether the back arrow is mirrored.
        current = getResources().getConfiguration().locale;
        // Locale.getLanguage() gives "ar" for any Arabic locale. A locale with a region, such as
        // "ar_EG", takes the Arabic branch too.
        if (current.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            //language is arbic
            LanguageString = "ar";

        } else {

            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            //language is english or other language
            LanguageString = "en";
        }








        //Get data from backfactivity
        Intent intent = getIntent();
        // Any extra missing from the Intent comes back as null and replaces the field's default.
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
         FromCountry = intent.getStringExtra("FromCountry");

         DepartDatetoShow = intent.getStringExtra("DepartDatetoShow");



        // Joins date, traveller count and display class with " | " for the adapter's header text.
        String HeaderFlightDate = DepartDatetoShow + " | " + StrTraveller + "  | " + FlightDisplayClass;

        AirAdapter = new FlightOneWayAdapter(Activity_oneway.this, AllFlights, HeaderFlightDate, "", DepartDatetoShow, StrTraveller, FromCountry, ToCounry, FlightDisplayClass);

        // A grid with a span count of 1 lays the flights out as a plain vertical list.
        GridLayoutManager mLayoutManager3 = new GridLayoutManager(Activity_oneway.this, 1);
        recyclerViewOneway.setLayoutManager(mLayoutManager3);
        recyclerViewOneway.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOneway.setAdapter(AirAdapter);


        back.setOnClickListener(view -> {
            finish();

        });


        txt_FromLocation.setText(FromCountry);
        txt_ToLocation.setText(ToCounry);

        txt_departuredate.setText(DepartDatetoShow + " | ");
        // The header reads as the traveller count, the localized Traveller word and the cabin
        // class, after the date text set just above.
        txt_travellerandclass.setText(" " + StrTraveller + " "+ getResources().getString(R.string.Traveller)+ " | " + FlightDisplayClass);


        ll_ShortbyPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SortByPrice();
            }
        });


        container = findViewById(R.id.container);

        // Mirrors the back arrow so it points the right way in right-to-left layouts.
        if (LanguageString.equals("ar")) {
            back.setRotationY(180);

        }
        GetResult();
    }

    /**
     * Builds the search request from the Intent fields and sends it asynchronously. Any work on
     * views happens inside runOnUiThread because OkHttp calls back on a background thread.
     */
    public void GetResult() {


        // Connect, write and read timeouts are each 600 seconds, which is ten minutes, so a slow
        // search is not cut off early.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .build(); // intilize okhttpclient

        Gson gson = new Gson();
        // The selected airlines from Constants.SelectedAirline are serialized to JSON and sent as
        // the PermittedAirline form field.
        PermittedAirlines = gson.toJson(Constants.SelectedAirline);


        // ReturnDate is sent empty, which keeps this form a one-way search.
        FormBody formBody = new FormBody.Builder()
                .add("FromAirport", FromAirportID)
                .add("ToAirport", ToAirportID)
                .add("From", FromAirportName)
                .add("To", ToAirportName)
                .add("StartDate", StrDepartureDate)
                .add("Type", StrType)
                .add("Adult", Adult)
                .add("Children", Child)
                .add("Infant", Infant)
                .add("StrClass", FlightClass)
                .add("StrCurrency", StrCurrency)
                .add("lang", LanguageString)
                .add("ShowDirectFlightOnly", ShowDirectFlightOnly)
                .add("PermittedAirline", PermittedAirlines)
                .add("ReturnDate", "")
                .build();

        try {
            // The credential string is encrypted with MCrypt, converted by bytesToHex, and sent as
            // the token header next to the plain username header.
            String Decrypt = "YOUR_API_USERNAME|YOUR_API_PASSWORD";
            MCrypt mcrypt = new MCrypt();
            String Encrip = MCrypt.bytesToHex(mcrypt.encrypt(Decrypt));

            // tag(TAG) labels the call with "OKHTTPREQUEST", so it can be picked out among the
            // client's calls.
            Request request1 = new Request.Builder()
                    .url("https://search-service.example/api/OneWaySearch")
                    .addHeader("username", "YOUR_API_USERNAME")
                    .addHeader("token", Encrip)
                    .tag(TAG)
                    .post(formBody)
                    .build();




            // REST CALL AND GET RESPONSE
            client.newCall(request1).enqueue(new Callback() {
                // OkHttp calls back on a background thread, so views are only touched inside
                // runOnUiThread. On failure the progress animation finishes, the overlay is
                // hidden and the no-result view is shown.
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();

                    runOnUiThread(() -> {

                        startAnimation(50, 100, 1000);
                        Rl_progressBar.setVisibility(View.GONE);
                        NoResutlLay.setVisibility(View.VISIBLE);
                        container.setVisibility(View.GONE);
                        recyclerViewOneway.setVisibility(View.GONE);
                        cv_Sort.setVisibility(View.GONE);

                    });
                }

                @Override
                public void onResponse(Call call, Response response) {

                    try {
                        runOnUiThread(() -> {

                            // A response has arrived, so the bar moves from 50 to 75 percent while
                            // the body is parsed.
                            startAnimation(50, 75, 2000);

                        });


                        // The body can be read only once; the full text is kept in a local
                        // variable for parsing and logging.
                        String MainResultGet = response.body().string();
                        JSONObject JsonObject = new JSONObject(MainResultGet);
                        // The reply nests everything under "response". "message" is itself a JSON
                        // array held as a string, so it is parsed a second time.
                        JSONObject jsonObject = JsonObject.getJSONObject("response");
                        Log.d("onewayresult", "" + MainResultGet);

                        if (jsonObject.getString("result").equals("1")) {


                            String HotelList = jsonObject.getString("message");
                            TotalFlightRecord = jsonObject.getString("TotalFlight");
                            final JSONArray jsonArray = new JSONArray(HotelList);

                            // The first flight supplies the route's airport codes. An empty array
                            // throws here, and the catch below then shows the no-result view.
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            FromAirpotCode = jsonObject1.getString("FromAirportCode");
                            ToAirportCode = jsonObject1.getString("ToAirportCode");
                            // Flights are collected in a local list off the UI thread, and
                            // AllFlights is changed only on the UI thread, where the adapter reads
                            // it.
                            List<OneWayFlightResult> parsed = new ArrayList<>();
                            AllFlightsFilter.clear();
                            AirlineName.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                // The logo and airline name are each passed twice. The last
                                // argument is the flight's index in the response, as a string.
                                OneWayFlightResult AllFlightDetails = new OneWayFlightResult(jsonObject2.getString("Stops"), jsonObject2.getString("DeparureAirLineLogo"), jsonObject2.getString("DepartureAirLineName"), jsonObject2.getString("StartTime"), jsonObject2.getString("DeparureAirLineLogo"),
                                        jsonObject2.getString("DepartureAirLineName"), jsonObject2.getString("ArrivalTime"), jsonObject2.getString("Price"), jsonObject2.getString("FirstFlightTime"),
                                        jsonObject2.getString("FlightNumber"), jsonObject2.getString("Adult"), jsonObject2.getString("Child"), jsonObject2.getString("Infant"), jsonObject2.getString("FromAirportName")
                                        , jsonObject2.getString("ToAirportName"), jsonObject2.getString("Date"), jsonObject2.getString("FlightItenery")
                                        , jsonObject2.getString("FromAirportCode"), jsonObject2.getString("ToAirportCode"), jsonObject2.getString("ID"), FlightDisplayClass,
                                        jsonObject2.getString("SearchRow"), jsonObject2.getString("DiscountedPrice"), jsonObject2.getString("TotalFares")
                                ,jsonObject2.getString("Refund"), ""+i);


                                parsed.add(AllFlightDetails);


                                // Collect each airline name only once
                                boolean Ex = false;
                                // A linear scan marks the name as seen. For example, names A, B,
                                // A, C end up as [A, B, C].
                                for (int k = 0; k < AirlineName.size(); k++) {

                                    if (AirlineName.get(k).equals(jsonObject2.getString("DepartureAirLineName"))) {
                                        Ex = true;
                                    }
                                }
                                if (Ex == false) {
                                    AirlineName.add(jsonObject2.getString("DepartureAirLineName"));
                                }
                            }
                            // AllFlights is replaced with the parsed flights on the UI thread, and
                            // mutiselector then runs its work there directly.
                            runOnUiThread(() -> {
                                AllFlights.clear();
                                AllFlights.addAll(parsed);
                                mutiselector();
                            });


                        } else {
                            // A "result" other than "1" means no flights, so the no-result view
                            // replaces the list and sort card.
                            runOnUiThread(() -> {

                                Rl_progressBar.setVisibility(View.GONE);
                                NoResutlLay.setVisibility(View.VISIBLE);
                                container.setVisibility(View.GONE);
                                recyclerViewOneway.setVisibility(View.GONE);
                                cv_Sort.setVisibility(View.GONE);

                                startAnimation(75, 100, 1000);


                            });

                        }


                    } catch (Exception e) {
                        e.printStackTrace();


                        // Any failure while reading or parsing the reply, including a missing JSON
                        // key, ends the same way as a failed request.
                        runOnUiThread(() -> {

                            startAnimation(75, 100, 1000);
                            Rl_progressBar.setVisibility(View.GONE);
                            NoResutlLay.setVisibility(View.VISIBLE);
                            container.setVisibility(View.GONE);
                            recyclerViewOneway.setVisibility(View.GONE);
                            cv_Sort.setVisibility(View.GONE);

                        });

                    }


                }
            });


        } catch (Exception e) {
            // Reached only when building the token or the request throws, before any call is sent.
            e.printStackTrace();

            runOnUiThread(() -> {

                startAnimation(75, 100, 1000);
                container.setVisibility(View.GONE);
                NoResutlLay.setVisibility(View.VISIBLE);
                recyclerViewOneway.setVisibility(View.GONE);
                cv_Sort.setVisibility(View.GONE);

            });

        }
    }

    /**
     * Toggles the sort on each tap: the first tap sorts ascending and the next descending. It does
     * nothing while the list is empty.
     */
    public void SortByPrice() {

        if (AllFlights.size() > 0) {
            if (Cheapest == false) {

                AirAdapter.SortByPriceAsc();
                Cheapest = true;

            } else {
                Cheapest = false;
                AirAdapter.SortByPriceDesc();
            }
        }

    }


    /**
     * Called from the UI thread, so the runOnUiThread body runs straight away. It finishes the
     * progress bar, then either shows the list with its filter data or shows the no-result view.
     */
    public void mutiselector() {

        runOnUiThread(() -> {
            startAnimation(75, 100, 1000);

            // The one-second delay matches the 75 to 100 percent animation, so the overlay hides
            // only after the bar is full.
            new Handler().postDelayed(() -> {
                // This method will be executed once the timer is over
                Rl_progressBar.setVisibility(View.GONE);
            }, 1000);

            if (AllFlights.size() > 0) {
                AirAdapter.notifyDataSetChanged();
                // The shared checkbox list is cleared before rebuilding, so a new search doesn't
                // add duplicate airlines.
                Constants.AirlineCheckbox.clear();

                // Airline checkboxes for the filter screen

                for (int k = 0; k < AirlineName.size(); k++) {
                    CheckBox nb = new CheckBox(getApplicationContext());
                    nb.setText(AirlineName.get(k));
                    Constants.AirlineCheckbox.add(nb);

                }

                // Constants.AirlineName is cleared and then pointed at this activity's list, so
                // both names refer to one list object.
                Constants.AirlineName.clear();
                Constants.AirlineName = AirlineName;


                // FOR SEEKBAR SET PROGRESS

                int size = AllFlights.size() - 1;


                // The bounds come from the first and last entries in list order, after removing
                // "$" and ",". For example, "$1,234.50" becomes "1234.50" and floors to 1234.
                String MinS = AllFlights.get(0).getPrice();
                MinS = MinS.replace("$", "");
                MinS = MinS.replace(",", "");
                String Mx = AllFlights.get(size).getPrice();
                Mx = Mx.replace("$", "");
                Mx = Mx.replace(",", "");
                // For example, a last price of "$2,099.10" ceils to 2100, so both bounds are whole
                // numbers.
                Constants.LowestPrice = Math.floor(Float.parseFloat(MinS));
                Constants.HighestPrice = Math.ceil(Float.parseFloat(Mx));


                // The filter's starting bounds are the same whole numbers, so no flight falls outside.
                Min = Math.floor(Double.parseDouble(MinS));
                Max = Math.ceil(Double.parseDouble(Mx));


                container.setVisibility(View.GONE);
                recyclerViewOneway.setVisibility(View.VISIBLE);
                cv_Sort.setVisibility(View.VISIBLE);

                // Shows the flight count between the localized Showing and Flights words.
                txt_totalresult.setText(getResources().getString(R.string.Showing) + " " + AllFlights.size() +" "+  getResources().getString(R.string.Flights));


            } else {
                // With no flights, the list and sort card are hidden and the no-result view is
                // shown.
                recyclerViewOneway.setVisibility(View.GONE);
                NoResutlLay.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
                cv_Sort.setVisibility(View.GONE);

            }

        });

    }

    /**
     * Animates the bar's progress property from From to To at a constant rate over Duration
     * milliseconds. Each call creates a new animator and stores it in progressAnimator.
     */
    private void startAnimation(int From, int To, int Duration) {

        progressAnimator = ObjectAnimator.ofInt(my_progressBar, "progress", From, To);
        progressAnimator.setDuration(Duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();

    }
    /**
     * Shows the no-result view without changing the sort card or the progress overlay.
     */
    public void ShowNoHotel() {
        NoResutlLay.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
        recyclerViewOneway.setVisibility(View.GONE);

    }

    /**
     * Applies only a RESULT_OK reply to request code 123. Filters are reset before the returned
     * stops and bounds are applied, so they don't stack on earlier ones.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 123) {

                try {
                    Stop0 = data.getStringExtra("Stop0");
                    Stop1 = data.getStringExtra("Stop1");
                    Stop2 = data.getStringExtra("Stop2");
                    Stop3 = data.getStringExtra("Stop3");
                    // If either extra is missing, that bound defaults to 0.
                    Min = data.getDoubleExtra("Min", 0);
                    Max = data.getDoubleExtra("Max", 0);

                    AirAdapter.ResetFilters();

                    AirAdapter.getStarFilter(Stop0, Stop1, Stop2, Stop3, "" + Min, "" + Max, Constants.AirlineCheckbox, Constants.AirlineName);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }
    }


}
