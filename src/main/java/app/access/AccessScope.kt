/*
 * Lists five access scope constants, with no fields or behaviour.
 */
package app.access

enum class AccessScope {
    USER,
    ACCOUNT,
    TAG,
    AUTO_INVOICE,
    CONNECT_APPS,
}
