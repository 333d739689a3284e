/*
 * Lets the user pick an airport by typing. Every change to the search text cancels the earlier
 * tagged request and empties the list, and a new search is posted if text remains. Replies are
 * parsed on an OkHttp thread and handed to ShowAirports, which replaces the contents of
 * ListAirports on the UI thread and switches between the list and the no-result view. StrTerms
 * holds the latest query; it is read when the request is built and again when results are shown.
 * Layout direction and the lang parameter follow whether the device language is Arabic.
 */
package com.cynedor.Flight;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Adapters.AirportAdapter;
import com.cynedor.Extras.ConnectionDetector;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Extras.OkHttpUtils;
import com.cynedor.Models.Model_Airport;
import com.cynedor.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Airport picker of the flight search forms, started for a result with the extra "Title". It
 * searches the server as the user types and lists the airports with AirportAdapter, whose row tap
 * returns AirportID, AirportName, Counry, Flag and CountryCode and closes this screen.
 */
public class Activity_Airport extends AppCompatActivity {
    RecyclerView recyclerView;
    AirportAdapter adapter;
    SearchView SearchBar;
    Button bt_ClearButton;
    /**
     * Owned by this screen and shared with AirportAdapter. It is only cleared and refilled, never
     * replaced, so the adapter keeps reading the same list.
     */
    List<Model_Airport> ListAirports;
    RelativeLayout NoResutlLay;
    TextView txt_Title;
    /**
     * Latest query. An empty value makes ShowAirports hide the no-result view.
     */
    String StrTerms = "";

    /**
     * A client of this screen's own, so cancelling by tag reaches only its searches.
     */
    OkHttpClient client = new OkHttpClient();

    String LanguageString;
    Locale current;
    ImageView img_backbtn;
    /**
     * Set on every search request, so one cancelCallWithTag call matches all earlier searches
     * still queued or running.
     */
    String TAG = "OKHTTPREQUEST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport);

        // An Arabic device locale sets right-to-left layout and "ar" for the request; any other
        // language gives left-to-right and "en".
        Configuration newConfig = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        if (current.getLanguage().equals("ar")) {
            newConfig.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            newConfig.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        txt_Title = findViewById(R.id.txt_Title);
        txt_Title.setText(getIntent().getStringExtra("Title"));

        NoResutlLay = findViewById(R.id.NoResutlLay);
        img_backbtn = findViewById(R.id.back);
        bt_ClearButton = findViewById(R.id.bt_ClearButton);

        SearchBar = findViewById(R.id.SearchBar);
        SearchBar.setFocusable(true);
        // Shown expanded and focused so the user can type at once.
        SearchBar.setIconified(false);
        SearchBar.setIconifiedByDefault(false);
        SearchBar.requestFocusFromTouch();
        EditText searchEditText = SearchBar.findViewById(R.id.search_src_text);
        ImageView searchClose = SearchBar.findViewById(R.id.search_close_btn);

        // The built-in close button is replaced by bt_ClearButton
        searchClose.setEnabled(false);
        searchClose.setImageDrawable(null);

        // Emptying the text fires onQueryTextChange with "", which cancels pending searches and
        // clears the list without sending a new request.
        bt_ClearButton.setOnClickListener(v -> {
            searchEditText.setText("");
            SearchBar.clearFocus();
        });
        img_backbtn.setOnClickListener(v -> {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Constants.hideKeyboard(Activity_Airport.this);
            finish();
        });

        // The back arrow is mirrored so it points the right way in a right-to-left layout.
        if (LanguageString.equals("ar")) {
            img_backbtn.setRotationY(180f);
        }

        ListAirports = new ArrayList<>();

        SearchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting follows the same steps as a text change, so pressing search sends the
                // current text again.
                OkHttpUtils.cancelCallWithTag(client, TAG);
                ListAirports.clear();
                StrTerms = query;
                adapter.notifyDataSetChanged();
                if (!searchEditText.getText().toString().equals(""))
                    CallApi();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Cancelling first drops a search for an earlier prefix, such as "lo" while "lon"
                // is typed, if that search is still queued or in flight.
                OkHttpUtils.cancelCallWithTag(client, TAG);
                StrTerms = newText;
                ListAirports.clear();
                adapter.notifyDataSetChanged();
                // An empty box sends nothing, so the list simply stays cleared.
                if (!searchEditText.getText().toString().equals(""))
                    CallApi();
                return false;
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        adapter = new AirportAdapter(this, ListAirports);
        // One span per row, which gives a plain vertical list.
        GridLayoutManager grid = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(grid);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        NoResutlLay.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the typed text to SearchAirport. The reply's "message" holds the matching airports as
     * a JSON array of {Code, Name, City, CountryCode, Flag}.
     */
    public void CallApi() {

        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

        // When offline nothing is sent. RETRY on the indefinite snackbar calls CallApi again,
        // which reads StrTerms as it is at that moment.
        if (!cd.isConnectingToInternet()) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", v -> {
                        CallApi();
                    });
            snackbar.setActionTextColor(Color.RED);
            View sbView1 = snackbar.getView();
            TextView textView1 = sbView1.findViewById(R.id.snackbar_text);
            textView1.setTextColor(Color.YELLOW);
            snackbar.show();
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("term", StrTerms);
            formBuilder.add("lang", LanguageString);

