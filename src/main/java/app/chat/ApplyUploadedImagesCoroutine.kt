/*
 * Hides the fragment's loading indicator, then sends each prepared message through the fragment in
 * list order.
 */
package app.chat

import app.chat3.OutgoingMessage

class ApplyUploadedImagesCoroutine(
    private val chatFragment: ChatFragment,
    private val messages: List<OutgoingMessage>
) {

    operator fun invoke() {
        chatFragment.hideLoading()
        messages.forEach(chatFragment::sendMessage)
    }

}
