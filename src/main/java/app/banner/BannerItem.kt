package app.banner

/**
 * One entry of the recommended-banner feed (a JSON array), as Gson reads it; getRandomBanner turns
 * each into a BannerInfo.
 */
data class BannerItem(
    val imgHref: String? = null,
    val language: Text? = null,
    val title: String? = null,
    val description: Text? = null,
    val hrefWeb: String? = null
) {
    /** A feed field given as an object that holds its text under "value". */
    data class Text(val value: String? = null)
}
