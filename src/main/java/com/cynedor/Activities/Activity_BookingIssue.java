/*
 * Shows the web page named "IssuesSubmit" on a fixed base address in a web view, with a back arrow
 * that closes the screen. The activity's lifecycle events and activity results are passed on to
 * the web view. The system back key first steps back through the page history before leaving the
 * screen. A progress dialog pair and a GoBack helper that finishes after a keyboard call are also
 * defined.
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

public class Activity_BookingIssue extends AppCompatActivity implements AdvancedWebView.Listener {
    private AdvancedWebView wb_Webview;
    ImageView img_backbtn;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_issue);
        img_backbtn = findViewById(R.id.img_backbtn);
        wb_Webview = findViewById(R.id.wb_Webview);
        String PageName = "IssuesSubmit";
        String BaseUrl = "https://travel-portal.example/";
        String url = BaseUrl + PageName;
        wb_Webview.loadUrl(url);
        img_backbtn.setOnClickListener(view -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view resumes after super.onResume and pauses before super.onPause, so its state
        // changes sit inside the activity's own transitions.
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
        // Passing results on lets the web view receive data from activities it launched, such as a
        // file chosen for an upload form.
        wb_Webview.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // A false result means the web view used the press to go back one page. The activity
        // closes only when the web view has no page left to return to.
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

    public void GoBack() {
        Constants.hideKeyboard(this);
        finish();
    }

    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);

        String loadingMessage = Activity_BookingIssue.this.getResources().getString(R.string.Pleasewait);
        mProgressDialog.setMessage(loadingMessage);

        mProgressDialog.setIndeterminate(true);

        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        // Valid only after showProgressDialog has run, because that is the only place
        // mProgressDialog is assigned.
        mProgressDialog.dismiss();
    }
}
