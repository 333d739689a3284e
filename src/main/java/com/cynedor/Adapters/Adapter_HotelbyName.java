/*
 * Lists Model_City entries in a RecyclerView, each showing its value, country and type. Tapping an
 * entry returns its id, value, country and type to the calling activity as a RESULT_OK result. The
 * keyboard is hidden and the activity closes.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Models.Model_City;
import com.cynedor.R;

import java.util.List;

public class Adapter_HotelbyName extends RecyclerView.Adapter<Adapter_HotelbyName.MyViewHolder> {
    /**
     * Stored as given, so changes the caller makes to this list show after the adapter is
     * notified.
     */
    private List<Model_City> PhotoList;
    private Activity mContext;

    public Adapter_HotelbyName(Activity mContext, List<Model_City> Lst) {
        this.PhotoList = Lst;
        this.mContext = mContext;
    }

    @Override
    public Adapter_HotelbyName.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_city_search, parent, false);

        return new Adapter_HotelbyName.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Adapter_HotelbyName.MyViewHolder holder, int position) {
        // Any exception while binding is printed, and the row keeps whatever text was set before
        // the exception.
        try {
            final Model_City model = PhotoList.get(position);
            holder.TxtVwName.setText(model.getValue());
            holder.TxtVwAirportName.setText(model.getCountry());
            holder.TxtVwCountryCode.setText(model.getType());

            // The result keys, including "Counry" as spelled, must match the ones the receiving
            // activity reads.
            holder.itemView.setOnClickListener(v -> {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("AirportID", model.getId());
                returnIntent.putExtra("AirportName", model.getValue());
                returnIntent.putExtra("Counry", model.getCountry());
                returnIntent.putExtra("Type", model.getType());

                mContext.setResult(Activity.RESULT_OK, returnIntent);
                // The soft keyboard is hidden only when a view holds focus. It is hidden before
                // finish, while the window token is still valid.
                View view = mContext.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                mContext.finish();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return PhotoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView TxtVwName,TxtVwAirportName,TxtVwCountryCode;

        MyViewHolder(View view) {
            super(view);
            TxtVwName = view.findViewById(R.id.TxtVwName);
            TxtVwAirportName = view.findViewById(R.id.TxtVwAirportName);
            TxtVwCountryCode = view.findViewById(R.id.TxtVwCountryCode);
        }
    }

}
