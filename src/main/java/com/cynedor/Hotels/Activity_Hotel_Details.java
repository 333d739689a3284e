/*
 * Shows one hotel's details and lets the user pick a room to book. onCreate fills the header from
 * the hotel JSON in the launching intent, wires every click handler, and then calls GetResult,
 * which posts to the hotel-details endpoint with OkHttp and handles the reply on a background
 * thread. The reply refreshes the shared fields for ratings, reviews, photos and amenities, and
 * GetAllPhotos turns the "Rooms" array into price-sorted room cards whose radio buttons in
 * RoomRdBtn line up by index with RoomSelection. Every view change from the callback goes through
 * runOnUiThread, and the order of those posts builds the room list before ProcessRegistter checks
 * it. Picking a room calls gotoBooking, which passes the search extras and the chosen room to the
 * booking screen.
 */
package com.cynedor.Hotels;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.NumberFormat;
import android.icu.text.SimpleDateFormat;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Adapters.Adapter_Reviews;
import com.cynedor.Adapters.Adapter_Reviews_and_Ratings;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Models.HotelFilterDBClass;
import com.cynedor.Models.HotelImages;
import com.cynedor.Models.Model_GuestRoom;
import com.cynedor.Models.Models_Reviews;
import com.cynedor.Models.Ratings_SubRatings;
import com.cynedor.Models.RoomModel;
import com.cynedor.R;
import com.google.android.gms.maps.MapView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the intent's search values, the parsed server reply and the room cards in fields, so the
 * click handlers wired in onCreate read whatever the latest response stored rather than values
 * captured at wiring time.
 */
public class Activity_Hotel_Details extends AppCompatActivity {

    TextView txt_ViewAll, txt_ViewAllPhotos;
    AlertDialog dialog;
    TextView txt_HotelName, txt_HotelAddress, txt_wifi, txt_Extrabed, txt_swimming, txt_parking;
    ImageView img_image1, img_image2, img_image3, img_image4, img_image5;
    ImageView img_star1, img_star2, img_star3, img_star4, img_star5;
    TextView txt_CheckIn, txt_CheckOut, txt_Guests, txt_Rooms, txt_About;
    LinearLayout ll_layout1, ll_layout2, ll_Review_Layout, rv_RecyclerViewHotelDetails;
    ImageView img_wifi, img_Extrabed, img_Swimming, img_parking;
    CardView cv_Aminities;
    TextView txt_bt_SeeAll;
    private MapView mapView;
    RelativeLayout rl_ViewallReviews, img_back, rl_Aminities;
    Locale current;
    String LanguageString;
    LinearLayout ll_Address, ll_TripAdvisior_Tag;

    MapView mv_MapView;
    TextView txt_got_rating, txt_toprating, txt_total_Rating, txt_total_ratings;
    TextView txt_basedon_Excellent, txt_basedon_Poor, txt_basedon_Average, txt_basedon_Good, txt_basedon_Terrible;
    ProgressBar pg_Excellent, pg_Poor, pg_Good, pg_Average, pg_Terrible;
    /**
     * Reassigned once per room card in GetAllPhotos, and empty until the first card is built.
     */
    String RoomImage = "";
    /**
     * Stays at "0.000000" until a successful response replaces it with the hotel's "Lat" string,
     * and Lon likewise with "Lon".
     */
    String Lat = "0.000000";
    String Lon = "0.000000";

    /**
     * Room models from the latest "Rooms" array, sorted by price before any card is built.
     * gotoBooking reads it with the same index it uses for RoomRdBtn, so both must be filled in
     * the same order.
     */
    ArrayList<RoomModel> RoomSelection = new ArrayList<>();
    /**
     * Per-room guest counts parsed from the RoomData extra. onCreate sums them into TotalGuests.
     */
    List<Model_GuestRoom> GuestsModel = new ArrayList<>();
    /**
     * Cleared and refilled from each successful response. The first five entries feed the image
     * slots, and its size decides whether the view-all photos label is shown.
     */
    List<HotelImages> HotelImagesList = new ArrayList<>();

    /**
     * Raw "Images" JSON text, passed unparsed to the photo screen. It stays null until a
     * successful response arrives.
     */
    String HotelAllImages;
    /**
     * Filled in place on the UI thread after the response. The reviews dialog wraps these lists in
     * adapters when it opens, so opening it before the response shows empty lists.
     */
    List<Ratings_SubRatings> AllSubReview = new ArrayList<>();
    List<Models_Reviews> AllReview = new ArrayList<>();
    String HotelId = "";
    Gson gson;
    /**
     * First set from the intent's hotel data in onCreate, then replaced by the response's
     * "Aminities" array. The amenities dialog and the amenities card visibility both read it.
     */
    JSONArray mAminities;
    HotelFilterDBClass HotelList;
    String DepatrDate, ReturnDate;
    String RoomData;
    /**
     * Empty until a successful response. The reviews dialog reads TotalReviews and GotReview when
     * it opens.
     */
    String TotalReviews = "";
    String GotReview = "";
    /**
     * childno, adultno and roomsize come from the intent with 0 as the default, and are passed
     * unchanged to the booking screen.
     */
    int childno = 0;
    int adultno = 0;
    int roomsize = 0;
    /**
     * Sum of adults and children over every room in RoomData. ProcessRegistter shows it.
     */
    int TotalGuests;
    /**
     * One radio button per room card, appended in card order, so position i matches RoomSelection
     * position i.
     */
    ArrayList<RadioButton> RoomRdBtn = new ArrayList<>();
    private ProgressDialog mProgressDialog;

    /**
     * Collects each card's select button. It is cleared at the start of every GetAllPhotos run.
     */
    ArrayList<Button> SelectedButtons = new ArrayList<>();

    /**
     * "Hotels" JSON text from the response, passed to the booking screen as HotelData. It stays
     * empty when the result is not "1".
     */
    String DataString = "";


