/*
 * Shows cruise search results as cards, lets the user sort and price-filter them, and opens the
 * detail screen for a tapped card. The constructor keeps the result list twice: AllCarList is the
 * full set and PhotoList is what is displayed, and both start as the same list object.
 * getStarFilter rebuilds PhotoList from AllCarList, ResetFilters points it back at AllCarList, and
 * the two sort methods reorder PhotoList in place. Each of them ends with notifyDataSetChanged so
 * the RecyclerView rebinds. The search summary and passenger counts given to the constructor are
 * passed on unchanged to every detail screen opened from a card.
 */
package com.cynedor.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Cruises.Activity_Cruise_Detail;
import com.cynedor.Cruises.Activity_Cruise_Result;
import com.cynedor.Extras.Constants;
import com.cynedor.Models.Model_CruiesResult;
import com.cynedor.R;
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Adapter_Cruise_Result  extends RecyclerView.Adapter<Adapter_Cruise_Result.MyViewHolder> {

    private List<Model_CruiesResult> PhotoList;
    /**
     * Full unfiltered results. Filters always read from this list, so repeated filters do not
     * narrow each other.
     */
    private List<Model_CruiesResult> AllCarList;

    private Activity mContext;
    private URL sourceUrllogo,sourceUrl;
     /**
      * Scratch strings reused across binds for the encoded image and logo addresses; they hold
      * only the latest bound row's values.
      */
     String temp,templogo;
    String TopDetails,TopMembers,ChildCount = "0",AdultCount = "0";



    /**
     * mContext must be an Activity_Cruise_Result, because the itinerary link and the price filter
     * cast it to that class to call back into it.
     */
    public Adapter_Cruise_Result(Activity mContext, List<Model_CruiesResult> Lst,String TopDetails,String TopMembers,String Child,String Adultc){
        PhotoList = Lst;
        this.AllCarList = Lst;
        this.mContext = mContext;
        this.TopMembers = TopMembers;
        this.TopDetails = TopDetails;
        this.AdultCount = Adultc;
        this.ChildCount = Child;
    }

    @NonNull
    @Override
    public Adapter_Cruise_Result.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cruise_result,parent,false);
        return new Adapter_Cruise_Result.MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        try {

            final Model_CruiesResult Datas = PhotoList.get(position);
            temp = Datas.getCruiseImage();
            // Spaces in the image path are replaced with %20 before the URL is built, so "ship
            // one.jpg" becomes "ship%20one.jpg"; other characters are left as they are.
            temp = temp.replaceAll(" ", "%20");
            templogo = Datas.getShipLogo();
            templogo = templogo.replaceAll(" ", "%20");

            // URL errors are caught here, so a bad image or logo address still lets the text
            // fields below be bound.
            try{
                sourceUrl = new URL(temp);
                sourceUrllogo = new URL(templogo);

                // The cruise image shows the cruise_picture drawable until Picasso finishes
                // loading.
                Picasso.get().load(sourceUrl.toString())
                        .placeholder(mContext.getResources().getDrawable(R.drawable.cruise_picture))
                        .into(holder.img_CruiseImage);

                Picasso.get().load(sourceUrllogo.toString()).into(holder.img_CruiseProviderLogo);

            }catch (MalformedURLException e) {
                e.printStackTrace();
            }
            
            holder.txt_CruiseName.setText(Datas.getPackageName());
            holder.txt_CruiseDescription.setText(Datas.getDepartureCity());
            holder.txt_CruiseDate.setText(Datas.getDate());
            holder.txt_ShipName.setText(Datas.getShipName());
            // Price text is the app-wide currency symbol, a space, then the model's price string
            // unchanged.
            holder.txt_CruisePrice.setText(Constants.CurrencySymbol + " " + Datas.getPrice());

            // Tapping the itinerary link asks the hosting activity to show the itinerary for this
            // cruise's ID.
            holder.txt_showitienary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity_Cruise_Result)mContext).ShowItenery(Datas.getID());
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds the detail screen's extras from this row plus the search context. The
                    // image and logo are sent as the raw model strings, not the %20-encoded ones.
                    Intent intent = new Intent(mContext, Activity_Cruise_Detail.class);
                    intent.putExtra("ID",Datas.getID());
                    intent.putExtra("Price",Datas.getPrice());
                    intent.putExtra("Name",Datas.getPackageName());
                    intent.putExtra("DepartureCity",Datas.getDepartureCity());
                    intent.putExtra("Date",Datas.getDate());
                    intent.putExtra("ShipName",Datas.getShipName());
                    intent.putExtra("Image",Datas.getCruiseImage());
                    intent.putExtra("Shiplogo",Datas.getShipLogo());
                    intent.putExtra("TopDetails",TopDetails);
                    intent.putExtra("TopMembers",TopMembers);
                    intent.putExtra("ChildCount",ChildCount);
                    intent.putExtra("AdultCount",AdultCount);
                    mContext.startActivity(intent);
                }
            });

        }
        catch (Exception e){
            // Any other exception while binding, for example a null image or logo string reaching
            // replaceAll, is printed, and the rest of this row is left unbound.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return PhotoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView img_CruiseProviderLogo, img_CruiseImage;
        TextView txt_ShipName,txt_CruisePrice,txt_CruiseDescription,txt_CruiseDate,txt_CruiseName, txt_showitienary;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_CruiseDate = itemView.findViewById(R.id.txt_CruiseDate);
            txt_CruiseName = itemView.findViewById(R.id.txt_CruiseName);
            txt_CruiseDescription = itemView.findViewById(R.id.txt_CruiseDescription);
            img_CruiseProviderLogo = itemView.findViewById(R.id.img_CruiseProviderLogo);
            txt_ShipName = itemView.findViewById(R.id.txt_ShipName);
            txt_CruisePrice = itemView.findViewById(R.id.txt_CruisePrice);
            txt_showitienary = itemView.findViewById(R.id.txt_showitienary);
            img_CruiseImage = itemView.findViewById(R.id.img_CruiseImage);
        }
    }
    /**
     * Drops any price filter by pointing the displayed list back at the full list object.
     */
    public void ResetFilters(){
        PhotoList = AllCarList;
        notifyDataSetChanged();
    }

    /**
     * Keeps results whose price lies within PriceMin to PriceMax, both ends inclusive. Each price
     * has "$" and "," removed before parsing, so "$1,250" becomes 1250.0 and is kept for min
     * "1000" and max "1500". A price or bound that parseFloat cannot read throws
     * NumberFormatException out of this method.
     */
    public void getStarFilter(String PriceMin,String PriceMax){
        List<Model_CruiesResult> temp = new ArrayList<>();
        String PriceTemp;
        for(int i=0;i<AllCarList.size();i++){
            PriceTemp =  AllCarList.get(i).getPrice();
            PriceTemp = PriceTemp.replace("$","");
            PriceTemp = PriceTemp.replace(",","");
            if( Float.parseFloat(PriceTemp) >=  Float.parseFloat(PriceMin)  &&  Float.parseFloat(PriceTemp) <= Float.parseFloat(PriceMax))
            {
                temp.add(AllCarList.get(i));
            }
        }
        PhotoList = temp;
        notifyDataSetChanged();
        // After the list changes, the activity is told whether to show its empty-result state or
        // the list.
        if(PhotoList.size() <= 0){
            ((Activity_Cruise_Result)mContext).ShowNoResult();
        }
        else {
            ((Activity_Cruise_Result)mContext).ShowYesResult();
        }
    }

    /**
     * Sorts the displayed list in place by numeric price, lowest first, after the same "$" and ","
     * stripping the filter uses. With no filter applied, PhotoList and AllCarList are the same
     * object, so this reorders the full list too.
     */
    public void SortByPriceAsc(){
        Collections.sort(PhotoList, new Comparator<Model_CruiesResult>() {
            @Override
            public int compare(Model_CruiesResult o1, Model_CruiesResult o2) {
                String PriceTemp1 =  o1.getPrice();
                PriceTemp1 = PriceTemp1.replace("$","");
                PriceTemp1 = PriceTemp1.replace(",","");


                String PriceTemp2 =  o2.getPrice();
                PriceTemp2 = PriceTemp2.replace("$","");
                PriceTemp2 = PriceTemp2.replace(",","");

                // Float.compare puts 899.0 before 1250.0, whereas a plain string comparison of
                // "899" and "1250" would reverse them.
                return Float.compare(Float.parseFloat(PriceTemp1),Float.parseFloat(PriceTemp2));
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Same as SortByPriceAsc, but with the highest price first.
     */
    public void SortByPriceDesc(){
        Collections.sort(PhotoList, new Comparator<Model_CruiesResult>() {
            @Override
            public int compare(Model_CruiesResult o1, Model_CruiesResult o2) {
                String PriceTemp1 =  o1.getPrice();
                PriceTemp1 = PriceTemp1.replace("$","");
                PriceTemp1 = PriceTemp1.replace(",","");


                String PriceTemp2 =  o2.getPrice();
                PriceTemp2 = PriceTemp2.replace("$","");
                PriceTemp2 = PriceTemp2.replace(",","");

                // The arguments are swapped relative to the ascending comparator, which reverses
                // the order.
                return Float.compare(Float.parseFloat(PriceTemp2),Float.parseFloat(PriceTemp1));
            }
        });
        notifyDataSetChanged();
    }

}
