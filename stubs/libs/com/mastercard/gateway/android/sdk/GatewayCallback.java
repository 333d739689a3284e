package com.mastercard.gateway.android.sdk;

/**
 * Stand-in for the MasterCard Gateway Android SDK's GatewayCallback (the SDK is a billing service
 * library that no registry serves here): the outcome of {@link Gateway#updateSession}, delivered
 * on the main thread.
 */
public interface GatewayCallback {

    void onSuccess(GatewayMap response);

    void onError(Throwable throwable);
}
