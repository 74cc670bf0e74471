/*
 * Builds the JSON body of an outgoing chat message. The factory functions fill in either text, or
 * a base64 upload with its MIME type, and replaceIds swaps the attached id list.
 */
package app.chat3

import com.google.gson.annotations.SerializedName as c_2

class OutgoingMessage {
    @c_2("message")
    var messageText: String? = null

    @c_2("upload")
    var upload: String? = null

    @c_2("file_type")
    var fileType: String? = null

    @c_2("ids")
    private val attachmentIds: MutableList<Long> = ArrayList()

    companion object {
        @JvmStatic
        fun createTextMessage(message: String?): OutgoingMessage {
            val textMessage = OutgoingMessage()
            textMessage.messageText = message
            return textMessage
        }

        fun createImageMessage(base64Image: String?, isGif: Boolean): OutgoingMessage {
            val message = OutgoingMessage()
            if (isGif) {
                message.fileType = "image/gif"
            } else {
                message.fileType = "image/jpeg"
            }
            message.upload = base64Image
            // Image messages carry an empty text rather than null.
            message.messageText = ""
            return message
        }
    }

    fun replaceIds(ids: List<Long>) {
        // Clearing first makes each call replace the ids rather than append to them; an empty list
        // leaves no ids.
        attachmentIds.clear()
        attachmentIds.addAll(ids)
    }
}
