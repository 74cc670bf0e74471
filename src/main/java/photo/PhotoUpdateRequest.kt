package photo

import com.google.gson.annotations.SerializedName

/**
 * Body of a product photo update: the place the photo moves to among the product's photos.
 */
class PhotoUpdateRequest(
    @SerializedName("position") val position: Int
)
