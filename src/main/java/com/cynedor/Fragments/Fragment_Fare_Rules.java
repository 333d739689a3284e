package com.cynedor.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.cynedor.R;

/**
 * The fare rules tab of Activity_Info and Activity_fare: shows the fare rules page of the given
 * address in a WebView, with a progress bar until the page has loaded.
 */
public class Fragment_Fare_Rules extends Fragment {

    private OnFragmentInteractionListener mListener;

    public Fragment_Fare_Rules() {
        // Required empty public constructor
    }

    /**
     * url is the full address of the fare rules page; onCreateView reads it back under "URL".
     */
    public static Fragment_Fare_Rules newInstance(String url) {
        Fragment_Fare_Rules fragment = new Fragment_Fare_Rules();
        Bundle args = new Bundle();
        args.putString("URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fare_rules, container, false);
        WebView wb_FareRules = view.findViewById(R.id.wb_FareRules);
        ProgressBar pb_FareRules = view.findViewById(R.id.pb_FareRules);

        String url = getArguments().getString("URL");
        wb_FareRules.getSettings().setJavaScriptEnabled(true);
        wb_FareRules.getSettings().setLoadWithOverviewMode(true);
        wb_FareRules.getSettings().setUseWideViewPort(true);
        wb_FareRules.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Links open inside the tab rather than in a browser.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pb_FareRules.setVisibility(View.GONE);
            }
        });
        wb_FareRules.loadUrl(url);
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
