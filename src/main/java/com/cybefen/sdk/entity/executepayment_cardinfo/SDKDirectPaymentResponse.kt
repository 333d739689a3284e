/*
 * Direct payment reply: the envelope plus "Data" with status and payment id; MFSDK treats a null
 * isSuccess as failure.
 */
package com.cybefen.sdk.entity.executepayment_cardinfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.entity.base.BaseResponseModel

data class SDKDirectPaymentResponse(

    @Expose @SerializedName("Data")
    var response: MFDirectPaymentResponse?

) : BaseResponseModel()
