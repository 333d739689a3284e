/*
 * Searches sports cities as the user types and lists the matches in a one-column RecyclerView.
 * Every text change or submit cancels the previous tagged request, clears the shared ListAirports
 * list and, when the text is not empty, posts the search through GetResult. The response is parsed
 * on OkHttp's background thread and then moved to the UI thread. There it replaces the list only
 * if the search text has not changed since, and GetAllPhotos picks between the list and the
 * no-result layout. Layout direction and the Lang parameter follow whether the device language is
 * Arabic.
 */
package com.cynedor.Sports;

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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Sports_Location extends AppCompatActivity {
    /**
     * TAG is not only a log label: it tags every search request so that the next keystroke can
     * cancel it through the shared client.
     */
    String TAG="OKHTTPREQUEST";
    SearchView SearchBar;
    List<Model_Activity_City> ListAirports;
    String StrTerms;
    String LanguageString;
    Locale current;
    Button bt_ClearButton;
    ImageView img_backbtn;
    RecyclerView recyclerView;
    RelativeLayout NoResutlLay;
    Adapter_Activity_City adapter;
    /**
     * One client serves the whole activity, so the cancel call in the query listener is given the
     * same client that started the calls.
     */
    OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_location);

        Configuration config = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // Only a locale whose language part is "ar" gets right-to-left layout; a locale with a
        // region, such as "ar_EG", has language "ar" and gets it too.
        if (current.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString="ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString="en";
        }

        NoResutlLay = (RelativeLayout) findViewById(R.id.NoResutlLay);
        img_backbtn = (ImageView) findViewById(R.id.back);
        bt_ClearButton = (Button) findViewById(R.id.bt_ClearButton);
        SearchBar = (SearchView) findViewById(R.id.SearchBar);




        SearchBar.setFocusable(true);
        SearchBar.setIconified(false);
        SearchBar.setIconifiedByDefault(false);
        SearchBar.requestFocusFromTouch();
        final EditText searchEditText = (EditText) SearchBar.findViewById(R.id.search_src_text);

        // The SearchView's own clear icon is disabled and hidden, leaving bt_ClearButton as the
        // way to clear the text.
        ImageView closeButton = (ImageView)SearchBar. findViewById(R.id.search_close_btn);
        closeButton.setEnabled(false);
        closeButton.setImageDrawable(null);


        getIntent();


        bt_ClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text goes through onQueryTextChange, which clears the list without
                // sending a request.
                searchEditText.setText("");
                SearchBar.clearFocus();

            }
        });


        img_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                Constants.hideKeyboard(Activity_Sports_Location.this);

                finish();
            }
        });
        // Mirrors the back arrow so it points the right way in the right-to-left layout.
        if (LanguageString.equals("ar")) {
            img_backbtn.setRotationY(180);
        }

        // Both callbacks use ListAirports and adapter, which are only assigned at the end of
        // onCreate; no query callback may run before that.
        SearchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                OkHttpUtils.cancelCallWithTag(client, TAG);
                ListAirports.clear();
                StrTerms = s;
                adapter.notifyDataSetChanged();

                // A blank query stops here, so the list stays empty and GetAllPhotos is not called
                // for it.
                if (!searchEditText.getText().toString().equals("")) {
                    GetResult();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                OkHttpUtils.cancelCallWithTag(client, TAG);
                StrTerms = s;
                ListAirports.clear();
                adapter.notifyDataSetChanged();
                    if (!searchEditText.getText().toString().equals("")) {
                        GetResult();
                    }

                return false;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ListAirports = new ArrayList<>();
        adapter = new Adapter_Activity_City(this, ListAirports);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }




    public void GetResult() {

        FormBody.Builder formBuilder1 = new FormBody.Builder();
        // The term is captured now so that the response can later be compared with whatever
        // StrTerms holds by then.
        final String query = StrTerms;

        formBuilder1.add("Text", StrTerms);
        formBuilder1.add("Lang", LanguageString);
        try {
            MCrypt mcrypt = new MCrypt();
            // Encrypted "username|secret" pair sent as the request token
            final String UserNM = "API_USERNAME";
            String EncGuID = MCrypt.bytesToHex( mcrypt.encrypt(UserNM+ "|" +"API_SECRET"));

            RequestBody formBody1 = formBuilder1.build();
            Request request1 = new Request.Builder()
                    .url("https://travel.example/api/GetSportsCity")
                    .addHeader("username", UserNM)
                    .addHeader("token", EncGuID)
                    .tag(TAG)
                    .post(formBody1)
                    .build();

            // Both callbacks run off the UI thread; a failure is only logged and leaves the
            // current list on screen.
            client.newCall(request1).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("Sports_City_Parse_Fail",""+e.getMessage());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        String jsonData = response.body().string();
                        JSONObject Jobject = new JSONObject(jsonData).getJSONObject("response");
                        Log.d("Sports_City_Search",""+jsonData);
                        final List<Model_Activity_City> results = new ArrayList<>();
                        // Any result other than "1" leaves results empty, so the UI step below
                        // clears the list and shows the no-result layout. On "1", message is
                        // itself a JSON string holding an array of objects with id, text, Country
                        // and Code.
                        if (Jobject.getString("result").equals("1")) {

                            String message = Jobject.getString("message");

                            JSONArray jsonArray = new JSONArray(message);

                            for (int i = 0; i < jsonArray.length(); ++i) {

                                JSONObject ob = jsonArray.getJSONObject(i);

                                Model_Activity_City city = new Model_Activity_City(ob.getString("id"), ob.getString("text"), ob.getString("Country"), ob.getString("Code"));
                                                        results.add(city);
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Drops stale answers that cancelling did not stop: if "Pa" was
                                // sent and then "Par" typed, a late "Pa" response fails this check
                                // and the list keeps waiting for the "Par" reply.
                                if (!query.equals(StrTerms)) {
                                    return;
                                }
                                ListAirports.clear();
                                ListAirports.addAll(results);
                                GetAllPhotos();
                            }
                        });

                    } catch (Exception e) {
                        // A missing key or a malformed body lands here, so the list, already
                        // cleared when the query changed, stays empty with no layout change.
                        Log.d("Sports_City_Error","Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.d("Sports_City_Error2","api Error");
        }
    }


    /**
     * Refreshes the screen from ListAirports: a non-empty list shows the RecyclerView and an empty
     * one shows the no-result layout, except that an empty search term hides the no-result layout
     * too. It is called from the UI thread, so runOnUiThread runs the block at once.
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
                    if (StrTerms.equals("")) {
                        NoResutlLay.setVisibility(View.GONE);
                    }


                    Constants.hideKeyboard(Activity_Sports_Location.this);

                    // Clearing the recycled view pool before the adapter refresh drops cached row
                    // views, so the pool holds no views bound to earlier results.
                    recyclerView.getRecycledViewPool().clear();

                    adapter.notifyDataSetChanged();


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
