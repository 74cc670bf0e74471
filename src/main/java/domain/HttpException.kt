/*
 * Domain error for HTTP statuses of 400 or above other than 401, keeping the original exception as
 * its cause.
 */
package domain

/**
 * statusCode is used only in the message text.
 */
class HttpException(private val statusCode: Int, cause: Throwable) : Exception("Server returns HTTP status code of $statusCode", cause)
