package com.cynedor.standin;

/** The billing stand-ins: KNET pages, the payment SDK's API and the merchant server. They report a payment as not paid unless a test sets StandInServer.paid. */
class PaymentApi {

    static void register(StandInServer server) {
    }
}
