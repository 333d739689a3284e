package com.cybefen.sdk.entity.canceltoken

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.entity.base.BaseResponseModel

/**
 * "Data" is true when the token was cancelled; null if the JSON lacks it.
 */
data class SDKCancelTokenResponse(

    @Expose @SerializedName("Data")
    var response: Boolean?

) : BaseResponseModel()
