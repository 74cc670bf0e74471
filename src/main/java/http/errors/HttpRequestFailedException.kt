/*
 * Throwable carrying an ErrorGson whose displayMessage serves as both message and localized
 * message.
 */
package http.errors

import com.dralevia.page365.service.ErrorGson

data class HttpRequestFailedException(val error: ErrorGson): Throwable() {
    override val message: String?
        get() = error.displayMessage

    override fun getLocalizedMessage(): String? = error.displayMessage
}
