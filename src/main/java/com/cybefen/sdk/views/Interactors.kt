/*
 * Bundles the domain use cases a view needs into one internal value so they travel together as a
 * single dependency.
 */
package com.cybefen.sdk.views

import com.cybefen.sdk.domain.CallCallBackURL
import com.cybefen.sdk.domain.CancelRecurringPayment
import com.cybefen.sdk.domain.CancelToken
import com.cybefen.sdk.domain.DirectPayment
import com.cybefen.sdk.domain.ExecutePayment
import com.cybefen.sdk.domain.GetPaymentStatus
import com.cybefen.sdk.domain.InitiatePayment
import com.cybefen.sdk.domain.SendPayment

/**
 * As a data class, equality and hashing compare all eight fields, and with no defaults every
 * construction must supply each use case.
 */
internal data class Interactors(
    val sendPayment: SendPayment,
    val initiatePayment: InitiatePayment,
    val getPaymentStatus: GetPaymentStatus,
    val cancelRecurringPayment: CancelRecurringPayment,
    val cancelToken: CancelToken,
    val executePayment: ExecutePayment,
    val directPayment: DirectPayment,
    val callCallBackURL: CallCallBackURL
)
