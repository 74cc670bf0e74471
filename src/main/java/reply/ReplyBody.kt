/*
 * Gson writes the one field under the JSON key "message"; create only calls the constructor.
 */
package reply

import com.google.gson.annotations.SerializedName

/**
 * The message a broadcast sends to every customer it reaches.
 */
class ReplyBody(@SerializedName("message") val message: String) {
    companion object {
        fun create(message: String) = ReplyBody(message)
    }
}
