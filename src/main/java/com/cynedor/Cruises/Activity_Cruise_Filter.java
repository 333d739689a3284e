/*
 * Lets the user pick a price range with a two-thumb slider bounded by Constants.LowestPrice and
 * Constants.HighestPrice, starting from the Min and Max extras. The slider listener keeps Min in
 * step with thumb 0 and Max with thumb 1, and refreshes the range text. Done returns both values
 * as extras with RESULT_OK, while the back button finishes without setting a result.
 */
package com.cynedor.Cruises;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.Extras.Constants;
import com.cynedor.R;

import io.apptik.widget.MultiSlider;

public class Activity_Cruise_Filter extends AppCompatActivity {
    MultiSlider sb_SortByPrice;
    TextView txt_FilterRange,txt_ResetFilter;
    ImageView img_backbtntransferfilter;
    double Min,Max;
    Button bt_Done;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruise_filter);
        txt_ResetFilter=findViewById(R.id.txt_ResetFilter);
        bt_Done=findViewById(R.id.bt_Done);
        img_backbtntransferfilter=findViewById(R.id.img_backbtntransferfilter);
        txt_FilterRange=findViewById(R.id.txt_FilterRange);
        sb_SortByPrice=findViewById(R.id.sb_SortByPrice);
        // Bounds are rounded to whole numbers, so 149.6 becomes 150.
        sb_SortByPrice.setMax((int) Math.round(Constants.HighestPrice));
        sb_SortByPrice.setMin((int) Math.round(Constants.LowestPrice));
        Intent intent= getIntent();
        // A missing extra gives 0.
        Min = intent.getDoubleExtra("Min",0);
        Max = intent.getDoubleExtra("Max",0);
        Log.d("Filter_"," MAX "+Max+" MIN "+Min + " On Filter Screen Original Min"+Constants.LowestPrice+" Original Max"+Constants.HighestPrice);
        txt_FilterRange.setText(Constants.CurrencySymbol +" " +Min + " - "+Constants.CurrencySymbol +" "+Max);
        // The casts truncate, so a Max of 99.9 puts the thumb at 99. The listener is registered
        // later, so these calls leave Min and Max at their exact passed values.
        sb_SortByPrice.getThumb(1).setValue((int) Max);
        sb_SortByPrice.getThumb(0).setValue((int) Min);
        bt_Done.setOnClickListener(view -> {
            Intent returnIntent = new Intent();
            // Values are returned as doubles. After any thumb move they hold whole numbers.
            returnIntent.putExtra("Min",Min);
            returnIntent.putExtra("Max",Max);
            setResult(RESULT_OK,returnIntent);
            finish();
        });
        img_backbtntransferfilter.setOnClickListener(view -> finish());
        sb_SortByPrice.setOnThumbValueChangeListener((multiSlider, thumb, thumbIndex, value) -> {
            // Thumb 0 is the lower bound and thumb 1 the upper.
            if (thumbIndex==0){
                Min=value;
            }else {
                Max=value;
            }
            txt_FilterRange.setText(Constants.CurrencySymbol+" "+Min + " - "+Constants.CurrencySymbol+" "+Max);
        });
        txt_ResetFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset moves both thumbs back to the slider bounds. Their listener writes whole
                // numbers, so the exact bounds are restored afterwards and shown.
                sb_SortByPrice.getThumb(1).setValue((int) Math.round(Constants.HighestPrice));
                sb_SortByPrice.getThumb(0).setValue((int) Math.round(Constants.LowestPrice));
                Min=Constants.LowestPrice;
                Max=Constants.HighestPrice;
                txt_FilterRange.setText(Constants.CurrencySymbol+" "+Min + " - "+Constants.CurrencySymbol+" "+Max);
            }
        });
    }
}
