/*
 * Lets the user choose a price range with a two-thumb slider and returns it to the caller. The
 * slider's bounds come from the OriginalMin and OriginalMax extras, and its thumbs start at Min
 * and Max. Thumb 0 sets Min, thumb 1 sets Max, and every move rewrites the range label. Done
 * returns both values with RESULT_OK; back finishes without setting a result.
 */
package com.cynedor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.Extras.Constants;
import com.cynedor.R;

import io.apptik.widget.MultiSlider;

public class Activity_Activities_Filter extends AppCompatActivity {

    MultiSlider sb_SortByPrice;
    TextView txt_FilterRange, txt_ResetFilter;
    ImageView img_backbtntransferfilter;
    double Max, Min, OriginalMin, OriginalMax, HotelLowestPrice, HotelHightPrice;
    Button bt_Done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_filter);
        txt_ResetFilter = findViewById(R.id.txt_ResetFilter);
        bt_Done = findViewById(R.id.bt_Done);
        img_backbtntransferfilter = findViewById(R.id.img_backbtntransferfilter);
        txt_FilterRange = findViewById(R.id.txt_FilterRange);

        sb_SortByPrice = findViewById(R.id.sb_SortByPrice);

        Intent intent = getIntent();
        HotelLowestPrice = intent.getDoubleExtra("OriginalMin", 0);
        HotelHightPrice = intent.getDoubleExtra("OriginalMax", 0);
        Min = intent.getDoubleExtra("Min", 0);
        Max = intent.getDoubleExtra("Max", 0);

        txt_FilterRange.setText(Constants.CurrencySymbol + " " + Min + " - " + Constants.CurrencySymbol + " " + Max);
        // The slider works in whole numbers, so the bounds are rounded, for example 99.6 becomes
        // 100.
        sb_SortByPrice.setMax((int) Math.round(HotelHightPrice));
        sb_SortByPrice.setMin((int) Math.round(HotelLowestPrice));

        // The (int) cast truncates, so a Max of 49.9 puts the thumb at 49 while the label still
        // shows 49.9.
        sb_SortByPrice.getThumb(1).setValue((int) Max);
        sb_SortByPrice.getThumb(0).setValue((int) Min);

        bt_Done.setOnClickListener(view -> {
            Intent intent1 = new Intent();
            intent1.putExtra("Min", Min);
            intent1.putExtra("Max", Max);
            setResult(RESULT_OK, intent1);
            finish();
        });

        img_backbtntransferfilter.setOnClickListener(view -> finish());

        // Slider values are ints, so after any move Min and Max hold whole numbers.
        sb_SortByPrice.setOnThumbValueChangeListener((multiSlider, thumb, thumbIndex, value) -> {
            if (thumbIndex == 0) {
                Min = value;
            } else {
                Max = value;
            }
            txt_FilterRange.setText(Constants.CurrencySymbol + " " + Min + " - " + Constants.CurrencySymbol + " " + Max);

        });


        txt_ResetFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset uses the global price bounds from Constants, not the extras this screen
                // was opened with.
                Min = (int) Math.round(Constants.LowestPrice);
                Max = (int) Math.round(Constants.HighestPrice);
                sb_SortByPrice.getThumb(1).setValue((int) Max);
                sb_SortByPrice.getThumb(0).setValue((int) Min);
            }
        });

    }
}
