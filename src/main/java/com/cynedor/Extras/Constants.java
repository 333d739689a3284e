package com.cynedor.Extras;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;

import com.cynedor.Models.FlightPassanger;
import com.cynedor.Models.Model_Airport;

import java.util.ArrayList;
import java.util.List;

/**
 * State the screens share while the app runs: the chosen language and currency, the lists the
 * Dashboard loads, the passengers and price of the booking in progress, and the filter choices a
 * result screen hands to its filter screen.
 */
public class Constants {

    public static String SelectedLang = "en";
    public static String Currency = "KWD";
    public static String CurrencySymbol = "KD";
    public static List<String> ArrCurrencyCode = new ArrayList<>();
    public static List<String> ArrCurrencySymbol = new ArrayList<>();
    public static List<String> ArrFlag = new ArrayList<>();

    public static List<Model_Airport> AirlineLists = new ArrayList<>();
    public static List<String> SelectedAirline = new ArrayList<>();
    public static List<String> AirlineName = new ArrayList<>();
    public static List<CheckBox> AirlineCheckbox = new ArrayList<>();

    public static List<FlightPassanger> AllPassanger = new ArrayList<>();
    public static String SessionID = "";
    public static String BookingID = "";
    public static String PaymentPrice = "";
    public static String CouponCode = "";
    public static Double CouponDiscount = 0.0;
    public static double discountedprice = 0.0;

    /** Keys the payment SDK is initialised with: the normal one and the one for Mada cards. */
    public static String FatoorahToken = "YOUR_PAYMENT_API_KEY";
    public static String FatoorahMadaToken = "YOUR_MADA_PAYMENT_API_KEY";

    /** Lowest and highest price of the current result list, the bounds its filter resets to. */
    public static double LowestPrice = 0;
    public static double HighestPrice = 0;

    public static List<String> MealTypeName = new ArrayList<>();
    public static List<CheckBox> MealTypeCheckbox = new ArrayList<>();
    public static List<String> FacilityName = new ArrayList<>();
    public static List<CheckBox> FacilityCheckbox = new ArrayList<>();
    public static List<String> RoomTypeName = new ArrayList<>();
    public static List<CheckBox> RoomTypeCheckbox = new ArrayList<>();
    public static List<String> RoomCarName = new ArrayList<>();
    public static List<CheckBox> RoomCarCheckbox = new ArrayList<>();
    public static List<String> AreaID = new ArrayList<>();

    /** Hides the soft keyboard from whichever view of the activity has the focus. */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
