package com.cybefen.sdk.entity.executepayment_cardinfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The "Data" object of the direct payment reply; any absent key leaves its field null.
 */
data class MFDirectPaymentResponse(

    @Expose @SerializedName("Status")
    var status: String? = null,

    @Expose @SerializedName("PaymentId")
    var paymentId: String? = null,

    @Expose @SerializedName("ErrorMessage")
    var errorMessage: String? = null

)
