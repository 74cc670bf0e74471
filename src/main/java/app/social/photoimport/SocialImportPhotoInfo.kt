/*
 * Photo reference tagged by its source channel. The factory functions set the channel, which stays
 * private, though data-class equality still compares it.
 */
package app.social.photoimport

data class SocialImportPhotoInfo(
    private val channel: Channel,
    val id: Long,
    val imageUrl: String,
){

    companion object Factory {
        fun facebook(id: Long, imageUrl: String) =
            SocialImportPhotoInfo(Channel.FACEBOOK, id, imageUrl)

        fun instagram(id: Long, imageUrl: String) =
            SocialImportPhotoInfo(Channel.INSTAGRAM, id, imageUrl)
    }

    enum class Channel {
        FACEBOOK,
        INSTAGRAM
    }

}
