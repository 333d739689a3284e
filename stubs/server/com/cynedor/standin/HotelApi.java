package com.cynedor.standin;

/** The hotel endpoints: city and hotel search, results, details, bookings. */
class HotelApi {

    static void register(StandInServer server) {
    }
}
