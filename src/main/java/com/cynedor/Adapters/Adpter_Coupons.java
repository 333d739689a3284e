/*
 * Shows a list of discount coupons, each with its code, a description and an apply button, and
 * sends the chosen code back to the booking screen that hosts the list. The constructor's
 * ActivityCode string decides which booking activity type the host Activity is cast to when the
 * button is pressed, so the host must be that type. Binding reads one Model_Coupons per row, and
 * getItemCount follows the size of the list passed in.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Flight.Activity_Booking_OneWay;
import com.cynedor.Flight.Activity_Booking_RoundTrip;
import com.cynedor.Flight.Activity_Multi_Booking;
import com.cynedor.Hotels.Activity_HotelBooking;
import com.cynedor.Models.Model_Coupons;
import com.cynedor.R;
import com.cynedor.Transfer.Activity_Transfer_Booking;

import java.util.List;

import org.json.JSONException;

public class Adpter_Coupons extends RecyclerView.Adapter<Adpter_Coupons.MyViewHolder> {
    private List<Model_Coupons> CouponList;
    private Activity mContext;
    /**
     * Expected values are "RoundTrip", "OneWay", "Multibooking", "HotelBooking" or "Transfer"; any
     * other string makes the apply button do nothing.
     */
    private String ActivityCode;

    public Adpter_Coupons(Activity mContext, List<Model_Coupons> Lst,String ActivityCode) {
        CouponList = Lst;
        this.mContext = mContext;
        this.ActivityCode = ActivityCode;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recyclerview_discount, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The try covers only setting up the row; exceptions thrown later inside the click
        // listener are not caught here.
        try {
            final Model_Coupons ld = CouponList.get(position);
            holder.txt_CouponCode.setText(ld.getCode());
            holder.txt_CouponDiscription.setText(ld.getCodeDescription());

            holder.bt_rvApplyCoupon.setOnClickListener(v -> {
                // Matching is exact and case-sensitive, so "oneway" falls through every branch.
                // Each branch passes the same coupon code, and only the cast differs.
                if(ActivityCode.equals("RoundTrip"))
                {
                    ((Activity_Booking_RoundTrip) mContext).ApplyCode(ld.getCode());
                }
                else if(ActivityCode.equals("OneWay"))
                {
                    ((Activity_Booking_OneWay) mContext).ApplyCode(ld.getCode());

                }
                else if(ActivityCode.equals("Multibooking"))
                {
                    ((Activity_Multi_Booking) mContext).ApplyCode(ld.getCode());

                }
                else if(ActivityCode.equals("HotelBooking"))
                {
                    // Unlike the other screens, the hotel screen's ApplyCode declares
                    // JSONException, so it alone needs its own catch; a failure is printed and the
                    // click ends.
                    try {
                        ((Activity_HotelBooking) mContext).ApplyCode(ld.getCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                else if(ActivityCode.equals("Transfer"))
                {
                    ((Activity_Transfer_Booking) mContext).ApplyCode(ld.getCode());
                }

            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return CouponList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_CouponDiscription,txt_CouponCode;

        Button bt_rvApplyCoupon;

        MyViewHolder(View view) {
            super(view);

            // The views are looked up by id in layout_recyclerview_discount once per holder, so
            // binding a recycled row needs no further lookups.
            txt_CouponDiscription = view.findViewById(R.id.txt_CouponDiscription);
            txt_CouponCode = view.findViewById(R.id.txt_CouponCode);

            bt_rvApplyCoupon = view.findViewById(R.id.bt_rvApplyCoupon);
        }
    }
}
