/*
 * Collects the inputs for an activity search: a city chosen in Activity_Activity_City, a date
 * chosen in Activity_DateRange, and traveller counts set in a dialog. It then opens
 * Activities_Result with those values as extras. The count fields are the shared state. Every
 * counter button and the Done button change them, and TotalCount turns them into the Members age
 * list and the displayed total. TotalCount runs at the end of onCreateView, so Members is already
 * built before any search click reaches go(). The two pickers report back through onActivityResult
 * using request codes 123 and 789. The host activity must implement OnFragmentInteractionListener,
 * or onAttach throws.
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cynedor.Activities.Activity_DateRange;
import com.cynedor.Activity.Activities_Result;
import com.cynedor.Activity.Activity_Activity_City;
import com.cynedor.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Activities_Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Activities_Fragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_PARAM1
    private static final String ARG_PARAM1 = "param1";
    /**
     * Both argument keys are written only by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

      /**
       * These are bound in onCreateView, so they are null before the view exists.
       */
      TextView txt_Date,txt_TotalTravelersActivities,txt_Depart_Date_Activities,txt_DayDepart,txt_Country_Name,txt_City_Name;
      LinearLayout ll_DepartDate,ll_Travellers;
      RelativeLayout rl_SearchCity;
      Button bt_SearchActivities;
      String fromdate,fromday,fromMonthyear,StrDepartureDate,StrReturnDate,LanguageString;
    /**
     * An empty string means "not chosen yet", and Checkallok blocks the search until
     * onActivityResult fills these with the city picker's result.
     */
    String CityName="", HotelCountry="";
    /**
     * The counts start at one adult, so intTotal starts at 1. Each counter handler updates one of
     * these fields directly and then calls TotalCount to recompute intTotal.
     */
    int intAdults=1,intchild=0,intInfants=0,intSenior=0,intTotal=1;

    /**
     * Filled from the "AirportID" extra of the city picker and passed on as "CityCode".
     */
    String CityCode="";
    /**
     * Kept as a field so the Done listener inside the dialog can dismiss it. Each tap on the
     * traveller row overwrites it with a new dialog.
     */
    AlertDialog dialog;
    /**
     * Ages as strings, one per traveller, rebuilt from scratch by every TotalCount call and
     * serialized to JSON in go().
     */
    ArrayList<String> Members ;

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;

    public Activities_Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Activities_Fragment.
     */
    public static Activities_Fragment newInstance(String param1, String param2) {
        // A fragment made with the public constructor has no arguments, so onCreate leaves mParam1
        // and mParam2 null.
        Activities_Fragment fragment = new Activities_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless setArguments was called, as newInstance does.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_activities, container, false);


        txt_Date = view.findViewById(R.id.txt_Date);
        txt_TotalTravelersActivities = view.findViewById(R.id.txt_TotalTravelersActivities);
        txt_Depart_Date_Activities = view.findViewById(R.id.txt_Depart_Date_Activities);
        txt_DayDepart = view.findViewById(R.id.txt_DayDepart);
        ll_DepartDate = view.findViewById(R.id.ll_DepartDate);
        txt_Country_Name = view.findViewById(R.id.txt_Country_Name);
        rl_SearchCity = view.findViewById(R.id.rl_SearchCity);
        txt_City_Name = view.findViewById(R.id.txt_City_Name);
        bt_SearchActivities = view.findViewById(R.id.bt_SearchActivities);
        ll_Travellers = view.findViewById(R.id.ll_Travellers);


        //Language

        Configuration config = getResources().getConfiguration();
        // A locale whose language is "ar", with or without a region suffix, selects right-to-left.
        // Any other language takes the English branch.
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {

            // The configuration from getResources() is changed in place and pushed back with
            // updateConfiguration. LanguageString records which branch ran so the date labels
            // below can pick their locale.
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

            LanguageString="ar";
        } else {
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

            LanguageString="en";
        }

        // "dd" uses the default locale and always gives two digits, so the 7th becomes "07". This
        // value is also what go() sends as "fromdate".
        fromdate = new SimpleDateFormat("dd").format(new Date());
        txt_Date.setText("" + fromdate);

        // This default-locale text is what go() sends as "fromMonthyear", even when the label
        // below shows the Arabic form.
        fromMonthyear = new SimpleDateFormat("MMM yyyy").format(new Date());


        // The Arabic case only changes what is displayed. The ar-SA text is never stored in
        // fromMonthyear.
        if (LanguageString.equals("ar")) {

            Locale locale = new Locale("ar", "SA");
            String arabicDate = new SimpleDateFormat("MMM yyyy", locale).format(new Date());
            txt_Depart_Date_Activities.setText(arabicDate);

        } else {

            txt_Depart_Date_Activities.setText(fromMonthyear);


        }

        // As with the month, fromday keeps the default-locale weekday name, and only the label
        // gets the ar-SA form.
        fromday = new SimpleDateFormat("EEEE").format(new Date());
        if (LanguageString.equals("ar")) {

            Locale locale = new Locale("ar", "SA");
            String arabicDate = new SimpleDateFormat("EEEE", locale).format(new Date());
            txt_DayDepart.setText(arabicDate);

        } else {
            txt_DayDepart.setText(fromday);

        }


        // The explicit locale makes this yyyy-MM-dd string independent of the device's default
        // locale. It is sent to the date picker and to the results screen.
        StrDepartureDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(new Date());


        rl_SearchCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), Activity_Activity_City.class);
                // Request code 123 must match the city branch in onActivityResult.
                startActivityForResult(intent,123);
            }
        });

        bt_SearchActivities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Checkallok();
            }
        });


        // The picker receives the current selection as its preselected date, and "Single" mode
        // asks for one date. StrReturnDate is sent as well, though nothing in this fragment
        // assigns it.
        ll_DepartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getContext(), Activity_DateRange.class);
                intent.putExtra("PreSelectedDate", StrDepartureDate);
                intent.putExtra("PreReturnDate", StrReturnDate);
                intent.putExtra("Mode", "Single");
                // Request code 789 must match the date branch in onActivityResult.
                startActivityForResult(intent,789);

            }
        });


        ll_Travellers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog layout is inflated again on every tap, so the counts shown below are
                // taken from the fields, not from an earlier dialog.
                View CustomAlertDialogView = getActivity().getLayoutInflater().inflate(R.layout.layout_select_traveller_transport, null);
                LinearLayout ll_Aminities = (LinearLayout) CustomAlertDialogView.findViewById(R.id.ll_Aminities);

                AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(getContext(),R.style.CustomDialog);

                ImageView bt_AdultsCountsMinus = (ImageView)CustomAlertDialogView.findViewById(R.id.bt_AdultsCountsMinus);
                ImageView bt_ChildrenCountsMinus = (ImageView) CustomAlertDialogView.findViewById(R.id.bt_ChildrenCountsMinus);
                ImageView bt_InfantsCountsMinus = (ImageView)CustomAlertDialogView.findViewById(R.id.bt_InfantsCountsMinus);
                ImageView bt_SenoirCountsMinus = (ImageView)CustomAlertDialogView.findViewById(R.id.bt_SenoirCountsMinus);
                final ImageView bt_InfantsCountsPlus = (ImageView)CustomAlertDialogView.findViewById(R.id.bt_InfantsCountsPlus);
                final ImageView bt_ChildrenCountsPlus = (ImageView)CustomAlertDialogView.findViewById(R.id.bt_ChildrenCountsPlus);
                final ImageView bt_AdultsCountsPlus = (ImageView)CustomAlertDialogView.findViewById(R.id.bt_AdultsCountsPlus);
                final ImageView bt_SeniorCountsPlus = (ImageView)CustomAlertDialogView.findViewById(R.id.bt_SeniorCountsPlus);

                final TextView txt_errormsg = (TextView) CustomAlertDialogView.findViewById(R.id.txt_errormsg);


                final TextView  txt_AdultsCounts = (TextView)CustomAlertDialogView.findViewById(R.id.txt_AdultsCounts);
                final TextView  txt_InfantsCounts = (TextView)CustomAlertDialogView.findViewById(R.id.txt_InfantsCounts);
                final TextView  txt_ChildrenCounts = (TextView)CustomAlertDialogView.findViewById(R.id.txt_ChildrenCounts);
                final TextView  txt_SeniorCounts = (TextView)CustomAlertDialogView.findViewById(R.id.txt_SeniorCounts);


                Button bt_Done = (Button)CustomAlertDialogView.findViewById(R.id.bt_Done);



                // Each label is "<count> <localized word>", for example "2 " followed by the adult
                // string.
                txt_AdultsCounts.setText(intAdults+" "+getContext().getResources().getString(R.string.adult));
                txt_ChildrenCounts.setText(intchild+" "+getContext().getResources().getString(R.string.children));
                txt_InfantsCounts.setText(intInfants+" "+getContext().getResources().getString(R.string.Infant));
                txt_SeniorCounts.setText(intSenior+" "+getContext().getResources().getString(R.string.Senior));




                bt_Done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Done accepts a total from 1 to 10. Zero shows the choose-at-least-one
                        // message, and anything over 10 shows the maximum message; in both cases
                        // the dialog stays open. For example, 8 adults and 3 children give 11,
                        // which is rejected.
                        if (intTotal<=10){

                            if (intTotal==0){

                                txt_errormsg.setText(getResources().getString(R.string.Chooseatleastone));

                                txt_errormsg.setVisibility(View.VISIBLE);

                            }else {

                                // The counts were already written to the fields by the counter
                                // buttons. Done only recomputes the total and closes the dialog.
                                TotalCount();
                                dialog.dismiss();

                            }

                        }else {

                            txt_errormsg.setText(getResources().getString(R.string.youcanchoosemaximumten));
                            txt_errormsg.setVisibility(View.VISIBLE);


                        }




                    }
                });

                bt_AdultsCountsMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The guard stops the count from going below zero, though adults may still
                        // reach 0.
                        if(intAdults>=1)
                        {
                            intAdults=intAdults-1;
                            txt_AdultsCounts.setText(intAdults+" "+getContext().getResources().getString(R.string.adult));
                        }


                        // infants may not outnumber adults
                        if ((intInfants >= intAdults)){

                            // When adults drop to the infant count or below, infants are pulled
                            // down to match. For example, 2 adults and 2 infants, after one minus,
                            // become 1 adult and 1 infant.
                            intInfants=intAdults;
                            txt_InfantsCounts.setText(intInfants+" "+getContext().getResources().getString(R.string.Infant));

                        }
                        TotalCount();
                    }
                });

                bt_AdultsCountsPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // There is no upper bound here. The limit of ten is checked only when Done
                        // is pressed.
                        intAdults=intAdults+1;

                        txt_AdultsCounts.setText(intAdults+" "+getContext().getResources().getString(R.string.adult));
                        TotalCount();
                    }
                });

                bt_ChildrenCountsMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if(intchild>=1)
                        {
                            intchild=intchild-1;
                            txt_ChildrenCounts.setText(intchild+" "+getContext().getResources().getString(R.string.children));
                        }
                        TotalCount();
                    }
                });


                bt_ChildrenCountsPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intchild=intchild+1;
                        txt_ChildrenCounts.setText(intchild+" "+getContext().getResources().getString(R.string.children));
                        TotalCount();
                    }
                });


                bt_InfantsCountsMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(intInfants>=1)
                        {
                            intInfants=intInfants-1;
                            txt_InfantsCounts.setText(intInfants+" "+getContext().getResources().getString(R.string.Infant));
                        }
                        TotalCount();

                    }
                });


                bt_InfantsCountsPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An infant is added only if the total stays at or below 10 afterwards and
                        // there are still fewer infants than adults. With 1 adult and 1 infant the
                        // tap does nothing, and with 0 adults infants can never be added.
                        if ((intTotal <= 9)&&(intInfants<=intAdults-1)){
                            intInfants=intInfants+1;
                            txt_InfantsCounts.setText(intInfants+" "+getContext().getResources().getString(R.string.Infant));


                        }
                        TotalCount();
                    }
                });


                bt_SeniorCountsPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Seniors have no cap here either, and they do not count as adults for the
                        // infant rule.
                        intSenior=intSenior+1;
                        txt_SeniorCounts.setText(intSenior+" "+getContext().getResources().getString(R.string.Senior));
                        TotalCount();

                    }
                });


                bt_SenoirCountsMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(intSenior>=1)
                        {
                            intSenior=intSenior-1;
                            txt_SeniorCounts.setText(intSenior+" "+getContext().getResources().getString(R.string.Senior));
                        }
                        TotalCount();

                    }
                });


                alertdialogbuilder.setView(CustomAlertDialogView);
                // Because the counters change the fields immediately, closing the dialog with back
                // or an outside tap keeps the changes. In that case TotalCount has still run after
                // each tap.
                alertdialogbuilder.setCancelable(true);

                dialog = alertdialogbuilder.create();
                dialog.show();



            }
        });




        // This first call builds Members and shows "01" for the default single adult.
        TotalCount();
        return view;
    }

    public  void Checkallok(){

        Boolean valid = true;

        // City name, country and code must all be non-empty. Any one left at "" shows the snackbar
        // and stops the search.
        if (CityName.equals("") || HotelCountry.equals("") || CityCode.equals("") || CityName.equals("")){

            Snackbar snackbar = Snackbar
                    .make(getActivity().findViewById(R.id.MainContainerFlightSearch),  getResources().getString(R.string.Pleasechoosecity), Snackbar.LENGTH_LONG);



            snackbar.setActionTextColor(Color.RED);

            View snackbarView = snackbar.getView();

            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);

            textView.setTextColor(Color.YELLOW);

            snackbar.show();
            valid = false;
        }




        // valid is false only when the check above failed, so go() runs only after a city has been
        // picked.
        if (valid==true){
            go();

        }




    }


    public  void go(){

        Intent intent=new Intent(getContext(), Activities_Result.class);

        Gson gson = new Gson();
        // The list order is seniors, adults, children, infants. For example, 1 adult and 1 child
        // give ["20","5"].
        String Jsonmember = gson.toJson(Members);
        intent.putExtra("CityName", CityName);
        intent.putExtra("HotelCountry", HotelCountry);
        intent.putExtra("CityCode", CityCode);
        intent.putExtra("CityName", CityName);
        // This is the yyyy-MM-dd date from onCreateView, or the picker's "Date1" value after a
        // date has been chosen.
        intent.putExtra("StrDepartureDate", StrDepartureDate);
        intent.putExtra("MembersJson", Jsonmember);
        intent.putExtra("fromdate", fromdate);
        intent.putExtra("fromMonthyear", fromMonthyear);
        startActivity(intent);
    }



    // Rebuilds the list of traveller ages and updates the total
    public void TotalCount(){

        // A new list is built on every call, so the counts fully decide its contents, with no
        // leftover entries from earlier calls.
        Members = new ArrayList<String>();
        Members.clear();
        intTotal = intAdults + intchild + intInfants + intSenior;

        // Each category adds its fixed age string once per traveller. For example, 1 senior and 2
        // adults give ["59","20","20"] with intTotal 3.
        for (int i=0;i<intSenior;i++) {
            Members.add("59");

        }
        for (int i=0;i<intAdults;i++) {
            Members.add("20");

        }
        for (int i=0;i<intchild;i++) {
            Members.add("5");

        }
        for (int i=0;i<intInfants;i++) {
            Members.add("1");

        }




        // "%02d" pads to two digits, so 3 shows as "03" and 10 as "10".
        txt_TotalTravelersActivities.setText(String.format("%02d", intTotal));

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled picker leaves the earlier city and date
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {

            try {

                if (requestCode == 123) {

                    // These three keys, including "Counry", must match what the city picker puts
                    // in its result intent.
                    CityName = data.getStringExtra("AirportName");
                    HotelCountry = data.getStringExtra("Counry");
                    CityCode = data.getStringExtra("AirportID");

                    txt_City_Name.setText(CityName);
                    txt_Country_Name.setText(HotelCountry);




                }
                else if (requestCode == 789) {



                    // Date1 becomes the machine-readable date that is sent on, while the
                    // DateDate1, DateDay1 and DateMonthYear1 strings replace both the labels and
                    // the fields go() sends.
                    StrDepartureDate=data.getStringExtra("Date1");
                    txt_Date.setText(data.getStringExtra("DateDate1"));
                    txt_DayDepart.setText(data.getStringExtra("DateDay1"));

                    fromdate =data.getStringExtra("DateDate1");
                    fromday = data.getStringExtra("DateDay1");
                    fromMonthyear =data.getStringExtra("DateMonthYear1");


                    txt_Depart_Date_Activities.setText(data.getStringExtra("DateMonthYear1"));







                }


            }catch (Exception e){

                // Any exception, such as a null data intent, is only logged. Fields assigned
                // before the failure keep their new values.
                e.printStackTrace();
            }



        }






    }



    public void onButtonPressed(Uri uri) {
        // Calls to this method are dropped while no host is attached.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails fast here, when the fragment is
        // attached.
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
        // Clearing the reference keeps onButtonPressed from calling into an activity that has been
        // detached.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * The host receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
