/*
 * Shows a full-screen splash, applies the saved app language, opens the Room database, then after
 * three seconds asks the server which screen comes next. onCreate must initialise PrefHelper
 * before reading "Lang", and SetAppLang writes both the resource locale and
 * Constants.SelectedLang. GetResult posts asynchronously, and its callbacks run off the UI thread,
 * so all snackbar and navigation work goes through runOnUiThread. Being offline or failing to
 * reach or parse the server leads to a RETRY snackbar that calls GetResult again. A readable
 * "result" starts Activity_Dashboard or Activity_Maintenance and finishes the splash.
 */
package com.cynedor.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cynedor.Database.HotelDatabase;
import com.cynedor.Database.OneWayFlightDBClass;
import com.cynedor.Extras.ConnectionDetector;
import com.cynedor.Extras.Constants;
import com.cynedor.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import khangtran.preferenceshelper.PrefHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Splash extends AppCompatActivity {
    RelativeLayout rl_mainSplash;
    HotelDatabase db;
    List<OneWayFlightDBClass> FlightRecentSearchData = new ArrayList<>();
    Locale myLocale;
    /**
     * Upgrades a version-2 database to version 3 by adding three TEXT columns to
     * HotelFilterSearch; existing rows get null in them. Room throws when it finds no migration
     * path for an existing install, so this must be registered in the builder below.
     */
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE HotelFilterSearch ADD COLUMN ratings TEXT");
            database.execSQL("ALTER TABLE HotelFilterSearch ADD COLUMN total_ratings TEXT");
            database.execSQL("ALTER TABLE HotelFilterSearch ADD COLUMN ranking_text TEXT");

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN

        );
        rl_mainSplash = findViewById(R.id.rl_mainSplash);

        // PrefHelper has to be initialised here because the getStringVal calls just below read
        // from it.
        PrefHelper.initHelper(Splash.this);


        // A saved, non-empty "Lang" is applied as is. The else branch runs only when the value is
        // empty or missing, and then "en" is applied, so a locale is always set before the
        // layout-dependent screens open.
        if (!PrefHelper.getStringVal("Lang", "").equals("")) {

            SetAppLang(PrefHelper.getStringVal("Lang", "en"));
        } else {
            if (PrefHelper.getStringVal("Lang", "").equals("")) {
                SetAppLang("en");
            }
        }


        try {
            // The file name "BookingOneDB" and MIGRATION_2_3 decide which existing data opens. Any
            // exception from building the database or from DoOneWayFlight is only printed, and
            // startup still goes on to the delayed server check.
            db = Room.databaseBuilder(getApplicationContext(),
                    HotelDatabase.class, "BookingOneDB")
                    .addMigrations(MIGRATION_2_3)
                    .build();
            db.DoOneWayFlight();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // After a fixed 3000 ms the server check (GetResult) picks the next screen. Its finish()
        // drops the splash from the back stack, so Back never returns here.
        new Handler().postDelayed(() -> {
            GetResult();
        }, 3000);
    }

    /**
     * Logs, for each signing certificate, the Base64 of its SHA digest. Base64.DEFAULT
     * ends the string with a line break.
     */
    public void printHashKey(Context pContext) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));

                Log.i("Facebook_Hash_1", "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("Facebook_Hash_2", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("Facebook_Hash_3", "printHashKey()", e);
        }
    }


    /**
     * Replaces the locale in the shared Resources configuration, so strings loaded after this call
     * come from that language. For example, "ar" gives new Locale("ar"). Constants.SelectedLang
     * keeps the raw code for code that reads it outside this screen.
     */
    public void SetAppLang(String lang) {
        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Constants.SelectedLang = lang;
    }


    /**
     * Offline shows an indefinite snackbar whose RETRY re-runs this whole check. Online, the
     * server's "result" picks the next screen. Transport or parse failures show an indefinite
     * snackbar whose RETRY re-runs this whole check.
     */
    public void GetResult() {
        Log.d("Splash_api_Hit", "Hit");

        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());

        // Offline, no request is made. The snackbar stays until RETRY is tapped, and RETRY runs
        // this method again from the start.
        if (!connectionDetector.isConnectingToInternet()) {

            Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_mainSplash)
                    , "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> GetResult());
            snackbar.setActionTextColor(Color.RED);
            View snackbarView = snackbar.getView();

            // snackbar_text is the Material snackbar's message view. It is recoloured only here,
            // so the server-error snackbar keeps the default message colour.
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();

        } else {

            // A new client is built on every check, with 600-second connect, write and read
            // timeouts, so a stalled server can hold the splash for minutes before onFailure runs.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .writeTimeout(600, TimeUnit.SECONDS)
                    .readTimeout(600, TimeUnit.SECONDS).build();
            RequestBody body;
            // No fields are added, so the POST carries an empty form body.
            FormBody.Builder builder = new FormBody.Builder();

            try {
                body = builder.build();
                Request request = new Request.Builder()
                        .url("https://app-host.example/api/Splash")
                        .post(body).build();
                // enqueue returns at once. Both callbacks run on an OkHttp worker thread, not on
                // the UI thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        showRetrySnackbar();
                        Log.d("Splash_api_Error4", e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {

                            // A null body or non-JSON text throws here and is caught below. A
                            // retry snackbar is shown, with no navigation.
                            String responseStr = response.body().string();
                            Log.d("Splash_APi_Resp", "" + responseStr);
                            JSONObject jsonObject = new JSONObject(responseStr);
                            // The body must be a JSON object with a "response" object inside. If
                            // it is missing, getJSONObject throws, and the catch below shows the
                            // retry snackbar.
                            final JSONObject responseObject = jsonObject.getJSONObject("response");

                            // Starting activities and finishing must happen on the UI thread, so
                            // the decision is posted there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Only the exact string "0" leads to the dashboard. Any
                                        // other value, such as "1", opens the maintenance screen.
                                        // If "result" is missing, the catch below only logs it,
                                        // and the splash stays with no snackbar.
                                        if (responseObject.getString("result").equals("0")) {

                                            Log.d("Splash_api_Pass", "" + jsonObject);
                                            Intent intent = new Intent(Splash.this, Activity_Dashboard.class);
                                            startActivity(intent);
                                            finish();
                                        } else {

                                            Log.d("Splash_api_Error", "" + jsonObject);
                                            Intent intent = new Intent(Splash.this, Activity_Maintenance.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } catch (Exception e) {

                                        Log.d("Splash_api_Error1", e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } catch (Exception e) {

                            showRetrySnackbar();
                            Log.d("Splash_api_Error2", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {

                Log.d("Splash_api_Error3", e.getMessage());
                e.printStackTrace();
            }
        }

    }

    /**
     * This is called from OkHttp callback threads, so the snackbar is built inside runOnUiThread.
     * RETRY re-runs the whole GetResult check, including the connectivity test.
     */
    private void showRetrySnackbar() {
        runOnUiThread(() -> {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.rl_mainSplash)
                    , "Could not reach server!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> GetResult());
            snackbar.setActionTextColor(Color.RED);
            snackbar.show();
        });
    }
}
