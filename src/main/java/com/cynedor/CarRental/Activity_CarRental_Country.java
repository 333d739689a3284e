/*
 * Shows a search box and, as the user types or submits, posts the text and the screen's language
 * code to a country endpoint, then lists the returned entries in a one-column RecyclerView. Each
 * new query cancels the pending request tagged with TAG, empties the shared ListAirports list and,
 * when the box is not empty, calls CallApi. The reply is parsed on OkHttp's background thread, the
 * list is replaced on the UI thread, and GetAllPhotos then switches between the list and the
 * no-result layout. ListAirports is the one list the adapter reads, so it is only changed in place
 * and followed by notifyDataSetChanged.
 */
package com.cynedor.CarRental;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Adapters.Adapter_CarRental_Countries;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Extras.OkHttpUtils;
import com.cynedor.Models.Model_CarRental_Countries;
import com.cynedor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_CarRental_Country extends AppCompatActivity {
    RecyclerView recyclerView;
    List<Model_CarRental_Countries> ListAirports;
    Adapter_CarRental_Countries adapter;
    SearchView SearchBar;
    RelativeLayout NoResutlLay;
    Button bt_ClearButton;
    ImageView img_backbtn;
    Locale current ;
    /**
     * Last query text from either listener. CallApi sends it and GetAllPhotos compares it with the
     * empty string, so it must be set before either of them runs.
     */
    String StrTerms;
    /**
     * Tag put on every search request and passed to OkHttpUtils.cancelCallWithTag, so one query's
     * request can be dropped when the next one starts.
     */
    String TAG = "OKHTTPREQUEST" ;

    /**
     * One client shared by all searches. The cancel helper is given this client, so searches must
     * go through it for their tag to be found.
     */
    OkHttpClient client = new OkHttpClient();
    /**
     * Either "ar" or "en", chosen in onCreate. It is sent as the Lang form field and decides
     * whether the back arrow is mirrored.
     */
    String LanguageString ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rental_country);
        Configuration configuration = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // Only a locale whose language part is "ar" counts as Arabic. A region variant such as
        // "ar_EG" takes the Arabic branch too. The chosen code is sent to the server as Lang.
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
        NoResutlLay = findViewById(R.id.NoResutlLay);
        img_backbtn = findViewById(R.id.back);
        bt_ClearButton = findViewById(R.id.bt_ClearButton);
        SearchBar = findViewById(R.id.SearchBar);
        SearchBar.setFocusable(true);
        SearchBar.setIconified(false);
        SearchBar.setIconifiedByDefault(false);
        SearchBar.requestFocusFromTouch();
        // The SearchView's own close button is disabled and left without an image. bt_ClearButton
        // takes its place by clearing this inner EditText.
        EditText searchEditText = SearchBar.findViewById(R.id.search_src_text);
        ImageView closeButton = this.SearchBar.findViewById(R.id.search_close_btn);
        closeButton.setEnabled(false);
        closeButton.setImageDrawable(null);
        getIntent();
        // Emptying the text fires onQueryTextChange with an empty string. That cancels any pending
        // search and clears the list without starting a new one, and clearFocus then drops the
        // cursor from the box.
        bt_ClearButton.setOnClickListener(v -> {
            searchEditText.setText("");
            SearchBar.clearFocus();
        });
        img_backbtn.setOnClickListener(v -> {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Constants.hideKeyboard(Activity_CarRental_Country.this);
            finish() ;
        });

        if (LanguageString.equals("ar")){
            // Flips the arrow horizontally so it points the other way in a right-to-left layout.
            img_backbtn.setRotationY(180);
        }

        SearchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Cancelling first keeps a reply for an older query from landing after the list
                // has been cleared for this one.
                OkHttpUtils.cancelCallWithTag(client, TAG);
                ListAirports.clear();
                StrTerms = s;
                adapter.notifyDataSetChanged(); /* clear adap */
                // An empty box sends no request, so after the clear the list stays empty until the
                // next keystroke.
                if (!searchEditText.getText().toString().equals("")){
                    CallApi();
                }
                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            // Runs on every keystroke with the same steps as submit. Typing "fra" quickly starts
            // requests for "f" and "fr" and cancels each one still pending, so only the request
            // for "fra" is left.
            @Override
            public boolean onQueryTextChange(String s) {
                OkHttpUtils.cancelCallWithTag(client, TAG);
                StrTerms = s;
                ListAirports.clear();
                adapter.notifyDataSetChanged(); /* clear adap */
                if (!searchEditText.getText().toString().equals("")){
                    CallApi();
                }
                return false;
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        // The list and adapter are created here, after the listeners are registered. Those
        // listeners only touch them once the user types.
        ListAirports = new ArrayList<>();
        adapter = new Adapter_CarRental_Countries(this, ListAirports);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


    }


    /**
     * Posts Text and Lang to the country endpoint with a username header and a token made by
     * encrypting a fixed credential string and hex-encoding the bytes. The call is queued, so this
     * returns at once and the reply arrives on OkHttp's callback thread.
     */
    public void CallApi() {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("Text", StrTerms);
        formBuilder.add("Lang", LanguageString);
        try {
            MCrypt mcrypt = new MCrypt();
            String strEncryptedString = MCrypt.bytesToHex(mcrypt.encrypt("YOUR_API_USERNAME|YOUR_API_PASSWORD"));
            FormBody body = formBuilder.build();
            Request request = new Request.Builder()
                    .url("https://booking-service.example/api/GetCarRentalCountry")
                    .addHeader("username", "YOUR_API_USERNAME")
                    .addHeader("token", strEncryptedString)
                    .tag(TAG)
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("Sports_City_Parse_Fail", "" + e.getMessage());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String responseStr = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseStr).getJSONObject("response");
                        Log.d("Sports_City_Search" , responseStr+"" );
                        // Only a result of "1" fills the list. The "message" field holds the array
                        // as a JSON string, so it is parsed a second time.
                        if (jsonObject.getString("result").equals("1")) {
                            final String message = jsonObject.getString("message");
                            JSONArray jsonArray = new JSONArray(message);

                            // Entries are collected off the UI thread into a local list, and
                            // ListAirports is replaced only inside runOnUiThread, so the adapter
                            // never reads a half-filled list.
                            final List<Model_CarRental_Countries> parsed = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Model_CarRental_Countries carRental = new Model_CarRental_Countries(object.getString("id")
                                        , object.getString("text"), object.getString("Code"));
                                parsed.add(carRental);
                            }
                            runOnUiThread(() -> {
                                ListAirports.clear();
                                ListAirports.addAll(parsed);
                            });
                        }
                        // Called for any parsed reply, even when result is not "1", so the
                        // no-result layout still updates. Its runnable is posted after the list
                        // swap above and runs after it on the UI thread.
                        GetAllPhotos();
                    } catch (final Exception e) {
                        // A body that is not JSON or lacks a key ends here, before GetAllPhotos,
                        // so the screen keeps its last state.
                        Log.d("Sports_City_Error", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                    }
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            Log.d("Sports_City_Error2", "api Error");
        }
    }


    /**
     * Sets visibility from the list size and refreshes the adapter, all inside runOnUiThread
     * because it is called from the network callback.
     */
    public void GetAllPhotos() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ListAirports.size() > 0) {
                    NoResutlLay.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    NoResutlLay.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                }

                // An empty query overrides the size check, so a cleared box shows neither the
                // no-result layout nor any rows.
                if (StrTerms.equals("")) {
                    NoResutlLay.setVisibility(View.GONE);

                }

                adapter.notifyDataSetChanged();
            }
        });
    }
}
