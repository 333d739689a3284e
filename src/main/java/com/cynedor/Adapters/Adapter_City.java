/*
 * Lists city search results and hands the tapped city back to the screen that started this one.
 * Each row shows a Model_City's value, country and type. A tap puts the id, value, country and
 * type in a result Intent, sets RESULT_OK, hides the soft keyboard and finishes the Activity.
 * Unlike the other city picker, it also returns the type.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Models.Model_City;
import com.cynedor.R;

import java.util.List;

public class Adapter_City extends RecyclerView.Adapter<Adapter_City.MyViewHolder> {

    private List<Model_City> PhotoList;
    private Activity mContext;

    public Adapter_City(Activity mContext, List<Model_City> Lst) {
        this.PhotoList = Lst;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int i) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_city_search, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        try {

            final Model_City Datas = PhotoList.get(position);
            holder.TxtVwName.setText(Datas.getValue());
            holder.TxtVwAirportName.setText(Datas.getCountry());
            // The type fills the code slot of the shared city search layout.
            holder.TxtVwCountryCode.setText(Datas.getType());

            holder.itemView.setOnClickListener(v -> {

                // The result keys match those of the other search adapters, with "Type" added. The
                // caller reads them by these exact keys.
                Intent intent = new Intent();
                intent.putExtra("AirportID", Datas.getId());
                intent.putExtra("AirportName", Datas.getValue());
                intent.putExtra("Counry", Datas.getCountry());
                intent.putExtra("Type", Datas.getType());

                mContext.setResult(Activity.RESULT_OK, intent);

                // hideSoftInputFromWindow needs the focused view's window token, so nothing is
                // hidden when no view has focus.
                View focus = mContext.getCurrentFocus();
                if (focus != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }

                // finish returns control to the caller with the result set above.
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

        TextView TxtVwName, TxtVwAirportName, TxtVwCountryCode;


        MyViewHolder(View itemView) {
            super(itemView);

            TxtVwName = itemView.findViewById(R.id.TxtVwName);
            TxtVwAirportName = itemView.findViewById(R.id.TxtVwAirportName);
            TxtVwCountryCode = itemView.findViewById(R.id.TxtVwCountryCode);
        }
    }
}
