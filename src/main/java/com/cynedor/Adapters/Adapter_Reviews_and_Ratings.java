/*
 * Fills rows of named sub-ratings, each with its label, the numeric value as text and a progress
 * bar tinted by score. The views are held in adapter-level fields shared by all rows, so each bind
 * re-finds them from its own row before writing. A value that is not a number makes the parse
 * throw, the exception is printed, and the bar is left as it was.
 */
package com.cynedor.Adapters;

import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Models.Ratings_SubRatings;
import com.cynedor.R;

import java.util.List;

public class Adapter_Reviews_and_Ratings extends RecyclerView.Adapter<Adapter_Reviews_and_Ratings.MyViewHolder> {

    private AppCompatActivity mContext;
    private List<Ratings_SubRatings> PhotoList;
    ObjectAnimator progressAnimator;

    public Adapter_Reviews_and_Ratings(AppCompatActivity mContext, List<Ratings_SubRatings> Lst) {
        this.PhotoList = Lst;
        this.mContext = mContext;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_pg_ratings, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            final Ratings_SubRatings datas = PhotoList.get(position);
            txt_titleprogress = holder.itemView.findViewById(R.id.txt_titleprogress);
            txt_progressnumber = holder.itemView.findViewById(R.id.txt_progressnumber);
            pg_Bar = holder.itemView.findViewById(R.id.pg_Bar);
            txt_titleprogress.setText(datas.getName());
            txt_progressnumber.setText(datas.getValue());
            // Scales a 0 to 5 value to 0 to 100 and rounds it, so "3.2" gives 64 and "5" gives
            // 100.
            int Number = Math.round(Float.parseFloat(datas.getValue()) * 100 / 5);

            // The bands are 4.0 and up, 2.5 up to 4.0, 1.5 up to 2.5, and below. Every band sets
            // the same scaled progress and differs only in tint.
            if (Float.parseFloat(datas.getValue()) >= 4.0) {
                pg_Bar.setProgressTintList(ColorStateList.valueOf(0xFF02C7B5));
                pg_Bar.setProgress(Number);
            } else if (Float.parseFloat(datas.getValue()) >= 2.5 && Float.parseFloat(datas.getValue()) < 4.0) {
                pg_Bar.setProgressTintList(ColorStateList.valueOf(0xFF16BB04));
                pg_Bar.setProgress(Number);
            } else if (Float.parseFloat(datas.getValue()) >= 1.5 && Float.parseFloat(datas.getValue()) < 2.5) {
                pg_Bar.setProgressTintList(ColorStateList.valueOf(0xFFFF9800));
                pg_Bar.setProgress(Number);
            } else {
                pg_Bar.setProgressTintList(ColorStateList.valueOf(0xFFFF3030));
                pg_Bar.setProgress(Number);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates the progress property of whichever bar pg_Bar currently references, linearly from
     * From to To over Duration milliseconds. Each call replaces the stored animator reference.
     */
    private void startAnimation(int From, int To, int Duration) {
        progressAnimator = ObjectAnimator.ofInt(pg_Bar, "progress", From, To);
        progressAnimator.setDuration(Duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    @Override
    public int getItemCount() {
        return PhotoList.size();
    }

    /**
     * Shared across every row and reassigned by each holder constructor and each bind.
     */
    TextView txt_progressnumber, txt_titleprogress;
    ProgressBar pg_Bar;

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ImgVwFlag;

        MyViewHolder(View view) {
            super(view);
            txt_progressnumber = (TextView) view.findViewById(R.id.txt_progressnumber);
            txt_titleprogress = (TextView) view.findViewById(R.id.txt_titleprogress);
            ImgVwFlag = (ImageView) view.findViewById(R.id.ImgVwFlag);
            pg_Bar = view.findViewById(R.id.pg_Bar);
        }
    }


}
