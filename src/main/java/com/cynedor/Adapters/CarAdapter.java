/*
 * Displays transfer vehicle offers with a price, an optional discount, an image and a book button,
 * and supports price-range filtering and price sorting for the hosting result screen.
 * DataHotelList is what the rows show and AllHotelList is the full set. Both start as the same
 * list; filtering builds a new list into DataHotelList, and ResetFilters points it back at the
 * full set. Booking serialises the chosen CarResult to JSON and starts the transfer booking screen
 * with the trip details given to the constructor. Prices arrive as strings and are parsed after
 * stripping "$" and "," wherever a number is needed.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Extras.Constants;
import com.cynedor.Models.CarResult;
import com.cynedor.R;
import com.cynedor.Transfer.Activity_Transfer_Booking;
import com.cynedor.Transfer.Activity_Transfer_Result;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.MyViewHolder> {


    private List<CarResult> DataHotelList, AllHotelList;
    private Activity mContext;
    /**
     * The passenger count, month, date and time are only passed through to the booking screen.
     */
    int Totalpessenger;
    String FromMonth,FromDate,Time;

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_FlightCost, txt_InstantDiscount, txt_TransferName, txt_TransferDiscription, txt_DiscountedPrice, txt_ShortName;
        ColorStateList defaultCostColors;

        Button bt_Book;
        ImageView img_TransferImage;

        LinearLayout MainContainer;

        MyViewHolder(View view) {
            super(view);
            txt_FlightCost = view.findViewById(R.id.txt_FlightCost);
            // Saves the text's original colours so that an undiscounted row can restore them after
            // a recycled view was turned black for a discount.
            defaultCostColors = txt_FlightCost.getTextColors();
            txt_TransferName = view.findViewById(R.id.txt_TransferName);

            txt_TransferDiscription = view.findViewById(R.id.txt_TransferDiscription);
            txt_DiscountedPrice = view.findViewById(R.id.txt_DiscountedPrice);
            txt_ShortName = view.findViewById(R.id.txt_ShortName);

            bt_Book = view.findViewById(R.id.bt_Book);
            img_TransferImage = view.findViewById(R.id.img_TransferImage);


        }

    }


    public CarAdapter(Activity mContext, List<CarResult> Lst,int totalpessenger,String Frommonth,String Time, String FromDate) {
        DataHotelList = Lst;
        AllHotelList = Lst;
        this.mContext = mContext;
        Totalpessenger = totalpessenger;
        FromMonth = Frommonth;
        this.Time = Time;
        this.FromDate = FromDate;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_transfer_result, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        final CarResult model_transfer = DataHotelList.get(position);

        try {
            // Upgrade plain http image links to https
            String ImageText = model_transfer.getImage().replaceFirst("^http://", "https://");

            URL url = new URL(ImageText);
            Log.e("TransferImage",ImageText);
            Picasso.get().load(url.toString()).into(holder.img_TransferImage);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.e("TransferImage",ex.getMessage());
        }

        holder.txt_ShortName.setText(model_transfer.getCartype());

        // A discounted price of "0" means no discount: the row shows the total in the default
        // colour and clears the strike-through flag, since a recycled view may still carry it from
        // a discounted row.
        if (model_transfer.getDiscountedPrice().equals("0")) {
            holder.txt_FlightCost.setText(Constants.CurrencySymbol + model_transfer.getTotalPrice());
            holder.txt_FlightCost.setPaintFlags(holder.txt_FlightCost.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txt_FlightCost.setTextColor(holder.defaultCostColors);
            holder.txt_DiscountedPrice.setVisibility(View.GONE);


        } else {
            // Otherwise the total is struck through in black and the discounted price is shown
            // beside it. Both prices must parse as floats after removing "$" and ",", or binding
            // throws.
            float Amount = Float.parseFloat(model_transfer.getTotalPrice().replace("$", "").replace(",", ""));
            float Discount = Float.parseFloat(model_transfer.getDiscountedPrice().replace("$", "").replace(",", ""));
            holder.txt_DiscountedPrice.setVisibility(View.VISIBLE);
            holder.txt_DiscountedPrice.setText(Constants.CurrencySymbol + model_transfer.getDiscountedPrice());

            holder.txt_FlightCost.setPaintFlags(holder.txt_FlightCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txt_FlightCost.setTextColor(Color.parseColor("#000000"));
            holder.txt_FlightCost.setText(Constants.CurrencySymbol + model_transfer.getTotalPrice());
        }


        holder.txt_TransferName.setText(model_transfer.getName());
        holder.txt_TransferDiscription.setText(model_transfer.getTransferItemDesp());

        holder.bt_Book.setOnClickListener(v -> {

            Intent intent = new Intent(mContext, Activity_Transfer_Booking.class);
            // The whole offer travels as a Gson JSON string under "FlightData", so the booking
            // screen must parse it back into a CarResult.
            intent.putExtra("FlightData", new Gson().toJson(model_transfer));
            intent.putExtra("Totalpessenger",Totalpessenger);
            intent.putExtra("FromDate",FromDate);
            intent.putExtra("Time",Time);
            intent.putExtra("FromMonth",FromMonth);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        });


    }

    @Override
    public int getItemCount() {
        return DataHotelList.size();
    }


    public void ResetFilters() {
        DataHotelList = AllHotelList;
        notifyDataSetChanged();

    }


    /**
     * Keeps offers whose total lies within the inclusive range: for example, PriceMin "100" and
     * PriceMax "250" keep "$250" but drop "$1,200.50", which becomes 1200.5. It always scans the
     * full set, so successive calls do not narrow each other. It then tells the host
     * Activity_Transfer_Result whether any result remains.
     */
    public void getStarFilter(String PriceMin, String PriceMax) {
        List<CarResult> Temp = new ArrayList<>();

        for (int i = 0; i < AllHotelList.size(); i++) {
            String Amount = AllHotelList.get(i).getTotalPrice();

            Amount = Amount.replace("$", "");
            Amount = Amount.replace(",", "");

            if (Float.parseFloat(Amount) >= Float.parseFloat(PriceMin) && Float.parseFloat(Amount) <= Float.parseFloat(PriceMax)) {
                Temp.add(AllHotelList.get(i));
            }

        }


        DataHotelList = Temp;
        notifyDataSetChanged();

        if (DataHotelList.size() <= 0) {
            ((Activity_Transfer_Result) mContext).ShowNoResult();
        } else {
            ((Activity_Transfer_Result) mContext).ShowYesResult();
        }

    }

    public void SortByPriceAsc() {




        // Sorts DataHotelList in place. While it is still the same object as AllHotelList, the
        // full set is reordered too, and that order survives ResetFilters.
        Collections.sort(DataHotelList, (o1, o2) -> {

            String Amount1 = o1.getTotalPrice();

            Amount1 = Amount1.replace("$", "");
            Amount1 = Amount1.replace(",", "");

            String Amount2 = o2.getTotalPrice();

            Amount2 = Amount2.replace("$", "");
            Amount2 = Amount2.replace(",", "");


            return Float.compare(Float.parseFloat(Amount1), Float.parseFloat(Amount2));
        });

        notifyDataSetChanged();

    }

    public void SortByPriceDesc() {

        Collections.sort(DataHotelList, (o1, o2) -> {


            String Amount1 = o1.getTotalPrice();

            Amount1 = Amount1.replace("$", "");
            Amount1 = Amount1.replace(",", "");

            String Amount2 = o2.getTotalPrice();

            Amount2 = Amount2.replace("$", "");
            Amount2 = Amount2.replace(",", "");


            // The arguments are swapped relative to the ascending sort, which puts the highest
            // price first.
            return Float.compare(Float.parseFloat(Amount2), Float.parseFloat(Amount1));
        });

        notifyDataSetChanged();

    }


}
