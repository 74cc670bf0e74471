package app.network

import okhttp3.Response

/**
 * Custom exception to represent HTTP errors.
 */
class HttpErrorException(private val response: Response) : RuntimeException("HTTP ${response.code}: ${response.message}") {
}
