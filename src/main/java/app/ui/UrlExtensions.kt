/*
 * Adds "https:" before non-empty strings not starting "http", e.g. "//host/a.png", and builds
 * picture URLs.
 */
package app.ui

fun String?.ensureHttps(): String? =
    if (this.isNullOrEmpty())
        this
    else
        if (!this.startsWith("http"))
            "https:$this"
        else
            this

fun String.toFacebookPictureUrl(): String =
    UrlHelper.facebookPictureUrl(this)
