/*
 * Shared base for conversation lists. It inflates item_conversation for every row and caches that
 * row's views in a holder, while a subclass supplies getItemCount and onBindViewHolder.
 * RecyclerView reuses holders, so anything a subclass sets on one carries over to the next row
 * bound to it unless that bind sets it again.
 */
package app.conversation.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralevia.page365.R
import com.dralevia.page365.custom.view.SafeCheckBox

/**
 * The inbox's rows: the holder finds the row's views, the subclass says how many rows there are
 * and binds them.
 */
abstract class BaseConversationAdapter : RecyclerView.Adapter<BaseConversationAdapter.ConversationViewHolder>() {

    /**
     * viewType is ignored, since every row uses the same layout. The row is inflated without
     * attaching so that RecyclerView can add it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder =
        ConversationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_conversation, parent, false))

    /**
     * Each lookup runs once per holder, not per bind. Because the properties are non-null, a
     * layout missing one of these ids fails when the holder is created.
     */
    class ConversationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val username: TextView = view.findViewById(R.id.textview_conversation_item_name)
        val latestMessage: TextView = view.findViewById(R.id.textview_conversation_item_message)
        val date: TextView = view.findViewById(R.id.textview_conversation_item_date)
        val unreadCountBadge: TextView = view.findViewById(R.id.textview_conversation_item_unread)
        val image: ImageView = view.findViewById(R.id.imageview_conversation_item_type)
        val status: ImageView = view.findViewById(R.id.imageview_conversation_item_status)
        val statusBackground: ImageView = view.findViewById(R.id.imageview_conversation_item_status_background)
        val lastMessageStatus: ImageView = view.findViewById(R.id.imageview_conversation_item_last_message_status)
        val checkBox: SafeCheckBox = view.findViewById(R.id.checkbox_conversation_item)
        // The tag list gets its horizontal, non-reversed layout manager once at holder creation,
        // not on every bind.
        val tagsRecycler: RecyclerView = view.findViewById<RecyclerView>(R.id.recycler_conversation_item_tags).apply {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        }
    }
}
