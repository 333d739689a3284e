/*
 * Room database base whose DoHotelFilter supplies the hotel-filter query object.
 */
package com.cynedor.Database;

import androidx.room.RoomDatabase;

public abstract class HotelFilterDatabase extends RoomDatabase{
    public abstract HotelFilterDBQueries DoHotelFilter();
}
