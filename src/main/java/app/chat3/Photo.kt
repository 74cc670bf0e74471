package app.chat3

import com.google.gson.annotations.SerializedName

/** The picture a conversation shows for its post or contact. */
class Photo(@SerializedName("url") val url: String? = null)
