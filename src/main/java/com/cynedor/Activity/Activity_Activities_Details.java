/*
 * Shows the details of one activity and the tickets that can be booked for it. onCreate fills the
 * title, description and header image from the launching intent, then GetResult posts the activity
 * ID, currency and language to a detail endpoint. The OkHttp callback runs off the main thread: it
 * parses the "response" object and posts one UI runnable per feature, operative day and ticket,
 * then a final runnable that reveals the details and hides the shimmer. Failures and non-success
 * results hide the details and show the message view instead. Tapping a ticket row opens the
 * booking screen with that ticket's JSON, its index and the forwarded search context.
 */
package com.cynedor.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.R;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Activities_Details extends AppCompatActivity {

    TextView txt_ActivityDetails, txt_ActivityMessage, txt_ActivityHighlights, txt_ActivityTitle;
    ShimmerFrameLayout shimmerlayoutdetails;
    ImageView img_TopImage;
    RelativeLayout img_back;
    LinearLayout ll_MoreDetails, ll_OperativeFacilities, ll_ActivitiesFacilities, ll_ActivitiesRooms;

    /**
     * Filled from intent extras in onCreate. MembersJson, CityName and StrDepartureDate are never
     * shown here; they are only forwarded to the booking screen along with ID. LanguageString is
     * either "ar" or "en" and drives both the request's Lang field and the back-button mirroring.
     */
    String LanguageString, ID, Image, Description, Price, DiscountedPrice, ActivityTitle, MembersJson, CityName, StrDepartureDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_details);
        txt_ActivityMessage = findViewById(R.id.txt_ActivityMessage);
        txt_ActivityHighlights = findViewById(R.id.txt_ActivityHighlights);
        shimmerlayoutdetails = findViewById(R.id.shimmerlayoutdetails);
        ll_MoreDetails = findViewById(R.id.ll_MoreDetails);
        ll_OperativeFacilities = findViewById(R.id.ll_OperativeFacilities);
        ll_ActivitiesFacilities = findViewById(R.id.ll_ActivitiesFacilities);
        ll_ActivitiesRooms = findViewById(R.id.ll_ActivitiesRooms);
        img_back = findViewById(R.id.img_back);
        img_TopImage = findViewById(R.id.img_TopImage);
        txt_ActivityTitle = findViewById(R.id.txt_ActivityTitle);
        txt_ActivityDetails = findViewById(R.id.txt_ActivityDetails);


        // Only a locale whose language part is "ar" selects Arabic, including region-qualified
        // forms such as "ar_EG". Anything else takes the English branch.
        Configuration config = getResources().getConfiguration();
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        // getStringExtra returns null for any extra the caller did not put.
        Intent intent = getIntent();
        ID = intent.getStringExtra("ActivityID");
        Image = intent.getStringExtra("ActivityImage");
        Description = intent.getStringExtra("ActivityDescription");
        Price = intent.getStringExtra("ActivityPrice");
        DiscountedPrice = intent.getStringExtra("ActivityDiscountedPrice");
        ActivityTitle = intent.getStringExtra("ActivityTitle");
        MembersJson = intent.getStringExtra("MembersJson");
        CityName = intent.getStringExtra("CityName");
        StrDepartureDate = intent.getStringExtra("StrDepartureDate");

        // Concatenating with "" turns a missing extra into the text "null" rather than passing
        // null to setText.
        txt_ActivityTitle.setText("" + ActivityTitle);
        txt_ActivityDetails.setText("" + Description);

        // The ActivityImage extra must be non-null here, since replaceAll is called on it; spaces
        // become %20 so that, for example, "a b.jpg" loads as "a%20b.jpg".
        Image = Image.replaceAll(" ", "%20");
        try {
            // The URL constructor only validates the string; a malformed value is logged and the
            // header image stays empty.
            URL url = new URL(Image);
            // thumbnail(0.3f) first shows a version at 30% of the full size while the full image
            // loads.
            Glide.with(this).load(url.toString()).thumbnail(0.3f).into(img_TopImage);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        img_back.setOnClickListener(view -> finish());

        if (LanguageString.equals("ar")) {
            // Mirroring around the Y axis flips the back arrow so it points the right way in the
            // right-to-left Arabic layout.
            img_back.setRotationY(180);
        }

        GetResult();
    }

    /**
     * Clears the three lists first so a repeated call replaces the rows instead of appending
     * duplicates, then enqueues the request and returns at once; all results arrive in the
     * callback.
     */
    public void GetResult() {
        ll_ActivitiesFacilities.removeAllViews();
        ll_ActivitiesRooms.removeAllViews();
        ll_OperativeFacilities.removeAllViews();

        // Connect, write and read timeouts are each 6000 seconds.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(6000, TimeUnit.SECONDS).writeTimeout(6000, TimeUnit.SECONDS).readTimeout(6000, TimeUnit.SECONDS).build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("ID", ID);
        formBuilder.add("Currency", Constants.Currency);
        formBuilder.add("Lang", LanguageString);

        try {
            // The token header carries the encrypted "username|password" credentials
            MCrypt mcrypt = new MCrypt();
            String apiKey = MCrypt.bytesToHex(mcrypt.encrypt("API_USERNAME|API_PASSWORD"));
            FormBody formBody = formBuilder.build();

            // Posts the form fields ID, Currency and Lang, with the username and the hex token as
            // headers.
            Request request = new Request.Builder().url("https://api.example/api/ActivityDetail").addHeader("username", "API_USERNAME").addHeader("token", apiKey).post(formBody).build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Logs, hides the shimmer and shows the message view.
                    Log.d("activitiesD_api_Error", "api Error" + e.getMessage());
                    e.printStackTrace();
                    showLoadError();
                }

                @Override
                public void onResponse(Call call, Response response) {

                    try {
                        // A missing body makes requireNonNull throw, which the catch below turns
                        // into the load-error view.
                        String jsonData = Objects.requireNonNull(response.body()).string();
                        JSONObject Jobject = new JSONObject(jsonData);
                        // Expects a body shaped like {"response": {"result": ..., "Features":
                        // [...], "OperativeDays": [...], "Tickets": [...]}}, with a "Message"
                        // field when result is not "1".
                        final JSONObject json = Jobject.getJSONObject("response");
                        Log.d("activitiesD_api_Result", "" + jsonData);

                        // org.json's getString returns a number's text form, so a numeric 1 and
                        // the string "1" both count as success.
                        if (json.getString("result").equals("1")) {

                            // getString on an array value returns its JSON text, which new
                            // JSONArray parses back into an array.
                            String openingTimes = json.getString("Features");
                            // A parse failure here or in the later arrays skips the final UI
                            // runnable and shows the message view instead.
                            final JSONArray FeaturesArray = new JSONArray(openingTimes);
                            // A one-element array acts as a holder the inner Runnable can assign,
                            // because captured locals must be effectively final; each runnable
                            // overwrites it with fresh params.
                            final LinearLayout.LayoutParams[] layoutParams = new LinearLayout.LayoutParams[1];

                            // Runnables posted from one thread run on the UI thread in posting
                            // order, so rows appear in array order and all before the final
                            // runnable below.
                            for (int i = 0; i < FeaturesArray.length(); i++) {
                                // toString keeps non-string entries as their JSON text.
                                final String feature = FeaturesArray.get(i).toString();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            View view = null;
                                            if (inflater != null) {
                                                // Inflated without a parent, so the params set below
                                                // decide the row's width. Each row has its own try,
                                                // so one failing row does not stop the others.
                                                view = inflater.inflate(R.layout.layout_bullet_point, null, false);
                                            }

                                            TextView txt_BulletPointText = view.findViewById(R.id.txt_BulletPointText);
                                            txt_BulletPointText.setText("" + feature);

                                            layoutParams[0] = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                            ll_ActivitiesFacilities.addView(view, layoutParams[0]);
                                        } catch (Exception ex) {
                                            Log.d("activitiesD_api_Layout1", "" + ex);
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }


                            // Same bullet-row pattern as Features, filling the operative-days
                            // list.
                            String OperativeDays = json.getString("OperativeDays");
                            final JSONArray OperativeDaysArray = new JSONArray(OperativeDays);
                            final LinearLayout.LayoutParams[] layoutParams1 = new LinearLayout.LayoutParams[1];

                            for (int i = 0; i < OperativeDaysArray.length(); i++) {
                                final String feature = OperativeDaysArray.get(i).toString();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            View view = null;
                                            if (inflater != null) {
                                                view = inflater.inflate(R.layout.layout_bullet_point, null, false);
                                            }

                                            TextView txt_BulletPointText = view.findViewById(R.id.txt_BulletPointText);
                                            txt_BulletPointText.setText("" + feature);

                                            layoutParams1[0] = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                            ll_OperativeFacilities.addView(view, layoutParams1[0]);
                                        } catch (Exception ex) {
                                            Log.d("activitiesD_api_Layout2", "" + ex);
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }


                            // Each ticket is both shown as a card and passed whole to the booking
                            // screen.
                            String Tickets = json.getString("Tickets");
                            final JSONArray TicketsArray = new JSONArray(Tickets);
                            final LinearLayout.LayoutParams[] layoutParams3 = new LinearLayout.LayoutParams[1];

                            for (int i = 0; i < TicketsArray.length(); i++) {
                                // The ticket's full JSON text, sent as BookingData when the card
                                // is tapped.
                                final String feature = TicketsArray.get(i).toString();
                                // A non-object entry makes getJSONObject throw, so later tickets
                                // are not added and the final runnable is never posted.
                                final JSONObject obj = TicketsArray.getJSONObject(i);

                                // Copies the loop counter into a local the click listener can
                                // capture; it is sent as TicketNo.
                                int indexno = i;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            View view = null;
                                            if (inflater != null) {
                                                view = inflater.inflate(R.layout.layout_activities_room, null, false);
                                            }

                                            RelativeLayout rl_ticket = view.findViewById(R.id.rl_ticket);
                                            TextView txt_ActivitiesRoomTitle = view.findViewById(R.id.txt_ActivitiesRoomTitle);
                                            TextView txt_Provider = view.findViewById(R.id.txt_Provider);
                                            TextView txt_Duration = view.findViewById(R.id.txt_Duration);
                                            TextView txt_Price = view.findViewById(R.id.txt_Price);

                                            txt_ActivitiesRoomTitle.setText(obj.getString("Name"));
                                            txt_Provider.setText(obj.getString("Provider"));

                                            // For DurationBase "Hours" and DurationValue "3" this
                                            // reads as the Durationin string, then " Hours : 3".
                                            txt_Duration.setText(getResources().getString(R.string.Durationin) + " " + obj.getString("DurationBase") + " : " + obj.getString("DurationValue"));

                                            rl_ticket.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The booking screen gets the tapped ticket, its
                                                    // index, the activity ID and the forwarded members,
                                                    // city and departure date.
                                                    Intent intent = new Intent(getApplicationContext(), Activitiy_Activities_Booking.class);
                                                    intent.putExtra("BookingData", "" + feature);
                                                    intent.putExtra("MembersJson", MembersJson);
                                                    intent.putExtra("CityName", CityName);
                                                    intent.putExtra("StrDepartureDate", StrDepartureDate);
                                                    intent.putExtra("TicketNo", indexno);
                                                    intent.putExtra("ID", ID);
                                                    startActivity(intent);
                                                }
                                            });

                                            // TotalPriceConverted must parse as a number;
                                            // otherwise this card is skipped by the row-level
                                            // catch.
                                            double Price = Double.parseDouble(obj.getString("TotalPriceConverted"));
                                            // Formatting with "##.##" and English symbols rounds
                                            // to at most two decimals with a dot separator that
                                            // parseDouble accepts: 12.3456 becomes "12.35" and
                                            // then 12.35, while 12.0 becomes "12" and is shown as
                                            // "12.0".
                                            Price = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(Price));
                                            txt_Price.setText(Constants.CurrencySymbol + " " + Price);

                                            layoutParams3[0] = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            // A 30-pixel top margin separates consecutive ticket
                                            // cards.
                                            layoutParams3[0].setMargins(0, 30, 0, 0);

                                            ll_ActivitiesRooms.addView(view, layoutParams3[0]);
                                        } catch (Exception ex) {
                                            Log.d("activitiesD_api_Layout3", "" + ex);
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }

                            // Posted after every row runnable, so it runs last. Only an empty
                            // Features list hides its heading and list; empty operative-day or
                            // ticket lists stay visible.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (FeaturesArray.length() == 0) {
                                        ll_ActivitiesFacilities.setVisibility(View.GONE);
                                        txt_ActivityHighlights.setVisibility(View.GONE);
                                    }
                                    ll_MoreDetails.setVisibility(View.VISIBLE);
                                    shimmerlayoutdetails.setVisibility(View.GONE);
                                }
                            });

                        } else {
                            // On a non-success result the details area is hidden and the server's
                            // Message is shown both in the message view and as a toast; if Message
                            // is missing, the view keeps its existing text and no toast appears.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    ll_MoreDetails.setVisibility(View.GONE);
                                    txt_ActivityMessage.setVisibility(View.VISIBLE);
                                    shimmerlayoutdetails.setVisibility(View.GONE);

                                    try {
                                        txt_ActivityMessage.setText(json.getString("Message"));
                                        Toast.makeText(getApplicationContext(), "" + json.getString("Message"), Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            Log.d("activitiesD_api_Error", "result 1 not Found");
                        }

                    } catch (Exception ex) {
                        Log.d("activitiesD_api_Error2", "api Error" + ex.getMessage());
                        ex.printStackTrace();
                        // Also reached by JSON errors in the loops above, after any rows already
                        // posted have been added.
                        showLoadError();
                    }
                }
            });

        } catch (Exception e) {
            // This only logs; no UI change is made, so the loading shimmer stays as it is.
            e.printStackTrace();
            Log.d("activitiesD_api_Error3", "api Error" + e.getMessage());
        }
    }

    /**
     * Hides the details and the shimmer and shows the message view without changing its text. The
     * change is posted to the UI thread because both callers run on OkHttp's callback thread.
     */
    private void showLoadError() {
        runOnUiThread(() -> {
            ll_MoreDetails.setVisibility(View.GONE);
            txt_ActivityMessage.setVisibility(View.VISIBLE);
            shimmerlayoutdetails.setVisibility(View.GONE);
        });
    }
}
