/*
 * Lets the user find a city by typing, listing matches from a remote search in a single column.
 * onCreate sets the layout direction from the device language and wires the search view and
 * buttons. For hotel searches it also seeds the shared ListAirports with fixed cities and binds
 * that list to Adapter_City. Each query change cancels any tagged in-flight request, empties the
 * list and calls CallApi, which posts the term and language to one of two endpoints chosen by
 * CallingFrom. The response is parsed on a background thread; on the UI thread it then replaces
 * the list and calls GetAllPhotos, which switches between the list and the no-result view.
 */
package com.cynedor.Hotels;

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

import com.cynedor.Adapters.Adapter_City;
import com.cynedor.Extras.ConnectionDetector;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Extras.OkHttpUtils;
import com.cynedor.Models.Model_City;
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

public class Activity_SearchCity extends AppCompatActivity {
    RecyclerView recyclerView;
    Adapter_City adapter;
    SearchView SearchBar;
    Button bt_ClearButton;
    /**
     * Backs the adapter and is changed only from UI-thread code; the network callback builds a
     * separate list and copies it in after posting to the UI thread.
     */
    List<Model_City> ListAirports;
    RelativeLayout NoResutlLay;
    /**
     * Latest query text, sent as the "term" form field by CallApi and checked by GetAllPhotos to
     * hide the no-result view for an empty search.
     */
    String StrTerms;

    /**
     * A single client is kept so that OkHttpUtils.cancelCallWithTag can find and cancel the calls
     * it started.
     */
    OkHttpClient client = new OkHttpClient();

    String LanguageString;
    Locale current;
    ImageView  img_backbtn;
    /**
     * Serves both as the log tag and as the request tag that cancellation matches on.
     */
    String TAG = "OKHTTPREQUEST";

