package app.common.error

/**
 * An error the app raises itself, carrying the text to show; the same thing as MessageException.
 */
typealias AppException = http.errors.MessageException
