package com.cynedor.Fragments;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * The cancellation tab of the flight info screen. Activity_Info implements its listener; no
 * screen adds the tab yet.
 */
public class CancelFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    public CancelFragment() {
        // Required empty public constructor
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
