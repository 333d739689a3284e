package com.cynedor.standin;

/** The activity, sports and transfer endpoints. */
class ActivitySportTransferApi {

    static void register(StandInServer server) {
    }
}
