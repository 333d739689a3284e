/*
 * Shows the hotel photos passed in the HotelData extra, which holds a JSON array of image strings.
 * Each string becomes a HotelImages with an empty first field, shown in a one-column list. Layout
 * direction follows the device language, and in Arabic the back arrow is mirrored.
 */
package com.cynedor.Hotels;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Adapters.HotelImageAdapter;
import com.cynedor.Models.HotelImages;
import com.cynedor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class Activity_Photos_Hotel extends AppCompatActivity {


    RecyclerView Rv_HotelPhotos;
    List<HotelImages> HotelImagesList;
    HotelImageAdapter adapter;
    String LanguageString = "en";
    Locale current;

    ImageView img_backbtnphotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_hotel);


        Configuration config = getResources().getConfiguration();
        // Only the language part is compared, so regional Arabic locales take the Arabic branch as
        // well.
        current = getResources().getConfiguration().locale;
        // This matches only the language part "ar", so "ar_SA" and similar locales take the Arabic
        // branch too.
        if (current.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        Rv_HotelPhotos = findViewById(R.id.Rv_HotelPhotos);
        img_backbtnphotos = findViewById(R.id.img_backbtnphotos);
        HotelImagesList = new ArrayList<>();
        // The adapter holds the same list object that the parsing loop below fills, so
        // notifyDataSetChanged is enough to show the new items.
        adapter = new HotelImageAdapter(this, HotelImagesList);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager mCountriesLayoutManager = new GridLayoutManager(this, 1);
        Rv_HotelPhotos.setLayoutManager(mCountriesLayoutManager);
        Rv_HotelPhotos.setItemAnimator(new DefaultItemAnimator());
        Rv_HotelPhotos.setAdapter(adapter);

        img_backbtnphotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (LanguageString.equals("ar")) {
            // Flips the back arrow horizontally so it points the right way in a right-to-left
            // layout.
            img_backbtnphotos.setRotationY(180);

        }

        Intent in = getIntent();
        try {
            // A malformed string throws JSONException, which is caught. The list then keeps only
            // the items read before the error.
            JSONArray jsonArray = new JSONArray(in.getStringExtra("HotelData"));
            HotelImagesList.clear();

            for (int t = 0; t < jsonArray.length(); t++) {
                // getString turns each element into text, so a number in the array arrives as its
                // string form.
                HotelImages hi = new HotelImages("", jsonArray.getString(t));
                HotelImagesList.add(hi);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even when parsing failed, so the screen then shows an empty or partial list.
        adapter.notifyDataSetChanged();

    }
}
