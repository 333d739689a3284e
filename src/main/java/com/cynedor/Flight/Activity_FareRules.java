/*
 * Shows a remote fare-rules page in a WebView. It sets the layout direction from the device
 * language, builds a request address from the intent's API name and session extras plus that
 * language code, then loads the address passed as the "URL" extra. A progress dialog blocks the
 * screen while pages load. Links tapped in the page open in the same WebView and reopen the
 * dialog, and the back image closes the activity.
 */
package com.cynedor.Flight;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.R;

import java.util.Locale;
import java.util.Objects;

public class Activity_FareRules extends AppCompatActivity {

    ImageView img_backbtn;
    Locale current;
    String LanguageString;
    WebView wb_Webview;
    String URL = "";

    String Session,ApiKey,APIname="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_rules);

        Configuration configuration = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;

        // Only Arabic gets right-to-left; any other language falls back to "en", which also
        // becomes the Lang query value.
        if (current.getLanguage().equals("ar")) {
            configuration.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            configuration.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        Intent intent=getIntent();
        ApiKey=intent.getStringExtra("ApiKey");
        Session=intent.getStringExtra("Session");
        APIname=intent.getStringExtra("APIname");

        img_backbtn=(ImageView)findViewById(R.id.img_backbtn);
        wb_Webview =(WebView)findViewById(R.id.wb_Webview);


       // For example, APIname "FareRule", Session "abc" and an English device give
       // .../api/FareRule?Session=abc&Lang=en&ApiKey=...; a missing extra is concatenated as the
       // text "null".
       URL="https://fares.example/api/"+APIname+"?Session="+Session+"&Lang="+LanguageString+"&ApiKey=YOUR_API_KEY";

        wb_Webview.loadUrl(URL);
        img_backbtn.setOnClickListener(v->{

            finish();

        });



        // The URL passed in the extras replaces the one built above
        URL = Objects.requireNonNull(getIntent().getExtras()).getString("URL");
        // Objects.requireNonNull throws if the intent carries no extras bundle at all.
        wb_Webview.loadUrl(URL);
        final ProgressDialog dialog = ProgressDialog.show(Activity_FareRules.this, "", "Loading. Please wait...", true);
        wb_Webview.getSettings().setJavaScriptEnabled(true);
        wb_Webview.getSettings().setLoadWithOverviewMode(true);
        wb_Webview.getSettings().setUseWideViewPort(true);
        wb_Webview.getSettings().setBuiltInZoomControls(true);

        // Remote inspection of page contents is turned on only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        wb_Webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // rather than handing it to another app.
                view.loadUrl(url.getUrl().toString());
                dialog.show();
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after every finished page, so the dialog reopened for a followed link
                // is closed again.
                dialog.dismiss();
            }
        });


    }
}
