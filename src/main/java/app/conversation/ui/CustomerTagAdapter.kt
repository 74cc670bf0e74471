/*
 * Holds its own list of tags and redraws every row when that list is replaced. Each row always
 * shows the tag's name, and gets a rounded fill only when the colour string parses.
 */
package app.conversation.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralevia.page365.R
import com.dralevia.page365.service.chat.model.conversation.ConversationGson.Conversation.Customer.Tags

/**
 * The customer's tags on an inbox row, each a small label in the tag's colour; a colour that
 * can't be read leaves the label's own.
 */
class CustomerTagAdapter : RecyclerView.Adapter<CustomerTagAdapter.TagHolder>() {
    private val tags = ArrayList<Tags>()

    /**
     * A null list leaves the adapter with no tags. notifyDataSetChanged redraws every row, since
     * no per-item difference is worked out.
     */
    fun updateTags(tags: List<Tags>?) {
        this.tags.clear()
        tags?.let(this.tags::addAll)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder =
        TagHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_conversation_tag, parent, false) as TextView)

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        val tag = tags[position]
        holder.label.text = tag.name
        // With no readable colour the method returns before the background is touched.
        val fill = parse(tag.color) ?: return
        holder.label.background = GradientDrawable().apply {
            setColor(fill)
            // The radius is 4 dp in pixels; at a density of 2.0 that is 8 px.
            cornerRadius = holder.label.resources.displayMetrics.density * 4
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException on text it can't read; runCatching turns
     * that into null, and so does a null colour.
     */
    private fun parse(color: String?): Int? = color?.let { runCatching { Color.parseColor(it) }.getOrNull() }

    class TagHolder(val label: TextView) : RecyclerView.ViewHolder(label)
}
