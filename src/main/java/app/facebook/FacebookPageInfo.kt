/*
 * Immutable display data for one Facebook page, with an optional image URL and enabled flag.
 */
package app.facebook

data class FacebookPageInfo(
    val id: Long,
    val name: String,
    val username: String,
    val showFacebookIcon: Boolean,
    val imageUrl: String?,
    val likeCount: Long,
    val isEnabled: Boolean?
)
