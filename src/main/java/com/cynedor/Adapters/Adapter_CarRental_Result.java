/*
 * Shows car rental search results and opens a details screen on tap. Each item's JSON data is
 * decoded for the car's name, doors, luggage, seats, transmission, type, supplier and image.
 * PhotoList holds the rows shown and AllCarList the full constructor list. getStarFilter builds a
 * price-range subset from AllCarList, ResetFilters restores it, and the sort methods reorder
 * PhotoList in place, each calling notifyDataSetChanged to redraw. getStarFilter needs the hosting
 * Activity to be an Activity_CarRental_Result, which it casts to.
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

import com.cynedor.CarRental.Activity_CarRental_Details;
import com.cynedor.CarRental.Activity_CarRental_Result;
import com.cynedor.Extras.Constants;
import com.cynedor.Models.Model_CarRental_Result;
import com.cynedor.R;
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Adapter_CarRental_Result extends RecyclerView.Adapter<Adapter_CarRental_Result.MyViewHolder> {


    String CarRent = "";
    private Activity mContext;
    /**
     * PhotoList and AllCarList begin as the same object, so a sort done before any filter reorders
     * both.
     */
    private List<Model_CarRental_Result> PhotoList;
    private List<Model_CarRental_Result> AllCarList;
    Double MaximumPrice, MinimumPrice;
    private URL sourceUrl;
    /**
     * CityName fills each row's description line. The two display dates are forwarded to the
     * details screen. temp is scratch space for the image URL.
     */
    String CityName, FromDates, DepartDatetoShow, Returndatetoshow, ToDate, temp;

    public Adapter_CarRental_Result(Activity mContext, List<Model_CarRental_Result> Lst, Double MaximumPrice, Double MinimumPrice, String CityName, String FromDates, String ToDate, String DepartDatetoShow, String Returndatetoshow) {
        this.PhotoList = Lst;
        this.AllCarList = Lst;
        this.mContext = mContext;
        this.MaximumPrice = MaximumPrice;
        this.MinimumPrice = MinimumPrice;
        this.CityName = CityName;
        this.FromDates = FromDates;
        this.ToDate = ToDate;
        this.DepartDatetoShow = DepartDatetoShow;
        this.Returndatetoshow = Returndatetoshow;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int i) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_care_rental_result, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int i) {
        try {
            final Model_CarRental_Result Datas = PhotoList.get(i);

            // getData is a JSON object string. Bad JSON or a missing key throws JSONException,
            // which is handled by the catch at the end.
            String carrentaldata = Datas.getData();
            JSONObject jsonObjectDetails = new JSONObject(carrentaldata);

            // "Supplier" holds a nested JSON string that is parsed a second time. Its name is read
            // under the key "Suppplier", exactly as spelled.
            String supplier = jsonObjectDetails.getString("Supplier");
            JSONObject jsonObject;
            jsonObject = new JSONObject(supplier);
            holder.TxtVwSupplierName.setText("Supplier : " + jsonObject.getString("Suppplier"));

            // A discounted price of "0" means no discount, and only the regular price is shown.
            if (Datas.getDiscountedPrice().equals("0")) {
                holder.txt_CarRentalDiscountedPrice.setVisibility(View.GONE);
                // The price is parsed as a plain number. The "##.##" format and parse round trip
                // keeps at most two decimals: 45.678 shows as 45.68, and 45.0 formats as "45" and
                // shows as 45.0.
                double price = Double.parseDouble(Datas.getPrice());
                DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                double priceSet = Double.parseDouble(df.format(price));
                holder.txt_CarRentalPrice.setText(Constants.CurrencySymbol + " " + priceSet);
            }else{
                // With a discount, the discounted-price view shows the regular price and the main
                // price view shows the discounted price.
                double price = Double.parseDouble(Datas.getPrice());
                DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                double priceSet = Double.parseDouble(df.format(price));
                holder.txt_CarRentalDiscountedPrice.setText(Constants.CurrencySymbol + " " + priceSet);
                holder.txt_CarRentalDiscountedPrice.setVisibility(View.VISIBLE);

                double price2 = Double.parseDouble(Datas.getDiscountedPrice());
                double priceSet2 = Double.parseDouble(df.format(price2));
                holder.txt_CarRentalPrice.setText(Constants.CurrencySymbol + " " + priceSet2);
            }

            holder.txt_CarName.setText(jsonObjectDetails.getString("Name"));
            holder.txt_Doores.setText(jsonObjectDetails.getString("Door"));
            holder.txt_Luggage.setText(jsonObjectDetails.getString("Luggages"));
            holder.txt_Seats.setText(jsonObjectDetails.getString("Passenger"));
            holder.txt_Car_Rental_Description.setText(mContext.getResources().getString(R.string.Departingfrom) + " " + CityName);
            holder.txt_Automatic.setText(mContext.getResources().getString(R.string.Automatic) + ": " + jsonObjectDetails.getString("Automatic"));
            holder.txt_Car_Type.setText(mContext.getResources().getString(R.string.CarType) + ": " + jsonObjectDetails.getString("CarType"));

            //  img_CruiseImage
            temp = jsonObjectDetails.getString("Image");
            // Spaces in the image URL become %20. A malformed URL is printed and the image is not
            // requested.
            temp = temp.replaceAll(" ", "%20");
            try {
                sourceUrl = new URL(temp);
                Picasso.get().load(sourceUrl.toString()).into(holder.img_CruiseImage);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }


            // The listener captures this row's Datas. It passes the id, the raw JSON data, both
            // prices and the two display dates to the details screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, Activity_CarRental_Details.class);
                    intent.putExtra("CarRentID", Datas.getID());
                    intent.putExtra("CarRentData", Datas.getData());
                    intent.putExtra("DiscountedPrice", Datas.getDiscountedPrice());
                    intent.putExtra("Price", Datas.getPrice());
                    intent.putExtra("DepartDatetoShow", DepartDatetoShow);
                    intent.putExtra("Returndatetoshow", Returndatetoshow);
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // On any binding failure the click listener is cleared, so a recycled holder cannot
            // open the row it showed before.
            holder.itemView.setOnClickListener(null);
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return PhotoList.size();
    }


    public void ResetFilters() {
        PhotoList = AllCarList;
        notifyDataSetChanged();
    }

    /**
     * An inclusive price-range filter over AllCarList. Prices have "$" and "," removed before
     * parsing, so "$1,200" becomes 1200. With bounds "100" and "500", prices of exactly 100 and
     * 500 are kept and 1200 is dropped. A price or bound that does not parse throws
     * NumberFormatException out of this method.
     */
    public void getStarFilter(String PriceMin, String PriceMax) {
        List<Model_CarRental_Result> SearchStar = new ArrayList<>();
        for (int i = 0; i < AllCarList.size(); i++) {
            String priceupdated = AllCarList.get(i).getPrice();
            priceupdated = priceupdated.replace("$", "");
            priceupdated = priceupdated.replace(",", "");
            if ((Float.parseFloat(priceupdated) >= Float.parseFloat(PriceMin)) && (Float.parseFloat(priceupdated) <= Float.parseFloat(PriceMax))) {
                SearchStar.add(AllCarList.get(i));
            }
        }
        PhotoList = SearchStar;
        notifyDataSetChanged();
        // Switches the host screen between its empty and non-empty states. The cast requires an
        // Activity_CarRental_Result.
        if (PhotoList.size() <= 0) {
            ((Activity_CarRental_Result) mContext).ShowNoResult();
        } else {
            ((Activity_CarRental_Result) mContext).ShowYesResult();
        }
    }


    /**
     * The comparator compares price with price2, so lower prices come first.
     */
    public void SortByPriceAsc() {
        // Collections.sort is stable, so cars with equal prices keep their current order.
        Collections.sort(PhotoList, (result, result2) -> {
            String price = result.getPrice();
            price = price.replace("$", "");
            price = price.replace(",", "");

            String price2 = result2.getPrice();
            price2 = price2.replace("$", "");
            price2 = price2.replace(",", "");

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
            price = price.replace("$", "");
            price = price.replace(",", "");

            String price2 = result2.getPrice();
            price2 = price2.replace("$", "");
            price2 = price2.replace(",", "");
            return Float.compare(Float.parseFloat(price2), Float.parseFloat(price));
        });
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, which are looked up once when the layout is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_Car_Rental_Description, txt_Automatic, txt_Car_Type, txt_CarRentalPrice, txt_CarRentalDiscountedPrice, txt_CarName, txt_Doores, txt_Luggage, txt_Seats, TxtVwSupplierName;
        ImageView img_CruiseImage;

        MyViewHolder(View itemView) {
            super(itemView);

            txt_CarRentalPrice = itemView.findViewById(R.id.txt_CarRentalPrice);
            txt_Car_Type = itemView.findViewById(R.id.txt_Car_Type);
            txt_Automatic = itemView.findViewById(R.id.txt_Automatic);
            txt_CarRentalDiscountedPrice = itemView.findViewById(R.id.txt_CarRentalDiscountedPrice);
            img_CruiseImage = itemView.findViewById(R.id.img_CruiseImage);
            txt_CarName = itemView.findViewById(R.id.txt_CarName);
            txt_Car_Rental_Description = itemView.findViewById(R.id.txt_Car_Rental_Description);
            txt_Doores = itemView.findViewById(R.id.txt_Doores);
            txt_Seats = itemView.findViewById(R.id.txt_Seats);
            txt_Luggage = itemView.findViewById(R.id.txt_Luggage);
            TxtVwSupplierName = itemView.findViewById(R.id.TxtVwSupplierName);
        }
    }
}
