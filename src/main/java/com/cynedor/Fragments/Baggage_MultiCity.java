/*
 * Shows the baggage allowance for a multi-city booking, taken from a JSON string handed over at
 * creation. newInstance stores that string in the argument bundle under "Fares". onCreateView
 * reads it back, parses it and fills the view. The first array element gives the traveller count
 * and route list, and each element's "Type" picks which passenger row (adult, child or infant) is
 * revealed. The host activity must implement the listener interface, which onAttach checks;
 * onButtonPressed forwards URIs to it only while attached.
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

import androidx.fragment.app.Fragment;

import com.cynedor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Baggage_MultiCity extends Fragment {

    private OnFragmentInteractionListener mListener;
    /**
     * Bound in onCreateView; the journey and passenger labels are only ever made visible here,
     * never hidden, and only once matching data is found.
     */
    TextView txt_AiportCode,txt_AdultBaggage,txt_AdultCabin,txt_AdultCheckin,
            txt_ChildBaggage,txt_ChildCheckin,txtChildCabin,
            txt_InfantBaggage,txt_InfantCabin,txt_InfantsCheckin,txt_journey1,txt_journey2,txt_journey3,txt_journey4,txt_journey5;
    public Baggage_MultiCity() {
        // Required empty public constructor
    }

    /**
     * Raw fare JSON; replaced from the arguments in onCreateView, so the empty default holds only
     * before that.
     */
    public String Fares="";

    /**
     * Passing data through the argument bundle rather than the constructor lets it survive when
     * the system recreates the fragment.
     */
    public static Baggage_MultiCity newInstance(String param1) {
        Baggage_MultiCity fragment = new Baggage_MultiCity();
        Bundle args = new Bundle();
        args.putString("Fares", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so getView() can supply the window token needed to dismiss
        // the keyboard.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_baggage_multicity, container, false);

        txt_AiportCode = (TextView)rootView.findViewById(R.id.txt_AiportCode);
        txt_AdultBaggage = (TextView) rootView.findViewById(R.id.txt_AdultBaggage);
        txt_ChildBaggage = (TextView) rootView.findViewById(R.id.txt_ChildBaggage);
        txt_InfantBaggage = (TextView) rootView.findViewById(R.id.txt_InfantBaggage);
        txt_InfantCabin = (TextView) rootView.findViewById(R.id.txt_InfantCabin);
        txtChildCabin = (TextView) rootView.findViewById(R.id.txtChildCabin);
        txt_AdultCabin = (TextView) rootView.findViewById(R.id.txt_AdultCabin);
        txt_AdultCheckin = (TextView) rootView.findViewById(R.id.txt_AdultCheckin);
        txt_ChildCheckin = (TextView) rootView.findViewById(R.id.txt_ChildCheckin);
        txt_InfantsCheckin = (TextView) rootView.findViewById(R.id.txt_InfantsCheckin);
        txt_journey1 = (TextView) rootView.findViewById(R.id.txt_journey1);
        txt_journey2 = (TextView) rootView.findViewById(R.id.txt_journey2);
        txt_journey3 = (TextView) rootView.findViewById(R.id.txt_journey3);
        txt_journey4 = (TextView) rootView.findViewById(R.id.txt_journey4);
        txt_journey5 = (TextView) rootView.findViewById(R.id.txt_journey5);

        // Read without a null check, so the fragment must be built through newInstance for
        // arguments to exist.
        Fares = getArguments().getString("Fares");

        try {
            // Expected shape: an array of objects each with "Type" and "Baggage"; the first also
            // carries "TotalTravellers" and "RoutesArray".
            JSONArray jsonarray = new JSONArray(Fares);
            JSONObject	TravellerObj = jsonarray.getJSONObject(0);
            String TotalPassengers = TravellerObj.getString("TotalTravellers");
            txt_AiportCode.setText(TotalPassengers + getResources().getString(R.string.Traveller));

            // Fetched as a string and parsed again, so "RoutesArray" works whether it is stored as
            // a nested array or as text holding one.
            String RoutesArray = TravellerObj.getString("RoutesArray");
            JSONArray jsonarray_routes = new JSONArray(RoutesArray);

            // Only five labels exist, so routes past the fifth are skipped; with three routes,
            // journeys 1–3 show and 4–5 are left as they are.
            for (int i = 0; i < jsonarray_routes.length(); i++) {

                if(i == 0){
                    txt_journey1.setVisibility(View.VISIBLE);
                    txt_journey1.setText(jsonarray_routes.get(i).toString());
                }else if(i == 1){
                    txt_journey2.setVisibility(View.VISIBLE);
                    txt_journey2.setText(jsonarray_routes.get(i).toString());
                }else if(i == 2){
                    txt_journey3.setVisibility(View.VISIBLE);
                    txt_journey3.setText(jsonarray_routes.get(i).toString());
                }else if(i == 3){
                    txt_journey4.setVisibility(View.VISIBLE);
                    txt_journey4.setText(jsonarray_routes.get(i).toString());
                }else if(i == 4){
                    txt_journey5.setVisibility(View.VISIBLE);
                    txt_journey5.setText(jsonarray_routes.get(i).toString());
                }
            }

            // Every element is checked, the first included. Matching is exact and case-sensitive,
            // so "adult" selects nothing. If two elements share a type, the later "Baggage" text
            // wins. Only the check-in label gets text; the baggage and cabin labels are just
            // shown.
            for (int i = 0; i < jsonarray.length(); i++) {

                JSONObject obj = jsonarray.getJSONObject(i);

                String type = obj.getString("Type");

                if(type.equals("Adult")){

                    txt_AdultBaggage.setVisibility(View.VISIBLE);
                    txt_AdultCabin.setVisibility(View.VISIBLE);
                    txt_AdultCheckin.setVisibility(View.VISIBLE);
                    txt_AdultCheckin.setText(obj.getString("Baggage"));
                }

                if(type.equals("Child")){

                    txt_ChildBaggage.setVisibility(View.VISIBLE);
                    txt_ChildCheckin.setVisibility(View.VISIBLE);
                    txtChildCabin.setVisibility(View.VISIBLE);
                    txt_ChildCheckin.setText(obj.getString("Baggage"));
                }

                if(type.equals("Infant")){

                    txt_InfantBaggage.setVisibility(View.VISIBLE);
                    txt_InfantCabin.setVisibility(View.VISIBLE);
                    txt_InfantsCheckin.setVisibility(View.VISIBLE);
                    txt_InfantsCheckin.setText(obj.getString("Baggage"));
                }


            }
        } catch (JSONException e) {
            // Any missing key or bad JSON stops further updates, but views already set keep their
            // values and the layout is still returned.
            e.printStackTrace();
        }

        return rootView;
    }



    /**
     * Does nothing when no listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than on the first callback if the host lacks the interface.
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
        // Dropping the activity reference makes onButtonPressed a no-op after detach.
        mListener = null;
    }


    /**
     * Contract the hosting activity must implement for this fragment to attach.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
