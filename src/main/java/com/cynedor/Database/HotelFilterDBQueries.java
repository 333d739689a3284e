/*
 * Room queries over the HotelFilterSearch table: read all rows, filter by price range and by star
 * and meal sets with an optional sort, insert, and clear.
 */
package com.cynedor.Database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.cynedor.Models.HotelFilterDBClass;

import java.util.List;

@Dao
public interface HotelFilterDBQueries {

    @Query("SELECT * FROM HotelFilterSearch")
     List<HotelFilterDBClass> GetAll();

    /**
     * BETWEEN includes both ends, and an empty star or meal array matches no rows. A price of
     * 'asc' or 'desc' sorts by discountedPrice; any other value leaves the order unspecified.
     */
    @Query("SELECT * FROM HotelFilterSearch WHERE discountedPrice BETWEEN :low AND :high and stars in (:star) and meal in (:meals) order by case :price when 'asc' then (discountedPrice) end asc, case :price when 'desc' then (discountedPrice) end desc")
    List<HotelFilterDBClass> GetHotelRecords(double low, double high, String[] star, String[] meals,String price);

    /**
     * Adds a LIKE match on city_name, so wildcards such as % must be in the argument itself.
     */
    @Query("SELECT * FROM HotelFilterSearch WHERE discountedPrice BETWEEN :low AND :high and stars in (:star)and city_name like :city_name and meal in (:meals) order by case :price when 'asc' then (discountedPrice) end asc, case :price when 'desc' then (discountedPrice) end desc")
    List<HotelFilterDBClass> GetHotelRecordsbySearch(double low, double high, String[] star,String city_name, String[] meals,String price);


    @Insert
    void insertAll(HotelFilterDBClass... hotelFilter);


    @Query("DELETE FROM HotelFilterSearch")
    public void RemoveAllData();

}
