/*
 * Shows hotel search results for one city and stay, and lets the user narrow them by name, stars,
 * price, meals, facilities and room type, sort them, or open them on a map. onCreate reads the
 * search from its intent and starts three server calls: GetOneHotel and GetResult at once, and
 * FirstApiData five seconds later, which on success hands off to SecondAttampt to keep appending
 * pages. Every hotel received goes into AllHotels, while AdapterHotels is the list the adapter
 * shows, fed from AllHotels while no filter is applied and from FilterHotels after SearchByFilter
 * runs a server-side filter. Network callbacks parse on OkHttp threads and post their list and
 * view updates to the main thread, and the filter screen's choices reach this screen through
 * static lists in Constants.
 */
package com.cynedor.Hotels;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Adapters.Adapter_HotelResult;
import com.cynedor.Extras.Constants;
import com.cynedor.Extras.MCrypt;
import com.cynedor.Models.HotelFilterDBClass;
import com.cynedor.Models.MarkerModal;
import com.cynedor.Models.Model_GuestRoom;
import com.cynedor.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Starts three child screens for a result, using request code 100 for sorting, 200 for the filter
 * screen and 567 for the map. onActivityResult tells them apart by these codes and ignores any
 * result whose code is not RESULT_OK.
 */
public class Activity_HotelResult extends AppCompatActivity {

    RecyclerView rv_HotelResult;
    Adapter_HotelResult adapter;
    RelativeLayout cv_no_of_properties;
    ImageView img_backbooking, img_map;

    String LanguageString = "", StrReturnDate = "", StrDepartureDate = "", CityCode = "", StrGuest = "";
    String CityName = "", HotelCountry = "", AreaID = "";
    Locale current;
    EditText et_SearchbyName;
    Button bt_SearchHotelByName;
    /**
     * Static, so every instance of this activity shares it. GetResult replaces it with the rooms
     * parsed from StrGuest, and gethotelSingleDetail reads it to build per-room guest arrays.
     */
    public static List<Model_GuestRoom> GuestsModel = new ArrayList<>();
    /**
     * HotelLowestPrice and HotelHightPrice are the full range offered to the filter screen, and
     * PriceMin and PriceMax are the chosen range sent to the server. onCreate sets the chosen
     * range to 0 and 3000, the exact values ResetFilter treats as no price filter.
     */
    double HotelLowestPrice = 0.0, HotelHightPrice = 3000, PriceMin = 0.0, PriceMax = 0;
    /**
     * Each star flag is a string, and "0" means that star level is not selected; ResetFilter
     * treats all five at "0" as no star filter. The date and month parts are only used to build
     * the header text.
     */
    String star1 = "0", star2 = "0", star3 = "0", star4 = "0", star5 = "0", FromDate = "", FromMonth = "", ToDate = "", ToMonth = "";
    TextView txt_City_Name, txt_datetostay;
    CardView cv_Sort;
    LinearLayout ll_ShortbyPrice, ll_filter, NoResutlLay, ll_TopDetailbar, ll_Sortby;
    /**
     * childno, adultno and roomsize start from the intent extras, and GetResult then adds every
     * room's counts from StrGuest to childno and adultno. The last three fields hold the scroll
     * listener's latest layout measurements.
     */
    int childno = 0, adultno = 0, roomsize = 0, visibleItemCount, totalItemCount, pastVisiblesItems;
    boolean LoadMoreResult = true, showloading = true;
    /**
     * SortCount is the sort option chosen last, numbered 1 to 6 as in onActivityResult, and is
     * passed to the sort screen; the starting 3 is price ascending.
     */
    int SortCount = 3, Pageing = 0;
    /**
     * Per-room figures in room order: adults, children, and the two child ages. GetResult fills
     * them and sends each as a JSON array.
     */
    ArrayList<Integer> FinalAdultCounter = new ArrayList<>(), FinalChildrenCounter = new ArrayList<>(), FinalChildrenAge1 = new ArrayList<>(), FinalChildrenAge2 = new ArrayList<>();
    CardView SV_Hotel;

