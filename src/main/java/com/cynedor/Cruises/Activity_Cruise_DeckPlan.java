/*
 * Shows a cruise's deck plan and lets the user pick one cabin and one dining option before
 * booking. onCreate reads the trip details from the launching Intent, sets the layout direction
 * from the device language, shows a progress dialog and calls GetCruiseDeck, which posts to the
 * GetCruiseCabins endpoint. Its callback parses the deck images on the network thread. It then
 * posts one UI task that inflates a checkbox row for each cabin and dining entry, and a second
 * task, ProcessRegister, that binds the images to a two-column grid and hides the dialog. Checkbox
 * listeners write the chosen row indices into CabinNo and DiningNo, and the Continue button
 * forwards them with the Intent data to Activity_Cruise_Booking.
 */
package com.cynedor.Cruises;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Adapters.Adapter_DeckImages;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Models.Model_CruiseDeckImage;
import com.cynedor.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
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

public class Activity_Cruise_DeckPlan extends AppCompatActivity {

    Locale current;
    TextView txt_City_Name;
    ImageView img_backbooking;
    TextView txt_datetostay;
    RecyclerView rv_DeckImages;
    LinearLayout ll_ResultLayout;
    Button bt_Continue;
    /**
     * Holds the most recent zoom dialog built by ShowZoomImage; each call replaces it.
     */
    AlertDialog dialog;
    /**
     * Filled on the OkHttp callback thread and then handed to Adapter_DeckImages on the UI thread
     * by ProcessRegister; it is cleared before each fill.
     */
    List<Model_CruiseDeckImage> AllDeckImages;
    Adapter_DeckImages adapter_deckImages;
    /**
     * Set to "ar" or "en" in onCreate and sent as the Lang form field, so the locale check has to
     * run before GetCruiseDeck.
     */
    String LanguageString = "";
    LinearLayout ll_CabinClass_inflater;
    LinearLayout ll_DiningList_Inflate;
    /**
     * The "0" defaults are replaced in onCreate by the AdultCount and ChildCount extras, and
     * getStringExtra gives null for a key the launcher did not put.
     */
    String AdultCount = "0";
    String ChildCount = "0";
    /**
     * One entry for each inflated cabin row, in row order; the listeners walk the whole list to
     * keep a single cabin checked. ArrCheckDining does the same for dining rows.
     */
    List<CheckBox> ArrCheck=new ArrayList<>();
    List<CheckBox> ArrCheckDining=new ArrayList<>();
    /**
     * Zero-based row index of the chosen cabin, as text; empty means none is selected and makes
     * Continue refuse to proceed. DiningNo uses the same form for the dining list.
     */
    String CabinNo="";
    String DiningNo="";

    /**
     * The server's CabinNo value for the chosen row, as opposed to CabinNo's row index: picking
     * the third row stores "2" in CabinNo and that row's "CabinNo" field here.
     */
    String CabinNameNo="";
    String ID="";
    String RoomNo="";
    String TopMembers,TopDetails,Name,Date,DepartureCity,Price,ShipName,Image,Shiplogo,RoomName;



