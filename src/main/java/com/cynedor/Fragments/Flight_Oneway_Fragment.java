/*
 * Collects the input for a one-way flight search and passes it to the one-way results screen.
 * onCreateView binds the views and shows today's date. It also installs click handlers of two
 * kinds: some edit fields in place (direct-flight flag, traveller counts, cabin class, airport
 * swap), and others start picker screens under request codes. onActivityResult writes each
 * picker's result back into the same fields. These fields are state shared by every handler. The
 * search button checks airports and date in a fixed order, then copies them, with counts and
 * class, into intent extras. The host activity must implement OnFragmentInteractionListener, and
 * the trip-type links also need it to be an Activity_Dashboard.
 */
package com.cynedor.Fragments;

import android.annotation.SuppressLint;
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
import com.cynedor.Flight.Activity_oneway;
import com.cynedor.Flight.Avtivity_AirlinesSelect;
import com.cynedor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import static android.app.Activity.RESULT_OK;

/**
 * Keeps the whole form in instance fields that the click lambdas and onActivityResult read and
 * write, so a value set by one handler is what the search button later sends.
 */
public class Flight_Oneway_Fragment extends Fragment {

    /**
     * Request codes for startActivityForResult. Each value is distinct, so onActivityResult can
     * tell which picker returned and which fields its intent should fill.
     */
    private static final int PICK_FROM_CITY_ONEWAY = 123;
    private static final int PICK_TO_CITY_ONEWAY = 456;
    private static final int PICK_DATE = 789;
    private static final int PICK_Airlines = 333;
    /**
     * Counts start at one adult with no children or infants. intTotal is their sum as kept by
     * TotalCount, so its starting value of 1 matches.
     */
    private int intAdults = 1;
    private int intchild = 0;
    private int intInfants = 0;
    private int intTotal = 1;
    /**
     * Airport IDs start empty so the search button can tell an airport that was never chosen.
     * CabinClassID is the internal class key sent as StrClass, while DisplayCabinClass is the
     * localized label sent as DisplayFlightClass. StrReturnDate is only handed to the date picker.
     */
    private String TToFlag = "", FFromFlag = "", StrDepartureDate = "", StrReturnDate, CabinClassID = "Economy", DisplayCabinClass = "", ToAirportName = "",
            FromAirportName = "", ToAirportID = "", FromAirportID = "", ToCountry, FromCountry;

