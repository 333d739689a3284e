package com.cybefen.sdk.views

/**
 * What an MFSDK call hands its listener: Success with the reply's data, or Fail with the reason.
 */
sealed class MFResult<out T> {

    data class Success<T>(val response: T) : MFResult<T>()

    data class Fail<T>(val error: String) : MFResult<T>()

}
