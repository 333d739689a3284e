/*
 * Shows the airlines from Constants.AirlineLists in a searchable single-column list. Each change
 * or submit of the query is passed to the adapter's filter, and the Clear button empties the
 * query. The search box's own close button is disabled, so Clear is the way to reset the query.
 * Done returns RESULT_OK with an Intent that carries no extras, and back finishes without setting
 * a result.
 */
package com.cynedor.Flight;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Adapters.AirlineAdapter;
import com.cynedor.Extras.Constants;
import com.cynedor.R;

import java.util.Locale;

public class Avtivity_AirlinesSelect extends AppCompatActivity {
SearchView SearchBar;
ImageView img_backbtn;
String LanguageString;
RecyclerView AirlineRecyclerView;
AirlineAdapter adapter;
Button bt_Done;
Button bt_ClearButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airlines_select);
        SearchBar = findViewById(R.id.SearchBar);
        img_backbtn = findViewById(R.id.back);
        AirlineRecyclerView = findViewById(R.id.AirlineRecyclerView);
        bt_ClearButton = findViewById(R.id.bt_ClearButton);

// The SearchView's inner EditText is found by its search_src_text id, and its text is set to the
// White color.
EditText textView = (EditText) this.SearchBar.findViewById(R.id.search_src_text);
        //if you want to change text color of SearchView
textView.setTextColor(getResources().getColor(R.color.White));
        Configuration config = getResources().getConfiguration();
        Locale current = getResources().getConfiguration().locale;
        SearchBar.setFocusable(true);
        SearchBar.setIconified(false);
        SearchBar.setIconifiedByDefault(false);
        // Focus is cleared after the view is expanded, so it starts open but unfocused.
        SearchBar.clearFocus();

        // Hides the keyboard one second after creation, after the SearchView's focus requests
        // below have run.
        new Handler().postDelayed(() -> {
            // This method will be executed once the timer is over
            Constants.hideKeyboard(Avtivity_AirlinesSelect.this);
        }, 1000);



        bt_ClearButton.setOnClickListener(view -> {

            // Passing false sets the query without submitting it; the text-change listener still
            // calls FilterRecord with the empty query.
            SearchBar.setQuery("", false);
            SearchBar.clearFocus();
        });




        if (current.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            //language is arbic
            LanguageString = "ar";

        } else {

            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            //language is english or other language
            LanguageString = "en";
        }

        bt_Done = findViewById(R.id.bt_Done);



        // The adapter works on the shared Constants.AirlineLists list.
        adapter = new AirlineAdapter(Avtivity_AirlinesSelect.this, Constants.AirlineLists);
        adapter.notifyDataSetChanged();

        GridLayoutManager mLayoutManager4 = new GridLayoutManager(Avtivity_AirlinesSelect.this, 1);
        AirlineRecyclerView.setLayoutManager(mLayoutManager4);
        AirlineRecyclerView.setItemAnimator(new DefaultItemAnimator());
        AirlineRecyclerView.setAdapter(adapter);


        img_backbtn.setOnClickListener(view -> {
                Avtivity_AirlinesSelect.this.finish();
        });

        bt_Done.setOnClickListener(view -> {
            // The result Intent has no extras.
            setResult(RESULT_OK,new Intent());
Avtivity_AirlinesSelect.this.finish();
        });


        SearchBar = findViewById(R.id.SearchBar);

        SearchBar.setFocusable(true);
        SearchBar.setIconified(false);
        SearchBar.setIconifiedByDefault(false);
        // The focus request follows the repeated setup of the same SearchView.
        SearchBar.requestFocusFromTouch();

        // Hide and disable the search close button
        ImageView closeButton = (ImageView) SearchBar.findViewById(R.id.search_close_btn);
        // Disabling the button and removing its image hides the close control, so the Clear button
        // is the way to empty the query.
        closeButton.setEnabled(false);
        closeButton.setImageDrawable(null);

        SearchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                Avtivity_AirlinesSelect.this.FilterRecord(s);

                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                Avtivity_AirlinesSelect.this.FilterRecord(newText);

                return false;
            }
        });


        // Mirrors the back arrow for right-to-left layouts.
        if (LanguageString.equals("ar")) {
            img_backbtn.setRotationY(180);

        }



    }


    /**
     * Filtering is left to the adapter's Filter, which runs for each query change or submit.
     */
    public void FilterRecord(String s) {
        adapter.getFilter().filter(s);
    }

}
