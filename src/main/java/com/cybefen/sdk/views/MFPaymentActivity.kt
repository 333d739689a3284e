package com.cybefen.sdk.views

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cybefen.sdk.utils.Const

/**
 * Shows an invoice's payment page (extra EXTRA_PAYMENT_URL). When the page navigates to
 * Const.CALL_BACK_URL or Const.ERROR_URL the navigation is stopped, the "paymentId" query
 * parameter of that URL (if any) goes to MFSDK, and the activity finishes. Leaving the page any
 * other way (Back with no page history left) reports it without a payment id.
 */
class MFPaymentActivity : Activity() {

    companion object {
        const val EXTRA_PAYMENT_URL = "com.cybefen.sdk.PAYMENT_URL"
    }

    private lateinit var webView: WebView
    private var reported = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return handleUrl(request.url.toString())
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUrl(url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (handleUrl(url)) {
                    view.stopLoading()
                } else {
                    super.onPageStarted(view, url, favicon)
                }
            }
        }
        webView.loadUrl(intent.getStringExtra(EXTRA_PAYMENT_URL) ?: "")
    }

    /**
     * True when url is the call-back or error URL: the result is reported and the page closed.
     */
    private fun handleUrl(url: String): Boolean {
        if (!isResultUrl(url, Const.CALL_BACK_URL) && !isResultUrl(url, Const.ERROR_URL)) {
            return false
        }
        if (!reported) {
            reported = true
            MFSDK.onPaymentPageFinished(Uri.parse(url).getQueryParameter("paymentId"))
            finish()
        }
        return true
    }

    private fun isResultUrl(url: String, resultUrl: String?): Boolean {
        return !resultUrl.isNullOrEmpty() && url.startsWith(resultUrl, ignoreCase = true)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        if (isFinishing && !reported) {
            reported = true
            MFSDK.onPaymentPageFinished(null)
        }
        webView.destroy()
        super.onDestroy()
    }
}
