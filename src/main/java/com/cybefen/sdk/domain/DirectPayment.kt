/*
 * Passes a payment URL and card details to the gateway and casts the untyped reply to
 * SDKDirectPaymentResponse, which throws if the reply is null or another type.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.executepayment_cardinfo.MFCardInfo
import com.cybefen.sdk.entity.executepayment_cardinfo.SDKDirectPaymentResponse

class DirectPayment(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {

    suspend operator fun invoke(
        paymentUrl: String,
        request: MFCardInfo
    ): SDKDirectPaymentResponse {

        return mfSDKPaymentGateWay.directPayment(paymentUrl, request) as SDKDirectPaymentResponse
    }
}
