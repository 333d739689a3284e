/*
 * Hands an initiate-payment request to the gateway unchanged and casts its Any? reply to
 * SDKInitiatePaymentResponse, which throws on null or on a mismatched type.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.initiatepayment.MFInitiatePaymentRequest
import com.cybefen.sdk.entity.initiatepayment.SDKInitiatePaymentResponse

class InitiatePayment(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {

    suspend operator fun invoke(request: MFInitiatePaymentRequest): SDKInitiatePaymentResponse {
        return mfSDKPaymentGateWay.initiatePayment(request) as SDKInitiatePaymentResponse
    }
}
