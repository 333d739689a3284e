/*
 * Searches sports teams by the text typed into a search view. Each query change cancels the tagged
 * in-flight request, clears the shared list and, when the field is not empty, calls GetResult to
 * post the text to the server. The response is parsed into id/text items, which replace the list
 * contents on the UI thread. GetAllPhotos is then queued after that replacement, so it sees the
 * new list when it switches between the list and the no-result panel and refreshes the adapter.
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

import com.cynedor.Adapters.Adapter_Sports_TeamName_Match;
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

public class Activity_Sports_Team extends AppCompatActivity {

    ImageView img_backbtn;
    Locale current;
    RecyclerView recyclerView;
    List<Model_Activity_City> ListAirports;
    Adapter_Sports_TeamName_Match adapter;
    RelativeLayout NoResutlLay;
    String StrTerms;
    /**
     * Tags every search request, and the same value is handed to OkHttpUtils.cancelCallWithTag
     * before each new query.
     */
    String TAG = "OKHTTPREQUEST";
    /**
     * A single client is used for all searches; the same instance is passed to cancelCallWithTag.
     */
    OkHttpClient client = new OkHttpClient();
    Button bt_ClearButton;
    SearchView SearchBar;
    String LanguageString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_team);
        Configuration config = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        if (current.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
            LanguageString = "en";
        }
        NoResutlLay = findViewById(R.id.NoResutlLay);
        img_backbtn = findViewById(R.id.back);
        bt_ClearButton = findViewById(R.id.bt_ClearButton);
        SearchBar = findViewById(R.id.SearchBar);
        // Opens the search view expanded and focused, so typing can start right away.
        SearchBar.setFocusable(true);
        SearchBar.setIconified(false);
        SearchBar.setIconifiedByDefault(false);
        SearchBar.requestFocusFromTouch();
        EditText searchEditText = SearchBar.findViewById(R.id.search_src_text);
        // The built-in close button is disabled and blanked, leaving bt_ClearButton as the way to
        // empty the field.
        ImageView v = SearchBar.findViewById(R.id.search_close_btn);
        v.setEnabled(false);
        v.setImageDrawable(null);
        getIntent();

        bt_ClearButton.setOnClickListener(view1 -> {
            searchEditText.setText("");
            SearchBar.clearFocus();
        });
        img_backbtn.setOnClickListener(v1 -> {
            // Hides the keyboard before finishing so it does not stay over the previous screen.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Constants.hideKeyboard(Activity_Sports_Team.this);
            finish();
        });
        if (LanguageString.equals("ar")) {
            img_backbtn.setRotationY(180);
        }

        SearchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s1) {
                // Submit takes the same path as a text change: cancel, clear, refresh, and search
                // only if the field has text.
                OkHttpUtils.cancelCallWithTag(client, TAG);
                ListAirports.clear();
                StrTerms = s1;
                adapter.notifyDataSetChanged();
                // The emptiness check reads the EditText, not s1. An empty field only clears the
                // list and sends no request, so GetAllPhotos is not called and the panels keep
                // their previous visibility.
                if (searchEditText.getText().toString().equals("")) {
                } else {
                    GetResult();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                OkHttpUtils.cancelCallWithTag(client, TAG);
                StrTerms = newText;
                ListAirports.clear();
                adapter.notifyDataSetChanged();

                if (searchEditText.getText().toString().equals("")) {
                } else {
                    GetResult();
                }
                return false;
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        ListAirports = new ArrayList<>();
        adapter = new Adapter_Sports_TeamName_Match(this, ListAirports);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }

    /**
     * Posts the current StrTerms and language with the same token header scheme, tagged with TAG
     * so a newer keystroke can cancel it.
     */
    public void GetResult() {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("Text", StrTerms);
        formBuilder.add("Lang", LanguageString);
        MCrypt mcrypt = null;
        String base64 = null;
        try {
            mcrypt = new MCrypt();
            /* Encrypt */
            base64 = MCrypt.bytesToHex(mcrypt.encrypt("YOUR_API_USERNAME|YOUR_API_SECRET"));
            FormBody formBody = formBuilder.build();
            Request request = new Request.Builder()
                    .url("https://api.example/api/GetSportsTeam")
                    .addHeader("username", "YOUR_API_USERNAME")
                    .addHeader("token", base64)
                    .tag(TAG)
                    .post(formBody)
                    .build();

            client
                    .newCall(request).enqueue(new Callback() {
                        // Only logs. A call cancelled by a newer query also ends here, and the
                        // list stays as the listener left it.
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // Error
                            Log.d("Sports_City_Parse_Fail", e.getMessage() + "");
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {

                                String myResponse = response.body().string();


                                JSONObject jsonObj = new JSONObject(myResponse);
                                final JSONObject jO2 = jsonObj.getJSONObject("response");
                                Log.d("Sports_City_Search", "" + myResponse);
                                String result = jO2.getString("result");
                                // A result other than "1" skips parsing, but GetAllPhotos still
                                // runs below and updates the panels for whatever the list holds.
                                if (result.equals("1")) {
                                    // "message" carries JSON array text, parsed again into a
                                    // JSONArray.
                                    String message = jO2.getString("message");

                                    JSONArray jarr = new JSONArray(message);

                                    final List<Model_Activity_City> results = new ArrayList<>();

                                    for (int i = 0; i < jarr.length(); i++) {
                                        JSONObject jo = jarr.getJSONObject(i);
                                        // Only id and text are filled; the other two model fields
                                        // are empty strings.
                                        Model_Activity_City ActivityClass = new Model_Activity_City(
                                                jo.getString("id"),
                                                jo.getString("text"),
                                                "",
                                                "");
                                        results.add(ActivityClass);
                                    }
                                    runOnUiThread(() -> {
                                        ListAirports.clear();
                                        ListAirports.addAll(results);
                                    });
                                }
                                // Both this Runnable and the list replacement above go through
                                // runOnUiThread from the same background thread, so they run in
                                // order and the visibility check sees the new items.
                                GetAllPhotos();
                            } catch (final Exception e) {
                                Log.d("Sports_City_Error", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                                // Also runs after a parse failure, so the screen still reaches a
                                // consistent empty or filled state.
                                GetAllPhotos();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Sports_City_Error2", "api Error");
        }
    }


    /**
     * Switches between the list and the no-result panel by list size, hides the keyboard and
     * rebinds all rows. Any exception here is only printed.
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
                    // With an empty search term the no-result panel is hidden even when the list
                    // is empty, so a blank field does not read as "no matches".
                    if (StrTerms.equals("")) {
                        NoResutlLay.setVisibility(View.GONE);
                    }
                    Constants.hideKeyboard(Activity_Sports_Team.this);
                    // Clearing the recycled view pool makes the refreshed rows bind to fresh views
                    // instead of reused ones.
                    recyclerView.getRecycledViewPool().clear();
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }
}
