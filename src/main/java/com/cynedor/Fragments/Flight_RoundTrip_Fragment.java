/*
 * Builds the round-trip flight search form shown in the dashboard. It fills in default dates, with
 * departure today and return tomorrow, and lets the user pick airports, a date range and preferred
 * airlines through activities started for a result. Travellers and cabin class are chosen in
 * dialogs. Each picker writes into fragment fields, and onActivityResult or the dialog listeners
 * update the matching labels at the same time. The swap icon exchanges every departure value with
 * its destination value. The search button checks the fields in a fixed order and, when all checks
 * pass, sends them as extras to Activity_RoundTrip; the host must implement
 * OnFragmentInteractionListener and, for the mode links, be an Activity_Dashboard.
 */
package com.cynedor.Fragments;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Activities.Activity_DateRange;
import com.cynedor.Extras.Constants;
import com.cynedor.Flight.Activity_Airport;
import com.cynedor.Flight.Activity_RoundTrip;
import com.cynedor.Flight.Avtivity_AirlinesSelect;
import com.cynedor.R;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class Flight_RoundTrip_Fragment extends Fragment {

    /**
     * Set from the host in onAttach and cleared again in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Return day-of-month label. onCreateView first sets it to today's day and then overwrites it
     * with tomorrow's day, and the date-range result updates it afterwards.
     */
    private TextView txt_ToDate;
    private TextView txt_Date;
    private TextView txt_Dayreturn;
    private TextView txt_Arrival_Date_Round;
    private TextView txt_DayDepart;
    private TextView txt_CabinClass;
    private TextView txt_ToCityCode;
    private TextView txt_to_city;
    private TextView txt_ToCountryCode;
    private TextView txt_Depart_Date_Round;
    private TextView txt_from_city;
    private ImageView img_City_Flag;
    private ImageView img_to_CityFlag;
    private TextView txt_FromCountryCode;
    private TextView txt_FromCityCode;
    private TextView txt_PreferredAirline;
    private TextView txt_TotalTravelersOneWay;
    /**
     * Return date parts: day of month, weekday name and month-year. They start from tomorrow's
     * date and are replaced by the second date of the date-range result.
     */
    private String Todate = null;
    private String Today = null;
    private String ToMonthyear = null;
    /**
     * Departure date parts. They start from today and are replaced by the first date of the
     * date-range result.
     */
    private String fromdate = null;
    private String fromday = null;
    private String fromMonthyear = null;
    /**
     * Flag image sources for each end, handed to Glide. The airport results set them and the swap
     * icon exchanges them.
     */
    private String TToFlag="";
    private String FFromFlag="";
    /**
     * Dates in yyyy-MM-dd form. They are sent to the results screen and also handed to the date
     * picker as its preselection.
     */
    private String StrDepartureDate="";
    private String StrReturnDate="";
    /**
     * Internal cabin key. Its four values, Economy, PremiumEconomy, Business and First, choose the
     * preselected radio and are sent as StrClass. DisplayCabinClass holds the localized label sent
     * alongside.
     */
    private String CabinClassID="Economy";
    private String DisplayCabinClass="";
    private String ToAirportName="";
    private String FromAirportName="";
    /**
     * Airport IDs. An empty string means no airport is chosen yet, which the search button
     * rejects.
     */
    private String ToAirportID="";
    private String FromAirportID="";
    private String ToCounry="";
    private String FromCounry="";
    /**
     * Display strings built from the day of month, a space and the month-year text.
     */
    private String DepartDatetoShow;
    private String Returndatetoshow;
    /**
     * Direct-flight flag as text: "1" while the box is checked, "0" otherwise.
     */
    private String StrDirectFlight="0";
    //Travelers
    private int intInfants = 0;
    /**
     * Traveller counts, kept in fields between dialog openings. Adults start at 1 and the dialog
     * does not let them drop below 1. intTotal is their sum, recomputed by TTravelers.
     */
    private int intchild = 0;
    private int intAdults=1;
    private int intTotal = 0;

    /**
     * Radio buttons of the most recently opened cabin dialog. They are bound again each time that
     * dialog opens.
     */
    private RadioButton Rb_Economy;
    private RadioButton Rb_PremiumEconomy;
    private RadioButton Rb_Business;
    private RadioButton Rb_First;

    private CheckBox Cb_Direct_Flight;

    /**
     * Country codes from the airport picker. FromCountry and ToCountry only serve the swap icon,
     * which stores the two city label texts in them while exchanging them.
     */
    private String FFromCountryCode;
    private String TToCountryCode;
    private String FromCountry;
    private String ToCountry;

    /**
     * Shared by the traveller and cabin dialogs. It holds whichever dialog was created last, and
     * both Done buttons dismiss through it.
     */
    private AlertDialog dialog;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static Flight_RoundTrip_Fragment newInstance(String param1, String param2) {
        Flight_RoundTrip_Fragment fragment = new Flight_RoundTrip_Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public Flight_RoundTrip_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflates the form, binds its views, wires every listener and fills in the default dates.
        // onActivityResult later writes into the view fields bound here, so it depends on this
        // method having run.
        View v=inflater.inflate(R.layout.fragment_flight_round_trip,container,false);
        txt_ToDate=(TextView)v.findViewById(R.id.txt_ToDate);
        txt_Date=(TextView)v.findViewById(R.id.txt_Date);
        txt_Dayreturn=(TextView)v.findViewById(R.id.txt_Dayreturn) ;
        txt_Arrival_Date_Round=(TextView)v.findViewById(R.id.txt_Arrival_Date_Round) ;
        LinearLayout ll_DateSelect=(LinearLayout)v.findViewById(R.id.ll_SelectDate);
        TextView txt_btOneWay=(TextView)v.findViewById(R.id.txt_btOneWay);
        LinearLayout ll_PreferredAirline=(LinearLayout)v.findViewById(R.id.ll_PreferedAirlines);
        Button bt_SearchFlight=(Button)v.findViewById(R.id.bt_SearchFlight);
        Cb_Direct_Flight=(CheckBox)v.findViewById(R.id.Cb_Direct_Flight);
        txt_ToCityCode=(TextView)v.findViewById(R.id.txt_ToCityCode);

        LinearLayout ll_ClassCabin=(LinearLayout)v.findViewById(R.id.ll_ClassCabin);
        LinearLayout ll_Travellers=(LinearLayout)v.findViewById(R.id.ll_Travellers);

        txt_to_city=(TextView)v.findViewById(R.id.txt_to_city);
        img_to_CityFlag=(ImageView)v.findViewById(R.id.img_to_CityFlag);
        txt_ToCountryCode=(TextView)v.findViewById(R.id.txt_ToCountryCode);
        txt_Depart_Date_Round=(TextView)v.findViewById(R.id.txt_Depart_Date_Round) ;
        txt_from_city=(TextView)v.findViewById(R.id.txt_from_city);
        txt_FromCountryCode=(TextView)v.findViewById(R.id.txt_FromCountryCode);
        img_City_Flag=(ImageView)v.findViewById(R.id.img_City_Flag);
        txt_FromCityCode=(TextView)v.findViewById(R.id.txt_FromCityCode);
        ImageView imgv_Swipe=(ImageView)v.findViewById(R.id.img_Swipe);
        txt_DayDepart=(TextView)v.findViewById(R.id.txt_DayDepart) ;
        txt_CabinClass=(TextView)v.findViewById(R.id.txt_CabinClass);
        txt_PreferredAirline=(TextView)v.findViewById(R.id.txt_PreferredAirline);
        txt_TotalTravelersOneWay=(TextView)v.findViewById(R.id.txt_TotalTravelersOneWay);
        TextView txt_btMultiCity=(TextView)v.findViewById(R.id.txt_btMultiCity);

        LinearLayout ll_From_City=(LinearLayout)v.findViewById(R.id.ll_From_City);
        LinearLayout ll_To_City=(LinearLayout)v.findViewById(R.id.ll_To_City);

        // Empties the shared airline list each time the view is built. A new form then starts with
        // no preferred airlines in Constants.SelectedAirline.
        Constants.SelectedAirline.clear();

        // Both mode links cast the host to Activity_Dashboard, so any other host throws
        // ClassCastException. When the fragment is detached, requireNonNull throws
        // NullPointerException.
        txt_btMultiCity.setOnClickListener(v18 -> ((Activity_Dashboard) Objects.requireNonNull(getActivity())).loadMulticityfragment());

        txt_btOneWay.setOnClickListener(v16 -> ((Activity_Dashboard) Objects.requireNonNull(getActivity())).loadonewayfragment());


        // Sets the layout direction from the language part of the current locale and applies it
        // with updateConfiguration. An Arabic locale lays the form out right to left, and any
        // other locale lays it out left to right.
        Configuration configuration = getResources().getConfiguration();

        String Lang="en";

        // Only the language part of the locale must equal "ar". A locale with a region, such as
        // ar_SA, takes the Arabic branch too.
        if (getResources().getConfiguration().locale.getLanguage().equals("ar"))
        {
            Lang="ar";
            configuration.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        else {
            Lang="en";
            configuration.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }

        // Localized Economy label. It is sent with the search as DisplayFlightClass until the
        // cabin dialog changes it.
        DisplayCabinClass=getResources().getString(R.string.Economy);

        // Departure defaults to today. When Lang is ar, the labels get month and weekday names
        // formatted with the ar_SA locale. The fields keep text in the default locale.
        fromdate = new SimpleDateFormat("dd").format(new Date());
        txt_ToDate.setText(fromdate);
        fromMonthyear = new SimpleDateFormat("MMM yyyy").format(new Date());
        if(Lang.equals("ar")) {

            Locale loc = new Locale("ar", "SA");
            String mMonthYear = new SimpleDateFormat("MMM yyyy", loc).format(new Date());
            txt_Depart_Date_Round.setText(mMonthYear);
        }
        else{
            txt_Depart_Date_Round.setText(fromMonthyear);
        }
        fromday = new SimpleDateFormat("EEEE").format(new Date());

        if(Lang.equals("ar")) {
            Locale loc = new Locale("ar", "SA");
            String ArabicDay = new SimpleDateFormat("EEEE",loc).format(new Date());
            txt_DayDepart.setText(ArabicDay);
        }
        else{
            txt_DayDepart.setText(fromday);
        }



        // A fixed locale keeps this yyyy-MM-dd value independent of the device language, because
        // it is sent on to the search screen.
        StrDepartureDate=new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(new Date());



        //To Set Round Trip Date


        fromdate = new SimpleDateFormat("dd").format(new Date());
        // Writes today's day, month-year and weekday to the departure labels again, this time
        // using txt_Date for the day, so the labels match the defaults set above.
        txt_Date.setText(fromdate);
        if(Lang.equals("ar")) {

            Locale loc = new Locale("ar", "SA");
            String mMonthYear = new SimpleDateFormat("MMM yyyy", loc).format(new Date());
            txt_Depart_Date_Round.setText(mMonthYear);
        }
        else{
            String mMonthYear =new SimpleDateFormat("MMM yyyy").format(new Date());
            txt_Depart_Date_Round.setText(mMonthYear);
        }
        if(Lang.equals("ar")) {
            Locale loc = new Locale("ar", "SA");
            String rDay = new SimpleDateFormat("EEEE",loc).format(new Date());
            txt_DayDepart.setText(rDay);
        }
        else{
            String rDay = new SimpleDateFormat("EEEE").format(new Date());
            txt_DayDepart.setText(rDay);
        }
        StrDepartureDate=new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(new Date());
        SimpleDateFormat dateMonthYear = new SimpleDateFormat("MMM yyyy",Locale.CANADA);
        // Built with the Canadian-English month format, so this display string stays in English
        // even when the labels show Arabic names.
        DepartDatetoShow=fromdate+" "+dateMonthYear.format(new Date());







        // Return defaults to tomorrow. Calendar.add rolls over month and year ends: from the last
        // day of a month, "dd" gives 01 and the month-year moves to the next month, and from the
        // last day of a year the year moves on as well.
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE,1);
        Todate = new SimpleDateFormat("dd", Locale.CANADA).format(calendar.getTime());
        // Replaces the today value written to this label earlier, so txt_ToDate ends up showing
        // the return day.
        txt_ToDate.setText(Todate);
        ToMonthyear = new SimpleDateFormat("MMM yyyy", Locale.CANADA).format(calendar.getTime());
        if(Lang.equals("ar")) {
            Locale loc = new Locale("ar", "SA");
            String myRMonth = new SimpleDateFormat("MMM yyyy", loc).format(calendar.getTime());
            txt_Arrival_Date_Round.setText(myRMonth);
        }
        else{
            txt_Arrival_Date_Round.setText(ToMonthyear);
        }

        Today = new SimpleDateFormat("EEEE", Locale.CANADA).format(calendar.getTime());

        if(Lang.equals("ar")) {
            Locale loc = new Locale("ar", "SA");
            String rDay = new SimpleDateFormat("EEEE",loc).format(calendar.getTime());
            txt_Dayreturn.setText(rDay);
        }
        else{
            txt_Dayreturn.setText(Today);
        }
        // Return date in the same yyyy-MM-dd form as the departure date.
        StrReturnDate=new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(calendar.getTime());
        SimpleDateFormat dateRMonthYear = new SimpleDateFormat("MMM yyyy",Locale.CANADA);
        Returndatetoshow=Todate+" "+dateRMonthYear.format(calendar.getTime());



        // Keeps StrDirectFlight in step with the box. Reading isChecked from the box gives the
        // same value as the listener's isChecked argument.
        Cb_Direct_Flight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (Cb_Direct_Flight.isChecked())
                StrDirectFlight="1";
            else
                StrDirectFlight="0";
        });

        // The counts live in fragment fields, not in the dialog. Changes made with the plus and
        // minus buttons stay even if the dialog is cancelled. intTotal and the total label are
        // refreshed whenever the dialog closes, by Done or any other way.
        ll_Travellers.setOnClickListener(v17 -> {
            // A new dialog view is inflated on each click and filled from the current counts, so
            // the dialog opens showing the last chosen numbers.
            LayoutInflater inflater1=Objects.requireNonNull(getActivity()).getLayoutInflater();
            View dialogView=inflater1.inflate(R.layout.layout_select_travlers,null);
            AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(Objects.requireNonNull(getContext()),R.style.CustomDialog);

            ImageView bt_AdultsCountsMinus;
            ImageView bt_ChildrenCountsMinus;
            ImageView bt_InfantsCountsMinus;
            ImageView bt_InfantsCountsPlus;
            ImageView bt_ChildrenCountsPlus;
            ImageView bt_AdultsCountsPlus;
            TextView txt_InfantsCounts;
            TextView txt_AdultsCounts;
            TextView txt_ChildrenCounts;
            Button bt_Done;

            bt_AdultsCountsMinus=(ImageView)dialogView.findViewById(R.id.bt_AdultsCountsMinus);
            bt_ChildrenCountsMinus=(ImageView)dialogView.findViewById(R.id.bt_ChildrenCountsMinus);
            bt_InfantsCountsMinus=(ImageView)dialogView.findViewById(R.id.bt_InfantsCountsMinus);
            bt_InfantsCountsPlus=(ImageView)dialogView.findViewById(R.id.bt_InfantsCountsPlus);
            bt_ChildrenCountsPlus=(ImageView)dialogView.findViewById(R.id.bt_ChildrenCountsPlus);
            bt_AdultsCountsPlus=(ImageView)dialogView.findViewById(R.id.bt_AdultsCountsPlus);
            txt_AdultsCounts=(TextView)dialogView.findViewById(R.id.txt_AdultsCounts);
            txt_InfantsCounts=(TextView)dialogView.findViewById(R.id.txt_InfantsCounts);
            txt_ChildrenCounts=(TextView)dialogView.findViewById(R.id.txt_ChildrenCounts);
            bt_Done=(Button)dialogView.findViewById(R.id.bt_Done);
            txt_AdultsCounts.setText(""+intAdults+" "+getContext().getResources().getString(R.string.adult));
            txt_ChildrenCounts.setText(""+intchild+" "+getContext().getResources().getString(R.string.children));
            txt_InfantsCounts.setText(""+intInfants+" "+getContext().getResources().getString(R.string.Infant));
            // Done updates the total and then dismisses the dialog. The dismissal fires the
            // dismiss listener, which runs TTravelers again and gets the same result.
            bt_Done.setOnClickListener(v15 -> {
                TTravelers();
                dialog.dismiss();
            });
            bt_AdultsCountsMinus.setOnClickListener(v14 -> {
                // Adults stay at 1 or more, because the minus button only acts when there are at
                // least 2.
                if(intAdults>=2) {
                    intAdults--;
                    txt_AdultsCounts.setText(""+intAdults+" "+getContext().getResources().getString(R.string.adult));
                }

                // infants may not outnumber adults
                if(intInfants>=intAdults) {
                    // Runs after the decrement. With 3 adults and 3 infants, minus gives 2 adults,
                    // and since 3 >= 2, infants become 2. When infants equal adults, the
                    // assignment leaves them unchanged.
                    intInfants = intAdults;
                    txt_InfantsCounts.setText("" + intInfants+" "+getContext().getResources().getString(R.string.Infant));
                }


            });
            bt_AdultsCountsPlus.setOnClickListener(v13 -> {
                // Each plus button acts only while the sum of all three counts is at most 8. The
                // sum can therefore reach 9 but not 10: at 8, a plus brings it to 9, and at 9 it
                // is refused.
                if(intAdults+intchild+intInfants<=8) {
                    intAdults++;
                    txt_AdultsCounts.setText(""+intAdults+" "+getContext().getResources().getString(R.string.adult));
                }
            });
            bt_ChildrenCountsMinus.setOnClickListener(v12 -> {
                // Children stop at 0; the infant minus below has the same lower bound.
                if(intchild>=1) {
                    intchild--;
                    txt_ChildrenCounts.setText(""+intchild+" "+getContext().getResources().getString(R.string.children));
                }
            });
            bt_ChildrenCountsPlus.setOnClickListener(v1 -> {
                if(intAdults+intchild+intInfants<=8) {
                    intchild++;
                    txt_ChildrenCounts.setText(""+intchild+" "+getContext().getResources().getString(R.string.children));
                }
            });
            bt_InfantsCountsMinus.setOnClickListener(v1 -> {
                if(intInfants>=1) {
                    intInfants--;
                    txt_InfantsCounts.setText(""+intInfants+" "+getContext().getResources().getString(R.string.Infant));
                }
            });

            bt_InfantsCountsPlus.setOnClickListener(v1 -> {

                if(intAdults+intchild+intInfants<=8) {
                    // Infants may only rise while they are fewer than adults. With 2 adults the
                    // count goes 0, 1, 2 and then stays. Together with the clamp in the adult
                    // minus, this keeps infants at or below adults.
                    if(intInfants<=intAdults-1) {
                        intInfants++;
                        txt_InfantsCounts.setText("" + intInfants+" "+getContext().getResources().getString(R.string.Infant));
                    }
                }


            });
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(true);
            dialog = dialogBuilder.create();
            // Because the dialog is cancelable, it can also close by cancel. The dismiss listener
            // updates the total whichever way the dialog closes.
            dialog.setOnDismissListener(dialogInterface -> TTravelers());
            dialog.show();



        });

        // The cabin dialog writes CabinClassID, DisplayCabinClass and the label on every radio
        // change. Done only closes the dialog, and cancelling does not restore the earlier class.
        ll_ClassCabin.setOnClickListener(v1 -> {
            LayoutInflater inflater12=Objects.requireNonNull(getActivity()).getLayoutInflater();
            View dialogView=inflater12.inflate(R.layout.layout_cabin_class,null);
            AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(Objects.requireNonNull(getContext()),R.style.CustomDialog);


            Rb_Economy=(RadioButton)dialogView.findViewById(R.id.Rb_Economy);
            Rb_PremiumEconomy=(RadioButton)dialogView.findViewById(R.id.Rb_PremiumEconomy);
            Rb_Business=(RadioButton)dialogView.findViewById(R.id.Rb_Business);
            Rb_First=(RadioButton)dialogView.findViewById(R.id.Rb_First);
            RadioGroup Rb_CabinGroup=(RadioGroup)dialogView.findViewById(R.id.Rg_CabinClass);

            Button bt_Done;
            bt_Done = (Button) dialogView.findViewById(R.id.bt_Done);

            bt_Done.setOnClickListener(v13 -> dialog.dismiss());

            // Preselects the radio for the current class before the change listener is attached,
            // so the preselection does not run the listener. A key outside the four cases leaves
            // every radio unchecked.
            switch(CabinClassID)
            {
                case "Economy":
                    Rb_Economy.setChecked(true);
                    break;

                case "PremiumEconomy":
                    Rb_PremiumEconomy.setChecked(true);
                    break;

                case "Business":
                    Rb_Business.setChecked(true);
                    break;

                case "First":
                    Rb_First.setChecked(true);
                    break;
            }

            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(true);
            dialog = dialogBuilder.create();
            dialog.show();
            // Reads the buttons in order instead of using checkedId. Inside a RadioGroup only one
            // button is checked, so that button decides the class.
            Rb_CabinGroup.setOnCheckedChangeListener((group, checkedId) -> {
                if (Rb_Economy.isChecked()) {
                    CabinClassID="Economy";
                    DisplayCabinClass=getResources().getString(R.string.Economy);
                    txt_CabinClass.setText(getResources().getString(R.string.Economy));
                }else if (Rb_PremiumEconomy.isChecked()) {
                    CabinClassID="PremiumEconomy";
                    DisplayCabinClass=getResources().getString(R.string.PremiumEconomy);
                    txt_CabinClass.setText(getResources().getString(R.string.PremiumEconomy));
                }
                else if (Rb_Business.isChecked()) {

                    CabinClassID="Business";
                    DisplayCabinClass=getResources().getString(R.string.Business);
                    txt_CabinClass.setText(getResources().getString(R.string.Business));
                }
                else if (Rb_First.isChecked()) {
                    CabinClassID="First";
                    DisplayCabinClass=getResources().getString(R.string.First);
                    txt_CabinClass.setText(getResources().getString(R.string.First));
                }
            });

        });
        txt_btMultiCity.setOnClickListener(v12 -> ((Activity_Dashboard) Objects.requireNonNull(getActivity())).loadMulticityfragment());


        // Opens the date-range picker in Range mode with the current dates as its preselection.
        // Its answer arrives in onActivityResult under request code 789.
        ll_DateSelect.setOnClickListener(v13 -> {
            Intent intent=new Intent(getContext(), Activity_DateRange.class);
            intent.putExtra("PreSelectedDate",StrDepartureDate);
            intent.putExtra("PreReturnDate",StrReturnDate);
            intent.putExtra("Mode","Range");
            startActivityForResult(intent,789);
        });

        // The airline picker answers under request code 333. The chosen airlines are read back
        // from Constants.SelectedAirline, not from the result intent.
        ll_PreferredAirline.setOnClickListener(v1 -> startActivityForResult(new Intent(getContext(),Avtivity_AirlinesSelect.class),333));

        // Both airport pickers open Activity_Airport with different titles. Request code 123 fills
        // the departure side and 456 fills the destination side.
        ll_From_City.setOnClickListener(v14 -> {
            Intent mIntent=new Intent(getContext(), Activity_Airport.class);
            mIntent.putExtra("Title",getResources().getString(R.string.DepartureAirport));
            startActivityForResult(mIntent,123);
        });
        ll_To_City.setOnClickListener(v15 -> {
            Intent mIntent=new Intent(getContext(), Activity_Airport.class);
            mIntent.putExtra("Title",getResources().getString(R.string.DestinationAirport));
            startActivityForResult(mIntent,456);
        });
        // Exchanges each departure value with its destination value, both fields and labels, so
        // the search reads the swapped IDs and countries. The flags are reloaded through Glide
        // after their sources are exchanged. Swapping twice restores the starting state.
        imgv_Swipe.setOnClickListener(v1 -> {

            String temp = TToFlag;
            TToFlag = FFromFlag;
            FFromFlag = temp;
            Glide.with(Objects.requireNonNull(getActivity())).load(TToFlag).thumbnail( 0.4f ).into(img_to_CityFlag);
            Glide.with(getActivity()).load(FFromFlag).thumbnail( 0.4f ).into(img_City_Flag);


            // Label texts are exchanged through local temporaries, because each label is read
            // before it is overwritten.
            String temp2 = txt_ToCountryCode.getText().toString();
            txt_ToCountryCode.setText(""+txt_FromCountryCode.getText().toString());
            txt_FromCountryCode.setText(""+temp2);

            String temp3 = txt_FromCityCode.getText().toString();
            String temp4 = txt_ToCityCode.getText().toString();
            txt_FromCityCode.setText(""+temp4);
            txt_ToCityCode.setText(""+temp3);


            FromCountry=txt_from_city.getText().toString();
            ToCountry=txt_to_city.getText().toString();
            txt_to_city.setText(FromCountry);
            txt_from_city.setText(ToCountry);

            String tempAirportName=ToAirportName;
            ToAirportName=FromAirportName;
            FromAirportName=tempAirportName;

            String tempAirportID=FromAirportID;
            FromAirportID=ToAirportID;
            ToAirportID=tempAirportID;

            String tempCounery=FromCounry;
            String tempToCounery=ToCounry;
            ToCounry=tempCounery;
            FromCounry=tempToCounery;

            String TepLoc=FFromCountryCode;
            FFromCountryCode=TToCountryCode;
            TToCountryCode=TepLoc;


        });

        // Checks run in order and stop at the first failure: missing departure airport, missing
        // destination, the same airport on both sides, then an empty departure date. Each failure
        // shows a long Snackbar on the activity view MainContainerFlightSearch, with yellow
        // message text.
        bt_SearchFlight.setOnClickListener(v1 -> {
            if(FromAirportID.equals(""))
            {
                Snackbar snackbar = Snackbar
                        .make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.PleaseChooseDepartureAirport), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.RED);
                View sbView = snackbar.getView();
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
            }
            else if(ToAirportID.equals(""))
            {
                Snackbar snackbar = Snackbar
                        .make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.PleaseChooseDestinationAirport), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.RED);
                View sbView = snackbar.getView();
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
            }
            else if(FromAirportID.equals(ToAirportID))
            {
                Snackbar snackbar = Snackbar
                        .make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.DestinationAirportshoulddefferentfromDepartureAirport), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.RED);
                View sbView = snackbar.getView();
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
            }
            else if(StrDepartureDate.equals(""))
            {
                Snackbar snackbar = Snackbar
                        .make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.PleaseChooseDate), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.RED);
                View sbView = snackbar.getView();
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
            }
            else
            {
                // Counts are sent as strings, and StrType is sent as an empty string.
                Intent intent=new Intent(getContext(), Activity_RoundTrip.class);
                intent.putExtra("Adult",""+intAdults);
                intent.putExtra("Child",""+intchild);
                intent.putExtra("Infant",""+intInfants);
                intent.putExtra("FromAirportName",FromAirportName);
                intent.putExtra("FromAirportID",FromAirportID);
                intent.putExtra("ToAirportName",ToAirportName);
                intent.putExtra("ToAirportID",ToAirportID);
                intent.putExtra("StrType","");
                // This passes the total label text as shown. It is refreshed whenever the
                // traveller dialog closes.
                intent.putExtra("StrTraveller",txt_TotalTravelersOneWay.getText());
                intent.putExtra("StrDepartureDate",StrDepartureDate);
                intent.putExtra("StrReturnDate",StrReturnDate);
                // StrClass carries the internal key, while DisplayFlightClass carries the
                // localized label.
                intent.putExtra("StrClass",CabinClassID);
                intent.putExtra("StrCurrency",Constants.Currency);
                intent.putExtra("DisplayFlightClass",DisplayCabinClass);
                intent.putExtra("ShowDirectFlight",StrDirectFlight);
                intent.putExtra("FromCountry",FromCounry);
                intent.putExtra("ToCountry",ToCounry);
                intent.putExtra("DepartDatetoShow",DepartDatetoShow);
                intent.putExtra("Returndatetoshow",Returndatetoshow);
                // fromdate and Todate are day-of-month parts, taken from the defaults or from the
                // last date-range result.
                intent.putExtra("fromdate",fromdate);
                intent.putExtra("Todate",Todate);

                startActivity(intent);
            }
        });
        return v;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a RuntimeException naming the context when the host does not
        // implement the interface.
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
        mListener = null;
    }

    /**
     * Sums the three counts into intTotal and shows the sum. The search sends this label's text,
     * so the total sent matches the last time the traveller dialog closed. For example, 2 adults,
     * 1 child and 1 infant show 4.
     */
    private void TTravelers() {

        intTotal = intAdults + intchild + intInfants;
        txt_TotalTravelersOneWay.setText(""+intTotal);

    }

    /**
     * Contract the host activity must implement for onAttach to succeed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Every branch acts only on RESULT_OK, and any other result leaves fields and labels
        // unchanged. Each branch catches exceptions, including those from a null data intent, and
        // prints the stack trace. Fields assigned before the failing step keep their new values.
        switch(requestCode) {
            case (123) :
                if (resultCode==RESULT_OK)
                {
                    try {
                        // Reads the departure airport extras. The country name arrives under the
                        // key spelled Counry.
                        FromAirportName=data.getStringExtra("AirportName");
                        FromAirportID=data.getStringExtra("AirportID");
                        FromCounry=data.getStringExtra("Counry");
                        FFromFlag=data.getStringExtra("Flag");
                        FFromCountryCode=data.getStringExtra("CountryCode");

                        // The city label shows the airport name and ID in bold around the plain
                        // country name, parsed with Html.fromHtml.
                        String Mx = "<b>" + FromAirportName + "</b>" ;
                        String MxL = "<b>" + FromAirportID + "</b>" ;

                        txt_from_city.setText(Html.fromHtml(Mx + " " + FromCounry + " " + MxL));
                        txt_FromCityCode.setText(FromAirportID);
                        txt_FromCountryCode.setText(FFromCountryCode);

                        Glide.with(Objects.requireNonNull(getActivity())).load(FFromFlag).thumbnail( 0.4f ).into(img_City_Flag);


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
                break;
            case (456) :
                if (resultCode==RESULT_OK)
                {
                    try {
                        // Reads the destination airport extras, with the same keys and the same
                        // bold label layout as the departure branch.
                        ToAirportName=data.getStringExtra("AirportName");
                        ToAirportID=data.getStringExtra("AirportID");
                        ToCounry=data.getStringExtra("Counry");
                        TToFlag=data.getStringExtra("Flag");
                        TToCountryCode=data.getStringExtra("CountryCode");

                        String Mx = "<b>" + ToAirportName + "</b>" ;
                        String MxL = "<b>" + ToAirportID + "</b>" ;

                        txt_ToCityCode.setText(ToAirportID);
                        txt_ToCountryCode.setText(TToCountryCode);
                        txt_to_city.setText(Html.fromHtml(Mx + " " + ToCounry + " " + MxL));

                        Glide.with(Objects.requireNonNull(getActivity())).load(TToFlag).thumbnail( 0.4f ).into(img_to_CityFlag);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case(789) :
                if (resultCode==RESULT_OK)
                {
                    try {
                        // Date1 and Date2 are the machine dates. DateDate, DateDay and
                        // DateMonthYear with suffix 1 or 2 are the day, weekday and month-year
                        // display parts of departure and return.
                        StrDepartureDate=data.getStringExtra("Date1");
                        txt_DayDepart.setText(data.getStringExtra("DateDay1"));
                        DepartDatetoShow=data.getStringExtra("DateDate1")+" "+data.getStringExtra("DateMonthYear1");
                        Returndatetoshow=data.getStringExtra("DateDate2")+" "+data.getStringExtra("DateMonthYear2");

                        fromdate= data.getStringExtra("DateDate1");
                        fromday=data.getStringExtra("DateDay1");
                        fromMonthyear=data.getStringExtra("DateMonthYear1");

                        txt_Date.setText(""+fromdate);
                        txt_Depart_Date_Round.setText(data.getStringExtra("DateMonthYear1"));
                        StrReturnDate=data.getStringExtra("Date2");
                        Todate=data.getStringExtra("DateDate2");
                        Today=data.getStringExtra("DateDay2");
                        ToMonthyear=data.getStringExtra("DateMonthYear2");
                        txt_Arrival_Date_Round.setText(data.getStringExtra("DateMonthYear2"));

                        txt_Dayreturn.setText(data.getStringExtra("DateDay2"));
                        txt_ToDate.setText(""+Todate);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case(333) :
                if (resultCode == RESULT_OK) {
                    try {
                        // Joins the selected airlines with a comma and a space and no trailing
                        // separator, so [A, B, C] becomes "A, B, C". A single airline shows alone,
                        // and an empty list shows the Noairlineselected text.
                        String airlineSelected="";
                        for(int counter = 0; counter<Constants.SelectedAirline.size();counter++)
                        {
                            if (counter==Constants.SelectedAirline.size()-1){
                                airlineSelected+=Constants.SelectedAirline.get(counter);
                            } else {
                                airlineSelected+=Constants.SelectedAirline.get(counter)+", ";
                            }
                        }
                        if(airlineSelected.equals("")){
                            txt_PreferredAirline.setText(getResources().getString(R.string.Noairlineselected));
                        }else {
                            txt_PreferredAirline.setText(""+airlineSelected);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
        }
    }
}
