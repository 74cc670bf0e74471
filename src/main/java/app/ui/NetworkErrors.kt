/*
 * Classifies a throwable as a network error; any IOException counts, which already includes the
 * three named socket and host subtypes.
 */
package app.ui

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun Throwable.isNetworkError(): Boolean {
    return this is IOException ||
            this is SocketTimeoutException ||
            this is ConnectException ||
            this is UnknownHostException
}
