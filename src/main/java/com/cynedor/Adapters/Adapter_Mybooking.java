/*
 * Lists a user's bookings in a RecyclerView, showing each booking's type, date, price and ID.
 * Tapping a card opens Activity_WebView with an address built from the booking's ID, where the
 * voucher for that booking is looked up.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_WebView;
import com.cynedor.Models.Model_MyBookings;
import com.cynedor.R;

import java.util.List;

public class Adapter_Mybooking extends RecyclerView.Adapter<Adapter_Mybooking.MyViewHolder> {

    private List<Model_MyBookings> DataBookinglist;
    private Activity mContext;
    private String Lang;


    /**
     * Keeps the caller's list as given; the adapter does not change it.
     */
    public Adapter_Mybooking(Activity mContext, List<Model_MyBookings> DataBookinglist, String Lang) {
        this.DataBookinglist = DataBookinglist;
        this.mContext = mContext;
        this.Lang = Lang;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_mybookings, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Adapter_Mybooking.MyViewHolder holder, int position) {
        // Captured as final so the click listener below uses this row's booking.
        final Model_MyBookings modelL = DataBookinglist.get(position);

        holder.txt_BookingDate.setText(modelL.getDate());
        holder.txt_Price.setText(modelL.getPrice());
        // The ID is shown after a fixed English prefix.
        holder.txt_BookingID.setText("Booking ID: " + modelL.getID());

        // The booking ID is appended as a query value and passed to Activity_WebView under the
        // "URL" key.
        holder.cv_ClickSpace.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, Activity_WebView.class);
            intent.putExtra("URL", "https://travel-portal.example/SearchVoucher?VoucherNo=" + modelL.getID());
            mContext.startActivity(intent);
        });

        holder.txt_BookingName.setText(modelL.getType());

    }

    @Override
    public int getItemCount() {
        // The row count always equals the size of the list given to the constructor.
        return DataBookinglist.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_BookingName, txt_BookingDate, txt_Price, txt_BookingID;
        CardView cv_ClickSpace;
        ImageView img_TypeIcon;

        /**
         * Looks up the row's views once so binding only sets values on them.
         */
        MyViewHolder(View itemView) {
            super(itemView);

            txt_BookingName = itemView.findViewById(R.id.txt_BookingName);
            txt_BookingDate = itemView.findViewById(R.id.txt_BookingDate);
            img_TypeIcon = itemView.findViewById(R.id.img_TypeIcon);
            txt_Price = itemView.findViewById(R.id.txt_Price);
            txt_BookingID = itemView.findViewById(R.id.txt_BookingID);
            cv_ClickSpace = itemView.findViewById(R.id.cv_ClickSpace);
        }
    }
}
