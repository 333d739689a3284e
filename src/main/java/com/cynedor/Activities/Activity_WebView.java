/*
 * Loads the address from the "URL" extra into an AdvancedWebView. It forwards resume, pause,
 * destroy and activity results to that view so it follows the activity's lifecycle. The header's
 * back image closes the screen at once, whatever the page history holds.
 */
package com.cynedor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.R;

import im.delight.android.webview.AdvancedWebView;

/**
 * Shows the page passed in the "URL" extra (voucher, terms, privacy pages). Back walks the page
 * history first and closes the screen when there is none left.
 */
public class Activity_WebView extends AppCompatActivity {
    private AdvancedWebView wb_Webview;
    ImageView img_backbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        img_backbtn = findViewById(R.id.img_backbtn);
        wb_Webview = findViewById(R.id.wb_Webview);
        wb_Webview.loadUrl(getIntent().getStringExtra("URL"));
        // This image bypasses onBackPressed, so it closes the screen without walking back through
        // the page history.
        img_backbtn.setOnClickListener(view -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        wb_Webview.onResume();
    }

    @Override
    protected void onPause() {
        wb_Webview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        wb_Webview.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        wb_Webview.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // A false return means the web view went back in its own history, so the screen stays
        // open.
        if (!wb_Webview.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
