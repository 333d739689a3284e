/*
 * Shows one-way flight search results in a RecyclerView, binding each OneWayFlightResult to a row
 * with times, airports, airline logo, price and stop markers. The adapter holds two list
 * references: the full result list and the list currently shown. Filtering builds a new shown list
 * from the full one, sorting reorders the shown list in place, and ResetFilters points the display
 * back at the full list. Tapping a row serializes that flight with Gson and opens the one-way
 * booking screen, storing its discounted price in a static Constants field first. A filter that
 * matches nothing calls back into the hosting Activity_oneway.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.NumberFormat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Extras.Constants;
import com.cynedor.Flight.Activity_Booking_OneWay;
import com.cynedor.Flight.Activity_oneway;
import com.cynedor.Models.OneWayFlightResult;
import com.cynedor.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlightOneWayAdapter extends RecyclerView.Adapter<FlightOneWayAdapter.MyViewHolder>  {
    /**
     * The list the rows are drawn from; getItemCount, binding and both sorts read this reference,
     * and getStarFilter replaces it.
     */
    private List<OneWayFlightResult> DataHotelList;
    /**
     * The unfiltered results that every filter pass reads from and that ResetFilters restores.
     */
    private List<OneWayFlightResult> AllHotelList;
    private Activity mContext;
    private String DateTravel="";
    private String TotalTime,TopFromtoToCity,FromCountry,ToCounry,TopDepartDetails,FlightClass;

    /**
     * Both list fields receive the same reference, so until a filter runs, either sort reorders
     * the caller's list as well.
     */
    public FlightOneWayAdapter(Activity mContext, List<OneWayFlightResult> Lst , String TopFromtoToCity,String TopDepartDetails,String dt,String StrTraveller,String FromCountry,String ToCounry,String FlightClass) {
        this.DataHotelList = Lst;
        this.AllHotelList = Lst;
        this.mContext = mContext;
        this.TopFromtoToCity = TopFromtoToCity;
        this.DateTravel = dt;
        this.FromCountry = FromCountry;
        this.ToCounry = ToCounry;
        this.TopDepartDetails = TopDepartDetails;
        this.FlightClass = FlightClass;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_oneway, parent, false);
        return new MyViewHolder(itemView1);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final OneWayFlightResult hotelModel = DataHotelList.get(position);
        // A position string of "0" marks the flight that gets the green cheapest-price banner.
        // Every other flight hides the banner and clears its text, because recycled rows may still
        // show it from an earlier binding.
        if (hotelModel.getPosi().equals("0")) {
            holder.ll_chepestlayout.setVisibility(View.VISIBLE);
            holder.ll_chepestlayout.setBackgroundColor(Color.parseColor("#448000"));
            holder.txt_trycost.setText(mContext.getResources().getString(R.string.Chepest_Price));
        } else {
            holder.ll_chepestlayout.setVisibility(View.GONE);
            holder.txt_trycost.setText("");
        }

        holder.txt_CabinClasss.setText(FlightClass);
        holder.txt_ArivalAirport.setText(hotelModel.getToAirportCode());
        holder.txt_DepartureAirport.setText(hotelModel.getFromAiportCode());
        holder.txt_DepartureTime.setText(hotelModel.getStartTime());
        holder.txt_ArivalTime.setText(hotelModel.getArrivalTime());
        holder.txt_Duration.setText(hotelModel.getFirstFlightTime());
        holder.txt_Airlines.setText(hotelModel.getArrivalAirLineName());
        holder.txt_FlightNo.setText(hotelModel.getFlightNumber());
        // Concatenating with an empty string turns the refund value into text, whatever its type.
        holder.txt_RefundableNON.setText(""+hotelModel.getRefund());
        String Image = hotelModel.getDeparureAirLineLogo();
        // Spaces are percent-encoded before the URL is built, so "a b.png" becomes "a%20b.png".
        Image = Image.replaceAll(" ", "%20");
        URL url = null;
        try {
            url = new URL(Image);
            // Glide first shows a thumbnail at 40% of the full size, then replaces it with the
            // full image.
            Glide.with(mContext).load(url.toString())
                    .thumbnail(0.4f)
                    .into(holder.ImgVwAirlineLogo);
        } catch (MalformedURLException e) {
            // A malformed logo URL skips loading, so the image view keeps whatever it last showed.
            e.printStackTrace();
        }

        // Each binding installs a new listener that captures this row's model, replacing the
        // listener a recycled row held.
        holder.itemView.setOnClickListener(v -> {
            Intent in = new Intent(mContext, Activity_Booking_OneWay.class);
            Gson gson = new Gson();
            // The whole flight model travels to the booking screen as a JSON string under
            // "FlightData", and the route and date strings go as separate extras.
            String stringFlightDetail = gson.toJson(hotelModel);

            in.putExtra("FlightData", stringFlightDetail);
            in.putExtra("TopFromtoToCity", TopFromtoToCity);
            in.putExtra("TopDepartDetails", TopDepartDetails);
            in.putExtra("DateTravel", DateTravel);
            in.putExtra("ToCounry", ToCounry);
            in.putExtra("FromCountry", FromCountry);
            // Stored in a static field rather than an extra; a price string that is not numeric
            // throws NumberFormatException here, and the booking screen is then not started.
            Constants.discountedprice = Double.parseDouble(hotelModel.getDiscountedPrice());
            // NEW_TASK is set on the intent before startActivity is called on the Activity held by
            // the adapter.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(in);
        });

        // Cost
        if (!hotelModel.getDiscountedPrice().equals("0")) {
            holder.txt_DiscountedPrice.setVisibility(View.VISIBLE);
            holder.txt_DiscountedPrice.setPaintFlags(holder.txt_DiscountedPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txt_DiscountedPrice.setTextColor(Color.parseColor("#66000000"));
            holder.txt_DiscountedPrice.setText(Constants.CurrencySymbol + hotelModel.getPrice());
            NumberFormat nf = NumberFormat.getNumberInstance();
            int maximumFractionDigits = 2;
            nf.setMinimumFractionDigits(maximumFractionDigits);
            nf.setMaximumFractionDigits(maximumFractionDigits);
            // Html.fromHtml reads the font tag, so only the amount is coloured and the currency
            // symbol keeps the default colour.
            holder.txt_FlightCost.setText(Html.fromHtml(Constants.CurrencySymbol + " " + "<font color='#ef404f'>" + hotelModel.getDiscountedPrice() + "</font>"));
        } else {
            holder.txt_DiscountedPrice.setVisibility(View.GONE);
            holder.txt_FlightCost.setText(Html.fromHtml(Constants.CurrencySymbol + " " + "<font color='#ef404f'>" + hotelModel.getPrice() + "</font>"));
        }

        // Hide Show Horizontal Dots
        switch (hotelModel.getStops()) {
            case "0":
                holder.img_Dot1.setVisibility(View.INVISIBLE);
                holder.img_Dot2.setVisibility(View.INVISIBLE);
                holder.img_Dot3.setVisibility(View.INVISIBLE);
                holder.txt_StopsCounts.setText(hotelModel.getStops() + " " + mContext.getResources().getString(R.string.sstops));
                break;
            case "1":
                holder.img_Dot1.setVisibility(View.VISIBLE);
                holder.img_Dot2.setVisibility(View.GONE);
                holder.img_Dot3.setVisibility(View.GONE);
                holder.txt_StopsCounts.setText(hotelModel.getStops() + " " + mContext.getResources().getString(R.string.Stop));
                break;
            case "2":
                holder.img_Dot1.setVisibility(View.VISIBLE);
                holder.img_Dot2.setVisibility(View.GONE);
                holder.img_Dot3.setVisibility(View.VISIBLE);
                holder.txt_StopsCounts.setText(hotelModel.getStops() + " " + mContext.getResources().getString(R.string.sstops));
                break;
            case "3":
                holder.img_Dot1.setVisibility(View.VISIBLE);
                holder.img_Dot2.setVisibility(View.VISIBLE);
                holder.img_Dot3.setVisibility(View.VISIBLE);
                holder.txt_StopsCounts.setText(hotelModel.getStops() + " " + mContext.getResources().getString(R.string.sstops));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return DataHotelList.size();
    }

    /**
     * Points the display back at the full list without copying it, then redraws every row.
     */
    public void ResetFilters() {
        DataHotelList = AllHotelList;
        notifyDataSetChanged();
    }


    /**
     * Narrows the shown list by stops, price range and airline. Each Stop flag is "1" when that
     * stop count is wanted. AirlineChecks and AirlineName are matched by index, and both price
     * bounds are inclusive. A stop criterion with no flag set, or an airline criterion with no box
     * checked, is not applied.
     */
    public void getStarFilter(String Stop0, String Stop1, String Stop2, String Stop3, String PriceMin, String PriceMax, List<CheckBox> AirlineChecks, List<String> AirlineName) {


        //Stop Selected Vairable
        boolean IsstopSelected = false;
        // Any stop flag set means that only flights whose stop count has its flag set can pass.
        if (Stop0.equals("1"))
            IsstopSelected = true;
        if (Stop1.equals("1"))
            IsstopSelected = true;
        if (Stop2.equals("1"))
            IsstopSelected = true;
        if (Stop3.equals("1"))
            IsstopSelected = true;

        // At least one checked box switches on airline matching against the departure airline
        // name.
        boolean AirlineSelected = false;
        for (int i = 0; i < AirlineChecks.size(); i++) {
            if (AirlineChecks.get(i).isChecked()) {
                AirlineSelected = true;
            }
        }

        List<OneWayFlightResult> filterList = new ArrayList<>();
        //Airline Fitler

        if (AirlineSelected) {
            for (int i = 0; i < AllHotelList.size(); i++) {
                // Prices are cleaned to plain numbers before parsing, so "$1,250.50" becomes
                // "1250.50" and compares as 1250.5. A price, PriceMin or PriceMax that is still
                // not numeric throws NumberFormatException.
                String price = AllHotelList.get(i).getPrice().replace("$", "");
                price = price.replace(",", "");

                // A flight is tested against each checked airline in turn and added once for every
                // checked entry whose name equals its departure airline.
                for (int j = 0; j < AirlineChecks.size(); j++) {
                    if (AirlineChecks.get(j).isChecked()) {
                        if (AllHotelList.get(i).getDepartureAirLineName().equals(AirlineName.get(j))) {
                            if (IsstopSelected) {
                                // Example: with Stop1 "1", PriceMin "100" and PriceMax "500", a
                                // one-stop flight priced "$450" is kept, while a non-stop one or
                                // one priced "$520" is dropped.
                                if (Stop0.equals("1") && AllHotelList.get(i).getStops().equals("0")) {
                                    if (Float.parseFloat(price) >= Float.parseFloat(PriceMin) &&
                                            Float.parseFloat(price) <= Float.parseFloat(PriceMax)) {
                                        filterList.add(AllHotelList.get(i));
                                    }
                                }
                                if (Stop1.equals("1") && AllHotelList.get(i).getStops().equals("1")) {
                                    if (Float.parseFloat(price) >= Float.parseFloat(PriceMin) &&
                                            Float.parseFloat(price) <= Float.parseFloat(PriceMax)) {
                                        filterList.add(AllHotelList.get(i));
                                    }
                                }
                                if (Stop2.equals("1") && AllHotelList.get(i).getStops().equals("2")) {
                                    if (Float.parseFloat(price) >= Float.parseFloat(PriceMin) &&
                                            Float.parseFloat(price) <= Float.parseFloat(PriceMax)) {
                                        filterList.add(AllHotelList.get(i));
                                    }
                                }
                                if (Stop3.equals("1") && AllHotelList.get(i).getStops().equals("3")) {
                                    if (Float.parseFloat(price) >= Float.parseFloat(PriceMin) &&
                                            Float.parseFloat(price) <= Float.parseFloat(PriceMax)) {
                                        filterList.add(AllHotelList.get(i));
                                    }
                                }
                            } else {
                                if (Float.parseFloat(price) >= Float.parseFloat(PriceMin) &&
                                        Float.parseFloat(price) <= Float.parseFloat(PriceMax)) {
                                    filterList.add(AllHotelList.get(i));
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // With no airline checked, each flight from the full list is judged only by the stop
            // flags and the price range.
            for (int i = 0; i < AllHotelList.size(); i++) {
                String price = AllHotelList.get(i).getPrice().replace("$", "");
                price = price.replace(",", "");

                if (IsstopSelected) {
                    if (Stop0.equals("1") && AllHotelList.get(i).getStops().equals("0")) {
                        if (Float.parseFloat(price) >= Float.parseFloat(PriceMin) &&
                                Float.parseFloat(price) <= Float.parseFloat(PriceMax)) {
                            filterList.add(AllHotelList.get(i));
                        }
                    }
                    if (Stop1.equals("1") && AllHotelList.get(i).getStops().equals("1")) {
                        if (Float.parseFloat(price) >= Float.parseFloat(PriceMin) &&
                                Float.parseFloat(price) <= Float.parseFloat(PriceMax)) {
                            filterList.add(AllHotelList.get(i));
                        }
                    }
                    if (Stop2.equals("1") && AllHotelList.get(i).getStops().equals("2")) {
                        if (Float.parseFloat(price) >= Float.parseFloat(PriceMin) &&
                                Float.parseFloat(price) <= Float.parseFloat(PriceMax)) {
                            filterList.add(AllHotelList.get(i));
                        }
                    }
                    if (Stop3.equals("1") && AllHotelList.get(i).getStops().equals("3")) {
                        if (Float.parseFloat(price) >= Float.parseFloat(PriceMin) &&
                                Float.parseFloat(price) <= Float.parseFloat(PriceMax)) {
                            filterList.add(AllHotelList.get(i));
                        }
                    }
                } else {
                    if (Float.parseFloat(price) >= Float.parseFloat(PriceMin) &&
                            Float.parseFloat(price) <= Float.parseFloat(PriceMax)) {
                        filterList.add(AllHotelList.get(i));
                    }
                }
            }
        }

        // The shown list becomes the new filter result, so later sorts reorder it and leave the
        // full list untouched.
        DataHotelList = filterList;
        // An empty result still refreshes the list to zero rows, after the host activity has been
        // asked to show its empty-results message.
        if (filterList.size() == 0) {
            ShowNoHotel();
        }
        notifyDataSetChanged();
    }

    private void ShowNoHotel() {
        // The cast throws ClassCastException if the adapter was built with any other Activity.
        Activity_oneway act = (Activity_oneway) mContext;
        act.ShowNoHotel();
    }

    public void SortByPriceAsc() {
        // Sorts the shown list in place by price, lowest first, using the same "$" and "," cleanup
        // as filtering. For example, "$1,200" sorts after "$950" because it compares as 1200.0
        // against 950.0.
        Collections.sort(DataHotelList, (sl1, sl2) -> {
            String p1 = sl1.getPrice();
            p1 = p1.replace("$", "");
            p1 = p1.replace(",", "");

            String p2 = sl2.getPrice();
            p2 = p2.replace("$", "");
            p2 = p2.replace(",", "");
            return Float.compare(Float.parseFloat(p1), Float.parseFloat(p2));
        });
        notifyDataSetChanged();
    }

    public void SortByPriceDesc() {
        Collections.sort(DataHotelList, (sl1, sl2) -> {

            String p1 = sl1.getPrice();
            p1 = p1.replace("$", "");
            p1 = p1.replace(",", "");

            String p2 = sl2.getPrice();
            p2 = p2.replace("$", "");
            p2 = p2.replace(",", "");
            // The arguments are swapped relative to the ascending sort, so the highest price comes
            // first.
            return Float.compare(Float.parseFloat(p2), Float.parseFloat(p1));
        });
        notifyDataSetChanged();
    }

    /**
     * Looks up every child view once, when a row is inflated, so binding reuses these references
     * instead of searching the layout each time.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_trycost, txt_RefundableNON;
        LinearLayout ll_chepestlayout;
        ImageView img_Dot1, img_Dot2, img_Dot3, ImgVwAirlineLogo;
        TextView txt_DiscountedPrice, txt_Airlines, txt_FlightNo, txt_FlightCost,
                txt_DepartureTime, txt_ArivalTime, txt_DepartureAirport, txt_ArivalAirport, txt_Duration, txt_StopsCounts,txt_CabinClasss;


        MyViewHolder(View view) {
            super(view);
            txt_trycost = view.findViewById(R.id.txt_trycost);
            ll_chepestlayout = view.findViewById(R.id.ll_chepestlayout);
            txt_RefundableNON = view.findViewById(R.id.txt_RefundableNON);
            img_Dot1 = view.findViewById(R.id.img_Dot1);
            img_Dot2 = view.findViewById(R.id.img_Dot2);
            img_Dot3 = view.findViewById(R.id.img_Dot3);
            txt_DiscountedPrice = view.findViewById(R.id.txt_DiscountedPrice);
            ImgVwAirlineLogo = view.findViewById(R.id.ImgVwAirlineLogo);
            txt_Airlines = view.findViewById(R.id.txt_Airlines);
            txt_FlightNo = view.findViewById(R.id.txt_FlightNo);
            txt_FlightCost = view.findViewById(R.id.txt_FlightCost);
            txt_DepartureTime = view.findViewById(R.id.txt_DepartureTime);
            txt_ArivalTime = view.findViewById(R.id.txt_ArivalTime);
            txt_DepartureAirport = view.findViewById(R.id.txt_DepartureAirport);
            txt_ArivalAirport = view.findViewById(R.id.txt_ArivalAirport);
            txt_Duration = view.findViewById(R.id.txt_Duration);
            txt_StopsCounts = view.findViewById(R.id.txt_StopsCounts);
            txt_CabinClasss = view.findViewById(R.id.txt_CabinClasss);
        }


    }
}
