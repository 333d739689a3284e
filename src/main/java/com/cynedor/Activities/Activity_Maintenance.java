package com.cynedor.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.R;

/**
 * Opened by Splash when the server reports that the service is unavailable: tells the user the
 * app is under maintenance.
 */
public class Activity_Maintenance extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
    }
}
