/*
 * Shows a cruise's dining options in a RecyclerView, reusing the cabin-selection row layout. The
 * dining type goes in the txt_Tradinational line, the status in the txt_DockNo line and the time
 * in the txt_CabinNo line. Status and time each follow a localized label. The constructor keeps
 * the list by reference, and its size is the row count.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Models.Model_Dining_List;
import com.cynedor.R;

import java.util.List;

public class Adapter_DiningPref  extends RecyclerView.Adapter<Adapter_DiningPref.MyViewHolder> {

    private List<Model_Dining_List> PhotoList;
    private Activity mContext;

    public Adapter_DiningPref(Activity mContext, List<Model_Dining_List> Lst){
        PhotoList = Lst;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cruise_selectcabin,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        try {
            final Model_Dining_List Datas = PhotoList.get(position);

            // The type line is made visible on every bind, so it shows even if the shared layout
            // starts with it hidden.
            holder.txt_Tradinational.setVisibility(View.VISIBLE);
            holder.txt_Tradinational.setText(Datas.getDiningType());
            // Status and time read as "label : value", with the label text coming from
            // R.string.Status and R.string.Time.
            holder.txt_DockNo.setText(mContext.getResources().getString(R.string.Status) + " : " + Datas.getDiningStatus());
            holder.txt_CabinNo.setText(mContext.getResources().getString(R.string.Time) + " : " + Datas.getDiningTime());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        } catch (Exception e) {
            // Exceptions while binding are printed, and the row keeps whatever was already set.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return PhotoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private CheckBox cb_CabinSelect;

        private TextView txt_Tradinational,txt_DockNo, txt_CabinNo;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_Tradinational = itemView.findViewById(R.id.txt_Tradinational);
            txt_DockNo = itemView.findViewById(R.id.txt_DockNo);
            txt_CabinNo = itemView.findViewById(R.id.txt_CabinNo);
            cb_CabinSelect = itemView.findViewById(R.id.cb_CabinSelect);

        }
    }
}
