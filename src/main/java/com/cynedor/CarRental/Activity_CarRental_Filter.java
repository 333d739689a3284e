/*
 * Lets the user pick a price range with a two-thumb slider and returns it to the caller. The
 * slider's bounds come from the OriginalMin and OriginalMax extras, and the thumbs start at Min
 * and Max. Moving a thumb updates the matching field and the label, Done sends Min and Max back
 * with RESULT_OK, and reset moves both thumbs to the prices saved in Constants.
 */
package com.cynedor.CarRental;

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

public class Activity_CarRental_Filter extends AppCompatActivity {

    MultiSlider sb_SortByPrice ;
    TextView txt_ResetFilter ;
    TextView txt_FilterRange ;
    Button bt_Done ;
    ImageView img_backbtntransferfilter ;

    /**
     * Slider bounds read from the launch extras; a missing extra gives 0.0.
     */
    double HotelLowestPrice = 0.0 ;
    double HotelHightPrice = 0.0 ;
    /**
     * Current selection, changed by the thumbs and by reset and returned by Done.
     */
    double Min = 0.0 ;
    double Max = 0.0 ;
    double OriginalMin = 0.0 ;
    double OriginalMax = 0.0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rental_filter);
        txt_ResetFilter = findViewById(R.id.txt_ResetFilter);
        bt_Done = findViewById(R.id.bt_Done);
        img_backbtntransferfilter = findViewById(R.id.img_backbtntransferfilter);
        txt_FilterRange = findViewById(R.id.txt_FilterRange);
        sb_SortByPrice = findViewById(R.id.sb_SortByPrice);

        Intent intent = getIntent();
        HotelLowestPrice = intent.getDoubleExtra("OriginalMin" , 0.0);
        HotelHightPrice = intent.getDoubleExtra("OriginalMax" , 0.0);
        Min = intent.getDoubleExtra("Min" , 0.0);
        Max = intent.getDoubleExtra("Max" , 0.0);
        // The label prints the doubles as they are, so a Min of 12.5 and a Max of 80 read as the
        // currency symbol with "12.5" and "80.0".
        txt_FilterRange.setText(Constants.CurrencySymbol + " " + Min + " - "+ Constants.CurrencySymbol + " " + Max);

        // Bounds are rounded but thumbs are truncated, so a high price of 99.6 gives a slider
        // maximum of 100, while a Max of 99.6 places thumb 1 at 99.
        sb_SortByPrice.setMax((int) Math.round(HotelHightPrice));
        sb_SortByPrice.setMin((int) Math.round(HotelLowestPrice));

        sb_SortByPrice.getThumb(0).setValue((int) Min);
        sb_SortByPrice.getThumb(1).setValue((int) Max);

        // Only this path sets RESULT_OK. The back arrow finishes with no result, and the result
        // screen then keeps its previous range.
        bt_Done.setOnClickListener(v -> {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("Min", Min);
            resultIntent.putExtra("Max", Max);
            setResult(RESULT_OK, resultIntent);
            finish();
        });
        img_backbtntransferfilter.setOnClickListener(view -> finish());

        sb_SortByPrice.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                // Thumb 0 is the lower bound and any other index the upper. The int value is
                // stored as a double, so dragging to 40 makes the label show "40.0".
                if (thumbIndex==0){
                    Min = value ;
                }
                else {
                    Max = value ;
                }
                txt_FilterRange.setText(Constants.CurrencySymbol + " " + Min + " - "+ Constants.CurrencySymbol + " " + Max);
            }
        });

        txt_ResetFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result screen sets Constants.LowestPrice and Constants.HighestPrice to the lowest and highest
                // prices of its last successful search. Reset moves both thumbs back there. Their
                // listener writes whole numbers, so the exact bounds are restored afterwards and
                // shown.
                sb_SortByPrice.getThumb(1).setValue((int) Math.round(Constants.HighestPrice));
                sb_SortByPrice.getThumb(0).setValue((int) Math.round(Constants.LowestPrice));
                Min = Constants.LowestPrice;
                Max = Constants.HighestPrice;
                txt_FilterRange.setText(Constants.CurrencySymbol + " " + Min + " - "+ Constants.CurrencySymbol + " " + Max);
            }
        });
    }
}
