/*
 * Shows hotel search results in a RecyclerView and lets the user open one, sort the list, or
 * rebuild it from the local Room database. Each bind picks one of three looks from the row's
 * prices. A price of -1 is loading. A price and discounted price both 0 stay blank until
 * SetResultUpdateData sets ResultCompleted, and then read as not available. Any other row shows
 * its prices and opens Activity_Hotel_Details with the search parameters and the row as JSON. The
 * sort methods reorder DataHotelList in place and refresh. getStarFilter clears that list, queries
 * by price range, stars, meals, session and optional title, narrows the rows by the room
 * checkboxes held in Constants, and tells the host Activity_HotelResult whether anything matched.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.NumberFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.airbnb.lottie.LottieAnimationView;
import com.cynedor.Database.HotelDatabase;
import com.cynedor.Database.HotelFilterDBQueries;
import com.cynedor.Extras.Constants;
import com.cynedor.Hotels.Activity_HotelResult;
import com.cynedor.Hotels.Activity_Hotel_Details;
import com.cynedor.Models.HotelFilterDBClass;
import com.cynedor.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Binds one HotelFilterDBClass per row. Click handling is reset on every bind, because holders are
 * recycled between rows in different states.
 */
public class Adapter_HotelResult extends RecyclerView.Adapter<Adapter_HotelResult.MyViewHolder> {
    /**
     * Holds the last filter result. After getStarFilter, DataHotelList references this same list,
     * so clearing or sorting one changes the other.
     */
    private List<HotelFilterDBClass> HotelFilterData = new ArrayList<>();
    /**
     * The list behind every position. The constructor stores the caller's list itself, so sorts
     * and the clear() in getStarFilter act on that caller's list until getStarFilter replaces the
     * reference.
     */
    public List<HotelFilterDBClass> DataHotelList;
    private int roomsize, childno, adultno;
    /**
     * Starts false. Only SetResultUpdateData sets it true. It decides whether a row priced 0 with
     * discount 0 is blank or reads as not available.
     */
    Boolean ResultCompleted = false;
    private Activity mContext;
    /**
     * Passed unchanged to the details screen on a tap.
     */
    private String StrDepartureDate, StrReturnDate, RoomData;
    private HotelDatabase db;
    private HotelFilterDBQueries HotelDatabaseData;
    /**
     * Substituted into the Totalfornights string shown on every row.
     */
    private String totaldays;

    public Adapter_HotelResult(Activity mContext, List<HotelFilterDBClass> Lst, int ChildsIntent, int AdultIntent, int RoomsSizeIntent, String RoomDataIntent, String DepatrDate, String ReturnDate, String Days) {
        DataHotelList = Lst;
        this.mContext = mContext;
        this.childno = ChildsIntent;
        this.adultno = AdultIntent;
        this.roomsize = RoomsSizeIntent;
        this.RoomData = RoomDataIntent;
        this.StrDepartureDate = DepatrDate;
        this.StrReturnDate = ReturnDate;
        this.totaldays = Days;
    }

