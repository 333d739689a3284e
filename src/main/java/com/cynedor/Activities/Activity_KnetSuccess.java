/*
 * Confirmation screen that shows the booking ID passed in the "BookingId" extra. Both the Home
 * button and the back key end the current task's activities and open Activity_Dashboard.
 */
package com.cynedor.Activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cynedor.R;

import java.util.Locale;

public class Activity_KnetSuccess extends AppCompatActivity {
    Button bt_GotoHome;
    TextView TxtVwBookingId;
    String BookingId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knet_success);
        bt_GotoHome = (Button)findViewById(R.id.bt_GotoHome);
        TxtVwBookingId = (TextView)findViewById(R.id.TxtVwBookingId);

        Configuration config = getResources().getConfiguration();
        // Only a locale whose language part is "ar" gets right-to-left layout. Regional Arabic
        // locales such as "ar_EG" get it too.
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }

        TxtVwBookingId = (TextView)findViewById(R.id.TxtVwBookingId);
        BookingId = getIntent().getStringExtra("BookingId");
        // A missing extra makes the text read "Your Booking ID : null", because Java string
        // concatenation renders null that way.
        TxtVwBookingId.setText("Your Booking ID : " +BookingId);

        bt_GotoHome.setOnClickListener(view -> {
                // finishAffinity closes this activity and the ones below it in the task, so the
                // payment screens cannot be reached again with back.
                ActivityCompat.finishAffinity(this);
                Intent intent = new Intent(getApplicationContext(), Activity_Dashboard.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen first; the dashboard is then started in
        // its place.
        super.onBackPressed();
        ActivityCompat.finishAffinity(this);
        Intent intent = new Intent(getApplicationContext(), Activity_Dashboard.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }
}
