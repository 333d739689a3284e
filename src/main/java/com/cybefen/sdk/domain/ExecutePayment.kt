/*
 * Fills blank callback and error URLs from Const, stores non-blank ones there, then runs the
 * payment through the gateway and casts the reply.
 */
package com.cybefen.sdk.domain

import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.entity.executepayment.SDKExecutePaymentResponse
import com.cybefen.sdk.utils.Const

class ExecutePayment(private val mfSDKPaymentGateWay: MFSDKPaymentGateWay) {

    suspend operator fun invoke(request: MFExecutePaymentRequest): SDKExecutePaymentResponse {

        // A non-empty URL overwrites the shared default, so after a request with "a", a later
        // empty one is sent with "a". The error URL below follows the same rule.
        if (request.callBackUrl == null)
            request.callBackUrl = Const.CALL_BACK_URL
        else if (request.callBackUrl.isNullOrEmpty())
            request.callBackUrl = Const.CALL_BACK_URL
        else
            Const.CALL_BACK_URL = request.callBackUrl

        if (request.errorUrl == null)
            request.errorUrl = Const.ERROR_URL
        else if (request.errorUrl.isNullOrEmpty())
            request.errorUrl = Const.ERROR_URL
        else
            Const.ERROR_URL = request.errorUrl

        return mfSDKPaymentGateWay.executePayment(request) as SDKExecutePaymentResponse
    }
}
