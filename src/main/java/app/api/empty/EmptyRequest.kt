/*
 * Declares a stateless singleton with no members or data.
 */
package app.api.empty

object EmptyRequest
