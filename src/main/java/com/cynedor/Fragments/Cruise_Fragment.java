/*
 * Builds a cruise search form. When the view is created it sets the layout direction from the
 * device language, fetches continents, cruise lines, ships and sailing dates from the booking API,
 * and binds each list to a searchable spinner. Picking a destination sends a second request that
 * reloads the ports spinner for that continent. Spinner listeners copy the chosen code into string
 * fields that default to "0", and a dialog sets adult and child counts with a cap of four
 * travellers. The search button passes those codes and counts to the cruise result activity, while
 * network callbacks hand all view changes back through runOnUiThread.
 */
package com.cynedor.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cynedor.Cruises.Activity_Cruise_Result;
import com.cynedor.Extras.MCrypt;
import com.cynedor.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import khangtran.preferenceshelper.PrefHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host activity must implement OnFragmentInteractionListener, or onAttach throws while the
 * fragment is being attached.
 */
public class Cruise_Fragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed does nothing while the fragment
     * is detached.
     */
    private OnFragmentInteractionListener mListener;
    TextView txt_City_Name, txt_Travelers, txt_Return_Day, txt_Return_Date, txt_Departure_Day, txt_Departure_Date, txt_Date, txt_ToDate;
    LinearLayout ll_HotelBookDate, ll_Travellers;
    Button bt_Search;
    private ProgressDialog mProgressDialog;
    public static String CityName = "", StrDepartureDate = "", StrReturnDate = "";
    /**
     * The ports spinner is filled by GetPortsApi; the other four are filled together by GetResult.
     */
    SearchableSpinner SpnAllDates, SpnAllShips, SpnCruiseLine, SpnAllPorts, SpnAlldestinations;
    String TAG = "OKHTTPREQUEST";
    /**
     * One client serves both requests, and every call is tagged with TAG.
     */
    OkHttpClient client = new OkHttpClient();
    Locale current;
    String LanguageString;
    AlertDialog dialog;
    /**
     * The counter buttons keep intAdults at 1 or more and intchild at 0 or more. intTotal is their
     * sum as of the last TotalCount call, and the plus buttons keep that sum at 4 or less.
     */
    int intchild = 0, intAdults = 1, intTotal = 1;
    /**
     * "0" stands for no choice in that spinner. These values go to the result screen unchanged, so
     * a spinner that never reports a selection sends "0".
     */
    String StrDestionation = "0", StrPorts = "0", StrShips = "0", StrCruise = "0", StrDates = "0";
    /**
     * Each Code list runs parallel to its Name list: the entry at index i of one belongs with
     * index i of the other. A spinner position shown from a Name list therefore looks up its code
     * directly, for example ContinentsName position 2 maps to ContinentsCode.get(2).
     */
    List<String> ContinentsCode = new ArrayList<>();
    List<String> ContinentsName = new ArrayList<>();
    List<String> CruiseCode = new ArrayList<>();
    List<String> CruiseName = new ArrayList<>();
    List<String> DatesCode = new ArrayList<>();
    List<String> DatesName = new ArrayList<>();
    List<String> ShipsCode = new ArrayList<>();
    List<String> ShipsName = new ArrayList<>();
    List<String> PortCode = new ArrayList<>();
    List<String> PortName = new ArrayList<>();
    /**
     * Holds the selected continent's display text, or the All_Destination string when nothing is
     * selected. It is sent with the search as the readable destination name.
     */
    String DestinaitionName = "";

    /**
     * Takes no arguments, because all state is loaded from the network once the view exists.
     */
    public static Cruise_Fragment newInstance() {
        return new Cruise_Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_cruise, container, false);

        PrefHelper.initHelper(getContext());
        SpnAllDates = view.findViewById(R.id.SpnAllDates);
        SpnAllShips = view.findViewById(R.id.SpnAllShips);
        SpnCruiseLine = view.findViewById(R.id.SpnCruiseLine);
        SpnAllPorts = view.findViewById(R.id.SpnAllPorts);
        SpnAlldestinations = view.findViewById(R.id.SpnAlldestinations);

        bt_Search = view.findViewById(R.id.bt_Search);
        txt_City_Name = view.findViewById(R.id.txt_City_Name);
        txt_Travelers = view.findViewById(R.id.txt_Travelers);
        txt_Return_Day = view.findViewById(R.id.txt_Return_Day);
        txt_Return_Date = view.findViewById(R.id.txt_Return_Date);
        txt_Departure_Day = view.findViewById(R.id.txt_Departure_Day);
        txt_Departure_Date = view.findViewById(R.id.txt_Departure_Date);
        ll_Travellers = view.findViewById(R.id.ll_Travellers);
        txt_Date = view.findViewById(R.id.txt_Date);
        ll_HotelBookDate = view.findViewById(R.id.ll_HotelBookDate);
        txt_ToDate = view.findViewById(R.id.txt_ToDate);

        Configuration config = getResources().getConfiguration();


        // LanguageString must be set before GetResult runs at the end of this method, because both
        // request bodies read it.
        current = getResources().getConfiguration().locale;
        // Any locale whose language is Arabic, with or without a region such as "ar_EG", takes
        // the right-to-left branch; all others use "en". LanguageString is
        // sent as the "Lang" form field on every request.
        if (current.getLanguage().equals("ar")) {
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "ar";

        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            LanguageString = "en";

        }

        // Shown before GetResult is enqueued. It is dismissed after a response with result
        // "1" has been bound to the spinners, or when the request fails or its reply is refused
        // or unreadable.
        showProgressDialog();
        // Each tap inflates a fresh dialog layout. The dialog is kept in the dialog field so the
        // Done listener can dismiss it later.
        ll_Travellers.setOnClickListener((v) -> {

            View itemView = getActivity().getLayoutInflater().inflate(R.layout.layout_select_travlers_cruise, null);

            LinearLayout ll_Amenitieslayout = itemView.findViewById(R.id.ll_Aminities);


            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.CustomDialog);

            ImageView bt_AdultsCountsMinus = itemView.findViewById(R.id.bt_AdultsCountsMinus);
            ImageView bt_ChildrenCountsMinus = itemView.findViewById(R.id.bt_ChildrenCountsMinus);
            ImageView bt_ChildrenCountsPlus = itemView.findViewById(R.id.bt_ChildrenCountsPlus);
            ImageView bt_AdultsCountsPlus = itemView.findViewById(R.id.bt_AdultsCountsPlus);

            TextView txt_AdultsCounts = itemView.findViewById(R.id.txt_AdultsCounts);
            TextView txt_ChildrenCounts = itemView.findViewById(R.id.txt_ChildrenCounts);

            Button bt_Done = itemView.findViewById(R.id.bt_Done);

            // The labels start from the current field values, so reopening the dialog shows the
            // counts chosen last time.
            txt_AdultsCounts.setText(intAdults + " " + getContext().getResources().getString(R.string.adult));
            txt_ChildrenCounts.setText(intchild + " " + getContext().getResources().getString(R.string.children));

            // Done recomputes the total, writes it to txt_Travelers and then dismisses the dialog.
            bt_Done.setOnClickListener((v1) -> {
                TotalCount();

                dialog.dismiss();
            });

            // Every counter button calls TotalCount before changing a count. As a result, intTotal
            // and txt_Travelers reflect the counts from before the tap until the dialog is closed.
            bt_AdultsCountsMinus.setOnClickListener((v1) -> {
                TotalCount();
                // Adults never drop below one: with intAdults at 1 the tap has no effect.
                if (intAdults >= 2) {
                    intAdults = intAdults - 1;
                    txt_AdultsCounts.setText(intAdults + " " + getContext().getResources().getString(R.string.adult));
                }
            });

            bt_AdultsCountsPlus.setOnClickListener((v1) -> {
                TotalCount();
                // The check uses the total from before the tap. With 3 adults and 0 children the
                // total is 3, so the tap raises adults to 4. On the next tap the total is 4 and
                // the count stays put.
                if (intTotal < 4) {
                    intAdults = intAdults + 1;
                    txt_AdultsCounts.setText(intAdults + " " + getContext().getResources().getString(R.string.adult));
                }
            });

            bt_ChildrenCountsPlus.setOnClickListener((v1) -> {
                TotalCount();
                // For integers "<= 3" is the same test as "< 4", so children share the
                // four-traveller cap with adults. For example, 2 adults and 2 children leaves this
                // button with no effect.
                if (intTotal <= 3) {
                    intchild = intchild + 1;
                    txt_ChildrenCounts.setText(intchild + " " + getContext().getResources().getString(R.string.children));

                }
            });

            bt_ChildrenCountsMinus.setOnClickListener((v1) -> {
                TotalCount();
                // Children never go below zero.
                if (intchild >= 1) {
                    intchild = intchild - 1;
                    txt_ChildrenCounts.setText(intchild + " " + getContext().getResources().getString(R.string.children));
                }

            });

            dialogBuilder.setView(itemView);
            dialogBuilder.setCancelable(true);
            // Closing the dialog with back or an outside tap also runs TotalCount, so
            // txt_Travelers matches the counts even without pressing Done.
            dialogBuilder.setOnCancelListener(d -> TotalCount());
            dialog = dialogBuilder.create();
            dialog.show();


        });

        // Sends whatever codes the spinner listeners last stored, which is "0" for any spinner
        // with no selection yet. The traveller counts go as strings through string concatenation.
        bt_Search.setOnClickListener((v -> {

            Intent CruiseIntent = new Intent(getContext(), Activity_Cruise_Result.class);
            CruiseIntent.putExtra("CruisePort", StrPorts);
            CruiseIntent.putExtra("CruiseDate", StrDates);
            CruiseIntent.putExtra("Cruiselines", StrCruise);
            CruiseIntent.putExtra("CruiseContinents", StrDestionation);
            CruiseIntent.putExtra("CruiseShip", StrShips);
            CruiseIntent.putExtra("CruiseContinentsName", DestinaitionName);
            CruiseIntent.putExtra("CruiseChild", intchild + "");
            CruiseIntent.putExtra("CruiseAdult", intAdults + "");
            startActivity(CruiseIntent);
        }));

        // Runs after every view is bound and the progress dialog is showing, because the reply
        // fills those spinners and dismisses that dialog.
        GetResult();


        return view;
    }

    /**
     * Each call creates a new dialog and stores it in mProgressDialog, replacing the previous
     * reference. hideProgressDialog therefore dismisses only the most recently created one.
     */
    private void showProgressDialog() {

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.dismiss();
        // A touch outside the dialog does not close it while a request is outstanding.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.Pleasewait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    /**
     * Touches a dialog, so it must run on the UI thread; the network callbacks reach it through
     * runOnUiThread.
     */
    final void hideProgressDialog() {

        mProgressDialog.dismiss();
    }

    /**
     * selecteddestiID is a code taken from ContinentsCode. The reply replaces the port choices and
     * resets or updates StrPorts.
     */
    final void GetPortsApi(String selecteddestiID) {
        // Shown again on each destination change, because every change sends a new ports request.
        showProgressDialog();
        // The form sends two fields, the language and the continent code, and the server answers
        // with that continent's ports.
        RequestBody Requestbody = new FormBody.Builder()
                .add("Lang", LanguageString)
                .add("Continents", selecteddestiID)
                .build();

        try {

            // the token header is the encrypted "username|password" pair, hex encoded
            String UNP = "YOUR_API_USERNAME|YOUR_API_PASSWORD";
            String UNT = MCrypt.bytesToHex(new MCrypt().encrypt(UNP));

            Request requestcities = new Request.Builder()
                    .url("https://booking-api.example/api/GetCruisePorts")
                    .addHeader("username", "YOUR_API_USERNAME")
                    .addHeader("token", UNT)
                    .tag(TAG)
                    .post(Requestbody)
                    .build();

            // OkHttp runs this callback on a background thread. The response is parsed here, and
            // the lists and all view changes are updated through runOnUiThread.
            client.newCall(requestcities).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("Sports_City_Parse_Fail", "" + e.getMessage());
                    e.printStackTrace();
                    // A transport failure resets the port choices and dismisses the dialog, the
                    // same as a refused reply.
                    onPortsFailed();
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    try {

                        // Reads the whole body into memory at once. The reply is expected as
                        // {"response": {"result": ..., "Ports": [...]}}, and a missing key throws
                        // into the catch below.
                        String jsonData = response.body().string();
                        Log.d("Cruise_Home_PoResponse", "" + jsonData);
                        JSONObject Jobject = new JSONObject(jsonData);
                        JSONObject response_data = Jobject.getJSONObject("response");

                        String result = response_data.getString("result");
                        // On any result other than "1", the port lists are reset and the progress
                        // dialog is dismissed.
                        if (result.equals("1")) {
                            // The new entries go into local lists first. PortCode and PortName,
                            // which back the adapter, change only on the UI thread inside
                            // runOnUiThread.
                            List<String> codes = new ArrayList<>();
                            List<String> names = new ArrayList<>();
                            // Android's JSONObject.getString coerces a nested array to its JSON
                            // text. Re-parsing that text therefore accepts the ports either as a
                            // real array or as a string that holds one.
                            String DestinationCities = response_data.getString("Ports");
                            JSONArray DestinationCities1 = new JSONArray(DestinationCities);
                            for (int j = 0; j < DestinationCities1.length(); j++) {
                                JSONObject object_data = DestinationCities1.getJSONObject(j);

                                codes.add(object_data.getString("Code"));
                                names.add(object_data.getString("Name"));

                            }

                            // getActivity returns null once the fragment is detached, and in that
                            // case the parsed ports are dropped.
                            final FragmentActivity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(() -> {
                                PortCode.clear();
                                PortName.clear();
                                PortCode.addAll(codes);
                                PortName.addAll(names);
                                // ArrayAdapter wraps PortName itself rather than a copy, so the
                                // lists must already be refilled before this point.
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                                        android.R.layout.simple_list_item_1, PortName);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                SpnAllPorts.setAdapter(adapter);
                                SpnAllPorts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The position indexes PortCode because the two lists run
                                        // parallel, as with every spinner in this class.
                                        int pois = SpnAllPorts.getSelectedItemPosition();
                                        StrPorts = PortCode.get(pois);

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        StrPorts = "0";
                                    }
                                });
                                hideProgressDialog();
                            });
                        } else {
                            onPortsFailed();
                        }
                    } catch (Exception e) {
                        // Parse or lookup errors are logged, then the port lists are reset and
                        // the progress dialog is dismissed.
                        Log.d("Cruise_Home_portError", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                        onPortsFailed();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Cruise_Home_portError2", "api Error");
        }
    }

    /**
     * Clears both port lists and sets StrPorts back to "0", so a search cannot send a port left
     * over from the previous continent. The spinner is rebound to the now-empty PortName list.
     */
    private void onPortsFailed() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            PortCode.clear();
            PortName.clear();
            StrPorts = "0";
            SpnAllPorts.setAdapter(new ArrayAdapter<String>(activity,
                    android.R.layout.simple_list_item_1, PortName));
            hideProgressDialog();
        });
    }

    /**
     * Recomputes the sum of adults and children and writes it to the travellers label. The counter
     * limits compare against the value stored here.
     */
    private void TotalCount() {
        intTotal = intAdults + intchild;

        txt_Travelers.setText("" + intTotal + "");
    }

    /**
     * Passes the uri to the host activity when one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is allowed only after the instanceof check. Otherwise attachment fails with a
        // message that names the host.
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
        // Dropping the reference keeps the detached fragment from calling into the host it was
        // attached to.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Sends only the language. One reply carries four arrays, and the code reads them in this
     * order: Continents, CruiseLines, Dates, Ships.
     */
    public void GetResult() {

        RequestBody Requestbody = new FormBody.Builder()
                .add("Lang", LanguageString)
                .build();


        try {

            String UNP = "YOUR_API_USERNAME|YOUR_API_PASSWORD";
            // Built the same way as the ports token: the username and password pair, encrypted by
            // MCrypt and hex-encoded by bytesToHex.
            String UNT = MCrypt.bytesToHex(new MCrypt().encrypt(UNP));

            Request requestcities = new Request.Builder()
                    .url("https://booking-api.example/api/GetCruiseBasicData")
                    .addHeader("username", "YOUR_API_USERNAME")
                    .addHeader("token", UNT)
                    .tag(TAG)
                    .post(Requestbody)
                    .build();

            client.newCall(requestcities).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("Sports_City_Parse_Fail", "" + e.getMessage());
                    e.printStackTrace();
                    // On transport failure only the dialog is dismissed, and the spinners keep
                    // whatever they held before.
                    final FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> hideProgressDialog());
                    }
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    try {

                        String jsonData = response.body().string();
                        Log.d("Cruise_Home_Response", "" + jsonData);
                        JSONObject Jobject = new JSONObject(jsonData);
                        JSONObject response_data = Jobject.getJSONObject("response");

                        String result = response_data.getString("result");
                        // Every array is parsed before any adapter is bound. If one array is
                        // missing or malformed, the catch runs before binding starts, and lists
                        // already cleared stay in the state they were left in.
                        if (result.equals("1")) {
                            // Unlike the ports lists, these lists are cleared and refilled here on
                            // the callback thread. Only the adapter binding is posted to the UI
                            // thread.
                            ContinentsCode.clear();
                            ContinentsName.clear();
                            // getString coerces a nested array to text here as well, so both
                            // encodings parse. The same holds for CruiseLines, Dates and Ships
                            // below.
                            String DestinationCities = response_data.getString("Continents");
                            JSONArray DestinationCities1 = new JSONArray(DestinationCities);
                            for (int j = 0; j < DestinationCities1.length(); j++) {
                                JSONObject object_data = DestinationCities1.getJSONObject(j);

                                ContinentsCode.add(object_data.getString("Code"));
                                ContinentsName.add(object_data.getString("Name"));

                            }

                            CruiseCode.clear();
                            CruiseName.clear();
                            String Cruise = response_data.getString("CruiseLines");
                            JSONArray Cruise1 = new JSONArray(Cruise);
                            for (int j = 0; j < Cruise1.length(); j++) {
                                JSONObject object_data = Cruise1.getJSONObject(j);

                                CruiseCode.add(object_data.getString("Code"));
                                CruiseName.add(object_data.getString("Name"));

                            }

                            DatesCode.clear();
                            DatesName.clear();
                            String Dates = response_data.getString("Dates");
                            JSONArray Dates1 = new JSONArray(Dates);
                            for (int j = 0; j < Dates1.length(); j++) {
                                JSONObject object_data = Dates1.getJSONObject(j);

                                DatesCode.add(object_data.getString("Code"));
                                DatesName.add(object_data.getString("Name"));

                            }

                            ShipsCode.clear();
                            ShipsName.clear();
                            String Ships = response_data.getString("Ships");
                            JSONArray Ships1 = new JSONArray(Ships);
                            for (int j = 0; j < Ships1.length(); j++) {
                                JSONObject object_data = Ships1.getJSONObject(j);

                                ShipsCode.add(object_data.getString("Code"));
                                ShipsName.add(object_data.getString("Name"));

                            }

                            // When the fragment has been detached, the parsed lists are kept but
                            // nothing is bound.
                            final FragmentActivity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(() -> {


                                // Each adapter wraps its Name list directly, so spinner positions
                                // line up with the matching Code list.
                                ArrayAdapter<String> alldestinationadapter = new ArrayAdapter<String>(activity,
                                        android.R.layout.simple_list_item_1, ContinentsName);
                                alldestinationadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                SpnAlldestinations.setAdapter(alldestinationadapter);
                                SpnAlldestinations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Stores both the code and the visible text of the chosen
                                        // continent, then requests that continent's ports. Each
                                        // new selection starts another GetPortsApi call.
                                        int pois = SpnAlldestinations.getSelectedItemPosition();
                                        StrDestionation = ContinentsCode.get(pois);
                                        DestinaitionName = SpnAlldestinations.getSelectedItem().toString() + "";

                                        GetPortsApi(StrDestionation);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        // With no selection, the search sends the localized
                                        // All_Destination label together with code "0".
                                        DestinaitionName = getResources().getString(R.string.All_Destination);
                                        StrDestionation = "0";
                                    }
                                });

                                ArrayAdapter<String> CruiseLineadapter = new ArrayAdapter<String>(activity,
                                        android.R.layout.simple_list_item_1, CruiseName);
                                CruiseLineadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                SpnCruiseLine.setAdapter(CruiseLineadapter);
                                SpnCruiseLine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Takes the selected position as an index into CruiseCode.
                                        int pois = SpnCruiseLine.getSelectedItemPosition();
                                        StrCruise = CruiseCode.get(pois);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        StrCruise = "0";
                                    }
                                });

                                ArrayAdapter<String> allShipsadapter = new ArrayAdapter<String>(activity,
                                        android.R.layout.simple_list_item_1, ShipsName);
                                allShipsadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                SpnAllShips.setAdapter(allShipsadapter);
                                SpnAllShips.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Takes the selected position as an index into ShipsCode.
                                        int pois = SpnAllShips.getSelectedItemPosition();
                                        StrShips = ShipsCode.get(pois);

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        StrShips = "0";
                                    }
                                });

                                ArrayAdapter<String> allDatesadapter = new ArrayAdapter<String>(activity,
                                        android.R.layout.simple_list_item_1, DatesName);
                                allDatesadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                SpnAllDates.setAdapter(allDatesadapter);
                                SpnAllDates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Takes the selected position as an index into DatesCode.
                                        int pois = SpnAllDates.getSelectedItemPosition();
                                        StrDates = DatesCode.get(pois);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        StrDates = "0";
                                    }
                                });
                                // The dialog shown in onCreateView is dismissed only after all
                                // four spinners have been bound.
                                hideProgressDialog();

                            });

                        } else {
                            // A result other than "1" leaves every list and spinner as it was and
                            // only dismisses the dialog.
                            final FragmentActivity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(() -> hideProgressDialog());
                            }
                        }


                    } catch (Exception e) {
                        // Errors from missing keys, bad JSON or reading the body land here. The
                        // dialog is dismissed, and any lists already cleared above are not
                        // restored.
                        Log.d("Cruise_Home_Error", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                        final FragmentActivity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(() -> hideProgressDialog());
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Cruise_Home_Error2", "api Error");
        }


    }
}
