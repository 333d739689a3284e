/*
 * Shows one row per currency from parallel lists in Constants: a flag image from ArrFlag and a
 * code from ArrCurrencyCode, with the row equal to Constants.Currency highlighted. Tapping a row
 * writes that code and the matching ArrCurrencySymbol entry into Constants and PrefHelper, then
 * asks the host Activity_Dashboard to dismiss its alert. The three lists must line up index by
 * index.
 */
package com.cynedor.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Extras.Constants;
import com.cynedor.R;
import com.squareup.picasso.Picasso;

import java.net.URL;

import khangtran.preferenceshelper.PrefHelper;

public class AdapterCurrency extends RecyclerView.Adapter<AdapterCurrency.MyViewHolder> {

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView TxtVwName;
        ImageView Flag;
        MyViewHolder(View v) {
            super(v);
            TxtVwName = itemView.findViewById(R.id.TxtVwName);
            Flag= itemView.findViewById(R.id.Flag);
        }
    }
    private Activity mContext;

    /**
     * mContext must be an Activity_Dashboard, because row clicks cast it to call DismsAlert.
     */
    public AdapterCurrency(Activity mContext) {
        this.mContext = mContext;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_adapter_currency, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,int position) {
            try {
                // The URL constructor rejects a malformed flag address. That exception, or an
                // index past the end of a shorter list, is caught, and the row stays partly bound.
                URL url =new URL(Constants.ArrFlag.get(position));
                Picasso.get().load(url.toString()).placeholder(mContext.getResources().getDrawable(R.drawable.image_placeholder)).into(holder.Flag);
                holder.TxtVwName.setText(Constants.ArrCurrencyCode.get(position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position bound here. The choice is also saved through
                        // PrefHelper so it is kept beyond the in-memory Constants.
                        Constants.Currency = Constants.ArrCurrencyCode.get(position);
                        Constants.CurrencySymbol = Constants.ArrCurrencySymbol.get(position);
                        PrefHelper.setVal("Currency", Constants.Currency);
                        PrefHelper.setVal("CurrencySymbol", Constants.CurrencySymbol);
                        ((Activity_Dashboard)mContext).DismsAlert();
                    }
                });
                // The selected currency gets white text on the blue button and every other row
                // gets black text on the outlined one. Both branches run on every bind because
                // rows are recycled.
                if(Constants.Currency.equals(Constants.ArrCurrencyCode.get(position))) {
                    holder.TxtVwName.setTextColor(Color.parseColor("#ffffff"));
                    holder.TxtVwName.setBackgroundResource(R.drawable.ic_bluebutton);
                }
                else
                {
                    holder.TxtVwName.setTextColor(Color.parseColor("#000000"));
                    holder.TxtVwName.setBackgroundResource(R.drawable.ico_sharpboundary);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }

    }

    @Override
    public int getItemCount() {
        // The count comes from ArrFlag, so ArrCurrencyCode and ArrCurrencySymbol need at least as
        // many entries.
        return Constants.ArrFlag.size();
    }
}
