/*
 * Binds a list of HotelFilterDBClass entries to hotel result rows and opens the hotel detail
 * screen for a tapped row. The constructor takes guest counts, room data and two dates that the
 * adapter never reads itself; it only forwards them as extras along with the tapped hotel
 * serialized to JSON. Each bind fills one row from its entry: the price with an optional
 * struck-through original price and instant discount, up to three amenity icons parsed from a JSON
 * string, and a star row from a string rating. Because holders are recycled, every bind resets the
 * star and icon views before filling them.
 */
package com.cynedor.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.NumberFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Extras.Constants;
import com.cynedor.Hotels.Activity_Hotel_Details;
import com.cynedor.Models.HotelFilterDBClass;
import com.cynedor.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Adapter_SearchbyName extends RecyclerView.Adapter<Adapter_SearchbyName.MyViewHolder> {
    private Activity mContext;
    /**
     * Held by reference, not copied, so later changes the caller makes to this list appear once
     * the adapter is notified.
     */
    public List<HotelFilterDBClass> DataHotelSearchbyNameList;
    /**
     * Search parameters from the constructor; they are only passed on, unchanged, to the detail
     * screen when a row is tapped.
     */
    int childno = 0;
    int adultno = 0;
    int roomsize = 0;
    String RoomData = "";
    String StrDepartureDate = "", StrReturnDate = "";
    /**
     * Finds every row view once per inflated layout, so binding a recycled row does not search the
     * view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_HotelResult;
        ImageView img_hotel,img_instantDiscount,img_star1,img_star2,img_star3,img_star4,img_star5,img_amin1,img_amin2,img_amin3,img_Check_FreeCancellation;
        TextView txt_HotelName,txt_PriceHotel,txt_InstantDiscountHotel,txt_FreeCancellation,txt_DiscountedPriceHotel,txt_HotelAddressHotel,txt_Breakfast;

        MyViewHolder(View view) {
            super(view);

            ll_HotelResult = view.findViewById(R.id.ll_HotelResult);

            txt_PriceHotel = view.findViewById(R.id.txt_PriceHotel);
            txt_InstantDiscountHotel = view.findViewById(R.id.txt_InstantDiscountHotel);
            txt_FreeCancellation = view.findViewById(R.id.txt_FreeCancellation);
            txt_DiscountedPriceHotel = view.findViewById(R.id.txt_DiscountedPriceHotel);
            txt_Breakfast = view.findViewById(R.id.txt_Breakfast);
            img_Check_FreeCancellation = view.findViewById(R.id.img_Check_FreeCancellation);


            txt_HotelAddressHotel = view.findViewById(R.id.txt_HotelAddressHotel);
            img_amin1 = view.findViewById(R.id.img_amin1);
            img_amin2 = view.findViewById(R.id.img_amin2);
            img_amin3 = view.findViewById(R.id.img_amin3);
            img_instantDiscount = view.findViewById(R.id.img_instantDiscount);

            img_star1 = view.findViewById(R.id.img_star1);
            img_star2 = view.findViewById(R.id.img_star2);
            img_star3 = view.findViewById(R.id.img_star3);
            img_star4 = view.findViewById(R.id.img_star4);
            img_star5 = view.findViewById(R.id.img_star5);
            img_hotel = view.findViewById(R.id.img_hotel);
            txt_HotelName = view.findViewById(R.id.txt_HotelName);
        }
    }
    public Adapter_SearchbyName(Activity mContext, List<HotelFilterDBClass> Lst, int childno, int adultno, int roomsize, String RoomData, String DepartDAte, String ReturnDate) {
        this.DataHotelSearchbyNameList = Lst;
        this.mContext = mContext;
        this.childno = childno;
        this.adultno = adultno;
        this.roomsize = roomsize;
        this.RoomData = RoomData;
        this.StrDepartureDate = DepartDAte;
        this.StrReturnDate = ReturnDate;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hotel_result, parent, false);
        return new MyViewHolder(view);
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final HotelFilterDBClass HotelList = DataHotelSearchbyNameList.get(position);

        // Meal and refund texts are set on every bind, so a recycled row never keeps another
        // hotel's values.
        holder.txt_Breakfast.setText(HotelList.getMeal());
        holder.txt_FreeCancellation.setText(HotelList.getRefund());

        /*
            *   loading images
            * */
        String image = HotelList.getImage();

        Log.d("images","Hotel Images "+HotelList.getIDHotel()+" -"+image);

        // Picasso shows the placeholder until the URL loads and replaces whatever image a recycled
        // view still holds.
        Picasso.get().load(image).placeholder(R.drawable.hotel_placeholder).into(holder.img_hotel);


        /*
        *   Setting price and instant discount
        * */
        if(HotelList.getDiscountedPrice() == 0){

            // A discounted price of exactly 0 means there is no discount: the plain price goes
            // into the discounted-price view, and the struck-through price, discount text and
            // badge are hidden.
            holder.txt_DiscountedPriceHotel.setText(Constants.CurrencySymbol+HotelList.getPrice());
            holder.txt_InstantDiscountHotel.setVisibility(View.GONE);
            holder.txt_PriceHotel.setVisibility(View.GONE);
            holder.img_instantDiscount.setVisibility(View.GONE);

        }else {

            // The saving is the original price minus the discounted price. For a price of 120.0
            // and a discounted price of 99.5 it is 20.5, which the two-digit formatter renders as
            // 20.50, with grouping and decimal mark taken from the default locale.
            double dis = HotelList.getPrice() - (HotelList.getDiscountedPrice());
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            String formated = nf.format(dis);

            // All four price views are made visible again because a recycled holder may come from
            // a no-discount row that hid them.
            holder.img_instantDiscount.setVisibility(View.VISIBLE);
            holder.txt_InstantDiscountHotel.setVisibility(View.VISIBLE);
            holder.txt_DiscountedPriceHotel.setVisibility(View.VISIBLE);
            holder.txt_PriceHotel.setVisibility(View.VISIBLE);

            holder.txt_InstantDiscountHotel.setText(Constants.CurrencySymbol +""+formated+" "+mContext.getResources().getString(R.string.InstantDiscount));
            holder.txt_DiscountedPriceHotel.setText(Constants.CurrencySymbol +""+ HotelList.getDiscountedPrice());
            // The strike-through flag is OR-ed in, which keeps the view's other paint flags. The
            // no-discount branch never removes it; that branch hides the view instead.
            holder.txt_PriceHotel.setPaintFlags(holder.txt_PriceHotel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txt_PriceHotel.setTextColor(Color.parseColor("#000000"));
            holder.txt_PriceHotel.setText(Constants.CurrencySymbol +""+HotelList.getPrice());
        }
        holder.txt_HotelName.setText(HotelList.getName());
        holder.txt_HotelAddressHotel.setText(HotelList.getAddress());

        // The listener is replaced on every bind, so it always captures the entry at the current
        // position and never one the holder showed before.
        holder.ll_HotelResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goHotelDetail = new Intent(mContext, Activity_Hotel_Details.class);
                goHotelDetail.putExtra("HotelId", HotelList.getId());
                // The whole entry goes along as Gson JSON as well as its id, so the receiving
                // screen gets every field of the entry.
                goHotelDetail.putExtra("HotelData", new Gson().toJson(HotelList));
                goHotelDetail.putExtra("childno", childno);
                goHotelDetail.putExtra("adultno", adultno);
                goHotelDetail.putExtra("roomsize", roomsize);
                goHotelDetail.putExtra("RoomData", RoomData);
                // Extra keys are used exactly as written here, so the detail screen has to read
                // the same strings.
                goHotelDetail.putExtra("DepatrDate", StrDepartureDate);
                goHotelDetail.putExtra("ReturnDate", StrReturnDate);
                goHotelDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(goHotelDetail);
            }
        });

        // All five stars start hidden, so a rating outside "1" to "5" leaves the row with no
        // stars.
        holder.img_star1.setVisibility(View.GONE);
        holder.img_star2.setVisibility(View.GONE);
        holder.img_star3.setVisibility(View.GONE);
        holder.img_star4.setVisibility(View.GONE);
        holder.img_star5.setVisibility(View.GONE);

        // Icons left from a recycled holder are cleared, so unfilled slots stay empty.
        Glide.with(mContext).clear(holder.img_amin1);
        Glide.with(mContext).clear(holder.img_amin2);
        Glide.with(mContext).clear(holder.img_amin3);

        // getAminties() is parsed as a JSON array of objects, each with an Image string. A parse
        // failure or a missing Image key jumps to the catch, and the slots from the failing entry
        // on stay empty because they were cleared above.
        try {
            JSONArray aminitiesArray = new JSONArray(HotelList.getAminties());

            for (int j = 0; j<aminitiesArray.length(); j++){

                JSONObject jsonObject = aminitiesArray.getJSONObject(j);
                String aminitiesImage = jsonObject.getString("Image");

                // Only indexes 0 to 2 have an icon slot. Entries from the fourth on are still read
                // but are not shown.
                if(j == 0) {
                    // thumbnail(0.4f) first shows a copy at 40 percent of the target size while
                    // the full image loads.
                    Glide.with(mContext)
                            .load(aminitiesImage)
                            .thumbnail(0.4f)
                            .into(holder.img_amin1);
                }
                if(j == 1) {
                    Glide.with(mContext)
                            .load(aminitiesImage)
                            .thumbnail(0.4f)
                            .into(holder.img_amin2);
                }
                if(j == 2) {
                    Glide.with(mContext)
                            .load(aminitiesImage)
                            .thumbnail(0.4f)
                            .into(holder.img_amin3);
                }
            }

        }catch (Exception e){
            e.printStackTrace();

            Log.e("Hotel_Adapter_Error",e.getMessage());
        }

        // The rating is matched as a string, so "4" shows four stars but "4.0" or " 4" matches no
        // case.
        switch (HotelList.getStars()) {

                case "1":
                    holder.img_star1.setVisibility(View.VISIBLE);
                    holder.img_star2.setVisibility(View.GONE);
                    holder.img_star3.setVisibility(View.GONE);
                    holder.img_star4.setVisibility(View.GONE);
                    holder.img_star5.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.img_star1.setVisibility(View.VISIBLE);
                    holder.img_star2.setVisibility(View.VISIBLE);
                    holder.img_star3.setVisibility(View.GONE);
                    holder.img_star4.setVisibility(View.GONE);
                    holder.img_star5.setVisibility(View.GONE);
                    break;
                case "3":
                    holder.img_star1.setVisibility(View.VISIBLE);
                    holder.img_star2.setVisibility(View.VISIBLE);
                    holder.img_star3.setVisibility(View.VISIBLE);
                    holder.img_star4.setVisibility(View.GONE);
                    holder.img_star5.setVisibility(View.GONE);
                    break;
                case "4":
                    holder.img_star1.setVisibility(View.VISIBLE);
                    holder.img_star2.setVisibility(View.VISIBLE);
                    holder.img_star3.setVisibility(View.VISIBLE);
                    holder.img_star4.setVisibility(View.VISIBLE);
                    holder.img_star5.setVisibility(View.GONE);
                    break;
                case "5":
                    holder.img_star1.setVisibility(View.VISIBLE);
                    holder.img_star2.setVisibility(View.VISIBLE);
                    holder.img_star3.setVisibility(View.VISIBLE);
                    holder.img_star4.setVisibility(View.VISIBLE);
                    holder.img_star5.setVisibility(View.VISIBLE);
                    break;

            }
        }

    @Override
    public int getItemCount() {
        return DataHotelSearchbyNameList.size();
    }
}
