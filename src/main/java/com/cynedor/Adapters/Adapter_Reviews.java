/*
 * Binds review entries to rows showing a rating badge, title, author, body text and trip type, and
 * colours the badge by score. The view references live in adapter-level fields rather than in the
 * holder, so every holder construction and every bind overwrites them. Each bind therefore looks
 * the views up again from its own row before writing, so it fills the right one. Any exception
 * while binding is printed and swallowed, which leaves that row partly filled.
 */
package com.cynedor.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Models.Models_Reviews;
import com.cynedor.R;

import java.util.List;

public class Adapter_Reviews extends RecyclerView.Adapter<Adapter_Reviews.MyViewHolder> {

    private AppCompatActivity mContext;
    private List<Models_Reviews> PhotoList;
    /**
     * These fields are shared by all rows and only point at the row most recently created or
     * bound.
     */
    TextView txt_Name_Date;
    TextView txt_progressnumber, txt_Title, txt_Family, txt_Text, txt_titleprogress;


    public Adapter_Reviews(AppCompatActivity mContext, List<Models_Reviews> Lst) {
        this.PhotoList = Lst;
        this.mContext = mContext;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_reviews, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Re-fetching here is required because the fields may still point at another row's
            // views after a later holder creation or bind.
            txt_titleprogress = (TextView) holder.itemView.findViewById(R.id.txt_titleprogress);
            txt_Title = (TextView) holder.itemView.findViewById(R.id.txt_Title);
            txt_Name_Date = (TextView) holder.itemView.findViewById(R.id.txt_Name_Date);
            txt_Text = (TextView) holder.itemView.findViewById(R.id.txt_Text);
            txt_Family = (TextView) holder.itemView.findViewById(R.id.txt_Family);
            final Models_Reviews datas = PhotoList.get(position);
            // The rating is shown as its raw string and is set before any parsing. A non-numeric
            // rating therefore still appears, but the parse below throws and the badge keeps
            // whatever colour the recycled view had.
            txt_titleprogress.setText(datas.getRating());

            txt_Title.setText(datas.getTitle());

            // An empty username clears the name line.
            if (!datas.getUser_username().equals(""))
                txt_Name_Date.setText(" \u2022 " + datas.getUser_username() + " \u2022 ");
            else
                txt_Name_Date.setText("");

            txt_Text.setText(datas.getText());
            txt_Family.setText(datas.getTrip_type());

            int Number = Math.round(Float.parseFloat(datas.getRating()) * 100 / 5);

            // The score bands are 4.0 and above, 2.5 up to 4.0, 1.5 up to 2.5, and everything
            // lower; for example "3.2" falls in the second band. The two lowest bands share the
            // same background and differ only in text colour.
            if (Float.parseFloat(datas.getRating()) >= 4.0) {
                txt_titleprogress.setTextColor((int) 0xFF02C7B5);
                txt_titleprogress.setBackground(mContext.getDrawable(R.drawable.background_reviews));
            } else if (Float.parseFloat(datas.getRating()) >= 2.5 && Float.parseFloat(datas.getRating()) < 4.0) {
                txt_titleprogress.setTextColor((int) 0xFF16BB04);
                txt_titleprogress.setBackground(mContext.getDrawable(R.drawable.background_good_text));
            } else if (Float.parseFloat(datas.getRating()) >= 1.5 && Float.parseFloat(datas.getRating()) < 2.5) {
                txt_titleprogress.setTextColor((int) 0xFFFF9800);
                txt_titleprogress.setBackground(mContext.getDrawable(R.drawable.background_average));
            } else {
                txt_titleprogress.setTextColor((int) 0xFFFF3030);
                txt_titleprogress.setBackground(mContext.getDrawable(R.drawable.background_average));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return PhotoList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        MyViewHolder(View view) {
            super(view);
            txt_progressnumber = (TextView) view.findViewById(R.id.txt_progressnumber);
            txt_Title = (TextView) view.findViewById(R.id.txt_Title);
            txt_Family = (TextView) view.findViewById(R.id.txt_Family);
            txt_Text = (TextView) view.findViewById(R.id.txt_Text);
            txt_titleprogress = (TextView) view.findViewById(R.id.txt_titleprogress);
            txt_Name_Date = (TextView) view.findViewById(R.id.txt_Name_Date);
        }
    }


}
