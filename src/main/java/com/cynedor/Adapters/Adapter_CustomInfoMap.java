/*
 * Supplies the contents of Google Map marker info windows. getInfoWindow returns null, so the map
 * keeps its default window frame and calls getInfoContents, which inflates
 * layout_map_custom_window and fills its title and snippet from the tapped marker.
 */
package com.cynedor.Adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynedor.Models.MarkerModal;
import com.cynedor.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

public class Adapter_CustomInfoMap implements GoogleMap.InfoWindowAdapter {

    private Activity context;
    private ArrayList<MarkerModal> markersArray;

    public Adapter_CustomInfoMap(Activity ctx, ArrayList<MarkerModal> Marker){
        context = ctx;
        markersArray = Marker;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A new view is inflated each time an info window is shown; nothing is cached between
        // markers.
        View view = context.getLayoutInflater().inflate(R.layout.layout_map_custom_window, null);

        ImageView InfoImage = view.findViewById(R.id.img_infohotel);
        TextView title = view.findViewById(R.id.txt_title);
        TextView Snippet = view.findViewById(R.id.txt_Snippet);

        title.setText(marker.getTitle());
        Snippet.setText(marker.getSnippet());



        return view;
    }
}
