/*
 * Declares the fields of one inbox row; ConversationItemGsonViewModel builds them from parsed
 * JSON. Being Parcelable lets rows be saved and restored with the list.
 */
package com.dralevia.page365.flow.storeback.conversation.conversation.model

import android.os.Parcelable
import com.dralevia.page365.service.chat.model.conversation.ConversationGson

/**
 * One inbox row as ConversationFragment binds it. isChecked and isRead change while the list is
 * shown (edit mode, a row opened); the rest is read from the conversation.
 */
interface ConversationItemViewModel : Parcelable {
    val conversation: ConversationGson.Conversation
    /**
     * The key of row equality in ConversationItemGsonViewModel.
     */
    val id: Int
    var isChecked: Boolean
    var isRead: Boolean
    val customerName: String?
    val lastMessage: String?
    /** When the conversation was last active, as the row shows it. */
    val messageText: String?
    /** The unread count as text, or null when nothing is unread. */
    val unreadText: String?
    /** 1: the page answered last, 2: the page's last message was not sent, 0: the customer wrote last. */
    val replyState: Int
    val isCustomerMissing: Boolean
    /**
     * Drawable resource ids; in ConversationItemGsonViewModel, 0 means no icon.
     */
    val typeIcon: Int
    val orderIcon: Int
    val statusIcon: Int
    val tags: List<ConversationGson.Conversation.Customer.Tags>
}
