package com.cybefen.sdk.entity.paymentstatus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The "Data" object of the GetPaymentStatus reply. invoiceStatus is "Paid" once the invoice is
 * paid; any absent key leaves its field null.
 */
data class MFGetPaymentStatusResponse(

    @Expose @SerializedName("InvoiceId")
    var invoiceId: Int? = null,

    @Expose @SerializedName("InvoiceStatus")
    var invoiceStatus: String? = null,

    @Expose @SerializedName("InvoiceReference")
    var invoiceReference: String? = null,

    @Expose @SerializedName("InvoiceValue")
    var invoiceValue: Double? = null

)
