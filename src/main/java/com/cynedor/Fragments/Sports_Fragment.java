/*
 * Builds a sports search form that starts with today as the departure date and tomorrow as the
 * return date. It lets the user pick a team, a location and a date range in other activities
 * started for a result, and then opens a results activity with the choices. onCreateView fills in
 * the default dates and wires the click listeners. onActivityResult overwrites the shared String
 * fields by request code: 1 for team, 2 for location and 789 for the date range. checkall requires
 * a team or a city before go sends every field on. The host activity must implement
 * OnFragmentInteractionListener, or onAttach throws.
 */
package com.cynedor.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynedor.Activities.Activity_DateRange;
import com.cynedor.R;
import com.cynedor.Sports.Activity_Sports_Location;
import com.cynedor.Sports.Activity_Sports_Result;
import com.cynedor.Sports.Activity_Sports_Team;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Sports_Fragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TextView txt_ToDate, txt_Date, txt_DayDepart, txt_Dayreturn, txt_TeamName_Match, txt_SportsCityName, txt_Depart_Date_Sports, txt_Arrival_Date_Sports;
    LinearLayout ll_Dates;
    RelativeLayout rl_Team, rl_Location;
    Button bt_Search_Sports;
    ImageView img_Close_Locarion, img_Close_Match;
    /**
     * An empty TeamID or CityID means nothing is chosen; checkall and the close icons rely on the
     * empty string as that marker.
     */
    String DepartDatetoShow = "", Returndatetoshow = "", TeamID = "", CityID = "", CityName = "", CounryName = "";
    /**
     * Display pieces of the range: day of month, month-and-year text and weekday name for each
     * end, later forwarded by go.
     */
    String fromdate = "", fromMonthyear = "", fromday = "", ReturnDay = "";
    /**
     * StrDepartureDate and StrReturnDate hold yyyy-MM-dd values; the other two are display pieces
     * of the return end.
     */
    String ToMonthyear = "", Todate = "", StrDepartureDate = "", StrReturnDate = "";
    String LanguageString = "";
    String TeamName = "";
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public Sports_Fragment() {
        // Required empty public constructor
    }

    /**
     * Puts the two parameters in the argument Bundle so they survive fragment recreation; onCreate
     * copies them back into mParam1 and mParam2.
     */
    public static Sports_Fragment newInstance(String param1, String param2) {
        Sports_Fragment fragment = new Sports_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sports, container, false);
        img_Close_Locarion = (ImageView) view.findViewById(R.id.img_Close_Locarion);
        img_Close_Match = (ImageView) view.findViewById(R.id.img_Close_Match);
        txt_TeamName_Match = (TextView) view.findViewById(R.id.txt_TeamName_Match);
        txt_Date = (TextView) view.findViewById(R.id.txt_Date);
        txt_ToDate = (TextView) view.findViewById(R.id.txt_ToDate);
        txt_SportsCityName = (TextView) view.findViewById(R.id.txt_SportsCityName);
        txt_DayDepart = (TextView) view.findViewById(R.id.txt_DayDepart);
        txt_Depart_Date_Sports = (TextView) view.findViewById(R.id.txt_Depart_Date_Sports);
        txt_Arrival_Date_Sports = (TextView) view.findViewById(R.id.txt_Arrival_Date_Sports);
        txt_Dayreturn = (TextView) view.findViewById(R.id.txt_Dayreturn);
        ll_Dates = (LinearLayout) view.findViewById(R.id.ll_Dates);
        rl_Location = (RelativeLayout) view.findViewById(R.id.rl_Location);
        rl_Team = (RelativeLayout) view.findViewById(R.id.rl_Team);
        bt_Search_Sports = (Button) view.findViewById(R.id.bt_Search_Sports);
        // This is the same Configuration object passed to updateConfiguration below, so setting
        // its layout direction there applies right-to-left or left-to-right to the resources.
        Configuration configuration = getResources().getConfiguration();


        // Compares only the language part of the locale, so any "ar" locale matches. A locale with
        // a country, such as "ar_SA", takes the Arabic branch too.
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            configuration.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            configuration.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        SimpleDateFormat sdf;
        String Date = "";
        // Day of month in the default locale, two digits, so the 5th shows as "05"; sent to the
        // results screen as fromdate.
        fromdate = new SimpleDateFormat("dd").format(new Date());
        txt_Date.setText(fromdate);

        // In Arabic the month-year text uses the ar_SA locale so month names are Arabic; otherwise
        // the device default locale is used.
        if (LanguageString.equals("ar")) {
            Locale locale = new Locale("ar", "SA");
            sdf = new SimpleDateFormat("MMM yyyy", locale);
            Date = fromMonthyear = sdf.format(new Date());
            txt_Depart_Date_Sports.setText(Date);
        } else {
            Date = fromMonthyear = new SimpleDateFormat("MMM yyyy").format(new Date());
            txt_Depart_Date_Sports.setText(Date);
        }


        if (LanguageString.equals("ar")) {
            Locale locale = new Locale("ar", "SA");
            sdf = new SimpleDateFormat("EEEE", locale);
            Date = sdf.format(new Date());
            txt_DayDepart.setText(Date);
        } else {
            Date = new SimpleDateFormat("EEEE").format(new Date());
            txt_DayDepart.setText(Date);
        }

        // A fixed locale keeps the machine value in Latin digits whatever the device language;
        // this is the departure date handed to the date picker and the results screen.
        StrDepartureDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(new Date());
        DepartDatetoShow = new SimpleDateFormat("MMM yyyy", Locale.CANADA).format(new Date());

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);

        // Adding one day rolls over month and year, so on the last day of a month Todate becomes
        // "01" and the month-year label shows the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Todate = new SimpleDateFormat("dd", Locale.CANADA).format(calendar.getTime());
        txt_ToDate.setText(Todate);

        // ToMonthyear first takes the Canadian-locale text and is replaced below only when the
        // language is Arabic.
        Date = new SimpleDateFormat("MMM yyyy", Locale.CANADA).format(calendar.getTime());
        ToMonthyear = Date;
        if (LanguageString.equals("ar")) {
            Locale locale = new Locale("ar", "SA");
            sdf = new SimpleDateFormat("MMM yyyy", locale);
            Date = ToMonthyear = sdf.format(calendar.getTime());
            txt_Arrival_Date_Sports.setText(Date);
        } else {
            ToMonthyear = Date;
            txt_Arrival_Date_Sports.setText(Date);
        }

        // ReturnDay keeps the Canadian-locale weekday name even in Arabic; only the label gets the
        // Arabic name.
        Date = ReturnDay = new SimpleDateFormat("EEEE", Locale.CANADA).format(calendar.getTime());

        if (LanguageString.equals("ar")) {
            Locale locale = new Locale("ar", "SA");
            sdf = new SimpleDateFormat("EEEE", locale);
            Date = sdf.format(calendar.getTime());
            txt_Dayreturn.setText(Date);
        } else {
            txt_Dayreturn.setText(Date);
        }

        StrReturnDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(calendar.getTime());
        Returndatetoshow = new SimpleDateFormat("MMM yyyy", Locale.CANADA).format(calendar.getTime());

        // Opens the range picker preloaded with the current yyyy-MM-dd ends; request code 789 is
        // matched in onActivityResult.
        ll_Dates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Activity_DateRange.class);
                intent.putExtra("PreSelectedDate", StrDepartureDate);
                intent.putExtra("PreReturnDate", StrReturnDate);
                intent.putExtra("Mode", "Range");
                startActivityForResult(intent, 789);
            }
        });

        // Request code 1 marks the team picker's result in onActivityResult.
        rl_Team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Activity_Sports_Team.class);
                startActivityForResult(intent, 1);
            }
        });

        // Request code 2 marks the location picker's result in onActivityResult.
        rl_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Activity_Sports_Location.class);
                startActivityForResult(intent, 2);
            }
        });

        bt_Search_Sports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkall();
            }
        });


        // The close icons stay hidden until a pick is returned; onActivityResult makes them
        // visible.
        img_Close_Match.setVisibility(View.GONE);
        img_Close_Locarion.setVisibility(View.GONE);


        img_Close_Match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to empty strings puts the team back into the "not chosen" state that
                // checkall tests.
                TeamID = TeamName = "";
                txt_TeamName_Match.setText(TeamName);
                img_Close_Match.setVisibility(View.GONE);
            }
        });

        img_Close_Locarion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears ID, city and country together so go sends no leftover location values.
                CityID = CityName = CounryName = "";
                txt_SportsCityName.setText(CityName);
                img_Close_Locarion.setVisibility(View.GONE);
            }
        });

        return view;
    }

    /**
     * The dates always have defaults, so the only required input is a city or a team; either one
     * alone is enough.
     */
    public void checkall() {
        Boolean b = true;

        if (CityID.equals("") && TeamID.equals("")) {
            // The host activity must contain MainContainerFlightSearch, or the lookup fails.
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.PleaseChooseLocationorTeamName), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.RED);
            View snackbarView = snackbar.getView();
            // snackbar_text is the Material Snackbar's message view; its text is coloured yellow.
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
            b = false;
        }
        if (b) {
            go();
        }
    }

    /**
     * Sends both the yyyy-MM-dd dates and their display pieces, plus a constant SportsID; names
     * may be empty when only one of team or location was chosen.
     */
    public void go() {
        Intent intent = new Intent(getContext(), Activity_Sports_Result.class);
        intent.putExtra("CityID", CityID);
        intent.putExtra("TeamID", TeamID);
        intent.putExtra("TeamName", TeamName);
        intent.putExtra("StartDate", StrDepartureDate);
        intent.putExtra("EndDate", StrReturnDate);
        intent.putExtra("CityName", CityName);
        intent.putExtra("CounryName", CounryName);
        intent.putExtra("SportsID", "1000");
        intent.putExtra("fromdate", fromdate);
        intent.putExtra("fromMonthyear", fromMonthyear);
        intent.putExtra("Todate", Todate);
        intent.putExtra("ToMonthyear", ToMonthyear);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the earlier selection and labels unchanged.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 1) {
                    // The team picker returns its ID and name under the AirportID and AirportName
                    // keys, the same keys the location picker uses.
                    TeamID = data.getStringExtra("AirportID");
                    TeamName = data.getStringExtra("AirportName");
                    txt_TeamName_Match.setText(TeamName);
                    img_Close_Match.setVisibility(View.VISIBLE);

                } else if (requestCode == 2) {
                    CityID = data.getStringExtra("AirportID");
                    CityName = data.getStringExtra("AirportName");
                    CounryName = data.getStringExtra("Counry");
                    // The label shows "City / Country".
                    txt_SportsCityName.setText(CityName + " / " + CounryName);

                    img_Close_Locarion.setVisibility(View.VISIBLE);
                } else if (requestCode == 789) {
                    // The range picker returns each end as a yyyy-MM-dd value (Date1, Date2) plus
                    // separate day, month-year and weekday strings used for the labels and for go.
                    StrDepartureDate = data.getStringExtra("Date1");
                    txt_DayDepart.setText(data.getStringExtra("DateDay1"));
                    // These display strings join day and month-year with a space, for example "05"
                    // and a month-year text.
                    DepartDatetoShow = data.getStringExtra("DateDate1") + " " + data.getStringExtra("DateMonthYear1");
                    Returndatetoshow = data.getStringExtra("DateDate2") + " " + data.getStringExtra("DateMonthYear2");

                    fromdate = data.getStringExtra("DateDate1");
                    fromday = data.getStringExtra("DateDay1");
                    fromMonthyear = data.getStringExtra("DateMonthYear1");
                    txt_Date.setText(data.getStringExtra("DateDate1"));
                    txt_Depart_Date_Sports.setText(data.getStringExtra("DateMonthYear1"));


                    StrReturnDate = data.getStringExtra("Date2");
                    txt_ToDate.setText(data.getStringExtra("DateDate2"));
                    Todate = data.getStringExtra("DateDate2");
                    ReturnDay = data.getStringExtra("DateDay2");
                    ToMonthyear = data.getStringExtra("DateMonthYear2");
                    txt_Arrival_Date_Sports.setText(data.getStringExtra("DateMonthYear2"));
                    txt_Dayreturn.setText(data.getStringExtra("DateDay2"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Forwards the Uri to the host through the listener, and does nothing while the fragment is
     * detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails at once instead of when
        // a callback is made.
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
        // Dropping the host reference after detach turns onButtonPressed into a no-op.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
