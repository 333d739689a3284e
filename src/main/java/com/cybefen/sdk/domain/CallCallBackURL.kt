package com.cybefen.sdk.domain

import com.google.gson.JsonElement

class CallCallBackURL(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {

    /**
     * Fetches url as given and returns its JSON reply.
     */
    suspend operator fun invoke(url: String): JsonElement {
        return mfSDKPaymentGateWay.callCallBackURL(url)
    }
}
