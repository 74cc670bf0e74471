package ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.album.model.AlbumTitleModel

/**
 * Holder for rows that render nothing; its bind ignores the item.
 */
class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // מתודה ריקה - אין מה להציג
    fun bind(item: AlbumTitleModel) {
        // Placeholder doesn't show anything
    }
}
