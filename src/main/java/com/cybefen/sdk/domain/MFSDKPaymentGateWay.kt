/*
 * Declares the suspend payment operations that the use-case classes call, and
 * MFSDKPaymentRepository implements them. Every method except callCallBackURL returns Any?, so
 * callers cast to the response type they expect, and a null or mismatched result fails at that
 * cast.
 */
package com.cybefen.sdk.domain

import com.google.gson.JsonElement
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.entity.executepayment_cardinfo.MFCardInfo
import com.cybefen.sdk.entity.initiatepayment.MFInitiatePaymentRequest
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusRequest
import com.cybefen.sdk.entity.sendpayment.MFSendPaymentRequest

interface MFSDKPaymentGateWay {
    suspend fun sendPayment(request: MFSendPaymentRequest): Any?

    suspend fun initiatePayment(request: MFInitiatePaymentRequest): Any?

    suspend fun getPaymentStatus(request: MFGetPaymentStatusRequest): Any?

    suspend fun cancelRecurringPayment(recurringId: String): Any?

    suspend fun cancelToken(tokenId: String): Any?

    suspend fun executePayment(request: MFExecutePaymentRequest): Any?

    suspend fun directPayment(
        paymentUrl: String,
        request: MFCardInfo
    ): Any?

    suspend fun callCallBackURL(url: String): JsonElement
}
