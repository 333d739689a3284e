/*
 * Passes a status request to the gateway and casts its reply; a reply of any other type throws,
 * which MFSDK reports as Fail.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusRequest
import com.cybefen.sdk.entity.paymentstatus.SDKGetPaymentStatusResponse

class GetPaymentStatus(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {

    suspend operator fun invoke(request: MFGetPaymentStatusRequest): SDKGetPaymentStatusResponse {
        return mfSDKPaymentGateWay.getPaymentStatus(request) as SDKGetPaymentStatusResponse
    }
}
