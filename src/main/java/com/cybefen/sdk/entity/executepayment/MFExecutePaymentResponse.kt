package com.cybefen.sdk.entity.executepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The "Data" object of the ExecutePayment reply: the invoice created and the page where it is
 * paid.
 */
data class MFExecutePaymentResponse(

    @Expose @SerializedName("InvoiceId")
    var invoiceId: Int? = null,

    @Expose @SerializedName("PaymentURL")
    var paymentURL: String? = null

)
