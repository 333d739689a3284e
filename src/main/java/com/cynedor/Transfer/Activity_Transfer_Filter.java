/*
 * Lets the user narrow a price range with a two-thumb MultiSlider and returns the chosen bounds.
 * The intent supplies the slider limits (OriginalMin, OriginalMax) and the starting thumbs (Min,
 * Max). Moving a thumb updates Min or Max and the label. Done returns both values with RESULT_OK,
 * and the back image finishes without setting a result.
 */
package com.cynedor.Transfer;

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

public class Activity_Transfer_Filter extends AppCompatActivity {
    TextView txt_ResetFilter,txt_FilterRange;
    Button bt_Done;
    MultiSlider sb_SortByPrice;
    ImageView img_backbtntransferfilter;
    /**
     * Min and Max hold the current range and are what Done returns; HotelLowestPrice and
     * HotelHightPrice hold the slider limits read from the intent.
     */
    double HotelLowestPrice, OriginalMin, OriginalMax,
            Min, Max , HotelHightPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_filter);
        txt_ResetFilter = findViewById(R.id.txt_ResetFilter);
        bt_Done = findViewById(R.id.bt_Done);
        img_backbtntransferfilter = findViewById(R.id.img_backbtntransferfilter);
        txt_FilterRange = findViewById(R.id.txt_FilterRange);
        sb_SortByPrice = findViewById(R.id.sb_SortByPrice);

        Intent intent=getIntent();
        // Missing extras default to 0, so an intent without them gives a slider running from 0 to
        // 0.
        HotelLowestPrice = intent.getDoubleExtra("OriginalMin",0);
        HotelHightPrice = intent.getDoubleExtra("OriginalMax",0);
        Min = intent.getDoubleExtra("Min",0);
        Max = intent.getDoubleExtra("Max",0);

        txt_FilterRange.setText(Constants.CurrencySymbol + " " + Min + " - " + Constants.CurrencySymbol + " " + Max);

        // Limits are rounded while thumb positions are truncated: an OriginalMax of 149.6 gives a
        // maximum of 150, and a Min of 12.9 puts thumb 0 at 12.
        sb_SortByPrice.setMax((int) Math.round(HotelHightPrice));
        sb_SortByPrice.setMin((int) Math.round(HotelLowestPrice));
        sb_SortByPrice.getThumb(0).setValue((int) Min);
        sb_SortByPrice.getThumb(1).setValue((int) Max);

        bt_Done.setOnClickListener(view -> {
            Intent data=new Intent();
            data.putExtra("Min",Min);
            data.putExtra("Max",Max);
            setResult(RESULT_OK,data);
            finish();
        });

        img_backbtntransferfilter.setOnClickListener(view -> {
            finish();
        });

        // Thumb 0 drives Min and thumb 1 drives Max; the values arrive as ints, so after a drag
        // the label shows whole numbers such as 12.0.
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
                // Reset uses Constants.LowestPrice and Constants.HighestPrice, not the bounds passed in the intent.
                Min=(int) Math.round(Constants.LowestPrice);
                Max=(int) Math.round(Constants.HighestPrice);
                sb_SortByPrice.getThumb(1).setValue((int) Constants.HighestPrice);
                sb_SortByPrice.getThumb(0).setValue((int) Constants.LowestPrice);
            }
        });

    }
}
