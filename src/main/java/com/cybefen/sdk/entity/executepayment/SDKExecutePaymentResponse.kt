/*
 * ExecutePayment reply: the shared envelope plus the created invoice under "Data"; equals and
 * toString cover only that field.
 */
package com.cybefen.sdk.entity.executepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.entity.base.BaseResponseModel

data class SDKExecutePaymentResponse(

    @Expose @SerializedName("Data")
    var response: MFExecutePaymentResponse?

) : BaseResponseModel()
