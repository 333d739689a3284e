/*
 * Builds a transfer search form. The user picks a city, a pickup type and a drop-off type (airport
 * or hotel), a location for each, a date, a time and traveller counts; the form checks these
 * values and passes them as intent extras to Activity_Transfer_Result. Choosing a type in
 * spn_Pickup or spn_DropOff empties that side's location lists and, for airport or hotel, posts
 * the city ID and language to a remote service. The JSON reply is parsed on the UI thread into
 * parallel code and name lists that back spn_PickupLocation or spn_DropoffLocation. The city and
 * the date come back through onActivityResult under request codes 100 and 200. Most state sits in
 * fields shared by the listeners, so a location lookup needs CityCode set first, and a search
 * needs every earlier choice made.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cynedor.Activities.Activity_DateRange;
import com.cynedor.Extras.ConnectionDetector;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Hotels.Activity_SearchCity;
import com.cynedor.R;
import com.cynedor.Transfer.Activity_Transfer_Result;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by an activity that implements OnFragmentInteractionListener, because onAttach
 * throws otherwise.
 */
public class Transfer_Fragment extends Fragment  {

  /**
   * Keys for the two strings that newInstance puts in the arguments bundle.
   */
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  /**
   * City ID from the city search result. It is empty until a city is chosen, and both the location
   * lookups and the search refuse to run while it is empty.
   */
  private String CityCode="";
  private TextView txt_Date ,txt_MonthYear  ,txt_Day ,txt_City,txt_Datecheckout,txt_Travelers;
  private Spinner spn_PickupLocation,spn_DropoffLocation,spn_Pickup ,spn_DropOff;
  /**
   * Attached as the tag of every location request.
   */
  String TAG = "OKHTTPREQUEST";
  /**
   * The travellers dialog, kept in a field so the Done button's listener, which is built before
   * the dialog is created, can dismiss it.
   */
  private AlertDialog dialog;
  /**
   * Either "ar" or "en", set in onCreateView. It picks the spinner labels and the date locale, and
   * it is sent as the lang form field of every lookup.
   */
  private String LanguageString;

  /**
   * Type labels for spn_Pickup and spn_DropOff, at the same positions as LocationsCode: position 0
   * is the prompt, 1 is airport and 2 is hotel.
   */
  private ArrayList<String>EnglishArray =new ArrayList<>();
  private ArrayList<String>ArabicArray  =new ArrayList<>();
  /**
   * Type codes by spinner position. The empty code at position 0 means no type is chosen, so no
   * lookup runs.
   */
  private ArrayList<String>LocationsCode  =new ArrayList<>();

  /**
   * Replaced on each showProgressDialog call, so hideProgressDialog dismisses only the most recent
   * dialog.
   */
  private ProgressDialog mProgressDialog;
  /**
   * PickUpCode and PickUpName are parallel lists filled from the same reply elements, so position
   * i of spn_PickupLocation maps to code i and name i. DropoCode and DropName play the same role
   * for drop-off.
   */
  private List<String> PickUpCode = new ArrayList<>();
  private List<String> PickUpName = new ArrayList<>();
  private List<String> DropoCode = new ArrayList<>();
  private List<String> DropName = new ArrayList<>();
  /**
   * PickupValue and StrPickupName hold the chosen pickup location's code and name and are emptied
   * whenever the pickup type changes. StrDepartureDate is in yyyy-MM-dd form. StrPickupCode is the
   * type code taken from LocationsCode.
   */
  private String PickupValue="",StrPickupName="",StrDepartureDate,StrPickupCode;
  private String DropOffValue="",StrDropOffName="",StrDropOffCode;
  private String FromDate="";
  private String FromMonth="";
  /**
   * Traveller counts start at one adult. intTotal is refreshed only by TotalCount, so it can lag
   * behind the three counts.
   */
  private int intAdults=1,intchild = 0,intInfants=0,intTotal=1;
  public Transfer_Fragment() {
  }

