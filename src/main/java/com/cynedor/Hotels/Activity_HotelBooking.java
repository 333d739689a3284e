/*
 * Runs the booking form for one chosen hotel room: it collects a lead guest per room and the
 * contact details, loads the room policy, the price, the coupons and the gateway charges from the
 * server, applies coupons, and submits the booking before opening a payment screen. onCreate reads
 * the hotel JSON, the RoomModel and the per-room guest list from the launching Intent, builds the
 * guest forms in SetPassangers and then calls CallApi. The CallApi reply fills PriceFinal, Coupons
 * and the gateway rows. ShowPolicy then fills finalroomsselected for showValues and reveals the
 * proceed button. That button runs checkblankornot, then SendDataToServer, then
 * SetBookAndRedirect, which stores the booking in Constants and opens the chosen gateway, going
 * through GetKentUrl and RedirectKnet for gateway 1. OkHttp callbacks run off the UI thread, so
 * view work inside them is posted with runOnUiThread.
 */
package com.cynedor.Hotels;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.icu.text.DecimalFormat;
import android.icu.text.DecimalFormatSymbols;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_WebView;
import com.cynedor.Activities.KnetActivity;
import com.cynedor.Adapters.Adpter_Coupons;
import com.cynedor.Extras.ConnectionDetector;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Models.HotelPassanger;
import com.cynedor.Models.Model_Coupons;
import com.cynedor.Models.Model_GuestRoom;
import com.cynedor.Models.RoomModel;
import com.cynedor.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import khangtran.preferenceshelper.PrefHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_HotelBooking extends AppCompatActivity
{
    ImageView img_hotel, img_star1, img_star2, img_star3, img_star4, img_star5, img_backbooking;
    Button bt_Search, bt_Proceedtopay;
    EditText et_EmailContactInfo, et_phonenumber;
    TextView txt_HotelName, txt_HotelAddressHotel, txt_fromtodate, txt_termsandconditions, txt_noofnight, et_EnterPromo, txt_BottomPrice;
    /**
     * One HotelPassanger for each adult and each child across all rooms, built by SetPassangers.
     * SendDataToServer fills in the names and serialises the whole list with Gson as the
     * PassangerDetail form field.
     */
    List<HotelPassanger> TravellerList = new ArrayList<>();
    HotelPassanger passenger;
    LinearLayout ll_InflaterHotelTravlerDetails;
    /**
     * Default OkHttpClient with OkHttp's standard timeouts. Only GetKentUrl uses it; the other
     * requests build their own clients with much longer timeouts.
     */
    OkHttpClient client = new OkHttpClient();
    RadioButton rb_Termsandconditions;
    SearchableSpinner sp_CountryCode;
    TextView txt_privacy;
    /**
     * Replaced by every showProgressDialog call, so hideProgressDialog dismisses only the most
     * recently created dialog. It stays null until the first show, which onCreate triggers through
     * CallApi.
     */
    private ProgressDialog mProgressDialog;
    /**
     * DepatrDate and ReturnDate must be in yyyy-MM-dd form for the night count in onCreate. The
     * field room first holds the RoomModel JSON from the Intent and is later overwritten with the
     * singular or plural room label.
     */
    String DepatrDate, ReturnDate, RoomData, room;
    RadioButton Rb_PaymentGateway, Rb_PaymentGateway2, Rb_PaymentGateway3, Rb_PaymentGateway4;
    TextView txt_payment_Price1, txt_payment_Price2, txt_payment_Price3;
    /**
     * These stay 0 unless the HotelPolicy reply gives a non-zero Amount for the matching gateway.
     * SendDataToServer sends the selected one as PaymentGatewayCharges, and MyFathooraCharges
     * serves both gateway 3 and gateway 4.
     */
    int KnetPaymentCharges = 0, MasterCardCharges = 0, MyFathooraCharges = 0;

    /**
     * childno and adultno are only read from the Intent here. roomsize is replaced later by the
     * number of entries in GuestsModel.
     */
    int childno, adultno, roomsize;
    LinearLayout ll_PaymentGatway1, ll_PaymentGatway2, ll_PaymentGatway3, ll_RoomsTypesandName;
    /**
     * ArrFirstName, ArrLastName and ArrRdBtn1 to ArrRdBtn3 are parallel lists: index i holds the
     * lead-guest views of room i, in the order SetPassangers adds them. checkblankornot and
     * SendDataToServer both index them by room this way.
     */
    List<EditText> ArrFirstName = new ArrayList<>();
    List<EditText> ArrLastName = new ArrayList<>();
    List<RadioButton> ArrRdBtn1 = new ArrayList<>();
    List<RadioButton> ArrRdBtn2 = new ArrayList<>();
    List<RadioButton> ArrRdBtn3 = new ArrayList<>();
    List<String> ArrStrType = new ArrayList<>();
    /**
     * Base room price chosen in onCreate from RmMdl, using the discounted price whenever it is not
     * exactly "0". It is sent as the Price field of the booking.
     */
    double ToalPrices = 0;
    RoomModel RmMdl;
    List<Model_GuestRoom> GuestsModel = new ArrayList<>();
    /**
     * The coupon code that CouponCodeApi posts. It is set from the dialog's text field or through
     * ApplyCode.
     */
    String CouponEditTextValue = "";
    /**
     * Sum of adults and children over every room in GuestsModel, computed once in onCreate.
     */
    int TotalGuets = 0;
    /**
     * Cleared and refilled from the DiscountCoupons array of the HotelPolicy reply. Each coupon
     * dialog builds a fresh Adpter_Coupons over this list.
     */
    List<Model_Coupons> Coupons = new ArrayList<>();
    RelativeLayout Rl_ApplyCode;
    /**
     * Points at the error label inside the most recently opened coupon dialog. A rejected code is
     * written there by the CouponCodeApi callback.
     */
    TextView txt_invalidmsg;
    Adpter_Coupons CpnAdapter;
    /**
     * Shared by the coupon dialog and the cancellation-policy dialog, so a successful coupon
     * dismisses whichever of the two was assigned last.
     */
    AlertDialog dialog;

    /**
     * Either "ar" or "en". It is appended to the policy page URLs and posted as language to
     * HotelPolicy.
     */
    String LanguageString = "";
    Locale current;
    JSONObject HotelObject = null;
    /**
     * Price string from the HotelPolicy reply. showValues and the coupon callback both parse it as
     * a double to show the bottom total.
     */
    String PriceFinal = "";
    /**
     * showValues adds each room's rounded price to this running total.
     */
    double BottomTotalCost;

    /**
     * Returns true only when the whole string matches the pattern; an empty string never matches.
     * Passing null would make Pattern.matcher throw, so callers check for empty text first.
     */
    public static boolean isEmailValid(String email)
    {

        boolean isValid = false;
        String expression = "^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches())
        {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_booking);

        txt_payment_Price3 = findViewById(R.id.txt_payment_Price3);
        txt_payment_Price2 = findViewById(R.id.txt_payment_Price2);
        txt_payment_Price1 = findViewById(R.id.txt_payment_Price1);
        ll_PaymentGatway1 = findViewById(R.id.ll_PaymentGatway1);
        ll_PaymentGatway2 = findViewById(R.id.ll_PaymentGatway2);
        ll_PaymentGatway3 = findViewById(R.id.ll_PaymentGatway3);
        ll_RoomsTypesandName = findViewById(R.id.ll_RoomsTypesandName);
        Rl_ApplyCode = findViewById(R.id.Rl_ApplyCode);
        et_EmailContactInfo = findViewById(R.id.et_EmailContactInfo);
        txt_termsandconditions = findViewById(R.id.txt_termsandconditions);
        txt_privacy = findViewById(R.id.txt_privacy);
        Rb_PaymentGateway = findViewById(R.id.Rb_PaymentGateway);
        Rb_PaymentGateway2 = findViewById(R.id.Rb_PaymentGateway2);
        Rb_PaymentGateway3 = findViewById(R.id.Rb_PaymentGateway3);
        Rb_PaymentGateway4 = findViewById(R.id.Rb_PaymentGateway4);
        txt_privacy = findViewById(R.id.txt_privacy);
        txt_BottomPrice = findViewById(R.id.txt_BottomPrice);
        rb_Termsandconditions = findViewById(R.id.rb_Termsandconditions);

        img_hotel = findViewById(R.id.img_hotel);
        txt_HotelName = findViewById(R.id.txt_HotelName);
        txt_HotelAddressHotel = findViewById(R.id.txt_HotelAddressHotel);
        img_star1 = findViewById(R.id.img_star1);
        img_star2 = findViewById(R.id.img_star2);
        img_star3 = findViewById(R.id.img_star3);
        img_star4 = findViewById(R.id.img_star4);
        img_star5 = findViewById(R.id.img_star5);
        txt_fromtodate = findViewById(R.id.txt_fromtodate);
        txt_noofnight = findViewById(R.id.txt_noofnight);
        et_phonenumber = findViewById(R.id.et_phonenumber);
        et_EnterPromo = findViewById(R.id.txt_EnterPromo);
        bt_Search = findViewById(R.id.bt_Search);
        bt_Proceedtopay = findViewById(R.id.bt_Proceedtopay);
        sp_CountryCode = findViewById(R.id.sp_CountryCode);
        img_backbooking = findViewById(R.id.img_backbooking);
        ll_InflaterHotelTravlerDetails = findViewById(R.id.ll_InflaterHotelTravlerDetails);
        // The proceed button stays hidden until ShowPolicy has parsed the room data. The coupon
        // row appears only when HotelPolicy reports coupons as enabled.
        bt_Proceedtopay.setVisibility(View.GONE);
        Rl_ApplyCode.setVisibility(View.GONE);
        // These Constants fields are static and are read by later screens and by GetKentUrl.
        // Clearing them here keeps an earlier booking's ID, price or coupon out of this one.
        Constants.BookingID = "";
        Constants.PaymentPrice = "";
        // PrefHelper must be initialised before getStringVal reads the stored UserID in the coupon
        // and booking requests.
        PrefHelper.initHelper(this);
        Constants.CouponCode = "";
        Constants.CouponDiscount = 0.0;
        // Only a locale whose language part is "ar", including one with a region suffix such as
        // "ar_EG", selects right-to-left layout and the "ar" language code. Any other locale takes
        // the "en" branch. LanguageString is appended to the policy URLs and sent to HotelPolicy.
        final Configuration configuration = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        if (current.getLanguage().equals("ar"))
        {
            Locale locale2 = new Locale("ar");
            configuration.setLayoutDirection(locale2);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else
        {
            Locale locale2 = new Locale("en");
            configuration.setLayoutDirection(locale2);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        // The four gateway buttons are kept mutually exclusive by hand. Checking one unchecks the
        // other three, and the unchecks fire these listeners with b false, which do nothing, so
        // the listeners never loop.
        Rb_PaymentGateway.setOnCheckedChangeListener((compoundButton, b) ->
        {
            if (b)
            {
                Rb_PaymentGateway.setChecked(true);
                Rb_PaymentGateway2.setChecked(false);
                Rb_PaymentGateway3.setChecked(false);
                Rb_PaymentGateway4.setChecked(false);
            }

        });
        Rb_PaymentGateway2.setOnCheckedChangeListener((compoundButton, b) ->
        {
            if (b)
            {
                Rb_PaymentGateway.setChecked(false);
                Rb_PaymentGateway2.setChecked(true);
                Rb_PaymentGateway3.setChecked(false);
                Rb_PaymentGateway4.setChecked(false);
            }

        });
        Rb_PaymentGateway3.setOnCheckedChangeListener((compoundButton, b) ->
        {
            if (b)
            {
                Rb_PaymentGateway.setChecked(false);
                Rb_PaymentGateway2.setChecked(false);
                Rb_PaymentGateway3.setChecked(true);
                Rb_PaymentGateway4.setChecked(false);
            }

        });
        Rb_PaymentGateway4.setOnCheckedChangeListener((compoundButton, b) ->
        {
            if (b)
            {
                Rb_PaymentGateway.setChecked(false);
                Rb_PaymentGateway2.setChecked(false);
                Rb_PaymentGateway3.setChecked(false);
                Rb_PaymentGateway4.setChecked(true);

            }
        });

        // The screen depends on these extras. HotelData is the hotel JSON, room is one RoomModel
        // as JSON, RoomData is a JSON list of Model_GuestRoom, one entry per room, and the two
        // dates are in yyyy-MM-dd form.
        Intent intent = getIntent();
        String Result = intent.getStringExtra("HotelData");
        childno = intent.getIntExtra("childno", 0);
        adultno = intent.getIntExtra("adultno", 0);
        roomsize = intent.getIntExtra("roomsize", 0);
        RoomData = intent.getStringExtra("RoomData");
        room = intent.getStringExtra("room");
        DepatrDate = intent.getStringExtra("DepatrDate");
        ReturnDate = intent.getStringExtra("ReturnDate");
        String RoomImage = intent.getStringExtra("RoomImage");
        try
        {
            HotelObject = new JSONObject(Result);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // An empty image URL falls back to the bundled placeholder drawable.
        if (!RoomImage.equals(""))
        {
            Picasso.get().load(RoomImage).into(img_hotel);
        } else
        {
            Picasso.get().load(R.drawable.room_placeholder).into(img_hotel);
        }
        // The dates are shown with fixed check-in and check-out hours appended.
        txt_fromtodate.setText(DepatrDate + " (2PM)" + " -" + ReturnDate + " ( 12PM)");
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date1 = null;
        Date date2 = null;
        try
        {
            date1 = myFormat.parse(DepatrDate);
            date2 = myFormat.parse(ReturnDate);

        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        long diff = date2.getTime() - date1.getTime();
        // Rounding the day difference absorbs an hour lost or gained at a clock change. For
        // example, 71 hours gives 2.96, which rounds to 3. Dates three days apart give days = 4,
        // and the label shows days - 1 = 3 nights.
        int days = (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)) + 1;

        txt_noofnight.setText((days - 1) + " " + getResources().getString(R.string.Night));

        Gson gson = new Gson();
        // RmMdl supplies the group ID for HotelPolicy, the original room data and prices for the
        // booking, and the base price computed below.
        RmMdl = gson.fromJson(room, RoomModel.class);

        java.lang.reflect.Type type = new TypeToken<List<Model_GuestRoom>>()
        {
        }.getType();
        GuestsModel = gson.fromJson(RoomData, type);
        // Rooms of 2 adults plus 1 child and 1 adult plus 0 children give TotalGuets = 4.
        for (int i = 0; i < GuestsModel.size(); i++)
        {
            TotalGuets = TotalGuets + (GuestsModel.get(i).getAdultcount() + GuestsModel.get(i).getChildcount());
        }
        // Entries come from a string array resource. SendDataToServer later keeps the text after
        // the first '+', so every entry needs a '+'.
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.array_country_code));
        sp_CountryCode.setAdapter(dataAdapter2);
        txt_privacy.setOnClickListener(v ->
        {
            Intent privacyIntent = new Intent(getApplicationContext(), Activity_WebView.class);
            // Opens the policy page in the in-app web view, in the current language.
            privacyIntent.putExtra("URL", "https://reservations.example/api/PrivacyPolicy/" + LanguageString);
            startActivity(privacyIntent);
        });
        txt_termsandconditions.setOnClickListener(v ->
        {
            Intent termsIntent = new Intent(getApplicationContext(), Activity_WebView.class);
            termsIntent.putExtra("URL", "https://reservations.example/api/TermsConditions/" + LanguageString);
            startActivity(termsIntent);
        });

        try
        {
            // Only "1" to "5" change the star views; any other value leaves them as the layout
            // defines them. A missing Star, Name or Address key throws, and the catch then skips
            // the remaining text fields.
            switch (HotelObject.getString("Star"))
            {
                case "1":
                    img_star1.setVisibility(View.VISIBLE);
                    img_star2.setVisibility(View.GONE);
                    img_star3.setVisibility(View.GONE);
                    img_star4.setVisibility(View.GONE);
                    img_star5.setVisibility(View.GONE);
                    break;
                case "2":
                    img_star1.setVisibility(View.VISIBLE);
                    img_star2.setVisibility(View.VISIBLE);
                    img_star3.setVisibility(View.GONE);
                    img_star4.setVisibility(View.GONE);
                    img_star5.setVisibility(View.GONE);
                    break;
                case "3":
                    img_star1.setVisibility(View.VISIBLE);
                    img_star2.setVisibility(View.VISIBLE);
                    img_star3.setVisibility(View.VISIBLE);
                    img_star4.setVisibility(View.GONE);
                    img_star5.setVisibility(View.GONE);
                    break;
                case "4":
                    img_star1.setVisibility(View.VISIBLE);
                    img_star2.setVisibility(View.VISIBLE);
                    img_star3.setVisibility(View.VISIBLE);
                    img_star4.setVisibility(View.VISIBLE);
                    img_star5.setVisibility(View.GONE);
                    break;
                case "5":
                    img_star1.setVisibility(View.VISIBLE);
                    img_star2.setVisibility(View.VISIBLE);
                    img_star3.setVisibility(View.VISIBLE);
                    img_star4.setVisibility(View.VISIBLE);
                    img_star5.setVisibility(View.VISIBLE);
                    break;
            }
            txt_HotelName.setText(HotelObject.getString("Name"));
            txt_HotelAddressHotel.setText(HotelObject.getString("Address"));

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Counting the parsed guest list replaces the Intent value, so the label below matches the
        // rooms actually listed.
        roomsize = GuestsModel.size();
        if (roomsize > 1)
        {
            room = getResources().getString(R.string.roomms);
        } else
        {
            room = getResources().getString(R.string.room);
        }
        img_backbooking.setOnClickListener(view ->
        {
            finish();
        });
        // Mirrors the back arrow so that it points the right way in a right-to-left layout.
        if (LanguageString.equals("ar"))
        {
            img_backbooking.setRotationY(180f);
        }

        // Every tap inflates a new dialog view and a new adapter over Coupons, then repoints the
        // txt_invalidmsg and dialog fields. The CouponCodeApi callback reaches this particular
        // dialog through those fields.
        Rl_ApplyCode.setOnClickListener(view ->
        {
            View alertDialogView = getLayoutInflater().inflate(R.layout.layout_discount_coupons, null);
            final EditText edt_Discountapply = alertDialogView.findViewById(R.id.edt_Discountapply);
            final Button bt_applycoupons = alertDialogView.findViewById(R.id.bt_applycoupons);
            final ImageView img_Close = alertDialogView.findViewById(R.id.img_Close);
            final RecyclerView rv_DiscountsList = alertDialogView.findViewById(R.id.rv_DiscountsList);
            txt_invalidmsg = alertDialogView.findViewById(R.id.txt_invalidmsg);
            CpnAdapter = new Adpter_Coupons(this, Coupons, "HotelBooking");

            GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 1);
            rv_DiscountsList.setLayoutManager(linearLayoutManager);
            rv_DiscountsList.setItemAnimator(new DefaultItemAnimator());
            rv_DiscountsList.setAdapter(CpnAdapter);
            CpnAdapter.notifyDataSetChanged();

            AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setTitle("Discount Coupons");

            alertbox.setView(alertDialogView);
            alertbox.setCancelable(true);

            dialog = alertbox.create();
            dialog.show();

            img_Close.setOnClickListener(view1 ->
            {
                dialog.dismiss();
            });

            bt_applycoupons.setOnClickListener(view12 ->
            {
                // An empty code is ignored, so no request is sent and the dialog stays open.
                if (!edt_Discountapply.getText().toString().equals(""))
                {
                    CouponEditTextValue = edt_Discountapply.getText().toString();
                    try
                    {
                        CouponCodeApi();
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    Constants.hideKeyboard(this);
                }
            });
            // cancel
            img_Close.setOnClickListener(view13 ->
            {
                dialog.dismiss();
            });

        });
        final NumberFormat formatterTotalPrice = NumberFormat.getNumberInstance();
        formatterTotalPrice.setMinimumFractionDigits(2);
        formatterTotalPrice.setMaximumFractionDigits(2);

        final NumberFormat formatterNoorNight = NumberFormat.getNumberInstance();
        formatterNoorNight.setMinimumFractionDigits(2);
        formatterNoorNight.setMaximumFractionDigits(2);

        bt_Proceedtopay.setOnClickListener(view ->
        {
            try
            {
                checkblankornot();
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

        });

        // Only the exact string "0" counts as no discount. Price "120.5" with DiscountPrice "0"
        // gives 120.5, and DiscountPrice "100" gives 100.
        if (RmMdl.getDiscountPrice().equals("0"))
        {
            ToalPrices = ToalPrices + Double.parseDouble(RmMdl.getPrice());
        } else
        {
            ToalPrices = ToalPrices + Double.parseDouble(RmMdl.getDiscountPrice());
        }


        // The list is cleared so that SetPassangers builds exactly one entry per guest listed in
        // GuestsModel.
        TravellerList.clear();
        // The guest forms are built before CallApi. CallApi needs RmMdl and HotelObject, which
        // were set above, and its reply later fills the rest of the screen.
        SetPassangers();
        try
        {
            CallApi();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Public entry point that applies a given code without reading the dialog's text field. It
     * stores the code, then runs the same request as the apply button.
     */
    public void ApplyCode(String Code) throws JSONException
    {
        CouponEditTextValue = Code;
        CouponCodeApi();

    }

    /**
     * When offline, it shows a snackbar whose RETRY action calls this method again. Otherwise it
     * posts the code, the user ID, the hotel ID as both Row and SearchID, and the fixed Type
     * "RoundTrip". A JSONException from a missing hotel ID reaches the caller before any request
     * is sent.
     */
    public void CouponCodeApi() throws JSONException
    {
        if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet())
        {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view ->
                    {
                        try
                        {
                            CouponCodeApi();
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    });
            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        } else
        {
            showProgressDialog();

            // Each coupon request builds its own client with 600-second connect, write and read
            // timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .writeTimeout(600, TimeUnit.SECONDS)
                    .readTimeout(600, TimeUnit.SECONDS)
                    .build();

            FormBody.Builder bodya = new FormBody.Builder();
            bodya.add("CouponCode", CouponEditTextValue);
            bodya.add("UserID", PrefHelper.getStringVal("UserID", ""));
            bodya.add("Row", HotelObject.getString("ID"));
            bodya.add("SearchID", HotelObject.getString("ID"));
            bodya.add("Type", "RoundTrip");
            try
            {
                FormBody body1 = bodya.build();
                Request request1 = new Request.Builder()
                        .url("https://reservations.example/api/ApplyCode")
                        .post(body1)
                        .build();

                client.newCall(request1).enqueue(new Callback()
                {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        e.printStackTrace();
                        runOnUiThread(() ->
                        {
                            hideProgressDialog();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.NoInternetError), Toast.LENGTH_LONG).show();
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response)
                    {
                        try
                        {
                            // A null body or malformed JSON lands in the catch below, which hides
                            // the progress dialog and shows a generic error toast.
                            final String res = Objects.requireNonNull(response.body()).string();
                            JSONObject JData = new JSONObject(res).getJSONObject("response");
                            if (JData.getString("result").equals("1"))
                            {
                                String messages = JData.getString("message");
                                // On success, the message field holds the discount amount. A
                                // non-numeric message throws here and ends in the same error
                                // toast.
                                final double Discount = Double.parseDouble(messages);
                                runOnUiThread(() ->
                                {
                                    // The coupon row is shown only after a successful HotelPolicy
                                    // reply, and that reply sets PriceFinal before anyone can
                                    // press apply. BottomPrice and finalPrice are parsed from the
                                    // same string, so either branch shows PriceFinal minus the
                                    // discount.
                                    double finalPrice = Double.parseDouble(PriceFinal);
                                    double BottomPrice = Double.parseDouble(PriceFinal);
                                    et_EnterPromo.setText(CouponEditTextValue);
                                    if (BottomPrice > 0)
                                    {
                                        final NumberFormat formatterNoorNight1 = NumberFormat.getNumberInstance();
                                        formatterNoorNight1.setMinimumFractionDigits(2);
                                        formatterNoorNight1.setMaximumFractionDigits(2);
                                        // For PriceFinal "250" and a discount of 25, this shows
                                        // the currency symbol followed by "225.00", with digit
                                        // grouping taken from the device locale.
                                        String NoofNights1 = formatterNoorNight1.format(BottomPrice - Discount);
                                        txt_BottomPrice.setText(Constants.CurrencySymbol + " " + NoofNights1);
                                    } else
                                    {
                                        final NumberFormat formatterNoorNight1 = NumberFormat.getNumberInstance();
                                        formatterNoorNight1.setMinimumFractionDigits(2);
                                        formatterNoorNight1.setMaximumFractionDigits(2);
                                        String NoofNights1 = formatterNoorNight1.format(finalPrice - Discount);
                                        txt_BottomPrice.setText(Constants.CurrencySymbol + " " + NoofNights1);
                                    }
                                    Toast.makeText(getApplicationContext(), "Coupon Applied", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                    hideProgressDialog();
                                });

                            } else
                            {
                                // On rejection, the server message is written inside the coupon
                                // dialog and the dialog stays open for another code.
                                String messages = JData.getString("message");
                                runOnUiThread(() ->
                                {
                                    txt_invalidmsg.setVisibility(View.VISIBLE);
                                    txt_invalidmsg.setText(messages);
                                    Toast.makeText(getApplicationContext(), "" + messages, Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                });
                            }
                        } catch (Exception e)
                        {
                            Log.d("FlightOneWay", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                            runOnUiThread(() ->
                            {
                                hideProgressDialog();
                                Toast.makeText(getApplicationContext(), "Error.", Toast.LENGTH_LONG).show();
                            });
                        }

                    }
                });

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Validates the guest forms and then the contact fields, and calls SendDataToServer only when
     * every check passes. Each room's first name is checked before its last name. Every empty
     * field gets an error, and focus ends on the last one flagged.
     */
    public void checkblankornot() throws JSONException
    {

        int complete = 0;
        for (int i = 0; i < ArrFirstName.size(); i++)
        {
            if (ArrFirstName.get(i).getText().toString().equals(""))
            {
                ArrFirstName.get(i).setError(getResources().getString(R.string.EnterFirstName));
                ArrFirstName.get(i).requestFocus();
            } else
            {
                if (ArrLastName.get(i).getText().toString().equals(""))
                {
                    ArrLastName.get(i).setError(getResources().getString(R.string.EnterLastName));
                    ArrLastName.get(i).requestFocus();
                } else
                {
                    // complete counts rooms whose first and last name are both filled in.
                    complete++;
                }

            }

        }
        // The contact checks run only when every room is complete. For example, two rooms with the
        // second room's last name empty give complete = 1, and nothing further is checked.
        if (complete == ArrFirstName.size())
        {
            // The contact checks stop at the first failure, in this order: email present, email
            // valid, country code, phone, a gateway chosen, terms accepted.
            if (et_EmailContactInfo.getText().toString().equals(""))
            {
                et_EmailContactInfo.setError(getResources().getString(R.string.EnterEmailID));
                et_EmailContactInfo.requestFocus();
            } else if (!isEmailValid(et_EmailContactInfo.getText().toString()))
            {
                et_EmailContactInfo.setError(getResources().getString(R.string.EntervalidEmailID));
                et_EmailContactInfo.requestFocus();
            } else if (sp_CountryCode.getSelectedItem() == null)
            {
                Toast.makeText(this, "" + getResources().getString(R.string.SelectCountryCode), Toast.LENGTH_LONG).show();
                sp_CountryCode.requestFocus();
            } else if (et_phonenumber.getText().toString().equals(""))
            {
                et_phonenumber.setError(getResources().getString(R.string.EnterContactNumber));
                et_phonenumber.requestFocus();
            } else if (!Rb_PaymentGateway.isChecked() && !Rb_PaymentGateway2.isChecked() && !Rb_PaymentGateway3.isChecked() && !Rb_PaymentGateway4.isChecked())
            {
                Toast.makeText(this, getResources().getString(R.string.PleaseSelectPaymentGateway), Toast.LENGTH_SHORT).show();
            } else if (!rb_Termsandconditions.isChecked())
            {
                Toast.makeText(this, getResources().getString(R.string.PleaseChecktermsandcondition), Toast.LENGTH_SHORT).show();
                rb_Termsandconditions.requestFocus();
            } else
            {
                SendDataToServer();
            }

        }


    }

    /**
     * Creates a new modal dialog on every call and overwrites mProgressDialog. The dismiss before
     * show acts on a dialog that has not been shown yet. The HTML font tag draws the "please wait"
     * text in black.
     */
    private void showProgressDialog()
    {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.dismiss();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(Html.fromHtml("<font color='#000000'>" + getResources().getString(R.string.Pleasewait) + "</font>"));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();
    }

    /**
     * Needs showProgressDialog to have run at least once, because mProgressDialog starts as null.
     */
    private void hideProgressDialog()
    {
        mProgressDialog.dismiss();
    }

    /**
     * Copies the form values into TravellerList, builds the booking form and posts it to
     * ProvisionHotel. The reply is handed to SetBookAndRedirect. It relies on checkblankornot
     * having confirmed a country code and a gateway.
     */
    public void SendDataToServer() throws JSONException
    {
        showProgressDialog();
        for (int i = 0; i < ArrFirstName.size(); i++)
        {
            // Every passenger whose room number is the string of i gets room i's lead-guest name
            // and title. A room with 2 adults and 1 child therefore sends three entries with the
            // same name and title.
            for (int y = 0; y < TravellerList.size(); y++)
            {
                if (TravellerList.get(y).getRoomNo().equals("" + i))
                {
                    TravellerList.get(y).setFirstName(ArrFirstName.get(i).getText().toString());
                    TravellerList.get(y).setLastName(ArrLastName.get(i).getText().toString());
                    // The title defaults to "Mr". When more than one button is checked, the later
                    // checks win, so Ms beats Mrs, which beats Mr.
                    String Titles = "Mr";
                    if (ArrRdBtn1.get(i).isChecked())
                    {
                        Titles = "Mr";
                    }
                    if (ArrRdBtn2.get(i).isChecked())
                    {
                        Titles = "Mrs";
                    }
                    if (ArrRdBtn3.get(i).isChecked())
                    {
                        Titles = "Ms";
                    }
                    TravellerList.get(y).setTitle(Titles);
                }
            }

        }

        String tmp = sp_CountryCode.getSelectedItem().toString();
        // Keeps the text after the first '+'. For an entry "XYZ +44" this sends "44". An entry
        // without '+' throws ArrayIndexOutOfBoundsException, which leaves this method.
        String cntyRemovePlus = tmp.split("\\+")[1];

        // The booking request uses a dedicated client with 6000-second timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();
        Gson gson = new Gson();
        String json = gson.toJson(TravellerList);
        FormBody.Builder bodya = new FormBody.Builder();
        bodya.add("UserID", PrefHelper.getStringVal("UserID", ""));
        bodya.add("Session", Constants.SessionID);
        bodya.add("RowNo", HotelObject.getString("ID"));
        bodya.add("PassangerDetail", json);
        bodya.add("CountryCode", cntyRemovePlus);
        bodya.add("Phone", et_phonenumber.getText().toString());
        bodya.add("Email", et_EmailContactInfo.getText().toString());
        bodya.add("RoomNo", RmMdl.getOriginalRoomData());
        bodya.add("Currency", Constants.Currency);
        // Price is the base price chosen in onCreate. TotalPrice and DiscountedPrice are the raw
        // RmMdl strings.
        bodya.add("Price", ToalPrices + "");
        bodya.add("TotalPrice", RmMdl.getPrice());
        bodya.add("DiscountedPrice", RmMdl.getDiscountPrice());
        // Exactly one gateway is expected to be checked. Gateways 3 and 4 both send
        // MyFathooraCharges and differ only in the gateway string.
        if (Rb_PaymentGateway.isChecked())
        {
            bodya.add("Gateway", "Knet");
            bodya.add("PaymentGatewayCharges", KnetPaymentCharges + "");
        } else if (Rb_PaymentGateway2.isChecked())
        {
            bodya.add("Gateway", "MasterCard");
            bodya.add("PaymentGatewayCharges", MasterCardCharges + "");
        } else if (Rb_PaymentGateway3.isChecked())
        {
            bodya.add("Gateway", "Cybefen");
            bodya.add("PaymentGatewayCharges", MyFathooraCharges + "");
        } else if (Rb_PaymentGateway4.isChecked())
        {
            bodya.add("Gateway", "Cybefen Mada");
            bodya.add("PaymentGatewayCharges", MyFathooraCharges + "");
        }
        bodya.add("Device", "Android");
        Log.d("Bookings_Travels", json);
        try
        {
            FormBody body1 = bodya.build();
            Request request1 = new Request.Builder()
                    .url("https://reservations.example/api/ProvisionHotel")
                    .post(body1)
                    .build();

            client.newCall(request1).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    e.printStackTrace();
                    runOnUiThread(() ->
                    {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.NoInternetError), Toast.LENGTH_LONG).show();
                    });
                }

                @Override
                public void onResponse(Call call, final Response response)
                {
                    try
                    {
                        final String res = Objects.requireNonNull(response.body()).string();
                        // Called on the OkHttp thread. SetBookAndRedirect posts its own work to
                        // the UI thread.
                        SetBookAndRedirect(res);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        runOnUiThread(() ->
                        {
                            hideProgressDialog();
                            Toast.makeText(getApplicationContext(), "Error.", Toast.LENGTH_LONG).show();
                        });
                    }

                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Handles the ProvisionHotel reply on the UI thread. Result "1" stores the booking and opens
     * the payment flow for the checked gateway. Any other result shows the server message in a
     * snackbar, and a parse error shows an error toast.
     */
    public void SetBookAndRedirect(final String Data)
    {
        runOnUiThread(() ->
        {
            try
            {
                JSONObject JData = new JSONObject(Data).getJSONObject("response");
                hideProgressDialog();
                if (JData.getString("result").equals("1"))
                {
                    if (JData.getString("result").equals("1"))
                    {
                        // message holds the booking ID and PriceToPay the amount to charge. Both
                        // are stored in Constants for GetKentUrl and the Cybefen screen.
                        Constants.BookingID = JData.getString("message");
                        Constants.PaymentPrice = JData.getString("PriceToPay");
                        // Gateway 1 fetches a KNET payment URL first. Gateways 2 to 4 open the
                        // same Cybefen screen, told apart by the "VisaMaster" and "IsMada"
                        // extras, or by no extra for gateway 3.
                        if (Rb_PaymentGateway.isChecked())
                        {
                            GetKentUrl();
                        } else if (Rb_PaymentGateway2.isChecked())
                        {
                            Intent intent = new Intent(this, Activity_Cybefen_Hotel.class);
                            intent.putExtra("VisaMaster", "1");
                            startActivity(intent);
                        } else if (Rb_PaymentGateway3.isChecked())
                        {
                            startActivity(new Intent(this, Activity_Cybefen_Hotel.class));
                        } else if (Rb_PaymentGateway4.isChecked())
                        {
                            Intent intent = new Intent(this, Activity_Cybefen_Hotel.class);
                            intent.putExtra("IsMada", "1");
                            startActivity(intent);
                        }
                    } else
                    {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), JData.getString("message"), Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.YELLOW);
                        snackbar.show();
                    }

                } else
                {
                    // A non-success result shows the server's message and leaves the form in place
                    // so it can be submitted again.
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), JData.getString("message"), Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }

            } catch (Exception e)
            {
                e.printStackTrace();
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "Error.", Toast.LENGTH_LONG).show();
            }

        });

    }


    /**
     * Asks the server for the payment page URL of gateway 1. It posts the amount and booking ID
     * that SetBookAndRedirect stored in Constants, so it must run after a successful booking
     * reply. When offline, a persistent snackbar's RETRY action calls it again.
     */
    public void GetKentUrl()
    {
        if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet())
        {

            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), getResources().getString(R.string.NoInternetError), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> GetKentUrl());
            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        } else
        {
            showProgressDialog();
            FormBody.Builder body = new FormBody.Builder();
            body.add("Amount", Constants.PaymentPrice);
            body.add("BookingID", Constants.BookingID);
            body.add("Device", "Android");
            try
            {
                FormBody body1 = body.build();
                Request request = new Request.Builder()
                        .url("https://reservations.example/api/KnetHotel")
                        .post(body1)
                        .build();
                // Uses the shared default client rather than building a long-timeout one like the
                // other requests.
                client.newCall(request).enqueue(new Callback()
                {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        e.printStackTrace();
                        runOnUiThread(() ->
                        {
                            hideProgressDialog();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.NoInternetError), Toast.LENGTH_LONG).show();
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException
                    {
                        final String Data = Objects.requireNonNull(response.body()).string();
                        // RedirectKnet does its own parsing and view work on the UI thread.
                        RedirectKnet(Data);
                    }
                });
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * On result "1", the message field is the payment URL, which is passed to KnetActivity as the
     * URL extra. Any other result shows a generic error snackbar rather than the server message.
     */
    public void RedirectKnet(final String Data)
    {
        runOnUiThread(() ->
        {
            try
            {
                JSONObject JData = new JSONObject(Data).getJSONObject("response");
                hideProgressDialog();
                if (JData.getString("result").equals("1"))
                {
                    Intent intent = new Intent(this, KnetActivity.class);
                    intent.putExtra("URL", JData.getString("message"));
                    startActivity(intent);
                } else
                {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), "Error.", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }

            } catch (Exception e)
            {
                e.printStackTrace();
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "Error.", Toast.LENGTH_LONG).show();
            }

        });

    }

    /**
     * Loads the policy, price, coupons and gateway charges for the chosen room group. The progress
     * dialog is shown first and hidden again on the offline path, where a snackbar's RETRY action
     * calls this method again.
     */
    public void CallApi() throws JSONException
    {
        showProgressDialog();
        if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet())
        {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), getResources().getString(R.string.NoInternetError), Snackbar.LENGTH_LONG).setAction("RETRY", view ->
            {
                try
                {
                    CallApi();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            });
            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
            hideProgressDialog();
            return;
        } else
        {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(6000, TimeUnit.SECONDS)
                    .writeTimeout(6000, TimeUnit.SECONDS)
                    .readTimeout(6000, TimeUnit.SECONDS)
                    .build();

            // The form posts the currency, the room group ID from RmMdl, the hotel ID and the
            // current language code.
            FormBody.Builder bodya = new FormBody.Builder();
            bodya.add("Currency", Constants.Currency);
            bodya.add("Room", RmMdl.getGruopId());
            bodya.add("RowCounter", HotelObject.getString("ID"));
            bodya.add("language", LanguageString);
            try
            {
                // The token header is the hex of MCrypt's encryption of a fixed string, sent
                // together with a fixed username header.
                MCrypt mCrypt = new MCrypt();
                String strData = "YOUR_API_USERNAME|YOUR_API_KEY";
                String Username = "YOUR_API_USERNAME";
                String token = MCrypt.bytesToHex(mCrypt.encrypt(strData));

                FormBody body1 = bodya.build();
                Request request1 = new Request.Builder()
                        .url("https://partner-api.example/api/HotelPolicy")
                        .addHeader("username", Username)
                        .addHeader("token", token)
                        .post(body1)
                        .build();

                client.newCall(request1).enqueue(new Callback()
                {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        e.printStackTrace();
                        runOnUiThread(() ->
                        {
                            hideProgressDialog();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.NoInternetError), Toast.LENGTH_LONG).show();
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response)
                    {
                        try
                        {
                            final String res = Objects.requireNonNull(response.body()).string();
                            Log.d("HotelDetails_Response", res);
                            JSONObject JData = new JSONObject(res).getJSONObject("response");
                            int Result = JData.getInt("result");
                            if (Result == 1)
                            {


                                // RoomData is a JSON array in string form that ShowPolicy parses
                                // after the gateway rows are set.
                                PriceFinal = JData.getString("Price");
                                String RoomData = JData.getString("RoomData");
                                String DiscountCoupons = JData.getString("DiscountCoupons");
                                JSONArray Ds = new JSONArray(DiscountCoupons);
                                // Clearing first keeps a repeated call from duplicating coupons.
                                Coupons.clear();
                                for (int i = 0; i < Ds.length(); i++)
                                {
                                    JSONObject objc = Ds.getJSONObject(i);
                                    Model_Coupons Cpns = new Model_Coupons(objc.getString("Code"), objc.getString("Description"), objc.getString("Amount"));
                                    Coupons.add(Cpns);
                                }
                                // Only the string "1" shows the coupon row; any other value hides
                                // it.
                                if (JData.getString("DiscountCouponEnable").equals("1"))
                                {
                                    runOnUiThread(() ->
                                    {
                                        Rl_ApplyCode.setVisibility(View.VISIBLE);
                                    });
                                } else
                                {
                                    runOnUiThread(() ->
                                    {
                                        Rl_ApplyCode.setVisibility(View.GONE);
                                    });
                                }

                                String PaymentGatewayCharges = JData.getString("PaymentGatewayCharges");
                                JSONArray jsonArray = new JSONArray(PaymentGatewayCharges);
                                // Each named entry controls one gateway row. "Kent" maps to row 1,
                                // "VisaMaster" to row 2 and "MyFathoora" to row 3. Unknown names
                                // are ignored, and this loop never changes gateway 4's row.
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject obj3 = jsonArray.getJSONObject(i);
                                    switch (obj3.getString("Name"))
                                    {
                                        case "Kent":
                                            runOnUiThread(() ->
                                            {
                                                try
                                                {
                                                    if (obj3.getString("Enable").equals("1"))
                                                    {
                                                        ll_PaymentGatway1.setVisibility(View.VISIBLE);
                                                    } else
                                                    {
                                                        ll_PaymentGatway1.setVisibility(View.GONE);
                                                    }
                                                    // A zero amount makes the label INVISIBLE, which
                                                    // keeps its space, and leaves the charge field at 0.
                                                    // Any other amount is both stored for the booking
                                                    // request and displayed.
                                                    if (obj3.getInt("Amount") == 0)
                                                    {
                                                        txt_payment_Price1.setVisibility(View.INVISIBLE);
                                                    } else
                                                    {
                                                        KnetPaymentCharges = obj3.getInt("Amount");
                                                        txt_payment_Price1.setText(getResources().getString(R.string.PaymentGatewayCharges) + " " + Constants.CurrencySymbol + " " + obj3.getInt("Amount"));
                                                        txt_payment_Price1.setVisibility(View.VISIBLE);
                                                    }

                                                } catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            });

                                            break;
                                        case "VisaMaster":
                                            runOnUiThread(() ->
                                            {
                                                try
                                                {
                                                    if (obj3.getString("Enable").equals("1"))
                                                    {
                                                        ll_PaymentGatway2.setVisibility(View.VISIBLE);
                                                    } else
                                                    {
                                                        ll_PaymentGatway2.setVisibility(View.GONE);
                                                    }
                                                    if (obj3.getInt("Amount") == 0)
                                                    {
                                                        txt_payment_Price2.setVisibility(View.INVISIBLE);
                                                    } else
                                                    {
                                                        MasterCardCharges = obj3.getInt("Amount");
                                                        txt_payment_Price2.setText(getResources().getString(R.string.PaymentGatewayCharges) + " " + Constants.CurrencySymbol + " " + obj3.getInt("Amount"));
                                                        txt_payment_Price2.setVisibility(View.VISIBLE);
                                                    }

                                                } catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            });

                                            break;
                                        case "MyFathoora":
                                            runOnUiThread(() ->
                                            {
                                                try
                                                {
                                                    if (obj3.getString("Enable").equals("1"))
                                                    {
                                                        ll_PaymentGatway3.setVisibility(View.VISIBLE);
                                                    } else
                                                    {
                                                        ll_PaymentGatway3.setVisibility(View.GONE);
                                                    }
                                                    if (obj3.getInt("Amount") == 0)
                                                    {
                                                        txt_payment_Price3.setVisibility(View.INVISIBLE);
                                                    } else
                                                    {
                                                        MyFathooraCharges = obj3.getInt("Amount");
                                                        txt_payment_Price3.setText(getResources().getString(R.string.PaymentGatewayCharges) + " " + Constants.CurrencySymbol + " " + obj3.getInt("Amount"));
                                                        txt_payment_Price3.setVisibility(View.VISIBLE);
                                                    }

                                                } catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            });

                                            break;
                                    }
                                }

                                // ShowPolicy hides the progress dialog and, if the room data
                                // parses, reveals the proceed button.
                                ShowPolicy(RoomData);
                            } else if (Result == 0)
                            {
                                // Result 0 means the room cannot be booked. The server message
                                // appears in a snackbar and in a dialog whose Ok button closes
                                // this screen.
                                hideProgressDialog();
                                Snackbar snackbar = Snackbar.make(findViewById(R.id.MainContainer), JData.getString("message"), Snackbar.LENGTH_INDEFINITE);
                                snackbar.setActionTextColor(Color.RED);
                                View sbView = snackbar.getView();
                                TextView textView = sbView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(Color.YELLOW);
                                snackbar.show();
                                runOnUiThread(() ->
                                {

                                    android.app.AlertDialog.Builder alertDialog2 = new android.app.AlertDialog.Builder(Activity_HotelBooking.this);
                                    try
                                    {
                                        alertDialog2.setMessage("" + JData.getString("message"));
                                        alertDialog2.setPositiveButton("Ok",
                                                (dialog, which) -> finish());
                                        android.app.AlertDialog alert = alertDialog2.create();
                                        // Showing a dialog for an activity that is already
                                        // finishing is skipped.
                                        if (!Activity_HotelBooking.this.isFinishing())
                                        {
                                            alert.show();
                                        }
                                    } catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                });
                                Log.d("Hotel_Available", "Not_Available_dialog");
                            }


                        } catch (Exception e)
                        {
                            // Any parse failure in the reply hides the progress dialog and shows a
                            // generic error toast.
                            Log.d("response", "Could not parse malformed JSON: \"" + e.getMessage() + "\"");
                            runOnUiThread(() ->
                            {
                                hideProgressDialog();
                                Toast.makeText(getApplicationContext(), "Error.", Toast.LENGTH_LONG).show();
                            });
                        }

                    }
                });

            } catch (Exception e)
            {
                e.printStackTrace();
                // A failure while building the token or the request only hides the progress
                // dialog.
                runOnUiThread(this::hideProgressDialog);
            }
        }
    }

    /**
     * Turns the RoomData JSON array into RoomModel entries appended to finalroomsselected, then
     * calls showValues. showValues reads each room's meal text through getCityCode and its
     * cancellation HTML through getCancelPolicy. A JSONException is only logged, and the proceed
     * button stays hidden.
     */
    public void ShowPolicy(final String StrData)
    {
        runOnUiThread(() ->
        {
            hideProgressDialog();
            try
            {
                Log.d("Hotel_Available", "" + StrData);
                JSONArray jsonArray = new JSONArray(StrData);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject object = jsonArray.getJSONObject(i);
                    RoomModel rm = new RoomModel(object.getString("RoomName"), object.getString("TotalPrice"), object.getString("ID"), "", object.getString("Meal"), object.getString("Cancel"), "", object.getString("DiscountedPrice"), "", "");
                    finalroomsselected.add(rm);
                }
                showValues();
                // The proceed button appears only after the rooms parse, so checkblankornot cannot
                // run before PriceFinal and the gateway data are set.
                bt_Proceedtopay.setVisibility(View.VISIBLE);

            } catch (JSONException e)
            {
                Log.d("Hotel_api_Error", "" + e.getMessage());
                e.printStackTrace();
            }
        });

    }

    /**
     * Shows PriceFinal as the bottom total and adds one row per selected room to
     * ll_RoomsTypesandName. Called from ShowPolicy's UI-thread block, so runOnUiThread runs this
     * block at once.
     */
    public void showValues()
    {
        runOnUiThread(() ->
        {
            final NumberFormat formatterNoorNight = NumberFormat.getNumberInstance();
            formatterNoorNight.setMinimumFractionDigits(2);
            formatterNoorNight.setMaximumFractionDigits(2);
            // Two fixed decimals with the device locale's grouping. "1234.5" appears as "1,234.50"
            // under an English locale.
            String NoofNights = formatterNoorNight.format(Double.parseDouble(PriceFinal));
            txt_BottomPrice.setText(Constants.CurrencySymbol + " " + NoofNights);


            Log.d("finalroomsselesize", "" + finalroomsselected.size());
            for (int i = 0; i < finalroomsselected.size(); i++)
            {

                LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewRoomMealType = null;
                if (layoutInflater != null)
                {
                    viewRoomMealType = layoutInflater.inflate(R.layout.layout_room_name_meal_type_on_booking, null, false);
                }
                RelativeLayout room_main_layout = viewRoomMealType.findViewById(R.id.room_main_layout);
                TextView txt_RoomName = viewRoomMealType.findViewById(R.id.txt_RoomName);
                TextView txt_Cancellation_Poicy = viewRoomMealType.findViewById(R.id.txt_Cancellation_Poicy);
                TextView txt_Breakfast = viewRoomMealType.findViewById(R.id.txt_Breakfast);
                ImageView img_CheckBreakfast = viewRoomMealType.findViewById(R.id.img_CheckBreakfast);
                // The cancellation policy is HTML and is rendered with Html.fromHtml, both on the
                // row and in the dialog below.
                txt_Cancellation_Poicy.setText(Html.fromHtml(finalroomsselected.get(i).getCancelPolicy()));
                txt_RoomName.setText(finalroomsselected.get(i).getName());
                final int position = i;
                // Tapping a row opens a dialog holding that room's full cancellation policy.
                // position captures the loop index for the lambda.
                room_main_layout.setOnClickListener(v ->
                {
                    View alertDialogView = getLayoutInflater().inflate(R.layout.layout_for_rooms_hotel, null);

                    final LinearLayout ll_Aminities = alertDialogView.findViewById(R.id.ll_Aminities);
                    AlertDialog.Builder alertbox2 = new AlertDialog.Builder(Activity_HotelBooking.this);
                    alertbox2.setTitle(getResources().getString(R.string.CancellationPolicy));

                    alertbox2.setPositiveButton("Close", (arg0, arg1) -> arg0.dismiss());

                    final TextView txt_HotelAminites = new TextView(getApplicationContext());
                    txt_HotelAminites.setTextColor(Color.parseColor("#000000"));

                    txt_HotelAminites.setTextSize(14);
                    String html_descrip = finalroomsselected.get(position).getCancelPolicy();
                    txt_HotelAminites.setText(Html.fromHtml(html_descrip));

                    ll_Aminities.addView(txt_HotelAminites);

                    alertbox2.setView(alertDialogView);
                    alertbox2.setCancelable(true);

                    dialog = alertbox2.create();
                    dialog.show();

                });
                txt_Breakfast.setText(finalroomsselected.get(i).getCityCode());
                // The meal text must match these uppercase strings exactly; any other text gets
                // the room-only icon.
                switch (finalroomsselected.get(i).getCityCode())
                {
                    case "HALF BOARD":
                        img_CheckBreakfast.setImageResource(R.drawable.ic_half_board);
                        break;
                    case "FULL BOARD":
                        img_CheckBreakfast.setImageResource(R.drawable.ic_full_board);
                        break;
                    case "FULL BOARD BEVERAGES INCLUDED":
                        img_CheckBreakfast.setImageResource(R.drawable.ic_baveragrs);
                        break;
                    case "BREAKFAST ENGLISH":
                    case "BREAKFAST CONTINENTAL":
                        img_CheckBreakfast.setImageResource(R.drawable.ic_breakfast);
                        break;
                    case "BUFFET BREAKFAST":
                        img_CheckBreakfast.setImageResource(R.drawable.ic_buffetbreakfast);
                        break;
                    case "ALL INCLUSIVE":
                        img_CheckBreakfast.setImageResource(R.drawable.ic_all_inclusive);
                        break;
                    case "BED AND BREAKFAST":
                        img_CheckBreakfast.setImageResource(R.drawable.ic_bed_and_breakfast);
                        break;
                    case "ROOM ONLY":
                    default:
                        img_CheckBreakfast.setImageResource(R.drawable.ic_roomonly);
                        break;
                }
                // A discounted price of exactly zero means the full price is used; otherwise the
                // discounted price is used.
                if (Double.parseDouble(finalroomsselected.get(i).getDiscountPrice()) == 0)
                {
                    // Rounds to at most four decimals with US symbols and no grouping, so
                    // parseDouble reads the result back on any device locale. For example,
                    // 99.123456 becomes "99.1235", and 1234.5 stays "1234.5".
                    DecimalFormat df2NoorNight = new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US));
                    String AllTotalCost = df2NoorNight.format(Double.parseDouble(finalroomsselected.get(i).getPrice()));
                    Double BootmTC = Double.parseDouble(AllTotalCost);
                    BottomTotalCost = BottomTotalCost + BootmTC;
                    Log.d("Hotel_Room_Price", "" + Double.parseDouble(finalroomsselected.get(i).getPrice()));
                    Log.d("Hotel_Room_Price", "" + BootmTC);
                } else
                {
                    DecimalFormat df2NoorNight = new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US));
                    String AllTotalCost = df2NoorNight.format(Double.parseDouble(finalroomsselected.get(i).getDiscountPrice()));
                    Double BootmTC = Double.parseDouble(AllTotalCost);
                    BottomTotalCost = BottomTotalCost + BootmTC;
                    Log.d("Hotel_Room_Price", "" + Double.parseDouble(finalroomsselected.get(i).getDiscountPrice()));
                    Log.d("Hotel_Room_Price", "" + BootmTC);
                }
                LinearLayout.LayoutParams LayoutInflator = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll_RoomsTypesandName.addView(viewRoomMealType, LayoutInflator);

            }
        });

    }

    /**
     * Builds TravellerList from GuestsModel, then adds one header and one lead-guest form per room
     * to ll_InflaterHotelTravlerDetails. It must run after GuestsModel is parsed and before any
     * validation.
     */
    public void SetPassangers()
    {
        // Rooms of 2 adults plus 1 child and 1 adult give entries in room "0" of types 1, 1 and 2,
        // then one of type 1 in room "1". Each gets the default title "Mr".
        for (int i = 0; i < GuestsModel.size(); i++)
        {
            for (int y = 0; y < GuestsModel.get(i).getAdultcount(); y++)
            {
                passenger = new HotelPassanger();
                passenger.setRoomNo("" + i);
                passenger.setType("1");
                passenger.setTitle("Mr");
                TravellerList.add(passenger);
            }
            for (int y = 0; y < GuestsModel.get(i).getChildcount(); y++)
            {
                passenger = new HotelPassanger();
                passenger.setRoomNo("" + i);
                passenger.setType("2");
                passenger.setTitle("Mr");
                TravellerList.add(passenger);
            }
        }

        for (int i = 0; i < GuestsModel.size(); i++)
        {
            LinearLayout.LayoutParams RoomNo = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView txtRoomNo = new TextView(this);
            // Room headers are numbered from 1, while passenger room numbers start at "0".
            txtRoomNo.setText(getResources().getString(R.string.Room) + " " + (i + 1));
            txtRoomNo.setBackgroundColor(Color.parseColor("#dedede"));
            txtRoomNo.setPadding(20, 20, 20, 20);
            txtRoomNo.setTextColor(Color.parseColor("#000000"));
            txtRoomNo.setTextSize(16);
            RoomNo.setMargins(0, 30, 0, 0);
            ll_InflaterHotelTravlerDetails.addView(txtRoomNo);
            try
            {
                LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewtraveler = null;
                if (layoutInflater != null)
                {
                    viewtraveler = layoutInflater.inflate(R.layout.layout_tourist_info, null, false);
                }
                TextView PassangerTitle = viewtraveler.findViewById(R.id.PassangerTitle);
                final RadioButton RdBtn1 = viewtraveler.findViewById(R.id.RdBtn1);
                final RadioButton RdBtn2 = viewtraveler.findViewById(R.id.RdBtn2);
                final RadioButton RdBtn3 = viewtraveler.findViewById(R.id.RdBtn3);
                EditText EdtTxFristName = viewtraveler.findViewById(R.id.EdtTxFristName);
                EditText EdtTxtLastName = viewtraveler.findViewById(R.id.EdtTxtLastName);
                EdtTxFristName.setHint(getResources().getString(R.string.FirstName));
                EdtTxtLastName.setHint(getResources().getString(R.string.LastName));
                RdBtn1.setText(getResources().getString(R.string.mr));
                RdBtn2.setText(getResources().getString(R.string.mrs));
                RdBtn3.setText(getResources().getString(R.string.ms));
                PassangerTitle.setText(getResources().getString(R.string.LeadGuest));

                // Appending in room order keeps index i of every parallel list pointing at room
                // i's form.
                ArrRdBtn1.add(RdBtn1);
                ArrRdBtn2.add(RdBtn2);
                ArrRdBtn3.add(RdBtn3);
                ArrFirstName.add(EdtTxFristName);
                ArrLastName.add(EdtTxtLastName);
                ArrStrType.add("ADT");
                LinearLayout.LayoutParams LayoutInflator = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LayoutInflator.setMargins(0, 15, 0, 0);
                ll_InflaterHotelTravlerDetails.addView(viewtraveler, LayoutInflator);

            } catch (Exception e)
            {
                Log.d("passsenger", Objects.requireNonNull(e.getMessage()));
                e.printStackTrace();
            }

        }

    }

    /**
     * Filled by ShowPolicy. It is read by showValues and by the cancellation-policy dialogs
     * through each row's position.
     */
    ArrayList<RoomModel> finalroomsselected = new ArrayList<>();

    /**
     * Sets the live configuration's locale back to the one captured in onCreate, then reapplies
     * the same ar or en choice. LanguageString and the layout direction therefore hold again
     * whenever the screen resumes, for example when coming back from a payment screen.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        final Configuration configuration = getResources().getConfiguration();
        getResources().getConfiguration().setLocale(current);
        current = getResources().getConfiguration().locale;
        if (current.getLanguage().equals("ar"))
        {
            Locale locale2 = new Locale("ar");
            configuration.setLayoutDirection(locale2);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else
        {
            Locale locale2 = new Locale("en");
            configuration.setLayoutDirection(locale2);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "en";
        }
    }
}
