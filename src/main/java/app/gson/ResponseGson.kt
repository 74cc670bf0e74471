package app.gson

import com.google.gson.annotations.SerializedName

/**
 * The back end's answer to saving an album or importing photos into one: whether it worked, and the
 * album it concerns.
 */
class ResponseGson(
    @SerializedName("id") val albumId: Long = 0,
) : SuccessResponse()
