package com.cybefen.sdk.entity.executepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Creates an invoice of invoiceValue paid with the method paymentMethodId. The payment page
 * redirects to callBackUrl after the payment and to errorUrl when it fails; the ExecutePayment
 * use case fills both in from Const when they are not given.
 */
data class MFExecutePaymentRequest(

    @Expose @SerializedName("PaymentMethodId")
    var paymentMethodId: Int? = null,

    @Expose @SerializedName("InvoiceValue")
    var invoiceValue: Double? = null

) {

    @Expose @SerializedName("CallBackUrl")
    var callBackUrl: String? = null

    @Expose @SerializedName("ErrorUrl")
    var errorUrl: String? = null

}
