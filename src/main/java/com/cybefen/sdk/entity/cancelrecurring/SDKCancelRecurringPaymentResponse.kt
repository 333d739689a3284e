package com.cybefen.sdk.entity.cancelrecurring

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.entity.base.BaseResponseModel

/**
 * "Data" is true when the recurring payment was cancelled; null if the JSON lacks it.
 */
data class SDKCancelRecurringPaymentResponse(

    @Expose @SerializedName("Data")
    var response: Boolean?

) : BaseResponseModel()
