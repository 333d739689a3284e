/*
 * Loads the web page named "Bug" on a fixed base address into a web view, with a back arrow that
 * finishes the screen. Resume, pause, destroy and activity results are forwarded to the web view,
 * each in the order the lifecycle needs. Back presses go to the page history first and close the
 * screen only when there is no earlier page.
 */
package com.cynedor.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.Extras.Constants;
import com.cynedor.R;

import im.delight.android.webview.AdvancedWebView;

public class Activity_Bug_Issue extends AppCompatActivity implements AdvancedWebView.Listener {
    private AdvancedWebView wb_Webview;
    ImageView img_backbtn;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug_issue);
        wb_Webview = findViewById(R.id.wb_Webview);
        String PageName = "Bug";
        String BaseUrl = "https://travel-portal.example/";
        String url = BaseUrl + PageName;
        wb_Webview.loadUrl(url);
        img_backbtn=(ImageView)findViewById(R.id.img_backbtn);
        img_backbtn.setOnClickListener(view -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming after super and pausing before super keeps the web view's timers and media in
        // step with whether the activity is active.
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
        // The web view needs these results for anything it started itself, such as a file chooser
        // opened from a page form.
        wb_Webview.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void onBackPressed() {
        // The library returns false after it has gone back a page itself. In that case the press
        // is consumed and the activity stays open.
        if (!wb_Webview.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }

    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);

        String loadingMessage = Activity_Bug_Issue.this.getResources().getString(R.string.Pleasewait);
        mProgressDialog.setMessage(loadingMessage);

        mProgressDialog.setIndeterminate(true);

        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        // Throws if called before showProgressDialog, since mProgressDialog stays null until that
        // method assigns it.
        mProgressDialog.dismiss();
    }

    public void GoBack() {
        Constants.hideKeyboard(this);
        finish();
    }
}
