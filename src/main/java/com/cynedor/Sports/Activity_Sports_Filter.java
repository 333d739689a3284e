/*
 * Lets the user pick a price range on a two-thumb slider and hands it back to the calling
 * activity. The caller passes the full bounds as OriginalMin/OriginalMax and the current choice as
 * Min/Max, and the slider listener keeps the Min and Max fields and the range label in step as the
 * thumbs move. Done returns Min and Max with RESULT_OK, the back image finishes with no result
 * set, and reset jumps both thumbs to the bounds held in Constants.
 */
package com.cynedor.Sports;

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

public class Activity_Sports_Filter extends AppCompatActivity {
    MultiSlider sb_SortByPrice;
    ImageView img_backbtntransferfilter;
    Button bt_Done;
    TextView txt_FilterRange,txt_ResetFilter;
  /**
   * Min and Max hold the current selection as doubles, so the label shows them with a decimal
   * part, for example 100.0.
   */
  double HotelLowestPrice,HotelHightPrice,Min,Max,OriginalMin,OriginalMax;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_filter);
        txt_ResetFilter = (TextView) findViewById(R.id.txt_ResetFilter);
        bt_Done = (Button) findViewById(R.id.bt_Done);
        img_backbtntransferfilter = (ImageView) findViewById(R.id.img_backbtntransferfilter);
        txt_FilterRange = (TextView) findViewById(R.id.txt_FilterRange);
        sb_SortByPrice = (MultiSlider) findViewById(R.id.sb_SortByPrice);

        Intent i = getIntent();

        HotelLowestPrice = i.getDoubleExtra("OriginalMin", 0);
        HotelHightPrice = i.getDoubleExtra("OriginalMax", 0);

        Min=i.getDoubleExtra("Min",0);
        Max=i.getDoubleExtra("Max",0);

        txt_FilterRange.setText(Constants.CurrencySymbol + " " + Min + " - " + Constants.CurrencySymbol + " " + Max);

        // Bounds are rounded to the nearest whole number, while the thumb values below are
        // truncated by the cast: a Max of 149.7 becomes thumb value 149 on an upper bound of 150.
        sb_SortByPrice.setMax((int) Math.round(HotelHightPrice));
        sb_SortByPrice.setMin((int) Math.round(HotelLowestPrice));
        sb_SortByPrice.getThumb(1).setValue((int) Max);
        sb_SortByPrice.getThumb(0).setValue((int) Min);


        bt_Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent returnIntent = new Intent();
                // Both extras are doubles; a caller whose user never moved a thumb gets back the
                // same Min and Max it passed in.
                returnIntent.putExtra("Min", Min);
                returnIntent.putExtra("Max", Max);
                setResult(RESULT_OK,returnIntent);
                finish();

            }
        });

        img_backbtntransferfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        sb_SortByPrice.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                // Thumb 0 is the lower end and thumb 1 the upper; any index other than 0 is taken
                // as the upper thumb.
                if (thumbIndex == 0) {
                    Min=value;
                } else {
                    Max=value;
                }
                txt_FilterRange.setText(Constants.CurrencySymbol+" "+Min + " - " +Constants.CurrencySymbol+" "+ Max);

            }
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
                txt_FilterRange.setText(Constants.CurrencySymbol+" "+Min + " - " +Constants.CurrencySymbol+" "+ Max);
            }
        });

    }
}
