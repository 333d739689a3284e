/*
 * Shows a list of activity search results, each with name, price, description and an image, and
 * opens a details screen when a row is tapped. PhotoList holds the rows on screen and AllDataList
 * keeps the list passed to the constructor, so filters can start over from it. getStarFilter
 * replaces PhotoList with a price-range subset, ResetFilters restores the full list, and the two
 * sort methods reorder PhotoList in place. Each of these calls notifyDataSetChanged so the
 * RecyclerView redraws. The hosting Activity must be an Activities_Result, since getStarFilter
 * casts to it to switch the empty-result state.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Activity.Activities_Result;
import com.cynedor.Activity.Activity_Activities_Details;
import com.cynedor.Extras.Constants;
import com.cynedor.Models.Model_Activities_Result;
import com.cynedor.R;
import com.bumptech.glide.Glide;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Adapter_Activities_Result extends RecyclerView.Adapter<Adapter_Activities_Result.MyViewHolder> {

    /**
     * Rows currently shown. It starts as the same list object as AllDataList, so a sort done
     * before any filter also reorders AllDataList.
     */
    private List<Model_Activities_Result> PhotoList;
    private Activity mContext;
    /**
     * Full result list that getStarFilter always filters from and that ResetFilters restores.
     */
    private List<Model_Activities_Result> AllDataList;
    Double MaximumPrice, MinimumPrice;
    private URL sourceUrl;
    /**
     * temp is scratch space for the image URL in onBindViewHolder. The other three are only
     * forwarded to the details screen on tap.
     */
    String temp, MembersJson, CityName, StrDepartureDate;

    public Adapter_Activities_Result(Activity mContext, List<Model_Activities_Result> Lst, Double MaximumPrice, Double MinimumPrice, String MembersJson, String CityName, String StrDepartureDate) {
        this.PhotoList = Lst;
        this.AllDataList = Lst;
        this.mContext = mContext;
        this.MembersJson = MembersJson;
        this.StrDepartureDate = StrDepartureDate;
        this.CityName = CityName;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int i) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_activities_result, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Drops any price filter by pointing PhotoList back at the full list. A sort applied to a
     * filtered subset is not carried over, because that subset was a separate list.
     */
    public void ResetFilters() {
        PhotoList = AllDataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        try {
            // Any exception in the binding below, such as a price that does not parse, is caught
            // at the end and printed, leaving the row partly filled.
            final Model_Activities_Result Datas = PhotoList.get(position);

            holder.txt_ActivityName.setText(Datas.getName());

            // A discount price of exactly "0" means no discount, and only the regular price is
            // shown. The check compares strings, so "0.00" takes the discount branch.
            if(Datas.getDiscountPrice().equals("0")){
                holder.txt_ActivityDiscountedPrice.setText(Constants.CurrencySymbol+" "+Datas.getDiscountPrice());
                holder.txt_ActivityDiscountedPrice.setVisibility(View.GONE);
                // "$" and "," are stripped so that a value like "$1,250.50" parses as 1250.5.
                double price = Double.parseDouble(Datas.getPrice().replace("$", "").replace(",", ""));
                // Rounds to at most two fraction digits and then parses back to a double. For
                // example, 19.999 formats as "20" and is shown as "20.0". The format uses English
                // digits and '.', which is all Double.parseDouble accepts.
                DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                double priceSet = Double.parseDouble(df.format(price));
                holder.txt_ActivityPrice.setText(Constants.CurrencySymbol+" "+priceSet);
            }else{
                // With a discount, txt_ActivityDiscountedPrice shows the regular price and
                // txt_ActivityPrice shows the discount price, both rounded the same way as above.
                double price = Double.parseDouble(Datas.getPrice().replace("$", "").replace(",", ""));
                DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                double priceSet = Double.parseDouble(df.format(price));
                holder.txt_ActivityDiscountedPrice.setText(Constants.CurrencySymbol+" "+priceSet);
                holder.txt_ActivityDiscountedPrice.setVisibility(View.VISIBLE);
                double price2 = Double.parseDouble(Datas.getDiscountPrice().replace("$", "").replace(",", ""));
                double priceSet2 = Double.parseDouble(df.format(price2));
                holder.txt_ActivityPrice.setText(Constants.CurrencySymbol+" "+priceSet2);
            }

            holder.txt_ActivityDescription.setText(Datas.getDescription());

            temp = PhotoList.get(position).getImage();
            // Spaces are encoded as %20 before the URL is built. If the string still is not a
            // valid URL, for example because it has no protocol, the exception is printed and no
            // image is requested.
            temp = temp .replaceAll(" ", "%20");
            try {
                sourceUrl = new URL(temp);
                // Glide shows the placeholder while loading and first displays a thumbnail at 30%
                // of full size.
                Glide.with(mContext).load(sourceUrl.toString())
                        .placeholder(mContext.getResources().getDrawable(R.drawable.image_placeholder))
                        .thumbnail(0.3f)
                        .into(holder.img_ActivityImage);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // The listener captures this row's Datas. It is set again on every bind so that a
            // recycled holder opens the row it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The details screen receives the item's fields plus the search context
                    // (members, city, departure date) given to the constructor.
                    Intent intent = new Intent(mContext, Activity_Activities_Details.class);
                    intent.putExtra("ActivityID", Datas.getID());
                    intent.putExtra("ActivityImage", Datas.getImage());
                    intent.putExtra("ActivityDescription", Datas.getDescription());
                    intent.putExtra("ActivityPrice", Datas.getPrice());
                    intent.putExtra("ActivityDiscountedPrice", Datas.getDiscountPrice());
                    intent.putExtra("ActivityTitle", Datas.getName());
                    intent.putExtra("MembersJson", MembersJson);
                    intent.putExtra("CityName", CityName);
                    intent.putExtra("StrDepartureDate", StrDepartureDate);
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the items whose cleaned price lies in [PriceMin, PriceMax], with both ends inclusive.
     * For example, with bounds "10" and "50", "$50" is kept and "$1,250.00" (1250) is dropped.
     * Bounds and prices are parsed as floats, so a value that does not parse throws
     * NumberFormatException out of this method. The result is a fresh ArrayList, so later sorts
     * leave AllDataList untouched.
     */
    public void getStarFilter(String PriceMin, String PriceMax) {
        List<Model_Activities_Result> SearchStar = new ArrayList<>();
        for (int i = 0; i < AllDataList.size(); i++) {
            String priceupdated = AllDataList.get(i).getPrice();
            priceupdated = priceupdated.replace("$", "");
            priceupdated = priceupdated.replace(",", "");
            if ((Float.parseFloat(priceupdated) >= Float.parseFloat(PriceMin)) && (Float.parseFloat(priceupdated) <= Float.parseFloat(PriceMax))) {
                SearchStar.add(AllDataList.get(i));
            }
        }
        PhotoList = SearchStar;
        notifyDataSetChanged();
        // Tells the host whether to show its empty-result view. The cast fails if the adapter was
        // built with another Activity.
        if (PhotoList.size() <= 0) {
            ((Activities_Result) mContext).ShowNoResult();
        } else {
            ((Activities_Result) mContext).ShowYesResult();
        }
    }
    /**
     * The comparator compares price with price2, so lower prices come first. Prices are cleaned
     * the same way as in getStarFilter.
     */
    public void SortByPriceAsc() {
        // Collections.sort is stable, so items with equal prices keep their current relative
        // order.
        Collections.sort(PhotoList, (result, result2) -> {
            String price = result.getPrice();
            price=price.replace("$", "");
            price=price.replace(",", "");

            String price2 = result2.getPrice();
            price2= price2.replace("$", "");
            price2=price2.replace(",", "");

            return Float.compare(Float.parseFloat(price), Float.parseFloat(price2));
        });
        notifyDataSetChanged();
    }

    /**
     * Compares price2 with price, so higher prices come first.
     */
    public void SortByPriceDesc() {
        Collections.sort(PhotoList, (result, result2) -> {

            String price = result.getPrice();
            price=price.replace("$", "");
            price=price.replace(",", "");

            String price2 = result2.getPrice();
            price2= price2.replace("$", "");
            price2=price2.replace(",", "");
            return Float.compare(Float.parseFloat(price2), Float.parseFloat(price));
        });
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return PhotoList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_ActivityName, txt_ActivityDiscountedPrice,txt_ActivityPrice,txt_ActivityDescription;
        ImageView img_ActivityImage;
        MyViewHolder(View itemView) {
            super(itemView);

            txt_ActivityName = itemView.findViewById(R.id.txt_ActivityName);
            txt_ActivityDiscountedPrice = itemView.findViewById(R.id.txt_ActivityDiscountedPrice);
            txt_ActivityPrice = itemView.findViewById(R.id.txt_ActivityPrice);
            txt_ActivityDescription = itemView.findViewById(R.id.txt_ActivityDescription);
            img_ActivityImage = itemView.findViewById(R.id.img_ActivityImage);
        }
    }
}
