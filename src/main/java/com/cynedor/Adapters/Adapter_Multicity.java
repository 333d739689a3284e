/*
 * Backs a RecyclerView of multi-city flight offers: each row shows the offer's price, a
 * cheapest-offer badge and one inflated sub-row per leg, parsed from the offer's itinerary JSON.
 * The adapter keeps the full list and the list currently shown. getStarFilter builds a new shown
 * list from the full one by stops, price range and checked airlines, ResetFilters restores the
 * full list, and the two sort methods reorder the shown list in place by numeric price. Tapping a
 * row serializes the offer with Gson and opens Activity_Multi_Booking with the search context
 * given to the constructor.
 */
package com.cynedor.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Extras.Constants;
import com.cynedor.Flight.Activity_Multi_Booking;
import com.cynedor.Flight.Activity_Multicity;
import com.cynedor.Models.Model_Multicity;
import com.cynedor.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Adapter_Multicity extends RecyclerView.Adapter<Adapter_Multicity.MyViewHolder> {

    /**
     * Used to inflate views, start the booking screen and call back into the hosting screen.
     * ShowNoHotel casts it to Activity_Multicity.
     */
    private Activity mContext;
    /**
     * The list the RecyclerView currently shows. getItemCount and onBindViewHolder read it, and
     * filtering replaces it with a new list.
     */
    private List<Model_Multicity> DataHotelList;
    /**
     * The unfiltered source for filtering and ResetFilters. It starts as the same list object as
     * DataHotelList, so sorting before any filter also reorders this list.
     */
    private List<Model_Multicity> AllHotelList;

    /**
     * Search context passed unchanged to the booking screen as extras when a row is tapped.
     */
    private String DepartDatetoShow, TopDepartDetails, FlightClass;

    /**
     * Scratch list of distinct airline names for the row being bound. It is cleared and refilled
     * on every bind, so it only holds the latest row's airlines.
     */
    private List<String> AirlineName = new ArrayList<>();


    /**
     * Only DepartDetails, FlightClass and DepartDatetoShow are stored; the other route and date
     * arguments are accepted but not kept.
     */
    public Adapter_Multicity(Activity mContext, List<Model_Multicity> Lst, String TopFromtoToCity,
                             String DepartDetails, String TopReturnDetails, String TopDate,
                             String FlightClass, String DepartDatetoShow) {
        this.DataHotelList = Lst;
        this.AllHotelList = Lst;
        this.mContext = mContext;
        this.TopDepartDetails = DepartDetails;
        this.FlightClass = FlightClass;
        this.DepartDatetoShow = DepartDatetoShow;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_multicity, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint({"StringFormatMatches", "SetTextI18n"})
    @Override
    public void onBindViewHolder(Adapter_Multicity.MyViewHolder holder, final int position) {
        // Views are recycled, so each branch below sets every view it touches, including clearing
        // texts and hiding views, so a previous row's values never show through.
        final Model_Multicity Model = DataHotelList.get(position);

        // A position marker of "0" marks the cheapest offer, which gets the green badge; every
        // other row hides the badge with GONE so it takes no space.
        if (Model.getPosi().equals("0")) {
            holder.ll_chepestlayout.setVisibility(View.VISIBLE);
            holder.ll_chepestlayout.setBackgroundColor(Color.parseColor("#448000"));
            holder.txt_trycost.setText(mContext.getResources().getString(R.string.Chepest_Price));
        } else {
            holder.ll_chepestlayout.setVisibility(View.GONE);
            holder.txt_trycost.setText("");
        }

        // A discounted price of "0" means no discount. Any other value is parsed, so both prices
        // must be numeric strings or parseFloat throws.
        if (!Model.getDiscountedPrice().equals("0")) {
            Float DescountPrice = Float.parseFloat(Model.getPrice()) - Float.parseFloat(Model.getDiscountedPrice());

            // With a discount, the original price is shown struck through and the discounted price
            // becomes the main cost. For example, price "500" and discount "450" show the struck
            // "500" above the red "450".
            holder.txt_DiscountedPrice.setVisibility(View.VISIBLE);
            holder.txt_DiscountedPrice.setPaintFlags(holder.txt_DiscountedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txt_DiscountedPrice.setText(Constants.CurrencySymbol + Model.getPrice());

            NumberFormat formatter = NumberFormat.getNumberInstance();
            formatter.setMinimumFractionDigits(2);
            formatter.setMaximumFractionDigits(2);
            formatter.format(DescountPrice);

            holder.txt_FlightCost.setText(Html.fromHtml(Constants.CurrencySymbol + " " + "<font color='#ef404f'>" + Model.getDiscountedPrice() + "</font>"));
        } else {
            // INVISIBLE rather than GONE keeps the struck-price slot's space, so the cost text
            // stays in the same position on every row.
            holder.txt_DiscountedPrice.setVisibility(View.INVISIBLE);
            holder.txt_FlightCost.setText(Html.fromHtml(Constants.CurrencySymbol + " " + "<font color='#ef404f'>" + Model.getPrice() + "</font>"));
        }

        // The listener captures this row's Model, so a tap always books the offer bound to this
        // holder at the time it was bound.
        holder.MainContainerLayout.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, Activity_Multi_Booking.class);
            intent.putExtra("FlightData", new Gson().toJson(Model));
            intent.putExtra("DepartDatetoShow", DepartDatetoShow);
            intent.putExtra("TopRoute", TopDepartDetails);
            intent.putExtra("FlightClass", FlightClass);
            // Stored in a static field read elsewhere rather than passed as an extra. An offer
            // with no discount stores 0.0.
            Constants.discountedprice = Double.parseDouble(Model.getDiscountedPrice());
            // Needed if the context ever starts an activity from outside an activity task. With an
            // Activity context it only changes the task behaviour.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });


        try {

            // Expected to be a JSON array whose elements are themselves arrays, one per leg, each
            // holding that leg's flight segments in order.
            final String SelectedItenarJson = Model.getFlightItenar();
            LayoutInflater MultiCityInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled holder still carries the previous row's leg views, so they are removed
            // before new ones are added.
            holder.ll_MultiCityInflater.removeAllViews();

            try {

                JSONArray SelectedItenarArray = new JSONArray(SelectedItenarJson);

                // Reset so the airline summary below lists only this row's airlines.
                AirlineName.clear();

                for (int k = 0; k < SelectedItenarArray.length(); k++) {

                    String FlightItenarJson = SelectedItenarArray.get(k).toString();

                    // Each leg element is re-serialized and parsed again to obtain its segment
                    // array.
                    JSONArray finalItenarArray = new JSONArray(FlightItenarJson);

                    // The first segment gives origin, airline, flight number, stops and logo, and
                    // the last gives destination and arrival time. An empty leg array throws
                    // JSONException, which the catch below handles by clearing the legs and airlines.
                    JSONObject jsonobject = finalItenarArray.getJSONObject(0);
                    JSONObject jsonLastobject = finalItenarArray.getJSONObject(finalItenarArray.length() - 1);

                    // Linear scan to add each airline once. For example, legs flown by A, A, B
                    // leave the list as [A, B].
                    boolean AlreadyExistt = false;
                    for (int i = 0; i < AirlineName.size(); i++) {
                        if (AirlineName.get(i).equals(jsonobject.getString("AirlineName"))) {
                            AlreadyExistt = true;
                        }
                    }
                    if (!AlreadyExistt) {
                        AirlineName.add(jsonobject.getString("AirlineName"));
                    }

                    // getSystemService may return null; in that case no leg rows are added, but
                    // the airline summary is still built.
                    if (MultiCityInflater != null) {
                        View SourceChildAdd = MultiCityInflater.inflate(R.layout.layout_multicity_inflater, holder.ll_MultiCityInflater,
                                false);
                        ImageView ImgVwFromAirlineLogo = SourceChildAdd.findViewById(R.id.ImgVwFromAirlineLogo);
                        TextView txt_DepartureAirport = SourceChildAdd.findViewById(R.id.txt_DepartureAirport);
                        TextView txt_ArivalAirport = SourceChildAdd.findViewById(R.id.txt_ArivalAirport);
                        TextView txt_Duration = SourceChildAdd.findViewById(R.id.txt_Duration);
                        TextView txt_Airlines = SourceChildAdd.findViewById(R.id.txt_Airlines);
                        TextView txt_FlightNoonfront = SourceChildAdd.findViewById(R.id.txt_FlightNoonfront);
                        TextView txt_DepartureTime = SourceChildAdd.findViewById(R.id.txt_DepartureTime);
                        TextView txt_ArivalTime = SourceChildAdd.findViewById(R.id.txt_ArivalTime);
                        TextView txt_StopsCounts = SourceChildAdd.findViewById(R.id.txt_StopsCounts);
                        ImageView img_Dot1 = SourceChildAdd.findViewById(R.id.img_Dot1);
                        ImageView img_Dot2 = SourceChildAdd.findViewById(R.id.img_Dot2);
                        ImageView img_Dot3 = SourceChildAdd.findViewById(R.id.img_Dot3);

                        txt_Duration.setText(jsonobject.getString("FirstFlightTime"));
                        txt_DepartureAirport.setText(jsonobject.getString("Origin"));
                        txt_ArivalAirport.setText(jsonLastobject.getString("Destination"));

                        String AirlineName = jsonobject.getString("AirlineName");
                        txt_Airlines.setText(AirlineName);

                        txt_DepartureTime.setText(jsonobject.getString("OriginTime"));
                        txt_ArivalTime.setText(jsonLastobject.getString("DestinationTime"));
                        txt_FlightNoonfront.setText(jsonobject.getString("FlightNumber"));

                        // Stops arrive as a string. Each known count from 0 to 3 shows a different
                        // pattern of dot images on the freshly inflated leg row.
                        switch (jsonobject.getString("Stops")) {
                            case "0":
                                //Nonstop
                                img_Dot1.setVisibility(View.INVISIBLE);
                                img_Dot2.setVisibility(View.INVISIBLE);
                                img_Dot3.setVisibility(View.INVISIBLE);
                                txt_StopsCounts.setText(mContext.getString(R.string.Stops, jsonobject.getString("Stops")));
                                break;

                            case "1":
                                //one stops
                                img_Dot1.setVisibility(View.VISIBLE);
                                img_Dot2.setVisibility(View.GONE);
                                img_Dot3.setVisibility(View.GONE);
                                txt_StopsCounts.setText(mContext.getString(R.string.Stops, jsonobject.getString("Stops")));
                                break;
                            case "2":
                                //Two stops
                                img_Dot1.setVisibility(View.VISIBLE);
                                img_Dot2.setVisibility(View.GONE);
                                img_Dot3.setVisibility(View.VISIBLE);
                                txt_StopsCounts.setText(mContext.getString(R.string.Stops, jsonobject.getString("Stops")));
                                break;
                            case "3":
                                //Three stops
                                img_Dot1.setVisibility(View.VISIBLE);
                                img_Dot2.setVisibility(View.VISIBLE);
                                img_Dot3.setVisibility(View.VISIBLE);
                                txt_StopsCounts.setText(mContext.getString(R.string.Stops, jsonobject.getString("Stops")));
                                break;
                            // Counts above 3 or non-numeric values leave the dots as the layout
                            // inflated them and blank the stop text.
                            default:
                                txt_StopsCounts.setText("");
                                break;
                        }

                        // Spaces are percent-encoded so the logo address can be parsed as a URL
                        // and loaded.
                        String FromAirlineLogoUrl = jsonobject.getString("AirlineLogo").replaceAll(" ", "%20");

                        try {

                            // Constructing a URL rejects malformed addresses; such a leg simply
                            // gets no logo and the row still binds.
                            URL url = new URL(FromAirlineLogoUrl);

                            // Glide first shows a version at 30% of full size while the full image
                            // loads.
                            Glide.with(mContext)
                                    .load(url.toString())
                                    .thumbnail(0.3f)
                                    .into(ImgVwFromAirlineLogo);

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }

                        // Each leg row fills the container width and wraps its height, so the legs
                        // stack vertically with no gaps.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        params.setMargins(0, 0, 0, 0);
                        holder.ll_MultiCityInflater.addView(SourceChildAdd, params);
                    }
                }

                // Builds the airline summary with a leading space before each name and a comma
                // after all but the last. For [A, B], i=0 appends " A," and i=1 appends " B",
                // giving " A, B".
                StringBuilder s = new StringBuilder();

                for (int i = 0; i < AirlineName.size(); i++) {

                    if (i == AirlineName.size() - 1) {
                        s.append(" ").append(AirlineName.get(i));
                    } else {
                        s.append(" ").append(AirlineName.get(i)).append(",");
                    }
                }
                holder.txt_Airlines.setText(s);

            } catch (Exception e) {
                e.printStackTrace();
                // Any JSON error, such as a missing key or an empty leg, drops every leg row
                // already added and blanks the summary, so a row never shows partial legs.
                holder.ll_MultiCityInflater.removeAllViews();
                holder.txt_Airlines.setText("");
            }
        } catch (Exception e) {
            // Catches failures outside the parsing block so binding a single row never crashes the
            // list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after a filter it reflects only the matching offers.
        return DataHotelList.size();
    }

    /**
     * Caches the row's views once at creation so binding does not repeat the view lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_FlightNo, txt_FlightCost, txt_DepartureTime, txt_ArivalTime, txt_ArivalAirport, txt_Duration, txt_Airlines,
                txt_DepartureAirport2, txt_Duration2, txt_DepartureAirport, txt_ArivalTime2, txt_ArivalAirport2, txt_TotalFlightTime2,
                txt_DepartureTime2, txt_DiscountedPrice, txt_trycost;
        ImageView ImgVwFromAirlineLogo, img_Dot1, img_Dot2, img_Dot3, ImgVwFromAirlineLogo2, img_Dot12, img_Dot22, img_Dot32;
        Button bt_Book;
        LinearLayout ll_chepestlayout, ll_MultiCityInflater;
        RelativeLayout MainContainerLayout;

        TextView txt_FromAirportCodeflightresult, txt_DepartureDateandMonth, txt_TotalFlightTime, txt_LessMore, txt_AirlineDetailsDurationandLayover,
                txt_Airlines2, txt_ReturnAirlines;
        TextView txt_ToAirportCodeflightresult2, txt_DepartureDateandMonth2, txt_AirlineDetailsDurationandLayover2,
                txt_Airlines22, txt_FromAirportCodeflightresult2;
        TextView txt_ToAirportCodeflightresult;

        /**
         * Only the fields looked up here are set. ImgVwFromAirlineLogo2 and txt_TotalFlightTime2
         * use the same ids as ImgVwFromAirlineLogo and txt_Duration, so they reference the same
         * views.
         */
        MyViewHolder(View itemView) {
            super(itemView);

            txt_trycost = itemView.findViewById(R.id.txt_trycost);
            ll_chepestlayout = itemView.findViewById(R.id.ll_chepestlayout);
            MainContainerLayout = itemView.findViewById(R.id.MainContainerLayout);

            img_Dot12 = itemView.findViewById(R.id.img_Dot12);
            img_Dot22 = itemView.findViewById(R.id.img_Dot22);
            img_Dot32 = itemView.findViewById(R.id.img_Dot32);
            txt_DepartureTime2 = itemView.findViewById(R.id.txt_DepartureTime2);
            txt_DepartureAirport2 = itemView.findViewById(R.id.txt_DepartureAirport2);
            txt_DepartureAirport = itemView.findViewById(R.id.txt_DepartureAirport);
            ImgVwFromAirlineLogo2 = itemView.findViewById(R.id.ImgVwFromAirlineLogo);
            txt_Duration2 = itemView.findViewById(R.id.txt_Duration2);
            txt_ArivalTime2 = itemView.findViewById(R.id.txt_ArivalTime2);
            txt_ArivalAirport2 = itemView.findViewById(R.id.txt_ArivalAirport2);
            txt_TotalFlightTime2 = itemView.findViewById(R.id.txt_Duration);
            img_Dot1 = itemView.findViewById(R.id.img_Dot1);
            img_Dot2 = itemView.findViewById(R.id.img_Dot2);
            img_Dot3 = itemView.findViewById(R.id.img_Dot3);

            txt_DiscountedPrice = itemView.findViewById(R.id.txt_DiscountedPrice);
            ImgVwFromAirlineLogo = itemView.findViewById(R.id.ImgVwFromAirlineLogo);
            txt_Airlines = itemView.findViewById(R.id.txt_Airlines);
            txt_FlightNo = itemView.findViewById(R.id.txt_FlightNo);
            txt_FlightCost = itemView.findViewById(R.id.txt_FlightCost);
            txt_DepartureTime = itemView.findViewById(R.id.txt_DepartureTime);
            txt_ArivalTime = itemView.findViewById(R.id.txt_ArivalTime);
            txt_ArivalAirport = itemView.findViewById(R.id.txt_ArivalAirport);
            txt_Duration = itemView.findViewById(R.id.txt_Duration);
            ll_MultiCityInflater = itemView.findViewById(R.id.ll_MultiCityInflater);

        }
    }

    /**
     * Points the shown list back at the full list. Because that is the same object, later sorts
     * reorder the full list too.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void ResetFilters() {
        DataHotelList = AllHotelList;
        notifyDataSetChanged();
    }


    /**
     * Stop flags are "1" when selected. Checkbox i pairs with AirlineName.get(i), so that list
     * must be at least as long as ChildBoxess. MinAmount and MaxAmount must parse as floats.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void getStarFilter(final String Stops0, String Stops1, String Stops2, String Stops3, final String MinAmount, final String MaxAmount,
                              final List<CheckBox> ChildBoxess, final List<String> AirlineName) {
        List<Model_Multicity> HotelData = new ArrayList<>();

        // If no stop flag is set, stops are ignored and only price, and airline if any box is
        // checked, decide the result.
        boolean AnyStopSelected = false;

        if (Stops0.equals("1")) {
            AnyStopSelected = true;
        }
        if (Stops1.equals("1")) {
            AnyStopSelected = true;
        }
        if (Stops2.equals("1")) {
            AnyStopSelected = true;
        }
        if (Stops3.equals("1")) {
            AnyStopSelected = true;
        }

        // If no airline box is checked, airline is ignored rather than excluding every offer.
        boolean isAnySelected = false;

        for (int i = 0; i < ChildBoxess.size(); i++) {
            if (ChildBoxess.get(i).isChecked()) {
                isAnySelected = true;
            }
        }

        if (isAnySelected) {

            for (int j = 0; j < AllHotelList.size(); j++) {

                // Strips "$" and "," before parsing. For example, "$1,250.50" becomes 1250.5,
                // which passes with MinAmount "1000" and MaxAmount "2000". Any other non-numeric
                // text throws NumberFormatException out of the method.
                String modifiedString = AllHotelList.get(j).getPrice().replace("$", "").
                        replace(",", "");

                for (int i = 0; i < ChildBoxess.size(); i++) {
                    // An offer matches when its airline equals the name paired with a checked box.
                    // The four stop tests below are mutually exclusive, so each matching box adds
                    // the offer at most once.
                    if (ChildBoxess.get(i).isChecked() && AllHotelList.get(j).getAirlineName().equals(AirlineName.get(i))) {

                        if (AnyStopSelected) {

                            // Price bounds are inclusive on both ends.
                            if (Stops0.equals("1") && AllHotelList.get(j).getStops().equals("0") && Float.parseFloat(modifiedString) >= Float.parseFloat(MinAmount) &&
                                    Float.parseFloat(modifiedString) <= Float.parseFloat(MaxAmount)) {
                                HotelData.add(AllHotelList.get(j));
                            }
                            if (Stops1.equals("1") && AllHotelList.get(j).getStops().equals("1") && Float.parseFloat(modifiedString) >= Float.parseFloat(MinAmount) &&
                                    Float.parseFloat(modifiedString) <= Float.parseFloat(MaxAmount)) {
                                HotelData.add(AllHotelList.get(j));
                            }
                            if (Stops2.equals("1") && AllHotelList.get(j).getStops().equals("2") && Float.parseFloat(modifiedString) >= Float.parseFloat(MinAmount) &&
                                    Float.parseFloat(modifiedString) <= Float.parseFloat(MaxAmount)) {
                                HotelData.add(AllHotelList.get(j));
                            }
                            if (Stops3.equals("1") && AllHotelList.get(j).getStops().equals("3") && Float.parseFloat(modifiedString) >= Float.parseFloat(MinAmount) &&
                                    Float.parseFloat(modifiedString) <= Float.parseFloat(MaxAmount)) {
                                HotelData.add(AllHotelList.get(j));
                            }
                        } else {
                            if (Float.parseFloat(modifiedString) >= Float.parseFloat(MinAmount) &&
                                    Float.parseFloat(modifiedString) <= Float.parseFloat(MaxAmount)) {
                                HotelData.add(AllHotelList.get(j));
                            }
                        }
                    }
                }
            }
        } else {
            // Same stop and price rules as above, applied to every offer without the airline
            // condition.
            for (int j = 0; j < AllHotelList.size(); j++) {

                String modifiedString = AllHotelList.get(j).getPrice().replace("$", "").
                        replace(",", "");

                if (AnyStopSelected) {
                    if (Stops0.equals("1") && AllHotelList.get(j).getStops().equals("0") && Float.parseFloat(modifiedString) >= Float.parseFloat(MinAmount) &&
                            Float.parseFloat(modifiedString) <= Float.parseFloat(MaxAmount)) {
                        HotelData.add(AllHotelList.get(j));
                    }
                    if (Stops1.equals("1") && AllHotelList.get(j).getStops().equals("1") && Float.parseFloat(modifiedString) >= Float.parseFloat(MinAmount) &&
                            Float.parseFloat(modifiedString) <= Float.parseFloat(MaxAmount)) {
                        HotelData.add(AllHotelList.get(j));
                    }
                    if (Stops2.equals("1") && AllHotelList.get(j).getStops().equals("2") && Float.parseFloat(modifiedString) >= Float.parseFloat(MinAmount) &&
                            Float.parseFloat(modifiedString) <= Float.parseFloat(MaxAmount)) {
                        HotelData.add(AllHotelList.get(j));
                    }
                    if (Stops3.equals("1") && AllHotelList.get(j).getStops().equals("3") && Float.parseFloat(modifiedString) >= Float.parseFloat(MinAmount) &&
                            Float.parseFloat(modifiedString) <= Float.parseFloat(MaxAmount)) {
                        HotelData.add(AllHotelList.get(j));
                    }
                } else {
                    if (Float.parseFloat(modifiedString) >= Float.parseFloat(MinAmount) &&
                            Float.parseFloat(modifiedString) <= Float.parseFloat(MaxAmount)) {
                        HotelData.add(AllHotelList.get(j));
                    }
                }
            }
        }
        // The shown list becomes a new list, so later sorts reorder only the filtered offers until
        // ResetFilters is called.
        DataHotelList = HotelData;

        // An empty result asks the hosting screen to show its no-results state; the list is still
        // refreshed so it shows empty.
        if (HotelData.size() == 0) {
            ShowNoHotel();
        }
        notifyDataSetChanged();
    }

    /**
     * Throws ClassCastException unless the adapter was created with an Activity_Multicity.
     */
    private void ShowNoHotel() {
        ((Activity_Multicity) mContext).ShowNoHotel();
    }

    /**
     * Sorts the shown list in place. Prices are stripped of "$" and "," and compared as floats, so
     * "$900" comes before "$1,200".
     */
    public void SortByPriceAsc() {
        Collections.sort(DataHotelList, (ModelA, ModelB) -> {

            String modifiedString = ModelA.getPrice().replace("$", "").
                    replace(",", "");

            String modifiedString1 = ModelB.getPrice().replace("$", "").
                    replace(",", "");

            return Float.compare(Float.parseFloat(modifiedString), Float.parseFloat(modifiedString1));
        });
        notifyDataSetChanged();
    }

    public void SortByPriceDesc() {
        Collections.sort(DataHotelList, (ModelA, ModelB) -> {

            String modifiedString = ModelA.getPrice().replace("$", "").
                    replace(",", "");

            String modifiedString1 = ModelB.getPrice().replace("$", "").
                    replace(",", "");
            // Arguments are swapped relative to the ascending sort, giving highest price first.
            return Float.compare(Float.parseFloat(modifiedString1), Float.parseFloat(modifiedString));
        });
        notifyDataSetChanged();
    }
}
