/*
 * Holds the invoice details read for a sent payment; every field is nullable and defaults to null,
 * so a key missing from the JSON leaves it null.
 */
package com.cybefen.sdk.entity.sendpayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MFSendPaymentResponse(

    @Expose @SerializedName("InvoiceId")
    var invoiceId: Int? = null,

    @Expose @SerializedName("InvoiceURL")
    var invoiceURL: String? = null,

    @Expose @SerializedName("CustomerReference")
    var customerReference: String? = null,

    @Expose @SerializedName("UserDefinedField")
    var userDefinedField: String? = null

)
