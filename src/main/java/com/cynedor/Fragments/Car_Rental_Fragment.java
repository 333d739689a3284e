/*
 * Lets a user set up a car rental search: choose a city on a separate screen, load that city's
 * rental locations from a web service into two searchable spinners, pick pickup and drop-off dates
 * and times, and open a results screen with those choices as extras. onCreateView fills in today
 * and tomorrow as the default dates, sets an Arabic or English layout direction and labels, and
 * wires the click and selection listeners. The picker screens report back through
 * onActivityResult, using request code 1 for the date range and 123 for the city. A new city
 * starts GetLocation, whose background reply ProcessDropOffData parses on the UI thread. The
 * spinners, their shared adapter and the parallel code and name lists are the state the search
 * button checks before it starts the results screen.
 */
package com.cynedor.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.cynedor.Activities.Activity_DateRange;
import com.cynedor.CarRental.Activity_CarRental_Country;
import com.cynedor.CarRental.Activity_CarRental_Result;
import com.cynedor.Extras.MCrypt;
import com.cynedor.R;
import com.google.android.material.snackbar.Snackbar;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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

/**
 * The host activity must implement OnFragmentInteractionListener, which onAttach enforces by
 * throwing.
 */
public class Car_Rental_Fragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TextView txt_ToDate, txt_Date;
    Button bt_Search_CarRental;
    TextView txt_City_Name;
    SearchableSpinner spn_PickupLocation, spn_DropoffLocation;
    LinearLayout ll_DropoffTime, ll_PickupTime;
    TextView txt_PickupTime, txt_DropoffTime;
    LinearLayout ll_HotelBookDate;
    /**
     * Dates in yyyy-MM-dd form, sent as pickupDate and dropOffDate and passed to the range picker
     * as its preselection. They start as today and tomorrow, and a range result replaces them.
     */
    String StrDepartureDate, StrReturnDate;
    private OnFragmentInteractionListener mListener;
    TextView txt_Departure_Date,txt_Return_Date;
    TextView txt_Departure_Day,txt_Return_Day;
    String LanguageString ="";
    /**
     * Day-of-month, weekday and month-year pieces of each date, plus the "dd MMM yyyy" strings
     * passed to the results screen. onActivityResult overwrites them with the range picker's
     * values.
     */
    String fromdate = "", fromday = "", fromMonthyear = "", DepartDatetoShow = "";
    String Todate = "", ToMonthyear = "", Today = "", Returndatetoshow = "";

    /**
     * One adapter shared by both spinners. It stays null until a location list has parsed at least
     * once.
     */
    ArrayAdapter<String> adapter;
    private String mParam1;
    private String mParam2;
    /**
     * Set from the city picker's result. An empty CityID means no city was chosen yet, and the
     * search button checks for that first.
     */
    String CounryName ="", CityName ="", CityID ="";
    private ProgressDialog mProgressDialog;
    /**
     * Parallel lists where the same index gives a location's id and its label. Index 0 is always
     * the "" / "Select" placeholder, so a spinner position maps straight to a list index. For
     * example, server element j = 2 lands at index 3.
     */
    List<String> DropoCode = new ArrayList<>();
    List<String> DropName = new ArrayList<>();
    /**
     * An empty string means "not chosen". The pickup listener tests DropOffValue for empty to
     * decide whether to copy the pickup choice into drop-off.
     */
    String StrDropOffName = "";
    String DropOffValue = "";
    String StrPickupName = "";
    String PickupValue = "";
    /**
     * Holds the last parsed location array. It is null while a load is pending or after a failed
     * one, and the search button then asks the user to reselect the city.
     */
    JSONArray mArray2 = null;
    /**
     * Hold the current time at the moment a time row is tapped and seed the picker with it.
     * mHour/mMinute serve drop-off and mHour1/mMinute1 serve pickup.
     */
    final int[] mHour = new int[1];
    final int[] mMinute = new int[1];
    final int[] mHour1 = new int[1];
    final int[] mMinute1 = new int[1];
    public Car_Rental_Fragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go in a Bundle so the framework can restore them when it recreates the fragment.
     * onCreate reads them back.
     */
    public static Car_Rental_Fragment newInstance(String param1, String param2) {
        Car_Rental_Fragment fragment = new Car_Rental_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    Boolean _isDirty = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_car_rental, container, false);
        txt_ToDate = (TextView) view.findViewById(R.id.txt_ToDate);
        txt_Date = (TextView) view.findViewById(R.id.txt_Date);
        spn_PickupLocation = (SearchableSpinner) view.findViewById(R.id.spn_PickupLocation);
        spn_DropoffLocation = (SearchableSpinner) view.findViewById(R.id.spn_DropoffLocation);
        bt_Search_CarRental = (Button) view.findViewById(R.id.bt_Search_CarRental);

        txt_City_Name = (TextView) view.findViewById(R.id.txt_City_Name);
        ll_PickupTime = (LinearLayout) view.findViewById(R.id.ll_PickupTime);
        ll_DropoffTime = (LinearLayout) view.findViewById(R.id.ll_DropoffTime);
        ll_HotelBookDate = (LinearLayout) view.findViewById(R.id.ll_HotelBookDate);
        txt_PickupTime = (TextView) view.findViewById(R.id.txt_PickupTime);
        txt_DropoffTime = (TextView) view.findViewById(R.id.txt_DropoffTime);

        txt_Departure_Date = (TextView) view.findViewById(R.id.txt_Departure_Date);
        txt_Return_Date = (TextView) view.findViewById(R.id.txt_Return_Date);
        txt_Departure_Day = (TextView) view.findViewById(R.id.txt_Departure_Day);
        txt_Return_Day = (TextView) view.findViewById(R.id.txt_Return_Day);

       Configuration config = getResources().getConfiguration();
        // This matches any Arabic locale by its language, with or without a country such as
        // "ar_SA". LanguageString is also sent to the server as "Lang".
        if(getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            // Only the layout direction is changed here. The device locale itself is left as it
            // is.
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config,getResources().getDisplayMetrics());
           LanguageString = "ar";
        }
        else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config,getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        // This uses the default-locale formatter. The Arabic branches below pass ar_SA explicitly
        // so month and weekday names come out in Arabic.
        fromdate = new SimpleDateFormat("dd").format(new Date());
        txt_Date.setText(fromdate);
          if(LanguageString.equals("ar")){
            Locale locale = new Locale("ar", "SA");
            String dateString = new SimpleDateFormat("MMM yyyy", locale).format(
                    new Date());
            txt_Departure_Date.setText(dateString);
            fromMonthyear = dateString;
        }
          else
          {
              String dateString = new SimpleDateFormat("MMM yyyy").format(new Date());
              txt_Departure_Date.setText(dateString);
              fromMonthyear = dateString;
          }

        if(LanguageString.equals("ar")){
            Locale locale = new Locale("ar", "SA");
            String day = new SimpleDateFormat("EEEE", locale).format(
                    new Date());
            txt_Departure_Day.setText(day);
        }
        else
        {
            String day = new SimpleDateFormat("EEEE").format(
                    new Date());
            txt_Departure_Day.setText(day);
        }

        // A fixed locale keeps the values sent onward independent of the device language, unlike
        // the on-screen labels.
        StrDepartureDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(new Date());
        DepartDatetoShow = new SimpleDateFormat("dd MMM yyyy", Locale.CANADA).format(new Date());


        // Return date defaults to tomorrow
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
        // Calendar rolls over months and years, so the last day of a month becomes the first day
        // of the next.
        calendar.add(Calendar.DATE, 1);

        // Todate, ToMonthyear and Today are always formatted with Locale.CANADA. In Arabic mode
        // the labels get separate ar_SA strings, so the fields and the labels can differ in
        // language.
        Todate = new SimpleDateFormat("dd", Locale.CANADA).format(calendar.getTime());
        txt_ToDate.setText(Todate);
        ToMonthyear = new SimpleDateFormat("MMM yyyy", Locale.CANADA).format(calendar.getTime());

        if(LanguageString.equals("ar")){
            Locale locale = new Locale("ar", "SA");
            String dateString = new SimpleDateFormat("MMM yyyy", locale).format(
                    calendar.getTime());
            txt_Return_Date.setText(dateString);
        }
        else {
            txt_Return_Date.setText(ToMonthyear);
        }

        Today = new SimpleDateFormat("EEEE", Locale.CANADA).format(calendar.getTime());

        if(LanguageString.equals("ar")){
            Locale locale = new Locale("ar", "SA");
            String day = new SimpleDateFormat("EEEE", locale).format(
                    calendar.getTime());
            txt_Return_Day.setText(day);
        }
        else
        {
            txt_Return_Day.setText(Today);
        }

        StrReturnDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(calendar.getTime());
        Returndatetoshow = new SimpleDateFormat("dd MMM yyyy", Locale.CANADA).format(calendar.getTime());

        bt_Search_CarRental.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent mIntent = new Intent(getActivity(), Activity_CarRental_Result.class);
                startActivity(mIntent);

            }
        });

        txt_City_Name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Request code 123 marks this as the city pick in onActivityResult.
                Intent mIntent = new Intent(getContext(), Activity_CarRental_Country.class);
                startActivityForResult(mIntent, 123);

            }
        });

        spn_DropoffLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i indexes both parallel lists. Position 0 yields "" and "Select",
                // which the search validation treats as no drop-off chosen.
                DropOffValue = DropoCode.get(i);
                StrDropOffName = DropName.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spn_PickupLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Picking the placeholder at position 0 clears PickupValue to "", so the search is
                // refused until a real location is chosen.
                PickupValue   = DropoCode.get(i);
                StrPickupName = DropName.get(i);
                Log.e("toast position" , i + " | " + DropName.size() + " | Code: " + DropoCode.size());
                // Default the drop-off location to the pickup location if none is chosen yet
                if(DropOffValue.equals(""))
                {
                     // getPosition returns the first entry with an equal label, so if two
                     // locations share a name the drop-off spinner lands on the first one. The
                     // values below are still taken from the pickup index i. For example, a pickup
                     // at position 4 with no drop-off set copies DropoCode[4] into DropOffValue.
                     spn_DropoffLocation.setSelection(adapter.getPosition(StrPickupName));
                    DropOffValue = DropoCode.get(i);
                    StrDropOffName = DropName.get(i);
                    Log.e("toast position" , "DropOffValue " +  DropoCode.get(i) + " "  + StrDropOffName+  DropName.get(i) );

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ll_HotelBookDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent mIntent = new Intent(getContext(), Activity_DateRange.class);
                // "Range" mode with both current dates preselected. Request code 1 routes the
                // result to the date branch of onActivityResult.
                mIntent.putExtra("Mode","Range");
                mIntent.putExtra("PreSelectedDate", StrDepartureDate);
                mIntent.putExtra("PreReturnDate", StrReturnDate);
                startActivityForResult(mIntent, 1);

            }
        });

        ll_DropoffTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String[] hour = {""};
                Calendar mcurrentTime = Calendar.getInstance();
                // The picker opens at the current time, not at any previously chosen drop-off
                // time.
                mHour[0] = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                mMinute[0] = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        hour[0] = String.valueOf(selectedHour);
                        String aTime = new StringBuilder().append(selectedHour).append("").toString();
                        String bTime = new StringBuilder().append(selectedMinute).append("").toString();
                        // Single digits get a leading zero, so 7 and 5 show as "07:05" while 14
                        // and 30 stay "14:30". The final true argument above makes the picker
                        // 24-hour.
                        if (selectedHour <= 9) aTime = "0" + selectedHour;
                        if (selectedMinute <= 9) bTime = "0" + selectedMinute;
                        txt_DropoffTime.setText( aTime + ":" + bTime);
                    }
                }, mHour[0], mMinute[0], true);
                mTimePicker.show();


            }
        });

        ll_PickupTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String[] hour = {""};
                Calendar mcurrentTime = Calendar.getInstance();
                // Same behaviour as the drop-off row, using its own hour and minute holders and
                // writing to the pickup label.
                mHour1[0] = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                mMinute1[0] = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        hour[0] = String.valueOf(selectedHour);
                        String aTime = new StringBuilder().append(selectedHour).append("").toString();
                        String bTime = new StringBuilder().append(selectedMinute).append("").toString();
                        if (selectedHour <= 9) aTime = "0" + selectedHour;
                        if (selectedMinute <= 9) bTime = "0" + selectedMinute;
                        txt_PickupTime.setText( aTime + ":" + bTime);
                    }
                }, mHour1[0], mMinute1[0], true);
                mTimePicker.show();
            }
        });

        bt_Search_CarRental.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // The checks run in this order: city, loaded locations, pickup, drop-off. The
                // first one that fails shows a long Snackbar and stops. The Snackbar is anchored
                // to R.id.MainContainerFlightSearch, which must exist in the host activity's
                // layout.
                if(CityID.equals("")){
                    Snackbar snackbar = Snackbar
                            .make(getActivity().findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.Pleasechoosecity), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
                else if( mArray2 == null )
                {
                    Snackbar snackbar = Snackbar
                            .make(getActivity().findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.PleaseReselectTheCity), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
                else if(StrPickupName.equals("") || PickupValue.equals(""))
                {
                    Snackbar snackbar = Snackbar
                            .make(getActivity().findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.PleaseChoosePickupLocation), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
                else if (StrDropOffName.equals("") || DropOffValue.equals("")) {
                    Snackbar snackbar = Snackbar
                            .make(getActivity().findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.PleaseChooseDropeLocation), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                } else {

                    Intent mIntent = new Intent(getActivity(), Activity_CarRental_Result.class);
                    mIntent.putExtra("CityCode", CityID);
                    // The "StrPickupCode" and "StrDropOffCode" extras carry display names, while
                    // the "PickupValue" and "DropOffValue" extras carry codes read at the
                    // spinners' current positions.
                    mIntent.putExtra("StrPickupCode", StrPickupName);
                    mIntent.putExtra("StrDropOffCode", StrDropOffName);
                    mIntent.putExtra("PickupValue",DropoCode.get(spn_PickupLocation.getSelectedItemPosition()));
                    mIntent.putExtra("DropOffValue",DropoCode.get(spn_DropoffLocation.getSelectedItemPosition()));
                    mIntent.putExtra("CarRentalCityID",CityID);
                    mIntent.putExtra("CarRentalCityName",CityName);
                    // The times go out as the label text, so if no time was picked the layout's
                    // default text is sent.
                    mIntent.putExtra("dropOffTime",  txt_DropoffTime.getText().toString());
                    mIntent.putExtra("pickupTime", txt_PickupTime.getText().toString());
                    mIntent.putExtra("dropOffDate", StrReturnDate);
                    mIntent.putExtra("pickupDate", StrDepartureDate);
                    mIntent.putExtra("DepartDatetoShow", DepartDatetoShow);
                    mIntent.putExtra("Returndatetoshow", Returndatetoshow);
                    startActivity(mIntent);
                }

            }
        });

        return view;
    }

    /**
     * Forwards to the host only while attached. After onDetach the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here at attach time surfaces a wrong host immediately rather than at the first
        // callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer calls into an activity it has left.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or other results are ignored, and every date and city field keeps its value.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 1) {


                    // Date1 and Date2 replace the values sent as pickupDate and dropOffDate. The
                    // other extras only feed the labels and the display strings.
                    StrDepartureDate = data.getStringExtra("Date1");
                    txt_Departure_Day.setText(data.getStringExtra("DateDay1"));

                    // Day and month-year are joined with a space, matching the "dd MMM yyyy" shape
                    // set in onCreateView.
                    DepartDatetoShow = data.getStringExtra("DateDate1") + " " + data.getStringExtra("DateMonthYear1");
                    Returndatetoshow = data.getStringExtra("DateDate2") +" "+ data.getStringExtra("DateMonthYear2");

                    fromdate = data.getStringExtra("DateDate1");
                    fromday = data.getStringExtra("DateDay1");
                    fromMonthyear = data.getStringExtra("DateMonthYear1");

                    txt_Date.setText(fromdate);
                    txt_Departure_Date.setText(data.getStringExtra("DateMonthYear1"));

                    StrReturnDate = data.getStringExtra("Date2");
                    Todate = data.getStringExtra("DateDate2");
                    Today = data.getStringExtra("DateDay2");
                    ToMonthyear = data.getStringExtra("DateMonthYear2");

                    txt_ToDate.setText(data.getStringExtra("DateDate2") + "");
                    txt_Return_Date.setText(data.getStringExtra("DateMonthYear2"));
                    txt_Return_Day.setText(data.getStringExtra("DateDay2"));


                }
                // Both codes are tested separately. Only one can match a given result.
                if (requestCode == 123) {
                    CityID = data.getStringExtra("AirportID");
                    CityName = data.getStringExtra("AirportName");
                    CounryName = data.getStringExtra("Counry");

                    txt_City_Name.setText(CityName);
                    // A new city reloads the location list. Until it arrives the old entries stay
                    // shown, but mArray2 is null, so the search is refused.
                    GetLocation(CityID);
                }
            } catch (Exception e) {
                // If data is null, the first getStringExtra throws and lands here before any field
                // has changed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the city ID and language as form fields, with a username header and an encrypted token
     * header. The call is asynchronous, and the location list only changes once ProcessDropOffData
     * parses a reply.
     */
    public void GetLocation(String ID) {

        mArray2 = null; // the search is refused until the new city's list parses
        showProgressDialog();

        // A new client is built on each call. Connect, write and read are each allowed 6000
        // seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("ID", ID);
        formBuilder.add("Lang", LanguageString);
        MCrypt mcrypt = null;
        try {
            mcrypt = new MCrypt();
            String text = "YOUR_API_USERNAME|YOUR_API_SECRET";
            // The token is the MCrypt-encrypted text converted to hex, sent alongside the plain
            // username header.
            byte[] encrypted = mcrypt.encrypt(text);
            String variable = MCrypt.bytesToHex(encrypted);
            FormBody formBody = formBuilder.build();
            Request request = new Request.Builder().url("https://api.example/api/GetCarRentalLocation").
                    addHeader("username", "YOUR_API_USERNAME").addHeader("token", variable).
                    tag("Constraints").post(formBody)
                    .build();

            // OkHttp runs these callbacks off the UI thread, which is why ProcessDropOffData
            // switches threads before touching views.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // After a network failure mArray2 stays null, so the search asks for the city
                    // to be reselected.
                    hideProgressDialog();
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    try {
                        // Any exception while reading or handing off the body is logged. In
                        // that case the progress dialog is hidden here.
                        String jsonData = response.body().string();
                        ProcessDropOffData( jsonData);

                    } catch (Exception e) {
                        Log.d("response", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                        hideProgressDialog();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects {"response":{"message":...}}, where message is a string that itself holds a JSON
     * array. That array is parsed a second time, and each element must have "id" and "text"
     * fields.
     */
    public void ProcessDropOffData( final String jsonData) {

        // The dialog, spinners and adapter must be touched on the UI thread. If the fragment is
        // detached, getActivity() is null and the exception is caught in onResponse.
        getActivity().runOnUiThread(()-> {
            hideProgressDialog();
            try {


                JSONObject mJsonResponse = null;
                mJsonResponse = new JSONObject(jsonData);
                JSONObject responseObj = mJsonResponse.getJSONObject("response");
                String mMessage = responseObj.getString("message");
                // mArray2 is set before the loop. If any element lacks "id" or "text", the catch
                // resets it to null and the spinners keep their previous adapter.
                mArray2 = new JSONArray(mMessage);
                // The lists are rebuilt from scratch with the placeholder at index 0, keeping
                // positions aligned with the spinners.
                DropoCode.clear();
                DropName.clear();
                DropoCode.add("");
                DropName.add("Select");
                for (int j = 0; j < mArray2.length(); j++) {

                    JSONObject jsonObject = mArray2.getJSONObject(j);
                    DropoCode.add(jsonObject.getString("id"));
                    DropName.add(jsonObject.getString("text"));
                }

                // One adapter over DropName backs both spinners, so both show the same entries in
                // the same order and their positions index DropoCode directly.
                adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, DropName);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spn_DropoffLocation.setAdapter(adapter);
                spn_PickupLocation.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
                mArray2 = null;
            }
        });

    }

    private void hideProgressDialog() {

        // This needs showProgressDialog to have run first, since mProgressDialog starts null.
        // GetLocation always shows the dialog before any path that hides it.
        mProgressDialog.dismiss();
    }

    private void showProgressDialog()
    {
        // A fresh dialog is built for each load, and the field points at the newest one, which is
        // the only one hideProgressDialog dismisses.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.dismiss();
        // Tapping outside the dialog does not close it while locations load.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("Loading....");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the given Uri.
         */
        void onFragmentInteraction(Uri uri);
    }
}
