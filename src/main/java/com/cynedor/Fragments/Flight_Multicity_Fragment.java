/*
 * Collects a multi-city flight search of two to five legs and starts the results screen with it.
 * onCreateView binds the layout and wires every control, and most choices go through other screens
 * started for a result. onActivityResult routes each reply by request code: 1–5 set a leg's
 * origin, 9–13 set a leg's destination, 100–500 set a leg's date, 333 refreshes the
 * preferred-airline label and 111 sets traveler totals. The traveler and cabin dialogs change
 * shared fields in place. MultiSearch checks legs 1 and 2 and, if they are complete, sends every
 * leg's IDs and dates together with the counts and cabin class to Activity_Multicity.
 */
package com.cynedor.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Activities.Activity_DateRange;
import com.cynedor.Extras.Constants;
import com.cynedor.Flight.Activity_Airport;
import com.cynedor.Flight.Activity_Multicity;
import com.cynedor.Flight.Avtivity_AirlinesSelect;
import com.cynedor.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Holds all search state in plain fields, one set per leg numbered 1 to 5, so legs 3 to 5 keep
 * empty strings until the user opens and fills them.
 */
public class Flight_Multicity_Fragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The traveler dialog keeps these counts so that adults stay at least 1, infants never
     * outnumber adults, and a plus button works only while the sum is at most 8, which caps the
     * sum at 9.
     */
    int intAdults =1 ;
    int intchild=0;
    int intInfants=0;
    /**
     * Set only by TotalCount as the sum of the three counts; it starts at 1 to match the single
     * default adult.
     */
    int intTotal=1;
    /**
     * Filled only from the reply to request code 111; nothing else in this class reads them.
     */
    String StrTotal,StrAdults,StrChild,StrInfants;
    RadioButton Rb_Economy,Rb_PremiumEconomy,Rb_Business,Rb_First;
    /**
     * Each leg's chosen date as returned in the picker's "Date1" extra; an empty string means no
     * date yet, which is the case MultiSearch checks for legs 1 and 2.
     */
    String MultiDepartDate1 ="",MultiDepartDate2 ="",MultiDepartDate3 ="",MultiDepartDate4 ="",MultiDepartDate5 ="";
    /**
     * Per-leg airport ID, name and country; origins come from request codes 1–5 and destinations
     * from 9–13, and the close icons of legs 3 to 5 reset them to empty strings.
     */
    String     MultiToAirportID1 ="",MultiToAirportID2 ="";
    String MultiFromAirportID1 ="",MultiFromAirportID2 ="",MultiFromAirportID3 ="",MultiFromAirportID4 ="",MultiFromAirportID5 ="",MultiToAirportID3 ="",MultiToAirportID4 ="",MultiToAirportID5 ="";
    String MultiToCountry3 ="",MultiToCountry4 ="",MultiToCountry5 ="";
    String MultiToAirportName1 ="",MultiToAirportName2 ="",MultiFromAirportName3 ="",MultiFromAirportName4 ="",MultiFromAirportName5 ="";
    String MultiToAirportName3 ="",MultiToAirportName4 ="",MultiToAirportName5 ="";
    String MultiToCountry1 ="",MultiToCountry2 ="", MultiFromCountry3 ="",MultiFromCountry4 ="",MultiFromCountry5 ="",MultiFromAirportName1 ="",MultiFromAirportName2 ="",MultiFromCountry2 ="",MultiFromCountry1="";
    /**
     * One field is shared by the traveler and cabin dialogs and holds whichever was created last;
     * each dialog's Done button dismisses it through this field.
     */
    AlertDialog dialog;
    TextView txt_btRoundTrip, txt_btOneWay,txt_Travelers;
    LinearLayout ll_PreferedAirlines,ll_ClassCabin,ll_Travellers;
    Button bt_Search,bt_addCity;
    /**
     * CabinClassID is the fixed key sent as "StrClass" and used to preselect the radio button,
     * while DisplayCabinClass is the localized label sent as "DisplayFlightClass"; the cabin
     * listener changes both together.
     */
    String DisplayCabinClass="Economy",CabinClassID="Economy";
    /**
     * Containers for optional legs 3 to 5, shown by the add-city button and hidden by each leg's
     * close icon.
     */
    RelativeLayout rl_addCity3,rl_addCity4,rl_addCity5;
    ImageView img_closetrip3,img_closetrip4,img_closetrip5;
    TextView txt_PreferredAirline,txt_setCabinClass,txt_TotalTravelersOneWay;
    TextView txt_FromAirportName1,txt_FromAirportName2,txt_FromAirportName3,txt_FromAirportName4,txt_FromAirportName5;
    TextView txt_ToAirportNameMulticity1,txt_ToAirportNameMulticity2,txt_ToAirportNameMulticity3,txt_ToAirportNameMulticity4,txt_ToAirportNameMulticity5;
    LinearLayout ll_Arival_DateMulticity1,ll_Arival_DateMulticity2,ll_Arival_DateMulticity3,ll_Arival_DateMulticity4,ll_Arival_DateMulticity5;

    TextView txt_ArivalDayMulticity1,txt_ArivalDayMulticity2,txt_ArivalDayMulticity3,txt_ArivalDayMulticity4,txt_ArivalDayMulticity5;
    TextView txt_ArivalDateMulticity1,txt_ArivalDateMulticity2,txt_ArivalDateMulticity3,txt_ArivalDateMulticity4,txt_ArivalDateMulticity5;
     TextView txt_ArivalMonthYearMulticity1,txt_ArivalMonthYearMulticity2,txt_ArivalMonthYearMulticity3,txt_ArivalMonthYearMulticity4,txt_ArivalMonthYearMulticity5;
    LinearLayout ll_MultiFrom1,ll_MultiFrom2,ll_MultiFrom3,ll_MultiFrom4,ll_MultiFrom5;

    LinearLayout ll_MultiTo1,ll_MultiTo2,ll_MultiTo3,ll_MultiTo4,ll_MultiTo5;
    /**
     * Number of legs on screen; it starts at 2 because legs 1 and 2 are always shown, and the
     * add-city button caps it at 5.
     */
    Integer MultiLayoutCount = 2 ;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public Flight_Multicity_Fragment() {
        // Required empty public constructor
    }
    /**
     * Stores both strings in the argument bundle, so they survive the fragment being recreated by
     * the framework, which requires the empty constructor above.
     */
    public static Flight_Multicity_Fragment newInstance(String param1, String param2) {
        Flight_Multicity_Fragment fragment = new Flight_Multicity_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the bare constructor rather than
        // newInstance, so the params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Builds the view and attaches every listener; the view references are looked up again on each
     * call, so listeners always write to the current layout's widgets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_flight_multicity, container, false);
         // Cabin class falls back to Economy whenever the view is rebuilt, matching the radio
         // button the cabin dialog will preselect.
         DisplayCabinClass = getResources().getString(R.string.Economy);
         CabinClassID = "Economy";
        bt_addCity = (Button)view.findViewById(R.id.bt_addCity);
        txt_TotalTravelersOneWay = (TextView)view.findViewById(R.id.txt_TotalTravelersOneWay);
        txt_PreferredAirline = (TextView) view.findViewById(R.id.txt_PreferredAirline);
        ll_PreferedAirlines = (LinearLayout)view.findViewById(R.id.ll_PreferedAirlines);
        txt_setCabinClass = (TextView)view.findViewById(R.id.txt_setCabinClass);
        bt_Search = (Button)view.findViewById(R.id.bt_Search_Multicity);
        rl_addCity3 = (RelativeLayout)view.findViewById(R.id.rl_addCity3);
        rl_addCity4 = (RelativeLayout)view.findViewById(R.id.rl_addCity4);
        rl_addCity5 = (RelativeLayout)view.findViewById(R.id.rl_addCity5);
        ll_Travellers = (LinearLayout) view.findViewById(R.id.ll_Travellers);
        ll_ClassCabin = (LinearLayout) view.findViewById(R.id.ll_ClassCabin);
        ll_MultiFrom1 = (LinearLayout) view.findViewById(R.id.ll_MultiFrom1);
        ll_MultiFrom2 = (LinearLayout) view.findViewById(R.id.ll_MultiFrom2);
        ll_MultiFrom3 = (LinearLayout) view.findViewById(R.id.ll_MultiFrom3);
        ll_MultiFrom4 = (LinearLayout) view.findViewById(R.id.ll_MultiFrom4);
        ll_MultiFrom5 = (LinearLayout) view.findViewById(R.id.ll_MultiFrom5);
        txt_ArivalMonthYearMulticity1 = (TextView)view.findViewById(R.id.txt_ArivalMonthYearMulticity1);
        txt_ArivalMonthYearMulticity2 = (TextView)view.findViewById(R.id.txt_ArivalMonthYearMulticity2);
        txt_ArivalMonthYearMulticity3 = (TextView)view.findViewById(R.id.txt_ArivalMonthYearMulticity3);
        txt_ArivalMonthYearMulticity4 = (TextView)view.findViewById(R.id.txt_ArivalMonthYearMulticity4);
        txt_ArivalMonthYearMulticity5 = (TextView)view.findViewById(R.id.txt_ArivalMonthYearMulticity5);
        txt_ArivalDateMulticity1 = (TextView)view.findViewById(R.id.txt_ArivalDateMulticity1);
        txt_ArivalDateMulticity2 = (TextView)view.findViewById(R.id.txt_ArivalDateMulticity2);
        txt_ArivalDateMulticity3 = (TextView)view.findViewById(R.id.txt_ArivalDateMulticity3);
        txt_ArivalDateMulticity4 = (TextView)view.findViewById(R.id.txt_ArivalDateMulticity4);
        txt_ArivalDateMulticity5 = (TextView)view.findViewById(R.id.txt_ArivalDateMulticity5);
        img_closetrip3 = (ImageView)view.findViewById(R.id.img_closetrip3);
        img_closetrip4 = (ImageView)view.findViewById(R.id.img_closetrip4);
        img_closetrip5 = (ImageView)view.findViewById(R.id.img_closetrip5);
        rl_addCity3 = (RelativeLayout)view.findViewById(R.id.rl_addCity3);
        rl_addCity5 = (RelativeLayout)view.findViewById(R.id.rl_addCity5);
        rl_addCity5 = (RelativeLayout)view.findViewById(R.id.rl_addCity5);
        ll_Arival_DateMulticity1 = (LinearLayout)view.findViewById(R.id.ll_Arival_DateMulticity1);
        ll_Arival_DateMulticity2 = (LinearLayout)view.findViewById(R.id.ll_Arival_DateMulticity2);
        ll_Arival_DateMulticity3 = (LinearLayout)view.findViewById(R.id.ll_Arival_DateMulticity3);
        ll_Arival_DateMulticity4 = (LinearLayout)view.findViewById(R.id.ll_Arival_DateMulticity4);
        ll_Arival_DateMulticity5 = (LinearLayout)view.findViewById(R.id.ll_Arival_DateMulticity5);
        ll_MultiTo1 = (LinearLayout) view.findViewById(R.id.ll_MultiTo1);
        ll_MultiTo2 = (LinearLayout) view.findViewById(R.id.ll_MultiTo2);
        ll_MultiTo3 = (LinearLayout) view.findViewById(R.id.ll_MultiTo3);
        ll_MultiTo4 = (LinearLayout) view.findViewById(R.id.ll_MultiTo4);
        ll_MultiTo5 = (LinearLayout) view.findViewById(R.id.ll_MultiTo5);
        txt_FromAirportName1 = (TextView) view.findViewById(R.id.txt_FromAirportName1);
        txt_FromAirportName2 = (TextView) view.findViewById(R.id.txt_FromAirportName2);
        txt_FromAirportName3 = (TextView) view.findViewById(R.id.txt_FromAirportName3);
        txt_FromAirportName4 = (TextView) view.findViewById(R.id.txt_FromAirportName4);
        txt_FromAirportName5 = (TextView) view.findViewById(R.id.txt_FromAirportName5);
        txt_ToAirportNameMulticity1 = (TextView) view.findViewById(R.id.txt_ToAirportNameMulticity1);
        txt_ToAirportNameMulticity2 = (TextView) view.findViewById(R.id.txt_ToAirportNameMulticity2);
        txt_ToAirportNameMulticity3 = (TextView) view.findViewById(R.id.txt_ToAirportNameMulticity3);
        txt_ToAirportNameMulticity4 = (TextView) view.findViewById(R.id.txt_ToAirportNameMulticity4);
        txt_ToAirportNameMulticity5 = (TextView) view.findViewById(R.id.txt_ToAirportNameMulticity5);

        txt_ArivalDayMulticity1 = (TextView)view.findViewById(R.id.txt_ArivalDayMulticity1);
        txt_ArivalDayMulticity2 = (TextView)view.findViewById(R.id.txt_ArivalDayMulticity2);
        txt_ArivalDayMulticity3 = (TextView)view.findViewById(R.id.txt_ArivalDayMulticity3);
        txt_ArivalDayMulticity4 = (TextView)view.findViewById(R.id.txt_ArivalDayMulticity4);
        txt_ArivalDayMulticity5 = (TextView)view.findViewById(R.id.txt_ArivalDayMulticity5);
        img_closetrip3 = (ImageView)view.findViewById(R.id.img_closetrip3);
        img_closetrip4 = (ImageView)view.findViewById(R.id.img_closetrip4);
        img_closetrip5 = (ImageView)view.findViewById(R.id.img_closetrip5);

        txt_btRoundTrip = (TextView)view. findViewById(R.id.txt_btRoundTrip);
        txt_btOneWay = (TextView) view. findViewById(R.id.txt_btOneWay);
        // Clears the shared airline selection so that a list left over from an earlier screen does
        // not show up after request 333 returns.
        Constants.SelectedAirline.clear();
        txt_btOneWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes the host is Activity_Dashboard; any other host would throw
                // ClassCastException here, even though onAttach only checks for the listener
                // interface.
                Activity_Dashboard linearLayout = ((Activity_Dashboard) getActivity());
                linearLayout.loadonewayfragment();
            }
        });
        txt_btRoundTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_Dashboard linearLayout = ((Activity_Dashboard) getActivity());
                linearLayout.loadRoundTripfragment();
            }
        });

        // Builds a new traveler dialog on each tap; its buttons change the fragment's count fields
        // directly, so the changes stay even if the dialog is cancelled.
        ll_Travellers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View bottomSheetDialog1 = getActivity().getLayoutInflater().inflate(R.layout.layout_select_travlers, null);
                LinearLayout ll_Aminities = (LinearLayout) bottomSheetDialog1.findViewById(R.id.ll_Aminities);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext(), R.style.CustomDialog);

                ImageView bt_AdultsCountsMinus = (ImageView) bottomSheetDialog1.findViewById(R.id.bt_AdultsCountsMinus);
                ImageView bt_ChildrenCountsMinus = (ImageView) bottomSheetDialog1.findViewById(R.id.bt_ChildrenCountsMinus);
                ImageView bt_InfantsCountsMinus = (ImageView) bottomSheetDialog1.findViewById(R.id.bt_InfantsCountsMinus);
                ImageView bt_InfantsCountsPlus = (ImageView) bottomSheetDialog1.findViewById(R.id.bt_InfantsCountsPlus);
                ImageView bt_ChildrenCountsPlus = (ImageView) bottomSheetDialog1.findViewById(R.id.bt_ChildrenCountsPlus);
                ImageView bt_AdultsCountsPlus = (ImageView) bottomSheetDialog1.findViewById(R.id.bt_AdultsCountsPlus);
                TextView txt_AdultsCounts = (TextView) bottomSheetDialog1.findViewById(R.id.txt_AdultsCounts);
                TextView txt_InfantsCounts = (TextView) bottomSheetDialog1.findViewById(R.id.txt_InfantsCounts);
                TextView txt_ChildrenCounts = (TextView) bottomSheetDialog1.findViewById(R.id.txt_ChildrenCounts);
                Button bt_Done = (Button) bottomSheetDialog1.findViewById(R.id.bt_Done);
                // Labels start from the current counts, so reopening the dialog shows earlier
                // choices, for example "2 " plus the adult string after one plus tap.
                txt_AdultsCounts.setText(intAdults + " " + getContext().getResources().getString(R.string.adult));
                txt_ChildrenCounts.setText(intchild + " " + getContext().getResources().getString(R.string.children));
                txt_InfantsCounts.setText(intInfants+ " " + getContext().getResources().getString(R.string.Infant));
                bt_Done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The total label is refreshed whenever the dialog closes, by Done or any
                        // other way, so it matches the counts MultiSearch reads directly.
                        TotalCount();
                        dialog.dismiss();
                    }
                });
                bt_AdultsCountsMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adults drop only from 2 or more, which keeps at least one adult.
                        if (intAdults >= 2) {
                            intAdults = intAdults - 1;
                            txt_AdultsCounts.setText(intAdults + " " + getContext().getResources().getString(R.string.adult));
                        }
                        // Never more infants than adults
                        if (intInfants >= intAdults) {
                            // Worked case: with 3 adults and 3 infants, one minus tap gives 2
                            // adults, and because 3 >= 2 the infants also fall to 2.
                            intInfants= intAdults;
                            txt_InfantsCounts.setText(intInfants+ " " + getContext().getResources().getString(R.string.Infant));
                        }
                    }
                });

                bt_AdultsCountsPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The check runs before the increment, so a sum of 8 still allows one
                        // more; with 5 adults, 2 children and 1 infant the tap gives 6 adults and
                        // a sum of 9, and any plus tap after that is refused.
                        if (intAdults + intchild + intInfants <= 8) {
                            intAdults = intAdults + 1;
                            txt_AdultsCounts.setText(intAdults + " " + getContext().getResources().getString(R.string.adult));
                        }
                    }
                });
                bt_ChildrenCountsMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Children stop at zero; no other count depends on them.
                        if (intchild >= 1) {
                            intchild = intchild - 1;
                            txt_ChildrenCounts.setText(intchild + " " + getContext().getResources().getString(R.string.children));
                        }

                    }
                });
                bt_ChildrenCountsPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same total cap as adults: the increment happens only while the sum is 8
                        // or less.
                        if (intAdults + intchild + intInfants <= 8) {
                            intchild = intchild + 1;
                            txt_ChildrenCounts.setText(intchild + " " + getContext().getResources().getString(R.string.children));
                        }

                    }
                });

                bt_InfantsCountsMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Infants stop at zero.
                        if (intInfants >=1) {
                            intInfants = intInfants - 1;
                            txt_InfantsCounts.setText(intInfants + " " + getContext().getResources().getString(R.string.Infant));
                        }

                    }
                });
                bt_InfantsCountsPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both the total cap and the per-adult limit must pass.
                        if (intAdults + intchild + intInfants <= 8) {
                            // Infants can rise only while they are fewer than adults; with 2
                            // adults, 1 infant becomes 2, and a further tap fails because 2 <= 1
                            // is false.
                            if (intInfants <= intAdults - 1) {
                                intInfants = intInfants + 1;
                                txt_InfantsCounts.setText(intInfants + " " + getContext().getResources().getString(R.string.Infant));
                            }
                        }

                    }
                });
                alertDialog.setView(bottomSheetDialog1);
                alertDialog.setCancelable(true);
                // Assigning the shared dialog field before show lets the Done handler dismiss this
                // instance.
                dialog = alertDialog.create();
                // Back press or an outside touch also fires this listener because the dialog is
                // cancelable, and in that case the label is updated here with no Done tap.
                dialog.setOnDismissListener(dialogInterface -> TotalCount());
                dialog.show();


            }
        });
        ll_ClassCabin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Like the traveler dialog, this one is inflated fresh on each tap; the radio
                // buttons are stored in fields so the change listener can read them.
                View bottomSheetDialog = getActivity().getLayoutInflater().inflate(R.layout.layout_cabin_class, null);
                LinearLayout ll_Aminities = (LinearLayout) bottomSheetDialog.findViewById(R.id.ll_Aminities);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext(), R.style.CustomDialog);
                Rb_Economy = (RadioButton) bottomSheetDialog.findViewById(R.id.Rb_Economy);
                Rb_PremiumEconomy = (RadioButton) bottomSheetDialog.findViewById(R.id.Rb_PremiumEconomy);
                Rb_Business = (RadioButton) bottomSheetDialog.findViewById(R.id.Rb_Business);
                Rb_First = (RadioButton) bottomSheetDialog.findViewById(R.id.Rb_First);
                Button bt_Done = (Button) bottomSheetDialog.findViewById(R.id.bt_Done);
                RadioGroup Rg_CabinClass = (RadioGroup) bottomSheetDialog.findViewById(R.id.Rg_CabinClass);
                // Done only closes the dialog; the class is applied as soon as a radio button
                // changes.
                bt_Done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Preselects the button for the current key; an unknown key leaves none checked.
                if(CabinClassID.equals("Economy"))
                {
                    Rb_Economy.setChecked(true);
                }
                else if(CabinClassID.equals("PremiumEconomy"))
                {
                    Rb_PremiumEconomy.setChecked(true);
                }
                else if(CabinClassID.equals("Business"))
                {
                    Rb_Business.setChecked(true);
                }
                else if(CabinClassID.equals("First"))
                {
                    Rb_First.setChecked(true);
                }
                alertDialog.setView(bottomSheetDialog);
                alertDialog.setCancelable(true);
                dialog = alertDialog.create();
                dialog.show();
                // The listener is attached after the preselection, so opening the dialog does not
                // rewrite the class fields or the label.
                Rg_CabinClass.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {


                        // Reads which button is checked instead of using the id argument, and sets
                        // key, display text and on-screen label together so the three stay in
                        // step.
                        if (Rb_Economy.isChecked()) {

                            CabinClassID = "Economy";
                            DisplayCabinClass = getResources().getString(R.string.Economy);
                            txt_setCabinClass.setText(getResources().getString(R.string.Economy));
                        } else if (Rb_PremiumEconomy.isChecked()) {

                            CabinClassID = "PremiumEconomy";
                            DisplayCabinClass = getResources().getString(R.string.PremiumEconomy);
                            txt_setCabinClass.setText(getResources().getString(R.string.PremiumEconomy));
                        } else if (Rb_Business.isChecked()) {

                            CabinClassID = "Business";
                            DisplayCabinClass = getResources().getString(R.string.Business);
                            txt_setCabinClass.setText(getResources().getString(R.string.Business));
                        } else if (Rb_First.isChecked()) {

                            CabinClassID = "First";
                            DisplayCabinClass = getResources().getString(R.string.First);
                            txt_setCabinClass.setText(getResources().getString(R.string.First));
                        }
                    }
                });

            }
        });



        bt_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation and launching happen entirely in MultiSearch.
                MultiSearch();

            }
        });
        ll_PreferedAirlines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent AirlinesSelection =new Intent(getContext(), Avtivity_AirlinesSelect.class);
                // The reply to code 333 is handled by reading Constants.SelectedAirline rather
                // than anything in the returned intent.
                startActivityForResult(AirlinesSelection,333);
            }
        });
        // Single-date picker for leg 1; it passes the current date so the picker can show it, and
        // sends no earlier date because there is no earlier leg.
        ll_Arival_DateMulticity1.setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), Activity_DateRange.class);
            intent.putExtra("Mode", "Single");
            intent.putExtra("PreSelectedDate", MultiDepartDate1);
            intent.putExtra("PreReturnDate", "");
            startActivityForResult(intent, 100);
        });
        ll_Arival_DateMulticity2.setOnClickListener(view1 -> {
            Intent intent1 = new Intent(getContext(), Activity_DateRange.class);
            intent1.putExtra("Mode", "Single");
            // From leg 2 on, "OldDate" carries the previous leg's date, so each picker receives
            // the date of the leg before it.
            intent1.putExtra("OldDate", MultiDepartDate1);
            intent1.putExtra("PreSelectedDate", MultiDepartDate2);
            intent1.putExtra("PreReturnDate", "");
            startActivityForResult(intent1, 200);
        });
        ll_Arival_DateMulticity3.setOnClickListener(view1 -> {
            Intent intent1 = new Intent(getContext(), Activity_DateRange.class);
            intent1.putExtra("Mode", "Single");
            intent1.putExtra("OldDate", MultiDepartDate2);
            intent1.putExtra("PreSelectedDate", MultiDepartDate3);
            intent1.putExtra("PreReturnDate", "");
            startActivityForResult(intent1, 300);
        });
        ll_Arival_DateMulticity4.setOnClickListener(view1 -> {
            Intent intent1 = new Intent(getContext(), Activity_DateRange.class);
            intent1.putExtra("Mode", "Single");
            intent1.putExtra("OldDate", MultiDepartDate3);
            intent1.putExtra("PreSelectedDate", MultiDepartDate4);
            intent1.putExtra("PreReturnDate", "");
            startActivityForResult(intent1, 400);
        });
        ll_Arival_DateMulticity5.setOnClickListener(view1 -> {
            Intent intent1 = new Intent(getContext(), Activity_DateRange.class);
            intent1.putExtra("Mode", "Single");
            intent1.putExtra("OldDate", MultiDepartDate4);
            intent1.putExtra("PreSelectedDate", MultiDepartDate5);
            intent1.putExtra("PreReturnDate", "");
            startActivityForResult(intent1, 500);
        });
        // Origin pickers use request codes 1 to 5, one per leg; onActivityResult uses the code to
        // decide which leg's origin fields to fill.
        ll_MultiFrom1.setOnClickListener(view1 -> {
            Intent intent2 = new Intent(getContext(), Activity_Airport.class);
            intent2.putExtra("Title", getResources().getString(R.string.DepartureAirport));
            startActivityForResult(intent2, 1);
        });
        ll_MultiFrom2.setOnClickListener(view1 -> {
            Intent intent2 = new Intent(getContext(), Activity_Airport.class);
            intent2.putExtra("Title", getResources().getString(R.string.DepartureAirport));
            startActivityForResult(intent2, 2);
        });
        ll_MultiFrom3.setOnClickListener(view1 -> {
            Intent intent2 = new Intent(getContext(), Activity_Airport.class);
            intent2.putExtra("Title", getResources().getString(R.string.DepartureAirport));
            startActivityForResult(intent2, 3);
        });
        ll_MultiFrom4.setOnClickListener(view1 -> {
            Intent intent2 = new Intent(getContext(), Activity_Airport.class);
            intent2.putExtra("Title", getResources().getString(R.string.DepartureAirport));
            startActivityForResult(intent2, 4);
        });
        ll_MultiFrom5.setOnClickListener(view1 -> {
            Intent intent2 = new Intent(getContext(), Activity_Airport.class);
            intent2.putExtra("Title", getResources().getString(R.string.DepartureAirport));
            startActivityForResult(intent2, 5);
        });
        // Destination pickers use request codes 9 to 13 for legs 1 to 5, so they can be told apart
        // from the origin codes 1 to 5 in onActivityResult.
        ll_MultiTo1.setOnClickListener(view1 -> {
            Intent intent2 = new Intent(getContext(), Activity_Airport.class);
            intent2.putExtra("Title", getResources().getString(R.string.DepartureAirport));
            startActivityForResult(intent2, 9);
        });
        ll_MultiTo2.setOnClickListener(view1 -> {
            Intent intent2 = new Intent(getContext(), Activity_Airport.class);
            intent2.putExtra("Title", getResources().getString(R.string.DepartureAirport));
            startActivityForResult(intent2, 10);
        });
        ll_MultiTo3.setOnClickListener(view1 -> {
            Intent intent2 = new Intent(getContext(), Activity_Airport.class);
            intent2.putExtra("Title", getResources().getString(R.string.DepartureAirport));
            startActivityForResult(intent2, 11);
        });
        ll_MultiTo4.setOnClickListener(view1 -> {
            Intent intent2 = new Intent(getContext(), Activity_Airport.class);
            intent2.putExtra("Title", getResources().getString(R.string.DepartureAirport));
            startActivityForResult(intent2, 12);
        });
        ll_MultiTo5.setOnClickListener(view1 -> {
            Intent intent2 = new Intent(getContext(), Activity_Airport.class);
            intent2.putExtra("Title", getResources().getString(R.string.DepartureAirport));
            startActivityForResult(intent2, 13);
        });
        // Each tap adds one leg and shows its container; only the last visible optional leg keeps
        // its close icon, so legs are always removed from the end.
        bt_addCity.setOnClickListener(view1 -> {
            MultiLayoutCount = MultiLayoutCount+1;
            // Clamped so repeated taps cannot push the count beyond the five containers that
            // exist.
            if(MultiLayoutCount > 5) {
                MultiLayoutCount = 5;
            }

        if(MultiLayoutCount == 3) {
            rl_addCity3.setVisibility(View.VISIBLE);
        }
                // With four legs, leg 3's close icon is hidden so that only leg 4 can be removed.
                if(MultiLayoutCount == 4) {
                    rl_addCity4.setVisibility(View.VISIBLE);
                    img_closetrip3.setVisibility(View.GONE);
                }
                // At five legs the add button disappears and leg 4 loses its close icon; closing
                // leg 5 brings both back.
                if(MultiLayoutCount == 5) {
                    rl_addCity5.setVisibility(View.VISIBLE);
                    img_closetrip4.setVisibility(View.GONE);
                    bt_addCity.setVisibility(View.GONE);
                }
        });
        // Removing leg 3 hides its container, lowers the count and clears its labels and fields,
        // so MultiSearch then sends empty strings for leg 3.
        img_closetrip3.setOnClickListener(view1 -> {
            rl_addCity3.setVisibility(View.GONE);
            MultiLayoutCount = MultiLayoutCount-1;
            txt_FromAirportName3.setText("");
            txt_ToAirportNameMulticity3.setText("");
            txt_ArivalDateMulticity3.setText("");
            // Puts back the placeholder text that the date picker's month-year value had replaced.
            txt_ArivalMonthYearMulticity3.setText("Date");
            txt_ArivalDayMulticity3.setText("");
            MultiDepartDate3 = "";
            MultiFromAirportID3 ="";
            MultiToAirportID3 ="";
            MultiToCountry3 ="";
            MultiFromAirportName3 ="";
            MultiToAirportName3 ="";
            MultiFromCountry3 ="";
        });
        // Same reset for leg 4, and leg 3's close icon comes back because leg 3 is now the last
        // optional leg.
        img_closetrip4.setOnClickListener(view1 -> {
            rl_addCity4.setVisibility(View.GONE);
            MultiLayoutCount = MultiLayoutCount-1;
            img_closetrip3.setVisibility(View.VISIBLE);
            txt_FromAirportName4.setText("");
            txt_ToAirportNameMulticity4.setText("");
            txt_ArivalDateMulticity4.setText("");
            txt_ArivalMonthYearMulticity4.setText("Date");
            txt_ArivalDayMulticity4.setText("");
            MultiDepartDate4 = "";
            MultiFromAirportID4 ="";
            MultiToAirportID4 ="";
            MultiToCountry4 ="";
            MultiFromAirportName4 ="";
            MultiToAirportName4 ="";
            MultiFromCountry4 ="";
        });
        // Same reset for leg 5; showing the add button and leg 4's close icon undoes what adding
        // the fifth leg hid.
        img_closetrip5.setOnClickListener(view1 -> {
            rl_addCity5.setVisibility(View.GONE);
            MultiLayoutCount = MultiLayoutCount-1;
            img_closetrip4.setVisibility(View.VISIBLE);
            bt_addCity.setVisibility(View.VISIBLE);
            txt_FromAirportName5.setText("");
            txt_ToAirportNameMulticity5.setText("");
            txt_ArivalDateMulticity5.setText("");
            txt_ArivalMonthYearMulticity5.setText("Date");
            txt_ArivalDayMulticity5.setText("");
            MultiDepartDate5 = "";
            MultiFromAirportID5 ="";
            MultiToAirportID5 ="";
            MultiToCountry5 ="";
            MultiFromAirportName5 ="";
            MultiToAirportName5 ="";
            MultiFromCountry5 ="";
        });
        return view;
    }
    /**
     * Forwards a Uri to the host through the listener if one is attached; after onDetach it does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface, otherwise attaching fails at once with a
        // RuntimeException naming the context.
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
        // Drops the host reference so the fragment does not keep a detached activity.
        mListener = null;
    }
    /**
     * Checks legs 1 and 2 in a fixed order and shows only the first problem found, then returns
     * without starting the search; when all checks pass it starts Activity_Multicity.
     */
    public   void  MultiSearch()
    {
        // Checks use airport names and dates, while the intent below sends only IDs and dates, so
        // an origin prefilled from the previous leg's destination counts as chosen.
        if(MultiFromAirportName1.equals(""))
        {
            // The snackbar is anchored to a view in the host activity, so that activity's layout
            // must contain MainContainerFlightSearch.
            Snackbar snackbar = Snackbar
                    .make(getActivity().findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.PleaseChooseDepartureAirportinflight1), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.RED);

            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            // Only the message text is colored here; the snackbar has no action, so the action
            // color set above does not show.
            textView.setTextColor(Color.YELLOW);

            snackbar.show();
        }
        else if(MultiToAirportName1.equals(""))
        {
            Snackbar snackbar = Snackbar
                    .make(getActivity().findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.PleaseChooseDestinationAirportinflight1), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.RED);

            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);

            snackbar.show();
        }
        else if(MultiDepartDate1.equals(""))
        {
            Snackbar snackbar = Snackbar
                    .make(getActivity().findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.PleaseChooseDateinflight1), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.RED);

            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);

            snackbar.show();
        }
        else if(MultiFromAirportName2.equals(""))
        {
            Snackbar snackbar = Snackbar
                    .make(getActivity().findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.PleaseChooseDepartureAirportinflight2), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.RED);

            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);

            snackbar.show();
        }
        else if(MultiToAirportName2.equals(""))
        {
            Snackbar snackbar = Snackbar
                    .make(getActivity().findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.Pleasechoosecity), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.RED);

            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);

            snackbar.show();
        }
        else if(MultiDepartDate2.equals(""))
        {
            Snackbar snackbar = Snackbar
                    .make(getActivity().findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.PleaseChooseDateinflight2), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.RED);

            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);

            snackbar.show();
        }
        else
        {
            // Optional legs 3 to 5 are not validated; a leg that is missing its origin,
            // destination or date is still sent.
            Intent FlightResult =new Intent(getContext(), Activity_Multicity.class);
            // Counts go out as strings, for example 2 adults becomes "2".
            FlightResult.putExtra("Adult","" + intAdults);
            FlightResult.putExtra("Child","" + intchild);
            FlightResult.putExtra("Infant","" + intInfants);
            // The traveler count sent here is the label text, which TotalCount updates whenever
            // the traveler dialog closes.
            FlightResult.putExtra("StrTraveller","" + txt_TotalTravelersOneWay.getText().toString());
            // The fixed key, not the localized label, is sent as the class; the label travels
            // separately as DisplayFlightClass.
            FlightResult.putExtra("StrClass","" + CabinClassID);
            FlightResult.putExtra("StrCurrency","" + Constants.Currency);
            FlightResult.putExtra("DisplayFlightClass","" + DisplayCabinClass);
            // Concatenating with "" turns a field set to null by a missing extra into the text
            // "null"; unset legs send empty strings.
            FlightResult.putExtra("MultiDepartDate1","" + MultiDepartDate1);
            FlightResult.putExtra("MultiDepartDate2","" + MultiDepartDate2);
            FlightResult.putExtra("MultiDepartDate3","" + MultiDepartDate3);
            FlightResult.putExtra("MultiDepartDate4","" + MultiDepartDate4);
            FlightResult.putExtra("MultiDepartDate5","" + MultiDepartDate5);


            // Airport names and countries stay in this fragment; only IDs identify each leg's
            // airports.
            FlightResult.putExtra("MultiToAirportID1","" + MultiToAirportID1);
            FlightResult.putExtra("MultiToAirportID2","" + MultiToAirportID2);
            FlightResult.putExtra("MultiToAirportID3","" + MultiToAirportID3);
            FlightResult.putExtra("MultiToAirportID4","" + MultiToAirportID4);
            FlightResult.putExtra("MultiToAirportID5","" + MultiToAirportID5);

            FlightResult.putExtra("MultiFromAirportID1","" + MultiFromAirportID1);
            FlightResult.putExtra("MultiFromAirportID2","" + MultiFromAirportID2);
            FlightResult.putExtra("MultiFromAirportID3","" + MultiFromAirportID3);
            FlightResult.putExtra("MultiFromAirportID4","" + MultiFromAirportID4);
            FlightResult.putExtra("MultiFromAirportID5","" + MultiFromAirportID5);

            // Started with startActivity, so this fragment gets no result back from the search.
            startActivity(FlightResult);
        }

    }
    /**
     * Recomputes the total from the three counts and shows it, for example 2 adults, 1 child and 1
     * infant give "4"; MultiSearch sends this label text as StrTraveller.
     */
    public void TotalCount()
    {
        intTotal=intAdults+intchild+intInfants;
        txt_TotalTravelersOneWay.setText(""+intTotal);
    }

    /**
     * Replies are used only on RESULT_OK, so a cancelled picker leaves the earlier value and its
     * label unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            // Every branch runs inside one try, so any exception in a reply is printed and that
            // reply is dropped without changing the rest of the state.
            try {
                if(requestCode == 111) {
                    StrTotal = data.getStringExtra("intTotal");
                    StrAdults = data.getStringExtra("intAdults");
                    StrChild = data.getStringExtra("intchild");
                    StrInfants = data.getStringExtra("intInfants");

                        // Totals up to 9 get a leading zero for display, so "3" shows as "03"; a
                        // value that does not parse as an integer throws and reaches the catch
                        // below.
                        if (Integer.parseInt(data.getStringExtra("intTotal")) <= 9) {
                            txt_Travelers.setText("0" + data.getStringExtra("intTotal"));
                        } else {
                            txt_Travelers.setText(data.getStringExtra("intTotal"));
                        }

                }
                else if(requestCode == 333) {

                    // Joins the selected airlines with ", " and puts no separator after the last
                    // one, so two entries A and B give "A, B".
                    String StrAirlines = "";
                    for (int j = 0; j < Constants.SelectedAirline.size(); j++) {
                        if (j == Constants.SelectedAirline.size() - 1) {
                            StrAirlines = StrAirlines + Constants.SelectedAirline.get(j);
                        } else {
                            StrAirlines = StrAirlines + Constants.SelectedAirline.get(j) + ", ";
                        }
                    }

                    // An empty selection shows a fixed message rather than a blank label.
                    if(StrAirlines.equals(""))
                    {
                        txt_PreferredAirline.setText(getResources().getString(R.string.Noairlineselected));
                    }
                    else
                    {
                        txt_PreferredAirline.setText(""+StrAirlines);
                    }
                }
                else if(requestCode == 1) {

                    // The picker returns the airport name, ID and country under these keys, the
                    // country under "Counry"; the name is what MultiSearch checks for leg 1.
                    MultiFromAirportName1 = data.getStringExtra("AirportName");
                    MultiFromAirportID1 = data.getStringExtra("AirportID");
                    MultiFromCountry1 = data.getStringExtra("Counry");
                    // The label shows the airport ID in bold through Html.fromHtml, not the
                    // airport name.
                    String FromText = "<b>" + MultiFromAirportID1 +"</b>";
                    txt_FromAirportName1.setText(Html.fromHtml(FromText));

                }
                else if(requestCode == 2) {

                    MultiFromAirportName2 = data.getStringExtra("AirportName");
                    MultiFromAirportID2 = data.getStringExtra("AirportID");
                    MultiFromCountry2 = data.getStringExtra("Counry");
                    String FromText = "<b>" + MultiFromAirportID2 +"</b>";
                    txt_FromAirportName2.setText(Html.fromHtml(FromText));

                }
                else if(requestCode == 3) {

                    MultiFromAirportName3 = data.getStringExtra("AirportName");
                    MultiFromAirportID3 = data.getStringExtra("AirportID");
                    MultiFromCountry3 = data.getStringExtra("Counry");
                    String FromText = "<b>" + MultiFromAirportID3 +"</b>";
                    txt_FromAirportName3.setText(Html.fromHtml(FromText));

                }
                else if(requestCode == 4) {

                    MultiFromAirportName4 = data.getStringExtra("AirportName");
                    MultiFromAirportID4 = data.getStringExtra("AirportID");
                    MultiFromCountry4 = data.getStringExtra("Counry");
                    String FromText = "<b>" + MultiFromAirportID4 +"</b>";
                    txt_FromAirportName4.setText(Html.fromHtml(FromText));

                }
                else if(requestCode == 5) {

                    MultiFromAirportName5 = data.getStringExtra("AirportName");
                    MultiFromAirportID5 = data.getStringExtra("AirportID");
                    MultiFromCountry5 = data.getStringExtra("Counry");
                    String FromText = "<b>" + MultiFromAirportID5 +"</b>";
                    txt_FromAirportName5.setText(Html.fromHtml(FromText));

                }
                else if(requestCode == 9) {

                    // A leg 1 destination reply also fills leg 2's origin when that is still
                    // empty, reusing the same bold ID text for its label.
                    MultiToAirportName1 = data.getStringExtra("AirportName");
                    MultiToAirportID1 = data.getStringExtra("AirportID");
                    MultiToCountry1 = data.getStringExtra("Counry");
                    String FromText = "<b>" + MultiToAirportID1 +"</b>";
                    txt_ToAirportNameMulticity1.setText(Html.fromHtml(FromText));
                    // Prefill the next leg's departure with this destination
                    if(MultiFromAirportID2.equals(""))
                    {
                        // Prefilling only when leg 2's origin ID is empty means a later change to
                        // leg 1's destination does not replace an origin already set for leg 2.
                        MultiFromAirportID2 = MultiToAirportID1;
                        MultiFromCountry2 = MultiToCountry1;
                        MultiFromAirportName2 = MultiToAirportName1;
                        txt_FromAirportName2.setText(Html.fromHtml(FromText));
                    }

                }
                else if(requestCode == 10) {

                    MultiToAirportName2 = data.getStringExtra("AirportName");
                    MultiToAirportID2 = data.getStringExtra("AirportID");
                    MultiToCountry2 = data.getStringExtra("Counry");
                    String FromText = "<b>" + MultiToAirportID2 +"</b>";
                    txt_ToAirportNameMulticity2.setText(Html.fromHtml(FromText));
                    // Same chaining from leg 2's destination to leg 3's origin, and this happens
                    // even while leg 3's container is hidden.
                    if(MultiFromAirportID3.equals(""))
                    {
                        MultiFromAirportID3 = MultiToAirportID2;
                        MultiFromCountry3= MultiToCountry2;
                        MultiFromAirportName3 = MultiToAirportName2;
                        txt_FromAirportName3.setText(Html.fromHtml(FromText));
                    }
                }
                else if(requestCode == 11) {

                    MultiToAirportName3 = data.getStringExtra("AirportName");
                    MultiToAirportID3 = data.getStringExtra("AirportID");
                    MultiToCountry3 = data.getStringExtra("Counry");
                    String FromText = "<b>" + MultiToAirportID3 +"</b>";
                    txt_ToAirportNameMulticity3.setText(Html.fromHtml(FromText));
                    // Leg 3's destination feeds leg 4's origin under the same empty-ID rule.
                    if(MultiFromAirportID4.equals(""))
                    {
                        MultiFromAirportID4 = MultiToAirportID3;
                        MultiFromCountry4= MultiToCountry3;
                        MultiFromAirportName4 = MultiToAirportName3;
                        txt_FromAirportName4.setText(Html.fromHtml(FromText));
                    }
                }
                else if(requestCode == 12) {

                    MultiToAirportName4 = data.getStringExtra("AirportName");
                    MultiToAirportID4 = data.getStringExtra("AirportID");
                    MultiToCountry4 = data.getStringExtra("Counry");
                    String FromText = "<b>" + MultiToAirportID4 +"</b>";
                    txt_ToAirportNameMulticity4.setText(Html.fromHtml(FromText));
                    // Leg 4's destination feeds leg 5's origin under the same rule.
                    if(MultiFromAirportID5.equals(""))
                    {
                        MultiFromAirportID5 = MultiToAirportID4;
                        MultiFromCountry5= MultiToCountry4;
                        MultiFromAirportName5 = MultiToAirportName4;
                        txt_FromAirportName5.setText(Html.fromHtml(FromText));
                    }
                }
                else if(requestCode == 13) {

                    // Leg 5 is the last leg, so its destination fills nothing further.
                    MultiToAirportName5 = data.getStringExtra("AirportName");
                    MultiToAirportID5 = data.getStringExtra("AirportID");
                    MultiToCountry5 = data.getStringExtra("Counry");
                    String FromText = "<b>" + MultiToAirportID5 +"</b>";
                    txt_ToAirportNameMulticity5.setText(Html.fromHtml(FromText));


                }
                else if (requestCode == 100) {
                    // Only "Date1" is kept for the search; the other three extras only set the
                    // day, date and month-year labels.
                    MultiDepartDate1 = data.getStringExtra("Date1");
                    txt_ArivalDateMulticity1.setText(data.getStringExtra("DateDate1"));
                    txt_ArivalDayMulticity1.setText(data.getStringExtra("DayShort") );
                    txt_ArivalMonthYearMulticity1.setText( data.getStringExtra("DateMonthYear1") );
                }
                else if (requestCode == 200) {
                    // Leg 2's date; the picker got leg 1's date as "OldDate" when it was opened.
                    MultiDepartDate2 = data.getStringExtra("Date1");
                    txt_ArivalDateMulticity2.setText(data.getStringExtra("DateDate1"));
                    txt_ArivalDayMulticity2.setText(data.getStringExtra("DayShort") );
                    txt_ArivalMonthYearMulticity2.setText( data.getStringExtra("DateMonthYear1") );

                }
                else if (requestCode == 300) {
                    // Legs 3 to 5 follow the same pattern, each with its own request code.
                    MultiDepartDate3 = data.getStringExtra("Date1");
                    txt_ArivalDateMulticity3.setText(data.getStringExtra("DateDate1"));
                    txt_ArivalDayMulticity3.setText(data.getStringExtra("DayShort") );
                    txt_ArivalMonthYearMulticity3.setText( data.getStringExtra("DateMonthYear1") );
                }
                else if (requestCode == 400) {
                    MultiDepartDate4 = data.getStringExtra("Date1");
                    txt_ArivalDateMulticity4.setText(data.getStringExtra("DateDate1"));
                    txt_ArivalDayMulticity4.setText(data.getStringExtra("DayShort") );
                    txt_ArivalMonthYearMulticity4.setText( data.getStringExtra("DateMonthYear1") );
                }
                else if (requestCode == 500) {
                    MultiDepartDate5 = data.getStringExtra("Date1");
                    txt_ArivalDateMulticity5.setText(data.getStringExtra("DateDate1"));
                    txt_ArivalDayMulticity5.setText(data.getStringExtra("DayShort") );
                    txt_ArivalMonthYearMulticity5.setText( data.getStringExtra("DateMonthYear1") );
                }
            }
            catch (Exception e)
            {
                // Failures are only printed; the user gets no message and the field for that leg
                // keeps its earlier value, unless it had already been assigned before the failure.
                e.printStackTrace();
            }
        }
    }
    /**
     * A host activity must implement this to attach the fragment; onButtonPressed is the only
     * caller shown here.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
