/*
 * Gson model for a storefront's optional logo and cover image URLs.
 */
package account.network

import com.google.gson.annotations.SerializedName as c_2

data class StorefrontImageUrlNetwork(
    @c_2("logo") val logo: ImageUrlNetwork? = null,
    @c_2("cover") val cover: ImageUrlNetwork? = null,
)