    /**
     * Binds the views, sets the layout direction, reads the search extras and hotel JSON, fills
     * the header, wires the clicks, and starts the map. GetResult runs last so that HotelId and
     * LanguageString are set before they go into the request form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_details);
        txt_basedon_Excellent = findViewById(R.id.txt_basedon_Excellent);
        txt_basedon_Poor = findViewById(R.id.txt_basedon_Poor);
        txt_basedon_Average = findViewById(R.id.txt_basedon_Average);
        txt_basedon_Good = findViewById(R.id.txt_basedon_Good);
        txt_basedon_Terrible = findViewById(R.id.txt_basedon_Terrible);
        ll_TripAdvisior_Tag = findViewById(R.id.ll_TripAdvisior_Tag);
        ll_Review_Layout = findViewById(R.id.ll_Review_Layout);
        txt_got_rating = findViewById(R.id.txt_got_rating);
        txt_total_ratings = findViewById(R.id.txt_total_ratings);
        txt_total_Rating = findViewById(R.id.txt_total_Rating);
        txt_toprating = findViewById(R.id.txt_toprating);
        pg_Excellent = findViewById(R.id.pg_Excellent);
        pg_Average = findViewById(R.id.pg_Average);
        pg_Poor = findViewById(R.id.pg_Poor);
        pg_Good = findViewById(R.id.pg_Good);
        pg_Terrible = findViewById(R.id.pg_Terrible);
        rl_ViewallReviews = findViewById(R.id.rl_ViewallReviews);
        ll_Address = findViewById(R.id.ll_Address);
        ll_layout2 = findViewById(R.id.ll_layout2);
        ll_layout1 = findViewById(R.id.ll_layout1);
        cv_Aminities = findViewById(R.id.cv_Aminities);
        txt_bt_SeeAll = findViewById(R.id.txt_bt_SeeAll);
        mv_MapView = findViewById(R.id.mv_MapView);
        txt_HotelName = findViewById(R.id.txt_HotelName);
        txt_HotelAddress = findViewById(R.id.txt_HotelAddress);
        img_image1 = findViewById(R.id.img_image1);
        img_image2 = findViewById(R.id.img_image2);
        img_image3 = findViewById(R.id.img_image3);
        img_image4 = findViewById(R.id.img_image4);
        img_image5 = findViewById(R.id.img_image5);
        img_star5 = findViewById(R.id.img_star5);
        img_star4 = findViewById(R.id.img_star4);
        img_star3 = findViewById(R.id.img_star3);
        img_star2 = findViewById(R.id.img_star2);
        img_star1 = findViewById(R.id.img_star1);
        txt_CheckIn = findViewById(R.id.txt_CheckIn);
        txt_CheckOut = findViewById(R.id.txt_CheckOut);
        txt_Guests = findViewById(R.id.txt_Guests);
        txt_Rooms = findViewById(R.id.txt_Rooms);
        txt_About = findViewById(R.id.txt_About);
        rv_RecyclerViewHotelDetails = findViewById(R.id.rv_RecyclerViewHotelDetails);
        txt_ViewAll = findViewById(R.id.txt_ViewAll);
        txt_ViewAllPhotos = findViewById(R.id.txt_ViewAllPhotos);
        txt_wifi = findViewById(R.id.txt_wifi);
        txt_Extrabed = findViewById(R.id.txt_Extrabed);
        txt_swimming = findViewById(R.id.txt_swimming);
        txt_parking = findViewById(R.id.txt_parking);
        img_Extrabed = findViewById(R.id.img_Extrabed);
        img_Swimming = findViewById(R.id.img_Swimming);
        img_parking = findViewById(R.id.img_parking);
        img_wifi = findViewById(R.id.img_wifi);
        rl_Aminities = findViewById(R.id.rl_Aminities);
        img_back = findViewById(R.id.img_back);

        // The same Configuration object is changed in both branches and pushed back through
        // updateConfiguration, which sets the layout direction for views inflated after this
        // point.
        final Configuration configuration = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        String currentLanguage = getResources().getConfiguration().locale.getLanguage();
        // locale.getLanguage() is "ar" for any Arabic locale, with or without a country part, so
        // ar_EG takes the "ar" branch too. LanguageString is also sent to the server, so it
        // picks the response language too.
        if (currentLanguage.equals("ar")) {
            configuration.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            configuration.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "en";

        }

        // The int extras fall back to 0 when absent, while the string extras come back as null.
        Intent intent = getIntent();
        HotelId = intent.getStringExtra("HotelId");
        childno = intent.getIntExtra("childno", 0);
        adultno = intent.getIntExtra("adultno", 0);
        roomsize = intent.getIntExtra("roomsize", 0);

        RoomData = intent.getStringExtra("RoomData");
        ReturnDate = intent.getStringExtra("ReturnDate");
        DepatrDate = intent.getStringExtra("DepatrDate");


        String RawHotelData = intent.getStringExtra("RawHotelData");

        // RawHotelData becomes a HotelFilterDBClass so the header can show something at once. The
        // response later overwrites the name, description, address and stars.
        gson = new Gson();
        Type type = new TypeToken<HotelFilterDBClass>() {
        }.getType();
        HotelList = gson.fromJson(RawHotelData, type);

        // The rating is compared as a string, so any value other than "1" to "5" (for example "0"
        // or "4.5") matches no case and leaves the stars as the layout defines them.
        String star = HotelList.getStars();
        switch (star) {
            case "5":
                img_star1.setVisibility(View.VISIBLE);
                img_star2.setVisibility(View.VISIBLE);
                img_star3.setVisibility(View.VISIBLE);
                img_star4.setVisibility(View.VISIBLE);
                img_star5.setVisibility(View.VISIBLE);
                break;
            case "4":
                img_star1.setVisibility(View.VISIBLE);
                img_star2.setVisibility(View.VISIBLE);
                img_star3.setVisibility(View.VISIBLE);
                img_star4.setVisibility(View.VISIBLE);
                img_star5.setVisibility(View.GONE);
                break;
            case "3":
                img_star1.setVisibility(View.VISIBLE);
                img_star2.setVisibility(View.VISIBLE);
                img_star3.setVisibility(View.VISIBLE);
                img_star4.setVisibility(View.GONE);
                img_star5.setVisibility(View.GONE);
                break;
            case "2":
                img_star1.setVisibility(View.VISIBLE);
                img_star2.setVisibility(View.VISIBLE);
                img_star3.setVisibility(View.GONE);
                img_star4.setVisibility(View.GONE);
                img_star5.setVisibility(View.GONE);
                break;
            case "1":
                img_star1.setVisibility(View.VISIBLE);
                img_star2.setVisibility(View.GONE);
                img_star3.setVisibility(View.GONE);
                img_star4.setVisibility(View.GONE);
                img_star5.setVisibility(View.GONE);
                break;
        }
        txt_HotelName.setText(HotelList.getName());
        txt_About.setText(HotelList.getDesp());
        txt_HotelAddress.setText(HotelList.getAddress());


        // getAminties must hold a JSON array of objects with "Image" and "Name". The first four
        // entries fill the four fixed slots in order, whatever their names: entry 0 always goes to
        // the wifi slot even if its Name is "Gym". If parsing fails, the trace is printed and
        // mAminities keeps its previous value.
        try {
            mAminities = new JSONArray(HotelList.getAminties());
            for (int i = 0; i < mAminities.length(); i++) {
                JSONObject jsonObject = mAminities.getJSONObject(i);
                String Image = jsonObject.getString("Image");
                String Name = jsonObject.getString("Name");
                if (i == 0) {
                    // onCreate already runs on the main thread, so runOnUiThread runs each block
                    // at once, in loop order.
                    runOnUiThread(() -> {
                        txt_wifi.setText(Name);
                        Picasso.get().load(Image).placeholder(R.drawable.hotel_placeholder).into(img_wifi);
                    });
                }
                if (i == 1) {
                    runOnUiThread(() -> {
                        txt_parking.setText(Name);
                        Picasso.get().load(Image).placeholder(R.drawable.hotel_placeholder).into(img_parking);
                    });
                }
                if (i == 2) {
                    runOnUiThread(() -> {
                        txt_swimming.setText(Name);
                        Picasso.get().load(Image).placeholder(R.drawable.hotel_placeholder).into(img_Swimming);
                    });
                }
                if (i == 3) {
                    runOnUiThread(() -> {
                        txt_Extrabed.setText(Name);
                        Picasso.get().load(Image).placeholder(R.drawable.hotel_placeholder).into(img_Extrabed);
                    });
                    // Stops after the fourth entry because only four slots exist. Later entries
                    // appear only in the amenities dialog.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // RoomData is a JSON list of per-room guest counts. For example, one room with 2 adults
        // and 1 child plus one room with 1 adult gives TotalGuests 4.
        Type Guesttype = new TypeToken<List<Model_GuestRoom>>() {
        }.getType();
        GuestsModel = gson.fromJson(RoomData, Guesttype);
        TotalGuests = 0;
        for (int i = 0; i < GuestsModel.size(); i++) {
            TotalGuests = TotalGuests + GuestsModel.get(i).getAdultcount() + GuestsModel.get(i).getChildcount();
        }

        // Both photo rows delegate to the view-all label's handler, so every photo area opens the
        // same photo screen.
        ll_layout1.setOnClickListener(view -> txt_ViewAllPhotos.performClick());

        ll_layout2.setOnClickListener(view -> txt_ViewAllPhotos.performClick());

        ll_Address.setOnClickListener(view -> {
            // Drops every character that is neither a word character nor whitespace, so "Hotel &
            // Spa" becomes "Hotel  Spa", and then appends the address after a comma.
            String newName = HotelList.getName().replaceAll("[^\\w\\s]", "");
            String d = newName + "," + HotelList.getAddress();
            // Uri.encode escapes spaces and commas so the combined name and address fit into a
            // single Google Maps search query parameter.
            Uri gmmIntentUri = Uri.parse("https://www.google.com/maps/search/?api=1&query=" + Uri.encode(d));

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            startActivity(mapIntent);
        });


        img_back.setOnClickListener(view -> finish());

        // In right-to-left layouts the back arrow is mirrored so it points the other way.
        if (LanguageString.equals("ar")) {
            img_back.setRotationY(180);
        }

        // Builds a new dialog on each tap from the current review data and stores it in the shared
        // dialog field so the close button can dismiss it.
        rl_ViewallReviews.setOnClickListener(view -> {
            LayoutInflater layoutInflater = getLayoutInflater();
            View alertLayout = layoutInflater.inflate(R.layout.layout_viewall_reviews_mmt, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Hotel_Details.this);
            // this is set the view from XML inside AlertDialog
            builder.setView(alertLayout);
            builder.setCancelable(true);
            dialog = builder.create();
            dialog.show();
            Button bt_close_dialog = alertLayout.findViewById(R.id.bt_close_dialog);
            TextView txt_review_ondialog = alertLayout.findViewById(R.id.txt_review_ondialog);
            TextView txt_total_ratings_onDialog = alertLayout.findViewById(R.id.txt_total_ratings_onDialog);
            RecyclerView rateandreviews = alertLayout.findViewById(R.id.rateandreviews);
            RecyclerView RV_Reviews = alertLayout.findViewById(R.id.RV_Reviews);
            // TotalReviews and GotReview are read at tap time, so they reflect the latest response
            // and are empty before one arrives.
            txt_total_ratings_onDialog.setText(" (" + TotalReviews + " " + getResources().getString(R.string.Reviews) + ")");
            txt_review_ondialog.setText("" + GotReview);
            // Sub-ratings go into a two-column grid, and full reviews go below in a single-column
            // grid.
            Adapter_Reviews_and_Ratings adapter = new Adapter_Reviews_and_Ratings(Activity_Hotel_Details.this, AllSubReview);
            GridLayoutManager layoutManager = new GridLayoutManager(Activity_Hotel_Details.this, 2);
            rateandreviews.setLayoutManager(layoutManager);
            rateandreviews.setItemAnimator(new DefaultItemAnimator());
            rateandreviews.setAdapter(adapter);

            Adapter_Reviews adapter2 = new Adapter_Reviews(Activity_Hotel_Details.this, AllReview);
            GridLayoutManager layoutManager2 = new GridLayoutManager(Activity_Hotel_Details.this, 1);
            RV_Reviews.setLayoutManager(layoutManager2);
            RV_Reviews.setItemAnimator(new DefaultItemAnimator());
            RV_Reviews.setAdapter(adapter2);
            // handle the button click in dialog
            bt_close_dialog.setOnClickListener(view1 -> dialog.dismiss());
        });

        // Each tap builds a new dialog and inflates one row per entry of the current mAminities,
        // so the rows match the latest response rather than the intent data.
        rl_Aminities.setOnClickListener(view -> {
            LayoutInflater layoutInflater = getLayoutInflater();
            View alertLayout = layoutInflater.inflate(R.layout.layout_aminities_alertbox, null);
            LinearLayout rl_Airportlist = alertLayout.findViewById(R.id.ll_Aminities);
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Hotel_Details.this);
            builder.setPositiveButton(getResources().getString(R.string.Close), (dialog, which) -> dialog.dismiss());
            builder.setTitle(getResources().getString(R.string.Aminities));
            builder.setView(alertLayout);
            builder.setCancelable(true);

            dialog = builder.create();
            dialog.show();
            try {
                // The bound `i <= length - 1` covers the same indices as `i < length`, so an empty
                // array adds no rows.
                for (int i = 0; i <= mAminities.length() - 1; i++) {
                    JSONObject jsonObject = mAminities.getJSONObject(i);
                    String Image = jsonObject.getString("Image");
                    String Name = jsonObject.getString("Name");
                    // inflate one row per amenity
                    View dynamicView = layoutInflater.inflate(R.layout.layout_aminities, null, false);
                    ImageView img_Aminities = dynamicView.findViewById(R.id.img_Aminities);
                    TextView txt_Aminities = dynamicView.findViewById(R.id.txt_Aminities);
                    txt_Aminities.setText(Name);
                    Picasso.get().load(Image).placeholder(R.drawable.hotel_placeholder).into(img_Aminities);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    rl_Airportlist.addView(dynamicView, layoutParams);
                }
            } catch (Exception e) {
                // Logs the exception message before printing the full trace.
                Log.d("Error", Objects.requireNonNull(e.getMessage()));
                e.printStackTrace();
            }

        });


        // The flag lives in an AtomicReference so the lambda can change it. It starts true, so the
        // first tap collapses the description to 2 lines and shows "More", and the next tap
        // expands it to 50 lines and shows "Less".
        AtomicReference<Boolean> HidesInformation = new AtomicReference<>(true);
        txt_ViewAll.setOnClickListener(view -> {
            if (HidesInformation.get()) {
                HidesInformation.set(false);
                txt_About.setMaxLines(2);
                txt_ViewAll.setText(getResources().getString(R.string.More));

            } else {
                HidesInformation.set(true);
                txt_About.setMaxLines(50);
                txt_ViewAll.setText(getResources().getString(R.string.Less));
            }
        });

        // The photo screen receives the raw "Images" JSON, which is null until a successful
        // response has set HotelAllImages.
        txt_ViewAllPhotos.setOnClickListener(view -> {
            Intent intent1 = new Intent(getApplicationContext(), Activity_Photos_Hotel.class);
            intent1.putExtra("HotelData", HotelAllImages);
            startActivity(intent1);
        });


        // Parses both dates as yyyy-MM-dd and shows each as day number plus short month name in
        // the default locale, upper-cased. Both setText calls come after both parses, so a bad
        // check-out date leaves the check-in label unset too.
        try {
            String inputPattern = "yyyy-MM-dd";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
            Date date = inputFormat.parse(DepatrDate);
            java.text.SimpleDateFormat outputFormat = new java.text.SimpleDateFormat("dd MMM");
            String CheckInString = outputFormat.format(date);

            String inputPattern2 = "yyyy-MM-dd";
            SimpleDateFormat inputFormat2 = new SimpleDateFormat(inputPattern2, Locale.UK);
            Date date2 = inputFormat2.parse(ReturnDate);
            java.text.SimpleDateFormat outputFormat2 = new java.text.SimpleDateFormat("dd MMM");
            String CheckOUTString = outputFormat2.format(date2);

            txt_CheckIn.setText("" + CheckInString.toUpperCase());
            txt_CheckOut.setText(CheckOUTString.toUpperCase());

        } catch (ParseException | java.text.ParseException e) {
            e.printStackTrace();
        }


        // The map restores its state from the bundle saved under the same key in
        // onSaveInstanceState. On first launch there is no saved state, so it receives null.
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(getResources().getString(R.string.MAP_VIEW_BUNDLE_KEY));
        }
        mapView = findViewById(R.id.mv_MapView);
        mapView.onCreate(mapViewBundle);
        // Runs after the map has been created, so the response callbacks always find the views and
        // the map initialised.
        GetResult();
    }

    /**
     * MapView needs each activity lifecycle event forwarded to it. These overrides forward
     * onLowMemory, onResume, onStart, onStop, onPause and onDestroy one to one.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * The pause and destroy events go to the map before the superclass call, while the start and
     * resume events go after it.
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Reuses the nested map bundle if one is already under the key, or creates and attaches a new
     * one, then lets the map write its state into that bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle mapViewBundle = outState.getBundle(getResources().getString(R.string.MAP_VIEW_BUNDLE_KEY));
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(getResources().getString(R.string.MAP_VIEW_BUNDLE_KEY), mapViewBundle);
        }

        mapView.onSaveInstanceState(mapViewBundle);
    }


    /**
     * Sends one POST for the hotel's details and rooms and handles the reply asynchronously. Any
     * exception while building the request, including token encryption, is printed and no request
     * is sent.
     */
    public void GetResult() {

        // Connect, write and read timeouts are each 6000 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(6000, TimeUnit.SECONDS).writeTimeout(6000, TimeUnit.SECONDS).readTimeout(6000, TimeUnit.SECONDS).build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // The form carries the hotel id as RowNo, the app-wide currency and the two-letter
        // language chosen in onCreate, so the server answers in the screen's language.
        formBuilder.add("RowNo", HotelId);
        formBuilder.add("currency", Constants.Currency);
        formBuilder.add("language", LanguageString);
        try {
            MCrypt mCrypt = new MCrypt();
            // The token header is the hex form of MCrypt's encryption of a fixed credential string
            // and is recomputed on every call.
            String encryptedToken = MCrypt.bytesToHex(mCrypt.encrypt("YOUR_API_USERNAME|YOUR_API_SECRET"));
            FormBody reqBody = formBuilder.build();
            Request request = new Request.Builder().url("https://hotels-api.example/api/HotelDetails").addHeader("username", "YOUR_API_USERNAME").addHeader("token", encryptedToken).post(reqBody).build();
            // enqueue returns at once. OkHttp calls onFailure or onResponse on a background
            // thread, which is why every view change below is wrapped in runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> Toast.makeText(Activity_Hotel_Details.this, "Unable to load rooms, please try again", Toast.LENGTH_LONG).show());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The body can be read only once, so it is saved as a string before being
                        // logged and parsed.
                        String responseData = Objects.requireNonNull(response.body()).string();
                        Log.d("hotel_api_Det_Response", responseData);
                        JSONObject jsonObject = new JSONObject(responseData);
                        // The reply must contain a "response" object holding "result" and "Rooms",
                        // and also "Hotels" when result is "1".
                        JSONObject hotelDetails = jsonObject.getJSONObject("response");
                        String Responce = hotelDetails.getString("result");
                        // Only a result of "1" refreshes the details. Any other value skips to the
                        // room-building step below.
                        if (Responce.equals("1")) {
                            // "Hotels" is read as a string and parsed again into its own object,
                            // and its text is kept in DataString for the booking screen.
                            DataString = hotelDetails.getString("Hotels");
                            JSONObject jsonObject1 = new JSONObject(DataString);
                            Lat = jsonObject1.getString("Lat");
                            Lon = jsonObject1.getString("Lon");
                            TotalReviews = jsonObject1.getString("TotalReviews");
                            GotReview = jsonObject1.getString("AvgRating");

                            // An empty AvgRating hides both rating sections. Otherwise the totals,
                            // the average out of 5 and the five bars are filled and both sections
                            // are shown.
                            runOnUiThread(() -> {
                                try {
                                    if (jsonObject1.getString("AvgRating").equals("")) {
                                        ll_TripAdvisior_Tag.setVisibility(View.GONE);
                                        ll_Review_Layout.setVisibility(View.GONE);
                                    } else {
                                        txt_total_Rating.setText(" (" + jsonObject1.getString("TotalReviews") + " " + getResources().getString(R.string.Reviews) + ")");
                                        txt_toprating.setText(jsonObject1.getString("AvgRating") + "/5");
                                        txt_got_rating.setText("" + jsonObject1.getString("AvgRating"));
                                        txt_total_ratings.setText(" (" + jsonObject1.getString("TotalReviews") + " " + getResources().getString(R.string.totalratings) + ")");

                                        pg_Excellent.setProgressTintList(ColorStateList.valueOf(0xFF02C7B5));
                                        // Each bar is that category's count as a percentage of
                                        // TotalReviews, rounded. For example, Excellent "30" out
                                        // of "120" gives 30*100/120 = 25.0, so progress 25. With
                                        // TotalReviews "0" and a count of "0", 0/0 is NaN and
                                        // Math.round returns 0.
                                        pg_Excellent.setProgress(Math.round((Float.parseFloat(jsonObject1.getString("Excellent"))) * 100 / Float.parseFloat(jsonObject1.getString("TotalReviews"))));
                                        txt_basedon_Excellent.setText(getResources().getString(R.string.basedon) + " " + jsonObject1.getString("Excellent") + " " + getResources().getString(R.string.Reviews));

                                        pg_Good.setProgressTintList(ColorStateList.valueOf(0xFF16BB04));
                                        pg_Good.setProgress(Math.round((Float.parseFloat(jsonObject1.getString("Good"))) * 100 / Float.parseFloat(jsonObject1.getString("TotalReviews"))));
                                        txt_basedon_Good.setText(getResources().getString(R.string.basedon) + " " + jsonObject1.getString("Good") + " " + getResources().getString(R.string.Reviews));

                                        pg_Average.setProgressTintList(ColorStateList.valueOf(0xFFFF9800));
                                        pg_Average.setProgress(Math.round((Float.parseFloat(jsonObject1.getString("Average"))) * 100 / Float.parseFloat(jsonObject1.getString("TotalReviews"))));
                                        txt_basedon_Average.setText(getResources().getString(R.string.basedon) + " " + jsonObject1.getString("Average") + " " + getResources().getString(R.string.Reviews));

                                        pg_Poor.setProgressTintList(ColorStateList.valueOf(0xFFFF3030));
                                        pg_Poor.setProgress(Math.round((Float.parseFloat(jsonObject1.getString("Poor"))) * 100 / Float.parseFloat(jsonObject1.getString("TotalReviews"))));
                                        txt_basedon_Poor.setText(getResources().getString(R.string.basedon) + " " + jsonObject1.getString("Poor") + " " + getResources().getString(R.string.Reviews));

                                        pg_Terrible.setProgressTintList(ColorStateList.valueOf(0xFFFF3030));
                                        // The terrible count is read from the "Terriable" key,
                                        // which the text below uses as well.
                                        pg_Terrible.setProgress(Math.round((Float.parseFloat(jsonObject1.getString("Terriable"))) * 100 / Float.parseFloat(jsonObject1.getString("TotalReviews"))));
                                        txt_basedon_Terrible.setText(getResources().getString(R.string.basedon) + " " + jsonObject1.getString("Terriable") + " " + getResources().getString(R.string.Reviews));
                                        ll_TripAdvisior_Tag.setVisibility(View.VISIBLE);
                                        ll_Review_Layout.setVisibility(View.VISIBLE);

                                    }


                                    // The same star mapping as in onCreate, now driven by the
                                    // response's "Star" value. Values outside "1" to "5" keep the
                                    // stars already shown.
                                    switch (jsonObject1.getString("Star")) {
                                        case "5":
                                            img_star1.setVisibility(View.VISIBLE);
                                            img_star2.setVisibility(View.VISIBLE);
                                            img_star3.setVisibility(View.VISIBLE);
                                            img_star4.setVisibility(View.VISIBLE);
                                            img_star5.setVisibility(View.VISIBLE);
                                            break;

                                        case "4":
                                            img_star1.setVisibility(View.VISIBLE);
                                            img_star2.setVisibility(View.VISIBLE);
                                            img_star3.setVisibility(View.VISIBLE);
                                            img_star4.setVisibility(View.VISIBLE);
                                            img_star5.setVisibility(View.GONE);
                                            break;

                                        case "3":
                                            img_star1.setVisibility(View.VISIBLE);
                                            img_star2.setVisibility(View.VISIBLE);
                                            img_star3.setVisibility(View.VISIBLE);
                                            img_star4.setVisibility(View.GONE);
                                            img_star5.setVisibility(View.GONE);
                                            break;

                                        case "2":
                                            img_star1.setVisibility(View.VISIBLE);
                                            img_star2.setVisibility(View.VISIBLE);
                                            img_star3.setVisibility(View.GONE);
                                            img_star4.setVisibility(View.GONE);
                                            img_star5.setVisibility(View.GONE);
                                            break;

                                        case "1":
                                            img_star1.setVisibility(View.VISIBLE);
                                            img_star2.setVisibility(View.GONE);
                                            img_star3.setVisibility(View.GONE);
                                            img_star4.setVisibility(View.GONE);
                                            img_star5.setVisibility(View.GONE);
                                            break;

                                    }
                                    // The server's name, description and address replace the
                                    // values that came from the intent.
                                    txt_HotelName.setText(jsonObject1.getString("Name"));
                                    txt_About.setText(jsonObject1.getString("Desp"));
                                    txt_HotelAddress.setText(jsonObject1.getString("Address"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                            // Each sub-rating keeps only its "Name" and "Value", with the two
                            // middle constructor arguments left empty.
                            JSONArray jsonArray_Subratings = new JSONArray(jsonObject1.getString("SubRating"));
                            List<Ratings_SubRatings> subRatings = new ArrayList<>();

                            for (int i = 0; i < jsonArray_Subratings.length(); i++) {
                                JSONObject jsonObject2 = jsonArray_Subratings.getJSONObject(i);
                                Ratings_SubRatings ratingSubratings = new Ratings_SubRatings(jsonObject2.getString("Name"), "", "", jsonObject2.getString("Value"));
                                subRatings.add(ratingSubratings);
                            }

                            // Each review keeps its Rating, TripType, Text, Title and Name, with
                            // the other two constructor arguments left empty.
                            JSONArray jsonArray_Reviews = new JSONArray(jsonObject1.getString("Reviews"));
                            List<Models_Reviews> reviews = new ArrayList<>();

                            for (int i = 0; i < jsonArray_Reviews.length(); i++) {
                                JSONObject jsonObject2 = jsonArray_Reviews.getJSONObject(i);
                                Models_Reviews modelsReviews = new Models_Reviews("", jsonObject2.getString("Rating"), jsonObject2.getString("TripType"), jsonObject2.getString("Text"), jsonObject2.getString("Title"), "", jsonObject2.getString("Name"));
                                reviews.add(modelsReviews);
                            }
                            // The lists are swapped on the UI thread with clear and addAll, so the
                            // list objects the reviews dialog wraps stay the same objects.
                            runOnUiThread(() -> {
                                AllSubReview.clear();
                                AllSubReview.addAll(subRatings);
                                AllReview.clear();
                                AllReview.addAll(reviews);
                            });

                            // The raw "Images" text is stored for the photo screen, and the same
                            // text is parsed into HotelImagesList.
                            HotelAllImages = jsonObject1.getString("Images");
                            JSONArray jsonArray_Photos = new JSONArray(jsonObject1.getString("Images"));
                            HotelImagesList.clear();
                            for (int i = 0; i < jsonArray_Photos.length(); i++) {
                                HotelImages hotelImages = new HotelImages("", jsonArray_Photos.getString(i));
                                HotelImagesList.add(hotelImages);
                            }

                            // Fills up to five fixed slots. A slot is filled only when the array
                            // has that many entries, so slots past the count keep their layout
                            // content. An empty URL loads the hotel placeholder drawable instead.
                            runOnUiThread(() -> {
                                if (jsonArray_Photos.length() >= 1) {
                                    if (!HotelImagesList.get(0).getURL().isEmpty()) {

                                        Picasso.get().load(HotelImagesList.get(0).getURL()).placeholder(R.drawable.room_placeholder).into(img_image1);
                                    } else {

                                        Picasso.get().load(R.drawable.hotel_placeholder).placeholder(R.drawable.room_placeholder).into(img_image1);
                                    }

                                }

                                if (jsonArray_Photos.length() >= 2) {
                                    if (!HotelImagesList.get(1).getURL().isEmpty()) {

                                        Picasso.get().load(HotelImagesList.get(1).getURL()).placeholder(R.drawable.room_placeholder).into(img_image2);
                                    } else {

                                        Picasso.get().load(R.drawable.hotel_placeholder).placeholder(R.drawable.room_placeholder).into(img_image2);
                                    }

                                }
                                if (jsonArray_Photos.length() >= 3) {
                                    if (!HotelImagesList.get(2).getURL().isEmpty()) {

                                        Picasso.get().load(HotelImagesList.get(2).getURL()).placeholder(R.drawable.room_placeholder).into(img_image3);
                                    } else {

                                        Picasso.get().load(R.drawable.hotel_placeholder).placeholder(R.drawable.room_placeholder).into(img_image3);
                                    }

                                }
                                if (jsonArray_Photos.length() >= 4) {
                                    if (!HotelImagesList.get(3).getURL().isEmpty()) {

                                        Picasso.get().load(HotelImagesList.get(3).getURL()).placeholder(R.drawable.room_placeholder).into(img_image4);
                                    } else {

                                        Picasso.get().load(R.drawable.hotel_placeholder).placeholder(R.drawable.room_placeholder).into(img_image4);
                                    }

                                }
                                if (jsonArray_Photos.length() >= 5) {
                                    if (!HotelImagesList.get(4).getURL().isEmpty()) {

                                        Picasso.get().load(HotelImagesList.get(4).getURL()).placeholder(R.drawable.room_placeholder).into(img_image5);
                                    } else {

                                        Picasso.get().load(R.drawable.hotel_placeholder).placeholder(R.drawable.room_placeholder).into(img_image5);
                                    }

                                }
                            });


                            // mAminities is assigned through runOnUiThread so the main thread sees
                            // the new array. The visibility check below is posted later from the
                            // same thread and therefore reads it.
                            JSONArray aminities = new JSONArray(jsonObject1.getString("Aminities"));
                            runOnUiThread(() -> mAminities = aminities);
                            // The same four-slot fill as in onCreate, posted to the UI thread,
                            // which overwrites the slots with the server's first four amenities.
                            for (int i = 0; i < aminities.length(); i++) {
                                JSONObject jsonObject2 = aminities.getJSONObject(i);
                                String Image = jsonObject2.getString("Image");
                                String Name = jsonObject2.getString("Name");
                                if (i == 0) {
                                    runOnUiThread(() -> {
                                        txt_wifi.setText(Name);
                                        Picasso.get().load(Image).placeholder(R.drawable.hotel_placeholder).into(img_wifi);
                                    });
                                }
                                if (i == 1) {
                                    runOnUiThread(() -> {
                                        txt_parking.setText(Name);
                                        Picasso.get().load(Image).placeholder(R.drawable.hotel_placeholder).into(img_parking);
                                    });
                                }
                                if (i == 2) {
                                    runOnUiThread(() -> {
                                        txt_swimming.setText(Name);
                                        Picasso.get().load(Image).placeholder(R.drawable.hotel_placeholder).into(img_Swimming);
                                    });
                                }
                                if (i == 3) {
                                    runOnUiThread(() -> {
                                        txt_Extrabed.setText(Name);
                                        Picasso.get().load(Image).placeholder(R.drawable.hotel_placeholder).into(img_Extrabed);
                                    });
                                    break;
                                }
                            }

                            // Hides the amenities card when the server's list is empty and shows
                            // it otherwise.
                            runOnUiThread(() -> {
                                if (mAminities.length() == 0) {
                                    cv_Aminities.setVisibility(View.GONE);
                                } else {
                                    cv_Aminities.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        // Runs whatever the result value was. GetAllPhotos is called from the main
                        // thread here, so its own runOnUiThread block runs at once and the room
                        // cards exist before the photo label is set.
                        runOnUiThread(() -> {
                            try {
                                GetAllPhotos(hotelDetails.getString("Rooms"));

                                // The view-all label appears only when there are more than five
                                // images, since up to five already fit the slots. With 8 images it
                                // shows the "view all" text, the count 8 and the images word.
                                if (HotelImagesList.size() > 5) {
                                    txt_ViewAllPhotos.setText(getResources().getString(R.string.Viewall) + " " + HotelImagesList.size() + " " + getResources().getString(R.string.Images));
                                } else {
                                    txt_ViewAllPhotos.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                        // Its block is posted after the room-building block above, so
                        // RoomSelection is filled by the time ProcessRegistter checks whether it
                        // is empty.
                        ProcessRegistter();

                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> Toast.makeText(Activity_Hotel_Details.this, "Unable to load rooms, please try again", Toast.LENGTH_LONG).show());
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns the "Rooms" JSON text into one card per room inside rv_RecyclerViewHotelDetails. The
     * whole body runs on the UI thread, and any JSONException stops card building and prints the
     * trace.
     */
    public void GetAllPhotos(String DataString) {
        runOnUiThread(() -> {
            SelectedButtons.clear();
            try {
                JSONArray jsonArray = new JSONArray(DataString);
                RoomSelection.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    RoomModel roomModell;
                    // Each entry must have RoomName, TotalPrice, ID, Meal, Cancel,
                    // DiscountedPrice, Facilities and Image. The loop index, stored as text,
                    // records the room's position in the server order before sorting.
                    roomModell = new RoomModel(jsonObject.getString("RoomName"), jsonObject.getString("TotalPrice"), jsonObject.getString("ID"), "" + i, jsonObject.getString("Meal"), jsonObject.getString("Cancel"), jsonObject.getString("ID"), jsonObject.getString("DiscountedPrice"), jsonObject.getString("Facilities"), jsonObject.getString("Image"));
                    RoomSelection.add(roomModell);
                }

                // Sorting happens before any card is inflated, so cards, RoomRdBtn and
                // SelectedButtons all follow ascending price.
                ShortRooms();

                for (int i = 0; i < RoomSelection.size(); i++) {
                    LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dynamicView = null;
                    if (layoutInflater != null) {
                        dynamicView = layoutInflater.inflate(R.layout.layout_hotel_details_rooms, null, false);
                    }
                    ImageView img_hotel_rooms = dynamicView.findViewById(R.id.img_hotel_rooms);
                    LinearLayout ShowRoomsData = dynamicView.findViewById(R.id.ShowRoomsData);

                    // getRoomInfo must be a JSON array text. Each entry is shown through its
                    // toString.
                    JSONArray jsonArray1 = new JSONArray(RoomSelection.get(i).getRoomInfo());

                    // show at most the first two room facilities on the card
                    if (jsonArray1.length() >= 2) {
                        for (int j = 0; j < 2; j++) {
                            TextView textView1 = new TextView(getApplicationContext());
                            textView1.setTextColor(Color.parseColor("#000000"));
                            textView1.setTextSize(10);
                            textView1.setText(jsonArray1.get(j).toString());
                            ShowRoomsData.addView(textView1);
                        }
                    } else {
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            TextView textView1 = new TextView(getApplicationContext());
                            textView1.setTextColor(Color.parseColor("#000000"));
                            textView1.setTextSize(10);
                            textView1.setText(jsonArray1.get(j).toString());
                            ShowRoomsData.addView(textView1);
                        }
                    }

                    RadioButton RadiobuttonRooom = dynamicView.findViewById(R.id.RadiobuttonRooom);
                    Button bt_Search = dynamicView.findViewById(R.id.bt_Search);
                    SelectedButtons.add(bt_Search);
                    RadiobuttonRooom.setButtonTintList(new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}}, new int[]{Color.GREEN, Color.BLACK}));
                    RadiobuttonRooom.invalidate();


                    if (!RoomSelection.get(i).getRoomImages().equals("")) {
                        Picasso.get().load(RoomSelection.get(i).getRoomImages()).placeholder(R.drawable.room_placeholder).into(img_hotel_rooms);
                    } else {
                        Picasso.get().load(R.drawable.room_placeholder).placeholder(R.drawable.room_placeholder).into(img_hotel_rooms);
                    }

                    // Overwritten on every pass, so after the loop it holds the last card's image
                    // in sorted order. gotoBooking sends the selected room's image instead.
                    RoomImage = RoomSelection.get(i).getRoomImages();

                    TextView txt_TotalPrice = dynamicView.findViewById(R.id.txt_TotalPrice);
                    TextView txt_RoomName = dynamicView.findViewById(R.id.txt_RoomName);
                    TextView TextTotalForNight = dynamicView.findViewById(R.id.txt_totalnights);
                    TextView txt_MealType = dynamicView.findViewById(R.id.txt_MealType);
                    TextView TxtVwRmRefundNoRefund = dynamicView.findViewById(R.id.TxtVwRmRefundNoRefund);
                    TextView txt_DiscountPrice = dynamicView.findViewById(R.id.txt_DiscountPrice);
                    LinearLayout ll_ViewAll = dynamicView.findViewById(R.id.ll_ViewAll);
                    TextView txt_FreeCancellation = dynamicView.findViewById(R.id.txt_FreeCancellation);


                    // Both dates are parsed again for every card. Stay dates three days apart give
                    // 259200000 ms, divided by 86400000 ms per day gives 3.0, so 3 nights.
                    // Rounding also turns a 23- or 25-hour day into one night.
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date depDate = null;
                    Date retDate = null;
                    try {
                        depDate = myFormat.parse(DepatrDate);
                        retDate = myFormat.parse(ReturnDate);


                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }

                    long diff = retDate.getTime() - depDate.getTime();

                    long year = Math.round((double) diff / TimeUnit.DAYS.toMillis(1));
                    TextTotalForNight.setText(getResources().getString(R.string.Totalfornights, "" + year));

                    txt_RoomName.setText(RoomSelection.get(i).getName());
                    // This starting price text is replaced in both branches of the discount check
                    // below.
                    txt_TotalPrice.setText(Constants.CurrencySymbol + String.format("%.2f", Float.parseFloat(RoomSelection.get(i).getPrice())));
                    // The meal-type view shows getCityCode's value.
                    txt_MealType.setText(RoomSelection.get(i).getCityCode());
                    bt_Search.setText(getResources().getString(R.string.Select));

                    // An empty cancel value marks the room "Non Refundable", and any other value
                    // marks it "Refundable".
                    if (RoomSelection.get(i).getCancelPolicy().equals("")) {
                        txt_FreeCancellation.setText("Non Refundable");
                    } else {
                        txt_FreeCancellation.setText("Refundable");
                    }

                    JSONArray jsonArray2 = jsonArray1;
                    try {
                        jsonArray2 = new JSONArray(RoomSelection.get(i).getRoomInfo());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The extra label is shown only when the room-info array has entries.
                    // Otherwise it keeps the visibility set in the layout.
                    if (jsonArray2.length() > 0) {
                        TxtVwRmRefundNoRefund.setVisibility(View.VISIBLE);
                    }

                    // finalI holds this card's sorted index for the lambda, which re-parses that
                    // room's info when tapped.
                    int finalI = i;
                    // Opens a dialog listing every room-info entry rather than only the first two
                    // shown on the card. An empty array opens nothing.
                    ll_ViewAll.setOnClickListener(view -> {
                        JSONArray jsonArray21 = null;
                        try {
                            jsonArray21 = new JSONArray(RoomSelection.get(finalI).getRoomInfo());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonArray21.length() > 0) {
                            LayoutInflater layoutInflater1 = getLayoutInflater();
                            View alertLayout = layoutInflater1.inflate(R.layout.layout_for_rooms_hotel, null);
                            LinearLayout rl_Airportlist = alertLayout.findViewById(R.id.ll_Aminities);
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Hotel_Details.this);
                            builder.setPositiveButton("Close", (dialog, which) -> dialog.dismiss());
                            for (int j = 0; j < jsonArray21.length(); j++) {
                                TextView textView = new TextView(getApplicationContext());
                                textView.setTextColor(Color.parseColor("#000000"));
                                textView.setTextSize(10);
                                try {
                                    textView.setText(jsonArray21.get(j).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                rl_Airportlist.addView(textView);
                            }
                            builder.setView(alertLayout);
                            builder.setCancelable(true);
                            dialog = builder.create();
                            dialog.show();
                        }
                    });

                    RadioButton finalRadioButtonRoom = RadiobuttonRooom;
                    // Checking this card's radio first triggers the single-selection listener, so
                    // gotoBooking finds this room checked.
                    bt_Search.setOnClickListener(view -> {

                        finalRadioButtonRoom.setChecked(true);
                        gotoBooking();
                    });

                    // A DiscountedPrice of "0" means no discount. Otherwise the full price is
                    // shown struck through and the discounted price becomes the total. For
                    // example, price "1200" with discount "999.5" shows a struck 1200.00 and a
                    // total of 999.50.
                    if (!RoomSelection.get(i).getDiscountPrice().equals("0")) {
                        txt_DiscountPrice.setVisibility(View.VISIBLE);
                        txt_DiscountPrice.setPaintFlags(txt_DiscountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        txt_DiscountPrice.setText(Constants.CurrencySymbol + String.format("%.2f", Float.parseFloat(RoomSelection.get(i).getPrice())));
                        // ICU NumberFormat uses the default locale with exactly two fraction
                        // digits, so grouping separators can appear, for example "1,250.00" in an
                        // English locale.
                        NumberFormat formatPrice = NumberFormat.getNumberInstance();
                        formatPrice.setMinimumFractionDigits(2);
                        formatPrice.setMaximumFractionDigits(2);
                        txt_TotalPrice.setText(Constants.CurrencySymbol + formatPrice.format(Float.parseFloat(RoomSelection.get(i).getDiscountPrice())));

                    } else {
                        txt_DiscountPrice.setVisibility(View.GONE);
                        txt_TotalPrice.setText(Constants.CurrencySymbol + String.format("%.2f", Float.parseFloat(RoomSelection.get(i).getPrice())));
                    }
                    // The tag uses the sorted position, so "Room_0" is the cheapest room.
                    RadiobuttonRooom.setTag("Room_" + i);
                    RoomRdBtn.add(RadiobuttonRooom);

                    // keep a single room selected across all room cards
                    RadiobuttonRooom.setOnCheckedChangeListener((compoundButton, b) -> {
                        for (int j = 0; j < RoomRdBtn.size(); j++) {
                            RoomRdBtn.get(j).setChecked(false);
                        }
                        finalRadioButtonRoom.setChecked(b);

                    });


                    // Cards are stacked full width with a 20-pixel bottom margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 20);
                    rv_RecyclerViewHotelDetails.addView(dynamicView, layoutParams);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sorts RoomSelection by price, lowest first, after removing "$" and ",": "1,250.00" becomes
     * 1250.0 and sorts after "980". Collections.sort is stable, so rooms with equal prices keep
     * the server order.
     */
    public void ShortRooms() {
        Collections.sort(RoomSelection, (o1, o2) -> {

            String value1 = o1.getPrice().replace("$", "").replace(",", "");
            String value2 = o2.getPrice().replace("$", "").replace(",", "");

            return Float.compare(Float.parseFloat(value1), Float.parseFloat(value2));
        });
    }


    /**
     * Collects the checked rooms in RoomRdBtn order and books the first one. Index i addresses
     * RoomSelection because both lists were filled in the same sorted order. At least one radio
     * must be checked, which the select button ensures before calling.
     */
    public void gotoBooking() {
        Gson gson = new Gson();
        ArrayList<RoomModel> SelectedRooms = new ArrayList<>();
        for (int i = 0; i < RoomRdBtn.size(); i++) {
            if (RoomRdBtn.get(i).isChecked()) {
                SelectedRooms.add(RoomSelection.get(i));
            }
        }

        Intent intent1 = new Intent(getApplicationContext(), Activity_HotelBooking.class);
        // The original search extras are passed through unchanged, together with the hotel JSON
        // text, the chosen room's image and the chosen room serialised by Gson.
        intent1.putExtra("HotelData", DataString);
        intent1.putExtra("childno", childno);
        intent1.putExtra("adultno", adultno);
        intent1.putExtra("roomsize", roomsize);
        intent1.putExtra("RoomData", RoomData);
        intent1.putExtra("DepatrDate", DepatrDate);
        intent1.putExtra("ReturnDate", ReturnDate);
        intent1.putExtra("RoomImage", SelectedRooms.get(0).getRoomImages());
        intent1.putExtra("room", gson.toJson(SelectedRooms.get(0)));
        startActivity(intent1);
    }

    /**
     * Creates a new indeterminate dialog each time, showing the wait text in black, and keeps it
     * in mProgressDialog so hideProgressDialog can close it.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(Activity_Hotel_Details.this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(Html.fromHtml("<font color='#000000'>" + getResources().getString(R.string.Pleasewait) + "</font>"));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    /**
     * Requires showProgressDialog to have run first, because mProgressDialog starts null.
     */
    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }

    /**
     * With no rooms, the user sees a toast and the screen finishes. finish does not stop the rest
     * of the block, so the room count from the intent and the guest total from RoomData are still
     * written.
     */
    public void ProcessRegistter() {
        runOnUiThread(() -> {

            if (RoomSelection.size() == 0) {
                Toast.makeText(Activity_Hotel_Details.this, "All Room Are Sold for This Date, Please Try with Other Hotel", Toast.LENGTH_LONG).show();
                finish();
            }


            txt_Rooms.setText("" + roomsize);
            txt_Guests.setText(TotalGuests + " ");
        });
    }


}
