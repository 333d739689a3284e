/*
 * Holds a payment status lookup key and the name of its key type.
 */
package com.cybefen.sdk.entity.paymentstatus

class MFGetPaymentStatusRequest() {

    var Key: String = ""
    var KeyType: String = ""

    /**
     * An empty invoiceId picks PaymentId even when paymentId is empty too; when both ids are
     * given, Key and KeyType stay empty.
     */
    constructor(invoiceId: String = "", paymentId: String = "") : this() {

        if (invoiceId.isEmpty()) {
            Key = paymentId
            KeyType = "PaymentId"
        } else if (paymentId.isEmpty()) {
            Key = invoiceId
            KeyType = "InvoiceId"
        }
    }

}