    /**
     * Created by showProgressDialog and dismissed by hideProgressDialog; it is null until the
     * first show.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruise_deck_plan);
        ll_ResultLayout = findViewById(R.id.ll_ResultLayout);
        txt_datetostay = findViewById(R.id.txt_datetostay);
        txt_City_Name = findViewById(R.id.txt_City_Name);
        img_backbooking = findViewById(R.id.img_backbooking);
        bt_Continue = findViewById(R.id.bt_Continue);
        rv_DeckImages=findViewById(R.id.rv_DeckImages);
        ll_CabinClass_inflater=findViewById(R.id.ll_CabinClass_inflater);
        ll_DiningList_Inflate=findViewById(R.id.ll_DiningList_Inflate);

        Configuration config = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // Any locale whose language is Arabic, including regional forms such as "ar_EG", gives
        // right-to-left and Lang "ar". Every other value gets left-to-right and "en".
        if (current.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString="ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString="en";
        }

        // Every extra is read with getStringExtra, so a missing key becomes null and is forwarded
        // as null on Continue, except TopDetails and TopMembers, which the concatenation with ""
        // turns into the text "null".
        Intent intent=getIntent();
        ID=intent.getStringExtra("ID");
        RoomNo=intent.getStringExtra("RoomNo");
        TopMembers=intent.getStringExtra("TopMembers");
        TopDetails=intent.getStringExtra("TopDetails");
        Name=intent.getStringExtra("Name");
        Date=intent.getStringExtra("Date");
        DepartureCity=intent.getStringExtra("DepartureCity");
        Price=intent.getStringExtra("Price");
        ShipName=intent.getStringExtra("ShipName");
        Image=intent.getStringExtra("Image");
        Shiplogo=intent.getStringExtra("Shiplogo");
        RoomName=intent.getStringExtra("RoomName");
        ChildCount=intent.getStringExtra("ChildCount");
        AdultCount=intent.getStringExtra("AdultCount");

        txt_datetostay.setText(TopMembers);
        txt_City_Name.setText(TopDetails);
        AllDeckImages = new ArrayList<>();
        img_backbooking.setOnClickListener(view -> finish());
        // Mirrors the back arrow horizontally so it points the right way in a right-to-left
        // layout.
        if(LanguageString.equals("ar")){
            img_backbooking.setRotationY(180);
        }

        // Dining is checked before cabin, so with neither chosen the user sees only the dining
        // message. CabinNo and DiningNo passed on are row indices, while CabinNameNo carries the
        // real cabin number.
        bt_Continue.setOnClickListener(view->{
            if(DiningNo.equals("")){
                Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.PleaseSelectDining), Toast.LENGTH_SHORT).show();
            }
            else if(CabinNo.equals("")){
                Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.PleaseSelectCabin), Toast.LENGTH_SHORT).show();
            }
            else{

                Intent i=new Intent(this,Activity_Cruise_Booking.class);
                i.putExtra("ID",ID);
                i.putExtra("DiningNo",DiningNo);
                i.putExtra("CabinNo",CabinNo);
                i.putExtra("TopDetails",""+TopDetails);
                i.putExtra("TopMembers",""+TopMembers);
                i.putExtra("Price",Price);
                i.putExtra("Name",Name);
                i.putExtra("DepartureCity",DepartureCity);
                i.putExtra("Date",Date);
                i.putExtra("ShipName",ShipName);
                i.putExtra("Image",Image);
                i.putExtra("Shiplogo",Shiplogo);
                i.putExtra("RoomName",RoomName);
                i.putExtra("CabinNameNo",CabinNameNo);
                i.putExtra("AdultCount",AdultCount);
                i.putExtra("ChildCount",ChildCount);
                startActivity(i);
            }
        });

        // The dialog is shown before the request starts because every callback outcome calls
        // hideProgressDialog, which needs mProgressDialog to be set.
        showProgressDialog();
        GetCruiseDeck();
    }

    /**
     * Posts Lang, ID and RoomNo and fills the cabin list, dining list and deck images from the
     * reply. The request runs asynchronously; on failure or a non-"1" result it logs and hides
     * the progress dialog.
     */
    public void GetCruiseDeck() {

        // A new client is built per call, with connect, write and read timeouts of 6000 seconds
        // each, which is 100 minutes.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS).readTimeout(6000, TimeUnit.SECONDS).build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("Lang", LanguageString);
        formBuilder.add("ID",ID);
        formBuilder.add("RoomNo",RoomNo);
        try {
            MCrypt mCrypt=new MCrypt();
            // The token header is the hex form of MCrypt's encryption of the username and password
            // joined by '|', and the username is also sent in its own header.
            String KeyNew="YOUR_API_USERNAME|YOUR_API_PASSWORD";
            String HashValue=MCrypt.bytesToHex(mCrypt.encrypt(KeyNew));
            FormBody formBody = formBuilder.build();
            Request request = new Request.Builder().url("https://api.example/api/GetCruiseCabins")
                    .addHeader("username","YOUR_API_USERNAME")
                    .addHeader("token",HashValue)
                    .post(formBody).build();

            // enqueue returns at once; both callbacks run on an OkHttp background thread, so all
            // view work below is posted with runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    Log.d("carRentResult_api_Error", "api Error" + e.getMessage());
                    runOnUiThread(() -> hideProgressDialog());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    try {
                        // Any exception from here on, such as a missing body, malformed JSON or a
                        // missing "response", "result", "Cabins" or "DeckImages" key, lands in the
                        // catch below, which only hides the dialog and never reveals
                        // ll_ResultLayout.
                        String carRentResult = Objects.requireNonNull(response.body()).string();
                        JSONObject jsonObject=new JSONObject(carRentResult);
                        JSONObject responseJSONObject=jsonObject.getJSONObject("response");
                        Log.d("carRentResult_apiResult", "" + carRentResult);
                        // Only result "1" builds the lists and calls ProcessRegister; other
                        // results and errors only hide the progress dialog.
                        if(responseJSONObject.getString("result").equals("1")){
                            // Cabins and DeckImages are read with getString and parsed again with
                            // new JSONArray, which works whether the server sends an array or a
                            // string holding one; cabinArray is parsed here, off the UI thread,
                            // and captured by the UI task below.
                            String Cabins=responseJSONObject.getString("Cabins");
                            JSONArray cabinArray=new JSONArray(Cabins);
                            // Clearing first means a refill replaces earlier images instead of
                            // adding to them.
                            AllDeckImages.clear();
                            String DeckImages=responseJSONObject.getString("DeckImages");
                            JSONArray DeckImagesArray=new JSONArray(DeckImages);
                            // Each deck image object needs both "Name" and "Image"; one missing
                            // key throws and discards the whole reply through the outer catch.
                            for(int i=0;i<DeckImagesArray.length();i++){
                                JSONObject imageOfCarObject = DeckImagesArray.getJSONObject(i);
                                Model_CruiseDeckImage modelDeckImages=new Model_CruiseDeckImage(imageOfCarObject.getString("Name"),
                                        imageOfCarObject.getString("Image"));
                                Log.d("Itinarary_Image", "" + imageOfCarObject.getString("Image"));
                                AllDeckImages.add(modelDeckImages);
                            }


                           // This task is queued on the main thread before the one ProcessRegister
                           // posts, so cabin and dining rows are added before the grid is bound
                           // and the dialog hidden.
                           runOnUiThread(()->{
                               JSONObject c = null;
                               // Rows are appended to ll_CabinClass_inflater and ArrCheck, and
                               // neither is cleared here, so each call to GetCruiseDeck adds to
                               // the rows already shown.
                               for (int k = 0; k < cabinArray.length(); k++) {
                                   try {
                                        c = cabinArray.getJSONObject(k);
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }

                                   try {

                                       LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                       View rowView = null;
                                       if (inflater != null) {
                                           rowView = inflater.inflate(R.layout.layout_cruise_selectcabin, null, false);
                                       }

                                       TextView txt_DockNo=rowView.findViewById(R.id.txt_DockNo);
                                       TextView txt_CabinNo=rowView.findViewById(R.id.txt_CabinNo);
                                       CheckBox cb_CabinSelect=rowView.findViewById(R.id.cb_CabinSelect);

                                       // Copies of k and c are needed because the listener lambda
                                       // can only capture effectively final locals; FinalK becomes
                                       // the stored cabin index.
                                       int FinalK = k;
                                       JSONObject FinalC = c;
                                       ArrCheck.add(cb_CabinSelect);
                                       // Only one cabin can be selected at a time
                                       cb_CabinSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                           if (isChecked) {
                                               // Unchecking the other boxes fires their listeners'
                                               // else branch, which clears the stored cabin, so
                                               // setCabinNo has to run after this loop. The loop
                                               // also unchecks this box, hence the re-check on the
                                               // next line.
                                               for(int i=0;i<ArrCheck.size();i++) {
                                                   ArrCheck.get(i).setChecked(false);
                                               }
                                               cb_CabinSelect.setChecked(true);

                                               try {
                                                   String CabinNumber = FinalC.getString("CabinNo");
                                                   setCabinNo(""+ FinalK,CabinNumber);

                                               } catch (JSONException e) {
                                                   e.printStackTrace();
                                               }
                                           }
                                           else {
                                               // Unchecking the selected box by hand leaves no
                                               // cabin chosen, and Continue then shows the
                                               // PleaseSelectCabin message.
                                               setCabinNo("","");
                                           }
                                       });

                                       // Each cabin object needs "CabinNo" and "DeckNo"; a missing
                                       // key throws to the catch below and that row is not added
                                       // to the container.
                                       txt_CabinNo.setText(getResources().getString(R.string.CabinNo)+" : "+c.getString("CabinNo"));

                                       txt_DockNo.setText(getResources().getString(R.string.Dockno)+" : "+c.getString("DeckNo"));
                                       LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                       ll_CabinClass_inflater.addView(rowView, layoutParams);

                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }


                               // Dining options
                               try {
                                   // A missing or malformed DiningList skips only the dining rows;
                                   // cabins and images are still shown, but Continue cannot pass
                                   // without a dining choice.
                                   String DiningList=responseJSONObject.getString("DiningList");
                                   JSONArray DiningListArray=new JSONArray(DiningList);
                                   for (int k = 0; k < DiningListArray.length(); k++) {
                                       JSONObject diningObject = DiningListArray.getJSONObject(k);

                                       try {
                                           LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                           View rowView = null;
                                           if (inflater != null) {
                                               rowView = inflater.inflate(R.layout.layout_cruise_selectcabin, null, false);
                                               // The dining row reuses the cabin layout with the
                                               // two text views swapped, so the view with id
                                               // txt_CabinNo shows the time and the one with id
                                               // txt_DockNo shows the status, while
                                               // txt_Tradinational is made visible for the dining
                                               // type.
                                               TextView txt_DockNo = rowView.findViewById(R.id.txt_CabinNo);
                                               TextView txt_CabinNo = rowView.findViewById(R.id.txt_DockNo);
                                               TextView txt_Tradinational = rowView.findViewById(R.id.txt_Tradinational);
                                               CheckBox cb_CabinSelect = rowView.findViewById(R.id.cb_CabinSelect);
                                               ArrCheckDining.add(cb_CabinSelect);
                                               int FinalK = k;
                                               txt_Tradinational.setVisibility(View.VISIBLE);
                                               txt_Tradinational.setText(diningObject.getString("DiningType"));
                                               txt_CabinNo.setText(getResources().getString(R.string.Status) +" : "+diningObject.getString("DiningStatus"));
                                               txt_DockNo.setText(getResources().getString(R.string.Time)+ " : "+diningObject.getString("DiningTime"));

                                               cb_CabinSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                                   if (isChecked) {

                                                       // Same pattern as the cabin rows: unchecking the
                                                       // other boxes runs their else branch and clears
                                                       // DiningNo, so setDiningNo with this row's index
                                                       // must come after the loop and the re-check.
                                                       for(int i=0;i<ArrCheckDining.size();i++) {
                                                           ArrCheckDining.get(i).setChecked(false);
                                                       }
                                                           cb_CabinSelect.setChecked(true);
                                                           setDiningNo(""+ FinalK);

                                                   }
                                                   else {
                                                       setDiningNo("");
                                                   }
                                               });
                                           }
                                           LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            // setMargins takes pixels, so the 30 top gap between
                                            // dining rows looks smaller on denser screens.
                                            layoutParams.setMargins(0, 30, 0, 0);
                                           ll_DiningList_Inflate.addView(rowView, layoutParams);
                                       }
                                       catch (Exception e) {
                                           e.printStackTrace();
                                           Log.e("DiningError",Objects.requireNonNull(e.getMessage()));
                                       }
                                   }


                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }

                           });

                            // Called from the callback thread; it posts its own UI task, which
                            // runs after the row-building task queued above.
                            ProcessRegister();

                        }
                        else {
                            // Any result other than "1" logs the full reply body and leaves the
                            // results hidden.
                            Log.d("carRentResult_api_Error", "" + carRentResult);
                            runOnUiThread(() -> hideProgressDialog());

                        }

                    } catch (final Exception e) {
                        Log.d("carRentResult_apiError2", "api Error" + e.getMessage());
                        runOnUiThread(() -> hideProgressDialog());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("carRentResult_apiError3", "api Error" + e.getMessage());
        }
    }

    /**
     * Binds AllDeckImages to rv_DeckImages as a two-column grid, reveals ll_ResultLayout and hides
     * the progress dialog; this is the only place in the file that makes the results visible.
     */
    public void ProcessRegister() {
        runOnUiThread(() -> {
            adapter_deckImages= new Adapter_DeckImages(this, AllDeckImages);
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
            rv_DeckImages.setLayoutManager(mLayoutManager);
            rv_DeckImages.setItemAnimator(new DefaultItemAnimator());
            rv_DeckImages.setAdapter(adapter_deckImages);
            ll_ResultLayout.setVisibility(View.VISIBLE);
            hideProgressDialog();
        });
    }

    /**
     * Shows ImageURL in a cancelable dialog whose PhotoView supports pinch zoom, with the deck
     * placeholder drawable until Picasso finishes loading; the Close button or the back key
     * dismisses it.
     */
    public void ShowZoomImage(String ImageURL) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_custom_layout, null);
        PhotoView imageView = view.findViewById(R.id.imageView);
        Picasso.get().load(ImageURL).placeholder(R.drawable.deck_placeholder).into(imageView);

        alertDialog.setView(view);
        alertDialog.setCancelable(true);
        alertDialog.setNegativeButton(getResources().getString(R.string.close), (dialog, which) -> dialog.dismiss());
        dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Creates a fresh indeterminate dialog on each call and replaces the field, so only the latest
     * one can be hidden; the dismiss on a dialog not yet shown has no visible effect, and touches
     * outside do not close it.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.Pleasewait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    /**
     * Needs showProgressDialog to have run first; it runs on the UI thread for every outcome of
     * GetCruiseDeck's callback.
     */
    private void hideProgressDialog() {
        mProgressDialog.dismiss();
    }

    /**
     * Stores the row index and the server cabin number together; passing two empty strings clears
     * the cabin selection.
     */
    public void setCabinNo(String CabinNumber,String CabinNameNumber){
        CabinNo=CabinNumber;
        CabinNameNo=CabinNameNumber;
    }

    /**
     * Receives a dining row index despite the parameter name; an empty string clears the dining
     * selection.
     */
    public void setDiningNo(String DeckNumber){
        DiningNo=DeckNumber;
    }
}
