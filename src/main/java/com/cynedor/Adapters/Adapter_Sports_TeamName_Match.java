/*
 * Shows Model_Activity_City entries in the layout_city_search row layout and, on a tap, returns
 * the chosen entry as the hosting activity's result. Each row shows the entry's text, country and
 * code, with the plane icon hidden. The tap sets RESULT_OK with id, name and country extras, hides
 * the soft keyboard and finishes the activity. For the result to reach a caller, the activity must
 * have been started for a result.
 */
package com.cynedor.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Models.Model_Activity_City;
import com.cynedor.R;

import java.util.List;

public class Adapter_Sports_TeamName_Match extends RecyclerView.Adapter<Adapter_Sports_TeamName_Match.MyViewHolder> {
    private Activity mContext;
    private List<Model_Activity_City> PhotoList;
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView PlaneIcon;
        TextView TxtVwName, TxtVwAirportCode,TxtVwCountryCode,TxtVwAirportName,txt_Airlines;
        MyViewHolder(View view) {
            super(view);

            TxtVwName = view.findViewById(R.id.TxtVwName);
            TxtVwAirportName = view.findViewById(R.id.TxtVwAirportName);
            TxtVwCountryCode = view.findViewById(R.id.TxtVwCountryCode);
            txt_Airlines = view.findViewById(R.id.txt_Airlines);
            PlaneIcon = view.findViewById(R.id.PlaneIcon);

        }

    }
    public Adapter_Sports_TeamName_Match(Activity mContext, List<Model_Activity_City> Lst) {
        this.PhotoList = Lst;
        this.mContext = mContext;


    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_city_search, parent, false);
        return new MyViewHolder(view);
    }
    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            final Model_Activity_City Datas = PhotoList.get(position);

            holder.TxtVwName.setText(Datas.getText());


                // The airport-name view shows the country and the country-code view shows the
                // entry's code.
                holder.TxtVwAirportName.setText(Datas.getCountry());

                holder.TxtVwCountryCode.setText(Datas.getCode());
                holder.PlaneIcon.setVisibility(View.GONE);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();

                    // The caller has to read the extras under exactly these key strings, Counry
                    // included.
                    intent.putExtra("AirportID", Datas.getId());
                    intent.putExtra("AirportName", Datas.getText());
                    intent.putExtra("Counry",  Datas.getCountry());

                    mContext.setResult(Activity.RESULT_OK, intent);

                    //Hide Keyboard
                    View view = mContext.getCurrentFocus();
                    // getCurrentFocus() returns null when no view has focus; in that case there is
                    // no window token to hide the keyboard from.
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    // finish() comes after setResult so that the result is delivered; a result set
                    // after finishing would not reach the caller.
                    mContext.finish();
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
