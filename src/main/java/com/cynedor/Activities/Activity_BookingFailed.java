/*
 * Shows a failure screen with the text passed in the "message" extra, the shared session ID and a
 * contact number. Its one button clears the current stack of screens and opens the dashboard.
 */
package com.cynedor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cynedor.Extras.Constants;
import com.cynedor.R;

public class Activity_BookingFailed extends AppCompatActivity {
    TextView TxtVwBookingId, txt_ContactDetails;
    Button bt_GotoHomee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_failed);
        TxtVwBookingId = findViewById(R.id.TxtVwBookingId);
        this.txt_ContactDetails = (TextView) findViewById(R.id.txt_ContactDetails);
        this.bt_GotoHomee = (Button) findViewById(R.id.bt_GotoHomee);
        String message = getIntent().getStringExtra("message");
        // If the caller sent no "message" extra, string concatenation prints the word null in its
        // place.
        TxtVwBookingId.setText("Error Message:-" + message + "\n Your Session ID is: " + Constants.SessionID);
        txt_ContactDetails.setText("Our Contact No.1. :- " + getResources().getString(R.string.Contact));
        bt_GotoHomee.setOnClickListener(view -> {
            // finishAffinity closes this screen and the activities beneath it that share its
            // affinity, so pressing back from the dashboard cannot lead into the failed booking
            // flow.
            ActivityCompat.finishAffinity(Activity_BookingFailed.this);
            Intent intent = new Intent(getApplicationContext(), Activity_Dashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }
}
