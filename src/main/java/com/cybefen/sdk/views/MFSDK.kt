package com.cybefen.sdk.views

import android.app.Activity
import android.content.Intent
import com.cybefen.sdk.data.repository.MFSDKPaymentRepository
import com.cybefen.sdk.domain.CallCallBackURL
import com.cybefen.sdk.domain.CancelRecurringPayment
import com.cybefen.sdk.domain.CancelToken
import com.cybefen.sdk.domain.DirectPayment
import com.cybefen.sdk.domain.ExecutePayment
import com.cybefen.sdk.domain.GetPaymentStatus
import com.cybefen.sdk.domain.InitiatePayment
import com.cybefen.sdk.domain.SendPayment
import com.cybefen.sdk.entity.base.BaseResponseModel
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.entity.executepayment_cardinfo.MFCardInfo
import com.cybefen.sdk.entity.initiatepayment.MFInitiatePaymentRequest
import com.cybefen.sdk.entity.initiatepayment.MFInitiatePaymentResponse
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusRequest
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusResponse
import com.cybefen.sdk.network.RetrofitBuilder
import com.cybefen.sdk.utils.Const
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The SDK's entry point. init gives the API's base URL and key; initiatePayment lists the payment
 * methods for an amount; executePayment creates the invoice, shows its payment page in
 * MFPaymentActivity, and once the page redirects to Const.CALL_BACK_URL or Const.ERROR_URL (or is
 * closed) asks GetPaymentStatus: Success when the invoice is "Paid", Fail otherwise;
 * executeDirectPayment pays the invoice with card details instead of the page. Listeners run on
 * the main thread.
 */
object MFSDK {

    private val scope = MainScope()

    private lateinit var interactors: Interactors

    /** The payment whose page is open: its invoice id and the listener waiting for the status. */
    private var pendingInvoiceId: String = ""
    private var pendingListener: ((String, MFResult<MFGetPaymentStatusResponse>) -> Unit)? = null

    /**
     * Sets the base URL and the API key, and builds the use cases on a new Retrofit client bound
     * to that URL.
     */
    fun init(baseUrl: String, apiKey: String) {
        RetrofitBuilder.BASE_URL = baseUrl
        Const.apiKey = "Bearer $apiKey"
        val repository = MFSDKPaymentRepository(RetrofitBuilder.paymentAPIs())
        interactors = Interactors(
            SendPayment(repository),
            InitiatePayment(repository),
            GetPaymentStatus(repository),
            CancelRecurringPayment(repository),
            CancelToken(repository),
            ExecutePayment(repository),
            DirectPayment(repository),
            CallCallBackURL(repository)
        )
    }

    /**
     * Lists the payment methods for the request's amount and currency. Success carries the
     * reply's "Data"; a refused call, a reply without data or a network error gives Fail.
     */
    fun initiatePayment(
        request: MFInitiatePaymentRequest,
        apiLang: String,
        listener: (MFResult<MFInitiatePaymentResponse>) -> Unit
    ) {
        Const.apiLang = apiLang
        scope.launch {
            val result: MFResult<MFInitiatePaymentResponse> = try {
                val reply = interactors.initiatePayment(request)
                val data = reply.response
                if (reply.isSuccess == true && data != null) MFResult.Success(data)
                else MFResult.Fail(failMessage(reply))
            } catch (e: Exception) {
                MFResult.Fail(e.toString())
            }
            listener(result)
        }
    }

    /**
     * Creates the invoice and opens its payment page from activity. The listener gets the invoice
     * id ("" when no invoice was created) and the payment status.
     */
    fun executePayment(
        activity: Activity,
        request: MFExecutePaymentRequest,
        apiLang: String,
        listener: (String, MFResult<MFGetPaymentStatusResponse>) -> Unit
    ) {
        Const.apiLang = apiLang
        scope.launch {
            try {
                val (invoiceId, paymentUrl) = createInvoice(request, listener) ?: return@launch
                pendingInvoiceId = invoiceId
                pendingListener = listener
                val intent = Intent(activity, MFPaymentActivity::class.java)
                intent.putExtra(MFPaymentActivity.EXTRA_PAYMENT_URL, paymentUrl)
                activity.startActivity(intent)
            } catch (e: Exception) {
                listener("", MFResult.Fail(e.toString()))
            }
        }
    }

    /**
     * Creates the invoice and pays it at once with the card, with no payment page. The listener
     * gets the invoice id ("" when no invoice was created) and the payment status.
     */
    fun executeDirectPayment(
        request: MFExecutePaymentRequest,
        cardInfo: MFCardInfo,
        apiLang: String,
        listener: (String, MFResult<MFGetPaymentStatusResponse>) -> Unit
    ) {
        Const.apiLang = apiLang
        scope.launch {
            try {
                val (invoiceId, paymentUrl) = createInvoice(request, listener) ?: return@launch
                val paid = interactors.directPayment(paymentUrl, cardInfo)
                if (paid.isSuccess != true) {
                    listener(invoiceId, MFResult.Fail(failMessage(paid)))
                    return@launch
                }
                pendingInvoiceId = invoiceId
                pendingListener = listener
                onPaymentPageFinished(paid.response?.paymentId)
            } catch (e: Exception) {
                listener("", MFResult.Fail(e.toString()))
            }
        }
    }

    /**
     * Creates the request's invoice: its id and payment URL, or null once the listener has been
     * told why there is none.
     */
    private suspend fun createInvoice(
        request: MFExecutePaymentRequest,
        listener: (String, MFResult<MFGetPaymentStatusResponse>) -> Unit
    ): Pair<String, String>? {
        val reply = interactors.executePayment(request)
        val invoiceId = reply.response?.invoiceId?.toString() ?: ""
        val paymentUrl = reply.response?.paymentURL
        if (reply.isSuccess != true || paymentUrl.isNullOrEmpty()) {
            listener(invoiceId, MFResult.Fail(failMessage(reply)))
            return null
        }
        return invoiceId to paymentUrl
    }

    /**
     * Called by MFPaymentActivity once its page reached the call-back or error URL (paymentId
     * from that URL, when it carries one) or was closed (paymentId null), and by
     * executeDirectPayment once the card was charged. Asks the payment status
     * by payment id, else by invoice id, and hands it to the waiting listener.
     */
    internal fun onPaymentPageFinished(paymentId: String?) {
        val listener = pendingListener ?: return
        val invoiceId = pendingInvoiceId
        pendingListener = null
        pendingInvoiceId = ""
        scope.launch {
            val statusRequest = if (!paymentId.isNullOrEmpty())
                MFGetPaymentStatusRequest(paymentId = paymentId)
            else
                MFGetPaymentStatusRequest(invoiceId = invoiceId)
            val result: MFResult<MFGetPaymentStatusResponse> = try {
                val reply = interactors.getPaymentStatus(statusRequest)
                val data = reply.response
                if (reply.isSuccess == true && data != null && "Paid".equals(data.invoiceStatus, ignoreCase = true))
                    MFResult.Success(data)
                else
                    MFResult.Fail(data?.invoiceStatus ?: failMessage(reply))
            } catch (e: Exception) {
                MFResult.Fail(e.toString())
            }
            listener(invoiceId, result)
        }
    }

    private fun failMessage(reply: BaseResponseModel): String = reply.message ?: "Request failed"

}
