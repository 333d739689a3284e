package com.mastercard.gateway.android.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the MasterCard Gateway Android SDK's 3-D Secure activity (not served by any
 * registry here). Shows the HTML given in EXTRA_HTML (the issuer's authentication page). The
 * flow ends when the page navigates to gatewaysdk://3dsecure?acsResult=JSON (the merchant's
 * response page does this): the activity returns RESULT_OK with that JSON in EXTRA_ACS_RESULT.
 * Leaving it in any other way returns RESULT_CANCELED.
 */
public class Gateway3DSecureActivity extends Activity {

    public static final String EXTRA_HTML = "com.mastercard.gateway.android.HTML";
    public static final String EXTRA_ACS_RESULT = "com.mastercard.gateway.android.ACS_RESULT";

    static final String REDIRECT_SCHEME = "gatewaysdk";
    static final String REDIRECT_HOST = "3dsecure";

    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(Uri.parse(url));
            }
        });
        setResult(RESULT_CANCELED);

        String html = getIntent().getStringExtra(EXTRA_HTML);
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }

    /** True when uri is the end of the flow: the ACS result is returned and the page closed. */
    boolean handleUrl(Uri uri) {
        if (!REDIRECT_SCHEME.equalsIgnoreCase(uri.getScheme()) || !REDIRECT_HOST.equalsIgnoreCase(uri.getHost())) {
            return false;
        }
        String acsResult = uri.getQueryParameter("acsResult");
        if (acsResult != null) {
            Intent result = new Intent();
            result.putExtra(EXTRA_ACS_RESULT, acsResult);
            setResult(RESULT_OK, result);
        }
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
