package com.cynedor.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.cynedor.Adapters.Adapter_HotelResult;
import com.cynedor.Extras.Constants;
import com.cynedor.Flow;
import com.cynedor.Hotels.Activity_HotelResult;
import com.cynedor.Models.HotelFilterDBClass;
import com.cynedor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job H9: the results screen's adapter reads the search's hotel records back from Room ("BookingOne"). */
@RunWith(RobolectricTestRunner.class)
public class HotelDatabaseTest {

    private static HotelFilterDBClass hotel(String name, String stars, double price, String meal, String session) {
        return new HotelFilterDBClass("H-" + name, name, stars, price, "Address", "Desp", "DUBAI", "Hotels for you",
                "", price, meal, "Refundable", "[]", session, "Deluxe", "Double", "", "25.2", "55.3", "", "0", "");
    }

    private static List<String> names(Adapter_HotelResult adapter) {
        List<String> names = new ArrayList<>();
        adapter.DataHotelList.forEach(h -> names.add(h.getName()));
        return names;
    }

    @Test
    public void H9_theResultsReadTheSessionsRecordsFilteredAndByPrice() {
        Flow.server();
        Intent search = new Intent().putExtra("CityCode", "57028").putExtra("StrGuest", "[{\"Room\":\"Room 1\",\"adultcount\":2}]")
                .putExtra("StrDepartureDate", "2027-01-10").putExtra("StrReturnDate", "2027-01-11");
        Activity_HotelResult results = Flow.start(Activity_HotelResult.class, search);
        Adapter_HotelResult adapter = (Adapter_HotelResult) ((RecyclerView) results.findViewById(R.id.rv_HotelResult)).getAdapter();
        String session = Constants.SessionID;
        HotelDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), HotelDatabase.class, "BookingOne")
                .allowMainThreadQueries().build();
        db.DoHotelFilter().insertAll(hotel("Dear", "5", 90, "BED AND BREAKFAST", session), hotel("Mid", "5", 60, "ROOM ONLY", session),
                hotel("Cheap", "3", 40, "ROOM ONLY", session), hotel("Other search", "5", 50, "ROOM ONLY", "0"));
        Constants.MealTypeName.clear();
        Constants.MealTypeName.addAll(List.of("ROOM ONLY", "BED AND BREAKFAST"));

        adapter.getStarFilter("0", "0", "0", "0", "1", "0", "100", "");
        assertEquals(List.of("Mid", "Dear"), names(adapter));
        adapter.getStarFilter("0", "0", "1", "0", "1", "0", "80", "");
        assertEquals(List.of("Cheap", "Mid"), names(adapter));
        adapter.getStarFilter("0", "0", "0", "0", "0", "0", "100", "ea");
        assertEquals(List.of("Cheap", "Dear"), names(adapter));
        adapter.getStarFilter("0", "0", "0", "0", "0", "0", "30", "");
        assertTrue(names(adapter).isEmpty());
        assertEquals(View.VISIBLE, results.findViewById(R.id.NoResutlLay).getVisibility());
        db.close();
    }
}
