/*
 * Gson body for the buy-keyword message setting; each secondary constructor fills either the
 * enabled flag or the message text, leaving the other null.
 */
package app.welrelor

import com.google.gson.annotations.SerializedName as JsonKey

data class WelreLorMessageBody(
    @JsonKey("buy_keyword_message") val message: Message
) {

    constructor(enabled: Boolean) : this(Message(enabled = enabled))

    constructor(message: String) : this(Message(message = message))

    data class Message(
        @JsonKey("enabled") val enabled: Boolean? = null,
        @JsonKey("message") val message: String? = null
    )

}
