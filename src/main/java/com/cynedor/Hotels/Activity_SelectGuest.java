/*
 * Edits the rooms-and-guests selection passed in as a Gson-encoded list under "GuestModel". The
 * list is shown through Adapter_RoomsandGuests. Add Room appends rooms, RemoveRooms deletes one by
 * index, and Done returns the edited list as JSON under "FlightData" with RESULT_OK. Back simply
 * finishes, so the caller gets no data.
 */
package com.cynedor.Hotels;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynedor.Adapters.Adapter_RoomsandGuests;
import com.cynedor.Models.Model_GuestRoom;
import com.cynedor.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Activity_SelectGuest extends AppCompatActivity {
    String LanguageString;
    Locale current;
    ImageView img_backbtn,bt_AdultsCountsMinus,bt_AdultsCountsPlus,bt_ChildrenCountsMinus,bt_ChildrenCountsPlus;
    TextView bt_AddRoom,txt_ChildrenCounts,txt_AdultsCounts,bt_Done;
    /**
     * Kept equal to the list size and used to number a newly added room.
     */
    int RoomsCount = 1;
    RecyclerView RoomRecyclerView;
    Adapter_RoomsandGuests adapter;
    private List<Model_GuestRoom> AllHotelList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_guest);

        Configuration newConfig =  getResources().getConfiguration();
        current = getResources().getConfiguration().locale;
        if (current.getLanguage().equals("ar"))
        {
            newConfig.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
            LanguageString = "ar";
        } else {
            newConfig.setLayoutDirection(new Locale("en"));
            getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
            LanguageString = "en";
        }

        RoomRecyclerView = (RecyclerView)findViewById(R.id.RoomRecyclerView);
        bt_ChildrenCountsPlus = (ImageView)findViewById(R.id.bt_ChildrenCountsPlus);
        bt_ChildrenCountsMinus = (ImageView)findViewById(R.id.bt_ChildrenCountsMinus);
        bt_AdultsCountsMinus = (ImageView)findViewById(R.id.bt_AdultsCountsMinus);
        bt_AdultsCountsPlus = (ImageView)findViewById(R.id.bt_AdultsCountsPlus);

        txt_AdultsCounts  = (TextView)findViewById(R.id.txt_AdultsCounts);
        txt_ChildrenCounts  = (TextView)findViewById(R.id.txt_ChildrenCounts);

        img_backbtn = (ImageView)findViewById(R.id.img_backbtn);
        bt_Done = (TextView)findViewById(R.id.bt_Done);
        bt_AddRoom = (TextView)findViewById(R.id.bt_AddRoom);
        RoomRecyclerView = (RecyclerView)findViewById(R.id.RoomRecyclerView);

        AllHotelList = new ArrayList<>();
        String json = getIntent().getStringExtra("GuestModel");
        // A TypeToken is needed so Gson builds a List of Model_GuestRoom rather than generic maps.
        AllHotelList  = new Gson().fromJson(json, new TypeToken<List<Model_GuestRoom>>() {}.getType());

        RoomsCount=AllHotelList.size();

        adapter = new Adapter_RoomsandGuests(this,AllHotelList);
        GridLayoutManager grid  = new GridLayoutManager(this, 1);
        RoomRecyclerView.setLayoutManager(grid);
        RoomRecyclerView.setItemAnimator(new DefaultItemAnimator());
        RoomRecyclerView.setAdapter(adapter);


        img_backbtn.setOnClickListener(v -> {
            finish();
        });

        if (LanguageString.equals("ar"))
        {
            img_backbtn.setRotationY(180f);
        }

        // At most five rooms can be added
        bt_AddRoom.setOnClickListener(v -> {
            if (AllHotelList.size()<5)
            {
                // Room names come from the count, not from existing names: after removing one of
                // three rooms, the next one added is again "Room 3". The new room gets 1,0,0,0 for
                // the model's remaining arguments.
                RoomsCount = AllHotelList.size() + 1;

                Model_GuestRoom modelFlightData = new Model_GuestRoom("Room " + RoomsCount,1,0,0,0);
                AllHotelList.add(modelFlightData);
                adapter.notifyDataSetChanged();
            }
        });

        bt_Done.setOnClickListener(v -> {
            Intent returnIntent = new Intent();
            Gson gson = new Gson();
            // The whole list, including rooms added here, is sent back to the caller as a JSON
            // string.
            String agentRocordData = gson.toJson(AllHotelList);
            returnIntent.putExtra("FlightData",agentRocordData);
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        });

    }

    /**
     * The position must be a valid index into the list; RoomsCount is resynced so the next added
     * room is numbered from the new size.
     */
    public void RemoveRooms(int position) {
        AllHotelList.remove(position);
        RoomsCount = AllHotelList.size();
        adapter.notifyDataSetChanged();
    }
}
