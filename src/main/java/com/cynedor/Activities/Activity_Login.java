/*
 * Signs a user in. onCreate sets the layout direction from the locale and wires the button to
 * validation. validation calls LoginAPI only when every check passes. LoginAPI shows a progress
 * dialog and posts the credentials as a form on OkHttp's background thread. Its callbacks hop back
 * to the UI thread through runOnUiThread to dismiss that dialog and show a toast. mProgressDialog
 * is the state the methods share: showProgressDialog must run before hideProgressDialog.
 */
package com.cynedor.Activities;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.R;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import khangtran.preferenceshelper.PrefHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Signs a user in with email and password. On success the account reply is stored in PrefHelper
 * under the same keys Activity_EditProfile writes (UserID, UserName, UserEmail, UserMobile,
 * UserImage), which My Trips and the coupon screens read, and the screen closes.
 */
public class Activity_Login extends AppCompatActivity {
    EditText EdtTxtEmail, EdtTxtPassword;
    Button bt_Login;
    /**
     * Assigned anew by every showProgressDialog call. hideProgressDialog dismisses whichever
     * dialog is current, and throws NullPointerException if no dialog was ever shown.
     */
    private ProgressDialog mProgressDialog;

    public static boolean isEmailValid(String email) {
        return Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE).matcher(email).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        PrefHelper.initHelper(this);
        // An "ar" locale gives a right-to-left layout; any other language gives left-to-right.
        Configuration config = getResources().getConfiguration();
        if (config.locale.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
        } else {
            config.setLayoutDirection(new Locale("en"));
        }
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        EdtTxtEmail = findViewById(R.id.EdtTxtEmail);
        EdtTxtPassword = findViewById(R.id.EdtTxtPassword);
        bt_Login = findViewById(R.id.bt_Login);

        bt_Login.setOnClickListener(view -> validation());
    }

    /**
     * Checks run in order and stop at the first failure, which gets an inline error: empty email,
     * malformed email, then a password of 5 characters or fewer.
     */
    public void validation() {
        if (EdtTxtEmail.getText().toString().equals("")) {
            EdtTxtEmail.setError(getResources().getString(R.string.EnterEmailID));
            EdtTxtEmail.requestFocus();
        } else if (!isEmailValid(EdtTxtEmail.getText().toString())) {
            EdtTxtEmail.setError(getResources().getString(R.string.EntervalidEmailID));
            EdtTxtEmail.requestFocus();
        } else if (EdtTxtPassword.length() <= 5) {
            EdtTxtPassword.setError(getResources().getString(R.string.Passwordlenghtshouldbe));
            EdtTxtPassword.requestFocus();
        } else {
            LoginAPI(EdtTxtEmail.getText().toString(), EdtTxtPassword.getText().toString());
        }
    }

    public void LoginAPI(String Email, String Password) {
        // Every path below dismisses this dialog: the failure callback, both reply branches, the
        // parse catch and the outer catch.
        showProgressDialog();
        // A new client is built for each attempt, with connect, write and read timeouts of 600
        // seconds each.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS).build();

        // The form is URL-encoded with the keys "Email" and "Password", and the values are sent
        // exactly as typed.
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("Email", Email);
        formBody.add("Password", Password);

        try {
            RequestBody body = formBody.build();
            Request request = new Request.Builder()
                    .url("https://app.example/api/Login")
                    .post(body)
                    .build();
            // enqueue runs the call on OkHttp's own threads, so both callbacks must go through
            // runOnUiThread before touching the dialog or showing a toast.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideProgressDialog();
                        // String.valueOf turns a null message into "null", so the toast always has
                        // text.
                        Toast.makeText(getApplicationContext(), String.valueOf(e.getLocalizedMessage()), Toast.LENGTH_LONG).show();
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The body is parsed as JSON whatever the HTTP status is. A missing body
                        // throws here and lands in the catch below.
                        String responseStr = Objects.requireNonNull(response.body()).string();
                        // The reply must have the form {"response":{...}}. A missing key or
                        // malformed JSON throws JSONException, which only hides the dialog.
                        JSONObject responseObject = new JSONObject(responseStr).getJSONObject("response");
                        String message = responseObject.getString("message");
                        // getString converts a numeric 1 to "1", so both 1 and "1" count as
                        // success.
                        if (responseObject.getString("result").equals("1")) {
                            // The keys are stored one by one on the network thread. If a later key
                            // is missing, the earlier keys stay stored and no toast is shown.
                            PrefHelper.setVal("UserID", responseObject.getString("UserID"));
                            PrefHelper.setVal("UserName", responseObject.getString("UserName"));
                            PrefHelper.setVal("UserEmail", responseObject.getString("UserEmail"));
                            PrefHelper.setVal("UserMobile", responseObject.getString("UserMobile"));
                            PrefHelper.setVal("UserImage", responseObject.getString("UserImage"));
                            runOnUiThread(() -> {
                                hideProgressDialog();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                // Only a successful sign-in closes the screen. A refused one
                                // leaves the entered email and password in place for another try.
                                finish();
                            });
                        } else {
                            runOnUiThread(() -> {
                                hideProgressDialog();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> hideProgressDialog());
                    }
                }
            });
        } catch (Exception e) {
            // This catch covers building the request on the UI thread. Errors after enqueue arrive
            // in onFailure instead.
            e.printStackTrace();
            hideProgressDialog();
        }
    }

    private void showProgressDialog() {
        // Touching outside the dialog does not close it, so it stays until hideProgressDialog
        // runs.
        mProgressDialog = new ProgressDialog(Activity_Login.this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.Pleasewait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }
}
