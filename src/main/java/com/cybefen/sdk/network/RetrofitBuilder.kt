/*
 * Builds the Retrofit client for the payment endpoints, whose paths combine a version prefix and
 * number. Each paymentAPIs() call builds a new OkHttp client and Retrofit instance against the
 * current BASE_URL, so BASE_URL must be set before that call for its requests to go there.
 */
package com.cybefen.sdk.network

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal object RetrofitBuilder {

    // If there is a change in the API version then just change it here
    const val mAPIVersion = "2"
    private const val versionPrefix = "v"

    /**
     * Relative paths resolved against BASE_URL, e.g. "v" + "2" gives "v2/InitiatePayment".
     */
    const val API_INITIATE_PAYMENT = "$versionPrefix$mAPIVersion/InitiatePayment"
    const val API_EXECUTE_PAYMENT = "$versionPrefix$mAPIVersion/ExecutePayment"
    const val API_SEND_PAYMENT = "$versionPrefix$mAPIVersion/SendPayment"
    const val API_GET_PAYMENT_STATUS = "$versionPrefix$mAPIVersion/GetPaymentStatus"

    const val API_CANCEL_RECURRING_PAYMENT = "$versionPrefix$mAPIVersion/CancelRecurringPayment"
    const val API_CANCEL_TOKEN = "$versionPrefix$mAPIVersion/CancelToken"

    /**
     * Read on every getRetrofit() call; if still empty then, it is overwritten with the fallback
     * and stays non-empty afterwards.
     */
    var BASE_URL: String = ""

    private fun getRetrofit(): Retrofit {

        val loggingInterceptor = HttpLoggingInterceptor()
        // Logs headers only, not bodies, and masks the Authorization value.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
        loggingInterceptor.redactHeader("Authorization")

        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .connectTimeout(3, TimeUnit.MINUTES)
            .writeTimeout(3, TimeUnit.MINUTES)
            .readTimeout(3, TimeUnit.MINUTES)
            .build()


        val gson = GsonBuilder().create()

        // Retrofit needs a valid base URL even before one has been set
        if (BASE_URL.isEmpty())
            BASE_URL = "https://emptyurl"

        return Retrofit
            .Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build()

    }

    /**
     * Each call returns a service bound to the BASE_URL at that moment; earlier services keep
     * their old URL.
     */
    fun paymentAPIs(): PaymentAPIs {
        return getRetrofit().create(PaymentAPIs::class.java)
    }
}