    ArrayList<String> MealsTypeFilter = new ArrayList<>(), FacilitiesFilter = new ArrayList<>(), RoomTypeFilter = new ArrayList<>();
    /**
     * AllHotels holds every hotel received for the session, and FilterHotels holds the last server
     * filter result. AdapterHotels is the same list object handed to the adapter in onCreate, and
     * the code only clears and refills it, so it must not be reassigned.
     */
    List<HotelFilterDBClass> AllHotels = new ArrayList<>(), AdapterHotels = new ArrayList<>(), FilterHotels = new ArrayList<>();
    /**
     * True while the shown list comes from the server filter. New result pages then go only into
     * AllHotels, so they don't mix into the filtered rows.
     */
    boolean FilterApplied = false;
    String HotelCode = "";
    /**
     * Set once in onCreate and sent with the HotelResult and FilterHotels requests, so paging and
     * filtering name the same server session.
     */
    String SessionId;
    /**
     * Counts FirstApiData retries after a "0" result; once it reaches 10, the no-result layout is
     * shown instead of another retry.
     */
    int apiHitCount = 0;
    /**
     * Index of the last hotel in AllHotels, updated after each page. After a "0" result,
     * SecondAttampt resumes from the ID of the hotel at this index.
     */
    int startPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_result);
        // The static checkbox lists are emptied, so onActivityResult reads no checked boxes left
        // over from an earlier search.
        Constants.SessionID = "";
        Constants.FacilityCheckbox.clear();
        Constants.RoomTypeCheckbox.clear();
        Constants.RoomCarCheckbox.clear();
        Constants.MealTypeCheckbox.clear();

        // The session ID is the current date and time written with this pattern. It is stored both
        // in the field and in Constants.SessionID, which GetResult sends.
        SimpleDateFormat hotelsession = new SimpleDateFormat("SSddMMssmmyyyyhh", Locale.CANADA);
        String strhotelsession = hotelsession.format(new Date());
        Constants.SessionID = SessionId = strhotelsession;

        cv_no_of_properties = findViewById(R.id.cv_no_of_properties);
        bt_SearchHotelByName = findViewById(R.id.bt_SearchHotelByName);
        et_SearchbyName = findViewById(R.id.et_SearchbyName);
        cv_Sort = findViewById(R.id.cv_Sort);
        ll_ShortbyPrice = findViewById(R.id.ll_ShortbyPrice);
        ll_filter = findViewById(R.id.ll_filter);
        // SV_Hotel is the loading placeholder. It stays hidden until SearchByFilter shows it while
        // a filter request runs.
        SV_Hotel = (CardView) findViewById(R.id.shimmerlayout);
        SV_Hotel.setVisibility(View.GONE);
        NoResutlLay = findViewById(R.id.NoResutlLay);
        ll_TopDetailbar = findViewById(R.id.ll_TopDetailbar);
        ll_Sortby = findViewById(R.id.ll_Sortby);
        txt_datetostay = findViewById(R.id.txt_datetostay);
        txt_City_Name = findViewById(R.id.txt_City_Name);
        rv_HotelResult = findViewById(R.id.rv_HotelResult);
        img_backbooking = findViewById(R.id.img_backbooking);
        img_map = findViewById(R.id.img_map);

        Intent intent = getIntent();
        // getStringExtra returns null for any extra the caller didn't set. StrGuest must be a JSON
        // list of rooms for GetResult to parse it.
        StrReturnDate = intent.getStringExtra("StrReturnDate");
        StrDepartureDate = intent.getStringExtra("StrDepartureDate");
        CityCode = intent.getStringExtra("CityCode");
        StrGuest = intent.getStringExtra("StrGuest");
        CityName = intent.getStringExtra("HotelName");
        HotelCountry = intent.getStringExtra("HotelCountry");
        FromDate = intent.getStringExtra("FromDate");
        FromMonth = intent.getStringExtra("FromMonth");
        ToDate = intent.getStringExtra("ToDate");
        ToMonth = intent.getStringExtra("ToMonth");
        // The counts default to 0 when the extras are missing.
        childno = intent.getIntExtra("childno", 0);
        adultno = intent.getIntExtra("adultno", 0);
        roomsize = intent.getIntExtra("roomsize", 0);

        Configuration conf = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // Only a locale whose language part is "ar" gets right-to-left layout; regional forms such
        // as "ar_KW" take the Arabic branch too. LanguageString is the language every request below
        // sends.
        if (current.getLanguage().equals("ar")) {
            conf.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            conf.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        img_backbooking.setOnClickListener(v -> {
            finish();
        });

        if (LanguageString.equals("ar")) {
            // Mirrors the back arrow so it points the right way in a right-to-left layout.
            img_backbooking.setRotationY(180f);
        }

        // Both branches reset stars, price range, meals and facilities before calling
        // SearchByFilter, so a name search is never combined with earlier filter choices. AreaID
        // is left as it was, so an empty field still runs the server filter if a room type chose
        // an area.
        bt_SearchHotelByName.setOnClickListener(v -> {
            Constants.hideKeyboard(Activity_HotelResult.this);
            // An empty field means showing everything again. Map and sort come back, and with
            // default filters SearchByFilter copies AllHotels into the list without a request.
            if (et_SearchbyName.getText().toString().equals("")) {
                try {

                    img_map.setVisibility(View.VISIBLE);
                    img_map.setEnabled(true);
                    cv_Sort.setVisibility(View.VISIBLE);
                    star1 = "0";
                    star2 = "0";
                    star3 = "0";
                    star4 = "0";
                    star5 = "0";
                    PriceMin = 0;
                    PriceMax = 3000;
                    MealsTypeFilter.clear();
                    FacilitiesFilter.clear();
                    SearchByFilter();
                } catch (Exception e) {
                    Log.e("SearchbyNameButtonE_2", Objects.requireNonNull(e.getMessage()));
                    e.printStackTrace();
                }

            } else {
                try {
                    // Text of one or two characters, such as "ab", only sets an error on the
                    // field, and no request is sent.
                    if (et_SearchbyName.getText().toString().length() < 3) {
                        et_SearchbyName.setError("Please Enter Atleast 3 Character for Better Search");
                    } else {
                        // Map and sort are hidden while a name search result is shown.
                        // SearchFilterProcessRegistter keeps the map hidden when the result
                        // arrives.
                        img_map.setVisibility(View.INVISIBLE);
                        img_map.setEnabled(false);
                        cv_Sort.setVisibility(View.GONE);
                        star1 = "0";
                        star2 = "0";
                        star3 = "0";
                        star4 = "0";
                        star5 = "0";
                        PriceMin = 0;
                        PriceMax = 3000;
                        MealsTypeFilter.clear();
                        FacilitiesFilter.clear();
                        SearchByFilter();
                    }
                } catch (Exception e) {
                    Log.e("SearchbyNameButtonE_2", Objects.requireNonNull(e.getMessage()));
                    e.printStackTrace();
                }
            }
        });

        Date date2 = null, date1 = null;
        // Both dates are expected as yyyy-MM-dd. If either fails to parse, the exception is only
        // printed and diff stays 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            date1 = sdf.parse(StrDepartureDate);
            date2 = sdf.parse(StrReturnDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = 0;
        if (date2 != null && date1 != null) {
            diff = date2.getTime() - date1.getTime();
        }
        // The difference is rounded to whole days, so a stay that crosses a clock change, giving
        // 71 or 73 hours, still counts as three days. For dates three days apart, 259,200,000 ms
        // gives days = 4, and the adapter receives "3", the number of nights. Unparsed dates give
        // days = 1 and "0".
        int days = (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)) + 1;

        // The adapter gets AdapterHotels itself, so later changes to that list show once
        // notifyDataSetChanged is called.
        adapter = new Adapter_HotelResult(this, AdapterHotels, childno, adultno, roomsize, StrGuest, StrDepartureDate, StrReturnDate, (days - 1) + "");
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        rv_HotelResult.setLayoutManager(mLayoutManager);
        rv_HotelResult.setItemAnimator(new DefaultItemAnimator());
        rv_HotelResult.setAdapter(adapter);
        rv_HotelResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // True when the last visible child is the last item. For example, 5 children
                    // visible from position 15 of 20 items gives 15 + 5 >= 20.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        if (LoadMoreResult) {
                            Pageing++;
                            Log.e("Paggggg", "" + Pageing);
                        }
                    }
                }
            }
        });

        rv_HotelResult.setNestedScrollingEnabled(false);

        // The header shows the city, the stay dates and the room count passed in the intent.
        txt_City_Name.setText(CityName + ", " + HotelCountry);
        txt_datetostay.setText(FromDate + " " + FromMonth + " - " + ToDate + " " + ToMonth + " | " + roomsize + " " + getResources().getString(R.string.Room));

        ll_Sortby.setOnClickListener(v -> {
            Intent intent1 = new Intent(getApplicationContext(), Activity_Hotel_Sort.class);
            // The sort screen receives the current option and returns its choice as the
            // "condition" extra for request 100.
            intent1.putExtra("SortCount", SortCount);
            startActivityForResult(intent1, 100);
        });
        // With the starting 0 and 3000, flooring and ceiling change nothing. The full range then
        // becomes the initial chosen range, which matches ResetFilter's defaults.
        HotelLowestPrice = (int) Math.floor(HotelLowestPrice);
        HotelHightPrice = (int) Math.ceil(HotelHightPrice);
        PriceMax = HotelHightPrice;
        PriceMin = HotelLowestPrice;

        img_map.setOnClickListener(v -> {

            List<MarkerModal> marker_list = new ArrayList<>();

            // Markers are built from the adapter's DataHotelList, which is the order the user
            // sees, not from AllHotels.
            for (int i = 0; i < adapter.DataHotelList.size(); i++) {
                MarkerModal markerModal = new MarkerModal((adapter.DataHotelList.get(i).getLat()),
                        adapter.DataHotelList.get(i).getLon(), adapter.DataHotelList.get(i).getIDHotel(), adapter.DataHotelList.get(i).getName(), adapter.DataHotelList.get(i).getImage(), adapter.DataHotelList.get(i).getPrice());
                // Hotels priced 0.0 get no marker. The request 567 handler skips the same hotels
                // when it turns a marker position back into a list position, so the two tests must
                // stay identical.
                if (adapter.DataHotelList.get(i).getPrice() != 0.0) {
                    marker_list.add(markerModal);
                }
            }
            // The markers travel to the map screen as one JSON string, together with the stay
            // dates and the room JSON.
            String json = new Gson().toJson(marker_list);
            Intent intent1 = new Intent(this, Activity_Map.class);
            intent1.putExtra("hoteldata", json);
            intent1.putExtra("StrDepartureDate", StrDepartureDate);
            intent1.putExtra("StrReturnDate", StrReturnDate);
            intent1.putExtra("RoomData", StrGuest);
            startActivityForResult(intent1, 567);
        });

        // The map, the name field and the search button stay hidden until the first page of
        // results arrives in ProcessRegistterFirstDataApi.
        img_map.setVisibility(View.INVISIBLE);
        img_map.setEnabled(false);

        bt_SearchHotelByName.setVisibility(View.GONE);
        et_SearchbyName.setVisibility(View.GONE);
        ll_filter.setOnClickListener(v -> {

            Intent intent1 = new Intent(getApplicationContext(), Activity_Hotel_Filter.class);
            // The filter screen gets the full price range and the current stars and chosen range,
            // so it can start from the present selection.
            intent1.putExtra("HotelHightPrice", HotelHightPrice);
            intent1.putExtra("HotelLowestPrice", HotelLowestPrice);
            intent1.putExtra("star1", star1);
            intent1.putExtra("star2", star2);
            intent1.putExtra("star3", star3);
            intent1.putExtra("star4", star4);
            intent1.putExtra("star5", star5);
            intent1.putExtra("PriceMax", PriceMax);
            intent1.putExtra("PriceMin", PriceMin);
            startActivityForResult(intent1, 200);
            rv_HotelResult.setVisibility(View.VISIBLE);
        });
        // Emptied here and refilled by FirstApiData from the first results page.
        Constants.FacilityName.clear();


        // The list stays hidden until GetOneHotel or the first results page makes it visible.
        rv_HotelResult.setVisibility(View.GONE);

        et_SearchbyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied field resets the filters and reruns SearchByFilter, so a
                // backspace sends nothing. Setting the text to "" from code also lands here.
                if (s.length() == 0) {
                    img_map.setVisibility(View.VISIBLE);
                    img_map.setEnabled(true);
                    cv_Sort.setVisibility(View.VISIBLE);
                    Constants.hideKeyboard(Activity_HotelResult.this);
                    star1 = "0";
                    star2 = "0";
                    star3 = "0";
                    star4 = "0";
                    star5 = "0";
                    PriceMin = 0;
                    PriceMax = 3000;
                    MealsTypeFilter.clear();
                    FacilitiesFilter.clear();
                    SearchByFilter();
                    et_SearchbyName.clearFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        if (!isFinishing()) {
            // GetOneHotel and GetResult start together. FirstApiData waits 5000 ms and then asks
            // for the first page of the session that GetResult's search request named.
            GetOneHotel();
            GetResult();
            new Handler().postDelayed(() -> {
                FirstApiData(0);
            }, 5000);

        }

    }

    /**
     * Asks the server for the hotels of CityCode and, when the result is "1", shows them as a
     * first list before any priced results arrive. Each hotel gets an empty ID, a price of -1.0, a
     * discounted price of 0.0, and its Images string in both image fields. FirstApiData's first
     * page later clears and replaces all three lists.
     */
    public void GetOneHotel() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        RequestBody formBody = new FormBody.Builder()
                .add("CityId", CityCode)
                .add("lang", LanguageString)
                .build();

        try {
            // The token header is the hex form of MCrypt's encryption of the username, a bar and
            // the password. Every request in this screen builds it the same way.
            String token = MCrypt.bytesToHex(new MCrypt().encrypt("API_USERNAME" + "|" + "API_PASSWORD"));
            Request request = new Request.Builder()
                    .url("https://api.hotelsearch.example/api/GetOneHotel")
                    .addHeader("username", "API_USERNAME")
                    .addHeader("token", token)
                    .post(formBody)
                    .build();
            // enqueue runs the request on OkHttp's own threads, so this method returns at once.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    String mMessage;
                    try {
                        mMessage = Objects.requireNonNull(response.body()).string();
                        // The reply holds a "response" object with "result". For "1", its
                        // "message" is a string holding a JSON array of hotels.
                        JSONObject resp = new JSONObject(mMessage).getJSONObject("response");
                        Log.d("GetOneHotel", "" + mMessage);
                        String result = resp.getString("result");
                        // Any other result value is ignored, and the list stays as it was.
                        if (result.equals("1")) {

                            String Hotels = resp.getString("message");
                            List<HotelFilterDBClass> page = new ArrayList<>();

                            JSONArray jArr = new JSONArray(Hotels);
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject obj = jArr.getJSONObject(i);
                                String HName = obj.getString("Name");
                                String Hstar = obj.getString("Star");
                                String Haddress = obj.getString("Address");
                                String Hdesp = obj.getString("Desp");
                                String HAminities = obj.getString("Aminities");
                                String HImages = obj.getString("Images");
                                String HLat = obj.getString("Lat");
                                String HLon = obj.getString("Lon");

                                HotelFilterDBClass HotelFilterDBClass = new HotelFilterDBClass("", HName, Hstar, -1.0, Haddress, Hdesp, CityName, getResources().getString(R.string.hotelsforyou), HImages, 0.0, "", "", HAminities, "", "", "", HImages, HLat, HLon, "", "", "");
                                page.add(HotelFilterDBClass);
                            }
                            // With an empty array this read throws. The catch below logs it, and
                            // the lists stay as they were because nothing was posted yet.
                            Log.d("hotel_api_Arrayfill1", "hotel_api_Array_Fill_Done" + page.get(page.size() - 1).getIDHotel());
                            Log.d("hotel_api_hidePG", "Hide1");
                            // The page is parsed on the OkHttp callback thread, but the lists the
                            // adapter reads change on the main thread.
                            runOnUiThread(() -> {
                                AllHotels.clear();
                                AdapterHotels.clear();
                                FilterHotels.clear();
                                AllHotels.addAll(page);
                                // startPosition is recorded here too, so a SecondAttampt retry
                                // always has a valid index once any list has arrived.
                                startPosition = AllHotels.size() - 1;
                                if (!FilterApplied) {
                                    AdapterHotels.addAll(page);
                                }
                                rv_HotelResult.setVisibility(View.VISIBLE);
                                SV_Hotel.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                LoadMoreResult = true;

                            });
                        }
                    } catch (Exception e) {
                        Log.d("hotel_api_Error1", Objects.requireNonNull(e.getMessage()));
                        Log.d("hotel_api_hidePG", "Hide3");
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Log.d("hotel_api_Error2", Objects.requireNonNull(e.getMessage()));
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The soft keyboard is kept hidden each time the screen comes back to the front, including
        // after a child screen returns.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * These two only switch layout visibility and leave the list contents alone.
     */
    public void ShowNoHotel() {
        NoResutlLay.setVisibility(View.VISIBLE);
    }

    public void ShowResult() {
        NoResutlLay.setVisibility(View.GONE);
        rv_HotelResult.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 0 when nothing narrows the list: the name field is empty, no meal or facility is
     * checked, all stars are "0", the price range is exactly 0 to 3000, and there is no AreaID.
     * Any single difference gives 1, for example a PriceMax of 2999.5 from the filter screen.
     */
    public int ResetFilter() {
        int ResetFilterValue;
        if (et_SearchbyName.getText().toString().equals("") && MealsTypeFilter.isEmpty() && FacilitiesFilter.isEmpty() && star1.equals("0") && star2.equals("0") && star3.equals("0") && star4.equals("0") && star5.equals("0") && PriceMin == 0.0 && PriceMax == 3000 && AreaID.equals("")) {
            ResetFilterValue = 0;
        } else {
            ResetFilterValue = 1;
        }
        return ResetFilterValue;
    }

    /**
     * Can be called from any thread because it posts its work to the main thread. It ends the
     * loading state that SearchByFilter started and shows the no-result layout. AdapterHotels is
     * not changed, so the rows shown before the search stay in the list.
     */
    public void Noresultfound() {
        runOnUiThread(() -> {
            SV_Hotel.setVisibility(View.GONE);
            rv_HotelResult.setVisibility(View.VISIBLE);
            et_SearchbyName.setEnabled(true);
            NoResutlLay.setVisibility(View.VISIBLE);
            cv_no_of_properties.setVisibility(View.VISIBLE);
            img_map.setVisibility(View.INVISIBLE);
            img_map.setEnabled(false);
            cv_Sort.setVisibility(View.VISIBLE);

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Exceptions while reading a result are logged, and whatever state was set before the
        // failure remains.
        if (resultCode == RESULT_OK) {
            try {
                // Conditions 1 and 2 sort by name, 3 and 4 by price, and 5 and 6 by stars,
                // ascending first. Any other value is stored in SortCount but sorts nothing.
                if (requestCode == 100) {
                    int condition = data.getIntExtra("condition", 0);
                    SortCount = condition;
                    if (condition == 1) {
                        adapter.SortByNameAsc();
                    }
                    if (condition == 2) {
                        adapter.SortByNameDesc();
                    }
                    if (condition == 3) {
                        adapter.SortByPriceAsc();
                    }
                    if (condition == 4) {
                        adapter.SortByPriceDesc();
                    }
                    if (condition == 5) {
                        adapter.SortByStarAsc();
                    }
                    if (condition == 6) {
                        adapter.SortByStarDesc();
                    }
                } else if (requestCode == 200) {
                    // The field is cleared before the new filter values are read. If it held text,
                    // clearing it fires the watcher on an empty field, which resets stars, prices
                    // and filter lists and calls SearchByFilter. The reads below then overwrite
                    // that reset with the filter screen's choices.
                    et_SearchbyName.setText("");
                    star1 = data.getStringExtra("star1");
                    star2 = data.getStringExtra("star2");
                    star3 = data.getStringExtra("star3");
                    star4 = data.getStringExtra("star4");
                    star5 = data.getStringExtra("star5");
                    // Min and Max default to 0 when the filter screen leaves them out.
                    PriceMin = data.getDoubleExtra("Min", 0);
                    PriceMax = data.getDoubleExtra("Max", 0);
                    // AreaID is cleared and then set again only if a checked room type matches a
                    // known room type name below.
                    AreaID = "";

                    MealsTypeFilter.clear();
                    RoomTypeFilter.clear();
                    FacilitiesFilter.clear();

                    // Only the label text of each checked box is kept. Meals and facilities are
                    // sent to the server by SearchByFilter, while room types only choose the
                    // AreaID.
                    for (int i = 0; i < Constants.MealTypeCheckbox.size(); i++) {
                        if (Constants.MealTypeCheckbox.get(i).isChecked()) {
                            MealsTypeFilter.add(Constants.MealTypeCheckbox.get(i).getText().toString());
                        }
                    }
                    for (int i = 0; i < Constants.FacilityCheckbox.size(); i++) {
                        if (Constants.FacilityCheckbox.get(i).isChecked()) {
                            FacilitiesFilter.add(Constants.FacilityCheckbox.get(i).getText().toString());
                        }
                    }

                    for (int i = 0; i < Constants.RoomTypeCheckbox.size(); i++) {
                        if (Constants.RoomTypeCheckbox.get(i).isChecked()) {
                            RoomTypeFilter.add(Constants.RoomTypeCheckbox.get(i).getText().toString());
                        }
                    }
                    // Constants.RoomTypeName and Constants.AreaID are parallel lists filled by
                    // FirstApiData, and only the first checked room type counts. With names [A,
                    // B], areas [x, y] and "b" checked first, the case-insensitive match at index
                    // 1 gives AreaID y. If several names match, the last one wins.
                    for (int i = 0; i < Constants.RoomTypeName.size(); i++) {
                        if (RoomTypeFilter.size() != 0) {
                            if (RoomTypeFilter.get(0).equalsIgnoreCase(Constants.RoomTypeName.get(i))) {
                                AreaID = Constants.AreaID.get(i);
                            }
                        }
                    }

                    // Runs the server filter with the new choices. If they are all back at their
                    // defaults, ResetFilter makes it show AllHotels instead.
                    SearchByFilter();
                } else if (requestCode == 567) {

                    // The map screen's "HotelID" extra is the position of the tapped marker among the
                    // priced hotels, turned here into its position in DataHotelList. A missing
                    // extra gives 0, the first marker.
                    int Hotelid = data.getIntExtra("HotelID", 0);
                    // With DataHotelList prices [0.0, 50, 0.0, 80] and HotelID 1, marker 0 is at
                    // position 1 and marker 1 is at position 3, so Hotelid becomes 3. If no marker
                    // matches, Hotelid is used as given.
                    for (int i = 0, marker = 0; i < adapter.DataHotelList.size(); i++) if (adapter.DataHotelList.get(i).getPrice() != 0.0 && marker++ == Hotelid) { Hotelid = i; break; }
                    Intent intent = new Intent(getApplicationContext(), Activity_Hotel_Details.class);
                    // The details screen gets the hotel's ID, its full model as JSON, the guest
                    // counts, the room JSON and both dates.
                    intent.putExtra("HotelId", adapter.DataHotelList.get(Hotelid).getIDHotel());
                    intent.putExtra("RawHotelData", new Gson().toJson(adapter.DataHotelList.get(Hotelid)));
                    intent.putExtra("childno", childno);
                    intent.putExtra("adultno", adultno);
                    intent.putExtra("roomsize", roomsize);
                    intent.putExtra("RoomData", StrGuest);
                    intent.putExtra("DepatrDate", StrDepartureDate);
                    intent.putExtra("ReturnDate", StrReturnDate);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Log.d("Searchapierror", "" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the single hotel HotelCode for the stay and, on success, opens its details screen;
     * when the result is 0, it shows the server's message in a dialog. The per-room arrays are
     * local lists that shadow the fields, but the counts are still added to the childno and
     * adultno fields. It sends a fresh session ID, stored only in Constants.SessionID and not in
     * the SessionId field.
     */
    private void gethotelSingleDetail() {
        ArrayList<Integer> FinalAdultCounter = new ArrayList<>();
        ArrayList<Integer> FinalChildrenCounter = new ArrayList<>();
        ArrayList<Integer> FinalChildrenAge1 = new ArrayList<>();
        ArrayList<Integer> FinalChildrenAge2 = new ArrayList<>();
        if (PrefHelper.getStringVal("UserID") == null) {
            // A UserID preference that returns null is stored as an empty string.
            PrefHelper.setVal("UserID", "");
        } else if (PrefHelper.getStringVal("UserID") == null) {
            PrefHelper.setVal("UserID", "");
        }
        for (int i = 0; i < GuestsModel.size(); i++) {
            childno += GuestsModel.get(i).getChildcount();
            adultno += GuestsModel.get(i).getAdultcount();
            FinalAdultCounter.add(GuestsModel.get(i).getAdultcount());
            FinalChildrenCounter.add(GuestsModel.get(i).getChildcount());
            FinalChildrenAge1.add(GuestsModel.get(i).getAgeofChild1());
            FinalChildrenAge2.add(GuestsModel.get(i).getAgeofChild2());
            Log.d("hotel_api_GuestsMod", "size");
        }
        // Each list becomes a JSON array in room order. For example, rooms with 2 and 1 adults
        // give "[2,1]".
        String FatalAdultCounter = new Gson().toJson(FinalAdultCounter);
        String FatalChildrenCounter = new Gson().toJson(FinalChildrenCounter);
        String FatalChildrenAge1 = new Gson().toJson(FinalChildrenAge1);
        String FatalChildrenAge2 = new Gson().toJson(FinalChildrenAge2);

        Log.d("hotel_api_1stAPI", "1st API Hit");
        Log.d("hotel_api_GuestsModel", GuestsModel.size() + FatalAdultCounter + FatalChildrenCounter + FatalChildrenAge1 + FatalChildrenAge2);

        SimpleDateFormat hotelsession = new SimpleDateFormat("SSddMMssmmyyyyhh", Locale.CANADA);
        String strhotelsession = hotelsession.format(new Date());
        Constants.SessionID = strhotelsession;

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        // Nationality is sent empty here, while GetResult sends a fixed value.
        RequestBody formBody = new FormBody.Builder()
                .add("HotelID", HotelCode)
                .add("FromDate", StrDepartureDate)
                .add("ToDate", StrReturnDate)
                .add("SessionId", strhotelsession)
                .add("Adults", FatalAdultCounter)
                .add("Children", FatalChildrenCounter)
                .add("ChildAge1", FatalChildrenAge1)
                .add("ChildAge2", FatalChildrenAge2)
                .add("Currency", Constants.Currency)
                .add("Language", LanguageString)
                .add("Nationality", "")
                .build();

        try {
            String token = MCrypt.bytesToHex(new MCrypt().encrypt("API_USERNAME" + "|" + "API_PASSWORD"));
            Request request = new Request.Builder()
                    .url("https://api.hotelsearch.example/api/HotelSingleDetail")
                    .addHeader("username", "API_USERNAME")
                    .addHeader("token", token)
                    .post(formBody)
                    .tag("OKHTTPREQUEST")
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                    Log.d("SingleDetailsFailer", Objects.requireNonNull(e.getMessage()));
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    String mMessage;
                    try {
                        mMessage = Objects.requireNonNull(response.body()).string();
                        Log.d("SingleDetailsResponse", mMessage);
                        JSONObject resp = new JSONObject(mMessage).getJSONObject("response");
                        String result = resp.getString("result");
                        if (result.equals("1")) {
                            String Hotels = resp.getString("Hotels");
                            JSONObject ob = new JSONObject(Hotels);
                            String Aminities = ob.getString("Images");
                            JSONArray ArrayAminities = new JSONArray(Aminities);
                            // The first image of the hotel, or an empty string when the Images
                            // array is empty or its first entry is null.
                            String HotelImage = !ArrayAminities.isNull(0) ? ArrayAminities.get(0).toString() : "";

                            // Only the ID, name, stars, address, description and image are filled.
                            // The server's "message" goes in the first field, and both prices are
                            // 0.0.
                            HotelFilterDBClass HotelFilterDBClass = new HotelFilterDBClass(resp.getString("message"), ob.getString("Name"), ob.getString("Star"), 0.0, ob.getString("Address"), ob.getString("Desp"), "", "", "", 0.0, "", "", "", "", "", "", HotelImage, "", "", "", "", "");
                            Gson gson = new Gson();
                            Type type1 = new TypeToken<List<Model_GuestRoom>>() {
                            }.getType();
                            // The rooms are parsed again from StrGuest, so the room count sent
                            // comes from the guest JSON rather than from the roomsize extra.
                            List<Model_GuestRoom> GuestsModelU = gson.fromJson(StrGuest, type1);
                            String RoomData = new Gson().toJson(GuestsModelU);
                            String json = new Gson().toJson(HotelFilterDBClass);


                            runOnUiThread(() -> {
                                try {
                                    Intent intent = new Intent(getApplicationContext(), Activity_Hotel_Details.class);
                                    // Activity_Hotel_Details is opened with HotelData, while the
                                    // request 567 path uses RawHotelData, so that screen sees
                                    // different extras depending on the path.
                                    intent.putExtra("HotelId", ob.getString("ID") + "");
                                    intent.putExtra("HotelData", json);
                                    intent.putExtra("childno", childno);
                                    intent.putExtra("adultno", adultno);
                                    intent.putExtra("roomsize", GuestsModelU.size());
                                    intent.putExtra("RoomData", RoomData);
                                    intent.putExtra("DepatrDate", StrDepartureDate);
                                    intent.putExtra("ReturnDate", StrReturnDate);
                                    intent.putExtra("image", HotelImage);
                                    intent.putExtra("bestprice", "");
                                    intent.putExtra("greatvalue", "");
                                    intent.putExtra("CityName", CityName + "");
                                    startActivity(intent);
                                    SV_Hotel.setVisibility(View.GONE);
                                    rv_HotelResult.setVisibility(View.VISIBLE);
                                    img_map.setVisibility(View.VISIBLE);
                                    cv_Sort.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        } else if (resp.getInt("result") == 0) {
                            runOnUiThread(() -> {
                                SV_Hotel.setVisibility(View.GONE);
                                rv_HotelResult.setVisibility(View.VISIBLE);
                                img_map.setVisibility(View.VISIBLE);
                                cv_Sort.setVisibility(View.VISIBLE);
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_HotelResult.this);
                                    builder.setMessage("" + resp.getString("message"));
                                    AlertDialog alert = builder.create();
                                    // The dialog is not shown once the activity is finishing,
                                    // since a window can't be added then.
                                    if (!isFinishing()) {
                                        alert.show();
                                    }
                                    Log.d("Hotel_Available", "Not_Available_dialog");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.d("SingleDetailsError1", Objects.requireNonNull(e.getMessage()));
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            Log.d("SingleDetailsError2", Objects.requireNonNull(e.getMessage()));
            e.printStackTrace();
        }

    }

    /**
     * Sends the hotel search for the city, dates and guests. Its reply body is never read; any
     * HTTP response, even an error status, triggers adapter.SetResultUpdateData and SearchByFilter
     * on the main thread. With default filters, that call only copies AllHotels into the shown
     * list.
     */
    public void GetResult() {
        Log.d("hotel_api_1stAPI", "1st API Hit");
        Log.d("hotel_api_GuestsModel", GuestsModel + "");

        Gson gson = new Gson();
        Type type = new TypeToken<List<Model_GuestRoom>>() {
        }.getType();
        // Replaces the static GuestsModel with the rooms parsed from StrGuest.
        GuestsModel = gson.fromJson(StrGuest, type);

        // The counts are added on top of the values from the intent, and the per-room lists are
        // appended to the fields, so a second call would double both.
        for (int i = 0; i < GuestsModel.size(); i++) {
            childno += GuestsModel.get(i).getChildcount();
            adultno += GuestsModel.get(i).getAdultcount();
            FinalAdultCounter.add(GuestsModel.get(i).getAdultcount());
            FinalChildrenCounter.add(GuestsModel.get(i).getChildcount());
            FinalChildrenAge1.add(GuestsModel.get(i).getAgeofChild1());
            FinalChildrenAge2.add(GuestsModel.get(i).getAgeofChild2());
        }
        String FatalAdultCounter = new Gson().toJson(FinalAdultCounter);
        String FatalChildrenCounter = new Gson().toJson(FinalChildrenCounter);
        String FatalChildrenAge1 = new Gson().toJson(FinalChildrenAge1);
        String FatalChildrenAge2 = new Gson().toJson(FinalChildrenAge2);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        // The form carries the guest arrays as JSON strings, a fixed nationality "KW", and
        // Constants.SessionID, which at this point equals the SessionId that the HotelResult
        // requests send.
        RequestBody formBody = new FormBody.Builder()
                .add("CityId", CityCode)
                .add("Currency", Constants.Currency)
                .add("FromDate", StrDepartureDate)
                .add("ToDate", StrReturnDate)
                .add("Adults", FatalAdultCounter)
                .add("Children", FatalChildrenCounter)
                .add("lang", LanguageString)
                .add("Nationality", "KW")
                .add("ChildAge1", FatalChildrenAge1)
                .add("ChildAge2", FatalChildrenAge2)
                .add("SessionId", Constants.SessionID)
                .build();

        try {
            String token = MCrypt.bytesToHex(new MCrypt().encrypt("API_USERNAME" + "|" + "API_PASSWORD"));
            Request request = new Request.Builder()
                    .url("https://api.hotelsearch.example/api/HotelSearch")
                    .addHeader("username", "API_USERNAME")
                    .addHeader("token", token)
                    .post(formBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // A failed search only prints the error. The delayed FirstApiData call still
                    // runs and handles the outcome through its retries.
                    runOnUiThread(() -> {
                        Log.d("hotel_api_Hit", "Url Hit from Faliure 1");
                        e.printStackTrace();
                    });
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    runOnUiThread(() -> {
                        try {
                            // Runs on the main thread because both calls touch the adapter and
                            // views.
                            adapter.SetResultUpdateData();
                            SearchByFilter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.d("hotel_api_Hit", "Url Hit from Response 1");
                    });

                }
            });
        } catch (Exception e) {
            Log.d("hotel_api_Error2", Objects.requireNonNull(e.getMessage()));
            e.printStackTrace();
        }


    }

    /**
     * Fetches the first results page of the session from Index, 0 on the initial call. On "1" it
     * refills the filter option lists in Constants, replaces all three hotel lists with the page,
     * shows the controls, and starts SecondAttampt from the page's last hotel ID. On "0" it
     * retries after a second, and a network failure ends in the no-result layout.
     */
    public void FirstApiData(int Index) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        // Unlike SecondAttampt, this request also sends CityID.
        RequestBody formBody = new FormBody.Builder()
                .add("Index", Index + "")
                .add("SessionId", SessionId)
                .add("Language", LanguageString)
                .add("CityID", CityCode)
                .build();
        try {
            String token = MCrypt.bytesToHex(new MCrypt().encrypt("API_USERNAME" + "|" + "API_PASSWORD"));
            Request request = new Request.Builder()
                    .url("https://api.hotelsearch.example/api/HotelResult")
                    .addHeader("username", "API_USERNAME")
                    .addHeader("token", token)
                    .post(formBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    e.printStackTrace();
                    // A lost page shows the no-result layout, as when the retries run out.
                    runOnUiThread(() -> {
                        SV_Hotel.setVisibility(View.GONE);
                        rv_HotelResult.setVisibility(View.GONE);
                        NoResutlLay.setVisibility(View.VISIBLE);
                    });
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    String mMessage;
                    try {
                        mMessage = Objects.requireNonNull(response.body()).string();
                        JSONObject resp = new JSONObject(mMessage).getJSONObject("response");
                        Log.d("hotel_api_Result", "" + mMessage);
                        String result = resp.getString("result");
                        // A result other than "1" or "0" leaves the screen as it is, with no
                        // retry.
                        if (result.equals("1")) {

                            String Hotels = resp.getString("Hotels");
                            List<HotelFilterDBClass> page = new ArrayList<>();

                            // The five option lists are cleared before refilling, so they reflect
                            // only the latest first page. Constants.AreaID and
                            // Constants.RoomTypeName are read by index together in
                            // onActivityResult, so the server must send them in matching order.
                            Constants.MealTypeName.clear();
                            String Meals = resp.getString("Meal");
                            JSONArray ArrayMeal = new JSONArray(Meals);
                            for (int i = 0; i < ArrayMeal.length(); i++) {
                                Constants.MealTypeName.add(ArrayMeal.get(i).toString());
                            }
                            Constants.AreaID.clear();
                            // The server's key is "AreadID", spelled as it is here.
                            String AreaID = resp.getString("AreadID");
                            JSONArray ArrayArea = new JSONArray(AreaID);
                            for (int i = 0; i < ArrayArea.length(); i++) {
                                Constants.AreaID.add(ArrayArea.get(i).toString());
                            }
                            Constants.RoomTypeName.clear();
                            String RoomTypes = resp.getString("RoomTypes");
                            JSONArray ArrayRoomType = new JSONArray(RoomTypes);
                            for (int i = 0; i < ArrayRoomType.length(); i++) {
                                Constants.RoomTypeName.add(ArrayRoomType.get(i).toString());
                            }
                            Constants.RoomCarName.clear();
                            String RoomCategory = resp.getString("RoomCategory");
                            JSONArray ArrayRoomCategory = new JSONArray(RoomCategory);
                            for (int i = 0; i < ArrayRoomCategory.length(); i++) {
                                Constants.RoomCarName.add(ArrayRoomCategory.get(i).toString());
                            }
                            Constants.FacilityName.clear();
                            String facilities = resp.getString("Facilities");
                            JSONArray ArrayFacilities = new JSONArray(facilities);
                            for (int i = 0; i < ArrayFacilities.length(); i++) {
                                Constants.FacilityName.add(ArrayFacilities.get(i).toString());
                            }

                            JSONArray jArr = new JSONArray(Hotels);
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject obj = jArr.getJSONObject(i);
                                String IDHotel = obj.getString("ID");
                                String HName = obj.getString("Name");
                                String Hstar = obj.getString("stars");
                                // Price and DiscountedPrice must be numbers or numeric strings;
                                // anything else throws, and the whole page is dropped in the catch
                                // below.
                                Double Price = obj.getDouble("Price");
                                String Haddress = obj.getString("Address");
                                String Hdesp = obj.getString("Desp");
                                String Himg = obj.getString("FiveImage");
                                Double DPrice = obj.getDouble("DiscountedPrice");
                                String MealInfo = obj.getString("Meal");
                                String Refund = obj.getString("Refund");
                                String Facility = obj.getString("RoomAminities");

                                String Session = obj.getString("Session");
                                String RoomCat = obj.getString("RoomCat");
                                String RoomType = obj.getString("RoomType");
                                String Image = obj.getString("Image");
                                String Lat = obj.getString("Lat");
                                String Lon = obj.getString("Lon");
                                String Rating = obj.getString("Rating");
                                String TotalRating = obj.getString("TotalRating");
                                String Ranking = obj.getString("Ranking");
                                HotelFilterDBClass HotelFilterDBClass = new HotelFilterDBClass(IDHotel, HName, Hstar, Price, Haddress, Hdesp, CityName, getResources().getString(R.string.hotelsforyou), Himg, DPrice, MealInfo, Refund, Facility, Session, RoomCat, RoomType, Image, Lat, Lon, Rating, TotalRating, Ranking);
                                page.add(HotelFilterDBClass);
                            }
                            // The last hotel's ID is the index SecondAttampt starts from. With an
                            // empty array this read throws after the option lists were already
                            // refilled, and the hotel lists stay as they were.
                            String Index = page.get(page.size() - 1).getIDHotel();
                            Log.d("hotel_api_Arrayfill1", "hotel_api_Array_Fill_Done" + Index);
                            Log.d("hotel_api_hidePG", "Hide1");
                            // The list replacement, ProcessRegistterFirstDataApi's refresh and the
                            // SecondAttampt start are posted in that order from one thread, so the
                            // main thread runs them in that order and the refresh sees the new
                            // lists.
                            runOnUiThread(() -> {
                                AllHotels.clear();
                                AdapterHotels.clear();
                                FilterHotels.clear();
                                AllHotels.addAll(page);
                                startPosition = AllHotels.size() - 1;
                                if (!FilterApplied) {
                                    AdapterHotels.addAll(page);
                                }
                            });
                            ProcessRegistterFirstDataApi();
                            runOnUiThread(() -> {
                                if (!isFinishing())
                                    SecondAttampt(Index);
                            });
                        } else if (resp.getString("result").equals("0")) {
                            // The Handler is created inside runOnUiThread, so the retry runs on
                            // the main thread. apiHitCount is checked before each retry and raised
                            // after it, so counts 0 through 9 each retry and the eleventh "0"
                            // result shows the no-result layout, after 11 requests in all.
                            runOnUiThread(() -> new Handler().postDelayed(() -> {
                                Log.d("Api_Hit_Count", "" + apiHitCount);
                                if (apiHitCount >= 10) {
                                    runOnUiThread(() -> {
                                        SV_Hotel.setVisibility(View.GONE);
                                        rv_HotelResult.setVisibility(View.GONE);
                                        NoResutlLay.setVisibility(View.VISIBLE);
                                    });
                                } else {
                                    if (!isFinishing())
                                        FirstApiData(0);
                                    apiHitCount++;
                                }
                            }, 1000));
                            Log.d("hotel_api_hidePG", "Hide2");
                        }
                    } catch (Exception e) {
                        Log.d("hotel_api_Error1", Objects.requireNonNull(e.getMessage()));
                        Log.d("hotel_api_hidePG", "Hide3");
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            Log.d("hotel_api_Error2", Objects.requireNonNull(e.getMessage()));
            e.printStackTrace();
        }


    }

    /**
     * Ends the first loading phase. It shows sort, list, map and name search, hides the
     * placeholder, and refreshes the adapter from whatever AdapterHotels holds now.
     */
    public void ProcessRegistterFirstDataApi() {
        runOnUiThread(() -> {
            showloading = false;
            int size = AllHotels.size();
            cv_Sort.setVisibility(View.VISIBLE);
            rv_HotelResult.setVisibility(View.VISIBLE);
            SV_Hotel.setVisibility(View.GONE);
            img_map.setVisibility(View.VISIBLE);
            img_map.setEnabled(true);
            et_SearchbyName.setVisibility(View.VISIBLE);
            bt_SearchHotelByName.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            LoadMoreResult = true;
        });
    }

    // Keeps requesting the next page of results, starting after the last received hotel ID
    public void SecondAttampt(String Index) {
        // Unlike FirstApiData, it sends no CityID, only the index, session and language. The chain
        // ends only when a request fails, a reply can't be parsed, the result is neither "1" nor
        // "0", or the activity is finishing.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        RequestBody formBody = new FormBody.Builder()
                .add("Index", Index + "")
                .add("SessionId", SessionId)
                .add("Language", LanguageString)
                .build();
        try {
            String token = MCrypt.bytesToHex(new MCrypt().encrypt("API_USERNAME" + "|" + "API_PASSWORD"));
            Request request = new Request.Builder()
                    .url("https://api.hotelsearch.example/api/HotelResult")
                    .addHeader("username", "API_USERNAME")
                    .addHeader("token", token)
                    .post(formBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    String mMessage;
                    try {
                        mMessage = Objects.requireNonNull(response.body()).string();
                        JSONObject resp = new JSONObject(mMessage).getJSONObject("response");
                        Log.d("hotel_api_Result", "" + mMessage);
                        String result = resp.getString("result");
                        if (result.equals("1")) {

                            String Hotels = resp.getString("Hotels");
                            List<HotelFilterDBClass> page = new ArrayList<>();

                            // Pages use the same hotel fields as FirstApiData, but leave the
                            // Constants filter option lists untouched.
                            JSONArray jArr = new JSONArray(Hotels);
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject obj = jArr.getJSONObject(i);
                                String IDHotel = obj.getString("ID");
                                String HName = obj.getString("Name");
                                String Hstar = obj.getString("stars");
                                Double Price = obj.getDouble("Price");
                                String Haddress = obj.getString("Address");
                                String Hdesp = obj.getString("Desp");
                                String Himg = obj.getString("FiveImage");
                                Double DPrice = obj.getDouble("DiscountedPrice");
                                String MealInfo = obj.getString("Meal");
                                String Refund = obj.getString("Refund");
                                String Facility = obj.getString("RoomAminities");
                                String Session = obj.getString("Session");
                                String RoomCat = obj.getString("RoomCat");
                                String RoomType = obj.getString("RoomType");
                                String Image = obj.getString("Image");
                                String Lat = obj.getString("Lat");
                                String Lon = obj.getString("Lon");
                                String Rating = obj.getString("Rating");
                                String TotalRating = obj.getString("TotalRating");
                                String Ranking = obj.getString("Ranking");
                                HotelFilterDBClass HotelFilterDBClass = new HotelFilterDBClass(IDHotel, HName, Hstar, Price, Haddress, Hdesp, CityName, getResources().getString(R.string.hotelsforyou), Himg, DPrice, MealInfo, Refund, Facility, Session, RoomCat, RoomType, Image, Lat, Lon, Rating, TotalRating, Ranking);
                                page.add(HotelFilterDBClass);
                            }

                            runOnUiThread(() -> {
                                // Pages are appended, never replaced, and go into AdapterHotels
                                // only while no server filter is shown.
                                AllHotels.addAll(page);
                                startPosition = AllHotels.size() - 1;
                                if (!FilterApplied) {
                                    AdapterHotels.addAll(page);
                                }
                                // The next request starts from the last hotel in AllHotels. An
                                // empty page leaves that ID unchanged, so the same index is asked
                                // for again at once, without the 3000 ms wait that a "0" result
                                // gets.
                                String Index1 = AllHotels.get(AllHotels.size() - 1).getIDHotel();
                                Log.d("hotel_api_Arrayfill2", "hotel_api_Array_Fill_Done" + Index1);
                                if (!isFinishing())
                                    SecondAttampt(Index1);
                            });
                            Log.d("hotel_api_hidePG", "Hide1");
                            // Posted after the append above, so its refresh runs once the new page
                            // is in the lists.
                            ProcessRegistterSecond();
                        } else if (resp.getString("result").equals("0")) {
                            runOnUiThread(() -> new Handler().postDelayed(() -> {
                                // startPosition points at the last hotel appended, so a "0" reply
                                // retries the same index every 3000 ms until a page arrives.
                                String Index12 = AllHotels.get(startPosition).getIDHotel();
                                Log.d("hotel_api_Arrayfill3", "hotel_api_Array_Fill_Done" + Index12 + " ==== " + startPosition);
                                if (!isFinishing())
                                    SecondAttampt(Index12);
                            }, 3000));
                            Log.d("hotel_api_hidePG", "Hide2");
                        }
                    } catch (Exception e) {
                        Log.d("hotel_api_Error2", Objects.requireNonNull(e.getMessage()));
                        Log.d("hotel_api_hidePG", "Hide3");
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            Log.d("hotel_api_Error2", Objects.requireNonNull(e.getMessage()));
            e.printStackTrace();
        }


    }

    /**
     * Filters the hotels. With every filter at its default, AllHotels is copied into the shown
     * list without a request. Otherwise the placeholder is shown, the choices go to the
     * FilterHotels endpoint, and the reply replaces the shown list through
     * SearchFilterProcessRegistter, or ends in Noresultfound on failure, an unparsable reply, or a
     * result other than "1". Must be called on the main thread, since it touches views and
     * AdapterHotels directly.
     */
    public void SearchByFilter() {
        Gson gson12 = new Gson();
        if (ResetFilter() == 0) {
            NoResutlLay.setVisibility(View.GONE);
            AdapterHotels.clear();
            FilterHotels.clear();
            AdapterHotels.addAll(AllHotels);
            adapter.notifyDataSetChanged();
            // Cleared here so result pages arriving later go straight into the shown list again.
            FilterApplied = false;
            return;
        }
        // Shows the shimmer and disables the search field until the response arrives. The success,
        // no-result, failure and parse-error paths below hide it and re-enable the field.
        SV_Hotel.setVisibility(View.VISIBLE);
        rv_HotelResult.setVisibility(View.GONE);
        et_SearchbyName.setEnabled(false);
        // Set before the request, so pages arriving while it runs stay out of the shown list.
        FilterApplied = true;

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();

        // Prices go as text from String.valueOf, so the defaults are sent as "0.0" and "3000.0".
        // Meals and facilities go as JSON arrays of the checked labels, for example two checked
        // meals give an array of their two names.
        RequestBody formBody = new FormBody.Builder()
                .add("SearchText", et_SearchbyName.getText().toString())
                .add("SessionId", SessionId)
                .add("Language", LanguageString)
                .add("Currency", Constants.Currency)
                .add("Star1", star1)
                .add("Star2", star2)
                .add("Star3", star3)
                .add("Star4", star4)
                .add("Star5", star5)
                .add("PriceMin", String.valueOf(PriceMin))
                .add("PriceMax", String.valueOf(PriceMax))
                .add("Meal", gson12.toJson(MealsTypeFilter))
                .add("Facilities", gson12.toJson(FacilitiesFilter))
                .add("CityID", CityCode)
                .add("UserID", PrefHelper.getStringVal("UserID", ""))
                .add("AreaID", AreaID)
                .build();

        try {
            String token = MCrypt.bytesToHex(new MCrypt().encrypt("API_USERNAME" + "|" + "API_PASSWORD"));
            Request request = new Request.Builder()
                    .url("https://api.hotelsearch.example/api/FilterHotels")
                    .addHeader("username", "API_USERNAME")
                    .addHeader("token", token)
                    .post(formBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    Noresultfound();

                    e.printStackTrace();
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    String mMessage;
                    try {
                        mMessage = Objects.requireNonNull(response.body()).string();
                        Log.d("hotel_Sear", "" + mMessage);
                        JSONObject ob = new JSONObject(mMessage);
                        JSONObject resp = ob.getJSONObject("response");
                        // FilterHotels is cleared and filled here on the callback thread, and
                        // SearchFilterProcessRegistter copies it into AdapterHotels on the main
                        // thread.
                        FilterHotels.clear();
                        String result = resp.getString("result");
                        if (result.equals("1")) {

                            String Hotels = resp.getString("Hotels");

                            JSONArray jArr = new JSONArray(Hotels);
                            // A reply with an empty array still counts as success and shows an
                            // empty list without the no-result layout.
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject obj = jArr.getJSONObject(i);
                                String IDHotel = obj.getString("ID");
                                String HName = obj.getString("Name");
                                String Hstar = obj.getString("stars");
                                Double Price = obj.getDouble("Price");
                                String Haddress = obj.getString("Address");
                                String Hdesp = obj.getString("Desp");
                                String Himg = obj.getString("FiveImage");
                                Double DPrice = obj.getDouble("DiscountedPrice");
                                String MealInfo = obj.getString("Meal");
                                String Refund = obj.getString("Refund");
                                String Facility = obj.getString("RoomAminities");

                                String Session = obj.getString("Session");
                                String RoomCat = obj.getString("RoomCat");
                                String RoomType = obj.getString("RoomType");
                                String Image = obj.getString("Image");
                                String Lat = obj.getString("Lat");
                                String Lon = obj.getString("Lon");
                                String Rating = obj.getString("Rating");
                                String TotalRating = obj.getString("TotalRating");
                                String Ranking = obj.getString("Ranking");

                                HotelFilterDBClass HotelFilterDBClass = new HotelFilterDBClass(IDHotel, HName, Hstar, Price, Haddress, Hdesp, CityName, getResources().getString(R.string.hotelsforyou), Himg, DPrice, MealInfo, Refund, Facility, Session, RoomCat, RoomType, Image, Lat, Lon, Rating, TotalRating, Ranking);
                                FilterHotels.add(HotelFilterDBClass);

                            }

                            SearchFilterProcessRegistter();
                            Log.d("hotel_api_hidePG", "Hide1");
                        } else {
                            Noresultfound();
                        }
                    } catch (Exception e) {
                        Log.d("hotel_api_Error1", Objects.requireNonNull(e.getMessage()));
                        Log.d("hotel_api_hidePG", "Hide3");
                        Noresultfound();

                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            Log.d("hotel_api_Error2", Objects.requireNonNull(e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Shows a filter result: it re-enables the name field, hides the keyboard, placeholder, map
     * and no-result layout, and makes AdapterHotels an exact copy of FilterHotels.
     */
    public void SearchFilterProcessRegistter() {
        runOnUiThread(() -> {
            et_SearchbyName.setEnabled(true);
            Constants.hideKeyboard(Activity_HotelResult.this);
            img_map.setVisibility(View.INVISIBLE);
            img_map.setEnabled(false);
            rv_HotelResult.setVisibility(View.VISIBLE);
            NoResutlLay.setVisibility(View.GONE);
            SV_Hotel.setVisibility(View.GONE);
            AdapterHotels.clear();
            // The adapter is told of the emptied list before the refill and again after it.
            adapter.notifyDataSetChanged();
            AdapterHotels.addAll(FilterHotels);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Refreshes the list after a SecondAttampt page. totalItemCount is set to the size of
     * AllHotels, and the scroll listener replaces it with the layout's item count on its next
     * downward scroll.
     */
    public void ProcessRegistterSecond() {
        runOnUiThread(() -> {
            totalItemCount = AllHotels.size();
            adapter.notifyDataSetChanged();
        });
    }

}
