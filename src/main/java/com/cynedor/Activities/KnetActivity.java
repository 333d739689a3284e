package com.cynedor.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.R;

import java.util.Locale;

/**
 * Shows the KNET payment page given in the String extra "URL".
 *
 * Result URL convention: the payment page ends by sending the browser to a URL whose path ends
 * with "/KnetResult" (any host), with the query parameters
 *   result=CAPTURED&amp;BookingId=ID        paid: opens Activity_KnetSuccess with "BookingId" = ID
 *   result=OTHER&amp;message=TEXT           not paid: opens Activity_PaymentFailed with "message" = TEXT
 * That URL is not loaded; this screen closes once the outcome screen is opened. Any other URL is
 * loaded in the page as usual.
 */
public class KnetActivity extends AppCompatActivity {

    WebView wv_Knet;
    boolean Finished = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knet);

        Configuration config = getResources().getConfiguration();
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }

        wv_Knet = findViewById(R.id.wv_Knet);

        wv_Knet.getSettings().setJavaScriptEnabled(true);
        wv_Knet.getSettings().setDomStorageEnabled(true);
        wv_Knet.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return HandleUrl(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return HandleUrl(Uri.parse(url));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (HandleUrl(Uri.parse(url))) {
                    view.stopLoading();
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }
        });

        String Url = getIntent().getStringExtra("URL");
        wv_Knet.loadUrl(Url == null ? "" : Url);
    }

    /**
     * True when uri is the result URL: the outcome screen is opened and this one closed.
     */
    boolean HandleUrl(Uri uri) {
        String path = uri.getPath();
        if (path == null || !path.toLowerCase(Locale.ROOT).endsWith("/knetresult")) {
            return false;
        }
        if (!Finished) {
            Finished = true;
            if ("CAPTURED".equalsIgnoreCase(uri.getQueryParameter("result"))) {
                Intent intent = new Intent(KnetActivity.this, Activity_KnetSuccess.class);
                intent.putExtra("BookingId", uri.getQueryParameter("BookingId"));
                startActivity(intent);
            } else {
                String message = uri.getQueryParameter("message");
                Intent intent = new Intent(KnetActivity.this, Activity_PaymentFailed.class);
                intent.putExtra("message", message == null || message.isEmpty() ? getString(R.string.pay_error_processing_your_payment) : message);
                startActivity(intent);
            }
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (wv_Knet.canGoBack()) {
            wv_Knet.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        wv_Knet.destroy();
        super.onDestroy();
    }
}
