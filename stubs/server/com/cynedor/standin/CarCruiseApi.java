package com.cynedor.standin;

/** The car rental and cruise endpoints. */
class CarCruiseApi {

    static void register(StandInServer server) {
    }
}
