package domain

/**
 * A synthetic exception capturing connection problem in a domain layer.
 */
class ConnectivityException(cause: Throwable) : Exception("Connectivity problem with the remote server", cause)
