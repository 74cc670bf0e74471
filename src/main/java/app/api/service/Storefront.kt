/*
 * Gson fills these fields from the response. logo and cover are read-only, while keyword and
 * details are vars that callers can change.
 */
package app.api.service

import com.google.gson.annotations.SerializedName

/**
 * The store's web storefront as {accountId}/storefront/details.json gives it: logo and cover
 * images, the store description (keyword, the account's "about") and the tracking details.
 */
class Storefront(
    @SerializedName("logo") val logo: LogoImage? = null,
    @SerializedName("cover") val cover: CoverImage? = null,
    @SerializedName("about") var keyword: String? = null,
    @SerializedName("details") var details: StorefrontDetails? = null,
) {
    /** The logo and cover as the storefront home loads them: one without a URL when there is none. */
    val profilePhoto: LogoImage get() = logo ?: LogoImage()
    /**
     * A missing cover yields a new CoverImage with a null url on every read, so callers never see
     * a null object but must still check url.
     */
    val coverPhoto: CoverImage get() = cover ?: CoverImage()

    /**
     * A null url means the storefront has no such image.
     */
    class LogoImage(@SerializedName("url") val url: String? = null)

    class CoverImage(@SerializedName("url") val url: String? = null)

    /** The Facebook Pixel and Google Analytics ids the storefront pages carry. */
    class StorefrontDetails(
        @SerializedName("merchant_pixel_tracker") var facebookPixel: String? = null,
        @SerializedName("merchant_ga_tracker") var googleAnalytics: String? = null,
    )
}
