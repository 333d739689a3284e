/*
 * Shows a flight's fare details in two swipeable tabs. onCreate sets the layout direction from the
 * device language, reads the "Fares" and "id" extras and attaches ViewPagerAdapter. The adapter's
 * first page is a Fragment_BreakUp built from the fare string. Its second is a Fragment_Fare_Rules
 * given a URL assembled from the "Session" and "APIname" extras and the chosen language. The
 * fragment interaction callbacks are implemented with empty bodies.
 */
package com.cynedor.Flight;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cynedor.Fragments.Fragment_BreakUp;
import com.cynedor.Fragments.Fragment_Fare_Rules;
import com.cynedor.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

public class Activity_fare extends AppCompatActivity implements Fragment_BreakUp.OnFragmentInteractionListener, Fragment_Fare_Rules.OnFragmentInteractionListener {
    ViewPagerAdapter viewPagerAdapter;
    String FareInfo = "";
    String LanguageString = "", ID = "";
    ImageView img_backbtn;
    Locale current;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__info);
        Configuration configuration = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // Only a locale whose language part is "ar" selects right-to-left layout. Regional Arabic
        // locales such as "ar_EG" get it too.
        if (current.getLanguage().equals("ar")) {
            configuration.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            configuration.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "en";
        }


        Intent intent = getIntent();
        FareInfo = intent.getStringExtra("Fares");
        ID = intent.getStringExtra("id");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps both fragments alive while swiping between them.
        viewPager.setOffscreenPageLimit(2);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        img_backbtn = (ImageView) findViewById(R.id.img_backbtn);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        img_backbtn.setOnClickListener(view -> Activity_fare.this.finish());
        if (LanguageString.equals("ar")) {
            img_backbtn.setRotationY(180);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Pages are built on demand by getItem, which reads the FareInfo and LanguageString fields
     * that onCreate sets before the adapter is attached.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int p) {

            switch (p) {
                case 0: {
                    return Fragment_BreakUp.newInstance(FareInfo);
                }
                case 1: {
                    Intent intent = getIntent();
                    String Session = intent.getStringExtra("Session");
                    String APIName = intent.getStringExtra("APIname");

                    // APIName becomes the path segment after /api/. Session and the layout
                    // language are appended as query parameters.
                    String URL = "https://booking-api.example/api/"+APIName+ "?Session="+Session+"&Lang="+LanguageString+"&ApiKey=YOUR_API_KEY";

                    return Fragment_Fare_Rules.newInstance(URL);
                }
                // getCount returns 2, so only positions 0 and 1 are requested. Any other position
                // falls back to the breakup page.
                default:
                    return Fragment_BreakUp.newInstance(FareInfo);
            }
        }

        @Override
        public CharSequence getPageTitle(int p) {
            // Position 0 is titled as the breakup, and every other position as fare rules.
            if (p == 0) {
                return getString(R.string.Breakup);
            } else {
                return getString(R.string.fare_rules);
            }

        }

        @Override
        public int getCount() {
            return 2;
        }


    }
}
