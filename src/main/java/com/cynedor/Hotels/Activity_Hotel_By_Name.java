/*
 * Searches hotels by name within the city passed in the launching intent, refreshing results as
 * the user types. Each query change cancels the in-flight request tagged with TAG, empties the
 * shared result list and, for non-empty text, calls CallApi. CallApi posts term, CityID and lang
 * with a username header and an encrypted token. The reply is parsed off the UI thread and swapped
 * into the list on the UI thread. GetAllPhotos then chooses between the RecyclerView and the
 * no-result layout and refreshes the adapter. ListAirports is the one list shared with the
 * adapter, and it is only changed on the UI thread.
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

import com.cynedor.Adapters.Adapter_HotelbyName;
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Hotel_By_Name extends AppCompatActivity {
    /**
     * One client for the activity; every request it sends carries TAG, the same tag passed to
     * OkHttpUtils.cancelCallWithTag before each new search.
     */
    OkHttpClient client = new OkHttpClient();
    String TAG = "OKHTTPREQUEST";

    RelativeLayout NoResutlLay;
    RecyclerView recyclerView;
    Adapter_HotelbyName adapter;
    ImageView img_backbtn ;
    Button bt_ClearButton;
    /**
     * StrTerms holds the latest query text and is sent as term; CityID is read once from the
     * intent extra "CityID" and sent unchanged with every search.
     */
    String StrTerms,CityID;
    SearchView SearchBar;

    /**
     * The adapter receives this list by reference, so rows change only by clearing or filling it
     * and then calling notifyDataSetChanged.
     */
    List<Model_City> ListAirports;
    /**
     * Either "ar" or "en", set in onCreate and sent as the lang form field.
     */
    String LanguageString;
    Locale current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_by_name);

        Configuration config = getResources().getConfiguration();

        current = getResources().getConfiguration().locale;
        String ss = current.getLanguage();
        // Only the language part "ar" selects right-to-left and lang=ar; a regional tag such as
        // "ar_SA" takes the Arabic branch too.
        if (ss.equals("ar"))  {
            // Setting the layout direction and pushing it with updateConfiguration mirrors the
            // layout before the views below are looked up.
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar" ;

        }else{
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en" ;

        }

        NoResutlLay = findViewById(R.id.NoResutlLay);
        img_backbtn = findViewById(R.id.back);
        bt_ClearButton = findViewById(R.id.bt_ClearButton);

        SearchBar = findViewById(R.id.SearchBar);
        // The search view opens expanded and focused so the user can type at once;
        // setIconifiedByDefault(false) keeps it from collapsing back to an icon.
        SearchBar.setFocusable(true);
        SearchBar.setIconified(false);
        SearchBar.setIconifiedByDefault(false);
        SearchBar.requestFocusFromTouch();

        // The inner EditText is found by the appcompat id, and its text, not the listener
        // argument, decides whether a request is sent.
        final EditText searchEditText = SearchBar.findViewById(androidx.appcompat.R.id.search_src_text);
        ImageView closeButton = SearchBar.findViewById(androidx.appcompat.R.id.search_close_btn);

        // The built-in close button is disabled and blanked, so bt_ClearButton is the only way to
        // clear the box.
        closeButton.setEnabled(false);
        closeButton.setImageDrawable(null);

        CityID = getIntent().getStringExtra("CityID");

        // Emptying the text fires onQueryTextChange with "", which cancels any pending call and
        // empties the list without sending a new request.
        bt_ClearButton.setOnClickListener(view -> {
            searchEditText.setText("");
            SearchBar.clearFocus();
        });


        img_backbtn.setOnClickListener(v -> {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Constants.hideKeyboard(Activity_Hotel_By_Name.this);
            finish();
        });


        SearchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Cancelling first keeps a reply for older text from landing after this search;
                // both callbacks also check isCanceled on the UI thread.
                OkHttpUtils.cancelCallWithTag(client,TAG);
                ListAirports.clear();
                StrTerms = query ;
                adapter.notifyDataSetChanged();
                if(!searchEditText.getText().toString().equals("")){
                    CallApi();
                }


                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                OkHttpUtils.cancelCallWithTag(client,TAG);
                StrTerms = newText ;
                ListAirports.clear();
                adapter.notifyDataSetChanged();
                // Example: typing "ab" after "a" cancels the "a" request, clears the rows and
                // posts term=ab.
                if(!searchEditText.getText().toString().equals("")){
                    CallApi();
                }
                return false;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        ListAirports = new ArrayList<>();
        adapter = new Adapter_HotelbyName(Activity_Hotel_By_Name.this, ListAirports);

        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(Activity_Hotel_By_Name.this, 1);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
    public void CallApi(){
        // When offline, no request is sent and the list stays cleared; the indefinite snackbar's
        // RETRY calls CallApi again, which rechecks connectivity first.
        if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {

            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), "No internet connection!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", view -> CallApi());
            snackbar.setActionTextColor(Color.RED);
            View snackbarView = snackbar.getView();
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();

            return;

        }
        FormBody.Builder builder = new FormBody.Builder();

        builder.add("term", StrTerms);
        builder.add("CityID", CityID);
        builder.add("lang", LanguageString);

        try {

            // The result area is shown before the request so a no-result panel from an earlier
            // search does not linger while waiting.
            NoResutlLay.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            MCrypt mcrypt = new MCrypt();
            // The token header is the hex form of the encrypted credential string, rebuilt for
            // each request.
            String aesHex = MCrypt.bytesToHex(mcrypt.encrypt("YOUR_API_USERNAME|YOUR_API_SECRET"));

            RequestBody formBody = builder.build();
             Request request = new Request.Builder().url("https://hotels-api.example/api/SearchOnlyHotelName").addHeader("username","YOUR_API_USERNAME")
                     .addHeader("token",aesHex).tag(TAG).post(formBody).build();
            client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            // Cancellation also arrives through onFailure, so the error snackbar
                            // is skipped when typing caused it.
                            if (call.isCanceled()) return;
                            Snackbar.make(findViewById(R.id.MainContainer), "Something went wrong!", Snackbar.LENGTH_LONG).setAction("RETRY", view -> CallApi()).show();
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The body can be read only once; requireNonNull throws into the catch
                            // below if there is none.
                            String jsonData = Objects.requireNonNull(response.body()).string();

                            Log.d("CitySearch",jsonData);

                            JSONObject Jobject = new JSONObject(jsonData);
                            JSONObject Jobject2 = Jobject.getJSONObject("response");
                            final List<Model_City> parsed = new ArrayList<>();
                            // Only result 1 counts as matches; message holds the array as a
                            // string, hence the second parse. Example: message
                            // "[{\"value\":\"A\",\"id\":\"7\",\"Type\":\"h\",\"Country\":\"X\"}]"
                            // yields one Model_City.
                            final boolean found = Jobject2.getInt("result") == 1;
                            if(found){
                                String MainArr = Jobject2.getString("message");
                                JSONArray Jarray = new JSONArray(MainArr);

                                // The list is cleared again on the UI thread so that a response
                                // arriving after another one does not append duplicate rows.
                                for (int i = 0; i < Jarray.length(); i++) {
                                    JSONObject Object = Jarray.getJSONObject(i);

                                    Model_City mForexData = new Model_City(
                                            Object.getString("value"),
                                            Object.getString("id"),
                                            Object.getString("Type"),
                                            Object.getString("Country")
                                    );
                                    parsed.add(mForexData);
                                }
                            }

                            // With any other result the list stays as the listener cleared it, so
                            // GetAllPhotos shows the no-result layout.
                            runOnUiThread(() -> {
                                if (call.isCanceled()) return;
                                if (found) {
                                    ListAirports.clear();
                                    ListAirports.addAll(parsed);
                                }
                                GetAllPhotos();
                            });
                        } catch (Exception e) {
                            // A parse failure is only logged; the list stays cleared and the
                            // result area stays visible and empty.
                            Log.d("response", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                        }

                    }
                }
                );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void  GetAllPhotos(){
        runOnUiThread(() -> {

            // An empty list shows the no-result layout instead of the RecyclerView.
            if(ListAirports.size() > 0){
                NoResutlLay.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            else{
                NoResutlLay.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            // With an empty term the no-result panel is hidden too; since the list is then empty,
            // neither view shows.
            if(StrTerms.equals("")){
                NoResutlLay.setVisibility(View.GONE);
            }

            // The keyboard is hidden only once the search bar has lost focus, for example after
            // the clear button calls clearFocus.
            if (!SearchBar.hasFocus()) {
                Constants.hideKeyboard(Activity_Hotel_By_Name.this);
            }
            // The adapter is notified on every call because the list may have been replaced just
            // before.
            adapter.notifyDataSetChanged();
        });

    }

}
