/*
 * Lets the user choose hotel filters and returns the star and price choices to the launching
 * screen. The filters are star ratings, a two-thumb price range, and checkbox groups for meal
 * type, facilities, room type and room category. onCreate reads the starting stars and prices from
 * the Intent, paints the five star tiles, sets up the price slider, then builds each checkbox
 * group from the name lists in Constants. Checkbox state lives in static lists in Constants that
 * outlive this screen. On the first visit those lists store the displayed boxes themselves; on
 * later visits fresh boxes copy their state from the stored box at the same index and write each
 * toggle back to it. Only Done sends a result, and the checkbox choices are not put in it; they
 * remain only in those shared lists.
 */
package com.cynedor.Hotels;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.Extras.Constants;
import com.cynedor.R;

import io.apptik.widget.MultiSlider;

public class Activity_Hotel_Filter extends AppCompatActivity {
    LinearLayout ll_FilterRoomCategory,ll_FilterMealType,ll_FilterFacilities,ll_FilterRoomType,ll_1Star ,ll_2Star,ll_3Star,ll_4Star,ll_5Star;
    Button bt_Done;
    TextView txt_btReset,txt_FilterRoomCategory,txt_FilterRoomType ,txt_FilterRange, txt_1Star,txt_2Star,txt_3Star,txt_4Star,txt_5Star;
    ImageView img_backbtnhotelfilter;
    MultiSlider sb_SortByPrice;
    /**
     * Star flags kept as strings. In onCreate, "1" shows a tile as selected and any other value
     * shows it unselected. The click handlers test for "0" and otherwise set "0". The initial "0"
     * values are replaced by the launching Intent's extras.
     */
    String star1 = "0", star2 = "0", star3 = "0", star4 = "0", star5 = "0";