    /**
     * "Hotel" selects the seeded city list and the hotel endpoint; any other value uses the
     * transfer endpoint.
     */
    String CallingFrom = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);

        Configuration newConfig =  getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // Arabic gives a right-to-left layout and "ar"; every other language falls back to
        // left-to-right and "en". LanguageString is also sent to the server as "lang".
        if (current.getLanguage().equals("ar"))
        {
            newConfig.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            newConfig.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        CallingFrom =  getIntent().getStringExtra("CallingFrom");


        NoResutlLay = (RelativeLayout)findViewById(R.id.NoResutlLay);

        img_backbtn = (ImageView)findViewById(R.id.back);
        bt_ClearButton = findViewById(R.id.bt_ClearButton);

        SearchBar = (SearchView)findViewById(R.id.SearchBar);
        // Keeps the search field expanded and focused so the user can type at once without tapping
        // an icon.
        SearchBar.setFocusable(true);
        SearchBar.setIconified(false);
        SearchBar.setIconifiedByDefault(false);
        SearchBar.requestFocusFromTouch();
        // Reaches into SearchView's internal text field and close button by their appcompat ids.
        EditText searchEditText = SearchBar.findViewById(R.id.search_src_text);
        ImageView searchClose = SearchBar.findViewById(R.id.search_close_btn);

        // The built-in close button is replaced by bt_ClearButton
        searchClose.setEnabled(false);
        searchClose.setImageDrawable(null);

        // Emptying the text fires onQueryTextChange with "", which cancels pending calls and
        // clears the list without calling the API.
        bt_ClearButton.setOnClickListener(v -> {
            searchEditText.setText("");
            SearchBar.clearFocus();
        });
        img_backbtn.setOnClickListener(v -> {
            // The keyboard is hidden before finishing so it does not stay open over the previous
            // screen.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Constants.hideKeyboard(Activity_SearchCity.this);
            finish();
        });

        if (LanguageString.equals("ar"))
        {
            // Mirrors the back arrow so it points the right way in right-to-left layouts.
            img_backbtn.setRotationY(180f);
        }

        ListAirports = new ArrayList<>();

        // Suggestions shown before anything is typed; both languages use the same ids, so a pick
        // maps to the same city either way.
        if (CallingFrom.equals("Hotel"))
        {
            if (LanguageString.equals("ar")) {
                Model_City ModelAirport = new Model_City("مكة المكرمة (المنطقة)", "37125","City","المملكة العربية السعودية");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("اسطنبول", "61339","City","تركيا");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("دبي", "57028","City","الامارات العربية المتحدة");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("المنامة", "36856","City","البحرين");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("القاهرة - مصر - القاهره", "51368","City","مصر");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("لندن", "18909","City","المملكة المتحدة");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("مدينة الرياض", "37116","City","المملكة العربية السعودية");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("عمان - الاردن", "36870","City","الاردن");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("جدة", "37115","City","المملكة العربية السعودية");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("شرم الشيخ", "51367","City","مصر");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("ابو ظبي", "57027","City","الامارات العربية المتحدة");
                ListAirports.add(ModelAirport);
            } else {
                Model_City ModelAirport = new Model_City("MAKKAH (REGION)", "37125","City","Saudi Arabia");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("ISTANBUL", "61339","City","Turkey");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("DUBAI", "57028","City","United Arab Emirates");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("MANAMA", "36856","City","Bahrain");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("CAIRO", "51368","City","Egypt");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("LONDON", "18909","City","United Kingdom");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("RIYADH", "37116","City","Saudi Arabia");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("AMMAN", "36870","City","Jordan");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("JEDDAH", "37115","City","Saudi Arabia");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("SHARM EL SHEIKH", "51367","City","Egypt");
                ListAirports.add(ModelAirport);

                ModelAirport = new Model_City("ABU DHABI", "57027","City","United Arab Emirates");
                ListAirports.add(ModelAirport);
            }
        }




        SearchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Cancelling the previous request stops a slower, older response from overwriting
                // newer results; the callbacks check isCanceled for this.
                OkHttpUtils.cancelCallWithTag(client, TAG);
                ListAirports.clear();
                StrTerms = query;
                adapter.notifyDataSetChanged();
                // With empty text the list stays cleared and no request is made, so GetAllPhotos
                // is not run and the view toggles keep their last state. Returning false keeps
                // SearchView's default handling.
                if (!searchEditText.getText().toString().equals(""))
                    CallApi();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                OkHttpUtils.cancelCallWithTag(client, TAG);
                StrTerms = newText;
                ListAirports.clear();
                adapter.notifyDataSetChanged();
                if (!searchEditText.getText().toString().equals(""))
                    CallApi();
                return false;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new Adapter_City(this,ListAirports);
        // A span count of 1 makes the grid a plain one-column list.
        GridLayoutManager grid  = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(grid);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        NoResutlLay.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

    }

    /**
     * Sends the current StrTerms to the server and fills ListAirports from the reply. When offline
     * it only shows a snackbar whose RETRY calls this method again. Otherwise the request is
     * enqueued and its callbacks finish the work on the UI thread.
     */
    public void CallApi() {

        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

        if (!cd.isConnectingToInternet()) {
            // LENGTH_INDEFINITE keeps the offline message visible until the user retries or it is
            // replaced.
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
                String key =  real_username + "|" + real_password;
                // The "token" header is the hex form of the MCrypt encryption of the
                // username/password pair and is sent alongside the plain username.
                String token = MCrypt.bytesToHex(new MCrypt().encrypt(key));
                FormBody formBody = formBuilder.build();
                Request request;

                // Both endpoints get the same form, headers and tag; only the path differs.
                if (CallingFrom.equals("Hotel"))
                {
                    request = new Request.Builder().url("https://travel-api.example/api/SearchCityHotel").addHeader("username", real_username)
                            .addHeader("token", token).tag(TAG).post(formBody).build();
                }
                else
                {
                    request = new Request.Builder().url("https://travel-api.example/api/TransferCity").addHeader("username", real_username)
                            .addHeader("token", token).tag(TAG).post(formBody).build();
                }


                // enqueue runs the callbacks on an OkHttp worker thread, so any view or list
                // change is posted with runOnUiThread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            // A cancelled call (for example after a newer keystroke) also ends in
                            // onFailure; it is ignored so no error snackbar appears for it.
                            if (call.isCanceled()) return;
                            Snackbar.make(findViewById(R.id.MainContainer), "Something went wrong!", Snackbar.LENGTH_LONG).setAction("RETRY", view -> CallApi()).show();
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {

                            // The body is read fully into a string; a null body throws here and
                            // lands in the catch below.
                            String jsonresult = Objects.requireNonNull(response.body()).string();
                            Log.d("CitySearch", jsonresult);
                            JSONObject Jobject = new JSONObject(jsonresult);
                            JSONObject jobject = Jobject.getJSONObject("response");

                            // Only result 1 carries data; any other value leaves parsed empty and
                            // the list unchanged. Because the query listener already emptied the
                            // list, GetAllPhotos then shows the no-result view.
                            int Result = jobject.getInt("result");
                            final List<Model_City> parsed = new ArrayList<>();
                            if (Result==1) {
                                String Response = jobject.getString("message");
                                // "message" holds the array as a JSON string, so it is parsed a
                                // second time.
                                JSONArray jsonArray = new JSONArray(Response);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    // Each entry must have value, id, Type and Country; one
                                    // missing key throws, and the whole reply is dropped by the
                                    // catch with no UI update.
                                    Model_City ModelAirport = new Model_City(obj.getString("value"),
                                            obj.getString("id"), obj.getString("Type"),
                                            obj.getString("Country"));
                                    parsed.add(ModelAirport);
                                }

                            }
                            runOnUiThread(() -> {
                                // Checked again on the UI thread because a newer query may cancel
                                // this call after parsing but before this runnable runs.
                                if (call.isCanceled()) return;
                                if (Result == 1) {
                                    // Clearing first makes the result replace, not extend,
                                    // whatever the list holds at this point.
                                    ListAirports.clear();
                                    ListAirports.addAll(parsed);
                                }
                                GetAllPhotos();
                            });

                        } catch (Exception e) {
                            // Parse errors are only logged; the list stays as the query listener
                            // left it.
                            Log.d("response", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                        }
                    }

                });
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the list when it has entries and the no-result layout when it is empty, then refreshes
     * the adapter. For example, an empty list with StrTerms "" hides both views, so a blank search
     * shows neither results nor a "no result" message.
     */
    public void GetAllPhotos() {
        runOnUiThread(() -> {
            if (ListAirports.size()>0)
            {
                NoResutlLay.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                NoResutlLay.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            if (StrTerms.equals(""))
            {
                NoResutlLay.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        });

    }
}
