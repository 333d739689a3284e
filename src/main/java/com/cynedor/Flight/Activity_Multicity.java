/*
 * Shows the results of a multi-city flight search. onCreate reads up to five legs (origin,
 * destination, date), the traveller counts, class and currency from the launching intent, builds a
 * route summary, binds an adapter over AllFlights and calls GetResult. GetResult posts the legs as
 * JSON arrays to the search service; the OkHttp callback parses flights and airline names, then on
 * the UI thread refills AllFlights and AllFlightsFilter and calls mutiselector. mutiselector
 * notifies the adapter, publishes airline checkboxes and the price range through Constants, and
 * shows the list, while the progress bar animates through 0, 50, 75 and 100. Price sorting and the
 * filter screen's returned stop and price settings are applied through the adapter.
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

import com.cynedor.Adapters.Adapter_Multicity;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Models.Model_Multicity;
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

public class Activity_Multicity extends AppCompatActivity
{
    CardView ViewLayout;
    ProgressBar my_progressBar;
    LinearLayout NoResutlLay;
    TextView txt_totalresult;
    LinearLayout ll_ShortbyPrice;
    ImageView back;
    RecyclerView recycler_viewMulticity;
    LinearLayout ll_Filter;
    /**
     * Set from the TotalFlight field of a successful response.
     */
    String TotalFlightRecord;
    /**
     * Built once in onCreate over the AllFlights list object, so the results are refilled into
     * that same list rather than into a new one.
     */
    Adapter_Multicity AirAdapter;
    TextView txt_ToLocation;
    TextView txt_FromLocation;
    TextView txt_departuredate;
    TextView txt_travellerandclass;
    RelativeLayout Rl_progressBar;
    CardView cv_Sort;
    /**
     * Holds the most recent progress animation; each startAnimation call replaces it with a new
     * animator without stopping the previous one.
     */
    ObjectAnimator progressAnimator;
    String LanguageString;
    Locale current;
    /**
     * Used both as the request tag and as a log tag.
     */
    String TAG = "OKHTTPREQUEST";
    /**
     * The four stop flags start as "0" and are sent to the filter screen as extras, and are
     * replaced by whatever that screen returns.
     */
    String Stop0 = "0";
    String Stop1 = "0";
    String Stop2 = "0";
    String Stop3 = "0";
    /**
     * Min and Max stay 0 until a successful search sets them from the first and last flight
     * prices; they go to the filter screen as extras and come back from it.
     */
    double Min;
    double Max;
    /**
     * AllFlights is the list given to the adapter, and AllFlightsFilter receives the same parsed
     * flights; mutiselector reads the price range from AllFlightsFilter.
     */
    List<Model_Multicity> AllFlights = new ArrayList<>();
    List<Model_Multicity> AllFlightsFilter = new ArrayList<>();
    String MultiFromAirportID1 = "";
    String MultiFromAirportID2 = "";
    String MultiFromAirportID3 = "";
    String MultiFromAirportID4 = "";
    String MultiFromAirportID5 = "";
    String MultiToAirportID1 = "";
    String MultiToAirportID2 = "";
    String MultiToAirportID3 = "";
    String MultiToAirportID4 = "";
    String MultiToAirportID5 = "";
    String MultiDepartDate1 = "";
    String MultiDepartDate2 = "";
    String MultiDepartDate3 = "";
    String MultiDepartDate4 = "";
    String MultiDepartDate5 = "";
    String Adult = "";
    String Child = "";
    String Infant = "";
    String StrTraveller = "";
    String StrClass = "";
    String StrCurrency = "";
    String DisplayFlightClass = "";
    /**
     * Distinct departure airline names in the order they first appear in the response, used to
     * build the airline checkboxes.
     */
    List<String> AirlineName = new ArrayList<>();
    double HighestPrice = 1;
    double LowestPrice = 2;
    String TopText = "";
    String TopRoot = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__multicity);

        Rl_progressBar = findViewById(R.id.Rl_progressBar);
        cv_Sort = findViewById(R.id.cv_Sort);
        txt_ToLocation = findViewById(R.id.txt_ToLocation);
        txt_FromLocation = findViewById(R.id.txt_FromLocation);
        txt_departuredate = findViewById(R.id.txt_departuredate);
        txt_travellerandclass = findViewById(R.id.txt_travellerandclass);
        back = findViewById(R.id.back);

        /*Remove Promo*/
        Constants.CouponCode = "";
        Constants.CouponDiscount = 0.0;

        ViewLayout = findViewById(R.id.ViewLayout);
        my_progressBar = findViewById(R.id.my_progressBar);
        NoResutlLay = findViewById(R.id.NoResutlLay);
        txt_totalresult = findViewById(R.id.txt_totalresult);
        ll_ShortbyPrice = findViewById(R.id.ll_ShortbyPrice);
        back = findViewById(R.id.back);
        recycler_viewMulticity = findViewById(R.id.recycler_viewMulticity);
        ll_Filter = findViewById(R.id.ll_Filter);

        /*Language Code*/
        Configuration config = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // This matches only the language part "ar". A locale with a country, such as "ar_SA", takes
        // the Arabic branch too. LanguageString is also sent to the server as lang.
        if (current.getLanguage().equals("ar"))
        {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar";
        }
        else
        {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        ll_ShortbyPrice.setOnClickListener(view -> SortByPrice());
        back.setOnClickListener(view -> finish());
        // In Arabic the back arrow is mirrored to match the right-to-left layout set above.
        if (LanguageString.equals("ar"))
        {
            back.setRotationY(180);
        }

        // The filter screen is started for a result with request code 123, which onActivityResult
        // checks; the no-result layout is hidden and the list shown as soon as the screen opens.
        ll_Filter.setOnClickListener(view ->
        {
            Intent filterIntent = new Intent(getApplicationContext(), Activity_FlightsFilter.class);
            filterIntent.putExtra("Stop0", Stop0);
            filterIntent.putExtra("Stop1", Stop1);
            filterIntent.putExtra("Stop2", Stop2);
            filterIntent.putExtra("Stop3", Stop3);
            filterIntent.putExtra("Min", Min);
            filterIntent.putExtra("Max", Max);
            startActivityForResult(filterIntent, 123);
            NoResutlLay.setVisibility(View.GONE);
            recycler_viewMulticity.setVisibility(View.VISIBLE);
        });


        // Every later step reads these extras, and each leg field is compared with "" below, so
        // the caller is expected to supply all fifteen leg extras, with "" for unused legs.
        Intent intent = getIntent();
        MultiFromAirportID1 = intent.getStringExtra("MultiFromAirportID1");
        MultiFromAirportID2 = intent.getStringExtra("MultiFromAirportID2");
        MultiFromAirportID3 = intent.getStringExtra("MultiFromAirportID3");
        MultiFromAirportID4 = intent.getStringExtra("MultiFromAirportID4");
        MultiFromAirportID5 = intent.getStringExtra("MultiFromAirportID5");
        MultiToAirportID1 = intent.getStringExtra("MultiToAirportID1");
        MultiToAirportID2 = intent.getStringExtra("MultiToAirportID2");
        MultiToAirportID3 = intent.getStringExtra("MultiToAirportID3");
        MultiToAirportID4 = intent.getStringExtra("MultiToAirportID4");
        MultiToAirportID5 = intent.getStringExtra("MultiToAirportID5");
        MultiDepartDate1 = intent.getStringExtra("MultiDepartDate1");
        MultiDepartDate2 = intent.getStringExtra("MultiDepartDate2");
        MultiDepartDate3 = intent.getStringExtra("MultiDepartDate3");
        MultiDepartDate4 = intent.getStringExtra("MultiDepartDate4");
        MultiDepartDate5 = intent.getStringExtra("MultiDepartDate5");
        Adult = intent.getStringExtra("Adult");
        Child = intent.getStringExtra("Child");
        Infant = intent.getStringExtra("Infant");
        StrTraveller = intent.getStringExtra("StrTraveller");
        StrClass = intent.getStringExtra("StrClass");
        StrCurrency = intent.getStringExtra("StrCurrency");
        DisplayFlightClass = intent.getStringExtra("DisplayFlightClass");

        // Each leg whose origin and destination are both non-empty adds "FROM-TO", joined with " |
        // ". For example, legs AAA-BBB and CCC-DDD with legs three to five empty give "AAA-BBB |
        // CCC-DDD".
        TopText = "";
        if (!MultiFromAirportID1.equals("") && !MultiToAirportID1.equals(""))
        {
            TopText = MultiFromAirportID1 + "-" + MultiToAirportID1;
        }

        if (!MultiFromAirportID2.equals("") && !MultiToAirportID2.equals(""))
        {
            TopText = TopText + " | " + MultiFromAirportID2 + "-" + MultiToAirportID2;
        }

        if (!MultiFromAirportID3.equals("") && !MultiToAirportID3.equals(""))
        {
            TopText = TopText + " | " + MultiFromAirportID3 + "-" + MultiToAirportID3;
        }

        if (!MultiFromAirportID4.equals("") && !MultiToAirportID4.equals(""))
        {
            TopText = TopText + " | " + MultiFromAirportID4 + "-" + MultiToAirportID4;
        }

        if (!MultiFromAirportID5.equals("") && !MultiToAirportID5.equals(""))
        {
            TopText = TopText + " | " + MultiFromAirportID5 + "-" + MultiToAirportID5;
        }

        // The adapter starts with the empty AllFlights list; rows appear only after the callback
        // refills it and mutiselector notifies the adapter.
        AirAdapter = new Adapter_Multicity(Activity_Multicity.this, AllFlights, "", "", "",StrTraveller, DisplayFlightClass, TopText);
        GridLayoutManager layoutManager = new GridLayoutManager(Activity_Multicity.this, 1);
        recycler_viewMulticity.setLayoutManager(layoutManager);
        recycler_viewMulticity.setItemAnimator(new DefaultItemAnimator());
        recycler_viewMulticity.setAdapter(AirAdapter);

        txt_FromLocation.setText(TopText);
        txt_travellerandclass.setText(" " + StrTraveller + " " + getResources().getString(R.string.Traveller) + " | " + DisplayFlightClass);
        // The bar fills to 50 while the request is in flight; later stages continue from 50, so
        // the steps in GetResult and mutiselector assume this first segment.
        startAnimation(0, 50, 2000);
        GetResult();
    }

    public void GetResult()
    {
        // Connect, write and read timeouts of 600 seconds each let a slow search run for up to ten
        // minutes per phase before onFailure is called.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(600, TimeUnit.SECONDS).writeTimeout(600, TimeUnit.SECONDS).readTimeout(600, TimeUnit.SECONDS).build();
        FormBody.Builder formBody = new FormBody.Builder();
        // All five legs are always sent, empty ones included, so the server receives fixed-length
        // arrays. Origins AAA and CCC with three unused legs become ["AAA","CCC","","",""], and
        // the to and dates arrays line up with it by position.
        String[] FromAirportID = { MultiFromAirportID1, MultiFromAirportID2, MultiFromAirportID3, MultiFromAirportID4, MultiFromAirportID5 };
        String JsonArrayFrom = new Gson().toJson(FromAirportID);

        String[] ToAirportID = { MultiToAirportID1, MultiToAirportID2, MultiToAirportID3, MultiToAirportID4, MultiToAirportID5 };
        String JsonArrayTo = new Gson().toJson(ToAirportID);


        String[] DepartDate = { MultiDepartDate1, MultiDepartDate2, MultiDepartDate3, MultiDepartDate4, MultiDepartDate5 };
        String JsonArrayDepartDate = new Gson().toJson(DepartDate);
        formBody.add("currency", StrCurrency);
        formBody.add("from", JsonArrayFrom);
        formBody.add("to", JsonArrayTo);
        formBody.add("dates", JsonArrayDepartDate);
        formBody.add("adult", Adult);
        formBody.add("child", Child);
        formBody.add("infant", Infant);
        formBody.add("Class", StrClass);
        formBody.add("infant", Infant);
        formBody.add("lang", LanguageString);
        formBody.add("sendfrom", "Android");
        try
        {
            // The token header is built by passing the fixed token string through MCrypt.encrypt
            // and then MCrypt.bytesToHex; any exception thrown here or while building the request
            // falls into the outer catch.
            MCrypt crypt = new MCrypt();
            String token = "API_USERNAME|API_SECRET";
            String newPassword = MCrypt.bytesToHex(crypt.encrypt(token));

            FormBody formBody2 = formBody.build();
            Request request = new Request.Builder().url("https://travel.example/api/SearchMultiCity").addHeader("username", "API_USERNAME")
                    .addHeader("token", newPassword).tag(TAG).post(formBody2).build();
            // enqueue returns at once and OkHttp runs the callbacks on a background thread, which
            // is why every view change below is wrapped in runOnUiThread.
            client.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    // On a network failure the bar runs straight from 50 to 100, the overlay is
                    // hidden and the no-result layout is shown.
                    runOnUiThread(() ->
                    {
                        startAnimation(50, 100, 1000);
                        Rl_progressBar.setVisibility(View.GONE);
                        ViewLayout.setVisibility(View.GONE);
                        NoResutlLay.setVisibility(View.VISIBLE);
                        recycler_viewMulticity.setVisibility(View.GONE);
                        cv_Sort.setVisibility(View.GONE);
                    });
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response)
                {
                    try
                    {
                        // Reading the body, parsing the JSON and building the model objects all
                        // happen on this background thread; only the list swap and mutiselector
                        // run on the UI thread.
                        runOnUiThread(() -> startAnimation(50, 75, 2000));
                        String data = response.body().string();
                        Log.d("MulitcityResult", "" + data);
                        JSONObject obj = new JSONObject(data);
                        JSONObject Responsemessage = obj.getJSONObject("response");
                        // Only a result of "1" counts as success; any other value shows the
                        // no-result state. The message field holds a JSON array encoded as a
                        // string, so it is parsed a second time with new JSONArray.
                        if (Responsemessage.getString("result").equals("1"))
                        {
                            String Record = Responsemessage.getString("message");
                            TotalFlightRecord = Responsemessage.getString("TotalFlight");
                            JSONArray array = new JSONArray(Record);
                            // The flights are parsed into a local list that replaces AllFlights and
                            // AllFlightsFilter on the UI thread, so a repeated search does not
                            // append to the old results.
                            List<Model_Multicity> parsed = new ArrayList<>();
                            AirlineName.clear();
                            for (int i = 0; i < array.length(); i++)
                            {
                                JSONObject jsonObject = array.getJSONObject(i);
                                // The ID field is passed for two constructor arguments, and the
                                // flight's position in the response, as a string such as "0" or
                                // "1", is passed last.
                                Model_Multicity flight = new Model_Multicity(
                                        jsonObject.getString("Price"),
                                        jsonObject.getString("DiscountedPrice"),
                                        jsonObject.getString("FlightItenery"),
                                        jsonObject.getString("Adult"),
                                        jsonObject.getString("Child"),
                                        jsonObject.getString("Infant"),
                                        jsonObject.getString("ID"),
                                        jsonObject.getString("ID"),
                                        jsonObject.getString("DepartureAirLineName"),
                                        jsonObject.getString("Stops"),
                                        jsonObject.getString("TotalFare"),
                                        i + ""
                                );
                                parsed.add(flight);
                                boolean check = false;
                                // Linear scan that keeps each airline name once, in first-seen
                                // order; flights from X, Y, X give [X, Y].
                                for (int j = 0; j < AirlineName.size(); j++)
                                {
                                    if (AirlineName.get(j).equals(jsonObject.getString("DepartureAirLineName")))
                                    {
                                        check = true;
                                    }
                                }
                                if (!check)
                                {
                                    AirlineName.add(jsonObject.getString("DepartureAirLineName"));
                                }
                            }
                            runOnUiThread(() ->
                            {
                                AllFlights.clear();
                                AllFlights.addAll(parsed);
                                AllFlightsFilter.clear();
                                AllFlightsFilter.addAll(parsed);
                                mutiselector();
                            });
                        }
                        else
                        {
                            runOnUiThread(() ->
                            {
                                startAnimation(75, 100, 1000);
                                Rl_progressBar.setVisibility(View.GONE);
                                ViewLayout.setVisibility(View.GONE);
                                NoResutlLay.setVisibility(View.VISIBLE);
                                recycler_viewMulticity.setVisibility(View.GONE);
                                cv_Sort.setVisibility(View.GONE);
                            });
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        runOnUiThread(() ->
                        {
                            startAnimation(75, 100, 1000);
                            Rl_progressBar.setVisibility(View.GONE);
                            ViewLayout.setVisibility(View.GONE);
                            NoResutlLay.setVisibility(View.VISIBLE);
                            recycler_viewMulticity.setVisibility(View.GONE);
                            cv_Sort.setVisibility(View.GONE);
                        });
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            runOnUiThread(() ->
            {
                NoResutlLay.setVisibility(View.VISIBLE);
                recycler_viewMulticity.setVisibility(View.GONE);
                cv_Sort.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Shows the no-result layout and hides the list, leaving the sort bar and progress overlay as
     * they are.
     */
    public void ShowNoHotel()
    {
        NoResutlLay.setVisibility(View.VISIBLE);
        recycler_viewMulticity.setVisibility(View.GONE);
    }

    /**
     * Animates the bar's progress property from From to To over Duration milliseconds at a
     * constant rate.
     */
    private void startAnimation(int From, int To, int Duration)
    {
        progressAnimator = ObjectAnimator.ofInt(my_progressBar, "progress", From, To);
        progressAnimator.setDuration(Duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    /**
     * Each tap flips Cheapest: the first tap sorts ascending through the adapter, the next
     * descending, and so on. Taps do nothing while AllFlights is empty, so the toggle only moves
     * once results exist.
     */
    public void SortByPrice()
    {
        if (AllFlights.size() > 0)
        {
            if (!Cheapest)
            {
                AirAdapter.SortByPriceAsc();
                Cheapest = true;
            }
            else
            {
                Cheapest = false;
                AirAdapter.SortByPriceDesc();
            }
        }
    }

    /**
     * False means the next SortByPrice call sorts ascending.
     */
    boolean Cheapest = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter screen's request code 123 with RESULT_OK is handled; a cancelled filter
        // leaves the current flags, range and adapter filters unchanged.
        if (resultCode == RESULT_OK && requestCode == 123)
        {
            try
            {
                Stop0 = data.getStringExtra("Stop0");
                Stop1 = data.getStringExtra("Stop1");
                Stop2 = data.getStringExtra("Stop2");
                Stop3 = data.getStringExtra("Stop3");
                // A missing extra gives 0 for Min or Max. The values reach the adapter as strings
                // built by concatenation, so 1234 becomes "1234.0".
                Min = data.getDoubleExtra("Min",0);
                Max = data.getDoubleExtra("Max",0);
                // Filters are reset before the new ones are applied, so each result from the
                // filter screen replaces the earlier selection rather than adding to it. The
                // airline checkboxes and names come from Constants, where mutiselector put them.
                AirAdapter.ResetFilters();
                AirAdapter.getStarFilter(Stop0, Stop1, Stop2, Stop3,Min+"",Max+"",Constants.AirlineCheckbox,Constants.AirlineName);
            }
            catch (Exception e)
            {

                e.printStackTrace();
            }
        }
    }


    public void mutiselector()
    {
        runOnUiThread(() ->
        {
            // The last segment runs 75 to 100 over 1000 ms, and the overlay is hidden by a delayed
            // post after the same 1000 ms, so it disappears as the bar finishes.
            startAnimation(75, 100, 1000);
            new Handler().postDelayed(() ->
            {
                Rl_progressBar.setVisibility(View.GONE);
            }, 1000);
            // An empty flight array from a successful response takes the else branch and shows the
            // no-result layout.
            if (AllFlights.size() > 0)
            {
                AirAdapter.notifyDataSetChanged();
                // The shared checkbox list is rebuilt with one new unchecked CheckBox per airline
                // name, so the filter screen sees only the airlines of this search.
                Constants.AirlineCheckbox.clear();
                for (int i = 0; i < AirlineName.size(); i++)
                {
                    CheckBox checkBox = new CheckBox(getApplicationContext());
                    checkBox.setText(AirlineName.get(i));
                    Constants.AirlineCheckbox.add(checkBox);
                }
                Constants.AirlineName.clear();
                Constants.AirlineName = AirlineName;
                // The range is read from the first and last flights in response order, so it spans
                // the lowest and highest prices only when the server returns flights sorted by
                // price.
                int posMax = AllFlightsFilter.size() - 1;

                // Dollar signs and thousands separators are removed before parsing; "$1,234.50"
                // becomes "1234.50". A price that still is not a number makes parseFloat throw.
                String MinValue = AllFlightsFilter.get(0).getPrice().replace("$", "").replace(",", "");
                String MaxValue = AllFlightsFilter.get(posMax).getPrice().replace("$", "").replace(",", "");

                // The range is widened to whole numbers: 1234.50 floors to 1234 and a highest
                // price of 2000.10 ceils to 2001, so no flight lies outside the slider range.
                LowestPrice = Math.floor(Float.parseFloat(MinValue));
                HighestPrice = Math.ceil(Float.parseFloat(MaxValue));
                Constants.LowestPrice = LowestPrice;
                Constants.HighestPrice = HighestPrice;
                // Min and Max, passed to the filter screen as extras, are widened the same way.
                Min = Math.floor(Double.parseDouble(MinValue));
                Max = Math.ceil(Double.parseDouble(MaxValue));
                ViewLayout.setVisibility(View.GONE);
                recycler_viewMulticity.setVisibility(View.VISIBLE);
                cv_Sort.setVisibility(View.VISIBLE);
                // The count shown is the number of parsed flights, for example "Showing 12
                // Flights" with the string resources used here.
                txt_totalresult.setText(getResources().getString(R.string.Showing) + " " + AllFlights.size() + " " + getResources().getString(R.string.Flights));
            }
            else
            {
                ViewLayout.setVisibility(View.GONE);
                NoResutlLay.setVisibility(View.VISIBLE);
                recycler_viewMulticity.setVisibility(View.GONE);
                cv_Sort.setVisibility(View.GONE);
            }
        });
    }
}
