/*
 * Shows a flight filter screen with a two-thumb price slider, four stop buttons that allow at most
 * one choice, and a list of airline checkboxes, and returns the chosen stops and price range to
 * the caller. The caller supplies the current choice through the intent extras Stop0 to Stop3, Min
 * and Max, and Done sends the same six keys back with RESULT_OK. Stop choices live in four "1"/"0"
 * string flags, and every tap rewrites all twelve stop views so the colours always match the
 * flags. Airline choices are not put in the result; they persist in the static list
 * Constants.AirlineCheckbox, matched by index to Constants.AirlineName, and survive across visits
 * to this screen.
 */
package com.cynedor.Flight;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.Extras.Constants;
import com.cynedor.R;

import io.apptik.widget.MultiSlider;

public class Activity_FlightsFilter extends AppCompatActivity {
    Button bt_Done;
    MultiSlider sb_SortByPrice;
    /**
     * Each stop button is an ll_NStop layout holding two labels, txt_NStoptxt and txt_NStop; a
     * selected button gets the ic_bluebutton background and white text on both labels, an
     * unselected one gets ico_sharpboundary and black text.
     */
    LinearLayout LinLayAirlineName, ll_1Stop, ll_2Stop, ll_3Stop, ll_4Stop;
    ImageView img_backbtn;
    TextView txt_ResetFilter, txt_FilterRange, txt_1Stoptxt, txt_2Stoptxt, txt_3Stoptxt, txt_4Stoptxt;
    TextView txt_1Stop, txt_2Stop, txt_3Stop, txt_4Stop;
    /**
     * Min and Max are the current slider selection and are what Done returns; defaultMin and
     * defaultMax are the full price range, used as slider bounds and as reset targets.
     */
    double Min, Max, defaultMin, defaultMax;
    /**
     * Exactly one flag is "1" when its stop button is selected, and all are "0" when none is;
     * these initial values are replaced from the intent in onCreate.
     */
    String Stop0="0", Stop1="0", Stop2="0", Stop3="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flights_filter);

        LinLayAirlineName = findViewById(R.id.ll_Airlines);
        sb_SortByPrice = findViewById(R.id.sb_SortByPrice);
        bt_Done = findViewById(R.id.bt_Done);
        img_backbtn = findViewById(R.id.img_backbtn);
        txt_ResetFilter = findViewById(R.id.txt_ResetFilter);
        txt_FilterRange = findViewById(R.id.txt_FilterRange);

        txt_1Stoptxt = findViewById(R.id.txt_1Stoptxt);
        txt_2Stoptxt = findViewById(R.id.txt_2Stoptxt);
        txt_3Stoptxt = findViewById(R.id.txt_3Stoptxt);
        txt_4Stoptxt = findViewById(R.id.txt_4Stoptxt);
        ll_1Stop = findViewById(R.id.ll_1Stop);
        ll_2Stop = findViewById(R.id.ll_2Stop);
        ll_3Stop = findViewById(R.id.ll_3Stop);
        ll_4Stop = findViewById(R.id.ll_4Stop);
        txt_1Stop = findViewById(R.id.txt_1Stop);
        txt_2Stop = findViewById(R.id.txt_2Stop);
        txt_3Stop = findViewById(R.id.txt_3Stop);
        txt_4Stop = findViewById(R.id.txt_4Stop);

        // Current stop selection and price range passed in by the caller
        Intent intent = getIntent();
        // Each stop extra that gets tested must be present, because equals is called on it and
        // getStringExtra returns null for a missing key; Stop0 is always tested, and later flags
        // only when the earlier ones are not "1".
        Stop0 = intent.getStringExtra("Stop0");
        Stop1 = intent.getStringExtra("Stop1");
        Stop2 = intent.getStringExtra("Stop2");
        Stop3 = intent.getStringExtra("Stop3");
        // A missing Min or Max falls back to 0, which places that thumb at 0.
        Min = intent.getDoubleExtra("Min", 0);
        Max = intent.getDoubleExtra("Max", 0);

        // Full price range used as slider bounds and reset values
        defaultMin = Constants.LowestPrice;
        defaultMax = Constants.HighestPrice;

