/*
 * Wraps an IllegalAccessException in a plain Exception and keeps it as the cause.
 */
package errors

class VersionAccessException(
    cause: IllegalAccessException
) : Exception(cause) {

}
