/*
 * Shows round-trip flight results in a RecyclerView and opens the round-trip booking screen with
 * the chosen result when a row is tapped. Each row shows the outbound and return legs, a stop
 * indicator, the price with an optional discount, and the airline logos. The adapter keeps two
 * references: AllHotelList, the full result set given at construction, and DataHotelList, the list
 * actually bound. getStarFilter rebuilds DataHotelList from AllHotelList by stop count, airline
 * and price range, and ResetFilters points it back at the full list. The two sort methods reorder
 * whichever list is currently bound, in place, and every one of these changes ends with
 * notifyDataSetChanged so the RecyclerView rebinds.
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
import com.cynedor.Flight.Activity_Booking_RoundTrip;
import com.cynedor.Flight.Activity_RoundTrip;
import com.cynedor.Models.Model_RoundTripFlightResult;
import com.cynedor.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlightRoundTripAdapter extends RecyclerView.Adapter<FlightRoundTripAdapter.MyViewHolder> {
    /**
     * Rows currently bound. It starts as the same list object as AllHotelList and is replaced by a
     * new list whenever a filter runs.
     */
    private List<Model_RoundTripFlightResult> DataHotelList;
    /**
     * Full, unfiltered results. Filtering always reads from here, so successive filters replace
     * each other rather than narrowing the previous result.
     */
    private List<Model_RoundTripFlightResult> AllHotelList;
    private Activity mContext;
    /**
     * Display strings that are not shown in the row but are forwarded unchanged to the booking
     * screen when a row is tapped.
     */
    private String DepartDatetoShow = "", Returndatetoshow = "", FromCountry = "", ToCounry = "";
    private String TopDepartDetails, FlightClass, StrTraveller = "";

    /**
     * Both list fields take the caller's list reference, so until a filter runs, sorting also
     * reorders the caller's list. Several of the route and date arguments are accepted but not
     * stored.
     */
    public FlightRoundTripAdapter(Activity mContext, List<Model_RoundTripFlightResult> Lst, String TopFromtoToCity, String TopDepartDetails, String retDate, String Startdate, String FlightClass, String DepartDatetoShow, String Returndatetoshow, String FromCountry, String ToCounry, String StrTraveller) {
        DataHotelList = Lst;
        AllHotelList = Lst;
        this.mContext = mContext;
        this.TopDepartDetails = TopDepartDetails;
        this.DepartDatetoShow = DepartDatetoShow;
        this.FlightClass = FlightClass;
        this.Returndatetoshow = Returndatetoshow;
        this.ToCounry = ToCounry;
        this.FromCountry = FromCountry;
        this.StrTraveller = StrTraveller;
    }


    /**
     * Each row is inflated from layout_roundtripresult with attachToRoot false, because
     * RecyclerView attaches the view itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_roundtripresult, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Model_RoundTripFlightResult model = DataHotelList.get(position);
        // All binding runs inside one try block. A failed parse or a null field logs the stack
        // trace and skips the rest of the binding for that row, including the click listener and
        // the logo loads, so those views keep whatever an earlier row left in the recycled holder.
        try {
            holder.txt_CabinClasss.setText(model.getFlightClass());
            holder.txt_Airlines.setText(model.getDepartureAirLineName());
            holder.txt_Airlines2.setText(model.getReturnDepartureAirLineName());
            // The return leg mirrors the outbound one: its departure airport is the trip
            // destination and its arrival airport is the origin.
            holder.txt_ArivalAirport.setText(model.getDestionatino());
            holder.txt_ArivalAirport2.setText(model.getOrigin());
            holder.txt_DepartureAirport.setText(model.getOrigin());
            holder.txt_DepartureAirport2.setText(model.getDestionatino());
            holder.txt_DepartureTime2.setText(model.getReturnStartTime());
            holder.txt_DepartureTime.setText(model.getStartTime());
            holder.txt_ArivalTime.setText(model.getArrivalTime());
            holder.txt_Duration.setText(model.getFirstFlightTime());
            holder.txt_Duration2.setText(model.getReturnFlightTime());
            holder.txt_ArivalTime2.setText(model.getReturnArrivalTime());
            holder.txt_FlightNo.setText(model.getFirstFlightNumber());
            holder.txt_RefundableNON.setText(model.getRefund());
            // A position marker of "0" flags the cheapest result, which gets the green banner.
            // Every other row hides the banner and clears its text so a recycled holder does not
            // keep it.
            if (model.getPosi().equals("0")) {
                holder.ll_chepestlayout.setVisibility(View.VISIBLE);
                holder.ll_chepestlayout.setBackgroundColor(Color.parseColor("#448000"));
                holder.txt_trycost.setText(mContext.getResources().getString(R.string.Chepest_Price));
            } else {
                holder.ll_chepestlayout.setVisibility(View.GONE);
                holder.txt_trycost.setText("");
            }
            holder.txt_FlightNo2.setText(model.getReturnFlightNumber());

            // The stop count drives three dots: "1" shows only the first, "2" the first and third,
            // and "3" all three. "0" hides them with INVISIBLE so the row keeps its width, and any
            // other value matches no case and leaves the dots as the recycled holder last set
            // them.
            switch (model.getStops()) {
                case "1":
                    holder.img_Dot1.setVisibility(View.VISIBLE);
                    holder.img_Dot2.setVisibility(View.GONE);
                    holder.img_Dot3.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.img_Dot1.setVisibility(View.VISIBLE);
                    holder.img_Dot2.setVisibility(View.GONE);
                    holder.img_Dot3.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    holder.img_Dot1.setVisibility(View.VISIBLE);
                    holder.img_Dot2.setVisibility(View.VISIBLE);
                    holder.img_Dot3.setVisibility(View.VISIBLE);
                    break;
                case "0":
                    holder.img_Dot1.setVisibility(View.INVISIBLE);
                    holder.img_Dot2.setVisibility(View.INVISIBLE);
                    holder.img_Dot3.setVisibility(View.INVISIBLE);
                    break;
            }

            // The return leg follows the same dot rules, using its own stop count and the second
            // set of dot views.
            switch (model.getReturnStops()) {
                case "1":
                    holder.img_Dot12.setVisibility(View.VISIBLE);
                    holder.img_Dot22.setVisibility(View.GONE);
                    holder.img_Dot32.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.img_Dot12.setVisibility(View.VISIBLE);
                    holder.img_Dot22.setVisibility(View.GONE);
                    holder.img_Dot32.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    holder.img_Dot12.setVisibility(View.VISIBLE);
                    holder.img_Dot22.setVisibility(View.VISIBLE);
                    holder.img_Dot32.setVisibility(View.VISIBLE);
                    break;
                case "0":
                    holder.img_Dot12.setVisibility(View.INVISIBLE);
                    holder.img_Dot22.setVisibility(View.INVISIBLE);
                    holder.img_Dot32.setVisibility(View.INVISIBLE);
                    break;
            }
            // The stop count string is passed as the format argument of the Stops string resource.
            holder.txt_StopsCounts.setText(mContext.getResources().getString(R.string.Stops, model.getStops()));
            holder.txt_StopsCounts2.setText(mContext.getResources().getString(R.string.Stops, model.getReturnStops()));


            // A discounted price of "0" means no discount: the strike-through view is hidden and
            // the plain price is shown in red through an HTML font tag.
            if (model.getDiscountedPrice().equals("0")) {
                holder.txt_DiscountedPrice.setVisibility(View.GONE);
                String Price = Constants.CurrencySymbol + " " + "<font color='#ef404f'>" + model.getPrice() + "</font>";
                holder.txt_FlightCost.setText(Html.fromHtml(Price));
            } else {
                // Both prices are stripped of "$" and "," before parsing, so "$1,234.50" becomes
                // 1234.5.
                float Diffprice = Float.parseFloat(model.getPrice().replace("$", "").replace(",", "")) - Float.parseFloat(model.getDiscountedPrice().replace("$", "").replace(",", ""));
                holder.txt_DiscountedPrice.setVisibility(View.VISIBLE);
                // OR-ing in the strike-through flag keeps the view's other paint flags. The
                // original price is shown struck out, and the discounted price takes the main
                // price slot.
                holder.txt_DiscountedPrice.setPaintFlags(holder.txt_DiscountedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txt_DiscountedPrice.setText(Constants.CurrencySymbol + model.getPrice());

                NumberFormat formatter = NumberFormat.getNumberInstance();
                formatter.setMinimumFractionDigits(2);
                formatter.setMaximumFractionDigits(2);
                String Savings = Constants.CurrencySymbol + " " + "<font color='#ef404f'>" + model.getDiscountedPrice() + "</font>";
                holder.txt_FlightCost.setText(Html.fromHtml(Savings));
            }

            // The tap handler runs later, outside the surrounding try block. It sends the whole
            // result as Gson JSON plus the search display strings, stores the discounted price in
            // a static field on Constants for the next screen, and starts the booking activity in
            // a new task.
            holder.itemView.setOnClickListener((View v) -> {
                Intent intent = new Intent(mContext, Activity_Booking_RoundTrip.class);
                intent.putExtra("FlightData", new Gson().toJson(model));
                intent.putExtra("DepartDatetoShow", DepartDatetoShow);
                intent.putExtra("Returndatetoshow", Returndatetoshow);
                intent.putExtra("TopRoute", TopDepartDetails);
                intent.putExtra("FlightClass", FlightClass);
                intent.putExtra("ToCounry", ToCounry);
                intent.putExtra("FromCountry", FromCountry);
                intent.putExtra("StrTraveller", StrTraveller);
                // The discounted price string is parsed as-is here, so it must be a plain number
                // with no currency sign or separators.
                Constants.discountedprice = Double.parseDouble(model.getDiscountedPrice());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            });

            String URL = model.getDeparureAirLineLogo();
            String ReturnLogoImg = model.getReturnDeparureAirLineLogo();
            // Only the departure logo URL has its spaces encoded as %20 before being checked as a
            // URL.
            URL = URL.replaceAll(" ", "%20");
            try {
                // Building the URL objects only validates the strings. A malformed departure URL
                // throws before either logo loads, and Glide's thumbnail(0.4f) shows a 40%-size
                // version while the full image loads.
                URL url = new URL(URL);
                Glide.with(mContext).load(url.toString()).thumbnail(0.4f).into(holder.ImgVwFromAirlineLogo);
                URL url1 = new URL(ReturnLogoImg);
                Glide.with(mContext).load(url1.toString()).thumbnail(0.4f).into(holder.ImgVwAirlineLogo2);


            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the bound list, so it changes with filtering.
        return DataHotelList.size();
    }

    /**
     * Caches every row view once per holder. The suffix 2 marks the return-leg views, and
     * ImgVwFromAirlineLogo is bound to the ImgVwAirlineLogo id.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_Airlines, txt_FlightNo, txt_FlightCost, txt_DepartureTime, txt_ArivalTime, txt_ArivalAirport, txt_DepartureAirport, txt_StopsCounts, txt_CabinClasss, txt_Duration, txt_DiscountedPrice, txt_Airlines2, txt_FlightNo2, txt_DepartureAirport2, txt_DepartureTime2, txt_Duration2, txt_ArivalTime2, txt_ArivalAirport2, txt_StopsCounts2, txt_RefundableNON,txt_trycost;
        ImageView ImgVwFromAirlineLogo, ImgVwAirlineLogo2, img_Dot2, img_Dot22, img_Dot1, img_Dot12, img_Dot3, img_Dot32;
        LinearLayout ll_chepestlayout;

        MyViewHolder(View view) {
            super(view);
            txt_RefundableNON = view.findViewById(R.id.txt_RefundableNON);
            txt_FlightNo2 = view.findViewById(R.id.txt_FlightNo2);
            ImgVwAirlineLogo2 = view.findViewById(R.id.ImgVwAirlineLogo2);
            img_Dot12 = view.findViewById(R.id.img_Dot12);
            img_Dot22 = view.findViewById(R.id.img_Dot22);
            img_Dot32 = view.findViewById(R.id.img_Dot32);
            txt_DepartureTime2 = view.findViewById(R.id.txt_DepartureTime2);
            txt_DepartureAirport2 = view.findViewById(R.id.txt_DepartureAirport2);
            txt_DepartureAirport = view.findViewById(R.id.txt_DepartureAirport);
            txt_StopsCounts2 = view.findViewById(R.id.txt_StopsCounts2);
            txt_StopsCounts = view.findViewById(R.id.txt_StopsCounts);
            txt_CabinClasss = view.findViewById(R.id.txt_CabinClasss);
            txt_Duration2 = view.findViewById(R.id.txt_Duration2);
            txt_ArivalTime2 = view.findViewById(R.id.txt_ArivalTime2);
            txt_ArivalAirport2 = view.findViewById(R.id.txt_ArivalAirport2);
            img_Dot1 = view.findViewById(R.id.img_Dot1);
            img_Dot2 = view.findViewById(R.id.img_Dot2);
            img_Dot3 = view.findViewById(R.id.img_Dot3);
            txt_DiscountedPrice = view.findViewById(R.id.txt_DiscountedPrice);
            ImgVwFromAirlineLogo = view.findViewById(R.id.ImgVwAirlineLogo);
            txt_Airlines = view.findViewById(R.id.txt_Airlines);
            txt_Airlines2 = view.findViewById(R.id.txt_Airlines2);
            txt_FlightNo = view.findViewById(R.id.txt_FlightNo);
            txt_FlightCost = view.findViewById(R.id.txt_FlightCost);
            txt_DepartureTime = view.findViewById(R.id.txt_DepartureTime);
            txt_ArivalTime = view.findViewById(R.id.txt_ArivalTime);
            txt_ArivalAirport = view.findViewById(R.id.txt_ArivalAirport);
            txt_Duration = view.findViewById(R.id.txt_Duration);
            ll_chepestlayout = view.findViewById(R.id.ll_chepestlayout);
            txt_trycost = view.findViewById(R.id.txt_trycost);
        }
    }

    /**
     * Points the bound list back at the full result set, discarding any filter. No copy is made,
     * so later sorts reorder the full list too.
     */
    public void ResetFilters() {
        DataHotelList = AllHotelList;
        notifyDataSetChanged();
    }

    /**
     * Builds a new bound list from AllHotelList. Star1 to Star4 set to "1" select rows with 0, 1,
     * 2 or 3 outbound stops. Checked boxes in AirlineChecks select rows whose departure airline
     * equals the name at the same index in AirlineName, so the two lists must be parallel. Every
     * kept row must also fall within the inclusive price range, parsed as floats.
     */
    public void getStarFilter(String Star1, String Star2, String Star3, String Star4, String PriceRangeMin, String PriceRangeMax, List<CheckBox> AirlineChecks, List<String> AirlineName) {
        List<Model_RoundTripFlightResult> list = new ArrayList<>();
        // If no stop option is selected, the stop-count test is skipped and only the airline and
        // price tests apply.
        boolean CheckAnyStarSeleceted = false;

        if (Star1.equals("1")) {
            CheckAnyStarSeleceted = true;
        }
        if (Star2.equals("1")) {
            CheckAnyStarSeleceted = true;
        }
        if (Star3.equals("1")) {
            CheckAnyStarSeleceted = true;
        }
        if (Star4.equals("1")) {
            CheckAnyStarSeleceted = true;
        }

        // Likewise, with no airline box checked, every airline passes.
        boolean IsAnyChecked = false;
        for (int i = 0; i < AirlineChecks.size(); i++) {
            if (AirlineChecks.get(i).isChecked()) {
                IsAnyChecked = true;
            }
        }
        // When any airline is checked, each result is compared against every checked box in turn,
        // and only a name match goes on to the stop and price tests.
        if (IsAnyChecked) {
            for (int j = 0; j < AllHotelList.size(); j++) {
                String getprice = AllHotelList.get(j).getPrice();
                getprice = getprice.replace("$", "");
                getprice = getprice.replace(",", "");

                for (int i = 0; i < AirlineChecks.size(); i++) {
                    if (AirlineChecks.get(i).isChecked()) {
                        if (AllHotelList.get(j).getDepartureAirLineName().equals(AirlineName.get(i))) {
                            if (CheckAnyStarSeleceted) {
                                if (Star1.equals("1")) {
                                    if (AllHotelList.get(j).getStops().equals("0")) {
                                        // Example: with min "100" and max "500", a price of
                                        // "$1,200" parses to 1200 and is excluded, while "$450"
                                        // parses to 450 and is kept.
                                        if (Float.parseFloat(getprice) >= Float.parseFloat(PriceRangeMin) &&
                                                Float.parseFloat(getprice) <= Float.parseFloat(PriceRangeMax)) {
                                            list.add(AllHotelList.get(j));
                                        }
                                    }
                                }

                                if (Star2.equals("1")) {
                                    if (AllHotelList.get(j).getStops().equals("1")) {
                                        if (Float.parseFloat(getprice) >= Float.parseFloat(PriceRangeMin) &&
                                                Float.parseFloat(getprice) <= Float.parseFloat(PriceRangeMax)) {
                                            list.add(AllHotelList.get(j));
                                        }
                                    }
                                }
                                if (Star3.equals("1")) {
                                    if (AllHotelList.get(j).getStops().equals("2")) {
                                        if (Float.parseFloat(getprice) >= Float.parseFloat(PriceRangeMin) &&
                                                Float.parseFloat(getprice) <= Float.parseFloat(PriceRangeMax)) {
                                            list.add(AllHotelList.get(j));
                                        }
                                    }
                                }
                                if (Star4.equals("1")) {
                                    if (AllHotelList.get(j).getStops().equals("3")) {
                                        if (Float.parseFloat(getprice) >= Float.parseFloat(PriceRangeMin) &&
                                                Float.parseFloat(getprice) <= Float.parseFloat(PriceRangeMax)) {
                                            list.add(AllHotelList.get(j));
                                        }
                                    }
                                }
                            } else {
                                // With no stop option selected, the price range alone decides for
                                // this airline match.
                                if (Float.parseFloat(getprice) >= Float.parseFloat(PriceRangeMin) &&
                                        Float.parseFloat(getprice) <= Float.parseFloat(PriceRangeMax)) {
                                    list.add(AllHotelList.get(j));
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // With no airline selected, the same stop and price tests run over every result.
            for (int j = 0; j < AllHotelList.size(); j++) {
                String getprice = AllHotelList.get(j).getPrice();
                getprice = getprice.replace("$", "");
                getprice = getprice.replace(",", "");
                if (CheckAnyStarSeleceted) {
                    if (Star1.equals("1")) {
                        if (AllHotelList.get(j).getStops().equals("0")) {
                            if (Float.parseFloat(getprice) >= Float.parseFloat(PriceRangeMin) &&
                                    Float.parseFloat(getprice) <= Float.parseFloat(PriceRangeMax)) {
                                list.add(AllHotelList.get(j));
                            }
                        }
                    }

                    if (Star2.equals("1")) {
                        if (AllHotelList.get(j).getStops().equals("1")) {
                            if (Float.parseFloat(getprice) >= Float.parseFloat(PriceRangeMin) &&
                                    Float.parseFloat(getprice) <= Float.parseFloat(PriceRangeMax)) {
                                list.add(AllHotelList.get(j));
                            }
                        }
                    }
                    if (Star3.equals("1")) {
                        if (AllHotelList.get(j).getStops().equals("2")) {
                            if (Float.parseFloat(getprice) >= Float.parseFloat(PriceRangeMin) &&
                                    Float.parseFloat(getprice) <= Float.parseFloat(PriceRangeMax)) {
                                list.add(AllHotelList.get(j));
                            }
                        }
                    }
                    if (Star4.equals("1")) {
                        if (AllHotelList.get(j).getStops().equals("3")) {
                            if (Float.parseFloat(getprice) >= Float.parseFloat(PriceRangeMin) &&
                                    Float.parseFloat(getprice) <= Float.parseFloat(PriceRangeMax)) {
                                list.add(AllHotelList.get(j));
                            }
                        }
                    }
                } else {
                    if (Float.parseFloat(getprice) >= Float.parseFloat(PriceRangeMin) &&
                            Float.parseFloat(getprice) <= Float.parseFloat(PriceRangeMax)) {
                        list.add(AllHotelList.get(j));
                    }
                }


            }
        }

        // An empty result asks the hosting activity to show its no-results state, but the adapter
        // still switches to the empty list and refreshes.
        DataHotelList = list;
        if (DataHotelList.size() == 0) {
            ShowNoHotel();
        }
        notifyDataSetChanged();

    }

    /**
     * Casts the context to Activity_RoundTrip, so this works only when the adapter was built with
     * that activity.
     */
    public void ShowNoHotel() {
        ((Activity_RoundTrip) mContext).ShowNoHotel();
    }

    /**
     * Sorts the bound list in place by numeric price after stripping "$" and ",". While the bound
     * list is still the full list, the full list's order changes too.
     */
    public void SortByPriceAsc() {
        Collections.sort(DataHotelList, (a1, a2) -> {
            String getpricea1 = a1.getPrice();
            getpricea1 = getpricea1.replace("$", "");
            getpricea1 = getpricea1.replace(",", "");

            String getpricea2 = a2.getPrice();
            getpricea2 = getpricea2.replace("$", "");
            getpricea2 = getpricea2.replace(",", "");
            return Float.compare(Float.parseFloat(getpricea1), Float.parseFloat(getpricea2));

        });
        notifyDataSetChanged();
    }

    /**
     * Uses the same parsing as SortByPriceAsc but swaps the arguments to Float.compare, so the
     * highest price comes first.
     */
    public void SortByPriceDesc() {
        Collections.sort(DataHotelList, (a1, a2) -> {
            String getpricea1 = a1.getPrice();
            getpricea1 = getpricea1.replace("$", "");
            getpricea1 = getpricea1.replace(",", "");

            String getpricea2 = a2.getPrice();
            getpricea2 = getpricea2.replace("$", "");
            getpricea2 = getpricea2.replace(",", "");
            return Float.compare(Float.parseFloat(getpricea2), Float.parseFloat(getpricea1));

        });
        notifyDataSetChanged();
    }
}
