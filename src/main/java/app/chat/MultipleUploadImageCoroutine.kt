/*
 * Encodes picked images into messages on the IO dispatcher, then hands them to the chat fragment
 * on the main thread.
 */
package app.chat

import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MultipleUploadImageCoroutine(
    private val images: List<ImageEntryEntity>,
    private val chatFragment: ChatFragment
) {

    suspend operator fun invoke() {

        val messages = withContext(Dispatchers.IO) {
            ConvertImageEntriesCoroutine(images)()
        }

        // Fragment UI calls need the main thread, and nothing is sent until every image is
        // encoded.
        withContext(Dispatchers.Main) {
            ApplyUploadedImagesCoroutine(chatFragment, messages)()
        }

    }

}
