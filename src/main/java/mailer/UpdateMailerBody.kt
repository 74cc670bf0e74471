/*
 * Gson request body that nests the mailer settings under a "mailer" key.
 */
package mailer

import account2.MailerGson
import com.google.gson.annotations.SerializedName

data class UpdateMailerBody(
    @SerializedName("mailer")
    private val data: UpdateMailerDataBody? = null
) {
    /**
     * Copies the id and the three flags from the settings.
     */
    constructor(settings: MailerGson) : this(
        data = UpdateMailerDataBody(
            id = settings.id,
            lifecycle = settings.lifecycle,
            analytics = settings.analytics,
            conversations = settings.conversations
        )
    )
}
