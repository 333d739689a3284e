/*
 * Shows a payment-failure screen with the text of the "message" extra and offers two ways out.
 * Retry only finishes this screen and returns to the previous one. Go home clears the task's
 * activities and starts the dashboard. Layout direction follows the device locale, as on the other
 * screens.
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

public class Activity_PaymentFailed extends AppCompatActivity {

    TextView TxtVwBookingId;
    Button bt_Retry, bt_GotoHomee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_failed);
        TxtVwBookingId = findViewById(R.id.TxtVwBookingId);
        bt_Retry = findViewById(R.id.bt_Retry);
        bt_GotoHomee = findViewById(R.id.bt_GotoHomee);

        Configuration configuration = getResources().getConfiguration();
        if(getResources().getConfiguration().locale.getLanguage().equals("ar")){

            configuration.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        }else{

            configuration.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }

        bt_GotoHomee.setOnClickListener(v -> {
            // Finishes this activity and the ones below it in the task that share its affinity
            // before the dashboard starts, so Back from the dashboard does not return to the
            // payment flow.
            ActivityCompat.finishAffinity(Activity_PaymentFailed.this);
            Intent Inty = new Intent(getApplicationContext(), Activity_Dashboard.class);
            Inty.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(Inty);
        });

        bt_Retry.setOnClickListener(v -> finish());


        // A missing "message" extra gives null, which setText shows as empty text.
        String TxnMessage = getIntent().getStringExtra("message");

        TxtVwBookingId.setText(TxnMessage);
    }

}
