/*
 * Immutable value holding an id, two name strings, and a nullable image URL and enabled flag.
 */
package app.inactive.store

data class StoreInActiveInfo(
    val id: Long,
    val name: String,
    val username: String,
    val imageUrl: String?,
    val isEnabled: Boolean?
)
