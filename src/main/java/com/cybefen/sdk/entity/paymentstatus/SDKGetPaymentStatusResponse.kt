/*
 * Wraps a payment status result, read from the JSON "Data" field, alongside the shared base
 * response fields.
 */
package com.cybefen.sdk.entity.paymentstatus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.entity.base.BaseResponseModel

data class SDKGetPaymentStatusResponse(

    @Expose @SerializedName("Data")
    var response: MFGetPaymentStatusResponse?

) : BaseResponseModel()
