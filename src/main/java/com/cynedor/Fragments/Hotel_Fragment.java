/*
 * Hotel search form that gathers a destination, stay dates and per-room guest counts, then starts
 * a search. Three picker activities feed it, and their results come back through onActivityResult
 * under request codes 123 (destination), 456 (dates) and 100 (guests), which set the fields the
 * search button reads. The search button sends a "City" choice to a result list screen. A "Hotel"
 * choice is posted to a detail endpoint on a background OkHttp call, and on success the hotel
 * detail screen opens. Stay dates in yyyy-MM-dd form live in static fields shared by every
 * instance. The host activity must implement the nested listener interface.
 */
package com.cynedor.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynedor.Activities.Activity_DateRange;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Hotels.Activity_HotelResult;
import com.cynedor.Hotels.Activity_Hotel_Details;
import com.cynedor.Hotels.Activity_SearchCity;
import com.cynedor.Hotels.Activity_SelectGuest;
import com.cynedor.Models.HotelFilterDBClass;
import com.cynedor.Models.Model_GuestRoom;
import com.cynedor.R;
import com.facebook.FacebookSdk;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import khangtran.preferenceshelper.PrefHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Hotel_Fragment extends Fragment {

    /**
     * Keys under which newInstance stores its two arguments in the fragment's Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * One generator serves every session id; SecureRandom seeds itself, so a single static
     * instance is enough for all calls.
     */
    private static final SecureRandom SESSION_RANDOM = new SecureRandom();

    /**
     * childno and adultno hold totals summed over all rooms. They are recomputed in
     * gethotelSingleDetail and after the guest picker returns, then sent as extras.
     */
    private int childno = 0;
    private int adultno =  1;
    private int childage2 = 0;
    private TextView txt_numberofguests, txt_numberofrooms, txt_Departure_Date, txt_Return_Date, txt_Departure_Day, txt_Return_Day, txt_City_Name, txt_Date, txt_ToDate;
    /**
     * One entry per room, so its size is the room count sent as "roomsize". The guest picker's
     * result replaces the whole list instead of merging into it.
     */
    private List<Model_GuestRoom> GuestsModel = new ArrayList<>();
    /**
     * CityCode stays empty until the destination picker returns, and the search button refuses to
     * run while it is empty. StrGuest is a JSON snapshot of GuestsModel taken when search is
     * pressed; the network callback later reads it back.
     */
    private String CityName = "", CityCode = "", HotelCountry = "", StrGuest = "";
    private String FromDate = "", FromMonth = "", ToDate ="", ToMonth = "";
    private String languageString;
    private ProgressDialog mProgressDialog;
    private OnFragmentInteractionListener mListener;
    /**
     * Static, so one pair of yyyy-MM-dd dates is shared by all instances of the class and is
     * reachable from other classes. Each onCreateView resets them to today and tomorrow.
     */
    public static String
            StrDepartureDate = "",
            StrReturnDate = "";
    /**
     * Holds "0" until the destination picker sets it. The search button acts only on "Hotel" or
     * "City", so any other value makes a search do nothing.
     */
    private String Type = "0";
    public Hotel_Fragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings as arguments so they survive the fragment being recreated by the
     * system.
     */
    public static Hotel_Fragment newInstance(String param1, String param2) {
        Hotel_Fragment fragment = new Hotel_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_hotel_, container, false);
        // Initialised here so the UserID read in gethotelSingleDetail has a working helper.
        PrefHelper.initHelper(getContext());

        txt_Date = view.findViewById(R.id.txt_Date);
        txt_ToDate = view.findViewById(R.id.txt_ToDate);

        Button Bt_Search = view.findViewById(R.id.bt_Search);

        txt_City_Name = view.findViewById(R.id.txt_City_Name);
        txt_numberofrooms = view.findViewById(R.id.txt_numberofrooms);
        txt_Return_Day = view.findViewById(R.id.txt_Return_Day);
        txt_Return_Date = view.findViewById(R.id.txt_Return_Date);
        txt_Departure_Day = view.findViewById(R.id.txt_Departure_Day);
        txt_Departure_Date = view.findViewById(R.id.txt_Departure_Date);
        LinearLayout ll_Guest_and_rooms = view.findViewById(R.id.ll_GuestandRooms);
        LinearLayout ll_HotelBookDate = view.findViewById(R.id.ll_HotelBookDate);

        txt_numberofguests = view.findViewById(R.id.txt_numberofguests);
        // Starting labels show one room and two guests without zero padding; after a guest
        // selection the labels are rebuilt with padding.
        txt_numberofrooms.setText(1+ " " + getResources().getString(R.string.Roomfor));
        txt_numberofguests.setText(2 + " " + getResources().getString(R.string.Guest));

        Configuration config = getResources().getConfiguration();
        // Any locale whose language is "ar" selects Arabic, with or without a region. The
        // same value is later sent as the Language form field.
        if(getResources().getConfiguration().locale.getLanguage().equals("ar"))
        {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());

            languageString = "ar";

        }
        else {

            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
            languageString = "en";
        }

        // Day-of-month and month labels for today use the device's default locale.
        FromDate = new SimpleDateFormat("dd").format(new Date());
        txt_Date.setText(FromDate);

        FromMonth = new SimpleDateFormat("MMM yyyy").format(new Date());

        // For Arabic the month and day labels are formatted again with the ar-SA locale, so the
        // names appear in Arabic.
        if (languageString.equals("ar"))
        {
            Locale locale = new Locale("ar", "SA");
            String FromMonthAr = new SimpleDateFormat("MMM yyyy", locale).format(new Date());
            txt_Departure_Date.setText(FromMonthAr);
        }
        else
            txt_Departure_Date.setText(FromMonth);

        String Day = new SimpleDateFormat("EEEE").format(new Date());
        if (languageString.equals("ar"))
        {
            Locale locale = new Locale("ar", "SA");
            Day = new SimpleDateFormat("EEEE", locale).format(new Date());
            txt_Departure_Day.setText(Day);
        }
        else
            txt_Departure_Day.setText(Day);

        // The default stay is one night: the calendar starts at now and is moved one day forward
        // below. Calendar.add rolls across month and year ends, so a search opened on the last day
        // of a month returns on the first of the next.
        Calendar c = Calendar.getInstance();
        // A fixed locale keeps the yyyy-MM-dd strings sent to the server in Western digits
        // whatever the device language is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.CANADA);
        String formattedDate1 = format.format(c.getTime());
        StrDepartureDate = formattedDate1;

        c.add(Calendar.DATE, 1);
        // The tomorrow labels are formatted with the same fixed locale and are replaced by Arabic
        // versions below when needed.
        ToDate = new SimpleDateFormat("dd",Locale.CANADA).format(c.getTime());
        txt_ToDate.setText(ToDate);

        formattedDate1 = format.format(c.getTime());
        StrReturnDate = formattedDate1;

        ToMonth  = new SimpleDateFormat("MMM yyyy",Locale.CANADA).format(c.getTime());
        if (languageString.equals("ar"))
        {
            Locale locale = new Locale("ar", "SA");
            String ToMonthAr = new SimpleDateFormat("MMM yyyy", locale).format(c.getTime());
            txt_Return_Date.setText(ToMonthAr);
        }
        else
            txt_Return_Date.setText(ToMonth);


        Day = new SimpleDateFormat("EEEE", Locale.CANADA).format(c.getTime());
        if (languageString.equals("ar"))
        {
            Locale locale = new Locale("ar", "SA");
            Day = new SimpleDateFormat("EEEE", locale).format(c.getTime());
            txt_Return_Day.setText(Day);
        }
        else
            txt_Return_Day.setText(Day);



        // Opens the destination picker under request code 123. Its result sets CityName,
        // HotelCountry, CityCode and Type.
        txt_City_Name.setOnClickListener(v->
        {
            Intent intent = new Intent(getContext(), Activity_SearchCity.class);
            intent.putExtra("CallingFrom", "Hotel");
            startActivityForResult(intent, 123);
        });

        // Passes the current dates so the range picker opens on them. The result comes back under
        // request code 456.
        ll_HotelBookDate.setOnClickListener(v->
        {
            Intent intent1 = new Intent(getContext(), Activity_DateRange.class);
            intent1.putExtra("Mode", "Range");

            intent1.putExtra("PreSelectedDate", StrDepartureDate);
            intent1.putExtra("PreReturnDate", StrReturnDate);
            startActivityForResult(intent1, 456);
        });

        // Clearing first keeps a single default room if onCreateView runs again on the same
        // fragment instance, instead of adding another entry.
        GuestsModel.clear();
        Model_GuestRoom model_guestRoom = new Model_GuestRoom("Room 1",2,0,3,3);
        GuestsModel.add(model_guestRoom);
        // The totals come from this default room, so they match what is sent if the guest picker
        // is never opened.
        adultno = model_guestRoom.getAdultcount();
        childno = model_guestRoom.getChildcount();

        // Sends the current rooms as JSON so the guest picker starts from them. The updated list
        // comes back under request code 100.
        ll_Guest_and_rooms.setOnClickListener(v->
        {
            Intent intent = new Intent(getContext(), Activity_SelectGuest.class);
            Gson gson = new Gson();
            String json = gson.toJson(GuestsModel);
            intent.putExtra("GuestModel", json);
            intent.putExtra("childno", childno);
            intent.putExtra("childage", childage2);
            intent.putExtra("adultno", adultno);
            startActivityForResult(intent, 100);

        });

        Bt_Search.setOnClickListener(v->
        {

            // An empty CityCode means no destination has been chosen yet. The snackbar is anchored
            // on a view in the host activity; requireNonNull throws if the fragment is detached.
            if(CityCode.equals(""))
            {
                String msg =    getResources().getString(R.string.Pleasechoosecity);
                Snackbar snackbar = Snackbar.make(Objects.requireNonNull(getActivity()).findViewById(R.id
                                .MainContainerFlightSearch),
                        msg, Snackbar.LENGTH_LONG);

                snackbar.setActionTextColor(Color.RED);
                View sbView = snackbar.getView();
                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
            }
            else
            {
                Gson gson = new Gson();
                // The snapshot is taken before either path so both use the guest list as it stood
                // at the moment of the tap.
                StrGuest = gson.toJson(GuestsModel);
                // "Hotel" means the picked id is a single hotel, which goes to the detail request.
                // "City" opens the result list. Any other Type does nothing.
                if(Type.equals("Hotel"))
                    gethotelSingleDetail();
                else if(Type.equals("City"))
                {
                    // CityName travels under the HotelName key, and the room count is taken from
                    // the list size.
                    Intent intent2 = new Intent(getContext(), Activity_HotelResult.class);
                    intent2.putExtra("StrGuest", StrGuest);
                    intent2.putExtra("CityCode", CityCode);
                    intent2.putExtra("StrDepartureDate", StrDepartureDate);
                    intent2.putExtra("StrReturnDate", StrReturnDate);
                    intent2.putExtra("FromDate", FromDate);
                    intent2.putExtra("FromMonth", FromMonth);
                    intent2.putExtra("ToDate", ToDate);
                    intent2.putExtra("ToMonth", ToMonth);
                    intent2.putExtra("childno", childno);
                    intent2.putExtra("adultno", adultno);
                    intent2.putExtra("HotelName", CityName);
                    intent2.putExtra("HotelCountry", HotelCountry);
                    intent2.putExtra("roomsize", GuestsModel.size());
                    startActivity(intent2);
                }
            }


        });
        return view;
    }

    ///////////Show and hide Progress Dialog
    private void showProgressDialog()
    {
        // A new dialog replaces the field on each call, so hideProgressDialog only dismisses the
        // latest one.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.Pleasewait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }
    private void hideProgressDialog()
    {
        // Precondition: showProgressDialog must have run first, otherwise mProgressDialog is null
        // here.
        mProgressDialog.dismiss();
    }

    private void hideProgressDialogOnUiThread()
    {
        // OkHttp callbacks run off the main thread, so dismissal is posted to the UI thread. A
        // null activity means the fragment is detached, and then nothing is done.
        Activity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(this::hideProgressDialog);
    }

    private static String newSessionId()
    {
        // Sixteen digits, each 0 to 9, give 10^16 possible ids. The value is built as a string, so
        // a leading zero such as "07..." is kept.
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++)
            sb.append(SESSION_RANDOM.nextInt(10));
        return sb.toString();
    }




    private void gethotelSingleDetail()
    {
        // The dialog is shown before any work starts. Only the callbacks below hide it.
        showProgressDialog();
        final String Url = "https://api.example/api/HotelSingleDetail";

        List<Integer> AdultList = new ArrayList<>();
        List<Integer> ChildList = new ArrayList<>();
        List<Integer> ChildAge1 = new ArrayList<>();
        List<Integer> ChildAge2 = new ArrayList<>();

        // Writes an empty UserID when none is saved, so later reads of that key get a string.
        if (PrefHelper.getStringVal("UserID") == null)
            PrefHelper.setVal("UserID", "");

        // Totals are reset and then summed again while the per-room lists are filled in the same
        // index order. Example: rooms with (2 adults, 1 child) and (1 adult, 0 children) give
        // Adults "[2,1]", Children "[1,0]", adultno 3 and childno 1.
        childno = 0;
        adultno = 0;
        for (int i = 0; i < GuestsModel.size(); i++)
        {

            childno = childno + GuestsModel.get(i).getChildcount();
            adultno = adultno + GuestsModel.get(i).getAdultcount();
            AdultList.add(GuestsModel.get(i).getAdultcount());
            ChildList.add(GuestsModel.get(i).getChildcount());
            ChildAge1.add(GuestsModel.get(i).getAgeofChild1());
            ChildAge2.add(GuestsModel.get(i).getAgeofChild2());
            Log.d("hotel_api_GuestsMod", "size");

        }
        Gson gson = new Gson();
        String AdultJSon = gson.toJson(AdultList);
        String ChildJSon = gson.toJson(ChildList);
        String ChildAge1JSon = gson.toJson(ChildAge1);
        String ChildAge2JSon = gson.toJson(ChildAge2);

        Log.d("hotel_api_1stAPI", "1st API Hit");
        Log.d("hotel_api_GuestsModel" , GuestsModel.size()+ AdultJSon + ChildJSon +ChildAge1JSon +  ChildAge2JSon);


        // Session id of 16 random digits
        String SessionId = newSessionId();
        // Also kept in Constants.SessionID, so the id sent with this request can be read beyond
        // this method.
        Constants.SessionID = SessionId;

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS).build();

        Request request;
        FormBody.Builder formBuilder;

        formBuilder = new FormBody.Builder();

        // CityCode is sent as HotelID because this path runs only when Type is "Hotel".
        formBuilder.add("HotelID", CityCode);
        formBuilder.add("FromDate", StrDepartureDate);
        formBuilder.add("ToDate", StrReturnDate);
        formBuilder.add("SessionId", SessionId);
        formBuilder.add("Adults", AdultJSon);
        formBuilder.add("Children", ChildJSon);
        formBuilder.add("ChildAge1", ChildAge1JSon);
        formBuilder.add("ChildAge2", ChildAge2JSon);
        formBuilder.add("Currency", Constants.Currency);
        formBuilder.add("Language", languageString);
        // Nationality is always sent empty.
        formBuilder.add("Nationality", "");


        try {

            // The header token is the credential pair encrypted with MCrypt and hex-encoded.
            // Exceptions from this step or from building the request reach the outer catch, which
            // only logs them.
            MCrypt mcrypt = new MCrypt();
            String token = "API_USERNAME|API_PASSWORD";
            String encryptedToken = MCrypt.bytesToHex(mcrypt.encrypt(token));

            FormBody formBody = formBuilder.build();
            request = new Request.Builder()
                    .url(Url)
                    .addHeader("username", "API_USERNAME")
                    .addHeader("token", encryptedToken)
                    .post(formBody)
                    .tag("OKHTTPREQUEST")
                    .build();
            // The progress dialog is hidden on the two handled result values below, a failed call
            // or a parse error. Any other result leaves it showing.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {

                    // failed
                    hideProgressDialogOnUiThread();
                    Log.d("SingleDetailsFailer", Objects.requireNonNull(e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) {

                    try {
                        // The body can be read only once, so it is kept as a string, logged, then
                        // parsed.
                        String str = Objects.requireNonNull(response.body()).string();
                        Log.d("SingleDetailsResponse", str);
                        // Expects an object with a "response" member holding "result", "message"
                        // and, on success, "Hotel". A missing key throws JSONException, which the
                        // catch below handles.
                        JSONObject jsonObject = new JSONObject(str).getJSONObject("response");

                        // getString also turns a numeric 1 into "1", so either form matches. The
                        // getInt check further down likewise accepts "0" as text.
                        if (jsonObject.getString("result").equals("1")) {

                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Model_GuestRoom>>(){}.getType();
                            // StrGuest is decoded back into a list; its size becomes roomsize and
                            // its JSON becomes RoomData.
                            List<Model_GuestRoom> GuestMOdel = gson.fromJson(StrGuest, type);
                            String roomDataJson = gson.toJson(GuestMOdel);

                            // The intent is built from the SDK's application context because
                            // getActivity() may already be null at this point. The start call
                            // below still goes through the activity.
                            Intent intent = new Intent(FacebookSdk.getApplicationContext(), Activity_Hotel_Details.class);
                            // On success the "message" field carries the hotel id passed to the
                            // detail screen.
                            intent.putExtra("HotelId", jsonObject.getString("message"));
                            intent.putExtra("childno", childno);
                            intent.putExtra("adultno", adultno);
                            intent.putExtra("roomsize", GuestMOdel.size());
                            intent.putExtra("RoomData", roomDataJson );
                            intent.putExtra("DepatrDate",  StrDepartureDate);
                            intent.putExtra("ReturnDate",  StrReturnDate);

                            // "Hotel" is read as text and parsed a second time into its own
                            // object. Any of the five keys missing throws JSONException.
                            String HotelDETIALS = jsonObject.getString("Hotel");
                            JSONObject HotelDetail = new JSONObject(HotelDETIALS);
                            // The hotel's name, address, description, stars and amenities are
                            // copied into a model and sent as JSON under RawHotelData.
                            HotelFilterDBClass model = new HotelFilterDBClass();
                            model.setName(HotelDetail.getString("Name"));
                            model.setAddress(HotelDetail.getString("Address"));
                            model.setDesp(HotelDetail.getString("Desp"));
                            model.setStars(HotelDetail.getString("Star"));
                            model.setAminties(HotelDetail.getString("Aminities"));

                            intent.putExtra("RawHotelData", gson.toJson(model));
                            // Dialog work must run on the UI thread, and getActivity() is null
                            // once detached, so nothing is opened then.
                            Activity activity = getActivity();
                            if (activity == null)
                                return;
                            // The detail screen is started before the dialog is hidden, so the
                            // dialog stays up until the new screen is on its way.
                            activity.startActivity(intent);

                            activity.runOnUiThread(() -> {
                                try {
                                    hideProgressDialog();
                                } catch (Exception e12)
                                {
                                    e12.printStackTrace();
                                }
                            });
                        }
                        else if(jsonObject.getInt("result") == 0)
                        {
                            Activity activity = getActivity();
                            if (activity == null)
                                return;
                            // A zero result shows the server's message twice, as a snackbar and as
                            // an alert dialog, after hiding the progress dialog.
                            activity.runOnUiThread(() -> {

                                hideProgressDialog();
                                try
                                {
                                    Snackbar snackbar = Snackbar.make(activity.findViewById(R.id
                                                    .MainContainerFlightSearch),
                                            jsonObject.getString("message"), Snackbar.LENGTH_LONG);

                                    snackbar.setActionTextColor(Color.RED);
                                    View sbView = snackbar.getView();
                                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                    textView.setTextColor(Color.YELLOW);
                                    snackbar.show();

                                    AlertDialog.Builder builder = new AlertDialog.Builder((activity));
                                    String msg = ""+jsonObject.getString("message");
                                    builder.setMessage(msg);
                                    AlertDialog alert11 = builder.create();
                                    // Showing a dialog on a finishing activity fails because its
                                    // window is going away, so the alert is skipped then.
                                    if (!activity.isFinishing()) {
                                        alert11.show();
                                    }
                                    Log.d("Hotel_Available" , "Not_Available_dialog");

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            });
                        }
                    } catch (IOException | JSONException e) {
                        // A read or parse failure hides the dialog so the form becomes usable
                        // again.
                        hideProgressDialogOnUiThread();
                        Log.d("SingleDetailsError1", Objects.requireNonNull(e.getMessage()));
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures from building the token or the request; these happen before the
            // call is queued.
            Log.d("SingleDetailsError2", Objects.requireNonNull(e.getMessage()));
            e.printStackTrace();
        }

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every field as it was.
        if (resultCode == Activity.RESULT_OK)
        {

            try {
                // The guest picker returns the full room list as JSON under "FlightData". It
                // replaces GuestsModel and the totals are summed again.
                if(requestCode == 100)
                {

                    childno = 0;
                    adultno = 0;
                    String RequestFlight = data.getStringExtra("FlightData");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<Model_GuestRoom>>() {}.getType();
                    GuestsModel = gson.fromJson(RequestFlight, type);
                    for (int i = 0; i < GuestsModel.size(); i++)
                    {
                        childno = childno + GuestsModel.get(i).getChildcount();
                        adultno = adultno + GuestsModel.get(i).getAdultcount();
                    }
                    // Counts of 9 or less get a leading zero: 3 adults and 1 child show "04",
                    // while 12 guests show "12". Room labels are padded the same way.
                    if (childno + adultno <= 9)
                        txt_numberofguests.setText("0" + (adultno + childno)+" "+ getResources().getString(R.string.Guest));
                    else
                        txt_numberofguests.setText((adultno + childno)+" "+ getResources().getString(R.string.Guest));

                    if(GuestsModel.size() <= 9)
                        txt_numberofrooms.setText("0" + (GuestsModel.size() )+ " " + getResources().getString(R.string.Roomfor));
                    else
                        txt_numberofrooms.setText((GuestsModel.size() )+ " " + getResources().getString(R.string.Roomfor));
                }
                 else if(requestCode == 123)
                {
                    // The destination picker also sets Type, which decides whether search opens a
                    // result list or sends a single-hotel request.
                    CityName =    data.getStringExtra("AirportName");
                    HotelCountry =    data.getStringExtra("Counry");
                    CityCode =    data.getStringExtra("AirportID");
                    Type =    data.getStringExtra("Type");
                    txt_City_Name.setText(CityName + " " + HotelCountry);
                }
                else if(requestCode == 456)
                {
                    // Date1 and Date2 are the dates sent to the server and passed to other
                    // screens. The day, weekday and month-year parts are used only for the labels.
                    StrDepartureDate =    data.getStringExtra("Date1");
                    FromDate =    data.getStringExtra("DateDate1");
                    String FromDay =    data.getStringExtra("DateDay1");
                    FromMonth =    data.getStringExtra("DateMonthYear1");
                    txt_Date.setText(FromDate);


                    ToDate =    data.getStringExtra("DateDate2");
                    String ToDay =    data.getStringExtra("DateDay2");
                    ToMonth =    data.getStringExtra("DateMonthYear2");
                    txt_ToDate.setText(ToDate);

                    txt_Departure_Date.setText(FromMonth);
                    txt_Departure_Day.setText(FromDay);

                    txt_Return_Date.setText(ToMonth);
                    txt_Return_Day.setText(ToDay);

                    StrReturnDate =    data.getStringExtra("Date2");

                }
            }
            catch (Exception e) {
                // Any exception, such as a null data intent, is printed. Fields assigned before it
                // keep their new values.
                e.printStackTrace();
            }
        }
    }



    /**
     * Forwards the uri to the host only while it is attached, since mListener is null otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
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
        // Cleared so the fragment holds no reference to the activity after detaching.
        mListener = null;
    }

    /**
     * Must be implemented by activities that contain this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the uri that onButtonPressed forwards.
         */
        void onFragmentInteraction(Uri uri);
    }
}
