/*
 * Shows one row per passenger, labelling rows that still lack a first name with their heading and
 * a red tap prompt, and filled rows with the name and nationality in black. Tapping a row opens
 * the passenger form for that index. The hosting activity gets the result under request code 911,
 * so the adapter holds an Activity rather than a plain Context.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activities.Activity_PassengerForm;
import com.cynedor.Extras.Constants;
import com.cynedor.Models.FlightPassanger;
import com.cynedor.R;

import java.util.List;

public class Adapter_PassengerBooking extends RecyclerView.Adapter<Adapter_PassengerBooking.MyViewHolder> {

    private Activity mContext;
    private List<FlightPassanger> PassengerList;


    public Adapter_PassengerBooking(Activity mContext, List<FlightPassanger> Lst) {
        this.PassengerList = Lst;
        this.mContext = mContext;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_passenger, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final FlightPassanger datas = PassengerList.get(position);

        // The emptiness test reads the shared Constants.AllPassanger list at the same position,
        // not PassengerList. That list must hold at least as many entries as this adapter shows,
        // and a null first name there would throw.
        if (Constants.AllPassanger.get(position).getStrFirstName().equals("")){
            holder.txt_passangertitle.setText(datas.getStrTopHeading());
            holder.txt_Nationality.setText(mContext.getResources().getString(R.string.Taphere));
            holder.txt_Nationality.setTextColor(Color.parseColor("#FF0000"));
        }else{
            holder.txt_passangertitle.setText(datas.getStrFirstName());
            holder.txt_Nationality.setText(datas.getStrNationality());
            holder.txt_Nationality.setTextColor(Color.parseColor("#000000"));
        }

        holder.itemView.setOnClickListener(view -> {
            Intent mIntent = new Intent(mContext, Activity_PassengerForm.class);
            // The form identifies the passenger by this adapter position, captured when the row
            // was bound.
            mIntent.putExtra("Index", position);
            mContext.startActivityForResult(mIntent, 911);
        });
    }

    @Override
    public int getItemCount() {
        return PassengerList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_passangertitle, txt_Nationality;
        ImageView img_arrow;

        MyViewHolder(View view) {
            super(view);
            txt_passangertitle = (TextView) view.findViewById(R.id.txt_passangertitle);
            txt_Nationality = (TextView) view.findViewById(R.id.txt_Nationality);
        }
    }


}
