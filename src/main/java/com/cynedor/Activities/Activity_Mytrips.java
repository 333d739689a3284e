/*
 * Shows the signed-in user's stored profile details and a list of their bookings fetched from a
 * server. onCreate binds the views, picks the layout direction from the device locale, wires the
 * profile, back and logout actions, and attaches the adapter to the shared AllBookings list before
 * calling OnCreateAPI. OnCreateAPI checks connectivity, shows a progress dialog and posts the
 * stored UserID. The OkHttp callback parses the reply off the main thread, refills AllBookings,
 * and hands every view change back through runOnUiThread. Nobookingfound and the list branch
 * switch between the empty-state layout and the RecyclerView.
 */
package com.cynedor.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Adapters.Adapter_Mybooking;
import com.cynedor.Extras.ConnectionDetector;
import com.cynedor.Models.Model_MyBookings;
import com.cynedor.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import khangtran.preferenceshelper.PrefHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Mytrips extends AppCompatActivity {
    ImageView img_Profile;
    TextView txt_ProfileName, txt_User_EmailID, txt_Logout;
    CardView cv_imgProfile;
    ImageView back;
    RecyclerView RV_AllBookingsMyTrip;
    Adapter_Mybooking adapter;
    RelativeLayout rl_NoBooking;
    /**
     * Holds "ar" or "en" once onCreate has checked the locale; it is passed to the adapter and
     * decides whether the back arrow is mirrored.
     */
    String Lang = "";
    private ProgressDialog mProgressDialog;

    /**
     * The same list instance is given to the adapter, so the RecyclerView is updated by clearing
     * and adding to this list and then calling notifyDataSetChanged; replacing it with a new list
     * would leave the adapter showing the old one.
     */
    List<Model_MyBookings> AllBookings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytrips);
        PrefHelper.initHelper(this);
        cv_imgProfile = findViewById(R.id.cv_imgProfile);
        img_Profile = findViewById(R.id.img_Profile);
        txt_Logout = findViewById(R.id.txt_Logout);
        back = findViewById(R.id.back);
        RV_AllBookingsMyTrip = findViewById(R.id.RV_AllBookingsMyTrip);
        txt_User_EmailID = findViewById(R.id.txt_User_EmailID);
        txt_ProfileName = findViewById(R.id.txt_ProfileName);
        rl_NoBooking = findViewById(R.id.rl_NoBooking);

        Configuration configuration = getResources().getConfiguration();
        // Only a locale whose language part is "ar", including one with a region suffix such as
        // "ar_EG", takes the right-to-left branch; any other locale gets the English layout
        // direction.
        if(getResources().getConfiguration().locale.getLanguage().equals("ar")){

            configuration.setLayoutDirection(new Locale("ar"));
            // Applies the changed layout direction to this activity's resources so views inflated
            // afterwards follow it.
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            Lang = "ar";

        }else{

            configuration.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            Lang = "en";
        }

        txt_User_EmailID.setText(PrefHelper.getStringVal("UserEmail", ""));
        txt_ProfileName.setText(PrefHelper.getStringVal("UserName", ""));
        // Picasso is only asked to load when a stored image URL exists; otherwise the layout's
        // default image stays in place.
        if (!PrefHelper.getStringVal("UserImage", "").equals("")) {
            Picasso.get().load(PrefHelper.getStringVal("UserImage", "")).into(img_Profile);
        }

        // Forwards the tap to the card's listener, so the image and the card both open the profile
        // editor.
        img_Profile.setOnClickListener(view -> cv_imgProfile.performClick());

        cv_imgProfile.setOnClickListener(view -> {
            Intent intent = new Intent(Activity_Mytrips.this, Activity_EditProfile.class);
            startActivity(intent);
        });

        back.setOnClickListener(view -> finish());

        // Flips the back arrow horizontally so it points the right way in a right-to-left layout.
        if(Lang.equals("ar")){

            back.setRotationY(180);

        }

        txt_Logout.setOnClickListener(view -> {
            // Logout clears the stored UserID to an empty string rather than removing the key,
            // then closes this screen.
            PrefHelper.setVal("UserID", "");
            finish();
        });


        adapter = new Adapter_Mybooking(Activity_Mytrips.this, AllBookings, Lang);
        // A grid with a span count of 1 lays the bookings out as a single vertical column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(Activity_Mytrips.this, 1);
        RV_AllBookingsMyTrip.setLayoutManager(mLayoutManager);
        RV_AllBookingsMyTrip.setItemAnimator(new DefaultItemAnimator());
        RV_AllBookingsMyTrip.setAdapter(adapter);

        OnCreateAPI();
    }

    /**
     * Both RETRY actions call back into this method, so it can run several times; a successful
     * reply clears AllBookings before refilling it, which keeps retries from duplicating entries.
     */
    public void OnCreateAPI() {
            if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                // In the offline branch no request is made and no progress dialog is shown; the
                // indefinite snackbar stays until RETRY is pressed.
                Snackbar msnackbar = Snackbar.make(findViewById(R.id.MainContainer), "No internet connection!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnCreateAPI();
                    }
                });
                msnackbar.setActionTextColor(Color.RED);
                View sbView = msnackbar.getView();
                TextView Snackbar_text = sbView.findViewById(R.id.snackbar_text);
                Snackbar_text.setTextColor(Color.YELLOW);
                msnackbar.show();
            }else {
                // Dismissed on the UI thread once the list, the empty state or the failure snackbar
                // is shown.
                showProgressDialog();

                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(600, TimeUnit.SECONDS)
                        .writeTimeout(600, TimeUnit.SECONDS)
                        .readTimeout(600, TimeUnit.SECONDS)
                        .build();

                FormBody.Builder formBuilder = new FormBody.Builder();

                // The stored UserID is the only form field and is sent as an empty string when
                // none is stored.
                formBuilder.add("UserID", PrefHelper.getStringVal("UserID", ""));

                try {
                    RequestBody formBody = formBuilder
                            .build();

                    Request request = new Request.Builder()
                            .url("https://travel-app.example/api/MyTrips")
                            .post(formBody)
                            .build();
                    // enqueue runs the request asynchronously, and OkHttp calls both callbacks on
                    // a background thread, which is why every view change below goes through
                    // runOnUiThread.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            runOnUiThread(() -> {
                                hideProgressDialog();
                                Snackbar.make(findViewById(R.id.MainContainer), "Could not load bookings!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", v -> OnCreateAPI()).show();
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                String responseData = Objects.requireNonNull(response.body()).string();
                                JSONObject json = new JSONObject(responseData);
                                // The reply must be an object with a "response" object inside it
                                // that holds "result" and "Message"; a missing key throws and
                                // lands in the catch below.
                                json = json.getJSONObject("response");
                                String strResult = json.getString("result");
                                // Any result other than "1" is handled like an empty list and
                                // shows the empty state; in that case the old entries are not
                                // cleared, only hidden.
                                if (strResult.equals("1")) {
                                    AllBookings.clear();
                                    String Message = json.getString("Message");

                                    // "Message" is read as text and parsed again as an array,
                                    // which works whether the server sends a nested array or a
                                    // string that contains one.
                                    JSONArray Array_Message_Configss = new JSONArray(Message);

                                    if (Array_Message_Configss.length() <= 0) {
                                        Nobookingfound();
                                    } else {

                                        for (int j = 0; j < Array_Message_Configss.length(); j++) {

                                            JSONObject Object_Config = Array_Message_Configss.getJSONObject(j);

                                           // Each element needs Date, BookingCode, Type and
                                           // Amount; if one is missing, the exception leaves the
                                           // entries added so far in AllBookings.
                                           Model_MyBookings obj = new Model_MyBookings(Object_Config.getString("Date"),
                                                   Object_Config.getString("BookingCode"),
                                                   Object_Config.getString("Type"),
                                                   Object_Config.getString("Amount"));

                                           AllBookings.add(obj);
                                        }

                                        runOnUiThread(() -> {
                                            hideProgressDialog();
                                            adapter.notifyDataSetChanged();
                                            rl_NoBooking.setVisibility(View.GONE);
                                            RV_AllBookingsMyTrip.setVisibility(View.VISIBLE);
                                        });

                                    }
                                } else {
                                    Log.d("MyBookings_no_result", "Message 0 Found");
                                    Nobookingfound();
                                }
                            } catch (Exception e) {
                                // On a parse failure the dialog is hidden and the adapter shows
                                // whatever entries were added before the error, while the
                                // empty-state and list visibility stay as they were.
                                Log.d("MyBookings_Catch_1", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                                runOnUiThread(() -> {
                                    hideProgressDialog();
                                    adapter.notifyDataSetChanged();
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    // This catch covers only building and enqueuing the request; network failures
                    // during the call arrive in onFailure instead.
                    Log.d("MyBookings_Catch_2", "" + e.getMessage());
                    e.printStackTrace();
                }
            }
    }

    /**
     * Posts to the UI thread so it can be called directly from the network callback.
     */
    public void Nobookingfound(){
        runOnUiThread(() -> {
            hideProgressDialog();
            rl_NoBooking.setVisibility(View.VISIBLE);
            RV_AllBookingsMyTrip.setVisibility(View.GONE);
        });

    }

    private void showProgressDialog() {
        // A new dialog is created on each call and kept in mProgressDialog; hideProgressDialog
        // dismisses whichever one was created last, so showProgressDialog has to run first.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        // Taps outside the dialog do not close it, so the screen stays blocked until a callback
        // hides it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.Pleasewait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }
}
