package com.cybefen.sdk.utils

/**
 * Values the SDK sends with its requests. MFSDK.init sets apiKey (the Authorization value) and
 * each MFSDK call sets apiLang. CALL_BACK_URL and ERROR_URL are where the payment page redirects
 * after a payment and after a failure; a request that gives its own URLs replaces them.
 */
object Const {

    var apiLang: String = "en"

    var apiKey: String = ""

    var CALL_BACK_URL: String? = "https://api.cybefen.com/sdk/callback"

    var ERROR_URL: String? = "https://api.cybefen.com/sdk/error"

}
