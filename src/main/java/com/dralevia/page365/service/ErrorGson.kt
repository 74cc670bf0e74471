/*
 * Reads a Retrofit error response into the server's status, error and message fields with Gson,
 * then stamps the HTTP code on the result. statusCode is @Transient, so Gson neither reads nor
 * writes it and only the copy sets it. The getters classify the error from that code or from the
 * error string.
 */
package com.dralevia.page365.service

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import retrofit2.Response

/**
 * The server's error body ({"status", "error", "message"}) with the HTTP status code of the
 * response it came in.
 */
data class ErrorGson(
    @SerializedName("status") val status: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("message") val message: String? = null,
    @Transient val statusCode: Int = 0,
) {
    /** The server's message, else its error code. */
    val displayMessage: String?
        get() = message ?: error

    val isForbidden: Boolean
        get() = statusCode == 403

    val isOrdersThrottled: Boolean
        get() = error == "orders_throttled_account"

    fun isNoPermission(): Boolean = isForbidden

    fun isServerError(): Boolean = statusCode >= 500

    companion object {
        /** Parses the error body of [response]; null when there is none or it is not an error object. */
        @JvmStatic
        fun parse(response: Response<*>): ErrorGson? = runCatching {
            // runCatching turns a read or parse failure into null, and Gson gives null for an
            // empty body, so parse returns null without the copy. For example, a 500 with
            // {"error":"x"} gives error "x" and statusCode 500.
            response.errorBody()?.string()?.let { Gson().fromJson(it, ErrorGson::class.java) }
        }.getOrNull()?.copy(statusCode = response.code())

        /** As [parse], but an unreadable body still gives the status code. */
        @JvmStatic
        fun fromResponse(response: Response<*>): ErrorGson = parse(response) ?: ErrorGson(statusCode = response.code())
    }
}
