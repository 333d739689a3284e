/*
 * Searches for ground transfers between two points and shows the priced results in a list that can
 * be sorted by price and narrowed by a price range. onCreate reads the trip details from the
 * launching Intent, prepares the list and progress bar, then calls CallApi, which posts the search
 * form over HTTP and handles the reply on OkHttp's worker thread. Parsed rows go back to the UI
 * thread, where they refill both result lists before ProcessRegistter shows the count, sets the
 * price range and reveals the list. The progress bar moves in stages through startAnimation: 0 to
 * 50 at start, 50 to 75 when the request is sent, then 75 to 100 on success or 50 to 100 on any
 * failure. The filter screen is started for result with request code 1, and onActivityResult
 * applies the range it returns.
 */
package com.cynedor.Transfer;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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

import com.cynedor.Adapters.CarAdapter;
import com.cynedor.Extras.ConnectionDetector;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Models.CarResult;
import com.cynedor.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Transfer_Result extends AppCompatActivity {

    RecyclerView rv_TransferResult;
    RelativeLayout Rl_progressBar ;
    ProgressBar my_progressBar;
    ObjectAnimator progressAnimator;
    /**
     * Shown when there are no rows to display, whether the reply was empty, unsuccessful,
     * unreadable or never arrived.
     */
    RelativeLayout NoResutlLay ;
    TextView txt_datetostay,txt_TransferName;
    ImageView img_backbooking;
    TextView txt_totalresult ;
    LinearLayout ll_ShortbyPrice,ll_Filter ;
    CarAdapter adapter;
    CardView ll_Sorttransfer;
    CardView shimmerlayout;

    List<CarResult> AllFlights;
    /**
     * One client serves every search from this screen, including each RETRY from the offline
     * snackbar; each request carries TAG as its tag.
     */
    OkHttpClient client = new OkHttpClient();

    String TAG = "OKHTTPREQUEST", LanguageString = "" , StrDepartureDate = "", CityCode = "", Time = "",StrPickupCode = "",PickupValue="",
           StrDropOffCode = "",DropOffValue = "",FromDate ="",FromMonth = "",StrChild="",StrInfants="",
           StrPickupName="",StrDropOffName="",StrAdults = "";

    /**
     * Refilled alongside AllFlights with the same rows and read only by ProcessRegistter, which
     * takes the price range from its first and last entries.
     */
    List<CarResult> AllFlightsFilter = new ArrayList<>();
    /**
     * Starts true, so the first tap on sort orders prices highest first, the second lowest first,
     * and so on alternately.
     */
    boolean Cheapest = true;
    /**
     * HotelLowestPrice and HotelHightPrice keep the full range found in the results and go to the
     * filter as OriginalMin and OriginalMax. Min and Max hold the range currently applied and come
     * back from the filter screen.
     */
    double HotelLowestPrice = 0, HotelHightPrice = 0,PriceMin = 0,PriceMax = 0,Min = 0, Max = 0;
    /**
     * Hour and minute of pickup as integers, defaulting to 0 when the extras are absent; they form
     * the zero-padded pickupTime sent to the server.
     */
    int hrs,min;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_result);

        Configuration config = getResources().getConfiguration();
        // Only a locale whose language part is "ar" switches to Arabic. Regional variants such as
        // "ar_EG" switch too, to right-to-left layout and the "ar" API language.
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")){
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar";
        }else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        shimmerlayout = (CardView)findViewById(R.id.shimmerlayout);
        ll_ShortbyPrice = (LinearLayout)findViewById(R.id.ll_ShortbyPrice);
        txt_totalresult = (TextView)findViewById(R.id.txt_totalresult);
        Rl_progressBar = (RelativeLayout) findViewById(R.id.Rl_progressBar);
        my_progressBar = (ProgressBar)findViewById(R.id.my_progressBar);
        NoResutlLay = (RelativeLayout)findViewById(R.id.NoResutlLay);
        txt_datetostay = (TextView)findViewById(R.id.txt_datetostay);
        txt_TransferName = (TextView)findViewById(R.id.txt_TransferName);
        rv_TransferResult = (RecyclerView)findViewById(R.id.rv_TransferResult);
        img_backbooking = (ImageView)findViewById(R.id.img_backbooking);
        ll_Filter = (LinearLayout)findViewById(R.id.ll_Filter);
        ll_Sorttransfer = (CardView)findViewById(R.id.ll_Sorttransfer);

        Intent intent = getIntent();
        CityCode = intent.getStringExtra("CityCode");
        StrPickupCode = intent.getStringExtra("StrPickupCode");
        PickupValue = intent.getStringExtra("PickupValue");
        StrDropOffCode = intent.getStringExtra("StrDropOffCode");
        DropOffValue = intent.getStringExtra("DropOffValue");
        FromDate = intent.getStringExtra("FromDate");
        FromMonth = intent.getStringExtra("FromMonth");
        Time = intent.getStringExtra("Time");
        hrs = intent.getIntExtra("hrsforapi",0);
        min = intent.getIntExtra("minforapi",0);
        StrAdults = intent.getStringExtra("StrAdults");
        StrChild =intent.getStringExtra("StrChild");
        StrInfants = intent.getStringExtra("StrInfants");
        StrPickupName = intent.getStringExtra("StrPickupName");
        StrDropOffName = intent.getStringExtra("StrDropOffName");
        StrDepartureDate = intent.getStringExtra("StrDepartureDate");
        // The passenger count extras must be numeric strings, since Integer.parseInt throws on
        // null or non-digits and onCreate would stop here. For example, "2", "1" and "0" give 3
        // travellers.
        int Traveller = Integer.parseInt(StrAdults) + Integer.parseInt(StrChild) + Integer.parseInt(StrInfants);

        txt_TransferName.setText(StrPickupName + " to "+StrDropOffName);
        txt_datetostay.setText(getResources().getString(R.string.Pickup)+" "+FromDate+" "+FromMonth +" | "+Time+" | "+Traveller+" "+getResources().getString(R.string.Traveller));

        HotelLowestPrice = (int) Math.floor(HotelLowestPrice);
        HotelHightPrice = (int) Math.ceil(HotelHightPrice);

        AllFlights = new ArrayList<>();
        // The list passed here is the one CallApi's reply later clears and refills before
        // notifyDataSetChanged is called.
        adapter = new CarAdapter(Activity_Transfer_Result.this,AllFlights,Traveller,FromMonth,Time,FromDate);
        GridLayoutManager Noresultlayout2 = new GridLayoutManager(Activity_Transfer_Result.this, 1);
        rv_TransferResult.setLayoutManager(Noresultlayout2);
        rv_TransferResult.setItemAnimator(new DefaultItemAnimator());
        rv_TransferResult.setAdapter(adapter);

        ll_ShortbyPrice.setOnClickListener(view1 -> SortByPrice());

        // Request code 1 is the code onActivityResult checks. The filter receives the range now
        // applied and the full range of the current results, so it can show the first within the
        // second.
        ll_Filter.setOnClickListener(v -> {
            Intent intent1 = new Intent(getApplicationContext(),Activity_Transfer_Filter.class);
            intent1.putExtra("Min",Min);
            intent1.putExtra("Max",Max);
            intent1.putExtra("OriginalMin",HotelLowestPrice);
            intent1.putExtra("OriginalMax",HotelHightPrice);
            startActivityForResult(intent1,1);
        });

        img_backbooking.setOnClickListener(view -> finish());

        //Rotate BackButton Image According TO Language
        if (LanguageString.equals("ar")){
            img_backbooking.setRotationY(180);
        }

        // Until the reply arrives, the progress overlay is shown and both the list and the sort
        // bar are hidden; ProcessRegistter reveals them only when rows exist.
        Rl_progressBar.setVisibility(View.VISIBLE);
        startAnimation(0,50,1000);
        rv_TransferResult.setVisibility(View.INVISIBLE);
        ll_Sorttransfer.setVisibility(View.GONE);
        CallApi();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the filter screen applies a range; a cancelled filter leaves Min,
        // Max and the list unchanged. Missing extras read as 0.
        if (resultCode == RESULT_OK && requestCode == 1) {
            try {
                Min = data.getDoubleExtra("Min" ,0);
                Max = data.getDoubleExtra("Max",0);
                // Earlier filters are cleared first, so the new range is applied to all rows
                // rather than to an already narrowed set. The doubles are passed as text, so a
                // range of 12 to 49 goes as "12.0" and "49.0".
                adapter.ResetFilters();
                adapter.getStarFilter(Min +""  ,Max +""  );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ShowNoResult and ShowYesResult only swap which of the empty view and the list is visible;
     * they leave the sort bar, shimmer and progress bar as they are.
     */
    public void ShowNoResult() {
        NoResutlLay.setVisibility(View.VISIBLE);
        rv_TransferResult.setVisibility(View.GONE);
    }

    public void ShowYesResult() {
        NoResutlLay.setVisibility(View.GONE);
        rv_TransferResult.setVisibility(View.VISIBLE);
    }

    public void CallApi() {
        final ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (!cd.isConnectingToInternet()) {

           // Offline, the bar still finishes to 100, but the overlay is not hidden and no request
           // is made. The snackbar stays until RETRY is pressed, which runs the connectivity check
           // again and shows a new snackbar if the device is still offline.
           runOnUiThread(() -> startAnimation(50,100,1000));

            Snackbar snackbar =  Snackbar.make(findViewById(R.id.MainContainer), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> CallApi());
            snackbar.setActionTextColor(Color.RED);
            View snackbarView = snackbar.getView();
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }
        else
        {
            runOnUiThread(() -> startAnimation(50,75,1000));

            // Form fields are sent as strings with the names the server expects; pickupTime pads
            // both parts to two digits, so hrs 9 and min 5 give "09:05", while hrs and min are
            // also sent unpadded as "9" and "5".
            FormBody.Builder body = new FormBody.Builder()
                    .add("currency", Constants.Currency)
                    .add("CityID",CityCode)
                    .add("pickupLocation",StrPickupCode)
                    .add("PickupValue",PickupValue)
                    .add("dropoffLocation" ,StrDropOffCode)
                    .add("DropOffValue",DropOffValue)
                    .add("pickupDate" ,StrDepartureDate)
                    .add("pickupTime",String.format(Locale.CANADA, "%02d", hrs)+":"+String.format(Locale.CANADA, "%02d", min))
                    .add("hrs",String.valueOf(hrs))
                    .add("min",String.valueOf(min))
                    .add("madult",StrAdults)
                    .add("mchildren",StrChild)
                    .add("minfant",StrInfants)
                    .add("Lang",LanguageString);

            try {
                // The token is the username and password joined by a bar, encrypted by MCrypt and
                // hex-encoded; it travels in a header beside the plain username.
                String token = MCrypt.bytesToHex(new MCrypt().encrypt("API_USERNAME"+"|"+"API_PASSWORD"));
                RequestBody vr = body.build();
                Request request = new Request.Builder()
                        .url("https://booking-api.example/api/SearchTransfers")
                        .addHeader("username", "API_USERNAME")
                        .addHeader("token",token)
                        .tag(TAG)
                        .post(vr)
                        .build();

                // enqueue returns at once and the callbacks run on an OkHttp worker thread, so
                // every view change inside them is routed through runOnUiThread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call request, IOException e) {
                        // A network failure leaves the screen in the same no-results state as an
                        // unsuccessful reply.
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            startAnimation(50,100,1000);
                            NoResutlLay.setVisibility(View.VISIBLE);
                            rv_TransferResult.setVisibility(View.GONE);
                            ll_Sorttransfer.setVisibility(View.GONE);
                            shimmerlayout.setVisibility(View.GONE);
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {

                        try
                        {
                            // The body can be read only once; the whole reply is read as one
                            // string before any JSON parsing.
                            String mMessage = response.body().string();

                            JSONObject json = new JSONObject(mMessage);
                            JSONObject obj = json.getJSONObject("response");
                            // Any result value other than "1" is treated as no results, even if
                            // the reply holds rows.
                            if(obj.getString("result").equals("1"))
                            {
                                // The Transfer value is read as text and parsed again into an
                                // array, one object per transfer offer.
                                String jsonarry = obj.getString("Transfer");
                                JSONArray Flights = new JSONArray(jsonarry);
                                // Rows are collected here; both lists are emptied and refilled on
                                // the UI thread, so a repeated call does not duplicate entries.
                                final List<CarResult> results = new ArrayList<>();

                                for (int i = 0; i < Flights.length(); i++) {

                                    // Every key below must be present in each row, because
                                    // getString throws when one is missing; a single bad row sends
                                    // the whole search to the catch block and the no-results view.
                                    JSONObject jsonobject = Flights.getJSONObject(i);
                                    CarResult pj;
                                    pj = new CarResult(jsonobject.getString("Session"),
                                            jsonobject.getString("ID"),
                                            jsonobject.getString("From"),
                                            jsonobject.getString("FromCode"),
                                            jsonobject.getString("TransferTo"),
                                            jsonobject.getString("TransferToCode"),
                                            jsonobject.getString("TotalPrice"),
                                            jsonobject.getString("TransferItemDesp"),
                                            jsonobject.getString("RateKey"),
                                            jsonobject.getString("Image"),
                                            jsonobject.getString("Name"),
                                            jsonobject.getString("MaximumPassng"),
                                            jsonobject.getString("TravelDate"),
                                            jsonobject.getString("TravelTime"),
                                            jsonobject.getString("TotalAdult"),
                                            jsonobject.getString("TotalChild"),
                                            jsonobject.getString("TotalInfant"),
                                            jsonobject.getString("PickUpLocation"),
                                            jsonobject.getString("DropOffLocation"),
                                            jsonobject.getString("CancelPolicy"),
                                            jsonobject.getString("DiscountedPrice"),
                                            jsonobject.getString("CarType"));

                                    results.add(pj);
                                }

                                // Both lists are replaced on the UI thread because the adapter
                                // reads AllFlights there, and changing it from the worker thread
                                // could race with drawing.
                                runOnUiThread(() -> {
                                    AllFlights.clear();
                                    AllFlightsFilter.clear();
                                    AllFlights.addAll(results);
                                    AllFlightsFilter.addAll(results);
                                    ProcessRegistter();
                                });
                            } else {
                                runOnUiThread(() -> {
                                    startAnimation(50, 100, 1000);
                                    NoResutlLay.setVisibility(View.VISIBLE);
                                    rv_TransferResult.setVisibility(View.GONE);
                                    ll_Sorttransfer.setVisibility(View.GONE);
                                    shimmerlayout.setVisibility(View.GONE);
                                });
                            }
                        } catch (Exception e)
                        {
                            // Any parse error, missing key or failure to read the body ends here
                            // and shows the no-results state rather than a partial list.
                            String err = e.getMessage();
                            Log.d("response", "Could not parse malformed JSON: \"" + err + "\"");
                            runOnUiThread(() -> {
                                startAnimation(50,100,1000);
                                NoResutlLay.setVisibility(View.VISIBLE);
                                rv_TransferResult.setVisibility(View.GONE);
                                ll_Sorttransfer.setVisibility(View.GONE);
                                shimmerlayout.setVisibility(View.GONE);
                            });
                        }
                    }
                });
            } catch (Exception e) {
                // Reached when building the request or making the token throws, before anything is
                // sent; the screen then shows no results.
                e.printStackTrace();
                runOnUiThread(() -> {
                    startAnimation(50,100,1000);
                    NoResutlLay.setVisibility(View.VISIBLE);
                    rv_TransferResult.setVisibility(View.GONE);
                    ll_Sorttransfer.setVisibility(View.GONE);
                    shimmerlayout.setVisibility(View.GONE);
                });
            }
        }
    }

    public void SortByPrice() {

        // With no rows, taps on sort do nothing and Cheapest keeps its value.
        if(AllFlights.size() > 0) {

            if(!Cheapest) {

                // lowest price at First
                adapter.SortByPriceAsc();
                Cheapest = true;
            }
            else
            {
                // Hight price at First
                Cheapest = false;
                adapter.SortByPriceDesc();

            }
        }
    }

    /**
     * Must run after both lists hold the same rows, since the count comes from AllFlights and the
     * range from AllFlightsFilter; it posts its work to the UI thread itself.
     */
    public void ProcessRegistter() {

        runOnUiThread(() -> {
            startAnimation(75,100,1000);
            // The overlay is hidden after 1000 ms, the same length as the 75 to 100 animation
            // started just before, so the bar reaches full before it goes.
            new Handler().postDelayed(() -> Rl_progressBar.setVisibility(View.GONE),1000);

            AllFlights.size();
            adapter.notifyDataSetChanged();
            txt_totalresult.setText(getResources().getString(R.string.Showing) + " " + AllFlights.size() + " " + getResources().getString(R.string.Result));

            if (AllFlights.size() > 0) {
                adapter.notifyDataSetChanged();
                // The range takes the first entry's TotalPrice as the low end and the last entry's
                // as the high end, treating the rows as ordered by price ascending. For prices
                // "12.3" first and "48.7" last, floor and ceil give 12 and 49, which become Min,
                // Max and the full range.
                int FilterCarSize = AllFlightsFilter.size() - 1;
                double FMax, FMin;
                String HotelLowestPriceValue = AllFlightsFilter.get(0).getTotalPrice();
                String HotelHightPriceValue = AllFlightsFilter.get(FilterCarSize).getTotalPrice();

                FMin = Math.floor(Float.parseFloat(HotelLowestPriceValue));
                FMax = Math.ceil(Float.parseFloat(HotelHightPriceValue));

                Min = (int) Math.round(FMin);
                Max = (int) Math.round(FMax);

                HotelLowestPrice = Min;
                HotelHightPrice = Max;

                // The range is also stored in shared static fields on Constants, where other code
                // can read it after this screen sets it.
                Constants.LowestPrice = HotelLowestPrice;
                Constants.HighestPrice = HotelHightPrice;

                rv_TransferResult.setVisibility(View.VISIBLE);
                ll_Sorttransfer.setVisibility(View.VISIBLE);
                shimmerlayout.setVisibility(View.GONE);
            }else {
                // The overlay is not hidden on this path; the bar only runs to 100 while the
                // no-results view is shown.
                startAnimation(75,100,1000);
                NoResutlLay.setVisibility(View.VISIBLE);
                rv_TransferResult.setVisibility(View.GONE);
                ll_Sorttransfer.setVisibility(View.GONE);
                shimmerlayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each call replaces progressAnimator with a new linear animation of the bar's progress from
     * From to To over Duration milliseconds; the previous animator is not stopped here.
     */
    private void startAnimation(int From,int To,int Duration)
    {
        progressAnimator = ObjectAnimator.ofInt(my_progressBar, "progress", From,To);
        progressAnimator.setDuration(Duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    private ProgressDialog mProgressDialog;

    /**
     * The dialog cannot be dismissed by a touch outside it and shows the wait text in black as an
     * indeterminate spinner. Each call creates a new dialog and overwrites mProgressDialog.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(Html.fromHtml("<font color='#000000'>" + getResources().getString(R.string.Pleasewait) + "</font>"));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    /**
     * Only dismisses the dialog most recently created by showProgressDialog, which must have run
     * first, since mProgressDialog is null until then.
     */
    private void hideProgressDialog()
    {
        mProgressDialog.dismiss();
    }

}
