/*
 * Lists city search results and returns the tapped city to the screen that started this one. Each
 * row shows the text, country and code of a Model_Activity_City. A tap puts the city's id, text
 * and country into a result Intent, sets RESULT_OK, hides the soft keyboard and finishes the
 * hosting Activity. The list is fixed at construction and is never filtered or reordered here.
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

import com.cynedor.Models.Model_Activity_City;
import com.cynedor.R;

import java.util.List;

public class Adapter_Activity_City extends RecyclerView.Adapter<Adapter_Activity_City.MyViewHolder> {

    private List<Model_Activity_City> PhotoList;
    private Activity mContext;

    public Adapter_Activity_City(Activity mContext, List<Model_Activity_City> Lst) {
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
            // Any exception while binding is printed and the row keeps whatever it showed before.
            final Model_Activity_City Datas = PhotoList.get(position);

            holder.TxtVwName.setText(Datas.getText());
            holder.TxtVwAirportName.setText(Datas.getCountry());
            holder.TxtVwCountryCode.setText(Datas.getCode());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The caller reads these extras by key, so the keys must stay exactly as
                    // spelled here, including "Counry".
                    Intent intent = new Intent();
                    intent.putExtra("AirportID", Datas.getId());
                    intent.putExtra("AirportName", Datas.getText());
                    intent.putExtra("Counry", Datas.getCountry());
                    // setResult has to come before finish for the result to reach the caller.
                    mContext.setResult(Activity.RESULT_OK, intent);

                    // The keyboard is hidden only when some view holds focus, because
                    // hideSoftInputFromWindow needs that view's window token.
                    View focus = mContext.getCurrentFocus();
                    if (focus != null) {
                        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }

                    mContext.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return PhotoList.size();
    }

    /**
     * Holds the views of the city search row layout, which the other search adapters here also
     * inflate.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView TxtVwName,TxtVwAirportName,TxtVwCountryCode,txt_Airlines,TxtVwAirportCode;


        MyViewHolder(View itemView) {
            super(itemView);

            TxtVwName = itemView.findViewById(R.id.TxtVwName);
            TxtVwAirportName = itemView.findViewById(R.id.TxtVwAirportName);
            TxtVwCountryCode = itemView.findViewById(R.id.TxtVwCountryCode);
            txt_Airlines = itemView.findViewById(R.id.txt_Airlines);
        }
    }
}
