/*
 * Lets code read an optional string id without knowing the type.
 */
package app.payload

/**
 * Anything that carries an id, possibly none.
 */
interface Keyed {
    val id: String?
}
