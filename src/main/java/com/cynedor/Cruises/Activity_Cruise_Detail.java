/*
 * Shows one cruise's details, taken from Intent extras, then loads its room options from a remote
 * endpoint and, when asked, its itinerary in a dialog. onCreate reads the extras, fills the header
 * views, picks the layout direction and LanguageString from the device locale, wires the itinerary
 * link, and then calls GetRooms. Both requests post a form with a token header built by MCrypt and
 * run on OkHttp callback threads, so every view or dialog change is posted back with
 * runOnUiThread. On result "1", GetRooms fills AllRoomsCruise and hands it to
 * RoomProcessRegistter, which binds the rooms list. The two flows share one mProgressDialog field:
 * showProgressDialog replaces it, and hideProgressDialog dismisses whichever dialog it holds at
 * the time.
 */
package com.cynedor.Cruises;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Adapters.Adapter_Cruise_Itnirary;
import com.cynedor.Adapters.Adapter_RoomCruise;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Models.Model_Itinerary;
import com.cynedor.Models.Model_RoomsCruise;
import com.cynedor.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Cruise_Detail extends AppCompatActivity {
    ImageView img_backbooking;
    /**
     * Rebuilt from each successful rooms reply on an OkHttp thread, then read on the main thread
     * by RoomProcessRegistter.
     */
    List<Model_RoomsCruise> AllRoomsCruise;
    Adapter_Cruise_Itnirary AdpItnirary;
    RecyclerView rv_CruiseRooms;
    Adapter_RoomCruise adaptercruise;
    /**
     * Replaced, not appended to, by each successful itinerary reply, and then handed to a new
     * adapter.
     */
    List<Model_Itinerary> AllItinerary;
    /**
     * Holds "ar" or "en" once onCreate has picked a branch. It is sent as the Lang form field and
     * decides whether the back arrow is mirrored.
     */
    String LanguageString = "";
    /**
     * Cruise identifier from the launching Intent. It is sent as the ID field in both requests and
     * passed on to the room adapter.
     */
    String ID = "";
    Locale current;
    /**
     * Holds the itinerary dialog most recently shown.
     */
    AlertDialog dialog;
    ImageView img_CruiseProviderLogo, img_CruiseImage;
    TextView txt_CruiseName, txt_shipname, txt_CruiseDate, txt_CruiseDescription, txt_NoRooms, txt_datetostay,
            txt_City_Name, txt_showitienary;
    /**
     * Set only by showProgressDialog, so hideProgressDialog throws a NullPointerException if it
     * runs before any dialog has been shown.
     */
    private ProgressDialog mProgressDialog;
    /**
     * The "0" defaults on the two counts are overwritten in onCreate, and getStringExtra gives
     * null for any extra the caller left out.
     */
    String Name, Date, DepartureCity, Price, ShipName, Image, Shiplogo, TopMembers, TopDetails, ChildCount = "0",
            AdultCount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruise_detail);
        txt_NoRooms = findViewById(R.id.txt_NoRooms);
        txt_datetostay = findViewById(R.id.txt_datetostay);
        txt_City_Name = findViewById(R.id.txt_City_Name);
        txt_showitienary = findViewById(R.id.txt_showitienary);
        rv_CruiseRooms = findViewById(R.id.rv_CruiseRooms);
        img_backbooking = findViewById(R.id.img_backbooking);
        img_CruiseImage = findViewById(R.id.img_CruiseImage);
        txt_CruiseName = findViewById(R.id.txt_CruiseName);
        txt_shipname = findViewById(R.id.txt_shipname);
        txt_CruiseDate = findViewById(R.id.txt_CruiseDate);
        img_CruiseProviderLogo = findViewById(R.id.img_CruiseProviderLogo);
        txt_CruiseDescription = findViewById(R.id.txt_CruiseDescription);
        Configuration config = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // Only a locale whose language part is "ar" takes the Arabic branch. A region-qualified one
        // such as "ar_EG" takes it too.
        if (current.getLanguage().equals("ar")) {
            // The layout direction follows the locale passed here, so Arabic lays out
            // right-to-left and every other language left-to-right.
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";
        }
        // Every value shown on screen or forwarded to the room adapter comes from these extras.
        Intent intent = getIntent();
        ID = intent.getStringExtra("ID");
        Name = intent.getStringExtra("Name");
        Date = intent.getStringExtra("Date");
        DepartureCity = intent.getStringExtra("DepartureCity");
        Price = intent.getStringExtra("Price");
        ShipName = intent.getStringExtra("ShipName");
        Image = intent.getStringExtra("Image");
        Shiplogo = intent.getStringExtra("Shiplogo");
        TopMembers = intent.getStringExtra("TopMembers");
        TopDetails = intent.getStringExtra("TopDetails");
        AdultCount = intent.getStringExtra("AdultCount");
        ChildCount = intent.getStringExtra("ChildCount");
        txt_datetostay.setText(TopMembers);
        txt_City_Name.setText(TopDetails);
        // The description view shows the departure city extra.
        txt_CruiseDescription.setText(DepartureCity);
        img_backbooking.setOnClickListener(view -> finish());
        if (LanguageString.equals("ar")) {
            // Mirrors the back arrow so that it points the right way in a right-to-left layout.
            img_backbooking.setRotationY(180);
        }
        // Picasso loads both images in the background and sets them on the views once they arrive.
        Picasso.get().load(Shiplogo).into(img_CruiseProviderLogo);
        Picasso.get().load(Image).into(img_CruiseImage);
        txt_CruiseDate.setText(Date);
        txt_shipname.setText(ShipName);
        txt_CruiseName.setText(Name);
        txt_CruiseDate.setText(Date);
        // Each tap sends a new request and opens a new progress dialog. Every callback path
        // dismisses it, except a success that arrives after the screen has closed.
        txt_showitienary.setOnClickListener(view -> {
            showProgressDialog();
            final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(6000, TimeUnit.SECONDS).writeTimeout(6000, TimeUnit.SECONDS).readTimeout(6000, TimeUnit.SECONDS).build();
            FormBody.Builder builder = new FormBody.Builder();
            // Only the ID is sent here, while GetRooms also sends Currency and Lang.
            builder.add("ID", ID);
            try {
                String Seckey = "YOUR_API_USERNAME|YOUR_API_SECRET";
                MCrypt mcrypt = new MCrypt();
                // The token header is the MCrypt encryption of the credential string, hex-encoded,
                // and it is computed again for every request.
                final String token = MCrypt.bytesToHex(mcrypt.encrypt(Seckey));
                FormBody body = builder.build();
                String URL = "https://api.booking.example/api/GetCruiseItinerary";
                Request req = new Request.Builder().url(URL).addHeader("username", "YOUR_API_USERNAME").addHeader("token", token).post(body).build();
                okhttp3.Call call = client.newCall(req);
                // enqueue returns at once, and OkHttp runs the callbacks on a background thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        Log.d("carRentResult_api_Error", "api Error" + e.getMessage());
                        e.printStackTrace();
                        runOnUiThread(() -> hideProgressDialog());
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) {
                        try {
                            // The body is read once as a string. A missing body becomes a
                            // NullPointerException that the catch below handles.
                            final String resStr = Objects.requireNonNull(response.body()).string();
                            JSONObject jobj = new JSONObject(resStr);
                            // The reply must contain a "response" object. Text that is not JSON,
                            // or a missing key, throws and ends in the catch.
                            JSONObject response1 = jobj.getJSONObject("response");
                            Log.d("Cruise_ItineraryDialRes", "" + resStr);
                            // Any result other than "1" is only logged and closes the wait dialog.
                            if (response1.getString("result").equals("1")) {
                                // Message is read as text and parsed again into an array. Each
                                // element must have all five keys read below, or getString throws
                                // and the whole reply is dropped.
                                String array = response1.getString("Message");
                                JSONArray array1 = new JSONArray(array);
                                AllItinerary = new ArrayList<>();
                                AllItinerary.clear();
                                for (int i = 0; i < array1.length(); i++) {
                                    JSONObject obj = array1.getJSONObject(i);
                                    Model_Itinerary model = new Model_Itinerary(obj.getString("Image"), obj.getString("Name"), obj.getString("Date"), obj.getString("ArrivalTime"), obj.getString("DepartureTime"));
                                    AllItinerary.add(model);
                                }
                                // The list is built off the main thread and is handed to an
                                // adapter only inside this block. A screen closed or destroyed
                                // before the reply shows nothing.
                                runOnUiThread(() -> {
                                    // Without this check, building and showing a dialog on a
                                    // closing activity would fail.
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    // A new dialog view and adapter are built for every reply,
                                    // over the list that was just parsed.
                                    View ViewDialog = getLayoutInflater().inflate(R.layout.layout_dialog_itnery_cruise, null);
                                    RecyclerView rv_itinerary = ViewDialog.findViewById(R.id.rv_itinerary);
                                    AdpItnirary = new Adapter_Cruise_Itnirary(Activity_Cruise_Detail.this, AllItinerary);
                                    // A grid with a single column lays the items out as one
                                    // vertical list.
                                    GridLayoutManager layoutManager = new GridLayoutManager(Activity_Cruise_Detail.this, 1);
                                    rv_itinerary.setLayoutManager(layoutManager);
                                    rv_itinerary.setItemAnimator(new DefaultItemAnimator());
                                    rv_itinerary.setAdapter(AdpItnirary);
                                    AdpItnirary.notifyDataSetChanged();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Cruise_Detail.this);
                                    builder.setView(ViewDialog);
                                    builder.setCancelable(true);
                                    // Closing the dialog only dismisses it; the itinerary list
                                    // stays in AllItinerary until the next reply.
                                    builder.setNegativeButton(getResources().getString(R.string.close), (dialogInterface, i) -> {
                                        dialogInterface.dismiss();
                                    });
                                    dialog = builder.create();
                                    dialog.show();
                                    // The wait dialog is hidden only after the itinerary dialog is
                                    // on screen.
                                    hideProgressDialog();
                                });
                            } else {
                                Log.d("carRentResult_api_Error", "" + resStr);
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
        });
        // Starts the rooms request right away. Its progress dialog is closed on the main thread by
        // RoomProcessRegistter, by the empty-list branch or on failure.
        showProgressDialog();
        GetRooms();
    }

    // show progress dialog on UI
    private void showProgressDialog() {
        // Each call creates a new dialog and replaces the field. Touching outside it does not
        // close it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.Pleasewait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    /**
     * Dismisses only the dialog now held in mProgressDialog. Callers on background threads reach
     * it through runOnUiThread.
     */
    final void hideProgressDialog() {
        mProgressDialog.dismiss();
    }

    /**
     * Requires ID and LanguageString to be set first, as onCreate does before it calls this
     * method. Any reply other than result "1", a failure or a parse error only hides the wait
     * dialog and leaves the list unbound.
     */
    public void GetRooms() {
        final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(6000, TimeUnit.SECONDS).writeTimeout(6000, TimeUnit.SECONDS).readTimeout(6000, TimeUnit.SECONDS).build();
        FormBody.Builder builder = new FormBody.Builder();
        // Constants.Currency is read at the moment of the call, so the currency in effect then is
        // the one sent.
        builder.add("Currency", Constants.Currency);
        builder.add("Lang", LanguageString);
        builder.add("ID", ID);
        try {
            String Seckey = "YOUR_API_USERNAME|YOUR_API_SECRET";
            MCrypt mcrypt = new MCrypt();
            final String token = MCrypt.bytesToHex(mcrypt.encrypt(Seckey));
            FormBody body = builder.build();
            String URL = "https://api.booking.example/api/GetCruiseRooms";
            Request req = new Request.Builder().url(URL).addHeader("username", "YOUR_API_USERNAME").addHeader("token", token).post(body).build();
            okhttp3.Call call = client.newCall(req);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    Log.d("carRentResult_api_Error", "api Error" + e.getMessage());
                    e.printStackTrace();
                    runOnUiThread(() -> hideProgressDialog());
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) {
                    try {
                        final String resStr = Objects.requireNonNull(response.body()).string();
                        Log.d("carRentResult_apiResult", "" + resStr);
                        JSONObject jobj = new JSONObject(resStr);
                        JSONObject response1 = jobj.getJSONObject("response");
                        if (response1.getString("result").equals("1")) {
                            String array = response1.getString("Message");
                            JSONArray array1 = new JSONArray(array);
                            // A new list per reply means the adapter only ever sees rooms from the
                            // latest reply.
                            AllRoomsCruise = new ArrayList<>();
                            AllRoomsCruise.clear();
                            for (int i = 0; i < array1.length(); i++) {
                                JSONObject obj = array1.getJSONObject(i);
                                // Each element must have Name, Price and Image, or the whole reply
                                // falls into the catch.
                                Model_RoomsCruise model = new Model_RoomsCruise(obj.getString("Name"), obj.getString("Price"), obj.getString("Image"));
                                AllRoomsCruise.add(model);
                            }
                            // An empty array shows the no-rooms text and hides the list.
                            // RoomProcessRegistter still runs afterwards, binding an empty adapter
                            // and dismissing the dialog a second time.
                            if (array1.length() == 0) {
                                runOnUiThread(() -> {
                                    hideProgressDialog();
                                    txt_NoRooms.setVisibility(View.VISIBLE);
                                    rv_CruiseRooms.setVisibility(View.GONE);
                                });
                            }
                            // Called from the OkHttp thread; the method posts its own work to the
                            // main thread.
                            RoomProcessRegistter();
                        } else {
                            Log.d("carRentResult_api_Error", "" + resStr);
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
     * Binds AllRoomsCruise to the rooms list. It can be called from any thread because all its
     * work is posted with runOnUiThread. The adapter also receives the cruise details and
     * passenger counts.
     */
    public void RoomProcessRegistter() {
        runOnUiThread(() -> {
            hideProgressDialog();
            adaptercruise = new Adapter_RoomCruise(this, AllRoomsCruise, ID, TopMembers, TopDetails, Name, Date, DepartureCity, Price, ShipName, Image, Shiplogo, ChildCount, AdultCount);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
            rv_CruiseRooms.setLayoutManager(layoutManager);
            rv_CruiseRooms.setItemAnimator(new DefaultItemAnimator());
            rv_CruiseRooms.setAdapter(adaptercruise);
            rv_CruiseRooms.setNestedScrollingEnabled(false);
            adaptercruise.notifyDataSetChanged();
        });
    }
}
