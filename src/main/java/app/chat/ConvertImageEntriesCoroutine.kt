/*
 * Turns picked image entries into outgoing image messages, one per entry in the same order,
 * carrying the Base64 data and the GIF flag.
 */
package app.chat

import app.chat3.OutgoingMessage
import app.ui.ImageBase64Encoder
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity

class ConvertImageEntriesCoroutine(
    private val images: List<ImageEntryEntity>
) {
    operator fun invoke(): List<OutgoingMessage> = images.map { image ->
        ImageBase64Encoder.encodeImageFile(image.path).run {
            OutgoingMessage.createImageMessage(
                base64Image = this,
                isGif = image.isGif
            )
        }
    }

}
