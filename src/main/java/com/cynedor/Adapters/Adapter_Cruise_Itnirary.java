/*
 * Fills a RecyclerView of cruise itinerary stops from a list of Model_Itinerary items, one
 * inflated layout_cruise_itinerary_dialog row per item. onCreateViewHolder inflates the row, and
 * MyViewHolder looks up its views once. onBindViewHolder then copies the name, arrival time,
 * departure time and date into those views, putting each time field after its localized label, and
 * loads the stop image with Picasso. The list given to the constructor is kept by reference, and
 * its size is the row count.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Models.Model_Itinerary;
import com.cynedor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Adapter_Cruise_Itnirary  extends RecyclerView.Adapter<Adapter_Cruise_Itnirary.MyViewHolder> {


    /**
     * Held by reference, not copied, so changes the caller makes to it show up on the next bind or
     * count.
     */
    private List<Model_Itinerary> PhotoList;
    private Activity mContext;


    public Adapter_Cruise_Itnirary(Activity mContext, List<Model_Itinerary> Lst){
        PhotoList = Lst;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cruise_itinerary_dialog,parent,false);
        return new Adapter_Cruise_Itnirary.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        try
        {
            final Model_Itinerary Datas = PhotoList.get(position);
            // Marks the holder as not recyclable, so RecyclerView does not hand this row's views
            // to another position and an earlier stop's image cannot appear here.
            holder.setIsRecyclable(false);
            Log.e("ModelItenData",Datas.getDate());
            Log.e("ModelItenData",""+position);

            holder.txt_ItineraryName.setText(Datas.getName());
            // Each time line reads as "label : value", with the label taken from string resources
            // for the current locale.
            holder.txt_ItineraryArivalTime.setText(mContext.getResources().getString(R.string.ArrivalTime)+" : "+Datas.getArrivalTime());
            holder.txt_ItineraryDepartTime.setText(mContext.getResources().getString(R.string.DepartTime)+" : "+Datas.getDepartureTime());
            holder.txt_ItineraryDate.setText(mContext.getResources().getString(R.string.Date)+" : "+Datas.getDate());

            // An empty image string skips the Picasso load, leaving the ImageView as the layout
            // inflated it.
            if( !Datas.getImage().equals("")  ){
                Picasso.get().load(Datas.getImage()).into(holder.img_ItineraryImage);
            }

        }
        catch (Exception e){
            // Any exception thrown while binding is logged under this tag, and the row stays
            // partly filled instead of failing the whole list.
            Log.d("Cruise_ItineraryDial_er",""+e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return PhotoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView img_ItineraryImage;
        TextView txt_ItineraryName,txt_ItineraryDepartTime,txt_ItineraryArivalTime,txt_ItineraryDate;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_ItineraryImage = itemView.findViewById(R.id.img_ItineraryImage);
            txt_ItineraryDate = itemView.findViewById(R.id.txt_ItineraryDate);
            txt_ItineraryArivalTime = itemView.findViewById(R.id.txt_ItineraryArivalTime);
            txt_ItineraryDepartTime = itemView.findViewById(R.id.txt_ItineraryDepartTime);
            txt_ItineraryName = itemView.findViewById(R.id.txt_ItineraryName);

        }
    }
}
