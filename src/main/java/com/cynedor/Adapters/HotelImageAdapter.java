/*
 * Binds hotel photos into a RecyclerView, one titled image per row, loading each image with
 * Picasso from the model's URL and falling back to a placeholder.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Models.HotelImages;
import com.cynedor.R;
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class HotelImageAdapter extends RecyclerView.Adapter<HotelImageAdapter.MyViewHolder> {
    /**
     * Held by reference from the constructor, so the row count follows the caller's list.
     */
    private List<HotelImages> DataHotelImageList;
    private Activity mContext;

    public HotelImageAdapter(Activity mContext, List<HotelImages> Lst) {
        DataHotelImageList = Lst;
        this.mContext = mContext;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_photos_hotel, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        HotelImages model = DataHotelImageList.get(position);
        holder.TxtVwTitle.setText(model.getTitle());
        // Spaces in the URL are encoded as %20, and the string is checked by building a URL object
        // before Picasso loads it.
        String URL=model.getURL();
        URL=URL.replaceAll(" ","%20");
        try {
            URL url=new URL(URL);
            // The placeholder stays visible until the image loads. A malformed URL skips the load
            // and shows the placeholder instead of whatever image the recycled holder showed before.
            Picasso.get().load(url.toString()).placeholder(R.drawable.hotel_placeholder).into(holder.ImgVwHotelImage);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Cancelling first stops a request still pending from this holder's previous binding
            // from later overwriting the placeholder.
            Picasso.get().cancelRequest(holder.ImgVwHotelImage);
            holder.ImgVwHotelImage.setImageResource(R.drawable.hotel_placeholder);
        }
    }

    @Override
    public int getItemCount()
    {
        // One row per image in the list.
        return DataHotelImageList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView TxtVwTitle;
        ImageView ImgVwHotelImage;

        MyViewHolder(View view) {
            super(view);
            TxtVwTitle = (TextView) view.findViewById(R.id.TxtVwTitle);
            ImgVwHotelImage = (ImageView) view.findViewById(R.id.ImgVwHotelImage);
        }
    }
}
