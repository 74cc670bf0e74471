/*
 * Normalises URLs through ensureHttps and builds a Graph API large picture URL for an id.
 */
package app.ui

object UrlHelper {

    fun normalizeUrl(url: String?): String? {
        return url.ensureHttps()
    }

    fun facebookPictureUrl(
        fbid: String?,
    ): String =
        "https://graph.facebook.com/$fbid/picture?type=large&redirect=true"
}
