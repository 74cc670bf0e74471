package app.util

/**
 * Held by the album list presenter; it has no work of its own.
 */
class PresenterHelper
