/*
 * Reacts to refreshed orders by checking whether any order belongs to the current chat's customer,
 * then reloads the conversation or opens that customer's last order.
 */
package app.chat

import com.dralevia.page365.service.orders.model.OrdersRefreshGson as AssistantView

class OrdersRefreshCoroutine(
    private val assistantView: AssistantView?,
    private val chatFragment: ChatFragment,
) {

    suspend operator fun invoke() {
        val orders = assistantView?.orders ?: return

        // Only names are compared, and two null names count as a match.
        val isOrderMatched = orders.any { order ->
            order.customer?.name == chatFragment.chatResponse
                ?.customer
                ?.name
        }

        if (!isOrderMatched) return

        if (!chatFragment.attachmentSent) {
            chatFragment.refreshConversation()
        } else {
            chatFragment.awaitConversationAccess()
            val orderId = chatFragment.chatResponse
                ?.customer
                ?.lastOrderId

            // The flag stays true when there is no last order id, so a later refresh takes this
            // branch again.
            chatFragment.attachmentSent = orderId == null
            chatFragment.openOrder(order = chatFragment.chatResponse?.customer?.lastOrderId)
        }
    }
}
