/*
 * Forwards a recurring-payment id to the gateway and casts its Any? result, which throws if the
 * result is null or another type.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.cancelrecurring.SDKCancelRecurringPaymentResponse

class CancelRecurringPayment(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {

    suspend operator fun invoke(recurringId: String): SDKCancelRecurringPaymentResponse {
        return mfSDKPaymentGateWay.cancelRecurringPayment(recurringId) as SDKCancelRecurringPaymentResponse
    }
}
