/*
 * Returns the displayMessage that asErrorGson reads from this response, or null.
 */
package app.api

import app.network.request.asErrorGson
import retrofit2.Response

fun Response<*>.httpErrorMessage(): String? {
    val errorGson = asErrorGson()
    return errorGson?.displayMessage
}