    @Override
    public Adapter_HotelResult.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hotel_result, parent, false);
        // Built on each holder creation under the database name "BookingOne".
        // allowMainThreadQueries lets getStarFilter run its query synchronously on the UI thread.
        db = Room.databaseBuilder(mContext, HotelDatabase.class, "BookingOne").allowMainThreadQueries().build();

        HotelDatabaseData = db.DoHotelFilter();
        return new Adapter_HotelResult.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Adapter_HotelResult.MyViewHolder holder, final int position) {
        // Final so the click lambdas below can capture this row.
        final HotelFilterDBClass datasets = DataHotelList.get(position);

        holder.txt_Breakfast.setText(datasets.getMeal());
        holder.txt_FreeCancellation.setText(datasets.getRefund());
        holder.txt_totalnights.setText(mContext.getResources().getString(R.string.Totalfornights, totaldays));

        String strimage = datasets.getImage();
        Log.d("images", "Hotel Images " + position + " -" + strimage + " // HotelID -" + datasets.getIDHotel() + " // Name -" + datasets.getName());
        // getImage must not be null, since equals is called on it. An empty string skips the
        // Picasso load.
        if (!strimage.equals("")) {
            Picasso.get().load(strimage).placeholder(R.drawable.hotel_placeholder).into(holder.img_hotel);
        }

        // A price of -1 is the loading state: the animation shows, every price, meal and night
        // element is hidden, and a tap does nothing.
        if (datasets.getPrice() == -1) {
            // Clearing the listener matters because a recycled holder may still carry the
            // details-screen listener from a priced row.
            holder.ll_HotelResult.setOnClickListener(null);
            holder.txt_PriceComming.setVisibility(View.VISIBLE);
            holder.animation_view.setVisibility(View.VISIBLE);
            // Blanks any "not available" text left from an earlier binding of this holder.
            holder.txt_PriceComming.setText("");

            holder.llMeal.setVisibility(View.GONE);
            holder.ll_specialtext.setVisibility(View.GONE);
            holder.txt_totalnights.setVisibility(View.GONE);
            holder.txt_DiscountedPriceHotel.setVisibility(View.GONE);
            holder.txt_InstantDiscountHotel.setVisibility(View.GONE);
            holder.txt_PriceHotel.setVisibility(View.GONE);
            holder.img_instantDiscount.setVisibility(View.GONE);

        } else if (datasets.getPrice() == 0 && datasets.getDiscountedPrice() == 0) {
            // Until the results are marked complete, a zero-priced row is a blank placeholder with
            // no animation and no tap action.
            if (!ResultCompleted) {
                holder.ll_HotelResult.setOnClickListener(null);
                holder.txt_PriceComming.setVisibility(View.VISIBLE);
                holder.animation_view.setVisibility(View.GONE);
                holder.txt_PriceComming.setText("");

                holder.llMeal.setVisibility(View.GONE);
                holder.ll_specialtext.setVisibility(View.GONE);
                holder.txt_totalnights.setVisibility(View.GONE);
                holder.txt_DiscountedPriceHotel.setVisibility(View.GONE);
                holder.txt_InstantDiscountHotel.setVisibility(View.GONE);
                holder.txt_PriceHotel.setVisibility(View.GONE);
                holder.img_instantDiscount.setVisibility(View.GONE);

            } else {
                // Once results are complete, the same row shows the not-available text and repeats
                // it as a toast on tap.
                holder.txt_PriceComming.setVisibility(View.VISIBLE);
                holder.animation_view.setVisibility(View.GONE);
                holder.txt_PriceComming.setText("" + mContext.getResources().getString(R.string.roomsarenotavailable));
                holder.ll_HotelResult.setOnClickListener(v -> Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.roomsarenotavailable), Toast.LENGTH_SHORT).show());

                holder.llMeal.setVisibility(View.GONE);
                holder.ll_specialtext.setVisibility(View.GONE);
                holder.txt_totalnights.setVisibility(View.GONE);
                holder.txt_DiscountedPriceHotel.setVisibility(View.GONE);
                holder.txt_InstantDiscountHotel.setVisibility(View.GONE);
                holder.txt_PriceHotel.setVisibility(View.GONE);
                holder.img_instantDiscount.setVisibility(View.GONE);
            }

        } else {
            holder.animation_view.setVisibility(View.GONE);
            holder.txt_PriceComming.setVisibility(View.GONE);

            holder.llMeal.setVisibility(View.VISIBLE);
            holder.ll_specialtext.setVisibility(View.VISIBLE);
            holder.txt_totalnights.setVisibility(View.VISIBLE);
            holder.txt_PriceHotel.setVisibility(View.VISIBLE);

            // The row is captured at bind time, so a tap sends the data of the row bound here even
            // if the list is sorted later without a rebind.
            holder.ll_HotelResult.setOnClickListener(v -> {

                    Intent mIntent = new Intent(mContext, Activity_Hotel_Details.class);
                    mIntent.putExtra("HotelId", datasets.getIDHotel());
                    mIntent.putExtra("childno", childno);
                    mIntent.putExtra("adultno", adultno);
                    mIntent.putExtra("roomsize", roomsize);
                    mIntent.putExtra("RoomData", RoomData);
                    mIntent.putExtra("DepatrDate", StrDepartureDate);
                    mIntent.putExtra("ReturnDate", StrReturnDate);

                    // The whole row is serialised by Gson into RawHotelData, so the details screen
                    // receives every field without a fresh query.
                    Gson gson1 = new Gson();
                    String jsonHotel = gson1.toJson(datasets);
                    mIntent.putExtra("RawHotelData", jsonHotel);

                    // NEW_TASK is set on an intent started from mContext.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(mIntent);

            });

            // A discount of 0 means a single plain price. The strike-through flag is removed
            // because a holder last bound to a discounted row still has it set.
            if (datasets.getDiscountedPrice() == 0) {
                holder.txt_InstantDiscountHotel.setVisibility(View.GONE);
                holder.txt_PriceHotel.setVisibility(View.VISIBLE);
                holder.txt_DiscountedPriceHotel.setVisibility(View.GONE);
                holder.img_instantDiscount.setVisibility(View.GONE);
                holder.txt_PriceHotel.setPaintFlags(holder.txt_PriceHotel.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txt_PriceHotel.setText(Constants.CurrencySymbol + datasets.getPrice());
            } else {
                // The saving is the price minus the discount, formatted with exactly two fraction
                // digits in the default locale. For example, price 120 and discounted price 95.5
                // give 24.5, shown as 24.50 in an English locale.
                double diff = datasets.getPrice() - datasets.getDiscountedPrice();
                NumberFormat formattedprice = NumberFormat.getNumberInstance();
                formattedprice.setMinimumFractionDigits(2);
                formattedprice.setMaximumFractionDigits(2);
                String resultget = formattedprice.format(diff);

                holder.txt_InstantDiscountHotel.setVisibility(View.VISIBLE);
                holder.txt_DiscountedPriceHotel.setVisibility(View.VISIBLE);
                holder.txt_InstantDiscountHotel.setText(Constants.CurrencySymbol + resultget + " " + mContext.getResources().getString(R.string.InstantDiscount));
                holder.txt_DiscountedPriceHotel.setText(Constants.CurrencySymbol + datasets.getDiscountedPrice());
                // Strike-through marks the original price as replaced by the discounted price
                // shown beside it.
                holder.txt_PriceHotel.setPaintFlags(holder.txt_PriceHotel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txt_PriceHotel.setTextColor(Color.parseColor("#000000"));
                holder.txt_PriceHotel.setText(Constants.CurrencySymbol + datasets.getPrice());
            }

        }

        // An empty rating hides the whole rating layout. getRatings must not be null, since equals
        // is called on it.
        if (datasets.getRatings().equals("")) {
            holder.ll_TripAdvisior_Layout.setVisibility(View.GONE);
        } else {
            holder.ll_TripAdvisior_Layout.setVisibility(View.VISIBLE);
        }

        holder.txt_rating.setText(datasets.getRatings());

        // For example, 42 total ratings give " (42 " followed by the Reviews string and ")".
        holder.txt_total_reviews.setText(" (" + datasets.getTotal_ratings() + " " + mContext.getResources().getString(R.string.Reviews) + ")");
        holder.txt_HotelName.setText(datasets.getName());
        holder.txt_HotelAddressHotel.setText(datasets.getAddress());
        // All five stars are hidden first, so any star value other than "1" to "5" falls to
        // default and leaves none shown.
        holder.img_star1.setVisibility(View.GONE);
        holder.img_star2.setVisibility(View.GONE);
        holder.img_star3.setVisibility(View.GONE);
        holder.img_star4.setVisibility(View.GONE);
        holder.img_star5.setVisibility(View.GONE);

        // Amenities are a JSON array of objects carrying "Image". Only the first three are shown
        // and the rest are ignored. The slots are cleared first, so with fewer than three the rest
        // stay empty. A parse failure is logged and binding continues with the stars.
        Glide.with(mContext).clear(holder.img_amin1);
        Glide.with(mContext).clear(holder.img_amin2);
        Glide.with(mContext).clear(holder.img_amin3);
        try {
            // getAminties must hold a JSON array text. An object without "Image" throws out of the
            // loop, leaving the earlier slots loaded and the later ones cleared.
            JSONArray jAminities = new JSONArray(datasets.getAminties());

            for (int j = 0; j < jAminities.length(); j++) {
                JSONObject jObjAminities = jAminities.getJSONObject(j);
                String AminImage = jObjAminities.getString("Image");

                if (j == 0) {
                    Glide.with(mContext).load(AminImage).thumbnail(0.4f).into(holder.img_amin1);
                }
                if (j == 1) {
                    Glide.with(mContext).load(AminImage).thumbnail(0.4f).into(holder.img_amin2);
                }
                if (j == 2) {
                    Glide.with(mContext).load(AminImage).thumbnail(0.4f).into(holder.img_amin3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Hotel_Adapter_Error", Objects.requireNonNull(e.getMessage()));
        }

        // Case "n" shows the first n star images and hides the rest.
        switch (datasets.getStars()) {
            case "1":
                holder.img_star1.setVisibility(View.VISIBLE);
                holder.img_star2.setVisibility(View.GONE);
                holder.img_star3.setVisibility(View.GONE);
                holder.img_star4.setVisibility(View.GONE);
                holder.img_star5.setVisibility(View.GONE);
                break;
            case "2":
                holder.img_star1.setVisibility(View.VISIBLE);
                holder.img_star2.setVisibility(View.VISIBLE);
                holder.img_star3.setVisibility(View.GONE);
                holder.img_star4.setVisibility(View.GONE);
                holder.img_star5.setVisibility(View.GONE);
                break;
            case "3":
                holder.img_star1.setVisibility(View.VISIBLE);
                holder.img_star2.setVisibility(View.VISIBLE);
                holder.img_star3.setVisibility(View.VISIBLE);
                holder.img_star4.setVisibility(View.GONE);
                holder.img_star5.setVisibility(View.GONE);
                break;
            case "4":
                holder.img_star1.setVisibility(View.VISIBLE);
                holder.img_star2.setVisibility(View.VISIBLE);
                holder.img_star3.setVisibility(View.VISIBLE);
                holder.img_star4.setVisibility(View.VISIBLE);
                holder.img_star5.setVisibility(View.GONE);
                break;
            case "5":
                holder.img_star1.setVisibility(View.VISIBLE);
                holder.img_star2.setVisibility(View.VISIBLE);
                holder.img_star3.setVisibility(View.VISIBLE);
                holder.img_star4.setVisibility(View.VISIBLE);
                holder.img_star5.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * mContext must be an Activity_HotelResult, or this cast throws ClassCastException.
     */
    private void ShowNoHotel() {
        ((Activity_HotelResult) mContext).ShowNoHotel();
    }

    private void showhotels() {
        ((Activity_HotelResult) mContext).ShowResult();
    }

    /**
     * Each getStars value must parse as an integer, or the sort throws NumberFormatException and
     * the list is not refreshed.
     */
    public void SortByStarDesc() {
        Collections.sort(DataHotelList, (lhs, rhs) -> Integer.compare(Integer.parseInt(rhs.getStars()), Integer.parseInt(lhs.getStars())));
        notifyDataSetChanged();
    }

    public void SortByStarAsc() {
        Collections.sort(DataHotelList, (lhs, rhs) -> Integer.compare(Integer.parseInt(lhs.getStars()), Integer.parseInt(rhs.getStars())));
        notifyDataSetChanged();
    }

    /**
     * Loading rows priced -1 come last here and first in SortByPriceAsc.
     */
    public void SortByPriceDesc() {
        Collections.sort(DataHotelList, (lhs, rhs) -> Double.compare(rhs.getPrice(), lhs.getPrice()));
        notifyDataSetChanged();
    }

    public void SortByPriceAsc() {
        // For example, prices 150, -1 and 80 sort to -1, 80, 150.
        Collections.sort(DataHotelList, (lhs, rhs) -> Double.compare(lhs.getPrice(), rhs.getPrice()));
        notifyDataSetChanged();
    }

    public void SortByNameDesc() {
        // Names Z to A, case-insensitively.
        java.util.Collections.sort(DataHotelList, (o1, o2) -> o2.getName().compareToIgnoreCase(o1.getName()));
        notifyDataSetChanged();
    }

    public void SortByNameAsc() {
        // Case is ignored, so "alpha" and "Alpha" compare equal and keep their relative order.
        java.util.Collections.sort(DataHotelList, (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));
        notifyDataSetChanged();
    }

    /**
     * Only sets the flag. Rows already on screen keep their look until they are bound again, for
     * example after the caller notifies the adapter.
     */
    public void SetResultUpdateData() {
        ResultCompleted = true;
    }

    /**
     * Each Star argument equal to "1" selects that star count, and with none selected all five are
     * used. Pricemin and PriceMAx must parse as doubles. If parsing or the query throws, the error
     * is logged and HotelFilterData is either the initial empty list or the list just cleared
     * below, so no hotels are shown.
     */
    public void getStarFilter(String Star1, String Star2, String Star3, String Star4, String Star5, String Pricemin, String PriceMAx, String Title) {

        // Empties whatever list DataHotelList references. On the first call that is the
        // constructor's list, and later it is the previous result.
        DataHotelList.clear();
        java.util.ArrayList<String> StarList = new java.util.ArrayList<>();
        java.util.ArrayList<String> MealList = new java.util.ArrayList<>();
        java.util.ArrayList<String> RoomTypeList = new java.util.ArrayList<>();
        java.util.ArrayList<String> RoomCarList = new java.util.ArrayList<>();
        java.util.ArrayList<String> FacilityList = new java.util.ArrayList<>();

        if (Star1.equals("1")) {
            StarList.add("1");
        }
        if (Star2.equals("1")) {
            StarList.add("2");
        }
        if (Star3.equals("1")) {
            StarList.add("3");
        }
        if (Star4.equals("1")) {
            StarList.add("4");
        }
        if (Star5.equals("1")) {
            StarList.add("5");
        }

        // With no star box ticked, the filter falls back to all five counts rather than matching
        // nothing.
        if (StarList.size() == 0) {
            StarList.add("1");
            StarList.add("2");
            StarList.add("3");
            StarList.add("4");
            StarList.add("5");
        }

        String[] ArrStar = StarList.toArray(new String[0]);

        // Reads the shared meal checkboxes held in Constants. With none ticked, every name in
        // Constants.MealTypeName is used.
        for (int j = 0; j < Constants.MealTypeCheckbox.size(); j++) {
            if (Constants.MealTypeCheckbox.get(j).isChecked()) {
                MealList.add(Constants.MealTypeCheckbox.get(j).getText().toString());
            }
        }
        if (MealList.isEmpty()) {
            MealList.addAll(Constants.MealTypeName);
        }
        String[] arrOfStrMeal = MealList.toArray(new String[0]);

        for (int j = 0; j < Constants.RoomTypeCheckbox.size(); j++) {
            if (Constants.RoomTypeCheckbox.get(j).isChecked()) {
                RoomTypeList.add(Constants.RoomTypeCheckbox.get(j).getText().toString());
            }
        }
        // The extra "" lets rows with an empty room type pass the narrowing loop below.
        if (RoomTypeList.isEmpty()) {
            RoomTypeList.addAll(Constants.RoomTypeName);
            RoomTypeList.add("");
        }

        for (int j = 0; j < Constants.RoomCarCheckbox.size(); j++) {
            if (Constants.RoomCarCheckbox.get(j).isChecked()) {
                RoomCarList.add(Constants.RoomCarCheckbox.get(j).getText().toString());
            }
        }
        if (RoomCarList.isEmpty()) {
            RoomCarList.addAll(Constants.RoomCarName);
            RoomCarList.add("");
        }

        for (int j = 0; j < Constants.FacilityCheckbox.size(); j++) {
            if (Constants.FacilityCheckbox.get(j).isChecked()) {
                FacilityList.add(Constants.FacilityCheckbox.get(j).getText().toString());
            }
        }
        if (FacilityList.isEmpty()) {
            FacilityList.addAll(Constants.FacilityName);
            FacilityList.add("");
        }

        try {
            db = Room.databaseBuilder(mContext, HotelDatabase.class, "BookingOne").allowMainThreadQueries().build();
            HotelDatabaseData = db.DoHotelFilter();

            // A non-empty Title is wrapped in % wildcards, for example "Sea" becomes "%Sea%", and
            // goes to the search query along with the session ID.
            if (!Title.equals("")) {
                HotelFilterData = HotelDatabaseData.GetHotelRecordsbySearch(Double.parseDouble(Pricemin), Double.parseDouble(PriceMAx), ArrStar, "%" + Title + "%", arrOfStrMeal, Constants.SessionID);
            } else {
                HotelFilterData = HotelDatabaseData.GetHotelRecords(Double.parseDouble(Pricemin), Double.parseDouble(PriceMAx), ArrStar, arrOfStrMeal, Constants.SessionID);
            }
            // The query takes no room lists, so the room types and categories narrow its rows here:
            // a row stays when its value is among the chosen ones, or, with none chosen, among the
            // known ones or empty.
            for (java.util.Iterator<HotelFilterDBClass> rows = HotelFilterData.iterator(); rows.hasNext(); ) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing from the list inside a for-each would raise. For example, a row of type
                // "Deluxe" is dropped when only "Suite" is ticked.
                HotelFilterDBClass row = rows.next();
                if (!RoomTypeList.contains(row.getRoomtype()) || !RoomCarList.contains(row.getRoomcat())) {
                    rows.remove();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("hotel_api_Adp_Error2", Objects.requireNonNull(e.getMessage()));
        }

        // From here the shown list and HotelFilterData are one object, which is why the next
        // call's clear() also empties HotelFilterData.
        DataHotelList = HotelFilterData;
        // The host activity is told about empty or non-empty results before the refresh, so it can
        // switch between its no-hotel and result views.
        if (DataHotelList.size() == 0) {
            ShowNoHotel();
        } else {
            showhotels();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return DataHotelList.size();
    }

    /**
     * Looks up each view once per holder, so binding only sets values on cached references.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        LottieAnimationView animation_view;
        TextView txt_PriceComming;
        LinearLayout ll_Price;
        TextView txt_totalnights;
        LinearLayout ll_TripAdvisior_Layout;
        LinearLayout ll_HotelResult;
        TextView txt_rating;
        TextView txt_total_reviews;
        TextView txt_PriceHotel;
        TextView txt_InstantDiscountHotel;
        TextView txt_DiscountedPriceHotel;
        TextView txt_Breakfast;
        TextView txt_FreeCancellation;
        ImageView img_Check_FreeCancellation;
        TextView txt_HotelAddressHotel;
        ImageView img_amin1;
        ImageView img_amin2;
        ImageView img_amin3;
        ImageView img_instantDiscount;
        ImageView img_star1;
        ImageView img_star2;
        ImageView img_star3;
        ImageView img_star4;
        ImageView img_star5;
        ImageView img_hotel;
        TextView txt_HotelName;
        LinearLayout llMeal;
        LinearLayout ll_specialtext;

        MyViewHolder(View view) {
            super(view);

            animation_view = view.findViewById(R.id.animation_view);
            txt_PriceComming = view.findViewById(R.id.txt_PriceComming);
            ll_Price = view.findViewById(R.id.ll_Price);
            txt_totalnights = view.findViewById(R.id.txt_totalnights);
            ll_TripAdvisior_Layout = view.findViewById(R.id.ll_TripAdvisior_Layout);
            ll_HotelResult = view.findViewById(R.id.ll_HotelResult);
            txt_rating = view.findViewById(R.id.txt_rating);
            txt_total_reviews = view.findViewById(R.id.txt_total_reviews);
            txt_PriceHotel = view.findViewById(R.id.txt_PriceHotel);

            txt_InstantDiscountHotel = view.findViewById(R.id.txt_InstantDiscountHotel);
            txt_DiscountedPriceHotel = view.findViewById(R.id.txt_DiscountedPriceHotel);
            txt_Breakfast = view.findViewById(R.id.txt_Breakfast);
            txt_FreeCancellation = view.findViewById(R.id.txt_FreeCancellation);

            img_Check_FreeCancellation = view.findViewById(R.id.img_Check_FreeCancellation);
            txt_HotelAddressHotel = view.findViewById(R.id.txt_HotelAddressHotel);
            img_amin1 = view.findViewById(R.id.img_amin1);
            img_amin2 = view.findViewById(R.id.img_amin2);
            img_amin3 = view.findViewById(R.id.img_amin3);

            img_instantDiscount = view.findViewById(R.id.img_instantDiscount);
            img_star1 = view.findViewById(R.id.img_star1);
            img_star2 = view.findViewById(R.id.img_star2);
            img_star3 = view.findViewById(R.id.img_star3);
            img_star4 = view.findViewById(R.id.img_star4);
            img_star5 = view.findViewById(R.id.img_star5);
            img_hotel = view.findViewById(R.id.img_hotel);
            txt_HotelName = view.findViewById(R.id.txt_HotelName);
            llMeal = view.findViewById(R.id.llMeal);
            ll_specialtext = view.findViewById(R.id.ll_specialtext);

        }
    }

}
