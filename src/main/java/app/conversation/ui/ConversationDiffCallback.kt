/*
 * Lets DiffUtil turn a server push into the smallest set of list updates. The old items are row
 * view models and the new ones are raw Gson conversations, so each comparison indexes straight
 * into the two lists.
 */
package app.conversation.ui

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.dralevia.page365.flow.storeback.conversation.conversation.model.ConversationItemGsonViewModel
import com.dralevia.page365.flow.storeback.conversation.conversation.model.ConversationItemViewModel
import com.dralevia.page365.service.chat.model.conversation.ConversationGson

/**
 * Compares the shown rows with the conversations the server pushed: the same id is the same row,
 * and a row whose read state, unread count, activity or last message changed gets the new row as
 * the "CONVERSATION_DIFF_DATA" payload.
 */
class ConversationDiffCallback(
    private val rows: List<ConversationItemViewModel>,
    private val pushed: List<ConversationGson.Conversation>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = rows.size

    override fun getNewListSize(): Int = pushed.size

    /**
     * Identity rests only on the id, so a conversation whose position changed keeps its row and is
     * reported as a move.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        rows[oldItemPosition].id == pushed[newItemPosition].id

    /**
     * Fields other than these four are not compared, so a push that changes only something else
     * leaves the row as it was. The safe calls make two missing last messages compare equal.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = rows[oldItemPosition].conversation
        val new = pushed[newItemPosition]
        return old.isRead == new.isRead && old.unreadCount == new.unreadCount &&
            old.lastActiveAt == new.lastActiveAt && old.lastMessage?.message == new.lastMessage?.message
    }

    /**
     * DiffUtil asks for this only for items judged the same whose contents differ. The payload
     * wraps the pushed conversation in a new view model.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any =
        Bundle().apply { putParcelable("CONVERSATION_DIFF_DATA", ConversationItemGsonViewModel(pushed[newItemPosition])) }
}
