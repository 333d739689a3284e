package com.mastercard.gateway.android.sdk;

/**
 * Stand-in for the MasterCard Gateway Android SDK's Gateway3DSecureCallback (not served by any
 * registry here): the outcome of the 3-D Secure page, given by {@link Gateway#handle3DSecureResult}.
 */
public interface Gateway3DSecureCallback {

    /** The page finished; result is the ACS result map (e.g. "3DSecure.summaryStatus"). */
    void on3DSecureComplete(GatewayMap result);

    /** The page was left without a result. */
    void on3DSecureCancel();
}
