/*
 * Lists payment methods in a RecyclerView and closes the hosting Activity when any row is tapped.
 * Rows use layout_city_search, and binding reads the PaymentMethod for the position but sets no
 * view content from it, so every row behaves the same.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.R;
import com.cybefen.sdk.entity.initiatepayment.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class Fatoorah_RecyclerViewAdapter extends RecyclerView.Adapter<Fatoorah_RecyclerViewAdapter.MyViewHolder> {
    private ArrayList<Boolean> listSelected;
    private View.OnClickListener mOnClickListener;
    private List<PaymentMethod> PhotoList;
    private Activity mContext;

    public Fatoorah_RecyclerViewAdapter(Activity mContext, List<PaymentMethod> Lst) {
        PhotoList = Lst;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_city_search, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        try {

                final PaymentMethod ld = PhotoList.get(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping any row finishes the host Activity and returns control to the
                        // previous screen.
                        mContext.finish();
                    }
                });


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list given to the constructor, read on each call, so
        // later changes to that list show after a notify.
        return PhotoList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        CheckBox mcbSelected;
        MyViewHolder(View view) {
            super(view);
            // The holder looks up an image and a checkbox by id in the inflated row; binding does
            // not touch them.
            mImage = view.findViewById(R.id.image);
            mcbSelected = view.findViewById(R.id.cbSelected);
        }
    }
}