            try {
                NoResutlLay.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                String real_username = "YOUR_API_USERNAME";
                String real_password = "YOUR_API_PASSWORD";
                // The token is the encrypted "username|password" pair
                String key = real_username + "|" + real_password;
                // UTF-8 text of up to 15 bytes pads to one 16-byte block, giving 32 hex
                // characters; each further 16 bytes adds another 32.
                String token = MCrypt.bytesToHex(new MCrypt().encrypt(key));
                FormBody formBody = formBuilder.build();
                // The tag lets cancelCallWithTag find this call on a later keystroke.
                Request request = new Request.Builder().url("https://search-service.example/api/SearchAirport")
                        .addHeader("username", real_username)
                        .addHeader("token", token).tag(TAG).post(formBody).build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failures, cancellations included, are only logged; the list stays as the
                        // keystroke left it, already cleared.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {

                            // Runs on an OkHttp thread, which is why the result goes through
                            // ShowAirports instead of touching views here.
                            String jsonresult = Objects.requireNonNull(response.body()).string();
                            Log.d("AirportSearch", jsonresult);
                            JSONObject Jobject = new JSONObject(jsonresult);
                            JSONObject jobject = Jobject.getJSONObject("response");

                            List<Model_Airport> Airports = new ArrayList<>();
                            // Any result other than "1" gives an empty list, which is shown as no
                            // results.
                            if (jobject.getString("result").equals("1")) {
                                // "message" is a string that holds JSON text, so it is parsed a
                                // second time into the array.
                                JSONArray jsonArray = new JSONArray(jobject.getString("message"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    // The constructor takes Name first and then Code, not the
                                    // order the reply lists them in.
                                    Model_Airport ModelAirport = new Model_Airport(obj.getString("Name"),
                                            obj.getString("Code"), obj.getString("City"),
                                            obj.getString("CountryCode"), obj.getString("Flag"));
                                    Airports.add(ModelAirport);
                                }
                            }
                            ShowAirports(Airports);

                        } catch (Exception e) {
                            Log.d("response", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                            // A malformed reply is shown as an empty result instead of leaving the
                            // previous rows on screen.
                            ShowAirports(new ArrayList<>());
                        }
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the airports of a reply in the list on the UI thread, or shows the no-result view.
     */
    public void ShowAirports(List<Model_Airport> Airports) {
        // Called from OkHttp threads, so the list and the views change only on the UI thread,
        // where the adapter reads the list.
        runOnUiThread(() -> {
            // Replaces the contents instead of appending, so each reply shows only its own
            // airports.
            ListAirports.clear();
            ListAirports.addAll(Airports);
            if (ListAirports.size() > 0) {
                NoResutlLay.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                NoResutlLay.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            // With an empty query this hides the no-result view even though the list is empty, so
            // a cleared box shows neither rows nor the message.
            if (StrTerms.equals("")) {
                NoResutlLay.setVisibility(View.GONE);
            }
            // The notification comes after the list has been refilled, so the adapter redraws from
            // the new contents.
            adapter.notifyDataSetChanged();
        });

    }
}
