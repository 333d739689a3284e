/*
 * Lists a cruise ship's deck plans, one row per Model_CruiseDeckImage, showing the deck name and
 * an image loaded by Picasso. Tapping a row sends that deck's image URL to the hosting
 * Activity_Cruise_DeckPlan, which shows it zoomed. The list given to the constructor is kept by
 * reference, and its size is the row count.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Cruises.Activity_Cruise_DeckPlan;
import com.cynedor.Models.Model_CruiseDeckImage;
import com.cynedor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Adapter_DeckImages extends RecyclerView.Adapter<Adapter_DeckImages.MyViewHolder> {

    private List<Model_CruiseDeckImage> PhotoList;
    /**
     * Must be an Activity_Cruise_DeckPlan, because row clicks cast it to that class.
     */
    private Activity mContext;

    public Adapter_DeckImages(Activity mContext, List<Model_CruiseDeckImage> Lst){
        PhotoList = Lst;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_deckimage,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        try {
            final Model_CruiseDeckImage Datas = PhotoList.get(position);

            holder.txt_Deckname.setText(Datas.getName());

            // The deck_placeholder drawable fills the ImageView while the deck image loads.
            Picasso.get().load(Datas.getImage())
                    .placeholder(R.drawable.deck_placeholder)
                    .into(holder.img_DeckImage);

            // The URL passed on is the same model string used for the thumbnail, so the zoom view
            // loads the same image.
            holder.itemView.setOnClickListener(v -> ((Activity_Cruise_DeckPlan)mContext).ShowZoomImage(Datas.getImage()));


        } catch (Exception e) {
            // Any bind error is printed, and the row keeps whatever was set before it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return PhotoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView img_DeckImage;

        private TextView txt_Deckname;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_Deckname = itemView.findViewById(R.id.txt_Deckname);
            img_DeckImage = itemView.findViewById(R.id.img_DeckImage);

        }
    }
}
