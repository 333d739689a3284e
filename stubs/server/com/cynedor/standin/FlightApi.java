package com.cynedor.standin;

/** The flight endpoints: airports, searches, fare details, bookings. */
class FlightApi {

    static void register(StandInServer server) {
    }
}
