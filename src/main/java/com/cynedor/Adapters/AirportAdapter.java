/*
 * Shows a pick list of airports and returns the tapped one to the screen that opened this
 * activity. Each row shows the name, the code, the city, the country and a flag image loaded from
 * a URL. A tap packs the airport's fields into a result Intent, sets RESULT_OK, hides the keyboard
 * and finishes the host Activity. The host must have been started for a result for this data to
 * arrive.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Models.Model_Airport;
import com.cynedor.R;
import com.bumptech.glide.Glide;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class AirportAdapter extends RecyclerView.Adapter<AirportAdapter.MyViewHolder> {
    private List<Model_Airport> PhotoList;
    private Activity mContext;

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView TxtVwName, txt_Airlines, TxtVwAirportCode, TxtVwAirportName, TxtVwCountryCode;
        ImageView ImgVwFlag;

        MyViewHolder(View view) {
            super(view);
            TxtVwName = view.findViewById(R.id.TxtVwName);
            TxtVwAirportCode = view.findViewById(R.id.TxtVwAirportCode);
            TxtVwAirportName = view.findViewById(R.id.TxtVwAirportName);
            TxtVwCountryCode = view.findViewById(R.id.TxtVwCountryCode);
            ImgVwFlag = view.findViewById(R.id.ImgVwFlag);

        }

    }


    public AirportAdapter(Activity mContext, List<Model_Airport> Lst) {
        PhotoList = Lst;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.airport_row, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {
            final Model_Airport ld = PhotoList.get(position);
            holder.TxtVwName.setText(ld.getName());
            // The id is shown as the airport code wrapped in parentheses, so "ABC" is displayed as
            // "(ABC)".
            holder.TxtVwAirportCode.setText("(" + ld.getId() + ")");
            holder.TxtVwAirportName.setText(ld.getCity());
            holder.TxtVwCountryCode.setText(ld.getCountry());

            // The flag string is parsed as a URL first, so a malformed value skips only the image
            // while the text fields stay set. Glide also loads a thumbnail at 0.4 of the target
            // size alongside the full image.
            try {
                URL url = new URL(ld.getFlag());
                Glide.with(mContext)
                        .load(url.toString())
                        .thumbnail(0.4f)
                        .into(holder.ImgVwFlag);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                // These extra keys are what the receiving screen reads: "Counry" carries the city
                // and "CountryCode" carries the country field.
                intent.putExtra("AirportID", ld.getId());
                intent.putExtra("AirportName", ld.getName());
                intent.putExtra("Counry", ld.getCity());
                intent.putExtra("Flag", ld.getFlag());
                intent.putExtra("CountryCode", ld.getCountry());
                mContext.setResult(Activity.RESULT_OK, intent);
                // The keyboard is hidden using the focused view's window token before finishing.
                // With no focused view there is no token to pass, so this step is skipped.
                View view = mContext.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                mContext.finish();
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return PhotoList.size();
    }
}
