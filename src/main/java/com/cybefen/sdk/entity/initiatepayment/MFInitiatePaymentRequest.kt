package com.cybefen.sdk.entity.initiatepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Asks which payment methods can pay invoiceAmount in the currency currencyIso.
 */
data class MFInitiatePaymentRequest(

    @Expose @SerializedName("InvoiceAmount")
    var invoiceAmount: Double? = null,

    @Expose @SerializedName("CurrencyIso")
    var currencyIso: String? = null

)
