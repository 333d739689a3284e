/*
 * Lists bookable activities for one city and date, fetched from a server, with price sorting and a
 * price-range filter. onCreate sets the layout direction, reads the search details from the
 * intent, binds an empty list to the adapter, then calls GetResult. GetResult posts the search
 * asynchronously and builds a fresh list on the worker thread. On the UI thread it swaps that list
 * into AllActivities, and ProcessRegistter shows it and stores the price bounds in Constants. The
 * progress bar moves in stages: 0–50 when sending, 50–75 on success and up to 100 at the end, and
 * it is hidden one second later. The filter screen returns through onActivityResult, which hands
 * the chosen range to the adapter.
 */
package com.cynedor.Activity;

import android.animation.ObjectAnimator;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Adapters.Adapter_Activities_Result;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Models.Model_Activities_Result;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Activities_Result extends AppCompatActivity {
    TextView txt_City_Name, txt_dateActivities, txt_Members;
    ImageView back;
    LinearLayout ll_filter, ll_Sortby;
    CardView cv_Sort, shimmerlayout;
    ObjectAnimator progressAnimator;
    RelativeLayout Rl_progressBar, NoResutlLay;
    ProgressBar my_progressBar;
    String CityID, HotelCountry, CityName, StrDepartureDate, MembersJson, CityCode;
    Double MaximumPrice, MinimumPrice;
    RecyclerView rv_Activities_Result;
    Adapter_Activities_Result adapter;
    List<Model_Activities_Result> AllActivities;
    String LanguageString;
    /**
     * Sort toggle state. false means the next tap sorts ascending, so taps go ascending,
     * descending, ascending, and so on.
     */
    boolean Cheapest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_result);

        Configuration configuration = getResources().getConfiguration();

        // Only the language part is matched, so a locale with a country part, such as "ar_EG", takes
        // the Arabic branch. LanguageString is also sent to the server and decides whether the back
        // arrow is mirrored.
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {


            // Setting an Arabic locale as the layout direction makes views lay out right-to-left.
            // updateConfiguration applies it before the views below are looked up.
            configuration.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {


            configuration.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "en";
        }
        MaximumPrice = 0.0;
        MaximumPrice = 0.0;
        Rl_progressBar = findViewById(R.id.Rl_progressBar);
        my_progressBar = findViewById(R.id.my_progressBar);

        cv_Sort = findViewById(R.id.cv_Sort);
        NoResutlLay = findViewById(R.id.NoResutlLay);

        txt_City_Name = findViewById(R.id.txt_City_Name);
        txt_dateActivities = findViewById(R.id.txt_dateActivities);
        shimmerlayout = findViewById(R.id.shimmerlayout);
        rv_Activities_Result = findViewById(R.id.rv_Activities_Result);
        back = findViewById(R.id.back);
        ll_filter = findViewById(R.id.ll_filter);
        ll_Sortby = findViewById(R.id.ll_Sortby);
        txt_Members = findViewById(R.id.txt_Members);


        Intent getIntent = getIntent();
        // CityID and CityName both come from the "CityName" extra. The server's "CityID" field is
        // filled from CityCode in GetResult, not from this field.
        CityID = getIntent.getStringExtra("CityName");
        HotelCountry = getIntent.getStringExtra("HotelCountry");
        CityCode = getIntent.getStringExtra("CityCode");
        CityName = getIntent.getStringExtra("CityName");
        StrDepartureDate = getIntent.getStringExtra("StrDepartureDate");
        MembersJson = getIntent.getStringExtra("MembersJson");
        // These two extras are used only to build the date header text below.
        String fromMonthYear = getIntent.getStringExtra("fromMonthyear");
        String fromDate = getIntent.getStringExtra("fromdate");

        // MembersJson is expected to be a JSON array with one entry per traveller. Three entries
        // show "3 " plus the Members string. If parsing fails, the exception is printed and the
        // text is left as the layout set it.
        try {
            JSONArray jsonArray = new JSONArray(MembersJson);
            String s = "" +getResources().getString(R.string.Members);
            txt_Members.setText(jsonArray.length() + " " +s );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        txt_City_Name.setText(CityName + "");
        // The header reads fromDate, a space, fromMonthYear and then " | ". A missing extra shows
        // as "null".
        txt_dateActivities.setText(fromDate + " " + fromMonthYear + " | ");

        AllActivities = new ArrayList<>();
        // The adapter gets the same list object that GetResult later clears and refills, so
        // notifyDataSetChanged is enough to show new data. The two prices are passed as the values
        // they hold at this moment, so later reassignment here does not reach the adapter.
        adapter = new Adapter_Activities_Result(Activities_Result.this, AllActivities, MaximumPrice,
                MinimumPrice, MembersJson, CityName, StrDepartureDate);
        // A grid with a span count of 1 lays the items out as a single vertical column.
        final GridLayoutManager manager = new GridLayoutManager(Activities_Result.this, 1);
        rv_Activities_Result.setLayoutManager(manager);
        rv_Activities_Result.setItemAnimator(new DefaultItemAnimator());
        rv_Activities_Result.setAdapter(adapter);

        back.setOnClickListener(v -> finish());
        // The filter screen gets the current range plus the unfiltered bounds kept in
        // Constants.LowestPrice and HighestPrice. 123 must match the check in onActivityResult.
        ll_filter.setOnClickListener(v -> {
            Intent intent = new Intent(Activities_Result.this, Activity_Activities_Filter.class);
            intent.putExtra("Min", MinimumPrice);
            intent.putExtra("Max", MaximumPrice);
            intent.putExtra("OriginalMin", Constants.LowestPrice);
            intent.putExtra("OriginalMax", Constants.HighestPrice);
            startActivityForResult(intent, 123);
        });
        ll_Sortby.setOnClickListener(v -> SortByPrice());


        // In Arabic, the back arrow is mirrored horizontally to match the right-to-left layout.
        if (LanguageString.equals("ar")) {
            back.setRotationY(180);
        }

        GetResult();


    }

    /**
     * Does nothing while the list is empty. Otherwise it flips Cheapest and asks the adapter for
     * the matching order.
     */
    public void SortByPrice() {
        if (AllActivities.size() > 0) {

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
     * DateFrom and DateTo both get StrDepartureDate, so the search always covers a single day. The
     * timeouts are 6000 seconds each.
     */
    public void GetResult() {
        startAnimation(0, 50, 2000);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS).build();
        RequestBody body;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("CityID", CityCode);
        builder.add("CityName", CityName);
        builder.add("Currency", Constants.Currency);
        builder.add("DateFrom", StrDepartureDate);
        builder.add("DateTo", StrDepartureDate);
        builder.add("language", LanguageString);
        builder.add("Ages", MembersJson);
        try {

            MCrypt mcrypt = new MCrypt();
            // The token header carries the encrypted "username|key" pair
            String token = MCrypt.bytesToHex(mcrypt.encrypt("YOUR_API_USERNAME|YOUR_API_KEY"));
            body = builder.build();
            Request request = new Request.Builder()
                    .url("https://activities-api.example/api/GetActivityResult")
                    .addHeader("username", "YOUR_API_USERNAME")
                    .addHeader("token", token)
                    .post(body).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a transport failure the bar is driven to 100, the empty-state view is
                    // shown, and the exception message is shown as a toast.
                    Log.d("activities_api_Error", "api Error" + e.getMessage());
                    runOnUiThread(() -> startAnimation(50, 100, 1000));
                    NoResult();
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show());

                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        String responseStr = Objects.requireNonNull(response.body()).string();
                        JSONObject jsonObject = new JSONObject(responseStr);
                        JSONObject response_object = jsonObject.getJSONObject("response");

                        Log.d("activities_api_Result", "" + responseStr);

                        // "1" means results were found. "0" shows the empty-state view and the
                        // server's Message. Any other value only finishes the bar and shows
                        // Message, with the views left as they were.
                        if (response_object.getString("result").equals("1")) {

                            runOnUiThread(() -> startAnimation(50, 75, 1000));

                            // These server bounds are replaced in ProcessRegistter whenever the
                            // list it receives is not empty.
                            MaximumPrice = Double.parseDouble(response_object.getString("MaximumPrice"));
                            MinimumPrice = Double.parseDouble(response_object.getString("MinimumPrice"));

                            // getString also returns the text of a nested array, so re-parsing it
                            // works whether "Activity" is a JSON array or a string holding one.
                            String str_train = response_object.getString("Activity");
                            JSONArray all_daaray = new JSONArray(str_train);


                            List<Model_Activities_Result> results = new ArrayList<>();
                            for (int i = 0; i < all_daaray.length(); i++) {

                                JSONObject jsonObject1 = all_daaray.getJSONObject(i);
                                // Every item must have all six keys. One missing key throws, which
                                // discards the whole list, and the catch below shows the
                                // empty-state view.
                                Model_Activities_Result allflight = new Model_Activities_Result(
                                        jsonObject1.getString("ID"),
                                        jsonObject1.getString("Name"),
                                        jsonObject1.getString("Image"),
                                        jsonObject1.getString("Price"),
                                        jsonObject1.getString("Description"),
                                        jsonObject1.getString("DiscountPrice")
                                );
                                results.add(allflight);
                            }

                            // The list is built on the worker thread and swapped in on the UI
                            // thread, so the adapter never sees a half-filled list.
                            runOnUiThread(() -> {
                                AllActivities.clear();
                                AllActivities.addAll(results);
                                // This is already on the UI thread, and runOnUiThread runs its
                                // action immediately when called from the UI thread.
                                ProcessRegistter();
                            });
                        } else if (response_object.getString("result").equals("0")) {
                            runOnUiThread(() -> startAnimation(75, 100, 1000));
                            NoResult();
                            Log.d("activities_api_Error", "result 1 not Found");
                            String message = response_object.getString("Message") + "";
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show());
                        } else {
                            runOnUiThread(() -> startAnimation(75, 100, 1000));

                            Log.d("activities_api_Error", "result 1 not Found");
                            String message = response_object.getString("Message") + "";
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show());
                        }


                    } catch (Exception e) {
                        runOnUiThread(() -> startAnimation(75, 100, 1000));
                        NoResult();
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show());
                        Log.d("activities_api_Error2", "api Error" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            runOnUiThread(() -> startAnimation(75, 100, 1000));
            e.printStackTrace();
            Log.d("activities_api_Error3", "api Error" + e.getMessage());
        }

    }

    public void NoResult() {
        runOnUiThread(() -> {
            shimmerlayout.setVisibility(View.GONE);
            rv_Activities_Result.setVisibility(View.GONE);
            NoResutlLay.setVisibility(View.VISIBLE);
            // The bar is hidden after 1000 ms, which matches the length of the final progress
            // animation.
            new Handler().postDelayed(() -> Rl_progressBar.setVisibility(View.GONE), 1000);
        });

    }

    public void ProcessRegistter() {

        runOnUiThread(() -> {
            shimmerlayout.setVisibility(View.GONE);
            rv_Activities_Result.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            startAnimation(75, 100, 1000);

            new Handler().postDelayed(() -> Rl_progressBar.setVisibility(View.GONE), 1000);

            // The bounds are taken from the first and last items, so they are correct only if the
            // list arrives ordered by ascending price. For example, "12.40" floors to 12.0 and
            // "87.10" ceils to 88.0.
            if (AllActivities.size() > 0) {

                int Last = AllActivities.size() - 1;
                String MinPrice = AllActivities.get(0).getPrice();
                String MaxPrice = AllActivities.get(Last).getPrice();

                double minPrice_Double = Math.floor(Float.parseFloat(MinPrice));
                double maxPrice_Double = Math.ceil(Float.parseFloat(MaxPrice));
                MinimumPrice = (double) Math.round(minPrice_Double);
                MaximumPrice = (double) Math.round(maxPrice_Double);
                // These become OriginalMin and OriginalMax for the filter screen, so it can offer
                // the full unfiltered range.
                Constants.LowestPrice = MinimumPrice;
                Constants.HighestPrice = MaximumPrice;
                shimmerlayout.setVisibility(View.GONE);
                rv_Activities_Result.setVisibility(View.VISIBLE);

                cv_Sort.setVisibility(View.VISIBLE);


                adapter.notifyDataSetChanged();
            } else {

                // A successful response with an empty list gets the same empty state as a failure,
                // and the sort bar is hidden.
                startAnimation(75, 100, 1000);
                NoResutlLay.setVisibility(View.VISIBLE);
                rv_Activities_Result.setVisibility(View.GONE);

                cv_Sort.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Animates the bar's "progress" property linearly from From to To over Duration milliseconds.
     * Each call replaces the stored animator.
     */
    private void startAnimation(int From, int To, int Duration) {
        progressAnimator = ObjectAnimator.ofInt(my_progressBar, "progress", From, To);
        progressAnimator.setDuration(Duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only a confirmed result for request 123 is used. ResetFilters runs first, then the range
        // is passed as text, so 12.0 and 88.0 become "12.0" and "88.0". A null data intent throws,
        // and the catch only prints it.
        if (resultCode == RESULT_OK && requestCode == 123) {

            try {
                MinimumPrice = data.getDoubleExtra("Min", 0.0);
                MaximumPrice = data.getDoubleExtra("Max", 0.0);
                adapter.ResetFilters();
                adapter.getStarFilter(MinimumPrice + "", MaximumPrice + "");
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * These two switch between the empty-state view and the list without touching the progress bar
     * or the sort bar.
     */
    public void ShowNoResult() {

        NoResutlLay.setVisibility(View.VISIBLE);
        rv_Activities_Result.setVisibility(View.GONE);
    }

    public void ShowYesResult() {
        NoResutlLay.setVisibility(View.GONE);
        rv_Activities_Result.setVisibility(View.VISIBLE);
    }
}
