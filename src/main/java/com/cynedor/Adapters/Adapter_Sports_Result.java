/*
 * Lists sports events from Model_Sports_Result entries and lets the owning screen filter and sort
 * them by price. Two list fields are kept: AllDataList holds the full set and SportsList holds the
 * rows shown. They start as the same list object; getStarFilter points SportsList at a new
 * filtered list and ResetFilters points it back. Each row is filled by parsing the entry's Sport
 * JSON string, including the first ticket's flags, and tapping a row opens the event detail screen
 * with the entry's ID and raw Sport string.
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

import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Extras.Constants;
import com.cynedor.Models.Model_Sports_Result;
import com.cynedor.R;
import com.cynedor.Sports.Activity_Sports_Details;
import com.cynedor.Sports.Activity_Sports_Result;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Adapter_Sports_Result extends RecyclerView.Adapter<Adapter_Sports_Result.MyViewHolder> {
    private Activity mContext;
    String StrDepartureDate, StrReturndate;
    private URL sourceUrl;
    private List<Model_Sports_Result> SportsList;
    private List<Model_Sports_Result> AllDataList;


    String MembersJson;
    Double MinimumPrice, MaximumPrice;

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img_ActivityImage;
        TextView txt_SportsTournament,txt_SportsName,txt_SportsVenue,txt_SportsPrice,txt_SportsDate;
        TextView txt_immidateconfirmation,txt_nonplastic;

        MyViewHolder(View view) {
            super(view);
            txt_nonplastic = view.findViewById(R.id.txt_nonplastic);
            txt_immidateconfirmation = view.findViewById(R.id.txt_immidateconfirmation);

            txt_SportsTournament = view.findViewById(R.id.txt_SportsTournament);
            txt_SportsName = view.findViewById(R.id.txt_SportsName);
            txt_SportsVenue = view.findViewById(R.id.txt_SportsVenue);
            txt_SportsPrice = view.findViewById(R.id.txt_SportsPrice);
            txt_SportsDate = view.findViewById(R.id.txt_SportsDate);


        }
    }
    String CityName,temp;
    public Adapter_Sports_Result(Activity mContext, List<Model_Sports_Result> Lst,
                                 Double MaximumPrice,Double MinimumPrice,
                                 String StrDepartureDate,String StrReturndate
    ) {
        // Both fields refer to the caller's list, so until a filter runs, sorting reorders the
        // caller's list and AllDataList as well.
        this.SportsList = Lst;
        this.AllDataList = Lst;
        this.mContext = mContext;

        this.MaximumPrice = MaximumPrice;
        this.MinimumPrice = MinimumPrice;
        this.StrDepartureDate = StrDepartureDate;
        this.StrReturndate = StrReturndate;
    }

    /**
     * Keeps the entries whose price, after removing "$" and ",", lies in the inclusive range
     * PriceMin to PriceMax. For example "$1,250.00" becomes 1250.0 and survives a 1000 to 1500
     * filter. Every call starts again from AllDataList, so successive calls do not narrow each
     * other.
     */
    public void getStarFilter(String PriceMin, String PriceMax) {
        List<Model_Sports_Result> parkingMan = new ArrayList<>();

        for (int i = 0; i < AllDataList.size(); i++) {
         // Each stripped price and both bounds must parse as floats; otherwise Float.parseFloat
         // throws NumberFormatException out of this method.
         String price =   AllDataList.get(i).getPrice().replace("$","").replace(",","");
        if( Float.parseFloat(price) >=Float.parseFloat(PriceMin) &&
         Float.parseFloat(price) <=Float.parseFloat(PriceMax)){
         parkingMan.add(AllDataList.get(i));
        }

        }

        SportsList = parkingMan;
        notifyDataSetChanged();


        // mContext must be an Activity_Sports_Result here, or the cast throws ClassCastException.
        if (SportsList.size() <= 0) {
            ((Activity_Sports_Result) mContext).ShowNoResult();
        }else {
            ((Activity_Sports_Result) mContext).ShowYesResult();
        }

    }

    /**
     * Restores the full list without calling either result method on the activity.
     */
    public void ResetFilters() {
        SportsList = AllDataList;
        notifyDataSetChanged();
    }
    public void SortByPriceAsc() {
        // Sorts the shown list in place by parsed price, smallest first. After a filter this
        // reorders only the filtered list; otherwise it also reorders AllDataList.
        Collections.sort(SportsList, (item, t1) -> {
            String s1 = item.getPrice().replace("$","").replace(",","");
            String s2 = t1.getPrice().replace("$","").replace(",","");
            return Float.compare(Float.parseFloat(s1), Float.parseFloat(s2));

        });
        notifyDataSetChanged();

    }
    public void SortByPriceDesc() {
        // Same comparison with the arguments swapped, which puts the largest price first.
        Collections.sort(SportsList, (item, t1) -> {
            String s1 = item.getPrice().replace("$","").replace(",","");
            String s2 = t1.getPrice().replace("$","").replace(",","");
            return Float.compare(Float.parseFloat(s2), Float.parseFloat(s1));

        });
        notifyDataSetChanged();

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sport_result, parent, false);
        return new MyViewHolder(view);
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {


            // Sport holds the event as a JSON object string. Each key read below, such as Vanue,
            // must be present, or the catch takes over with the texts set so far.
            Model_Sports_Result Datas = SportsList.get(position);

            String sports = Datas.getSport();

            JSONObject jsonObject = new JSONObject(sports);

            holder.txt_SportsTournament.setText(jsonObject.getString("Tournament") + " - "+jsonObject.getString("SportsName"));
            holder.txt_SportsName.setText(jsonObject.getString("Name"));
            holder.txt_SportsVenue.setText(jsonObject.getString("Vanue"));
            holder.txt_SportsPrice.setText(Constants.CurrencySymbol + " "+jsonObject.getString("ShowAmount"));
            holder.txt_SportsDate.setText(jsonObject.getString("Date"));

            // Tickets is itself a JSON array stored as a string, and only its first element is
            // read. Each badge shows only when its flag is exactly "1".
            String Tickets = jsonObject.getString("Tickets");

            JSONArray ticketsArray = new JSONArray(Tickets);

            String Ticket = ticketsArray.getString(0);

            JSONObject object = new JSONObject(Ticket);

            String plastic = object.getString("NonPlastic");

            // Visibility is set in both branches because a recycled row may still show the badge
            // from another event.
            if(plastic.equals("1")) {
                holder.txt_nonplastic.setVisibility(View.VISIBLE);
                holder.txt_nonplastic.setText(mContext.getResources().getString(R.string.nonplastic));
            }else {
                holder.txt_nonplastic.setVisibility(View.GONE);
            }


            String immidateconfirmation = object.getString("ImmediateConf");

            if(immidateconfirmation.equals("1")) {
                holder.txt_immidateconfirmation.setVisibility(View.VISIBLE);
                holder.txt_immidateconfirmation.setText(mContext.getResources().getString(R.string.ImmidateConfirmation));
            }else {
                holder.txt_immidateconfirmation.setVisibility(View.GONE);
            }

            // Datas is captured per bind and the listener is replaced each time, so a recycled row
            // always opens its current event.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent activitydetail = new Intent(mContext, Activity_Sports_Details.class);
                    activitydetail.putExtra("ID", Datas.getID());
                    activitydetail.putExtra("Sport", Datas.getSport());


                    mContext.startActivity(activitydetail);
                }
            });




        } catch (Exception e) {
            // A missing key or an empty Tickets array lands here. The badges and the click
            // listener are cleared so a recycled row keeps nothing from its previous event.
            e.printStackTrace();
            holder.txt_nonplastic.setVisibility(View.GONE);
            holder.txt_immidateconfirmation.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);


        }
    }
    @Override
    public int getItemCount() {
        // Counts the shown list, so after getStarFilter this is the filtered count.
        return SportsList.size();
    }
}
