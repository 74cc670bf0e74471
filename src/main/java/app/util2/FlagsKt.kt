/*
 * True only when every bit of toCheck is set; a zero mask always passes.
 */
package app.util2

fun Long.hasFlags(toCheck: Long): Boolean = (this and toCheck) == toCheck
