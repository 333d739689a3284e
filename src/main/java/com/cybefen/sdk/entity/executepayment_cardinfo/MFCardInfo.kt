package com.cybefen.sdk.entity.executepayment_cardinfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The card details a direct payment sends to the payment URL of its invoice.
 */
data class MFCardInfo(

    @Expose @SerializedName("Number")
    var number: String? = null,

    @Expose @SerializedName("ExpiryMonth")
    var expiryMonth: String? = null,

    @Expose @SerializedName("ExpiryYear")
    var expiryYear: String? = null,

    @Expose @SerializedName("SecurityCode")
    var securityCode: String? = null,

    @Expose @SerializedName("CardHolderName")
    var cardHolderName: String? = null

)
