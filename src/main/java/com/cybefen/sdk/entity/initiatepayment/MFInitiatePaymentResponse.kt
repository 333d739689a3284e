package com.cybefen.sdk.entity.initiatepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The "Data" object of the InitiatePayment reply: the payment methods offered, in the server's
 * order.
 */
data class MFInitiatePaymentResponse(

    @Expose @SerializedName("PaymentMethods")
    var paymentMethods: ArrayList<PaymentMethod> = ArrayList()

)
