/*
 * Lists airlines as checkboxes that the user ticks to build a selection, with a text filter over
 * the names. Tick state lives in shared static state in Constants: each entry's flag in
 * Constants.AirlineLists records whether it is checked, and Constants.SelectedAirline collects the
 * ids of ticked rows. PhotoList is what is displayed, while AllList keeps the full list that the
 * filter searches. getFilter creates one filter on first use, and that filter swaps PhotoList and
 * refreshes the view.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Extras.Constants;
import com.cynedor.Models.Model_Airport;
import com.cynedor.R;

import java.util.ArrayList;
import java.util.List;

public class AirlineAdapter extends RecyclerView.Adapter<AirlineAdapter.MyViewHolder> implements Filterable {
    private List<Model_Airport> PhotoList;
    private Activity mContext;
    private HotelFilter filter;
    /**
     * Starts as the same list object as PhotoList; the filter reads from it and never changes it,
     * so clearing the query brings back every row.
     */
    private List<Model_Airport> AllList;

    @Override
    public Filter getFilter() {
        if (filter == null)
        {
            filter= new HotelFilter();
        }
        return filter;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        CheckBox TxtVwName;

        MyViewHolder(View view) {
            super(view);
            TxtVwName = view.findViewById(R.id.TxtVwName);

        }

    }


    public AirlineAdapter(Activity mContext, List<Model_Airport> Lst) {
        PhotoList = Lst;
        AllList = Lst;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.airline_row, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {
            final Model_Airport ld = PhotoList.get(position);
            holder.TxtVwName.setText(ld.getName());

            // The model's city field is parsed as an integer index into Constants.AirlineLists, so
            // a row's check state comes from the shared list rather than from the row object. This
            // keeps ticks correct when rows are recycled or filtered. A city that is not a number
            // throws NumberFormatException, which the catch below prints.
            if(Constants.AirlineLists.get(Integer.parseInt(ld.getCity())).getFlag().equals("1")) {
                holder.TxtVwName.setChecked(true);
            } else {
                holder.TxtVwName.setChecked(false);
            }


            holder.TxtVwName.setOnClickListener(v -> {
                Constants.hideKeyboard(mContext);
                // The checkbox has already toggled when the click arrives, so isChecked reports
                // the new state. Checked adds the id and sets the flag to "1"; unchecked removes
                // the first matching id and sets the flag to "0".
                if(((CompoundButton)v).isChecked()) {
                    Constants.SelectedAirline.add(ld.getId());
                    Constants.AirlineLists.get(Integer.parseInt(ld.getCity())).setFlag("1");
                } else {
                    int Position = Constants.SelectedAirline.indexOf(ld.getId());
                    Constants.SelectedAirline.remove(Position);
                    Constants.AirlineLists.get(Integer.parseInt(ld.getCity())).setFlag("0");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return PhotoList.size();
    }


    private class HotelFilter extends Filter
    {

        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {

            // Matching is a case-insensitive substring test: the query "XYZ" becomes "xyz" and
            // keeps a name such as "Xyz Airways", because both sides are lowercased.
            constraint=constraint.toString().toLowerCase();
            FilterResults result=new FilterResults();
            if(constraint.toString().length() > 0)
            {
                List<Model_Airport> filteredItems = new ArrayList<>();
                for(int i=0,l=AllList.size();i<l;i++)
                {
                    Model_Airport m=AllList.get(i);
                    if(m.getName().toLowerCase().contains(constraint)) {
                        filteredItems.add(m);
                    }


                }
                result.count=filteredItems.size();
                result.values=filteredItems;
            }
            else
            {
                // An empty query returns the AllList object itself rather than a copy.
                synchronized(this)
                {
                    result.values=AllList;
                    result.count=AllList.size();
                }
            }


            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // When nothing matches, PhotoList is left as it was, so the rows from the previous
            // query stay on screen; only a non-empty result replaces it.
            if (results.count == 0) {

                notifyDataSetChanged();
            } else {
                PhotoList = (ArrayList<Model_Airport>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
