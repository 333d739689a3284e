/*
 * Lists country entries for a car rental search and returns the tapped one to the screen that
 * started this one. It reuses the city search row layout and result keys, filling only the name
 * and code, and it sends the country extra as an empty string. A tap sets RESULT_OK with the
 * result Intent, hides the soft keyboard when a view has focus, and finishes the Activity.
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

import com.cynedor.Models.Model_CarRental_Countries;
import com.cynedor.R;

import java.util.List;

public class Adapter_CarRental_Countries extends RecyclerView.Adapter<Adapter_CarRental_Countries.MyViewHolder> {

    private List<Model_CarRental_Countries> PhotoList;
    private Activity mContext;

    public Adapter_CarRental_Countries(Activity mContext, List<Model_CarRental_Countries> Lst) {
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
            final Model_CarRental_Countries Datas = PhotoList.get(position);

            // TxtVwAirportName is not set here, so that line of the shared layout keeps the text
            // the layout gives it.
            holder.TxtVwName.setText(Datas.getText());
            holder.TxtVwCountryCode.setText(Datas.getCode());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The keys are the same as in Adapter_City and Adapter_Activity_City. "Counry"
                    // is sent empty because these entries carry no country.
                    Intent intent = new Intent();
                    intent.putExtra("AirportID", Datas.getId());
                    intent.putExtra("AirportName", Datas.getText());
                    intent.putExtra("Counry", "");
                    mContext.setResult(Activity.RESULT_OK, intent);

                    // The focused view's window token is needed to hide the keyboard, so nothing
                    // is hidden when no view has focus.
                    View focus = mContext.getCurrentFocus();
                    if (focus != null) {
                        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }

                    // Finishing hands control back to the caller along with the result set above.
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
     * Has the same shape as the holder in Adapter_Activity_City, with views looked up once per
     * inflated row.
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
