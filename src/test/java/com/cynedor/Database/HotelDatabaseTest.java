/*
 * Checks the Room hotel storage in two ways. The first is through the hotel results screen, whose
 * adapter filters rows written straight into the "BookingOne" database. The second is directly
 * through the recent-search and filter DAOs. The first test sets shared static lists in Constants
 * and one session's rows, then calls getStarFilter several times and reads the adapter's list
 * after each call. The second writes rows and checks what the queries return and in which order.
 */
package com.cynedor.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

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

/**
 * The results screen's adapter reads the search's hotel records back from Room ("BookingOne");
 * the recent hotel searches and the filter database keep and give back their rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelDatabaseTest {

    private static HotelFilterDBClass hotel(String name, String stars, double price, String meal, String session) {
        // The name doubles as the id after "H-", so names must differ within a test. The price
        // fills both price fields. Every row gets "Deluxe" and room type "Double", values the
        // first test puts in the Constants lists.
        return new HotelFilterDBClass("H-" + name, name, stars, price, "Address", "Desp", "DUBAI", "Hotels for you",
                "", price, meal, "Refundable", "[]", session, "Deluxe", "Double", "", "25.2", "55.3", "", "0", "");
    }

    private static List<String> names(List<HotelFilterDBClass> hotels) {
        // Keeps list order, so the assertions also check the order the rows come back in.
        List<String> names = new ArrayList<>();
        hotels.forEach(h -> names.add(h.getName()));
        return names;
    }

    private static List<String> names(Adapter_HotelResult adapter) {
        return names(adapter.DataHotelList);
    }

    private static HotelDBClass search(String city, String lang) {
        // Only the city and the language vary, and the city goes into two fields.
        return new HotelDBClass(city, "UAE", "2027-01-10", "2027-01-11", 1, "57028", city, "Sun", "10", "Jan 2027",
                "Mon", "11", "Jan 2027", 0, 2, "KW", "[]", lang);
    }

    @Test
    public void theResultsReadTheSessionsRecordsFilteredAndByPrice() {
        Flow.server();
        Intent search = new Intent().putExtra("CityCode", "57028").putExtra("StrGuest", "[{\"Room\":\"Room 1\",\"adultcount\":2}]")
                .putExtra("StrDepartureDate", "2027-01-10").putExtra("StrReturnDate", "2027-01-11");
        Activity_HotelResult results = Flow.start(Activity_HotelResult.class, search);
        Adapter_HotelResult adapter = (Adapter_HotelResult) ((RecyclerView) results.findViewById(R.id.rv_HotelResult)).getAdapter();
        // Rows are written under the session id the screen holds. The row written with session "0"
        // is expected never to appear.
        String session = Constants.SessionID;
        // This is the same database name the adapter reads, so the rows inserted here are the ones
        // it filters.
        HotelDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), HotelDatabase.class, "BookingOne")
                .allowMainThreadQueries().build();
        db.DoHotelFilter().insertAll(hotel("Dear", "5", 90, "BED AND BREAKFAST", session), hotel("Mid", "5", 60, "ROOM ONLY", session),
                hotel("Cheap", "3", 40, "ROOM ONLY", session), hotel("Other search", "5", 50, "ROOM ONLY", "0"));
        // These lists are static and outlive each test, so they are cleared before being set.
        Constants.MealTypeName.clear();
        Constants.MealTypeName.addAll(List.of("ROOM ONLY", "BED AND BREAKFAST"));
        Constants.RoomTypeName.clear();
        Constants.RoomTypeName.addAll(List.of("Double", "Single"));
        Constants.RoomCarName.clear();
        Constants.RoomCarName.add("Deluxe");

        // With only the fifth flag set, the test expects this session's two five-star rows,
        // cheapest first: Mid at 60, then Dear at 90.
        adapter.getStarFilter("0", "0", "0", "0", "1", "0", "100", "");
        assertEquals(List.of("Mid", "Dear"), names(adapter));
        // Setting the third flag as well brings in three-star rows. The seventh value, 80, drops
        // Dear at 90, leaving Cheap at 40 and Mid at 60.
        adapter.getStarFilter("0", "0", "1", "0", "1", "0", "80", "");
        assertEquals(List.of("Cheap", "Mid"), names(adapter));
        // With no star flag, every rating passes. The last value narrows by name, so only Cheap
        // and Dear, which contain "ea", remain.
        adapter.getStarFilter("0", "0", "0", "0", "0", "0", "100", "ea");
        assertEquals(List.of("Cheap", "Dear"), names(adapter));
        // A ceiling of 30 is below every price, so the list empties and the no-result layout must
        // show.
        adapter.getStarFilter("0", "0", "0", "0", "0", "0", "30", "");
        assertTrue(names(adapter).isEmpty());
        assertEquals(View.VISIBLE, results.findViewById(R.id.NoResutlLay).getVisibility());

        HotelFilterDBClass single = hotel("Single", "5", 70, "ROOM ONLY", session);
        single.setRoomtype("Single");
        db.DoHotelFilter().insertAll(single);
        CheckBox singleRooms = new CheckBox(results);
        singleRooms.setText("Single");
        singleRooms.setChecked(true);
        // A checked checkbox with the text "Single" limits the rows to that room type, even though
        // "Double" is still in RoomTypeName.
        Constants.RoomTypeCheckbox.add(singleRooms);
        adapter.getStarFilter("0", "0", "0", "0", "1", "0", "100", "");
        // Cleared before asserting, so a failing check cannot leave the checkbox in the shared
        // static list.
        Constants.RoomTypeCheckbox.clear();
        assertEquals(List.of("Single"), names(adapter));
        db.close();
    }

    @Test
    public void recentSearchesGiveTheNewestFiveOfTheLanguageAndTheFilterDatabaseASessionsRows() {
        HotelDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), HotelDatabase.class, "BookingOneDB")
                .allowMainThreadQueries().build();
        for (int i = 1; i <= 6; i++) {
            // Six English searches, one more than the five returned. Later inserts count as newer.
            db.DoHotel().insertAll(search("City " + i, "en"));
        }
        db.DoHotel().insertAll(search("Dubai", "ar"));
        List<String> cities = new ArrayList<>();
        db.DoHotel().GetHotelRecords("en").forEach(h -> cities.add(h.getHotel_city()));
        // Newest first; the oldest English search and the Arabic one are left out.
        assertEquals(List.of("City 6", "City 5", "City 4", "City 3", "City 2"), cities);
        db.close();

        HotelFilterDatabase filter = Room.databaseBuilder(RuntimeEnvironment.getApplication(), HotelFilterDatabase.class, "HotelFilter")
                .allowMainThreadQueries().build();
        filter.DoHotelFilter().insertAll(hotel("Dear", "5", 90, "BED AND BREAKFAST", "S1"), hotel("Cheap", "3", 40, "ROOM ONLY", "S1"),
                hotel("Four", "4", 50, "ROOM ONLY", "S1"), hotel("Other search", "5", 50, "ROOM ONLY", "S2"));
        // Four is dropped by its star rating and "Other search" by its session. The rest come back
        // cheapest first.
        assertEquals(List.of("Cheap", "Dear"), names(filter.DoHotelFilter().GetHotelRecords(0, 100, new String[]{"3", "5"},
                new String[]{"ROOM ONLY", "BED AND BREAKFAST"}, "S1")));
        filter.DoHotelFilter().RemoveAllData();
        assertTrue(filter.DoHotelFilter().GetAll().isEmpty());
        filter.close();
    }
}
