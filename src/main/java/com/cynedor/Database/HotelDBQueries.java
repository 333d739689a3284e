/*
 * Declares the database operations on HotelSearch: a bulk insert that replaces rows whose key
 * already exists, and a fetch of the five highest-id searches for one language.
 */
package com.cynedor.Database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface HotelDBQueries {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(HotelDBClass... WayFlights);

    @Query("SELECT * FROM HotelSearch WHERE lang = :desiredLang ORDER BY id DESC limit 0, 5")
    List<HotelDBClass> GetHotelRecords(String desiredLang);

}