    /**
     * FromCounry and ToCounry hold the country strings returned by the airport picker and are sent
     * as FromCountry and ToCountry. StrDirectFlight is kept as the string "1" or "0" because it
     * goes out as a string extra.
     */
    private String ToCounry = "", FromCounry = "", DepartDatetoShow, TToCountryCode, FFromCountryCode, StrDirectFlight = "0";
    private RadioButton Rb_Economy, Rb_Business, Rb_First, Rb_PremiumEconomy;
    private ImageView img_City_Flag, img_to_CityFlag;
    private TextView txt_ToCityCode, txt_DayDepart, txt_FromCountryCode, txt_ToCountryCode, txt_Depart_Date_OneWay, txt_CabinClass, txt_TotalTravelersOneWay, txt_FromCityCode, txt_Date,
            txt_to_city, txt_from_city, txt_PreferredAirline;
    private String fromdate, fromday, fromMonthyear;
    private CheckBox Cb_Direct_Flight;
    /**
     * Shared by the traveller and cabin-class dialogs. Each opening replaces it, and each Done
     * button dismisses whichever dialog was created last, which is the one on screen.
     */
    private AlertDialog dialog;
    /**
     * Set in onAttach from the host context and cleared in onDetach, so it is non-null only while
     * the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Creates the fragment with an empty argument Bundle. No argument is read back anywhere in
     * this class.
     */
    public static Flight_Oneway_Fragment newInstance() {
        Flight_Oneway_Fragment fragment = new Flight_Oneway_Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_flight_oneway, container, false);
        String lang;
        txt_Date = (TextView) rootView.findViewById(R.id.txt_Date);
        LinearLayout ll_PreferedAirlines = rootView.findViewById(R.id.ll_PreferedAirlines);
        Button bt_Search = (Button) rootView.findViewById(R.id.bt_SearchFlight);
        Cb_Direct_Flight = (CheckBox) rootView.findViewById(R.id.Cb_Direct_Flight);
        txt_ToCityCode = (TextView) rootView.findViewById(R.id.txt_ToCityCode);
        LinearLayout ll_ClassCabin = (LinearLayout) rootView.findViewById(R.id.ll_ClassCabin);
        LinearLayout ll_Travellers = (LinearLayout) rootView.findViewById(R.id.ll_Travellers);
        txt_to_city = (TextView) rootView.findViewById(R.id.txt_to_city);
        img_to_CityFlag = (ImageView) rootView.findViewById(R.id.img_to_CityFlag);
        txt_ToCountryCode = (TextView) rootView.findViewById(R.id.txt_ToCountryCode);
        txt_Depart_Date_OneWay = (TextView) rootView.findViewById(R.id.txt_Depart_Date_OneWay);
        LinearLayout ll_DepartDate = (LinearLayout) rootView.findViewById(R.id.ll_DepartDate);
        txt_from_city = (TextView) rootView.findViewById(R.id.txt_from_city);
        txt_FromCountryCode = (TextView) rootView.findViewById(R.id.txt_FromCountryCode);
        img_City_Flag = (ImageView) rootView.findViewById(R.id.img_City_Flag);
        txt_FromCityCode = (TextView) rootView.findViewById(R.id.txt_FromCityCode);
        ImageView ii_Swipe_Airports = (ImageView) rootView.findViewById(R.id.img_Swipe);
        txt_DayDepart = (TextView) rootView.findViewById(R.id.txt_DayDepart);
        txt_CabinClass = (TextView) rootView.findViewById(R.id.txt_CabinClass);
        txt_PreferredAirline = (TextView) rootView.findViewById(R.id.txt_PreferredAirline);
        txt_TotalTravelersOneWay = (TextView) rootView.findViewById(R.id.txt_TotalTravelersOneWay);
        TextView txt_btRoundTrip = (TextView) rootView.findViewById(R.id.txt_btRoundTrip);
        TextView txt_btMultiCity = (TextView) rootView.findViewById(R.id.txt_btMultiCity);
        LinearLayout ll_From_City = (LinearLayout) rootView.findViewById(R.id.ll_From_City);
        LinearLayout ll_To_City = (LinearLayout) rootView.findViewById(R.id.ll_To_City);
        // Clears the shared preferred-airline list each time the view is built, so the form starts
        // with no airline filter. The PICK_Airlines branch of onActivityResult reads this same
        // list.
        Constants.SelectedAirline.clear();
        // The same Configuration object is changed below and written back with
        // updateConfiguration, so the chosen layout direction applies to this fragment's
        // resources.
        Configuration config = getResources().getConfiguration();
        // Only a locale whose language part is "ar", including a regional form such as "ar_SA",
        // selects right-to-left layout and Arabic date names. Any other value takes the English
        // branch.
        if (getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            lang = "ar";
            config.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            lang = "en";
            config.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        // The default label matches the default CabinClassID of Economy but comes from localized
        // resources.
        DisplayCabinClass = getResources().getString(R.string.Economy);
        // "dd" gives the two-digit day of the month in the device's default locale for the large
        // date label.
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String currentDateandTime = sdf.format(new Date());
        fromdate = currentDateandTime;
        txt_Date.setText(currentDateandTime);
        // The month-year text is formatted in the default locale. The Arabic branch formats it
        // again with an ar-SA locale, so month names appear in Arabic there.
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMM yyyy");
        String f_monthyear = sdf2.format(new Date());
        fromMonthyear = sdf2.format(new Date());
        if (lang.equals("ar")) {
            Locale locale = new Locale("ar", "SA");
            SimpleDateFormat format = new SimpleDateFormat("MMM yyyy", locale);
            String myDate = format.format(new Date());
            txt_Depart_Date_OneWay.setText(myDate);
        } else {
            txt_Depart_Date_OneWay.setText(f_monthyear);
        }
        // "EEEE" gives the full weekday name, and it follows the same Arabic/English split as the
        // month-year label.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
        String f_day = simpleDateformat.format(new Date());
        fromday = simpleDateformat.format(new Date());
        if (lang.equals("ar")) {
            Locale locale = new Locale("ar", "SA");
            SimpleDateFormat format = new SimpleDateFormat("EEEE", locale);
            String myDate = format.format(new Date());
            txt_DayDepart.setText(myDate);
        } else {
            txt_DayDepart.setText(f_day);
        }
        // The search date defaults to today as year-month-day with hyphens. A fixed
        // English-language locale keeps its digits and the month abbreviation in DepartDatetoShow
        // in the same form whatever the device language.
        StrDepartureDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(new Date());
        DepartDatetoShow = new SimpleDateFormat("dd MMM yyyy", Locale.CANADA).format(new Date());
        // Reads the checkbox state and stores it as the string flag the search intent sends.
        Cb_Direct_Flight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (Cb_Direct_Flight.isChecked()) {
                StrDirectFlight = "1";
            } else {
                StrDirectFlight = "0";
            }
        });
        // Builds a new traveller dialog on each tap. The layout is inflated with a null parent
        // because the AlertDialog supplies its own container.
        ll_Travellers.setOnClickListener(view -> {
            @SuppressLint("InflateParams") View dialogView = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.layout_select_travlers, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()), R.style.CustomDialog);
            ImageView bt_AdultsCountsMinus = (ImageView) dialogView.findViewById(R.id.bt_AdultsCountsMinus);
            ImageView bt_ChildrenCountsMinus = (ImageView) dialogView.findViewById(R.id.bt_ChildrenCountsMinus);
            ImageView bt_InfantsCountsMinus = (ImageView) dialogView.findViewById(R.id.bt_InfantsCountsMinus);
            ImageView bt_InfantsCountsPlus = (ImageView) dialogView.findViewById(R.id.bt_InfantsCountsPlus);
            ImageView bt_ChildrenCountsPlus = (ImageView) dialogView.findViewById(R.id.bt_ChildrenCountsPlus);
            ImageView bt_AdultsCountsPlus = (ImageView) dialogView.findViewById(R.id.bt_AdultsCountsPlus);
            TextView txt_AdultsCounts = (TextView) dialogView.findViewById(R.id.txt_AdultsCounts);
            TextView txt_InfantsCounts = (TextView) dialogView.findViewById(R.id.txt_InfantsCounts);
            TextView txt_ChildrenCounts = (TextView) dialogView.findViewById(R.id.txt_ChildrenCounts);
            Button bt_Done = (Button) dialogView.findViewById(R.id.bt_Done);
            // Shows the current counts, so reopening the dialog continues from the last values
            // instead of resetting them.
            txt_AdultsCounts.setText(intAdults + " " + getContext().getResources().getString(R.string.adult));
            txt_ChildrenCounts.setText(intchild + " " + getContext().getResources().getString(R.string.children));
            txt_InfantsCounts.setText(intInfants + " " + getContext().getResources().getString(R.string.Infant));
            bt_Done.setOnClickListener(view1 -> {
                // intTotal and the traveller label are recomputed whenever the dialog closes, by
                // Done or any other way, so they match the counts that are sent.
                TotalCount();
                dialog.dismiss();
            });
            // Adults never drop below one, because the count is decremented only when it is at
            // least 2.
            bt_AdultsCountsMinus.setOnClickListener(view12 -> {
                if (intAdults >= 2) {
                    intAdults--;
                    txt_AdultsCounts.setText(intAdults + " " + getContext().getResources().getString(R.string.adult));
                }
                // infants may not outnumber adults
                if (intInfants >= intAdults) {
                    intInfants = intAdults;
                    txt_InfantsCounts.setText(intInfants + " " + getContext().getResources().getString(R.string.Infant));
                }
            });
            // The sum is checked before the increment, so the total can reach 9 but no more. At a
            // total of 8 the check passes and the count becomes 9; at 9 it fails. Children and
            // infants share the same cap.
            bt_AdultsCountsPlus.setOnClickListener(view13 -> {
                if (intAdults + intchild + intInfants <= 8) {
                    intAdults++;
                    txt_AdultsCounts.setText(intAdults + " " + getContext().getResources().getString(R.string.adult));
                }
            });
            // Children are decremented only from 1 or more, so the count never goes negative.
            bt_ChildrenCountsMinus.setOnClickListener(view14 -> {
                if (intchild >= 1) {
                    intchild = intchild - 1;
                    txt_ChildrenCounts.setText(intchild + " " + getContext().getResources().getString(R.string.children));
                }
            });
            bt_ChildrenCountsPlus.setOnClickListener(view15 -> {
                if (intAdults + intchild + intInfants <= 8) {
                    intchild = intchild + 1;
                    txt_ChildrenCounts.setText(intchild + " " + getContext().getResources().getString(R.string.children));
                }
            });
            // Infants are decremented only from 1 or more, so the count never goes negative.
            bt_InfantsCountsMinus.setOnClickListener(view16 -> {
                if (intInfants >= 1) {
                    intInfants = intInfants - 1;
                    txt_InfantsCounts.setText(intInfants + " " + getContext().getResources().getString(R.string.Infant));
                }
            });
            // An infant is added only while infants are fewer than adults. With 2 adults and 1
            // infant the count rises to 2 and then stops. Together with the rule on adult minus,
            // infants never exceed adults.
            bt_InfantsCountsPlus.setOnClickListener(view17 -> {
                if (intAdults + intchild + intInfants <= 8) {
                    if (intInfants <= intAdults - 1) {
                        intInfants = intInfants + 1;
                        txt_InfantsCounts.setText(intInfants + " " + getContext().getResources().getString(R.string.Infant));
                    }
                }
            });
            builder.setView(dialogView);
            builder.setCancelable(true);
            dialog = builder.create();
            dialog.setOnDismissListener(dialogInterface -> TotalCount());
            dialog.show();
        });
        // Builds a new cabin-class dialog on each tap. The radio buttons are stored in fields so
        // the group listener can query them.
        ll_ClassCabin.setOnClickListener(view -> {
            @SuppressLint("InflateParams") View dialogView = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.layout_cabin_class, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()), R.style.CustomDialog);
            Rb_Economy = (RadioButton) dialogView.findViewById(R.id.Rb_Economy);
            Rb_PremiumEconomy = (RadioButton) dialogView.findViewById(R.id.Rb_PremiumEconomy);
            Rb_Business = (RadioButton) dialogView.findViewById(R.id.Rb_Business);
            Rb_First = (RadioButton) dialogView.findViewById(R.id.Rb_First);
            RadioGroup Rg_CabinClass = (RadioGroup) dialogView.findViewById(R.id.Rg_CabinClass);
            Button bt_Done = (Button) dialogView.findViewById(R.id.bt_Done);
            bt_Done.setOnClickListener(view18 -> dialog.dismiss());
            // Checks the radio for the current class before the group listener is attached, so
            // this preselection does not rewrite the class fields. A key that matches no case
            // leaves every button unchecked.
            switch (CabinClassID) {
                case "PremiumEconomy":
                    Rb_PremiumEconomy.setChecked(true);
                    break;
                case "Economy":
                    Rb_Economy.setChecked(true);
                    break;
                case "First":
                    Rb_First.setChecked(true);
                    break;
                case "Business":
                    Rb_Business.setChecked(true);
                    break;
            }
            builder.setView(dialogView);
            builder.setCancelable(true);
            dialog = builder.create();
            dialog.show();
            // The listener looks at which button is checked rather than at the id argument. Each
            // choice sets the internal key, the localized label used for the extra, and the
            // visible text together, so the three always agree.
            Rg_CabinClass.setOnCheckedChangeListener((radioGroup, i) -> {
                if (Rb_Economy.isChecked()) {
                    CabinClassID = "Economy";
                    DisplayCabinClass = getResources().getString(R.string.Economy);
                    txt_CabinClass.setText(getResources().getString(R.string.Economy));
                } else if (Rb_PremiumEconomy.isChecked()) {
                    CabinClassID = "PremiumEconomy";
                    DisplayCabinClass = getResources().getString(R.string.PremiumEconomy);
                    txt_CabinClass.setText(getResources().getString(R.string.PremiumEconomy));
                } else if (Rb_Business.isChecked()) {
                    CabinClassID = "Business";
                    DisplayCabinClass = getResources().getString(R.string.Business);
                    txt_CabinClass.setText(getResources().getString(R.string.Business));
                } else if (Rb_First.isChecked()) {
                    CabinClassID = "First";
                    DisplayCabinClass = getResources().getString(R.string.First);
                    txt_CabinClass.setText(getResources().getString(R.string.First));
                }
            });
        });
        // Both trip-type links cast the host to Activity_Dashboard and ask it to swap in the other
        // search fragment. Under any other host the cast throws ClassCastException.
        txt_btRoundTrip.setOnClickListener(v -> ((Activity_Dashboard) Objects.requireNonNull(getActivity())).loadRoundTripfragment());
        txt_btMultiCity.setOnClickListener(v -> ((Activity_Dashboard) Objects.requireNonNull(getActivity())).loadMulticityfragment());
        // Opens the date picker in single-date mode and preselects the current search date. The
        // result comes back under PICK_DATE.
        ll_DepartDate.setOnClickListener(view -> {
            Intent i = new Intent(getContext(), Activity_DateRange.class);
            i.putExtra("PreSelectedDate", StrDepartureDate);
            i.putExtra("PreReturnDate", StrReturnDate);
            i.putExtra("Mode", "Single");
            startActivityForResult(i, PICK_DATE);
        });
        // The picker's choices are read from Constants.SelectedAirline when it returns under
        // PICK_Airlines.
        ll_PreferedAirlines.setOnClickListener(view -> {
            Intent i = new Intent(getContext(), Avtivity_AirlinesSelect.class);
            startActivityForResult(i, PICK_Airlines);
        });
        // The departure and destination pickers use the same Activity_Airport. Only the title
        // differs, and the request code decides which end's fields receive the result.
        ll_From_City.setOnClickListener(view -> {
            Intent i = new Intent(getContext(), Activity_Airport.class);
            i.putExtra("Title", getResources().getString(R.string.DepartureAirport));
            startActivityForResult(i, PICK_FROM_CITY_ONEWAY);
        });
        ll_To_City.setOnClickListener(view -> {
            Intent i = new Intent(getContext(), Activity_Airport.class);
            i.putExtra("Title", getResources().getString(R.string.DestinationAirport));
            startActivityForResult(i, PICK_TO_CITY_ONEWAY);
        });
        // Exchanges every from/to pair at once: flags, country codes, city codes, city labels,
        // airport names, IDs, countries and country-code fields. After a swap, the checks and
        // extras on the search button follow the reversed route.
        ii_Swipe_Airports.setOnClickListener(v -> {
            String tempflag = TToFlag;
            TToFlag = FFromFlag;
            FFromFlag = tempflag;
            // Reloads both flags from the swapped sources with disk and memory caching turned off,
            // so each image view fetches its new image rather than a cached one.
            Glide.with(Objects.requireNonNull(getContext())).load(TToFlag).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(img_to_CityFlag);
            Glide.with(getContext()).load(FFromFlag).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(img_City_Flag);
            String TToCode = txt_ToCountryCode.getText().toString();
            txt_ToCountryCode.setText(txt_FromCountryCode.getText().toString());
            txt_FromCountryCode.setText(TToCode);
            String FFFrom = txt_FromCityCode.getText().toString();
            String Tto = txt_ToCityCode.getText().toString();
            txt_FromCityCode.setText(Tto);
            txt_ToCityCode.setText(FFFrom);
            // FromCountry and ToCountry serve here only as temporaries holding the two city-label
            // texts while they trade places.
            FromCountry = txt_from_city.getText().toString();
            ToCountry = txt_to_city.getText().toString();
            txt_to_city.setText(FromCountry);
            txt_from_city.setText(ToCountry);
            // Swapping the names and IDs, not only the labels, is what makes the search button
            // validate and send the reversed route.
            String temp11 = ToAirportName;
            ToAirportName = FromAirportName;
            FromAirportName = temp11;
            temp11 = FromAirportID;
            FromAirportID = ToAirportID;
            ToAirportID = temp11;
            String FromCounry1 = FromCounry;
            String ToCounry1 = ToCounry;
            ToCounry = FromCounry1;
            FromCounry = ToCounry1;
            String FFromCountryCode2 = FFromCountryCode;
            FFromCountryCode = TToCountryCode;
            TToCountryCode = FFromCountryCode2;
        });
        // The checks run in a fixed order and stop at the first failure: departure airport,
        // destination airport, distinct airports, then date. Each failure shows a long snackbar on
        // the host's MainContainerFlightSearch view with yellow text.
        bt_Search.setOnClickListener(v -> {
            if (FromAirportID.equals("")) {
                Snackbar snackbar = Snackbar.make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.PleaseChooseDepartureAirport), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.RED);
                View snackbarView = snackbar.getView();
                TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
            } else if (ToAirportID.equals("")) {
                Snackbar snackbar = Snackbar.make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.PleaseChooseDestinationAirport), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.RED);
                View snackbarView = snackbar.getView();
                TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
            } else if (FromAirportID.equals(ToAirportID)) {
                Snackbar snackbar = Snackbar.make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.DestinationAirportshoulddefferentfromDepartureAirport), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.RED);
                View snackbarView = snackbar.getView();
                TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
            } else if (StrDepartureDate.equals("")) {
                Snackbar snackbar = Snackbar.make(Objects.requireNonNull(getActivity()).findViewById(R.id.MainContainerFlightSearch), getResources().getString(R.string.PleaseChooseDate), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.RED);
                View snackbarView = snackbar.getView();
                TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
            } else {
                Intent i = new Intent(getContext(), Activity_oneway.class);
                // All counts are sent as strings. "StrTraveller" uses intTotal, which is
                // updated whenever the traveller dialog closes.
                i.putExtra("Adult", "" + intAdults);
                i.putExtra("Child", "" + intchild);
                i.putExtra("Infant", "" + intInfants);
                i.putExtra("FromAirportName", FromAirportName);
                i.putExtra("FromAirportID", FromAirportID);
                i.putExtra("ToAirportName", ToAirportName);
                i.putExtra("ToAirportID", ToAirportID);
                // StrType and StrReturnDate go out as empty strings for this one-way request.
                // StrCurrency is taken from the shared Constants.Currency value.
                i.putExtra("StrType", "");
                i.putExtra("StrTraveller", "" + intTotal);
                i.putExtra("StrDepartureDate", StrDepartureDate);
                i.putExtra("StrReturnDate", "");
                i.putExtra("StrClass", CabinClassID);
                i.putExtra("StrCurrency", Constants.Currency);
                i.putExtra("DisplayFlightClass", DisplayCabinClass);
                i.putExtra("ShowDirectFlight", StrDirectFlight);
                i.putExtra("FromCountry", FromCounry);
                i.putExtra("ToCountry", ToCounry);
                i.putExtra("DepartDatetoShow", DepartDatetoShow);
                startActivity(i);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sums the three counts into intTotal and shows the bare number. For example, 2 adults, 1
     * child and 1 infant give 4.
     */
    private void TotalCount() {
        intTotal = intAdults + intchild + intInfants;
        txt_TotalTravelersOneWay.setText("" + intTotal);
    }

    /**
     * Passes the uri to the host only while attached. Once onDetach has cleared the listener, the
     * call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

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
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled picker leaves every field as it was.
        if (resultCode == RESULT_OK) {
            // Any exception in a branch is printed and swallowed. Fields assigned before the
            // throwing statement keep their new values.
            try {
                if (requestCode == PICK_FROM_CITY_ONEWAY) {
                    FromAirportName = data.getStringExtra("AirportName");
                    FromAirportID = data.getStringExtra("AirportID");
                    FromCounry = data.getStringExtra("Counry");
                    FFromFlag = data.getStringExtra("Flag");
                    FFromCountryCode = data.getStringExtra("CountryCode");
                    // Builds HTML with the airport name and ID in bold around the plain country,
                    // as "<b>name</b> country <b>ID</b>", and Html.fromHtml renders it into the
                    // city label.
                    String Ff_airPort = "<b>" + FromAirportName + "</b>";
                    String fromcuntry = "" + FromCounry;
                    String Ff_From = "<b>" + FromAirportID + "</b>";
                    txt_from_city.setText(Html.fromHtml(Ff_airPort + " " + fromcuntry + " " + Ff_From));
                    txt_FromCityCode.setText(FromAirportID);
                    txt_FromCountryCode.setText(FFromCountryCode);
                    // thumbnail(0.4f) has Glide show a version at 40 percent of full size while
                    // the full flag image loads.
                    Glide.with(Objects.requireNonNull(getActivity())).load(FFromFlag).thumbnail(0.4f).into(img_City_Flag);
                } else if (requestCode == PICK_TO_CITY_ONEWAY) {
                    // Same steps as the departure branch, applied to the destination fields,
                    // labels and flag.
                    ToAirportName = data.getStringExtra("AirportName");
                    ToAirportID = data.getStringExtra("AirportID");
                    ToCounry = data.getStringExtra("Counry");
                    TToFlag = data.getStringExtra("Flag");
                    TToCountryCode = data.getStringExtra("CountryCode");
                    String Tf_airPort = "<b>" + ToAirportName + "</b>";
                    String tocountry = "" + ToCounry;
                    String Tf_To = "<b>" + ToAirportID + "</b>";
                    txt_ToCityCode.setText(ToAirportID);
                    txt_ToCountryCode.setText(TToCountryCode);
                    txt_to_city.setText(Html.fromHtml(Tf_airPort + " " + tocountry + " " + Tf_To));
                    Glide.with(Objects.requireNonNull(getActivity())).load(TToFlag).thumbnail(0.4f).into(img_to_CityFlag);
                } else if (requestCode == PICK_DATE) {
                    // Date1 is the machine date used for the search. DateDate1 and DateMonthYear1
                    // are joined with a space into the readable DepartDatetoShow, and DateDay1
                    // gives the weekday label.
                    StrDepartureDate = data.getStringExtra("Date1");
                    txt_Date.setText(data.getStringExtra("DateDate1"));
                    txt_DayDepart.setText(data.getStringExtra("DateDay1"));
                    DepartDatetoShow = data.getStringExtra("DateDate1") + " " + data.getStringExtra("DateMonthYear1");
                    fromdate = data.getStringExtra("DateDate1");
                    fromday = data.getStringExtra("DateDay1");
                    fromMonthyear = data.getStringExtra("DateMonthYear1");
                    txt_Depart_Date_OneWay.setText("" + data.getStringExtra("DateMonthYear1"));
                } else if (requestCode == PICK_Airlines) {
                    // Joins the shared airline list with ", " and adds no separator after the last
                    // entry. For example, two entries A and B give "A, B", and a single entry
                    // gives just that entry.
                    StringBuilder airlineNames = new StringBuilder();
                    for (int i = 0; i < Constants.SelectedAirline.size(); i++) {
                        if (i == (Constants.SelectedAirline.size() - 1)) {
                            airlineNames.append(Constants.SelectedAirline.get(i));
                        } else {
                            airlineNames.append(Constants.SelectedAirline.get(i)).append(", ");
                        }
                    }
                    // An empty list produces an empty string, which shows the localized no-airline
                    // text in place of a blank label.
                    if (airlineNames.toString().equals("")) {
                        txt_PreferredAirline.setText(getResources().getString(R.string.Noairlineselected));
                    } else {
                        txt_PreferredAirline.setText("" + airlineNames);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the host activity and checked in onAttach. The fragment calls it only through
     * onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
