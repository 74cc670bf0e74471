/*
 * Fits a push payload to ChatMessage, reading its title and message directly and parsing its
 * context for the ids.
 */
package orderdetail

import app.chat.ChatMessage
import com.dralevia.page365.push.fcm.model.FcmDataPayload
import com.dralevia.page365.service.account.model.AccountResponse

/**
 * A conversation's message as a push brings it: the title names the customer, the message is the
 * text, and the context names the conversation and its page ([account]'s page when it names none).
 */
class OrderDetailMainContract(
    private val data: FcmDataPayload,
    private val account: AccountResponse?,
) : ChatMessage {
    /**
     * Each id getter parses the context anew; the page falls back to the account's when the
     * context or its page id is null.
     */
    override fun getPageId(): String? = data.parseContext()?.pageId ?: account?.getPageId()
    override fun getFullName(): String? = data.title
    override fun getContent(): String? = data.message
    override fun getConversationId(): String? = data.parseContext()?.id?.toString()
    override fun getMessageId(): Long? = null
}
