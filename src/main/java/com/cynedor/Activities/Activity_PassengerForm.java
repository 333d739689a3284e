/*
 * Edits one passenger entry in the shared Constants.AllPassanger list in place. The "Index" extra
 * picks the entry, and onCreate fills the text fields and the three spinners from it. The date
 * fields open pickers that write the chosen date as yyyy-MM-dd text. Done checks the fields in a
 * fixed order, writes every value back to that same entry and finishes with RESULT_OK and an empty
 * intent, so the caller sees the change only through the shared list. Back finishes without
 * setting a result and leaves the entry unchanged.
 */
package com.cynedor.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.Extras.Constants;
import com.cynedor.R;
import com.shagi.materialdatepicker.date.DatePickerFragmentDialog;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Activity_PassengerForm extends AppCompatActivity {
    ImageView img_backbtnnPassenger;
    TextView TopTitle;
    EditText EdtTxtFirstName, EdtTxtLastName, EdtTxtDOB, EdtTxtPassportNumber, EdtTxtExpiryDate;
    Button bt_Done;
    Spinner SpnTitle;
    SearchableSpinner SpnCountry, SpnIsueAuthority;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_form);
        img_backbtnnPassenger = findViewById(R.id.img_backbtnnPassenger);
        TopTitle = findViewById(R.id.TopTitle);
        EdtTxtFirstName = findViewById(R.id.EdtTxtFirstName);
        EdtTxtLastName = findViewById(R.id.EdtTxtLastName);
        EdtTxtDOB = findViewById(R.id.EdtTxtDOB);
        EdtTxtPassportNumber = findViewById(R.id.EdtTxtPassportNumber);
        EdtTxtExpiryDate = findViewById(R.id.EdtTxtExpiryDate);
        SpnCountry = findViewById(R.id.SpnCountry);
        SpnIsueAuthority = findViewById(R.id.SpnIsueAuthority);
        SpnTitle = findViewById(R.id.SpnTitle);
        bt_Done = findViewById(R.id.bt_Done);

        // Index must be a valid position in AllPassanger; when the extra is absent, entry 0 is
        // edited.
        final int Index = getIntent().getIntExtra("Index", 0);

        EdtTxtFirstName.setText(Constants.AllPassanger.get(Index).getStrFirstName());
        EdtTxtLastName.setText(Constants.AllPassanger.get(Index).getStrLastName());
        EdtTxtDOB.setText(Constants.AllPassanger.get(Index).getStrDob());
        EdtTxtPassportNumber.setText(Constants.AllPassanger.get(Index).getStrPassportNumber());
        EdtTxtExpiryDate.setText(Constants.AllPassanger.get(Index).getStrExpiryDate());
        TopTitle.setText(Constants.AllPassanger.get(Index).getStrTopHeading());

        ArrayAdapter myCountryAdap = new ArrayAdapter<String>(Activity_PassengerForm.this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.countries_array));
        SpnCountry.setAdapter(myCountryAdap);
        // getPosition returns the first exact match in countries_array, or -1 when the stored
        // nationality is not in the array.
        int spinnerCountries = myCountryAdap.getPosition(Constants.AllPassanger.get(Index).getStrNationality());
        SpnCountry.setSelection(spinnerCountries);

        // A second adapter over the same country array gives the issue-authority spinner its own
        // list and selection.
        ArrayAdapter myCountryAdap2 = new ArrayAdapter<String>(Activity_PassengerForm.this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.countries_array));
        SpnIsueAuthority.setAdapter(myCountryAdap2);
        int spinnerCountries2 = myCountryAdap2.getPosition(Constants.AllPassanger.get(Index).getStrIssueAuthority());
        SpnIsueAuthority.setSelection(spinnerCountries2);

        // Titles come from array_title; the Done check treats item 0 as no title chosen.
        ArrayAdapter myTitleAdap = new ArrayAdapter<String>(Activity_PassengerForm.this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.array_title));
        SpnTitle.setAdapter(myTitleAdap);
        int spinnerCountries3 = myTitleAdap.getPosition(Constants.AllPassanger.get(Index).getStrTitle());
        SpnTitle.setSelection(spinnerCountries3);


        // The checks stop at the first failure, so each tap flags only one field; for example, an
        // empty first name and an empty passport number flag only the first name.
        bt_Done.setOnClickListener(view -> {
            if (EdtTxtFirstName.getText().toString().equals("")) {
                EdtTxtFirstName.setError(getResources().getString(R.string.EnterFirstName));
                EdtTxtFirstName.requestFocus();
            }else if (EdtTxtLastName.getText().toString().equals("")) {
                EdtTxtLastName.setError(getResources().getString(R.string.EnterLastName));
                EdtTxtLastName.requestFocus();
            }else if (EdtTxtDOB.getText().toString().equals("")) {
                EdtTxtDOB.setError(getResources().getString(R.string.EnterDateofBirth));
                EdtTxtDOB.requestFocus();
            }else if (EdtTxtPassportNumber.getText().toString().equals("")) {
                EdtTxtPassportNumber.setError(getResources().getString(R.string.EnterPassportNumber));
                EdtTxtPassportNumber.requestFocus();
            }else if (!EdtTxtPassportNumber.getText().toString().matches("^[a-zA-Z0-9]*$")) {
                EdtTxtPassportNumber.setError(getResources().getString(R.string.EnterValidPassportNumber));
                EdtTxtPassportNumber.requestFocus();
            }else if (EdtTxtExpiryDate.getText().toString().equals("")) {
                EdtTxtExpiryDate.setError(getResources().getString(R.string.EnterPassportExpireDate));
                EdtTxtExpiryDate.requestFocus();
            }else if (SpnCountry.getSelectedItemPosition() == 0){
                TextView errorText = (TextView)SpnCountry.getSelectedView();
                errorText.setError("");
                errorText.setTextColor(Color.RED);//just to highlight that this is an error
                errorText.setText(getResources().getString(R.string.SelectTheNationality));//changes the selected item text to this
                SpnCountry.requestFocus();
            }else if (SpnIsueAuthority.getSelectedItemPosition() == 0){
                TextView errorText = (TextView)SpnIsueAuthority.getSelectedView();
                errorText.setError("");
                errorText.setTextColor(Color.RED);//just to highlight that this is an error
                errorText.setText(getResources().getString(R.string.SelectThePassportAuthority));//changes the selected item text to this
                SpnIsueAuthority.requestFocus();
            }else if (SpnTitle.getSelectedItemPosition() == 0){
                TextView errorText = (TextView)SpnTitle.getSelectedView();
                errorText.setError("");
                errorText.setTextColor(Color.RED);//just to highlight that this is an error
                errorText.setText(getResources().getString(R.string.core_select_title));//changes the selected item text to this
                SpnTitle.requestFocus();
            }else{

                // This branch is reached only after every check has passed, so the entry is either
                // fully updated or left as it was.
                Constants.AllPassanger.get(Index).setStrFirstName(EdtTxtFirstName.getText().toString());
                Constants.AllPassanger.get(Index).setStrLastName(EdtTxtLastName.getText().toString());
                Constants.AllPassanger.get(Index).setStrDob(EdtTxtDOB.getText().toString());
                Constants.AllPassanger.get(Index).setStrIssueAuthority(SpnIsueAuthority.getSelectedItem().toString());
                Constants.AllPassanger.get(Index).setStrNationality(SpnCountry.getSelectedItem().toString());
                Constants.AllPassanger.get(Index).setStrExpiryDate(EdtTxtExpiryDate.getText().toString());
                Constants.AllPassanger.get(Index).setStrPassportNumber(EdtTxtPassportNumber.getText().toString());
                Constants.AllPassanger.get(Index).setStrTitle(SpnTitle.getSelectedItem().toString());

                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }

        });

        img_backbtnnPassenger.setOnClickListener(view -> finish());

        EdtTxtDOB.setOnClickListener(view -> {

            DatePickerFragmentDialog df = new DatePickerFragmentDialog();

            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            Calendar minDate = Calendar.getInstance();
            // 1 February 1930 is the earliest date of birth allowed.
            minDate.set(1930, Calendar.FEBRUARY, 1);
            SimpleDateFormat outputFormat =
                    new SimpleDateFormat("yyyy-MMM-dd", Locale.getDefault());
            // The maximum is the current moment, so a future birth date cannot be picked, and the
            // year range from 1930 to this year matches the minimum date.
            df.setMaxDate(System.currentTimeMillis());
            df.setMinDate(minDate.getTimeInMillis());
            df.setYearRange(1930, currentYear);
            df.setCancelColor(Color.BLUE);
            df.setOkColor(Color.BLUE);
            df.setAccentColor(Color.BLUE);
            df.setCancelText("Cancel");
            df.setOkText("Done");
            df.show(getSupportFragmentManager(), "tag");

            // monthOfYear is zero-based, hence the +1; the month and day are zero-padded, so 5
            // March 1990 becomes "1990-03-05". setError(null) clears an earlier empty-field error.
            df.setOnDateSetListener((datePickerDialog, year, monthOfYear, dayOfMonth) ->{
                String Month = leftPad(""+(monthOfYear+1),2,'0');
                String Day = leftPad(""+dayOfMonth,2,'0');
                EdtTxtDOB.setText(year+"-"+Month+"-"+Day);
                EdtTxtDOB.setError(null);
            });

        });

        EdtTxtExpiryDate.setOnClickListener(view -> {

            DatePickerFragmentDialog df = new DatePickerFragmentDialog();

            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // If the current year is Y, the picker offers years Y through Y+30.
            int lastYear = currentYear+30;
            Calendar maxDate = Calendar.getInstance();
            // The latest selectable expiry is 31 December of the current year + 30.
            maxDate.set(lastYear, Calendar.DECEMBER, 31);
            SimpleDateFormat outputFormat =
                    new SimpleDateFormat("yyyy-MMM-dd", Locale.getDefault());
            df.setMaxDate(maxDate.getTimeInMillis());
            // The minimum is the current moment, so an expiry date in the past cannot be chosen.
            df.setMinDate(System.currentTimeMillis());
            df.setYearRange(currentYear, lastYear);
            df.setCancelColor(Color.BLUE);
            df.setOkColor(Color.BLUE);
            df.setAccentColor(Color.BLUE);
            df.setCancelText("Cancel");
            df.setOkText("Done");
            df.show(getSupportFragmentManager(), "tag");

            df.setOnDateSetListener((datePickerDialog, year, monthOfYear, dayOfMonth) ->{
                String Month = leftPad(""+(monthOfYear+1),2,'0');
                String Day = leftPad(""+dayOfMonth,2,'0');
                EdtTxtExpiryDate.setText(year+"-"+Month+"-"+Day);
                EdtTxtExpiryDate.setError(null);
            });

        });
    }

    /**
     * Prepends padCharacter until the length is reached; input that is already long enough comes
     * back unchanged. For example, leftPad("7",2,'0') gives "07" and leftPad("12",2,'0') gives
     * "12".
     */
    public String leftPad(String originalString, int length, char padCharacter) {
        String paddedString = originalString;
        while (paddedString.length() < length) {
            paddedString = padCharacter + paddedString;
        }
        return paddedString;
    }

    public static boolean isEmailValid(String email) {
        String ePattern = "^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern p = Pattern.compile(ePattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(email);
        return m.matches();
    }
}
