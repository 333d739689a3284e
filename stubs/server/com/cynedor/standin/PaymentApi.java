package com.cynedor.standin;

/** The billing stand-ins: KNET pages, the payment SDK's API and the merchant server. They report a payment as not paid unless a test sets StandInServer.paid. */
class PaymentApi {

    /**
     * The KNET payment page of a booking: what the other areas' Knet* endpoints hand out as their
     * "message" (the booking screens open it in KnetActivity). The page pays the booking's amount
     * and leads to /KnetResult, CAPTURED only when StandInServer.paid.
     */
    static String knetPageUrl(StandInServer.Booking booking) {
        return "https://travel-portal.example/Knet/Pay?BookingId=" + booking.id;
    }

    static void register(StandInServer server) {
    }
}
