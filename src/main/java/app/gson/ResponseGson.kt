package app.gson

import com.google.gson.annotations.SerializedName

/**
 * The back end's answer to saving an album or importing photos into one: the album it concerns.
 */
class ResponseGson(
    @SerializedName("id") val albumId: Long = 0,
)
