package com.cynedor.Database;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.cynedor.Models.HotelFilterDBClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job H9: hotel search records kept in Room through the Database DAOs. */
@RunWith(RobolectricTestRunner.class)
public class HotelDatabaseTest {
    private HotelDatabase db;

    @Before
    public void open() {
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), HotelDatabase.class, "BookingOneDB")
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    private static HotelFilterDBClass hotel(String name, String stars, double price, String meal, String session) {
        return new HotelFilterDBClass("H-" + name, name, stars, price, "Address", "Desp", "Kuwait City", "Hotels for you",
                "", price, meal, "Refundable", "Wifi", session, "Deluxe", "Double", "", "29.3", "47.9", "4", "120", "Good");
    }

    @Test
    public void H9_filterRecordsAreReadBackFilteredAndSorted() {
        HotelFilterDBQueries dao = db.DoHotelFilter();
        dao.insertAll(hotel("Cheap", "3", 40, "Room Only", "S1"), hotel("Dear", "5", 90, "Breakfast", "S1"),
                hotel("Mid", "5", 60, "Room Only", "S1"), hotel("Other", "5", 50, "Room Only", "S0"));

        List<HotelFilterDBClass> all = dao.GetAll();
        assertEquals(4, all.size());
        assertEquals("Cheap", all.get(0).getName());
        assertEquals(40.0, all.get(0).getDiscountedPrice(), 0);

        // The session's five-star rows in the price range, cheapest first.
        List<HotelFilterDBClass> fiveStars = dao.GetHotelRecords(0, 100, new String[]{"5"}, new String[]{"Room Only", "Breakfast"}, "S1");
        assertEquals(2, fiveStars.size());
        assertEquals("Mid", fiveStars.get(0).getName());
        assertEquals("Dear", fiveStars.get(1).getName());
        assertEquals(1, dao.GetHotelRecords(0, 80, new String[]{"5"}, new String[]{"Room Only", "Breakfast"}, "S1").size());

        List<HotelFilterDBClass> byName = dao.GetHotelRecordsbySearch(0, 100, new String[]{"3", "5"}, "%mi%", new String[]{"Room Only"}, "S1");
        assertEquals(1, byName.size());
        assertEquals("Mid", byName.get(0).getName());

        dao.RemoveAllData();
        assertEquals(0, dao.GetAll().size());
    }

    @Test
    public void H9_recentHotelSearchesAreTheNewestFiveOfTheLanguage() {
        HotelDBQueries dao = db.DoHotel();
        for (int i = 1; i <= 6; i++) {
            dao.insertAll(new HotelDBClass("City" + i, "KW", "2027-01-0" + i, "2027-01-1" + i, 1, "C" + i, "City" + i,
                    "Mon", "0" + i, "Jan 2027", "Tue", "1" + i, "Jan 2027", 0, 2, "KW", "[]", "en"));
        }
        dao.insertAll(new HotelDBClass("Arabic", "KW", "2027-01-01", "2027-01-02", 1, "A", "Arabic",
                "Mon", "01", "Jan 2027", "Tue", "02", "Jan 2027", 0, 2, "KW", "[]", "ar"));

        List<HotelDBClass> recent = dao.GetHotelRecords("en");
        assertEquals(5, recent.size());
        assertEquals("City6", recent.get(0).getHotel_city());
        assertEquals("City2", recent.get(4).getHotel_city());
        assertEquals(1, dao.GetHotelRecords("ar").size());
    }
}
