package com.cybefen.sdk.entity.sendpayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Creates an invoice of invoiceValue for customerName and sends its link as notificationOption
 * says; the reply is an MFSendPaymentResponse.
 */
data class MFSendPaymentRequest(

    @Expose @SerializedName("InvoiceValue")
    var invoiceValue: Double? = null,

    @Expose @SerializedName("CustomerName")
    var customerName: String? = null,

    @Expose @SerializedName("NotificationOption")
    var notificationOption: String? = null,

    @Expose @SerializedName("CustomerEmail")
    var customerEmail: String? = null,

    @Expose @SerializedName("CustomerReference")
    var customerReference: String? = null,

    @Expose @SerializedName("UserDefinedField")
    var userDefinedField: String? = null

)
