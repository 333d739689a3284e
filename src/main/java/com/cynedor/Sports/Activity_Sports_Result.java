/*
 * Shows the sports results for a city or team and a date range chosen on the launching screen.
 * onCreate reads the intent extras, fills the header texts, binds the list view to an adapter over
 * the shared AllSport list, and then calls GetResult. GetResult posts the search to the server,
 * and OkHttp answers on a background thread. On success the price bounds are stored and the parsed
 * items replace the contents of AllSport before ProcessRegistter reveals the list; on any failure
 * the no-result panel is shown. Sort and filter taps later act on the adapter, and the filter
 * screen returns a new price range through onActivityResult with request code 123.
 */
package com.cynedor.Sports;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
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

import com.cynedor.Adapters.Adapter_Sports_Result;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Models.Model_Sports_Result;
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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Sports_Result extends AppCompatActivity {


    /**
     * TeamID starts as "" but is overwritten by the "TeamID" intent extra in onCreate, so the
     * request sends whatever the caller passed.
     */
    String CityID, TeamID = "", StrDepartureDate, StrReturnDate, SportsID, CityName, CounryName;
    TextView txt_City_Name, txt_dateActivities;
    ObjectAnimator progressAnimator;
    ProgressBar my_progressBar;
    ImageView back;
    LinearLayout ll_Sortby, ll_filter;
    RecyclerView rv_Activities_Result;
    List<Model_Sports_Result> AllSport;
    Adapter_Sports_Result adapter;
    CardView shimmerlayout, cv_Sort;
    RelativeLayout Rl_progressBar, NoResutlLay;
    /**
     * Both start at 0.0, and the adapter is built with those values. Because Double is immutable,
     * reassigning these fields later does not change what the adapter was given; new bounds reach
     * it only through getStarFilter.
     */
    Double HieightPrice = 0.0, LowestPrice = 0.0;
    String LanguageString, TeamName = "";
    /**
     * Sort direction toggle: false means the next sort tap sorts ascending, true means it sorts
     * descending.
     */
    boolean Cheapest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_result);


        Configuration config = getResources().getConfiguration();
        // Only a locale whose language part is "ar", including "ar" with a region suffix, selects
        // Arabic and right-to-left layout; any other value falls through to English.
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";
        }
        cv_Sort = findViewById(R.id.cv_Sort);
        my_progressBar = findViewById(R.id.my_progressBar);
        Rl_progressBar = findViewById(R.id.Rl_progressBar);
        NoResutlLay = findViewById(R.id.NoResutlLay);
        txt_City_Name = findViewById(R.id.txt_City_Name);
        txt_dateActivities = findViewById(R.id.txt_dateActivities);
        shimmerlayout = findViewById(R.id.shimmerlayout);
        rv_Activities_Result = (RecyclerView) findViewById(R.id.rv_Activities_Result);
        back = findViewById(R.id.back);
        ll_filter = findViewById(R.id.ll_filter);
        ll_Sortby = findViewById(R.id.ll_Sortby);
        Intent intent = getIntent();
        CityID = intent.getStringExtra("CityID");
        TeamID = intent.getStringExtra("TeamID");
        StrDepartureDate = intent.getStringExtra("StartDate");
        StrReturnDate = intent.getStringExtra("EndDate");
        SportsID = intent.getStringExtra("SportsID");
        CityName = intent.getStringExtra("CityName");
        CounryName = intent.getStringExtra("CounryName");
        String fromdate = intent.getStringExtra("fromdate");
        String fromMonthyear = intent.getStringExtra("fromMonthyear");
        String Todate = intent.getStringExtra("Todate");
        String ToMonthyear = intent.getStringExtra("ToMonthyear");
        TeamName = intent.getStringExtra("TeamName");

        // Chooses the header: with city "A", country "B" and team "C" it shows "A - B / C". With
        // only a team name it shows "C". Otherwise it shows "A - B", including when both names are
        // empty.
        if (!CityName.isEmpty() && !TeamName.isEmpty()) {
            txt_City_Name.setText(CityName + " - " + CounryName + " / " + TeamName);
        } else if (!TeamName.isEmpty()) {
            txt_City_Name.setText(TeamName);
        } else {
            txt_City_Name.setText(CityName + " - " + CounryName);
        }

        // Joins the day and month-year parts of both dates around the localized "To" string, e.g.
        // "3 May 2024 To 9 May 2024" style text.
        txt_dateActivities.setText(fromdate + " " + fromMonthyear
                + " " + getResources().getString(R.string.To)
                + " " + Todate + " " + ToMonthyear);

        AllSport = new ArrayList<Model_Sports_Result>();
        // The adapter holds the same AllSport list instance that GetResult later clears and
        // refills. AllSport must not be reassigned, or notifyDataSetChanged would refresh a list
        // the adapter no longer sees.
        adapter = new Adapter_Sports_Result(this, AllSport, HieightPrice, LowestPrice, StrDepartureDate, StrReturnDate);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        rv_Activities_Result.setLayoutManager(mLayoutManager);
        rv_Activities_Result.setItemAnimator(new DefaultItemAnimator());
        rv_Activities_Result.setAdapter(adapter);

        back.setOnClickListener(view -> finish());
        // In right-to-left layout the back arrow is mirrored so it points the right way.
        if (LanguageString.equals("ar")) {
            back.setRotationY(180);
        }
        ll_Sortby.setOnClickListener(view -> {
            SortByPrice();
        });
        ll_filter.setOnClickListener(view -> {
            // Sends the currently applied range as Min/Max, and the server-reported bounds saved
            // in Constants by ProcessRegistter as OriginalMin/OriginalMax. Request code 123 must
            // match the check in onActivityResult.
            Intent filterIntent = new Intent(Activity_Sports_Result.this, Activity_Sports_Filter.class);
            filterIntent.putExtra("Min", LowestPrice);
            filterIntent.putExtra("Max", HieightPrice);
            filterIntent.putExtra("OriginalMin", Constants.LowestPrice);
            filterIntent.putExtra("OriginalMax", Constants.HighestPrice);
            startActivityForResult(filterIntent, 123);
        });

        GetResult();

    }

    /**
     * Animates the progress bar's "progress" property linearly. A successful load moves it 0→50 at
     * request time, 50→75 on response, and 75→100 when the list is shown; a network failure jumps
     * from 50 straight to 100.
     */
    private void startAnimation(final int From, final int To, int Duration) {
        progressAnimator = ObjectAnimator.ofInt(my_progressBar, "progress", From, To);
        progressAnimator.setDuration(Duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }


    /**
     * Builds the form from the intent values, currency and language, and sends a token header made
     * by encrypting a credential string and hex-encoding it. Because enqueue runs the callbacks on
     * a background thread, every view change inside them goes through runOnUiThread.
     */
    public void GetResult() {
        startAnimation(0, 50, 2000);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("CityID", CityID);
        formBuilder.add("Team", TeamID);
        formBuilder.add("StartDate", StrDepartureDate);
        formBuilder.add("EndDate", StrReturnDate);
        formBuilder.add("SportsID", SportsID);
        formBuilder.add("Currency", Constants.Currency);
        formBuilder.add("Lang", LanguageString);

        MCrypt mcrypt = null;
        String base64 = null;
        try {
            mcrypt = new MCrypt();
            /* Encrypt */
            base64 = MCrypt.bytesToHex(mcrypt.encrypt("YOUR_API_USERNAME|YOUR_API_SECRET"));
            FormBody formBody = formBuilder.build();
            Request request = new Request.Builder()
                    .url("https://api.example/api/GetSportsResult")
                    .addHeader("username", "YOUR_API_USERNAME")
                    .addHeader("token", base64)
                    .post(formBody)
                    .build();
            client
                    .newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // Error
                            runOnUiThread(() -> {
                                startAnimation(50, 100, 1000);
                                // The progress container is hidden after 1000 ms, the same length
                                // as the final animation, so the bar visibly reaches 100 before it
                                // disappears.
                                new Handler().postDelayed(() -> Rl_progressBar.setVisibility(View.GONE), 1000);
                                NoResutlLay.setVisibility(View.VISIBLE);
                                rv_Activities_Result.setVisibility(View.GONE);
                                shimmerlayout.setVisibility(View.GONE);
                                cv_Sort.setVisibility(View.GONE);
                            });
                            Log.d("Sports_Error", "api Error" + e.getMessage());
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {

                                runOnUiThread(() -> {
                                    startAnimation(50, 75, 1000);
                                });
                                // A null body makes requireNonNull throw, and the catch below then
                                // treats the response like a failed search.
                                String myResponse = Objects.requireNonNull(response.body()).string();

                                JSONObject jsonObj = new JSONObject(myResponse);
                                JSONObject jO2 = jsonObj.getJSONObject("response");
                                Log.d("Sports_Result", "" + myResponse);
                                String result = jO2.getString("result");

                                // Only result "1" counts as success; any other value shows the
                                // no-result panel.
                                if (result.equals("1")) {

                                    // The bounds arrive as strings. Text that is not a number
                                    // makes Double.valueOf throw, which lands in the catch block
                                    // and shows no results.
                                    LowestPrice = Double.valueOf(jO2.getString("LowestPrice"));
                                    HieightPrice = Double.valueOf(jO2.getString("HieightPrice"));

                                    // "Data" holds JSON array text inside a string, so it is
                                    // parsed a second time into a JSONArray.
                                    String message = jO2.getString("Data");
                                    JSONArray jarr = new JSONArray(message);

                                    // The items are parsed here, on the worker thread, and the list
                                    // is refilled on the UI thread just before ProcessRegistter
                                    // tells the adapter of the change.
                                    final List<Model_Sports_Result> results = new ArrayList<>();

                                    // Each item must carry all five keys. A single missing key
                                    // makes getString throw, which discards the whole batch and
                                    // shows the no-result panel.
                                    for (int i = 0; i < jarr.length(); i++) {
                                        JSONObject jO = jarr.getJSONObject(i);
                                        Model_Sports_Result ActivityClass = new Model_Sports_Result(
                                                jO.getString("ID"),
                                                jO.getString("Name"),
                                                jO.getString("Sport"),
                                                jO.getString("Price"),
                                                jO.getString("DiscountedPrice"));
                                        results.add(ActivityClass);
                                    }
                                    runOnUiThread(() -> {
                                        AllSport.clear();
                                        AllSport.addAll(results);
                                        ProcessRegistter();
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startAnimation(75, 100, 1000);

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Rl_progressBar.setVisibility(View.GONE);
                                                }
                                            }, 1000);


                                            NoResutlLay.setVisibility(View.VISIBLE);
                                            rv_Activities_Result.setVisibility(View.GONE);
                                            shimmerlayout.setVisibility(View.GONE);
                                            cv_Sort.setVisibility(View.GONE);
                                        }
                                    });
                                    Log.d("Sports_Error", "result 1 not Found");
                                }
                            } catch (final Exception e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startAnimation(75, 100, 1000);

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Rl_progressBar.setVisibility(View.GONE);
                                            }
                                        }, 1000);


                                        NoResutlLay.setVisibility(View.VISIBLE);
                                        rv_Activities_Result.setVisibility(View.GONE);
                                        shimmerlayout.setVisibility(View.GONE);
                                        cv_Sort.setVisibility(View.GONE);
                                    }
                                });
                                Log.d("Sports_Error2", "api Error" + e.getMessage());
                                e.printStackTrace();
                            }

                        }
                    });
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startAnimation(75, 100, 1000);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Rl_progressBar.setVisibility(View.GONE);
                        }
                    }, 1000);

                    cv_Sort.setVisibility(View.GONE);

                    NoResutlLay.setVisibility(View.VISIBLE);
                    rv_Activities_Result.setVisibility(View.GONE);
                    shimmerlayout.setVisibility(View.GONE);
                }
            });
            e.printStackTrace();
            Log.d("Sports_Error3", "api Error" + e.getMessage());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 123) {
            try {
                LowestPrice = data.getDoubleExtra("Min", 0.0);
                HieightPrice = data.getDoubleExtra("Max", 0.0);
                // Filters are reset before the new range is applied, so ranges do not stack. The
                // bounds are passed as Double text, e.g. 25.0 becomes "25.0".
                adapter.ResetFilters();
                adapter.getStarFilter("" + LowestPrice, "" + HieightPrice);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }


    /**
     * Swaps the empty-state panel and the list without touching the progress bar or the sort card.
     */
    public void ShowNoResult() {
        NoResutlLay.setVisibility(View.VISIBLE);
        rv_Activities_Result.setVisibility(View.GONE);
    }

    public void ShowYesResult() {
        NoResutlLay.setVisibility(View.GONE);
        rv_Activities_Result.setVisibility(View.VISIBLE);
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    public void SortByPrice() {
        if (AllSport.size() > 0) {
            if (!Cheapest) {
                adapter.SortByPriceAsc();
                Cheapest = true;
            } else {
                Cheapest = false;
                adapter.SortByPriceDesc();
            }

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void ProcessRegistter() {
        runOnUiThread(() -> {
            startAnimation(75, 100, 1000);

            new Handler().postDelayed(() -> Rl_progressBar.setVisibility(View.GONE), 1000);


            AllSport.size();
            // Publishes the server's bounds so the filter screen can offer them as
            // OriginalMin/OriginalMax, even after the user narrows LowestPrice/HieightPrice.
            Constants.LowestPrice = LowestPrice;
            Constants.HighestPrice = HieightPrice;
            shimmerlayout.setVisibility(View.GONE);
            rv_Activities_Result.setVisibility(View.VISIBLE);
            cv_Sort.setVisibility(View.VISIBLE);
            NoResutlLay.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        });
    }
}
