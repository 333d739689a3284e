/*
 * Implements the payment gateway by forwarding each request to PaymentAPIs, adding the language
 * and key read from Const. Most methods also pass the literal "application/json" before the key.
 * cancelRecurringPayment and cancelToken send only the language, the key and the id, and
 * callCallBackURL sends the bare URL. The results come back as concrete response types that narrow
 * the interface's Any? returns, so the use-case casts succeed when this class is the gateway. No
 * state is kept beyond the injected PaymentAPIs.
 */
package com.cybefen.sdk.data.repository

import com.google.gson.JsonElement
import com.cybefen.sdk.domain.MFSDKPaymentGateWay
import com.cybefen.sdk.entity.cancelrecurring.SDKCancelRecurringPaymentResponse
import com.cybefen.sdk.entity.canceltoken.SDKCancelTokenResponse
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.entity.executepayment.SDKExecutePaymentResponse
import com.cybefen.sdk.entity.executepayment_cardinfo.MFCardInfo
import com.cybefen.sdk.entity.executepayment_cardinfo.SDKDirectPaymentResponse
import com.cybefen.sdk.entity.initiatepayment.MFInitiatePaymentRequest
import com.cybefen.sdk.entity.initiatepayment.SDKInitiatePaymentResponse
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusRequest
import com.cybefen.sdk.entity.paymentstatus.SDKGetPaymentStatusResponse
import com.cybefen.sdk.entity.sendpayment.MFSendPaymentRequest
import com.cybefen.sdk.entity.sendpayment.SDKSendPaymentResponse
import com.cybefen.sdk.network.PaymentAPIs
import com.cybefen.sdk.utils.Const

class MFSDKPaymentRepository(private val paymentAPIs: PaymentAPIs) : MFSDKPaymentGateWay {

    override suspend fun sendPayment(request: MFSendPaymentRequest): SDKSendPaymentResponse {
        // Const values are read on every call, so a change to Const.apiLang or Const.apiKey takes
        // effect on the next request without rebuilding this repository.
        return paymentAPIs.sendPayment(
            Const.apiLang,
            "application/json",
            Const.apiKey,
            request
        )
    }

    override suspend fun initiatePayment(request: MFInitiatePaymentRequest): SDKInitiatePaymentResponse {
        return paymentAPIs.initiatePayment(
            Const.apiLang,
            "application/json",
            Const.apiKey,
            request
        )
    }

    override suspend fun getPaymentStatus(request: MFGetPaymentStatusRequest): SDKGetPaymentStatusResponse {
        return paymentAPIs.getPaymentStatus(
            Const.apiLang,
            "application/json",
            Const.apiKey,
            request
        )
    }

    override suspend fun cancelRecurringPayment(recurringId: String): SDKCancelRecurringPaymentResponse {
        return paymentAPIs.cancelRecurringPayment(
            Const.apiLang,
            Const.apiKey,
            recurringId
        )
    }

    override suspend fun cancelToken(tokenId: String): SDKCancelTokenResponse {
        return paymentAPIs.cancelToken(Const.apiLang, Const.apiKey, tokenId)
    }

    override suspend fun executePayment(request: MFExecutePaymentRequest): SDKExecutePaymentResponse {
        return paymentAPIs.executePayment(
            Const.apiLang,
            "application/json",
            Const.apiKey,
            request
        )
    }

    override suspend fun directPayment(
        paymentUrl: String,
        request: MFCardInfo
    ): SDKDirectPaymentResponse {
        // paymentUrl is passed through unchanged, between the key and the card info, so the caller
        // decides which URL the card details go to.
        return paymentAPIs.directPayment(
            Const.apiLang,
            "application/json",
            Const.apiKey,
            paymentUrl,
            request
        )
    }

    /**
     * Unlike the other calls, no language, key or content type is added, and the JSON reply is
     * returned without conversion.
     */
    override suspend fun callCallBackURL(url: String): JsonElement = paymentAPIs.callCallbackURL(url)

}