  /**
   * Stores the two strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
   */
  public static Transfer_Fragment newInstance(String param1, String param2) {
    Transfer_Fragment fragment = new Transfer_Fragment();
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

    View view = inflater.inflate(R.layout.fragment_transfer, container, false);

    txt_Date   = view.findViewById(R.id.txt_Date);
    RelativeLayout rl_Select_City = view.findViewById(R.id.rl_Select_City);
    Button  rl_Search = view.findViewById(R.id.rl_Search);
    spn_DropOff= view.findViewById(R.id.spn_DropOff);
    spn_DropoffLocation = view.findViewById(R.id.spn_DropoffLocation);
    spn_PickupLocation = view.findViewById(R.id.spn_PickupLocation);
    txt_Date   = view.findViewById(R.id.txt_Date);
    spn_Pickup = view.findViewById(R.id.spn_Pickup);
    txt_MonthYear   = view.findViewById(R.id.txt_MonthYear);
    txt_Day   = view.findViewById(R.id.txt_Day);
    txt_City   = view.findViewById(R.id.txt_City);

    LinearLayout ll_PickpuDate = view.findViewById(R.id.ll_PickpuDate);
    LinearLayout ll_Travellers = view.findViewById(R.id.ll_Travellers);
    txt_Datecheckout=view.findViewById(R.id.txt_Datecheckout);
    txt_Travelers=view.findViewById(R.id.txt_Travelers);

    EnglishArray.add("Choose");
    EnglishArray.add("Airport");
    EnglishArray.add("Hotel");

    ArabicArray.add("أختر");
    ArabicArray.add("مطار");
    ArabicArray.add("الإقامة");

    LocationsCode.add("");
    LocationsCode.add("A");
    LocationsCode.add("H");

    // One-element arrays let the lambdas below change the chosen hour and minute, because captured
    // locals must be effectively final. Both stay 0 until the time picker is opened.
    final int[] hours ={0};
    final int[] minutes ={0};

    Configuration configuration = getResources().getConfiguration();
    // Only a locale whose language part is "ar" takes the Arabic branch; a locale with a country,
    // such as "ar_EG", takes it too and gets the Arabic texts and right-to-left layout.
    if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
      configuration.setLayoutDirection(new Locale("ar"));
      getResources().updateConfiguration(configuration,getResources().getDisplayMetrics());
      LanguageString="ar";
    }else {
      configuration.setLayoutDirection(new Locale("en"));
      getResources().updateConfiguration(configuration,getResources().getDisplayMetrics());
      LanguageString="en";
    }
    // The Arabic labels sit at the same positions as the English ones, so the position-based
    // LocationsCode lookup works in either language. Both type spinners share one adapter, so
    // their labels always match.
    if (LanguageString.equals("ar")){
      ArrayAdapter<String> adapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()),
              android.R.layout.simple_list_item_1,
              ArabicArray);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spn_Pickup.setAdapter(adapter);
      spn_DropOff.setAdapter(adapter);

    }else {
      ArrayAdapter<String> adapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()),
              android.R.layout.simple_list_item_1,
              EnglishArray);

      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spn_Pickup.setAdapter(adapter);
      spn_DropOff.setAdapter(adapter);
    }

    // Day of the month in the default locale. It is shown and passed on as FromDate until a date
    // is chosen in Activity_DateRange.
    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd");
    String date1 = simpleDateFormat1.format(new Date());
    txt_Date.setText(date1);
    FromDate=date1;


     SimpleDateFormat simpleDateFormat;
      // In Arabic, the month-year text and the weekday name come from the ar_SA locale; otherwise
      // they come from the default locale. FromMonth keeps the same text that is shown.
      if (LanguageString.equals("ar")){
        Locale loc = new Locale("ar", "SA");
        simpleDateFormat = new SimpleDateFormat("MMM yyyy", loc);
        String strDateMonthYear1 = simpleDateFormat.format(new Date());
        txt_MonthYear.setText(strDateMonthYear1);
        FromMonth=strDateMonthYear1;

        SimpleDateFormat s = new SimpleDateFormat("EEEE" ,loc);
        String strDay = s.format(new Date());
        txt_Day.setText(strDay);

      }else {
        simpleDateFormat = new SimpleDateFormat("MMM yyyy");
        String strDateMonthYear1 = simpleDateFormat.format(new Date());
        txt_MonthYear.setText(strDateMonthYear1);
        FromMonth=strDateMonthYear1;
        SimpleDateFormat s = new SimpleDateFormat("EEEE");
        String strDay = s.format(new Date());
        txt_Day.setText(strDay);
      }

    // The fixed locale keeps this as a four-digit year, two-digit month and two-digit day joined
    // by hyphens. The date picker receives it as its preselected date, and the search sends it on.
    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    StrDepartureDate = simpleDateFormat2.format(new Date());

    // Opens the date picker in single-date mode with the current departure date preselected. The
    // result arrives in onActivityResult under request code 200.
    ll_PickpuDate.setOnClickListener(v -> {
      Intent intent=new Intent(getContext(),Activity_DateRange.class);
      intent.putExtra("Mode","Single");
      intent.putExtra("PreSelectedDate",StrDepartureDate);
      intent.putExtra("PreReturnDate","");
      startActivityForResult(intent,200);
    });

    // The city search returns its result under request code 100, which sets CityCode and resets
    // both locations.
    rl_Select_City.setOnClickListener(v -> {

      Intent intent=new Intent(getContext(),Activity_SearchCity.class);
      intent.putExtra("CallingFrom","Transfer");
      startActivityForResult(intent,100);
    });
    // Builds a fresh dialog on each tap, seeded with the current counts. The buttons change the
    // count fields directly, so changes stay even when the dialog is cancelled instead of closed
    // with Done.
    ll_Travellers.setOnClickListener(v -> {
      View mView = getActivity().getLayoutInflater().inflate(R.layout.layout_select_travlers, null);
      AlertDialog.Builder mBuilder = new AlertDialog.Builder(Objects.requireNonNull(getContext()), R.style.CustomDialog);

      ImageView bt_AdultsCountsMinus = mView.findViewById(R.id.bt_AdultsCountsMinus);
      ImageView bt_ChildrenCountsMinus = mView.findViewById(R.id.bt_ChildrenCountsMinus);

      ImageView bt_InfantsCountsMinus = mView.findViewById(R.id.bt_InfantsCountsMinus);
      ImageView bt_InfantsCountsPlus = mView.findViewById(R.id.bt_InfantsCountsPlus);

      ImageView b_ChildrenCountsPlus = mView.findViewById(R.id.bt_ChildrenCountsPlus);
      ImageView bt_AdultsCountsPlus = mView.findViewById(R.id.bt_AdultsCountsPlus);


      TextView ADULTCOUNT = mView.findViewById(R.id.txt_AdultsCounts);
      TextView txt_InfantsCounts = mView.findViewById(R.id.txt_InfantsCounts);

      TextView CHILDRENCOUNT = mView.findViewById(R.id.txt_ChildrenCounts);
      Button Btsend = mView.findViewById(R.id.bt_Done);


      ADULTCOUNT.setText(intAdults + " " + getContext().getResources().getString(R.string.adult));
      CHILDRENCOUNT.setText(intchild + " " + getContext().getResources().getString(R.string.children));
      txt_InfantsCounts.setText(intInfants  + " "+getContext().getResources().getString(R.string.Infant));

      // Refreshes txt_Travelers with the final total before closing the dialog.
      Btsend.setOnClickListener(v18 -> {
        TotalCount();
        dialog.dismiss();
      });

      // TotalCount runs before the change, so intTotal holds the total from before this tap. The
      // adult count never drops below one.
      bt_AdultsCountsMinus.setOnClickListener(v17 -> {
        TotalCount();
        if (intAdults >= 2) {
          intAdults = intAdults - 1;
          ADULTCOUNT.setText(intAdults + " " + getContext().getResources().getString(R.string.adult));
        }
        // infants can't outnumber adults
        if(intInfants>=intAdults){
          // Example: with 3 adults and 3 infants, a minus tap leaves 2 adults, and the infants are
          // cut to 2 to match.
          intInfants = intAdults;
          txt_InfantsCounts.setText(intInfants  + " "+getContext().getResources().getString(R.string.Infant));
        }
      });
      bt_AdultsCountsPlus.setOnClickListener(v16 -> {
        TotalCount();

        // The limit is checked against the total from before the increment. At a total of 8 one
        // more adult is still added, giving 9; at 9 the tap is ignored. The child and infant plus
        // buttons work the same way.
        if (intTotal <= 8) {

            intAdults = intAdults + 1;
            ADULTCOUNT.setText(intAdults + " " + getContext().getResources().getString(R.string.adult));

        }
      });
      bt_ChildrenCountsMinus.setOnClickListener(v15 -> {
        TotalCount();
        // The child count never goes below zero.
        if (intchild >= 1) {
          intchild = intchild - 1;
          CHILDRENCOUNT.setText(intchild + " " + getContext().getResources().getString(R.string.children));
        }
      });
      b_ChildrenCountsPlus.setOnClickListener(v14 -> {
        TotalCount();
        if (intTotal <= 8) {

            intchild = intchild + 1;
            CHILDRENCOUNT.setText(intchild + " " + getContext().getResources().getString(R.string.children));

        }
      });
      bt_InfantsCountsMinus.setOnClickListener(v13 -> {
        TotalCount();
        // The infant count never goes below zero.
        if (intInfants >= 1) {
          intInfants = intInfants - 1;
          txt_InfantsCounts.setText(intInfants  + " "+getContext().getResources().getString(R.string.Infant));
        }
      });
      bt_InfantsCountsPlus.setOnClickListener(v12 -> {
        TotalCount();
        if (intTotal <= 8) {
          // Infants may be added only while there are fewer infants than adults. With 2 adults the
          // count can go from 0 to 1 to 2, but not to 3.
          if (intInfants <= (intAdults-1)) {
            intInfants = intInfants + 1;
            txt_InfantsCounts.setText(intInfants + " " + Objects.requireNonNull(getContext()).getResources().getString(R.string.Infant));
          }
        }
      });

      // The dialog is cancelable, so a back press or an outside tap closes it without the refresh
      // that Done performs.
      mBuilder.setView(mView);
      mBuilder.setCancelable(true);
      dialog = mBuilder.create();
      dialog.show();
    });
    // Picking a type resets the pickup location. The chosen code and name are emptied, and
    // spn_PickupLocation gets an adapter over the just-cleared lists, so it shows nothing until a
    // lookup fills it. Position 0 has the code "" and starts no lookup.
    spn_Pickup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        StrPickupCode=LocationsCode.get(i);
        PickupValue=StrPickupName="";
        PickUpCode.clear();
        PickUpName.clear();

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(Objects.requireNonNull(getContext()),
                android.R.layout.simple_spinner_item,
                PickUpName );
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_PickupLocation.setAdapter(adapter1);

        // A and H are the codes from LocationsCode. Each starts an asynchronous request whose
        // reply refills PickUpCode and PickUpName.
        if(StrPickupCode.equals("A")){
          GetPickupAirports();
        }
        if(StrPickupCode.equals("H")){
          GetPickupHotels();
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });

    // Same reset and lookup as for the pickup type, applied to the drop-off lists and spinner.
    spn_DropOff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        StrDropOffCode=LocationsCode.get(i);
        DropOffValue=StrDropOffName="";
        DropoCode.clear();
        DropName.clear();
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(Objects.requireNonNull(getContext()),
                android.R.layout.simple_spinner_item,
                DropName);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_DropoffLocation.setAdapter(adapter2);
        if(StrDropOffCode.equals("A")){
          GetDropAirports();
        }
        if(StrDropOffCode.equals("H")){
          GetDropHotels();
        }
      }
      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });

    // The position indexes PickUpCode and PickUpName directly, which relies on the adapter being
    // built from PickUpName in the same order.
    spn_PickupLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        PickupValue   = PickUpCode.get(i);
        StrPickupName   = PickUpName.get(i);
      }
      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
    // The position indexes DropoCode and DropName, which stay aligned with the adapter over
    // DropName.
    spn_DropoffLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        DropOffValue  = DropoCode.get(i);
        StrDropOffName   = DropName.get(i);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });

    // Checks the fields in a fixed order and shows a snackbar for the first empty one: city,
    // pickup code, pickup name, drop-off code, then drop-off name. The result screen is started
    // only when all of them are set.
    rl_Search.setOnClickListener(v -> {

        if (CityCode.equals("")) {
          Snackbar snackbar = Snackbar
                  .make(Objects.requireNonNull(getActivity())
                                  .findViewById(R.id.MainContainerFlightSearch),
                          getResources().getString(R.string.Pleasechoosecity), Snackbar.LENGTH_LONG);
          snackbar.setActionTextColor(Color.RED);
          View sbView = snackbar.getView();
          TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
          textView.setTextColor(Color.YELLOW);
          snackbar.show();

        } else if (PickupValue.equals("")) {
          Snackbar snackbar = Snackbar
                  .make(Objects.requireNonNull(getActivity())
                                  .findViewById(R.id.MainContainerFlightSearch),
                          getResources().getString(R.string.PleaseChoosePickupLocation), Snackbar.LENGTH_LONG);
          snackbar.setActionTextColor(Color.RED);
          View sbView = snackbar.getView();
          TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
          textView.setTextColor(Color.YELLOW);
          snackbar.show();

        }else if(StrPickupName.equals("")) {
          Snackbar snackbar = Snackbar
                  .make(Objects.requireNonNull(getActivity())
                                  .findViewById(R.id.MainContainerFlightSearch),
                          getResources().getString(R.string.PleaseChoosePickupname), Snackbar.LENGTH_LONG);
          snackbar.setActionTextColor(Color.RED);
          View sbView = snackbar.getView();
          TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
          textView.setTextColor(Color.YELLOW);
          snackbar.show();

        }else if (DropOffValue.equals("")) {
          Snackbar snackbar = Snackbar
                  .make(Objects.requireNonNull(getActivity())
                                  .findViewById(R.id.MainContainerFlightSearch),
                          getResources().getString(R.string.PleaseChooseDropeLocation), Snackbar.LENGTH_LONG);
          snackbar.setActionTextColor(Color.RED);
          View sbView = snackbar.getView();
          TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
          textView.setTextColor(Color.YELLOW);
          snackbar.show();

        }else if(StrDropOffName.equals("")) {
          Snackbar snackbar = Snackbar
                  .make(Objects.requireNonNull(getActivity())
                                  .findViewById(R.id.MainContainerFlightSearch),
                          getResources().getString(R.string.PleaseChooseDropeoffname), Snackbar.LENGTH_LONG);
          snackbar.setActionTextColor(Color.RED);
          View sbView = snackbar.getView();
          TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
          textView.setTextColor(Color.YELLOW);
          snackbar.show();
        } else {

          // The counts are sent as strings, and the hour and minute as ints (0 and 0 when no time
          // was picked). Time is the HH:mm text from txt_Datecheckout.
          Intent intent = new Intent(getActivity(), Activity_Transfer_Result.class);
          intent.putExtra("CityCode", CityCode);
          intent.putExtra("StrPickupCode", StrPickupCode);
          intent.putExtra("PickupValue", PickupValue);

          intent.putExtra("StrDropOffCode",StrDropOffCode);
          intent.putExtra("DropOffValue", DropOffValue);

          intent.putExtra("FromDate", FromDate);
          intent.putExtra("FromMonth", FromMonth);
          intent.putExtra("Time", txt_Datecheckout.getText().toString());

          intent.putExtra("hrsforapi", hours[0]);
          intent.putExtra("minforapi", minutes[0]);

          intent.putExtra("StrAdults",intAdults+"");
          intent.putExtra("StrChild",intchild+"");
          intent.putExtra("StrInfants",intInfants+"");

          intent.putExtra("StrPickupName",StrPickupName);
          intent.putExtra("StrDropOffName",StrDropOffName);
          intent.putExtra("StrDepartureDate",StrDepartureDate);
          startActivity(intent);
        }


    });

    // Opening the picker first stores the current time into hours and minutes, so those values are
    // sent even if the picker is cancelled. A chosen time then overwrites them.
    txt_Datecheckout.setOnClickListener(v -> {
      String am_pm = "";

      Calendar datetime = Calendar.getInstance();

      hours[0] = datetime.get(Calendar.HOUR_OF_DAY);
      minutes[0] = datetime.get(Calendar.MINUTE);

      TimePickerDialog mTimePicker;
      mTimePicker = new TimePickerDialog(getActivity(),
              (timePicker, selectedHour, selectedMinute) -> {


                hours[0] = selectedHour;
                minutes[0] = selectedMinute;

                // Zero-padded 24-hour text; for example, hour 9 and minute 5 give 09:05.
                txt_Datecheckout.setText(String.format("%02d",selectedHour) + ":" + String.format("%02d", selectedMinute));

              }, hours[0], minutes[0], true);
      mTimePicker.show();

    });


    return view;
  }

  /**
   * Sums the three counts into intTotal and shows the sum; for example, 2 adults, 1 child and 1
   * infant show 4.
   */
  private void TotalCount() {
    intTotal=intAdults+intchild+intInfants;
    txt_Travelers.setText(intTotal+"");
  }

  /**
   * Loads the hotels for CityCode into the pickup lists. It first checks connectivity and then
   * that a city is chosen; either failure shows a snackbar whose RETRY action calls this method
   * again. Otherwise it shows the progress dialog and posts CityID and lang asynchronously.
   */
  private void GetPickupHotels() {
    ConnectionDetector cd = new ConnectionDetector(getContext());
    if (!cd.isConnectingToInternet()) {
      Snackbar snackbar = Snackbar
              .make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.NoInternetError), Snackbar.LENGTH_LONG)
              .setAction("RETRY", v -> GetPickupHotels());

      snackbar.setActionTextColor(Color.RED);

      View sbView = snackbar.getView();
      TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
      textView.setTextColor(Color.YELLOW);
      snackbar.show();
    } else {

      if (CityCode.equals("")) {

        Snackbar snackbar = Snackbar
                .make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch),
                        getResources().getString(R.string.SelectCityFirst), Snackbar.LENGTH_LONG)
                .setAction("RETRY", v -> GetPickupHotels());

        snackbar.setActionTextColor(Color.RED);

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();

      } else {

        showProgressDialog();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        FormBody.Builder builder2 = new FormBody.Builder();

        builder2.add("CityID", CityCode);
        builder2.add("lang",LanguageString);

        try {
          // The token header is the hex form of MCrypt's encryption of the user name and password
          // joined by "|". The user name is also sent in its own header.
          MCrypt mcrypt = new MCrypt();
          String username="API_USERNAME";
          String Password="API_PASSWORD";
          String encryptedText = MCrypt.bytesToHex( mcrypt.encrypt(username + "|" + Password) );

          RequestBody formBody = builder2.build();
          Request request = new Request.Builder()
                  .url("https://api.transfers.example/api/LocationHotels")
                  .addHeader("username",username)
                  .addHeader("token",encryptedText)
                  .tag(TAG)
                  .post(formBody)
                  .build();

          // OkHttp runs these callbacks off the main thread, so the dialog is hidden through
          // runOnUiThread, and only while the fragment still has an activity.
          client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
              e.printStackTrace();
              Activity activity = getActivity();
              if (activity != null) activity.runOnUiThread(() -> hideProgressDialog());
            }
            @Override
            public void onResponse(Call call, Response response)  {
              try {
                // Any failure here lands in the catch, which logs it and hides the dialog when an
                // activity is present. This includes a detached fragment, which makes the
                // requireNonNull in ProcessPickupData throw.
                final String responseData = Objects.requireNonNull(response.body()).string();
                ProcessPickupData(responseData);
              } catch (Exception  e) {
                Log.d("response", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(() -> hideProgressDialog());

              }
            }
          });
        } catch (Exception e) {
          // Errors from building the token or the request are only printed.
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Same flow as GetPickupHotels but against the airports endpoint. The reply also goes to
   * ProcessPickupData.
   */
  private void GetPickupAirports() {
    ConnectionDetector cd = new ConnectionDetector(getContext());
    if (!cd.isConnectingToInternet()) {
      Snackbar snackbar = Snackbar
              .make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.NoInternetError), Snackbar.LENGTH_LONG)
              .setAction("RETRY", v -> GetPickupAirports());

      snackbar.setActionTextColor(Color.RED);

      View sbView = snackbar.getView();
      TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
      textView.setTextColor(Color.YELLOW);
      snackbar.show();
    } else {

      if (CityCode.equals("")) {

        Snackbar snackbar = Snackbar
                .make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch),
                        getResources().getString(R.string.SelectCityFirst), Snackbar.LENGTH_LONG)
                .setAction("RETRY", v -> GetPickupAirports());

        snackbar.setActionTextColor(Color.RED);

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();

      } else {

        showProgressDialog();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        FormBody.Builder builder2 = new FormBody.Builder();

        builder2.add("CityID", CityCode);
        builder2.add("lang",LanguageString);

        try {
          MCrypt mcrypt = new MCrypt();
          String username="API_USERNAME";
          String Password="API_PASSWORD";
          String encryptedText = MCrypt.bytesToHex( mcrypt.encrypt(username + "|" + Password) );

          RequestBody formBody = builder2.build();
          Request request = new Request.Builder()
                  .url("https://api.transfers.example/api/LocationAirports")
                  .addHeader("username",username)
                  .addHeader("token",encryptedText)
                  .tag(TAG)
                  .post(formBody)
                  .build();

          client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
              e.printStackTrace();
              Activity activity = getActivity();
              if (activity != null) activity.runOnUiThread(() -> hideProgressDialog());
            }
            @Override
            public void onResponse(Call call, Response response)  {
              try {
                final String responseData = Objects.requireNonNull(response.body()).string();
                ProcessPickupData(responseData);
              } catch (Exception  e) {
                Log.d("response", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(() -> hideProgressDialog());

              }
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Same flow against the airports endpoint, but the reply fills the drop-off lists through
   * ProcessDropOffData.
   */
  private void GetDropAirports() {
    ConnectionDetector cd = new ConnectionDetector(getContext());
    if (!cd.isConnectingToInternet()) {
      Snackbar snackbar = Snackbar
              .make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.NoInternetError), Snackbar.LENGTH_LONG)
              .setAction("RETRY", v -> GetDropAirports());

      snackbar.setActionTextColor(Color.RED);

      View sbView = snackbar.getView();
      TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
      textView.setTextColor(Color.YELLOW);
      snackbar.show();
    } else {

      if (CityCode.equals("")) {

        Snackbar snackbar = Snackbar
                .make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch),
                        getResources().getString(R.string.SelectCityFirst), Snackbar.LENGTH_LONG)
                .setAction("RETRY", v -> GetDropAirports());

        snackbar.setActionTextColor(Color.RED);

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();

      } else {

        showProgressDialog();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        FormBody.Builder builder2 = new FormBody.Builder();

        builder2.add("CityID", CityCode);
        builder2.add("lang",LanguageString);

        try {
          MCrypt mcrypt = new MCrypt();
          String username="API_USERNAME";
          String Password="API_PASSWORD";
          String encryptedText = MCrypt.bytesToHex( mcrypt.encrypt(username + "|" + Password) );

          RequestBody formBody = builder2.build();
          Request request = new Request.Builder()
                  .url("https://api.transfers.example/api/LocationAirports")
                  .addHeader("username",username)
                  .addHeader("token",encryptedText)
                  .tag(TAG)
                  .post(formBody)
                  .build();

          client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
              e.printStackTrace();
              Activity activity = getActivity();
              if (activity != null) activity.runOnUiThread(() -> hideProgressDialog());
            }
            @Override
            public void onResponse(Call call, Response response)  {
              try {
                final String responseData = Objects.requireNonNull(response.body()).string();
                ProcessDropOffData(responseData);
              } catch (Exception  e) {
                Log.d("response", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(() -> hideProgressDialog());
              }
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Same flow against the hotels endpoint. The reply is logged and then fills the drop-off lists
   * through ProcessDropOffData.
   */
  private void GetDropHotels() {
    ConnectionDetector cd = new ConnectionDetector(getContext());
    if (!cd.isConnectingToInternet()) {
      Snackbar snackbar = Snackbar
              .make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.NoInternetError), Snackbar.LENGTH_LONG)
              .setAction("RETRY", v -> GetDropHotels());

      snackbar.setActionTextColor(Color.RED);

      View sbView = snackbar.getView();
      TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
      textView.setTextColor(Color.YELLOW);
      snackbar.show();
    } else {

      if (CityCode.equals("")) {

        Snackbar snackbar = Snackbar
                .make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch),
                        getResources().getString(R.string.SelectCityFirst), Snackbar.LENGTH_LONG)
                .setAction("RETRY", v -> GetDropHotels());

        snackbar.setActionTextColor(Color.RED);

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();

      } else {
        showProgressDialog();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        FormBody.Builder builder2 = new FormBody.Builder();

        builder2.add("CityID", CityCode);
        builder2.add("lang",LanguageString);

        try {
          MCrypt mcrypt = new MCrypt();
          String username="API_USERNAME";
          String Password="API_PASSWORD";
          String encryptedText = MCrypt.bytesToHex( mcrypt.encrypt(username + "|" + Password) );

          RequestBody formBody = builder2.build();
          Request request = new Request.Builder()
                  .url("https://api.transfers.example/api/LocationHotels")
                  .addHeader("username",username)
                  .addHeader("token",encryptedText)
                  .tag(TAG)
                  .post(formBody)
                  .build();

          client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
              e.printStackTrace();
              Activity activity = getActivity();
              if (activity != null) activity.runOnUiThread(() -> hideProgressDialog());
            }
            @Override
            public void onResponse(Call call, Response response)  {
              try {
                final String responseData = Objects.requireNonNull(response.body()).string();
                Log.e("TransferDAta",responseData);
                ProcessDropOffData(responseData);
              } catch (Exception  e) {
                Log.d("response", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(() -> hideProgressDialog());

              }
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }


  /**
   * Runs its work on the UI thread because it touches the spinner and the dialog. The reply is an
   * object whose response.message is a string that itself holds a JSON array, so it is parsed
   * twice. Each element gives an id for PickUpCode and a value for PickUpName at the same index. A
   * JSONException is only printed, and the dialog is already hidden by then.
   */
  private void ProcessPickupData(String responseData) {

    Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
      hideProgressDialog();
      JSONObject jsonObject1 = null;
      try {

        jsonObject1 = new JSONObject(responseData);
        String message = jsonObject1.getJSONObject("response").getString("message") ;
        JSONArray jsonArray = new JSONArray(message);

        // Cleared before filling, so a repeated or overlapping reply replaces the entries instead
        // of appending to them.
        PickUpCode.clear();
        PickUpName.clear();
        for (int i=0; i < jsonArray.length(); i++) {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          PickUpCode.add(jsonObject.getString("id"));
          PickUpName.add(jsonObject.getString("value"));
        }

        // A new adapter over the refilled names makes the spinner show them.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1,
                PickUpName );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_PickupLocation.setAdapter(adapter);

      } catch (JSONException e) {
        e.printStackTrace();

      }
    });

  }

  /**
   * Must follow showProgressDialog, which is where mProgressDialog is set.
   */
  private void hideProgressDialog() {
    mProgressDialog.dismiss();
  }

  /**
   * Builds a new indeterminate dialog on each call; a touch outside it cannot close it.
   */
  private void showProgressDialog() {
    mProgressDialog = new ProgressDialog(getActivity());
    mProgressDialog.dismiss();
    mProgressDialog.setCanceledOnTouchOutside(false);
    mProgressDialog.setMessage("Loading....");
    mProgressDialog.setIndeterminate(true);
    mProgressDialog.show();
  }


  /**
   * Passes the uri to the host activity when one is attached.
   */
  public void onButtonPressed(Uri uri) {
    if (mListener != null) {
      mListener.onFragmentInteraction(uri);
    }
  }

  /**
   * Fails at attach time if the host does not implement OnFragmentInteractionListener.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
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
    // Drops the host reference, so onButtonPressed does nothing after detach.
    mListener = null;
  }
  private OnFragmentInteractionListener mListener;

  /**
   * Drop-off counterpart of ProcessPickupData: parses the same nested reply on the UI thread into
   * DropoCode and DropName by index and gives spn_DropoffLocation a new adapter.
   */
  private void ProcessDropOffData(String responseData) {

    Objects.requireNonNull(getActivity()).runOnUiThread(() -> {

      hideProgressDialog();
      JSONObject jsonObject1;
      try {
        jsonObject1 = new JSONObject(responseData);
        String message = jsonObject1.getJSONObject("response").getString("message") ;

        JSONArray jsonArray = new JSONArray(message);

        DropoCode.clear();
        DropName.clear();

        for (int i=0; i < jsonArray.length(); i++) {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          DropoCode.add(jsonObject.getString("id"));
          DropName.add(jsonObject.getString("value"));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1,
                DropName );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_DropoffLocation.setAdapter(adapter);

      } catch (JSONException e) {
        e.printStackTrace();

      }
    });

  }

  /**
   * Only RESULT_OK results are handled; any other result leaves the form unchanged.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == Activity.RESULT_OK) {
      try {
        // A new city invalidates both locations. The type spinners go back to position 0, and both
        // location lists and spinners are emptied. The city ID comes from the AirportID extra and
        // its label from AirportName.
        if (requestCode == 100) {

          String AirportName = data.getStringExtra("AirportName");
          CityCode = data.getStringExtra("AirportID");

          txt_City.setText(AirportName);

          spn_Pickup.setSelection(0);
          spn_DropOff.setSelection(0);

          DropoCode.clear();
          DropName.clear();
          ArrayAdapter<String> adapter2 = new ArrayAdapter<>(Objects.requireNonNull(getActivity()),
                  android.R.layout.simple_list_item_1,
                  DropName);
          adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          spn_DropoffLocation.setAdapter(adapter2);

          PickUpCode.clear();
          PickUpName.clear();
          ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                  android.R.layout.simple_list_item_1,
                  PickUpName);
          adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          spn_PickupLocation.setAdapter(adapter);

        } else if (requestCode == 200) {
          // For a date result, Date1 becomes the yyyy-MM-dd departure date. The day, weekday and
          // month-year parts replace the shown texts, and the day and month-year parts also
          // replace FromDate and FromMonth.
          StrDepartureDate=data.getStringExtra("Date1");
          FromDate=data.getStringExtra("DateDate1");
          String FromDay=data.getStringExtra("DateDay1");
          FromMonth=data.getStringExtra("DateMonthYear1");
          txt_Date.setText(FromDate);
          txt_Day.setText(FromDay);
          txt_MonthYear.setText(FromMonth);
        }

      }catch (Exception e){
        // A null data intent raises a NullPointerException that lands here and is only printed.
        e.printStackTrace();
      }
    }
  }

  /**
   * Must be implemented by the activity hosting this fragment so that
   * interactions in the fragment can be passed on to it.
   */
  public interface OnFragmentInteractionListener {
    /**
     * Receives the uri passed to onButtonPressed.
     */
    void onFragmentInteraction(Uri uri);
  }
}
