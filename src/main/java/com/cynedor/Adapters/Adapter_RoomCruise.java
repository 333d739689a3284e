/*
 * Lists cruise cabin options with name, price and image, and opens the deck plan for a chosen
 * room. The deck plan receives the cruise details given to the constructor plus that room's name
 * and price. PhotoList is what is shown, and AllCarList keeps the list the adapter was built with,
 * so price filters start from the full set and ResetFilters can restore it. Filtering swaps in a
 * new list, while sorting reorders the shown list in place; both then refresh every row. Prices
 * are compared after stripping "$" and ",", so "$1,299.50" becomes 1299.5.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Cruises.Activity_Cruise_DeckPlan;
import com.cynedor.Extras.Constants;
import com.cynedor.Models.Model_RoomsCruise;
import com.cynedor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adapter_RoomCruise extends RecyclerView.Adapter<Adapter_RoomCruise.MyViewHolder> {

    private Activity mContext;
    private List<Model_RoomsCruise> PhotoList;
    /**
     * Starts as the same list object as PhotoList, so sorting before any filter also reorders it
     * and the caller's list.
     */
    private List<Model_RoomsCruise> AllCarList;
    private String ID = "";
    private String TopMembers = "";
    private String TopDetails = "";
    private String Price = "";
    private String Name = "";
    private String Date = "";
    private String DepartureCity = "";
    String AdultCount = "0";
    String ChildCount = "0";
    private String ShipName = "";
    private String Image = "";
    private String Shiplogo = "";

    /**
     * The argument order puts the child count before the adult count.
     */
    public Adapter_RoomCruise(Activity mContext, List<Model_RoomsCruise> Lst, String ID, String TopMembers, String TopDetails, String Name,
                              String Date, String DepartureCity, String Price, String ShipName, String Image, String Shiplogo, String Child, String Adult) {
        PhotoList = Lst;
        AllCarList = Lst;
        this.mContext = mContext;
        this.ID = ID;
        this.TopMembers = TopMembers;
        this.TopDetails = TopDetails;
        this.Price = Price;
        this.Name = Name;
        this.Date = Date;
        this.DepartureCity = DepartureCity;
        this.ShipName = ShipName;
        this.Image = Image;
        this.Shiplogo = Shiplogo;
        this.AdultCount = Adult;
        this.ChildCount = Child;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cruiserooms, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            final Model_RoomsCruise Datas = PhotoList.get(position);

            // Prefixes the shared currency symbol to the price text as supplied, without
            // reformatting it.
            holder.txt_CruisePrice.setText(Constants.CurrencySymbol + " " + Datas.getPrice());
            holder.txt_CruiseName.setText(Datas.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(mContext, Activity_Cruise_DeckPlan.class);
                    mIntent.putExtra("ID", ID);
                    // The room number sent is this row's position in the shown list, as a string.
                    // After filtering or sorting it indexes that filtered or sorted order, which
                    // the rebind that follows refreshes.
                    mIntent.putExtra("RoomNo", "" + position);
                    mIntent.putExtra("TopDetails", "" + TopDetails);
                    mIntent.putExtra("TopMembers", "" + TopMembers);
                    mIntent.putExtra("Name", Name);
                    mIntent.putExtra("Date", Date);
                    mIntent.putExtra("DepartureCity", DepartureCity);
                    mIntent.putExtra("Price", Datas.getPrice());
                    mIntent.putExtra("ShipName", ShipName);
                    mIntent.putExtra("Image", Image);
                    mIntent.putExtra("Shiplogo", Shiplogo);
                    mIntent.putExtra("RoomName", Datas.getName());
                    mIntent.putExtra("AdultCount", AdultCount);
                    mIntent.putExtra("ChildCount", ChildCount);
                    mContext.startActivity(mIntent);
                }
            });

            // An empty image URL loads the placeholder drawable itself instead of a remote image.
            if (Datas.getImage().isEmpty())
                Picasso.get().load(R.drawable.room_placeholder).placeholder(R.drawable.room_placeholder)
                        .into(holder.img_CruiseImage);
            else
                Picasso.get().load(Datas.getImage()).placeholder(R.drawable.room_placeholder)
                        .into(holder.img_CruiseImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return PhotoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_CruiseName, txt_CruisePrice;
        ImageView img_CruiseImage;

        MyViewHolder(View view) {
            super(view);

            txt_CruiseName = (TextView) view.findViewById(R.id.txt_CruiseName);
            txt_CruisePrice = (TextView) view.findViewById(R.id.txt_CruisePrice);
            img_CruiseImage = (ImageView) view.findViewById(R.id.img_CruiseImage);
        }
    }

    /**
     * Shows the full original list again; any in-place sort already applied to it stays.
     */
    public void ResetFilters() {
        PhotoList = AllCarList;
        notifyDataSetChanged();
    }

    public void getStarFilter(String PriceMin, String PriceMax) {
        List<Model_RoomsCruise> Filter = new ArrayList<>();

        // Bounds are inclusive: with PriceMin "500" and PriceMax "1000", rooms priced at 500 and
        // at 1000 both stay. A price or bound that still fails to parse after stripping throws out
        // of this method, since nothing here catches it.
        for (int i = 0; i < AllCarList.size(); i++) {
            String PricemeFile = AllCarList.get(i).getPrice().replace("$", "").replace(",", "");
            if (Float.parseFloat(PricemeFile) >= Float.parseFloat(PriceMin) && Float.parseFloat(PricemeFile) <= Float.parseFloat(PriceMax)) {
                Filter.add(AllCarList.get(i));
            }

        }
        PhotoList = Filter;
        notifyDataSetChanged();
    }


    public void SortByPriceDesc() {
        // The arguments to Float.compare are reversed so that higher prices come first.
        Collections.sort(PhotoList, (o1, o2) -> {
            String string1 = o1.getPrice().replace("$", "").replace(",", "");
            String string2 = o2.getPrice().replace("$", "").replace(",", "");
            float f2 = Float.parseFloat(string2);
            float f1 = Float.parseFloat(string1);

            return Float.compare(f2, f1);
        });

        notifyDataSetChanged();
    }


    /**
     * Sorts ascending by the same stripped numeric price. Equal prices keep their relative order
     * because Collections.sort is stable.
     */
    public void SortByPriceAsc() {
        Collections.sort(PhotoList, (o1, o2) -> {

            String string1 = o1.getPrice().replace("$", "").replace(",", "");
            String string2 = o2.getPrice().replace("$", "").replace(",", "");
            float f1 = Float.parseFloat(string1);
            float f2 = Float.parseFloat(string2);


            return Float.compare(f1, f2);
        });

        notifyDataSetChanged();
    }

}
