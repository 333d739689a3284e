/*
 * Lets the user pick one of six hotel sort orders and returns its number, 1 to 6, as the
 * "condition" extra. onCreate checks the radio button named by the SortCount extra, then attaches
 * listeners that update condition whenever a button becomes checked. Done returns condition with
 * RESULT_OK, while back finishes without a result.
 */
package com.cynedor.Hotels;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.R;

public class Activity_Hotel_Sort extends AppCompatActivity {
    TextView txt_resetall ;
    ImageView img_backbtn;
    Button bt_Done;
    RadioButton RdBtnSorter1, RdBtnSorter2,RdBtnSorter3,RdBtnSorter4,RdBtnSorter5,RdBtnSorter6;
    /**
     * SortCount is the incoming choice, and condition is what Done returns. onCreate sets
     * condition to a value from 1 to 6 before any click can be handled.
     */
    int  SortCount = 0;
    int condition = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_sort);
        txt_resetall = findViewById(R.id.txt_resetall);
        img_backbtn = findViewById(R.id.img_backbtn);
        bt_Done = findViewById(R.id.bt_Done);

        RdBtnSorter1 = findViewById(R.id.RdBtnSorter1);
        RdBtnSorter2 = findViewById(R.id.RdBtnSorter2);
        RdBtnSorter3 = findViewById(R.id.RdBtnSorter3);
        RdBtnSorter4 = findViewById(R.id.RdBtnSorter4);
        RdBtnSorter5 = findViewById(R.id.RdBtnSorter5);
        RdBtnSorter6 = findViewById(R.id.RdBtnSorter6);

        Intent intent = getIntent();
        SortCount = intent.getIntExtra("SortCount", 0);

        // These checks run before the listeners are attached, so they do not update condition;
        // each branch sets it itself. A missing extra reads as 0 and, like any value outside 1 to
        // 6, falls to the else branch. For example, SortCount 0 or 7 checks button 3 and sets
        // condition to 3.
        if (SortCount == 1) {
            RdBtnSorter1.setChecked(true);
            condition = 1;
        } else if (SortCount == 2) {
            RdBtnSorter2.setChecked(true);
            condition = 2;
        } else if (SortCount == 3) {
            RdBtnSorter3.setChecked(true);
            condition = 3;
        }
        else if (SortCount == 4) {
            RdBtnSorter4.setChecked(true);
            condition = 4;
        }
        else if (SortCount == 5) {
            RdBtnSorter5.setChecked(true);
            condition = 5;
        }else if (SortCount == 6) {
            RdBtnSorter6.setChecked(true);
            condition = 6;
        }else {
            RdBtnSorter1.setChecked(false);
            RdBtnSorter2.setChecked(false);
            RdBtnSorter3.setChecked(true);
            RdBtnSorter4.setChecked(false);
            RdBtnSorter5.setChecked(false);
            RdBtnSorter6.setChecked(false);
            condition = 3;
        }

        // Only a button becoming checked acts, and unchecking is ignored. As a result, condition
        // follows the most recently checked button.
        RdBtnSorter1.setOnCheckedChangeListener((compoundButton, bln) -> {
            if (bln) { condition = 1;}
        });
        RdBtnSorter2.setOnCheckedChangeListener((compoundButton, bln) -> {
            if (bln) { condition = 2;}
        });
        RdBtnSorter3.setOnCheckedChangeListener((compoundButton, bln) -> {
            if (bln) {condition = 3;}
        });
        RdBtnSorter4.setOnCheckedChangeListener((compoundButton, bln) -> {
            if (bln) {condition = 4;}
        });
        RdBtnSorter5.setOnCheckedChangeListener((compoundButton, bln) -> {
            if (bln) {condition = 5;}
        });
        RdBtnSorter6.setOnCheckedChangeListener((compoundButton, bln) -> {
            if (bln) {condition = 6;}
        });
        // Restores the default of button 3 without returning anything. setChecked(true) on a
        // button that is already checked does not run its listener, so condition is also set
        // directly.
        txt_resetall.setOnClickListener(view -> {
            RdBtnSorter1.setChecked(false);
            RdBtnSorter2.setChecked(false);
            RdBtnSorter3.setChecked(true);
            RdBtnSorter4.setChecked(false);
            RdBtnSorter5.setChecked(false);
            RdBtnSorter6.setChecked(false);
            condition = 3;
        });
        bt_Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentback = new Intent();
                intentback.putExtra("condition", condition);
                setResult(RESULT_OK, intentback);
                Activity_Hotel_Sort.this.finish();
            }
        });
        // Back sends no result, so the caller sees RESULT_CANCELED.
        img_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_Hotel_Sort.this.finish();
            }
        });
    }

}
