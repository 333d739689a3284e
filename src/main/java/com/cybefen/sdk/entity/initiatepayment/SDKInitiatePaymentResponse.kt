/*
 * Wraps an initiate-payment result, read from the JSON "Data" field, alongside the shared base
 * response fields.
 */
package com.cybefen.sdk.entity.initiatepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.entity.base.BaseResponseModel

data class SDKInitiatePaymentResponse(

    @Expose @SerializedName("Data")
    var response: MFInitiatePaymentResponse?

) : BaseResponseModel()
