/*
 * Cancels a token through the gateway and casts the Any? reply, which throws on null or another
 * type.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.canceltoken.SDKCancelTokenResponse

class CancelToken(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {

    suspend operator fun invoke(token: String): SDKCancelTokenResponse {
        return mfSDKPaymentGateWay.cancelToken(token) as SDKCancelTokenResponse
    }
}
