/*
 * Read-only accessors for what a chat notification shows. Every getter is nullable, so callers
 * must cope with any field being absent.
 */
package app.chat

/**
 * The last message of a conversation as a chat notification shows it: whose page it came to, who
 * wrote it and what, in which conversation.
 */
interface ChatMessage {
    fun getPageId(): String?
    fun getFullName(): String?
    fun getContent(): String?
    fun getConversationId(): String?

    /** Null when the message has no id, so its sound can't be told from another's. */
    fun getMessageId(): Long?
}
