package app.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A simple ViewHolder for a single list item.
 * @param itemView The view for a single list item.
 */
class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
