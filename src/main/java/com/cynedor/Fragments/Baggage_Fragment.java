/*
 * Shows the baggage allowance for a flight, read from a JSON array string that newInstance stores
 * under the "Fares" argument. onCreateView parses the array, shows the first element's From and To
 * as a route, and for each element whose Type is Adult, Child or Infant, reveals that traveller
 * type's three views and writes its Baggage text. Any JSON error is only logged, so the screen
 * keeps whatever was filled in before the failure. When the fragment's activity is created, the
 * soft keyboard is also hidden. The host activity must implement OnFragmentInteractionListener.
 */
package com.cynedor.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cynedor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Baggage_Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Baggage_Fragment extends Fragment {


    /**
     * Holds the raw JSON array text from the arguments. It is overwritten in onCreateView.
     */
    public String Fares="";

    TextView txt_AiportCode,txt_AdultBaggage,txt_ChildBaggage,txt_InfantBaggage,txt_InfantCabin,txtChildCabin,txt_AdultCabin,txt_AdultCheckin,txt_ChildCheckin,txt_InfantsCheckin;

    private OnFragmentInteractionListener mListener;

    public Baggage_Fragment() {

        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static Baggage_Fragment newInstance(String param1) {
        Baggage_Fragment fragment = new Baggage_Fragment();
        Bundle args = new Bundle();
        // The key "Fares" must match the one read back in onCreateView.
        args.putString("Fares", param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after the view exists, so getView() is non-null and its window token can be
        // used to close the keyboard.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_baggage, container, false);


        txt_AiportCode = view.findViewById(R.id.txt_AiportCode);

        txt_AdultBaggage = view.findViewById(R.id.txt_AdultBaggage);
        txt_ChildBaggage = view.findViewById(R.id.txt_ChildBaggage);
        txt_InfantBaggage = view.findViewById(R.id.txt_InfantBaggage);


        txt_InfantCabin = view.findViewById(R.id.txt_InfantCabin);
        txtChildCabin = view.findViewById(R.id.txtChildCabin);
        txt_AdultCabin = view.findViewById(R.id.txt_AdultCabin);

        txt_AdultCheckin = view.findViewById(R.id.txt_AdultCheckin);
        txt_ChildCheckin = view.findViewById(R.id.txt_ChildCheckin);
        txt_InfantsCheckin = view.findViewById(R.id.txt_InfantsCheckin);

        // The argument bundle comes from newInstance. Without it getArguments() is null and this
        // line throws before parsing starts.
        Fares =  getArguments().getString("Fares");


        try {
            JSONArray JSONArray = new JSONArray(Fares);
            // An empty array makes getJSONObject(0) throw, and the catch below then leaves the
            // route and all rows unset. For [{"From":"A","To":"B",...}] the route shows "A-B".
            JSONObject FirstObject =JSONArray.getJSONObject(0);
            String Source = FirstObject.getString("From");
            String Destination = FirstObject.getString("To");
            txt_AiportCode.setText(Source+"-"+Destination);
            // If a type appears more than once, the last element's Baggage overwrites the earlier
            // text.
            for (int i=0;i<JSONArray.length();i++) {
                JSONObject jsonObject= JSONArray.getJSONObject(i);
                String Type = jsonObject.getString("Type");
                // The match is exact and case-sensitive. Elements of any other type are skipped,
                // and their views keep the visibility the layout gives them.
                if (Type.equals("Adult")){

                    txt_AdultBaggage.setVisibility(View.VISIBLE);
                    txt_AdultCabin.setVisibility(View.VISIBLE);
                    txt_AdultCheckin.setVisibility(View.VISIBLE);
                    String Checkin =jsonObject.getString("Baggage");
                    txt_AdultCheckin.setText(""+Checkin);

                }

                if (Type.equals("Child")){

                    txt_ChildBaggage.setVisibility(View.VISIBLE);
                    txt_ChildCheckin.setVisibility(View.VISIBLE);
                    txtChildCabin.setVisibility(View.VISIBLE);
                    String Checkin =jsonObject.getString("Baggage");
                    txt_ChildCheckin.setText(""+Checkin);
                }

                if (Type.equals("Infant")){

                    txt_InfantBaggage.setVisibility(View.VISIBLE);
                    txt_InfantCabin.setVisibility(View.VISIBLE);
                    txt_InfantsCheckin.setVisibility(View.VISIBLE);

                    String Checkin =jsonObject.getString("Baggage");
                    txt_InfantsCheckin.setText(""+Checkin);
                }

            }



        } catch (JSONException e) {
            // A missing Type or Baggage key stops the loop here, and only elements processed
            // before it are shown.
            e.printStackTrace();
        }

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment fails on attach unless the host implements the interface.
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
        // After detach, onButtonPressed does nothing because the listener is null.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
