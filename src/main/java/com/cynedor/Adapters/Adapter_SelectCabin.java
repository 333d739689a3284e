/*
 * Shows cruise cabins as rows with deck and cabin numbers and a checkbox, and keeps at most one
 * cabin selected. The selection lives in each Model_CruiseCabin as the string "1" or "0", not in
 * the views. A checkbox change rewrites those flags across the whole list, then calls
 * notifyDataSetChanged so every row rebinds from them.
 */
package com.cynedor.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Models.Model_CruiseCabin;
import com.cynedor.R;

import java.util.List;

public class Adapter_SelectCabin extends RecyclerView.Adapter<Adapter_SelectCabin.MyViewHolder> {
    private Activity mContext;
    private List<Model_CruiseCabin> PhotoList;
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_DockNo,txt_CabinNo;
        CheckBox cb_CabinSelect;
        MyViewHolder(View view) {
            super(view);
            txt_DockNo = view.findViewById(R.id.txt_DockNo);
            txt_CabinNo = view.findViewById(R.id.txt_CabinNo);
            cb_CabinSelect = view.findViewById(R.id.cb_CabinSelect);

        }
    }
    public Adapter_SelectCabin(Activity mContext, List<Model_CruiseCabin> Lst) {
        this.PhotoList = Lst;
        this.mContext = mContext;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cruise_selectcabin, parent, false);
        return new MyViewHolder(view);
    }
    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        try {

            final Model_CruiseCabin Datas = PhotoList.get(position);

            // Detach the listener of a recycled holder so restoring the state does not fire it
            holder.cb_CabinSelect.setOnCheckedChangeListener(null);

            // Any flag other than "1" counts as unchecked. A null flag throws
            // NullPointerException, which the catch below swallows.
            if(Datas.getCheckbox().equals("1")){
                holder.cb_CabinSelect.setChecked(true);
            }else {
                holder.cb_CabinSelect.setChecked(false);
            }

            holder.txt_CabinNo.setText(mContext.getResources().getString(R.string.CabinNo)+" : "+Datas.getCabinNo());
            holder.txt_DockNo.setText(mContext.getResources().getString(R.string.Dockno)+" : "+Datas.getDeckNo());

            holder.cb_CabinSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking clears every flag and then marks this position. For example,
                    // checking row 2 while row 0 was selected leaves only row 2 at "1".
                    if(isChecked) {

                        for (int i=0; i<PhotoList.size(); i++){
                            PhotoList.get(i).setCheckbox("0");
                        }

                        PhotoList.get(position).setCheckbox("1");


                    }else {
                        // Unchecking clears every flag, so afterwards no cabin is selected.
                        for (int i=0; i<PhotoList.size(); i++){
                            PhotoList.get(i).setCheckbox("0");
                        }
                    }

                    Toast.makeText(mContext, position + "", Toast.LENGTH_SHORT).show();

                    // Rebinding every row is what unticks the previously checked box. It also
                    // gives each listener a freshly captured position.
                    notifyDataSetChanged();
                }
            });



        }catch (Exception e){

            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        return PhotoList.size();
    }
}
