package com.cybefen.sdk.entity.base

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The envelope every API reply shares: whether the call succeeded and the server's message.
 * Each reply class adds its own "Data" object. Fields stay null when the JSON lacks them.
 */
open class BaseResponseModel {

    @Expose @SerializedName("IsSuccess")
    var isSuccess: Boolean? = null

    @Expose @SerializedName("Message")
    var message: String? = null

}
