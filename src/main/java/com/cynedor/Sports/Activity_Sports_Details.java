/*
 * Shows one sports event passed as a JSON string in the "Sport" extra and lets the user pick a
 * ticket section to book. onCreate sets the layout direction, fills the header views from the
 * event's fields, wires a zoomable image dialog and a map button, then inflates one row per
 * element of the event's "Tickets" array. Each row offers a quantity spinner from 1 to that
 * ticket's MaxQty. Its button opens Activity_Sports_Booking with the chosen quantity, the ticket's
 * JSON, the full event JSON, the "ID" extra, the ticket's index and its Shipping value. All
 * parsing sits in one try block, so a missing header field stops every later step in it, including
 * the ticket rows.
 */
package com.cynedor.Sports;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cynedor.Extras.Constants;
import com.cynedor.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Sports_Details extends AppCompatActivity {

    TextView txt_dateActivities;
    TextView txt_City_Name;

    LinearLayout ll_Inflate_Sports_Room;

    String LanguageString;
    Locale current;
    ImageView img_backbooking;

    ImageView img_SportsImage;

    TextView txt_SportsVenue;
    TextView txt_SportsTournament;
    TextView txt_SportsDate;
    TextView txt_SportsPrice;
    TextView txt_SportsName;
    TextView txt_SportsTime;
    LinearLayout bt_MapButton;

    /**
     * Coordinates kept as the strings read from the event JSON and placed verbatim in the geo URI.
     */
    String Lat;
    String Lon;
    String ID="";

    /**
     * Latest image dialog, created by a tap on the event picture; each tap builds a new one.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_details);


        Configuration config = getResources().getConfiguration();

        // Only a locale whose language part is "ar" matches; "ar_KW" takes the Arabic branch too.
        if ((current = getResources().getConfiguration().locale).getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        txt_dateActivities = (TextView) findViewById(R.id.txt_dateActivities);
        txt_City_Name = (TextView) findViewById(R.id.txt_City_Name);
        ll_Inflate_Sports_Room = (LinearLayout) findViewById(R.id.ll_Inflate_Sports_Room);
        img_SportsImage = (ImageView) findViewById(R.id.img_SportsImage);
        txt_SportsVenue = (TextView) findViewById(R.id.txt_SportsVenue);
        txt_SportsTournament = (TextView) findViewById(R.id.txt_SportsTournament);
        txt_SportsDate = (TextView) findViewById(R.id.txt_SportsDate);
        txt_SportsPrice = (TextView) findViewById(R.id.txt_SportsPrice);
        txt_SportsName = (TextView) findViewById(R.id.txt_SportsName);
        txt_SportsTime = (TextView) findViewById(R.id.txt_SportsTime);

        bt_MapButton = (LinearLayout) findViewById(R.id.bt_MapButton);

        img_backbooking = (ImageView) findViewById(R.id.img_backbooking);

        Intent intent = getIntent();
        final String SportsData = intent.getStringExtra("Sport");
         // Only forwarded, unchanged, to the booking screen as SportsID.
         ID = intent.getStringExtra("ID");

        try {
            JSONObject sportsObj = new JSONObject(SportsData);
            // thumbnail(0.1f) first shows a copy at a tenth of the target size while the full
            // image loads.
            Glide
                    .with(this)
                    .load(sportsObj.getString("Image"))
                    .thumbnail(0.1f)
                    .into(img_SportsImage);
            /********************** Show Image **********************/
            img_SportsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a fresh dialog with a pinch-zoomable PhotoView loaded
                    // through Picasso from the same Image URL; if reading the URL fails, the view
                    // stays empty but the dialog still shows.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Sports_Details.this);
                    View view = Activity_Sports_Details.this.getLayoutInflater().inflate(R.layout.dialog_custom_layout, null);
                    PhotoView photoView = view.findViewById(R.id.imageView);
                    try {
                        Picasso.get().load(sportsObj.getString("Image")).into(photoView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    builder.setView(view);
                    builder.setCancelable(true);

                    builder.setNegativeButton(getResources().getString(R.string.close), (dialog, which) -> {
                        dialog.dismiss(); // Dismiss the dialog when the close button is clicked
                    });


                    dialog = builder.create();
                    dialog.show();
                }
            });

            // Keys are read as spelled in the server JSON, including "Vanue"; each getString
            // throws if its key is missing, skipping the rest of this block.
            txt_SportsTournament.setText(sportsObj.getString("Tournament")+" - "+sportsObj.getString("SportsName"));
            txt_SportsName.setText(sportsObj.getString("Name"));
            txt_SportsVenue.setText(sportsObj.getString("Vanue"));
            // The header price has a space after the currency symbol; the ticket buttons below
            // have none.
            txt_SportsPrice.setText(Constants.CurrencySymbol+" "+sportsObj.getString("ShowAmount"));
            txt_SportsDate.setText(sportsObj.getString("Date"));
            txt_SportsTime.setText(sportsObj.getString("Time"));
            Lon=sportsObj.getString("Lon");
            Lat=sportsObj.getString("Lat");
            txt_City_Name.setText(sportsObj.getString("Tournament"));
            txt_dateActivities.setText(sportsObj.getString("Date"));
            bt_MapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With Lat "1.5" and Lon "2.5" this builds geo:1.5,2.5?q=(Mapp)@1.5,2.5, which
                    // opens at that point and labels it Mapp.
                    Uri gmmIntentUri = Uri.parse("geo:" + Lat + "," + Lon + "?q=(Mapp)@" + Lat + "," + Lon);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    startActivity(mapIntent);
                }
            });

            // A one-element array lets the runnable below store new params in it while the
            // variable itself stays effectively final.
            LinearLayout.LayoutParams[] newTextViewLayoutParams = new LinearLayout.LayoutParams[1];
            String Tickets = sportsObj.getString("Tickets");
            // The Tickets value is parsed as JSON array text, and each element becomes one section
            // row.
            JSONArray results = new JSONArray(Tickets);

            for (int i = 0; i < results.length(); i++) {
                String finalTickets = results.get(i).toString();
                JSONObject finalObj = results.getJSONObject(i);
                final int finalI = i;
                // onCreate runs on the UI thread, where runOnUiThread executes the runnable at
                // once, so rows are added in array order.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            View newView = null;
                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // If no inflater is returned, newView stays null, the lookups below
                            // throw, and the catch drops that row.
                            if (inflater != null) {
                                newView = inflater.inflate(R.layout.layout_sports_tickets, null, false);
                            }

                            RelativeLayout rl_TicketLayout = (RelativeLayout) newView.findViewById(R.id.rl_TicketLayout);
                            TextView txt_SportsTicketQuantity = (TextView) newView.findViewById(R.id.txt_SportsTicketQuantity);
                            Spinner sp_SportsTicketQuantity = (Spinner) newView.findViewById(R.id.sp_SportsTicketQuantity);
                            TextView txt_SportsTicketSession = (TextView) newView.findViewById(R.id.txt_SportsTicketSession);
                            Button Book_Ticket = (Button) newView.findViewById(R.id.Book_Ticket);
                            TextView txt_nonplastic = (TextView) newView.findViewById(R.id.txt_nonplastic);
                            TextView txt_immidateconfirmation = (TextView) newView.findViewById(R.id.txt_immidateconfirmation);

                            txt_SportsTicketQuantity.setText(getResources().getString(R.string.Members));
                            txt_SportsTicketSession.setText("" + finalObj.getString("Section"));
                            Book_Ticket.setText(Constants.CurrencySymbol + finalObj.getString("TotalPriceConverted"));
                            // A badge shows only when its flag is exactly the string "1"; any
                            // other value hides it.
                            if (finalObj.getString("NonPlastic").equals("1")) {
                                txt_nonplastic.setText(getResources().getString(R.string.nonplastic));
                                txt_nonplastic.setVisibility(View.VISIBLE);
                            } else {
                                txt_nonplastic.setVisibility(View.GONE);
                            }

                            if (finalObj.getString("ImmediateConf").equals("1")) {
                                txt_immidateconfirmation.setText(getResources().getString(R.string.ImmidateConfirmation));
                                txt_immidateconfirmation.setVisibility(View.VISIBLE);
                            } else {
                                txt_immidateconfirmation.setVisibility(View.GONE);
                            }
                            ArrayList<Integer> ArrItems = new ArrayList<>();

                            // MaxQty "4" yields spinner items 1, 2, 3, 4; "0" yields none, and a
                            // non-numeric value throws and the catch drops the whole row.
                            for (int t = 0; t < Integer.parseInt(finalObj.getString("MaxQty")); t++) {
                                int SerItem = t + 1;
                                ArrItems.add(SerItem);
                            }
                            ArrayAdapter arrayTimeAdapter = new ArrayAdapter(Activity_Sports_Details.this, R.layout.spinner_layout, ArrItems);
                            sp_SportsTicketQuantity.setAdapter(arrayTimeAdapter);

                            Book_Ticket.setOnClickListener(view -> {
                                Intent i1 = new Intent(getApplicationContext(), Activity_Sports_Booking.class);
                                Object selectedQty = sp_SportsTicketQuantity.getSelectedItem();
                                // With an empty spinner nothing is selected, so the button does
                                // nothing.
                                if (selectedQty == null) {
                                    return;
                                }
                                String MaxQnt = selectedQty.toString();
                                i1.putExtra("MaxQnt", MaxQnt);
                                // The extras before Shipping are set first, so if Shipping is
                                // missing only that extra is left out and the booking screen still
                                // starts.
                                try {
                                    i1.putExtra("Ticket", finalTickets);
                                    i1.putExtra("Sportdata", SportsData);
                                    i1.putExtra("SportsID", ID);
                                    // The row's index in Tickets, as text, such as "0" for the
                                    // first section.
                                    i1.putExtra("TicketSerial",""+finalI);
                                    i1.putExtra("Shipping", finalObj.getString("Shipping"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivity(i1);
                            });

                            // Add the ticket view to the list
                            newTextViewLayoutParams[0] = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            newTextViewLayoutParams[0].setMargins(0, 0, 0, 0);
                            ll_Inflate_Sports_Room.addView(newView, newTextViewLayoutParams[0]);

                        } catch (Exception e) {
                            // A failure while building one row is logged and only that row is left
                            // out; the loop goes on with the others.
                            Log.d("activitiesD_api_Layout3", "" + e);
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        img_backbooking.setOnClickListener(view -> {
            finish();
        });
        // Mirrors the back arrow for the right-to-left Arabic layout by rotating it 180 degrees
        // about the vertical axis.
        if (LanguageString.equals("ar")) {
            img_backbooking.setRotationY(180);
        }
    }
}
