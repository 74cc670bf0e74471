/*
 * Turns a Throwable into a message for the user. Missing connection and timeout get localized
 * strings, HTTP errors get the server's JSON message plus the status code, and anything else gets
 * a generic text naming the exception class.
 */
package app.error

import android.content.Context
import com.dralevia.page365.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun Throwable.toErrorMessage(context: Context): String {
    return when (this) {
        is UnknownHostException -> context.getString(R.string.error_no_connection)
        is SocketTimeoutException -> "${context.getString(R.string.error_timeout)} (Timeout)"
        is HttpException -> {
            val statusCode = code()
            // The error body can be read only once, so it is read here into a string.
            val error = this.response()?.errorBody()?.string()
            var errorMessage: String? = null
            if (error != null) {
                // Prefer the server's "message" field; fall back to a generic text if the body can't be parsed
                errorMessage = runCatching {
                    // For a 404 with body {"message":"Not found"}, the result is "Not found
                    // (404)". A missing field or non-JSON body throws inside runCatching and
                    // yields null.
                    Gson().fromJson(error, JsonObject::class.java)
                        .get("message").asString + " ($statusCode)"
                }.getOrNull()
            }
            errorMessage
                ?: "There is unexpected error while connection to server. ($statusCode)"
        }

        else -> "There is a fatal error while executing an operation. [${this::class.java.simpleName}]"
    }
}
