/*
 * Turns any Throwable into a message for the user. Connection failures map to localized retry
 * texts. HTTP errors are read from their parsed error body. Session errors use their own message.
 * Any other exception is logged to Crashlytics and Logger and shown as a fixed English line naming
 * the exception class.
 */
@file:JvmName("ErrorMessageKt")

package app.ui3

import android.content.Context
import app.injection2.DependencyLocator
import logging.Logger
import app.network.request.asErrorGson
import http.errors.SessionException
import app.util.ContextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dralevia.page365.R
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

fun Throwable.toErrorMessage(context: Context): String {
    return when (this) {
        is UnknownHostException -> {
            context.getString(R.string.couldnot_connect_to_server_check_connection_and_tryagain)
        }
        is SocketTimeoutException -> {
            // Timeouts reuse the retry text with " (Timeout)" appended.
            context.getString(R.string.couldnot_connect_to_server_please_tryagain) + " (Timeout)"
        }
        is HttpException -> {
            httpErrorMessage()
        }
        is SessionException -> {
            this.message ?: context.getString(R.string.couldnot_connect_to_server_please_tryagain)
        }
        else -> {
            // For example an IllegalStateException yields "... operation.
            // [IllegalStateException]".
            val exceptionMessage = "There is a fatal error while executing an operation. [${this.javaClass.simpleName}]"
            FirebaseCrashlytics.getInstance().log(exceptionMessage)
            Logger.logException(this)
            exceptionMessage
        }
    }
}

private fun HttpException.httpErrorMessage(): String {
    // The error body is parsed only when the exception carries a response; otherwise errorResponse
    // stays null and the generic branch runs.
    val errorResponse = this.response()?.let {
        it.asErrorGson()
    }
    return when {
        errorResponse?.isForbidden == true -> {
            // Forbidden errors use the locator's app Context wrapped by ContextUtils rather than
            // the caller's context.
            ContextUtils.wrap(DependencyLocator.resolve(Context::class.java)).getString(R.string.error_api_could_not_access_content)
        }
        else -> {
            val code = this.code()
            // With a display message and code 404 this gives e.g. "Not found (404)"; without one
            // it is null.
            val message = errorResponse?.displayMessage?.let {
                "$it ($code)"
            }
            // Crashlytics records the exception only when no server message exists; for code 500
            // the result is this text plus "\n".
            val exceptionMessage = "There is unexpected error occurred while connecting to server. ($code)"
            "${message ?: exceptionMessage.also {
                FirebaseCrashlytics.getInstance().log(it)
                FirebaseCrashlytics.getInstance().recordException(this)
            }}\n"
        }
    }
}
