/*
 * Adapts one parsed conversation to the row fields the inbox list binds, computing most of them on
 * each read from the wrapped conversation. Only isChecked and isRead are held apart from it. Both
 * travel with the conversation through a Parcel, so a restored list keeps its ticks and the read
 * state set while it was shown.
 */
package com.dralevia.page365.flow.storeback.conversation.conversation.model

import android.os.Parcel
import android.os.Parcelable
import app.orders.OrderStages
import app.ui.DateTimeUtils
import com.dralevia.page365.R
import com.dralevia.page365.service.chat.model.conversation.ConversationGson

/**
 * An inbox row read from the conversation list's JSON. Rows are equal when their conversation ids
 * are, so a pushed copy of a conversation replaces the one in the list.
 */
class ConversationItemGsonViewModel(
    override val conversation: ConversationGson.Conversation
) : ConversationItemViewModel {

    override var isChecked = false
    /**
     * Seeded from the conversation once; later changes are not written back to it.
     */
    override var isRead = conversation.isRead

    override val id: Int get() = conversation.id
    override val customerName: String? get() = conversation.customer?.name
    override val lastMessage: String? get() = conversation.lastMessage?.message
    override val messageText: String? get() = DateTimeUtils.formatIsoTimeShort(conversation.lastActiveAt)
    /**
     * A count of 0 or below gives null, so no badge; a count of 3 gives "3".
     */
    override val unreadText: String? get() = conversation.unreadCount.takeIf { it > 0 }?.toString()

    override val replyState: Int
        get() {
            // No last message reads the same as the customer having written last.
            val last = conversation.lastMessage ?: return 0
            return when {
                !last.isOwn -> 0
                // An own message with sent below zero gives 2 (for example, sent = -1); an own
                // message with sent of 0 or more gives 1.
                last.sent < 0 -> 2
                else -> 1
            }
        }

    override val isCustomerMissing: Boolean get() = conversation.customer == null

    override val typeIcon: Int
        get() = when (conversation.type) {
            "PublicConversation" -> R.drawable.ic_filter_facebook
            "InstagramConversation" -> R.drawable.ic_filter_insta
            "InstagramPrivateConversation" -> R.drawable.ic_instagram_conversation
            "LineConversation" -> R.drawable.ic_line_gray_666666_48dp
            "LineAtConversation" -> R.drawable.ic_lineat_gray_icon_48dp
            "OfficialConversation" -> R.drawable.ic_page365_green_24dp
            else -> R.drawable.ic_filter_messanger
        }

    /** The customer's last order: none, still open (draft to unpaid), closed (expired, voided) or done. */
    override val orderIcon: Int
        get() {
            val stage = conversation.customer?.lastOrder ?: return 0
            // Stage codes 0 to 2 get the receipt icon, 6 and 7 the cancel icon, -404 no icon, and
            // any other code the green check.
            return when (OrderStages.parseStageCode(stage)) {
                0L, 1L, 2L -> R.drawable.ic_receipt_gray_24dp
                6L, 7L -> R.drawable.ic_cancel_red_24dp
                -404L -> 0
                else -> R.drawable.ic_check_circle_green_24dp
            }
        }

    /**
     * The info icon shows whenever a last order is recorded, even when orderIcon is 0.
     */
    override val statusIcon: Int get() = if (conversation.customer?.lastOrder != null) R.drawable.ic_info_gray_24dp else 0

    override val tags: List<ConversationGson.Conversation.Customer.Tags>
        get() = conversation.customer?.tags ?: emptyList()

    /**
     * Equality is by id against any ConversationItemViewModel, so another implementation with the
     * same id counts as equal; hashCode returns the id to match.
     */
    override fun equals(other: Any?): Boolean = other is ConversationItemViewModel && other.id == id

    override fun hashCode(): Int = id

    override fun describeContents(): Int = 0

    /**
     * Written in the order conversation, isChecked, isRead; createFromParcel reads in the same
     * order, and the two must stay in step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(conversation, flags)
        dest.writeByte(if (isChecked) 1 else 0)
        dest.writeByte(if (isRead) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConversationItemGsonViewModel> {
            override fun createFromParcel(source: Parcel): ConversationItemGsonViewModel {
                // The !! makes a parcel without a conversation fail here.
                val conversation = source.readParcelable<ConversationGson.Conversation>(ConversationGson.Conversation::class.java.classLoader)!!
                return ConversationItemGsonViewModel(conversation).apply {
                    isChecked = source.readByte().toInt() != 0
                    // Replaces the read state the constructor seeded from the conversation.
                    isRead = source.readByte().toInt() != 0
                }
            }

            override fun newArray(size: Int): Array<ConversationItemGsonViewModel?> = arrayOfNulls(size)
        }
    }
}