    /**
     * PriceMin and PriceMax hold the chosen range and go back in the result. HotelLowestPrice and
     * HotelHightPrice are the full range passed by the caller; they serve as the slider bounds and
     * as the values resetallsearch restores.
     */
    double PriceMin =0,PriceMax =0,HotelLowestPrice =0 ,HotelHightPrice =0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_filter);
        txt_FilterRoomCategory = findViewById(R.id.txt_FilterRoomCategory);
        txt_FilterRoomType = findViewById(R.id.txt_FilterRoomType);
        txt_FilterRange = findViewById(R.id.txt_FilterRange);
        sb_SortByPrice = findViewById(R.id.sb_SortByPrice);
        img_backbtnhotelfilter = findViewById(R.id.img_backbtnhotelfilter);
        ll_FilterRoomCategory = findViewById(R.id.ll_FilterRoomCategory);
        ll_FilterMealType = findViewById(R.id.ll_FilterMealType);
        ll_FilterFacilities = findViewById(R.id.ll_FilterFacilities);
        ll_FilterRoomType = findViewById(R.id.ll_FilterRoomType);
        txt_btReset = findViewById(R.id.txt_btReset);
        bt_Done = findViewById(R.id.bt_Done);
        ll_1Star = findViewById(R.id.ll_1Star);
        ll_2Star = findViewById(R.id.ll_2Star);
        ll_3Star = findViewById(R.id.ll_3Star);
        ll_4Star = findViewById(R.id.ll_4Star);
        ll_5Star = findViewById(R.id.ll_5Star);
        txt_1Star = findViewById(R.id.txt_1Star);
        txt_2Star = findViewById(R.id.txt_2Star);
        txt_3Star = findViewById(R.id.txt_3Star);
        txt_4Star = findViewById(R.id.txt_4Star);
        txt_5Star = findViewById(R.id.txt_5Star);


        final Intent intent = getIntent();

        // Absent price extras read as 0, so a caller that passes none gets a slider from 0 to 0.
        HotelLowestPrice = intent.getDoubleExtra("HotelLowestPrice",0);
        HotelHightPrice = intent.getDoubleExtra("HotelHightPrice",0);
        // getStringExtra gives null for an absent key, so the caller has to pass all five star
        // extras. The equals checks below call equals on each of them directly.
        star1 = intent.getStringExtra("star1");
        star2 = intent.getStringExtra("star2");
        star3 = intent.getStringExtra("star3");
        star4 = intent.getStringExtra("star4");
        star5 = intent.getStringExtra("star5");
        PriceMin = intent.getDoubleExtra("PriceMin",0);
        PriceMax  = intent.getDoubleExtra("PriceMax",0);



        // A group's heading is hidden when that group has no names, because its checkbox list
        // would be built empty.
        if (Constants.RoomTypeName.isEmpty()) {
            txt_FilterRoomType.setVisibility(View.GONE);
        }
        if (Constants.RoomCarName.isEmpty()) {
            txt_FilterRoomCategory.setVisibility(View.GONE);
        }
        // Selected tiles get the blue background with white text, and unselected ones get the
        // outlined background with black text. The click handlers and resetallsearch use the same
        // two looks.
        if (star1.equals("1")) {
            ll_1Star.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
            txt_1Star.setTextColor(Color.parseColor("#ffffff"));
        } else {
            ll_1Star.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            txt_1Star.setTextColor(Color.parseColor("#000000"));
        }
        if (star2.equals("1")) {
            ll_2Star.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
            txt_2Star.setTextColor(Color.parseColor("#ffffff"));
        } else {
            ll_2Star.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            txt_2Star.setTextColor(Color.parseColor("#000000"));
        }
        if (star3.equals("1")) {
            ll_3Star.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
            txt_3Star.setTextColor(Color.parseColor("#ffffff"));
        } else {
            ll_3Star.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            txt_3Star.setTextColor(Color.parseColor("#000000"));
        }
        if (star4.equals("1")) {
            ll_4Star.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
            txt_4Star.setTextColor(Color.parseColor("#ffffff"));
        } else {
            ll_4Star.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            txt_4Star.setTextColor(Color.parseColor("#000000"));
        }
        if (star5.equals("1")) {
            ll_5Star.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
            txt_5Star.setTextColor(Color.parseColor("#ffffff"));
        } else {
            ll_5Star.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
            txt_5Star.setTextColor(Color.parseColor("#000000"));
        }
        // Bounds are rounded but thumbs are truncated. With HotelHightPrice 199.6 and PriceMax
        // 149.7, the slider max is 200 and the upper thumb sits at 149. Thumb 0 is the lower price
        // and thumb 1 the upper, matching the listener below.
        sb_SortByPrice.setMax((int) Math.round(HotelHightPrice));
        sb_SortByPrice.setMin((int) Math.round(HotelLowestPrice));
        sb_SortByPrice.getThumb(1).setValue((int) PriceMax);
        sb_SortByPrice.getThumb(0).setValue((int) PriceMin);
        // The prices are doubles, so a whole price prints with one decimal, for example the symbol
        // followed by 50.0, then a dash, then the symbol followed by 200.0.
        txt_FilterRange.setText(Constants.CurrencySymbol + " " +  PriceMin+ " - " + Constants.CurrencySymbol + " " +  PriceMax);

        // Returns the five star flags, plus the price range under the keys Min and Max, with
        // RESULT_OK. Nothing from the checkbox groups is added here.
        bt_Done.setOnClickListener(view -> {
            Intent intentback = new Intent();
            intentback.putExtra("star1", star1);
            intentback.putExtra("star2", star2);
            intentback.putExtra("star3", star3);
            intentback.putExtra("star4", star4);
            intentback.putExtra("star5", star5);
            intentback.putExtra("Min", PriceMin);
            intentback.putExtra("Max", PriceMax);
            setResult(RESULT_OK, intentback);
            Activity_Hotel_Filter.this.finish();
        });
        // Slider values are ints, so after a drag the prices become whole numbers. For example,
        // dragging thumb 1 to 180 sets PriceMax to 180.0, and the label is then rebuilt from both
        // fields.
        sb_SortByPrice.setOnThumbValueChangeListener((multiSlider, thumb, thumbIndex, value) -> {
            if (thumbIndex == 0) {
                PriceMin = value;
            } else {
                PriceMax = value;
            }
            txt_FilterRange.setText(Constants.CurrencySymbol + " " +  PriceMin+ " - " + Constants.CurrencySymbol + " " +  PriceMax);
        });
        // Each star tile flips its flag between "0" and "1" and repaints itself. The five handlers
        // differ only in which tile and flag they touch.
        ll_1Star.setOnClickListener(view -> {
            if (star1.equals("0")) {
                star1 = "1";
                ll_1Star.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
                txt_1Star.setTextColor(Color.parseColor("#ffffff"));
            } else {
                star1 = "0";
                ll_1Star.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                txt_1Star.setTextColor(Color.parseColor("#000000"));
            }
        });
        ll_2Star.setOnClickListener(view -> {
            if (star2.equals("0")) {
                star2 = "1";
                ll_2Star.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
                txt_2Star.setTextColor(Color.parseColor("#ffffff"));
            } else {
                star2 = "0";
                ll_2Star.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                txt_2Star.setTextColor(Color.parseColor("#000000"));
            }
        });
        ll_3Star.setOnClickListener(view -> {
            if (star3.equals("0")) {
                star3 = "1";
                ll_3Star.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
                txt_3Star.setTextColor(Color.parseColor("#ffffff"));
            } else {
                star3 = "0";
                ll_3Star.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                txt_3Star.setTextColor(Color.parseColor("#000000"));
            }
        });
        ll_4Star.setOnClickListener(view -> {
            if (star4.equals("0")) {
                star4 = "1";
                ll_4Star.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
                txt_4Star.setTextColor(Color.parseColor("#ffffff"));
            } else {
                star4 = "0";
                ll_4Star.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                txt_4Star.setTextColor(Color.parseColor("#000000"));
            }
        });
        ll_5Star.setOnClickListener(view -> {
            if (star5.equals("0")) {
                star5 = "1";
                ll_5Star.setBackground(getResources().getDrawable(R.drawable.ic_bluebutton));
                txt_5Star.setTextColor(Color.parseColor("#ffffff"));
            } else {
                star5 = "0";
                ll_5Star.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
                txt_5Star.setTextColor(Color.parseColor("#000000"));
            }
        });
        // Back finishes without calling setResult, so the caller gets RESULT_CANCELED and none of
        // this visit's star or price changes.
        img_backbtnhotelfilter.setOnClickListener(view -> Activity_Hotel_Filter.this.finish());
        txt_btReset.setOnClickListener(view -> {
            resetallsearch();
        });
        // On the first visit, the new boxes are the ones stored in Constants, so ticking them
        // changes the stored state directly and no listener is needed. On later visits, each fresh
        // box copies the stored box at the same index and mirrors every toggle back to it. That
        // pairing needs the stored list to be at least as long as the name list, or get(i) throws.
        if (Constants.MealTypeCheckbox.size() == 0) {
            ll_FilterMealType.removeAllViews();
            Constants.MealTypeCheckbox.clear();
            for (int i = 0; i < Constants.MealTypeName.size(); i++) {
                CheckBox cb = new CheckBox(getApplicationContext());
                cb.setTextColor(Color.parseColor("#000000"));
                cb.setText(Constants.MealTypeName.get(i));
                ll_FilterMealType.addView(cb);
                Constants.MealTypeCheckbox.add(cb);
            }
        } else {
            ll_FilterMealType.removeAllViews();
            for (int i = 0; i < Constants.MealTypeName.size(); i++) {
                CheckBox cb = new CheckBox(getApplicationContext());
                cb.setTextColor(Color.parseColor("#000000"));
                cb.setText(Constants.MealTypeName.get(i));
                final int finalI = i;
                // The listener is attached before setChecked, so the initial setChecked also runs
                // it and just writes the stored value back onto itself.
                cb.setOnCheckedChangeListener((compoundButton, bln) -> Constants.MealTypeCheckbox.get(finalI).setChecked(bln));
                if (Constants.MealTypeCheckbox.get(i).isChecked()) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
                ll_FilterMealType.addView(cb);
            }
        }
        // Facilities use the same first-visit and later-visit scheme as the meal types, with the
        // text aligned to the view's start.
        if (Constants.FacilityCheckbox.size() == 0) {
            ll_FilterFacilities.removeAllViews();
            for (int i = 0; i < Constants.FacilityName.size(); i++) {
                CheckBox cb = new CheckBox(getApplicationContext());
                cb.setText(Constants.FacilityName.get(i));
                cb.setTextColor(Color.parseColor("#000000"));
                cb.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                ll_FilterFacilities.addView(cb);
                Constants.FacilityCheckbox.add(cb);
            }
        } else {
            ll_FilterFacilities.removeAllViews();
            for (int i = 0; i < Constants.FacilityName.size(); i++) {
                CheckBox cb = new CheckBox(getApplicationContext());
                cb.setText(Constants.FacilityName.get(i));
                cb.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                cb.setTextColor(Color.parseColor("#000000"));
                final int finalI2 = i;
                cb.setOnCheckedChangeListener((compoundButton, bln) -> Constants.FacilityCheckbox.get(finalI2).setChecked(bln));
                if (Constants.FacilityCheckbox.get(i).isChecked()) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
                ll_FilterFacilities.addView(cb);
            }
        }
        // Room types use the same first-visit and later-visit scheme as the meal types.
        if (Constants.RoomTypeCheckbox.size() == 0) {
            ll_FilterRoomType.removeAllViews();
            for (int i = 0; i < Constants.RoomTypeName.size(); i++) {
                CheckBox cb = new CheckBox(getApplicationContext());
                cb.setText(Constants.RoomTypeName.get(i));
                cb.setTextColor(Color.parseColor("#000000"));
                ll_FilterRoomType.addView(cb);
                Constants.RoomTypeCheckbox.add(cb);
            }
        } else {
            ll_FilterRoomType.removeAllViews();
            for (int i = 0; i < Constants.RoomTypeName.size(); i++) {
                CheckBox cb = new CheckBox(getApplicationContext());
                cb.setText(Constants.RoomTypeName.get(i));
                cb.setTextColor(Color.parseColor("#000000"));
                final int finalI3 = i;
                cb.setOnCheckedChangeListener((compoundButton, bln) -> Constants.RoomTypeCheckbox.get(finalI3).setChecked(bln));
                if (Constants.RoomTypeCheckbox.get(i).isChecked()) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
                ll_FilterRoomType.addView(cb);
            }
        }
        // Room categories use the same first-visit and later-visit scheme as the meal types.
        if (Constants.RoomCarCheckbox.size() == 0) {
            ll_FilterRoomCategory.removeAllViews();
            for (int i = 0; i < Constants.RoomCarName.size(); i++) {
                CheckBox cb = new CheckBox(getApplicationContext());
                cb.setText(Constants.RoomCarName.get(i));
                cb.setTextColor(Color.parseColor("#000000"));
                ll_FilterRoomCategory.addView(cb);
                Constants.RoomCarCheckbox.add(cb);
            }
        } else {
            ll_FilterRoomCategory.removeAllViews();
            for (int i = 0; i < Constants.RoomCarName.size(); i++) {
                CheckBox cb = new CheckBox(getApplicationContext());
                cb.setText(Constants.RoomCarName.get(i));
                cb.setTextColor(Color.parseColor("#000000"));
                final int finalI4 = i;
                cb.setOnCheckedChangeListener((compoundButton, bln) -> Constants.RoomCarCheckbox.get(finalI4).setChecked(bln));
                if (Constants.RoomCarCheckbox.get(i).isChecked()) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
                ll_FilterRoomCategory.addView(cb);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the boxes so the stored ones no longer hold this screen's layouts.
        ll_FilterMealType.removeAllViews();
        ll_FilterFacilities.removeAllViews();
        ll_FilterRoomType.removeAllViews();
        ll_FilterRoomCategory.removeAllViews();
        super.onDestroy();
    }

    /**
     * Clears every filter without closing the screen. Stars go to "0", the price range returns to
     * the caller's full bounds, and each checkbox group is rebuilt unchecked. onCreate has already
     * filled every stored list, so get(i) finds an entry for each name. The cleared values only
     * leave this screen if Done is pressed afterwards.
     */
    public void resetallsearch() {
        star1=star2=star3=star4=star5="0";

        PriceMax = HotelHightPrice;
        PriceMin =HotelLowestPrice ;

        ll_FilterMealType.removeAllViews();
        // A new CheckBox starts unchecked, so only the stored box needs setChecked(false). The
        // fresh box still mirrors any later toggle into the stored one.
        for (int i = 0; i < Constants.MealTypeName.size(); i++) {
            CheckBox cb = new CheckBox(getApplicationContext());
            cb.setTextColor(Color.parseColor("#000000"));
            cb.setText(Constants.MealTypeName.get(i));
            final int finalI = i;
            cb.setOnCheckedChangeListener((compoundButton, bln) -> Constants.MealTypeCheckbox.get(finalI).setChecked(bln));
            Constants.MealTypeCheckbox.get(i).setChecked(false);
            ll_FilterMealType.addView(cb);
        }
        // Facilities are rebuilt the same way as the meal types, and their stored boxes are
        // unticked.
        ll_FilterFacilities.removeAllViews();
        for (int i = 0; i < Constants.FacilityName.size(); i++) {
            CheckBox cb = new CheckBox(getApplicationContext());
            cb.setText(Constants.FacilityName.get(i));
            cb.setTextColor(Color.parseColor("#000000"));
            final int finalI = i;
            cb.setOnCheckedChangeListener((compoundButton, bln) -> Constants.FacilityCheckbox.get(finalI).setChecked(bln));
            Constants.FacilityCheckbox.get(i).setChecked(false);
            ll_FilterFacilities.addView(cb);


        }
        // Room categories are rebuilt the same way, and their stored boxes are unticked.
        ll_FilterRoomCategory.removeAllViews();
        for (int i = 0; i < Constants.RoomCarName.size(); i++) {
            CheckBox cb = new CheckBox(getApplicationContext());
            cb.setText(Constants.RoomCarName.get(i));
            cb.setTextColor(Color.parseColor("#000000"));
            final int finalI = i;
            cb.setOnCheckedChangeListener((compoundButton, bln) -> Constants.RoomCarCheckbox.get(finalI).setChecked(bln));
            Constants.RoomCarCheckbox.get(i).setChecked(false);

            ll_FilterRoomCategory.addView(cb);
        }
        ll_FilterRoomType.removeAllViews();

        // Room types are rebuilt the same way, and their stored boxes are unticked.
        for (int i = 0; i < Constants.RoomTypeName.size(); i++) {
            CheckBox cb = new CheckBox(getApplicationContext());
            cb.setText(Constants.RoomTypeName.get(i));
            cb.setTextColor(Color.parseColor("#000000"));
            final int finalI = i;
            cb.setOnCheckedChangeListener((compoundButton, bln) -> Constants.RoomTypeCheckbox.get(finalI).setChecked(bln));
            Constants.RoomTypeCheckbox.get(i).setChecked(false);
            ll_FilterRoomType.addView(cb);

        }
        // The star flags were zeroed above, so every tile gets the unselected look.
        ll_5Star.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
        txt_5Star.setTextColor(Color.parseColor("#000000"));
        ll_4Star.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
        txt_4Star.setTextColor(Color.parseColor("#000000"));
        ll_3Star.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
        txt_3Star.setTextColor(Color.parseColor("#000000"));
        ll_2Star.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
        txt_2Star.setTextColor(Color.parseColor("#000000"));
        ll_1Star.setBackground(getResources().getDrawable(R.drawable.ico_sharpboundary));
        txt_1Star.setTextColor(Color.parseColor("#000000"));
        // The thumbs move to the full-range ends, truncated to ints. With bounds 50.0 and 200.0
        // they land at 50 and 200.
        sb_SortByPrice.getThumb(0).setValue((int) PriceMin);
        sb_SortByPrice.getThumb(1).setValue((int) PriceMax);

    }

}
