/*
 * Lists the states a Resource can carry, from success through permission denial.
 */
package app.network.request

enum class Status {
    SUCCESS,
    EMPTY,
    ERROR,
    LOADING,
    NETWORK_ERROR,
    SESSION_TIMEOUT,
    NO_PERMISSION
}
