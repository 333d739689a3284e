package com.cybefen.sdk.entity.initiatepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One payment method of the InitiatePayment reply. paymentMethodId is what ExecutePayment takes;
 * directPayment is true when the method takes card details directly instead of a payment page.
 */
data class PaymentMethod(

    @Expose @SerializedName("PaymentMethodId")
    var paymentMethodId: Int? = null,

    @Expose @SerializedName("PaymentMethodAr")
    var paymentMethodAr: String? = null,

    @Expose @SerializedName("PaymentMethodEn")
    var paymentMethodEn: String? = null,

    @Expose @SerializedName("ImageUrl")
    var imageUrl: String? = null,

    @Expose @SerializedName("IsDirectPayment")
    var directPayment: Boolean = false

)
