/*
 * Declares the Retrofit endpoints for the payment API. Each suspend method performs one HTTP
 * request and returns the parsed reply body; a network error or a non-2xx status makes the call
 * throw, which MFSDK turns into Fail. Header values are arguments, so the caller supplies the
 * language and the key on every call. The two cancel endpoints take their id as a query parameter
 * and have no body or Content-Type argument. callCallbackURL declares no headers at all.
 */
package com.cybefen.sdk.network

import com.google.gson.JsonElement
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
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The payment API. Paths are relative to RetrofitBuilder.BASE_URL; the language goes in
 * Accept-Language and the API key in Authorization. Bodies and replies are JSON (Gson).
 */
interface PaymentAPIs {

    /**
     * Retrofit uses the contentType argument as the media type of the body, in place of the
     * converter's own, so it has to describe JSON.
     */
    @POST(RetrofitBuilder.API_SEND_PAYMENT)
    suspend fun sendPayment(
        @Header("Accept-Language") apiLang: String,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") apiKey: String,
        @Body request: MFSendPaymentRequest
    ): SDKSendPaymentResponse

    /**
     * The reply's "Data" holds the payment methods that MFSDK.initiatePayment passes to its
     * listener.
     */
    @POST(RetrofitBuilder.API_INITIATE_PAYMENT)
    suspend fun initiatePayment(
        @Header("Accept-Language") apiLang: String,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") apiKey: String,
        @Body request: MFInitiatePaymentRequest
    ): SDKInitiatePaymentResponse

    /**
     * MFSDK builds the request with either a payment id or an invoice id, never both.
     */
    @POST(RetrofitBuilder.API_GET_PAYMENT_STATUS)
    suspend fun getPaymentStatus(
        @Header("Accept-Language") apiLang: String,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") apiKey: String,
        @Body request: MFGetPaymentStatusRequest
    ): SDKGetPaymentStatusResponse

    /**
     * Retrofit URL-encodes recurringId into the query string and sends this POST with an empty
     * body.
     */
    @POST(RetrofitBuilder.API_CANCEL_RECURRING_PAYMENT)
    suspend fun cancelRecurringPayment(
        @Header("Accept-Language") apiLang: String,
        @Header("Authorization") apiKey: String,
        @Query("recurringId") recurringId: String
    ): SDKCancelRecurringPaymentResponse

    /**
     * tokenId is sent as the "token" query parameter, and the POST has an empty body.
     */
    @POST(RetrofitBuilder.API_CANCEL_TOKEN)
    suspend fun cancelToken(
        @Header("Accept-Language") apiLang: String,
        @Header("Authorization") apiKey: String,
        @Query("token") tokenId: String
    ): SDKCancelTokenResponse

    /**
     * The reply's InvoiceId and PaymentURL are what MFSDK.createInvoice takes to open the page or
     * to charge the card.
     */
    @POST(RetrofitBuilder.API_EXECUTE_PAYMENT)
    suspend fun executePayment(
        @Header("Accept-Language") apiLang: String,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") apiKey: String,
        @Body request: MFExecutePaymentRequest
    ): SDKExecutePaymentResponse

    /**
     * paymentUrl is absolute: the payment URL of the invoice being paid.
     */
    @POST
    suspend fun directPayment(
        @Header("Accept-Language") apiLang: String,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") apiKey: String,
        @Url paymentUrl: String,
        @Body request: MFCardInfo
    ): SDKDirectPaymentResponse

    /**
     * The reply can be any JSON value, so a body that is not JSON fails in the converter.
     */
    @GET
    suspend fun callCallbackURL(@Url url: String): JsonElement

}
