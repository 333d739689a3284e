/*
 * Shows hotels passed in as JSON on a Google map, each as a price-labelled marker, and lets the
 * user pick one. onCreate sets the layout direction from the locale and parses the "hoteldata"
 * extra into markersArray. It then calls initMap, which adds one marker per entry and tags each
 * with its list index. Tapping a marker fills LoadInfoWindowContent with a card for that entry.
 * Tapping the card returns the index as "HotelID" with RESULT_OK and closes the activity.
 * markersArray is the shared state that every marker, label and card reads, and it is filled
 * before initMap is called.
 */
package com.cynedor.Hotels;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cynedor.Extras.Constants;
import com.cynedor.Models.MarkerModal;
import com.cynedor.Models.MyItem;
import com.cynedor.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Activity_Map extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Assigned in the map callbacks and null until one of them runs, so any method that adds
     * markers or moves the camera must run after that.
     */
    private GoogleMap mMap;
    private ClusterManager<MyItem> mClusterManager;
    private static final String TAG = "MapActivity";
    TextView txt_no_of_properties;
    ImageView img_backbooking;
    /**
     * Starts empty and is replaced in onCreate by the parsed extra; list positions double as
     * marker tags and as the returned HotelID.
     */
    ArrayList<MarkerModal> markersArray = new ArrayList<>();
    Locale current;
    /**
     * Holds at most one info card, because each click handler clears it before adding the new
     * card.
     */
    LinearLayout LoadInfoWindowContent;
    /**
     * Either "ar" or "en" once onCreate has run; it is only read to mirror the back button.
     */
    String LanguageString = "";

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Fits the camera to every entry: each position widens the bounds, then the camera
                // jumps to them with 200 px padding and animates to zoom 14 over 2000 ms. With an
                // empty list build() throws IllegalStateException, because bounds need at least
                // one point.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                for (int i = 0; i < markersArray.size(); i++) {
                    LatLng latLng = new LatLng(
                            Double.parseDouble(markersArray.get(i).getLat()), Double.parseDouble(markersArray.get(i).getLon()));
                    // Every marker gets the same bitmap, the hotel drawable with fixed text, so
                    // only the title tells the markers apart.
                    mMap.addMarker(new MarkerOptions().position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(Activity_Map.createCustomMarker(Activity_Map.this, R.drawable.hotel, "Jordan")))).setTitle(markersArray.get(i).getTitle());
                    builder.include(latLng);
                }
                LatLngBounds bounds = builder.build();
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 200);
                mMap.moveCamera(cu);
                mMap.animateCamera(CameraUpdateFactory.zoomTo(14), 2000, null);
            }
        });
    }

    /**
     * Renders custom_marker_layout off-screen into a bitmap; context must be an Activity_Map,
     * because it is cast to reach the window manager.
     */
    public static Bitmap createCustomMarker(Context context, int resource, String _name) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerLayout = inflater.inflate(R.layout.custom_marker_layout, null);

        ImageView markerImage = (ImageView) markerLayout.findViewById(R.id.img_customImage);
        markerImage.setImageResource(resource);
        TextView markerRating = (TextView) markerLayout.findViewById(R.id.txt_Custom_Map_Title);
        markerRating.setText(_name);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity_Map) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        markerLayout.setLayoutParams(new ViewGroup.LayoutParams(52, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Raw pixel counts passed as measure specs have zero mode bits, which means UNSPECIFIED,
        // so the view measures to its natural size and the bitmap below takes that size rather
        // than the screen's.
        markerLayout.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Lays the view out before drawing, because a view that has not been laid out has no
        // bounds to draw into.
        markerLayout.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        markerLayout.buildDrawingCache();

        // ARGB_8888 keeps an alpha channel, so areas the layout leaves undrawn stay transparent on
        // the map.
        Bitmap bitmap = Bitmap.createBitmap(markerLayout.getMeasuredWidth(), markerLayout.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        markerLayout.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        Configuration configuration = getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        // Any Arabic locale matches by language, with or without a region; others take the
        // English branch.
        if ("ar".equals(current.getLanguage())) {
            // The chosen direction is written back into the resources' configuration, and
            // LanguageString records which branch ran.
            configuration.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            configuration.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        txt_no_of_properties = (TextView) findViewById(R.id.txt_no_of_properties);
        img_backbooking = findViewById(R.id.img_backbooking);
        LoadInfoWindowContent = findViewById(R.id.LoadInfoWindowContent);

        img_backbooking.setOnClickListener(view -> {
            finish();
        });

        if (LanguageString.equals("ar")) {
            // Mirrors the back arrow so that it points the other way in the right-to-left layout.
            img_backbooking.setRotationY(180);
        }

        // The caller must send a JSON array under "hoteldata", and every element's lat and lon
        // must be decimal strings, because both are later read with Double.parseDouble.
        String MarkersData = getIntent().getStringExtra("hoteldata");

        Gson gson = new Gson();
        // For a List type Gson builds an ArrayList, which is what lets the result be stored in
        // this ArrayList field.
        markersArray = gson.fromJson(MarkersData, new TypeToken<List<MarkerModal>>() {
        }.getType());

        // Must come after parsing, because the map callback reads markersArray to build the
        // markers.
        initMap();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reuses a nested bundle already stored under the map key, or stores a new empty one; no
        // map state is written into it.
        Bundle mapViewBundle = outState.getBundle(getResources().getString(R.string.MAP_VIEW_BUNDLE_KEY));
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(getResources().getString(R.string.MAP_VIEW_BUNDLE_KEY), mapViewBundle);
        }
    }

    /**
     * Anchors the marker at its centre and opens its info window at once; mMap must already be
     * assigned.
     */
    protected Marker createMarker(double latitude, double longitude, String title, String snippet, String iconResID) {
        Marker marker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .title(title));
        marker.showInfoWindow();
        return marker;
    }

    /**
     * Adds one marker whose icon is the generator's bubble around text, anchored where the
     * generator says its pointer is, and tags it with _pos.
     */
    private void addIcon(IconGenerator iconFactory, CharSequence text, LatLng position, int _pos) {
        MarkerOptions markerOptions = new MarkerOptions().
                icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(text))).
                position(position).
                anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());

        // The listener is map-wide, so each call replaces the previous one. Every version reads
        // the clicked marker's tag instead of _pos, so the last one set serves all markers.
        mMap.setOnMarkerClickListener(marker -> {
            // Unboxes the tag, so the clicked marker must carry an Integer tag, as set at the end
            // of this method.
            final int intValue = (int) marker.getTag();
            View viewMain = null;
            LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (layoutInflater != null) {
                // Inflated with no parent, so the layout params are supplied when the card is
                // added below.
                viewMain = layoutInflater.inflate(R.layout.layout_map_custom_window, null, false);
                ImageView ImgView = viewMain.findViewById(R.id.img_infohotel);
                TextView snippet = viewMain.findViewById(R.id.txt_Snippet);
                TextView title = viewMain.findViewById(R.id.txt_title);
                LinearLayout ll_main = viewMain.findViewById(R.id.ll_HotelInfo);

                Log.d("Snippet", markersArray.get(intValue).getName());

                ll_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent returnIntent = new Intent();
                        // HotelID carries the entry's position in markersArray as an int.
                        returnIntent.putExtra("HotelID", intValue);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                });

                title.setText("");
                snippet.setText("");
                title.setText(markersArray.get(intValue).getName());
                snippet.setText(markersArray.get(intValue).getSnippet());
                // Picasso loads the image asynchronously, so the card may show before its picture
                // arrives.
                Picasso.get().load(markersArray.get(intValue).getImage()).into(ImgView);
            }
            // Removing the old card first keeps a single card in the container per click.
            LoadInfoWindowContent.removeAllViews();
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            param.setMargins(0, 0, 0, 0);

            LoadInfoWindowContent.addView(viewMain, param);
            // Returning false lets the map also run its default click handling, which moves the
            // camera to the marker.
            return false;
        });

        Marker marker = mMap.addMarker(markerOptions);
        // The click handler reads this tag to index markersArray.
        marker.setTag(_pos);
    }

    /**
     * Builds the label text as the currency symbol, a space and the price. For example, a
     * two-character symbol and a price that prints as 120 give a 3-character prefix: span 0 to 3
     * is normal and span 3 to 6 is bold, both white.
     */
    private CharSequence makeCharSequence(int i) {
        String prefix = Constants.CurrencySymbol + " ";
        String suffix = markersArray.get(i).getPrice()+"";
        SpannableStringBuilder ssb = new SpannableStringBuilder(prefix + suffix);

        ssb.setSpan(
                getTextAppearanceSpan2(ContextCompat.getColor(this, android.R.color.white)),
                0,
                prefix.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(
                getTextAppearanceSpan(ContextCompat.getColor(this, android.R.color.white)),
                prefix.length(),
                prefix.length() + suffix.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private TextAppearanceSpan getTextAppearanceSpan(int textColorInt) {
        // A single empty state set matches every view state, so the colour applies whatever state
        // the text is in.
        ColorStateList textColor = new ColorStateList(
                new int[][]{new int[0]},
                new int[]{
                        textColorInt
                }
        );
        // Bold weight, and a size of -1 leaves the text size unchanged; a null family keeps the
        // current typeface family.
        return new TextAppearanceSpan(null, Typeface.BOLD, -1, textColor, null);
    }

    private TextAppearanceSpan getTextAppearanceSpan2(int textColorInt) {
        ColorStateList textColor = new ColorStateList(
                new int[][]{new int[0]},
                new int[]{
                        textColorInt
                }
        );
        // Same as getTextAppearanceSpan but with normal weight, used for the currency prefix.
        return new TextAppearanceSpan(null, Typeface.NORMAL, -1, textColor, null);
    }

    /**
     * Begin the process of adding markers on the map (on INIT)
     */
    private void initMap() {
        Log.d(TAG, "initMap: initializing map");

        // activity_map must contain a SupportMapFragment with id map, because the result is cast
        // and used without a null check.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        mapFragment.getMapAsync(googleMap -> {
            mMap = googleMap;

            for (int i = 0; i < markersArray.size(); ++i) {
                // A fresh generator per entry sets rotation and background colour explicitly, so
                // no settings carry over from one label to the next.
                IconGenerator iconGenerator = new IconGenerator(Activity_Map.this);
                iconGenerator.setRotation(0);
                iconGenerator.setContentRotation(0);
                iconGenerator.setColor(Color.parseColor("#004a93"));
                CharSequence labelSnipped = makeCharSequence(i);
                addIcon(iconGenerator, labelSnipped,
                        new LatLng(
                                Double.parseDouble(markersArray.get(i).getLat()),
                                Double.parseDouble(markersArray.get(i).getLon())
                        ), i);
            }

            // Centres on the first entry at zoom 12. An empty list throws
            // IndexOutOfBoundsException here, which is caught, so the camera stays where the map
            // put it.
            try {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                        Double.parseDouble(markersArray.get(0).getLat()),
                        Double.parseDouble(markersArray.get(0).getLon())
                ), 12));
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Sets up markers through a ClusterManager instead: the camera starts at a fixed coordinate at
     * zoom 10, and clicks on cluster items open the same card as addIcon.
     */
    private void setUpClusterer() {
        // Position the map.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.503186, -0.126446), 10));

        // Initialize the manager with the context and the map.
        // (Activity extends context, so we can pass 'this' in the constructor.)
        mClusterManager = new ClusterManager<MyItem>(this, mMap);

        // Point the map's listeners at the listeners implemented by the cluster
        // manager.
        mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
        // The cluster manager regroups items when the camera settles and needs marker clicks to
        // raise its item-click callback, so both listeners point at it.
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);

        mClusterManager.setOnClusterItemClickListener(myItem -> {

            // Each item's snippet must be an integer string that indexes markersArray, or parseInt
            // throws NumberFormatException.
            final MarkerModal marker = markersArray.get(Integer.parseInt(myItem.getSnippet()));
            View viewMain = null;
            LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (layoutInflater != null) {
                viewMain = layoutInflater.inflate(R.layout.layout_map_custom_window, null, false);
                ImageView ImgView = viewMain.findViewById(R.id.img_infohotel);
                TextView snippet = viewMain.findViewById(R.id.txt_Snippet);
                TextView title = viewMain.findViewById(R.id.txt_title);
                LinearLayout ll_main = viewMain.findViewById(R.id.ll_HotelInfo);

                Log.d("Snippet", marker.getName());

                ll_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent returnIntent = new Intent();
                        // Here HotelID is the snippet string, not an int as in addIcon.
                        returnIntent.putExtra("HotelID", myItem.getSnippet());
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                });

                title.setText("");
                snippet.setText("");
                title.setText(marker.getName());
                snippet.setText(marker.getSnippet());
                Picasso.get().load(marker.getImage()).into(ImgView);
            }
            LoadInfoWindowContent.removeAllViews();
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            param.setMargins(0, 0, 0, 0);

            LoadInfoWindowContent.addView(viewMain, param);
            // Returning false leaves the default marker-click behaviour in place after the card is
            // shown.
            return false;
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only informs the user; no memory is released here.
        Toast.makeText(getApplicationContext(), "Low Memory", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Shows a toast whatever the failure, and connectionResult is not inspected.
        Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_LONG).show();
    }
}
