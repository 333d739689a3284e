/*
 * Runs a city search screen: each change to the search text cancels any request still in flight,
 * clears the shown list and, if the text is not empty, posts the text and UI language to a remote
 * endpoint. The response is parsed on OkHttp's background thread, then the rows are swapped into
 * the list the adapter displays and the result or "no result" view is chosen on the UI thread. The
 * query, the language code, the row list and the HTTP client are fields shared by the listener,
 * the request and the callback. Language is fixed once in onCreate before any search can start.
 */
package com.cynedor.Activity;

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

import com.cynedor.Adapters.Adapter_Activity_City;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Extras.OkHttpUtils;
import com.cynedor.Models.Model_Activity_City;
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

public class Activity_Activity_City extends AppCompatActivity {

    Button bt_ClearButton;
    ImageView img_backbtn;
    Locale current;
    String LanguageString;
    String StrTerms;
    RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter, so clearing or filling it changes what the
     * adapter shows. It is changed only on the UI thread, and each change is followed by
     * notifyDataSetChanged.
     */
    List<Model_Activity_City> ListAirports;
    Adapter_Activity_City adapter;
    RelativeLayout NoResutlLay;
    SearchView SearchBar;

    /**
     * Every search request carries this tag, so cancelCallWithTag can find and cancel the one
     * still running.
     */
    String TAG = "OKHTTPREQUEST";

    /**
     * A single client serves every search, which lets cancellation by tag reach any earlier call.
     */
    OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_city);

        Configuration config = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;

        // Only a locale whose language part is "ar", including a regional one such as "ar_EG", gets
        // right-to-left layout and Arabic results; every other locale falls back to "en".
        if (current.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        NoResutlLay = findViewById(R.id.NoResutlLay);
        img_backbtn = findViewById(R.id.back);
        bt_ClearButton = findViewById(R.id.bt_ClearButton);
        SearchBar = findViewById(R.id.SearchBar);
        // The search field starts expanded and focused, so the user can type without tapping the
        // icon first.
        SearchBar.setFocusable(true);
        SearchBar.setIconified(false);
        SearchBar.setIconifiedByDefault(false);
        SearchBar.requestFocusFromTouch();
        // Both listeners check this field's text rather than their query argument before sending a
        // request.
        EditText searchEditText = (EditText) SearchBar.findViewById(R.id.search_src_text);
        // The search view's own close button is disabled; bt_ClearButton clears the text instead
        ImageView closeBtn = SearchBar.findViewById(R.id.search_close_btn);
        closeBtn.setEnabled(false);
        closeBtn.setImageDrawable(null);
        getIntent();

        bt_ClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                SearchBar.clearFocus();
            }
        });
        img_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                Constants.hideKeyboard(Activity_Activity_City.this);
                finish();
            }
        });

        // The back arrow is mirrored to match the right-to-left layout.
        if (LanguageString.equals("ar")) {
            img_backbtn.setRotationY(180);
        }

        SearchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting behaves like a text change: cancel, clear, then search again with the
                // full text.
                OkHttpUtils.cancelCallWithTag(client, TAG);
                ListAirports.clear();
                StrTerms = query;
                adapter.notifyDataSetChanged();

                if (!searchEditText.getText().toString().equals("")) {
                    GetResult();
                }

                // Returning false leaves the SearchView's default handling of the event in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Drop any search still in flight before starting a new one
                OkHttpUtils.cancelCallWithTag(client, TAG);

                StrTerms = newText;
                ListAirports.clear();
                adapter.notifyDataSetChanged();

                if (!searchEditText.getText().toString().equals("")) {
                    GetResult();
                }
                return false;
            }
        });


        recyclerView = findViewById(R.id.recycler_view);
        ListAirports = new ArrayList<>();
        adapter = new Adapter_Activity_City(Activity_Activity_City.this, ListAirports);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }

    /**
     * Sends StrTerms as read at call time. A later keystroke changes the field, but it also
     * cancels this call first.
     */
    public void GetResult() {

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("city", StrTerms);
        formBuilder.add("language", LanguageString);

        try {

            String StrToken = "YOUR_API_USERNAME|YOUR_API_KEY";
            String StrUsername = "YOUR_API_USERNAME";

            // The token header is the encrypted credential pair, sent as hex
            MCrypt mcrypt = new MCrypt();
            // The credential pair is encrypted by MCrypt and hex-encoded before it goes into the
            // token header.
            byte[] encrypted = mcrypt.encrypt(StrToken);

            String TokenString = MCrypt.bytesToHex(encrypted);

            FormBody formBody = formBuilder.build();

            // The tag set here is what the listener's cancelCallWithTag matches when the user
            // keeps typing.
            Request request = new Request.Builder()
                    .url("https://booking.example/api/GetActivityCity")
                    .addHeader("username", StrUsername)
                    .addHeader("token", TokenString)
                    .tag(TAG)
                    .post(formBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A cancelled call also ends up here with an IOException. Failures are only
                    // printed and the list and views stay as they were.
                    e.printStackTrace();

                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String Response = response.body().string();

                        // The expected shape is an object with a "response" object holding
                        // "result" and "message". A missing key throws and is handled by the catch
                        // below.
                        JSONObject jsonObject = new JSONObject(Response);
                        JSONObject mainObject = jsonObject.getJSONObject("response");
                        Log.d("Actiity_City_Search", "" + jsonObject);

                        // Only a result of "1" replaces the rows. Any other result skips the swap,
                        // but GetAllPhotos still refreshes the views.
                        if (mainObject.getString("result").equals("1")) {
                            // "message" holds the result list as a JSON string
                            String StrMessage = mainObject.getString("message");
                            JSONArray jsonArray = new JSONArray(StrMessage);
                            // Rows are collected here and swapped in on the UI thread. The list is
                            // cleared again there because a response to an earlier query can still
                            // arrive after the listener has cleared the list and started a new call.
                            final List<Model_Activity_City> results = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);

                                // All four keys must exist in every row. One missing key throws
                                // before the swap is posted, so the whole batch is dropped and
                                // GetAllPhotos is skipped.
                                Model_Activity_City aAutoComplete = new Model_Activity_City(
                                        obj.getString("id"),
                                        obj.getString("text"),
                                        obj.getString("Country"),
                                        obj.getString("Code"));

                                results.add(aAutoComplete);


                            }
                            runOnUiThread(() -> {
                                ListAirports.clear();
                                ListAirports.addAll(results);
                            });
                        }
                        // Both runOnUiThread calls come from the background thread, so they are
                        // queued in order. The list swap therefore runs before GetAllPhotos checks
                        // its size.
                        GetAllPhotos();
                    } catch (Exception e) {
                        Log.d("response", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("hotel_api_Error2", "api Error");

        }
    }

    /**
     * Picks which view is visible from the current row count and query, then rebinds the list. For
     * example, three rows for "cai" show the list. Zero rows for "xyz" show the "no result" view.
     * An empty query hides both.
     */
    public void GetAllPhotos() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ListAirports.size() > 0) {
                        NoResutlLay.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        NoResutlLay.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                    // An empty query shows neither results nor the "no result" view
                    if (StrTerms.equals("")) {
                        NoResutlLay.setVisibility(View.GONE);
                    }

                    // Cached row views are discarded, so every row is built again from the new
                    // data when the adapter is notified.
                    recyclerView.getRecycledViewPool().clear();
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // Any error while updating the views is printed, and the screen keeps its
                    // previous state.
                    e.printStackTrace();
                }
            }
        });
    }
}
