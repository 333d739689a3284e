/*
 * Runs a car rental search for the pickup and drop-off details passed in the launching Intent and
 * lists the offers the server returns. onCreate reads the extras, builds the adapter around the
 * AllCars list and calls GetResult, which queues a POST and fills AllCars from the reply before
 * ProcessRegistter shows it. A progress bar is animated in stages: 0 to 50 at launch, 50 to 75
 * when a reply arrives and 75 to 100 at the end, while each failure path inside the callback
 * switches to the no-result layout. The sort bar toggles the price order, and the filter bar opens
 * Activity_CarRental_Filter with request code 100; the range it returns is applied through the
 * adapter.
 */
package com.cynedor.CarRental;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Adapters.Adapter_CarRental_Result;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Models.Model_CarRental_Result;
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

public class Activity_CarRental_Result extends AppCompatActivity {
    String PickupValue ;
    String DropOffValue ;
    String pickupDate ;
    String dropOffDate ;
    String pickupTime ;
    String dropOffTime ;
    String CarRentalCityName ;
    String CarRentalCityID ;
    String CityCode ;
    /**
     * MaximumPrice and MinimumPrice hold the highest and lowest price from the last successful
     * reply and are passed to the filter screen as its slider bounds.
     */
    Double MaximumPrice ;
    String LanguageString ;
    Locale current ;
    Double MinimumPrice ;
    /**
     * Sort direction toggle: false means the next tap sorts ascending.
     */
    boolean Cheapest = false ;
    /**
     * Current filter range. It is set to the server bounds on each successful reply and to the
     * filter screen's values when that screen returns.
     */
    double Min = 0 ;
    double Max = 0 ;
    TextView txt_City_Name ;
    TextView txt_datetostay ;
    ImageView img_backbooking ;
    String DepartDatetoShow ;
    String Returndatetoshow ;
    RecyclerView rv_CarRentalResult ;
    Adapter_CarRental_Result adapter ;
    List<Model_CarRental_Result> AllCars ;
    RelativeLayout Rl_progressBar ;
    RelativeLayout NoResutlLay ;
    CardView cv_Sort,shimmerlayout ;
    LinearLayout ll_Sort,ll_Filter ;
    String StrPickupCode = "" ;
    String StrDropOffCode = "" ;
    ProgressBar my_progressBar ;
    ObjectAnimator progressAnimator ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rental_result);
        ll_Filter = findViewById(R.id.ll_Filter);
        my_progressBar = findViewById(R.id.my_progressBar) ;
        Rl_progressBar = findViewById(R.id.Rl_progressBar);
        NoResutlLay = findViewById(R.id.NoResutlLay);
        cv_Sort = findViewById(R.id.cv_Sort);
        shimmerlayout = findViewById(R.id.shimmerlayout);
        rv_CarRentalResult = findViewById(R.id.rv_CarRentalResult);
        img_backbooking = findViewById(R.id.img_backbooking);
        txt_City_Name = findViewById(R.id.txt_City_Name);
        txt_datetostay = findViewById(R.id.txt_datetostay);
        ll_Sort = findViewById(R.id.ll_Sort);
        img_backbooking.setOnClickListener(view -> finish());
        Configuration configuration = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // An "ar" language gives a right-to-left layout and the Lang value "ar"; any other
        // language gives "en".
        if (current.getLanguage().equals("ar")){
            Locale locale = new Locale("ar");
            configuration.setLayoutDirection(locale);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "ar" ;
        }
        else {
            Locale locale = new Locale("en");
            configuration.setLayoutDirection(locale);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "en" ;
        }


        if (LanguageString.equals("ar")){
            img_backbooking.setRotationY(180) ;
        }

        ll_Sort.setOnClickListener(view -> SortByPrice());
        // Passes both the current range and the server bounds, so the filter screen opens where
        // the last selection left off. Its reply comes back in onActivityResult with request code
        // 100.
        ll_Filter.setOnClickListener(view -> {
            Intent intent1 = new Intent(getApplicationContext() , Activity_CarRental_Filter.class);
            intent1.putExtra("Min" , Min);
            intent1.putExtra("Max" , Max);
            intent1.putExtra("OriginalMin" , MinimumPrice);
            intent1.putExtra("OriginalMax" , MaximumPrice);
            startActivityForResult(intent1 , 100);
        });



        Intent intent = getIntent() ;
        PickupValue= intent.getStringExtra("PickupValue");
        DropOffValue= intent.getStringExtra("DropOffValue");
        pickupDate= intent.getStringExtra("pickupDate");
        dropOffDate= intent.getStringExtra("dropOffDate");
        pickupTime= intent.getStringExtra("pickupTime");
        dropOffTime= intent.getStringExtra("dropOffTime");
        CarRentalCityName= intent.getStringExtra("CarRentalCityName");
        CarRentalCityID= intent.getStringExtra("CarRentalCityID");
        CityCode= intent.getStringExtra("CityCode");
        DepartDatetoShow= intent.getStringExtra("DepartDatetoShow");
        Returndatetoshow= intent.getStringExtra("Returndatetoshow");
        StrPickupCode= intent.getStringExtra("StrPickupCode");
        StrDropOffCode= intent.getStringExtra("StrDropOffCode");


        txt_City_Name.setText(CarRentalCityName);
        txt_datetostay.setText(DepartDatetoShow + " " + getResources().getString(R.string.To) +  " " +  Returndatetoshow) ;


        AllCars = new ArrayList<>() ;
        // The adapter shares AllCars, so the reply handler fills that list in place and a later
        // notifyDataSetChanged shows it.
        adapter = new Adapter_CarRental_Result(Activity_CarRental_Result.this , AllCars ,MaximumPrice ,  MinimumPrice , CarRentalCityName , pickupDate , dropOffDate , DepartDatetoShow, Returndatetoshow);
        GridLayoutManager layoutManager = new GridLayoutManager(Activity_CarRental_Result.this, 1);
        rv_CarRentalResult.setLayoutManager(layoutManager);
        rv_CarRentalResult.setItemAnimator(new DefaultItemAnimator());
        rv_CarRentalResult.setAdapter(adapter);
        // GetResult only queues the request and returns, so the first animation stage starts right
        // away, taking the bar from 0 to 50 over 2000 ms.
        GetResult();

        startAnimation(0 , 50 , 2000);


    }


    /**
     * Animates the ProgressBar's progress property from From to To at a steady rate, so 50 to 100
     * over 1000 ms moves 5 units every 100 ms. Each call makes a new animator and keeps only the
     * latest one in progressAnimator.
     */
    private void startAnimation(int From , int To , int Duration){
        progressAnimator = ObjectAnimator.ofInt(my_progressBar, "progress", From, To);
        progressAnimator.setDuration(Duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }


    public void GetResult() {
        final OkHttpClient client;
        // A new client is built for each search, with connect, write and read timeouts of 6000
        // seconds each. A stalled request can therefore hold the loading state for up to 100
        // minutes per phase.
        client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000,TimeUnit.SECONDS)
                .readTimeout(6000,TimeUnit.SECONDS)
                .build();
        // The server reads these form names, so the pickup date goes out under pickUpDate, while
        // the other keys match the variable names.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("CityCode", CityCode);
        formBuilder.add("CarRentalCityID", CarRentalCityID);
        formBuilder.add("CarRentalCityName", CarRentalCityName);
        formBuilder.add("dropOffTime", dropOffTime);
        formBuilder.add("pickupTime", pickupTime);
        formBuilder.add("dropOffDate", dropOffDate);
        formBuilder.add("pickUpDate", pickupDate);
        formBuilder.add("DropOffValue", DropOffValue);
        formBuilder.add("PickupValue", PickupValue);
        formBuilder.add("Currency", Constants.Currency);
        formBuilder.add("Lang", LanguageString);
        try {
            MCrypt mcrypt = new MCrypt();
            // The token header is a fixed credential string encrypted with MCrypt and hex-encoded.
            // An exception from this step lands in the outer catch.
            String strEncryptedString = MCrypt.bytesToHex(mcrypt.encrypt("YOUR_API_USERNAME|YOUR_API_PASSWORD"));
            FormBody body = formBuilder.build();
            Request request = new Request.Builder()
                    .url("https://booking-service.example/api/GetCarRentalResult")
                    .addHeader("username", "YOUR_API_USERNAME")
                    .addHeader("token", strEncryptedString)
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    runOnUiThread(() -> {
                        startAnimation(50 , 100 , 1000);
                        shimmerlayout.setVisibility(View.GONE);
                        Rl_progressBar.setVisibility(View.GONE);
                        ShowNoResult();
                    });
                    Log.d("carRentResult_api_Error", "api Error" + e.getMessage());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Marks that a reply arrived before parsing starts.
                        runOnUiThread(() -> startAnimation(50 , 75 , 2000));

                        // requireNonNull turns a missing body into an exception that is caught
                        // below.
                        String responseStr = Objects.requireNonNull(response.body()).string();
                        JSONObject jsonObject = new JSONObject(responseStr).getJSONObject("response");
                        Log.d("carRentResult_apiResult", "" + responseStr);
                        if (jsonObject.getString("result").equals("1")) {
                            // Prices arrive as strings under HieightPrice and LowestPrice. A value
                            // such as "120.5" becomes 120.5 for both Max and
                            // Constants.HighestPrice, and the filter screen's reset reads the
                            // latter.
                            MaximumPrice = Double.parseDouble(jsonObject.getString("HieightPrice"));
                            MinimumPrice= Double.parseDouble(jsonObject.getString("LowestPrice"));
                            Min = MinimumPrice ;
                            Max = MaximumPrice ;
                            Constants.LowestPrice = MinimumPrice ;
                            Constants.HighestPrice = MaximumPrice ;
                            // Data holds the offer array as a JSON string, so it is parsed again.
                            // AllCars is cleared first, so a repeated reply does not add to old
                            // entries.
                            String message = jsonObject.getString("Data");
                            JSONArray jsonArray = new JSONArray(message);
                            AllCars.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Each offer keeps its ID, Price, DiscountedPrice and its own
                                // nested Data as raw strings for the adapter.
                                Model_CarRental_Result carRental = new Model_CarRental_Result(object.getString("ID") , object.getString("Price") , object.getString("DiscountedPrice")
                                        , object.getString("Data"));
                                AllCars.add(carRental);
                            }

                            // Reached only after every entry has parsed. A bad entry throws to the
                            // catch below, and the list is not shown.
                            ProcessRegistter();
                        }
                        else {
                            // A parsed reply without result "1" hides the shimmer and the progress
                            // container, shows the no-result layout and pops a short toast.
                            Log.d("carRentResult_api_Error", "result 1 not Found");
                            runOnUiThread(() -> {
                                startAnimation(75, 100, 1000);
                                shimmerlayout.setVisibility(View.GONE);
                                Rl_progressBar.setVisibility(View.GONE);
                                rv_CarRentalResult.setVisibility(View.GONE);
                                NoResutlLay.setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(), "No Result Found", Toast.LENGTH_SHORT).show();
                            });
                        }

                    } catch (final Exception e) {
                        // Malformed JSON, a missing key or an unparseable price all end here with
                        // the no-result layout.
                        runOnUiThread(() -> {
                            startAnimation(75 , 100 , 1000);
                            shimmerlayout.setVisibility(View.GONE);
                            Rl_progressBar.setVisibility(View.GONE);
                            ShowNoResult();
                        });
                        Log.d("carRentResult_apiError2", "api Error" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (final Exception e) {
            // Reached when building the token or the request fails before anything is queued. Only
            // the bar is run to 100 here; the loading views keep their current visibility.
            runOnUiThread(() -> startAnimation(75 , 100 , 1000));
            e.printStackTrace();
            Log.d("carRentResult_apiError3", "api Error" + e.getMessage());
        }
    }


    /**
     * Does nothing on an empty list, so the toggle does not flip before results exist. After that
     * the first tap sorts ascending, the next descending, and so on.
     */
    public void SortByPrice() {
        if (AllCars.size()>0) {
            if (!Cheapest) {
                adapter.SortByPriceAsc();
                Cheapest = true;
            } else {
                Cheapest = false;
                adapter.SortByPriceDesc();
            }
        }
    }



    public void ShowYesResult(){
        rv_CarRentalResult.setVisibility(View.VISIBLE);
        NoResutlLay.setVisibility(View.GONE);
    }


    /**
     * Used by the failure paths. Unlike ProcessRegistter, it leaves cv_Sort as it is.
     */
    public void ShowNoResult(){
        rv_CarRentalResult.setVisibility(View.GONE);
        NoResutlLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a Done from the filter screen lands here. Its back arrow returns without RESULT_OK,
        // and the current filter stays.
        if (resultCode==RESULT_OK && requestCode==100)
        {
            try {
                // Stored so the next filter launch starts from this range.
                Min = data.getDoubleExtra("Min", 0);
                Max = data.getDoubleExtra("Max", 0);
                // ResetFilters is called first, then getStarFilter receives the bounds as strings,
                // so a Min of 40 and a Max of 120 arrive as "40.0" and "120.0".
                adapter.ResetFilters();
                adapter.getStarFilter(Min + "", Max + "");
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows the filled list; the work is posted with runOnUiThread because this is called from the
     * network callback.
     */
    public void ProcessRegistter(){
        runOnUiThread(() -> {
            startAnimation(75 , 100 , 1000);
            // The progress container is hidden after 1000 ms, the same length as the 75-to-100
            // animation, so the bar reaches full before it disappears. The no-argument Handler
            // binds to the current looper, which here is the main one because this runs in
            // runOnUiThread.
            new Handler().postDelayed(() -> Rl_progressBar.setVisibility(View.GONE), 1000);
            NoResutlLay.setVisibility(View.GONE);
            rv_CarRentalResult.setVisibility(View.VISIBLE);
            // The sort card is made visible only here, on the success path.
            cv_Sort.setVisibility(View.VISIBLE);
            shimmerlayout.setVisibility(View.GONE);
            // Tells the adapter that AllCars was refilled. The callback changed the list earlier
            // without notifying the RecyclerView.
            adapter.notifyDataSetChanged();
        });
    }

}
