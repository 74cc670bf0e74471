/*
 * Exception whose message is required and non-null, unlike SessionException's optional one.
 */
package http.errors

class MessageException(override val message: String) : Exception()