        // Bounds are rounded to the nearest int, e.g. a highest price of 1234.6 gives a slider max
        // of 1235 and a lowest of 99.4 gives a min of 99.
        sb_SortByPrice.setMax((int) Math.round(defaultMax));
        sb_SortByPrice.setMin((int) Math.round(defaultMin));
        // The thumbs take the incoming values truncated rather than rounded, so a Max of 999.9
        // places the upper thumb at 999.
        sb_SortByPrice.getThumb(1).setValue((int) Max);
        sb_SortByPrice.getThumb(0).setValue((int) Min);

        //restore first stop button as selected
        if(Stop0.equals("1")){
            txt_1Stoptxt.setTextColor(Color.parseColor("#FFFFFF"));
            txt_2Stoptxt.setTextColor(Color.parseColor("#000000"));
            txt_3Stoptxt.setTextColor(Color.parseColor("#000000"));
            txt_4Stoptxt.setTextColor(Color.parseColor("#000000"));

            txt_1Stop.setTextColor(Color.parseColor("#FFFFFF"));
            txt_2Stop.setTextColor(Color.parseColor("#000000"));
            txt_3Stop.setTextColor(Color.parseColor("#000000"));
            txt_4Stop.setTextColor(Color.parseColor("#000000"));

            ll_1Stop.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
            ll_2Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            ll_3Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            ll_4Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));

            // The flags are rewritten so that only the first flag found as "1" stays set; if the
            // caller sent several "1" values, Stop0 wins over Stop1 and so on, and the rest are
            // cleared.
            Stop0="1";
            Stop1="0";
            Stop2="0";
            Stop3="0";
        }
        else if(Stop1.equals("1")){
            //restore second stop button as selected
            txt_1Stoptxt.setTextColor(Color.parseColor("#000000"));
            txt_2Stoptxt.setTextColor(Color.parseColor("#FFFFFF"));
            txt_3Stoptxt.setTextColor(Color.parseColor("#000000"));
            txt_4Stoptxt.setTextColor(Color.parseColor("#000000"));

            txt_1Stop.setTextColor(Color.parseColor("#000000"));
            txt_2Stop.setTextColor(Color.parseColor("#FFFFFF"));
            txt_3Stop.setTextColor(Color.parseColor("#000000"));
            txt_4Stop.setTextColor(Color.parseColor("#000000"));

            ll_1Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            ll_2Stop.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
            ll_3Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            ll_4Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            Stop0="0";
            Stop1="1";
            Stop2="0";
            Stop3="0";
        }
        else if(Stop2.equals("1")){
            //restore third stop button as selected
            txt_1Stoptxt.setTextColor(Color.parseColor("#000000"));
            txt_2Stoptxt.setTextColor(Color.parseColor("#000000"));
            txt_3Stoptxt.setTextColor(Color.parseColor("#FFFFFF"));
            txt_4Stoptxt.setTextColor(Color.parseColor("#000000"));

            txt_1Stop.setTextColor(Color.parseColor("#000000"));
            txt_2Stop.setTextColor(Color.parseColor("#000000"));
            txt_3Stop.setTextColor(Color.parseColor("#FFFFFF"));
            txt_4Stop.setTextColor(Color.parseColor("#000000"));

            ll_1Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            ll_2Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            ll_3Stop.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
            ll_4Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            Stop0="0";
            Stop1="0";
            Stop2="1";
            Stop3="0";
        }

        else if(Stop3.equals("1")){
            //restore fourth stop button as selected
            txt_1Stoptxt.setTextColor(Color.parseColor("#000000"));
            txt_2Stoptxt.setTextColor(Color.parseColor("#000000"));
            txt_3Stoptxt.setTextColor(Color.parseColor("#000000"));
            txt_4Stoptxt.setTextColor(Color.parseColor("#FFFFFF"));

            txt_1Stop.setTextColor(Color.parseColor("#000000"));
            txt_2Stop.setTextColor(Color.parseColor("#000000"));
            txt_3Stop.setTextColor(Color.parseColor("#000000"));
            txt_4Stop.setTextColor(Color.parseColor("#FFFFFF"));

            ll_1Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            ll_2Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            ll_3Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            ll_4Stop.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
            Stop0="0";
            Stop1="0";
            Stop2="0";
            Stop3="1";
        }
        else{
            // Reached when no flag is "1"; any other string, such as "0" or "", counts as not
            // selected and leaves all four buttons unselected.
            txt_1Stoptxt.setTextColor(Color.parseColor("#000000"));
            txt_2Stoptxt.setTextColor(Color.parseColor("#000000"));
            txt_3Stoptxt.setTextColor(Color.parseColor("#000000"));
            txt_4Stoptxt.setTextColor(Color.parseColor("#000000"));

            txt_1Stop.setTextColor(Color.parseColor("#000000"));
            txt_2Stop.setTextColor(Color.parseColor("#000000"));
            txt_3Stop.setTextColor(Color.parseColor("#000000"));
            txt_4Stop.setTextColor(Color.parseColor("#000000"));

            ll_1Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            ll_2Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            ll_3Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            ll_4Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            Stop0="0";
            Stop1="0";
            Stop2="0";
            Stop3="0";
        }

        // Reset returns the slider to the full range, deselects every stop button and unchecks
        // every airline, but only changes local state; nothing is returned until Done is tapped.
        txt_ResetFilter.setOnClickListener(view -> {
            //default values
            Min = (int) Math.round(defaultMin);
            Max = (int) Math.round(defaultMax);
            sb_SortByPrice.getThumb(1).setValue((int) Max);
            sb_SortByPrice.getThumb(0).setValue((int) Min);

            txt_1Stoptxt.setTextColor(Color.parseColor("#000000"));
            txt_2Stoptxt.setTextColor(Color.parseColor("#000000"));
            txt_3Stoptxt.setTextColor(Color.parseColor("#000000"));
            txt_4Stoptxt.setTextColor(Color.parseColor("#000000"));

            txt_1Stop.setTextColor(Color.parseColor("#000000"));
            txt_2Stop.setTextColor(Color.parseColor("#000000"));
            txt_3Stop.setTextColor(Color.parseColor("#000000"));
            txt_4Stop.setTextColor(Color.parseColor("#000000"));

            ll_1Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            ll_2Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            ll_3Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            ll_4Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));

            Stop0="0";
            Stop1="0";
            Stop2="0";
            Stop3="0";

            // Rebuild the airline checkboxes, all unchecked
            LinLayAirlineName.removeAllViews();
            // The airline views are rebuilt rather than unchecked in place; each new checkbox
            // starts unchecked and gets the same mirroring listener as in the initial build.
            for (int i = 0; i < Constants.AirlineName.size(); i++) {
                CheckBox cb = new CheckBox(getApplicationContext());
                cb.setText(Constants.AirlineName.get(i));
                cb.setTextColor(Color.parseColor("#000000"));
                final int I = i;
                cb.setOnCheckedChangeListener((compoundButton, b) -> Constants.AirlineCheckbox.get(I).setChecked(b));
                // The shared entry is cleared directly because the new displayed checkbox is never
                // toggled here, so its listener would not fire to clear it.
                Constants.AirlineCheckbox.get(i).setChecked(false);
                LinLayAirlineName.addView(cb);
            }
        });

        // Min and Max are doubles, so the label shows a trailing ".0", e.g. Min 100 and Max 500
        // give the symbol, "100.0 - ", the symbol again and "500.0".
        txt_FilterRange.setText(Constants.CurrencySymbol + " " + Min + " - " + Constants.CurrencySymbol + " " + Max);

        // The label is refreshed on each thumb move so it always shows the current Min and Max.
        sb_SortByPrice.setOnThumbValueChangeListener((multiSlider, thumb, thumbIndex, value) -> {
            // Thumb 0 is the lower bound; any other index updates Max, so the int slider value is
            // stored as a whole-number double.
            if (thumbIndex == 0) Min = value;
            else Max = value;
            txt_FilterRange.setText(Constants.CurrencySymbol + " " + Min + " - " + Constants.CurrencySymbol + " " + Max);
        });

        // Closing without setResult means the caller gets no updated stops or prices, although
        // airline changes already made in the shared list remain.
        img_backbtn.setOnClickListener(view -> finish());

        // The stop buttons act as a toggle group: tapping the selected button clears every flag
        // and colour, and tapping any other selects it and deselects the other three.
        ll_1Stop.setOnClickListener(view -> {
            if(Stop0.equals("1")){
                txt_1Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_2Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_3Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_4Stoptxt.setTextColor(Color.parseColor("#000000"));

                txt_1Stop.setTextColor(Color.parseColor("#000000"));
                txt_2Stop.setTextColor(Color.parseColor("#000000"));
                txt_3Stop.setTextColor(Color.parseColor("#000000"));
                txt_4Stop.setTextColor(Color.parseColor("#000000"));

                ll_1Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_2Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_3Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_4Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));

                // After this branch all four flags are "0", the same state as a fresh screen with
                // no stop filter.
                Stop0="0";
                Stop1="0";
                Stop2="0";
                Stop3="0";
            }
            else{
                txt_1Stoptxt.setTextColor(Color.parseColor("#FFFFFF"));
                txt_2Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_3Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_4Stoptxt.setTextColor(Color.parseColor("#000000"));

                txt_1Stop.setTextColor(Color.parseColor("#FFFFFF"));
                txt_2Stop.setTextColor(Color.parseColor("#000000"));
                txt_3Stop.setTextColor(Color.parseColor("#000000"));
                txt_4Stop.setTextColor(Color.parseColor("#000000"));

                ll_1Stop.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
                ll_2Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_3Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_4Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                // Setting all four flags here keeps the one-selected rule even if a different stop
                // button was selected before.
                Stop0="1";
                Stop1="0";
                Stop2="0";
                Stop3="0";
            }
        });

        // Same toggle as the first stop button, keyed on Stop1.
        ll_2Stop.setOnClickListener(view -> {
            if(Stop1.equals("1")){
                txt_1Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_2Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_3Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_4Stoptxt.setTextColor(Color.parseColor("#000000"));

                txt_1Stop.setTextColor(Color.parseColor("#000000"));
                txt_2Stop.setTextColor(Color.parseColor("#000000"));
                txt_3Stop.setTextColor(Color.parseColor("#000000"));
                txt_4Stop.setTextColor(Color.parseColor("#000000"));

                ll_1Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_2Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_3Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_4Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));

                Stop0="0";
                Stop1="0";
                Stop2="0";
                Stop3="0";

            }
            else{
                txt_1Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_2Stoptxt.setTextColor(Color.parseColor("#FFFFFF"));
                txt_3Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_4Stoptxt.setTextColor(Color.parseColor("#000000"));

                txt_1Stop.setTextColor(Color.parseColor("#000000"));
                txt_2Stop.setTextColor(Color.parseColor("#FFFFFF"));
                txt_3Stop.setTextColor(Color.parseColor("#000000"));
                txt_4Stop.setTextColor(Color.parseColor("#000000"));

                ll_1Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_2Stop.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
                ll_3Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_4Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                Stop0="0";
                Stop1="1";
                Stop2="0";
                Stop3="0";
            }
        });

        // Same toggle as the first stop button, keyed on Stop2.
        ll_3Stop.setOnClickListener(view -> {
            if(Stop2.equals("1")){
                txt_1Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_2Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_3Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_4Stoptxt.setTextColor(Color.parseColor("#000000"));

                txt_1Stop.setTextColor(Color.parseColor("#000000"));
                txt_2Stop.setTextColor(Color.parseColor("#000000"));
                txt_3Stop.setTextColor(Color.parseColor("#000000"));
                txt_4Stop.setTextColor(Color.parseColor("#000000"));
                ll_1Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_2Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_3Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_4Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));

                Stop0="0";
                Stop1="0";
                Stop2="0";
                Stop3="0";

            }
            else{
                txt_1Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_2Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_3Stoptxt.setTextColor(Color.parseColor("#FFFFFF"));
                txt_4Stoptxt.setTextColor(Color.parseColor("#000000"));

                txt_1Stop.setTextColor(Color.parseColor("#000000"));
                txt_2Stop.setTextColor(Color.parseColor("#000000"));
                txt_3Stop.setTextColor(Color.parseColor("#FFFFFF"));
                txt_4Stop.setTextColor(Color.parseColor("#000000"));

                ll_1Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_2Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_3Stop.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
                ll_4Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                Stop0="0";
                Stop1="0";
                Stop2="1";
                Stop3="0";
            }
        });

        // Same toggle as the first stop button, keyed on Stop3.
        ll_4Stop.setOnClickListener(view -> {
            if(Stop3.equals("1")){
                txt_1Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_2Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_3Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_4Stoptxt.setTextColor(Color.parseColor("#000000"));

                txt_1Stop.setTextColor(Color.parseColor("#000000"));
                txt_2Stop.setTextColor(Color.parseColor("#000000"));
                txt_3Stop.setTextColor(Color.parseColor("#000000"));
                txt_4Stop.setTextColor(Color.parseColor("#000000"));
                ll_1Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_2Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_3Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_4Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                Stop0="0";
                Stop1="0";
                Stop2="0";
                Stop3="0";
            }
            else{
                txt_1Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_2Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_3Stoptxt.setTextColor(Color.parseColor("#000000"));
                txt_4Stoptxt.setTextColor(Color.parseColor("#FFFFFF"));

                txt_1Stop.setTextColor(Color.parseColor("#000000"));
                txt_2Stop.setTextColor(Color.parseColor("#000000"));
                txt_3Stop.setTextColor(Color.parseColor("#000000"));
                txt_4Stop.setTextColor(Color.parseColor("#FFFFFF"));

                ll_1Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_2Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_3Stop.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                ll_4Stop.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
                Stop0="0";
                Stop1="0";
                Stop2="0";
                Stop3="1";
            }
        });

        //airline list
        if (Constants.AirlineCheckbox.size() == 0) {
            // An empty shared list means this is the first build of the airline filter, so both
            // the displayed checkboxes and their shared entries are created here, one pair per
            // name.
            LinLayAirlineName.removeAllViews();
            Constants.AirlineCheckbox.clear();
            for (int i = 0; i < Constants.AirlineName.size(); i++) {
                CheckBox cb = new CheckBox(getApplicationContext());
                cb.setText(Constants.AirlineName.get(i));
                cb.setTextColor(Color.parseColor("#000000"));
                // A separate, detached checkbox is stored as the shared entry, and the displayed
                // one mirrors its state into it.
                CheckBox shared = new CheckBox(getApplicationContext());
                shared.setText(Constants.AirlineName.get(i));
                // The shared entry is added at the same index as its name, which is what lets
                // every later lookup use AirlineCheckbox.get(i) for AirlineName.get(i).
                Constants.AirlineCheckbox.add(shared);
                // The lambda needs an effectively final copy of the loop index to find its shared
                // entry when the box is toggled later.
                final int I = i;
                cb.setOnCheckedChangeListener((compoundButton, b) -> Constants.AirlineCheckbox.get(I).setChecked(b));
                LinLayAirlineName.addView(cb);
            }
        } else {

            // On later visits the displayed checkboxes are rebuilt from the stored state; this
            // assumes the shared list holds at least as many entries as AirlineName, since get(i)
            // is called for every name.
            LinLayAirlineName.removeAllViews();
            for (int i = 0; i < Constants.AirlineName.size(); i++) {
                CheckBox cb = new CheckBox(getApplicationContext());
                cb.setText(Constants.AirlineName.get(i));
                cb.setTextColor(Color.parseColor("#000000"));

                final int I = i;
                // The listener is attached before the checked state is copied in, so
                // setChecked(true) fires it and writes the same value back to the shared entry,
                // leaving it unchanged.
                cb.setOnCheckedChangeListener((compoundButton, b) -> Constants.AirlineCheckbox.get(I).setChecked(b));

                if (Constants.AirlineCheckbox.get(i).isChecked()) cb.setChecked(true);
                else cb.setChecked(false);

                LinLayAirlineName.addView(cb);
            }
        }

        // Done returns the four stop flags and the price range under the same keys the screen was
        // opened with, so the caller can pass them back in unchanged next time.
        bt_Done.setOnClickListener(view -> {

            Intent intent1 = new Intent();
            intent1.putExtra("Stop0", Stop0);
            intent1.putExtra("Stop1", Stop1);
            intent1.putExtra("Stop2", Stop2);
            intent1.putExtra("Stop3", Stop3);
            // Min and Max are returned as doubles, holding whatever the slider or reset last
            // wrote, or the incoming values if neither was used.
            intent1.putExtra("Min", Min);
            intent1.putExtra("Max", Max);
            setResult(RESULT_OK, intent1);
            finish();
        });

    }
}
