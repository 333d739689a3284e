/*
 * Shows a flight fare's details in a tabbed pager and mirrors the layout for Arabic. onCreate sets
 * the language, stores the "Fares" and "id" extras in fields, then attaches the inner adapter to
 * the ViewPager and links the TabLayout to it. The adapter reads those fields each time the pager
 * asks for a page, title or count, so they must be set before setAdapter runs. The fare-rules page
 * builds its URL from the "Session" and "APIname" extras and the chosen language code.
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

import com.cynedor.Fragments.Baggage_Fragment;
import com.cynedor.Fragments.Baggage_MultiCity;
import com.cynedor.Fragments.CancelFragment;
import com.cynedor.Fragments.Date_Change_Fragment;
import com.cynedor.Fragments.Fragment_BreakUp;
import com.cynedor.Fragments.Fragment_Fare_Rules;
import com.cynedor.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

/**
 * Hosts two tabs for a flight: the fare breakup and the fare rules, or, when "id" is "round" or
 * "multi" (the baggage links), one tab with the baggage. It reads the "Fares", "id",
 * "Session" and "APIname" extras and implements the fragments' listener interfaces, whose
 * callbacks do nothing here.
 */
public class Activity_Info extends AppCompatActivity implements CancelFragment.OnFragmentInteractionListener,
        Date_Change_Fragment.OnFragmentInteractionListener, Baggage_Fragment.OnFragmentInteractionListener,
Baggage_MultiCity.OnFragmentInteractionListener,
Fragment_BreakUp.OnFragmentInteractionListener,
        Fragment_Fare_Rules.OnFragmentInteractionListener {

    ViewPagerAdapter viewPagerAdapter;
    ImageView img_backbtn;
    Locale current;
    /**
     * Holds the "Fares" extra, passed unchanged to whichever fragment is shown; it becomes null
     * when the extra is absent, replacing the empty default.
     */
    String FareInfo="";
    /**
     * LanguageString is only "ar" or "en" after onCreate. A null ID matches neither "round" nor
     * "multi", so the adapter then shows the two fare tabs.
     */
    String LanguageString = "", ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__info);
        Configuration configuration = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // Any Arabic locale, with or without a country such as "ar_SA", mirrors the layout.
        if ("ar".equals(current.getLanguage())) {
            configuration.setLayoutDirection(new Locale("ar"));
            // Updating the resources' configuration changes the layout direction before the views
            // are looked up and wired below.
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
        ViewPager viewPager = findViewById(R.id.viewpager);
        // A limit of 2 covers every page the adapter can report, so no tab's fragment is destroyed
        // on swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        TabLayout tableLayout = findViewById(R.id.tabs);
        img_backbtn = findViewById(R.id.img_backbtn);
        viewPager.setAdapter(viewPagerAdapter);
        // The tab labels come from getPageTitle, so this must run after setAdapter.
        tableLayout.setupWithViewPager(viewPager);
        img_backbtn.setOnClickListener(view -> {
            finish();
        });
        // Mirror the back arrow for right-to-left layouts
        if (LanguageString.equals("ar")) {
            img_backbtn.setRotationY(180.0F);
        }
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter keeps created fragments in the manager and asks getItem only the
         * first time for each position.
         */
        ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // The baggage links ("round", "multi") show the fare's baggage alone.
            if ("round".equals(ID)) {
                return Baggage_Fragment.newInstance(FareInfo);
            }
            if ("multi".equals(ID)) {
                return Baggage_MultiCity.newInstance(FareInfo);
            }
            // getCount limits positions to 0 and 1, so position 0 gets the breakup and 1 gets the
            // rules.
            switch (position) {
                case 1:
                    Intent i = getIntent();
                    String Session = i.getStringExtra("Session");
                    String apiName = i.getStringExtra("APIname");
                    // Values are joined as given. For example, APIname "X", Session "s1" and "en"
                    // give ".../api/X?Session=s1&Lang=en&ApiKey=...". A missing extra becomes the
                    // text "null".
                    String url = "https://booking-api.example/api/"+apiName+"?Session="+Session+"&Lang="+LanguageString+"&ApiKey=YOUR_API_KEY";
                    return Fragment_Fare_Rules.newInstance(url);
                case 0:
                    return Fragment_BreakUp.newInstance(FareInfo);
                default:
                    return Date_Change_Fragment.newInstance(FareInfo);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A count of 1 happens only for the baggage links, so every position then gets the
            // baggage title.
            if (getCount() == 1) {
                return getString(R.string.flights_baggage);
            }
            if (position == 0) {
                return getString(R.string.Breakup);
            }
            return getString(R.string.fare_rules);
        }

        @Override
        public int getCount() {
            // Must match the "round" and "multi" checks in getItem, or a page would get the wrong
            // fragment.
            return "round".equals(ID) || "multi".equals(ID) ? 1 : 2;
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
}
