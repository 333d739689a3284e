/*
 * Abstract RoomDatabase offering accessors for the hotel search, hotel filter and one-way flight
 * queries.
 */
package com.cynedor.Database;

import androidx.room.RoomDatabase;

public abstract class HotelDatabase extends RoomDatabase {
    public abstract HotelDBQueries DoHotel();
    public abstract HotelFilterDBQueries DoHotelFilter();
    public abstract OneWayFlightDBQueries DoOneWayFlight();
}
