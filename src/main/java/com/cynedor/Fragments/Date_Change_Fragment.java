package com.cynedor.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynedor.R;

/**
 * A date change tab for the flight info screen: shows the date change text it is given.
 */
public class Date_Change_Fragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    public Date_Change_Fragment() {
        // Required empty public constructor
    }

    /**
     * The text is stored under "DateChange", the key onCreateView reads back.
     */
    public static Date_Change_Fragment newInstance(String param1) {
        Date_Change_Fragment fragment = new Date_Change_Fragment();
        Bundle args = new Bundle();
        args.putString("DateChange", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_change, container, false);
        TextView txt_DateChange = view.findViewById(R.id.txt_DateChange);
        txt_DateChange.setText(getArguments().getString("DateChange"));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching the fragment throws.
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
        mListener = null;
    }

    /**
     * Implemented by the activities that host this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
