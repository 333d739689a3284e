package com.cynedor.Fragments;

import android.content.Context;
import android.icu.text.NumberFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynedor.Extras.Constants;
import com.cynedor.R;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a fare breakdown for adult, child and infant passengers from a JSON array string, then
 * derives the subtotal, discount and payable total using the shared values in Constants.
 */
public class Fragment_BreakUp extends Fragment {

    /**
     * The host activity must implement this interface; onAttach rejects any context that does not.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;
    public Fragment_BreakUp() {
        // Required empty public constructor
    }

    /**
     * Stores the passenger fare JSON array string under the argument key "a", which onCreateView
     * reads back; creating the fragment through the empty constructor leaves no arguments and the
     * breakdown stays blank.
     */
    public static Fragment_BreakUp newInstance(String param1) {
        Fragment_BreakUp fragment = new Fragment_BreakUp();
        Bundle bundle = new Bundle();
        bundle.putString("a", param1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard once the view exists; requireNonNull throws if the fragment has
        // no activity or view at this point.
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(Objects.requireNonNull(getView()).getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_fragment_break_up, container, false);

        TextView txtCouponDiscountAmount = view.findViewById(R.id.txt_CouponDiscountAmount);
        TextView txtCouponDiscount = view.findViewById(R.id.txt_CouponDiscount);

        TextView txtDiscountAmount = view.findViewById(R.id.txt_DiscountAmount);
        TextView txtSubTotalAmount = view.findViewById(R.id.txt_Sub_TotalAmount);

        TextView txtAdultBreakup = view.findViewById(R.id.txt_AdultBreakup);
        TextView txtChildBreakup = view.findViewById(R.id.txt_ChildBreakup);
        TextView txtInfantBreakup = view.findViewById(R.id.txt_InfantBreakup);


        TextView txtAdultAmountBreakup = view.findViewById(R.id.txt_AdultamountBreakup);
        TextView txtChildAmountBreakup = view.findViewById(R.id.txt_ChildamountBreakup);
        TextView txtInfantAmountBreakup = view.findViewById(R.id.txt_InfantsamountBreakup);


        TextView txtAdultTaxes = view.findViewById(R.id.txt_AdultTaxes);
        TextView txtChildTaxes = view.findViewById(R.id.txt_ChildTaxes);
        TextView txtInfantTaxes = view.findViewById(R.id.txt_InfantTaxes);


        TextView txtAdultAmountTaxes = view.findViewById(R.id.txt_AdultAmountTaxes);
        TextView txtChildAmountTaxes = view.findViewById(R.id.txt_ChildamountTaxes);
        TextView txtInfantAmountTaxes = view.findViewById(R.id.txt_InfantamountTaxes);

        TextView txtTotalAmount = view.findViewById(R.id.txt_TotalAmount);
        // The coupon row is shown only for a non-null, non-zero coupon value held in the shared
        // Constants state; otherwise both coupon views are removed from layout.
        if(Constants.CouponDiscount != null && Constants.CouponDiscount != 0){
            txtCouponDiscountAmount.setVisibility(View.VISIBLE);
            txtCouponDiscount.setVisibility(View.VISIBLE);
            txtCouponDiscountAmount.setText(Constants.CurrencySymbol + " " + Constants.CouponDiscount);
        }else{
            txtCouponDiscountAmount.setVisibility(View.GONE);
            txtCouponDiscount.setVisibility(View.GONE);
        }

        // Running sum of BasePrice plus Taxes over every recognised passenger entry, used as the
        // subtotal.
        Double tot = 0.0;

        try{
        // A missing argument bundle, malformed JSON or non-numeric amount throws here or below and
        // is handled by the catch, leaving any remaining labels unset.
        String aa = getArguments().getString("a");

            JSONArray array = new JSONArray(aa);

            // Each element needs string fields Type, Taxes and BasePrice; rows stay hidden unless
            // their type appears, and entries of any other type are skipped and not added to the
            // sum. A repeated type overwrites that row's text but is added to the sum again.
            for(int i=0; i< array.length(); i++){

                JSONObject object = array.getJSONObject(i);

                String type = object.getString("Type");

                if(type.equals("Adult")){
                    txtAdultBreakup.setVisibility(View.VISIBLE);
                    txtAdultAmountBreakup.setVisibility(View.VISIBLE);

                    txtAdultAmountTaxes.setVisibility(View.VISIBLE);
                    txtAdultTaxes.setVisibility(View.VISIBLE);

                    txtAdultAmountTaxes.setText(Constants.CurrencySymbol + " " + object.getString("Taxes"));
                    txtAdultAmountBreakup.setText(Constants.CurrencySymbol + " " + object.getString("BasePrice"));

                    // For example Adult with Taxes "100" and BasePrice "900" adds 1000; a
                    // following Child with "50" and "450" brings tot to 1500.
                    tot = tot + Double.parseDouble(object.getString("Taxes")) + Double.parseDouble(object.getString("BasePrice"));
                }

                if(type.equals("Child")){

                    txtChildBreakup.setVisibility(View.VISIBLE);
                    txtChildAmountBreakup.setVisibility(View.VISIBLE);

                    txtChildAmountTaxes.setVisibility(View.VISIBLE);
                    txtChildTaxes.setVisibility(View.VISIBLE);

                    txtChildAmountTaxes.setText(Constants.CurrencySymbol + " " + object.getString("Taxes"));
                    txtChildAmountBreakup.setText(Constants.CurrencySymbol + " " + object.getString("BasePrice"));

                    tot = tot + Double.parseDouble(object.getString("Taxes")) + Double.parseDouble(object.getString("BasePrice"));
                }
                if(type.equals("Infant")){
                    txtInfantBreakup.setVisibility(View.VISIBLE);
                    txtInfantAmountBreakup.setVisibility(View.VISIBLE);

                    txtInfantAmountTaxes.setVisibility(View.VISIBLE);
                    txtInfantTaxes.setVisibility(View.VISIBLE);


                    txtInfantAmountBreakup.setText(Constants.CurrencySymbol + " " + object.getString("BasePrice"));
                    txtInfantAmountTaxes.setText(Constants.CurrencySymbol + " " + object.getString("Taxes"));
                    tot = tot + Double.parseDouble(object.getString("Taxes")) + Double.parseDouble(object.getString("BasePrice"));
                }
            }

            // Fixes output at exactly two decimals in the device's default locale, so 1500 is
            // shown as "1,500.00" under an English locale.
            NumberFormat formatter = NumberFormat.getNumberInstance();
            formatter.setMinimumFractionDigits(2);
            formatter.setMaximumFractionDigits(2);
            String formattedNumber = formatter.format(tot);

            // With tot 1500 and a discountedprice of 1350 this gives 1350 subtracted from 1500, a
            // discount of 150.
            Double disc = tot - Constants.discountedprice;
            NumberFormat formatterdisc = NumberFormat.getNumberInstance();
            formatterdisc.setMinimumFractionDigits(2);
            formatterdisc.setMaximumFractionDigits(2);
            String discper = formatter.format(disc);


            txtSubTotalAmount.setText(Constants.CurrencySymbol + " " + formattedNumber);

            // A discountedprice of zero means no discounted figure was set, so disc equals tot and
            // the total is the subtotal minus the coupon.
            if(Constants.discountedprice == 0.0){
                // If CouponDiscount is null, unboxing it here throws and the catch leaves the
                // discount and total labels unset.
                Double TotAmt = disc - Constants.CouponDiscount;

                NumberFormat formatterTotAmt = NumberFormat.getNumberInstance();
                formatterTotAmt.setMinimumFractionDigits(2);
                formatterTotAmt.setMaximumFractionDigits(2);
                String TotAmount = formatter.format(TotAmt);

                txtDiscountAmount.setText(Constants.CurrencySymbol + " " + Constants.discountedprice);
                txtTotalAmount.setText(Constants.CurrencySymbol + " " + TotAmount);
            }else{
                // Otherwise the total starts from discountedprice, so 1350 with a coupon of 50
                // shows 1,300.00 while the discount label shows 150.00.
                Double TotAmt = Constants.discountedprice - Constants.CouponDiscount;

                NumberFormat formatterTotAmt = NumberFormat.getNumberInstance();
                formatterTotAmt.setMinimumFractionDigits(2);
                formatterTotAmt.setMaximumFractionDigits(2);
                String TotAmount = formatter.format(TotAmt);

                txtDiscountAmount.setText(Constants.CurrencySymbol + " " + discper);
                txtTotalAmount.setText(Constants.CurrencySymbol + " " + TotAmount);
            }




        }catch(Exception ex){
            // Errors are only logged; the view is still returned with whatever was filled in
            // before the failure.
            ex.printStackTrace();
        }

        return view;
    }

    /**
     * Forwards the URI to the host only while attached, so calls after onDetach are ignored.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host cannot receive interaction callbacks.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer points at the activity.
        mListener = null;
    }
}
