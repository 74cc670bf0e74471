/*
 * Fits a streamed message to the ChatMessage shape, forwarding each getter to the message, the
 * given conversation id or the account.
 */
package notificationmodel

import app.chat.ChatMessage
import com.dralevia.page365.service.account.model.AccountResponse
import com.dralevia.page365.service.chat.model.chat.Message

/**
 * A customer's message the event stream delivered to the conversation [conversationId] of the
 * page [account].
 */
class IncomingMessage(
    private val message: Message,
    private val conversationId: String?,
    private val account: AccountResponse?,
) : ChatMessage {
    /**
     * Null when no account was given.
     */
    override fun getPageId(): String? = account?.getPageId()
    /**
     * The sender name is the customer's, taken from the message.
     */
    override fun getFullName(): String? = message.customerName
    override fun getContent(): String? = message.message
    override fun getConversationId(): String? = conversationId
    override fun getMessageId(): Long? = message.id
}
