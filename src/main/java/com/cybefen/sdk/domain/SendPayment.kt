/*
 * Passes a send-payment request to the gateway and casts its reply; a reply of any other type
 * throws ClassCastException.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.sendpayment.MFSendPaymentRequest
import com.cybefen.sdk.entity.sendpayment.SDKSendPaymentResponse

class SendPayment(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {

    suspend operator fun invoke(request: MFSendPaymentRequest): SDKSendPaymentResponse {
        return mfSDKPaymentGateWay.sendPayment(request) as SDKSendPaymentResponse
    }
}
